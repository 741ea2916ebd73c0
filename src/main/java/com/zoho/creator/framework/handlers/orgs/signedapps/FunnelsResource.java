/*
 * Serves the funnels of the Apptics project linked to a signed app as a REST collection with list,
 * fetch, create, rename and delete. Each call resolves the project from the "signedapps" URI id
 * through AppticsUtil and talks to it via AppticsPlatformIntegrator. Reads run
 * extractRelevantFunnelInfo and then formatScreenName, in that order, because the second walks the
 * steps key that the first creates. Failures are logged and reported as an error flag or false,
 * never thrown.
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
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Apptics Funnels resource handler</h1>
 */
public class FunnelsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(FunnelsResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		List<ResourceObject> resourceObjects = new ArrayList<>();
		List<JSONObject> funnelObjects;
		Long signedAppId = Long.valueOf(uri.getResourceIdentifer("signedapps").toString());

		try {
			AppticsPlatformsInfo platformsInfo = AppticsPlatformIntegrator
					.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(signedAppId)).getFunnelsInPlatform(null);
			funnelObjects = extractRelevantFunnelInfo(platformsInfo.getFunnelsArray());
			formatScreenName(funnelObjects, signedAppId);
			for (JSONObject funnelObject : funnelObjects)
				resourceObjects.add(new DefaultResourceObject(funnelObject));
		} catch (Exception ex) {
			// Partial results are discarded, so the caller gets a single object with error set to
			// true.
			resourceObjects.clear();
			resourceObjects.add(new DefaultResourceObject().putOpt("error", true));
			LOGGER.log(Level.SEVERE, "Error while fetching all funnel details", ex);
		}

		return resourceObjects;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {

		JSONObject funnelObject = new JSONObject();
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("funnelid", identifier);
		Long signedAppId = Long.valueOf(uri.getResourceIdentifer("signedapps").toString());

		try {
			AppticsPlatformsInfo platformsInfo = AppticsPlatformIntegrator
					.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(signedAppId)).getFunnelsInPlatform(requestMap);
			List<JSONObject> funnelList = extractRelevantFunnelInfo(platformsInfo.getFunnelsArray());
			formatScreenName(funnelList, signedAppId);
			// Only the first funnel of the filtered response is returned. An empty response throws
			// here and yields {"error": true}.
			funnelObject = funnelList.get(0);
		} catch (Exception ex) {
			funnelObject.clear();
			funnelObject.put("error", true);
			LOGGER.log(Level.SEVERE, "Error while fetching funnel detail", ex);
		}
		return new DefaultResourceObject(funnelObject);
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		Map<String, Object> requestMap = new HashMap<>();
		JSONObject funnelObject = resourceObject.toJSONObject();

		try {
			// Step screen ids are replaced by screen names from the signed app's screen list for
			// the filter_platform filter. Ids not found in that list are kept as sent.
			JSONObject screensObject = ScreensResource.getScreensListOfSignedApp(uri.getResourceIdentifer("signedapps").toString(), uri.filter("filter_platform"));
			JSONObject actions = funnelObject.optJSONObject("actions");
			if(actions != null) {
				for(String key : actions.keySet()) {
					JSONObject action =	actions.optJSONObject(key);
					if(action != null && action.has("screen")) {
						String screenId = action.get("screen").toString();
						JSONObject screenDetails = screensObject.optJSONObject(screenId);
						if(screenDetails != null) {
							action.put("screen",screenDetails.optString("name"));
						}
					}
				}
			}
			// name is removed before the rest is serialized, so actionConfig holds everything
			// else. For example, {"name":"Signup","actions":{...}} sends name Signup and
			// actionConfig {"actions":{...}}. A body without name throws on toString and sets
			// error.
			requestMap.put("name", funnelObject.remove("name").toString());
			requestMap.put("actionConfig", funnelObject.toString());
			AppticsPlatformsInfo platformsInfo = AppticsPlatformIntegrator.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(Long.valueOf(uri.getResourceIdentifer("signedapps").toString())))
					.createFunnel(requestMap);
			writeResourceObject.addCustomProperty("funnelId", platformsInfo.getFunnelId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while creating funnel", e);
			writeResourceObject.addCustomProperty("error", true);
		}
		return writeResourceObject;
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("funnelid", identifier);
		Long signedAppId = Long.valueOf(uri.getResourceIdentifer("signedapps").toString());

		try {
			AppticsPlatformIntegrator platformIntegrator = AppticsPlatformIntegrator
					.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(signedAppId));
			// Only the name changes: the funnel's stored actions config is fetched and sent back
			// unchanged with the new name and the funnelid already in the map.
			JSONArray funnelsArray = platformIntegrator.getFunnelsInPlatform(requestMap).getFunnelsArray();
			requestMap.put("name", resourceObject.get("name").toString());
			requestMap.put("actionConfig", funnelsArray.getJSONObject(0).get("actions").toString());
			platformIntegrator.updateFunnel(requestMap);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while updating funnel", ex);
			writeResourceObject.addCustomProperty("error", true);
		}
		return writeResourceObject;
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {

		// false is returned both when the integrator reports no deletion and when any step throws.
		boolean isDeleted = false;
		try {
			Map<String, String> requestMap = new HashMap<>();
			requestMap.put("funnelid", identifier);
			isDeleted = AppticsPlatformIntegrator.getInstance(AppticsUtil.getExternalProjectIdForSignedApp(Long.valueOf(uri.getResourceIdentifer("signedapps").toString()))).deleteFunnel(requestMap);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting funnel", e);
		}
		return isDeleted;
	}

	/**
	 * Trims each funnel object in place to id, name, steps and platform. For example,
	 * {"id":5,"name":"Signup","actions":{"actions":{"s1":{"platform":"2"}}}} becomes
	 * {"id":5,"name":"Signup","steps":{"s1":{...}},"platform":"2"}. Entries that are not objects
	 * are skipped.
	 */
	private List<JSONObject> extractRelevantFunnelInfo(JSONArray funnelsArray) {
		List<JSONObject> funnelObjects = new ArrayList<>();
		for (int i = 0; i < funnelsArray.length(); i++) {
			JSONObject funnel = funnelsArray.optJSONObject(i);
			if (funnel != null) {
				// A funnel without actions.actions throws a NullPointerException, which fails the
				// whole call.
				JSONObject action = funnel.optJSONObject("actions").optJSONObject("actions");
				funnel.put("steps", action);
				funnel.keySet().retainAll(List.of("name", "id", "steps"));
				// platform is added after retainAll, which would otherwise drop it. It comes from
				// whichever step the keys iterator yields first, and an empty steps object throws.
				funnel.put("platform", action.getJSONObject((String) action.keys().next()).get("platform").toString());
				funnelObjects.add(funnel);
			}
		}
		return funnelObjects;
	}

	/**
	 * Rewrites each step's screen in place through ScreenUtil, using the application id stored on
	 * the signed app. Steps without a screen are left as they are.
	 */
	private void formatScreenName(List<JSONObject> funnelList, Long signedAppId) throws Exception {
		Long applicationId = Long.parseLong(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));
		for (JSONObject funnelObject : funnelList) {
			JSONObject steps = funnelObject.optJSONObject("steps");
			if (steps != null) {
				for (String key : steps.keySet()) {
					JSONObject step = steps.optJSONObject(key);
					if (step != null && step.has("screen")) {
						String decodedName = ScreenUtil.decodeScreenOfApplication(step.optString("screen"), applicationId);
						step.put("screen", decodedName);
					}
				}
			}
		}
	}
}
