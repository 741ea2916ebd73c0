/*
 * Builds a mobile push notification event for one form record and hands its recipients out in
 * batches of 500. addNotification walks the form's push-notification subscriptions and keeps each
 * subscriber whose report is shared with them, who may see the record and who is not already in
 * sentUserList; when a proxy is configured for the app, the proxy recipients are used instead of
 * the subscriber. It then assembles the event JSON (title, message and a redirection to the record
 * in the report) and stores it through setEventInfo. userZuidList and currentIndex are instance
 * state shared with refillTargetUsers, which continues the batching after the first slice.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorMobileUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationAPITask implements EventInterface{

	private static final Logger LOGGER = Logger.getLogger(PushNotificationAPITask.class.getName());

	/**
	 * Returns a new instance on every call, so the recipient list, sent-user list and batch cursor
	 * start empty for each event.
	 */
	public static PushNotificationAPITask getInstance() {
		return new PushNotificationAPITask();
	}
	
	private EventObserver observer;
	
	private JSONObject eventInfo;

	/**
	 * Recipient zuids gathered by addNotification; in the proxy case each passing subscription
	 * appends the whole proxy list. Batches are sliced from this list using currentIndex.
	 */
	private List<Long> userZuidList = new ArrayList<>();

	/**
	 * Exclusive end of the last batch handed out: 0 before addNotification, then the size of the
	 * first batch, then advanced by refillTargetUsers.
	 */
	private Integer currentIndex = 0;
	
	/**
	 * Seeds sentUserList with zuids from the array. addNotification skips any subscriber whose
	 * zuid is in that list, so call this first for the exclusions to take effect.
	 */
	public void fillSentUserArray(JSONArray userArray) {
		for (int itr = 0;itr< userArray.length();itr++) {
			sentUserList.add(userArray.getLong(itr));
		}
	}
	
	private List sentUserList = new ArrayList<>();
	
	/**
	 * FORM_ID, APP_OWNER_ZUID, RECORD_ID and PUSH_NOTIFICATION_COUNT are required, and the JSON
	 * getters throw when they are absent; IS_PORTAL defaults to false and the other optional keys
	 * default to empty strings. The response status is "success" unless a subscription's report is
	 * unshared.
	 */
	public JSONObject addNotification(JSONObject requestObject) throws Exception {
		
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status", "success");
		List<String>totalRecordList = new ArrayList<String>();
		Integer pushNotificationcnt = requestObject.getInt("PUSH_NOTIFICATION_COUNT");
		// Keeps each REC_PUSH_NOTIFICATION_i string only once; a count of 0 leaves the list empty.
		for (int i = 0; i < pushNotificationcnt; i++) {
			String recordStr = requestObject.getString("REC_PUSH_NOTIFICATION_" + i);
			if (!totalRecordList.contains(recordStr)) {
				totalRecordList.add(recordStr);
			}
		}
		Boolean isPortal = requestObject.has("IS_PORTAL")? requestObject.getBoolean("IS_PORTAL"): false;
		Long formID = requestObject.getLong("FORM_ID");
		String loginUser =requestObject.has("LOGIN_USER_DISP")? requestObject.getString("LOGIN_USER_DISP"):"";
		Long adminZuid = requestObject.getLong("APP_OWNER_ZUID");
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS")?requestObject.getString("CURRENT_IP_ADDRESS"):"";
		String loginUserEmailID =requestObject.has("LOGIN_USER_EMAIL")? requestObject.getString("LOGIN_USER_EMAIL"):"";

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formID);
		String recordID =requestObject.getString("RECORD_ID");
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		// Overwritten on every subscription, so after the loop it holds the view of the last
		// subscription iterated.
		Long viewId=null;
		List<ZC_PushNotification>zcPushNotifications= form.getZCPushNotifications();
		for (ZC_PushNotification zcPushNotification : zcPushNotifications) {
			Long userId = zcPushNotification.getUserId();
			viewId = zcPushNotification.getViewId();
			MyUsers user = accountUsers.getMyUserEntity(userId);
			// A subscription whose user entity cannot be found is skipped without logging.
			if (user == null) {
				continue;
			}
			List<Long>sharedComps = AppCreatorMobileUtil.getSharedComponents(form.getApplication(),user.getZuid(), isPortal);
			// One subscription whose report is not shared with its user ends the whole method with
			// status "failure", before any event info is set.
			if (!sharedComps.contains(viewId)) {
				LOGGER.log(Level.INFO, "PushNotification Skipped for ViewId : " + viewId);
				responseJSON.put("status", "failure");
				return responseJSON;
			}
			
			// Record-level permission for this report and user, evaluated with the login user's
			// email and IP address.
			boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, viewId, Long.parseLong(recordID), userId, loginUserEmailID, ipAddress);
			if (user == null || !isRecordPermitted || (sentUserList.contains(user.getZuid())))  {
				if (!isRecordPermitted) {
					LOGGER.log(Level.SEVERE,
							"PushnotificationsAPITask record not permitted for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}",
							new Object[] { recordID, user.getZuid().toString(), viewId.toString() });
				}
				continue;
			}
			// With a push-notification proxy enabled for the app, each proxy email is converted to
			// a zuid and added in place of the subscriber; otherwise the subscriber's own zuid is
			// added.
			if (WorkflowUtil.isProxyEnabled(form.getApplicationId(),
					NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
				List<String> userList = WorkflowUtil.getProxyValue(form.getApplicationId(),
						NotificationProxySource.NotificationType.PUSHNOTIFICATION);
				for (String userEmailID : userList) {
					userZuidList.add(accountUsers.getZuidFromEmailid(userEmailID));
				}
			}else {
				userZuidList.add(user.getZuid());
			}
			LOGGER.log(Level.SEVERE,
					"PushnotificationsAPITask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}",
					new Object[] { recordID, user.getZuid().toString(), viewId.toString() });
		}
		
		JSONObject eventInfo = new JSONObject();
		eventInfo.put("category",NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION.getFilterValue()); 	
		// The title and redirection use viewId from the last subscription iterated, whether or not
		// that subscriber was kept.
		ZCView view = form.getApplication().getView(viewId);
		String title = view.getDisplayName();
		// Sizes the first batch. For example, 1200 recipients give indices 0 to 499 and
		// currentIndex 500; 300 recipients give all 300 and currentIndex 300.
		if (userZuidList.size() > 500) {
			eventInfo.put("has_more_target_users", true);
			currentIndex = 500;
		}
		else {
			eventInfo.put("has_more_target_users", false);
			currentIndex =  userZuidList.size();
		}
		
		eventInfo.put("target_users", new JSONArray(userZuidList.subList(0, currentIndex)));
		eventInfo.put("has_more_target_users", false);
		// Resolves the LOGIN_USER_DISP user name to a zuid for the sender field.
		eventInfo.put("triggered_by", accountUsers.getZuidForUserName(loginUser).toString()); 
		JSONArray channelList = new JSONArray();
		channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
		eventInfo.put("channel", channelList);
		JSONObject notificationDetails = new JSONObject();
		notificationDetails.put("title", WorkflowUtil.trimPushNotificationTitle(title));
		// The message is the record values joined by getMessage, trimmed by WorkflowUtil.
		notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(getMessage(view, recordID)));
		eventInfo.put("notification_details", notificationDetails);
		int actionType = NotificationConstants.Actions.REDIRECTION.getType();
		Boolean hasAction = true;
		eventInfo.put("action_type", actionType);
		eventInfo.put("has_action", hasAction);
		// Redirection targets the report component on this record. The environment value is added
		// only when environments are enabled for the app.
		if (hasAction && (actionType == NotificationConstants.Actions.REDIRECTION.getType())) {
			JSONObject redirectionDetails = new JSONObject();
			JSONObject targetComponentDetails = new JSONObject();
			targetComponentDetails.put("space_id", SpaceUtil.getSpaceIdForAdminZuid(adminZuid).toString());
			targetComponentDetails.put("app_id",form.getApplicationId().toString());
			targetComponentDetails.put("form_id",formID.toString());
			targetComponentDetails.put("component_type",NotificationConstants.ComponentType.REPORT.getType());
			targetComponentDetails.put("component_id",viewId.toString());
			targetComponentDetails.put("record_id",recordID);
			if(EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId().longValue())) {
				targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
			}
			redirectionDetails.put("target_component",targetComponentDetails);
			eventInfo.put("action_details", redirectionDetails);
		}
		setEventInfo(eventInfo);
		return responseJSON;
	}
	
	
	/**
	 * Joins the record's values for the view's first-ordered columns with ", ". It skips custom
	 * actions, columns whose view order is above 1, the listed component types, subform fields,
	 * and null or empty values. For example, two qualifying values "A" and "B" give "A, B". No
	 * qualifying values give an empty string.
	 */
	private String getMessage(ZCView view, String recordID) throws Exception  {
		
		String message = "";
		Iterator<ZCViewField> filedIt = view.getViewFields().iterator();
		int count = 0;
		List<Integer> ignoreFields = new ArrayList<Integer>();
		ignoreFields.add(18);
		ignoreFields.add(20);
		ignoreFields.add(36);
		ignoreFields.add(24);
		ignoreFields.add(21);
		while (filedIt.hasNext()) {
			ZCViewField viewfield = filedIt.next();
			String componentName = viewfield.getFormComponentLabelName();
			// The record is loaded through FormBaseRecords on every pass of the loop. Its value
			// map is keyed by the form component label name.
			FormBaseRecords formBaseRecords = new FormBaseRecords(view.getBaseForm(),
					Arrays.asList(new String[] { recordID }));
			Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
			Map<String, Object> valueMap = recordObject.get(recordID);
			Object recVal = valueMap.get(componentName);
			if (viewfield.isCustomAction() || (viewfield.getViewOrder()>1) || ignoreFields.contains(viewfield.getFormCompType()) 
					|| viewfield.getFormField().isSubForm() || recVal == null || "".equals(recVal)) {
				continue;
			}
			int compType = viewfield.getFormCompType();
			// For component type 25 with external service 1, the stored value is a JSON object and
			// its displayValue is used. If displayValue is missing, the field is left out.
			if (compType == 25) {
				ZCFormField frmField = viewfield.getFormField();
				int serviceType = frmField.getFormExternalFieldEntity().getExternalService().intValue();
				if (serviceType == 1) {
					JSONObject crmValue = (JSONObject)valueMap.get(componentName);
					if (crmValue != null && crmValue.has("displayValue")) {
						recVal = crmValue.get("displayValue");
					}
					else {
						continue;
					}
				}
			}
			// count tells whether a value has been appended yet, so only later values get the ", "
			// separator.
			message = count == 0?message +recVal : message +", " +recVal;
			count++;
			
		}
		return message;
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

	/**
	 * Requires registerEvent to have stored the observer. A validation code other than GRANTED is
	 * only logged.
	 */
	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
		int validationCode = observer.triggerNotification(eventInfo, eventSource);
		if(NotificationConstants.ValidationCode.GRANTED.getCode()!=validationCode) {
			LOGGER.log(Level.SEVERE,"Error while triggering notifications due to error code :::: {0}",validationCode);
		}
	}

	/**
	 * Hands out the next slice of up to 500. With 1200 recipients and currentIndex 500, the first
	 * call sends 500 to 999 and moves the cursor to 1000. The next call sends 1000 to 1199, sets
	 * has_more_target_users to false and leaves the cursor as is.
	 */
	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		if (userZuidList.size() <= (currentIndex + 500)) {
			eventInfo.put("target_users", new JSONArray(userZuidList.subList(currentIndex, userZuidList.size())));
			eventInfo.put("has_more_target_users", false);
		} else {
			eventInfo.put("target_users", new JSONArray(userZuidList.subList(currentIndex, currentIndex + 500)));
			currentIndex = currentIndex + 500;
		}

	}

}
