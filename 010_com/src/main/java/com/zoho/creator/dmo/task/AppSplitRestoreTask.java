/*
 * Runs one scheduled app-restore split job. It finds the job by the schedule id, checks the
 * application limit, marks the job RUNNING, restores the app, stores the stage the restore left,
 * and then deletes the job record. A MultiZipBatchLimitException keeps the job and schedules its
 * next task, while any other failure deletes the job. The task input is deleted in the finally
 * block whatever the outcome.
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

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitRestoreTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreTask.class.getName());

	@Override
	public void execute(final SystemScheduler zcSystemSchedule) throws Exception {

		AppRestoreSplitJob appRestoreSplitJob = null;
		Long scheduleId = zcSystemSchedule.getScheduleId();
		Long zsoid = AppCreatorUtil.getZohoSpaceId();
		try {
			LOGGER.log(Level.SEVERE, "[AppSplitRestoreTask] - Start, schedule_id : {0}", scheduleId);
			
			appRestoreSplitJob = (AppRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_RESTORE);

			if (Objects.nonNull(appRestoreSplitJob.getBackupId())) {
				LOGGER.log(Level.SEVERE, "[AppSplitRestoreTask] - Restore Started for backupId : {0}",
						appRestoreSplitJob.getBackupId());
			}

			// This check runs before the job is marked RUNNING, so if it throws, the catch deletes
			// the job while it is still in its earlier stage.
			BackupRestoreUtil.validateApplicationLimit(zsoid);

			// The stage is set on the in-memory job so that the update after restoreApp writes the
			// stage the restore left; if restoreApp leaves it unchanged, RUNNING is written again.
			appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.RUNNING);
			SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
			BackupRestoreManager.restoreApp(appRestoreSplitJob);
			SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), appRestoreSplitJob.getJobStage());
			SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] Restore Exception ", e);
			// A batch limit exception keeps the job record and schedules a follow-up task with the
			// same job id and type to continue the restore, while other exceptions discard the
			// job.
			if (appRestoreSplitJob != null && e instanceof MultiZipBatchLimitException) {
					BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST",
					AppCreatorUtil.getZohoSpaceId().toString());
					brBean.scheduleNextSplitJobTask(appRestoreSplitJob.getJobId(), appRestoreSplitJob.getJobType());
			} else if (appRestoreSplitJob != null) {
				SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
			}
		} finally {
			try {
				// An error here is logged and not rethrown, so it cannot replace an exception from
				// the try block.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
	}
}
