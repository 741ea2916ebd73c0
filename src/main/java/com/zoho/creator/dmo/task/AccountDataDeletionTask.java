/*
 * Deletes the current scope's account data as a scheduled system task, then reports the outcome to
 * eDiscovery, the mock DCM record and the split job. The inputs come from a split job found by
 * this schedule's id, which carries any eDiscovery request. Failing that, they come from the task
 * input rows gathered into a KEY-to-VALUE map, where a REQUESTSOURCE of EDISCOVERY_DELETION builds
 * the request from EDISCOVERYJOBID, SERVICE and CALLBACKURL. CleanupManager.doAccountDeletion runs
 * as EDISCOVERY_DELETION when a request exists and as MANUAL_DELETION otherwise. Success and
 * failure each update the mock DCM, notify eDiscovery and close out the split job, and the task
 * input is deleted in finally.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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

    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        AccountDeletionSplitJob accountDeletionSplitJob = null;
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        Integer spaceType = null;
        EDiscoveryRequest eDiscoveryRequest = null;
        try {
            spaceType = SpaceUtil.getSpaceType(scopeId);
            Long scheduleID = zcSystemSchedule.getScheduleId();
            SplitJob splitJob = SplitJobUtil.getSplitJobByTaskId(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
            // A null result means this run was scheduled directly with task input rather than
            // through a split job.
            if(Objects.nonNull(splitJob)) {
                accountDeletionSplitJob = (AccountDeletionSplitJob) splitJob;
                eDiscoveryRequest = accountDeletionSplitJob.getEDiscoveryRequest();
            } else {
                Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
                Map<String, String> inputRows = new HashMap<>();
                while (taskInputItr.hasNext()) {
                    Map<String, String> inputRow = taskInputItr.next();
                    // Rows are keyed by their KEY column, so a repeated KEY keeps the last VALUE
                    // read.
                    inputRows.put(inputRow.get("KEY"), inputRow.get("VALUE"));
                }
                // valueOf throws if REQUESTSOURCE is absent or not a constant name. The catch
                // below then finds no split job and no request, so it only logs and checks the
                // mock DCM.
                AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource = AppBackupRestoreEnums.AccountDeletionSource.valueOf(inputRows.get("REQUESTSOURCE"));
                if(accountDeletionSource.equals(AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION)) {
                    eDiscoveryRequest = EDiscoveryUtil.getEDiscoveryRequest(Long.parseLong(inputRows.get("EDISCOVERYJOBID")),AccountBackupRestoreEnums.Service.fromServiceName(inputRows.get("SERVICE")),inputRows.get("CALLBACKURL"));
                }
            }
            // The split-job branch passes no source of its own. The source follows only from
            // whether an eDiscovery request was found.
            CleanupManager.doAccountDeletion(AppCreatorUtil.getZohoSpaceId(), Objects.nonNull(eDiscoveryRequest) ? AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION : AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION);
            if(BackupRestoreUtil.isMockDCMAccount(scopeId)) {
                updateMockDcm(scopeId, EDiscoveryAuditConstants.Status.COMPLETED);
            }
            if(Objects.nonNull(eDiscoveryRequest)) {
                processPostEDiscoveryDeletion(eDiscoveryRequest);
            }
            if(Objects.nonNull(accountDeletionSplitJob)) {
                // The stage is set to COMPLETED before the job record is deleted.
                SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
                SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting account data", exception);
            // All failure follow-ups share this inner try, so an exception in one skips the
            // remaining ones and is only logged.
            try {
                if(Objects.nonNull(accountDeletionSplitJob)) {
                    SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
                    SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
                }
                if(Objects.nonNull(eDiscoveryRequest)) {
                    eDiscoveryRequest.notifyEDiscoveryFailure(exception.getMessage());
                    // A fresh audit is built from the request because no audit object exists on
                    // this path before the failure.
                    EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
                    eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
                    eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                    EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
                }
                if(BackupRestoreUtil.isMockDCMAccount(scopeId)) {
                    updateMockDcm(scopeId, EDiscoveryAuditConstants.Status.FAILED);
                }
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
     * Logs a CLEANUP-stage audit with the given status on the live mock DCM and sets its cleanup
     * status. COMPLETED is saved through write with true, and any other status is recorded as
     * FAILED and saved through update.
     */
    private void updateMockDcm(Long scopeId, EDiscoveryAuditConstants.Status status) throws Exception {
        MockDCM mockDCM = MockDCMApi.getInstance().getLiveMockDCM(scopeId, true);
        if(status.equals(EDiscoveryAuditConstants.Status.COMPLETED)) {
            MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, status);
            mockDCM.setCleanupStatus(MockDCM.CleanupStatus.COMPLETED);
            MockDCMApi.getInstance().write(mockDCM, true);
        } else {
            MockDCMUtil.logEDiscoveryAudit(mockDCM, MockDCM.Stage.CLEANUP, status);
            mockDCM.setCleanupStatus(MockDCM.CleanupStatus.FAILED);
            MockDCMApi.getInstance().update(mockDCM);
        }
    }

    private void processPostEDiscoveryDeletion(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        // Notifies eDiscovery first and then writes a COMPLETED audit. If the notify throws,
        // execute's catch sends a failure notice and writes a FAILED audit instead.
        eDiscoveryRequest.notifyEDiscoverySuccess();
        EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
        eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
        EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
    }
}
