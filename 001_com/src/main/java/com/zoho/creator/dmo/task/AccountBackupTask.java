/*
 * Runs an account backup in one of two modes, chosen by whether the schedule has task input. With
 * input, the first row's VALUE is the callback URL. The backup runs through a bean looked up for
 * the current space, and its outcome (a file path prefix or an error message) is packed into a
 * status pair and sent to that URL by invokeCallBack. Without input, a split job stored under the
 * schedule id is loaded, given a storage location, marked RUNNING, backed up, marked COMPLETED and
 * deleted, and any eDiscovery request on it is notified. The task input is then deleted in either
 * mode.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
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
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.cpa.clib.Pair;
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
	 * Used for the socket, connection and connection-request timeouts of the callback request.
	 */
	private static final Integer TIMEOUT = 2000;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		try {
			// Resolved before the branch because it serves both the bean lookup and the scopeId
			// parameter of the callback download URL.
			String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
			String callBackUrl = null; 
			Pair<AccountBackupRestoreEnums.Status, String> outputPair = null;
			LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - Schedule");
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Only the first input row is read; any further rows are ignored.
			if(taskInputIter.hasNext()){
				Map<String, String> inputRow = taskInputIter.next();
				callBackUrl = inputRow.get("VALUE");
				// Any exception from the backup becomes a FAILURE pair carrying the message, so
				// the callback below is still sent with a result.
				try {
					AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
					accountBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
					accountBackupSingleTaskJob.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
					accountBackupSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
					
					BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
					
					String acctFilePathPrefix = brBean.backupAccount(accountBackupSingleTaskJob);
					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, acctFilePathPrefix);
				} 
				catch (Exception ex) {
					String excepMsg = "accmigration Exception while processing backup :: "+ ex.getMessage();
					LOGGER.log(Level.SEVERE, excepMsg, ex);
					outputPair = new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
				} 

				
				// invokeCallBack catches its own exceptions, so a failed notification does not
				// stop the task.
				invokeCallBack(scopeId, callBackUrl, outputPair);
			}
			else {
				AccountBackupSplitJob accountBackupSplitJob = null;
				try {
					LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup started");
					accountBackupSplitJob = (AccountBackupSplitJob) SplitJobUtil.getSplitJob(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_BACKUP);
					// Both the storage location and the retention depend on the eDiscovery
					// request. With a request, files go to an eDiscovery location and retention is
					// null. Without one, they go to Stratus with the default retention.
					accountBackupSplitJob.setStorageLocation(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())
							? new EdiscoveryStorageLocation(accountBackupSplitJob.getEDiscoveryRequest()) : new StratusStorageLocation());
					accountBackupSplitJob.setRetentionPeriod(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())? null: AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);

					// If backupAccount throws, COMPLETED is never set and control passes to the
					// catch block with the job still loaded.
					SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
					String acctFilePathPrefix = BackupRestoreManager.backupAccount(accountBackupSplitJob);
					SplitJobUtil.updateJobStage(accountBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
					
					LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Completed. acctFilePathPrefix: {0}", 
							acctFilePathPrefix);
					if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {	
						accountBackupSplitJob.getEDiscoveryRequest().addDCExportMeta(
								"creatorAcctFilePathPrefix", acctFilePathPrefix);
						accountBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
						accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
					}
					// Deletion comes after the notifications. If a notification throws, the catch
					// block runs instead and deletes the job there.
					SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
				} catch (Exception exception) {
					try {
						// A null job means getSplitJob itself failed, so there is nothing to
						// notify or delete and the exception is only logged.
						if(Objects.nonNull(accountBackupSplitJob)) {
							LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Backup Failed ", exception);
							// For a batch-limit exception, the job is kept and the next split-job
							// task is scheduled for the same job id and type. Every other
							// exception reports failure and removes the job.
							if(exception instanceof MultiZipBatchLimitException) {
								BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
								brBean.scheduleNextSplitJobTask(accountBackupSplitJob.getJobId(), accountBackupSplitJob.getJobType());
							}
							else {
								if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {	
									accountBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
								}
								SplitJobUtil.deleteSplitJob(accountBackupSplitJob.getJobId());
							}
						}
						else {
							LOGGER.log(Level.SEVERE, "accmigration Exception taking backup ", exception);
						}
					} catch (Exception e) {
						// Errors raised while handling the failure are only logged, so execute can
						// still reach its finally block without this exception escaping.
						LOGGER.log(Level.SEVERE, "[AccountBackupSplitJob] Exception handling Backup Failure post process ", e);
					}
				}
			}
			LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - Schedule");

		} 
		finally {
			// Runs after either mode, even when an exception escapes. A failure here is only
			// logged.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception removing task input", e);
			}

		}
	}

	/**
	 * Sends the backup result to the callback URL as GET parameters: status and a signature, plus
	 * either a download URL or an error message. Network and other errors are logged and never
	 * rethrown.
	 */
	private static void invokeCallBack(String scopeId, String callBackUrl, Pair<AccountBackupRestoreEnums.Status, String> outputPair) {
		Map<String, String> params = new LinkedHashMap<>();

		HttpClientFactory eDiscoveryCallback;
		HttpClientResponse eDiscoveryResponse = null;
		try{
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();

			if(status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				String acctFilePathPrefix = outputPair.getRight();
				String downloadUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/ediscovery";
				// The same path check decides both the test download endpoint here and the
				// listenerId handling below.
				if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
					downloadUrl = downloadUrl + "/test/downloadBackedupAccount?";
				} 
				else {
					downloadUrl = downloadUrl + "/downloadBackedupAccount?";
				}
				downloadUrl = downloadUrl + "scopeId=" 	+ scopeId
						+ "&filePath=" 	+ acctFilePathPrefix;
				params.put("status", 	AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("file_path", downloadUrl);
				params.put("iscsignature", SecurityUtil.sign());
			}
			else {
				String errorMsg = outputPair.getRight();
				params.put("status", 	AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", 	errorMsg);
				params.put("iscsignature", SecurityUtil.sign());

			}

			// Test callbacks carry the listener id in the query string; send it as a separate parameter
			if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
				
				// Takes everything after the first "=" of the query string. Example:
				// ...backupFinished?listener=42 yields "42", and ...?a=1&b=2 yields "1&b=2". The
				// query is then cut from the URL.
				String listenerId = 
						StringUtils.substringAfter(
								StringUtils.substringAfter(callBackUrl, "?"), 
								"=");
				callBackUrl = StringUtils.substringBefore(callBackUrl, "?");
				
				params.put("listenerId", listenerId);
			}
			
			eDiscoveryCallback = HttpClientFactory.getInstance(callBackUrl, HttpClientFactory.HttpMethod.GET,
					params);
			eDiscoveryCallback.setSocketTimeout(TIMEOUT);
			eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
			eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response is decoded as UTF-16 and only logged. Its content does not change the
			// outcome.
			String respString = eDiscoveryResponse.getResponse("UTF-16");
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}", respString);
		}catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch (Exception e) {
			String excepMsg    = 	"accmigration error AccountBackup :: "+"Scope Id :: "+scopeId +" Exception occurred "
					+"while Notifying eDiscovery :: "+e.getMessage();
			LOGGER.log(Level.SEVERE,excepMsg,e);
		}
		finally {
			// Receives null when the request was never executed.
			HttpClientFactory.closeResource(eDiscoveryResponse);
		}
	}


}
