/*
 * Runs the workflow bound to a custom schedule each time the scheduler fires it. The schedule id
 * is mapped to a workflow id and workflow. If no workflow is found, the schedule is deleted. The
 * run also stops early when the workflow status is 0 or 4, when the app's proxy check is on, when
 * the account is a mock DCM account, or when schedule workflows are forcefully disabled for the
 * app. Otherwise one schedule use is charged, the workflow chain runs, and the outcome is filed
 * both in the app schedule log and in the workflow log. Exceptions are filed the same way, and an
 * ExecutionException with error code 999 is rethrown.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.error.ExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CustomScheduleExecutor class executes the workflow
 * configured for the given schedule id
 */
public class CustomScheduleExecutor extends ZCScheduleTask
{
	private static Logger logger=Logger.getLogger(CustomScheduleExecutor.class.getName());
	/**
	 * This method executes CustomSchedule triggers based on the schedule id
	 * @param zcUserSchedular the scheduler holding the schedule id
	 */
	@Override
	public void execute(ZCScheduler zcUserSchedular)
	{
		// These are declared outside the try so the catch blocks can report them; they stay null
		// if the failure came before their assignment.
		Long scheduleId = null;
		Long workflowId = null;
		ZCWorkflows workflow = null;
		AppWorkflowLog appWorkflowLog = null;
		try
		{
			scheduleId = zcUserSchedular.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(scheduleId, true);
			// appWorkflowLog is only built once a workflow id is found, so it stays null whenever
			// the lookup fails.
			if(workflowId != null){
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
				appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
			}
			// A null workflow here covers both cases: no workflow id was found, or getWorkflow
			// returned nothing for it.
			if(workflow == null){
				logger.log(Level.SEVERE, "WORKFLOW OBJECT IS NULL, SO DELETING THE SCHEDULE ::: {0}", String.valueOf(scheduleId));
				try{
					// The repeat count is set to 1 before deleting. A failure in either call is
					// logged as already deleted and swallowed, and the method returns either way.
					zcUserSchedular.getJobConfig().setRepeat(1);
					zcUserSchedular.delete(scheduleId);
				} catch(Exception e){
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
				}
				return;
			}
			//If disabled quit the schedule
			else if(workflow.getStatus() == 0 || workflow.getStatus() == 4)
			{
				// Like the other early returns below, this exit files no schedule log or workflow
				// log and charges no usage.
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}

			else if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId()))
			{
				// The run is skipped when isScheduleWfProxyOn returns true for the workflow's
				// application id.
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			else if(BackupRestoreUtil.isMockDCMAccount()) {
				logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}		
			else if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId()))
			{
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			// When the link name is null, both the access log details and the thread-local app
			// link name are left untouched.
			if(currentAppLinkName != null) {
				// populate schedule access log details
				LogsUtil.fillScheduleAccessLogDetails(workflow);
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			// The tracker is thread-local; one is created only if this thread has none, and an
			// existing one is reused.
			if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null) {
				AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
			}
			logger.log(Level.SEVERE, "Custom Event Execution started for WORKFLOW_ID :: {0}, WORKFLOW_LINK_NAME :: {1}", new Object[]{workflowId.toString(),workflow.getLinkName()});
			// The usage counter is always incremented first because of short-circuit evaluation.
			// On a platform server the workflow still runs even when the increment reports false.
			if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) || DataModelConstants.IS_PLATFORM_SERVER)
			{
				WorkflowContext context = new WorkflowContext(workflow);
				workflow.getWorkflowChain().execute(context);
				// Going past the plan's Deluge line limit is only logged here; it does not change
				// whether the run is filed as success or failure.
				if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
					logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED :::Custom Schedule::: Schedule Name :: {0} ::::Total Count:: {1} ", new Object[]{workflow.getLinkName(), String.valueOf(context.getTotalDelugeLineExecuted())});		
				}
				// Errors while reading or printing the time taken are swallowed, so they cannot
				// push a finished run into the outer catch blocks.
				try {
					Long totalTimeTaken = context.getTotaltimeTaken();

					WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflow.getWorkflowId());
				} catch (Exception e) {
					logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");		
				}
				// A null errors array counts as success. Otherwise only the first recorded error
				// is cast to Exception and reported.
				if (context.getErrorsArray() == null) {
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId",scheduleId);
					logDetails.put("scheduleName", workflow.getDisplayName());
					logDetails.put("scheduleType", "CUSTOMSCHEDULE");
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId, logDetails, false, "Success", null);
					AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.SUCCESS.getCode(), null);
				} else {
					logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId",scheduleId);
					logDetails.put("scheduleName", workflow.getDisplayName());
					logDetails.put("scheduleType", "CUSTOMSCHEDULE");
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId,logDetails, false, "Failed", (Exception)context.getErrorsArray().get(0));
					AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage((Exception)context.getErrorsArray().get(0)));
				}
			} else {
                // Over the limit, the workflow is not run; the run is filed as failed with the
                // message "Usage Limit Crossed".
                logger.log(Level.SEVERE, " USAGE LIMIT REACHED" );
                JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId",scheduleId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "CUSTOMSCHEDULE");
                AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId, logDetails,true, "Failed", null);
				AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");		
			}
		}
		catch (ExecutionException ex) {
			logger.log(Level.SEVERE, "Custom Event Execution Failed: " + workflowId, ex);
			JSONObject logDetails = new JSONObject();
			logDetails.put("scheduleId",scheduleId);
			logDetails.put("scheduleName", workflow.getDisplayName());
			logDetails.put("scheduleType", "CUSTOMSCHEDULE");
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId,logDetails, false, "Failed", ex);
			AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
			// Error code 999 is rethrown after logging; any other ExecutionException ends the run
			// here.
			if (ex.getErrorCode() == 999) {
				throw ex;
			}
		}
		catch (Exception ex) {
			// This catch also handles failures during the workflow lookup, so workflow may be
			// null. The display name and log filing are guarded against that.
			logger.log(Level.SEVERE, "Custom Event Execution Failed: " + workflowId, ex);
			JSONObject logDetails = new JSONObject();
			try {
				logDetails.put("scheduleId",scheduleId);
				logDetails.put("scheduleName", workflow != null ? workflow.getDisplayName() : null);
				logDetails.put("scheduleType", "CUSTOMSCHEDULE");
			} catch (JSONException e){
				logger.log(Level.SEVERE, "EXCEPTION JSON ERROR" + workflowId, e);
			}
			if (workflow != null) {
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId,logDetails, false, "Failed", ex);
				AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
			}
		}
	}
}
