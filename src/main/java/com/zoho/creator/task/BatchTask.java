/*
 * Runs one scheduled slice of a batch job. It finds the job linked to the schedule, or takes one
 * from the job queue, and then loops for up to two minutes while the job stays in an in-progress
 * stage. Each pass reloads the job context and dispatches on its stage: start, run the next batch,
 * cancel or finish. A failure marks the job failed through the executor. The finally block creates
 * a follow-up task whenever the job is still in progress, so long jobs continue across several
 * runs. The context, job id and executor are declared outside the try so the catch and finally
 * blocks can use them.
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
        Object jobDetail = systemScheduler.getJobDetail();
        try {
            // Start time for the run window, which is 1000 × 60 × 2 = 120000 ms.
            startTime = System.currentTimeMillis();
            taskId = systemScheduler.getScheduleId();
            jobId = BatchJobUtil.getJobId(taskId);
            batchExecutable = BatchExecutable.getInstance();
            // No job is linked to this schedule yet, so one is taken from the queue; if that also
            // gives null, nothing runs and the method returns.
            if (jobId == null) {
                jobId = batchExecutable.peekJobQueue(taskId, jobDetail);
            }
            if (jobId != null) {
                try {
                    do {
                        // The context is rebuilt on every pass, so stage changes made by the
                        // previous step are seen before dispatching again.
                        batchContext = ContextFactory.getInstance(jobId, taskId);
                        batchContext.setJobDetail(jobDetail);
                        String appLinkName = BatchJobUtil.getAppLinkName(batchContext.getRuleId(),
                                batchContext.getBatchJobParams().getJobType());
                        // Sets the app link name for the job's rule before any stage code runs.
                        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
                        switch (batchContext.getJobStage()) {
                            case STARTING:
                                batchExecutable.start(batchContext);
                                break;
                            case RUNNING:
                                // The next batch is found from the locator stored in the job
                                // status and is read with the job creator's access token.
                                jobStatus = BatchJobUtil.getJobStatus(jobId);
                                curentBatchLocator = jobStatus.getNextBatchLocator();
                                identifierSet = BatchProcessManager.getInstance().getIdentifierSet(
                                        curentBatchLocator, new AccessToken(batchContext.getCreatedUserZuid()));
                                // Batch numbers continue from the stored status; for example,
                                // prior batch 4 gives batch 5, which also carries the locator for
                                // the batch after it.
                                Batch batch = new Batch(jobStatus.getPriorBatchNumber() + 1,
                                        identifierSet.getRecordIds(), identifierSet.getNextBatchLocator());
                                // A BatchJobException from one batch is logged and recorded in the
                                // job status instead of failing the job; any other exception goes
                                // to the outer handler.
                                try {
                                    batchExecutable.execute(batchContext, batch);
                                } catch (BatchJobException batchJobException) {
                                    LOGGER.log(Level.SEVERE,
                                            "Ignoring the exception occurred during batch execution for batch {0} in job {1}.",
                                            new Object[] { batch.getBatchNo(), batchContext.getJobId() });
                                    batchExecutable.updateJobStatus(batchContext, batch);
                                }
                                break;
                            case CANCEL_REQUESTED:
                                batchExecutable.cancel(batchContext);
                                break;
                            case FINISHING:
                                batchExecutable.finish(batchContext);
                                break;
                            // Terminal stages and SCHEDULED do no work here and are only logged.
                            case CANCELLED:
                            case COMPLETED:
                            case FAILED:
                            case SCHEDULED:
                                LOGGER.log(Level.SEVERE,
                                        " No process is executed as the job {0} is in improper stage {1}. ",
                                        new Object[] { jobId, batchContext.getJobStage().name() });
                                break;
                            // Any stage not listed is treated as an error and ends up in the
                            // failure handling below.
                            default:
                                throw new RuntimeException("Batch Job is at invalid stage");
                        }
                    } while (System.currentTimeMillis() - startTime < 1000L * 60 * 2
                            && batchContext.getJobStage().isInProgressStage());
                } catch (Exception exception) {

                    // Other exceptions are wrapped so the error trace builder always receives a
                    // BatchJobException.
                    BatchJobException batchJobException = null;
                    if (exception instanceof com.zoho.creator.async.batchjob.exception.BatchJobException) {
                        batchJobException = (BatchJobException) exception;
                    } else {
                        batchJobException = new BatchJobException(
                                BatchJobException.BatchJobErrorCode.ERROR_WHILE_EXECUTING_BATCH_JOB,
                                "Exception occurred in batch job.", exception);
                    }
                    // With a context, the job is marked failed at a block derived from its current
                    // stage and the exception is not rethrown.
                    if (batchContext != null) {
                        String messageFormat = "Exception while executing batch task. Hence quitting its execution. JobId is [%d] and current stage is [%s].";
                        Object[] args = { jobId, batchContext.getJobStage() };
                        LOGGER.log(Level.SEVERE, String.format(messageFormat, args), exception);
                        String errorTrace = BatchJobErrorTraceBuilderImpl.getInstance().getTrace(batchContext,
                                batchJobException);
                        batchContext.markFailure(BatchEnums.FailedBlock.fromJobStage(batchContext.getJobStage()),
                                errorTrace);
                        batchExecutable.fail(batchContext);
                    } else {
                        // Without a context there is nothing to mark failed, so the exception is
                        // rethrown and logged again by the outer handler.
                        String messageFormat = "Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d] and batch context is null.";
                        Object[] args = { jobId };
                        LOGGER.log(Level.SEVERE, String.format(messageFormat, args), exception);
                        throw exception;
                    }
                } finally {
                    // Runs after a normal exit, after a time-out and after failure handling; a
                    // follow-up task is created only if the reloaded stage is still in progress.
                    if (batchContext != null) {
                        BatchEnums.JobStage jobStage = batchContext.getJobStage();
                        if (jobStage.isInProgressStage()) {
                            batchExecutable.createNextTask(batchContext);
                            LOGGER.log(Level.SEVERE,
                                    " Next Task has been created for same batch job. Current JobId = {0} and Job Stage = {1}.",
                                    new Object[] { jobId, jobStage });
                        }
                    }
                }
            }
        } catch (Exception exception) {
            String messageFormat = "Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d].";
            Object[] args = { jobId };
            LOGGER.log(Level.SEVERE, String.format(messageFormat, args), exception);
            throw exception;
        }
    }
}
