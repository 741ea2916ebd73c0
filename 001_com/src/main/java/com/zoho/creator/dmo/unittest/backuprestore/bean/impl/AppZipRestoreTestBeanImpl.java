/*
 * Backs up one source app with a chosen set of content types, restores the archive under a new
 * display name, and checks that the restore's new app id matches the id registered under that
 * name. Call both setters and then initializeBackupParams before any test, since each test reads
 * the jobs it builds and fails on a missing one. The source app id, the three backup jobs and the
 * restored app's id and name are static and shared by every instance, while the archive path
 * belongs to each instance. deleteBackupFileAndDeleteApp removes the most recent archive and the
 * restored app, so it should run after each test.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.RestoreParam;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class AppZipRestoreTestBeanImpl implements AppZipRestoreTestBean {
	/**
	 * Source application id, cached statically; 0 means it has not been looked up yet, so the
	 * lookup runs only while it is still 0.
	 */
	private static long appId;
	/**
	 * Backup jobs built by initializeBackupParams; being static, a later instance calling it
	 * replaces the jobs that every instance uses.
	 */
	private static AppBackupSingleTaskJob metaOnly, metaAndData, metaDataAndFiles;

	/**
	 * Id of the last restored app; 0 tells the cleanup there is nothing to remove, and it is
	 * shared across instances.
	 */
	private static long restoredAppId = 0;
	private static String restoredAppName;
	/**
	 * Path of the most recent backup; each test overwrites it, so only the last archive is tracked
	 * for deletion.
	 */
	private String filePath = null;

	private BackupMethod backupMethod;
	private StorageLocation storageLocation;

	private static final Logger LOGGER = Logger.getLogger(AppZipRestoreTestBeanImpl.class.getName());
	
	public AppZipRestoreTestBeanImpl() throws Exception {
	}

	@Override
	public void setBackupMethod(BackupMethod backupMethod) throws Exception {
		this.backupMethod = backupMethod;
	}

	@Override
	public void setStorageLocation(StorageLocation storageLocation) throws Exception {
		this.storageLocation = storageLocation;
	}

	private void initializeApp() throws Exception {
		if (appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
		}
	}

	@Override
	public void initializeBackupParams() throws Exception {
		// Reads the storage location and backup method stored by the setters, so both must be set
		// first; the three jobs differ only in the content types they request.
		metaOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
		metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}

	//-------------------------------- Meta-Only App Zip Scenarios -------------------------------------
	
	@Override
	public void metaZipRestoreTest() throws Exception {
		initializeApp();
		try {
			// The method is set on the job again, so a setBackupMethod call made after
			// initializeBackupParams still takes effect for this backup.
			metaOnly.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
			restoredAppName = "app-zip-test-meta-only";

			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			// The meta-only test compares by numeric value, so V4 and any method ranked at or
			// above it read the separate meta archive derived from the base path, while lower
			// methods pass the base path itself as the meta file.
			if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
			} else {
				appRestoreSingleTaskJob.setMetaFilePath(filePath);
			}
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}

		// Passes only when the id returned by the restore equals the id of the app now registered
		// under the new display name.
		Assert.assertTrue("Meta Zip Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
	}

	//-------------------------- Meta-Data-Only App Zip Scenarios --------------------------------------
	
	@Override
	public void metaAndDataAppZipRestoreTest() throws Exception {
		initializeApp();
		try {
			metaAndData.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
			restoredAppName = "app-zip-test-meta-data-app";

			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			// Unlike the meta-only test this matches V4 and V4_1 exactly, and every other method
			// restores from the single combined archive at the base path.
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
			} else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				// V4_1 also needs a sync archive named by appending "_sync.zip" to the base path,
				// e.g. base "x" gives "x_sync.zip".
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
			} else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}

		Assert.assertTrue("App Zip (Meta and Data Only) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
	}

	//-------------------------- Meta-Data-Files-Only App Zip Scenarios --------------------------------
	
	@Override
	public void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception {
		initializeApp();
		try {
			metaDataAndFiles.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			restoredAppName = "app-zip-test-full-app"; 

			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			} else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath,  ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			} else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}

		Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
	}

	@Override
	public void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception {
		initializeApp();
		try {
			metaDataAndFiles.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			restoredAppName = "app-zip-test-full-app-user"; 

			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			// Requesting USER_DETAILS is the only difference from the test without users; the job
			// takes it as a set of restore params.
			Set<RestoreParam> restoreParams = new HashSet<>();
			restoreParams.add(RestoreParam.USER_DETAILS);
			appRestoreSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath,  ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			} else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath,  ContentType.DATA));
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			} else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}

		Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
	}

	@Override
	public void deleteBackupFileAndDeleteApp() throws Exception {
		if (filePath != null) {
			// Stratus stores a separate object per content type, so every content type's V4 path
			// is tried and only the ones that exist are deleted, which covers backups that
			// produced only some of them.
			if (storageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				for (ContentType contentType : ContentType.values()) {
					String fileName = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					if (backupRestoreStratusAPI.doesFileExist(fileName)) {
						backupRestoreStratusAPI.deleteFile(fileName);
					}
				}
			} else if (storageLocation instanceof ZFSStorageLocation) {
				BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
			}
			// Clearing the path here, and the restored id and name below, makes a second cleanup
			// call do nothing.
			filePath = null;
		}
		
		if (restoredAppId != 0) {
			// The restored app is removed within the scope id parsed from the source scope
			// constant.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
