/*
 * Runs a scheduled form-date workflow: it takes the schedule's id, finds the workflow bound to it,
 * and runs that workflow once for each form record that falls due at the schedule's execution
 * time. Before any record is touched, a series of guards ends the run: a missing workflow (which
 * also deletes the schedule), status codes 0 or 4, proxy and forced-suspension checks, a mock
 * account, or a usage limit already reached. Due records are loaded in batches of 10000, and
 * records past their optional end date are skipped. Each remaining record gets its own
 * WorkflowContext. Task-limit counters are persisted at the end, and one app-log entry records
 * Success or Failed for the whole run.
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
import com.zoho.creator.task.ZCScheduleTask;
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
 * A schedule task whose single entry point, execute, handles one firing of a form-event schedule
 * from start to finish.
 */
public class AppWorkflowExecutor extends ZCScheduleTask
{
	private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());

	/**
	 * Most failures are caught and written to the app log instead of being thrown, so the
	 * scheduler rarely sees an error. The exception is an ExecutionException with error code 999,
	 * which is rethrown.
	 */
	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		Long formEventId = null;
		ZCWorkflows workflow = null;
		Long workflowId = null;
		// Defaults to the current time. It is replaced below by the job's recorded
		// TIME_OF_EXECUTION when the job detail has one, and this value decides which records
		// count as due.
		Long executionTime = System.currentTimeMillis();
		UserExecutionDetails userExecutionDetails=CreatorUserExecutionDetailsImpl.getInstance();
		
		try
		{
			formEventId = zcUserSchedule.getScheduleId();
			// The schedule id is the form event id, and it is mapped to a workflow id. A null
			// result skips the metadata lookup, so workflow stays null and the schedule is removed
			// below.
			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);
			if(workflowId != null)
			{
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}
			if(workflow == null)
			{
				logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}",String.valueOf(formEventId));
				try {
					// The repeat count is set to 1 before delete. A failure here is taken to mean
					// the job is already gone, so it is only logged at INFO.
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(formEventId); 
				} catch (Exception e) {
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
				}
				return;
			} 
			// These returns leave the schedule in place and write no app-log entry, so a later
			// firing will check the same conditions again.
			if(workflow.getStatus()==0 || workflow.getStatus()==4)
			{
				logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});
				return;
			}
			if (ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId()))
			{
				logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});
				return;
			}
			if (BackupRestoreUtil.isMockDCMAccount()) {
				logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}",new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});
				return;
			}
			if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId()))
			{
				logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}",new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});
				return;
			}
			String currentAppLinkName=workflow.getApplication().getApplicationLinkName();
			// The app link name is set only when it is non-null; otherwise whatever value was set
			// earlier is left as it is.
			if(currentAppLinkName !=null)
			{
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			
			logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", new Object[] {workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});

			// When the limit is already reached, no records are loaded at all; a single Failed
			// entry is logged. On a platform server this check never blocks.
			if(UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER)
			{
				logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
		        JSONObject logDetails = new JSONObject();
	            logDetails.put("scheduleId",formEventId);
	            logDetails.put("scheduleName",workflow.getDisplayName());
	            logDetails.put("scheduleType","FORMSCHEDULE");
	        	AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
			} 
			else
			{
				boolean isUsageLimitReached=false;
				// Chooses between two ways of counting usage: one check-and-increment for the
				// whole run (true), or one check per record inside the loop (false).
				boolean overflowMonitor=FeatureUtil.isFeatureEnabled(563);
				JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
				// Use the job's recorded execution time when available.
				if (jobDetails != null && jobDetails.has("TIME_OF_EXECUTION")){
					executionTime = jobDetails.getLong("TIME_OF_EXECUTION"); 
				}
				//Set error obj to null for every schedule
				JSONArray errorJson=null;
				// Separate end date check
				Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
				ZCFormField endfield = null;
				if(endFieldCompId != null)
				{
					endfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId);
				}
				List recordIdList=ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
				logger.log(Level.SEVERE,"NUMBER OF RECORDS TO BE EXECUTED :"+recordIdList.size());
				// With zero due records nothing runs, the limits are not persisted and no app-log
				// entry is written.
				if(recordIdList.size()>0)
				{
					ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());
					ExecutionLimit exec=new ExecutionLimit();
					if (overflowMonitor)
					{
						int totalCount = exec.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.SCHEDULE).getCurCount().intValue();
						totalCount=totalCount+recordIdList.size();
						// This only logs that the run pushes usage to or past the plan maximum;
						// execution still goes ahead.
						if(totalCount>= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES))
						{
							logger.log(Level.SEVERE,"[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
						}
						exec.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.SCHEDULE);
						Bucket bucket=Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
						CounterKey	counterKey=CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
						CounterApi counterApi=CounterApi.getInstance();
						// Adds one less than the record count, because the call above already
						// counted one. For example, 25 records add 24 here.
						counterApi.incrementCount(bucket, counterKey,recordIdList.size()-1L);
					}
					
					int BATCH_SIZE=10000;
					// Batch styled execution
					for(int fromIndex = 0; fromIndex < recordIdList.size();)
					{
						int endIndex = Math.min(fromIndex + BATCH_SIZE, recordIdList.size());
						FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
						formBaseRecords.setCompositeDataNeeded(true);
						// The same batch is read twice. The first map, with composite data,
						// becomes each record's value map. The second map, read after lookup IDs
						// and default values are switched on, is looked up by the same record id
						// string and passed as the temp hash.
						Map<String,Map<String,Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
						formBaseRecords.setLookupID(true);
						formBaseRecords.setDefaultValue(true);
						Map<String,Map<String, Object>> allRecordsObjWithIdforLookup =formBaseRecords.getAllRecordsMap();
						
						fromIndex= fromIndex + BATCH_SIZE;
						
						// This counter is reset for every batch, so the overall limit check after
						// the loop covers one batch at a time, not the whole run.
						int executionCount=0;
						for (Map.Entry<String,Map<String, Object>> recEntry : allRecordsObj.entrySet()) 
						{
							// With overflow monitoring the limit was already checked and incremented once above,
							// so the per-record check is only done without it.
							if(!overflowMonitor) 
							{
								// The flag is overwritten on every record, so after the loops it
								// holds only the result of the last check. A record that hits the
								// limit is skipped, but the next record is checked again.
								isUsageLimitReached=exec.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.SCHEDULE) && !DataModelConstants.IS_PLATFORM_SERVER;
								if(isUsageLimitReached)
								{
									continue;
								}
							}

							String recordLinkIDStr=recEntry.getKey();
							Map<String, Object> recordMap=recEntry.getValue();
							// The app date format has no time zone set here, so stored end dates
							// are parsed in the JVM default zone. A value that does not parse
							// throws ParseException, which ends the whole run through the generic
							// catch.
							SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());

							if(endfield != null) {
								String endDateValue = (String)recordMap.get(endfield.getDelugeName());
								if(!StringUtils.isEmpty(endDateValue)) {
									Calendar recordEndDateCal = Calendar.getInstance();
									recordEndDateCal.setTime(formatter.parse(endDateValue));
									recordEndDateCal.add(Calendar.DATE, workflow.getFormEventEntity().getEndDateAdjustment());

									Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));

									SimpleDateFormat todayFormatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
									todayFormatter.setTimeZone(todayCal.getTimeZone());
									// Today in the app's time zone is formatted and then parsed
									// back with the same format, so both sides are compared at the
									// format's precision.
									Date todayDate=formatter.parse(todayFormatter.format(todayCal.getTime()));
									Date recordEndDate=recordEndDateCal.getTime();

									// Only a today strictly later than the end date skips the
									// record. For example, with an end date of the 10th and an
									// adjustment of 2, the record still runs on the 12th and is
									// skipped from the 13th.
									if(todayDate.compareTo(recordEndDate) > 0) {
										// Skip the record now.
										logger.log(Level.SEVERE,"END DATE REACHED ::: {0}",recordLinkIDStr);
										continue;
									} 

								}
							}
							// Copies every form field's value under its component id as a string
							// key, next to the name key, and turns missing values into "". This
							// means the record map passed to the context is changed in place.
							for (Long formCompId : workflow.getForm().getFormComponentIds()) {
								ZCFormField thisField = workflow.getForm().getFormField(formCompId);
								String delugeName = thisField.getDelugeName();
								Object value = recordMap.get(delugeName);
								value = value!= null ? value : "";
								recordMap.put(String.valueOf(formCompId), value);
							}
							WorkflowContext context= new WorkflowContext(workflow);
							context.setValueMap(recordMap);
							context.setworkflowTempHash(allRecordsObjWithIdforLookup.get(recordLinkIDStr));
							Long recordLinkID=Long.parseLong(recordLinkIDStr);
							context.setRecordLinkIds(Arrays.asList(recordLinkID));
							context.setCurrentRecordId(recordLinkID);
							// Each record runs in its own context with a single record id, so one
							// record's values never leak into the next.
							workflow.execute(context);
							executionCount+=context.getTotalDelugeLineExecuted();
							// Going over the plan limit is only logged; it does not stop later
							// records.
							if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()){
								logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}",new Object[]{workflow.getLinkName(),String.valueOf(recordLinkID),String.valueOf(context.getTotalDelugeLineExecuted())});
							}
							try{
								Long totalTimeTaken = context.getTotaltimeTaken();
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
							}catch(Exception e)
							{
								logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
							}
							// A later record's errors replace an earlier one's, so only the last
							// non-null error array reaches the final log.
							if(context.getErrorsArray()!=null)
							{
								errorJson= context.getErrorsArray();
							}
						}
						if(executionCount > WorkflowUtil.getPlanWorkflowLimit()){
							logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}",new Object[]{workflow.getLinkName(),String.valueOf(executionCount)});
						}
					}
					// Persisted once, after all batches, whichever counting mode was used.
					exec.persistTaskExecLimit();
					// The outcome is chosen in this order: usage limit reached, then no errors
					// (Success), then errors (Failed). When it fails with errors, the first
					// element of the error array is cast to Exception and attached.
					if(isUsageLimitReached )
					{
						logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
			        	AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
					} 
					else if(errorJson==null)
					{
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
		            	AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Success", null);
					}
					else
					{
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId",formEventId);
						logDetails.put("scheduleName",workflow.getDisplayName());
						logDetails.put("scheduleType","FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", (Exception)errorJson.get(0));
					}

				}
			}
		} catch (ExecutionException ex) {
			logger.log(Level.SEVERE, "Form Event Execution Failed With CUSTOM_SORTING_ENABLED_SUBFORM_ROW_INSERT : "+workflowId, ex);
			if(workflow != null) {
			JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId",formEventId);
            logDetails.put("scheduleName",workflow.getDisplayName());
            logDetails.put("scheduleType","FORMSCHEDULE");
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", ex);
			}
			// Any other error code is logged and swallowed, like the generic exception path.
			if(ex.getErrorCode() == 999){
				throw ex;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Form Event Execution Failed: "+workflowId, ex);
			// Without a resolved workflow there is no app id, so the failure goes only to the
			// server log.
			if(workflow == null) {
				return;
			}
			JSONObject logDetails = new JSONObject();
			try {
	            logDetails.put("scheduleId",formEventId);
	            logDetails.put("scheduleName",workflow.getDisplayName());
	            logDetails.put("scheduleType","FORMSCHEDULE");
			} catch (JSONException e) {

				// A JSON failure still lets the app-log call below run, using whatever keys were
				// already added.
				logger.log(Level.SEVERE, "EXCEPTION JSON ERROR"+workflowId, ex);
			}
			AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", ex);
		} 
	}
}
