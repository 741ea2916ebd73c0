/*
 * Reports and refreshes the notification count through the NotificationCenter singleton. update
 * refreshes the count, scoped to an app only for code-signed apps. get returns the count for a
 * channel, scoped to an app only on the standalone app channel. The other handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.HashMap;

import org.json.JSONObject;

public class NotificationsCountActionAPI extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
		return null;
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		JSONObject appJson = null;
		HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
		boolean isCodeSignedApp = device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
		// Unlike the notification list handlers, only the code-signed flag is checked here, not
		// the SDK agent type. The request body is read only in this case, and is_codesigned_app is
		// added to the scope.
		if (isCodeSignedApp) {
			JSONObject data = (JSONObject) reqProcessor.getData();
			appJson = new JSONObject();
			appJson.put("scope_id", data.getString("scope_id"));
			appJson.put("app_id", data.getString("application_id"));
			appJson.put("is_codesigned_app", isCodeSignedApp);
		}
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		notificationCenter.refreshCount(appJson);
		JSONObject responseJson = new JSONObject();
		responseJson.put("status", "success");
		responseJson.put("code", 3000);
		return responseJson;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		// channel is required; Integer.parseInt throws NumberFormatException when it is missing or
		// not a number.
		int channelType = Integer.parseInt(request.getParameter("channel"));
		JSONObject requestJSON = null;
		if(channelType == NotificationConstants.ChannelType.STANDALONE_APP.getType()){
			requestJSON = new JSONObject();
			requestJSON.put("scope_id", request.getParameter("scope_id"));
			requestJSON.put("app_id", request.getParameter("application_id"));
		}
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		JSONObject resultObj = new JSONObject();
		// The count sits under result.count, for example {"code":3000,"result":{"count":4}}.
		resultObj.put("count", notificationCenter.getCount(channelType, requestJSON));
		responseJson.put("result", resultObj);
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
