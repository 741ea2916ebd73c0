/*
 * Saves and reads the user's notification category preferences through NotificationCenter. add
 * translates each category key from the request into its notification type and stores a
 * type-to-boolean map. get turns the stored preference back into a map from category value to
 * enabled flag. Portal users see and change only the blueprint category.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationsPreferenceActionAPI extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
		JSONObject data = (JSONObject)reqProcessor.getData();
		JSONObject requestJson = new JSONObject();
		// A missing notification_category, or one given as an empty string, is rejected with
		// NOTIFICATION_CATEGORY_NOT_AVAILABLE.
		if(data.has("notification_category") && !"".equals(data.get("notification_category"))){
			JSONObject categoryJson = data.getJSONObject("notification_category");
			// portal users can only change the blueprint preference
			if(ApiUtil.isPortalUser()) {
				// Any other keys a portal user sends are ignored, and with no blueprint key an
				// empty preference is saved.
				if(categoryJson.has(ApiConstants.Notification.BLUEPRINT.getValue())) {
					requestJson.put(ApiConstants.Notification.BLUEPRINT.getType(), categoryJson.getBoolean(ApiConstants.Notification.BLUEPRINT.getValue()));				
				}
			} else {
				Iterator<String> jsonIterator = categoryJson.keys();
				while(jsonIterator.hasNext()){
					String key = jsonIterator.next();
					// Each key is mapped through getNotificationBasedOnValue to its type, and each
					// value must be readable as a boolean or getBoolean throws.
					requestJson.put(ApiConstants.Notification.getNotificationBasedOnValue(key).getType(), categoryJson.getBoolean(key));
				}
			}
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.saveNotificationPreference(requestJson);
			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			responseJson.put("code", 3000);
			return responseJson;
		}
		else{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_CATEGORY_NOT_AVAILABLE,"notification_category");
		}
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject responseJson = new JSONObject();
		JSONObject preferenceJson = new JSONObject();
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		// Only the first element of the stored preference array is used.
		JSONObject preferenceObj = notificationCenter.getNotificationPreference().getJSONObject(0);
		// a category is enabled unless the stored preference contains its type
		if (ApiUtil.isPortalUser()) {
			preferenceJson.put("blueprint", !preferenceObj.has(ApiConstants.Notification.BLUEPRINT.getType()));
		} else {
			// Every constant of ApiConstants.Notification appears in the answer, keyed by its
			// value, so the response lists all categories even when none were saved.
			for (ApiConstants.Notification notification : ApiConstants.Notification.values()) {
				String value = notification.getValue();
				String type = notification.getType();
				preferenceJson.put(value,!preferenceObj.has(type));
			}
		}
		responseJson.put("code", 3000);
		responseJson.put("notification_category", preferenceJson);
		return responseJson;
	}
	
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
}
