/*
 * Runs an account backup for one scope and reports the outcome to a caller-supplied callback URL.
 * The scheduled path reads SCOPEID and CALLBACKURL from the task's input rows, while
 * executeWithoutSchedule takes them as arguments. Both paths store a per-thread timeout in
 * CALLBACK_TIMEOUT, call execute to get a status/payload pair, and then pass that pair to
 * callBackUrl, which reads the timeout, sends the result as GET query parameters and clears the
 * timeout. The scheduled path deletes its task input only after the callback has been attempted.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * This AccountBackupTask is to back up the account.
 */

public class AccountBackupTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	private static final Integer TIMEOUT_VIA_NON_SCHEDULE = 60000;
	private static Integer timeout;
	/**
	 * Per-thread timeout for the callback request. Each entry point must set it before callBackUrl
	 * reads it, and callBackUrl removes it in its finally block, so a reused thread starts the
	 * next run without a value.
	 */
	private static final ThreadLocal<Integer> CALLBACK_TIMEOUT = new ThreadLocal<>();
	/**
	 * This method will get the scopeId and callbackurl from task
	 * input and will call backupAccount API in BackupRestoreBean
	 * and it will add the account file path to output pair and will
	 * call the eDiscovery Callback Url with the file path(download
	 * file url or error).
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - Schedule");
		String scopeId = null;
		String callBackUrl = null;

		Pair<AccountBackupRestoreEnums.Status, String> outputPair = null;

		try {
			Map<String, String> inputRow = null;
			// Each row is a KEY/VALUE map. Keys other than the two below are ignored, and a later
			// row with the same key overwrites an earlier one. A row without KEY throws here and
			// ends the run through the catch below.
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			while (taskInputIter.hasNext()) {
				inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("SCOPEID")) {
					scopeId = varValue;
				} else if (varName.equals("CALLBACKURL")) {
					callBackUrl = varValue;
				}
			}
		} catch (Exception ex) {
			String excepMsg = "accmigration error Exception occurred while iterating the schedule input rows :: Scope Id :: "
					+ scopeId + " and Exception Message :: " + ex.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, ex);
			// Returning here skips the backup, the callback and the deletion of the task input.
			return;
		}
		// Scheduled runs use the shorter 2000 timeout. It must be set before callBackUrl, which
		// reads it.
		CALLBACK_TIMEOUT.set(TIMEOUT_VIA_SCHEDULE);
		outputPair = execute(scopeId);
		callBackUrl(scopeId, callBackUrl, outputPair);
		LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - Schedule");
		try {
			// Input rows are deleted only after the callback attempt. A failure here is only
			// logged.
			zcSystemSchedule.deleteTaskInput();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accmigration error " + e.getMessage(), e);
		}
	}

	/**
	 * Direct entry point: it uses the longer 60000 timeout and has no task input to delete.
	 */
	public static void executeWithoutSchedule(String scopeId, String callBackUrl) {
		LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Started - No schedule");
		CALLBACK_TIMEOUT.set(TIMEOUT_VIA_NON_SCHEDULE);
		Pair<AccountBackupRestoreEnums.Status, String> outputPair = execute(scopeId);
		callBackUrl(scopeId, callBackUrl, outputPair);
		LOGGER.log(Level.SEVERE, "accmigration AccountBackupTask Ended - No schedule");
	}

	/**
	 * Looks up the backup bean for the given scope and backs up the account with method V4 and the
	 * default retention period. It returns SUCCESS with the backed-up file path prefix, or FAILURE
	 * with the logged message; any Exception is turned into a FAILURE pair instead of being
	 * thrown.
	 */
	private static Pair<AccountBackupRestoreEnums.Status, String> execute(String scopeId) {
		try {
			BackupAccountParams params = new BackupAccountParams();
			params.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
			params.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", scopeId);
			String acctFilePathPrefix = brBean.backupAccount(params);
			return new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, acctFilePathPrefix);
		} catch (Exception exep) {
			String excepMsg = "accmigration error Exception occurred while backing up Account :: Scope Id :: " + scopeId
					+ " and Exception Message :: " + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			return new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		}
	}

	private static void callBackUrl(String scopeId, String callBackUrl,
			Pair<AccountBackupRestoreEnums.Status, String> outputPair) {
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
				downloadUrl += "scopeId=" + scopeId + "&filePath=" +  acctFilePathPrefix;
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("file_path", downloadUrl);
				// A signature is added in both branches, so the receiver gets one on success and
				// on failure.
				params.put("iscsignature", SecurityUtil.sign());
			} else {
				String errorMsg = outputPair.getRight();
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}
			// For the test callback, everything after the first "=" in the query becomes
			// listenerId, and the query is dropped from the URL. For example,
			// ".../backupFinished?id=42" sends listenerId "42" to ".../backupFinished".
			if (callBackUrl.contains("/ediscovery/test/backupFinished")) {
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(callBackUrl, "?"), "=");
				callBackUrl = StringUtils.substringBefore(callBackUrl, "?");
				params.put("listenerId", listenerId);
			}
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callBackUrl,
					HttpClientFactory.HttpMethod.GET, params);
			// This reads the value set by whichever entry point ran on this thread.
			Integer callTimeout = CALLBACK_TIMEOUT.get();
			eDiscoveryCallback.setSocketTimeout(callTimeout);
			eDiscoveryCallback.setConnectionTimeOut(callTimeout);
			eDiscoveryCallback.setConnectionReqTimeOut(callTimeout);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountBackup :: EDiscovery respString :: {0}", respString);
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: " + scopeId
					+ " Exception occurred while Notifying eDiscovery :: " + e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			HttpClientFactory.closeResource(eDiscoveryResponse);
			// Clearing the ThreadLocal here runs even when the request fails.
			CALLBACK_TIMEOUT.remove();
		}
	}

}
