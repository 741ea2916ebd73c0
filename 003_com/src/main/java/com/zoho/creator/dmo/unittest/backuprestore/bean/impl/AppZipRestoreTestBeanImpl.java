/*
 * Backs up a fixed source app with a chosen backup method and storage location, restores that
 * backup as a new app under a fixed display name, and checks that the app found under that name
 * has the id the restore returned. A caller must set the backup method and storage location, then
 * call initializeBackupParams, before any restore test, because the three shared backup jobs are
 * built from those two values. Each test records the backup path and the restored app's name and
 * id. deleteBackupFileAndDeleteApp then uses them to remove the backup files and the restored app,
 * and resets them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.zoho.commons.io.StorageLocation;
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
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

public class AppZipRestoreTestBeanImpl implements AppZipRestoreTestBean {
	/**
	 * Id of the source app, looked up by initializeApp and kept for every later test in the JVM;
	 * zero means it has not been looked up yet.
	 */
	private static long appId;
		
	/**
	 * Backup jobs for the three content-type sets, rebuilt by each initializeBackupParams call;
	 * being static, they are shared by every instance.
	 */
	private static AppBackupSingleTaskJob metaOnly;
	private static AppBackupSingleTaskJob metaAndData;
	private static AppBackupSingleTaskJob metaDataAndFiles;
	
	/**
	 * Static, so cleanup from any instance sees the app restored by the last test; restoredAppId
	 * zero means there is no restored app to remove.
	 */
	private static String restoredAppName;
	private static long restoredAppId = 0;
	/**
	 * Path returned by this instance's last backup. It is per instance, unlike the restored-app
	 * fields, so only the instance that made a backup deletes its files; null means there is
	 * nothing to delete.
	 */
	private String filePath = null;
	
	private BackupMethod backupMethod;
	private StorageLocation storageLocation;
	
	private static final Logger LOGGER = Logger.getLogger(AppZipRestoreTestBeanImpl.class.getName());
	
	public AppZipRestoreTestBeanImpl() throws Exception {
		super();
	}
	
	@Override
	public void setBackupMethod(BackupMethod backupMethod) throws Exception {
		this.backupMethod = backupMethod;
	}
	
	@Override
	public void setStorageLocation(StorageLocation storageLocation) throws Exception {
		this.storageLocation = storageLocation;
	}
	
	/**
	 * The lookup by name runs only while appId is still zero; later calls keep the cached id.
	 */
	private void initializeApp() throws Exception {
		if (appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
		}
	}

	/**
	 * Reads storageLocation and backupMethod as they are at this moment, so both setters must run
	 * first; setting them later does not change jobs already built.
	 */
	@Override
	public void initializeBackupParams() throws Exception {
		metaOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
		metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}

	@Override
	public void metaZipRestoreTest() throws Exception {
		initializeApp();
		
		try {
			filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
			
			restoredAppName = "app-zip-test-meta-only";
			
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			
			// Compared by numeric value, so every method whose value is at least V4's gets the
			// meta part's own derived path; any lower method passes the whole backup path as the
			// meta file.
			if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
			}
			else {
				appRestoreSingleTaskJob.setMetaFilePath(filePath);
			}
			
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		}
		catch (Exception e) {
			fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		// Passes only if the app found under the new display name is the one this restore created.
		assertTrue(restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "Meta Zip Upload Failed.");
	}

	@Override
	public void metaAndDataAppZipRestoreTest() throws Exception {
		initializeApp();
		
		try {
			// Sets the current method on the shared job before each backup, so a method changed
			// after initializeBackupParams is still used here.
			metaAndData.setBackupMethod(backupMethod);
			
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
			
			restoredAppName = "app-zip-test-meta-data-app";
			
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			
			// V4 takes separate meta and data paths derived from the backup path. V4_1 also needs
			// the sync archive, named by appending "_sync.zip", so backup path "b" gives
			// "b_sync.zip". Any other method restores from the single backup file.
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
			}
			else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
			}
			else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		}
		catch (Exception e) {
			fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		assertTrue(restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "App Zip (Meta and Data Only) Without User Upload Failed.");
	}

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
			
			// Same split by method as the meta-and-data test, with the file-data part added for V4
			// and V4_1.
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			}
			else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			}
			else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		}
		catch (Exception e) {
			fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		assertTrue(restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "App Zip (Meta, Data and File) Without User Upload Failed.");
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
			
			// Requesting USER_DETAILS as a restore param is the only difference from the test
			// without users.
			Set<RestoreParam> restoreParams = new HashSet<RestoreParam>();
			restoreParams.add(RestoreParam.USER_DETAILS);
			appRestoreSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreSingleTaskJob.setStorageLocation(storageLocation);
			
			if (backupMethod.equals(BackupMethod.V4)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			}
			else if (backupMethod.equals(BackupMethod.V4_1)) {
				appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				appRestoreSingleTaskJob.setSyncFilePath(filePath + "_sync.zip");
				appRestoreSingleTaskJob.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.FILE_DATA));
			}
			else {
				appRestoreSingleTaskJob.setAppFilePath(filePath);
			}
			
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		}
		catch (Exception e) {
			fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		assertTrue(restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "App Zip (Meta, Data and File) Without User Upload Failed.");
	}
	
	@Override
	public void deleteBackupFileAndDeleteApp() throws Exception {
		// Stratus backups are removed part by part: each content type's derived path is deleted
		// only if it exists, so a missing part never reaches deleteFile. ZFS backups are removed
		// by their base path. For any other storage location no file is deleted, but filePath is
		// still cleared.
		if (filePath != null) {
			if (storageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				
				for (ContentType contentType : ContentType.values()) {
					String fileName = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					
					if(backupRestoreStratusAPI.doesFileExist(fileName)) {
						backupRestoreStratusAPI.deleteFile(fileName);
					}
				}
			}
			else if (storageLocation instanceof ZFSStorageLocation) {
				BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
			}
			
			filePath = null;
		}
		
		if (restoredAppId != 0) {
			// The restored app is removed using the source scope id parsed from the test
			// constants; the fields are then reset, so a second call does nothing.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
			
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
