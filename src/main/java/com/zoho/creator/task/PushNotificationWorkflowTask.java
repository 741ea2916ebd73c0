/*
 * Turns a workflow request that lists form tasks and their record IDs into push notification
 * events, at most one per record. addNotification parses the request into a map from task ID to
 * record IDs and loads each task's stored action config through getJSONActionTask. For each record
 * it then resolves recipient names or email addresses to zuids, keeps the users that the
 * record-permission check allows, and builds an event JSON. The held event, userList and
 * currentIndex are instance state shared with the EventInterface methods. Each event waits in
 * eventInfo until the next record starts, and refillTargetUsers pages the remaining users out of
 * userList in batches of 500.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-request state between addNotification and the EventInterface callbacks, so one
 * instance serves one request.
 */
public class PushNotificationWorkflowTask implements EventInterface{
	
	private static final Logger LOGGER = Logger.getLogger(PushNotificationWorkflowTask.class.getName());


	/**
	 * Set by registerEvent; notifyObserver dereferences it, so registerEvent must run before any
	 * notifyObserver call.
	 */
	private EventObserver observer;
	
	private 	JSONObject eventInfo;
	
	/**
	 * Zuids collected for the record being processed. It is cleared at the start of each record,
	 * and only its first 500 go into the built event.
	 */
	private List <Long> userList =new ArrayList<Long>();
	
	/**
	 * Count of users from userList already placed in an event. For example, 1,200 users leave it
	 * at 500 after the event is built, and 300 users leave it at 300.
	 */
	private Integer currentIndex = 0;

	
	
	/**
	 * Returns a fresh object on each call, so callers never share userList or the held event.
	 */
	public static PushNotificationWorkflowTask getInstance(){
		return new PushNotificationWorkflowTask();
	}
	
