/*
 * Runs one scheduled application-restore split job: it finds the job by the schedule's id, checks
 * the space's application limit, marks the job running, restores, saves the final stage and
 * deletes the job. If a MultiZipBatchLimitException is raised after the job is loaded, the next
 * split job task is scheduled instead of deleting the job. Any other failure after loading deletes
 * the job. The schedule's task input is deleted last in every case.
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

public class AppSplitRestoreTask extends ZCSystemTask
{

	private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		AppRestoreSplitJob appRestoreSplitJob = null;
		Long scheduleId = zcSystemSchedule.getScheduleId();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		try
		{
			LOGGER.log(Level.SEVERE, "[AppSplitRestoreTask] - Start, schedule_id : {0}", scheduleId);
			appRestoreSplitJob = (AppRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_RESTORE);	
			// A failure here comes before the job is marked running, so the catch handles it like
			// any other failure.
			BackupRestoreUtil.validateApplicationLimit(spaceId);
			// Set in memory as well, so the update after restoreApp writes RUNNING unless
			// restoreApp changes the stage.
			appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.RUNNING);
			SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
			BackupRestoreManager.restoreApp(appRestoreSplitJob);
			SplitJobUtil.updateJobStage(appRestoreSplitJob.getJobId(), appRestoreSplitJob.getJobStage());	
			SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] Restore Exception ", exception);
			// If the lookup itself failed, the job is null and nothing is scheduled or deleted.
			if(exception instanceof MultiZipBatchLimitException && appRestoreSplitJob != null) {
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
				brBean.scheduleNextSplitJobTask(appRestoreSplitJob.getJobId(), appRestoreSplitJob.getJobType());
			}
			else if (appRestoreSplitJob != null) {
				SplitJobUtil.deleteSplitJob(appRestoreSplitJob.getJobId());
			}
		}
		finally
		{
			try
			{
				// A failure deleting the input is only logged, so it cannot replace an exception
				// already in flight.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception exception)
			{
				LOGGER.log(Level.SEVERE, "Exception", exception);
			}
		}
	}
	
}
