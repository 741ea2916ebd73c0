/*
 * Rebuilds the BatchContext for one task of a stored batch job from the job's persisted
 * DataObject. getInstance reads the Batch_Job row for job type, input stream type, usage bucket,
 * stage and creator, takes the rule id from the user or system job table, and adds the initial
 * locator for cached input streams. When the stored stage is FINISHING, fillJobResult marks the
 * outcome from the status row; fillStates then loads every stored state variable into the
 * context's state holder.
 */
package com.zoho.creator.async.batchjob.context;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.async.batchjob.BatchJobParams;
import com.zoho.creator.async.batchjob.Variable;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Iterator;

public class ContextFactory {
    public static BatchContext getInstance(Long jobId, Long taskId) throws AsyncException {
        try {
            // All tables read below come from this one DataObject, so the job is fetched only
            // once.
            DataObject dataObject = BatchJobDBUtil.getBatchJobDO(jobId);
            Row batchJobRow = dataObject.getRow("Batch_Job");
            // The catch below wraps this too, so callers see CANNOT_CONSTRUCT_BATCH_CONTEXT with
            // NO_SUCH_JOB_EXISTS as its cause.
            if (batchJobRow == null) {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId " + jobId);
            }
            BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(batchJobRow.getInt("TYPE"));
            BatchEnums.RecordInputStreamType recordInputStreamType = BatchEnums.RecordInputStreamType.fromIntValue(batchJobRow.getInt("RECORD_INPUT_STREAM_TYPE"));
            Long ruleId;
            // USER jobs keep their rule id in User_Batch_Job; every other job type reads it from
            // System_Batch_Job.
            if (jobType == BatchEnums.JobType.USER) {
                ruleId = dataObject.getRow("User_Batch_Job").getLong("RULE_ID");
            } else {
                ruleId = dataObject.getRow("System_Batch_Job").getLong("RULE_ID");
            }
            BatchContext batchContext = new BatchContext(ruleId, jobId, taskId);
            BatchJobParams jobParams = new BatchJobParams(jobType, recordInputStreamType, ruleId);
            // Only CACHED streams carry an initial locator, and it stays unset when there is no
            // Cached_Stream_Batch_Job row.
            if (recordInputStreamType == BatchEnums.RecordInputStreamType.CACHED) {
                Row cachedStreamBatchrow = dataObject.getRow("Cached_Stream_Batch_Job");
                if (cachedStreamBatchrow != null) {
                    String initialLocator = dataObject.getRow("Cached_Stream_Batch_Job").getString("INITIAL_LOCATOR");
                    jobParams.setInitialLocator(initialLocator);
                }
            }
            batchContext.setBatchJobParams(jobParams);
            batchContext.setUsageBucket(FnBeanEnums.UsageBucket.fromBucketId(batchJobRow.getInt("USAGE_BUCKET")));
            batchContext.setJobStage(BatchEnums.JobStage.fromIntValue(batchJobRow.getInt("STAGE")));
            batchContext.setCreatedUserZuid(MetaDataProvider.getInstance().getZuid(batchJobRow.getLong("CREATED_BY")));
            // The outcome is filled in only for the finishing stage; other stages leave success or
            // failure unmarked here.
            if(batchContext.getJobStage().equals(BatchEnums.JobStage.FINISHING)) {
               fillJobResult(batchContext, dataObject);
            }
            BatchContext.StateHolder batchStateHolder = batchContext.getStateHolder();
            fillStates(batchStateHolder, dataObject);
            return batchContext;
        } catch (Exception exception) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CONSTRUCT_BATCH_CONTEXT, "Exception occurred while constructing batch context ", exception);
        }
    }

    /**
     * Turns each Batch_Job_State row into a Variable and adds it with its stored value to the
     * holder; a job with no state rows adds nothing.
     */
    private static void fillStates(BatchContext.StateHolder batchStateHolder, DataObject dataObject) throws DataAccessException, AsyncException {
        Iterator<Row> iterator = dataObject.getRows("Batch_Job_State");
        while (iterator.hasNext()) {
            Row stateRow = iterator.next();
            Long stateId = stateRow.getLong("STATE_ID");
            String stateName = stateRow.getString("NAME");
            Variable.DataType dataType = Variable.DataType.fromIntValue(stateRow.getInt("DATA_TYPE"));
            Variable.Scope scope = Variable.Scope.fromIntValue(stateRow.getInt("SCOPE"));
            Variable variable = new Variable(stateId, stateName, dataType, scope);
            String value;
            Row valueRow;
            // Text states and basic states are kept in separate tables
            if (!dataType.isTextDataType()) {
                // The value row is the row of the chosen table linked to the current state row.
                valueRow = dataObject.getRow("Batch_Job_Basic_State", stateRow);
            } else {
                valueRow = dataObject.getRow("Batch_Job_Text_State", stateRow);
            }
            // The raw VALUE is passed on as a String whatever the declared data type.
            value = (String) valueRow.get("VALUE");
            batchStateHolder.addState(variable, value);
        }
    }

    /**
     * No status row, or zero BATCHES_FAILED, counts as success; any failed batch marks failure in
     * the EXECUTION block with no detail, e.g. BATCHES_FAILED = 3 gives markFailure(EXECUTION,
     * null).
     */
    private static void fillJobResult(BatchContext batchContext, DataObject dataObject) throws DataAccessException, BatchJobException {
        Row batchJobStatusRow = dataObject.getRow("Batch_Job_Status");
        if (batchJobStatusRow != null) {
            if (batchJobStatusRow.getLong("BATCHES_FAILED") == 0L) {
                batchContext.markSuccess();
            } else {
                batchContext.markFailure(BatchEnums.FailedBlock.EXECUTION, null);
            }
        } else {
            batchContext.markSuccess();
        }
    }
}
