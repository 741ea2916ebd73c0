/*
 * Builds feature-usage tracking records from the current request and queues them with
 * TrackerDataStore. trackClientAction creates a TrackerData for a feature and fills in org, user,
 * plan and user-agent fields. It then copies the first value of each allowed request parameter and
 * calls addSystemParams before queuing the record. addSystemParams matches the request URI against
 * the API_TYPES patterns. API calls get an API version and a mobile flag; other requests whose org
 * id is neither 0 nor 1 get the org's version and account type. trackClientAction, addSystemParams
 * and includeUserAgentData log exceptions instead of throwing them.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.instrument.ma.FeatureTracker;
import com.zoho.instrument.ma.TrackerData;
import com.zoho.instrument.ma.TrackerDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class MicsUtil {

    private static final Logger LOGGER = Logger.getLogger(MicsUtil.class.getName());
    /**
     * Placeholder segment that marks where the version sits in each API_TYPES pattern; getVersion
     * and getMicsFeaturePath locate it by position.
     */
    public static final String VERSION = "${version}";
    private static final String REGEXTOMATCHANY = "*";
    /**
     * In isAPIURL, a pattern segment equal to either of these matches any path segment.
     */
    private static final List<String> EXCLUDELIST = Arrays.asList(VERSION, REGEXTOMATCHANY);
    /**
     * Request parameter names that trackClientAction leaves out of the record.
     */
    private static final List<String> EXCLUDE_PARAMS = Arrays.asList(new String[]{"zccpn", "featureName", "id"});

    static private enum MultiplePathParamTracking {
        /**
         * The two paths are one literal string joined by "$Track$". addSystemParams compares it
         * with the whole feature URL, so "type" and "role" are added only when the feature URL
         * equals this exact string.
         */
        UPGRADE_SUBSCRIPTION("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/upgrade$Track$/userhome/([A-Za-z0-9_.-]*)/showPlan", Arrays.asList("type", "role"));
        String micsPath;
        List<String> paramList;

        MultiplePathParamTracking(String micsPath, List<String> paramList) {
            this.micsPath = micsPath;
            this.paramList = paramList;
        }
    }

    /**
     * Names of the keys that addSystemParams writes into a record.
     */
    static private enum MICSSystemParam {
        METHOD("method"),
        CREATOR_VERSION("version"),
        API_VERSION("Api version"),
        MOBILE_API("isMobileUserAgent"),
        ACCOUNT_TYPE("Account Type");
        String paramName;

        MICSSystemParam(String paramName) {
            this.paramName = paramName;
        }
    }

    /**
     * isAPIURL returns the first pattern that matches, so order matters. "/api/bulk/v2/x" hits
     * BULK_API first. If API came earlier, the same path would match API with "bulk" taken as the
     * version.
     */
    public static enum API_TYPES {
        BULK_ZOHOAPIS("/creator/" + VERSION + "/bulk/" + REGEXTOMATCHANY),
        DATA_ZOHOAPIS("/creator/" + VERSION + "/data/" + REGEXTOMATCHANY),
        META_ZOHOAPIS("/creator/" + VERSION + "/meta/" + REGEXTOMATCHANY),
        PUBLISH_ZOHOAPIS("/creator/" + VERSION + "/publish/" + REGEXTOMATCHANY),
        BULK_API("/api/bulk/" + VERSION + "/" + REGEXTOMATCHANY),
        API("/api/" + VERSION + "/" + REGEXTOMATCHANY),
        PUBLISH_API("/publishapi/" + VERSION + "/" + REGEXTOMATCHANY);

        String apiPath;

        API_TYPES(String apiPath) {
            this.apiPath = apiPath;
        }

        /**
         * Takes the index of VERSION in the matched pattern's segments and returns the URL segment
         * at that index. For "/creator/v2/data/app", DATA_ZOHOAPIS gives index 1, so the result is
         * "v2". Returns "" when no pattern matches or on an exception.
         */
        public static String getVersion(String url) {
            try {
                API_TYPES type = isAPIURL(url);
                if (type == null) {
                    return "";
                }
                List<String> apiPathslist = pathToArray(type.apiPath);
                return pathToArray(url).get(apiPathslist.indexOf(VERSION));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "exception {0}", e);
                return "";
            }
        }

        /**
         * Swaps the real version segment for the placeholder, e.g. "/api/v2/x/y" becomes
         * "/api/${version}/x/y". Empty segments are dropped on the way, so "//api/v2/x/" yields
         * "/api/${version}/x".
         */
        public static String getMicsFeaturePath(String path) {
            try {
                API_TYPES type = isAPIURL(path);
                if (type == null) {
                    return "";
                }
                List<String> apiPathsList = pathToArray(type.apiPath);
                List<String> pathList = pathToArray(path);
                int versionIndex = apiPathsList.indexOf(VERSION);
                // isAPIURL guarantees the path has at least as many segments as the pattern, so
                // both subList bounds are in range.
                String resultPath = String.join("/", pathList.subList(0, versionIndex));
                resultPath = "/" + resultPath + "/" + VERSION + "/" + String.join("/", pathList.subList(versionIndex + 1, pathList.size()));
                return resultPath;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "exception {0}", e);
                return "";
            }
        }

        // Matches the path segment by segment; the version and wildcard segments match anything.
        public static API_TYPES isAPIURL(String path) {
            try {
                List<String> pathList = pathToArray(path);
                for (API_TYPES type : API_TYPES.values()) {

                    Boolean isAPIURL = true;
                    List<String> apiPathslist = pathToArray(type.apiPath);
                    // A path shorter than the pattern cannot match. Segments beyond the pattern
                    // are never compared, so "/api/v2/a/b" matches API, but "/api/v2" does not.
                    if (pathList.size() >= apiPathslist.size()) {
                        for (int index = 0; index < apiPathslist.size(); index++) {

                            String apiPathVal = apiPathslist.get(index);
                            String pathVal = pathList.get(index);
                            // A literal match or a wildcard segment in the pattern lets the
                            // comparison continue; any other difference rejects this type.
                            if (!apiPathVal.equals(pathVal) && !EXCLUDELIST.contains(apiPathVal)) {
                                isAPIURL = false;
                                break;
                            }
                        }

                        if (isAPIURL) {
                            return type;
                        }

                    }

                }
                return null;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "exception {0}", e);
                return null;
            }
        }
    }

    /**
     * Splits on "/" and drops empty pieces, so leading, trailing and doubled slashes are ignored:
     * "/a//b/" gives [a, b]. A null path throws NullPointerException, which every caller in this
     * class catches.
     */
    public static List<String> pathToArray(String path) {
        List<String> pathList = Arrays.asList(path.split("/"));
        ArrayList<String> resultPath = new ArrayList<>();
        for (String eachPath : pathList) {
            if (!eachPath.equals("")) {
                resultPath.add(eachPath);
            }
        }
        return resultPath;
    }

    /**
     * Does nothing unless the global tracker flag is on and data push is not blocked. The feature
     * name also serves as the feature URL, which addSystemParams checks for "$Track$".
     */
    public static void trackClientAction(String featureName, Map<String, String[]> paramMap) {

        try {
            if (BusinessUtil.MICS_TRACKER_ENABLED) {
                if (!FeatureStatusUtil.isMicsDataPushBlocked()) {
                    String featureURL = featureName;
                    HttpServletRequest currentRequest = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
                    TrackerData data = new TrackerData(featureName, featureURL);
                    data.setOrgID(AppCreatorUtil.getZohoSpaceId());
                    data.setZuid(CreatorIAMUtil.getCurrentZuid());
                    data.setPaymentPlan(AccountProfile.getPlanName());
                    FeatureTracker.includeSasID(data);
                    includeUserAgentData(currentRequest, data);
                    // Only the first value of each parameter is kept. An empty value array throws
                    // here, and the outer catch then discards the whole record.
                    for (String key : paramMap.keySet()) {
                        if (!EXCLUDE_PARAMS.contains(key)) {
                            String[] values = paramMap.get(key);
                            data.addParam(key, values[0]);
                        }
                    }
                    // Runs after the user parameters are copied, with the same request that
                    // supplied the user-agent data.
                    addSystemParams(currentRequest, data);
                    TrackerDataStore.addTrackerData(data);
                    LOGGER.log(Level.SEVERE, "GUtil Log - Track Client Action data: {0}", data.toString());
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "GUtil Exception - Track Client Action data: {0}", e);
        }
    }

    public static void addTrackerParam(TrackerData data, String paramName, String paramValue) {
        data.addParam(paramName, paramValue);
    }

    /**
     * Adds the HTTP method, then either the API details or the org details, never both. Finally it
     * adds any extra parameters for features tracked across several paths.
     */
    public static void addSystemParams(HttpServletRequest request, TrackerData data) {
        try {
            String method = request.getMethod();
            data.addParam(MICSSystemParam.METHOD.paramName, method);
            String uri = request.getRequestURI().toString();
            if (API_TYPES.isAPIURL(uri) != null) {
                data.addParam(MICSSystemParam.API_VERSION.paramName, API_TYPES.getVersion(uri));
                // The mobile flag comes from the AGENT-TYPE header, not from User-Agent.
                if (ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"))) {
                    data.addParam(MICSSystemParam.MOBILE_API.paramName, "true");
                } else {
                    data.addParam(MICSSystemParam.MOBILE_API.paramName, "false");
                }
            } else if (data.getOrgID() != 0L && data.getOrgID() != 1L) {
                CreatorOrg currentOrg = SpaceUtil.getCurrentOrgFromCache(data.getOrgID());
                if(currentOrg != null) {
                    // The org version number is prefixed with "C", so version 6 is recorded as
                    // "C6".
                    data.addParam(MICSSystemParam.CREATOR_VERSION.paramName, "C" + currentOrg.getVersion().getVersionNumber());
                    String accountType = "";
                    // Zoho One bundle takes precedence over the developer check, and any other org
                    // is recorded as a general account.
                    if (currentOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)) {
                        accountType = "Zohoone Account";
                    } else if (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(data.getOrgID()).isCreatorDeveloperAccount()) {
                        accountType = "Developer Account";
                    } else {
                        accountType = "General Account";
                    }
                    data.addParam(MICSSystemParam.ACCOUNT_TYPE.paramName, accountType);
                } else {
                    LOGGER.log(Level.SEVERE, "GUtil Exception currentOrg is null :: {0}", data.getOrgID());
                }
            }
            // Features tracked across several paths carry extra request parameters
            if (data.getFeatureURL().contains("$Track$")) {
                // Only parameters present on the request are added; missing ones are left out
                // rather than stored as null.
                for (MultiplePathParamTracking type : MultiplePathParamTracking.values()) {
                    if (type.micsPath.equals(data.getFeatureURL())) {
                        for (String param : type.paramList) {
                            if (request.getParameter(param) != null) {
                                data.addParam(param, request.getParameter(param));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "GUtil Exception while adding System Params for feature tracking :: {0}", e);
        }
    }

    /**
     * Expects the parser to return a "browser-version" string and keeps the first two parts of the
     * split. For "Chrome-120", browser is Chrome and version is 120. With no "-", none of the four
     * fields are set. Device is derived from the parsed OS string, not from the raw header.
     */
    public static void includeUserAgentData(HttpServletRequest request, TrackerData data) {
        try {
            String userAgent = request.getHeader("User-Agent");
            if (StringUtils.isNotEmpty(userAgent)) {
                String ua = UserAgentParser.getBrowserAndVersion(userAgent);
                String[] arr = ua.split("-");
                if (arr.length > 1) {
                    String browser = arr[0];
                    String browserVersion = arr[1];
                    String os = UserAgentParser.getOS(userAgent);
                    String device = UserAgentParser.getDevice(os);

                    data.setBrowser(browser);
                    data.setBrowserVersion(browserVersion);
                    data.setOs(os);
                    data.setDevice(device);
                }
            }
        } catch (Exception excp) {
            LOGGER.log(Level.SEVERE, "GUtil Exception while adding UserAgent data for feature tracking :: " + excp.getMessage(), excp);
        }
    }
}
