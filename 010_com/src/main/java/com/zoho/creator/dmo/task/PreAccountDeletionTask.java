/*
 * Starts an account-deletion split job. It finds the job by the schedule id, marks it RUNNING,
 * runs the pre-deletion cleanup, and then schedules the app deletion job for the first app in the
 * job's ordered app ids. On failure the job is marked FAILED and deleted, an e-discovery job
 * reports the failure and writes a FAILED audit, and a mock DCM account gets a FAILED cleanup
 * audit and status. The exception is logged and not rethrown, and the task input is deleted in the
 * finally block.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.api.PreAccountDeletionApiImpl;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.PreAccountDeletionApi;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PreAccountDeletionTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(PreAccountDeletionTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		AccountDeletionSplitJob accountDeletionSplitJob = null;
		try 
		{
			final Long scheduleID = zcSystemSchedule.getScheduleId();
			accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
			SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
			PreAccountDeletionApi preAccountDeletion = PreAccountDeletionApiImpl.getInstance();
			preAccountDeletion.doDelete();
			// This step passes only the first ordered app id; an empty list throws here and takes
			// the failure path after doDelete has already run.
			CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), (Long) accountDeletionSplitJob.getOrderedAppIds().get(0));
		}
		catch(Exception exception)
		{
			if(accountDeletionSplitJob != null) {
				// FAILED is written before the record is deleted, so the failed stage is stored
				// before the job goes away.
				SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
				SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
			}
			
			// E-discovery reporting needs the job, because the request that is notified and
			// audited comes from it.
			if(accountDeletionSplitJob != null && accountDeletionSplitJob.isEDiscoveryJob()) {
				accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
				EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
			
			// This branch does not depend on the job, so it also runs when the job lookup itself
			// failed.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			if (BackupRestoreUtil.isMockDCMAccount(scopeId)) {
				MockDCM mockDCM = MockDCMApi.getInstance().getMockDCMFromMockScope(scopeId);
				MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.FAILED);
				mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
				MockDCMApi.getInstance().update(mockDCM);
			}
			
			// The exception is logged and swallowed, so execute ends normally even when
			// pre-cleanup fails.
			LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while pre-cleanup", exception);
		}
		finally
		{
			try
			{
				// An error while deleting the task input is logged here and does not propagate out
				// of execute.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception exception)
			{
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", exception);
			}
		}
	}
}
