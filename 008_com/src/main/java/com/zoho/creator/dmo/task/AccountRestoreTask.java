/*
 * Runs an account restore as a scheduled system task, in one of two modes chosen by whether the
 * schedule carries task input rows. With input rows, it reads a download URL, an IAM mapping URL
 * and a notify URL, stages the account zip on local disk, restores it, writes an eDiscovery audit,
 * and reports the outcome to the notify URL with a signed GET request. Without rows, it loads the
 * split job tied to the schedule id, can point it at a live mock scope's storage, moves the job
 * stage from RUNNING to COMPLETED around the restore, then deletes the job. execute sets the
 * static timeout before notifyUrl reads it, so that order of calls matters.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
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

public class AccountRestoreTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());
	/**
	 * Used for the socket, connection and connection-request timeouts of the notify call in
	 * single-task mode.
	 */
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	/**
	 * Static, so every instance shares it; it stays null until the single-task branch of execute
	 * assigns it.
	 */
	private static Integer timeout = null;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		LOGGER.log(Level.SEVERE , "accmigration AccountRestoreTask Started - Schedule");
		// Decides which cleanup the catch and finally blocks run; it is set before the input is
		// parsed, so a parse failure still counts as single-task and still deletes the task input.
		boolean isSingleTaskJob = false;
		AccountRestoreSplitJob accountRestoreSplitJob = null;
		EDiscoveryAudit eDiscoveryAudit = null;
		MockDCM mockDCM = null;
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Any input row at all selects single-task mode; an empty iterator selects the
			// split-job path.
			if (taskInputIter.hasNext()) {
				isSingleTaskJob = true;
				String downloadFileUrl = null;
				String iamFileUrl = null;
				String notifyUrl = null;
				while (taskInputIter.hasNext()) {
					Map<String, String> inputRow = taskInputIter.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					// Unknown keys are ignored, a repeated key keeps its last value, and an absent
					// key leaves its URL null; a row without KEY makes the string switch throw,
					// which lands in the catch as a single-task failure.
					switch(varName) {
						case "DOWNLOADURL": downloadFileUrl = varValue; break;
						case "IAMFILEURL": iamFileUrl = varValue; break;
						case "NOTIFYURL": notifyUrl = varValue; break;
					}
				}
				timeout = TIMEOUT_VIA_SCHEDULE;
				// processSingleTaskJob returns a failure as a FAILURE pair rather than throwing,
				// so the notify call runs for both outcomes.
				Pair<AccountBackupRestoreEnums.Status, Object> outputPair = processSingleTaskJob(downloadFileUrl, iamFileUrl);
				notifyUrl(notifyUrl, outputPair);
			} else {
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore started");
				accountRestoreSplitJob = (AccountRestoreSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.ACCOUNT_RESTORE);
				if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
					// The audit is created before the restore so the failure path can mark it
					// FAILED.
					eDiscoveryAudit = new EDiscoveryAudit(accountRestoreSplitJob.getEDiscoveryRequest());
				}
				if (accountRestoreSplitJob.isMockDCM()) {
					// The restore then reads from Stratus storage keyed by the mock scope id
					// instead of the job's own location.
					mockDCM = MockDCMApi.getInstance().getLiveMockDCM(AppCreatorUtil.getZohoSpaceId(), true);
					accountRestoreSplitJob.setStorageLocation(new StratusStorageLocation(mockDCM.getScopeId()));
				}
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
				BackupRestoreManager.restoreAccount(accountRestoreSplitJob);
				SplitJobUtil.updateJobStage(accountRestoreSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Completed");
				// The eDiscovery success notice and audit are written only after the stage is set
				// to COMPLETED.
				if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
					accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				}
				// The job is deleted before the mock scope is marked completed and cleaned up.
				SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
				if (accountRestoreSplitJob.isMockDCM()) {
					handlePostMockImport(mockDCM);
				}
			}
			LOGGER.log(Level.SEVERE , "accmigration AccountRestoreTask Ended - Schedule");
		} catch(Exception exception) {
			try {
				if (!isSingleTaskJob) {
					LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Restore Failed ", exception);
					// A batch-limit exception schedules the next run of the same job and returns
					// early, skipping the deletion below so the split job survives for that run.
					if (exception instanceof MultiZipBatchLimitException) {
						BackupRestoreBean.getBean("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId()).scheduleNextSplitJobTask(accountRestoreSplitJob.getJobId(), accountRestoreSplitJob.getJobType());
						return;
					} else {
						if (Objects.nonNull(accountRestoreSplitJob.getEDiscoveryRequest())) {
							accountRestoreSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
							eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
							eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
							EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
						}
						// The null check covers a failure thrown before getLiveMockDCM returned.
						if (accountRestoreSplitJob.isMockDCM() && Objects.nonNull(mockDCM)) {
							mockDCM.setStatus(MockDCM.Status.FAILED);
							mockDCM.setExceptionMessage(exception.getMessage());
							MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.FAILED);
							MockDCMApi.getInstance().update(mockDCM);
						}
					}
					// Any other failure removes the split job, so it is not retried.
					SplitJobUtil.deleteSplitJob(accountRestoreSplitJob.getJobId());
				} else {
					LOGGER.log(Level.SEVERE , "accmigration Exception while restore " , exception);
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[AccountRestoreSplitJob] Exception handling Restore Failure post process ", e);
			}
		} finally {
			// In single-task mode the input rows are removed on both success and failure.
			if (isSingleTaskJob) {
				try {
					zcSystemSchedule.deleteTaskInput();
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE , "accmigration Exception removing TaskInput" , e);
				}
			}
		}
	}

	/**
	 * Writes the COMPLETED audit, persists the COMPLETED status, and only then cleans up the mock
	 * scope.
	 */
	private void handlePostMockImport(MockDCM mockDCM) throws Exception {
		MockDCMUtil.logEDiscoveryAudit(mockDCM, EDiscoveryAuditConstants.Status.COMPLETED);
		mockDCM.setStatus(MockDCM.Status.COMPLETED);
		MockDCMApi.getInstance().update(mockDCM);
		MockDCMUtil.cleanUpMockScope(mockDCM);
	}

	/**
	 * Returns SUCCESS paired with the RestoreAccountOutput, or FAILURE paired with the error
	 * message string; notifyUrl casts the right side according to the left.
	 */
	private static Pair<AccountBackupRestoreEnums.Status, Object> processSingleTaskJob(String downloadFileUrl, String iamFileUrl) {
		// The empty string marks that no zip was staged, so the finally block deletes a file only
		// after moveFileToDisk has returned a path.
		String accountZipFilePath = "";
		EDiscoveryAudit eDiscoveryAudit = null;
		try {
			JSONObject iamMappingJSON;
			// The whole IAM mapping is read into JSON, and try-with-resources closes the stream.
			try(InputStream iamInputStream = BackupRestoreUtil.getInputStreamFromURL(iamFileUrl)) {
				iamMappingJSON = new JSONObject(BackupRestoreUtil.getFileContent(iamInputStream));
			}
				
			AccountInfo accountInfo = BackupRestoreUtil.getAccountInfoDoc(downloadFileUrl);
	
			// Maps the backup's source scope id to the target scope through the IAM mapping.
			Long targetScopeId = BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON);
	
			// A failure before this line leaves the audit null; the catch's audit update then
			// throws, and the inner catch only logs it.
			eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(accountInfo.getBasicInfo().getScopeId(), false, downloadFileUrl);
			eDiscoveryAudit.setSourceDc(accountInfo.getBasicInfo().getDc());
			eDiscoveryAudit.setTargetScopeId(BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON));
	
			// moveFileToDisk closes this stream whether the copy succeeds or fails.
			InputStream downloadFileInputStream = BackupRestoreUtil.getInputStreamFromURL(downloadFileUrl);
			accountZipFilePath = moveFileToDisk(downloadFileInputStream);
			
			// The restore reads the zip from its disk copy rather than from the download stream.
			InputStream acctFileInputStream = new FileInputStream(accountZipFilePath);
	
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(acctFileInputStream);
			accountRestoreSingleTaskJob.setIamMappingJSON(iamMappingJSON);
			accountRestoreSingleTaskJob.setTargetScopeId(targetScopeId);
			// Single-task restores always request user details and first and last names in
			// my-users.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
	
			RestoreAccountOutput restoreAccountOutput = BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
	
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);

			return new Pair<> (AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);
		} catch(Exception exep) {
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: " + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			try {
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exep));
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while logging in EDiscoveryTable", e);
			}
			// The returned message includes the exception message and is sent to the notify URL as
			// the err parameter.
			return new Pair<> (AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		} finally {
			// The staged zip is removed after both success and failure; deleteQuietly does not
			// throw if deletion fails.
			if (!accountZipFilePath.equals("")) {
				File accountZipFile = new File(accountZipFilePath);
				FileUtils.deleteQuietly(accountZipFile);
			}
		}
	}

	/**
	 * Copies the stream to a file named after the current time in milliseconds, for example 1234
	 * gives EDISCOVERY_FILE_PATH + "/1234.zip", and returns that path. Both streams are closed in
	 * the finally block, and a copy failure is logged and rethrown.
	 */
	private static String moveFileToDisk(InputStream downloadFileInputStream) throws Exception {
		OutputStream diskFileOutputStream = null;
		String diskFilepath;
		try {
			createStorageDirectory();
			diskFilepath = CPAUtil.concatenate(new String[] { AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH
					, "/"
					, String.valueOf(System.currentTimeMillis())
					, ".zip" });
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
	 * mkdirs also creates any missing parent directories; its result is not checked.
	 */
	private static void createStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH);
		if (Files.notExists(path)) {
			new File(path.toString()).mkdirs();
		}
	}

	/**
	 * Builds the callback parameters in insertion order. On success it sends status and a
	 * signature; on failure it sends status, err and a signature.
	 */
	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair) {
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				RestoreAccountOutput restoreAccountOutput = (RestoreAccountOutput) outputPair.getRight();
				// Only space type 3 adds the old-to-new app id map as JSON and the screen name as
				// linkName.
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
			// Test listener URLs carry the listener id in the query string; send it as a parameter instead
			if (notifyUrl.contains("/ediscovery/test/restoreFinished")) {
				// For a URL ending in "restoreFinished?lid=42", the text after "?" is "lid=42",
				// the text after the first "=" is "42", and the URL is cut back to the part before
				// "?".
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl, "?"), "=");
				notifyUrl = StringUtils.substringBefore(notifyUrl, "?");
				params.put("listenerId", listenerId);
			}

			// The parameters go out with a GET request, using the static timeout that execute set.
			HttpClientFactory eDiscoveryCallback =  HttpClientFactory.getInstance(notifyUrl, HttpClientFactory.HttpMethod.GET, params);
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);
		} catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch(Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: " + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response is closed even if reading its body threw.
			if(eDiscoveryResponse != null) {
				eDiscoveryResponse.close();
			}
		}
	}
}
