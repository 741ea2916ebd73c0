/*
 * Restores an account from two remote files, an account file and an IAM file, and reports the
 * outcome to a notify URL. The scheduled path reads DOWNLOADURL, IAMFILEURL, NOTIFYURL and
 * SERVICE_NAME from the task input rows, while executeWithoutSchedule takes them as arguments.
 * execute checks each file URL's host against a fixed set of hosts, appends a signature, opens
 * both streams and hands them to BackupRestoreManager.restoreAccount. It returns a status/payload
 * pair. notifyUrl turns that pair into GET parameters, checks the notify host against the same
 * kind of host set, and sends the request. The static timeout is shared by all threads, so each
 * entry point writes it and calls notifyUrl inside one lock on the class.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * This AccountRestoreTask restores the account.
 */

public class AccountRestoreTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountRestoreTask.class.getName());
	private static final Integer TIMEOUT_VIA_SCHEDULE = 2000;
	private static final Integer TIMEOUT_VIA_NON_SCHEDULE = 60000;
	/**
	 * Shared by every thread. It is written and then read by notifyUrl within the same
	 * synchronized block on AccountRestoreTask.class, so each notification uses the timeout its
	 * own entry point chose.
	 */
	private static Integer timeout;

	/**
	 * This method will get the downloadurl,iamurl and notifyurl and
	 * service name from task input and will call restoreAccount in
	 * BackupRestoreManager with the account and iam file inputstream
	 * and will call the notify Url with status as success or
	 * error and, for the connect service, the old and new app id's.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - Schedule");
		String downloadFileUrl = null;
		String iamFileUrl = null;
		String notifyUrl = null;
		AccountBackupRestoreConstants.Service service = null;
		Pair<AccountBackupRestoreEnums.Status, Object> outputPair = null;
		try {
			Map<String, String> inputRow = null;
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			while (taskInputIter.hasNext()) {
				inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				// Keys are checked independently, and a repeated key overwrites the earlier value.
				// A SERVICE_NAME that matches neither service leaves service null.
				if (varName.equals("DOWNLOADURL")) {
					downloadFileUrl = varValue;
				}
				if (varName.equals("IAMFILEURL")) {
					iamFileUrl = varValue;
				}
				if (varName.equals("NOTIFYURL")) {
					notifyUrl = varValue;
				}
				if (varName.equals("SERVICE_NAME")) {
					if (varValue.equals(AccountBackupRestoreConstants.Service.CONNECT.getValue())) {
						service = AccountBackupRestoreConstants.Service.CONNECT;
					}
					if (varValue.equals(AccountBackupRestoreConstants.Service.EDISCOVERY.getValue())) {
						service = AccountBackupRestoreConstants.Service.EDISCOVERY;
					}
				}
			}
		} catch (Exception exep) {
			String excepMsg = "accmigration error Exception occurred while iterating the schedule input rows :: Exception Message :: "
					+ exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			// Returning here skips the restore, the notification and the deletion of the task
			// input.
			return;
		}
		// The restore runs outside the lock, so a slow restore on one thread does not block
		// another thread's notification; only the timeout write and notify are serialized.
		outputPair = execute(downloadFileUrl, iamFileUrl, service);
		synchronized (AccountRestoreTask.class) {
			timeout = TIMEOUT_VIA_SCHEDULE;
			notifyUrl(notifyUrl, outputPair, service);
		}
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - Schedule");
		try {
			// Input rows are deleted only after the notification attempt. A failure here is only
			// logged.
			zcSystemSchedule.deleteTaskInput();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accmigration error " + e.getMessage(), e);
		}
	}

	/**
	 * Direct entry point: it uses the longer 60000 timeout and has no task input to delete.
	 */
	public static void executeWithoutSchedule(String downloadFileUrl, String iamFileUrl, String notifyUrl,
			AccountBackupRestoreConstants.Service service) {
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Started - No schedule");
		Pair<AccountBackupRestoreEnums.Status, Object> outputPair = execute(downloadFileUrl, iamFileUrl, service);
		synchronized (AccountRestoreTask.class) {
			timeout = TIMEOUT_VIA_NON_SCHEDULE;
			notifyUrl(notifyUrl, outputPair, service);
		}
		LOGGER.log(Level.SEVERE, "accmigration AccountRestoreTask Ended - No schedule");
	}

	/**
	 * Returns SUCCESS with a RestoreAccountOutput, or FAILURE with the logged message as a String.
	 * notifyUrl casts the right-hand value according to the status, so the two must stay paired
	 * this way.
	 */
	private static Pair<AccountBackupRestoreEnums.Status, Object> execute(String downloadFileUrl, String iamFileUrl,
			AccountBackupRestoreConstants.Service service) {

		InputStream acctFileInputStream = null;
		InputStream iamInputStream = null;
		try {
			URL url = new URL(downloadFileUrl);
			String urlHost = url.getHost();
			String urlPath = url.getPath();
			if (urlHost.equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || urlHost.equals("ediscovery.localzoho.com") || (urlPath.equals("/ediscovery/test/downloadBackedupAccount") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) || urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
				downloadFileUrl += (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
			} else {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid DownloadFileURL was specified. The URL is {0} ",
						new Object[] { url });
				throw new Exception("Invalid DownloadFileURL was specified");
			}
			// The URL is parsed again because the string changed. openStream issues the request
			// that fetches the account file.
			url = new URL(downloadFileUrl);
			acctFileInputStream = url.openStream();

			// The IAM URL gets the same host check, but the test path it accepts is
			// "/ediscovery/test/getIamJson". The account stream is already open at this point and
			// is closed by the finally block if this check throws.
			url = new URL(iamFileUrl);
			urlHost = url.getHost();
			urlPath = url.getPath();
			if (urlHost.equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || urlHost.equals("ediscovery.localzoho.com") || (urlPath.equals("/ediscovery/test/getIamJson") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) || urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
				iamFileUrl += (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
			} else {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid IamFileURL was specified. The URL is {0} ",
						new Object[] { url });
				throw new Exception("Invalid IamFileURL was specified");
			}
			url = new URL(iamFileUrl);
			iamInputStream = url.openStream();

			// Only user details are requested in the restore.
			final Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<AppBackupRestoreEnums.Inclusion>() {
				{
					add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
				}
			};
			RestoreAccountParams params = new RestoreAccountParams();
			params.setAcctFileInputStream(acctFileInputStream);
			params.setIamFileInputStream(iamInputStream);
			params.setInclusions(inclusions);
			params.setService(service);
			params.setRequestSource(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
			RestoreAccountOutput restoreAccountOutput = BackupRestoreManager.restoreAccount(params);
			return new Pair<>(AccountBackupRestoreEnums.Status.SUCCESS, restoreAccountOutput);
		}

		catch (Exception exep) {
			String excepMsg = "accmigration error Exception occurred while restoring Account :: Exception Message :: "
					+ exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
			return new Pair<>(AccountBackupRestoreEnums.Status.FAILURE, excepMsg);
		} finally {
			closeQuietly(acctFileInputStream);
			closeQuietly(iamInputStream);
		}
	}

	/**
	 * A null stream is ignored. A close failure is logged rather than thrown, so the second stream
	 * in the finally block is still closed.
	 */
	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "accmigration error while closing stream " + e.getMessage(), e);
			}
		}
	}

	private static void notifyUrl(String notifyUrl, Pair<AccountBackupRestoreEnums.Status, Object> outputPair,
			AccountBackupRestoreConstants.Service service) {
		Map<String, String> params = new LinkedHashMap<>();
		HttpClientResponse eDiscoveryResponse = null;
		try {
			AccountBackupRestoreEnums.Status status = outputPair.getLeft();
			if (status.equals(AccountBackupRestoreEnums.Status.SUCCESS)) {
				params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
				params.put("iscsignature", SecurityUtil.sign());
				// A CONNECT success also sends the old-to-new app id map as JSON and the screen
				// name as linkName. For example, a map {101=202} becomes appIdPairs {"101":202}.
				if (service.equals(AccountBackupRestoreConstants.Service.CONNECT)) {
					Map<Long, Long> oldVsNewAppIds = ((RestoreAccountOutput) outputPair.getRight()).getOldVsNewAppIds();
					JSONObject jsonObject = new JSONObject(oldVsNewAppIds);
					params.put("appIdPairs", jsonObject.toString());
					params.put("linkName", ((RestoreAccountOutput) outputPair.getRight()).getScreenName());
				}
			} else {
				String errorMsg = (String) outputPair.getRight();
				params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
				params.put("err", errorMsg);
				params.put("iscsignature", SecurityUtil.sign());
			}
			URL notify = new URL(notifyUrl);
			String notifyHost = notify.getHost();
			// The host is checked after the parameters are built. An unlisted host returns without
			// sending any request and without any other signal to the caller.
			if (!(notifyHost.equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || notifyHost.equals("ediscovery.localzoho.com") || (notify.getPath().equals("/ediscovery/test/restoreFinished") && notifyHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) || notifyHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")))) {
				LOGGER.log(Level.SEVERE, "accountrestore Invalid NotifyURL was specified. The URL is {0} ", new Object[] { notify });
				return;
			}
			// For the test notify path, the value after the first "=" in the query is sent as
			// listenerId, and the query is removed from the URL.
			if (notifyUrl.contains("/ediscovery/test/restoreFinished")) {
				String listenerId = StringUtils.substringAfter(StringUtils.substringAfter(notifyUrl, "?"), "=");
				notifyUrl = StringUtils.substringBefore(notifyUrl, "?");
				params.put("listenerId", listenerId);
			}
			HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(notifyUrl,
					HttpClientFactory.HttpMethod.GET, params);
			// Uses the shared timeout that the calling entry point set inside the same lock.
			eDiscoveryCallback.setSocketTimeout(timeout);
			eDiscoveryCallback.setConnectionTimeOut(timeout);
			eDiscoveryCallback.setConnectionReqTimeOut(timeout);
			eDiscoveryResponse = eDiscoveryCallback.execute();
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "accmigration AccountRestore :: EDiscovery respString :: {0}", respString);
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			String excepMsg = "accmigration error AccountBackup :: Scope Id :: Exception occurred while Notifying eDiscovery :: "
					+ e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, e);
		} finally {
			// The response exists only if execute returned, so it is closed only then.
			if (eDiscoveryResponse != null) {
				eDiscoveryResponse.close();
			}
		}
	}

}
