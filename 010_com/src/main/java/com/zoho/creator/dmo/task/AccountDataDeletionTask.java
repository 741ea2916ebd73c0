/*
 * Deletes the current account's data as a scheduled system task and reports the result. Request
 * details come from the split job registered under the schedule id, or, if there is none, from the
 * task input rows. When an eDiscovery request is found, the deletion runs as an eDiscovery
 * deletion; otherwise it runs as a manual one. Afterwards the mock record's cleanup status, the
 * eDiscovery notification and audit, and the split job stage are updated, and on failure each of
 * these receives FAILED instead. The task input is removed in every case.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountDataDeletionTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AccountDataDeletionTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        AccountDeletionSplitJob accountDeletionSplitJob = null;
        // Read once for the mock record lookups; the deletion call itself reads the space id
        // again.
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        EDiscoveryRequest eDiscoveryRequest = null;
        try {
            Long scheduleID = zcSystemSchedule.getScheduleId();
            SplitJob splitJob = SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
            if (Objects.nonNull(splitJob)) {
                accountDeletionSplitJob = (AccountDeletionSplitJob) splitJob;
                eDiscoveryRequest = accountDeletionSplitJob.getEDiscoveryRequest();
            } else {
                // Without a split job, the request details come from the task input rows
                Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
                // Input rows are collapsed by KEY, so a repeated key keeps the last VALUE read.
                Map<String, String> inputRows = new HashMap<>();
                while (taskInputItr.hasNext()) {
                    Map<String, String> inputRow = taskInputItr.next();
                    inputRows.put(inputRow.get("KEY"), inputRow.get("VALUE"));
                }
                // valueOf throws for an unknown name and for a missing REQUESTSOURCE. The catch
                // block then handles it with no eDiscovery request set, so only the mock record is
                // marked FAILED.
                AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource = AppBackupRestoreEnums.AccountDeletionSource.valueOf(inputRows.get("REQUESTSOURCE"));

                // Only the EDISCOVERY_DELETION source builds a request, from EDISCOVERYJOBID
                // parsed as a long, SERVICE and CALLBACKURL. Any other source leaves the request
                // null, which makes the deletion manual.
                if (accountDeletionSource.equals(AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION)) {
                    eDiscoveryRequest = EDiscoveryUtil.getEDiscoveryRequest(Long.parseLong(inputRows.get("EDISCOVERYJOBID")), AccountBackupRestoreEnums.Service.fromServiceName(inputRows.get("SERVICE")), inputRows.get("CALLBACKURL"));
                }
            }
            // The source depends only on whether a request exists. Example: a split job whose
            // eDiscovery request is null is deleted with MANUAL_DELETION.
            CleanupManager.doAccountDeletion(AppCreatorUtil.getZohoSpaceId(), Objects.nonNull(eDiscoveryRequest) ? AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION : AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION);
            // The mock record is updated before eDiscovery is notified. If this throws, the catch
            // block reports FAILED to eDiscovery and to the mock record even though the data was
            // already deleted.
            updateIfMockDcm(scopeId, EDiscoveryAuditConstants.Status.COMPLETED);
            if (Objects.nonNull(eDiscoveryRequest)) {
                processPostEDiscoveryDeletion(eDiscoveryRequest);
            }
            // The stage is set to COMPLETED before deletion; the failure path uses FAILED in the
            // same way.
            if (Objects.nonNull(accountDeletionSplitJob)) {
                SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
                SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting account data", exception);
            try {
                if (Objects.nonNull(accountDeletionSplitJob)) {
                    SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
                    SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
                }

                // The failure audit keeps the full stack trace, while the notification carries
                // only the exception message.
                if (Objects.nonNull(eDiscoveryRequest)) {
                    eDiscoveryRequest.notifyEDiscoveryFailure(exception.getMessage());
                    EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
                    eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
                    eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                    EDiscoveryAuditApi.getInstance()
                            .write(eDiscoveryAudit);
                }
                updateIfMockDcm(scopeId, EDiscoveryAuditConstants.Status.FAILED);
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion Exception occurred while post exception ", exp);
            }
        } finally {
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
            }
        }
    }

    /**
     * Does nothing when the scope has no mock record. A completed cleanup is saved with
     * write(mockDCM, true), while a failed one uses update.
     */
    private void updateIfMockDcm(Long scopeId, EDiscoveryAuditConstants.Status status) throws Exception {
        MockDCM mockDCM = MockDCMApi.getInstance().getMockDCMFromMockScope(scopeId);
        if (Objects.isNull(mockDCM)) {
            return;
        }
        MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, status);
        if (status.equals(EDiscoveryAuditConstants.Status.COMPLETED)) {
            mockDCM.setCleanupStatus(MockDCM.CleanupStatus.SUCCESS);
            MockDCMApi.getInstance().write(mockDCM,true);
        } else {
            mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
            MockDCMApi.getInstance().update(mockDCM);
        }
    }

    /**
     * The success notification comes before the audit, so if notifying throws, no COMPLETED audit
     * is written and the caller's catch block reports a failure.
     */
    private void processPostEDiscoveryDeletion(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        eDiscoveryRequest.notifyEDiscoverySuccess();
        EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
        eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
        EDiscoveryAuditApi.getInstance()
                .write(eDiscoveryAudit);
    }
}
