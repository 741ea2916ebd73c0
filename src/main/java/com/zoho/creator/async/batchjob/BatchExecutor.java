/*
 * Runs a batch job through a fixed lifecycle whose job-specific work is supplied by subclasses
 * through initializeJob, executeBatch and finishJob. start records the first batch locator and
 * marks the job RUNNING; execute runs one batch, saves its result and the next locator; finish
 * sets the final stage, frees usage counts and removes the current scheduler task. cancel, fail,
 * peekJobQueue and createNextTask handle the remaining scheduler hooks. The job stage is kept both
 * in the database and on the shared BatchContext, which also carries the state holder, usage
 * holder, usage bucket and job type that every step reads.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.async.batchjob.logger.BatchJobErrorTraceBuilderImpl;
import com.zoho.creator.async.batchjob.logger.BatchJobLog;
import com.zoho.creator.async.batchjob.logger.BatchJobLoggerImpl;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.common.ExecutableContext;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * start, execute and finish are final so the database bookkeeping around the subclass hooks cannot
 * be skipped; cancel, fail, peekJobQueue, createNextTask and updateJobStatus may be overridden.
 */
public abstract class BatchExecutor implements BatchExecutable {

  private static final Logger LOGGER =
      Logger.getLogger(BatchExecutor.class.getName());

  @Override
  public final void start(BatchContext batchContext) throws AsyncException {
    LOGGER.log(Level.SEVERE,
        "The start block of batch job {0} is about to be invoked.",
        batchContext.getJobId());
    try {
      // Logged before initialization, so the entry shows the stage the context held on arrival.
      logJobStatus(batchContext);
      String batchLocator = initializeJob(batchContext);
      // A null locator from initializeJob means there is no first batch, so no job status row is
      // inserted and the job goes straight to FINISHING.
      if (batchLocator != null) {
        // States are persisted before the status row is inserted, so a persistence failure leaves
        // no RUNNING job behind.
        batchContext.getStateHolder().persistStates();

        BatchJobStatus jobStatus = new BatchJobStatus(batchContext.getJobId());
        jobStatus.setNextBatchLocator(batchLocator);
        // Prior batch number 0 marks that no batch has run yet; execute later overwrites it with
        // each batch's own number.
        jobStatus.setPriorBatchNo(0L);

        BatchJobDBUtil.insertJobStatus(jobStatus);
        updateJobStage(batchContext, BatchEnums.JobStage.RUNNING);

        LOGGER.log(Level.SEVERE,
            "The start block of batch job {0} is invoked successfully.",
            batchContext.getJobId());
      } else {
        updateJobStage(batchContext, BatchEnums.JobStage.FINISHING);
        LOGGER.log(Level.SEVERE,
            "The batch locator is null and hence the job {0} is marked complete.", // No I18N
            batchContext.getJobId());
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred in start block of job [%d] and job type [%s].", // No I18N
              batchContext.getJobId(),
              batchContext.getBatchJobParams().getJobType()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_INITIALIZING_JOB,
          "Exception occurred in start block of job.", errorInfo,
          exception);
    }
  }

  @Override
  public final void execute(ExecutableContext executableContext, Object batchObj)
      throws AsyncException {

    // Both casts sit outside the try, so a wrong argument type surfaces as a ClassCastException
    // rather than a BatchJobException.
    BatchContext batchContext = (BatchContext) executableContext;
    Batch batch = (Batch) batchObj;

    LOGGER.log(Level.SEVERE,
        "The execution block of batch {0} in job {1} is about to be invoked. ",
        new Object[] { batch.getBatchNo(), batchContext.getJobId() });

    try {
      // A true result is treated as the daily batch-execution limit being reached; this is checked
      // before any record of the batch is processed.
      if (batchContext.getBatchBlockUsageHolder().checkAndIncrement()) {
        throw new BatchJobException(
            BatchJobException.BatchJobErrorCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED,
            "Daily limit of batch execution has exceeded");
      }
      executeBatch(batchContext, batch.getRecords().iterator());
      // Persisting and status updates happen only after executeBatch returns, so any failure in
      // them takes the catch path and the batch is marked failed.
      batchContext.getStateHolder().persistStates();
      batch.markSuccess();
      // May move the job to FINISHING when the batch has no next locator; its own failures arrive
      // here already as BatchJobException.
      updateJobStatus(batchContext, batch);
      LOGGER.log(Level.SEVERE,
          "The execution block of batch {0} in job {1} is invoked successfully. ",
          new Object[] { batch.getBatchNo(), batchContext.getJobId() });
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred in execution block of batch [%d] of job [%d].",
              batch.getBatchNo(), batchContext.getJobId()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      errorInfo.put("BATCH_NO", batch.getBatchNo());
      BatchJobException batchJobException;
      // An existing BatchJobException, such as the limit-exceeded one above, is rethrown as-is so
      // its error code survives; the job and batch error info is attached only to new wrappers.
      if (exception instanceof BatchJobException) {
        batchJobException = (BatchJobException) exception;
      } else {
        batchJobException = new BatchJobException(
            BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH,
            "Exception occurred in execution block of batch.", errorInfo,
            exception);
      }
      String errorTrace = BatchJobErrorTraceBuilderImpl.getInstance()
          .getTrace(batch, batchJobException);
      // This path does not call updateJobStatus; the batch object itself carries the failure
      // status and trace.
      batch.markFailure(errorTrace);
      throw batchJobException;
    }
  }

