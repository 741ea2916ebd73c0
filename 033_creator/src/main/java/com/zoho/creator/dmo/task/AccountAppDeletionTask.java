/*
 * Runs one step of an account deletion as a scheduled system task. It loads the split job by
 * schedule id, deletes the current app, then schedules the next app's deletion or, when none
 * remains, the account data deletion. On failure it notifies any linked eDiscovery request,
 * deletes the split job and logs. The task input is removed in every case.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.delete.AccountAppDeletion;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountAppDeletionTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(AccountAppDeletionTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long scheduleID = null;
		AccountDeletionSplitJob accountDeletionSplitJob = null;
		try {
			scheduleID = zcSystemSchedule.getScheduleId();

			// If the stored job is not an AccountDeletionSplitJob, the cast throws while the
			// variable is still null, so the catch block only logs.
			accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJob(scheduleID,
					SplitJobEnums.JobType.ACCOUNT_DELETION);

			AccountAppDeletion accountAppDeletion = new AccountAppDeletion(accountDeletionSplitJob);

			accountAppDeletion.doDelete();

			// The next app is picked from the job's ordered app ids relative to the current one;
			// null ends the per-app chain.
			Long nextAppId = AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(), accountDeletionSplitJob.getCurrentAppId());

			if(Objects.nonNull(nextAppId))
				CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), nextAppId);
			else
				CleanupManager.scheduleAccountDataDeletionJob(accountDeletionSplitJob.getJobId());
		} catch (Exception exception) {
			if (Objects.nonNull(accountDeletionSplitJob)) {
				if (Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
					accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
					EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
					eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				}
				// Deleting the split job here ends the chain, because this path schedules no
				// further deletion job.
				SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
			}
			LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ", exception);
		} finally {
			try {
				// Has its own try so that a failure while removing the task input is logged
				// instead of escaping execute.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
			}
		}
	}

}
