/*
 * Runs one step of a chained account deletion: it loads the split job tied to the schedule,
 * deletes the current app and then schedules the next step. If an app remains after the current
 * one in the job's ordered list, another app-deletion job is scheduled for it. Otherwise the
 * account data deletion job is scheduled. On failure the job is marked FAILED, any attached
 * eDiscovery request is told of the error and nothing further is scheduled. The task input is
 * removed in every case.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.dmo.delete.AccountAppDeletion;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountAppDeletionTask extends ZCSystemTask
{
	private static final Logger LOGGER = Logger.getLogger(AccountAppDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		// Both values are declared outside the try so that the failure handler can reach the job.
		Long scheduleID = null;
		AccountDeletionSplitJob accountDeletionSplitJob = null;

		try
		{
			try
			{
				scheduleID = zcSystemSchedule.getScheduleId();
				accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJob(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
				// The job is marked RUNNING before deletion, so its stage reflects this step while
				// it is in progress.
				SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);

				AccountAppDeletion accountAppDeletion = new AccountAppDeletion(accountDeletionSplitJob);
				accountAppDeletion.doDelete();

				// A null result means no app is left after the current one, so the chain moves on
				// from app deletion to data deletion.
				Long nextAppId = AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(), accountDeletionSplitJob.getCurrentAppId());
				if (Objects.nonNull(nextAppId))
				{
					CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), nextAppId);
				}
				else
				{
					CleanupManager.scheduleAccountDataDeletionJob(accountDeletionSplitJob.getJobId());
				}
			}
			catch (Exception exception)
			{
				// After this point no next job is scheduled, so a failed app stops the whole
				// account deletion chain.
				SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);

				if (Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest()))
				{
					accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
				}

				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ", exception);
			}
		}
		catch (Exception exception)
		{
			// This outer catch logs exceptions raised inside the failure handler itself, for
			// example when the split job could not be loaded and is still null.
			LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ", exception);
		}
		finally
		{
			try
			{
				// This runs whether deletion succeeded or failed; its own errors are only logged,
				// so they never leave execute.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception exception)
			{
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", exception);
			}
		}

	}

}
