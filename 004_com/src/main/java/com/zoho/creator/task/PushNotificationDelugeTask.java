/*
 * Builds one in-app push notification event for a single record, from a flat request JSON. Sender
 * emails are read from numbered DELUGE_TASK_i keys, or replaced by the app's proxy list when one
 * is enabled. Each sender is resolved both as an account user and as a portal user, and only the
 * zuids that pass the record permission check are collected in userList. The event JSON, holding
 * at most the first 500 targets, is stored through setEventInfo for later sending. Sending it
 * needs registerEvent before notifyObserver, and refillTargetUsers then hands out later 500-user
 * slices tracked by currentIndex.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationDelugeTask implements EventInterface {

	private static final Logger LOGGER = Logger.getLogger(PushNotificationDelugeTask.class.getName());

	private EventObserver observer;

	private JSONObject eventInfo;

	/**
	 * Distinct target zuids for this instance's notification, kept in the order they passed the
	 * permission check.
	 */
	private List<Long> userList = new ArrayList<>();

	/**
	 * Count of userList entries already placed into target_users; it is the start of the next
	 * slice for refillTargetUsers.
	 */
	private Integer currentIndex = 0;

	/**
	 * Each call returns a new object, so userList and currentIndex start empty for every
	 * notification.
	 */
	public static PushNotificationDelugeTask getInstance() {
		return new PushNotificationDelugeTask();
	}

	/**
	 * NOTIFICATION_COUNT, VIEW_ID, RECORD_ID, APP_OWNER_ZUID and FORM_ID are read with
	 * getInt/getLong, which throw when a key is absent. MESSAGE, TITLE, LOGIN_USER_EMAIL and
	 * CURRENT_IP_ADDRESS default to "". The returned JSON gets "status":"failure" only when
	 * building the event throws; otherwise it comes back empty.
	 */
	public JSONObject addNotification(JSONObject requestObject) throws Exception {
		JSONObject responseJSON = new JSONObject();
		Integer delugeTaskCnt = (Integer) requestObject.getInt("NOTIFICATION_COUNT");

		List<String> senderList = new ArrayList<>();
		// Repeated senders collapse to one entry. For example, a count of 3 with values a, b, a
		// gives [a, b].
		for (int i = 0; i < delugeTaskCnt; i++) {
			String sender = requestObject.getString("DELUGE_TASK_" + i);
			if (!senderList.contains(sender)) {
				senderList.add(sender);
			}
		}

		String message = requestObject.has("MESSAGE") ? requestObject.getString("MESSAGE") : "";
		String title = requestObject.has("TITLE") ? requestObject.getString("TITLE") : "";
		Long viewID = requestObject.getLong("VIEW_ID");
		Long recordID = requestObject.getLong("RECORD_ID");
		Long adminZuid = requestObject.getLong("APP_OWNER_ZUID");
		Long formID = requestObject.getLong("FORM_ID");
		String loginUserEmailID = requestObject.has("LOGIN_USER_EMAIL")
				? requestObject.getString("LOGIN_USER_EMAIL")
				: "";
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS") ? requestObject.getString("CURRENT_IP_ADDRESS")
				: "";
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formID);
		ZCAccountUsers userDetails = ZCAccountUsers.getInstance();

		String notPermittedUsers = "";
		// With the proxy enabled, the collected senders are thrown away and the proxy list is used
		// instead.
		if (WorkflowUtil.isProxyEnabled(form.getApplicationId(),
				NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			senderList = WorkflowUtil.getProxyValue(form.getApplicationId(),
					NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		for (String userEmailID : senderList) {
			Long userId = userDetails.getUserIdFromEmailid(userEmailID);
			MyUsers toUser = null;
			if (userId != null) {
				toUser = userId != null ? userDetails.getMyUserEntity(userId) : null;
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, viewID, recordID, userId,
						loginUserEmailID, ipAddress);
				// The else branch also takes a user already in userList, so a repeat shows up in
				// the not-permitted log even when it was permitted the first time.
				if (toUser != null && !userList.contains(toUser.getZuid()) && isRecordPermitted) {
					userList.add(toUser.getZuid());
				} else if (toUser != null) {
					notPermittedUsers = (notPermittedUsers.length() > 0) ? notPermittedUsers + "," + toUser.getEmailId()
							: toUser.getEmailId();
				}
			}
			// Every email is also looked up as a portal user, even after an account match. A
			// portal zuid already in userList is skipped without a second permission check or log
			// entry.
			toUser = CommonUtil.getPortalUserObj(mmb.getAccount(), mmb.getResource(form.getApplicationId()), userEmailID);
			if (toUser != null && !userList.contains(toUser.getZuid())) {
				userId = toUser.getUserId();
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, viewID, recordID, userId,
						loginUserEmailID, ipAddress);
				if (!userList.contains(toUser.getZuid()) && isRecordPermitted) {
					userList.add(toUser.getZuid());
				} else {
					notPermittedUsers = (notPermittedUsers.length() > 0) ? notPermittedUsers + "," + toUser.getEmailId()
							: toUser.getEmailId();
				}
			}
		}
		// When no recipient passed, no event is built, eventInfo stays unset and the response
		// stays empty.
		if (userList.size() > 0) {
			try {
				JSONObject eventInfo = new JSONObject();
				eventInfo.put("category", NotificationConstants.Category.NOTIFICATION_DELUGETASK.getFilterValue());
				// The first slice is capped at 500. With 1200 users it takes indices 0 to 500,
				// sets has_more_target_users to true and currentIndex to 500. With 300 users it
				// takes all 300, sets the flag to false and currentIndex to 300.
				if (userList.size() > 500) {
					eventInfo.put("has_more_target_users", true);
					currentIndex = 500;
				} else {
					eventInfo.put("has_more_target_users", false);
					currentIndex = userList.size();
				}
				eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
				// triggered_by comes from the login email's zuid, then from the LOGIN_USER_DISP
				// user name, and otherwise is put as null.
				String loginUserZuid = userDetails.getZuidFromEmailid(loginUserEmailID) != null
						? userDetails.getZuidFromEmailid(loginUserEmailID).toString()
						: null;
				if (loginUserZuid == null) {
					String loginUserName = requestObject.has("LOGIN_USER_DISP")
							? requestObject.getString("LOGIN_USER_DISP")
							: "";
					loginUserZuid = userDetails.getZuidForUserName(loginUserName) != null
							? userDetails.getZuidForUserName(loginUserName).toString()
							: null;
				}
				eventInfo.put("triggered_by", loginUserZuid);
				JSONArray channelList = new JSONArray();
				channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
				channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);

				eventInfo.put("channel", channelList);

				JSONObject notificationDetails = new JSONObject();
				notificationDetails.put("title", WorkflowUtil.trimPushNotificationTitle(title));
				notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(message));

				eventInfo.put("notification_details", notificationDetails);
				int actionType = NotificationConstants.Actions.REDIRECTION.getType();
				Boolean hasAction = true; 
				eventInfo.put("action_type", actionType);
				eventInfo.put("has_action", hasAction);

				// hasAction and actionType are fixed just above, so this block always runs and
				// every event redirects to the given record in the report VIEW_ID.
				if (hasAction && actionType == NotificationConstants.Actions.REDIRECTION.getType()) {
					JSONObject redirectionDetails = new JSONObject();
					JSONObject targetComponentDetails = new JSONObject();

					targetComponentDetails.put("space_id",
							SpaceUtil.getSpaceIdForAdminZuid(adminZuid).toString());
					targetComponentDetails.put("app_id", form.getApplicationId().toString());
					targetComponentDetails.put("form_id", formID.toString());
					targetComponentDetails.put("component_type",
							NotificationConstants.ComponentType.REPORT.getType());
					targetComponentDetails.put("component_id", viewID.toString());
					targetComponentDetails.put("record_id", recordID.toString());
					// The environment is added only for apps that have environments enabled.
					if (EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId())) {
						targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
					}

					redirectionDetails.put("target_component", targetComponentDetails);
					eventInfo.put("action_details", redirectionDetails);
				}
				// The event is only stored here; it is sent when a caller invokes notifyObserver.
				setEventInfo(eventInfo);
				LOGGER.log(Level.SEVERE,
						"PushnotificationDelugeTask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}" ,
						new Object[] { recordID, userList, viewID });
			} catch (Exception e) {
				responseJSON.put("status", "failure");
				LOGGER.log(Level.SEVERE, "PUSH N");
			}
		}
		if (notPermittedUsers.length() > 0) {
			LOGGER.log(Level.SEVERE,
					"PushnotificationDelugeTask is not allowed for the users ::{0}:::record ID ::::: {1} ::::: view ID ::: {2}" ,
					new Object[] { notPermittedUsers, recordID, viewID });
		}
		return responseJSON;
	}

	@Override
	public void registerEvent(EventObserver observer) {
		this.observer = observer;
		
	}

	@Override
	public void setEventInfo(JSONObject eventInfo) {
		this.eventInfo = eventInfo;
		
	}

	@Override
	public JSONObject getEventInfo() {
		return eventInfo;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
		// observer is set only by registerEvent, which must run first. A non-GRANTED code is
		// logged and not passed back to the caller.
		int validationCode = observer.triggerNotification(eventInfo, eventSource);
		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE,"Error while triggering notifications due to error code :::: {0}",validationCode);
		}
		
	}

	// Puts the next batch of at most 500 target users, starting after the ones already sent
	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// Trace with 1200 users and currentIndex 500: 1200 < 1000 is false, so indices 500 to 1000
		// are put and currentIndex becomes 1000. On the next call 1200 < 1500 is true, so indices
		// 1000 to 1200 are put and the flag turns false. currentIndex is not advanced in that
		// branch.
		if(userList.size() < (currentIndex + 500)) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, userList.size())));
			eventInfo.put("has_more_target_users", false);
			
		}else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, currentIndex + 500)));
			currentIndex += 500;
		}
		
	}

}
