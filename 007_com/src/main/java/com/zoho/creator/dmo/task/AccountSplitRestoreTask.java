/*
 * Runs one split step of an account restore. It loads the account's backup/restore status by job
 * id, and for mock-DCM inputs it points the job at the mock scope's Stratus storage. It then marks
 * the status RUNNING, delegates to BackupRestoreManager.restoreAccount, marks SUCCESS and reports
 * completion. On failure it marks FAILED, reports to the eDiscovery request or mock DCM, and
 * rethrows. A MultiZipBatchLimitException instead sets the flag returned by hasNextTask() and is
 * not rethrown; the mockDCM field carries state from executeTask into both handlers.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.task.input.AccountSplitRestoreJobInput;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountSplitRestoreTask extends SplitJobTask {

    private static final Logger LOGGER = Logger.getLogger(AccountSplitRestoreTask.class.getName());
    private boolean      hasNextTask= false;
    private MockDCM      mockDCM;

    @Override
    protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {
        // Declared outside the try so the catch can mark it FAILED; it stays null if the lookup
        // itself throws, hence the nonNull check below.
        AccountBRStatus accountRestoreStatus = null;
        AccountSplitRestoreJobInput splitRestoreJobInput = (AccountSplitRestoreJobInput) splitJobInfo.getJobInput();
        try {
            LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore started");
            accountRestoreStatus = BackupRestoreUtil.getAccountBRStatus(splitJobInfo.getJobId());
            if (splitRestoreJobInput.isMockDCM()) {
                // setup mock scope
                mockDCM = MockDCMApi.getInstance().getMockDCMFromMockScope(AppCreatorUtil.getZohoSpaceId());
                // Replaces whatever location the input carried with Stratus storage under the mock
                // scope's id.
                splitRestoreJobInput.setStorageLocation(new StratusStorageLocation(mockDCM.getScopeId()));
            }
            // RUNNING is written before the restore, so a batch-limit stop leaves the status at
            // RUNNING rather than SUCCESS or FAILED.
            BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.RUNNING);

            BackupRestoreManager.restoreAccount(splitJobInfo);
            BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.SUCCESS);
            // Runs only after SUCCESS is saved; if it throws, the catch below flips the status to
            // FAILED and runs the failure handler too.
            handleImportSuccess(splitJobInfo.getJobId(), splitRestoreJobInput);

            LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Completed");
        } catch (MultiZipBatchLimitException exception) {
            LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] MultiZipBatchLimitException Occurred ", exception);
            // Not rethrown: the step ends normally with the status still RUNNING, and hasNextTask
            // now reports that more work remains.
            hasNextTask = true;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Failed ", exception);
            // Post-failure bookkeeping is guarded so its own errors are only logged and cannot
            // replace the original exception rethrown next.
            try {
                if(Objects.nonNull(accountRestoreStatus)) {
                    BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.FAILED);
                }
                handleImportFailure(splitJobInfo.getJobId(), splitRestoreJobInput, exception.getMessage());
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception handling Restore Failure post process ", exp);
            }
            throw exception;
        }
    }

    @Override
    protected boolean hasNextTask() {
        return this.hasNextTask;
    }


    /**
     * Records a failure in up to two places: eDiscovery jobs get a failure notice and a FAILED
     * audit entry carrying the message as its stack trace, and mock-DCM jobs save FAILED with the
     * message, are audited, and have their scope cleaned up. jobId is not read.
     */
    private void handleImportFailure(Long jobId , AccountSplitRestoreJobInput jobInput, String exceptionMessage)
            throws Exception {
        if (jobInput.isEDiscoveryJob()) {
            EDiscoveryAudit eDiscoveryAuditLog = new EDiscoveryAudit(jobInput.getEDiscoveryRequest());
            jobInput.getEDiscoveryRequest().notifyEDiscoveryFailure(exceptionMessage);
            eDiscoveryAuditLog.setStackTrace(exceptionMessage);
            eDiscoveryAuditLog.setStatus(EDiscoveryAuditConstants.Status.FAILED);
            EDiscoveryAuditApi.getInstance().write(eDiscoveryAuditLog);
        }
        if (jobInput.isMockDCM()) {
            mockDCM.setStatus(MockDCM.Status.FAILED);
            mockDCM.setExceptionMessage(exceptionMessage);
            MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
            MockDCMApi.getInstance().update(mockDCM);
            MockDCMUtil.cleanUpMockScope(mockDCM);
        }
    }


    /**
     * Success counterpart of handleImportFailure: eDiscovery jobs get a success notice and a
     * COMPLETED audit entry, and mock-DCM jobs are finished by handleMockImportSuccess.
     */
    private void handleImportSuccess(Long jobId , AccountSplitRestoreJobInput jobInput) throws Exception {
        if(jobInput.isEDiscoveryJob()) {
            EDiscoveryAudit eDiscoveryAuditLog = new EDiscoveryAudit(jobInput.getEDiscoveryRequest());
            jobInput.getEDiscoveryRequest().notifyEDiscoverySuccess();
            eDiscoveryAuditLog.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
            EDiscoveryAuditApi.getInstance().write(eDiscoveryAuditLog);
        }

        if (jobInput.isMockDCM()) {
            handleMockImportSuccess();
        }
    }

    private void handleMockImportSuccess() throws Exception{
        MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
        mockDCM.setStatus(MockDCM.Status.COMPLETED);
        MockDCMApi.getInstance().update(mockDCM);
        MockDCMUtil.cleanUpMockScope(mockDCM);
    }
}
