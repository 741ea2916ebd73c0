/*
 * Enables and removes push notifications for mobile apps under an org. create picks a path from
 * the request body: cs_app_type selects a signed app, otherwise sdk_app_type selects an SDK app,
 * then platform 1 (iOS) or 2 (Android). Whatever JSON MobileAppsUtil returns becomes the response;
 * when no branch matches, an empty object is returned. delete treats the identifier as a signed
 * app ID if one exists, and otherwise as an SDK app ID scoped to the org. Exceptions are logged
 * and give null or false.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PushNotificationResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(PushNotificationResource.class.getName());
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
            // The org identifier from the path is turned into a screen name, which the signed-app
            // and iOS calls receive.
            String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
            // Stays an empty object if neither type key is sent or the platform is neither 1 nor
            // 2.
            JSONObject resultJSON = new JSONObject();
            if(resourceObject.get("cs_app_type") != null){
            // Type values arrive as strings; a non-numeric value throws NumberFormatException,
            // which is logged and gives a null result.
            int CSappType = Integer.parseInt((String) resourceObject.get("cs_app_type"));
            Long signedAppId = Long.valueOf((String) resourceObject.get("signed_app_id"));
            String apnPwd = (String) resourceObject.get("apn_pwd");
            // A missing APNs password becomes an empty string before trimming, so trim never sees
            // null.
            apnPwd = apnPwd == null ? "" : apnPwd;
            apnPwd = apnPwd.trim();
            resultJSON = MobileAppsUtil.enablePushNotification(request, signedAppId, apnPwd, CSappType,sharedByDisp);
            }
            else if(resourceObject.get("sdk_app_type") != null){
                int sdkAppType = Integer.parseInt((String) resourceObject.get("sdk_app_type"));
                int platform = Integer.parseInt((String) resourceObject.get("platform"));
                // app_id is read with getLong, unlike the string-parsed fields around it.
                Long appId = resourceObject.getLong("app_id");
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
                // platform 1: iOS
                if(platform == 1){
                String apnPwd = (String) resourceObject.get("apn_pwd");
                apnPwd = apnPwd == null ? "" : apnPwd;
                apnPwd = apnPwd.trim();
                String bundleId = (String) resourceObject.get("bundle_id");
                // Unlike the password, bundle_id gets no null default, so a missing value throws
                // here and the call returns null.
                bundleId = bundleId.trim();
                resultJSON = MobileAppsUtil.enableiOSPushNotificationSdk(request, zcApp, sharedByDisp, bundleId, apnPwd, sdkAppType);
                }
                // platform 2: Android
                else if(platform == 2){
                    // The Android key and package name are passed on untrimmed and may be null.
                    String fcmkey = (String) resourceObject.get("fcm_key"); 
                    String packageName = (String) resourceObject.get("package_name"); 
                    resultJSON = MobileAppsUtil.enableAndroidPushNotificationSdk(zcApp, fcmkey, packageName, sdkAppType);
                }
            }
            DefaultResourceObject response = new DefaultResourceObject(resultJSON);
            WriteResourceObject wro = new WriteResourceObject(uri);
            wro.setResourceObject(response);
            return wro;
            }
            catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[C6 Push Notification] Error occured in enabling Push Notification", e);
            }
            return null;
    }
    
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            Long signedAppId = Long.parseLong(identifier);
            String scopeId = String.valueOf(uri.getResourceIdentifer("orgs"));
            // Whether a signed app with this ID exists decides which removal path runs; that
            // path's platform is looked up from the same ID.
            if(MobileAppsUtil.isSignedAppIdPresent(signedAppId))
            {
                return MobileAppsUtil.deletePushNotification(signedAppId, MobileAppsUtil.getSignedAppPlatform(signedAppId));
            }
            else{
                // The same identifier is parsed again and used as the SDK app ID, removed within
                // the org scope.
                Long sdkAppId = Long.parseLong(identifier);
                return MobileAppsUtil.removeSdkPushNotification(scopeId,sdkAppId);
            }


        }

        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[C6 Push Notification] Error occured on removing Push Notification", e);
            // Any failure, including a non-numeric identifier, reports the removal as
            // unsuccessful.
            return false;
        }
    }
}
