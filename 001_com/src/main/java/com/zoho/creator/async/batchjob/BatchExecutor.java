/*
 * Runs a batch job through a fixed lifecycle around three subclass hooks (initializeJob,
 * executeBatch, finishJob), recording each stage in the database and in the BatchContext.
 * peekJobQueue picks the next job for a scheduler task and marks it STARTING. start runs the init
 * hook, writes the status row with the first locator and marks RUNNING. execute then runs one
 * batch at a time, records its outcome and next locator, and marks FINISHING once no locator
 * follows. finish, cancel and fail each end the job: they free or pass on the running-job count,
 * decrement the submitted count and delete the current scheduler task, while createNextTask chains
 * a job onto a fresh task.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.common.ExecutableContext;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply only the three hooks; start, execute and finish are final, so the stage,
 * locator and usage bookkeeping around each hook always runs in this order, while cancel, fail,
 * peekJobQueue and createNextTask may be overridden.
 */
public abstract class BatchExecutor implements BatchExecutable {

    private static final Logger LOGGER = Logger.getLogger(BatchExecutor.class.getName());

    /**
     * {@inheritDoc}
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws AsyncException
     * @see this#initializeJob(BatchContext).
     */
    @Override
    public final void start(BatchContext batchContext) throws AsyncException {
        LOGGER.log(Level.SEVERE, "The start block of batch job {0} is about to be invoked.", batchContext.getJobId());
        try {
            // The hook's return value is the locator of the first batch; it is stored on the new
            // status row with batch number 0 before any batch has run.
            String batchLocator = initializeJob(batchContext);
            batchContext.persistStates();

            BatchJobStatus jobStatus = new BatchJobStatus(batchContext.getJobId());
            jobStatus.setLocator(batchLocator);
            jobStatus.setBatchNo(0L);

            // insert initial batch locator in Batch Jobs table.
            BatchJobDBUtil.insertJobStatus(jobStatus);

            // RUNNING is set only after the status row is inserted, so a failed insert leaves the
            // stage unchanged and surfaces as ERROR_WHILE_INITIALIZING_JOB.
            updateBatchStage(batchContext, BatchEnums.JobStage.RUNNING);

            LOGGER.log(Level.SEVERE, "The start block of batch job {0} is invoked successfully.", batchContext.getJobId());
        } catch (Exception e) {
            // Every exception here, including any thrown by the subclass hook, is wrapped with the
            // job id in the info map.
            LOGGER.log(Level.SEVERE, String.format("Exception occurred in start block of job [%d] and job type [%s].", batchContext.getJobId(), batchContext.getBatchJobParams().getJobType()), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", batchContext.getJobId());
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_INITIALIZING_JOB, "Exception occurred in start block of job.", info, e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param executableContext A {@code BatchContext} object.
     * @param batchObj
     * @throws AsyncException
     * @see this#executeBatch(BatchContext, Iterator)
     */
    @Override
    public final void execute(ExecutableContext executableContext, Object batchObj) throws AsyncException {
        // These casts sit outside the try, so a wrong argument type throws ClassCastException
        // before any status row is written.
        BatchContext batchContext = (BatchContext) executableContext;
        Batch batch = (Batch) batchObj;
        Long jobId = batchContext.getJobId();

        LOGGER.log(Level.SEVERE, "The execution block of batch {0} in job {1} is about to be invoked. ", new Object[]{batch.getBatchNo(), batchContext.getJobId()});
        // Stays false unless the daily limit check passes; the finally block reads it to decide
        // whether this batch counts toward usage.
        boolean batchAllowed = false;
        try {
            // throw error if a user's daily batch execution limit has exhausted for a type of job
            if (!BatchJobUsageTracker.isBatchAllowedToExecute(batchContext.getUsageBucket(), batchContext.getBatchJobParams().getJobType())) {
                // Thrown inside the try, so the catch marks the batch FAILURE and rethrows it
                // wrapped, and the finally block still records the failed batch without raising
                // the usage count.
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED, "Daily limit of batch execution has exceeded");
            }
            batchAllowed = true;

            Iterator<Long> iter = batch.getRecords().iterator();
            // The hook receives an iterator over the batch's record ids and runs on the same
            // context that is persisted next.
            executeBatch(batchContext, iter);
            batchContext.persistStates();
            // SUCCESS is set only after both the hook and the state persistence return normally.
            batch.setBatchStatus(BatchEnums.BatchStatus.SUCCESS);
            LOGGER.log(Level.SEVERE, "The execution block of batch {0} in job {1} is invoked successfully. ", new Object[]{batch.getBatchNo(), batchContext.getJobId()});
        } catch (Exception e) {
            batch.setBatchStatus(BatchEnums.BatchStatus.FAILURE);
            // Only BatchJobException escapes. Any other exception from the hook is logged and
            // swallowed, so the batch is stored as FAILURE and the job moves on; for example a
            // NullPointerException in executeBatch still lets the finally block advance the
            // locator to the next batch.
            if (e instanceof BatchJobException) {
                LOGGER.log(Level.SEVERE, String.format("Exception occurred in execution block of batch [%d] of job [%d].", batch.getBatchNo(), batchContext.getJobId()), e);
                Map<String, Object> info = new HashMap<>();
                info.put("JOB_ID", batchContext.getJobId());
                info.put("BATCH_NO", batch.getBatchNo());
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH, "Exception occurred in execution block of batch.", info, e);
            } else {
                LOGGER.log(Level.SEVERE, "Ignoring the exception occurred during batch execution for batch {0} in job {1}.", new Object[]{batch.getBatchNo(), batchContext.getJobId()});
            }
        } finally {
            // Runs on success and on failure; if anything in this block throws, its wrapped
            // exception replaces any exception the catch was rethrowing.
            try {
                BatchJobStatus jobStatus = new BatchJobStatus(jobId);
                jobStatus.setBatchStatus(batch.getBatchStatus());
                jobStatus.setBatchNo(batch.getBatchNo());
                // A null next locator marks the last batch: the stage moves to FINISHING and the
                // status object carries no locator.
                if (batch.getNextBatchLocator() != null) {
                    jobStatus.setLocator(batch.getNextBatchLocator());
                } else { // No more batches for execution; change the stage to finishing.
                    updateBatchStage(batchContext, BatchEnums.JobStage.FINISHING);
                }

                // update locator.
                BatchJobDBUtil.updateJobStatus(jobStatus);

                // One status row is written per batch number. The usage count rises only after
                // both status writes succeed, and only for a batch that passed the limit check.
                BatchJobDBUtil.insertBatchStatus(jobId, batch.getBatchNo(), batch.getBatchStatus());
                if (batchAllowed) {
                    BatchJobUsageTracker.incrementBatchCount(batchContext.getUsageBucket(), batchContext.getBatchJobParams().getJobType());
                }
            } catch (Exception ex) {
                // Status write failures are always rethrown, even when the batch itself succeeded
                // or its error was swallowed above.
                Map<String, Object> info = new HashMap<>();
                info.put("BATCH_NO", batch.getBatchNo());
                info.put("JOB_ID", batchContext.getJobId());
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH, "Exception occurred in batch execution.", info, ex);
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws AsyncException
     * @see this#finishJob(BatchContext)
     */
    @Override
    public final void finish(BatchContext batchContext) throws AsyncException {
        LOGGER.log(Level.SEVERE, "The finish block of batch job {0} is about to be invoked.", batchContext.getJobId());
        try {
            // The hook runs first; if it throws, the stage never reaches COMPLETED and the
            // post-task work and task deletion are skipped.
            finishJob(batchContext);
            updateBatchStage(batchContext, BatchEnums.JobStage.COMPLETED);
            handlePostTaskOperations(batchContext.getUsageBucket(), batchContext.getBatchJobParams().getJobType());
            // Removing the scheduler entry comes last so the task remains while any earlier step
            // can still fail.
            deleteCurrentTask(batchContext.getTaskId());
            LOGGER.log(Level.SEVERE, "The finish block of batch job {0} is invoked successfully.", batchContext.getJobId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred in finish block of job [%d] and job type [%s].", batchContext.getJobId(), batchContext.getBatchJobParams().getJobType()), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", batchContext.getJobId());
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_FINISHING_JOB, "Exception occurred in finish block of job.", info, e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws AsyncException
     */
    @Override
    public void cancel(BatchContext batchContext) throws AsyncException {
        LOGGER.log(Level.SEVERE, "The batch job {0} is about to be cancelled.", batchContext.getJobId());
        try {
            // Only the two database exception types are wrapped below; a BatchJobException from
            // the post-task work propagates unwrapped.
            updateBatchStage(batchContext, BatchEnums.JobStage.CANCELLED);
            handlePostTaskOperations(batchContext.getUsageBucket(), batchContext.getBatchJobParams().getJobType());
            deleteCurrentTask(batchContext.getTaskId());
            LOGGER.log(Level.SEVERE, "The batch job {0} is marked cancelled.", batchContext.getJobId());
        } catch (DataAccessException | ZCLSQLException e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred in cancellation of job [%d] and job type [%s].", batchContext.getJobId(), batchContext.getBatchJobParams().getJobType()), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", batchContext.getJobId());
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, "Exception occurred in cancellation of job.", info, e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws AsyncException
     */
    @Override
    public void fail(BatchContext batchContext) throws AsyncException {
        LOGGER.log(Level.SEVERE, "The batch job {0} is about to be failed.", batchContext.getJobId());
        try {
            // Same sequence as cancel, ending in FAILED: stage update, usage bookkeeping, then
            // deletion of the current task.
            updateBatchStage(batchContext, BatchEnums.JobStage.FAILED);
            handlePostTaskOperations(batchContext.getUsageBucket(), batchContext.getBatchJobParams().getJobType());
            deleteCurrentTask(batchContext.getTaskId());
            LOGGER.log(Level.SEVERE, "The batch job {0} is marked failed.", batchContext.getJobId());
        } catch (DataAccessException | ZCLSQLException e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred in failing of job [%d] and job type [%s].", batchContext.getJobId(), batchContext.getBatchJobParams().getJobType()), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", batchContext.getJobId());
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FAIL_BATCH_JOB, "Exception occurred in failing of job.", info, e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param taskId A {@code Long} object.
     * @return A {@code Long} object.
     * @throws AsyncException
     */
    @Override
    public Long peekJobQueue(Long taskId) throws AsyncException {
        // Declared outside the try so the catch can log the job type, which is still null if the
        // meta-info lookup itself failed.
        BatchEnums.JobType jobType = null;
        FnBeanEnums.UsageBucket usageBucket = null;
        try {
            Pair<FnBeanEnums.UsageBucket, BatchEnums.JobType> usageBucketJobTypePair = BatchJobUtil.getBatchTaskMetaInfo(taskId);
            usageBucket = usageBucketJobTypePair.getLeft();
            jobType = usageBucketJobTypePair.getRight();

            // A null result means the task has no queued job: the running-job count is
            // decremented, the task is deleted and null is returned to the caller.
            Long jobId = BatchJobUtil.insertAndFetchNextJob(taskId, usageBucket, jobType);
            if (jobId != null) {
                // Uses the id-only overload, since no BatchContext exists yet for this job.
                updateBatchStage(jobId, BatchEnums.JobStage.STARTING);
            } else {
                LOGGER.log(Level.SEVERE, " No job exists for Batch Task. Current Task Id = {0}. ", new Object[]{taskId});
                BatchJobUsageTracker.decrementRunningJobsCount(usageBucket, jobType);
                deleteCurrentTask(taskId);
            }
            return jobId;
        } catch (ZCLSQLException | DataAccessException e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while peeking job queue for task [%d] and job type [%s].", taskId, jobType), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", taskId);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_PEEKING_JOB, "Exception occurred while polling job.", info, e);
        }

    }

    /**
     * {@inheritDoc}
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws BatchJobException
     */
    @Override
    public void createNextTask(BatchContext batchContext) throws BatchJobException {
        LOGGER.log(Level.SEVERE, "The next subtask for batch job {0} is about to be created.", batchContext.getJobId());
        try {
            FnBeanEnums.UsageBucket usageBucket = batchContext.getUsageBucket();
            BatchEnums.JobType jobType = batchContext.getBatchJobParams().getJobType();
            // The next task is scheduled before the current one is deleted, so the job always has
            // a scheduled task; a failed scheduling skips the deletion and is rethrown.
            Long nextTaskId = BatchJobUtil.scheduleNextTaskForBatchJob(batchContext.getJobId(), usageBucket, jobType);
            deleteCurrentTask(batchContext.getTaskId());
            LOGGER.log(Level.SEVERE, "The next subtask {0} for batch job {1} is created.", new Object[]{nextTaskId, batchContext.getJobId()});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while creating next subtask of job [%d]", batchContext.getJobId(), batchContext.getBatchJobParams().getJobType()), e);
            Map<String, Object> info = new HashMap<>();
            info.put("JOB_ID", batchContext.getJobId());
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FAIL_BATCH_JOB, "Exception occurred in failing of job.", info, e);
        }
    }

    /**
     * Responsible for handling the initialization of batch job.
     *
     * @param batchContext A {@code BatchContext} object.
     * @return A {@code String} object.
     * @throws Exception
     */
    protected abstract String initializeJob(BatchContext batchContext) throws Exception;

    /**
     * Responsible for handling the execution of a batch job.
     *
     * @param batchContext A {@code BatchContext} object.
     * @param idIterator A {@code Iterator} Object.
     * @throws Exception
     */
    protected abstract void executeBatch(BatchContext batchContext, Iterator<Long> idIterator) throws Exception;

    /**
     * Responsible for handling the completion of a batch job.
     *
     * @param batchContext A {@code BatchContext} object.
     * @throws Exception
     */
    protected abstract void finishJob(BatchContext batchContext) throws Exception;

    // updates job stage in memory and db
    private void updateBatchStage(BatchContext batchContext, BatchEnums.JobStage jobStage) throws DataAccessException {
        // The database is updated first, so if that update throws the in-memory stage is left
        // unchanged and never runs ahead of the stored one.
        updateBatchStage(batchContext.getJobId(), jobStage);
        batchContext.setJobStage(jobStage);
    }

    // updates job stage in db
    private void updateBatchStage(Long jobId, BatchEnums.JobStage jobStage) throws DataAccessException {
        BatchJobDBUtil.updateJobStage(jobId, jobStage);
    }

    /**
     * If more jobs are scheduled for the same usage bucket and job type, a task is scheduled for
     * one of them and the running-job count is left unchanged; otherwise the running count is
     * decremented.
     */
    private void handlePostTaskOperations(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws ZCLSQLException, BatchJobException, DataAccessException {
        if (BatchJobUtil.hasScheduledJobs(usageBucket, jobType)) {
            BatchJobUtil.scheduleTaskForNewBatchJob(usageBucket, jobType);
        } else { // No more scheduled jobs present.
            LOGGER.log(Level.SEVERE, "No jobs are scheduled anymore.");
            BatchJobUsageTracker.decrementRunningJobsCount(usageBucket, jobType);
        }
        // The submitted-jobs count always drops by exactly one, whichever branch ran.
        BatchJobUsageTracker.decrementSubmittedJobsCount(usageBucket, jobType, 1l);
    }

    /**
     * Any exception is logged and swallowed, so a failed deletion never fails finish, cancel,
     * fail, peekJobQueue or createNextTask.
     */
    private void deleteCurrentTask(Long taskId) {
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // The shared scheduler instance is pointed at this task id first; deleteTaskInput acts
            // on whichever task was set last.
            zcSystemSchedule.setJobDetail(taskId);
            zcSystemSchedule.deleteTaskInput();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception when deleting batch task schedule entry in DB.", ex);
        }
    }
}
