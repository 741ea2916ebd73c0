/*
 * Builds an in-app push-notification event for a deluge task. addNotification resolves the
 * recipient addresses in the request, or a proxy list, into zuids of users permitted to see the
 * record, and keeps them in userList. It then stores an eventInfo JSON holding the first batch of
 * up to 500 target users, the title and message, and a redirection to the report record.
 * registerEvent must supply the observer before notifyObserver is called. refillTargetUsers reads
 * later batches of 500 from userList starting at currentIndex, so one instance must be used across
 * these calls; userList is never cleared, so a second addNotification call adds to the first.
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

public class PushNotificationDelugeTask implements EventInterface{
	
	private static final Logger LOGGER = Logger.getLogger(PushNotificationDelugeTask.class.getName());
	
	/**
	 * Recipient zuids in insertion order; the contains checks below keep duplicates out of it.
	 */
	private List<Long> userList = new ArrayList<Long>();
	private EventObserver observer; 
	/**
	 * Index of the first user in userList not yet placed in target_users.
	 */
	private Integer currentIndex = 0;
	private JSONObject eventInfo;
	
	/**
	 * Returns a fresh instance on every call because the batching state lives on the object.
	 */
	public static PushNotificationDelugeTask getInstance()
	{
		return new PushNotificationDelugeTask();
	}
	
	public JSONObject addNotification(JSONObject requestObject) throws Exception{
		JSONObject responseJSON = new JSONObject();
		// A missing MESSAGE or TITLE becomes an empty string, while VIEW_ID, RECORD_ID,
		// APP_OWNER_ZUID, FORM_ID and NOTIFICATION_COUNT must be present or getLong and getInt
		// throw.
		String message = requestObject.has("MESSAGE")?requestObject.getString("MESSAGE"):"";
		String title = requestObject.has("TITLE")?requestObject.getString("TITLE"):"";
		Long viewID = requestObject.getLong("VIEW_ID");
		Long recordID = requestObject.getLong("RECORD_ID");
		Long appOwnerZuid = requestObject.getLong("APP_OWNER_ZUID");
		Long formID = requestObject.getLong("FORM_ID");
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS")?requestObject.getString("CURRENT_IP_ADDRESS"):"";
		Integer delugeTaskCnt = requestObject.getInt("NOTIFICATION_COUNT");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formID);
		Long appId = form.getApplicationId();
		ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
		Long loginUserZuid = requestObject.has("LOGIN_USER_ZUID")?requestObject.getLong("LOGIN_USER_ZUID"):null;
		// The login user's email is passed to every record permission check below.
		String loginUserEmailID = userDetails.getMyUserEntity(userDetails.getUserIdFromZuid(loginUserZuid)).getEmailId();
		List<String> senderList = new ArrayList<String>();
		// Reads DELUGE_TASK_0 through DELUGE_TASK_(count-1) and keeps the first occurrence of
		// each; for example, with count 3 and values a, b, a the list becomes [a, b].
		for(int i=0;i<delugeTaskCnt;i++){//NO I18N
			String senderEmail = requestObject.getString("DELUGE_TASK_"+i);
			if(!senderList.contains(senderEmail)){
				senderList.add(senderEmail);
			}
		}
		String notPermittedUsers = "";
		// When a push-notification proxy is enabled, the collected list is replaced entirely by
		// the proxy values.
		if(WorkflowUtil.isProxyEnabled(form.getApplicationId(),NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			senderList = WorkflowUtil.getProxyValue(form.getApplicationId(),NotificationProxySource.NotificationType.PUSHNOTIFICATION);
		}
		for(String userEmailID:senderList){
			Long userId;
			// With feature 557, a portal-generated address is resolved only if it is a portal
			// mobile number; other portal-generated addresses are skipped.
			if(FeatureUtil.isFeatureEnabled(557) && CommonUtil.isPortalGeneratedEmailId(userEmailID)) {
				if(!CommonUtil.isPortalMobileNo(userEmailID)) { //In Portal if Email login, no need to proceed
					continue;
				}
				userId = ClientPortalUtil.getPortalUserId(appId,userEmailID);
			}else{
				userId = userDetails.getUserIdFromEmailid(userEmailID);
			}
			// A resolved user is added once if permitted on the record; otherwise, including when
			// already added, their email is appended to the comma-separated notPermittedUsers
			// string that is logged at the end.
			if(userId != null){
				MyUsers toUser1 = userDetails.getMyUserEntity(userId);
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form,viewID,recordID,userId,loginUserEmailID,ipAddress);
				if(toUser1 != null && !userList.contains(toUser1.getZuid()) && isRecordPermitted){
					userList.add(toUser1.getZuid());
				}else if(toUser1 != null){
					notPermittedUsers = notPermittedUsers.length()>0?notPermittedUsers+","+toUser1.getEmailId():toUser1.getEmailId();//NO I18N
				}
			}
			// Every address that was not skipped is also looked up as a portal user of the app's
			// resource, independently of the branch above, and given the same permission check.
			MyUsers toUser = CommonUtil.getPortalUserObj(mmb.getAccount(),mmb.getApplication(form.getApplicationId()).getResource(),userEmailID);
			if(toUser != null && !userList.contains(toUser.getZuid())){
				userId = toUser.getUserId();
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form,viewID,recordID,userId,loginUserEmailID,ipAddress);
				if(!userList.contains(toUser.getZuid()) && isRecordPermitted){
					userList.add(toUser.getZuid());
				}else{
					notPermittedUsers = notPermittedUsers.length()>0?notPermittedUsers+","+toUser.getEmailId():toUser.getEmailId();//NO I18N
				}
			}
		}
		if(userList.size()>0){
			try {
				JSONObject eventInfo = new JSONObject();
				eventInfo.put("category", NotificationConstants.Category.NOTIFICATION_DELUGETASK.getFilterValue());
				// The first batch is capped at 500; for example, 1200 users send indexes 0–499,
				// set has_more_target_users to true and leave currentIndex at 500.
				if(userList.size()>500){
					eventInfo.put("has_more_target_users", true);
					currentIndex = 500;
				}else{
					eventInfo.put("has_more_target_users", false);
					currentIndex =  userList.size();
				}
				eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
				// Without LOGIN_USER_ZUID, the zuid is looked up from LOGIN_USER_DISP; if it is
				// still null, triggered_by becomes an empty string.
				if(loginUserZuid == null){
					String loginUserName = requestObject.has("LOGIN_USER_DISP")?requestObject.getString("LOGIN_USER_DISP"):"";
					loginUserZuid =   userDetails.getZuidForUserName(loginUserName) != null ? userDetails.getZuidForUserName(loginUserName):null;
				}
				String loginUserZuidString = loginUserZuid != null ? loginUserZuid.toString() : "";	
				eventInfo.put("triggered_by", loginUserZuidString);
				JSONArray channelList = new JSONArray();
				channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
				channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
				eventInfo.put("channel",channelList);
				JSONObject notificationDetails = new JSONObject();
				notificationDetails.put("title", WorkflowUtil.trimPushNotificationTitle(title));
				notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(message));
				eventInfo.put("notification_details", notificationDetails);
				// The action is always a redirection, so the block below always runs.
				int actionType = NotificationConstants.ActionType.REDIRECTION.getType();
				Boolean hasAction =  Boolean.TRUE;
				eventInfo.put("action_type", actionType);
				eventInfo.put("has_action", hasAction);
				if(hasAction && actionType == NotificationConstants.ActionType.REDIRECTION.getType()){
					JSONObject redirectionDetails = new JSONObject();
					JSONObject targetComponentDetails = new JSONObject();
					targetComponentDetails.put("space_id", AppCreatorUtil.getZohoSpaceId().toString());
					targetComponentDetails.put("app_id", form.getApplicationId().toString());
					targetComponentDetails.put("form_id", formID.toString());
					targetComponentDetails.put("component_type", NotificationConstants.ComponentType.REPORT.getType());
					targetComponentDetails.put("component_id", viewID.toString());
					targetComponentDetails.put("record_id", recordID.toString());
					// The environment key is added only for apps with environments enabled.
					if(EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId())){
						targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
					}
					redirectionDetails.put("target_component", targetComponentDetails);
					eventInfo.put("action_details", redirectionDetails);
				}
				// The event is stored only when at least one user was permitted; otherwise
				// eventInfo keeps its earlier value.
				this.setEventInfo(eventInfo);
				LOGGER.log(Level.SEVERE,"PushnotificationDelugeTask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}",new Object[] {recordID,userList,viewID});
			} catch (Exception e) {
				// Any exception while building the event is reported only through this status and
				// a short log line.
				responseJSON.put("status","failure");
				LOGGER.log(Level.SEVERE,"PUSH N");
			} 
		}
		if(notPermittedUsers.length() >0){
			LOGGER.log(Level.SEVERE,"PushnotificationDelugeTask is not allowed for the users ::{0}:::record ID ::::: {1} ::::: view ID ::: {2}",new Object[]{notPermittedUsers,recordID,viewID});
		}
		// The response is empty on success and when no user qualified; it carries a failure status
		// only if building the event threw.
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
		return this.eventInfo;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
		// Relies on registerEvent having set observer first; any code other than GRANTED is only
		// logged.
		int validationCode = observer.triggerNotification(eventInfo, eventSource);
		if(NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE, "Error while triggering notifications due to error code :::: {0}", validationCode);
		}		
	}

	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// Worked case with 1200 users and currentIndex 500: 1200 <= 1000 is false, so users
		// 500–999 are sent and the index moves to 1000. On the next call 1200 <= 1500 holds, so
		// users 1000–1199 are sent and has_more_target_users becomes false. The index is not
		// advanced after that final batch.
		if(userList.size() <= currentIndex + 500) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, userList.size())));
			eventInfo.put("has_more_target_users", false);
		} else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, currentIndex + 500)));
			currentIndex = currentIndex +  500;
		}		
	}
}
