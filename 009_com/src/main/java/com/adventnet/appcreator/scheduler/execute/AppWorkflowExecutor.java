/*
 * Runs a scheduled form-date workflow for each matching record of its form. The schedule id is
 * resolved to a workflow; the schedule is deleted when no workflow exists, and the run stops when
 * the workflow is disabled or the schedules usage limit is already reached. Otherwise the records
 * due at the job's execution time are loaded in batches of 10000, and each record whose adjusted
 * end date has not passed runs the workflow with a context built from its values. One schedule log
 * entry then records usage-limit failure, workflow error or success, and any exception is logged
 * and recorded as a failure.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCUserTask;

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
	public void execute(ZCScheduler zcUserSchedule)
	{
		// These are declared before the try so the catch block can still report them; each stays
		// null if the failure happened before it was assigned.
		Long formEventId = null;
		ZCWorkflows workflow = null;
		Long workflowId = null;
		Long executionTime = null;
		try
		{
			formEventId = zcUserSchedule.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);
			if(workflowId != null)
			{
				workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}
			if(workflow == null)
			{
				logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId));
				try
				{
					// The repeat count is set to 1 before the delete, and a failure in either call
					// is only logged at INFO, on the assumption that the job no longer exists.
					zcUserSchedule.getJobConfig().setRepeat(1);
					zcUserSchedule.delete(formEventId);
				}
				catch (Exception e)
				{
					logger.log(Level.INFO,"REP JOB ALREADY DELETED");
				}
				return;
			}
			
			// A status of 0 ends the run without deleting the schedule or writing an app log, so
			// the schedule stays registered and fires again.
			if(workflow.getStatus() == 0)
			{
				logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId),workflow.getDisplayName()});
				return;
			}
			String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
			// The value is set only when the link name is non-null; a null link name leaves any
			// earlier value in place.
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", new Object[]{workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});
			// The usage check is skipped on the platform server; otherwise a reached limit runs no
			// record and writes a Failed log with the flag set to true.
			if(UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER) {
				logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
				JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId", formEventId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "FORMSCHEDULE");
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
			} 
			else
			{
				boolean isUsageLimitReached = false;
				// Feature 68 chooses how the schedules limit is counted: when enabled, each record
				// increments it separately inside the loop; otherwise the whole run increments it
				// once below.
				boolean schedCountForAllRecords = FeatureUtil.isFeatureEnabled(68);
				JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
				if(jobDetails != null)
				{
					// When no job detail is found, executionTime stays null and is passed as null
					// to the record filter.
					executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
				}
				JSONArray errorJson = null;
				Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
				ZCFormField endfield = endFieldCompId != null ? MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId) : null;
				List recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
				logger.log(Level.SEVERE, "NUMBER OF RECORDS TO BE EXECUTED :"+recordIdList.size());
				if(recordIdList.size() > 0)
				{
					ExecutionLimit exec = new ExecutionLimit();
					// This check only logs. For example, a current count of 95 plus 10 records
					// gives 105, which is at least a maximum of 100, so the warning is logged, yet
					// every record still runs and the counter rises by one.
					if(!schedCountForAllRecords)
					{
						int totalCount = exec.getTaskDetails(Limit.SCHEDULES.getLimitId()).getCurCount().intValue()+recordIdList.size();
						if(totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES)){
							logger.log(Level.SEVERE, "[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
						}
						exec.checkAndIncrementTaskLimit(Limit.SCHEDULES.getLimitId());
					}
					int fromIndex = 0;
					while(fromIndex < recordIdList.size()) {
						// Batches cover [fromIndex, endIndex). For 25000 ids this gives 0–10000,
						// 10000–20000 and 20000–25000.
						int endIndex = Math.min(fromIndex + 10000, recordIdList.size());
						FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
						Map<String,Map<String,Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
						// The count is reset for each batch, so the overall limit check after the
						// loop compares lines executed within one batch of up to 10000 records,
						// not the whole run.
						int executionCount = 0;
						for(Map.Entry<String,Map<String,Object>> recEntry : allRecordsObj.entrySet())
						{
							if(schedCountForAllRecords)
							{
								// After the limit is reached, later records are skipped but each
								// still calls checkAndIncrementTaskLimit. The flag is overwritten
								// per record, so its value after the loop comes from the last
								// record checked.
								isUsageLimitReached = exec.checkAndIncrementTaskLimit(Limit.SCHEDULES.getLimitId()) && !DataModelConstants.IS_PLATFORM_SERVER;
								if(isUsageLimitReached) {
									continue;
								}
							}
							String recordLinkIDStr  = recEntry.getKey();
							Map<String,Object> recordMap = recEntry.getValue();
							SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
							formatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
							// The end date is parsed in the application's format and time zone,
							// and the adjustment is added in days. Today is truncated to the same
							// precision by format-then-parse. For example, an end date of 10 Jan
							// with adjustment 2 gives 12 Jan: the record runs on 12 Jan and is
							// skipped from 13 Jan on. An empty end date never skips the record.
							if(endfield != null) {
								String endDateValue = (String) recordMap.get(endfield.getDelugeName());
								if(!StringUtils.isEmpty(endDateValue)) {
									Calendar recordEndDateCal = Calendar.getInstance(formatter.getTimeZone());
									recordEndDateCal.setTime(formatter.parse(endDateValue));
									recordEndDateCal.add(Calendar.DATE, workflow.getFormEventEntity().getEndDateAdjustment());
									Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
									Date todayDate = formatter.parse(formatter.format(todayCal.getTime()));
									Date recordEndDate = recordEndDateCal.getTime();
									if(todayDate.compareTo(recordEndDate) > 0)
									{
										logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
										continue;
									}
								}
							}
							// Each field value is also stored under its component id as a string
							// key, so the map is keyed both by deluge name and by id; a missing
							// value becomes an empty string rather than null.
							for (Long formCompId : workflow.getForm().getFormComponentIds())
							{
								ZCFormField thisField = workflow.getForm().getFormField(formCompId);
								String delugeName = thisField.getDelugeName(); 
								Object value = recordMap.get(delugeName);
								value = value != null ?  value : "";
								recordMap.put(String.valueOf(formCompId), value);
							}
							
							// The context carries one record per run: the record's link id is both
							// the only entry in the record list and the current record.
							WorkflowContext context = new WorkflowContext(workflow);
							context.setValueMap(recordMap);
							Long recordLinkID = Long.parseLong(recordLinkIDStr);
							context.setRecordLinkIds(Arrays.asList(recordLinkID));
							context.setCurrentRecordId(recordLinkID);
							workflow.execute(context);
							executionCount = executionCount+context.getTotalDelugeLineExecuted();
							// An over-limit record is only logged; execution continues with the
							// next record.
							if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
							{
								logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[]{workflow.getLinkName(),String.valueOf(recordLinkID),String.valueOf(context.getTotalDelugeLineExecuted())});
							}
							// A failure while reporting time taken is caught here so it cannot
							// fail the whole run.
							try
							{
								Long totalTimeTaken = context.getTotaltimeTaken();
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
							}
							// Only the last non-null errors array is kept, so the final log
							// reports the errors from the last failing record.
							if(context.getErrorsArray() != null)
							{
								errorJson = context.getErrorsArray();
							}
						}
						if(executionCount > WorkflowUtil.getPlanWorkflowLimit())
						{
							logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}",new Object[]{workflow.getLinkName(),String.valueOf(executionCount)});
						}
						fromIndex = fromIndex + 10000;
					}
					// Limit counters are persisted once after all batches, covering both the
					// single increment and the per-record increments.
					exec.persistTaskExecLimit();
					// The final log takes the first matching case: usage limit reached, then
					// success when no errors were collected, otherwise failure carrying the first
					// error cast to Exception.
					if(isUsageLimitReached) {
						logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", formEventId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
					}else if(errorJson == null)
					{
						
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", formEventId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Success", null);
					}
					else
					{
						
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", formEventId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
						AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", (Exception)errorJson.get(0));
					}
				}
			}
		}
		catch (Exception ex)
		{
			// The workflow may still be null here, for example when the id lookup itself threw, so
			// the schedule name is null and no app log is written in that case.
			logger.log(Level.SEVERE, "Form Event Execution Failed: " +workflowId, ex);
			JSONObject logDetails = new JSONObject();
			try {
				logDetails.put("scheduleId", formEventId);
				logDetails.put("scheduleName", workflow != null ? workflow.getDisplayName() : null);
				logDetails.put("scheduleType", "FORMSCHEDULE");
			} catch (JSONException e) { 
				logger.log(Level.SEVERE, "EXCEPTION JSON ERROR"+workflowId, ex);
			}
			if(workflow != null)
			{
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(),formEventId, logDetails, false, "Failed", ex);
			}
		}
	}
}
