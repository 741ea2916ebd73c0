/*
 * Backs up the source account, downloads the account zip and restores it into the target scope,
 * then cleans up. Both restore tests go through one helper and differ only in whether user details
 * are restored and which apps are backed up. The helper stores the backup path in
 * accountDownloadPath. deleteBackupFileAndDeleteAllApps uses that path to remove the stored
 * backup, then deletes every app the target user owns except c5-target.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Assertions;

public class AccountZipRestoreTestBeanImpl implements AccountZipRestoreTestBean
{
	private String accountDownloadPath = null;
	/**
	 * Fixed to V4_1 and used for both the backup path and the download.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;

	@Override
	public void accountZipAllAppsRestoreWithUserTest() throws Exception
	{
		accountZipAllAppsRestoreHelper(true, null);
	}

	@Override
	public void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception
	{
		List<Long> selectedAppIds = new ArrayList<>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		// Passes false for user details, so the restore runs with an empty parameter set.
		accountZipAllAppsRestoreHelper(false, selectedAppIds);
	}

	@Override
	public void deleteBackupFileAndDeleteAllApps() throws Exception
	{
		if (accountDownloadPath != null)
		{
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
		}

		// Deleting all apps except c5-target from target account
		List<ApplicationInfo> allApps = DashboardApps.getInstance(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID), BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();

		// A null or empty list skips the cleanup call entirely.
		if (allApps != null && allApps.size() > 0)
		{
			List<Pair<Long, String>> appIds = new ArrayList<>();

			for (ApplicationInfo appInfo : allApps)
			{
				Long appId = appInfo.getAppId();
				String appName = appInfo.getAppLinkName();

				// c5-target is left out of the list, so cleanupApps never receives it.
				if (appName.equals("c5-target"))
				{
					continue;
				}

				Pair<Long, String> pair = new Pair<Long, String>(appId, appName);
				appIds.add(pair);
			}

			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		}
	}

	private void accountZipAllAppsRestoreHelper(boolean isWithUser, List<Long> selectedAppIds) throws Exception
	{
		File file = null;

		try
		{
			// A null selection means an all-apps backup: accountZipAllAppsRestoreWithUserTest
			// passes null, so the first argument is true and no app IDs are sent.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(selectedAppIds == null, selectedAppIds, backupMethod);
			String expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BRUnitTestUtil.downloadAccountZip(file, accountDownloadPath, backupMethod);

			// Empty unless isWithUser is set, in which case USER_DETAILS is the only parameter.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();

			if (isWithUser)
			{
				restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			}

			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			// The restore reads from the downloaded local file, so that file must exist until
			// restoreAccount returns; it is deleted only in finally.
			accountRestoreSingleTaskJob.setAcctFileInputStream(new FileInputStream(file));
			accountRestoreSingleTaskJob.setTargetScopeId(Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY);
			BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
		}
		catch (Exception e)
		{
			// Any exception from the backup, the download or the restore becomes a test failure
			// that reports only the exception's message.
			Assertions.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		finally
		{
			if (file != null)
			{
				file.delete();
			}
		}
	}
}
