/*
 * Runs one scheduled application restore: it checks the space's application limit, loads the
 * restore job tied to this schedule's id, marks it running, restores, marks it completed and then
 * deletes the job record. A MultiZipBatchLimitException keeps the job and schedules the next split
 * task for it, while any other failure deletes the job. The schedule's task input is removed at
 * the end in every case.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitRestoreTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        AppRestoreSplitJob appRestoreSplitJob = null;
        Long scheduleId = zcSystemSchedule.getScheduleId();
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        try {
            LOGGER.log(Level.SEVERE, "[AppSplitRestoreTask] - Start, schedule_id : {0}", scheduleId);
            // Runs before the job is read, so a failure here leaves appRestoreSplitJob null when
            // the catch block is reached.
            BackupRestoreUtil.validateApplicationLimit(spaceId);
            appRestoreSplitJob = (AppRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_RESTORE);
            // The stage goes RUNNING and then COMPLETED around the restore, and the job row is
            // deleted only after COMPLETED has been written.
            SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
            BackupRestoreManager.restoreApp(appRestoreSplitJob);
            SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
            SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] Restore Exception ", e);
            // In the batch-limit case the job is kept: a next split task is scheduled with the
            // same job id and type, and the return skips the deletion below.
            if (e instanceof MultiZipBatchLimitException) {
                BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
                brBean.scheduleNextSplitJobTask(appRestoreSplitJob.getJobId(), appRestoreSplitJob.getJobType());
                return;
            }
            // The job is not loaded yet when the application limit check fails, so it is read
            // here by this task's id to be deleted
            if (appRestoreSplitJob == null) {
                appRestoreSplitJob = (AppRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleId, SplitJobEnums.JobType.APP_RESTORE);
            }
            if (appRestoreSplitJob != null) {
                SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
            }
        } finally {
            try {
                // Its own try keeps a failure here from replacing the outcome of the restore; such
                // errors are only logged.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }
    }
}
