/*
 * Builds the approval notification for one record at one approval step, aimed at the web and
 * mobile in-app channels, and hands out recipients in batches of 500. addNotification resolves
 * recipients from the step's resources into a de-duplicated zuid list; these resources are direct
 * users, members of roles, or users named in a record field. When a push-notification proxy is
 * enabled for the app, the proxy's list is taken instead. It then builds event JSON with a
 * templated message and a redirection to the approval on the record, and stores it with
 * setEventInfo. userList and currentIndex are shared with refillTargetUsers, which continues
 * batching after the first slice.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationApprovalTask implements EventInterface{

	private static final Logger LOGGER = Logger.getLogger(PushNotificationApprovalTask.class.getName());


	/**
	 * Returns a new instance on every call, so userList and currentIndex start empty for each
	 * event.
	 */
	public static PushNotificationApprovalTask getInstance() {
		return new PushNotificationApprovalTask();
	}
	
	private EventObserver observer;
	
	private JSONObject eventInfo;
	
	/**
	 * Recipient zuids. The resource branches add a zuid only if it is non-null, non-zero and not
	 * already present.
	 */
	private List<Long> userList= new ArrayList<>();
	
	/**
	 * Exclusive end of the last batch handed out: 0 before addNotification, then the first batch
	 * size.
	 */
	private Integer currentIndex = 0;
	
	/**
	 * APPROVAL_ID, STEP_ID, LOGIN_USER_EMAIL, APP_OWNER_ZUID and RECORD_ID are required, and the
	 * JSON getters throw when they are absent. The returned response is an empty JSON object; the
	 * built event is only available through getEventInfo.
	 */
	public JSONObject addNotification(JSONObject requestObject) throws Exception {
		
		JSONObject responseJSON = new JSONObject();
		Long approvalID = requestObject.getLong("APPROVAL_ID");
		Long stepID = requestObject.getLong("STEP_ID");
		String loginUserEmailID = requestObject.getString("LOGIN_USER_EMAIL");
		Long adminUserId = requestObject.getLong("APP_OWNER_ZUID");
		Long recordID = requestObject.getLong("RECORD_ID");

		ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalID);
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		if (!WorkflowUtil.isProxyEnabled(approval.getForm().getApplicationId(),
				NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			Iterator<Unique_Resources> unique_resourcesIterator = approval.getApprovalStep(stepID)
					.getUniqueResourcesEntities();
			ZCApplication zcApplication = approval.getForm().getApplication();
			ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance()
					.getResource(zcApplication.getApplicationId());
			while (unique_resourcesIterator.hasNext()) {
				Unique_Resources resources = unique_resourcesIterator.next();
				// Each resource names exactly one kind of target, checked in order: user, then
				// role, then form field.
				if (resources.getUserId() != null) {
					Long userZuid = accountUsers.getMyUserEntity(resources.getUserId()).getZuid();
					if (userZuid != null && userZuid != 0L && !userList.contains(userZuid)) {
						userList.add(userZuid);
					}
				} else if (resources.getRoleId() != null) {
					// Role resources expand to every user id in the role, each mapped to its zuid.
					Set<Long> userIds = zcAppResource.getRoleUsers(resources.getRoleId());
					Iterator userItr = userIds.iterator();
					while (userItr.hasNext()) {
						Long userZuid = accountUsers.getMyUserEntity((Long) userItr.next()).getZuid();
						if (userZuid != null && userZuid != 0L && !userList.contains(userZuid)) {
							userList.add(userZuid);
						}
					}

				} else if (resources.getFormComponentId() != null) {
					// Field resources read the record's value for that field by its label name.
					FormBaseRecords formBaseRecords = new FormBaseRecords(approval.getForm(),
							Arrays.asList(new String[] { recordID.toString() }));
					Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
					Map<String, Object> valueMap = recordObject.get(recordID.toString());
					ZCFormField formField = approval.getForm().getFormField(resources.getFormComponentId());
					String fieldValue = (String) valueMap.get(formField.getLabelName());
					if (formField.isMultiSelectField()) {
						// A multi-select value is split on commas and each part is parsed as a
						// user id; for example "12,34" gives ids 12 and 34. A non-numeric part
						// makes Long.parseLong throw.
						List<String> MultiUserList = Arrays.asList(fieldValue.split(","));
						for (String userID : MultiUserList) {
							Long userZuid = accountUsers.getMyUserEntity(Long.parseLong(userID)).getZuid();
							if (userZuid != null && userZuid != 0L && !userList.contains(userZuid)) {
								userList.add(userZuid);
							}
						}
					} else {
						Long userID = null;
						// A single value that is a valid email is looked up as an account user,
						// falling back to a portal user; any other value is treated as a user
						// name.
						if (IAMUtil.isValidEmailId(fieldValue)) {
							userID = accountUsers.getUserIdFromEmailid(fieldValue);
							if (userID == null) {
								userID = CommonUtil.getPortalUserObj(MetaManagerBeanImpl.getInstance().getAccount(),
										zcAppResource, fieldValue).getUserId();
							}
						} else {
							userID = accountUsers.getUserIdFromUserName(fieldValue);
						}
						if (userID != null) {
							Long userZuid = accountUsers.getMyUserEntity(userID).getZuid();
							if (userZuid != null && userZuid != 0L && !userList.contains(userZuid)) {
								userList.add(userZuid);
							}
						} else {
							// An unresolved field value adds no recipient and is only logged.
							LOGGER.log(Level.SEVERE,
									"PUSH NOTIFICATION ISSUE :::: user ID is null for user :: {0}", new Object[] {
											fieldValue });
						}
					}
				}
			}
		}
		else {
			// Proxy recipients are appended as returned, without the duplicate or zero checks used
			// above.
			List<String> sendToList = WorkflowUtil.getProxyValue(approval.getForm().getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
			for (String sendTo : sendToList) {
				userList.add(accountUsers.getZuidFromEmailid(sendTo));
			}
		}
		
		JSONObject eventInfo = new JSONObject();
		eventInfo.put("category",NotificationConstants.Category.APPROVAL.getFilterValue()); 	
		// First batch: more than 500 recipients take indices 0 to 499 and set currentIndex to 500;
		// otherwise all of them are taken and has_more_target_users is false.
		if (userList.size() > 500) {
			eventInfo.put("has_more_target_users", true);
			currentIndex = 500;
		}
		else {
			eventInfo.put("has_more_target_users", false);
			currentIndex =  userList.size();
		}
		eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
		// The sender is the login email's zuid, falling back to LOGIN_USER_ZUID and then to an
		// empty string.
		String loginUserZuid = accountUsers.getZuidFromEmailid(loginUserEmailID) != null ? accountUsers.getZuidFromEmailid(loginUserEmailID).toString() : null;
		if (loginUserZuid == null) {
			loginUserZuid = requestObject.has("LOGIN_USER_ZUID") ? requestObject.getString("LOGIN_USER_ZUID") : "";
		}
		eventInfo.put("triggered_by", loginUserZuid); 
		JSONArray channelList = new JSONArray();
		channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
		channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
		eventInfo.put("channel", channelList);
		JSONObject notificationDetails = new JSONObject();
		// Fills the category's message template, replacing ${formId} with the form display name
		// and ${appId} with the application name.
		String message = NotificationConstants.Category.APPROVAL.getMessage();
		message = message.replace("${formId}", approval.getForm().getDisplayName());
		message = message.replace("${appId}", approval.getForm().getApplication().getApplicationName());
		notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(message));
		eventInfo.put("notification_details", notificationDetails);
		int actionType = NotificationConstants.Actions.REDIRECTION.getType();
		Boolean hasAction = true;
		eventInfo.put("action_type", actionType);
		eventInfo.put("has_action", hasAction);
		// Redirects to the form component on this record, with the approval id as
		// sub_component_id. The environment value is added only when environments are enabled for
		// the app.
		if (hasAction && actionType == NotificationConstants.Actions.REDIRECTION.getType()) {
			JSONObject redirectionDetails = new JSONObject();
			JSONObject targetComponentDetails = new JSONObject();
			targetComponentDetails.put("space_id", SpaceUtil.getSpaceIdForAdminZuid(adminUserId).toString());
			targetComponentDetails.put("app_id", approval.getForm().getApplicationId().toString());
			targetComponentDetails.put("component_type", NotificationConstants.ComponentType.FORM.getType());
			targetComponentDetails.put("component_id", approval.getForm().getFormId().toString());
			targetComponentDetails.put("sub_component_id", approvalID.toString());
			targetComponentDetails.put("record_id", recordID.toString());
			if(EnvironmentUtil.isEnvironmentEnabledForApp(approval.getForm().getApplicationId().longValue())) {
				targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(approval.getForm().getApplication()).getValue());
			}
			
			redirectionDetails.put("target_component", targetComponentDetails);
			eventInfo.put("action_details", redirectionDetails);
		}
		setEventInfo(eventInfo);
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
		// Requires the observer from registerEvent. A validation code other than GRANTED is only
		// logged.
		int validationCode = observer.triggerNotification(eventInfo, eventSource);
		if(NotificationConstants.ValidationCode.GRANTED.getCode()!=validationCode) {
			LOGGER.log(Level.SEVERE,"Error while triggering notifications due to error code :::: {0}",validationCode);
		}
	 }

	/**
	 * Continues from currentIndex in steps of 500. With 1000 recipients and currentIndex 500, 1000
	 * <= 1000, so indices 500 to 999 are sent and has_more_target_users becomes false.
	 */
	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		if (userList.size() <= (currentIndex + 500)) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, userList.size())));
			eventInfo.put("has_more_target_users", false);
		} else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, currentIndex + 500)));
			currentIndex = currentIndex + 500;
		}

	}

}
