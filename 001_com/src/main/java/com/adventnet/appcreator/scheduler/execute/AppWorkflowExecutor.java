/*
 * Runs one firing of a form-date schedule. It maps the schedule id to a workflow and deletes the
 * schedule if no workflow is found. It returns early if the workflow is disabled. Otherwise it
 * runs the workflow once for each record that the schedule filter selects, reading records in
 * chunks of 10000. Usage is counted either once up front for the whole batch or once per record,
 * depending on a feature flag. Each run that gets that far ends with one app-log entry marked
 * Success or Failed.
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

public class AppWorkflowExecutor extends ZCUserTask
{
	private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());

	/**
	 * Works only through locals and thread-locals; the application and form link names go into
	 * thread-locals so that calls further down this thread can read them.
	 */
	@Override
	public void execute(ZCScheduler zcUserSchedule)
	{
		// These are declared before the try so that both catch blocks can still log the schedule
		// and workflow; workflow stays null if the lookup failed.
		Long formEventId = null;
		ZCWorkflows workflow = null;
		Long workflowId = null;
		Long executionTime = null;
		// The same execution-details object is passed to every limit check in this run.
		UserExecutionDetails userExecutionDetails = new CreatorUserExecutionDetailsImpl();
		
		try {
			formEventId = zcUserSchedule.getScheduleId();

			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);

			if (workflowId != null) {

				workflow= MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}

			// Reached when either the id lookup or the metadata lookup gives null; the schedule is
			// removed so it stops firing, and a failed delete is only logged.
			if (workflow == null) {

				logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId));
				try{
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(formEventId);
				}
				catch(Exception e){
					logger.log(Level.INFO,"REP JOB ALREADY DELETED");
				}

				return;
					
			}
			
			// A status of 0 is treated as disabled; the method returns without writing any app-log
			// entry.
			if (workflow.getStatus() == 0){
				logger.log(Level.SEVERE,"[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
				return;	
			}
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			if(currentAppLinkName != null){
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			
			logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}"
				,new Object[]{workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});

			// This limit is ignored on the platform server; when it is hit, no record is run and a
			// single Failed entry is logged.
			if (UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && (!DataModelConstants.IS_PLATFORM_SERVER)) 
			{
				logger.log(Level.SEVERE," USAGE LIMIT REACHED");
				
				JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId",formEventId);
				logDetails.put("scheduleName",workflow.getDisplayName());
				logDetails.put("scheduleType","FORMSCHEDULE");
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,true,"Failed",null);				
			}
			else 
			{	
				boolean isUsageLimitReached = false;
				// When this flag is on, usage is counted once for the whole batch before any
				// record runs; when it is off, it is checked for each record inside the loop.
				boolean overflowMonitor = FeatureUtil.isFeatureEnabled(563);
				 JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
				 // With no job detail, executionTime stays null and is passed to the record filter
				 // as it is.
				 if(jobDetails != null) {
					 executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
				 }
				
				JSONArray errorJson = null;
				Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
				ZCFormField endfield = null;
				if(endFieldCompId != null) {
					endfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId);
				}
				List<Long> recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
				logger.log(Level.SEVERE, "NUMBER OF RECORDS TO BE EXECUTED :"+recordIdList.size());
				// An empty list skips everything below, including the final app-log entry and
				// persisting the task limit.
				if (recordIdList.size() > 0)
				{
					ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());
					
					ExecutionLimit exec = new ExecutionLimit();

					if(overflowMonitor) {
				
						// Projects the count after this batch, e.g. current count 90 plus 20
						// records gives 110; if the plan maximum is 100, this is only logged and
						// the run still goes ahead.
						int totalCount = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE).getCurCount().intValue() + recordIdList.size() ; 

						if(totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES)) 
						{
							logger.log(Level.SEVERE,"[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
						}
					
				        exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE); 
					
						Bucket bucket = Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
						CounterKey counterKey = CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
						CounterApi counterApi = CounterApi.getInstance();
						// The counter is raised by the record count minus one, next to the single
						// checkAndIncrementTaskLimit call above; for 20 records that means one
						// limit increment and 19 counter increments.
						counterApi.incrementCount(bucket,counterKey,((long)recordIdList.size()) - 1);
					}
					final int recordIdChunkSize = 10000;
					// For 25000 ids the chunks are [0,10000), [10000,20000) and [20000,25000);
					// subList views of the filtered list are used.
					for (int fromIndex = 0; fromIndex < recordIdList.size(); fromIndex += recordIdChunkSize) {
						int endIndex = Math.min((fromIndex + recordIdChunkSize), recordIdList.size());
						FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
						formBaseRecords.setCompositeDataNeeded(true);
						Map<String, Map<String, Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();

						// The lookup-id and default-value flags are set only between the two
						// reads, so only the second map, which becomes the workflow temp hash, is
						// read with them; both maps are keyed by the record link id string.
						formBaseRecords.setLookupID(true);
						formBaseRecords.setDefaultValue(true);
						Map<String, Map<String, Object>> allRecordsObjWithIdforLookup = formBaseRecords.getAllRecordsMap();
						// This is reset for each chunk, so the check after the loop compares one
						// chunk's total of executed lines.
						int executionCount = 0;
						for (Map.Entry<String, Map<String, Object>> recEntry: allRecordsObj.entrySet()) {
							if (!overflowMonitor) {
								// The value is overwritten for each record, so the final log
								// reports the result of the last check; once the limit is hit,
								// every later record is still checked and skipped.
								isUsageLimitReached = exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE) && (!DataModelConstants.IS_PLATFORM_SERVER);

								if (isUsageLimitReached) {
									continue;
								}
							}
							
							String recordLinkIDStr = recEntry.getKey();

							Map<String, Object> recordMap = recEntry.getValue();
							// Date strings are parsed with the application's own date format and
							// time zone.
							SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
							formatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));

							if (endfield != null) {
								String endDateValue = (String) recordMap.get(endfield.getDelugeName());
								if (!StringUtils.isEmpty(endDateValue)) {
									// End date plus the adjustment in days, e.g. 10 March with an
									// adjustment of 2 gives 12 March; the record runs on 12 March
									// and is skipped from 13 March on. Today is formatted and then
									// parsed again, so it has the same precision as the format. A
									// parse failure throws and ends the whole run through the
									// generic catch.
									Calendar recordEndDateCal = Calendar.getInstance(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
									recordEndDateCal.setTime(formatter.parse(endDateValue));
									recordEndDateCal.add(Calendar.DAY_OF_MONTH, workflow.getFormEventEntity().getEndDateAdjustment());
									Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
									Date todayDate = formatter.parse(formatter.format(todayCal.getTime()));
									Date recordEndDate = recordEndDateCal.getTime();
									if (todayDate.compareTo(recordEndDate) > 0) {
										logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
										continue;
									}
								}
							}
							// Each field value is also stored under its component id, with an
							// empty string when it is missing, so the record can be read by either
							// key.
							for (Long formCompId : workflow.getForm().getFormComponentIds()) 
							{
								ZCFormField thisField = workflow.getForm().getFormField(formCompId);
								String delugeName = thisField.getDelugeName();
								Object value = recordMap.get(delugeName);
								value = value != null ? value : "";
								recordMap.put(String.valueOf(formCompId), value);
							
							}
							
							// A fresh context is made for each record so that values and errors do
							// not carry over between records.
							WorkflowContext context = new WorkflowContext(workflow);
							
							
							context.setValueMap(recordMap);
							context.setworkflowTempHash(allRecordsObjWithIdforLookup.get(recordLinkIDStr));
							Long recordLinkID = Long.parseLong(recordLinkIDStr);
							context.setRecordLinkIds(Arrays.asList(recordLinkID));
							context.setCurrentRecordId(recordLinkID);
							workflow.execute(context);
							executionCount += context.getTotalDelugeLineExecuted();
							// Going over the plan limit for a single record is only logged; the
							// run goes on.
							if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
								logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}",new Object[]{workflow.getLinkName(),String.valueOf(recordLinkID),String.valueOf(context.getTotalDelugeLineExecuted())});
							}
							// A failure while logging the time taken is caught here so that it
							// does not stop the remaining records.
							try {
								Long totalTimeTaken = context.getTotaltimeTaken();
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
							}
							// Only a non-null array replaces errorJson, so it holds the errors of
							// the last record that reported any.
							if(context.getErrorsArray()!=null){
								errorJson = context.getErrorsArray();
							}
						}
						if (executionCount > WorkflowUtil.getPlanWorkflowLimit()) {
							logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}",new Object[]{workflow.getLinkName(),String.valueOf(executionCount)});
						}
					}	
				
					// Persisted once, after all chunks, so the counts from both branches above are
					// stored together.
					exec.persistTaskExecLimit();
					// The usage limit takes precedence; otherwise the entry is Success when no
					// record reported errors, or Failed with the first error.
					if(isUsageLimitReached){
						logger.log(Level.SEVERE," USAGE LIMIT REACHED");
						JSONObject logDetails = new JSONObject();						
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,true,"Failed",null);
						
					}
					else if(errorJson == null ) { 
						JSONObject logDetails = new JSONObject();						
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");						
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,false,"Success",null);
					}
					else {
						JSONObject logDetails = new JSONObject();						
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");			
						Exception e = (Exception) errorJson.get(0);
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,false,"Failed",e);
					}
				}
			}
		} catch(ExecutionException ex) {
			// Logs a Failed entry; error code 999 is thrown on to the caller, and every other code
			// ends the run quietly.
			logger.log(Level.SEVERE, "Form Event Execution Failed With CUSTOM_SORTING_ENABLED_SUBFORM_ROW_INSERT : " + workflowId, ex);
			JSONObject logDetails = new JSONObject();
			logDetails.put("scheduleId",formEventId);
			logDetails.put("scheduleName",workflow.getDisplayName());
			logDetails.put("scheduleType","FORMSCHEDULE");				
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,false,"Failed",ex);
			if(ex.getErrorCode() == 999) {
				throw ex;
			} else {
				return;
			}
		} catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Form Event Execution Failed: " + workflowId, ex);
			// No app-log entry is possible without a workflow, since the log needs its app id.
			if (workflow == null) {
				return;
			}
			JSONObject logDetails = new JSONObject();
			try{
			logDetails.put("scheduleId",formEventId);
			logDetails.put("scheduleName",workflow.getDisplayName());
			logDetails.put("scheduleType","FORMSCHEDULE");
			}
			catch(JSONException e){
				logger.log(Level.SEVERE, "EXCEPTION JSON ERROR"+ workflowId, ex);
			}
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId,logDetails,false,"Failed",ex);
		}
	}
}
