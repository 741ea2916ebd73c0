/*
 * Runs a scheduled form-date workflow when its schedule fires. It resolves the workflow from the
 * schedule id and deletes the schedule if there is none. It returns early when the workflow status
 * is 0 or 4, when an app-level proxy or forced-suspend flag is set, or when the account is a mock
 * DCM account. Otherwise it selects the records due at the job's execution time, loads them in
 * chunks of 10000, skips records past their adjusted end date and runs the workflow once per
 * remaining record through a WorkflowContext. Task-limit usage is counted through ExecutionLimit,
 * and each run that has records ends by persisting that limit and writing one schedule log entry
 * marked Success or Failed.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.counter.CounterApi;
import com.zoho.creator.framework.counter.CounterKey;
import com.zoho.creator.framework.util.Bucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCUserTask;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes Schedule Workflow at Schedule time
 */
public class AppWorkflowExecutor extends ZCUserTask 
{
    private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());

    /**
     * Called by the scheduler with the fired schedule; outcomes are reported only through the
     * logger and AppLogsUtil.c5ScheduleLog, and the only exception that escapes is an
     * ExecutionException with error code 999.
     */
    @Override
    public void execute(ZCScheduler zcUserSchedule) 
    {
        // These are declared before the try so both catch blocks can read them; workflow stays
        // null if the lookup fails, which the generic catch checks before logging.
        Long formEventId = null;
        ZCWorkflows workflow = null;
        Long workflowId = null;
        // Defaults to the current time and is replaced by the job's TIME_OF_EXECUTION when the job
        // details carry that key.
        Long executionTime = System.currentTimeMillis();
        UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
        try 
        {
            formEventId = zcUserSchedule.getScheduleId();
            // The schedule id is used as the form event id to find the workflow.
            workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);
            if(workflowId != null)
            {
            	workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            }
            
            // Covers both a missing event-to-workflow mapping and missing workflow metadata.
            if (workflow == null) 
            {
                logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId));
                try 
                {
                    // The repeat count is set to 1 before deleting; if either call throws, the job
                    // is treated as already removed and the failure is only logged.
                    zcUserSchedule.getJobConfig().setRepeat(1);
                    zcUserSchedule.delete(formEventId);
                }
                catch (Exception e)
                { 
                    logger.log(Level.INFO, "REP JOB ALREADY DELETED");
                }
                return;
            }
            // Status values 0 and 4 both end the run without removing the schedule, so later
            // firings reach this check again.
            if ( workflow.getStatus() == 0 || workflow.getStatus() == 4 ) 
            {
                logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId),workflow.getDisplayName() });
                return;
            }

			// Returns without running whenever isScheduleWfProxyOn reports true for the
			// application.
			if (ScheduleWorkflowUtil.isScheduleWfProxyOn( workflow.getApplication().getApplicationId() )) 
			{
				logger.log( Level.SEVERE,
							"[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",
							new Object[]{ String.valueOf( formEventId ), workflow.getDisplayName() } );
				return;
			}
			
			if (BackupRestoreUtil.isMockDCMAccount())
			{
				logger.log(Level.SEVERE,
						"[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}",
						new Object[] { String.valueOf(formEventId), workflow.getDisplayName() });
				return;
			}

			// Each of these app-level guards returns before any limit counting, so a suspended run
			// writes no schedule log entry.
			if( ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId()) )
			{
				logger.log( Level.SEVERE,
							"[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",
							new Object[] { String.valueOf( formEventId ), workflow.getDisplayName() } );
				return;
			}
			
			// Set the CurrentAppLinkName here
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			// A null link name leaves the holder's existing value untouched.
			if(currentAppLinkName != null)
			{
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}

            logger.log(Level.SEVERE,
                    "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}",
                    new Object[]
                    {
                        workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()
                    });
            // When the plan's schedule limit is already reached, no record runs and a Failed entry
            // is logged; on a platform server this check is bypassed.
            if (UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER) 
            {
                logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
                JSONObject logDetails = new JSONObject();
                logDetails.put("scheduleId", formEventId);
                logDetails.put("scheduleName", workflow.getDisplayName());
                logDetails.put("scheduleType", "FORMSCHEDULE");
                AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed",null);
            }
            else 
            {
                boolean isUsageLimitReached = false;
                // Feature 563 selects the counting mode: when on, the limit is incremented once up
                // front and the remaining records go to a monthly counter; when off, each record
                // increments the limit inside the loop.
                boolean overflowMonitor =  FeatureUtil.isFeatureEnabled(563);
            
                JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
                if ((jobDetails != null) && (jobDetails.has("TIME_OF_EXECUTION"))) 
                {
                    executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
                }
                JSONArray errorJson = null;
                // An end-date component is optional; a null endfield disables end-date skipping
                // for every record.
                Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
                ZCFormField endfield = endFieldCompId != null ? (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId) : null;
                List recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow,executionTime);
                logger.log(Level.SEVERE,"NUMBER OF RECORDS TO BE EXECUTED :" + recordIdList.size());
                // With no qualifying records, nothing is persisted and no schedule log entry is
                // written.
                if (recordIdList.size() > 0)
                {
	            	ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());
	                ExecutionLimit exec = new ExecutionLimit();
	                if(overflowMonitor)
	                {
		                // Current schedule count plus this batch, e.g. 950 + 100 = 1050 against a
		                // maximum of 1000; exceeding it only logs a warning and execution still
		                // goes ahead.
		                int totalCount = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE).getCurCount().intValue() + recordIdList.size() ;
		                if(totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES))
		                {
		                	logger.log(Level.SEVERE,"[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
		                }
		                	// The single limit increment plus size - 1 on the counter adds one
		                	// unit per record, e.g. 100 records give 1 + 99.
		                	exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE);
		                	Bucket bucket = Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
		                	CounterKey counterKey = CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
		                	CounterApi counterApi = CounterApi.getInstance();
		                	counterApi.incrementCount(bucket, counterKey, recordIdList.size() - 1L);
	                }	
	                // Splits the ids into chunks of at most 10000, e.g. 25000 ids give [0,10000),
	                // [10000,20000) and [20000,25000).
	                for(int fromIndex = 0; fromIndex < recordIdList.size(); fromIndex += 10000) 
	                {
	                	int endIndex = Math.min(fromIndex + 10000, recordIdList.size());
	                	// Two maps are built from the same records: the first with composite data,
	                	// the second after enabling lookup ids and default values; the flags
	                	// change between the calls, so that order decides which options each map
	                	// is built with.
	                	FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
	                	formBaseRecords.setCompositeDataNeeded(true);
	                	Map<String, Map<String, Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
	                	formBaseRecords.setLookupID(true);
	                    formBaseRecords.setDefaultValue(true);
	                    Map<String, Map<String, Object>> allRecordsObjWithIdforLookup = formBaseRecords.getAllRecordsMap();
	                	// Reset per chunk, so the overall-limit check below covers at most 10000
	                	// records at a time.
	                	int executionCount = 0;
	                	for (Map.Entry<String, Map<String, Object>> recEntry: allRecordsObj.entrySet())
	                	{
	                		if(!overflowMonitor)
	                        {
	                			// In per-record mode a reached limit skips the record but the loop
	                			// keeps iterating; the flag is reassigned on every record, so the
	                			// final log reflects the last check made.
	                			isUsageLimitReached = exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE) && !DataModelConstants.IS_PLATFORM_SERVER;
	                			if(isUsageLimitReached)
	                			{
	                				continue;
	                			}
	                        }
		                    String recordLinkIDStr = recEntry.getKey();
		                    Map<String, Object> recordMap = recEntry.getValue();
		                    // Dates are parsed with the application's date format in its time
		                    // zone, so end dates and today compare in app-local days.
		                    SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
		                    formatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		                    if(endfield != null)
		                    {	
		                    	String endDateValue = (String)recordMap.get(endfield.getDelugeName());
		                        if(!StringUtils.isEmpty(endDateValue))
		                        {
		                            Calendar recordEndDateCal = Calendar.getInstance(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		                            recordEndDateCal.setTime(formatter.parse(endDateValue));
		                            // Calendar field 5 is DATE, so the adjustment is in days, e.g.
		                            // an end date of the 10th with adjustment 2 becomes the 12th.
		                            recordEndDateCal.add(5, workflow.getFormEventEntity().getEndDateAdjustment());
		                            Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		                            // Formatting and re-parsing today drops any time-of-day part
		                            // the date format lacks; the record is skipped only when today
		                            // is strictly later, so with the end date above the 12th still
		                            // runs and the 13th is skipped.
		                            Date todayDate = formatter.parse(formatter.format(todayCal.getTime()));
		                            Date recordEndDate = recordEndDateCal.getTime();
		                            if (todayDate.compareTo(recordEndDate) > 0) 
		                            {
		                            	logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
		                                continue;
		                            }
		                        }
		                    }
		                    // Each field value is also stored under its component id as a string,
		                    // with missing values replaced by an empty string; this mutates the
		                    // map held in allRecordsObj.
		                    for (Long formCompId : workflow.getForm().getFormComponentIds()) 
		                    {
		                        ZCFormField thisField = workflow.getForm().getFormField(formCompId);
		                        String delugeName = thisField.getDelugeName();
		                        Object value = recordMap.get(delugeName);
		                        value = value != null ? value : "";
		                        recordMap.put(String.valueOf(formCompId), value);
		                    }
		                    // The context is bound to exactly one record: its value map, its
		                    // lookup-form map as temp hash, and its id as both the only link id
		                    // and the current id.
		                    WorkflowContext context = new WorkflowContext(workflow);
		                    context.setValueMap(recordMap);
		                    context.setworkflowTempHash(allRecordsObjWithIdforLookup.get(recordLinkIDStr));
		                    Long recordLinkID = Long.parseLong(recordLinkIDStr);
		                    context.setRecordLinkIds(Arrays.asList(new Long[]{recordLinkID}));
		                    context.setCurrentRecordId(recordLinkID);
		                    workflow.execute(context);
		                    // Deluge lines are summed across records in the chunk; exceeding the
		                    // plan limit, per record or overall, is only logged and never stops
		                    // execution.
		                    executionCount += context.getTotalDelugeLineExecuted();
		                    if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
		                    {	
		                    	logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}" , new Object[]{workflow.getLinkName(),String.valueOf(recordLinkID),String.valueOf(context.getTotalDelugeLineExecuted())});
		                    }
		                    // Timing-log failures are swallowed so they cannot abort the remaining
		                    // records.
		                    try
		        			{
		        				Long totalTimeTaken = context.getTotaltimeTaken();
		        				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,workflowId);
		        			}
		        			catch(Exception e)
		        			{
		        				logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
		        			}
		        			// Keeps the errors array of the last record that produced one, across
		        			// all chunks; records without errors do not clear it.
		        			if(context.getErrorsArray() != null)
		        			{
		        				errorJson = context.getErrorsArray();
		        			}
	                	}
	                	if(executionCount > WorkflowUtil.getPlanWorkflowLimit())
	                	{	
	                		logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}" , new Object[]{workflow.getLinkName(), String.valueOf(executionCount)});
	                	}
	               }
	                // Persisted once after all chunks; the outcome then goes in priority order:
	                // limit reached logs Failed without an exception, no errors logs Success,
	                // otherwise Failed with the first error.
	                exec.persistTaskExecLimit();
	                if(isUsageLimitReached) 
	                {
	                    logger.log(Level.SEVERE, " USAGE LIMIT REACHED" );
	                    JSONObject logDetails = new JSONObject();
	                    logDetails.put("scheduleId", formEventId);
	                    logDetails.put("scheduleName",workflow.getDisplayName());
	                    logDetails.put("scheduleType", "FORMSCHEDULE");
	                    AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed",null);
	                }
	                else if(errorJson == null)
	                {
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails, false, "Success", null);
					}
					else
					{
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
						// The first element of the retained errors array is passed as the failure
						// cause, cast to Exception.
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails, false, "Failed", (Exception)errorJson.get(0));
					}
                }
            }
        }
        catch (ExecutionException ex) 
        {
            // Logs a Failed entry for the schedule, then rethrows only error code 999 to the
            // caller; other codes end the run here.
            logger.log(Level.SEVERE, "Form Event Execution Failed With CUSTOM_SORTING_ENABLED_SUBFORM_ROW_INSERT : " + workflowId, ex);
            JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId", formEventId);
            logDetails.put("scheduleName",workflow.getDisplayName());
            logDetails.put("scheduleType", "FORMSCHEDULE");
            AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", ex);
            if(ex.getErrorCode() == 999) 
            {
            	throw ex;
            }
        }
        catch (Exception ex) 
        {
            // Without a resolved workflow there is no app id to log against, so only the server
            // log records the failure.
            logger.log(Level.SEVERE, "Form Event Execution Failed: " + workflowId, ex);
            if (workflow == null)
            {
                return;
            }
            JSONObject logDetails = new JSONObject();
            try 
            {
                logDetails.put("scheduleId", formEventId);
                logDetails.put("scheduleName", workflow.getDisplayName());
                logDetails.put("scheduleType", "FORMSCHEDULE");
            }
            catch (JSONException e)
            {
                // A JSON error while filling details is logged and the entry below is still
                // written with whatever keys were added.
                logger.log(Level.SEVERE, "EXCEPTION JSON ERROR" + workflowId, e);
            }
            AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", ex);
        }
    }
}
