/*
 * Turns a resource's filter fields into request parameters, fetches insight statistics for a
 * signed app through AppticsPlatformIntegrator, and reshapes the reply with AppticsFormatter.
 * getStatsData drives the flow: it resolves the InsightType from its identifier, builds the common
 * parameters, adds the funnel id for funnel insights, looks up the external project id from the
 * platform tables, calls the integrator, and then dispatches on the API type. Static helpers also
 * create projects and applications when absent, record platform details, change tracking and read
 * platform status; three of them log failures and return false or a default status instead of
 * throwing.
 */
package com.zoho.creator.integration.apptics.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.codesign.bean.AndroidCodeSignBean;
import com.zoho.creator.codesign.bean.CodeSignBean;
import com.zoho.creator.codesign.bean.IOSCodeSignBean;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.iengine.dto.apptics.AppticsPlatformsInfo;
import com.zoho.creator.iengine.integrator.apptics.AppticsPlatformIntegrator;
import com.zoho.creator.iengine.resource.apptics.AppticsPlatformAPI;
import com.zoho.creator.integration.apptics.action.AppticsApplication;
import com.zoho.creator.integration.apptics.action.AppticsPlatform;
import com.zoho.creator.integration.apptics.action.AppticsProject;
import com.zoho.creator.integration.apptics.constants.AppticsConstants;
import com.zoho.creator.integration.apptics.formatter.AppticsFormatter;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppticsUtil {

    private static Logger logger = Logger.getLogger(AppticsUtil.class.getName());

    /**
     * Pairs each identifier accepted by getStatsData with the platform API to call; each of the
     * twelve API types named here has a matching case in formatResponse, so a type taken from this
     * enum always reaches a formatter.
     */
    public enum InsightType {

        // Session related API
        SESSION_TIMELINE("session_timeline", AppticsPlatformAPI.SESSION_TIMELINE),
        SESSION_COUNT("session_count", AppticsPlatformAPI.SESSION_COUNT),
        SESSION_LIST("session_list", AppticsPlatformAPI.SESSION_LIST),

        // New Devices related API
        NEW_DEVICE_TIMELINE("newdevice_timeline", AppticsPlatformAPI.NEW_DEVICES_TIMELINE),
        NEW_DEVICE_COUNT("newdevice_count", AppticsPlatformAPI.NEW_DEVICES_COUNT),

        // Active Devices related API
        ACTIVE_DEVICE_TIMELINE("activedevice_timeline", AppticsPlatformAPI.ACTIVE_DEVICES_TIMELINE),
        ACTIVE_DEVICE_COUNT("activedevice_count", AppticsPlatformAPI.ACTIVE_DEVICES_COUNT),

        // Screen related API
        SCREEN_LIST("screen_list", AppticsPlatformAPI.SCREEN_LIST),

        // Funnel related API
        FUNNEL_LIST("funnel_list", AppticsPlatformAPI.FUNNEL_LIST),
        FUNNEL_COUNT("funnel_count", AppticsPlatformAPI.FUNNEL_COUNT),
        FUNNEL_TIMELINE("funnel_timeline", AppticsPlatformAPI.FUNNEL_TIMELINE),
        FUNNEL_GROUPED_VIEW("funnel_groupedview", AppticsPlatformAPI.FUNNEL_GROUPEDVIEW);

        private final String identifier;
        private final AppticsPlatformAPI apiType;

        InsightType(String identifier, AppticsPlatformAPI apiType) {
            this.identifier = identifier;
            this.apiType = apiType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public AppticsPlatformAPI getApiType() {
            return apiType;
        }

        /**
         * Linear search over values(). An unknown or null identifier matches nothing and throws,
         * e.g. "session" gives "Invalid insight type: session".
         */
        public static InsightType fromIdentifier(String identifier) throws Exception {
            for (InsightType type : values()) {
                if (type.identifier.equals(identifier)) {
                    return type;
                }
            }
            throw new Exception("Invalid insight type: " + identifier);
        }

    }

    /**
     * Compares raw strings that must stay equal to the identifiers of FUNNEL_COUNT,
     * FUNNEL_TIMELINE and FUNNEL_GROUPED_VIEW; funnel_list is not among them.
     */
    public static boolean requiresFunnelId(String insightType) {
        return  "funnel_count".equals(insightType) ||
        "funnel_timeline".equals(insightType) ||
        "funnel_groupedview".equals(insightType);
    }

    /**
     * Returns a new instance on each call; the instance methods keep nothing between requests.
     */
    public static AppticsUtil getInstance() {
        return new AppticsUtil();
    }

    private void setModeParam(Map<String, Object> paramMap) {
        paramMap.put("mode", "1");
    }
    
    private void setDateRangeIndexParam(Map<String, Object> paramMap, ResourceObject resourceObject) {
        // filter_date_range is always read here. Its text is validated through DateRange, and the
        // resulting range value is sent as a string.
        paramMap.put("dateRangeIndex", AppticsConstants.DateRange.getValidDateRange(resourceObject.get("filter_date_range").toString()).getDateRangeValue().toString());
    }
    
    private void setGroupByParam(Map<String, Object> paramMap, ResourceObject resourceObject) {
        // Optional. When present, the group entry also makes formatTimelineResponse emit grouped
        // entries, and it names the group field in count and grouped funnel output.
        if (resourceObject.has("filter_group_by")) {
            paramMap.put("group", AppticsConstants.GroupTypes.getValidGroupType(resourceObject.get("filter_group_by").toString()).getGroupType());
        }
    }

    private void setFunnelIdParam(Map<String, Object> paramMap, ResourceObject resourceObject) {
        if (resourceObject.has("filter_funnel_id")) {
            paramMap.put("funnelid", resourceObject.get("filter_funnel_id").toString());
        }
    }
    
    private void setFilterParam(Map<String, Object> paramMap, ResourceObject resourceObject, Long signedAppId) {
        JSONObject filterObj = new JSONObject();
        // The platform list is split on commas, and each part is trimmed and rejoined, so " ios ,
        // android" becomes "ios,android"; empty parts remain, so "ios,,android" keeps its double
        // comma.
        String platformStr = Arrays.stream(new JSONObject(resourceObject.get("filter_insight_filters").toString())
            .getString(AppticsConstants.FilterKeysEnum.PLATFORM.getKeyName()).split(","))
            .map(String::trim)
            .collect(Collectors.joining(","));
        filterObj.put(AppticsConstants.FilterKeysEnum.PLATFORM.getKeyName(), platformStr);

        // When filter_version_specific is true, the version filter combines the signed app's
        // APP_VERSION_NAME with the same trimmed platform string through APPVERSION's value
        // format.
        if (resourceObject.getBoolean("filter_version_specific")) {
            filterObj.put(AppticsConstants.FilterKeysEnum.APPVERSION.getKeyName(), ContentGenerationUtil.getFormattedString(new Object[]{
                MobileAppsUtil.getSignedAppPropValue(signedAppId, "APP_VERSION_NAME"),
                platformStr}, AppticsConstants.FilterKeysEnum.APPVERSION.getValueFormat()));
        }

        // Filters are sent as one JSON string rather than as a nested map entry.
        paramMap.put("filters", filterObj.toString());
    }

    /**
     * Both values are copied as strings, and only when the resource carries them.
     */
    private void setLimitAndOffsetIfAny(Map<String, Object> paramMap, ResourceObject resourceObject) {
        if (resourceObject.has("filter_limit")) {
            paramMap.put("limit", resourceObject.get("filter_limit").toString());
        }
        if (resourceObject.has("filter_offset")) {
            paramMap.put("offset", resourceObject.get("filter_offset").toString());
        }
    }

    /**
     * Resolving the type first makes an unknown identifier fail before any property or database
     * lookup. The funnel id is added only for funnel count, timeline and grouped view, and only if
     * filter_funnel_id is set. The external project id selects the integrator instance, and the
     * same requestMap goes on to the formatter so it can read the group field.
     */
    public JSONArray getStatsData(ResourceObject resourceObject, Long signedAppId, String insightType) throws Exception {
        InsightType type = InsightType.fromIdentifier(insightType);
        Map<String, Object> requestMap = getApiCommonParams(resourceObject, signedAppId);

        if (requiresFunnelId(insightType)) {
            setFunnelIdParam(requestMap, resourceObject);
        }

        AppticsPlatformsInfo platformsInfo = AppticsPlatformIntegrator
                .getInstance(getExternalProjectIdForSignedApp(signedAppId)).getStatsOfPlatform(requestMap, type.getApiType());

        return formatResponse(platformsInfo, requestMap, type.getApiType(), signedAppId);
    }
    

    /**
     * Only SESSION_COUNT passes true, which groups by platform; new and active device counts use
     * the caller's group field. The three timeline APIs share one formatter, and screen lists also
     * need signedAppId to decode screen names.
     */
    private JSONArray formatResponse(AppticsPlatformsInfo platformsInfo, Map<String, Object> requestMap, AppticsPlatformAPI apiType, Long signedAppId) throws Exception {
        AppticsFormatter formatter = AppticsFormatter.getInstance();
        
        //Format API response depending on API that was used
        switch (apiType) {
            case SESSION_COUNT:
                return formatter.formatCountResponse(platformsInfo.getStatsObject(), requestMap, true);
                
            case NEW_DEVICES_COUNT:
            case ACTIVE_DEVICES_COUNT:
                return formatter.formatCountResponse(platformsInfo.getStatsObject(), requestMap, false);
                
            case SESSION_TIMELINE:
            case NEW_DEVICES_TIMELINE:
            case ACTIVE_DEVICES_TIMELINE:
                return formatter.formatTimelineResponse(platformsInfo.getStatsObject(), requestMap);

            case SESSION_LIST:
                return formatter.formatSessionListResponse(platformsInfo.getStatsObject(), requestMap);

            case SCREEN_LIST:
                return formatter.formatScreenListResponse(platformsInfo.getStatsObject(), requestMap, signedAppId);

            case FUNNEL_LIST:
                return formatter.formatFunnelListResponse(platformsInfo.getStatsObject());

            case FUNNEL_COUNT:
                return formatter.formatFunnelCountResponse(platformsInfo.getStatsObject());

            case FUNNEL_GROUPEDVIEW:
                return formatter.formatFunnelGroupedViewResponse(platformsInfo.getStatsObject(), requestMap);

            case FUNNEL_TIMELINE:
                return formatter.formatFunnelTimelineResponse(platformsInfo.getStatsObject());

            default:
                throw new Exception("Unsupported API type: " + apiType); 
        }
    }

    /**
     * Builds a fresh HashMap on each call. Mode is fixed to "1", the date range index and filters
     * are always present, and group, limit and offset appear only when the resource carries them.
     * Each setter writes its own key, so their order does not change the result.
     */
    public Map<String, Object> getApiCommonParams(ResourceObject resourceObject, Long signedAppId) {
        Map<String, Object> requestMap = new HashMap<>();
        setModeParam(requestMap);
        setDateRangeIndexParam(requestMap, resourceObject);
        setGroupByParam(requestMap, resourceObject);
        setFilterParam(requestMap, resourceObject, signedAppId);
        setLimitAndOffsetIfAny(requestMap, resourceObject);
        return requestMap;
    }

    /**
     * Returns an existing project as it is; otherwise it creates the project before returning it.
     */
    public static AppticsProject createProjectIfNotExists(Long mobileAppId) throws Exception {
        AppticsProject project = AppticsProject.getInstance(mobileAppId);
        if (!project.isExists()) {
            project.create();
        }
        return project;
    }

    /**
     * The numeric OS code is turned into an OS name through AppticsPlatform.OS before the lookup,
     * and the project is set on the application before the existence check and create.
     */
    public static AppticsApplication createApplicationInProjectIfNotExists(String identifier, int os, AppticsProject project) throws Exception {
        AppticsApplication appticsApp = AppticsApplication
                .getInstance(identifier, AppticsPlatform.OS.getOs(os).getOsName());
        appticsApp.setProject(project);
        if (!appticsApp.isExists()) {
            appticsApp.create();
        }
        return appticsApp;
    }

    /**
     * The project is created for the packaged mobile app whatever the platform. The application
     * identifier is the bundle id for iOS beans and the package name for Android beans; any other
     * bean type returns null after the project step.
     */
    public static AppticsApplication executePrePlatformRegistration (ZCApplication app, CodeSignBean codeSignBean) throws Exception {
        AppticsProject project = AppticsUtil.createProjectIfNotExists(codeSignBean.getPackagedMobileAppId());
        AppticsApplication application = null;

        if (codeSignBean instanceof IOSCodeSignBean) {
            application = AppticsUtil.createApplicationInProjectIfNotExists(
                   ((IOSCodeSignBean) codeSignBean).getBundleId(), codeSignBean.getPlatformType(), project);
        } else if (codeSignBean instanceof  AndroidCodeSignBean) {
            application = AppticsUtil.createApplicationInProjectIfNotExists(
                    ((AndroidCodeSignBean) codeSignBean).getPackageName(), codeSignBean.getPlatformType(), project);
        }
        return application;
    }


    /**
     * Returns true only when both the project and the application exist and the platform create
     * completes; any exception, including an unparsable APPLICATION_ID, is logged and yields
     * false.
     */
    public static Boolean updatePlatformDetails(Long signedAppId, int platform) {
        try {
            // Fetch application ID from signed app properties
            Long appId = Long.valueOf(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));
            AppticsProject project = AppticsProject.getInstance();

            // Check if project exists for the application
            if(project.isExists(appId, MobileAppsUtil.getCSType(signedAppId))) {
                // A platform other than 1 or 2 keeps this empty identifier and is still passed to
                // OS.getOs.
                String identifier = "";

                // Determine identifier based on platform type (1: bundle id, 2: package name)
                if (platform == 1) {
                    // optString gives an empty string when bundleId is absent, so the lookup goes
                    // ahead with an empty identifier.
                    identifier = MobileAppsUtil.getProvisioningProfileJson(signedAppId).optString("bundleId");
                } else if (platform == 2) {
                    identifier = MobileAppsUtil.getSignedAppPropValue(signedAppId, "PACKAGE_NAME");
                }

                // Create application instance
                AppticsApplication appticsApp = AppticsApplication
                        .getInstance(identifier, AppticsPlatform.OS.getOs(platform).getOsName());
                appticsApp.setProject(project);

                // Insert platform details if application exists
                if (appticsApp.isExists()) {
                    AppticsPlatform appticsPlatform = AppticsPlatform
                            .getInstance(AppticsPlatform.OS.getOs(platform).getOsName());
                    appticsPlatform.setAppticsApplication(appticsApp);
                    appticsPlatform.create(signedAppId);

                    return true;
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while updating platform details", ex);
        }

        return false;
    }

    /**
     * Reads the app id and the numeric SIGNEDAPP_PLATFORM property, then updates the platform
     * status only when a project exists for the app. A missing project or any exception leaves the
     * result false.
     */
    public static Boolean setTrackingPreferenceForPlatforms(Long signedAppId, Boolean track) {
        Boolean status = false;
        try {
            Long appId = Long.valueOf(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));
            int mobilePlatform = Integer.parseInt(
                    MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_PLATFORM"));

            AppticsProject project = AppticsProject.getInstance();
            if(project.isExists(appId, MobileAppsUtil.getCSType(signedAppId))) {
                status = AppticsPlatform.getInstance().updateStatusOfPlatform(
                        project.getProjectId(), project.getExternalProjectId(), mobilePlatform, track);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while setting track preference for apptics platform", ex);
        }

        return status;
    }

    public static int checkPlatformStatus(Long signedAppId) {
        // NOT_BUNDLED is the fallback, returned whenever the status lookup throws.
        int status = AppticsPlatform.PLATFORM_STATUS.NOT_BUNDLED.getStatus();
        try {
            status = AppticsPlatform.getInstance().fetchPlatformStatus(signedAppId).getStatus();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while checking platform status of apptics platform", ex);
        }

        return status;
    }

    /**
     * Selects the platform rows for this signed app and reads EXTERNAL_PROJECT_ID from the first
     * project row; getStatsData uses this value to pick the integrator instance.
     */
    public static String getExternalProjectIdForSignedApp (Long signedAppId) throws Exception {
        Criteria platformCri = ZCCriteria.get(new Column("Signed_App_ZApptics_App_Platform", "SIGNED_APP_ID"), signedAppId, 0);
        DataObject appticsObj = AppticsPlatform.getInstance().getPlatformDetails(platformCri, true, true, true);
        return appticsObj.getFirstValue("ZApptics_Project", "EXTERNAL_PROJECT_ID").toString();
    }

}
