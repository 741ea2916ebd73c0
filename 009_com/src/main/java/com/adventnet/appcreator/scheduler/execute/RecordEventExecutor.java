/*
 * Runs the workflow attached to one record's date-time event when its schedule fires. The schedule
 * id is resolved to a workflow; a missing workflow deletes the schedule, and a disabled one stops
 * the run. Otherwise the run is counted against the schedule usage limit, and the record's values
 * are loaded and re-keyed by form component id. The workflow chain runs only when
 * ZohoCreatorUtil.deleteSchedule returns true for that record. The outcome is written to the
 * schedule logs, and any exception is recorded as a failed run once the workflow is known.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCUserTask;

import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduler task whose execute method receives the firing schedule; the instance holds no state of
 * its own.
 */
public class RecordEventExecutor extends ZCUserTask{
	
	private static Logger logger = Logger.getLogger(RecordEventExecutor.class.getName());
	
	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		// Declared outside the try so the catch block can log the schedule id and record a failure
		// only when the workflow was resolved.
		Long scheduleId = null;
		Long workflowId = null;
		ZCWorkflows workflow = null;
		try {
			scheduleId = zcUserSchedule.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForScheduleId(scheduleId);
			if (workflowId != null) {
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}
			// A null workflow covers both a schedule with no mapped workflow id and a mapped id
			// whose workflow is gone; removing the schedule keeps it from firing again.
			if (workflow == null) {
				logger.log(Level.SEVERE, "DELETING SCHEDULE ::: " + scheduleId);
				try {
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(scheduleId);
				}catch (Exception ex) {
					// A failed delete is treated as the job already being gone and is only logged.
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
				}
				return;
			}
			
			// A status of 0 stops this run without touching the schedule, so a later firing checks
			// the status again.
			if(workflow.getStatus() == 0) {
				logger
				.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",
						new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			
			logger.log(Level.SEVERE, "Record Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", 
					new Object[]{workflowId.toString(), scheduleId.toString(), workflow.getLinkName(), workflow.getFormName()});			
			// When the usage counter cannot be incremented, the run is logged as failed and
			// stopped only off the platform server; on the platform server it continues past the
			// limit.
			if (!UsageLimit.incrementCurrentUsage(Limit.SCHEDULES)) {
				if(!DataModelConstants.IS_PLATFORM_SERVER) {
				logger.log(Level.SEVERE, "USAGE LIMIT REACHED");
				WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),true,"Failed",null,null);
				return;
				}
			}
			
			App_Workflow_Form_Events formEventEntity =workflow.getFormEventEntity();
			Long formId = formEventEntity.getFormId();
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			
			// The record id stored for this schedule; the records map below is keyed by its string
			// form, so a record that no longer exists yields a null map and the outer catch logs a
			// failure.
			Long recordId = ZohoCreatorUtil.getRecordId(scheduleId);
			logger.log(Level.SEVERE, "Record Event Execution for RECORD_LINK_ID :: {0}", String.valueOf(recordId));
			FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(recordId+""));
			Map<String, Object> recordObj =  (Map<String, Object>) formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
			// Copies each field's value from its script-name key to its component id as a string,
			// so every component id is present: a field with component id 123 and no value ends as
			// "123" -> "".
			for (Long formCompId : form.getFormComponentIds()) {
				ZCFormField thisField = form.getFormField(formCompId);
				String delugeName = thisField.getDelugeName();
				Object value = recordObj.get(delugeName);
				if(value != null) {
					recordObj.put(formCompId+"", value);
				}else {
					recordObj.put(formCompId+"", "");
				}
			}			
			// The workflow runs only when deleteSchedule returns true for this schedule and record
			// values.
			boolean scheduleDeleted = ZohoCreatorUtil.deleteSchedule(workflow, scheduleId, recordObj);
			if(scheduleDeleted) {
				WorkflowContext context = new WorkflowContext(workflow);
				context.setValueMap(recordObj);
				context.setRecordLinkIds(Arrays.asList(recordId));
				context.setCurrentRecordId(recordId);
				workflow.getWorkflowChain().execute(context);
				// Exceeding the plan's script-line limit is only logged, because the chain has
				// already finished.
				if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
					logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Date Time Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[] {workflow.getLinkName() , String.valueOf(recordId) , String.valueOf(context.getTotalDelugeLineExecuted())});
				}
				// Guarded separately so a failure in time reporting cannot skip the result logging
				// below.
				try{
				Long totalTimeTaken=context.getTotaltimeTaken(); 
				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,workflowId);
				}catch(Exception e)
				{
					logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
				}
					// Nothing is logged when isAlreadyLogged is true; otherwise a null errors
					// array logs success, and a non-null one records its first entry, cast to
					// Exception, as the failure.
					if(context.getErrorsArray() == null && !ScheduleWorkflowUtil.isAlreadyLogged(workflow))
					{
						WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),false,"Success",null,context.getErrorsArray());
					}
					else if(context.getErrorsArray() != null && !ScheduleWorkflowUtil.isAlreadyLogged(workflow))
					{
					logger.log(Level.SEVERE," ERROR IN EXECUTING DELUGE SCRIPT");
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId",scheduleId);
					logDetails.put("scheduleName",workflow.getDisplayName());
					logDetails.put("scheduleType","FORMSCHEDULE");
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(),scheduleId,logDetails,false,"Failed",(Exception)context.getErrorsArray().get(0));
					}
			}
			
		} catch (Exception ex) {
			// Reached by any failure above, including a missing record or form.
			logger.log(Level.SEVERE, "Record Event Execution Failed: " + scheduleId,ex);
			if (workflow != null) {
				WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),false,"Failed",ex ,null);
			}
		}
	}
	
}
