/*
 * Hands off follow-up work after a form workflow runs, as an Apache Commons Chain filter. execute
 * reads the action-to-record map from the WorkflowContext and registers a delayed scheduler task
 * for actions that are not push notifications. Push-notification actions are sent as one protobuf
 * queue message per action when the setup is not on-premise and the application has notifications
 * enabled. On-premise, or when that send throws, a second scheduler task carries the notification
 * work as keyed inputs instead. The private helpers write keyed inputs into a scheduler and return
 * how many entries they added, and execute adds the shared inputs only when that count is
 * positive.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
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
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSchedule implements Filter{
	
	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());
	/**
	 * Any exception in the main body is logged and swallowed, so a scheduling failure never stops
	 * the chain; returning false tells Commons Chain to keep running later commands.
	 */
	public boolean execute(Context paramContext) throws Exception {
		try{
			logger.log(Level.SEVERE, "Executing Trigger Schedule");
			WorkflowContext mainContext = (WorkflowContext) paramContext;
			// ACTION is sent to both tasks as ADD's int value, whatever mainContext.getAction()
			// holds.
			FormRecordContext.Action action = FormRecordContext.Action.ADD;
			// Both scheduled tasks run five seconds after this point, in epoch milliseconds.
			Long execTime = System.currentTimeMillis() + 5000;
			SystemScheduler integSystemSchedule =  SystemScheduler.getInstance();
			Map<Long, List<Long>> integrationRecordMap =  mainContext.getIntegrationRecords();
			// Writes the per-action entries first; the shared inputs below are added only if at
			// least one action was written.
			int wfActionCnt = addWorkflowActionIntegration(integrationRecordMap, integSystemSchedule, mainContext);
			if (wfActionCnt > 0) {
				integSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(mainContext.getApplicationId()));
				integSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
				integSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", String.valueOf(AppCreatorUtil.getOwnerZuid()));
				integSystemSchedule.addScheduleInput("LOGIN_USER_ZUID", "STRING", mainContext.getBaseContext().getLoginUserZuid());
				integSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getBaseContext().getAdminUserMailId());
				integSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", mainContext.getBaseContext().getLoginUserMailId());
				integSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
				integSystemSchedule.addScheduleInput("WF_ACTION_COUNT", "INT", String.valueOf(wfActionCnt));
				integSystemSchedule.addScheduleInput("SHAREDBY_DISP","STRING", mainContext.getBaseContext().getSharedByDisp());
				integSystemSchedule.addScheduleInput("LOGIN_USER_DISP","STRING", mainContext.getBaseContext().getLoginUserName());
				integSystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING", null);
				// With no workflow id the task is still created, just without a WORKFLOW_ID input.
				if(mainContext.getWorkflow().getWorkflowId() == null) {
					logger.log(Level.SEVERE, "Null for workflow id");
				} else {
					integSystemSchedule.addScheduleInput("WORKFLOW_ID", "LONG", String.valueOf(mainContext.getWorkflow().getWorkflowId()));	
				}				
				integSystemSchedule.create("TriggerIntegrationTask", "com.zoho.creator.task.TriggerWorkflowTask", execTime);
			}
			// Falls back to the scheduler on on-premise setups or when the queue push fails
			boolean isScheduleExecutionNeeded = Boolean.FALSE;
			try {
				// Not on-premise with notifications disabled sends nothing and sets no fallback,
				// so no notification task is scheduled either.
				if(!ZohoCreatorUtil.IS_ONPREMISE) {
					boolean isNotificationEnabled = WorkflowUtil.isNotificationEnabled(mainContext.getApplicationId(),NotificationProxySource.NotificationType.PUSHNOTIFICATION);
					if (isNotificationEnabled) {
						pushNotificaitonWorkflowTask(mainContext);
					} else if(!isNotificationEnabled) {
						logger.log(Level.SEVERE, "Notifications Disabled for the application :: {0}",mainContext.getApplicationId());
					}
				} else {
					isScheduleExecutionNeeded = Boolean.TRUE;
				}
			} catch (Exception e) {
				// Any throw from the notification check or the queue send lands here and switches
				// to the scheduler path.
				logger.log(Level.SEVERE, "Notifications Kafka failed");
				isScheduleExecutionNeeded = Boolean.TRUE;
			}
			if(isScheduleExecutionNeeded) {
				SystemScheduler pushNotifySystemSchedule =  SystemScheduler.getInstance();
				// Record-link notifications are skipped for deletes; the per-action notify tasks
				// below are still collected.
				int pushNotificationCount = mainContext.getAction() !=  FormRecordContext.Action.DELETE ?  addPushNotification(pushNotifySystemSchedule, mainContext) : 0;
				int pushNotifyTaskCnt = addPushNotifyTask(integrationRecordMap, pushNotifySystemSchedule, mainContext);
				boolean isNotificationEnabled = WorkflowUtil.isNotificationEnabled(mainContext.getApplicationId(),NotificationProxySource.NotificationType.PUSHNOTIFICATION);
				// && binds tighter than ||, so the task is skipped when both counts are zero or
				// less, or when notifications are disabled whatever the counts.
				if(pushNotificationCount <= 0 && pushNotifyTaskCnt <= 0 || !isNotificationEnabled) { 
					if (!isNotificationEnabled) {
						logger.log(Level.SEVERE, "Notifications Disabled for the application :: {0}",mainContext.getApplicationId());
					}else {
						logger.log(Level.SEVERE, "Notifications count is 0");
					}
				} else {
					pushNotifySystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
					// Unlike the integration task, the owner, e-mail and display inputs here come
					// straight from WorkflowContext rather than from its base context or
					// AppCreatorUtil.
					pushNotifySystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", mainContext.getSharedBy());
					pushNotifySystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getAdminUserMailId());
					pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", mainContext.getLoginUserMailId());
					pushNotifySystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
					pushNotifySystemSchedule.addScheduleInput("FORM_TASK_COUNT", "INT", String.valueOf(pushNotifyTaskCnt));
					pushNotifySystemSchedule.addScheduleInput("SHAREDBY_DISP","STRING", mainContext.getSharedByDisp());
					pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_DISP","STRING", mainContext.getLoginUserName());
					pushNotifySystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING", null);
					pushNotifySystemSchedule.addScheduleInput("PUSH_NOTIFICATION_COUNT", "INT", String.valueOf(pushNotificationCount));
					pushNotifySystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
				}
			}
			
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// Runs whether or not scheduling succeeded, logging the write-operation stats kept in this
		// thread-local tracker if one is set.
		if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
			try {
				AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().printCRUDStatsAsLoggers();
			}catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while printing deluge write operation stats", e);
			}
		}
		return false;
	}
	
	
	/**
	 * Writes one WF_ACTION_n entry per map key whose action entity exists and is not of the
	 * push-notification type, with n counting only those written entries. Example: map {101:[5,6]}
	 * with action 101 of another type gives WF_ACTION_0 = {"WF_ACTION_ID":"101","RECORD_COUNT":2},
	 * REC_101_0 = 5, REC_101_1 = 6, and returns 1.
	 */
	private int addWorkflowActionIntegration(Map<Long,List<Long>> integrationRecordMap,SystemScheduler zcSystemSchedule,WorkflowContext mainContext) throws MissingMetaObjectException, Exception {
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int actionCnt = 0;
		while (integIter.hasNext()) {
			Long wfActionId = integIter.next();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			ZCWorkflows workflow =  mainContext.getWorkflow();
			App_Workflow_Actions action =  workflow.getActionEntity(wfActionId);
			// Keys with no matching action entity are dropped without logging and do not use up an
			// index.
			if(action != null) {
				int actionType =  action.getType();
				if (actionType == ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()) {
					continue;
				}
				JSONObject taskDetailObj = new JSONObject();
				taskDetailObj.put("WF_ACTION_ID", wfActionId.toString());
				taskDetailObj.put("RECORD_COUNT", recordList.size());
				zcSystemSchedule.addScheduleInput("WF_ACTION_"+actionCnt, "STRING", taskDetailObj.toString());
				for (int i = 0; i < recordList.size(); i++) {
					Long recordId = recordList.get(i);
					// Record keys use the action id, not n, so the consumer links them to
					// WF_ACTION_n through WF_ACTION_ID and RECORD_COUNT.
					zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING",String.valueOf(recordId));
				}
				actionCnt++;				
			}
		}
		return actionCnt;
	}
	
	/**
	 * Returns the number of record-link ids written as REC_PUSH_NOTIFICATION_i, or 0 if the
	 * workflow has no type-15 action or the id list is null.
	 */
	private int addPushNotification(SystemScheduler zcSystemSchedule,WorkflowContext workflowContext) throws DataAccessException, JSONException {
		int notificationCount = 0;
		List<Long> recordIdsList = 	workflowContext.getRecordLinkIds();
		ZCWorkflows workflow =  workflowContext.getWorkflow();
		Iterator<App_Workflow_Actions> pushNotificationItr =  workflow.getActions(15);
		if (pushNotificationItr.hasNext() && recordIdsList != null) {
			for (int i = 0; i < recordIdsList.size(); i++) {
				Long recordId = recordIdsList.get(i);
				zcSystemSchedule.addScheduleInput("REC_"+"PUSH_NOTIFICATION"+"_"+i, "STRING",String.valueOf(recordId));
			}
			notificationCount = recordIdsList.size();
		}
		return notificationCount;		
	}
	
	/**
	 * Mirrors addWorkflowActionIntegration but keeps only push-notification actions, writing
	 * FORM_TASK_n entries that hold FORM_TASK_ID and RECORD_COUNT. Its REC_<actionId>_i keys share
	 * a key space with the integration task's keys, which is only safe because each task has its
	 * own scheduler.
	 */
	private int addPushNotifyTask(Map<Long,List<Long>> integrationRecordMap,SystemScheduler zcSystemSchedule,WorkflowContext workflowContext) throws MissingMetaObjectException, Exception {
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int taskCount = 0;
		while (integIter.hasNext()) {
			Long wfActionId = integIter.next();
			ZCWorkflows workflow =  workflowContext.getWorkflow();
			App_Workflow_Actions action =  workflow.getActionEntity(wfActionId);
			if (action == null) {
				continue;
			}
			int actionType =  action.getType();
			if (actionType != ZCDBForm.TaskType.PUSH_NOTIFICATION.getIntValue()) {
				continue;
			}
			JSONObject taskDetailObj = new JSONObject();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			taskDetailObj.put("RECORD_COUNT", recordList.size());
			taskDetailObj.put("FORM_TASK_ID", wfActionId.toString());
			zcSystemSchedule.addScheduleInput("FORM_TASK_"+taskCount, "STRING", taskDetailObj.toString());
			for (int i = 0; i < recordList.size(); i++) {
				Long recordId = recordList.get(i);
				zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING",String.valueOf(recordId));
			}
			taskCount++;
		}
		return taskCount;
	}

	/**
	 * Returning false tells Commons Chain that this filter did not handle any exception raised in
	 * the chain.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
/**
 * Filters the workflow's actions to type 15 and to the ids present in the record map, then sends
 * one queue message per matching action, keyed by the space id. Exceptions propagate to execute,
 * which then schedules the fallback task.
 */
