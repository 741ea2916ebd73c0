/*
 * Runs one step of an account deletion split job: it loads the job tied to the scheduler's
 * schedule id, deletes the job's current app, then schedules the next step under the same job id.
 * That step is the deletion of the next app in the job's ordered list or, when none is left, the
 * account data deletion stage. Failures mark the job FAILED and record eDiscovery and mock DCM
 * audit state, and removal of the task input is attempted on every outcome.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.delete.AccountAppDeletion;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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
		
		// Declared outside the try so the failure path can reach it; it stays null when the lookup
		// itself throws, and then only the mock DCM check runs.
		AccountDeletionSplitJob accountDeletionSplitJob = null;
		try {
			// get task id
			Long scheduleID = zcSystemSchedule.getScheduleId();
			
			// get accountDeletionSplitJob
			accountDeletionSplitJob =	(AccountDeletionSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
			
			
			// initiate account deletion
			AccountAppDeletion accountAppDeletion = new AccountAppDeletion(accountDeletionSplitJob);
			accountAppDeletion.doDelete();

			// get next appid to delete
			Long nextAppId = AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(),
					accountDeletionSplitJob.getCurrentAppId());

			// A null next id means the current app was the last in the ordered list, so control
			// moves on to the account-level data stage instead of another app step.
			if (Objects.nonNull(nextAppId)) {
				CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), nextAppId);
			} else {
				CleanupManager.scheduleAccountDataDeletionSplitJob(accountDeletionSplitJob.getJobId());
			}
		} catch (Exception exception) {
			// Nested so that a failure while recording the failure is logged on its own and does
			// not leave execute.
			try {
				if (accountDeletionSplitJob != null) {
					SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
					if(accountDeletionSplitJob.isEDiscoveryJob()) {
						accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
						EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
						eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
						eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
						EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
					}
				}
				
				// Checked whether or not a job was found, since it depends only on the current
				// space id.
				Long scopeId = AppCreatorUtil.getZohoSpaceId();
				if(BackupRestoreUtil.isMockDCMAccount(scopeId)) {
					MockDCM mockDCM = MockDCMApi.getInstance().getMockDCMFromMockScope(scopeId);
					MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.FAILED);
					mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
					MockDCMApi.getInstance().update(mockDCM);
				}
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ",
						exception);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while post process ",
						e);
			}
		} finally {
			// Runs on success and failure alike; errors here are logged, not rethrown.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input",
						e);
			}
		}
	}
}
