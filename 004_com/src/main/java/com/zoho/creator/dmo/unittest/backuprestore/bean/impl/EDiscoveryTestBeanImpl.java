/*
 * Integration tests that drive asynchronous account backup and restore tasks, then check their
 * results. Each test starts a task with a fresh TaskListener and polls the directory returned by
 * ConfigUtil.getCatalinaHome() for a file named after the listener id, treating its appearance as
 * the task's completion. It then deletes that file and casts the listener's result to the matching
 * result type. The static accountDownloadPath carries the backup file location, and each test sets
 * it itself before reading it.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cpa.clib.Pair;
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
import org.junit.Assert;

public class EDiscoveryTestBeanImpl implements EDiscoveryTestBean {

	private static final Logger LOGGER = Logger.getLogger(EDiscoveryTestBeanImpl.class.getName());
	/**
	 * Written by every test after its backup finishes; restoreTest passes it to RestoreTask and
	 * downloadTest builds the download URL from it.
	 */
	private static String accountDownloadPath;

	/**
	 * Integer division keeps this true until a full three minutes have passed: at 179,999 ms it
	 * computes 179 s, then 2 min, which is still <= 2.
	 */
	private static boolean isLessEqualThanTwoMinutes(long startTime) {
		return ((System.currentTimeMillis() - startTime) / 1000) / 60 <= 2;
	}

	/**
	 * Method to delete all apps and clear map.
	 */
	@Override
	public void clearMapAndDeleteRestoredAccountApps() throws Exception {
		// Empties the shared listener registry before the owned apps of the target user are
		// removed.
		BRTestConstants.listenerMap.clear();
		List<ApplicationInfo> allApps = DashboardApps.getInstance(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID), BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();
		// A null or empty app list skips cleanup, so the method is a no-op on an account with no
		// apps.
		if (allApps != null && allApps.size() > 0) {
			List<Pair<Long, String>> appIds = new ArrayList<>();
			for (ApplicationInfo appInfo : allApps) {
				Long appId = appInfo.getAppId();
				String appName = appInfo.getAppLinkName();
				Pair<Long, String> pair = new Pair<Long, String>(appId, appName);
				appIds.add(pair);
			}
			// Each pair holds an app id and its link name, and all of them are cleaned up within
			// the target scope.
			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		}
	}

	/**
	 * Asynchronous backup Test.
	 */
	@Override
	public void backupTaskTest() throws Exception {
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		String fileName = backupTestListener.getListenerId() + ".testfile";
		// The file's existence is the only completion signal, and the loop below waits for it.
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();
		// Polls once a second and logs each check at SEVERE; it stops when the file appears or the
		// time window closes.
		while (!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime)) {
			String logMsg = "Checking for file " + fileName;
			LOGGER.log(Level.SEVERE, logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Backup Finish was not called, after 2 minutes", listenerFile.exists());
		// Removed so a later run cannot mistake a stale file for a fresh completion.
		listenerFile.delete();
		BackupTaskResult taskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assert.assertNotNull("Backup timed out", taskResult);
		// Compares the task status with SUCCESS and uses the task's error message as the failure
		// text.
		Assert.assertEquals(taskResult.getErrorMessage(), taskResult.getStatus(), AccountBackupRestoreEnums.Status.SUCCESS);

		accountDownloadPath = taskResult.getFilePath();
		Assert.assertFalse("Download file path empty or null:" + accountDownloadPath, StringUtils.isEmpty(accountDownloadPath));
	}

	/**
	 * Repeats the backup flow, then fetches the backup archive over HTTP into
	 * EDiscoveryDownload.zip; outside a local environment, or when the host differs from the
	 * configured server name, it returns after the status check without downloading.
	 */
	@Override
	public void downloadTest() throws Exception {

		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		String fileName = backupTestListener.getListenerId() + ".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();
		while (!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime)) {
			String logMsg = "Checking for file " + fileName;
			LOGGER.log(Level.SEVERE, logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Backup Finish was not called, after 2 minutes", listenerFile.exists());
		listenerFile.delete();
		BackupTaskResult taskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assert.assertNotNull("Backup timed out", taskResult);
		Assert.assertEquals(taskResult.getErrorMessage(), AccountBackupRestoreEnums.Status.SUCCESS, taskResult.getStatus());
		accountDownloadPath = taskResult.getFilePath();
		File backupFile = new File(ConfigUtil.getCatalinaHome() + "/EDiscoveryDownload.zip");
		// The download only runs in a local environment, so elsewhere the test checks only the
		// backup status.
		if (!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}
		// The signature is appended with '&', so the file path is expected to already carry a
		// query string.
		URL downloadURL = new URL(accountDownloadPath + "&iscsignature=" + SecurityUtil.sign());
		// Skips the download when the URL's host is not the rebranded value for creatorservername.
		if (!downloadURL.getHost().equals(BusinessUtil.getRebrandValForKey("creatorservername"))) {
			return;
		}
		try {
			// Copies one byte at a time; the buffered stream groups the writes, and
			// try-with-resources closes all three streams in reverse order.
			try (InputStream inputStream = downloadURL.openStream(); FileOutputStream fos = new FileOutputStream(backupFile); BufferedOutputStream bos = new BufferedOutputStream(fos)) {
				int inByte;
				while ((inByte = inputStream.read()) != -1) {
					bos.write(inByte);
				}
			}
			// Checked after the streams are closed so the buffered bytes are on disk
			Assert.assertTrue("File is not downloaded properly.", backupFile.exists() && backupFile.length() > 0);
		} finally {
			// Runs whether the assertion passes or fails, so the archive never stays on disk.
			if (backupFile.exists()) {
				backupFile.delete();
			}
		}
	}

	/**
	 * Asynchronous Restore Test.
	 */
	@Override
	public void restoreTest() throws Exception {

		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		String fileName = backupTestListener.getListenerId() + ".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + fileName);
		long startTime = System.currentTimeMillis();
		while (!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime)) {
			String logMsg = "Checking for file " + fileName;
			LOGGER.log(Level.SEVERE, logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Backup Finish was not called, after 2 minutes", listenerFile.exists());
		listenerFile.delete();
		BackupTaskResult backupTaskResult = (BackupTaskResult) backupTestListener.getTaskResult();

		Assert.assertNotNull("Backup timed out", backupTaskResult);
		// The backup status is not asserted here; only a non-null result is required before its
		// path is used.
		accountDownloadPath = backupTaskResult.getFilePath();

		TaskListener restoreTestListener = new TaskListener();
		Task restoreTask = new RestoreTask(accountDownloadPath);
		restoreTask.execute(restoreTestListener);
		String restoreFileName = restoreTestListener.getListenerId() + ".testfile";
		File restoreListenerFile = new File(ConfigUtil.getCatalinaHome() + "/" + restoreFileName);
		// Resets the clock so the restore gets its own full waiting window, apart from the time
		// the backup took.
		startTime = System.currentTimeMillis();
		while (!restoreListenerFile.exists() && isLessEqualThanTwoMinutes(startTime)) {
			String logMsg = "Checking for file " + restoreFileName;
			LOGGER.log(Level.SEVERE, logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Restore Finish was not called, after 2 minutes", restoreListenerFile.exists());
		restoreListenerFile.delete();
		RestoreTaskResult restoreTaskResult = (RestoreTaskResult) restoreTestListener.getTaskResult();

		Assert.assertNotNull("Restore timed out", restoreTaskResult);
		// Same status check as the backup tests, using the restore task's error message as the
		// failure text.
		Assert.assertEquals(restoreTaskResult.getErrorMessage(), AccountBackupRestoreEnums.Status.SUCCESS, restoreTaskResult.getStatus());
	}
}
