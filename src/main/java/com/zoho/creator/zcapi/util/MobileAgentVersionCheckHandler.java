/*
 * Decides, per request, whether the calling mobile client may use a feature, based on the app type
 * and version it reports. Each public map ties one feature, named under FEATURE_KEY, to a
 * threshold per agent-type string: "-1" blocks that agent, "0" admits any version, and any other
 * value is a minimum version. The public checks read the AGENT-TYPE header of the current request
 * and test it with ApiUtil.isMobileAgent. Only when the agent is mobile do they defer to
 * isAllowedMobileVersion, which works out the client version from headers and compares it with the
 * map's threshold. The class holds no mutable state; callers just pass one of the maps.
 */
package com.zoho.creator.zcapi.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import static java.util.Map.entry;

/**
 * Lookups use the raw AGENT-TYPE header as the key, so each row's key text must match what clients
 * send exactly, including case and spacing.
 */
public class MobileAgentVersionCheckHandler {

    /**
     * iOS rows hold dotted release strings such as "6.23.3", while Android rows hold whole build
     * numbers such as "349". Both are compared as strings by ApiUtil.versionCompare. Map.ofEntries
     * throws on a duplicate key or a null value, so a repeated agent row fails class
     * initialization. This table and the next have no rows for the two agent types that appear
     * only in later tables.
     */
    public static final Map<String,String> INTEGRATION_CURSOR_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "INTEGRATION_CURSOR_FEATURE"),
            entry("ZohoCreator - IOS", "6.23.3"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "6.23.3"),
            entry("CreatorPortalApp - IOS", "6.23.3"),
            entry("PortalRebrandedApp - IOS", "6.23.3"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.23.3"),
            entry("ZohoCreator - Intune - IOS", "6.23.3"),
            
            
            entry("ZohoCreator - Android", "349"),
            entry("Android SDK", "349"),
            entry("CreatorRebrandedApp - Android", "349"),
            entry("CreatorPortalApp - Android", "349"),
            entry("PortalRebrandedApp - Android", "349"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "349"),
            entry("ZohoCreator - Intune - Android", "349")

    ));

    /**
     * The iOS SDK row is "-1", so SDK clients on iOS never get this feature, while the Android SDK
     * gets it from build 367 like the main Android app.
     */
    public static final Map<String,String> EXTERNAL_LINK_FIELD_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "EXTERNAL_LINK_FIELD_FEATURE"),
            entry("ZohoCreator - IOS", "6.25.1"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "6.25.1"),
            entry("CreatorPortalApp - IOS", "6.25.1"),
            entry("PortalRebrandedApp - IOS", "6.25.1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.25.1"),
            entry("ZohoCreator - Intune - IOS", "6.25.1"),
            
            
            entry("ZohoCreator - Android", "367"),
            entry("Android SDK", "367"),
            entry("CreatorRebrandedApp - Android", "367"),
            entry("CreatorPortalApp - Android", "367"),
            entry("PortalRebrandedApp - Android", "367"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "367"),
            entry("ZohoCreator - Intune - Android", "367")

    ));
    
    /**
     * This is the first table with two extra agent rows, one per platform, and both are blocked
     * with "-1". The on-premise and platform rows stay at "0", so those agents get the feature at
     * any version.
     */
    public static final Map<String,String> MOBILE_CONNECTIONS_ENHANCEMENT = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "MOBILE_CONNECTIONS_ENHANCEMENT"),
            entry("ZohoCreator - IOS", "6.26.0"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "6.26.0"),
            entry("CreatorPortalApp - IOS", "6.26.0"),
            entry("PortalRebrandedApp - IOS", "6.26.0"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.26.0"),
            entry("ZohoCreator - Intune - IOS", "6.26.0"),
            
            
            entry("ZohoCreator - Android", "374"),
            entry("Android SDK", "374"),
            entry("CreatorRebrandedApp - Android", "374"),
            entry("CreatorPortalApp - Android", "374"),
            entry("PortalRebrandedApp - Android", "374"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "374"),
            entry("ZohoCreator - Intune - Android", "374")

    ));

    /**
     * Unlike most tables, the iOS SDK row carries the same threshold as the app, "6.24.2", so SDK
     * clients on iOS are version-checked instead of blocked.
     */
    public static final Map<String, String> BARCODE_AND_QRCODE_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "BARCODE_AND_QRCODE_FEATURE"),
            entry("ZohoCreator - IOS", "6.24.2"), //ZohoCreator App
            entry("iOS SDK", "6.24.2"),
            entry("CreatorRebrandedApp - IOS", "6.24.2"),
            entry("CreatorPortalApp - IOS", "6.24.2"),
            entry("PortalRebrandedApp - IOS", "6.24.2"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.24.2"),
            entry("ZohoCreator - Intune - IOS", "6.24.2"),
            
            
            entry("ZohoCreator - Android", "358"),
            entry("Android SDK", "358"),
            entry("CreatorRebrandedApp - Android", "358"),
            entry("CreatorPortalApp - Android", "358"),
            entry("PortalRebrandedApp - Android", "358"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "358"),
            entry("ZohoCreator - Intune - Android", "358")

    ));

    /**
     * The iOS threshold "6.27" has two dot-separated parts, unlike the three-part values
     * elsewhere. How a three-part client version such as "6.27.1" compares with it is left to
     * ApiUtil.versionCompare.
     */
    public static final Map<String, String> MULTI_FILE_UPLOAD_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "MULTI_FILE_UPLOAD_FEATURE"),
            entry("ZohoCreator - IOS", "6.27"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "6.27"),
            entry("CreatorPortalApp - IOS", "6.27"),
            entry("PortalRebrandedApp - IOS", "6.27"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.27"),
            entry("ZohoCreator - Intune - IOS", "6.27"),
            
            
            entry("ZohoCreator - Android", "380"),
            entry("Android SDK", "380"),
            entry("CreatorRebrandedApp - Android", "380"),
            entry("CreatorPortalApp - Android", "380"),
            entry("PortalRebrandedApp - Android", "380"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "380"),
            entry("ZohoCreator - Intune - Android", "380")

    ));

    /**
     * The rebranded and portal rows are "-1" on both platforms, so only rows that carry a version
     * number or "0" can get this feature.
     */
    public static final Map<String, String> CUSTOM_APP_LOGO_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "CUSTOM_APP_LOGO_FEATURE"),
            entry("ZohoCreator - IOS", "6.24.3"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "-1"),
            entry("CreatorPortalApp - IOS", "-1"),
            entry("PortalRebrandedApp - IOS", "-1"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.24.3"),
            entry("ZohoCreator - Intune - IOS", "6.24.3"),
            
            
            entry("ZohoCreator - Android", "359"),
            entry("Android SDK", "359"),
            entry("CreatorRebrandedApp - Android", "-1"),
            entry("CreatorPortalApp - Android", "-1"),
            entry("PortalRebrandedApp - Android", "-1"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "359"),
            entry("ZohoCreator - Intune - Android", "359")

    ));

       /**
        * Every iOS row is "-1" or "0", so on iOS the feature reaches only the "0" rows, and those
        * at any version. On Android, every row with a number needs build 388.
        */
       public static final Map<String, String> LINK_FIELD_COMP_TYPE_CHANGES = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "LINK_FIELD_COMP_TYPE_CHANGES"),
            entry("ZohoCreator - IOS", "-1"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "-1"),
            entry("CreatorPortalApp - IOS", "-1"),
            entry("PortalRebrandedApp - IOS", "-1"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "-1"),
            entry("ZohoCreator - Intune - IOS", "0"),
            
            
            entry("ZohoCreator - Android", "388"),
            entry("Android SDK", "388"),
            entry("CreatorRebrandedApp - Android", "388"),
            entry("CreatorPortalApp - Android", "388"),
            entry("PortalRebrandedApp - Android", "388"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "388"),
            entry("ZohoCreator - Intune - Android", "388")

    ));

    /**
     * Both SDK rows carry thresholds here, "6.25.3" for iOS and "368" for Android, matching the
     * main apps on each platform.
     */
    public static final Map<String, String> USER_FIELD_SEARCH_RESTRICTION = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "USER_FIELD_SEARCH_RESTRICTION"),
            entry("ZohoCreator - IOS", "6.25.3"), //ZohoCreator App
            entry("iOS SDK", "6.25.3"),
            entry("CreatorRebrandedApp - IOS", "6.25.3"),
            entry("CreatorPortalApp - IOS", "6.25.3"),
            entry("PortalRebrandedApp - IOS", "6.25.3"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "6.25.3"),
            entry("ZohoCreator - Intune - IOS", "6.25.3"),
            
            
            entry("ZohoCreator - Android", "368"),
            entry("Android SDK", "368"),
            entry("CreatorRebrandedApp - Android", "368"),
            entry("CreatorPortalApp - Android", "368"),
            entry("PortalRebrandedApp - Android", "368"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "368"),
            entry("ZohoCreator - Intune - Android", "368")

    ));
    
    /**
     * No row carries a version number: "0" rows get the feature at any version and every other row
     * is blocked. Enabling an app build means replacing its "-1" with a threshold.
     */
    public static final Map<String, String> BYOC_CONNECTION_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "BYOC_CONNECTION_FEATURE"),
            entry("ZohoCreator - IOS", "-1"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "-1"),
            entry("CreatorPortalApp - IOS", "-1"),
            entry("PortalRebrandedApp - IOS", "-1"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "-1"),
            entry("ZohoCreator - Intune - IOS", "0"),
            
            
            entry("ZohoCreator - Android", "-1"),
            entry("Android SDK", "-1"),
            entry("CreatorRebrandedApp - Android", "-1"),
            entry("CreatorPortalApp - Android", "-1"),
            entry("PortalRebrandedApp - Android", "-1"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "-1"),
            entry("ZohoCreator - Intune - Android", "0")

    ));
    
    /**
     * On Android, only three rows are enabled, each from build 414, and the Android SDK row is
     * blocked. Every iOS row is "-1" or "0".
     */
    public static final Map<String, String> DATASOURCE_FEATURE = Collections.unmodifiableMap(Map.ofEntries(
            entry("FEATURE_KEY", "DATASOURCE_FEATURE"),
            entry("ZohoCreator - IOS", "-1"), //ZohoCreator App
            entry("iOS SDK", "-1"),
            entry("CreatorRebrandedApp - IOS", "-1"),
            entry("CreatorPortalApp - IOS", "-1"),
            entry("PortalRebrandedApp - IOS", "-1"),
            entry("ZohoBookings - IOS", "-1"),
            entry("CreatorOnPremise - IOS", "0"),
            entry("ZohoCreatorPlatform - IOS", "0"),
            entry("MEAppCreator - IOS", "-1"),
            entry("ZohoCreator - Intune - IOS", "0"),
            
            
            entry("ZohoCreator - Android", "414"),
            entry("Android SDK", "-1"),
            entry("CreatorRebrandedApp - Android", "414"),
            entry("CreatorPortalApp - Android", "-1"),
            entry("PortalRebrandedApp - Android", "-1"),
            entry("ZohoBookings - Android", "-1"),
            entry("CreatorOnPremise - Android", "0"),
            entry("ZohoCreatorPlatform - Android", "0"),
            entry("MEAppCreator - Android", "414"),
            entry("ZohoCreator - Intune - Android", "0")

    ));
    
    /**
     * The checks run in a fixed order: the dev/local header override, then the "-1" and "0"
     * sentinels, then the version comparison. The override runs before the "-1" test, so on a dev
     * setup a request carrying the header "MULTI_FILE_UPLOAD_FEATURE: true" gets true even from a
     * row set to "-1". Boolean.parseBoolean yields false for a missing header, so the override
     * needs the header set to "true" (any case).
     */
    private static boolean isAllowedMobileVersion (Map<String, String> featureMap) {
        HttpServletRequest request               = SecurityUtil.getCurrentRequest();
        String               requestAgentType    = request.getHeader("AGENT-TYPE");
        // This threshold comes from the AGENT-TYPE header as sent, even when a public overload
        // received an agent type as an argument.
        String allowedVersion = featureMap.get(requestAgentType);
        
        // The zc_device_info header is parsed on every call, even when AGENT-VERSION is present
        // and the parsed map goes unused.
        HashMap<String, String> deviceInfoMap = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));

        // The version is taken in precedence order: the AGENT-VERSION header, then appversion from
        // device info, then "0". For example, with no AGENT-VERSION header and device info whose
        // appversion is "6.24.0", the client version is "6.24.0"; with neither, "0" is what gets
        // compared with a numeric threshold.
        String requestAgentVersion = request.getHeader("AGENT-VERSION") != null ? request.getHeader("AGENT-VERSION") : deviceInfoMap.get("appversion") != null ? deviceInfoMap.get("appversion") : "0";

        // On dev/local setups a header named after the feature key forces the feature on
        if((DataModelConstants.ZC_SETUPNAME.equals("dev") || DataModelConstants.ZC_SETUPNAME.equals("local")) && Boolean.parseBoolean(request.getHeader((featureMap.get("FEATURE_KEY"))))) {
          return true;
        }
        // "-1" denies the agent whatever version it reports, unless the dev override above has
        // already returned.
        if ("-1".equalsIgnoreCase(allowedVersion)) {
          return false;
        } else if ("0".equalsIgnoreCase(allowedVersion)) {
          // "0" admits every client version, including the "0" fallback used when no version
          // header is present.
          return true;
        } else {
            // The threshold is passed first and the client version second. Only the result codes 0
            // and 2 admit the client; any other code denies it.
            int result = ApiUtil.versionCompare(allowedVersion, requestAgentVersion);

            return result == 2 || result == 0;
          }
        }
    
    /**
     * This check is false for any non-mobile agent, so it suits features that only mobile clients
     * should see. For a mobile agent the result is whatever the version check returns.
     */
    public static boolean isAllowedMobileAgentAndVersion (Map<String, String> featureMap) {
        HttpServletRequest request               = SecurityUtil.getCurrentRequest();
        String               requestAgentType    = request.getHeader("AGENT-TYPE");
        // The agent type is tested before any version work, so non-mobile requests never reach the
        // threshold lookup or the dev override.
        if(!ApiUtil.isMobileAgent(requestAgentType)){
            return false;
        }
        return isAllowedMobileVersion(featureMap);
    }
    
    /**
     * This check is the permissive form: non-mobile agents always pass, and only mobile agents
     * must meet the feature's threshold.
     */
    public static boolean isNotMobileAgentOrAllowedMobileVersion (Map<String, String> featureMap) {
        HttpServletRequest request               = SecurityUtil.getCurrentRequest();
        String               requestAgentType    = request.getHeader("AGENT-TYPE");
        // A missing AGENT-TYPE header is handed to ApiUtil.isMobileAgent as it is; how null is
        // classified there decides whether such a request is let through.
        if(!ApiUtil.isMobileAgent(requestAgentType)){
            return true;
        }
        return isAllowedMobileVersion(featureMap);
    }

    /**
     * As above, for an agent type the caller has already read from the request.
     */
    public static boolean isNotMobileAgentOrAllowedMobileVersion (Map<String, String> featureMap, String agentType) {
        // The argument decides only the mobile test. The threshold row and client version inside
        // isAllowedMobileVersion still come from the current request's headers, so passing a
        // different agent type here does not change which row is used.
        if(!ApiUtil.isMobileAgent(agentType)){
            return true;
        }
        return isAllowedMobileVersion(featureMap);
    }
    
    /**
     * This check is the exact negation of the single-argument
     * isNotMobileAgentOrAllowedMobileVersion. It is true only for a mobile agent that fails the
     * threshold, such as an Android app row at "374" whose client version versionCompare does not
     * accept.
     */
    public static boolean isMobileAgentAndNotAllowedMobileVersion (Map<String, String> featureMap) {
        HttpServletRequest request               = SecurityUtil.getCurrentRequest();
        String               requestAgentType    = request.getHeader("AGENT-TYPE");
        if(!ApiUtil.isMobileAgent(requestAgentType)){
            return false;
        }
        // Negating here also negates the dev override, so on a dev setup the feature header makes
        // this check false even for a row set to "-1".
        return !isAllowedMobileVersion(featureMap);
    }

    /**
     * As above, for an agent type the caller has already read from the request.
     */
    public static boolean isMobileAgentAndNotAllowedMobileVersion (Map<String, String> featureMap, String agentType) {
        // As in the other two-argument overload, agentType decides only whether the check applies;
        // the version test still reads the request's own AGENT-TYPE and version headers.
        if(!ApiUtil.isMobileAgent(agentType)){
            return false;
        }
        return !isAllowedMobileVersion(featureMap);
    }
    
}
