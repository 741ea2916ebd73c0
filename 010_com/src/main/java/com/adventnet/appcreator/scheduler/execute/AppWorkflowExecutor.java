/*
 * Runs one firing of a form-date schedule. It resolves the workflow from the schedule id, then
 * stops early when the workflow is missing (deleting the schedule), disabled, blocked by the proxy
 * check, on a mock DCM account or force-suspended for the app. Otherwise it picks the records due
 * at the job's execution time and loads them in batches of 10000. Records past their end date are
 * skipped, and each remaining record runs the workflow in its own WorkflowContext, with results
 * written to both the app schedule log and a per-record workflow log. Schedule task usage is
 * counted either once up front with a counter top-up, or once per record, and is persisted after
 * the batches finish.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.counter.CounterApi;
import com.zoho.creator.framework.counter.CounterKey;
import com.zoho.creator.framework.util.Bucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.logs.LogsUtil;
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
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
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
 * Scheduler task whose execute method receives the schedule; that schedule's id is used as the
 * form event id to find the workflow to run.
 */
public class AppWorkflowExecutor extends ZCScheduleTask {

    private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());

    /**
     * Catches every error except an ExecutionException with error code 999, which is rethrown
     * after logging, so other failures end the run without reaching the scheduler.
     */
    public void execute(ZCScheduler zcUserSchedule) {
        Long formEventId = null;
        ZCWorkflows workflow = null;
        Long workflowId = null;
        // Defaults to the current time; it is replaced by the job's TIME_OF_EXECUTION when
        // present, and this value decides which records count as due.
        Long executionTime = System.currentTimeMillis();
        final UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
        // Declared outside the try so the catch blocks can file a failure against the log of the
        // record that was running when an exception occurred.
        AppWorkflowLog appWorkflowLog = null;
        try {
            formEventId = zcUserSchedule.getScheduleId();
            workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);

            if (workflowId != null) {
                workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            }
            // A schedule without a resolvable workflow can never run, so it is removed rather than
            // just skipped; the other early exits below leave the schedule in place.
            if (workflow == null) {
                logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId));
                try
                {
                    // Repeat is set to 1 before deleting; any exception from these two calls is
                    // taken to mean the job is already gone, and is only logged.
                    zcUserSchedule.getJobConfig().setRepeat(1);
                    zcUserSchedule.delete(formEventId);
                }
                catch(Exception e1)
                {
                    logger.log(Level.INFO, "REP JOB ALREADY DELETED");
                }

                return;
            } else if (workflow.getStatus() == 0 || workflow.getStatus() == 4) {
                logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
                return;
            } else if (ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId())) {
                logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
                return;
            } else if (BackupRestoreUtil.isMockDCMAccount()) {
                logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
                return;
            } else if (ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId())) {
                logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});
                return;
            }

            String currentAppLinkName = workflow.getApplication().getApplicationLinkName();

            // The link name is kept in a thread-local for code run later on this thread; when it
            // is null, the thread-local and the access-log details are left unset.
            if (currentAppLinkName != null) {
                FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
                LogsUtil.fillScheduleAccessLogDetails(workflow);
            }

            // Tracker for the Deluge delete statement limit
            if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null) {
                // An existing tracker on the thread is kept, so delete counts already recorded on
                // it are not reset here.
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
            }

            logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", new Object[]{workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});

            // With the schedule usage limit reached (ignored on the platform server), no records
            // run; a single failure entry is written to the app log and to a workflow log that is
            // not tied to any record.
            if (UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER) {
                logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
                JSONObject logDetails = new JSONObject();
                logDetails.put("scheduleId", formEventId);
                logDetails.put("scheduleName", workflow.getDisplayName());
                logDetails.put("scheduleType", "FORMSCHEDULE");
                AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, true, "Failed", null);

                appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
                AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");
            } else {
                boolean isUsageLimitReached = false;
                // Feature 563 picks the counting mode: when on, usage is charged once for the
                // whole run; when off, it is charged per record inside the loop.
                boolean overflowMonitor = FeatureUtil.isFeatureEnabled(563);
                JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);

                if (jobDetails != null && jobDetails.has("TIME_OF_EXECUTION")) {
                    executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
                }

                // The end-date field is optional; when the workflow has none, no record is skipped
                // for being past its end.
                Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
                ZCFormField endfield = null;
                if (endFieldCompId != null) {
                    endfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId);
                }

                // Only records due for this execution time are returned; an empty list skips all
                // execution and logging below, including persisting the task limit.
                List recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
                logger.log(Level.SEVERE, "NUMBER OF RECORDS TO BE EXECUTED :" + recordIdList.size());
                if (recordIdList.size() > 0) {
                    ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());

                    ExecutionLimit exec = new ExecutionLimit();
                    if (overflowMonitor) {
                        // The projected total is only logged, never enforced. For example, with
                        // 990 already used, 20 due records and a limit of 1000, the total is 1010,
                        // which triggers the log, yet all 20 still run.
                        int totalCount = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE).getCurCount().intValue() + recordIdList.size();
                        if (totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES)) {
                            logger.log(Level.SEVERE, "[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
                        }
                        // One increment plus a counter top-up of size minus one charges exactly
                        // one unit per record. For example, 20 records give 1 + 19 = 20 units,
                        // kept per space and per year-month.
                        exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE);
                        Bucket bucket = Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
                        CounterKey counterKey = CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
                        CounterApi counterApi = CounterApi.getInstance();
                        counterApi.updateCount(bucket, counterKey, recordIdList.size() - 1L);
                    }
                    // Bounds each subList and fetch to 10000 records. For example, 25000 ids give
                    // the ranges [0,10000), [10000,20000) and [20000,25000).
                    for (int fromIndex = 0; fromIndex < recordIdList.size(); fromIndex += 10000) {
                        int endIndex = Math.min(fromIndex + 10000, recordIdList.size());
                        FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
                        formBaseRecords.setCompositeDataNeeded(true);
                        // The first fetch, made before the lookup and default flags are set,
                        // becomes the value map; the second, made after them, becomes the
                        // per-record workflow temp hash, so the order of these calls matters.
                        Map<String, Map<String, Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
                        formBaseRecords.setLookupID(true);
                        formBaseRecords.setDefaultValue(true);
                        Map<String, Map<String, Object>> allRecordsObjWithIdforLookup = formBaseRecords.getAllRecordsMap();
                        // Reset for each batch and summed from deluge lines executed, so the
                        // overall-limit check below covers one batch at a time and only logs.
                        int executionCount = 0;

                        for (Map.Entry<String, Map<String, Object>> recEntry : allRecordsObj.entrySet()) {
                            String recordLinkIDStr = recEntry.getKey();

                            Map<String, Object> recordMap = recEntry.getValue();
                            // The end date stored in the record is parsed with the application's
                            // date format.
                            SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());

                            if (endfield != null) {
                                String endDateValue = (String) recordMap.get(endfield.getDelugeName());

                                // The end date plus the configured adjustment in days is compared
                                // with today's date in the application time zone.
                                if (!StringUtils.isEmpty(endDateValue)) {
                                    Calendar recordEndDateCal = Calendar.getInstance();
                                    recordEndDateCal.setTime(formatter.parse(endDateValue));
                                    recordEndDateCal.add(java.util.Calendar.DATE, workflow.getFormEventEntity().getEndDateAdjustment());

                                    // get current date
                                    Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
                                    SimpleDateFormat todayFormatter = (SimpleDateFormat) formatter.clone();
                                    todayFormatter.setTimeZone(todayCal.getTimeZone());
                                    // Today is formatted in the app time zone and parsed back with
                                    // the original formatter, so both dates are read the same way.
                                    // For example, end date 10 with adjustment 2 gives 12: on the
                                    // 12th the record runs, and on the 13th it is skipped, because
                                    // only a strictly later day is skipped.
                                    Date todayDate = formatter.parse(todayFormatter.format(todayCal.getTime()));
                                    Date recordEndDate = recordEndDateCal.getTime();
                                    if (todayDate.compareTo(recordEndDate) > 0) {
                                        logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
                                        continue;
                                    }
                                }
                            }

                            // In per-record mode a reached limit (ignored on the platform server)
                            // breaks only the current batch's loop; the next batch checks again
                            // before its first record, and the flag drives the single failure log
                            // written after all batches.
                            if (!overflowMonitor) {
                                isUsageLimitReached = exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE) && !DataModelConstants.IS_PLATFORM_SERVER;
                                if (isUsageLimitReached) {
                                    break;
                                }
                            }
                            // Adds each form field's value again under its component id as a
                            // string key, with missing values stored as empty strings, so the
                            // workflow can read the record either by deluge name or by component
                            // id.
                            for (Long formCompId : workflow.getForm().getFormComponentIds()) {
                                ZCFormField thisField = workflow.getForm().getFormField(formCompId);
                                String delugeName = thisField.getDelugeName();
                                Object value = recordMap.get(delugeName);
                                value = (value != null) ? value : "";
                                recordMap.put(String.valueOf(formCompId), value);
                            }

                            // Record keys are expected to be numeric; a non-numeric key throws
                            // here and ends the run through the general catch.
                            Long recordLinkID = Long.parseLong(recordLinkIDStr);
                            // Each record gets its own workflow log and context, so success or
                            // failure is filed per record.
                            appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow, recordLinkID);
                            WorkflowContext context = new WorkflowContext(workflow);
                            context.setValueMap(recordMap);
                            context.setworkflowTempHash(allRecordsObjWithIdforLookup.get(recordLinkIDStr));
                            context.setRecordLinkIds(Arrays.asList(new Long[]{recordLinkID}));
                            context.setCurrentRecordId(recordLinkID);
                            workflow.execute(context);
                            executionCount += context.getTotalDelugeLineExecuted();
                            // Going over the plan's line limit on one record is only logged; the
                            // result is still filed and the loop moves on.
                            if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
                                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}",
                                        new Object[]{workflow.getLinkName(), String.valueOf(recordLinkID), String.valueOf(context.getTotalDelugeLineExecuted())});
                            }
                            // A failure in timing logging is swallowed so it cannot change how the
                            // record's result is filed.
                            try
                            {
                                Long totalTimeTaken = context.getTotaltimeTaken();
                                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
                            }catch(Exception e)
                            {
                                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
                            }
                            JSONArray errorJson = context.getErrorsArray();
                            JSONObject logDetails = new JSONObject();
                            logDetails.put("scheduleId", formEventId);
                            logDetails.put("scheduleName", workflow.getDisplayName());
                            logDetails.put("scheduleType", "FORMSCHEDULE");
                            // A null errors array means success; otherwise the first element is
                            // passed on as the cause only when it is an Exception, else the
                            // failure is filed without one.
                            if (errorJson == null) {
                                AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Success", null);
                                AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.SUCCESS.getCode(), null);
                            } else {
                                AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", isValidException(errorJson) ? (Exception) errorJson.get(0) : null);
                                AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(),
                                        AppWorkflowLogUtil.getErrorMessage(isValidException(errorJson) ? (Exception) errorJson.get(0) : null));
                            }
                            // Cleared once the record is filed so a later exception is not filed
                            // again against a record that already has its result.
                            appWorkflowLog = null;
                        }
                        if (executionCount > WorkflowUtil.getPlanWorkflowLimit()) {
                            logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}",
                                    new Object[]{workflow.getLinkName(), String.valueOf(executionCount)});
                        }
                    }
                    // Reached only when every batch finishes without throwing; an exception skips
                    // persisting the counted usage.
                    exec.persistTaskExecLimit();
                    // The usage-limit failure is logged once for the whole run, at app level and
                    // not against any record.
                    if (isUsageLimitReached) {
                        logger.log(Level.SEVERE, " USAGE LIMIT REACHED");
                        JSONObject logDetails = new JSONObject();
                        logDetails.put("scheduleId", formEventId);
                        logDetails.put("scheduleName", workflow.getDisplayName());
                        logDetails.put("scheduleType", "FORMSCHEDULE");
                        AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, true, "Failed", null);

                        appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
                        AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");
                    }
                }
            }
        } catch (ExecutionException executionex) {
            // Failures from workflow execution are filed against the current record's log before
            // the check on the error code.
            logger.log(Level.SEVERE, "Form Event Execution Failed With CUSTOM_SORTING_ENABLED_SUBFORM_ROW_INSERT : " + workflowId, executionex);
            JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId", formEventId);
            logDetails.put("scheduleName", workflow.getDisplayName());
            logDetails.put("scheduleType", "FORMSCHEDULE");
            AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", executionex);
            AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(executionex));
            // Error code 999 is the only case passed up to the caller; all other execution errors
            // end the run here.
            if (executionex.getErrorCode() == 999) {
                throw executionex;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Form Event Execution Failed: " + workflowId, ex);
            JSONObject logDetails = new JSONObject();
            // The workflow may still be null when the exception came from resolving it, so its
            // display name is guarded here and the app log below is skipped in that case.
            try {
                logDetails.put("scheduleId", formEventId);
                logDetails.put("scheduleName", workflow != null ? workflow.getDisplayName() : null);
                logDetails.put("scheduleType", "FORMSCHEDULE");
                AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
            } catch (JSONException ex1) {
                logger.log(Level.SEVERE, "EXCEPTION JSON ERROR" + workflowId, ex);
            }
            if (workflow != null) {
                AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", ex);
            }
        }
    }

    /**
     * True only when the array is non-null and its first element is an Exception; this lets that
     * element be cast and logged as the failure's cause.
     */
    private boolean isValidException(JSONArray errorJson) {
        return errorJson != null && errorJson.get(0) != null && errorJson.get(0) instanceof Exception;
    }
}
