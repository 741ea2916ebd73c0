/*
 * Advances one batch job per scheduled run. It maps the schedule id to a job id, or takes one from
 * the job queue, then repeatedly rebuilds the job's context and hands it to the batch executor
 * according to the job's current stage. The loop stops after two minutes or once the stage is no
 * longer in progress. A job still in progress gets a new task so the work resumes in a later run.
 * Errors raised after a context exists mark the job failed, while earlier errors propagate.
 */
package com.zoho.creator.task;

import com.zoho.creator.async.batchjob.BatchJobStatus;
import com.zoho.creator.async.batchjob.BatchJobUtil;
import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.context.ContextFactory;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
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
    try {
      startTime = System.currentTimeMillis();
      taskId = systemScheduler.getScheduleId();
      jobId = BatchJobUtil.getJobId(taskId);
      batchExecutable = BatchExecutable.getInstance();
      if (jobId == null) {
        // No job is known yet, so a fixed app link name is set for the queue peek; each loop pass
        // later sets the job's own link name.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("first-app");
        jobId = batchExecutable.peekJobQueue(taskId);
      }
      // If neither lookup yields a job, the run ends without doing anything.
      if (jobId != null) {
        try {
          do {
            // The context is rebuilt on every pass, so a stage change made by the previous
            // executor call decides the next step.
            batchContext = ContextFactory.getInstance(jobId, taskId);
            final String appLinkName = BatchJobUtil.getAppLinkName(batchContext.getRuleId(), batchContext.getBatchJobParams().getJobType());
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
            switch(batchContext.getJobStage()) {
              case RUNNING:
                jobStatus = BatchJobUtil.getJobStatus(jobId);
                curentBatchLocator = jobStatus.getLocator();
                identifierSet = BatchProcessManager.getInstance().getIdentifierSet(curentBatchLocator, new AccessToken(batchContext.getCreatedUserZuid()));
                // The new batch is numbered one past the last recorded batch, so batchNo 4 gives
                // batch 5. It carries the record ids read at the stored locator plus the locator
                // for the batch after it.
                Batch batch = new Batch(jobStatus.getBatchNo()+1L, identifierSet.getBatchRecordIds(), identifierSet.getNextBatchLocator());
                batchExecutable.execute(batchContext, batch);
                break;
              case STARTING:
                batchExecutable.start(batchContext);
                break;
              case FINISHING:
                batchExecutable.finish(batchContext);
                break;
              case CANCEL_REQUESTED:
                batchExecutable.cancel(batchContext);
                break;
              case COMPLETED :
              case CANCELLED :
              case FAILED :
              // These stages need no executor call here and are only logged. A stage outside every
              // listed case throws, and the catch below treats that as a job failure.
              case SCHEDULED : 
                LOGGER.log(Level.SEVERE, " No process is executed as the job {0} is in improper stage {1}. ", new Object[]{jobId, batchContext.getJobStage().name()});
                break;
              default :
                throw new RuntimeException("Batch Job is at invalid stage");
            }
          }
          while (System.currentTimeMillis()-startTime < (2 * 60 * 1000) && batchContext.getJobStage().isInProgressStage());
        }
        catch (Exception exception) {
          // A null context means the failure came before the first context was built, so there is
          // nothing to mark failed and the exception goes to the outer catch.
          if (batchContext == null) {
            LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d] and batch context is null.", jobId), exception);
            throw exception;
          }
          else {
            LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task. Hence quitting its execution. JobId is [%d] and current stage is [%s].", jobId, batchContext.getJobStage()), exception);
            batchExecutable.fail(batchContext);
          }
        }
        finally {
          // Runs whether or not the loop ended normally. A job still in progress, such as one
          // stopped by the two-minute limit, gets a follow-up task for the same job.
          if (batchContext != null  && batchContext.getJobStage().isInProgressStage()) {
            batchExecutable.createNextTask(batchContext);
            LOGGER.log(Level.SEVERE, " Next Task has been created for same batch job. Current JobId = {0} and Job Stage = {1}.", new Object[]{jobId, batchContext.getJobStage()});
          }
        }
      }
    }
    catch (Exception exception) {
      // Logs and rethrows, so failures outside the per-job handling reach the caller.
      LOGGER.log(Level.SEVERE, String.format("Exception while executing batch task schedule. Hence quitting its execution. JobId is [%d].",jobId), exception);
      throw exception;
    }
  }
}
