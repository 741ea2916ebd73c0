/*
 * Runs the pre-cleanup step of an account deletion split job found by this schedule's id: it marks
 * the job running, runs the pre-deletion API, then schedules deletion of the first application in
 * the job's ordered list. On a failure it marks the job failed and deletes it, notifies and audits
 * an attached eDiscovery request, and, for a mock DCM account, records the cleanup as failed. The
 * schedule's task input is deleted whether or not the step succeeds.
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

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreAccountDeletionTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(PreAccountDeletionTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        AccountDeletionSplitJob accountDeletionSplitJob = null;
        try {
            Long scheduleID = zcSystemSchedule.getScheduleId();
            // If this lookup throws, accountDeletionSplitJob stays null, so the catch block skips
            // the job and eDiscovery handling but still runs the mock DCM step.
            accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
            SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
            PreAccountDeletionApi preAccountDeletion = PreAccountDeletionApiImpl.getInstance();
            preAccountDeletion.doDelete();
            // Only the first id of the ordered list is passed, along with the job id. An empty
            // list makes get(0) throw IndexOutOfBoundsException, which lands in the catch block
            // and fails the job.
            CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), (Long) accountDeletionSplitJob.getOrderedAppIds().get(0));
        } catch (Exception exception) {
            if (Objects.nonNull(accountDeletionSplitJob)) {
                // FAILED is written before the delete, and the job object stays in memory, so its
                // eDiscovery request can still be read below.
                SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
                SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
            }
            if (Objects.nonNull(accountDeletionSplitJob) && Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
                // The requester is notified with just the exception message, while the audit
                // record gets the full stack trace and FAILED status.
                accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
                EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
                eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
                eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
            }
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            // Checked by space id rather than by the job, so this runs even when the job could not
            // be loaded.
            if (BackupRestoreUtil.isMockDCMAccount(scopeId)) {
                // The live mock DCM is fetched, audited for the CLEANUP stage as FAILED, then
                // saved back with cleanup status FAILED.
                MockDCM mockDCM = MockDCMApi.getInstance().getLiveMockDCM(scopeId, true);
                MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.FAILED);
                mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
                MockDCMApi.getInstance().update(mockDCM);
            }
            LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while pre-cleanup", exception);
        } finally {
            try {
                // Runs on success and failure alike; any exception here is logged so it does not
                // leave the task.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
            }
        }
    }
}
