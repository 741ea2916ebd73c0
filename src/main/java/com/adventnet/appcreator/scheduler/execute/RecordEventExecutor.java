/*
 * Runs a scheduled, record-bound workflow when its timer fires, through the single execute entry
 * point. It resolves the schedule to its workflow, removing schedules whose workflow no longer
 * exists, then returns early on any of several app or account level suspension checks. If usage
 * allows, it loads the scheduled record and adds field-id keys to its value map. It then runs the
 * workflow chain with a context built from that record and writes a success or failure schedule
 * log. Static holders are set along the way for code further down the call.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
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
import com.zoho.deluge.error.ExecutionException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduler task for schedules tied to a single form record; it keeps no instance state, so each
 * execute call works only from the schedule it is given.
 */
public class RecordEventExecutor extends ZCScheduleTask {

    private static Logger logger = Logger.getLogger(RecordEventExecutor.class.getName());

    /**
     * The locals are declared outside the try so both catch blocks can put the schedule and
     * workflow in their failure logs; workflow stays null when the failure happens before lookup.
     */
    public void execute(ZCScheduler zcUserSchedule)  {
        Long scheduleId = null;
        Long workflowId = null;
        ZCWorkflows workflow = null;
        try{
		 scheduleId = zcUserSchedule.getScheduleId();
		 workflowId = ZohoCreatorUtil.getWorkflowIdForScheduleId(scheduleId);
		 if(workflowId != null){
			 workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
		 }
		 // A schedule with no workflow id, or whose id no longer resolves, is treated as orphaned;
		 // setting repeat to 1 before deleting it is done inside its own try, so a delete failure
		 // is logged at INFO and the method still returns.
		 if(workflow == null) {
		     logger.log(Level.SEVERE, "DELETING SCHEDULE ::: "+scheduleId);
		     try{
			     zcUserSchedule.getJobConfig().setRepeat(1); 
			     zcUserSchedule.delete(scheduleId);
		     }catch (Exception e){
			 logger.log(Level.INFO, "REP JOB ALREADY DELETED");
		     }
		     return;
		 }

		 // Workflow status values 0 and 4 end the run here, before any usage is counted.
		 if(workflow.getStatus() == 0 || workflow.getStatus() == 4) {
			 logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
			 return;
		}
		if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId())) {
			logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
			return;
		}
		if(BackupRestoreUtil.isMockDCMAccount()){
			logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
			return;
		}
		if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getAppId())) {
		logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
			return;
		}
		logger.log(Level.SEVERE, "Record Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}, APP_LINK_NAME :: {4}", new Object[]{workflowId.toString(), scheduleId.toString(), workflow.getLinkName(), workflow.getFormName(), workflow.getApplication().getApplicationLinkName()});
		String  currentAppLinkName = workflow.getApplication().getApplicationLinkName();
		// The app link name is stored only when present, so a null name leaves whatever value the
		// holder already had.
		if (currentAppLinkName!=null) {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
		}
			// The usage increment is evaluated first, so the count is still taken on a platform
			// server, where the run goes ahead whatever the increment returns.
			if(UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) || DataModelConstants.IS_PLATFORM_SERVER) {
				App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
				Long formId = formEventEntity.getFormId();
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				ApiUtil.CURRENT_FORM_LINK_NAME.set(form.getFormLinkName());
				Long recordId = ZohoCreatorUtil.getRecordId(scheduleId);
				logger.log(Level.SEVERE, "Record Event Execution for RECORD_LINK_ID :: {0}", String.valueOf(recordId));
				// The record is requested by its id as a one-element string list, and the result
				// map is keyed by that same string, as the lookup below uses it.
				FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(new String[]{""+recordId}));
				formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
				Map<String, Object> recordObj = (Map)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
				// Each form field's value is copied from its deluge-name key to its component-id
				// string key, with null becoming an empty string. For example, field 1001 named
				// Email gets key "1001" holding the same value.
				for(Long formCompId : form.getFormComponentIds()) {
					ZCFormField thisField = form.getFormField(formCompId);
					String delugeName = thisField.getDelugeName();
					Object value = recordObj.get(delugeName);
					if(value != null) {
						recordObj.put(formCompId+"", value);
					} else {
						recordObj.put(formCompId+"", "");
					}
				}
				// Execution goes ahead only when this call returns true for the workflow, schedule
				// and prepared record map.
				if(ZohoCreatorUtil.deleteSchedule(workflow, scheduleId, recordObj)) {
					// Note that the entry named for the schedule id receives the workflow id.
					if(FeatureUtil.isFeatureEnabled(605) && workflow.getFormEventEntity().getRepeat() == 0) {
						Map<String, Long> scheduleExecDetails = new HashMap<>();
						scheduleExecDetails.put("crntExecRecordId", recordId);
						scheduleExecDetails.put("crntExecScheduleId", workflow.getWorkflowId());
						AppScriptUtil.SCHEDULE_EXEC_DETAILS.set(scheduleExecDetails);
					}
					// The value map keeps the id-keyed map built above; the records are then
					// re-read with lookup ids and default values enabled, and that fresh map
					// becomes the temp hash.
					WorkflowContext context = new WorkflowContext(workflow);
					context.setValueMap(recordObj);
					formBaseRecords.setLookupID(true);
					formBaseRecords.setCompositeDataNeeded(true);
					formBaseRecords.setDefaultValue(true);
					recordObj = (Map)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
					context.setworkflowTempHash(recordObj);
					context.setRecordLinkIds(Arrays.asList(new Long[]{recordId}));
					context.setCurrentRecordId(recordId);
					workflow.getWorkflowChain().execute(context);
					// Exceeding the plan's deluge line limit is only logged here; it does not
					// change the result recorded below.
					if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
						logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Date Time Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[]{workflow.getLinkName(),String.valueOf(recordId), String.valueOf(context.getTotalDelugeLineExecuted())});

					}
					// Timing output is wrapped separately so a failure there cannot skip the
					// schedule log that follows.
					try{
						Long totalTimeTaken = context.getTotaltimeTaken();
						WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,workflowId);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
					}

					// A null errors array counts as success; otherwise only the first error is
					// passed to the failure log, cast to Exception.
					if(context.getErrorsArray() == null){
						WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(), false, "Success", null, context.getErrorsArray());
					}
					else if(context.getErrorsArray() !=null)
					{
						logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", scheduleId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", (Exception)context.getErrorsArray().get(0));
					}
				}
			} else {
				logger.log(Level.SEVERE, "USAGE LIMIT REACHED");
				// The usage-limit failure passes true where every other scheduleLogs call in this
				// method passes false.
				WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(), true, "Failed", null, null);
			}	
			
        } catch (ExecutionException ex) {
            logger.log(Level.SEVERE, "Record Event Execution Failed: " + scheduleId, ex);
			if(workflow != null) {
				WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(), false, "Failed", ex, null);
			}
	    // ExecutionException is unchecked here, since execute declares no throws; only error code
	    // 999 propagates to the caller, and all other failures stay logged.
	    if(ex.getErrorCode()==999){
	        throw ex;
	    }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Record Event Execution Failed: "+ scheduleId, ex);
            if(workflow != null) {
                WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(), false, "Failed", ex, null);
            }
        }
    }
	
}
