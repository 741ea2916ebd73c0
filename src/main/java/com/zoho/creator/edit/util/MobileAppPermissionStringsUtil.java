/*
 * Merges built-in mobile permission prompt texts for each platform with per-application overrides
 * stored as JSON in the Native_App_Permission_Strings table. A stored row is keyed by application,
 * authentication type and platform. getSignedAppPermissionStringsDO loads that row, and
 * getConfiguredSignedAppPermissionStrings parses its CONTENT into a flat key-to-text object. The
 * two public read methods lay those overrides over the platform defaults, one keeping the
 * title/value shape and one flattening to key-to-text for code signing.
 * updateSignedAppPermissionStrings checks incoming keys against the defaults, then inserts or
 * updates the single row; stored JSON only ever holds overridden keys, never the defaults.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MobileAppPermissionStringsUtil {

    /**
     * Inner keys of every default entry: the title names the permission and the value is the
     * prompt text that a stored override replaces.
     */
    private static final String DEFAULT_MESSAGE_TITLE = "title";
    private static final String DEFAULT_MESSAGE_VALUE = "value";
    private static final String PERMISSION_1 = "p1"; // camera in iOS/Android
    private static final String PERMISSION_2 = "p2"; // contacts in iOS/Android
    private static final String PERMISSION_3 = "p3"; // location in iOS/Android
    private static final String PERMISSION_4 = "p4"; // microphone in iOS/Android
    private static final String PERMISSION_5 = "p5"; // save in iOS or storage in Android
    private static final String PERMISSION_6 = "p6"; // upload only for iOS
    public static final String APP_PERMISSIONS_MESSAGES_ZIP_NAME = "appPermissionMessagesZip";
    public static final String APP_PERMISSIONS_MESSAGES_JSON_NAME = "app-permission-message.json";

    /**
     * The iOS defaults carry six keys, p1 to p6, and these are the only keys an iOS update
     * accepts. Map.of keeps no fixed order, so the key order of the resulting JSON is not fixed
     * either.
     */
    private static final Map<String, Map<String, String>> IOS_APP_DEFAULT_PERMISSIONS = Map.of(
            PERMISSION_1,
            Map.of(DEFAULT_MESSAGE_TITLE, "camera", DEFAULT_MESSAGE_VALUE, "This application requires access to camera in order to take photos, record videos, and scan QR or Barcodes."),
            PERMISSION_2,
            Map.of(DEFAULT_MESSAGE_TITLE, "contacts", DEFAULT_MESSAGE_VALUE, "This application requires access to contacts in order to autofill name, phone number, address, and email."),
            PERMISSION_3,
            Map.of(DEFAULT_MESSAGE_TITLE, "location", DEFAULT_MESSAGE_VALUE, "This application requires access to your location to enable geofencing and capture the location from which forms are submitted."),
            PERMISSION_4,
            Map.of(DEFAULT_MESSAGE_TITLE, "microphone", DEFAULT_MESSAGE_VALUE, "This application requires access to your microphone in order to record audio and video."),
            PERMISSION_5,
            Map.of(DEFAULT_MESSAGE_TITLE, "ios.save", DEFAULT_MESSAGE_VALUE, "This application requires access to your photo library in order to save images directly to your device."),
            PERMISSION_6,
            Map.of(DEFAULT_MESSAGE_TITLE, "ios.upload", DEFAULT_MESSAGE_VALUE, "This application requires access to your photo library in order to upload images from your device to Image and File Upload fields."));
    /**
     * Android has no p6, so an update that sends p6 for platform 2 is rejected as an unsupported
     * key.
     */
    private static final Map<String, Map<String, String>> ANDROID_APP_DEFAULT_PERMISSIONS = Map.of(
            PERMISSION_1,
            Map.of(DEFAULT_MESSAGE_TITLE, "camera", DEFAULT_MESSAGE_VALUE, "This application requires access to camera in order to take photos, record videos, and scan QR or Barcodes."),
            PERMISSION_2,
            Map.of(DEFAULT_MESSAGE_TITLE, "contacts", DEFAULT_MESSAGE_VALUE, "This application requires access to contacts in order to autofill name, phone number, address, and email."),
            PERMISSION_3,
            Map.of(DEFAULT_MESSAGE_TITLE, "location", DEFAULT_MESSAGE_VALUE, "This application requires access to your location to enable geofencing and capture the location from which forms are submitted."),
            PERMISSION_4,
            Map.of(DEFAULT_MESSAGE_TITLE, "microphone", DEFAULT_MESSAGE_VALUE, "This application requires access to your microphone in order to record audio and video."),
            PERMISSION_5,
            Map.of(DEFAULT_MESSAGE_TITLE, "android.storage", DEFAULT_MESSAGE_VALUE, "This application requires access to storage in order to upload and save images, videos, and files."));

    // Platform 1 is iOS, platform 2 is Android
    private static JSONObject getDefaultSignedAppPermissionStrings(int mobilePlatform, int csAppType) throws Exception {
        // csAppType does not pick a different set; it only appears in the error text. Each call
        // builds a new JSONObject from the platform map.
        if (mobilePlatform == 1) {
            return new JSONObject(IOS_APP_DEFAULT_PERMISSIONS);
        } else if (mobilePlatform == 2) {
            return new JSONObject(ANDROID_APP_DEFAULT_PERMISSIONS);
        } else {
            // Every public method calls this first, so an unknown platform fails here before any
            // database read or write.
            throw new Exception("Unsupported platform: " + mobilePlatform + " or appType"+ csAppType + " for fetching default app permisssion strings.");
        }
    }

    /**
     * Returns every default entry for the platform, keeping each title and replacing the value
     * wherever an override is stored. Example: an iOS row storing {"p1":"Scan badges"} yields p1
     * as {title camera, value Scan badges}, and p2 to p6 keep their default texts.
     */
    public static JSONObject getSignedAppPermissionStrings(Long applicationId, int mobilePlatform, int csAppType) throws Exception {

        JSONObject appPermissionString = getDefaultSignedAppPermissionStrings(mobilePlatform, csAppType);
        // Null when no row is stored for this application, platform and type, which leaves the
        // pure defaults.
        JSONObject configuredAppPermissionStrings = getConfiguredSignedAppPermissionStrings(applicationId, mobilePlatform, csAppType);
        if (configuredAppPermissionStrings != null) {
            // Each stored key must exist in the defaults: getJSONObject throws for a stored key
            // the platform lacks.
            configuredAppPermissionStrings.keySet().forEach(modifiedPermissionKey -> appPermissionString.getJSONObject(modifiedPermissionKey).put(DEFAULT_MESSAGE_VALUE, configuredAppPermissionStrings.getString(modifiedPermissionKey)));
        }
        return appPermissionString;
    }

    /**
     * Takes csAppType before mobilePlatform, unlike the other methods. Returns true only when at
     * least one non-blank text was given and the write was issued.
     */
    public static boolean updateSignedAppPermissionStrings(Long applicationId, int csAppType, int mobilePlatform, JSONObject toBeUpdatedPermissionStrings) throws Exception {
        Row signedAppPermissionStringsRow = null;
        JSONObject configuredPermissionStrings = null;
        boolean hasPermissionChanged = false;
        boolean hasUpdatedPermissionPersisted = false;
        JSONObject defaultAppPermissionStringValues = getDefaultSignedAppPermissionStrings(mobilePlatform, csAppType);
        // The existing row is loaded first so that overrides already stored for other keys survive
        // the merge.
        DataObject signedAppPermissionStringsDO = getSignedAppPermissionStringsDO(applicationId, mobilePlatform, csAppType);

        if(signedAppPermissionStringsDO != null && signedAppPermissionStringsDO.containsTable("Native_App_Permission_Strings")){
            signedAppPermissionStringsRow  = signedAppPermissionStringsDO.getFirstRow("Native_App_Permission_Strings");
            // The stored CONTENT becomes the base that incoming texts are merged into.
            configuredPermissionStrings =  new JSONObject(signedAppPermissionStringsDO.getFirstRow("Native_App_Permission_Strings").getString("CONTENT"));
        }
        if(configuredPermissionStrings == null){
            configuredPermissionStrings = new JSONObject();
        }

        // An unsupported key throws partway through the loop, but the merge so far exists only in
        // memory, so nothing is persisted.
        for (String key : toBeUpdatedPermissionStrings.keySet()) {
            if(defaultAppPermissionStringValues.has(key)){
                String toBeUpdatedPermissionString = toBeUpdatedPermissionStrings.getString(key);
                // Blank or whitespace-only texts are skipped, so they keep the prior override
                // instead of clearing it. Example: {"p1":"  ","p2":"Pick a contact"} changes only
                // p2.
                if (toBeUpdatedPermissionString != null && !toBeUpdatedPermissionString.isBlank()) {
                    configuredPermissionStrings.put(key, toBeUpdatedPermissionStrings.get(key));
                    if (!hasPermissionChanged){
                        hasPermissionChanged = true;
                    }
                }
            } else {
                throw new Exception("Unsupported key: " + key + " in platform: " + mobilePlatform + " and appType: " + csAppType);
            }
        }

        // When nothing changed, no write happens and the method returns false.
        if(hasPermissionChanged){
            // An existing row is updated in place within the loaded object. Otherwise a new object
            // is built holding one row that carries the three key columns plus the merged content.
            if(signedAppPermissionStringsRow != null){
                signedAppPermissionStringsRow.set("CONTENT",configuredPermissionStrings);
                signedAppPermissionStringsDO.updateRow(signedAppPermissionStringsRow);
            }else{
                signedAppPermissionStringsDO = DataAccess.constructDataObject();
                signedAppPermissionStringsRow = new Row("Native_App_Permission_Strings");
                signedAppPermissionStringsRow.set("APPLICATION_ID", applicationId);
                signedAppPermissionStringsRow.set("APP_PLATFORM", mobilePlatform);
                signedAppPermissionStringsRow.set("AUTHENTICATION_TYPE", csAppType);
                signedAppPermissionStringsRow.set("CONTENT", configuredPermissionStrings);
                signedAppPermissionStringsDO.addRow(signedAppPermissionStringsRow);
            }
            // A single persistence update covers both the update path and the insert path.
            AppCreatorUtil.getPersistence().update(signedAppPermissionStringsDO);
            hasUpdatedPermissionPersisted = true;
        }
        return hasUpdatedPermissionPersisted;
    }

    /**
     * Builds a flat key-to-text object holding every default key, using the stored override where
     * one exists. Example: Android with no stored row gives {"en":{"p1":camera text, …,
     * "p5":storage text}}. iOS with a p3 override gives six flat keys with p3 replaced.
     */
    public static JSONObject getSignedAppPermissionStringsForCodeSign(Long applicationId, int mobilePlatform, int csAppType) throws Exception {

        JSONObject responseForCS = new JSONObject();
        JSONObject defaultAppPermissionStrings = getDefaultSignedAppPermissionStrings(mobilePlatform, csAppType);
        JSONObject configuredAppPermissionStrings = getConfiguredSignedAppPermissionStrings(applicationId, mobilePlatform, csAppType);
        Iterator<String> defaultAppPermissionKeys = defaultAppPermissionStrings.keys();
        while (defaultAppPermissionKeys.hasNext()){
            String permissionKey = defaultAppPermissionKeys.next();
            // Because the loop runs over the default keys, any stored key the platform lacks is
            // ignored here, unlike in getSignedAppPermissionStrings.
            if(configuredAppPermissionStrings != null && configuredAppPermissionStrings.has(permissionKey)){
                responseForCS.put(permissionKey, configuredAppPermissionStrings.getString(permissionKey));
            } else {
                responseForCS.put(permissionKey, defaultAppPermissionStrings.getJSONObject(permissionKey).getString(DEFAULT_MESSAGE_VALUE));
            }
        }
        // Android expects the strings grouped under a locale
        if(mobilePlatform == 2){
            return new JSONObject().put("en", responseForCS);
        }
        return responseForCS;
    }

    /**
     * Returns the parsed CONTENT of the first matching row, a flat map of permission key to
     * override text, or null when no row is stored.
     */
    private static JSONObject getConfiguredSignedAppPermissionStrings(Long applicationId, int mobilePlatform, int csAppType) throws DataAccessException {
        DataObject signedAppPermissionStringsDO = getSignedAppPermissionStringsDO(applicationId, mobilePlatform, csAppType);
        if(signedAppPermissionStringsDO != null && signedAppPermissionStringsDO.containsTable("Native_App_Permission_Strings")){
            return new JSONObject(signedAppPermissionStringsDO.getFirstRow("Native_App_Permission_Strings").getString("CONTENT"));
        }
        return null;
    }

    /**
     * Selects the entry id and CONTENT from rows matching application id, authentication type and
     * platform, joined with AND. Callers only read the first row returned.
     */
    private static DataObject getSignedAppPermissionStringsDO (Long applicationId, int mobilePlatform, int csAppType) throws DataAccessException {
        SelectQueryImpl signedAppPermissionStringsSelectQuery = new SelectQueryImpl(new Table("Native_App_Permission_Strings"));
        signedAppPermissionStringsSelectQuery.addSelectColumn(new Column("Native_App_Permission_Strings", "PERMISSION_STRINGS_ENTRY_ID"));
        signedAppPermissionStringsSelectQuery.addSelectColumn(new Column("Native_App_Permission_Strings", "CONTENT"));
        Criteria signedAppPermissionStringsCriteria = ZCCriteria.get(new Column("Native_App_Permission_Strings", "APPLICATION_ID"),applicationId,0);
        signedAppPermissionStringsCriteria = signedAppPermissionStringsCriteria.and(ZCCriteria.get(new Column("Native_App_Permission_Strings","AUTHENTICATION_TYPE"), Integer.valueOf(csAppType),0));
        signedAppPermissionStringsCriteria = signedAppPermissionStringsCriteria.and(ZCCriteria.get(new Column("Native_App_Permission_Strings","APP_PLATFORM"), Integer.valueOf(mobilePlatform),0));
        signedAppPermissionStringsSelectQuery.setCriteria(signedAppPermissionStringsCriteria);
        return AppCreatorUtil.getPersistence().get(signedAppPermissionStringsSelectQuery);
    }
}
