/*
 * Runs one step of a split account-deletion job as a scheduled system task. It loads the job tied
 * to the schedule's id, deletes the job's current app, then schedules either the next app's
 * deletion or the account data deletion stage. On failure it marks the job failed, records failed
 * eDiscovery and mock DCM audits where they apply, and logs the error. The task input is removed
 * whether the step succeeds or fails.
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
        // Declared outside the try so the catch block can see whether the job was loaded; if it is
        // still null, the failure came before or during the lookup, so no stage update or audit is
        // attempted.
        AccountDeletionSplitJob accountDeletionSplitJob = null;
        try {
            Long scheduleID = zcSystemSchedule.getScheduleId();
            accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
            AccountAppDeletion accountAppDeletion = new AccountAppDeletion(accountDeletionSplitJob);
            accountAppDeletion.doDelete();
            // The next app comes from the job's ordered app ids and its current app id; a null
            // result means no apps remain to delete.
            Long nextAppId = AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(), accountDeletionSplitJob.getCurrentAppId());
            if (Objects.nonNull(nextAppId)) {
                // Deletion is chained one app per task run, each run scheduling the next.
                CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), nextAppId);
            } else {
                CleanupManager.scheduleAccountDataDeletionSplitJob(accountDeletionSplitJob.getJobId());
            }
        } catch (Exception exception) {
            // Errors raised while recording the failure are caught and logged here, so they do not
            // escape from execute.
            try {
                if (Objects.nonNull(accountDeletionSplitJob)) {
                    SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
                }
                // The eDiscovery notice and failed audit are written only when the job carries an
                // eDiscovery request.
                if (Objects.nonNull(accountDeletionSplitJob) && Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
                    accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
                    EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
                    eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
                    eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                    EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
                }

                Long scopeId = AppCreatorUtil.getZohoSpaceId();
                // Mock DCM cleanup is marked failed only when the current space's scope id belongs
                // to a mock DCM account.
                if (BackupRestoreUtil.isMockDCMAccount(scopeId)) {
                    MockDCM mockDCM = MockDCMApi.getInstance().getLiveMockDCM(scopeId, true);
                    MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.FAILED);
                    mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
                    MockDCMApi.getInstance().update(mockDCM);
                }
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ", exception);
            } catch (Exception accountDeletionTaskException) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while post process ", accountDeletionTaskException);
            }
        } finally {
            try {
                // Runs on both paths; a removal error is logged rather than thrown, so execute
                // still returns normally.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
            }
        }
    }
}
