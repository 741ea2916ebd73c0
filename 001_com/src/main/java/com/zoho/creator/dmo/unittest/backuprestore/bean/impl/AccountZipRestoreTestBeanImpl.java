/*
 * Tests restoring an account from a downloaded zip. A shared helper builds an account backup with
 * the fixed V4_1 method, downloads it to a file under the Catalina home, and runs an
 * AccountRestoreSingleTaskJob on that file into the target scope. The two tests differ in whether
 * all apps or one selected app is backed up, and whether user details are restored.
 * deleteBackupFileAndDeleteAllApps then removes the stored backup and every app the target user
 * owns except c5-target.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.cpa.clib.Pair;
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

/**
 * Account zip restore test bean implementation.
 */
public class AccountZipRestoreTestBeanImpl implements AccountZipRestoreTestBean {

	/**
	 * Set by the helper and read by deleteBackupFileAndDeleteAllApps, which does not reset it
	 * after deleting.
	 */
	private String accountDownloadPath = null;
	
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	
	@Override
	public void accountZipAllAppsRestoreWithUserTest() throws Exception {		
		
		// A null app list makes the helper back up all apps, and true adds USER_DETAILS to the
		// restore parameters.
		accountZipAllAppsRestoreHelper(true, null);
	}

	@Override
	public void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception {
		
		List<Long> selectedAppIds = new ArrayList<Long>();		
		
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		accountZipAllAppsRestoreHelper(false, selectedAppIds);
	}

	@Override
	public void deleteBackupFileAndDeleteAllApps() throws Exception {
		
		if(accountDownloadPath != null) {
			
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);			
		}
		
		// Looks up apps for the target user in the target scope, the same scope the restore job is
		// given.
		List<ApplicationInfo> allApps = DashboardApps.getInstance(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID), BRTestConstants.C5_TARGET_SCOPE_ID).getOwnedApps();
		
		// A null or empty app list skips the cleanup entirely.
		if((allApps != null) && (allApps.size() > 0)) {
			
			List<Pair<Long, String>> appIds = new ArrayList<>();

			for(ApplicationInfo appInfo : allApps) {

				Long appId = appInfo.getAppId();
				
				String appName = appInfo.getAppLinkName();
				
				// c5-target is left off the cleanup list; every other owned app is passed to
				// cleanupApps.
				if(appName.equals("c5-target")) { continue; }

				Pair<Long, String> pair = new Pair<>(appId, appName);

				appIds.add(pair);
			}
			
			BackupRestoreUtil.cleanupApps(appIds, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));			
		}
	}

	private void accountZipAllAppsRestoreHelper(boolean isWithUser, List<Long> selectedAppIds) throws Exception {
		
		File file = null;
		
		try {
			
			// All apps are backed up exactly when selectedAppIds is null. The with-user test
			// passes null (true), and the selective test passes a one-ID list (false).
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath((selectedAppIds == null), selectedAppIds, backupMethod);
			
			String expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			BRUnitTestUtil.downloadAccountZip(file, accountDownloadPath, backupMethod);
			
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
			
			// Without user details the parameter set stays empty.
			if(isWithUser) {
				restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			}
			
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = new AccountRestoreSingleTaskJob();
			accountRestoreSingleTaskJob.setAcctFileInputStream(new FileInputStream(file));
			accountRestoreSingleTaskJob.setTargetScopeId(Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
			accountRestoreSingleTaskJob.setRestoreParams(restoreParams);
			accountRestoreSingleTaskJob.setRequestSource(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY);
			
			// Any exception from the backup, download or restore is caught below and turned into a
			// test failure carrying its message.
			BackupRestoreManager.restoreAccount(accountRestoreSingleTaskJob);
			
		} catch(Exception e) {
		
			// Assert.fail throws an AssertionError, which is not an Exception, so it leaves the
			// method after the finally block runs.
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
			
		} finally {
			
			// Deletes the local zip whether the restore passed or failed.
			if(file != null) {
				file.delete();
			}
		}		
	}
}
