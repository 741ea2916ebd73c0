/*
 * Runs the workflow linked to a fired schedule. The schedule id is resolved to a workflow id and
 * then to a workflow object, and the schedule is deleted when no workflow is found. Several status
 * and app-level checks can end the run early. Otherwise the app link name is set, the run is
 * counted against the schedule usage limit, and the workflow chain runs with a new
 * WorkflowContext. Executed runs, usage-limit refusals and caught failures with a known workflow
 * are recorded through AppLogsUtil.c5ScheduleLog, and only an ExecutionException with error code
 * 999 is rethrown.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.deluge.error.ExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedule task with one execute method that handles a single firing; the only field is the static
 * logger, so no per-run state lives on the instance.
 */
public class CustomScheduleExecutor extends ZCScheduleTask {

	private static Logger logger =  Logger.getLogger(CustomScheduleExecutor.class.getName());

	/**
	 * The ids and workflow are declared before the try so both catch blocks can read whatever was
	 * resolved before the failure.
	 */
	public void execute(ZCScheduler zcUserScheduler) {
		Long scheduleId = null;
		Long workflowId = null;
		ZCWorkflows workflow = null;
		try {
			
			scheduleId = zcUserScheduler.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(scheduleId, true);
			 if( workflowId != null) {
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            }
			// Covers both a missing workflow id and a lookup that returned null. The repeat count
			// is set to 1 before delete, and any exception from either call is swallowed as an
			// already-deleted job.
			if(workflow == null){
				logger.log(Level.SEVERE, "WORKFLOW OBJECT IS NULL, SO DELETING THE SCHEDULE ::: {0}", String.valueOf(scheduleId));
				try {
					zcUserScheduler.getJobConfig().setRepeat(1);
					zcUserScheduler.delete(scheduleId);
				}
				catch (Exception ex){
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
				}
				return;
			}
			// Statuses 0 and 4 end the run with only a server log entry and no app log entry, like
			// the three checks that follow.
			if(workflow.getStatus() == 0 || workflow.getStatus() == 4){
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId())){
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			if(BackupRestoreUtil.isMockDCMAccount()) {
				logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId())){
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			// A null link name skips the set, which leaves any value already held in
			// CURRENT_APP_LINK_NAME unchanged.
			String currentAppLinkName1 = workflow.getApplication().getApplicationLinkName();
			if (currentAppLinkName1 != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName1);
			}
		 	logger.log(Level.SEVERE, "Custom Event Execution started for WORKFLOW_ID :: {0}, WORKFLOW_LINK_NAME :: {1}", new Object[]{workflowId.toString(), workflow.getLinkName()});
			// incrementCurrentUsage is evaluated first, so the usage is counted even on a platform
			// server. IS_PLATFORM_SERVER decides only when the increment returns false.
			if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) || DataModelConstants.IS_PLATFORM_SERVER) {

				WorkflowContext context = new WorkflowContext(workflow);
				workflow.getWorkflowChain().execute(context);
				// The line-count check runs after the chain has finished and only writes a log
				// entry. It does not stop or fail the run.
				if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
					logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED :::Custom Schedule::: Schedule Name :: {0} ::::Total Count:: {1} ", new Object[]{workflow.getLinkName(), String.valueOf(context.getTotalDelugeLineExecuted())});
				}
				// Timing is logged in its own try, so a failure there cannot skip the app log
				// entry below.
				try{
				Long totalTimeTaken = context.getTotaltimeTaken();
				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflow.getWorkflowId());
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
				}
				 // A null errors array counts as success. Otherwise only the first entry is cast
				 // to Exception and attached to the Failed log.
				 if (context.getErrorsArray() == null) {
					 JSONObject logDetails  = new JSONObject();
					 logDetails.put("scheduleId", scheduleId);
					 logDetails.put("scheduleName", workflow.getDisplayName());
					 logDetails.put("scheduleType", "CUSTOMSCHEDULE");
					 AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Success", null);
				 } else {
					 logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
					 JSONObject logDetails  = new JSONObject();
					 logDetails.put("scheduleId", scheduleId);
					 logDetails.put("scheduleName", workflow.getDisplayName());
					 logDetails.put("scheduleType", "CUSTOMSCHEDULE");
					 AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", (Exception)context.getErrorsArray().get(0));
				 }
			} else {
				logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
				JSONObject logDetails  = new JSONObject();
				logDetails.put("scheduleId", scheduleId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "CUSTOMSCHEDULE");
				// This is the only call that passes true as the fourth argument, separating the
				// limit refusal from the other Failed entries.
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, true, "Failed", null);
			}

		} catch (ExecutionException ex) {
			logger.log(Level.SEVERE, "Custom Event Execution Failed: " + workflowId, ex);
		    
			JSONObject logDetails  = new JSONObject();
			logDetails.put("scheduleId", scheduleId);
			logDetails.put("scheduleName", workflow.getDisplayName());
			logDetails.put("scheduleType", "CUSTOMSCHEDULE");
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", ex);
		    // Other error codes end here after logging, so the scheduler sees a normal return.
		    if(ex.getErrorCode() == 999){
		    	throw ex;
		    }
		    
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Custom Event Execution Failed: " + workflowId, ex);
			JSONObject logDetails  = new JSONObject();
			try {
				logDetails.put("scheduleId", scheduleId);
				// The workflow is still null if the id lookup or workflow fetch threw. In that
				// case no app log entry is written and the failure appears only in the server log.
				if (workflow != null) {
					logDetails.put("scheduleName", workflow.getDisplayName());
				}
				logDetails.put("scheduleType", "CUSTOMSCHEDULE");
			} catch (JSONException e) {
				logger.log(Level.SEVERE, "EXCEPTION JSON ERROR" + workflowId, e);
			}
			if (workflow != null) {
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", ex);
			}
			
		}

	}
}
