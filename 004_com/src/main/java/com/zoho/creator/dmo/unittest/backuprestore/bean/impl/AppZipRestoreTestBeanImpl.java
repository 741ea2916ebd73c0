/*
 * Backs up the "app-zip-test" application for one of three content selections and restores it
 * under a new display name. Each test then checks that looking up that name returns the id the
 * restore produced. Callers must call setBackupMethod and setStorageLocation, then
 * initializeBackupParams, before any test method, because the shared static backup jobs are built
 * from those two fields. Each test records the backup path and the restored app's name and id,
 * which deleteBackupFileAndDeleteApp uses to remove the stored backup and the restored app.
 * Depending on the backup method, a restore reads either per-content-type files derived from the
 * backup path or the single backup file.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class AppZipRestoreTestBeanImpl implements AppZipRestoreTestBean {
   
    /**
     * Static, so the id is looked up once and shared by all instances; zero means initializeApp
     * has not resolved it yet.
     */
    private static long appId;
	/**
	 * Static; zero means no restored app is pending cleanup, and deleteBackupFileAndDeleteApp
	 * resets it to zero after cleanup.
	 */
	private static long restoredAppId = 0L;
	/**
	 * Path returned by the most recent backup; null means there is no stored backup for cleanup to
	 * delete.
	 */
	private String filePath = null;
	/**
	 * Paired with restoredAppId: the assertions look the app up by this name, and cleanup passes
	 * it along with the id.
	 */
	private static String restoredAppName = null;
	private BackupMethod backupMethod;
	private StorageLocation storageLocation;
	
	/**
	 * Static jobs shared across instances and built by initializeBackupParams from the current
	 * storageLocation and backupMethod, so they must be rebuilt after either setting changes.
	 */
	private static AppBackupSingleTaskJob metaOnly, metaAndData, metaDataAndFiles;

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
	
	/**
	 * Backup and Restore will be executed on this application
	 * 
	 * @throws Exception
	 */
	private void initializeApp() throws Exception {
		// Lazy lookup by application name, done only while the cached id is still zero.
		if(appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
		}
	}

	/**
	 * 
	 * Backup param creation for App Zip.
	 * 
	 * @throws Exception
	 */
	@Override
	public void initializeBackupParams() throws Exception {
		metaOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
		metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}
	
	/**
	 * App Zip Restore with Meta only.
	 * 
	 * @throws Exception
	 */
	@Override
	public void metaZipRestoreTest() throws Exception {
		initializeApp();
		try {
			//Backup
			filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
			restoredAppName = "app-zip-test-meta-only";
			
			//Restore
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			restoreAppParams.setStorageLocation(storageLocation);
			// Compares the methods' numeric values, so V4 and any method with an equal or higher
			// value restore from the META file derived from the backup path, while lower methods
			// pass the backup path as the meta file.
			if(backupMethod.getValue() >= BackupMethod.V4.getValue()) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
			}
			else {
				restoreAppParams.setMetaFilePath(filePath);
			}
			// An empty inclusion set, so this restore omits extras such as user details.
			restoreAppParams.setInclusions(new HashSet<Inclusion>());
			restoreAppParams.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
			
		} catch (Exception e) {
			// Turns any backup or restore exception into a test failure; Assert.fail throws, so
			// the id check below is skipped.
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		// Success means the id the restore returned matches the id found by looking up the new
		// display name.
		Assert.assertTrue("Meta Zip Upload Failed.", (restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId()));
	}

	/**
	 * App Zip Restore with Meta and Data only.
	 * 
	 * @throws Exception
	 */
	@Override
    public void metaAndDataAppZipRestoreTest() throws Exception {
		initializeApp();
		try {
			//Backup
			metaAndData.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
			restoredAppName = "app-zip-test-meta-data-app";
			
			//Restore
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			restoreAppParams.setStorageLocation(storageLocation);
			if(backupMethod.equals(BackupMethod.V4)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
			}
			else if(backupMethod.equals(BackupMethod.V4_1)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.META));
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				// V4_1 also needs a sync archive whose path is the backup path plus "_sync.zip",
				// for example "x" gives "x_sync.zip".
				restoreAppParams.setSyncFilePath(filePath + "_sync.zip");
			}
			else {
				// For other methods, meta and data are restored from the single backup file.
				restoreAppParams.setAppFilePath(filePath);
			}
			restoreAppParams.setInclusions(new HashSet<Inclusion>());
			restoreAppParams.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
			
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		Assert.assertTrue("App Zip (Meta and Data Only) Without User Upload Failed.", (restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId()));
	}

	/**
	 * App Zip Restore with Meta, Data and Files only.
	 * 
	 * @throws Exception
	 */
	@Override
	public void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception {
		initializeApp();
		try {
			//Backup
			metaDataAndFiles.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			restoredAppName = "app-zip-test-full-app";
			
			//Restore
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			restoreAppParams.setStorageLocation(storageLocation);
			if(backupMethod.equals(BackupMethod.V4)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META));
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA));
				// Unlike the meta-and-data test, the FILE_DATA path is added so uploaded files are
				// restored too.
				restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA));
			}
			else if (backupMethod.equals(BackupMethod.V4_1)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META));
				restoreAppParams.setSyncFilePath(filePath + "_sync.zip");
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, ContentType.DATA));
				restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA));
			}
			else {
				restoreAppParams.setAppFilePath(filePath);
			}
			restoreAppParams.setInclusions(new HashSet<Inclusion>());
			restoreAppParams.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
			
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", (restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId()));
	}

	/**
	 * App Zip Restore with Meta, Data, Files and User Details only.
	 * 
	 * @throws Exception
	 */
	@Override
	public void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception {
		initializeApp();
		try {
			//Backup
			metaDataAndFiles.setBackupMethod(backupMethod);
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			restoredAppName = "app-zip-test-full-app-user";
			
			//Restore
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			Set<Inclusion> inclusions = new HashSet<Inclusion>();
			// USER_DETAILS is the only difference from the test without users; the backup job and
			// file paths are the same.
			inclusions.add(Inclusion.USER_DETAILS);
			restoreAppParams.setInclusions(inclusions);
			restoreAppParams.setStorageLocation(storageLocation);
			if(backupMethod.equals(BackupMethod.V4)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META));
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA));
				restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA));
			}
			else if (backupMethod.equals(BackupMethod.V4_1)) {
				restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META));
				restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA));
				restoreAppParams.setSyncFilePath(filePath + "_sync.zip");
				restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA));
			}
			else {
				restoreAppParams.setAppFilePath(filePath);
			}
			restoreAppParams.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
			
		} catch (Exception e) {
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		
		Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", (restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId()));
	}
	
	@Override
	public void deleteBackupFileAndDeleteApp() throws Exception {
		// Backup cleanup runs only when a backup path was recorded; filePath is cleared
		// afterwards, whatever the storage type.
		if(filePath != null) {
			if (storageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				// Tries the derived path for every content type and deletes only the files that
				// exist, because which ones were written depends on the content types backed up.
				for (ContentType contentType : ContentType.values()) {
					String fileName = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					if (backupRestoreStratusAPI.doesFileExist(fileName)) {
						backupRestoreStratusAPI.deleteFile(fileName);
					}
				}
			}
			else if (storageLocation instanceof ZFSStorageLocation) {
				// ZFS backups are deleted by the base backup path; with any other storage type no
				// file is deleted here.
				BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
			}
			filePath = null;
		}
		// Delete Restored App
		if(restoredAppId != 0) {
			// Removes the restored app in the scope parsed from C5_SOURCE_SCOPE_ID, then resets
			// the static name and id so a later cleanup skips it.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
