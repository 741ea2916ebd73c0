/*
 * Runs one firing of a user schedule: it turns the schedule id into a workflow, checks the
 * conditions that skip or remove the schedule, then runs the workflow chain and records the
 * result. The schedule id gives a workflow id, which gives the workflow metadata. If no workflow
 * is found, the schedule is deleted. The status checks, the app-level checks and the mock account
 * check each end the run without deleting it. Before the chain runs, the app link name and a
 * statement tracker are put into shared holders. Each finished outcome writes both an app schedule
 * log entry and a workflow log entry.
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

import org.json.JSONObject;

/**
 * The scheduler calls execute once per firing with the schedule that fired.
 */
public class CustomScheduleExecutor extends ZCScheduleTask {

  private static Logger logger = Logger.getLogger(CustomScheduleExecutor.class.getName());

  public CustomScheduleExecutor() {
    // No Need to put any code here.
  }

  @Override
  public void execute(ZCScheduler zcUserScheduler) throws Exception {
    // These are declared outside the try so the catch block can use whatever was resolved before
    // the failure.
    Long scheduleId = null;
    Long workflowId = null;
    ZCWorkflows workflow = null;
	AppWorkflowLog appWorkflowLog = null;
    try {
	  scheduleId = zcUserScheduler.getScheduleId();
      workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(scheduleId, true);
      if(workflowId != null)
      {
      	workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
		// The workflow log instance exists only when a workflow id was found, and every later
		// fileLog call passes it.
		appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
      }	
      if(workflow == null)
      {
        logger.log(Level.SEVERE, "WORKFLOW OBJECT IS NULL, SO DELETING THE SCHEDULE ::: {0}", String.valueOf(scheduleId));
        try
        {
          // The repeat count is set to one before the delete. A failure in either call is logged
          // at INFO and ignored, and the run returns without writing any app logs.
          zcUserScheduler.getJobConfig().setRepeat(1);
		  zcUserScheduler.delete(scheduleId);      	
        }
        catch(Exception e)
        {
          logger.log(Level.INFO, "REP JOB ALREADY DELETED");
        }
        return;
      }
      // Status 0 or 4 ends the run with only a server log line. The schedule is kept, so later
      // firings reach this check again.
      if (workflow.getStatus() == 0 || workflow.getStatus() == 4 )
      {
        logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
        return;
      }
      // When this check returns true for the workflow's application, the run ends before anything
      // executes.
      if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId()))
	  {
		logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
        return;
      }
	  if (BackupRestoreUtil.isMockDCMAccount()) {
	    logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
	    return;
	  }
	  if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId()))
	  {
        logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
        return;
      }
      String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
      // The access log details and the app link name are set only when the link name is non-null.
      // Otherwise the holder keeps its previous value.
      if (currentAppLinkName != null)
      {
		LogsUtil.fillScheduleAccessLogDetails(workflow);
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
      }
      // A tracker is created only when none is present, so an existing one is reused.
      if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null) {
        AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
      }
      logger.log(Level.SEVERE, "Custom Event Execution started for WORKFLOW_ID :: {0}, WORKFLOW_LINK_NAME :: {1}", new Object[]{workflowId.toString(), workflow.getLinkName()});
      // The usage counter is always incremented, because it is the first operand. On a platform
      // server the workflow still runs when the increment returns false. For example, false or
      // true runs the chain.
      if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) || DataModelConstants.IS_PLATFORM_SERVER ) {
        WorkflowContext context = new WorkflowContext(workflow);
        workflow.getWorkflowChain().execute(context);
        // Going over the plan line limit is only logged. It does not turn the run into a failure.
        if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()){
          logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED :::Custom Schedule::: Schedule Name :: {0} ::::Total Count:: {1} "
          ,new Object[]{workflow.getLinkName(),String.valueOf(context.getTotalDelugeLineExecuted())});
        }
        // A timing error is caught here so it cannot block the success or failure logging that
        // follows.
        try
        {
          Long totalTimeTaken = context.getTotaltimeTaken();
          WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,workflow.getWorkflowId());
        }
        catch(Exception e)
        {
          logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
        }
        // A null errors array means success. Otherwise the first entry is cast to Exception and
        // used for both failure logs.
        if (context.getErrorsArray() == null) {
          JSONObject logDetails = new JSONObject();
          logDetails.put("scheduleId", scheduleId);
          logDetails.put("scheduleName", workflow.getDisplayName());
          logDetails.put("scheduleType", "CUSTOMSCHEDULE");
          AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Success", null);
		  AppWorkflowLogUtil.fileLog(appWorkflowLog,Status.SUCCESS.getCode(),null);
        } else {
          logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
          JSONObject logDetails = new JSONObject();
          logDetails.put("scheduleId", scheduleId);
          logDetails.put("scheduleName", workflow.getDisplayName());
          logDetails.put("scheduleType", "CUSTOMSCHEDULE");
          AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", (Exception) context.getErrorsArray().get(0));
		  AppWorkflowLogUtil.fileLog(appWorkflowLog,Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage((Exception) context.getErrorsArray().get(0)));
        }
      } else {
		logger.log(Level.SEVERE, " USAGE LIMIT REACHED");  
		JSONObject logDetails = new JSONObject();
        logDetails.put("scheduleId", scheduleId);
        logDetails.put("scheduleName", workflow.getDisplayName());
        logDetails.put("scheduleType", "CUSTOMSCHEDULE");
        // The fourth argument is true only in this usage-limit branch. No exception is passed.
        AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, true, "Failed", null);
		AppWorkflowLogUtil.fileLog(appWorkflowLog,Status.FAILURE.getCode(),"Usage Limit Crossed");
	  }
    } catch (Exception ex) {
      // This block catches exceptions from every step above, including ones thrown by the logging
      // calls in the branches.
      logger.log(Level.SEVERE, "Custom Event Execution Failed: "+workflowId, ex);
      // The failure logs are written only if the workflow had been resolved before the exception.
      if (workflow != null) {
        JSONObject logDetails = new JSONObject();
        logDetails.put("scheduleId", scheduleId);
        logDetails.put("scheduleName", workflow.getDisplayName());
        logDetails.put("scheduleType", "CUSTOMSCHEDULE");
        AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", ex);
        AppWorkflowLogUtil.fileLog(appWorkflowLog,Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(ex));
      }
      // The exception is rethrown when transaction unification is enabled or the Deluge error code
      // is 999. In any other case it is swallowed, and the scheduler sees a normal return.
      if(WorkflowUtil.isWorkflowTransactionUnificationEnabled() || ((ex instanceof ExecutionException) && (((ExecutionException)ex).getErrorCode() == 999)))
	  {
        throw ex;
      }
    }
  }
}
