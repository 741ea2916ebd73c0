/*
 * Runs a scheduled form-date workflow once for each matching record of its form when the scheduler
 * fires. The schedule id leads to the workflow: when no workflow is found the schedule is deleted,
 * and a disabled workflow ends the run. Records are chosen by ScheduleWorkflowUtil from the job's
 * execution time and loaded in batches of at most 10,000. A record whose adjusted end date has
 * passed is dropped, and each remaining record runs in its own WorkflowContext. Schedule usage is
 * counted through ExecutionLimit, once per run or once per record depending on a feature flag, and
 * persisted after the batches. When usage is already at the limit, when records were processed, or
 * when an exception is caught with a workflow loaded, the run writes one schedule log entry,
 * either Success or Failed.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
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
 * A scheduler task whose only entry point is execute; it keeps no instance state, so each run
 * works entirely in local variables.
 */
public class AppWorkflowExecutor extends ZCUserTask {

    private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());

    @Override
    public void execute(ZCScheduler zcUserSchedule) {

        Long formEventId = null;
        ZCWorkflows workflow = null;
        Long workflowId = null;
        Long executionTime = null;
        // Created once per run, so every limit check and increment in every batch uses the same
        // execution details.
        UserExecutionDetails userExecutionDetails = new CreatorUserExecutionDetailsImpl();
        try {

            formEventId = zcUserSchedule.getScheduleId();
            // The schedule id is the form event id; the workflow id is looked up from it. A null
            // id leaves workflow null, so the deletion branch below handles both cases.
            workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);
            if(workflowId != null) {
            	workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            }
            if (workflow == null) {
                logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId));
                try {
                    // setRepeat(1) is applied before the delete. A failure in either step is taken
                    // to mean the job is already gone and is only logged at INFO, and the run ends
                    // either way.
                    zcUserSchedule.getJobConfig().setRepeat(1);
                    zcUserSchedule.delete(formEventId);
                } catch (Exception e) {
                    logger.log(Level.INFO, "REP JOB ALREADY DELETED");
                }
                return;
            }
            // A status of 0 ends the run without deleting the schedule and without writing a
            // schedule log entry.
            if (workflow.getStatus() == 0) {
                logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
                return;
            }
            String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
            if(currentAppLinkName != null) {
            	// The app link name is stored in FunctionBeanConfig.CURRENT_APP_LINK_NAME before
            	// any workflow runs; a null name leaves the existing value in place.
            	FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
            }
            logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", new Object[]{workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});
            // When the schedule limit is already reached, no record is processed and the run is
            // logged as Failed with the usage-limit flag set; on a platform server this check is
            // skipped.
            if (UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && ! DataModelConstants.IS_PLATFORM_SERVER) {
               logger.log(Level.SEVERE," USAGE LIMIT REACHED");
               JSONObject logDetails = new JSONObject();
               logDetails.put("scheduleId", formEventId);
               logDetails.put("scheduleName", workflow.getDisplayName());
               logDetails.put("scheduleType", "FORMSCHEDULE");
               AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
            } else {
            boolean isUsageLimitReached = false;
            // With feature 68 on, the limit is checked and incremented per record inside the batch
            // loop. Feature 563 turns on the single up-front increment and the counter update.
            // Both flags are read once per run.
            boolean schedCountForAllRecords = FeatureUtil.isFeatureEnabled(68);
            boolean overflowMonitor = FeatureUtil.isFeatureEnabled(563);
            // TIME_OF_EXECUTION from the job detail is passed to the record filter; with no job
            // detail it stays null.
            JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
            if(jobDetails != null){
                executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
            }
            JSONArray errorJson = null;
            Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
            // The end-date field is resolved once per run; with no end-date component, no record
            // is dropped by the end-date test.
            ZCFormField endfield = endFieldCompId != null ? (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId) : null;
            List recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
            logger.log(Level.SEVERE, "NUMBER OF RECORDS TO BE EXECUTED :" + recordIdList.size());
            if (recordIdList.size() > 0) {
                ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());
                ExecutionLimit exec = new ExecutionLimit();
                // Runs when per-record counting is off or the overflow monitor is on. It compares
                // the current count plus this run's record count with the plan maximum, only to
                // log a warning, and then increments the limit once for the whole run. For
                // example, a count of 95 plus 10 records against a maximum of 100 gives 105 ≥ 100,
                // so the warning is logged but processing continues.
                if (!schedCountForAllRecords || overflowMonitor) {
                    int totalCount = exec.getTaskDetails(userExecutionDetails, Limit.SCHEDULES.getLimitId()).getCurCount().intValue();
                    totalCount += recordIdList.size();
                    if (totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES)) {
                        logger.log(Level.SEVERE, "[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
                    }
                    exec.checkAndIncrementTaskLimit(userExecutionDetails, Limit.SCHEDULES.getLimitId());
                }
                if(overflowMonitor) {
                    // Adds the record count minus one to the non-record-event counter for the
                    // current year-month, in the bucket scoped to the space id; 5 records add 4.
                    // The single limit increment above also runs whenever this flag is on.
                    Bucket bucket = Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
                    CounterKey counterKey = CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
                    CounterApi counterApi = CounterApi.getInstance();
                    counterApi.incrementCount(bucket, counterKey, recordIdList.size() - 1L);
                }
                // Processes the record ids in sublists of at most 10,000: 25,000 ids give the
                // ranges 0–10,000, 10,000–20,000 and 20,000–25,000, and each range is loaded with
                // composite data through FormBaseRecords.
                for (int fromIndex = 0; fromIndex < recordIdList.size(); fromIndex += 10000) {
                    int endIndex = Math.min(fromIndex + 10000, recordIdList.size());
                    FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
                    formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
                    Map<String, Map<String, Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
                    // Reset for each batch, so the overall deluge-line warning after the inner
                    // loop compares one batch's total, not the whole run's.
                    int executionCount = 0;

                    for (Map.Entry<String, Map<String, Object>> recEntry : allRecordsObj.entrySet()) {
                        if (schedCountForAllRecords) {
                            // With per-record counting, each record first increments the limit,
                            // and a record is skipped once the check reports the limit reached
                            // (never on a platform server). The flag is reassigned on every
                            // record, so after the loops it holds the result of the last check.
                            isUsageLimitReached = exec.checkAndIncrementTaskLimit(userExecutionDetails, Limit.SCHEDULES.getLimitId()) && !DataModelConstants.IS_PLATFORM_SERVER;
                            if(isUsageLimitReached) {
                                continue;
                            }
                        }
                        String recordLinkIDStr = recEntry.getKey();
                        Map<String, Object> recordMap = recEntry.getValue();

                        // A new formatter is built per record from the application's date format
                        // and time zone; it parses the record's end date and also normalises
                        // today's date.
                        SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
                        formatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
                        if (endfield != null) {
                            String endDateValue = (String) recordMap.get(endfield.getDelugeName());

                            // A record with an empty end-date value is never dropped by this test.
                            if (!StringUtils.isEmpty(endDateValue)) {
                                Calendar recordEndDateCal = Calendar.getInstance(formatter.getTimeZone());
                                recordEndDateCal.setTime(formatter.parse(endDateValue));
                                recordEndDateCal.add(Calendar.DATE, workflow.getFormEventEntity().getEndDateAdjustment());

                                Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));

                                // Formatting and reparsing the current time drops any parts the
                                // format lacks, such as the time of day when the format holds only
                                // a date, so the comparison is by day. For example, an end date of
                                // the 10th with an adjustment of 2 gives the 12th: on the 12th
                                // compareTo returns 0 and the record runs, and on the 13th it is
                                // skipped.
                                Date todayDate = formatter.parse(formatter.format(todayCal.getTime()));
                                Date recordEndDate = recordEndDateCal.getTime();

                                if ((todayDate.compareTo(recordEndDate)) > 0) {
                                    logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
                                    continue;
                                }
                            }
                        }

                        // Copies each form field's value under its component id as a string key,
                        // next to the deluge-name key, and stores a missing or null value as an
                        // empty string.
                        for (Long formCompId : workflow.getForm().getFormComponentIds()) {
                            ZCFormField thisField = workflow.getForm().getFormField(formCompId);
                            String delugeName = thisField.getDelugeName();
                            Object value = recordMap.get(delugeName);
                            value = value != null ? value : "";
                            recordMap.put(String.valueOf(formCompId), value);
                        }
                        // Each record gets its own WorkflowContext. The same record map serves as
                        // both value map and temp hash, and the map key, parsed as a long, becomes
                        // both the single record link id and the current record id. A non-numeric
                        // key throws NumberFormatException, which ends the whole run in the catch
                        // below.
                        WorkflowContext context = new WorkflowContext(workflow);
                        context.setValueMap(recordMap);
                        context.setworkflowTempHash(recordMap);
                        Long recordLinkID = Long.parseLong(recordLinkIDStr);
                        context.setRecordLinkIds(Arrays.asList(new Long[]{recordLinkID}));
                        context.setCurrentRecordId(recordLinkID);
                        workflow.execute(context);
                        executionCount = executionCount + context.getTotalDelugeLineExecuted();
                        // Going over the plan's deluge line limit is only logged, per record here
                        // and per batch after the loop; execution is not stopped.
                        if ((context.getTotalDelugeLineExecuted()) > WorkflowUtil.getPlanWorkflowLimit()) {
                            logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[]{workflow.getLinkName(), String.valueOf(recordLinkID), String.valueOf(context.getTotalDelugeLineExecuted())});
                        }

                        // A failure while logging the time taken is caught here, so it does not
                        // stop the remaining records.
                        try {
                            Long totalTimeTaken = context.getTotaltimeTaken();
                            WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
                        }
                        // errorJson keeps the last non-null error array from any record in any
                        // batch; a record without errors does not clear it.
                        if (context.getErrorsArray() != null) {
                            errorJson = context.getErrorsArray();
                        }
                    }
                    if (executionCount > WorkflowUtil.getPlanWorkflowLimit()) {
                        logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}", new Object[]{workflow.getLinkName(), String.valueOf(executionCount)});
                    }
                }
                // The limit increments made during the run are persisted once, after all batches;
                // this step is reached only when at least one record was found and no exception
                // was thrown.
                exec.persistTaskExecLimit();
                // One log entry is written. A reached usage limit takes precedence and sets the
                // error flag. With no errors the entry is Success. Otherwise the first entry of
                // the kept error array is passed as the exception.
                if (isUsageLimitReached) {
                    logger.log(Level.SEVERE," USAGE LIMIT REACHED");
                    JSONObject logDetails = new JSONObject();
                    logDetails.put("scheduleId", formEventId);
                    logDetails.put("scheduleName", workflow.getDisplayName());
                    logDetails.put("scheduleType", "FORMSCHEDULE");
                    AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, true, "Failed", null);
                } else if (errorJson == null) {
                    JSONObject logDetails = new JSONObject();
                    logDetails.put("scheduleId", formEventId);
                    logDetails.put("scheduleName", workflow.getDisplayName());
                    logDetails.put("scheduleType", "FORMSCHEDULE");
                    AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Success", null);
                } else {
                    JSONObject logDetails = new JSONObject();
                    logDetails.put("scheduleId", formEventId);
                    logDetails.put("scheduleName", workflow.getDisplayName());
                    logDetails.put("scheduleType", "FORMSCHEDULE");
                    AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", (Exception) errorJson.get(0));
                }
            }
            }
        }catch (Exception ex) {
            // Any exception from the lookup, the limits, record loading or a workflow run ends the
            // run here. Remaining records and batches are skipped, and the limit increments are
            // not persisted.
            logger.log(Level.SEVERE, "Form Event Execution Failed: " + workflowId, ex);
            // No workflow was loaded, so there is no app to log the schedule failure against
            if (workflow == null) {
                return;
            }
            JSONObject logDetails = new JSONObject();
            // A JSON error while filling the details is only logged, so the Failed entry is still
            // written with whatever details were set.
            try {
                logDetails.put("scheduleId", formEventId);
                logDetails.put("scheduleName", workflow.getDisplayName());
                logDetails.put("scheduleType", "FORMSCHEDULE");
            } catch (JSONException e1) {
                logger.log(Level.SEVERE, "EXCEPTION JSON ERROR" + workflowId, e1);
            }
            AppLogsUtil.c5ScheduleLog(workflow.getAppId(), formEventId, logDetails, false, "Failed", ex);
        }
    }
}
