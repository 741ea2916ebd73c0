/*
 * Rebuilds the runtime context of one batch job task from the job's stored rows. getInstance reads
 * the job row for type, stream type, rule, usage bucket, stage, creator and outcome, then
 * fillStates adds the job's declared state variables and any stored values. Any failure is
 * rethrown as a context-construction error.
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

  /**
   * Every exception raised inside the try is wrapped as CANNOT_CONSTRUCT_BATCH_CONTEXT, including
   * the NO_SUCH_JOB_EXISTS error thrown below, which then only appears as the cause.
   */
  public static BatchContext getInstance(Long jobId, Long taskId) throws AsyncException {
    try {
      DataObject dataObject = BatchJobDBUtil.getBatchJobDO(jobId);
      Row batchJobRow = dataObject.getRow("Batch_Job");
      if (batchJobRow == null) {
        throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId " + jobId);
      }
      BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(batchJobRow.getInt("TYPE"));
      BatchEnums.RecordInputStreamType recordInputStreamType = BatchEnums.RecordInputStreamType.fromIntValue(batchJobRow.getInt("RECORD_INPUT_STREAM_TYPE"));
      Long ruleId;
      // USER jobs take the rule id from User_Batch_Job and all other job types from
      // System_Batch_Job.
      if (jobType == BatchEnums.JobType.USER) {
        ruleId = dataObject.getRow("User_Batch_Job").getLong("RULE_ID");
      } else {
        ruleId = dataObject.getRow("System_Batch_Job").getLong("RULE_ID");
      }
      BatchContext batchContext = new BatchContext(ruleId, jobId, taskId);
      BatchJobParams jobParams = new BatchJobParams(jobType, recordInputStreamType, ruleId);
      // The initial locator is read only for CACHED streams, so other stream types leave it unset
      // on the params.
      if (recordInputStreamType == BatchEnums.RecordInputStreamType.CACHED) {
        String initialLocator = dataObject.getRow("Cached_Stream_Batch_Job").getString("INITIAL_LOCATOR");
        jobParams.setInitialLocator(initialLocator);
      }
      batchContext.setBatchJobParams(jobParams);
      batchContext.setUsageBucket(FnBeanEnums.UsageBucket.fromBucketId(batchJobRow.getInt("USAGE_BUCKET")));
      batchContext.setJobStage(BatchEnums.JobStage.fromIntValue(batchJobRow.getInt("STAGE")));
      batchContext.setCreatedUserZuid(MetaDataProvider.getInstance().getZuid(batchJobRow.getLong("CREATED_BY")));
      Row batchJobStatusRow = dataObject.getRow("Batch_Job_Status");
      if(batchJobStatusRow != null) {
        // The result is set only when a status row exists. For example, BATCHES_FAILED of 0 gives
        // SUCCESS and 3 gives FAILURE; with no status row the result is left unset.
        BatchEnums.JobResult jobResult = batchJobStatusRow.getLong("BATCHES_FAILED") == 0 ? BatchEnums.JobResult.SUCCESS : BatchEnums.JobResult.FAILURE;
        batchContext.setJobResult(jobResult);
      }
      // This must come after setBatchJobParams, because fillStates reads the params back from the
      // context to register variables.
      fillStates(batchContext, dataObject);
      return batchContext;
    } catch (Exception exception) {
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CONSTRUCT_BATCH_CONTEXT, "Exception occurred while constructing batch context ", exception);
    }
  }

  /**
   * Each Batch_Job_State row becomes a Variable on the job params. A state value is set only when
   * a matching basic-state row exists.
   */
  private static void fillStates(BatchContext batchContext, DataObject dataObject) throws DataAccessException, AsyncException {
    Iterator<Row> iterator = dataObject.getRows("Batch_Job_State");
    BatchJobParams jobParams = batchContext.getBatchJobParams();
    while (iterator.hasNext()) {
      Row stateRow = iterator.next();
      Long stateId = stateRow.getLong("STATE_ID");
      String stateName = stateRow.getString("NAME");
      Variable.DataType stateType = Variable.DataType.fromIntValue(stateRow.getInt("DATA_TYPE"));
      Variable.Scope stateScope = Variable.Scope.fromIntValue(stateRow.getInt("SCOPE"));
      Variable variable = new Variable(stateId, stateName, stateType, stateScope);
      jobParams.addVariable(variable);
      // Passing stateRow selects the Batch_Job_Basic_State row joined to this state. Without one,
      // the variable is declared but gets no value.
      Row valueRow = dataObject.getRow("Batch_Job_Basic_State", stateRow);
      if (valueRow != null) {
       // The stored string is converted through the state's declared data type before being put on
       // the context under the state name.
       Object value = stateType.getBasicValue((String)valueRow.get("VALUE"));
       batchContext.setState(stateName, value);
      }
    }
  }
}
