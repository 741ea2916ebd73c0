/*
 * Exposes notification-center operations over the v2 API: reading a page of notifications, marking
 * them read, deleting them, resolving where a notification should lead, and listing the apps that
 * sent notifications. Each handler builds a request from the parsed body or query parameters and
 * passes it to the NotificationCenter singleton. When the request comes from a standalone or SDK
 * client, it also adds an app-scope object. Reads of a short, unfiltered page are topped up with
 * push-notification log rows, and unknown notification ids fall back to push-notification
 * metadata. Success responses carry code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMeta;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsActionApi extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
		return null;
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// App scoping is decided by the client, not by the channel. A code-signed app (device-info
		// header) or an Android/iOS SDK agent must send scope_id and application_id, or getString
		// throws. Any other client passes null, so the center acts without app scope.
		JSONObject data = (JSONObject)reqProcessor.getData();
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		JSONObject appJson = null;
		HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
		boolean isCodeSignedApp =  device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
		String agentType = getAgentType();
		boolean isSDK = ("Android SDK".equals(agentType) || "iOS SDK".equals(agentType));
		if(isCodeSignedApp || isSDK){
			appJson = new JSONObject();
			appJson.put("scope_id", data.getString("scope_id"));
			appJson.put("app_id", data.getString("application_id"));
		}
		// With notification_ids present, the first array entry is updated and is_read and channel
		// are required. Without it, every notification in the resolved scope is marked read.
		if(data.has("notification_ids")){
			String notificationId = data.getJSONArray("notification_ids").getString(0);
			boolean isRead = data.getBoolean("is_read");
			int channelType = data.getInt("channel");
			notificationCenter.updateReadStatus(notificationId, channelType, isRead, appJson);
		}
		else {
			notificationCenter.markAllRead(appJson);
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("status", "success");
		responseJson.put("code", 3000);
		return responseJson;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		// Uses the same client-based app scoping as update. Here notification_ids and channel are
		// mandatory, and the first id in the array is the one deleted.
		JSONObject data = (JSONObject)reqProcessor.getData();
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		JSONObject appJson = null;
		HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
		boolean isCodeSignedApp =  device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
		String agentType = getAgentType();
		boolean isSDK = ("Android SDK".equals(agentType) || "iOS SDK".equals(agentType));
		if(isCodeSignedApp || isSDK){
			appJson = new JSONObject();
			appJson.put("scope_id", data.getString("scope_id"));
			appJson.put("app_id", data.getString("application_id"));
		}
		String notificationId = data.getJSONArray("notification_ids").getString(0);
		int channelType = data.getInt("channel");
		notificationCenter.deleteNotification(notificationId, channelType, appJson);
		JSONObject responseJson = new JSONObject();
		responseJson.put("status", "success");
		responseJson.put("code", 3000);
		return responseJson;
	}
	
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject requestJSON = new JSONObject();
		// Filters are forwarded only when both filter_type and filter_value are present. A
		// non-numeric filter_type throws NumberFormatException.
		if(request.getParameter("filter_type") != null && request.getParameter("filter_value") != null){
			requestJSON.put("filter_type", Integer.parseInt(request.getParameter("filter_type")));
			requestJSON.put("filter_value", request.getParameter("filter_value"));
		}
		// A missing last_notification_id leaves the key absent, since org.json removes a key when
		// put with null.
		requestJSON.put("last_notification_id", request.getParameter("last_notification_id"));
		// channel is required; a missing or non-numeric value throws before any lookup. Only the
		// standalone-app channel gets scope_id and app_id added.
		int channelType = Integer.parseInt(request.getParameter("channel"));
		requestJSON.put("channel", channelType);
		if(channelType == NotificationConstants.ChannelType.STANDALONE_APP.getType()){
			requestJSON.put("scope_id", request.getParameter("scope_id"));
			requestJSON.put("app_id", request.getParameter("application_id"));
		}
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		JSONArray notificationList = notificationCenter.getNotifications(requestJSON);
		JSONObject meta = new JSONObject();
		// is_saturated is computed before any log rows are appended, so it reflects only the
		// center's own results. For example, 12 results gives true and triggers the top-up below.
		meta.put("is_saturated", notificationList.length() < 20);
		// for an unfiltered, non-full page, append push notification logs of the last 21 days
		if(notificationList.length() < 20 && request.getParameter("filter_type") == null && request.getParameter("filter_value") == null){
			long loginUser = Long.parseLong(getLoginUserZuid());
			// -1 is passed as the app id when no application_id parameter is given.
			Long appId = -1L;
			if(request.getParameter("application_id") != null){
				appId = Long.parseLong(request.getParameter("application_id"));
			}
			// The cutoff is now minus 21 days, resolved in the server's default time zone and
			// converted to epoch milliseconds.
			long startTimeMillis = LocalDateTime.now().minusDays(21).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			List<PushNotificationUserLogs> userLogsList = PushNotificationUserLogsCql.read(loginUser, appId, startTimeMillis, -1L, 200);
			logger.log(Level.SEVERE,"old table new v2 pushnotification fetch for last 21 days :: size - {0}",userLogsList.size());
			for(PushNotificationUserLogs userLogs : userLogsList){
				JSONObject logJson = new JSONObject();
				String rfid = userLogs.getNotificationId().toString();
				Date timeStamp = new Date(userLogs.getTime());
		    	// A stored type of 0 is reported as action type 1. Any other value, such as 3, is
		    	// passed through unchanged.
		    	int notificationType = userLogs.getNotificationType().getIntValue() == 0 ? 1 :userLogs.getNotificationType().getIntValue() ;
		    	String message = "";
		    	String title = "";
		    	String notificationValues = userLogs.getNotificationValues();
		    	// Rows without stored values keep an empty title and message. The environment key
		    	// is added only when the stored JSON has app_environment.
		    	if(notificationValues != null){
					JSONObject notificationObj = new JSONObject(notificationValues);
					message = notificationObj.has("message") ? notificationObj.get("message").toString() : message;
					title = notificationObj.has("title") ? notificationObj.get("title").toString() : title;
					if(notificationObj.has("app_environment")){
						logJson.put("environment", notificationObj.getString("app_environment"));
					}
		    	}
		    	logJson.put("notification_id", rfid);
		    	// Log rows are always reported as read, with category "5". The time uses
		    	// Date.toString's format rather than epoch milliseconds.
		    	logJson.put("is_read", true);
		    	JSONObject content = new JSONObject();
		    	content.put("message", message);
		    	content.put("title", title);
		    	logJson.put("notification_content",content);
		    	logJson.put("notification_time", timeStamp.toString());
		    	logJson.put("action_type", Integer.toString(notificationType));
		    	logJson.put("category", "5");
		    	// Log rows go after the center's notifications, so the combined array can exceed
		    	// 20 entries.
		    	notificationList.put(logJson);
			}
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("notifications", notificationList);
		responseJson.put("meta", meta);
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

	
	/**
	 * Writes the redirection target straight to the response stream instead of returning it.
	 * Unlike update and delete, app scope here comes from the standalone-app channel rather than
	 * from device info.
	 */
	public void getNotificationDetails() throws Exception{
		String notificationId = request.getParameter("notification_id");
		int channelType = Integer.parseInt(request.getParameter("channel"));
		JSONObject actionDetails = null;
		JSONObject appJson = null;
		if(channelType == NotificationConstants.ChannelType.STANDALONE_APP.getType()){
			appJson = new JSONObject();
			appJson.put("scope_id", request.getParameter("scope_id"));
			appJson.put("app_id", request.getParameter("application_id"));
		}
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		if(notificationCenter.isNotificationPresent(notificationId, channelType, appJson)){
			actionDetails = notificationCenter.getActionDetails(notificationId, channelType, appJson);
			// Known action error codes become specific API exceptions. A permission-denied app
			// also reports the target app_link_name. Any other error_status falls through, and the
			// details are returned as they are.
			if(actionDetails.has("error_status")){
				int errorCode = actionDetails.getInt("error_status");
				if(errorCode == NotificationConstants.ActionErrorCode.APP_NOT_AVAILABLE.getCode()){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_APP_NOT_AVAILABLE);
				}
				else if(errorCode == NotificationConstants.ActionErrorCode.APP_PERMISSION_DENIED.getCode()){
					String appLinkName = actionDetails.getJSONObject("target_component").getString("app_link_name");
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_APP_NOT_ACCESSIBLE,appLinkName);
				}
				else if(errorCode == NotificationConstants.ActionErrorCode.VIEW_NOT_AVAILABLE.getCode()){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_REPORT_NOT_AVAILABLE);
				}
				else if(errorCode == NotificationConstants.ActionErrorCode.FORM_NOT_AVAILABLE.getCode()){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_FORM_NOT_AVAILABLE);
				}
				else if(errorCode == NotificationConstants.ActionErrorCode.VIEW_PERMISSION_DENIED.getCode()){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOTIFICATION_REPORT_NOT_ACCESSIBLE);
				}
			}
		}
		else {
			// fall back to the push notification meta table
			actionDetails = new JSONObject();
			// The fallback requires the id to be a UUID; otherwise UUID.fromString throws
			// IllegalArgumentException. The id string, scope, app, view and record ids are read
			// from the metadata row.
			PushNotificationMeta pushNotificationMeta = PushNotificationMetaCql.read(UUID.fromString(notificationId));
			JSONObject targetComponet = new JSONObject();
			targetComponet.put("scope_name", pushNotificationMeta.getScopeId()+"");
			targetComponet.put("app_link_name", pushNotificationMeta.getAppId()+"");
			// The component type is fixed at 2 for every fallback target. The other ids are turned
			// into strings by concatenating them with an empty string.
			targetComponet.put("component_type",2);
			targetComponet.put("component_link_name", pushNotificationMeta.getViewId()+"");
			targetComponet.put("record_id", pushNotificationMeta.getRecordId()+"");
			actionDetails.put("target_component", targetComponet);
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("redirection_details", actionDetails);
		writeToStream(responseJson);
	}
	
	public void getNotificationApps() throws Exception{
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		// Passes a null scope to the center and streams the resulting app list under
		// notified_apps.
		JSONArray notifiedAppArr = notificationCenter.getNotifiedApps(null);
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("notified_apps", notifiedAppArr);
		writeToStream(responseJson);
	}
}
