/*
 * Drives end-to-end backup and restore of a whole account through asynchronous tasks and checks
 * the outcome with JUnit assertions. Each test starts a BackupTask, and restoreTest also a
 * RestoreTask, with a fresh TaskListener. It then polls the Catalina home directory for a marker
 * file named after the listener id, until the file appears or the time check fails, and only then
 * reads the listener's result. The static accountDownloadPath carries the backup file path from
 * the backup step to the download or restore step. clearMapAndDeleteRestoredAccountApps resets the
 * shared listener map and removes the apps owned by the restore target.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.EDiscoveryTestBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.async.listener.TaskListener;
import com.zoho.creator.dmo.unittest.backuprestore.common.async.task.Task;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.result.BackupTaskResult;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.result.RestoreTaskResult;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.task.BackupTask;
import com.zoho.creator.dmo.unittest.backuprestore.ediscovery.task.RestoreTask;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Assertions;

public class EDiscoveryTestBeanImpl implements EDiscoveryTestBean {

	private final static Logger LOGGER = Logger.getLogger(EDiscoveryTestBeanImpl.class.getName());
	
	/**
	 * Backup file path from the most recent completed backup; each test method overwrites it
	 * before using it, and being static it is shared by all instances.
	 */
	private static String accountDownloadPath;
	
	/**
	 * Compares elapsed whole minutes, truncated by integer division, so 170 s elapsed gives
	 * 170000/1000/60 = 2 and the wait goes on, while 180 s gives 3 and the wait stops.
	 */
	private static boolean isLessEqualThanTwoMinutes(long startTime) {
		if ((System.currentTimeMillis() - startTime) / 1000 / 60 <= 2) {
			return true;
		}
		
		return false;
	}

	@Override
	public void clearMapAndDeleteRestoredAccountApps() throws Exception {
		// Clears listener state shared through BRTestConstants so entries from earlier tasks do
		// not remain.
		BRTestConstants.listenerMap.clear();
		List<ApplicationInfo> allApps = DashboardApps.getInstance(Long.valueOf(BRTestConstants.C5_TARGET_USER_ZUID),
				BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();
		// A null or empty owned-app list means there is nothing to clean up, so cleanupApps is not
		// called.
		if (allApps != null && allApps.size() > 0) {
			List<Pair<Long, String>> appIds = new ArrayList<Pair<Long, String>>();
			for (ApplicationInfo appInfo : allApps) {
				Long appId = appInfo.getAppId();
				String appName = appInfo.getAppLinkName();
				// Each app becomes an (id, link name) pair, the form cleanupApps takes together
				// with the target scope id.
				Pair<Long, String> pair = new Pair<Long, String>(appId, appName);
				appIds.add(pair);
			}
			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		}
	}

	@Override
	public void backupTaskTest() throws Exception {
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);

		// The marker file is looked up under the Catalina home by listener id; its existence is
		// the only completion signal the loop watches.
		String fileName = backupTestListener.getListenerId() + ".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();

		// Polls once a second; the break ends the wait when time runs out, and the assertion below
		// then fails if the marker never appeared.
		while (!listenerFile.exists()) {
			if (isLessEqualThanTwoMinutes(startTime)) {
				LOGGER.log(Level.SEVERE, "Checking for file " + fileName);
				Thread.sleep(1000);
			} else {
				break;
			}
		}

		Assertions.assertTrue(listenerFile.exists(), "Backup Finish was not called, after 2 minutes");
		// The marker is removed once seen so it does not stay in the Catalina home.
		listenerFile.delete();
		
		// Read only after the marker exists; the cast assumes the backup listener holds a
		// BackupTaskResult.
		BackupTaskResult taskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assertions.assertNotNull(taskResult, "Backup timed out");
		// The result's error message is the assertion message, so a failed status reports the
		// task's own error.
		Assertions.assertEquals(taskResult.getStatus(), AccountBackupRestoreEnums.Status.SUCCESS, taskResult.getErrorMessage());

		accountDownloadPath = taskResult.getFilePath();
		// Later download and restore use this path, so an empty value fails here.
		Assertions.assertFalse(StringUtils.isEmpty(accountDownloadPath), "Download file path empty or null:" + accountDownloadPath);
	}

	@Override
	public void downloadTest() throws Exception {
		// First create backup
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);

		String fileName = backupTestListener.getListenerId() + ".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();

		while (!listenerFile.exists()) {
			if (isLessEqualThanTwoMinutes(startTime)) {
				LOGGER.log(Level.SEVERE, "Checking for file " + fileName);
				Thread.sleep(1000);
			} else {
				break;
			}
		}
		
		Assertions.assertTrue(listenerFile.exists(), "Backup Finish was not called, after 2 minutes");
		listenerFile.delete();
		
		BackupTaskResult taskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assertions.assertNotNull(taskResult, "Backup timed out");
		// Unlike backupTaskTest, the status is not asserted; the download only needs a non-null
		// result and its path.
		accountDownloadPath = taskResult.getFilePath();
		
		// Now the download test
		File backupFile = new File(ConfigUtil.getCatalinaHome() + "/EDiscoveryDownload.zip");
		
		// The download runs only in a local environment and only when the URL host equals the
		// configured creator server name; otherwise the test ends after the backup with no
		// download check.
		if (BRTestConstants.IS_ENV_LOCAL) {
			// A signature is appended as the iscsignature query parameter; the leading & relies on
			// the path already carrying a query string.
			URL downloadURL = new URL(accountDownloadPath + "&iscsignature=" + SecurityUtil.sign());
			if (downloadURL.getHost().equals(BusinessUtil.getRebrandValForKey("creatorservername"))) {
				try {
					try (InputStream inputStream = downloadURL.openStream();
							FileOutputStream fos = new FileOutputStream(backupFile);
							BufferedOutputStream bos = new BufferedOutputStream(fos);) {
						int inByte;
						// Copies one byte at a time; the BufferedOutputStream batches the writes
						// to the file.
						while ((inByte = inputStream.read()) != -1) {
							bos.write(inByte);
						}
					}
					Assertions.assertTrue(backupFile.exists() && backupFile.length() > 0, "File is not downloaded properly.");
				} finally {
					// Runs in the finally block, so the downloaded zip is removed whether the
					// assertion passes or throws.
					if (backupFile.exists()) {
						backupFile.delete();
					}
				}
			}
		}
	}

	@Override
	public void restoreTest() throws Exception {
		// First create backup
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);

		String fileName = backupTestListener.getListenerId() + ".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();

		while (!listenerFile.exists()) {
			if (isLessEqualThanTwoMinutes(startTime)) {
				LOGGER.log(Level.SEVERE, "Checking for file " + fileName);
				Thread.sleep(1000);
			} else {
				break;
			}
		}
		
		Assertions.assertTrue(listenerFile.exists(), "Backup Finish was not called, after 2 minutes");
		listenerFile.delete();
		
		BackupTaskResult backupTaskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assertions.assertNotNull(backupTaskResult, "Backup timed out");
		accountDownloadPath = backupTaskResult.getFilePath();
		
		// Now do restore to target account
		TaskListener restoreTestListener = new TaskListener();
		// The restore reads the backup from the path just recorded.
		Task restoreTask = new RestoreTask(accountDownloadPath);
		restoreTask.execute(restoreTestListener);

		String restoreFileName = restoreTestListener.getListenerId() + ".testfile";
		File restoreListenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + restoreFileName);
		// The timer is reset so the restore gets its own wait window, independent of the backup's.
		startTime = System.currentTimeMillis();

		while (!restoreListenerFile.exists()) {
			if (isLessEqualThanTwoMinutes(startTime)) {
				LOGGER.log(Level.SEVERE, "Checking for file " + restoreFileName);
				Thread.sleep(1000);
			} else {
				break;
			}
		}

		Assertions.assertTrue(restoreListenerFile.exists(), "Restore Finish was not called, after 2 minutes");
		restoreListenerFile.delete();
		
		RestoreTaskResult restoreTaskResult = (RestoreTaskResult) restoreTestListener.getTaskResult();

		Assertions.assertNotNull(restoreTaskResult, "Restore timed out");
		// The restore must report SUCCESS; its error message becomes the failure text.
		Assertions.assertEquals(AccountBackupRestoreEnums.Status.SUCCESS, restoreTaskResult.getStatus(), restoreTaskResult.getErrorMessage());
	}

}
