/*
 * Runs an account backup as a scheduled system task, in one of two modes chosen by whether the
 * schedule carries a task input row. With a row, its VALUE is treated as a callback URL. A
 * single-task backup then runs through the BackupRestoreBean, an eDiscovery audit is written as
 * completed or failed, and the outcome is sent to that URL by GET. Without a row, the split job
 * tied to the schedule id is loaded, given a storage location and retention, and run through
 * BackupRestoreManager; its stage, eDiscovery request, audit and mock DCM record are then updated.
 * The finally block tries to delete the task input whichever mode ran.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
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
	 * The same value is passed as the socket, connection and connection-request timeout of the
	 * callback request.
	 */
	private static final Integer TIMEOUT = 2000;

	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			// These start as null because only the input-row branch assigns the callback URL and
			// pair, and either branch may assign the audit.
			String callBackUrl = null;
			Pair<AccountBackupRestoreEnums.Status, String> outputPair = null;
			EDiscoveryAudit eDiscoveryAudit = null;
			LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - Schedule");

			Iterator<Map<String,String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Only the first input row is read; its presence alone selects the single-task mode
			// over the split-job mode.
			if (taskInputIter.hasNext()) {
				Map<String,String> inputRow = taskInputIter.next();
				callBackUrl = inputRow.get("VALUE");

				try {
					// The audit is built before the backup so both the success and failure paths
					// below can write it.
					eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(scopeId,true,callBackUrl);
					AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
					accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
					accountBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
					accountBackupSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);

					BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId.toString());

					// The returned path prefix becomes the filePath parameter of the download URL
					// built in invokeCallBack.
					String acctFilePathPrefix = brBean.backupAccount(accountBackupSingleTaskJob);

					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, acctFilePathPrefix);
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				} catch (Exception ex) {
					String excepMsg = "accmigration Exception while processing backup :: "+ex.getMessage();
					LOGGER.log(Level.SEVERE, excepMsg, ex);

					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
					// The nested try keeps a failure while writing the audit from skipping the
					// callback below.
					try {
						eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
						eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
						EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "accmigration Exception while writing EDiscovery Audit logs", exception);
					}
				}
				// Called after both outcomes, outside the inner try, so the caller receives either
				// the path prefix or the error message.
				invokeCallBack(scopeId, callBackUrl, outputPair);
			} else {
				AccountBackupSplitJob accountBackupSplitJob = null;
				MockDCM mockDCM = null;
				boolean backupCompleted = false;
				try {
						LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup started");
						// If this lookup throws, accountBackupSplitJob stays null and the catch
						// below only logs the exception.
						accountBackupSplitJob = (AccountBackupSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_BACKUP);

						// The mock DCM record is loaded only for flagged jobs; the completion and
						// failure paths touch it only under the same flag.
						if (accountBackupSplitJob.isMockDCM()) {
							mockDCM = MockDCMApi.getInstance().getLiveMockDCM(AppCreatorUtil.getZohoSpaceId(), false);
						}

						if (Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
							eDiscoveryAudit = new EDiscoveryAudit(accountBackupSplitJob.getEDiscoveryRequest());
						}

						// A job with an eDiscovery request writes to an eDiscovery location and
						// gets a null retention period; any other job writes to Stratus storage
						// for this scope with the configured retention.
						accountBackupSplitJob.setStorageLocation(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest()) ? new EdiscoveryStorageLocation(accountBackupSplitJob.getEDiscoveryRequest()) : new StratusStorageLocation(scopeId));
						accountBackupSplitJob.setRetentionPeriod(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest()) ? null : BRICConfig.RETENTION_PERIOD);
						// The stage is RUNNING while backupAccount runs and becomes COMPLETED only
						// if it returns; on an exception the stage is left as RUNNING and the
						// catch decides what happens to the job.
						SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
						String acctFilePathPrefix = BackupRestoreManager.backupAccount(accountBackupSplitJob);
						SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
						LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Completed. acctFilePathPrefix: {0}", acctFilePathPrefix);

						if (Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
							accountBackupSplitJob.getEDiscoveryRequest().addDCExportMeta("creatorAcctFilePathPrefix", acctFilePathPrefix);
							accountBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
							accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
							// Set before the audit write so a failure in that write is treated as
							// a post-completion error, not as a failed backup.
							backupCompleted = true;
							eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
							EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
						}
						backupCompleted = true;

						// From here on backupCompleted is true, so an exception in the delete or
						// the mock export is only logged; no failure notice is sent and the job is
						// not deleted again.
						SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
						if (accountBackupSplitJob.isMockDCM()) {
							MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
							handlePostMockExport(mockDCM);
						}
				} catch (Exception exception) {
					try {
						if (backupCompleted) {
							LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception after backup completion ", exception);
						} else if (Objects.nonNull(accountBackupSplitJob)) {
							LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Failed ", exception);
							// Hitting the multi-zip batch limit is not a failure: the job is kept
							// and its next split task is scheduled, with no failure notice or
							// audit.
							if (exception instanceof MultiZipBatchLimitException) {
								BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
								brBean.scheduleNextSplitJobTask(accountBackupSplitJob.getJobId(), accountBackupSplitJob.getJobType());
							} else {
								// A failed eDiscovery job gets a failure notification, and the
								// audit records the stack trace with status FAILED.
								if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
									accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
									eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
									eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
									EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
								}
								if (accountBackupSplitJob.isMockDCM()) {
									MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
									mockDCM.setStatus(MockDCM.Status.FAILED);
									mockDCM.setExceptionMessage(exception.getMessage());
									MockDCMApi.getInstance().update(mockDCM);
								}
								// In every non-batch-limit failure the split job is deleted once
								// the failure has been recorded.
								SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
							}
						} else {
							LOGGER.log(Level.SEVERE, "accmigration Exception taking backup ", exception);
						}
					} catch(Exception e) {
						// Errors while handling the failure are logged only, so execute goes on to
						// its end log and the finally block.
						LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception handling Backup Failure post process ", e);
					}
				}
			}

			LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - Schedule");
		} finally {
			try {
				// Runs in both modes, including after failures; a failed delete is logged and not
				// rethrown.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception removing task input",e);
			}
		}
	}

	/**
	 * After a mock export, a mock DCM without a mock scope id gets a scope signup task scheduled
	 * and an INITIATED audit; one that already has a scope goes straight to a scheduled DCM
	 * import.
	 */
	private void handlePostMockExport(MockDCM mockDCM) throws Exception {
		if (Objects.isNull(mockDCM.getMockScopeId())) {
			BackupRestoreManager.scheduleMockScopeSignupTask(mockDCM);
			MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.INITIATED);
		} else {
			BackupRestoreUtil.scheduleDCMImport(mockDCM);
		}
	}

	/**
	 * Notifies the callback URL with the backup status, the download URL on success or the error message on failure.
	 */
	private static void invokeCallBack(Long scopeId, String callBackUrl, Pair<AccountBackupRestoreEnums.Status, String> outputPair) {
		Map<String,String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if(status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				String acctFilePathPrefix = outputPair.getRight();
				String downloadUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/ediscovery";
				if(callBackUrl.contains("/ediscovery/test/backupFinished")) {
					downloadUrl = downloadUrl + "/test/downloadBackedupAccount?";
				} else {
					downloadUrl = downloadUrl + "/downloadBackedupAccount?";
				}
				downloadUrl = downloadUrl + "scopeId="+scopeId+"&filePath="+acctFilePathPrefix;

				params.put("status",  AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("file_path", downloadUrl);
				// Both branches send the signature alongside the status.
				params.put("iscsignature", SecurityUtil.sign());
			} else {
				String errorMsg = outputPair.getRight();
				params.put("status",  AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}

			if(callBackUrl.contains("/ediscovery/test/backupFinished")) {
				// For a test URL ending in ?listener=42, this takes "42" and strips the query from
				// the URL. Everything after the first '=' is kept, so "?a=1&b=2" would give
				// "1&b=2".
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(callBackUrl,"?"),"=");
				callBackUrl = StringUtils.substringBefore(callBackUrl,"?");
				params.put("listenerId",listenerId);
			}

			// The params map is handed to the factory with the GET method; the LinkedHashMap keeps
			// the insertion order of status, payload, signature and listenerId.
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callBackUrl, HttpClientFactory.HttpMethod.GET, params);
			eDiscoveryCallback.setSocketTimeout(TIMEOUT);
			eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
			eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);

			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response is decoded as UTF-8 and only logged; it does not affect the outcome.
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}",respString);
		} catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch(Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: "+scopeId+" Exception occurred while Notifying eDiscovery :: "+e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// Runs in every case, including when execute was not reached and the response is still
			// null.
			HttpClientFactory.closeResource(eDiscoveryResponse);
		}
	}

}
