/*
 * Runs an account backup as a scheduled system task and picks its path by whether the schedule
 * carries task input. With input, the first row's VALUE is the callback URL: the backup runs
 * through the "BackupRestoreBean-ST" bean, an eDiscovery audit row is written, and the callback
 * URL is sent the outcome. Without input, a stored split job is looked up by the schedule id and
 * moved through the RUNNING and COMPLETED stages. It then finishes through the eDiscovery or
 * mock-DCM handlers, which delete the split job. Task input is deleted after either path, even
 * when that path throws.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.Closeable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class AccountBackupTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());
    /**
     * One value serves as the socket, connection and connection-request timeout of the callback
     * request.
     */
    private static final Integer TIMEOUT = 2000;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - Schedule");
            Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();

            // Only the first input row is consumed by processSingleJobTask; any later rows are
            // ignored and then removed in the finally block.
            if (taskInputIter.hasNext()) {
                processSingleJobTask(taskInputIter);
            } else {
                processSplitJobTask(zcSystemSchedule.getScheduleId());
            }

            LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - Schedule");
        } finally {
            try {
                // Deleting the input in finally runs after success or failure; an error here is
                // only logged, so it cannot replace an exception already leaving the try.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception removing task input", e);
            }
        }
    }

    /**
     * Runs one backup on this thread and always ends by calling the callback, whether the backup
     * succeeded or failed. The caller's hasNext check is what makes the next() call here valid.
     */
    private void processSingleJobTask(Iterator<Map<String, String>> taskInputItr) {
        EDiscoveryAudit eDiscoveryAudit = null;
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        Map<String, String> inputRow = taskInputItr.next();
        String callBackUrl = inputRow.get("VALUE");
        Pair<AccountBackupRestoreEnums.Status, String> outputPair;

        try {
            eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(scopeId, true, callBackUrl);
            AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
            accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
            accountBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
            accountBackupSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);

            // On success, the right side of the pair is the string backupAccount returns;
            // invokeCallBack uses it as the file path prefix in the download URL.
            outputPair = new Pair<>(
                    AccountBackupRestoreEnums.Status.SUCCESS,
                    BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId()).backupAccount(accountBackupSingleTaskJob)
            );
            // The audit is written after the backup returns, so a failure while writing it falls
            // into the catch. The callback then reports FAILURE with that message even though
            // backupAccount completed.
            eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
            EDiscoveryAuditApi.getInstance()
                    .write(eDiscoveryAudit);
        } catch (Exception ex) {
            String exceptionMessage = "accmigration Exception while processing backup :: " + ex.getMessage();
            LOGGER.log(Level.SEVERE, exceptionMessage, ex);
            outputPair = new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, exceptionMessage);
            try {
                eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
                eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
                EDiscoveryAuditApi.getInstance()
                        .write(eDiscoveryAudit);
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "accmigration Exception while writing EDiscovery Audit logs", exception);
            }
        }

        // Sits outside the try so both the SUCCESS and FAILURE pairs reach the callback.
        invokeCallBack(scopeId, callBackUrl, outputPair);
    }

    /**
     * Sends the outcome as GET parameters and never throws, because every exception is logged and
     * the method returns. The LinkedHashMap keeps parameters in insertion order: status, then
     * file_path or err, then iscsignature, and for test callbacks, listenerId.
     */
    private static void invokeCallBack(Long scopeId, String callBackUrl, Pair<AccountBackupRestoreEnums.Status, String> outputPair) {
        Map<String, String> params = new LinkedHashMap<>();
        HttpClientResponse eDiscoveryResponse = null;

        try {
            AccountBackupRestoreEnums.Status status = outputPair.getLeft();
            if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
                String acctFilePathPrefix = outputPair.getRight();
                String downloadUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/ediscovery";
                if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
                    downloadUrl += "/test/downloadBackedupAccount?";
                } else {
                    downloadUrl += "/downloadBackedupAccount?";
                }
                downloadUrl += "scopeId=" + scopeId + "&filePath=" + acctFilePathPrefix;
                params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
                params.put("file_path", downloadUrl);
                // A signature is attached in both branches.
                params.put("iscsignature", SecurityUtil.sign());
            } else {
                String errorMsg = outputPair.getRight();
                params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
                params.put("err", errorMsg);
                params.put("iscsignature", SecurityUtil.sign());
            }
            // Test callbacks carry the listener id as a query parameter
            if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
                String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(callBackUrl, "?"), "=");
                callBackUrl = StringUtils.substringBefore(callBackUrl, "?");
                params.put("listenerId", listenerId);
            }
            HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callBackUrl, HttpClientFactory.HttpMethod.GET, params);
            eDiscoveryCallback.setSocketTimeout(TIMEOUT);
            eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
            eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);
            eDiscoveryResponse = eDiscoveryCallback.execute();
            // The response is decoded as UTF-8 and only logged. Its content does not affect the
            // outcome.
            String respString = eDiscoveryResponse.getResponse("UTF-8");
            LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}", respString);
        } catch (HttpClientException hce) {
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
            return;
        } catch (Exception e) {
            String excepMsg = "accmigration error AccountBackup :: Scope Id :: " + scopeId + " Exception occurred while Notifying eDiscovery :: " + e.getMessage();
            LOGGER.log(Level.SEVERE, excepMsg, e);
            return;
        } finally {
            // Runs on every exit, including the two early returns.
            HttpClientFactory.closeResource(new Closeable[]{eDiscoveryResponse});
        }
    }

    /**
     * Runs one slice of a split backup job found by the schedule id. Completion or failure is
     * handed to the export handlers. A batch-limit exception instead schedules the next slice, so
     * the job is neither failed nor deleted.
     */
    private void processSplitJobTask(Long scheduleId) {
        AccountBackupSplitJob accountBackupSplitJob = null;
        AccountBRStatus accountBackupLog = null;
        String acctFilePathPrefix;
        try {
            LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Account Backup started");
            // The cast relies on the ACCOUNT_BACKUP lookup returning an AccountBackupSplitJob; if
            // the lookup throws, accountBackupSplitJob stays null and the catch only logs.
            accountBackupSplitJob = (AccountBackupSplitJob) SplitJobUtil.getSplitJobByTaskId(scheduleId, SplitJobEnums.JobType.ACCOUNT_BACKUP);

            // eDiscovery jobs write to a storage location built from their eDiscovery request and
            // get no retention period; other jobs write to Stratus for the current space and get
            // the configured retention.
            accountBackupSplitJob.setStorageLocation(accountBackupSplitJob.isEDiscoveryJob() ? new EdiscoveryStorageLocation(accountBackupSplitJob.getEDiscoveryRequest()) : new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
            accountBackupSplitJob.setRetentionPeriod(accountBackupSplitJob.isEDiscoveryJob() ? null : BRICConfig.RETENTION_PERIOD);

            // The status log is fetched and stored on the job before any stage change, so the
            // catch can mark it FAILED once it exists.
            accountBackupLog = BackupRestoreUtil.getAccountBRStatus(accountBackupSplitJob);
            accountBackupSplitJob.setAccountBackupLog(accountBackupLog);

            // Job stage and status record RUNNING before the backup starts, and COMPLETED and
            // SUCCESS only after it returns.
            SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
            BackupRestoreUtil.updateAccountBRStatus(accountBackupLog, AccountBRStatus.Status.RUNNING);

            acctFilePathPrefix = BackupRestoreManager.backupAccount(accountBackupSplitJob);

            SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
            BackupRestoreUtil.updateAccountBRStatus(accountBackupLog, AccountBRStatus.Status.SUCCESS);

            // If this throws, the catch below marks the status FAILED after it was set to SUCCESS,
            // and handleExportFailure deletes the job.
            handleExportSuccess(accountBackupSplitJob, acctFilePathPrefix);
            LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Account Backup Completed. acctFilePathPrefix: {0}", acctFilePathPrefix);

        } catch (Exception exception) {
            try {
                if (Objects.nonNull(accountBackupSplitJob)) {
                    LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Failed ", exception);
                    // The batch limit means more work remains rather than an error, so the next
                    // split job task is scheduled under the same job id and type.
                    if (exception instanceof MultiZipBatchLimitException) {
                        BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId()).scheduleNextSplitJobTask(accountBackupSplitJob.getJobId(), accountBackupSplitJob.getJobType());
                    } else {
                        // accountBackupLog is null when the failure came before getAccountBRStatus
                        // returned.
                        if (accountBackupLog != null) {
                            BackupRestoreUtil.updateAccountBRStatus(accountBackupLog, AccountBRStatus.Status.FAILED);
                        }
                        handleExportFailure(accountBackupSplitJob, exception.getMessage());
                    }
                } else {
                    LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception while fetching AccountBackupSplitJob ", exception);
                }
            } catch (Exception e) {
                // Errors while handling a failure are only logged, so execute still reaches its
                // finally block.
                LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception handling Backup Failure post process ", e);
            }
        }
    }

    /**
     * For eDiscovery jobs, records the prefix under "creatorAcctFilePathPrefix", marks the request
     * COMPLETED, notifies, then writes a COMPLETED audit. For mock-DCM jobs, the record is looked
     * up by space and the job's added time, audited, and passed on to signup scheduling. A job of
     * neither kind is only deleted.
     */
    private void handleExportSuccess(AccountBackupSplitJob accountBackupSplitJob, String acctFilePathPrefix) throws Exception {
        if (accountBackupSplitJob.isEDiscoveryJob()) {
            accountBackupSplitJob.getEDiscoveryRequest().addDCExportMeta("creatorAcctFilePathPrefix", acctFilePathPrefix);
            accountBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
            accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
            EDiscoveryAuditApi.getInstance().write(new EDiscoveryAudit(accountBackupSplitJob.getEDiscoveryRequest()).setStatus(EDiscoveryAuditConstants.Status.COMPLETED));
        } else if (accountBackupSplitJob.isMockDCM()) {
            MockDCM mockDCM = MockDCMApi.getInstance().getMockDCM(AppCreatorUtil.getZohoSpaceId(), accountBackupSplitJob.getAddedTime(), true);
            MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
            handleMockExportSuccess(mockDCM);
        }
        // The split job is deleted on every path that gets this far; an exception before it skips
        // the delete here and leaves it to the failure handler.
        SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
    }

    /**
     * Mirrors handleExportSuccess for failures and deletes the split job on every path that gets
     * this far.
     */
    private void handleExportFailure(AccountBackupSplitJob accountBackupSplitJob, String failureMessage) throws Exception {
        if (accountBackupSplitJob.isEDiscoveryJob()) {
            accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(failureMessage);
            EDiscoveryAuditApi.getInstance().write(
                    new EDiscoveryAudit(accountBackupSplitJob.getEDiscoveryRequest())
                            .setStackTrace(failureMessage)
                            .setStatus(EDiscoveryAuditConstants.Status.FAILED));
        } else if (accountBackupSplitJob.isMockDCM()) {
            MockDCM mockDCM = MockDCMApi.getInstance().getMockDCM(AppCreatorUtil.getZohoSpaceId(), accountBackupSplitJob.getAddedTime(), true);
            MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
            // The mock record's status and message are set before it is written back.
            mockDCM.setStatus(MockDCM.Status.FAILED);
            mockDCM.setExceptionMessage(failureMessage);
            MockDCMApi.getInstance().write(mockDCM,true);
        }
        SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
    }

    /**
     * The INITIATED audit is logged only after the mock scope signup task has been scheduled; if
     * scheduling throws, no INITIATED entry is written.
     */
    private void handleMockExportSuccess(MockDCM mockDCM) throws Exception {
        BackupRestoreManager.scheduleMockScopeSignupTask(mockDCM);
        MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.INITIATED);
    }
}
