/*
 * Runs an account restore as a scheduled system task in one of two modes, chosen by whether the
 * schedule carries input rows. With rows, it reads a backup download URL, an IAM mapping URL and a
 * notify URL, copies the backup zip to local disk, restores it into the mapped target scope,
 * writes an eDiscovery audit and reports the result to the notify URL. Without rows, it loads the
 * split job tied to the schedule id, tracks its stage and status around the restore, and runs
 * success or failure handling. The mockDCM field is set in split mode and later read by those
 * handlers. The static timeout is set before notifyUrl reads it.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMUtil;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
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
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Entry point for the scheduler, which calls execute once per run.
 */
public class AccountRestoreTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());
	/**
	 * Copied into timeout by processSingleTaskJob and used for the socket, connection and
	 * connection-request timeouts of the notify call.
	 */
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	/**
	 * Set only in processSplitTaskJob when the job is a mock DCM job, and read afterwards by
	 * handleImportFailure and handleMockImportSuccess within the same run.
	 */
	private MockDCM mockDCM;
	
	/**
	 * Static, so the value is shared by every instance of this task; notifyUrl reads it, so it
	 * must be assigned before that call.
	 */
	private static Integer timeout;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - Schedule");

		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();

			
			// hasNext consumes no row, so processSingleTaskJob still sees the first input row.
			if (taskInputIter.hasNext()) {
				processSingleTaskJob(taskInputIter, zcSystemSchedule);
			} else {
				processSplitTaskJob(zcSystemSchedule);
			}
		} finally {
			// A failure here is only logged, so it cannot hide an exception thrown by either mode.
			// In single mode processSingleTaskJob has already made this call once.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception removing task input", e);
			}
		}

		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - Schedule");
	}
	
	/**
	 * Every exception is caught and logged here, so nothing reaches execute despite the throws
	 * clause. The stage and status are set to RUNNING before the restore and to COMPLETED and
	 * SUCCESS after it.
	 */
	private void processSplitTaskJob(SystemScheduler zcSystemSchedule) throws Exception {
		AccountRestoreSplitJob accountRestoreSplitJob = null;
		AccountBRStatus accountRestoreStatus = null;
		try {
			LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore started");
			// If the lookup throws, or returns null so that the next line throws,
			// accountRestoreSplitJob stays null and the catch only logs the error.
			accountRestoreSplitJob = (AccountRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_RESTORE);
			accountRestoreStatus = BackupRestoreUtil.getAccountBRStatus(accountRestoreSplitJob.getJobId());
			accountRestoreSplitJob.setAccountRestoreLog(accountRestoreStatus);
			// For mock jobs the storage location is replaced with one built from the mock scope
			// id; this must happen before restoreAccount, which takes the job as its input.
			if (accountRestoreSplitJob.isMockDCM()) {
				mockDCM = MockDCMApi.getInstance().getMockDCMFromMockScope(AppCreatorUtil.getZohoSpaceId());
				accountRestoreSplitJob.setStorageLocation(new StratusStorageLocation(mockDCM.getScopeId()));
			}
			SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
			BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.RUNNING);
			BackupRestoreManager.restoreAccount(accountRestoreSplitJob);
			// An exception from handleImportSuccess still reaches the catch below, which sets the
			// status to FAILED although it was just set to SUCCESS.
			SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
			BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.SUCCESS);
			handleImportSuccess(accountRestoreSplitJob);
			LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Completed");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Failed ", exception);
			try {
				if (Objects.nonNull(accountRestoreSplitJob)) {
					// A batch-limit exception schedules the next task for the same job id and
					// leaves the status and the split job as they are, so the job is not deleted.
					if (exception instanceof MultiZipBatchLimitException) {
						BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId()).scheduleNextSplitJobTask(accountRestoreSplitJob.getJobId(), accountRestoreSplitJob.getJobType());
					} else {
						// The status is null when getAccountBRStatus threw, in which case only the
						// failure handling runs.
						if (Objects.nonNull(accountRestoreStatus)) {
							BackupRestoreUtil.updateAccountBRStatus(accountRestoreStatus, AccountBRStatus.Status.FAILED);
						}
						handleImportFailure(accountRestoreSplitJob, exception.getMessage());
					}
				} else {
					LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception while fetching AccountRestoreSplitJob ", exception);
				}
			} catch (Exception e) {
				// Errors during failure handling are logged only; execute still reaches its
				// finally block.
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception handling Restore Failure post process ", e);
			}
		}
	}
	
	/**
	 * Writes a FAILED eDiscovery audit whose stack trace is the exception message, marks the mock
	 * record FAILED, audits and saves it, cleans up the mock scope and deletes the split job last.
	 * If any step throws, the later steps, including the delete, are skipped.
	 */
	private void handleImportFailure(AccountRestoreSplitJob accountRestoreSplitJob, String exceptionMessage) throws Exception {
		if (accountRestoreSplitJob.isEDiscoveryJob()) {
			EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountRestoreSplitJob.getEDiscoveryRequest());
			accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exceptionMessage);
			eDiscoveryAudit.setStackTrace(exceptionMessage);
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		}

		if (accountRestoreSplitJob.isMockDCM()) {
			mockDCM.setStatus(MockDCM.Status.FAILED);
			mockDCM.setExceptionMessage(exceptionMessage);
			MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
			MockDCMApi.getInstance().update(mockDCM);
			MockDCMUtil.cleanUpMockScope(mockDCM);
		}
		SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
	}
	
	/**
	 * Mirrors handleImportFailure with COMPLETED audits; the split job is deleted only after the
	 * eDiscovery and mock steps succeed.
	 */
	private void handleImportSuccess(AccountRestoreSplitJob accountRestoreSplitJob) throws Exception {
		if (accountRestoreSplitJob.isEDiscoveryJob()) {
			EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(accountRestoreSplitJob.getEDiscoveryRequest());
			accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		}
		
		if (accountRestoreSplitJob.isMockDCM()) {
			handleMockImportSuccess(mockDCM);
		}
		SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
	}
	
	/**
	 * Audits the mock record before marking it COMPLETED, saves it, then cleans up the mock scope.
	 */
	private void handleMockImportSuccess(MockDCM mockDCM) throws Exception {
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
		mockDCM.setStatus(MockDCM.Status.COMPLETED);
		MockDCMApi.getInstance().update(mockDCM);
		MockDCMUtil.cleanUpMockScope(mockDCM);
	}

	/**
	 * Keys other than the three below are ignored, a repeated key keeps its last value, and a
	 * missing key leaves its variable null. Any exception is logged, and no notification is sent
	 * in that case.
	 */
	private void processSingleTaskJob(Iterator<Map<String, String>> taskInputIter, SystemScheduler zcSystemSchedule) {
		try {
			String downloadFileUrl = null;
			String iamFileUrl = null;
			String notifyUrl = null;
	
			while (taskInputIter.hasNext()) {
				Map<String, String> inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
	
	
				// A row with a null KEY makes the string switch throw NullPointerException, which
				// is caught below, so no restore is attempted.
				switch (varName) {
					case "DOWNLOADURL":
						downloadFileUrl = varValue;
						break;
					case "IAMFILEURL":
						iamFileUrl = varValue;
						break;
					case "NOTIFYURL":
						notifyUrl = varValue;
						break;
				}
				
			}
	
			timeout = TIMEOUT_VIA_SCHEDULE;
	
			// processSingleAccountRestore turns exceptions into a FAILURE pair, so notifyUrl runs
			// after both success and failure.
			Pair<AccountBackupRestoreEnums.Status, Object> outputPair = processSingleAccountRestore(downloadFileUrl, iamFileUrl);
			notifyUrl(notifyUrl, outputPair);
	
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "accmigration Exception while restore ", exception);
		} finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "accmigration Exception removing TaskInput", e);
			}
		}
	}
	
	/**
	 * This method is used to process single Account Restore.
	 * 
	 * @param downloadFileUrl
	 * @param iamFileUrl
	 */
	private static Pair<AccountBackupRestoreEnums.Status, Object> processSingleAccountRestore(String downloadFileUrl, String iamFileUrl) {
	
		// Stays empty until moveFileToDisk returns, so the finally block deletes a file only when
		// one was written.
		String accountZipFilePath = "";
		EDiscoveryAudit eDiscoveryAudit = null;
		try {

			JSONObject iamMappingJSON;
			// The whole mapping file is read into JSON; try-with-resources closes the stream even
			// if parsing fails.
			try(InputStream iamInputStream = BackupRestoreUtil.getInputStreamFromURL(iamFileUrl);) {
				iamMappingJSON = new JSONObject(BackupRestoreUtil.getFileContent(iamInputStream));
			}

			AccountInfo accountInfo = BackupRestoreUtil.getAccountInfoDoc(downloadFileUrl);
			// The source scope id from the backup's basic info is mapped to the target scope
			// through the IAM mapping JSON.
			Long targetScopeId = BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON);

			// Created only after the mapping and account info load; if either of those throws,
			// eDiscoveryAudit is still null, and the audit write in the catch fails and is only
			// logged.
			eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(accountInfo.getBasicInfo().getScopeId(), false, downloadFileUrl);
			eDiscoveryAudit.setSourceDc(accountInfo.getBasicInfo().getDc());
			eDiscoveryAudit.setTargetScopeId(BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON));

			// moveFileToDisk closes this stream in its finally block.
			InputStream downloadFileInputStream = BackupRestoreUtil.getInputStreamFromURL(downloadFileUrl);
			accountZipFilePath = moveFileToDisk(downloadFileInputStream);

			InputStream acctFileInputStream = new FileInputStream(accountZipFilePath);

			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(acctFileInputStream);
			accountRestoreSingleTaskJob.setIamMappingJSON(iamMappingJSON);
			accountRestoreSingleTaskJob.setTargetScopeId(targetScopeId);
			// The single-task restore always includes user details and first and last names in the
			// users list.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
			RestoreAccountOutput restoreAccountOutput= BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
			
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);

			// The right side is a RestoreAccountOutput on success and the message string on
			// failure; notifyUrl casts it according to the status.
			return new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);

		} catch (Exception exep) {
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: " + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			try {
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exep));
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while logging in EDiscoveryTable", e);
			}
			return new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);

		} finally {

			// Removes the local zip after both success and failure.
			if (!accountZipFilePath.equals("")) {
				File accountZipFile = new File(accountZipFilePath);
				FileUtils.deleteQuietly(accountZipFile);
			}
		}
	}

	/**
	 * transfer downloaded zip file to disk
	 * 
	 * @param downloadFileInputStream
	 * @return path of the file written to disk
	 * @throws Exception
	 */
	private static String moveFileToDisk(InputStream downloadFileInputStream) throws Exception{
		
		// Writes the stream to a file named after the current milliseconds, for example 123456
		// gives the path EDISCOVERY_FILE_PATH/123456.zip. On failure the partial file is deleted
		// and the exception is rethrown. Both streams are closed in the finally block, on success
		// as well.
		OutputStream diskFileOutputStream = null;
		String diskFilepath = null;
		try {
			createStorageDirectory();
			diskFilepath = CPAUtil.concatenate(new String[]{AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH, "/", String.valueOf(System.currentTimeMillis()), ".zip"});
			diskFileOutputStream = new FileOutputStream(diskFilepath);
			BackupRestoreUtil.transferData(downloadFileInputStream, diskFileOutputStream);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[AccountRestoreTask] Exception Occurred while transfer zip file to disk");
			if (diskFilepath != null) {
				FileUtils.deleteQuietly(new File(diskFilepath));
			}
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
	 * Create Directory if it is not available
	 */
	private static void createStorageDirectory() {
		// The result of mkdirs is not checked; if the directory cannot be created, the
		// FileOutputStream in moveFileToDisk throws.
		Path path = Paths.get(AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH);
		if (Files.notExists(path)) {
			new File(path.toString()).mkdirs();
		}
	}
	
	/**
	 * This method is used to send Account Restore Status to eDiscovery
	 * 
	 * @param notifyUrl
	 * @param outputPair
	 */
	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair) {
		// Sends the outcome as GET parameters, signed with iscsignature, only to an accepted host.
		// The response is read and logged. Every exception is caught and logged, so the task never
		// fails because of this call.
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			// A null or malformed notifyUrl throws here and is logged by the generic catch.
			URL url = new URL(notifyUrl);
			// Accepted targets are the dcm or connect host under the configured suffix domain,
			// test-host.example, or the test restoreFinished path on the configured creator server
			// host; any other URL is logged and nothing is sent.
			if (!(url.getHost().equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || url.getHost().equals("test-host.example") || (url.getPath().equals("/ediscovery/test/restoreFinished") && url.getHost().equals(BusinessUtil.getRebrandValForKey("creatorservername"))) || url.getHost().equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")))) {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid NotifyURL was specified. The URL is {0} ", new Object[] { url });
				return;
			}
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				RestoreAccountOutput restoreAccountOutput = (RestoreAccountOutput) outputPair.getRight();
				// App id pairs and the link name are added only when the space type equals 3.
				if (restoreAccountOutput.getSpaceType().equals(3)) {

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
			// For a URL ending in restoreFinished?listenerId=42, listenerId becomes 42 and the
			// query is removed from the URL before the call. The value is everything after the
			// first equals sign, so ?a=1&b=2 gives 1&b=2.
			if (notifyUrl.contains("/ediscovery/test/restoreFinished")) {
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl, "?"), "=");
				notifyUrl = StringUtils.substringBefore(notifyUrl, "?");
				params.put("listenerId", listenerId);
			}
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(notifyUrl, HttpClientFactory.HttpMethod.GET, params);
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response is decoded as UTF-8 and only logged, so its content does not change
			// the outcome.
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);

		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: " + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response is closed whenever execute returned one, including when reading it
			// failed.
			if (eDiscoveryResponse != null) {
				eDiscoveryResponse.close();
			}
		}
	}
}
