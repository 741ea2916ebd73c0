/*
 * Runs a scheduled account restore in one of two modes. When the schedule carries task input rows,
 * it reads a download URL, an IAM file URL and a notify URL. It checks both source URLs against
 * allowed hosts, appends a signature, copies the account zip to a local file and restores the
 * account from that file and the IAM stream. It then reports the outcome to the notify URL with a
 * GET. Without task input, it loads the split job for the schedule id, marks it running, restores,
 * marks it completed, notifies any attached e-discovery request and deletes the job.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AccountRestoreTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());

	/**
	 * Only this value is assigned to timeout in the shown code, just before the single-task notify
	 * call, where it sets the socket, connection and connection-request timeouts.
	 */
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	private static final Integer TIMEOUT_VIA_NON_SCHEDULE = 60000;
	/**
	 * Static and shared across calls; notifyUrl reads it, so it must be set before notifyUrl runs.
	 */
	private static Integer timeout;

	/**
	 * isSingleTaskJob decides both which failure handling runs and whether task input is removed
	 * in the finally block.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - Schedule");
		boolean isSingleTaskJob = false;
		AccountRestoreSplitJob accountRestoreSplitJob = null;
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Any input row at all selects single-task mode; a schedule with no rows is handled as
			// a split job.
			if (taskInputIter.hasNext()) {
				isSingleTaskJob = true;
				String downloadFileUrl = null;
				String iamFileUrl = null;
				String notifyUrl = null;
				Pair<AccountBackupRestoreEnums.Status, Object> outputPair = null;
				while (taskInputIter.hasNext()) {
					Map<String, String> inputRow = taskInputIter.next();
					// Rows are KEY/VALUE pairs; unknown keys are ignored and a repeated key keeps
					// its last value.
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					if (varName.equals("DOWNLOADURL")) {
						downloadFileUrl = varValue;
					} else if (varName.equals("IAMFILEURL")) {
						iamFileUrl = varValue;
					} else if (varName.equals("NOTIFYURL")) {
						notifyUrl = varValue;
					}
				}
				timeout = TIMEOUT_VIA_SCHEDULE;
				// processSingleTaskJob turns every exception into a FAILURE pair instead of
				// throwing, so the notify call runs on both success and failure.
				outputPair = processSingleTaskJob(downloadFileUrl,iamFileUrl);
				notifyUrl(notifyUrl, outputPair);
			} else {
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore started");
				accountRestoreSplitJob = (AccountRestoreSplitJob) SplitJobUtil
						.getSplitJob(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_RESTORE);
				// RUNNING is set before the restore and COMPLETED only after restoreAccount
				// returns; an exception skips COMPLETED, the success notice and this delete, and
				// goes to the catch block.
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
				BackupRestoreManager.restoreAccount(accountRestoreSplitJob);
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Completed");
				if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
					accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
				}
				SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
			}
			LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - Schedule");
		} catch (Exception exception) {
			try {
				if(!isSingleTaskJob) {
					LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Failed ",exception );
					// A batch-limit failure keeps the job and schedules its next task through the
					// bean looked up for the current space. Any other failure reports the
					// exception message to the e-discovery request, if present, and deletes the
					// job.
					if(exception instanceof MultiZipBatchLimitException) {
						BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST",
								AppCreatorUtil.getZohoSpaceId().toString());
						brBean.scheduleNextSplitJobTask(accountRestoreSplitJob.getJobId(), accountRestoreSplitJob.getJobType());
					}else {
						if(Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
							accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
						}
						SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
					}
				}else {
					LOGGER.log(Level.SEVERE, "accmigration Exception taking backup ", exception);
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception handling Backup Failure post process ", e);
			}
		} finally {
			// Task input is removed after every single-task run, successful or not; a failure to
			// remove it is only logged.
			if (isSingleTaskJob) {
				try {
					zcSystemSchedule.deleteTaskInput();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "accmigration Exception removing TaskInput",e);
				}
			}
		}
	}

	/**
	 * Returns SUCCESS with the RestoreAccountOutput, or FAILURE with the logged message. A
	 * rejected or malformed URL, including a null one, also ends as FAILURE because it throws
	 * inside the try.
	 */
	private static Pair<AccountBackupRestoreEnums.Status, Object> processSingleTaskJob(String downloadFileUrl, String iamFileUrl) {
		// only URLs on the allowed hosts (or the test paths) are accepted

		URL url;
		InputStream downloadFileInputStream = null;
		InputStream iamInputStream;
		// The empty string marks that no local file exists yet; the finally block deletes the file
		// only once a path is set.
		String accountZipFilePath = ""; // this filePath is used to delete account file
		try {
			url = new URL(downloadFileUrl);
			String urlHost = url.getHost();
			String urlPath = url.getPath();
			// Accepts an exact host match on "dcm" or "connect" plus the suffix domain, the fixed
			// e-discovery host, or the server name with exactly this test path. With suffix
			// ".x.com", "dcm.x.com" passes and "a.dcm.x.com" fails, because equals compares the
			// whole host.
			if(!urlHost.equals("dcm"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) && !urlHost.equals("eu1-ediscovery.local.example") && !(urlPath.equals("/ediscovery/test/downloadBackedupAccount") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) && !urlHost.equals("connect"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid DownloadFileURL was specified. The URL is {0} ", new Object[]{url});
				throw new Exception("Invalid DownloadFileURL was specified");
			}

			// The check above runs on the unsigned URL. The signature is then joined with "?" when
			// there is no query and "&" otherwise: ".../f" becomes ".../f?iscsignature=S" and
			// ".../f?id=7" becomes ".../f?id=7&iscsignature=S".
			downloadFileUrl = downloadFileUrl + (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
			
			url = new URL(downloadFileUrl);
			// The download stream is opened before the IAM URL is checked; if that check fails,
			// the finally block closes it.
			downloadFileInputStream = url.openStream();

			url = new URL(iamFileUrl);
			urlHost = url.getHost();
			urlPath= url.getPath();
			// Same host rule as the download URL, but the test path must be the IAM JSON path.
			if(!urlHost.equals("dcm"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) && !urlHost.equals("eu1-ediscovery.local.example") && !(urlPath.equals("/ediscovery/test/getIamJson") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) && !urlHost.equals("connect"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid IamFileURL was specified. The URL is {0} ", new Object[]{url});
				throw new Exception("Invalid IamFileURL was specified");
			}

			iamFileUrl = iamFileUrl + (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
			
			url = new URL(iamFileUrl);
			iamInputStream = url.openStream();

			// moveFileToDisk closes the download stream itself; the closeQuietly in finally covers
			// paths where this call is never reached.
			accountZipFilePath = moveFileToDisk(downloadFileInputStream);
			InputStream acctFileInputStream = new FileInputStream(accountZipFilePath);
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(acctFileInputStream);
			accountRestoreSingleTaskJob.setIamFileInputStream(iamInputStream);
			// restore first and last name columns in user details during account restore
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);

			RestoreAccountOutput restoreAccountOutput =	BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
			return new Pair<AccountBackupRestoreEnums.Status, Object>(AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);
		} catch (Exception exep) {
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: " + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			return new Pair<AccountBackupRestoreEnums.Status, Object>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		} finally {
			IOUtils.closeQuietly(downloadFileInputStream);
			// The local zip is removed after the restore whatever its outcome, so nothing stays in
			// the storage directory.
			if (!accountZipFilePath.equals("")) {
				File accountZipFile = new File(accountZipFilePath);
				FileUtils.deleteQuietly(accountZipFile);
			}
		}
	}

	/**
	 * Copies the stream into a new zip file under the e-discovery directory and returns its path.
	 * Both streams are closed even when the copy fails, and the exception is rethrown to the
	 * caller.
	 */
	private static String moveFileToDisk(InputStream downloadFileInputStream) throws Exception {
		String diskFilepath;
		OutputStream diskFileOutputStream = null;
		try {
			createStorageDirectory();
			// The file name is the current time in milliseconds plus ".zip", for example
			// "<dir>/<millis>.zip".
			diskFilepath = CPAUtil.concatenate(new String[] { AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH, "/", String.valueOf(System.currentTimeMillis()), ".zip" });
			diskFileOutputStream = new FileOutputStream(diskFilepath);
			BackupRestoreUtil.transferData(downloadFileInputStream, diskFileOutputStream);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[AccountRestoreTask] Exception Occurred while transfer zip file to disk");
			throw e;
		} finally {
			if (diskFileOutputStream != null) {
				diskFileOutputStream.close();
			}
			if (downloadFileInputStream != null) {
				downloadFileInputStream.close();
			}
		}
		return diskFilepath;
	}

	/**
	 * Creates the directory and any missing parents only when the path does not exist yet.
	 */
	private static void createStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH);
		if (Files.notExists(path)) {
			new File(path.toString()).mkdirs();
		}
	}

	/**
	 * Builds a GET with the status, a signature and result details, and sends it to the notify
	 * URL. Failures are only logged, so a failed notice never changes the task's result.
	 */
	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				RestoreAccountOutput restoreAccountOutput = (RestoreAccountOutput) outputPair.getRight();
				// Only a space type of 3 adds the old-to-new app id map as JSON and the screen
				// name as linkName; other types send only status and signature.
				if(restoreAccountOutput.getSpaceType().equals(3)) {
					JSONObject jsonObject = new JSONObject(restoreAccountOutput.getOldVsNewAppIds());
					params.put("appIdPairs", jsonObject.toString());
					params.put("linkName", restoreAccountOutput.getScreenName());
				}
			} else {
				String errorMsg = (String) outputPair.getRight();
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}
			// For the test notify URL, the text after the first "=" in the query becomes
			// listenerId and the query is dropped. For example, ".../restoreFinished?lid=42"
			// becomes ".../restoreFinished" with listenerId "42".
			if(notifyUrl.contains("/ediscovery/test/restoreFinished")) {
				String listenerId =StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl,"?"),"=");
				notifyUrl = StringUtils.substringBefore(notifyUrl,"?");
				params.put("listenerId",listenerId);
			}
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(notifyUrl, HttpClientFactory.HttpMethod.GET,params);
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response is decoded as UTF-16 and only logged; its content does not affect the
			// outcome.
			String respString = eDiscoveryResponse.getResponse("UTF-16");
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: " + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response is set only when execute returned, so it is closed only in that case.
			if (eDiscoveryResponse != null) {
				eDiscoveryResponse.close();
			}
		}
	}
}
