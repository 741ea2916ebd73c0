/*
 * Builds a push notification event from a queued PushNotification message and a record id, and
 * serves as the event source an EventObserver reads it from. addNotification maps the execution
 * type to a category and resolves the valid target users. It then fills the instance's eventInfo
 * with the first batch of at most 500 users, the channels, the title and message, and a
 * redirection to the record's report. notifyObserver passes an event to the observer set by
 * registerEvent, and refillTargetUsers hands out the following 500-user batches from the same
 * userList and currentIndex. Because that state lives on the instance, getInstance returns a new
 * object on each call.
 */
package com.zoho.creator.task;

import com.zoho.creator.edit.util.PushNotificationTaskUtil;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.queue.protobuf.PushNotificationProto;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationQueueTask implements EventInterface{

	private static final Logger LOGGER = Logger.getLogger(
			PushNotificationQueueTask.class.getName());

	public static PushNotificationQueueTask getInstance() {
		PushNotificationQueueTask pushNotificationQueueTask = new PushNotificationQueueTask();
		return pushNotificationQueueTask;
	}
	
	/**
	 * Returns FALSE, without setting a new event, when no valid user is found or any step throws;
	 * TRUE means eventInfo is ready to be sent.
	 */
	public Boolean addNotification(PushNotificationProto.PushNotification notificationInput,Long recordID) throws Exception {
		Boolean status = Boolean.TRUE;
		try {
			// Execution types other than 0, 1 and 2 leave the category unset.
			if(notificationInput.getExecutionTypeValue() == 0) {
				eventInfo.put("category", NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION.getFilterValue());
			}
			else if(notificationInput.getExecutionTypeValue() == 1) {
				eventInfo.put("category", NotificationConstants.Category.NOTIFICATION_WORKFLOW.getFilterValue());
			}
			else if(notificationInput.getExecutionTypeValue() == 2) {
				eventInfo.put("category", NotificationConstants.Category.NOTIFICATION_DELUGETASK.getFilterValue());
			}
			userList = PushNotificationTaskUtil.getValidUserIDForNotificationSenderList(notificationInput,recordID);
			if(!userList.isEmpty()) {
				// With 1200 users the first batch is 0 to 500, with has_more_target_users TRUE and
				// currentIndex 500; with exactly 500 users it is one batch and the flag is FALSE.
				if(userList.size()>500) {
					eventInfo.put("has_more_target_users", Boolean.TRUE);
					// currentIndex marks the end of the batch just placed, where refillTargetUsers
					// starts next.
					currentIndex = 500;
				}
				else {
					eventInfo.put("has_more_target_users", Boolean.FALSE);
					currentIndex = userList.size();
				}
				eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
				String loginZuid = String.valueOf(notificationInput.getLoginUserZUID());
				eventInfo.put("triggered_by", loginZuid);
				JSONArray channelList = new JSONArray();
				// The channel list may end up empty when neither web nor mobile delivery is
				// requested.
				if(notificationInput.getIsWebNotificationRequired()) {
					channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
				}
				if(notificationInput.getIsMobileNotificationRequired()) {
					channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
				}
				eventInfo.put("channel", channelList);
				JSONObject notificationDetails = new JSONObject();
				notificationDetails.put("title", notificationInput.getTitle());
				notificationDetails.put("message", notificationInput.getMessage());
				eventInfo.put("notification_details",notificationDetails);
				int action_type = NotificationConstants.Actions.REDIRECTION.getType();
				Boolean hasAction = Boolean.TRUE;
				eventInfo.put("action_type", action_type);
				eventInfo.put("has_action",hasAction);
				if(hasAction) {
					JSONObject redirectionDetails = new JSONObject();
					JSONObject targetComponentDetails = new JSONObject();
					// Ids are written as strings, while environment is written as the raw number.
					targetComponentDetails.put("space_id", String.valueOf(notificationInput.getScopeId()));
					targetComponentDetails.put("app_id", String.valueOf(notificationInput.getApplicationID()));
					targetComponentDetails.put("form_id",String.valueOf(notificationInput.getFormID()));
					targetComponentDetails.put("component_type", NotificationConstants.ComponentType.REPORT.getType());
					targetComponentDetails.put("component_id", String.valueOf(notificationInput.getViewID()));
					targetComponentDetails.put("record_id", String.valueOf(recordID));
					// Environment type 0 adds no environment key.
					if(notificationInput.getEnvironmentType() != 0) {
						targetComponentDetails.put("environment",notificationInput.getEnvironmentType());
					}
					redirectionDetails.put("target_component", targetComponentDetails);
					eventInfo.put("action_details", redirectionDetails);
				}
				this.setEventInfo(eventInfo);
			}
			else {
				LOGGER.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Failed :: No Valid User");
				status = Boolean.FALSE;
			}
		}
		catch(Exception e) {
			// The failure log names the senders list from the message, not the resolved users,
			// since the user list may not have been built.
			LOGGER.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Failed Queue Task for users :::{0} :: for the record :: {1} :: Execution Type :: {2}::", new Object[] {notificationInput.getSendersList(),recordID,notificationInput.getExecutionTypeValue()});
			LOGGER.log(Level.SEVERE,"[ZC-Queue-Consumer] Push Notification Failed Queue Task Error ::", e);
			status = Boolean.FALSE;
		}
		return status;
	}
	
	/**
	 * Set only by registerEvent, which must be called before notifyObserver or the observer call
	 * fails on null.
	 */
	private EventObserver observer ;

	/**
	 * Starts empty and is filled in place by addNotification; refillTargetUsers writes batches
	 * into whatever object it is given.
	 */
	private JSONObject eventInfo = new JSONObject();
	
	private List<Long> userList = new ArrayList<>();
	
	/**
	 * End index, exclusive, of the last batch of userList placed into an event.
	 */
	private Integer currentIndex = 0;
	
	@Override
	public void registerEvent(EventObserver observer) {
		this.observer = observer; 
	}

	@Override
	public void setEventInfo(JSONObject info) {
		this.eventInfo = info;
	}

	@Override
	public JSONObject getEventInfo() {
		return this.eventInfo;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo,EventInterface eventSource) {
		// A code other than GRANTED is only logged, so the caller gets no sign the trigger was
		// refused.
		int validationCode = this.observer.triggerNotification(eventInfo,eventSource);
		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE,"Error while triggering notifications due to error code :::: {0}", validationCode);
		}
	}
	
	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// Continuing with 1200 users: from 500, 1200 is more than 1000, so users 500 to 1000 are
		// sent and currentIndex becomes 1000; next, 1200 is at most 1500, so users 1000 to 1200 go
		// out and the flag turns FALSE.
		if(userList.size()<=currentIndex+500) {
			// The last batch leaves currentIndex unchanged and sets the flag to FALSE, marking
			// that no batch remains.
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, userList.size())));
			eventInfo.put("has_more_target_users", Boolean.FALSE);
		}
		else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex,currentIndex+500)));
			currentIndex=currentIndex+500;
		}
	}
	
}
