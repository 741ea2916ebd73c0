/*
 * Runs one step of an account deletion chain. It loads the account deletion split job for the
 * scheduled task, runs the deletion for the job's current app, then schedules either the next app
 * in the job's order or, once none is left, the account data deletion split job. Each run
 * therefore handles a single app and hands off to a new scheduled task. A failure marks the job
 * FAILED and is recorded for eDiscovery when the job has a request, and for mock DCM when the
 * space is a mock DCM account. The task input is deleted whether the run succeeds or fails.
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
        AccountDeletionSplitJob accountDeletionSplitJob = null;
        try {
            Long scheduleID = zcSystemSchedule.getScheduleId();
            // The schedule id identifies the split job; the cast expects the stored job to be an
            // account deletion job.
            accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJob(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
            AccountAppDeletion accountAppDeletion = new AccountAppDeletion(accountDeletionSplitJob);
            accountAppDeletion.doDelete();
            // A null result means the current app was the last in the ordered list, so the
            // account's data deletion runs next.
            Long nextAppId = AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(), accountDeletionSplitJob.getCurrentAppId());
            if(Objects.nonNull(nextAppId)){
                CleanupManager.scheduleAccountAppDeletionJob(accountDeletionSplitJob.getJobId(), nextAppId);
            } else {
                CleanupManager.scheduleAccountDataDeletionSplitJob(accountDeletionSplitJob.getJobId());
            }
        } catch (Exception ie){
            try {
                SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
                if(Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
                    accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(ie.getMessage());
                    EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountDeletionSplitJob.getEDiscoveryRequest());
                    eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ie));
                    eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                    EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
                }
                // The mock DCM audit and cleanup status are keyed by the current space id, not by
                // the job.
                Long scopeId = AppCreatorUtil.getZohoSpaceId();
                if(BackupRestoreUtil.isMockDCMAccount(scopeId)){
                    MockDCM mockDCM = MockDCMApi.getInstance().getLiveMockDCM(scopeId, true);
                    MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, EDiscoveryAuditConstants.Status.FAILED);
                    mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
                    MockDCMApi.getInstance().update(mockDCM);
                }
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting app ", ie);
            } catch (Exception e){
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while post process ", e);
            }
        } finally {
            try {
                // Runs on success and failure alike, so the task input is removed once the step is
                // over.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
            }
        }


    }
}
