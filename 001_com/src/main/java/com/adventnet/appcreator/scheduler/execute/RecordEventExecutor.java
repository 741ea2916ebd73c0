/*
 * Runs one scheduled workflow for a single record. It first finds the workflow linked to the
 * schedule; if there is none it deletes the schedule, and if the workflow has status 0 it stops.
 * Otherwise it loads the record and adds each field value under its form-component ID. The
 * workflow chain runs only when ZohoCreatorUtil.deleteSchedule returns true, and the result is
 * written through the schedule log helpers. Exceptions are logged rather than passed on, except an
 * ExecutionException with error code 999, which is rethrown.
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
import com.zoho.deluge.error.ExecutionException;

import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RecordEventExecutor extends ZCUserTask
{
	private static Logger logger = Logger.getLogger(RecordEventExecutor.class.getName());
	@Override
	public void execute( ZCScheduler zcUserSchedule ) 
	{
		// These are declared outside the try so both catch blocks can log them. workflow stays
		// null if the failure happens before the lookup, and the generic catch then skips the
		// schedule log.
		Long scheduleId = null; 
		Long workflowId = null;
		ZCWorkflows workflow = null;
		try
		{
			scheduleId = zcUserSchedule.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForScheduleId(scheduleId);
			if(workflowId != null)
			{
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);	
			}
			if(workflow == null)
			{
				logger.log(Level.SEVERE, "DELETING SCHEDULE ::: "+scheduleId);
				try
				{
					// The repeat count is set to 1 before the delete. Any exception from the
					// delete is taken to mean the job is already gone, and the method returns
					// either way.
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(scheduleId);
				}
				catch(Exception e)
				{
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
					return;
				}
				return;
			}
			// A status of 0 makes the method return without running, and the schedule is kept.
			if(workflow.getStatus()==0)
			{
				logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(scheduleId), workflow.getDisplayName()});
				return;
			}

			logger.log(Level.SEVERE, "Record Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}, APP_LINK_NAME :: {4}",new Object[] {workflowId.toString(), scheduleId.toString(),workflow.getLinkName(),workflow.getFormName(), workflow.getApplication().getApplicationLinkName()});
			//Expose the current app link name to function beans
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			if(currentAppLinkName != null)
			{
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			//Increment current usage
			if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES) || DataModelConstants.IS_PLATFORM_SERVER) 
			{
				App_Workflow_Form_Events formEventEntity = (App_Workflow_Form_Events) workflow.getFormEventEntity();
				Long formId          = formEventEntity.getFormId();
				ZCForm form  = (com.zoho.creator.metaobject.instance.ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				ApiUtil.CURRENT_FORM_LINK_NAME.set(form.getFormLinkName());
				Long recordId        = ZohoCreatorUtil.getRecordId(scheduleId);
				logger.log(Level.SEVERE, "Record Event Execution for RECORD_LINK_ID :: {0}", String.valueOf(recordId));

				// The record is fetched by its ID as a string, and the map for that ID is taken
				// from the result. If the record is not found, recordObj is null, the loop below
				// throws, and the generic catch logs the failure.
				FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(new String[]{""+recordId}));
				formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
				Map<String,Object> recordObj = (Map<String,Object>) formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));


				// Each field value is copied from its deluge-name key to its component-ID key,
				// with "" in place of null, so the map holds both kinds of key. For example, a
				// field named Name with component ID 123 and value "Bob" also gets the entry "123"
				// -> "Bob".
				for(Long formCompId : form.getFormComponentIds())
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

				if(ZohoCreatorUtil.deleteSchedule(workflow, scheduleId, recordObj))
				{
					WorkflowContext context = new WorkflowContext(workflow);
					context.setValueMap(recordObj);
					// The record is loaded again with lookup IDs and default values for the temp
					// hash. The value map keeps the map from the first load, which also has the
					// component-ID keys.
					formBaseRecords.setLookupID(true);
					formBaseRecords.setCompositeDataNeeded(true);
					formBaseRecords.setDefaultValue(true);
					recordObj = (Map<String,Object>) formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
					context.setworkflowTempHash(recordObj);
					context.setRecordLinkIds(Arrays.asList(new Long[]{recordId}));
					context.setCurrentRecordId(recordId);
					
					workflow.getWorkflowChain().execute(context);

					// Going over the plan's deluge line limit is only logged here; execution has
					// already finished.
					if(context.getTotalDelugeLineExecuted()>WorkflowUtil.getPlanWorkflowLimit())
					{
						logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Date Time Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}",new Object[]{
								workflow.getLinkName(), String.valueOf(recordId),String.valueOf(context.getTotalDelugeLineExecuted())
						});
					}
					try
					{
						 Long totalTimeTaken = context.getTotaltimeTaken();
						 WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
					}
					// A log entry is written only if the workflow has not already logged one. A
					// null errors array counts as success; otherwise the first element of the
					// array, cast to Exception, is logged as the failure.
					if((context.getErrorsArray() == null) && !ScheduleWorkflowUtil.isAlreadyLogged(workflow) )
					{
						WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(),false,"Success", null,context.getErrorsArray());
					}
					else if((context.getErrorsArray() != null) && !ScheduleWorkflowUtil.isAlreadyLogged(workflow) )
					{
						logger.log(Level.SEVERE, " ERROR IN EXECUTING DELUGE SCRIPT");
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", scheduleId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), scheduleId, logDetails, false, "Failed", (Exception) context.getErrorsArray().get(0));

					}
				}
			}
			else 
			{
				logger.log(Level.SEVERE, "USAGE LIMIT REACHED");
				WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(),true,"Failed", null,null);
			}
		}
		catch(ExecutionException ex)
		{
			logger.log(Level.SEVERE, "Record Event Execution Failed: " + scheduleId, ex);
			WorkflowUtil.scheduleLogs(scheduleId, workflowId, workflow.getAppId(), workflow.getDisplayName(),false,"Failed", ex,null);
			if(ex.getErrorCode() == 999)
			{
				throw ex;
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Record Event Execution Failed: " + scheduleId, ex);
			if(workflow != null)
			{
				WorkflowUtil.scheduleLogs(scheduleId, workflowId,workflow.getAppId(), workflow.getDisplayName(), false,"Failed", ex,null);
			}
		}
	}
}
