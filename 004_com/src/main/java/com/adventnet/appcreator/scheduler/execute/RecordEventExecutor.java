/*
 * Runs one firing of a record-based scheduled workflow. The schedule id resolves to a workflow,
 * then to the form and the single record the schedule belongs to. The record's values are loaded
 * into one map that also holds a copy of each value under its field's component id. That map is
 * passed to the workflow chain, but only when ZohoCreatorUtil.deleteSchedule returns true. The
 * outcome goes to the schedule logs, and any exception is caught, logged and recorded as a failure
 * when the workflow is known.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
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
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCUserTask;

import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RecordEventExecutor extends ZCUserTask
{
    private static Logger logger=Logger.getLogger(RecordEventExecutor.class.getName());

    @Override
    public void execute(ZCScheduler zcUserSchedule) {
        // These are declared outside the try so the catch block can still log whichever ids and
        // workflow were resolved before a failure.
        Long scheduleId = null;
        Long workflowId = null;
        ZCWorkflows  workflow = null;
        try
        {
            scheduleId = zcUserSchedule.getScheduleId();
            workflowId=ZohoCreatorUtil.getWorkflowIdForScheduleId(scheduleId);
            if(workflowId!=null){
                workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            }
            // A null workflow means either no workflow id is mapped to this schedule or the id no
            // longer resolves. The schedule is then deleted with its repeat set to 1, and a
            // failing delete is only logged at INFO as already removed.
            if(workflow==null){
                logger.log(Level.SEVERE,"DELETING SCHEDULE ::: "+scheduleId);
                try {
                    zcUserSchedule.getJobConfig().setRepeat(1);
                    zcUserSchedule.delete(scheduleId);
                }catch (Exception exception){
                    logger.log(Level.INFO,"REP JOB ALREADY DELETED");
                }
                return;
            }
            // Status 0 counts as disabled. The run stops without deleting the schedule and without
            // writing a schedule log.
            if(workflow.getStatus() == 0) {
                logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",new Object[]{String.valueOf(scheduleId),workflow.getDisplayName()});
                return;
            }

            logger.log(Level.SEVERE,"Record Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}, APP_LINK_NAME :: {4}",new Object[]{workflowId.toString(),scheduleId.toString(),workflow.getLinkName(),workflow.getFormName(),workflow.getApplication().getApplicationLinkName()});

            String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
            if(currentAppLinkName != null) {
                FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
            }
            // The SCHEDULES usage counter is always incremented first, because of short-circuit
            // evaluation. A false result is ignored on a platform server. Otherwise the run is
            // logged as Failed, and the workflow is neither run nor removed.
            if (!UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) &&
                    !DataModelConstants.IS_PLATFORM_SERVER)
            {
                logger.log(Level.SEVERE,"USAGE LIMIT REACHED");
                WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),true,"Failed",null,null);
            }
            else {
                App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
                Long formId = formEventEntity.getFormId();
                ZCForm form=(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                ApiUtil.CURRENT_FORM_LINK_NAME.set(form.getFormLinkName());

                Long recordId = ZohoCreatorUtil.getRecordId(scheduleId);

                logger.log(Level.SEVERE,"Record Event Execution for RECORD_LINK_ID :: {0}",String.valueOf(recordId));

                // The record is requested by its id as a one-element string list, and composite
                // data is switched on before the map is read.
                FormBaseRecords formBaseRecords = new FormBaseRecords(form,Arrays.asList(("" + recordId)));
                formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
                // The map is keyed by the record id as a string. If the record is missing,
                // recordObj is null and the loop below throws, which ends in the Failed log of the
                // outer catch.
                Map<String,Object> recordObj = (Map)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));

                // Each form component id gets a key in the map, and a missing value is stored as
                // an empty string. For example, component 42 named Email with value x@y adds "42"
                // -> x@y next to "Email"; with no value it adds "42" -> "".
                for (Long formCompId : form.getFormComponentIds())
                {
                    ZCFormField thisField = form.getFormField(formCompId);
                    String delugeName = thisField.getDelugeName();
                    Object value = recordObj.get(delugeName);
                    if (value != null)
                    {
                        recordObj.put("" + formCompId, value);
                    }
                    else
                    {
                        recordObj.put("" + formCompId, "");
                    }
                }

                // The workflow is executed only when this returns true; when it returns false,
                // nothing is run or logged.
                if (ZohoCreatorUtil.deleteSchedule(workflow,scheduleId,recordObj))
                {
                    WorkflowContext context = new WorkflowContext(workflow);
                    // One map instance is given as both the value map and the temp hash.
                    context.setValueMap(recordObj);
                    context.setworkflowTempHash(recordObj);
                    context.setRecordLinkIds(Arrays.asList(new Long[]{recordId}));
                    context.setCurrentRecordId(recordId);
                    workflow.getWorkflowChain().execute(context);
                    // Going over the plan's line limit is only logged after the chain has
                    // finished; the run is not stopped or marked as failed.
                    if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
                    {
                        logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Date Time Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}",new Object[]{workflow.getLinkName(),String.valueOf(recordId),String.valueOf(context.getTotalDelugeLineExecuted())});
                    }
                    // Timing is wrapped in its own try so that a logging error cannot turn a
                    // finished run into a Failed entry.
                    try
                    {
                        Long totalTimeTaken = context.getTotaltimeTaken();
                        WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
                    }
                    catch (Exception e)
                    {
                        logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
                    }
                    // Neither branch logs when ScheduleWorkflowUtil reports the workflow as
                    // already logged. On errors, only the first entry of the errors array is
                    // passed to the app log.
                    if (context.getErrorsArray() == null && !ScheduleWorkflowUtil.isAlreadyLogged(workflow))
                    {
                        WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),false,"Success",null,context.getErrorsArray());
                    }
                    else if (context.getErrorsArray() != null && !ScheduleWorkflowUtil.isAlreadyLogged(workflow))
                    {
                        logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
                        JSONObject logDetails = new JSONObject();
                        logDetails.put("scheduleId" , scheduleId);
                        logDetails.put("scheduleName" , workflow.getDisplayName());
                        logDetails.put("scheduleType" , "FORMSCHEDULE");
                        AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", (Exception) context.getErrorsArray().get(0));
                    }
                }
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Record Event Execution Failed: "+scheduleId,ex);
            if(workflow != null) {
                WorkflowUtil.scheduleLogs(scheduleId,workflowId,workflow.getAppId(),workflow.getDisplayName(),false,"Failed",ex,null);
            }
        }
    }
}
