/*
 * Restores an account backup into a separate target scope, then cleans up both the stored backup
 * and the apps the restore created. Each public test builds a V4 backup and downloads it to a file
 * under the Catalina home. It then feeds that file to BackupRestoreManager.restoreAccount, either
 * for all apps with user details or for one selected app without them.
 * deleteBackupFileAndDeleteAllApps runs after each test: it deletes the backup at
 * accountDownloadPath and every app the target user owns except c5-target.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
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

import org.junit.Assert;

public class AccountZipRestoreTestBeanImpl implements AccountZipRestoreTestBean {
	/**
	 * Set by the helper and read by the cleanup; it is not reset after the backup is deleted.
	 */
	private String accountDownloadPath = null;
	
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4;
	
	@Override
	public void accountZipAllAppsRestoreWithUserTest() throws Exception{
		accountZipAllAppsRestoreHelper(true, null);
	}

	@Override
	public void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception{
		Set<Long> selectedAppIds = new HashSet<Long>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("app-zip-test").getApplicationId());
		accountZipAllAppsRestoreHelper(false, selectedAppIds);
	}

	@Override
	public void deleteBackupFileAndDeleteAllApps() throws Exception {
		if (accountDownloadPath != null) {
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
		}

		// Lists the apps owned by the target user in the target scope; a null or empty list skips
		// the app cleanup.
		List<ApplicationInfo> allApps = DashboardApps.getInstance(
				Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID),
				BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();
		if (allApps != null && allApps.size() > 0) {
			List<Pair<Long, String>> appIds = new ArrayList<>();
			Long appId = null;
			String appName = null;
			for (ApplicationInfo appInfo : allApps) {
				appId = appInfo.getAppId();
				appName = appInfo.getAppLinkName();
				// the target app itself is kept
				if (appName.equals("c5-target")) {

				} else {
					Pair<Long, String> pair = new Pair<Long, String>(appId, appName);
					appIds.add(pair);
				}
			}
			// All collected apps are removed in one call scoped to the target.
			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		}

	}
	
	
	private void accountZipAllAppsRestoreHelper(boolean isWithUser, Set<Long> selectedAppIds) throws Exception{
		File file = null;
		String expectedFileName;
		
		try{
			// A null app set means a full backup, because the first argument becomes true;
			// otherwise only the given apps are backed up.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(selectedAppIds == null,
					selectedAppIds, backupMethod);

			expectedFileName = BRUnitTestUtil
					.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BRUnitTestUtil.downloadAccountZip(file, accountDownloadPath, backupMethod);
		
			// An empty inclusion set restores without user details; USER_DETAILS is the only
			// inclusion this helper can add.
			Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
			if (isWithUser) {
				inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
			}

			RestoreAccountParams restoreAccountParams = new RestoreAccountParams();
			restoreAccountParams.setAcctFileInputStream(new FileInputStream(file));
			restoreAccountParams.setTargetScopeId(Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
			restoreAccountParams.setInclusions(inclusions);
			restoreAccountParams.setRequestSource(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY);

			BackupRestoreManager.restoreAccount(restoreAccountParams);
		}catch(Exception e){
			// Any failure in backup, download or restore becomes a test failure carrying the
			// exception message, and the finally block still deletes the local file.
			Assert.fail("Restore FAILED, Exception: "+e.getMessage());
			return;
		}finally{
			if(file != null){
				file.delete();
			}
		}

		
	}
	
}