	/**
	 * Resolves the permitted target users for each workflow task record and prepares the push notification event.
	 * @param requestObject task and record details of the workflow
	 * @return status of the execution
	 * @throws Exception 
	 */
	
	
	public JSONObject addNotification(JSONObject requestObject) throws Exception{
	
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status", "success");

	
		// Distinct record ID strings across all tasks, kept in first-seen order.
		List <String> totalRecordList = new ArrayList<String>();

		// Looked up later with the TASK_ID of each action config, which getJSONActionTask sets
		// from ACTION_ID, so its keys must match those action IDs.
		Map<Long, List<Long>> taskVsRecord = new HashMap<Long, List<Long>>();

		Long formTaskId;

	
		List<Long> formTaskIdList = new ArrayList<Long>();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
	
		Long zohoSpaceID = (Long) requestObject.getLong("APP_OWNER_ZUID");

		String loginUserEmailID = requestObject.getString("LOGIN_USER_EMAIL");

		String adminUserEmailID = requestObject.getString("ADMIN_USER_EMAIL");
		
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS") ? requestObject.getString("CURRENT_IP_ADDRESS"):"";
	
		// Request layout: FORM_TASK_0 up to FORM_TASK_(count-1) are JSON strings, and the records
		// of each task sit under REC_<taskId>_<j>. For example, FORM_TASK_ID "42" with
		// RECORD_COUNT 2 reads REC_42_0 and REC_42_1.
		Integer formTaskCnt = requestObject.getInt("FORM_TASK_COUNT");
	
		for (int i = 0; i < formTaskCnt; i++) {
	
			 String formTaskDetails = requestObject.getString("FORM_TASK_" + i);

			JSONObject formTaskObj = new JSONObject(formTaskDetails);

			 // The cast to int unboxes an Integer, so a RECORD_COUNT stored as any other type
			 // throws a ClassCastException.
			 int recordCount = (int) formTaskObj.get("RECORD_COUNT");

			 // FORM_TASK_ID must be a JSON string here; a numeric value fails the String cast.
			 formTaskId = Long.parseLong((String)formTaskObj.get("FORM_TASK_ID"));

			formTaskIdList.add(formTaskId);
	
		    List <Long> formTaskRecList = new ArrayList<Long>();
	
			for (int j=0;j<recordCount;j++) {

				String recordKey = "REC_" + formTaskId +"_"+ j;
				
				String recordStr = requestObject.getString(recordKey);
				
				formTaskRecList.add(Long.parseLong(recordStr));
				
				if (!totalRecordList.contains(recordStr)) {
					
					totalRecordList.add(recordStr);
				}
			}
			
			taskVsRecord.put(formTaskId, formTaskRecList);
		}
		
		//fetching the sendTo value & task message
		Long formID = requestObject.getLong("FORM_ID");

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		ZCForm form = (ZCForm) mmb.getForm(formID);

		// Yields one config per action row found, so task IDs with no row produce no
		// notifications.
		List<JSONObject> taskJsonList = getJSONActionTask(formTaskIdList,form);	
		
		
		for (JSONObject actionConfig: taskJsonList) {
			Long taskID = actionConfig.getLong("TASK_ID");

	
			java.util.List<String> sendToList;

			// When the app has a push notification proxy, its value replaces the task's own sendTo
			// for every task.
			if(WorkflowUtil.isProxyEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)){
				sendToList = WorkflowUtil.getProxyValue(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
			} else {
				// The sendTo value is split on commas without trimming, so surrounding spaces stay
				// in each entry.
				sendToList = Arrays.asList(String.valueOf(actionConfig.get("sendTo")).split(","));
			}

			String message = String.valueOf(actionConfig.get("pushMessage"));

			String view = String.valueOf(actionConfig.get("view"));

			String title = String.valueOf(actionConfig.get("title"));

			ZCView zcView = form.getApplication().getView(view);
			
			// Each taskID here must be a key of taskVsRecord.
			Iterator<Long> recordItr = taskVsRecord.get(taskID).iterator();
		
			while (recordItr.hasNext()) {

				Long recordID = recordItr.next();
				// The previous record's event is sent while its users are still in userList. The
				// last record's event is left for the caller to send.
				if (getEventInfo() != null) {
					registerEvent(NotificationCenter.getInstance());
					notifyObserver(getEventInfo(), this);
					setEventInfo(null);
				}
				userList.clear();
				currentIndex = 0;

				// Loads the record through the view's base form. The login and admin ids are then
				// added to its values so templates can refer to them.
				FormBaseRecords formBaseRecords = new FormBaseRecords(zcView.getBaseForm(), Arrays.asList(recordID.toString()));

				Map<String,Map<String,Object>> recordObject = formBaseRecords.getAllRecordsMap();

				Map<String,Object> valueMap = recordObject.get(recordID.toString());

				valueMap.put("zoho.loginuserid", loginUserEmailID);
				valueMap.put("zoho.adminuserid", adminUserEmailID);

				// Templates are resolved per record, so recipients, message and title can differ
				// from one record to the next.
				java.util.List<String> recordSendToList = CommonUtil.getTemplateListValue(valueMap, new ArrayList<String>(sendToList));
				String recordMessage = CommonUtil.getTemplateStringValue(valueMap, message);
				String recordTitle = CommonUtil.getTemplateStringValue(valueMap, title);

				String notPermittedUsers = "";

				for (String sendTo : recordSendToList) {
					Long userZuid;
					// Email addresses and user names use different zuid lookups. A failed lookup
					// is logged and rethrown, which ends the whole call.
					if (IAMUtil.isValidEmailId(sendTo)) {
						try {
							userZuid = accountUsers.getZuidFromEmailid(sendTo);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Error while fetching zuid for email id:{0}", new Object []{sendTo});
							throw e;
						}
					} else {
						try {
							userZuid = accountUsers.getZuidForUserName(sendTo);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Error while fetching zuid for user name: {0}", new Object []{sendTo});
							throw e;
						}
					}
					// A zero or missing zuid, or one already collected for this record, is listed
					// in notPermittedUsers and not checked again.
					if (userZuid == null || userZuid == 0 || userList.contains(userZuid)) {
						notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + sendTo: sendTo;
					} else {
						Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, zcView.getViewId(), recordID, accountUsers.getUserIdFromZuid(userZuid), loginUserEmailID, ipAddress);
						if (isRecordPermitted) {
							userList.add(userZuid);
						} else {
							notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + sendTo: sendTo;
						}
					}
					// For an email address, the portal user with that address is also checked and
					// added when permitted. A single entry can therefore be appended to
					// notPermittedUsers twice.
					if (IAMUtil.isValidEmailId(sendTo)) {
						MyUsers toUser = CommonUtil.getPortalUserObj(mmb.getAccount(), mmb.getApplication(form.getApplicationId()).getResource(), sendTo);
						if (toUser != null && !userList.contains(toUser.getZuid())) {
							Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, zcView.getViewId(), recordID, toUser.getUserId(), loginUserEmailID, ipAddress); 
							if (isRecordPermitted) {
								userList.add(toUser.getZuid());
							} else {
								notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + sendTo: sendTo;
							}
						}
					} else if (!userList.contains(userZuid) && !notPermittedUsers.contains(sendTo)) {
						notPermittedUsers = notPermittedUsers.length() > 0 ? notPermittedUsers + "," + sendTo: sendTo;
					}
				}
				if (userList.size() > 0) {
					try {
						JSONObject eventInfo = new JSONObject();
						eventInfo.put("category", NotificationConstants.Category.NOTIFICATION_WORKFLOW.getFilterValue());
						// Caps the first batch at 500. With 1,200 users the event carries users 0
						// to 499 with has_more_target_users true; with 300 users it carries all of
						// them and false.
						if (userList.size() > 500) {
							eventInfo.put("has_more_target_users", Boolean.valueOf(true));
							currentIndex = 500;
						} else {
							eventInfo.put("has_more_target_users", Boolean.valueOf(false));
							currentIndex = userList.size();
						}
						eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
						// triggered_by is the zuid of the login email. If that is missing, it
						// falls back to the zuid of LOGIN_USER_DISP, and it stays null if neither
						// resolves.
						String loginUserZuid = accountUsers.getZuidFromEmailid(loginUserEmailID) != null ? accountUsers.getZuidFromEmailid(loginUserEmailID).toString() : null;
						if (loginUserZuid == null) {
							String loginUserName = requestObject.has("LOGIN_USER_DISP") ? requestObject.getString("LOGIN_USER_DISP"):"";
							loginUserZuid = accountUsers.getZuidForUserName(loginUserName) != null ? accountUsers.getZuidForUserName(loginUserName).toString() : null;
						}
						eventInfo.put("triggered_by", loginUserZuid);
						JSONArray channelList = new JSONArray();
						channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
						channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
						eventInfo.put("channel", channelList);
						JSONObject notificationDetails = new JSONObject();
						notificationDetails.put("title", WorkflowUtil.trimPushNotificationTitle(recordTitle));
						notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(recordMessage));
						eventInfo.put("notification_details", notificationDetails);
						int actionType = NotificationConstants.ActionType.REDIRECTION.getType();
						Boolean hasAction = Boolean.valueOf(true);
						eventInfo.put("action_type", actionType);
						eventInfo.put("has_action", hasAction);
						// hasAction is true and actionType is REDIRECTION, so this block always
						// runs.
						if (hasAction && actionType == NotificationConstants.ActionType.REDIRECTION.getType()) {
							JSONObject redirectionDetails = new JSONObject();
							JSONObject targetComponentDetails = new JSONObject();
							// The redirection points at the view as a report component and at the
							// record. The environment is added only when environments are enabled
							// for the app.
							targetComponentDetails.put("space_id", AppCreatorUtil.getZohoSpaceId().toString());
							targetComponentDetails.put("app_id", form.getApplicationId().toString());
							targetComponentDetails.put("form_id", formID.toString());
							targetComponentDetails.put("component_type", NotificationConstants.ComponentType.REPORT.getType());
							targetComponentDetails.put("component_id", zcView.getViewId().toString());
							targetComponentDetails.put("record_id", recordID.toString());
							if (EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId().longValue())) {
								targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
							}
							redirectionDetails.put("target_component", targetComponentDetails);
							eventInfo.put("action_details", redirectionDetails);
						}
						// setEventInfo only stores the event. It is sent when the next record
						// starts, or by the caller for the last record.
						setEventInfo(eventInfo);
						LOGGER.log(Level.SEVERE, "PushnotificationsWorkflowTask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}", new Object []{recordID, userList.toString(), zcView.getViewId()});
					} catch (Exception e) {
						// Only this record is marked failed and the loop goes on. No event is held
						// for this record because the previous one was already sent and cleared.
						responseJSON.put("status", "failure");
						LOGGER.log(Level.SEVERE, "Error in Execution PushnotificationsWorkflowTask");
					}
				}
				if (notPermittedUsers.length() > 0) {
					LOGGER.log(Level.SEVERE, "PushnotificationsWorkflowTask is not allowed for the users ::{0}:::record ID ::::: {1} ::::: view ID ::: {2}", new Object []{notPermittedUsers, recordID, zcView.getViewId()});
				}
			}
		}
		
		// The status is "success" unless some event failed to build. The last record's event is
		// still held in eventInfo for the caller.
		return responseJSON;
	}
	
	
	
	/**
	 * Reads ACTION_ID, CONFIG and TYPE from App_Workflow_Actions, filtered by ACTION_ID against
	 * the given task IDs. Each CONFIG is parsed, passed through revertTaskConfig with its TYPE,
	 * and tagged with TASK_ID. The list follows the order of the returned rows.
	 */
	private List <JSONObject> getJSONActionTask(List<Long> taskList,ZCForm form) throws Exception {
	
		List <JSONObject> taskJsonList = new ArrayList<JSONObject>();
	
		Column ACTION_ID = new Column("App_Workflow_Actions", "ACTION_ID");
	
		Column CONFIG = new Column("App_Workflow_Actions", "CONFIG");
	
		Column TYPE = new Column("App_Workflow_Actions", "TYPE");

		
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
	
		query.addSelectColumn(ACTION_ID);
	
		query.addSelectColumn(CONFIG);
	
		query.addSelectColumn(TYPE);
	
		Long[] wfActionArr = new Long[taskList.size()];
	
		wfActionArr = taskList.toArray(wfActionArr);
	
		Criteria actionCri = new Criteria(ACTION_ID, wfActionArr, 8);
	
		query.setCriteria(actionCri);
	
		DataObject taskObject = AppCreatorUtil.getPersistence().get(query);
	
		Iterator<Row> actionRowItr = taskObject.getRows("App_Workflow_Actions");
	
		while (actionRowItr.hasNext()) {
	
			Row actionRow = actionRowItr.next();

			// TYPE must come back as an Integer for this unboxing cast.
			int type = (int) actionRow.get("TYPE");

			Long actionid = (Long) actionRow.get("ACTION_ID");

			String configStr = (String) actionRow.get("CONFIG");

			JSONObject actionConfig = new JSONObject(configStr);

			actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig,type);

			actionConfig.put("TASK_ID", (Object) actionid);

			taskJsonList.add(actionConfig);
		}
		
		return taskJsonList;
	}
	



	/**
	 * addNotification passes the NotificationCenter instance here before each send.
	 */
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
		// A code other than GRANTED is only logged; nothing is thrown and the caller is not told.
		int validationCode = this.observer.triggerNotification(eventInfo,eventSource);
		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE, "Error while triggering notifications due to error code :::: {0}", Integer.valueOf(validationCode));
		}
		
	}




	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// Serves the next batch of 500 from currentIndex. With 1,200 users and currentIndex 500,
		// it sends users 500 to 999 and moves the index to 1000. The next call sends users 1000 to
		// 1199 and sets has_more_target_users to false.
		if (userList.size() <= currentIndex + 500) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex,userList.size())));
			eventInfo.put("has_more_target_users", Boolean.valueOf(false));
		}
		else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex,currentIndex + 500)));
			currentIndex = currentIndex + 500;
		}
	}
	
	
	
	
}