  @Override
  public final void finish(BatchContext batchContext) throws AsyncException {
    LOGGER.log(Level.SEVERE,
        "The finish block of batch job {0} is about to be invoked.",
        batchContext.getJobId());
    try {
      // finishJob runs first because the next line reads the job result it leaves on the context;
      // a null result raises a NullPointerException that is wrapped below.
      finishJob(batchContext);
      // Only SUCCESS yields COMPLETED; every other result marks the job FAILED.
      if(batchContext.getJobResult().equals(BatchEnums.JobResult.SUCCESS)) {
        updateJobStage(batchContext, BatchEnums.JobStage.COMPLETED);
      } else {
        updateJobStage(batchContext, BatchEnums.JobStage.FAILED);
      }
      // Frees this job's usage slot or hands it to the next queued job of the same bucket and
      // type.
      handlePostTaskOperations(batchContext.getUsageBucket(),
          batchContext.getBatchJobParams().getJobType());
      deleteCurrentTask(batchContext.getJobDetail());
      // Logged after the final stage is set, so the entry includes the success and failure batch
      // counts.
      logJobStatus(batchContext);
      LOGGER.log(Level.SEVERE,
          "The finish block of batch job {0} is invoked successfully.",
          batchContext.getJobId());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred in finish block of job [%d] and job type [%s].", // No I18N
              batchContext.getJobId(),
              batchContext.getBatchJobParams().getJobType()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_FINISHING_JOB,
          "Exception occurred in finish block of job.", errorInfo,
          exception);
    }
  }


  @Override
  public void cancel(BatchContext batchContext) throws AsyncException {
    LOGGER.log(Level.SEVERE, "The batch job {0} is about to be cancelled.", // No I18N
        batchContext.getJobId());
    try {
      updateJobStage(batchContext, BatchEnums.JobStage.CANCELLED);
      handlePostTaskOperations(batchContext.getUsageBucket(),
          batchContext.getBatchJobParams().getJobType());
      deleteCurrentTask(batchContext.getJobDetail());
      LOGGER.log(Level.SEVERE, "The batch job {0} is marked cancelled.", // No I18N
          batchContext.getJobId());
    } catch (DataAccessException | ZCLSQLException exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred in cancellation of job [%d] and job type [%s].", // No I18N
              batchContext.getJobId(),
              batchContext.getBatchJobParams().getJobType()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_CANCELLING_JOB,
          "Exception occurred in cancellation of job.", errorInfo,
          exception);
    }
  }

  @Override
  public void fail(BatchContext batchContext) throws AsyncException {
    LOGGER.log(Level.SEVERE, "The batch job {0} is about to be failed.", // No I18N
        batchContext.getJobId());
    try {
      // Setting the context stage to FAILED first makes logJobStatus below include the failed
      // blocks and error trace.
      updateJobStage(batchContext, BatchEnums.JobStage.FAILED);
      handlePostTaskOperations(batchContext.getUsageBucket(),
          batchContext.getBatchJobParams().getJobType());
      deleteCurrentTask(batchContext.getJobDetail());
      logJobStatus(batchContext);
      LOGGER.log(Level.SEVERE, "The batch job {0} is marked failed.", // No I18N
          batchContext.getJobId());
    } catch (DataAccessException | ZCLSQLException exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred in failing of job [%d] and job type [%s].", // No I18N
              batchContext.getJobId(),
              batchContext.getBatchJobParams().getJobType()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FAIL_BATCH_JOB,
          "Exception occurred in failing of job.", errorInfo, exception);
    }
  }

  @Override
  public Long peekJobQueue(Long taskId, Object jobDetail) throws AsyncException {
    BatchEnums.JobType jobType = null;
    FnBeanEnums.UsageBucket usageBucket = null;
    try {
      Pair<FnBeanEnums.UsageBucket, BatchEnums.JobType> usageBucketJobTypePair =
          BatchJobUtil.getBatchTaskMetaInfo(taskId);
      usageBucket = usageBucketJobTypePair.getLeft();
      jobType = usageBucketJobTypePair.getRight();
      Long jobId = BatchJobUtil.insertAndFetchNextJob(taskId, usageBucket, jobType);

      if (jobId != null) {
        updateJobStage(jobId, BatchEnums.JobStage.STARTING);
      } else {
        // With no job to run, the task's running-job slot is released and its scheduler entry
        // removed.
        LOGGER.log(Level.SEVERE, " No job exists for Batch Task. Current Task Id = {0}. ", // No I18N
            new Object[] { taskId });
        BatchJobUsageTracker.decrementRunningJobsCount(usageBucket, jobType);
        deleteCurrentTask(jobDetail);
      }
      return jobId;
    } catch (ZCLSQLException | DataAccessException exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred while peeking job queue for task [%d] and job type [%s].", // No I18N
              taskId, jobType),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      // The error info stores the task id under the JOB_ID key.
      errorInfo.put("JOB_ID", taskId);
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_PEEKING_JOB,
          "Exception occurred while polling job.", errorInfo, exception);
    }
  }

  @Override
  public void createNextTask(BatchContext batchContext) throws BatchJobException {
    LOGGER.log(Level.SEVERE, "The next subtask for batch job {0} is about to be created.", // No I18N
        batchContext.getJobId());
    try {
      FnBeanEnums.UsageBucket usageBucket = batchContext.getUsageBucket();
      BatchEnums.JobType jobType = batchContext.getBatchJobParams().getJobType();

      // The next task is scheduled before the current one is deleted, so the job always has a
      // scheduled task while it continues.
      Long nextTaskId = BatchJobUtil.scheduleNextTaskForBatchJob(batchContext.getJobId(),
          usageBucket, jobType);
      deleteCurrentTask(batchContext.getJobDetail());
      LOGGER.log(Level.SEVERE, "The next subtask {0} for batch job {1} is created.", // No I18N
          new Object[] { nextTaskId, batchContext.getJobId() });
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE,
          String.format(
              "Exception occurred while creating next subtask of job [%d]", // No I18N
              batchContext.getJobId(),
              batchContext.getBatchJobParams().getJobType()),
          exception);
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FAIL_BATCH_JOB,
          "Exception occurred in failing of job.", errorInfo, exception);
    }
  }

  @Override
  public void updateJobStatus(BatchContext batchContext, Batch batch)
      throws BatchJobException {
    try {
      Long jobId = batchContext.getJobId();

      BatchJobStatus jobStatus = new BatchJobStatus(jobId);
      jobStatus.setPriorBatchStatus(batch.getStatus());
      jobStatus.setPriorBatchNo(batch.getBatchNo());

      if (batch.getNextBatchLocator() != null) {
        jobStatus.setNextBatchLocator(batch.getNextBatchLocator());
      } else {
        // The stage change is written before the status and batch rows, so a later failure in this
        // method can leave the job FINISHING.
        updateJobStage(batchContext, BatchEnums.JobStage.FINISHING);
      }
      BatchJobDBUtil.updateJobStatus(jobStatus);
      BatchJobDBUtil.insertBatchStatus(jobId, batch.getBatchNo(),
          batch.getStatus());
      // Saves the batch-block usage holder that execute checked before running the batch.
      batchContext.getBatchBlockUsageHolder().persist();
      BatchLog batchLog = new BatchLog(batchContext.getJobId(), batch.getBatchNo(),
          batch.getStatus());
      // The error trace is attached to the batch log only for FAILURE; successful batches log just
      // job id, number and status.
      if(batch.getStatus() == BatchEnums.BatchStatus.FAILURE) {
        batchLog.setErrorTrace(batch.getErrorTrace());
      }
      BatchJobLoggerImpl.getInstance().logBatch(batchLog);
    } catch (Exception exception) {
      Map<String, Object> errorInfo = new HashMap();
      errorInfo.put("BATCH_NO", batch.getBatchNo());
      errorInfo.put("JOB_ID", batchContext.getJobId());
      throw new BatchJobException(
          BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH,
          "Exception occurred in batch execution.", errorInfo,
          exception);
    }
  }

  /**
   * Returns the locator of the first batch, or null when the job has nothing to process.
   */
  protected abstract String initializeJob(BatchContext batchContext) throws Exception;

  /**
   * Receives the record ids of one batch; throwing marks that batch failed and stops its status
   * update.
   */
  protected abstract void executeBatch(BatchContext batchContext,
      Iterator<Long> recordIds) throws Exception;

  /**
   * finish reads the job result from the context right after this returns to choose COMPLETED or
   * FAILED.
   */
  protected abstract void finishJob(BatchContext batchContext) throws Exception;

  private void updateJobStage(BatchContext batchContext,
      BatchEnums.JobStage jobStage) throws DataAccessException {

    // The database is written before the context, so a DataAccessException leaves the context
    // stage unchanged.
    updateJobStage(batchContext.getJobId(), jobStage);
    batchContext.setJobStage(jobStage);
  }

  /**
   * Id-only variant for callers without a BatchContext; it does not touch any in-memory stage.
   */
  private void updateJobStage(Long jobId, BatchEnums.JobStage jobStage) throws DataAccessException {

    BatchJobDBUtil.updateJobStage(jobId, jobStage);
  }

  private void handlePostTaskOperations(FnBeanEnums.UsageBucket usageBucket,
      BatchEnums.JobType jobType)
      throws ZCLSQLException, BatchJobException, DataAccessException {

    // When more jobs are queued for this bucket and type, a task is scheduled for one and the
    // running count is left as is, so the slot passes to it; otherwise the running count drops.
    if (BatchJobUtil.hasScheduledJobs(usageBucket, jobType)) {
      BatchJobUtil.scheduleTaskForNewBatchJob(usageBucket, jobType);
    } else {
      LOGGER.log(Level.SEVERE, "No jobs are scheduled anymore."); // No I18N
      BatchJobUsageTracker.decrementRunningJobsCount(usageBucket, jobType);
    }
    // The submitted count drops by exactly one on every call, whichever branch ran.
    BatchJobUsageTracker.decrementSubmittedJobsCount(usageBucket, jobType, 1l);
  }

  private void deleteCurrentTask(Object jobDetail) {

    // Exceptions are logged and swallowed, so failing to remove the scheduler entry never aborts
    // the lifecycle step that called this.
    try {
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      zcSystemSchedule.setJobDetail(jobDetail);
      zcSystemSchedule.deleteTaskInput();
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception when deleting batch task schedule entry in DB.", // No I18N
          exception);
    }
  }

  private void logJobStatus(BatchContext batchContext) {
    // These context reads sit outside the try, so an exception here reaches the caller, whereas
    // failures in the metadata lookups and logging below are only logged.
    BatchJobLog batchJobLog = new BatchJobLog();
    batchJobLog.setJobId(batchContext.getJobId());
    batchJobLog.setJobStage(batchContext.getJobStage());
    batchJobLog.setLoginUserId(batchContext.getCreatedUserZuid());
    batchJobLog.setBatchProcessId(batchContext.getRuleId());
    // The trigger type is derived from the record input stream type in the job parameters.
    BatchEnums.TriggerType triggerType = BatchEnums.TriggerType.fromRecordInputStreamType(batchContext.getBatchJobParams().getRecordInputStreamType());
    batchJobLog.setTriggerType(triggerType);

    try {
      BatchProcessMeta batchProcessMeta = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(batchContext.getRuleId());
      String batchProcessDisplayName = batchProcessMeta.getBatchProcessEntity().getDisplayName();
      Long appId = MetaManagerBeanImpl.getInstance().getForm(batchProcessMeta.getBatchProcessEntity().getFormId()).getApplicationId();
      batchJobLog.setBatchProcessDisplayName(batchProcessDisplayName);
      batchJobLog.setAppId(appId);
      // Failed blocks and the error trace are recorded only when the context stage is FAILED, as
      // set by fail or finish.
      if(batchContext.getJobStage() == BatchEnums.JobStage.FAILED) {
        batchJobLog.setFailedBlocks(batchContext.getFailedBlocks());
        batchJobLog.setErrorTrace(batchContext.getErrorTrace());
      }
      // Batch counts come from the database and are queried only for stages that report
      // isFinalStage.
      if(batchContext.getJobStage().isFinalStage()) {
        Pair<Long, Long> batchResultsCountPair = BatchJobDBUtil.getSuccessAndFailureBatchesCount(batchContext.getJobId());
        batchJobLog.setBatchesSucceeded(batchResultsCountPair.getLeft());
        batchJobLog.setBatchesFailed(batchResultsCountPair.getRight());
      }
      BatchJobLoggerImpl.getInstance().logJob(batchJobLog);
    } catch(Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while logging job status.", exception);
    }
  }
}
