/*
 * Implements the app-deletion test by first recording the zip entries of an account backup. It
 * then makes a throwaway copy of a fixed app by backing it up and restoring it under a new name,
 * deletes that copy, and takes a second account backup whose entries must equal the first. The
 * paths of the app backup and both account backups are kept in fields so deleteBackupFiles can
 * remove them afterwards. The source app's ID is held in a static field and looked up only once.
 */
package com.zoho.creator.dmo.unittest.appdeletion.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.delete.AppDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestConstants;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.junit.Assert;

public class AppDeletionTestBeanImpl implements AppDeletionTestBean {


	private String accountBackupPathBefore = null;
	private String accountBackupPathAfter = null;
	private String filePath;
	/**
	 * Because it is static, the looked-up ID is shared by every instance of this class.
	 */
	private static long appId;
	/**
	 * V4 is used for every backup and restore here, which matches the getV4FilePath calls that
	 * build and delete the file paths.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4;

	/**
	 * Performs the actual deletion operation.
	 */
	@Override
	public void testDelete(DeleteAppParams deleteAppParams) throws Exception {
		AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
		appDeletion.doInstantDelete();
	}

	/**
	 * Unit-tests deletion operation by taking account-level backup before and after the deletion and comparing their contents.
	 */
	@Override
	public void appDeletionUnitTest() throws Exception {
		// These stay null until both backups succeed, but an exception reaches Assert.fail, which
		// throws, so the final comparison never sees nulls.
		Set<String> accContentBeforeDeletion = null;
		Set<String> accContentAfterDeletion = null;
		initializeApp();

		try {
			BackupRestoreStratusAPI cloudStorageAPI = BackupRestoreStratusAPI.getInstance();
			//Backup-Before Deletion
			accountBackupPathBefore = BRUnitTestUtil.getAccountBackupFilePath(true, null, this.backupMethod);
			// The trailing slash is added only for listing entries, and deleteBackupFiles later
			// lists the bare path.
			accContentBeforeDeletion = AppDeletionTestUtil.getAccountBackupZipEntries(accountBackupPathBefore+"/", cloudStorageAPI);

			//Take app backup and perform restore operation on same app to create duplicate.
			BackupAppParams metaAndData = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, AppBackupRestoreEnums.StorageLocation.STRATUS, this.backupMethod);
			// The path is stored in the field so cleanup can still remove the meta and data files
			// if a later step fails.
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
			String restoredAppName ="all-comp-app-meta-data-app";
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			restoreAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
			restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath,AppBackupRestoreEnums.BackupType.META));
			restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath,AppBackupRestoreEnums.BackupType.DATA));
			restoreAppParams.setInclusions(new HashSet<>());
			restoreAppParams.setBackupMethod(this.backupMethod);
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
			Long restoredAppId = brBean.restoreApp(restoreAppParams);

			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(restoredAppId);
			//Deleting newly restored app, set updateRecordCount = true
			DeleteAppParams deleteAppParams =  new DeleteAppParams();
			deleteAppParams.setAppId(restoredAppId);
			deleteAppParams.setLinkName(zcApplication.getApplicationLinkName());
			deleteAppParams.setAppOwnerZuid(AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
			deleteAppParams.setUpdateRecordCount(Boolean.TRUE);
			
			AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
			appDeletion.doInstantDelete();
			//Backup-After Deletion
			accountBackupPathAfter = BRUnitTestUtil.getAccountBackupFilePath(true, null, this.backupMethod);
			accContentAfterDeletion = AppDeletionTestUtil.getAccountBackupZipEntries(accountBackupPathAfter+"/", cloudStorageAPI);
		} catch (Exception e) {
			Assert.fail("Deletion FAILED, Exception: " + e.getMessage());
		}

		// Set equality ignores entry order, so the test fails only if an entry was added or is
		// missing after deletion.
		Assert.assertTrue("Zip contents are not equal in Account backup taken before and after Deletion" , accContentAfterDeletion.equals(accContentBeforeDeletion));
	}
	
	private void initializeApp() throws Exception {
		// Zero means the ID has not been looked up yet, since a static long starts at 0.
		if (appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("all-comp-app").getApplicationId();	
		}
	}

	/**
	 * Deletes the backup files formed during unit-test.
	 */
	@Override
	public void deleteBackupFiles() throws Exception {
		BackupRestoreStratusAPI backupRestoreStratusAPI =BackupRestoreStratusAPI.getInstance();
		if(Objects.nonNull(filePath)) {
			// The V4 path of every backup type is tried, and only files that exist are deleted.
			for (AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.values()) {
				String fileName = BackupRestoreUtil.getV4FilePath(filePath, backupType);
				if(backupRestoreStratusAPI.doesFileExist(fileName)) {
					backupRestoreStratusAPI.deleteFile(fileName);
				}
			}
		}
	
		// Each account backup is removed by deleting everything listed under its path, and a null
		// path means that backup was never taken.
		if(Objects.nonNull(accountBackupPathBefore)) {
			for (String fileName : backupRestoreStratusAPI.getFileList(accountBackupPathBefore)) {
				backupRestoreStratusAPI.deleteFile(fileName);
			}
		}
		
		if(Objects.nonNull(accountBackupPathAfter)) {
			for (String fileName : backupRestoreStratusAPI.getFileList(accountBackupPathAfter)) {
				backupRestoreStratusAPI.deleteFile(fileName);
			}
		}
	}
}
