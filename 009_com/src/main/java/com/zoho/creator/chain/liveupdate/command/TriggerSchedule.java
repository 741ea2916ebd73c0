/*
 * Turns the result of a record action into inputs for background scheduler tasks that run about
 * five seconds later, then schedules a sync of integration fields for the affected records. One
 * scheduler receives webhook integrations and every workflow action except push notifications. A
 * second receives the form's push notifications and the push-notification workflow actions. The
 * context's map of workflow action ids to record ids is shared: addWorkflowActionIntegration and
 * addPushNotifyTask each take only the action types the other skips. Each add method writes
 * numbered keys and returns how many it wrote, and that count is passed on so the task can read
 * keys 0 to count-1.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Webhook_Event;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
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

public class TriggerSchedule implements Filter {
	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		try {
			logger.log(Level.SEVERE, "EXECUTING TRIGGER SCHEDULE");
			LiveUpdateContext mainContext = (LiveUpdateContext) paramContext;
			FormRecordContext.Action action = mainContext.getRecordAction();
			// The login mail id is sent as an empty string when it is null or when the login zuid
			// is "-100".
			String loginMailId = (mainContext.getLoginUserMailId() == null || "-100".equals(mainContext.getLoginUserZuid())) ? "" : mainContext.getLoginUserMailId();
			// The run time is in epoch milliseconds and is shared by both tasks. For example, a
			// current time of 1000 gives 6000.
			Long execTime = System.currentTimeMillis() + 5 * 1000;
			/**
			 * Integration trigger schedule task
			 */
			SystemScheduler integSystemSchedule = SystemScheduler.getInstance();
			// The webhook count is needed before the common inputs are added, because the task is
			// only created when this count or the workflow action count is above zero.
			int webHookCnt = addWebhookIntegrations(integSystemSchedule, mainContext);

			Map<Long, List<Long>> integrationRecordMap = mainContext.getIntegrationRecords();
			// Each key is a workflow action id and its value lists the ids of the records it
			// applies to.
			int wfActionCnt = addWorkflowActionIntegration(integrationRecordMap, integSystemSchedule, mainContext);
			/**
			 * Add the common details to the schedule and create the integration task
			 */
			if (wfActionCnt > 0 || webHookCnt > 0) {
				// When both counts are zero, the common inputs are not added and no integration
				// task is created.
				integSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(mainContext.getApplicationId()));
				integSystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
				integSystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", mainContext.getSharedBy());
				integSystemSchedule.addScheduleInput("LOGIN_USER_ZUID", "STRING", mainContext.getLoginUserZuid());
				integSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getAdminUserMailId());
				integSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", loginMailId);
				integSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
				integSystemSchedule.addScheduleInput("WF_ACTION_COUNT", "INT", String.valueOf(wfActionCnt));
				integSystemSchedule.addScheduleInput("WEBHOOK_COUNT", "INT", String.valueOf(webHookCnt));
				integSystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", mainContext.getSharedByDisp());
				integSystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", mainContext.getLoginUserName());
				integSystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING", mainContext.getIpAddress());
				integSystemSchedule.create("TriggerIntegrationTask", "com.zoho.creator.task.TriggerSchedulerTask", execTime);
			}
			/**
			 * Push notification trigger schedule task
			 */
			SystemScheduler pushNotifySystemSchedule = SystemScheduler.getInstance();
			// On delete, the form's own push notifications are skipped. Push-notification workflow
			// actions from the shared map are still counted below.
			int pushNotificationCount = mainContext.isDelete() ? 0 : addPushNotification(pushNotifySystemSchedule, mainContext);
			int pushNotifyTaskCnt = addPushNotifyTask(integrationRecordMap, pushNotifySystemSchedule, mainContext);

			if (pushNotificationCount > 0 || pushNotifyTaskCnt > 0) {
				// Portal is true when the base context is flagged as portal or when the logged-in
				// user is a portal user.
				boolean isPortal = mainContext.getBaseContext().getIsPortal() || ClientPortalUtil.isPortalUser(mainContext.getBaseContext().getLoginUserId());
				pushNotifySystemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(mainContext.getFormId()));
				pushNotifySystemSchedule.addScheduleInput("APP_OWNER_ZUID", "STRING", mainContext.getSharedBy());
				pushNotifySystemSchedule.addScheduleInput("ADMIN_USER_EMAIL", "STRING", mainContext.getAdminUserMailId());
				pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_EMAIL", "STRING", loginMailId);
				pushNotifySystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action.getIntValue()));
				pushNotifySystemSchedule.addScheduleInput("FORM_TASK_COUNT", "INT", String.valueOf(pushNotifyTaskCnt));
				pushNotifySystemSchedule.addScheduleInput("SHAREDBY_DISP", "STRING", mainContext.getSharedByDisp());
				pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_DISP", "STRING", mainContext.getLoginUserName());
				pushNotifySystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS", "STRING", mainContext.getIpAddress());
				pushNotifySystemSchedule.addScheduleInput("PUSH_NOTIFICATION_COUNT", "INT", String.valueOf(pushNotificationCount));
				pushNotifySystemSchedule.addScheduleInput("IS_PORTAL", "BOOLEAN", String.valueOf(isPortal));
				pushNotifySystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime );
			}
			/**
			 * Schedule the sync of the integration fields for the affected records.
			 */
			Map<Long, List<String>> integRecordSyncMap = mainContext.getIntegrationFieldSync();
			// Each entry maps a form component id to record ids. The field's own component id and
			// form id are passed to populateIntegSchedule.
			for ( Iterator<Long> integFieldItr = integRecordSyncMap.keySet().iterator(); integFieldItr.hasNext();) {
				Long formCompId = integFieldItr.next();
				List<String> idList = integRecordSyncMap.get(formCompId);
				ZCFormField formField = mainContext.getForm().getFormField(formCompId);
				PopulationUtil.populateIntegSchedule(formField.getFormComponentId(),formField.getFormId(), idList);
			}
		} catch (Exception ex) {
			// Any failure here is logged and not rethrown. Inputs and tasks set up before the
			// failure stay as they are.
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}

		// Returning false lets the chain go on to its next command.
		return false;
	}

	/**
	 * Collects the record link ids of rows that belong to this form. Then, for each webhook
	 * integration that has an event matching the action type, writes WEBHOOK_TASK_n with the
	 * webhook id and record count, plus REC_<webhookId>_<i> for each record. For example, two rows
	 * and one matching webhook with id 7 give WEBHOOK_TASK_0 = {"WEBHOOK_ID":7,"RECORD_COUNT":2},
	 * REC_7_0 and REC_7_1, and the method returns 1.
	 */
	private int addWebhookIntegrations(SystemScheduler zcSystemSchedule, LiveUpdateContext mainContext) throws JSONException, DataAccessException {
		FormRecordContext.Action action = mainContext.getRecordAction();
		Iterator<Webhook_Integration> webhookIntegrationItr = mainContext.getForm().getFormEventsDetails().getWebHookIntegrationEntities();
		int webhookCnt = 0;
		// Record ids are gathered only when at least one integration exists. A null details array
		// leaves the list empty, so matching webhooks are still scheduled with RECORD_COUNT 0.
		if (webhookIntegrationItr.hasNext()) {
			ZCForm form = mainContext.getForm();
			JSONArray recordDetailsArray = mainContext.getRecordDetailsForReportSync();
			List<String> recIdList = new ArrayList<String>();
			if(recordDetailsArray != null) {
				for (int i = 0; i < recordDetailsArray.length(); i++) {
					JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
					Long submittedRecformId = recordDetails.getLong("formId");
					// Rows whose formId differs from this form are skipped.
					if (submittedRecformId.equals(form.getFormId())) {
						Row dataRow =  (Row) recordDetails.get("row");
						recIdList.add(dataRow.get("RECORD_LINK_ID").toString());
					}
				}
			}
			while (webhookIntegrationItr.hasNext()) {
				Webhook_Integration webhookInteg = webhookIntegrationItr.next();
				Iterator<Webhook_Event> webhookEventItr = webhookInteg.getChildEntities("Webhook_Event", "WEBHOOK_ID", Webhook_Event.eventTypeEqual(action.getIntValue()));
				// Only the first matching event is checked. A webhook with no matching event does
				// not advance webhookCnt, so the WEBHOOK_TASK_ indices stay contiguous.
				Webhook_Event webhookEvent = webhookEventItr.hasNext() ? webhookEventItr.next() : null;
				if(webhookEvent != null) {
					Long webhookId = webhookInteg.getWebhookId();
					JSONObject taskDetailObj = new JSONObject();
					taskDetailObj.put("WEBHOOK_ID", webhookId);
					taskDetailObj.put("RECORD_COUNT", recIdList.size());
					zcSystemSchedule.addScheduleInput("WEBHOOK_TASK_" + webhookCnt, "STRING", taskDetailObj.toString());
					for(int i = 0; i < recIdList.size(); i++) {
						String recordId = recIdList.get(i);
						zcSystemSchedule.addScheduleInput("REC_" + webhookId + "_" + i, "STRING", recordId);
					}
					webhookCnt++;
				}
			}
		}
		return webhookCnt;		
	}
	
	/**
	 * For each action id in the map, looks up the action in the form's workflows. It skips ids
	 * with no action and actions of push-notification type, and writes WF_ACTION_n plus
	 * REC_<actionId>_<i> for each record. actionCnt counts only the actions it writes.
	 */
	private int addWorkflowActionIntegration(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, LiveUpdateContext mainContext) throws MissingMetaObjectException, Exception {
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int actionCnt = 0;
		while(integIter.hasNext()) {
			Long wfActionId = integIter.next();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			ZCApplication application = mainContext.getApplication();
			ZCWorkflows workflow = application.getAppWorkflows(mainContext.getFormId());
			App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
			if(action != null) {
				int actionType = action.getType();
				// Push-notification actions are handled by addPushNotifyTask on the other
				// scheduler.
				if(actionType == ZCForm.TaskType.PUSH_NOTIFICATION.getIntValue().intValue()) {
					continue;
				}
				JSONObject taskDetailObj = new JSONObject();
				taskDetailObj.put("WF_ACTION_ID", wfActionId.toString());
				taskDetailObj.put("RECORD_COUNT", recordList.size());
				zcSystemSchedule.addScheduleInput("WF_ACTION_" + actionCnt, "STRING", taskDetailObj.toString());
				for(int i = 0; i < recordList.size(); i++) {
					Long recordId = recordList.get(i);
					zcSystemSchedule.addScheduleInput("REC_" + wfActionId + "_" + i, "STRING", String.valueOf(recordId));
				}
				actionCnt++;
			}			
		}
		return actionCnt;
	}
	
	/**
	 * Mirrors addWorkflowActionIntegration but keeps only push-notification actions. It writes
	 * FORM_TASK_n with the record count and the action id, then REC_<actionId>_<i> for each
	 * record. For example, one push action 5 with records [11, 12] gives FORM_TASK_0, REC_5_0 =
	 * "11" and REC_5_1 = "12", and the method returns 1.
	 */
	private int addPushNotifyTask(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, LiveUpdateContext mainContext) throws Exception {
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		ZCForm form = mainContext.getForm();
		ZCApplication app = form.getApplication();
		int taskCount = 0;
		while(integIter.hasNext()) {
			Long wfActionId = integIter.next();
			ZCWorkflows workflows = app.getAppWorkflows(form.getFormId());
			App_Workflow_Actions action = workflows.getActionEntity(wfActionId);
			if(action == null) {
				continue;
			}
			int actionType = action.getType();
			if(actionType != ZCForm.TaskType.PUSH_NOTIFICATION.getIntValue().intValue()) {
				continue;
			}

			JSONObject taskDetailObj = new JSONObject();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			taskDetailObj.put("RECORD_COUNT", recordList.size());
			taskDetailObj.put("FORM_TASK_ID", wfActionId.toString());
			zcSystemSchedule.addScheduleInput("FORM_TASK_" + taskCount, "STRING", taskDetailObj.toString());
			for(int i = 0; i < recordList.size(); i++) {
				Long recordId = recordList.get(i);
				zcSystemSchedule.addScheduleInput("REC_" + wfActionId + "_" + i, "STRING", String.valueOf(recordId));
			}
			taskCount++;
		}
		return taskCount;
	}
	
	/**
	 * When the form has any push notification configured, writes one REC_PUSH_NOTIFICATION_n for
	 * each row of this form. The count returned is the number of records, not the number of
	 * notifications. For example, three rows with two from this form give keys 0 and 1, and the
	 * method returns 2.
	 */
	private int addPushNotification(SystemScheduler zcSystemSchedule, LiveUpdateContext mainContext) throws DataAccessException, JSONException {
		int notificationCount = 0;
		ZCForm form = mainContext.getForm();
		JSONArray recordDetailsArray = mainContext.getRecordDetailsForReportSync();
		List<ZC_PushNotification> pushNotifications = form.getZCPushNotifications();
		if(pushNotifications.size() > 0) {
			if(recordDetailsArray != null) {
				for (int i = 0; i < recordDetailsArray.length(); i++) {
					JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
					Long submittedRecformId = recordDetails.getLong("formId");
					if (submittedRecformId.equals(form.getFormId())) {
						Row dataRow =  (Row) recordDetails.get("row");
						String recordId = dataRow.get("RECORD_LINK_ID").toString();
						zcSystemSchedule.addScheduleInput("REC_PUSH_NOTIFICATION_" + notificationCount, "STRING", recordId);
						notificationCount++;
					}
				}
			}
		}
		return notificationCount;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
