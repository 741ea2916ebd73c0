/*
 * Enables and removes push notifications for mobile apps through a REST handler. create reads
 * string fields from the request body, picks one of three MobileAppsUtil enable calls, and wraps
 * the returned JSON in a write response. delete parses the identifier and sends it to the
 * signed-app removal or the SDK removal. Both methods log any exception and return null or false
 * instead of throwing.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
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

	/**
	 * cs_app_type is checked first, so a body with both type keys takes the signed-app path. With
	 * neither key, resultJSON stays an empty object and an empty response is returned. Fields are
	 * cast to String, so a non-string value throws and lands in the catch.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			JSONObject resultJSON = new JSONObject();
			String CS = "cs_app_type";
			String SDK = "sdk_app_type";
			int CSappType;
			int SDKappType, platform;
			Long signedAppId, appId;
			if (resourceObject.get(CS) != null) {
				CSappType = Integer.parseInt((String) resourceObject.get(CS));
				signedAppId = Long.valueOf((String) resourceObject.get("signed_app_id"));
				String apnPwd = (String) resourceObject.get("apn_pwd");
				// A missing apn_pwd becomes an empty string so the trim below cannot fail on null.
				apnPwd = apnPwd == null ? "" : apnPwd;
				apnPwd = apnPwd.trim();
				resultJSON = MobileAppsUtil.enablePushNotification(request, signedAppId, apnPwd, CSappType, sharedByDisp);
			} else if (resourceObject.get(SDK) != null) {
				SDKappType = Integer.parseInt((String) resourceObject.get(SDK));
				platform = Integer.parseInt((String) resourceObject.get("platform"));
				appId = resourceObject.getLong("app_id");
				ZCApplication zcApp = null;
				zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
				// Platform 1 uses the bundle-id call and platform 2 the package-name call. Any
				// other value leaves resultJSON empty.
				if (platform == 1) {
					String apnPwd = (String) resourceObject.get("apn_pwd");
					apnPwd = apnPwd == null ? "" : apnPwd;
					apnPwd = apnPwd.trim();
					String bundleId = (String) resourceObject.get("bundle_id");
					// Unlike apn_pwd, bundle_id gets no default. If it is absent, trim throws and
					// create returns null.
					bundleId = bundleId.trim();
					resultJSON = MobileAppsUtil.enableiOSPushNotificationSdk(request, zcApp, sharedByDisp, bundleId, apnPwd, SDKappType);
				} else if (platform == 2) {
					String fcmkey = (String) resourceObject.get("fcm_key");
					String packageName = (String) resourceObject.get("package_name");
					resultJSON = MobileAppsUtil.enableAndroidPushNotificationSdk(zcApp, fcmkey, packageName, SDKappType);
				}
			}
			DefaultResourceObject response = new DefaultResourceObject(resultJSON);
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6 Push Notification] Error occured in enabling Push Notification", e);
		}
		return null;
	}

	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {

		try {
			Long signedAppId;
			// identifier must parse as a decimal long. For example, "12a" throws, is caught, and
			// delete returns false.
			signedAppId = Long.parseLong(identifier);
			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// The same number is first looked up as a signed app id. Only when it is not found is
			// it treated as an SDK app id, scoped to the current space id.
			if (MobileAppsUtil.isSignedAppIdPresent(signedAppId)) {
				return MobileAppsUtil.deletePushNotification(signedAppId, MobileAppsUtil.getSignedAppPlatform(signedAppId));
			} else {
				Long sdkAppId = Long.parseLong(identifier);
				return MobileAppsUtil.removeSdkPushNotification(scopeId, sdkAppId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6 Push Notification] Error occured on removing Push Notification", e);
		}
		return false;
	}
}
