/*
 * Builds an in-app push notification event for a deluge task. It turns the recipient addresses in
 * the request into account or portal users who may see the given record, and collects their zuids
 * in userList. It then stores a JSON event with title, message, channels and a redirect to the
 * report record. The event carries the first batch of at most 500 targets, and refillTargetUsers
 * hands out later batches by advancing currentIndex, so addNotification must run first on the same
 * instance. notifyObserver passes an event to the observer set by registerEvent.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationDelugeTask implements EventInterface {

	private static final Logger LOGGER = Logger.getLogger(PushNotificationDelugeTask.class.getName());
	/**
	 * Largest number of target users placed in one event batch.
	 */
	private static final Integer NOTIFICATION_MAX_USERS=500;

	private EventObserver observer;
	private JSONObject eventInfo;
	/**
	 * Zuids of users to notify, in the order they were found. The contains checks keep each zuid
	 * once.
	 */
	private List<Long> userList = new ArrayList<>();
	/**
	 * Index of the first user in userList not yet handed out in a batch.
	 */
	private Integer currentIndex=0;

	/**
	 * Get the Instance of PushNotificationDelugeTask
	 * 
	 * @return PushNotificationDelugeTask
	 */
	public static PushNotificationDelugeTask getInstance() {
		// Each call returns a new instance because userList and currentIndex belong to one
		// notification.
		return new PushNotificationDelugeTask();
	}

	/**
	 * Missing VIEW_ID, RECORD_ID, APP_OWNER_ZUID, FORM_ID, NOTIFICATION_COUNT or a DELUGE_TASK_i
	 * key makes org.json throw, and that exception propagates. The returned JSON is empty unless
	 * building the event fails, in which case it holds status failure.
	 */
	public JSONObject addNotification(JSONObject requestObject) throws Exception {
		JSONObject responseJSON = new JSONObject();
		String message, title;
		message= requestObject.has("MESSAGE")?requestObject.getString("MESSAGE"):"";
		title=requestObject.has("TITLE")?requestObject.getString("TITLE"):"";
		Long viewID = requestObject.getLong("VIEW_ID");
		Long recordID = requestObject.getLong("RECORD_ID");
		// Read only to fail when the app owner is missing from the request
		requestObject.getLong("APP_OWNER_ZUID");
		Long formID = requestObject.getLong("FORM_ID");
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS")?requestObject.getString("CURRENT_IP_ADDRESS"):"";
		Integer delugeTaskCnt = requestObject.getInt("NOTIFICATION_COUNT");

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formID);
		Long appId = form.getApplicationId();

		ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
		Long loginUserZuid = requestObject.has("LOGIN_USER_ZUID")?requestObject.getLong("LOGIN_USER_ZUID"):null;
		MyUsers loginUser = userDetails.getMyUserEntity(userDetails.getUserIdFromZuid(loginUserZuid));
		String loginUserEmailID = loginUser != null ? loginUser.getEmailId() : null;
		List<String> senderList = new ArrayList<String>();
		// Recipients come from DELUGE_TASK_0 to DELUGE_TASK_(count-1), and repeats are dropped
		// while the order is kept. For example, count 3 with a, b, a gives [a, b].
		for (int i = 0; i < delugeTaskCnt; i++) {
			String senderEmail = requestObject.getString("DELUGE_TASK_" + i);
			if (!senderList.contains(senderEmail)) {
				senderList.add(senderEmail);
			}
		}
		String notPermittedUsers = "";
		// When a proxy is enabled for push notifications, the proxy list replaces the collected
		// recipients entirely.
		if (WorkflowUtil.isProxyEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			senderList = WorkflowUtil.getProxyValue(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION, loginUserEmailID);
		}
		// Each address is checked twice, first through a user id and then as a portal user object.
		// The contains checks stop a zuid from being added twice.
		for (String userEmailID : senderList) {
			Long userId;
			if (FeatureUtil.isFeatureEnabled(557)
					&& CommonUtil.isPortalGeneratedEmailId(userEmailID)) {
				// Portal-generated ids are only notified when they are mobile numbers
				if (!CommonUtil.isPortalMobileNo(userEmailID)) {
					continue;
				}
				userId = ClientPortalUtil.getPortalUserId(appId, userEmailID);
			} else {
				userId = userDetails.getUserIdFromEmailid(userEmailID);
			}
			if (userId != null) {
				MyUsers toUser = userDetails.getMyUserEntity(userId);
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, viewID, recordID, userId, loginUserEmailID, ipAddress);

				if (toUser != null && !userList.contains(toUser.getZuid()) && isRecordPermitted) {
					userList.add(toUser.getZuid());
				} else if (toUser != null) {
					notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + toUser.getEmailId() : toUser.getEmailId();
				}
			}
			// This portal lookup runs for every address, whether or not the id lookup above found
			// a user.
			MyUsers toUser = CommonUtil.getPortalUserObj(mmb.getAccount(), mmb.getApplication(form.getApplicationId()).getResource(), userEmailID);
			if (toUser != null && !userList.contains(toUser.getZuid())) {
				userId = toUser.getUserId();
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, viewID, recordID, userId
						, loginUserEmailID, ipAddress);
				if (!userList.contains(toUser.getZuid()) && isRecordPermitted) {
					userList.add(toUser.getZuid());
				} else {
					notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + toUser.getEmailId() : toUser.getEmailId();
				}
			}
		}
		if (userList.size() > 0) {
			try{
				JSONObject eventInfo = new JSONObject();
				eventInfo.put("category", (NotificationConstants.Category.NOTIFICATION_DELUGETASK.getFilterValue()));
				// With 1200 users the first batch is indexes 0 to 499, has_more_target_users is
				// true and currentIndex becomes 500. With 300 users all of them are sent and
				// currentIndex becomes 300.
				if(userList.size()>NOTIFICATION_MAX_USERS){
					eventInfo.put("has_more_target_users", true);
					currentIndex=NOTIFICATION_MAX_USERS;
				} else {
					eventInfo.put("has_more_target_users", false);
					currentIndex=userList.size();
				}
				eventInfo.put("target_users", new JSONArray(userList.subList(0,currentIndex)));
				
				// Without a login zuid in the request, the sender is looked up by the
				// LOGIN_USER_DISP name. If that fails, triggered_by is an empty string.
				if(loginUserZuid==null) {
					String loginUserName = requestObject.has("LOGIN_USER_DISP")?requestObject.getString("LOGIN_USER_DISP"):"";
					loginUserZuid=userDetails.getZuidForUserName(loginUserName)!=null?userDetails.getZuidForUserName(loginUserName):null;
				}
				String loginUserZuidString=loginUserZuid!=null?loginUserZuid.toString():"";
				eventInfo.put("triggered_by", loginUserZuidString);
				JSONArray channelList=new JSONArray();
				channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
				channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
				eventInfo.put("channel", channelList);
				JSONObject notificationDetails = new JSONObject();
				notificationDetails.put("title", title);
				notificationDetails.put("message", message);
				eventInfo.put("notification_details", notificationDetails);
				int actionType = NotificationConstants.ActionType.REDIRECTION.getType();
				Boolean hasAction = true;
				eventInfo.put("action_type", actionType);
				eventInfo.put("has_action", hasAction);
				if (hasAction && actionType == NotificationConstants.ActionType.REDIRECTION.getType()) {
					// Redirect details point the notification at the record inside the report
					// view, within the app's space.
					JSONObject redirectionDetails = new JSONObject();
					JSONObject targetComponentDetails = new JSONObject();
					targetComponentDetails.put("space_id", AppCreatorUtil.getZohoSpaceId().toString());
					targetComponentDetails.put("app_id", form.getApplicationId().toString());
					targetComponentDetails.put("form_id", formID.toString());
					targetComponentDetails.put("component_type", NotificationConstants.ComponentType.REPORT.getType());
					targetComponentDetails.put("component_id", viewID.toString());
					targetComponentDetails.put("record_id", recordID.toString());
					// The environment key is only added for apps that have environments enabled.
					if(EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId())) {
						targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
					}
					redirectionDetails.put("target_component", targetComponentDetails);
					eventInfo.put("action_details", redirectionDetails);
				}
				// The event is only stored here for getEventInfo and is not sent by this method.
				setEventInfo(eventInfo);
				LOGGER.log(Level.SEVERE, "PushnotificationDelugeTask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}", new Object[] { recordID, userList, viewID });
			}catch(Exception e){
				responseJSON.put("status", "failure");
				LOGGER.log(Level.SEVERE, "PushnotificationDelugeTask failed while building the event info", e);
			}

		}
		if (notPermittedUsers.length() > 0) {
			LOGGER.log(Level.SEVERE, "PushnotificationDelugeTask is not allowed for the users ::{0}:::record ID ::::: {1} ::::: view ID ::: {2}", new Object[] { notPermittedUsers, recordID, viewID });
		}
		return responseJSON;

	}

	@Override
	public void registerEvent(EventObserver observer) {
		this.observer=observer;
	}


	@Override
	public void setEventInfo(JSONObject eventInfo) {
		this.eventInfo = eventInfo;
	}

	@Override
	public JSONObject getEventInfo() {
		return this.eventInfo;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
		// registerEvent must have been called first, because the observer field is used directly.
		// A code other than granted is only logged, not thrown.
		int validationCode=observer.triggerNotification(eventInfo, eventSource);
		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE, "Error while triggering notifications due to error code :::: {0}", validationCode);
		}
	}

	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// This continues from the currentIndex left by addNotification. With 1200 users and index
		// 500, 1200 is greater than 1000, so users 500 to 999 are sent and the index becomes 1000.
		// On the next call 1200 is at most 1500, so users 1000 to 1199 are sent and
		// has_more_target_users becomes false.
		if(userList.size()<=currentIndex+NOTIFICATION_MAX_USERS) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex,userList.size())));
			eventInfo.put("has_more_target_users", false);
		}else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex,currentIndex+NOTIFICATION_MAX_USERS)));
			// The index only advances when more users remain. The final batch leaves it unchanged.
			currentIndex=currentIndex+NOTIFICATION_MAX_USERS;
		}
	}
}
