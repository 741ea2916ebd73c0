/*
 * Runs a scheduled account restore and reports the result to a callback URL. It reads the
 * download, IAM-mapping and notify URLs from the schedule's task input rows. processSingleTaskJob
 * parses those rows and sets the shared static timeout, then calls processSingleAccountRestore and
 * passes its status pair to notifyUrl. The restore writes the downloaded zip to a timestamped file
 * on disk, hands the restore manager a stream of that file and records an e-discovery audit.
 * Restore failures become a FAILURE pair with a message instead of an exception, so the callback
 * still runs.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AccountRestoreTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());
	/**
	 * Value given to all three HTTP client timeouts of the callback when the task runs through the
	 * scheduler.
	 */
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	/**
	 * Shared by the static methods and null until processSingleTaskJob assigns it, so notifyUrl
	 * must not run before that assignment.
	 */
	private static Integer timeout;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - Schedule");
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			processSingleTaskJob(taskInputIter, zcSystemSchedule);
		}
		finally {
			// Deleting in finally removes the input rows even when reading or processing them
			// throws.
			try {
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception removing task input", e);
			}
		}
		
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - Schedule");

	}
	
	/**
	 * Each row carries a KEY and a VALUE. Unknown keys are ignored and a repeated key keeps its
	 * last value. A missing key leaves its URL null. A row with a null KEY makes the string switch
	 * throw NullPointerException; the outer catch logs it and no callback is sent.
	 */
	private void processSingleTaskJob(Iterator<Map<String, String>> taskInputIter, SystemScheduler zcSystemSchedule) {
		try {
			String downloadFileUrl = null, iamFileUrl = null, notifyUrl = null;

			while (taskInputIter.hasNext()) {
				Map<String, String> inputRow = taskInputIter.next();

				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				switch(varName) {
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
			// Must be assigned before notifyUrl, which reads this field for its timeouts.
			timeout = TIMEOUT_VIA_SCHEDULE;
			Pair<AccountBackupRestoreEnums.Status, Object> outputPair = processSingleAccountRestore(downloadFileUrl, iamFileUrl);

			notifyUrl(notifyUrl, outputPair);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "accmigration Exception while restore ", exception);
		} finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "accmigration Exception removing TaskInput", e);
			}
		}
	}


	/**
	 * The right side of the pair is a RestoreAccountOutput on SUCCESS and the message String on
	 * FAILURE. notifyUrl casts it according to the status.
	 */
	private static Pair<AccountBackupRestoreEnums.Status, Object> processSingleAccountRestore(String downloadFileUrl, String iamFileUrl) {
		// An empty string means no file was written to disk, so the finally block skips deletion.
		String accountZipFilePath = "";
		EDiscoveryAudit eDiscoveryAudit = null;
		try {
			JSONObject iamMappingJSON;
			// try-with-resources closes the IAM stream once its content is parsed into the mapping
			// JSON.
			try (InputStream iamInputStream = BackupRestoreUtil.getInputStreamFromURL(iamFileUrl)) {
				iamMappingJSON = new JSONObject(BackupRestoreUtil.getFileContent(iamInputStream));
			}

			AccountInfo accountInfo = BackupRestoreUtil.getAccountInfoDoc(downloadFileUrl);
			// Maps the source account's scope id to its target scope id through the IAM mapping.
			Long targetScopeId = BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON);

			eDiscoveryAudit = BackupRestoreUtil.constructEDiscoveryAudit(accountInfo.getBasicInfo().getScopeId(), false, downloadFileUrl);
			eDiscoveryAudit.setSourceDc(accountInfo.getBasicInfo().getDc());
			eDiscoveryAudit.setTargetScopeId(BackupRestoreUtil.getIAMTargetScopeId(accountInfo.getBasicInfo().getScopeId(), iamMappingJSON));
			
			// moveFileToDisk closes this stream in its finally block.
			InputStream downloadFileInputStream = BackupRestoreUtil.getInputStreamFromURL(downloadFileUrl);

			accountZipFilePath = moveFileToDisk(downloadFileInputStream);

			// Reopens the spooled zip from disk so the restore job reads a local file rather than
			// the remote stream.
			InputStream acctFileInputStream = new FileInputStream(accountZipFilePath);

			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(acctFileInputStream);
			accountRestoreSingleTaskJob.setIamMappingJSON(iamMappingJSON);
			accountRestoreSingleTaskJob.setTargetScopeId(targetScopeId);
			// An empty parameter set is passed, so no optional restore parameters are requested.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);

			RestoreAccountOutput restoreAccountOutput = BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
			eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
			EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			
			return new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);


		} catch(Exception exep){
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: "  + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			try {
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exep));
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while logging in EDiscoveryTable" , e);
			}
			return new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		} finally {

			// Runs on both success and failure, so the spooled zip never outlives the restore.
			if (!accountZipFilePath.equals("")) {
				File accountZipFile = new File(accountZipFilePath);
				FileUtils.deleteQuietly(accountZipFile);
			}
		}
	}

	/**
	 * Names the file after the current epoch milliseconds; a clock value of 1700000000000 gives
	 * EDISCOVERY_FILE_PATH/1700000000000.zip. On a failed transfer the partial file is deleted and
	 * the exception rethrown. Both streams are closed in every case.
	 */
	private static String moveFileToDisk(InputStream downloadFileInputStream) throws Exception {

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
		}
		finally {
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
	 * Creates the e-discovery directory and any missing parents only when the directory is absent.
	 */
	private static void createStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.EDISCOVERY_FILE_PATH);
		if (Files.notExists(path)) {

			File dest = new File(path.toString());
			dest.mkdirs();
		}
	}

	/**
	 * Builds GET parameters in insertion order. On success they are status, signature and, for
	 * space type 3, the old-to-new app id JSON and screen name. On failure they are status, err
	 * and signature. Every exception is logged rather than thrown, so a failed callback does not
	 * fail the task.
	 */
	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair) {
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {

			AccountBackupRestoreEnums.Status status  = outputPair.getLeft();
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				RestoreAccountOutput restoreAccountOutput = (RestoreAccountOutput) outputPair.getRight();
				
				// Only space type 3 adds the app id pairs and linkName parameters to the callback.
				if (restoreAccountOutput.getSpaceType().equals(3)) {
					JSONObject jsonObject = new JSONObject(restoreAccountOutput.getOldVsNewAppIds());
					params.put("appIdPairs", jsonObject.toString());
					params.put("linkName", restoreAccountOutput.getScreenName());
				}
			}
			else {
				String errorMsg = (String) outputPair.getRight();
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}

			// A notify URL of /ediscovery/test/restoreFinished?id=42 yields listenerId "42" and is
			// cut back to the part before the "?". Everything after the first "=" is kept, so
			// "?a=1&b=2" yields "1&b=2".
			if (notifyUrl.contains("/ediscovery/test/restoreFinished")) {

				// The test endpoint takes the listener id from the query string as a separate parameter
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl, "?"), "=");
				notifyUrl = StringUtils.substringBefore(notifyUrl, "?");
				params.put("listenerId", listenerId);
			}

			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(notifyUrl, HttpClientFactory.HttpMethod.GET, params);

			// All three timeouts come from the static field set in processSingleTaskJob.
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);

			eDiscoveryResponse = eDiscoveryCallback.execute();
			// The response body is decoded as UTF-8 and only logged.
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);
		} catch (HttpClientException hce) {
			// HTTP client errors are logged with their own message; any other exception gets the
			// generic message below.
			LOGGER.log(Level.SEVERE, hce.getMessage(),hce);
		} catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: "  + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response is closed only if execute returned one.
			if (eDiscoveryResponse != null)
				eDiscoveryResponse.close();
		}
	}
}
