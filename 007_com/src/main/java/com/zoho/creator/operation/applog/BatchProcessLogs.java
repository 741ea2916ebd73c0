/*
 * Supplies the batch-workflow parts of an application log entry, reading every field from the
 * current log object that AppLogs holds. The header message comes from the job stage, or from the
 * termination code for terminated jobs, and each is resolved to a builder message in the current
 * request's locale. The detail row pairs the workflow's display name with a localized trigger
 * label. The full log is built only for failed entries: it gathers error traces of the job's
 * failed batches, then the entry's own log message.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogApi;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogFilter;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogResultSet;
import com.zoho.creator.cframework.zlquery.batchlogs.BatchLogApiImpl;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchProcessLogs extends AppLogs {
    /**
     * Named after AppLogs, so this subclass logs under the base class's logger.
     */
    private static Logger logger = Logger.getLogger(AppLogs.class.getName());

    @Override
    protected String getHeaderMsg() throws Exception
    {
        // JobStage.valueOf throws for an empty or unknown stage, and that exception propagates to
        // the caller. Any stage without its own case falls to the generic failure message.
        String stage = getCurrentLogObj().optString("Stage");
        Locale userLocale = (IAMUtil.getCurrentRequest()).getLocale();
        switch (BatchEnums.JobStage.valueOf(stage)) {
            case SCHEDULED:
                        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.notinitiated.message", null, userLocale);
            case STARTING:
                        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.inprogress.message", null, userLocale);
            case COMPLETED:
                        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.completed.message", null, userLocale);
            case FAILED:
                        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.failure.desc", null, userLocale);
            case CANCEL_REQUESTED:
            case CANCELLED:
                        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.cancelled.desc", null, userLocale);
            case REJECTED:
                        // Returned as fixed English text, not a localized builder message.
                        return "Maximum allowed number of batch workflows in the queue has been exceeded.";
            case TERMINATED:
                        return getTerminationErrorMessage();
            default: 
                        return getDefaultErrorMessage();
        }
    }

    private String getTerminationErrorMessage() {
        try {
            // optInt gives 0 when the field is absent. Any exception in the lookup or the switch
            // is logged and answered with the generic failure message.
            int terminationCodeIntValue = getCurrentLogObj().optInt("Termination Code");
            BatchEnums.TerminationCode terminationCode = BatchEnums.TerminationCode.fromIntValue(terminationCodeIntValue);
            Locale userLocale = (IAMUtil.getCurrentRequest()).getLocale();
            switch (terminationCode) {
                case BATCH_EXECUTIONS_LIMIT_EXCEEDED:
                    return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.dailylimit.desc",null, userLocale);
                case MAX_CONSECUTIVE_BATCH_FAILURE_EXCEEDED:
                    // The terminated message takes one argument, the literal count 15.
                    String[] arguments = new String[] { String.valueOf(15) };
                    return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.terminated.desc", arguments, userLocale);
                default:
                        return getDefaultErrorMessage();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured while fetching termination error message", e);
        return getDefaultErrorMessage();
        }
    }

    private String getDefaultErrorMessage() {
        return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.failed.message",null, (IAMUtil.getCurrentRequest()).getLocale());
    }

    @Override
    protected JSONArray getLogDetail() throws Exception {
        JSONArray detailArray = new JSONArray();
        detailArray.put(getBatchProcessName());
        // Only a trigger type equal to SCHEDULE's string form selects the on-schedule label. Any
        // other value, including the empty string optString returns when the field is absent,
        // selects the on-import label.
        detailArray.put(getTriggerType().equals(BatchEnums.TriggerType.SCHEDULE.toString()) ? PopulationUtil.getBuilderMessage("zc.batchworkflow.trigger.onschedule", null, (IAMUtil.getCurrentRequest()).getLocale()) : PopulationUtil.getBuilderMessage("zc.batchworkflow.trigger.onimport", null, (IAMUtil.getCurrentRequest()).getLocale()));
        return detailArray;
    }

    @Override
    protected JSONObject getFullLog() throws Exception {
        JSONObject fullLogObj = new JSONObject();
        try {
            // Without a job creation time the stored batch logs are not queried, but the entry's
            // own logMessage is still appended.
            if("failure".equalsIgnoreCase(getLogStatus())) {
                JSONArray fullLogArray = new JSONArray();
                Long jobCreationtime = BatchJobDBUtil.getJobCreatedTime(getJobId());
                if(jobCreationtime != null)
                {
                    // Reads the failed batch logs for this job, with the job creation time set on
                    // the filter, and appends each result's error trace in iterator order.
                    BatchLogFilter filter = new BatchLogFilter(getJobId(), 1, 5);
                    filter.setBatchStatus(BatchEnums.BatchStatus.FAILURE);
                    filter.setJobCreatedTime(jobCreationtime);
                    BatchLogApi api = BatchLogApiImpl.getInstance();
                    BatchLogResultSet resultSet = api.read(filter);
                    Iterator<BatchLog> Itr = resultSet.getLogIterator();
                    while(Itr.hasNext())
                    {
                        BatchLog batchLog = Itr.next();
                        fullLogArray.put(batchLog.getErrorTrace());
                    }
                }
                String appLogErrorTrace = getCurrentLogObj().optString("logMessage");
                if(appLogErrorTrace != null && !appLogErrorTrace.isEmpty()) {
                    fullLogArray.put(appLogErrorTrace);
                }
                // The full_log key is added only when at least one trace was gathered. On any
                // error the object is returned as built so far, possibly empty.
                if(!fullLogArray.isEmpty()) {
                    fullLogObj.put("full_log", fullLogArray);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured while fetching batch logs", e);
        }
        return fullLogObj;
    }

    private String getBatchProcessName() {
        return getCurrentLogObj().optString("DispName");
    }

    private Long getJobId()
    {
        // optString returns "" when JobId is absent, which makes parseLong throw
        // NumberFormatException; in getFullLog that exception is caught and logged.
        return Long.parseLong(getCurrentLogObj().optString("JobId"));
    }

    private String getTriggerType()
    {
        return getCurrentLogObj().optString("TriggerType");
    }

}
