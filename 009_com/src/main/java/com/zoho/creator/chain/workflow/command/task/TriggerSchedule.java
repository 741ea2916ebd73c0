/*
 * Schedules deferred background jobs after a workflow has run on form records. execute reads the
 * context's map from workflow action id to record ids and splits it by action type.
 * Non-push-notification actions feed one scheduled job. Push-notification actions, plus the
 * context's record link ids when the action is not a delete, feed a second job. Each helper writes
 * indexed inputs into a scheduler and returns a count, and execute adds the shared inputs and
 * calls create only when a count is positive. Errors are logged and swallowed, and returning false
 * lets the chain go on.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSchedule implements Filter
{
	private static Logger logger=Logger.getLogger(TriggerSchedule.class.getName());
	
	public boolean execute(Context context) throws Exception 
	{
		try
		{
			logger.log(Level.SEVERE, "Executing Trigger Schedule");
			WorkflowContext mainContext  = (WorkflowContext)context;
			FormRecordContext.Action action = FormRecordContext.Action.ADD;

			// Both jobs use this one run time, five seconds (5000 ms) from now.
			Long execTime = System.currentTimeMillis() + 5000;
			SystemScheduler integSystemSchedule = SystemScheduler.getInstance();
			// Keys are workflow action ids and values are their record ids. Both helpers walk this
			// same map but keep disjoint entries, split by whether the action type is push
			// notification.
			Map<Long, List<Long>> integrationRecordMap = mainContext.getIntegrationRecords();
			int wfActionCnt = addWorkflowActionIntegration(integrationRecordMap, integSystemSchedule, mainContext);
			// A count of zero means the helper wrote no inputs, so no job is created for this
			// scheduler.
			if(wfActionCnt>0)
			{
				integSystemSchedule.addScheduleInput("APP_ID" , "LONG", String.valueOf(mainContext.getApplicationId()));
				integSystemSchedule.addScheduleInput("FORM_ID" , "LONG", String.valueOf(mainContext.getFormId()));
			    integSystemSchedule.addScheduleInput("APP_OWNER_ZUID" , "STRING", String.valueOf(AppCreatorUtil.getOwnerZuid()));
			    integSystemSchedule.addScheduleInput("LOGIN_USER_ZUID" , "STRING", mainContext.getBaseContext().getLoginUserZuid());
			    integSystemSchedule.addScheduleInput("ADMIN_USER_EMAIL" , "STRING", mainContext.getBaseContext().getAdminUserMailId());
			    integSystemSchedule.addScheduleInput("LOGIN_USER_EMAIL" , "STRING", mainContext.getBaseContext().getLoginUserMailId());
			    integSystemSchedule.addScheduleInput("ACTION" , "INT", String.valueOf(action.getIntValue()));
			    // WF_ACTION_COUNT tells the task how many entries to read, named WF_ACTION_0 up to
			    // WF_ACTION_(count-1).
			    integSystemSchedule.addScheduleInput("WF_ACTION_COUNT" , "INT", String.valueOf(wfActionCnt));
			    integSystemSchedule.addScheduleInput("SHAREDBY_DISP" , "STRING", mainContext.getBaseContext().getSharedByDisp());
			    integSystemSchedule.addScheduleInput("LOGIN_USER_DISP" , "STRING", mainContext.getBaseContext().getLoginUserName());
			    integSystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS" , "STRING", null);
			    integSystemSchedule.addScheduleInput("WORKFLOW_ID" , "LONG", String.valueOf(mainContext.getWorkflow().getWorkflowId()));
			    // create is called only after every input, indexed and shared, has been added.
			    integSystemSchedule.create("TriggerIntegrationTask", "com.zoho.creator.task.TriggerWorkflowTask", execTime);
			    
			}
			SystemScheduler pushNotifySystemSchedule = SystemScheduler.getInstance();
			int pushNotificationCount = 0;
			// For deletes the record link ids are skipped, so PUSH_NOTIFICATION_COUNT stays 0 and
			// only the push-notification tasks from the map can trigger the job.
			if(mainContext.getAction()!=FormRecordContext.Action.DELETE)
			{
				pushNotificationCount = addPushNotification(pushNotifySystemSchedule,mainContext);
			}
			int pushNotifyTaskCnt = addPushNotifyTask(integrationRecordMap, pushNotifySystemSchedule, mainContext);
			// Either source alone is enough to schedule the push notification job.
			if(pushNotificationCount>0 || pushNotifyTaskCnt>0)
			{
				pushNotifySystemSchedule.addScheduleInput("FORM_ID" , "LONG", String.valueOf(mainContext.getFormId()));
				pushNotifySystemSchedule.addScheduleInput("APP_OWNER_ZUID" , "STRING", mainContext.getSharedBy());
				pushNotifySystemSchedule.addScheduleInput("ADMIN_USER_EMAIL" , "STRING", mainContext.getAdminUserMailId());
				pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_EMAIL" , "STRING", mainContext.getLoginUserMailId());
				pushNotifySystemSchedule.addScheduleInput("ACTION" , "INT", String.valueOf(action.getIntValue()));
				pushNotifySystemSchedule.addScheduleInput("FORM_TASK_COUNT" , "INT", String.valueOf(pushNotifyTaskCnt));
				pushNotifySystemSchedule.addScheduleInput("SHAREDBY_DISP" , "STRING", mainContext.getSharedByDisp());
				pushNotifySystemSchedule.addScheduleInput("LOGIN_USER_DISP" , "STRING", mainContext.getLoginUserName());
				pushNotifySystemSchedule.addScheduleInput("CURRENT_IP_ADDRESS" , "STRING", null);
				pushNotifySystemSchedule.addScheduleInput("PUSH_NOTIFICATION_COUNT" , "INT", String.valueOf(pushNotificationCount));
				
				
				pushNotifySystemSchedule.create("PushNotificationTask", "com.zoho.creator.task.PushNotificationTask", execTime);
			}
		}
		catch(Exception ex)
		{
			// Any failure is logged and not rethrown, so a scheduling error never stops the rest
			// of the chain.
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return false;
	}
	
	
	/**
	 * For each map entry whose action exists and is not a push notification, writes a WF_ACTION_n
	 * JSON input followed by one REC_actionId_i input per record. For example, the map
	 * {7:[100,101]} gives WF_ACTION_0 = {"WF_ACTION_ID":"7","RECORD_COUNT":2}, then REC_7_0=100
	 * and REC_7_1=101, and returns 1.
	 */
	private int addWorkflowActionIntegration(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, WorkflowContext mainContext) throws MissingMetaObjectException, Exception
	{
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int actionCnt = 0;
		while(integIter.hasNext())
		{
			Long wfActionId = integIter.next();
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			ZCWorkflows workflow = mainContext.getWorkflow();
			App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
			// Ids with no action entity are skipped without adding an input.
			if(action!=null)
			{
				// This condition is added to exclude push notification
				int actionType = action.getType();
				if(actionType==ZCForm.TaskType.PUSH_NOTIFICATION.getIntValue())
				{
					continue;
				}
				JSONObject taskDetailObj = new JSONObject();
				taskDetailObj.put("WF_ACTION_ID", wfActionId.toString());
				taskDetailObj.put("RECORD_COUNT", recordList.size());
				// actionCnt grows only for entries actually written, so the n suffixes stay
				// 0..count-1 with no gaps even when entries are skipped.
				zcSystemSchedule.addScheduleInput("WF_ACTION_"+actionCnt, "STRING", taskDetailObj.toString());
				for (int i = 0; i<recordList.size();i++)
				{
					Long recordId = recordList.get(i);
					zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING", String.valueOf(recordId));
				}
				actionCnt++;
			}
		}
		return actionCnt;
	}
	
	
	/**
	 * Writes one REC_PUSH_NOTIFICATION_i input per record link id and returns the list size. It
	 * does this only when getActions(15) yields at least one action and the list is non-null;
	 * otherwise it returns 0, as it also does for an empty list.
	 */
	private int addPushNotification(SystemScheduler zcSystemSchedule, WorkflowContext workflowContext) throws DataAccessException, JSONException
	{
		int notificationCount = 0;
		List<Long> recordIdsList = workflowContext.getRecordLinkIds();
		ZCWorkflows workflow = workflowContext.getWorkflow();
		Iterator<App_Workflow_Actions> pushNotificationItr = workflow.getActions(15);
		if(pushNotificationItr.hasNext() && recordIdsList!=null)
		{
			for (int i = 0; i<recordIdsList.size();i++)
			{
				Long recordId = recordIdsList.get(i);
				zcSystemSchedule.addScheduleInput("REC_PUSH_NOTIFICATION_"+i, "STRING", String.valueOf(recordId));
			}
			notificationCount = recordIdsList.size();
		}
		return notificationCount;
	}
	
	/**
	 * Keeps only push-notification entries from the map. For each one it writes FORM_TASK_n JSON
	 * holding RECORD_COUNT and FORM_TASK_ID, then REC_actionId_i inputs, and returns the number of
	 * tasks written.
	 */
	private int addPushNotifyTask(Map<Long, List<Long>> integrationRecordMap, SystemScheduler zcSystemSchedule, WorkflowContext workflowContext) throws MissingMetaObjectException, Exception
	{
		Iterator<Long> integIter = integrationRecordMap.keySet().iterator();
		int taskCount = 0;
		while(integIter.hasNext())
		{
			Long wfActionId = integIter.next();
			ZCWorkflows workflow = workflowContext.getWorkflow();
			App_Workflow_Actions action = workflow.getActionEntity(wfActionId);
			if(action==null)
			{
				continue;
			}
			int actionType = action.getType();
			if(actionType!=ZCForm.TaskType.PUSH_NOTIFICATION.getIntValue())
			{
				continue;
			}
			JSONObject taskDetailObj = new JSONObject();
			// The record list is read only after the type filter, so skipped entries are never
			// touched.
			List<Long> recordList = integrationRecordMap.get(wfActionId);
			taskDetailObj.put("RECORD_COUNT", recordList.size());
			taskDetailObj.put("FORM_TASK_ID", wfActionId.toString());
			zcSystemSchedule.addScheduleInput("FORM_TASK_"+taskCount, "STRING", taskDetailObj.toString());
			for (int i = 0; i<recordList.size();i++)
			{
				Long recordId = recordList.get(i);
				zcSystemSchedule.addScheduleInput("REC_"+wfActionId+"_"+i, "STRING", String.valueOf(recordId));
			}
			taskCount++;
		}
		return taskCount;
	}
	
	
	/**
	 * Returning false reports that this filter did not handle any exception passed to it.
	 */
	public boolean postprocess(Context context, Exception exception)
	{
		
		return false;
	}
}
