/*
 * Runs account-level backup and restore as tests. A BackupTask for the source scope, or a
 * RestoreTask for a backup path, runs with a TaskListener. Each test then polls once a second for
 * a marker file named after the listener id in the Catalina home directory, deletes it and reads
 * the result from the listener. The last backup's file path sits in a static field that each test
 * overwrites, and restoreTest feeds that path into the restore.
 * clearMapAndDeleteRestoredAccountApps clears the shared listener map and removes every app owned
 * by the target user in the target scope.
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
	 * Each test method sets this from its latest backup result; being static, it is shared by all
	 * instances and keeps the last value between tests.
	 */
	private static String accountDownloadPath;
	/**
	 * Elapsed time is compared in whole minutes after integer division, so 179,999 ms gives 2 and
	 * still returns true; false comes only from 180,000 ms on.
	 */
	private static boolean isLessEqualThanTwoMinutes(long startTime) {
		long currentTime = System.currentTimeMillis();
		if(((currentTime - startTime)/1000/60)>2) {
			return false;
		}
		return true;
	}
	@Override
	public void clearMapAndDeleteRestoredAccountApps() throws Exception 
	{
		// The shared listener map is emptied before the target account's apps are removed.
		BRTestConstants.listenerMap.clear();
		List<ApplicationInfo> allApps = DashboardApps.getInstance(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID), BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();
		// A null or empty owned-app list skips the cleanup call entirely.
		if(allApps != null && allApps.size() > 0)
		{
			// Each owned app becomes an (app id, link name) pair, the form cleanupApps takes
			// together with the target scope id.
			List<Pair<Long, String>> appIds = new ArrayList<Pair<Long, String>>();
			for(ApplicationInfo appInfo : allApps)
			{
				Long appId = appInfo.getAppId();
				String appName = appInfo.getAppLinkName();
				Pair<Long, String> pair = new Pair<>(appId, appName);
				appIds.add(pair);
			}
			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		}

	}
	@Override
	public void backupTaskTest() throws Exception 
	{

		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		// The listener id plus ".testfile" names the marker file looked for in the Catalina home
		// directory.
		String fileName = backupTestListener.getListenerId()+".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome()+"/"+fileName);
		long startTime = System.currentTimeMillis();
		// Checks once a second until the marker appears or the time check returns false, logging
		// each check at SEVERE.
		while(!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime))
		{
			String logMsg = "Checking for file "+fileName;
			LOGGER.log(Level.SEVERE,logMsg);
			Thread.sleep(1000);
		}
		// If the marker is still missing after the wait, the test fails here; its presence is what
		// counts as the backup having finished.
		Assert.assertTrue("Backup Finish was not called, after 2 minutes",listenerFile.exists());
		listenerFile.delete();
		// The result is read only after the marker exists; a null result fails with the timeout
		// message.
		BackupTaskResult taskResult = (BackupTaskResult)backupTestListener.getTaskResult();
		Assert.assertNotNull("Backup timed out", taskResult);
		// When the status is not SUCCESS, the task's own error message becomes the failure text.
		Assert.assertEquals(taskResult.getErrorMessage(), taskResult.getStatus(), AccountBackupRestoreEnums.Status.SUCCESS);
		accountDownloadPath = taskResult.getFilePath();
		// StringUtils.isEmpty treats null and "" alike, so either one fails the test.
		Assert.assertFalse("Download file path empty or null:"+accountDownloadPath, StringUtils.isEmpty(accountDownloadPath));		
	}
	@Override
	public void downloadTest() throws Exception 
	{
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		String fileName = backupTestListener.getListenerId()+".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome()+"/"+fileName);
		long startTime = System.currentTimeMillis();
		while(!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime))
		{
			String logMsg = "Checking for file "+fileName;
			LOGGER.log(Level.SEVERE,logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Backup Finish was not called, after 2 minutes",listenerFile.exists());
		listenerFile.delete();
		BackupTaskResult taskResult = (BackupTaskResult)backupTestListener.getTaskResult();
		Assert.assertNotNull("Backup timed out", taskResult);
		// Unlike backupTaskTest, the status is not asserted here, and the path is stored as
		// returned.
		accountDownloadPath = taskResult.getFilePath();
		File backupFile = new File(ConfigUtil.getCatalinaHome()+"/"+"EDiscoveryDownload.zip");
		// The download is tried only in a local environment and when the URL host equals the
		// configured server name; otherwise the method ends after the backup checks.
		if(BRTestConstants.IS_ENV_LOCAL)
		{
			// The signature is appended with "&", so the stored path is expected to already carry
			// a query string.
			URL downloadURL = new URL(accountDownloadPath+"&iscsignature="+SecurityUtil.sign());
			if(downloadURL.getHost().equals(BusinessUtil.getRebrandValForKey("creatorservername")))
			{
				try
				{
					try(InputStream inputStream = downloadURL.openStream();
							FileOutputStream fos = new FileOutputStream(backupFile);
							BufferedOutputStream bos = new BufferedOutputStream(fos);)
					{
						// Copies the response one byte at a time into the buffered stream until
						// read returns -1 at end of stream.
						for (;;)
						{
							int inByte = inputStream.read();
							if(inByte != -1)
							{
								bos.write(inByte);
							}
							else
							{
								break;
							}
						}
					}
					// This check runs after try-with-resources has closed and flushed the streams,
					// so the length counts every written byte.
					Assert.assertTrue("File is not downloaded properly.", backupFile.exists() && backupFile.length() > 0);
				}
				finally
				{
					// Runs even when the copy or the assertion throws, so the downloaded zip is
					// not left in the Catalina home directory.
					if(backupFile.exists())
					{
						backupFile.delete();
					}
				}
			}
		}
	}
	@Override
	public void restoreTest() throws Exception 
	{
		TaskListener backupTestListener = new TaskListener();
		Task backupTask = new BackupTask(BRTestConstants.C5_SOURCE_SCOPE_ID);
		backupTask.execute(backupTestListener);
		String fileName = backupTestListener.getListenerId()+".testfile";
		File listenerFile = new File(ConfigUtil.getCatalinaHome()+"/"+fileName);
		long startTime = System.currentTimeMillis();
		while(!listenerFile.exists() && isLessEqualThanTwoMinutes(startTime))
		{
			String logMsg = "Checking for file "+fileName;
			LOGGER.log(Level.SEVERE,logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Backup Finish was not called, after 2 minutes",listenerFile.exists());
		listenerFile.delete();
		BackupTaskResult backupTaskResult = (BackupTaskResult)backupTestListener.getTaskResult();
		Assert.assertNotNull("Backup timed out", backupTaskResult);
		// The restore reads this fresh backup's path, not one left by an earlier test.
		accountDownloadPath = backupTaskResult.getFilePath();
		TaskListener restoreTestListener = new TaskListener();
		Task restoreTask = new RestoreTask(accountDownloadPath);
		restoreTask.execute(restoreTestListener);
		String restoreFileName = restoreTestListener.getListenerId()+".testfile";
		File restoreListenerFile = new File(ConfigUtil.getCatalinaHome()+"/"+restoreFileName);
		// The timer restarts, so the restore gets its own waiting window apart from the backup's.
		startTime = System.currentTimeMillis();
		while(!restoreListenerFile.exists() && isLessEqualThanTwoMinutes(startTime))
		{
			String logMsg = "Checking for file "+restoreFileName;
			LOGGER.log(Level.SEVERE,logMsg);
			Thread.sleep(1000);
		}
		Assert.assertTrue("Restore Finish was not called, after 2 minutes",restoreListenerFile.exists());
		restoreListenerFile.delete();
		RestoreTaskResult restoreTaskResult = (RestoreTaskResult)restoreTestListener.getTaskResult();
		Assert.assertNotNull("Restore timed out", restoreTaskResult);
		// Expected and actual come in the opposite order from backupTaskTest; on failure the
		// restore's error message is shown.
		Assert.assertEquals(restoreTaskResult.getErrorMessage(), AccountBackupRestoreEnums.Status.SUCCESS, restoreTaskResult.getStatus());
	}
}