public void pushNotificaitonWorkflowTask(WorkflowContext mainContext) throws Exception {
		
		Logger.getLogger(TriggerSchedule.class.getName()).log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Trigger Started for Action Task");
				
		Map<Long, List<Long>> integrationRecordMap =  mainContext.getIntegrationRecords();
		List<Long> actionIDList   = new ArrayList<Long>(integrationRecordMap.keySet());
		
		ZCWorkflows workflows =  mainContext.getWorkflow();
		BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.typeEqual(15),App_Workflow_Actions.actionIdIn(actionIDList)});
		Iterator<App_Workflow_Actions> actionItr = workflows.getActions(actionFieldPredicate);
		
		if (actionItr.hasNext()) {	
			String loginUserEmailId = AppCreatorUtil.getLoginUserEmail();
			String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
			// A non-numeric zuid string makes parseLong throw, which sends execute to the
			// scheduler fallback.
			Long loginUserZuid = (loginUserZuidStr == null || loginUserZuidStr.isEmpty()) ? null : Long.parseLong(loginUserZuidStr) ;
			// With no logged-in zuid, the admin user's e-mail and zuid stand in for the login
			// user.
			if (loginUserZuid == null) {
				loginUserEmailId = mainContext.getAdminUserMailId();
				loginUserZuid = AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId());
			}
			// The public user's e-mail is replaced by an empty string in the message.
			if (loginUserEmailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)){
				loginUserEmailId = "";
			}
			while (actionItr.hasNext()) {
				Long wfActionID = actionItr.next().getActionId();

				PushNotificationProto.PushNotification pushNotificationInput = PushNotificationProto.PushNotification.getDefaultInstance(); 
				PushNotificationProto.PushNotification notification = pushNotificationInput;
				// A fresh builder per action keeps each message limited to one action id and its
				// own record ids.
				PushNotificationProto.PushNotification.Builder pushNotificationBuilder = PushNotificationProto.PushNotification.newBuilder();
				
				pushNotificationBuilder.setFormID(mainContext.getFormId());
				pushNotificationBuilder.setAppOwnerZuid(AppCreatorUtil.getZUIDfromEmailID(mainContext.getAdminUserMailId()));
				pushNotificationBuilder.setLoginUserEmail(loginUserEmailId);
				pushNotificationBuilder.setLoginUserZUID(loginUserZuid);			
				pushNotificationBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
				pushNotificationBuilder.setActionId(wfActionID);
				// The record ids come from the same map the predicate was built from, so each
				// matched action has a list here.
				pushNotificationBuilder.addAllRecordId(integrationRecordMap.get(wfActionID));
				pushNotificationBuilder.setIsWebNotificationRequired(Boolean.TRUE);
				pushNotificationBuilder.setIsMobileNotificationRequired(Boolean.TRUE);
				pushNotificationBuilder.setApplicationID(mainContext.getApplication().getApplicationId());
				// The environment type is set only when environments are enabled for the
				// application; otherwise the field stays at its protobuf default.
				if (EnvironmentUtil.isEnvironmentEnabledForApp(mainContext.getApplication().getApplicationId())) {
					pushNotificationBuilder.setEnvironmentType(EnvironmentUtil.getEnvironmentType(mainContext.getApplication()).getValue());
				}
				pushNotificationBuilder.setExecutionType(PushNotificationProto.PushNotification.ExecutionType.WORKFLOW);
				pushNotificationInput = pushNotificationBuilder.build();

				 ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, AppCreatorUtil.getZohoSpaceId(),pushNotificationInput);
			}
		}
		Logger.getLogger(TriggerSchedule.class.getName()).log(Level.INFO, "[ZC-Queue-Producer] :: Push Notification Trigger Ended for Action Task");
	}
}
