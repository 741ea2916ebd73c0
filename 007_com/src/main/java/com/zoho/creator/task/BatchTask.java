/*
 * Runs one scheduled slice of a batch job. It resolves the job for this schedule, then loads a
 * fresh context on each pass and acts on the job's stage: start it, run its next batch, finish it
 * or cancel it. Passes repeat for up to two minutes while the stage stays in progress. A failure
 * inside one batch is logged and recorded, and the job is terminated when the account's batch
 * limit or fifteen consecutive failures is reached. Any other exception marks the job failed. If
 * the job is still in progress when the loop ends, a follow-up task is created so the work
 * continues in a later run.
 */
package com.zoho.creator.task;

import com.zoho.creator.async.batchjob.BatchJobStatus;
import com.zoho.creator.async.batchjob.BatchJobUtil;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.context.ContextFactory;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.async.batchjob.logger.BatchJobErrorTraceBuilderImpl;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(BatchTask.class.getName());

    @Override
    public void execute(SystemScheduler systemScheduler) throws Exception {
        Long taskId = null;
        Long jobId = null;
        BatchJobStatus jobStatus = null;
        BatchExecutable batchExecutable = null;
        String curentBatchLocator = null;
        IdentifierSet identifierSet = null;
        Long startTime = null;
        BatchContext batchContext = null;
        // This is read before the try block, so an exception thrown here reaches the scheduler
        // without the outer log entry.
        Object jobDetail = systemScheduler.getJobDetail();

        try {
            // This timestamp starts the 120000 ms budget that the loop condition checks after each
            // pass.
            startTime =  System.currentTimeMillis();

            taskId = systemScheduler.getScheduleId();
            jobId = BatchJobUtil.getJobId(taskId);
            batchExecutable = BatchExecutable.getInstance();

            // When no job is linked to this schedule id, the job queue is peeked instead. If that
            // also yields null, the method returns without doing anything.
            if (jobId == null) {
                jobId = batchExecutable.peekJobQueue(taskId, jobDetail);
            }

            if (jobId != null) {
                try {
                    // The body always runs at least once. Elapsed time is checked only after a
                    // pass, so a single long pass can run past the two-minute budget.
                    do {
                        // The context is rebuilt on every pass so that a stage change made by the
                        // previous pass is seen here and by the loop condition.
                        batchContext = ContextFactory.getInstance(jobId, taskId);
                        batchContext.setJobDetail(jobDetail);

                        String appLinkName = BatchJobUtil.getAppLinkName(batchContext.getRuleId(), batchContext.getBatchJobParams().getJobType());
                        // The app link name is set again on every pass from the context's rule id
                        // and job type, before any stage work runs.
                        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);

                        switch (batchContext.getJobStage()) {
                            case STARTING:
                                batchExecutable.start(batchContext);
                                break;
                            case RUNNING:
                                // The stored status gives the locator of the next batch to process
                                // and the number of the last processed batch.
                                jobStatus = BatchJobUtil.getJobStatus(jobId);
                                curentBatchLocator = jobStatus.getNextBatchLocator();
                                identifierSet = BatchProcessManager.getInstance().getIdentifierSet(curentBatchLocator, new AccessToken(batchContext.getCreatedUserZuid()));
                                // The new batch number is the prior one plus one; for example, a
                                // prior batch number of 4 gives batch 5. The batch also carries
                                // the locator that the following run will read.
                                Batch batch = new Batch(jobStatus.getPriorBatchNumber() + 1L, identifierSet.getRecordIds(), identifierSet.getNextBatchLocator());
                                try {
                                    batchExecutable.execute(batchContext, batch);
                                } catch (BatchJobException batchJobException) {
                                    // A batch failure does not end the loop.
                                    LOGGER.log(Level.SEVERE, "Ignoring the exception occurred during batch execution for batch {0} in job {1}.", new Object[]{batch.getBatchNo(), batchContext.getJobId()});
                                    // The status is updated even after the failure, so the next
                                    // pass moves on to the following batch.
                                    batchExecutable.updateJobStatus(batchContext, batch);                                    
                                    // The error code is cast through Object to the batch-job error
                                    // code type before it is compared.
                                    BatchJobException.BatchJobErrorCode batchJobErrorCode = (BatchJobException.BatchJobErrorCode) (Object) batchJobException.getErrorCode();
                                    if (batchJobErrorCode == BatchJobException.BatchJobErrorCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED) {
                                        LOGGER.log(Level.SEVERE, String.format("Batch execution limit exceeded for Account. Marking the Job with Id [%d] as TERMINATED.", jobId));
                                        batchContext.markTermination(BatchEnums.TerminationCode.BATCH_EXECUTIONS_LIMIT_EXCEEDED);
                                        batchExecutable.terminate(batchContext);                                        
                                    } 
                                    // This check runs on every batch failure, separately from the
                                    // limit check above. It terminates the job once 15 consecutive
                                    // batches, counted up to this batch number, have failed.
                                    if (BatchJobDBUtil.checkConsecutiveFailuresExceeded(jobId, batch.getBatchNo(), 15)) {
                                        LOGGER.log(Level.SEVERE, String.format("Maximum consecutive failure limit exceeded for JobId [%d] at batch number [%d]. Marking the job as TERMINATED.", jobId, batch.getBatchNo()));
                                        batchContext.markTermination(BatchEnums.TerminationCode.MAX_CONSECUTIVE_BATCH_FAILURE_EXCEEDED);
                                        batchExecutable.terminate(batchContext);
                                    }
                                }

                                break;

                            case FINISHING:
                                batchExecutable.finish(batchContext);
                                break;

                            case COMPLETED:
                            case FAILED:
                            case CANCELLED:
                            case SCHEDULED:
                            case TERMINATED:
                                // These stages are only logged here, and the loop condition then
                                // decides whether another pass runs.
                                LOGGER.log(Level.SEVERE, " No process is executed as the job {0} is in improper stage {1}. ", new Object[]{jobId, batchContext.getJobStage().name()});										
                                break;

                            case CANCEL_REQUESTED:
                                batchExecutable.cancel(batchContext);							
                                break;

                            default:
                                // An unknown stage is thrown as an exception, which the catch
                                // below records as a job failure.
                                throw new RuntimeException("Batch Job is at invalid stage");					
                        }
                    } while (System.currentTimeMillis() - startTime < 120000L && batchContext.getJobStage().isInProgressStage());

                } catch(Exception e) {
                    BatchJobException batchJobException;
                    if (e instanceof BatchJobException) {
                        batchJobException = (BatchJobException) e;
                    } else {
                        // Any exception that is not a batch-job exception is wrapped, so the error
                        // trace and failure handling always receive a batch-job exception.
                        batchJobException = new BatchJobException(BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH_JOB, "Exception occurred in batch job.", e);
                    }
                    // When a context exists, the failure is recorded against the block derived
                    // from the current stage and the job is failed. Without a context there is no
                    // job state to update, so the exception is rethrown and logged a second time
                    // by the outer catch.
                    if(batchContext != null) {
                        LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task. Hence quitting its execution. JobId is [%d] and current stage is [%s].",jobId,batchContext.getJobStage()),e);

                        String errorTrace = BatchJobErrorTraceBuilderImpl.getInstance().getTrace(batchContext, batchJobException);
                        batchContext.markFailure(BatchEnums.FailedBlock.fromJobStage(batchContext.getJobStage()), errorTrace);
                        batchExecutable.fail(batchContext);
                    }
                    else {							
                        LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d] and batch context is null.",jobId),e);
                        throw e;
                    }
                } finally {
                    // This block runs however the loop ended, including after a failure. A
                    // follow-up task is created only if the stage read here is still an
                    // in-progress one.
                    if(batchContext != null) {
                        BatchEnums.JobStage jobStage = batchContext.getJobStage();
                        if(jobStage.isInProgressStage()) {															
                            batchExecutable.createNextTask(batchContext);
                            LOGGER.log(Level.SEVERE, " Next Task has been created for same batch job. Current JobId = {0} and Job Stage = {1}." , new Object[]{jobId, jobStage});
                        } 
                    }
                }
            }
        }
        catch(Exception e) {			
            // The exception is logged with the job id and then rethrown to the scheduler.
            LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d].",jobId),e);
            throw e;
        }
    }
}
