/*
 * Runs a record-bound scheduled workflow when its schedule fires. It resolves the workflow and
 * record from the schedule id, deletes the schedule when no workflow is found, and returns early
 * on a disabled status or on any of three app or account suspension checks. It then sets
 * per-thread context (app link name, CRUD statement tracker, form link name) and charges one unit
 * against the schedules usage limit. Next it loads the record with its field values also keyed by
 * form component id, and runs the workflow chain only when ZohoCreatorUtil.deleteSchedule returns
 * true. Outcomes go to the schedule logs and to the AppWorkflowLog created at the start, including
 * from both catch blocks.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.error.ExecutionException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RecordEventExecutor extends ZCScheduleTask {
	private static Logger logger = Logger.getLogger(RecordEventExecutor.class.getName());
	@Override
    public void execute(ZCScheduler zcUserSchedule) {
    	// These are declared outside the try so the catch blocks can log whatever was resolved
    	// before a failure; any of them may still be null there.
    	Long scheduleId = null;
    	Long workflowId = null;
    	ZCWorkflows workflow = null;
    	AppWorkflowLog appWorkflowLog = null;
    	try {
    		scheduleId = zcUserSchedule.getScheduleId();
    		workflowId = ZohoCreatorUtil.getWorkflowIdForScheduleId(scheduleId);
    		Long recordId = ZohoCreatorUtil.getRecordId(scheduleId);
			if (workflowId != null) {
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
				// The run log is created before the status and suspension checks, so the
				// usage-limit and failure paths can file into it; it stays null when no workflow
				// id maps to the schedule.
				appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow, recordId);
			}
    		// A null workflow covers both a schedule with no workflow id and a lookup that
    		// returned nothing; in either case the schedule is removed.
    		if (workflow == null) {
				logger.log(Level.SEVERE,"DELETING SCHEDULE ::: " + scheduleId);
				try {
					// Repeat is set to 1 before the delete; any failure here is read as the job
					// already being gone and is only logged at INFO.
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(scheduleId);
				} catch (Exception e) {
					logger.log(Level.INFO,"REP JOB ALREADY DELETED");
				}
				return;
			}
    		else if(workflow.getStatus() == 0 || workflow.getStatus() == 4)
    		{
    			logger.log(Level.SEVERE,"[C5_FORM_DATETIME_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
    			return;
    		}

			// Each of these three checks returns as soon as its call is true, before usage is
			// charged or any outcome is logged.
			if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId()))
			{
				logger.log(Level.SEVERE,"[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			else if(BackupRestoreUtil.isMockDCMAccount())
			{
				logger.log(Level.SEVERE,"[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			else if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getAppId()))
			{
				logger.log(Level.SEVERE,"[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}

    		logger.log(Level.SEVERE,"Record Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}, APP_LINK_NAME :: {4}",new Object[]{workflowId.toString(),scheduleId.toString(),workflow.getLinkName(),workflow.getFormName(), workflow.getApplication().getApplicationLinkName()});
    		
    		String currentAppLinkName = workflow.getApplication().getApplicationLinkName();	
    		// The app link name is set through FunctionBeanConfig.CURRENT_APP_LINK_NAME, and
    		// access-log details are filled, only when the app has a link name.
    		if(currentAppLinkName != null)
    		{
				LogsUtil.fillScheduleAccessLogDetails(workflow);
			    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);    		    
    		}
    		
    		// A tracker already set for this thread is reused; a new one is created only when none
    		// is present.
    		if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null)
    		{
    			AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
    		}
    		
    		// incrementCurrentUsage is called before the platform check, so usage is charged on
    		// platform servers too, but only a non-platform server stops when it returns false:
    		// false on a non-platform server logs Failed and returns.
    		if(!UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER)
            {
                logger.log(Level.SEVERE,"USAGE LIMIT REACHED");                
                WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(),workflow.getDisplayName(),true,"Failed",null,null);
                AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");
                return ;

            }
    		
        	App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
        	Long formId = formEventEntity.getFormId();
            ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        	ApiUtil.CURRENT_FORM_LINK_NAME.set(form.getFormLinkName());
			logger.log(Level.SEVERE,"Record Event Execution for RECORD_LINK_ID :: {0}", String.valueOf(recordId));
    		
    		// The record id goes in as a one-element string list, and the resulting map is keyed
    		// by that string, so the lookup below uses String.valueOf(recordId).
    		FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(""+recordId));
    		formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
			// If the record is not in the map, recordObj is null and the loop below throws, which
			// ends in the generic catch as a failure.
			Map<String, Object> recordObj = formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId)); 
			// Each field value is also stored under its component id, with an empty string for
			// missing values; a field with component id 42 and deluge name Email gets both an
			// Email entry and a 42 entry.
			for(Long formCompId: form.getFormComponentIds())
			{
				ZCFormField thisField = form.getFormField(formCompId);
				String delugeName = thisField.getDelugeName();
				Object value = recordObj.get(delugeName);
				if(value != null)
				{
					recordObj.put(""+formCompId, value);
				}
				else
				{
					recordObj.put(""+formCompId, "");
				}
			}

    		// deleteSchedule receives the component-id-keyed values; when it returns false nothing
    		// runs and no outcome is logged.
    		boolean isdelete = ZohoCreatorUtil.deleteSchedule(workflow, scheduleId,recordObj);
    		if (isdelete) {
            // For workflows with repeat 0 and feature 605 enabled, the record id and workflow id
            // are published for this thread; the crntExecScheduleId key holds the workflow id, not
            // the schedule id.
            if (FeatureUtil.isFeatureEnabled(605) && workflow.getFormEventEntity().getRepeat().intValue() == 0){	
            		Map<String, Long> scheduleExecDetails = new HashMap<String, Long>();
            		scheduleExecDetails.put("crntExecRecordId", recordId); //No I18N
            		scheduleExecDetails.put("crntExecScheduleId", workflow.getWorkflowId()); //No I18N
            		AppScriptUtil.SCHEDULE_EXEC_DETAILS.set(scheduleExecDetails);
            	}
    		
			// The value map holds the component-id-keyed record, while the temp hash gets a second
			// fetch with lookup ids, composite data and default values enabled, which also
			// replaces the local recordObj.
			WorkflowContext context = new WorkflowContext(workflow);
			context.setValueMap(recordObj);
			formBaseRecords.setLookupID(true);
			formBaseRecords.setCompositeDataNeeded(true);
			formBaseRecords.setDefaultValue(true);
			recordObj = formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
			context.setworkflowTempHash(recordObj);
			context.setRecordLinkIds(Arrays.asList(new Long[]{recordId}));
			context.setCurrentRecordId(recordId);
			workflow.getWorkflowChain().execute(context);

			// Exceeding the plan's deluge line limit is only logged once the chain has finished;
			// success or failure is still decided by the errors array below.
			if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()){
					logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Date Time Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[]{workflow.getLinkName(), String.valueOf(recordId),String.valueOf(context.getTotalDelugeLineExecuted())});
			}
			// Timing is logged in its own try so an error there cannot turn a completed run into a
			// failure.
			try {
				Long totalTimeTaken = context.getTotaltimeTaken();
				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
			} catch (Exception e) {
				logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}
			// A null errors array means success; otherwise only the first entry is reported, cast
			// to Exception.
			if (context.getErrorsArray() == null) 
			{ 
				WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(),workflow.getDisplayName(),false,"Success",null,context.getErrorsArray());
				AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.SUCCESS.getCode(), null);
			}
			else if (context.getErrorsArray() != null) 
			{
				logger.log(Level.SEVERE," ERROR IN EXECUTING DELUGE SCRIPT");
				JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId",scheduleId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "FORMSCHEDULE");
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflowId,logDetails,false,"Failed",(Exception)context.getErrorsArray().get(0));
				AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage((Exception)context.getErrorsArray().get(0)));
			}
		}
    	}
		catch (ExecutionException ex) 
    	{
    		logger.log(Level.SEVERE,"Record Event Execution Failed: " + scheduleId, ex);
    		WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(),workflow.getDisplayName(),false,"Failed",ex,null);
    		AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
    		// After logging, only error code 999 is rethrown to the caller; other execution errors
    		// end here.
    		if(ex.getErrorCode() == 999)
    		{
    			throw ex;
    		}
    	} 
    	catch (Exception ex) 
    	{
    		logger.log(Level.SEVERE,"Record Event Execution Failed: " + scheduleId, ex);
    		// Without a resolved workflow the schedule log is skipped, but the run log still gets
    		// a generic message; fileLog is passed null if the log was never created.
    		if (workflow != null)
    		{
    			WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(),workflow.getDisplayName(),false,"Failed",ex,null);
    		}
    		AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Error occurred while executing the workflow. Please contact support@appbuilder.example for further assistance.");
    	}
    }
}
