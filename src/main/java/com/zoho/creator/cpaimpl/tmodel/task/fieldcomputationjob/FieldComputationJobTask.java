/*
 * Scheduler task that runs one slice of a field computation split job found by its schedule id. On
 * the job's first slice it marks the job RUNNING, then lets the matching handler compute.
 * Afterwards it either schedules the next slice or, once the handler reaches a final stage, stores
 * that stage and deletes the split job. Whatever happens, the task input of the schedule is
 * removed afterwards.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldComputationJobTask extends ZCSystemTask {

  private static final Logger LOGGER = Logger.getLogger(FieldComputationJobTask.class.getName());


  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {
    try {
      FieldComputationSplitJob fieldComputationSplitJob = null;
      try {
        // A lookup failure or missing job is only logged, and the task ends without scheduling
        // anything.
        fieldComputationSplitJob = (FieldComputationSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.FIELD_COMPUTATION);
      } catch (Exception exception) {
        LOGGER.log(Level.SEVERE, "Exception occurred while getting FieldComputationSplitJob object. Exception : {0}", new Object[] {exception});
        return;
      }
      if (fieldComputationSplitJob == null) {
        LOGGER.log(Level.SEVERE, "FieldComputationSplitJob Object is null");
        return;
      }
      try {
        // A null status means the job has never run, so this is its first slice.
        if (fieldComputationSplitJob.getSplitJobStatus() == null) {
          SplitJobUtil.updateJobStage(fieldComputationSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
        }

        FieldComputationJobHandler fieldComputationJobHandler = FieldComputationJobHandler.getInstance(fieldComputationSplitJob);
        fieldComputationJobHandler.doComputations();
        // The handler itself never throws, so the outcome is read only from canScheduleNextTask
        // and getJobStage.
        if (fieldComputationJobHandler.canScheduleNextTask()) {
          SplitJobManager.scheduleNextSplitJobTask(fieldComputationSplitJob.getJobId(), fieldComputationSplitJob.getJobType());
        } else if (!fieldComputationJobHandler.getJobStage().equals(SplitJobEnums.JobStage.RUNNING)) {
          SplitJobUtil.updateJobStage(fieldComputationSplitJob.getJobId(), fieldComputationJobHandler.getJobStage());
          SplitJobUtil.deleteSplitJob(fieldComputationSplitJob.getJobId());
        }
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception occurred while updating job stage/ getting fieldComputationJobHandler/ deleting the job/ scheduling next task", e);
      }
    } finally {
      try {
        // Runs on the early returns above as well, and its own failure is only logged.
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, String.format("Exception occurred while deleting SCHEDULER_TASK_INPUT entry for schedule id - [%s]", zcSystemSchedule.getScheduleId()), e);
      }
    }
  }

}
