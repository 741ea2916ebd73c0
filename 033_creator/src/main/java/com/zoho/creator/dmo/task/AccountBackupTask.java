/*
 * Runs a scheduled account backup in one of two modes, chosen by whether the schedule carries task
 * input. With input, the first row's VALUE is a callback URL, the backup runs through a looked-up
 * bean, an eDiscovery audit records the outcome, and invokeCallBack reports success or failure
 * over HTTP GET. Without input, the split job stored under the schedule id is loaded and its
 * storage location and retention are set according to whether it carries an eDiscovery request. It
 * is then run through BackupRestoreManager with its stage tracked, and deleted when done. In both
 * modes the task input is deleted in a finally block, whatever the outcome.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.cpa.clib.Pair;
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

public class AccountBackupTask extends ZCSystemTask{
	private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());

	/**
	 * The same value is applied to the socket, connection and connection-request timeouts of the
	 * callback request.
	 */
	private static final Integer TIMEOUT = 2000;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			String callBackUrl = null;
			Pair<AccountBackupRestoreEnums.Status, String> outputPair = null;
			EDiscoveryAudit eDiscoveryAudit = null;
			LOGGER.log(Level.SEVERE,"accmigration AccountBackupTask Started - Schedule");
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Only the first input row is read, and any further rows are ignored. All rows are
			// removed by the finally block at the end of execute.
			if (taskInputIter.hasNext()) { // SingleTask mode
				Map<String, String> inputRow = taskInputIter.next();
				callBackUrl = inputRow.get("VALUE");
				try {
					// The audit is built before the backup starts so that the failure path can
					// attach a stack trace and a FAILED status to it.
					eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(scopeId, true, callBackUrl);
					AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
					accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
					accountBackupSingleTaskJob.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
					accountBackupSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
					// The bean is looked up per scope, using the space id as a string key.
					BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId.toString());
					String acctFilePathPrefix = brBean.backupAccount(accountBackupSingleTaskJob);
					// The pair carries the path prefix on success and the error message on
					// failure, and invokeCallBack reads its right side according to the left
					// status.
					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, acctFilePathPrefix);
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				} catch (Exception ex) {
					String excepMsg = "accmigration Exception while processing backup :: " + ex.getMessage();
					LOGGER.log(Level.SEVERE, excepMsg, ex);
					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
					if (Objects.nonNull(eDiscoveryAudit)) {
						eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(ex));
					}
					try {
						eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
						EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "accmigration Exception while writing EDiscovery Audit logs", exception);
					}
				}
				// The callback sits outside the inner try, so the caller is notified after both
				// success and failure.
				invokeCallBack(scopeId, callBackUrl, outputPair);
			} else {
				AccountBackupSplitJob accountBackupSplitJob = null;
				try {
					LOGGER.log(Level.SEVERE,"[AccountBackupSplitJob] Backup started");
					// If fetching the split job throws, accountBackupSplitJob stays null and the
					// catch block below only logs the exception.
					accountBackupSplitJob = (AccountBackupSplitJob)SplitJobUtil.getSplitJob(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_BACKUP);
					if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
						eDiscoveryAudit = new EDiscoveryAudit(accountBackupSplitJob.getEDiscoveryRequest());
					}
					// With an eDiscovery request, output goes to an eDiscovery location and
					// retention is left null. Otherwise output goes to Stratus storage for this
					// scope with the default retention period.
					accountBackupSplitJob.setStorageLocation(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest()) ? new EdiscoveryStorageLocation(accountBackupSplitJob.getEDiscoveryRequest()) : new StratusStorageLocation(scopeId));
					accountBackupSplitJob.setRetentionPeriod(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest()) ? null : AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
					// The stage is set to RUNNING before the backup and to COMPLETED only after
					// backupAccount returns without throwing.
					SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
					String acctFilePathPrefix = BackupRestoreManager.backupAccount(accountBackupSplitJob);
					SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
					LOGGER.log(Level.SEVERE,"[AccountBackupSplitJob] Backup Completed. acctFilePathPrefix: {0}", acctFilePathPrefix);
					if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
						// The path prefix is stored in the export metadata before the status is
						// set to COMPLETED and success is notified, so the prefix is attached when
						// the status changes.
						accountBackupSplitJob.getEDiscoveryRequest().addDCExportMeta("creatorAcctFilePathPrefix", acctFilePathPrefix);
						accountBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
						accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
						eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
						EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
					}
					// On success the job record is removed. On failure it is removed too, except
					// when the batch limit is hit.
					SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
				} catch (Exception exception) {
					try {
						if(Objects.nonNull(accountBackupSplitJob)) {
							LOGGER.log(Level.SEVERE,"[AccountBackupSplitJob] Backup Failed ", exception);
							// Hitting the multi-zip batch limit is not treated as a failure. The
							// job is kept and the next split-job task is scheduled so the backup
							// continues in a later run, with no failure notification and no audit
							// write.
							if (exception instanceof MultiZipBatchLimitException) {
								BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
								brBean.scheduleNextSplitJobTask(accountBackupSplitJob.getJobId(),accountBackupSplitJob.getJobType());
							} else {
								if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
									accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
									eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
									eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
									EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
								}
								SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
							}
						}else {
							LOGGER.log(Level.SEVERE,"accmigration Exception taking backup ", exception);
						}
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,"[AccountBackupSplitJob] Exception handling Backup Failure post process ", e);
					}
				}
			}
			LOGGER.log(Level.SEVERE,"accmigration AccountBackupTask Ended - Schedule");
		} finally {
			// Deleting the input here runs in both modes, even when an exception escapes the body
			// above.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception removing task input", e);
			}
		}
	}

	/**
	 * Builds the callback query parameters from outputPair, sends them by GET, and only logs the
	 * response or any error. The backup result and audit are never changed by the callback's
	 * outcome.
	 */
	private static void invokeCallBack(Long scopeId, String callBackUrl,
			Pair<AccountBackupRestoreEnums.Status, String> outputPair) {
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				String acctFilePathPrefix = outputPair.getRight();
				// The download link points at this server's rebranded host name. Test callbacks
				// get the /test/ path. For example, scopeId 5 and prefix p give
				// ".../ediscovery/downloadBackedupAccount?scopeId=5&filePath=p", with the prefix
				// appended as is.
				String downloadUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/ediscovery";
				if(callBackUrl.contains("/ediscovery/test/backupFinished")){
					downloadUrl = downloadUrl + "/test/downloadBackedupAccount?";
				}else {
					downloadUrl = downloadUrl + "/downloadBackedupAccount?";
				}
				downloadUrl = downloadUrl + "scopeId=" + scopeId + "&filePath=" + acctFilePathPrefix;
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("file_path", downloadUrl);
				// A signature is added in both the success and failure branches.
				params.put("iscsignature", SecurityUtil.sign());
			} else {
				String errorMsg = outputPair.getRight();
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}
			if(callBackUrl.contains("/ediscovery/test/backupFinished")){
				// The listener id is everything after the first '=' in the query. For example,
				// ".../ediscovery/test/backupFinished?id=42" yields listenerId "42" and a callback
				// URL with the query removed. With several query parameters, the rest of the query
				// string ends up in listenerId.
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(callBackUrl, "?"),"=");
				callBackUrl = StringUtils.substringBefore(callBackUrl, "?");
				params.put("listenerId", listenerId);
			}
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callBackUrl, HttpClientFactory.HttpMethod.GET, params);
			eDiscoveryCallback.setSocketTimeout(TIMEOUT);
			eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
			eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response body is decoded as UTF-8 and only logged.
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}", respString);
		} catch (HttpClientException hce) {
			// HTTP client errors and all other exceptions are caught and logged here, so a failed
			// notification never propagates back to execute.
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: " + scopeId + " Exception occurred while Notifying eDiscovery :: " + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response is closed whether the request succeeded or failed.
			HttpClientFactory.closeResource(new Closeable[]{eDiscoveryResponse});
		}
	}
}
