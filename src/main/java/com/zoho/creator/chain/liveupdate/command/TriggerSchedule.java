/*
 * Runs as a Commons Chain filter after a form record action and hands follow-up work to background
 * execution. Webhook and workflow-action integrations are packed as numbered inputs into one
 * system schedule that runs five seconds later. Push notifications go straight to a message queue
 * when possible. They fall back to a second schedule when the install is on-premise, the persist
 * is bulk, or sending throws. Integration field-sync entries are then passed to PopulationUtil,
 * and the delete-statement tracker's CRUD stats are logged.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PushNotificationTaskUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Webhook_Event;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.queue.protobuf.PushNotificationProto;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state besides the static logger; every value comes from the LiveUpdateContext
 * passed to execute.
 */
public class TriggerSchedule implements Filter {
	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());
	
	/**
	 * Any exception in the main body is logged and swallowed, so a scheduling or queue failure
	 * never stops the chain; the tracker stats still print afterwards.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		try {
			logger.log(Level.SEVERE, "EXECUTING TRIGGER SCHEDULE");
			LiveUpdateContext mainContext = (LiveUpdateContext)context;
			FormRecordContext.Action action = mainContext.getRecordAction();
			// Falls back to an empty string when the mail id is null or the login ZUID equals
			// "-100", and both schedules receive this value as LOGIN_USER_EMAIL.
			String loginMailId = mainContext.getLoginUserMailId() != null && !"-100".equals(mainContext.getLoginUserZuid()) ? mainContext.getLoginUserMailId() : "";
			// Both schedules use this one timestamp, for example a call at 1000000 ms gives a run
			// time of 1005000 ms.
			Long execTime = System.currentTimeMillis()+5000l;

			SystemScheduler integSystemSchedule = SystemScheduler.getInstance();
			// Webhook inputs are added before workflow-action inputs, and the shared inputs come
			// after both, all on the scheduler returned here before create is called.
			int webHookCnt = addWebhookIntegrations(integSystemSchedule, mainContext);
			Map<Long, List<Long>> integrationRecordMap = mainContext.getIntegrationRecords();
			int wfActionCnt = addWorkflowActionIntegration(integrationRecordMap,integSystemSchedule,mainContext);
			// The helpers add inputs only when they also raise their count, so with both counts at
			// zero nothing is pending and no task is created.
			if(wfActionCnt > 0 || webHookCnt > 0) {
				integSystemSchedule.addScheduleInput("APP_ID", "LONG",String.valueOf(mainContext.getApplicationId()));
				integSystemSchedule.addScheduleInput("FORM_ID", "LONG",String.valueOf(mainContext.getFormId()));
				integSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING",mainContext.getSharedBy());
				integSystemSchedule.addScheduleInput("LOGIN_USER_ZUID", "STRING",mainContext.getLoginUserZuid());
				integSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING",mainContext.getAdminUserMailId());
				integSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING",loginMailId);
				integSystemSchedule.addScheduleInput("ACTION", "INT",String.valueOf(action.getIntValue()));
				// WF_ACTION_COUNT and WEBHOOK_COUNT give how many WF_ACTION_n and WEBHOOK_TASK_n
				// entries exist, numbered from 0 to count minus 1.
				integSystemSchedule.addScheduleInput("WF_ACTION_COUNT", "INT",String.valueOf(wfActionCnt));
				integSystemSchedule.addScheduleInput("WEBHOOK_COUNT", "INT",String.valueOf(webHookCnt));
				integSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING",mainContext.getSharedByDisp());
				integSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING",mainContext.getLoginUserName());
				integSystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING",mainContext.getIpAddress());
				integSystemSchedule.create("TriggerIntegrationTask", "com.zoho.creator.task.TriggerSchedulerTask", execTime);
			}
			
			// Push notifications go through the queue; the scheduler is the fallback
			boolean isScheduleExecutionNeeded = Boolean.FALSE;
			// Records whether form-level push notifications were handled through the queue, so the
			// fallback does not schedule them a second time.
			boolean isFormPushSent = false;
			try {
				// On-premise installs and bulk persists skip the queue entirely and go straight to
				// the scheduler path below.
				if(ZohoCreatorUtil.IS_ONPREMISE || mainContext.getConfiguration().isBulkRecordPersist()) {
					isScheduleExecutionNeeded = Boolean.TRUE;
				}
				else {
					boolean isNotificationEnabled = WorkflowUtil.isNotificationEnabled(mainContext.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
					if(isNotificationEnabled) {
						if(!mainContext.getForm().getZCPushNotifications().isEmpty()) {
							pushNotificationForAPITask(mainContext);
						}
						// Set before the workflow send, so if pushNotificaitonWorkflowTask throws,
						// the fallback schedules only workflow push tasks and not the form
						// notifications already sent. It is also set when the form has no push
						// notifications, which leaves addPushNotification unused on the fallback
						// path.
						isFormPushSent = true;
						pushNotificaitonWorkflowTask(mainContext);
					}
					else if(!isNotificationEnabled) {
						logger.log(Level.SEVERE,"Notifications Disabled for the application :: {0}",new Object[]{mainContext.getApplicationId()});
					}
				}
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Notifications Kafka failed", e);
				isScheduleExecutionNeeded = Boolean.TRUE;
			}
			
			if(isScheduleExecutionNeeded) {
				SystemScheduler pushNotifySystemSchedule = SystemScheduler.getInstance();
				// Deletes never schedule form-level push notifications, and neither do forms
				// already handled by the queue; in both cases the count is 0.
				int pushNotificationCount = !mainContext.isDelete() && !isFormPushSent ? addPushNotification(pushNotifySystemSchedule, mainContext) : 0;
				int pushNotifyTaskCnt = addPushNotifyTask(integrationRecordMap,pushNotifySystemSchedule,mainContext);
				// Checked again here because the on-premise and bulk path reaches this block
				// without ever checking whether notifications are enabled.
				boolean isNotificationEnabled = WorkflowUtil.isNotificationEnabled(mainContext.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
				if((pushNotificationCount > 0||pushNotifyTaskCnt > 0) && isNotificationEnabled) {
					// The portal flag is true when either the base context marks a portal request
					// or the login user is a portal user.
					boolean isPortal = mainContext.getBaseContext().getIsPortal() || ClientPortalUtil.isPortalUser(mainContext.getBaseContext().getLoginUserId());		
					pushNotifySystemSchedule.addScheduleInput("FORM_ID", "LONG",String.valueOf(mainContext.getFormId()));
					pushNotifySystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING",mainContext.getSharedBy());
					pushNotifySystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING",mainContext.getAdminUserMailId());
					pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING",loginMailId);
					pushNotifySystemSchedule.addScheduleInput("ACTION", "INT",String.valueOf(action.getIntValue()));
					pushNotifySystemSchedule.addScheduleInput("FORM_TASK_COUNT", "INT",String.valueOf(pushNotifyTaskCnt));
					pushNotifySystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING",mainContext.getSharedByDisp());
					pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING",mainContext.getLoginUserName());
					pushNotifySystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING",mainContext.getIpAddress());
					pushNotifySystemSchedule.addScheduleInput("PUSH_NOTIFICATION_COUNT", "INT",String.valueOf(pushNotificationCount));
					pushNotifySystemSchedule.addScheduleInput("IS_PORTAL", "BOOLEAN",String.valueOf(isPortal));
					pushNotifySystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
				}
				else if(!isNotificationEnabled) {
					logger.log(Level.SEVERE,"Notifications Disabled for the application :: {0}",new Object[]{mainContext.getApplicationId()});
				}
				else {
					logger.log(Level.SEVERE, "Notifications count is 0");
				}
			}
			// Each entry maps a form component id to the record ids to sync. A failing lookup or
			// populate call ends the loop through the outer catch, so later entries are skipped.
			Map<Long,List<String>> integRecordSyncMap = mainContext.getIntegrationFieldSync();
			Iterator<Long> integFieldItr = integRecordSyncMap.keySet().iterator();
			while (integFieldItr.hasNext()) {
				Long formCompId = integFieldItr.next();
				List<String> idList = integRecordSyncMap.get(formCompId);
				ZCFormField formField = mainContext.getForm().getFormField(formCompId);
				PopulationUtil.populateIntegSchedule(formField.getFormComponentId(), formField.getFormId(), idList);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(),ex);
		}
		// The tracker is thread-local, so stats are printed only when this thread set one, and a
		// print failure is logged on its own.
		if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
			try {
				AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().printCRUDStatsAsLoggers();	
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while printing deluge write operation stats", e);
			}
		}
		// In Commons Chain, returning false lets the chain go on to the next command.
		return false;
	}

	/**
	 * Returns how many webhooks were scheduled. A webhook counts only when it has an event whose
	 * type equals the current action's int value.
	 */
	private int addWebhookIntegrations(SystemScheduler zcSystemSchedule, LiveUpdateContext mainContext) throws JSONException, DataAccessException {
		FormRecordContext.Action action = mainContext.getRecordAction();
		Iterator<Webhook_Integration> webhookIntegrationItr = mainContext.getForm().getFormEventsDetails().getWebHookIntegrationEntities();
		int webhookCnt = 0;
		// The record id list is built only when the form has at least one webhook integration.
		if(webhookIntegrationItr.hasNext()){
			ZCForm form = mainContext.getForm();
			JSONArray recordDetailsArray = mainContext.getRecordDetailsForReportSync();
			List<String> recIdList = new ArrayList<String>();
			if(recordDetailsArray != null){
				for (int i = 0; i < recordDetailsArray.length(); i++) {
					JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
					Long submittedRecformId = recordDetails.getLong("formId");
					// Only rows saved to this form are kept, since the record details can hold
					// rows from other forms.
					if(submittedRecformId.equals(form.getFormId())){
						Row dataRow = (Row)recordDetails.get("row");
						recIdList.add(dataRow.get("RECORD_LINK_ID").toString());
					}
				}
			}
			while(webhookIntegrationItr.hasNext()) {
				Webhook_Integration webhookInteg = webhookIntegrationItr.next();
				Iterator<Webhook_Event>webhookEventItr = webhookInteg.getChildEntities("Webhook_Event","WEBHOOK_ID" , Webhook_Event.eventTypeEqual(action.getIntValue()));
				// Only the first matching event is read; its presence alone decides whether the
				// webhook is scheduled.
				Webhook_Event webhookEvent = webhookEventItr.hasNext() ? webhookEventItr.next() : null;
				if(webhookEvent != null) {
					Long webhookId = webhookInteg.getWebhookId();
					JSONObject taskDetailObj = new JSONObject();
					taskDetailObj.put("WEBHOOK_ID",webhookId);
					taskDetailObj.put("RECORD_COUNT", recIdList.size());
					// For example, webhook 7 with two records adds WEBHOOK_TASK_0 as
					// {"WEBHOOK_ID":7,"RECORD_COUNT":2} plus REC_7_0 and REC_7_1. If the record
					// details are null, the webhook is still counted with RECORD_COUNT 0.
					zcSystemSchedule.addScheduleInput("WEBHOOK_TASK_"+webhookCnt, "STRING",taskDetailObj.toString());
					for(int i=0;i<recIdList.size();i++) {
						String recordId = recIdList.get(i);
						zcSystemSchedule.addScheduleInput("REC_"+webhookId+"_"+i, "STRING",recordId);
					}
					webhookCnt++;
				}
			}
		}
		return webhookCnt;
	}

	/**
	 * Schedules every workflow action in the integration map except those of push-notification
	 * type, and returns how many it scheduled. Ids whose action entity is null are skipped without
	 * counting.
	 */
	private int addWorkflowActionIntegration(Map<Long, List<Long>> integrationRecordMap,SystemScheduler zcSystemSchedule,LiveUpdateContext mainContext) throws MissingMetaObjectException, Exception {
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int actionCnt = 0;
		while(integIter.hasNext()) {
			Long wfActionId = integIter.next();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			ZCApplication application = mainContext.getApplication();
			// The workflows are looked up again for each action id, always for the current form.
			ZCWorkflows workflow = application.getAppWorkflows(mainContext.getFormId());
			App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
			if(action != null){
				int actionType = action.getType();
				if(actionType == ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()){
					// Push notification actions are scheduled separately in addPushNotifyTask
				}else {
					JSONObject taskDetailObj = new JSONObject();
					taskDetailObj.put("WF_ACTION_ID",wfActionId.toString());
					taskDetailObj.put("RECORD_COUNT", recordList.size());
					// WF_ACTION_ID is stored as a string, and the record keys follow
					// REC_<actionId>_<index>, the same pattern the webhooks use.
					zcSystemSchedule.addScheduleInput("WF_ACTION_"+actionCnt, "STRING",taskDetailObj.toString());
					for(int i=0;i<recordList.size();i++) {
						Long recordId = recordList.get(i);
						zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING",String.valueOf(recordId));
					}
					actionCnt++;
				}
			}
		}
		return actionCnt;
	}
	
	/**
	 * Mirrors addWorkflowActionIntegration but keeps only push-notification actions, writing
	 * FORM_TASK_n entries numbered by taskCount. It runs only on the scheduler fallback path.
	 */
	private int addPushNotifyTask(Map<Long, List<Long>> integrationRecordMap,SystemScheduler zcSystemSchedule,LiveUpdateContext mainContext) throws Exception
	{
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		ZCForm form = mainContext.getForm();
		ZCApplication app = form.getApplication();
		int taskCount = 0;
		while(integIter.hasNext()) {
			Long wfActionId = integIter.next();
			ZCWorkflows workflows = app.getAppWorkflows(form.getFormId());
			App_Workflow_Actions action = workflows.getActionEntity(wfActionId);
			// Null actions and actions of any other type are skipped, so taskCount can be lower
			// than the map size.
			if(action != null && action.getType() == ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()){
				JSONObject taskDetailObj = new JSONObject();
				List<Long> recordList = integrationRecordMap.get(wfActionId);
				taskDetailObj.put("RECORD_COUNT",recordList.size());
				taskDetailObj.put("FORM_TASK_ID", wfActionId.toString());
				zcSystemSchedule.addScheduleInput("FORM_TASK_"+taskCount, "STRING", taskDetailObj.toString());
				for(int i=0;i<recordList.size();i++) {
					Long recordId = recordList.get(i);
					zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING",String.valueOf(recordId));
				}
				taskCount++;
			}
		}
		return taskCount;
	}
	
	/**
	 * Collects the RECORD_LINK_ID values, as Longs, of rows saved to the current form. The record
	 * details array must be non-null, because it is read without a check.
	 */
	private List<Long> getSuccessRecordIDList(LiveUpdateContext mainContext) throws Exception {
		List<Long> recordList = new ArrayList<Long>();
		ZCForm form = mainContext.getForm();
		JSONArray recordDetailsArray = mainContext.getRecordDetailsForReportSync();

		for (int i = 0; i < recordDetailsArray.length(); i++) {
			JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
			Long submittedRecformId = recordDetails.getLong("formId");
			if (submittedRecformId.equals(form.getFormId())) {
				Row dataRow = (Row) recordDetails.get("row");
				recordList.add(dataRow.getLong("RECORD_LINK_ID"));
			}
		}
		return recordList;
	}

	/**
	 * Adds one REC_PUSH_NOTIFICATION_n input per record of the current form. It returns 0 when the
	 * form has no push notifications configured or the record details are null.
	 */
	private int addPushNotification(SystemScheduler zcSystemSchedule,LiveUpdateContext mainContext) throws DataAccessException, JSONException {
		int notificationCount = 0;
		ZCForm form = mainContext.getForm();
		JSONArray recordDetailsArray = mainContext.getRecordDetailsForReportSync();
		List<ZC_PushNotification> pushNotifications = form.getZCPushNotifications();
		if(pushNotifications.size() > 0 && recordDetailsArray != null) {
			for (int i = 0; i < recordDetailsArray.length(); i++) {
				JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
				Long submittedRecformId = recordDetails.getLong("formId");
				if(submittedRecformId.equals(form.getFormId())){
					Row dataRow = (Row)recordDetails.get("row");
					String recordId = dataRow.get("RECORD_LINK_ID").toString();
					// The counter only rises on matching rows, so keys stay contiguous; for
					// example, three rows with two from this form give indices 0 and 1.
					zcSystemSchedule.addScheduleInput("REC_PUSH_NOTIFICATION_"+notificationCount, "STRING",recordId);
					notificationCount++;
				}
			}
		}
		return notificationCount;
	}

	/**
	 * Returning false tells Commons Chain that this filter did not handle any exception passed in.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

	/**
	 * Sends one queue message per view that has users, carrying every saved record id of the form,
	 * for the mobile channel only. It is skipped when the view map or the record list is empty.
	 */
	@Deprecated
	private void pushNotificationForAPITask(LiveUpdateContext mainContext) throws Exception
	{
		logger.log(Level.INFO,"[ZC-Queue-Producer] :: Push Notification Trigger Strated for API Task (LiveChain)");
		Map<Long,List<Long>> viewVSuserIds = PushNotificationTaskUtil.getViewIdsVsUserIDs(mainContext.getForm());
		if(!viewVSuserIds.isEmpty()) {
			String loginUserEmailId = AppCreatorUtil.getLoginUserEmail();
			String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
			// A non-numeric ZUID string throws here, which execute treats as a queue failure and
			// answers with the scheduler fallback.
			Long loginUserZuid = loginUserZuidStr != null ? Long.parseLong(loginUserZuidStr) : null;
			// With no login ZUID, the admin's mail id and its ZUID stand in as the login user.
			if(loginUserZuid == null) {
				loginUserEmailId = mainContext.getAdminUserMailId();
				loginUserZuid = AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId());
			}
			// The public user's mail id is sent as an empty string.
			if(loginUserEmailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
				loginUserEmailId = "";
			}
			List<Long> recordList = getSuccessRecordIDList(mainContext);
			if(recordList != null && !recordList.isEmpty()) {
				Iterator viewIter = viewVSuserIds.keySet().iterator();
				while(viewIter.hasNext()) {
					Long viewID = (Long) viewIter.next();
					// User ids are converted to strings because the senders field takes strings.
					List<String> userList = new ArrayList<String>();
					for(Long userID : viewVSuserIds.get(viewID)) {
						userList.add(String.valueOf(userID));
					}
					PushNotificationProto.PushNotification.Builder pushNotificationBuilder;
					PushNotificationProto.PushNotification pushNotificationInput = PushNotificationProto.PushNotification.getDefaultInstance();
					pushNotificationBuilder = PushNotificationProto.PushNotification.newBuilder();
					pushNotificationBuilder.setFormID(mainContext.getFormId());
					pushNotificationBuilder.setAppOwnerZuid(AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId()));
					pushNotificationBuilder.setLoginUserEmail(loginUserEmailId);
					pushNotificationBuilder.setLoginUserZUID(loginUserZuid);
					pushNotificationBuilder.addAllRecordId(recordList);
					pushNotificationBuilder.setViewID(viewID);
					pushNotificationBuilder.addAllSenders(userList);
					pushNotificationBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
					// API-type messages request mobile notification only, while workflow messages
					// below request both web and mobile.
					pushNotificationBuilder.setIsWebNotificationRequired(Boolean.FALSE);
					pushNotificationBuilder.setIsMobileNotificationRequired(Boolean.TRUE);
					pushNotificationBuilder.setApplicationID(mainContext.getApplication().getApplicationId());
					// Environment type is set only for apps with environments enabled; otherwise
					// the field keeps the builder default.
					if(EnvironmentUtil.isEnvironmentEnabledForApp(mainContext.getApplication().getApplicationId())) {
						pushNotificationBuilder.setEnvironmentType(EnvironmentUtil.getEnvironmentType(mainContext.getApplication()).getValue());
					}
					pushNotificationBuilder.setExecutionType(PushNotificationProto.PushNotification.ExecutionType.API);
					pushNotificationInput = pushNotificationBuilder.build();
					// The scope id serves as the message key for the push notification topic.
					ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, AppCreatorUtil.getZohoSpaceId(), pushNotificationInput);
				}
			}
		}
		logger.log(Level.INFO,"[ZC-Queue-Producer] :: Push Notification Trigger Ended for API Task (LiveChain)");
	}
	
	/**
	 * Sends a push notification message to the queue for each push notification workflow action
	 * @param mainContext
	 * @throws Exception
	 */
	public void pushNotificaitonWorkflowTask(LiveUpdateContext mainContext) throws Exception
	{
		logger.log(Level.INFO,"[ZC-Queue-Producer] :: Push Notification Trigger Started for Action Task (LiveChain)");
		Map<Long, List<Long>> integrationRecordMap = mainContext.getIntegrationRecords();
		if(!integrationRecordMap.isEmpty()) {
			// The action ids are the integration map's keys, so each action found below has a
			// record list in the map.
			List<Long> actionIDList = new ArrayList<Long>(integrationRecordMap.keySet());
			ZCWorkflows workflows = mainContext.getApplication().getAppWorkflows(mainContext.getFormId());
			// Keeps only actions whose type equals 15 and whose id is in the integration map.
			BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[] { App_Workflow_Actions.typeEqual(15),App_Workflow_Actions.actionIdIn(actionIDList) });
			Iterator<App_Workflow_Actions> actionItr = workflows.getActions(actionFieldPredicate);
			// Login user details are resolved once, and only when at least one action matches,
			// with the same admin and public-user fallbacks as the API task.
			if (actionItr.hasNext()) {
				String loginUserEmailId = AppCreatorUtil.getLoginUserEmail();
				String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
				Long loginUserZuid = loginUserZuidStr != null ? Long.parseLong(loginUserZuidStr) : null;
				if(loginUserZuid == null) {
					loginUserEmailId = mainContext.getAdminUserMailId();
					loginUserZuid = AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId());
				}
				if(loginUserEmailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
					loginUserEmailId = "";
				}
				// One message goes out per matching action, each carrying that action's own record
				// ids rather than all records of the form.
				while (actionItr.hasNext()) {
					Long wfActionID = actionItr.next().getActionId();
					PushNotificationProto.PushNotification.Builder pushNotificationBuilder;
					PushNotificationProto.PushNotification pushNotificationInput = PushNotificationProto.PushNotification.getDefaultInstance();
					pushNotificationBuilder = PushNotificationProto.PushNotification.newBuilder();
					pushNotificationBuilder.setFormID(mainContext.getFormId());
					pushNotificationBuilder.setAppOwnerZuid(AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId()));
					pushNotificationBuilder.setLoginUserEmail(loginUserEmailId);
					pushNotificationBuilder.setLoginUserZUID(loginUserZuid);
					pushNotificationBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
					pushNotificationBuilder.setActionId(wfActionID);
					pushNotificationBuilder.addAllRecordId(integrationRecordMap.get(wfActionID));
					pushNotificationBuilder.setIsWebNotificationRequired(Boolean.TRUE);
					pushNotificationBuilder.setIsMobileNotificationRequired(Boolean.TRUE);
					pushNotificationBuilder.setApplicationID(mainContext.getApplication().getApplicationId());
					if(EnvironmentUtil.isEnvironmentEnabledForApp(mainContext.getApplication().getApplicationId())) {
						pushNotificationBuilder.setEnvironmentType(EnvironmentUtil.getEnvironmentType(mainContext.getApplication()).getValue());
					}
					// WORKFLOW execution type plus the action id separate these messages from the
					// per-view API messages above.
					pushNotificationBuilder.setExecutionType(PushNotificationProto.PushNotification.ExecutionType.WORKFLOW);
					pushNotificationInput = pushNotificationBuilder.build();
					ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, AppCreatorUtil.getZohoSpaceId(), pushNotificationInput);
				}
			}
		}
		logger.log(Level.INFO,"[ZC-Queue-Producer] :: Push Notification Trigger Ended for Action Task (LiveChain)");
	}
}
