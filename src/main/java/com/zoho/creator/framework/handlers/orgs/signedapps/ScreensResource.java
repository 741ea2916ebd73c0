/*
 * Lists the screens of a signed app. fetchAll asks the Apptics integrator, for the project linked
 * to the signed app, for the raw screens object on the requested platform. processScreenInfo then
 * decodes each screen's name with the app's APPLICATION_ID and drops entries that decode to the
 * error or unknown screen markers. The result is returned as a one-element list; any failure
 * replaces it with a single element holding "error": true.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.iengine.dto.apptics.AppticsPlatformsInfo;
import com.zoho.creator.iengine.integrator.apptics.AppticsPlatformIntegrator;
import com.zoho.creator.integration.apptics.util.AppticsUtil;
import com.zoho.creator.integration.apptics.util.ScreenUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ScreensResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ScreensResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		List<ResourceObject> resourceObjects = new ArrayList<>();
		String signedAppId = uri.getResourceIdentifer("signedapps").toString();

		try {

			JSONObject processedScreenObj = processScreenInfo(
					getScreensListOfSignedApp(signedAppId, uri.filter("filter_platform")),
					Long.parseLong(signedAppId));

			resourceObjects.add(new DefaultResourceObject(processedScreenObj));
		} catch (Exception ex) {
			// Cleared first so the error response is always exactly one element.
			resourceObjects.clear();
			resourceObjects.add(new DefaultResourceObject().putOpt("error", true));
			LOGGER.log(Level.SEVERE, "Error while fetching screen list for signedAppId: " + signedAppId, ex);
		}

		return resourceObjects;
	}

	private JSONObject processScreenInfo(JSONObject screensInfoObject, Long signedAppId) {

		// This parse runs even when the screens object is null, and its failures reach fetchAll's
		// catch.
		Long applicationId = Long
				.parseLong(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));

		if (screensInfoObject != null) {
			// Keys are collected here and removed after the loop, because removing inside the loop
			// would modify the map being iterated.
			List<String> invalidScreenKeys = new ArrayList<>();
			for (String key : screensInfoObject.keySet()) {
				JSONObject screenObject = screensInfoObject.optJSONObject(key);
				// Values that are not objects, or objects without a "name", are left unchanged.
				if (screenObject != null && screenObject.has("name")) {
					String decodedName = "";
					try {
						decodedName = ScreenUtil.decodeScreenOfApplication(screenObject.optString("name"),
								applicationId);
						if ("ZC_MOBILE_ERROR_SCREEN".equals(decodedName)
								|| "ZC_MOBILE_UNKNOWN_SCREEN".equals(decodedName)) {
							invalidScreenKeys.add(key);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error while decoding screen name: " + screenObject.optString("name"), e);
					}
					// If decoding threw, the name becomes the empty string and the entry is kept.
					screenObject.put("name", decodedName);
				}
			}
			for (String key : invalidScreenKeys) {
				screensInfoObject.remove(key);
			}
		}
		return screensInfoObject;
	}

	public static JSONObject getScreensListOfSignedApp(String signedAppId, String platform) throws Exception {
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("platform", platform);
		// The platform filter may be null when absent; the project is looked up through the signed
		// app's external project id.
		AppticsPlatformsInfo platformsInfo = AppticsPlatformIntegrator.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(Long.valueOf(signedAppId))).getScreensInPlatform(requestMap);
		return platformsInfo.getScreensObject();
	}
}
