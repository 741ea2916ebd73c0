/*
 * Rebuilds the BatchContext for one task of a batch job from the job's stored rows. getInstance
 * loads the job's DataObject once and reads from it the type, input stream type, rule id, usage
 * bucket, stage and creator. It then sets the job result when the job is finishing, and loads
 * every stored state variable into the context's state holder. Any failure, including a missing
 * job, reaches the caller as a BatchJobException with CANNOT_CONSTRUCT_BATCH_CONTEXT.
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

    public static BatchContext getInstance(Long jobId,Long taskId) throws AsyncException {
        try {
            DataObject dobj = BatchJobDBUtil.getBatchJobDO(jobId);
            Row batchJobRow = dobj.getRow("Batch_Job");
            // This throw is inside the try, so the catch below wraps it, and callers see
            // CANNOT_CONSTRUCT_BATCH_CONTEXT with this exception as the cause.
            if(batchJobRow==null) throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS," No job exists with jobId "+jobId);
            BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(batchJobRow.getInt("TYPE"));
            BatchEnums.RecordInputStreamType recordInputStreamType = BatchEnums.RecordInputStreamType.fromIntValue(batchJobRow.getInt("RECORD_INPUT_STREAM_TYPE"));
            Long ruleId;
            // USER jobs keep their rule id in User_Batch_Job and every other job type in
            // System_Batch_Job. If the matching row is absent, the dereference fails and the catch
            // below wraps the error.
            if (jobType == BatchEnums.JobType.USER) {
                ruleId = dobj.getRow("User_Batch_Job").getLong("RULE_ID");
            } else {
                ruleId = dobj.getRow("System_Batch_Job").getLong("RULE_ID");
            }

            BatchContext batchContext = new BatchContext(ruleId, jobId, taskId);
            BatchJobParams batchJobParams = new BatchJobParams(jobType, recordInputStreamType, ruleId);

            // Only CACHED streams carry an initial locator, and only when a
            // Cached_Stream_Batch_Job row exists; otherwise the params keep no locator.
            if (recordInputStreamType == BatchEnums.RecordInputStreamType.CACHED) {
                Row row = dobj.getRow("Cached_Stream_Batch_Job");
                if (row != null) {
                    String initialLocator = dobj.getRow("Cached_Stream_Batch_Job").getString("INITIAL_LOCATOR");
                    batchJobParams.setInitialLocator(initialLocator);
                }
            }
            batchContext.setBatchJobParams(batchJobParams);

            FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(batchJobRow.getInt("USAGE_BUCKET"));
            batchContext.setUsageBucket(usageBucket);
            batchContext.setJobStage(BatchEnums.JobStage.fromIntValue(batchJobRow.getInt("STAGE")));
            batchContext.setCreatedUserZuid(MetaDataProvider.getInstance().getZuid(batchJobRow.getLong("CREATED_BY")));
            // The usage holder is built from the same bucket set on the context, so block counting
            // uses this job's bucket.
            batchContext.setBatchBlockUsageHolder(new BatchBlockUsageHolderImpl(usageBucket));

            // A result is filled in only at the FINISHING stage; at any other stage the context is
            // returned with no success or failure mark.
            if (batchContext.getJobStage().equals(BatchEnums.JobStage.FINISHING))
                fillJobResult(batchContext, dobj);
            BatchContext.StateHolder stateHolder = batchContext.getStateHolder();

            fillStates(stateHolder, dobj);
            return batchContext;
        } catch (Exception e) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CONSTRUCT_BATCH_CONTEXT, "Exception occurred while constructing batch context ", e);
        }
    }


    /**
     * For each Batch_Job_State row, builds a Variable from its id, name, data type and scope. It
     * takes the value from the Basic or Text child table according to the data type and adds the
     * pair to the holder.
     */
    private static void fillStates(BatchContext.StateHolder stateHolder, DataObject dobj) throws DataAccessException, AsyncException {
        Iterator<Row> iterator = dobj.getRows("Batch_Job_State");
        while (iterator.hasNext()) {
            Row stateRow = iterator.next();

            Long stateId = stateRow.getLong("STATE_ID");
            String stateName = stateRow.getString("NAME");
            Variable.DataType dataType = Variable.DataType.fromIntValue(stateRow.getInt("DATA_TYPE"));
            Variable.Scope scope = Variable.Scope.fromIntValue(stateRow.getInt("SCOPE"));

            Variable variable = new Variable(stateId, stateName, dataType, scope);
            String value;
            Row valueRow;
            // Non-text types read their value from Batch_Job_Basic_State and text types from
            // Batch_Job_Text_State, in each case the row linked to this state row.
            if (!dataType.isTextDataType()) {
                valueRow = dobj.getRow("Batch_Job_Basic_State", stateRow);
            } else {
                valueRow = dobj.getRow("Batch_Job_Text_State", stateRow);
            }
            // The cast expects the value column to be a String in both tables. A missing value row
            // fails here and is wrapped by getInstance's catch.
            value = (String) valueRow.get("VALUE");

            stateHolder.addState(variable, value);
        }
    }

    /**
     * A missing status row counts as success. Otherwise BATCHES_FAILED decides: 0 marks success,
     * while any other count, for example 3, marks failure in the EXECUTION block with no detail.
     */
    private static void fillJobResult(BatchContext batchContext, DataObject dobj) throws DataAccessException, BatchJobException {
        Row batchJobStatusRow = dobj.getRow("Batch_Job_Status");
        if (batchJobStatusRow != null) {
            if (batchJobStatusRow.getLong("BATCHES_FAILED") == 0) {
                batchContext.markSuccess();
            } else {
                batchContext.markFailure(BatchEnums.FailedBlock.EXECUTION, null);
            }
        } else {
            batchContext.markSuccess();
        }
    }
}
