/*
 * Runs bulk backup tests on one source app using the V4_1 method and Stratus storage, with meta,
 * data and files content. One test backs the app up, downloads the archive to a file under the
 * Catalina home and checks its name, size and exact list of entries. The other downloads it the
 * same way, then restores that local file as a new app together with user details. The backup job
 * is built by the constructor into a static field and the source app id is cached statically,
 * while the archive path and the restored app belong to each instance and are released by the
 * cleanup method.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.RestoreParam;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class BulkTestBeanImpl implements BulkTestBean {
	
	private static final Logger LOGGER = Logger.getLogger(BulkTestBeanImpl.class.getName());
	/**
	 * Cached source app id; 0 means not yet looked up.
	 */
	private static long appId;
	/**
	 * Static, so each new instance's constructor replaces the job that all instances use.
	 */
	private static AppBackupSingleTaskJob metaDataAndFiles;
	private String filePath = null;
	private String restoredAppName = null;
	private long restoredAppId = 0;
	/**
	 * Fixed to V4_1; the same value goes into the backup job, the download params and the restore
	 * job, so all three agree on the archive format.
	 */
	private BackupMethod backupMethod = BackupMethod.V4_1;
	private final StratusStorageLocation storageLocation = new StratusStorageLocation();
	
	public BulkTestBeanImpl() throws Exception {
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}
	
	private void initializeApp() throws Exception {
		if(appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("bulk-test-app").getApplicationId();
		}
	}
	
	//--------------------------------------Bulk Backup and Download Test Case--------------------------------------
	@Override
	public void bulkBackupAndDownloadTest() throws Exception {
		File file = null;
		initializeApp();
		try {
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			
			String expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			// The local download target is named by the expected-name helper and sits directly in
			// the Catalina home directory.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			downloadAppParams.setStorageLocation(new StratusStorageLocation());
			
			// Writes the download into the local file and reads back the archive's name, size and
			// entry names for the checks below.
			UTZipFile utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			
			String actualFileName = utZipFile.getZipFileName();
			long expectedFileLength = utZipFile.getZipFileSize();
			long actualFileLengthInDisk = file.length();

			// Both names are compared with their minutes and seconds removed, so differences in
			// those timestamp parts do not fail the check.
			Assert.assertEquals("File Name Mismatch.", 
					BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "bulk-test-app"),
					BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "bulk-test-app"));
			
			// The size check is left to compareBulkFileSizes, which compares the size reported for
			// the archive with the bytes actually on disk.
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", 
					BRUnitTestUtil.compareBulkFileSizes(expectedFileLength, actualFileLengthInDisk));

			
			Set<String> expectedEntries = new HashSet<>();
			// The entry root is the archive name minus its last four characters, e.g.
			// "app_v1_x.zip" gives "app_v1_x", and every expected entry sits under it.
			String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
			expectedEntries.add(actualEntryPrefix + "/meta/");
			expectedEntries.add(actualEntryPrefix + "/meta/appInfo.xml");
			expectedEntries.add(actualEntryPrefix + "/meta/bulk-test-app.ds");
			expectedEntries.add(actualEntryPrefix + "/meta/profiles.xml");
			expectedEntries.add(actualEntryPrefix + "/meta/roles.xml");
			expectedEntries.add(actualEntryPrefix + "/meta/roleHierarchies.xml");
			
			expectedEntries.add(actualEntryPrefix + "/data/");
			expectedEntries.add(actualEntryPrefix + "/data/appInfo.xml");
			expectedEntries.add(actualEntryPrefix + "/data/appUsers.csv");
			expectedEntries.add(actualEntryPrefix + "/data/basic#Children.csv");
			expectedEntries.add(actualEntryPrefix + "/data/basic#Company.csv");
			expectedEntries.add(actualEntryPrefix + "/data/basic#Department.csv");
			expectedEntries.add(actualEntryPrefix + "/data/basic#Device.csv");
			expectedEntries.add(actualEntryPrefix + "/data/hidden#Hobbies#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/hidden#Food_Accomodation#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/basic#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/opt#Hobbies#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/opt#Food_Accomodation#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/rel#Device#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/rel#Children#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/rel#Department_Lookup#Employee.csv");
			expectedEntries.add(actualEntryPrefix + "/data/rel#Company_Lookup#Employee.csv");
			
			expectedEntries.add(actualEntryPrefix + "/files/");
			expectedEntries.add(actualEntryPrefix + "/files/appInfo.xml");
			
			Set<String> actualEntries = utZipFile.getZipEntries();
			// Set equality ignores order but fails on any missing or extra entry, so any change to
			// the archive's contents needs this list updated.
			Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}
	
	//--------------------------------------Bulk Restore Test Case--------------------------------------
	@Override
	public void bulkRestoreTest() throws Exception {
		File appZip = null;
		initializeApp();
		try {
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);

			String expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			appZip = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);

			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(appZip));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			downloadAppParams.setStorageLocation(new StratusStorageLocation());
			// Unlike the other test, this one only downloads the archive, without unzipping or
			// inspecting it.
			BRUnitTestUtil.downloadZip(downloadAppParams);

			restoredAppName = "bulk-test-app-restore";
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			// The restore reads the downloaded local archive through a stream and uses disk
			// storage instead of the Stratus backup.
			appRestoreSingleTaskJob.setAppInputStream(new FileInputStream(appZip));
			Set<RestoreParam> restoreParams = new HashSet<>();
			appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
			restoreParams.add(RestoreParam.USER_DETAILS);
			appRestoreSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch (Exception e) {
			// Any failure in backup, download or restore becomes an assertion failure carrying the
			// exception message.
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		} finally {
			// The local zip is deleted after the restore, whether it succeeded or failed, before
			// the final check runs.
			if (appZip != null) {
				appZip.delete();
			}
		}
		
		// The looked-up id is unboxed with longValue, so assertEquals compares two long values.
		Assert.assertEquals("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId,
				CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue());
	}
	
	@Override
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		if(filePath != null) {
			// The branch follows the Stratus location the job was built with, not the default
			// storage location. Every content type's path is deleted without an existence check.
			if(storageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				for (ContentType contentType : ContentType.values()) {
					backupRestoreStratusAPI.deleteFile(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}
			} else {
				for(ContentType contentType : ContentType.values()) {
					BackupRestoreUtil.deleteAppBackupFromZFS(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}
			}
			filePath = null;
		}
		
		// Restored apps are removed within the bulk scope id; resetting the id and name makes a
		// repeated cleanup call do nothing.
		if(restoredAppId != 0) {
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_BULK_SCOPE_ID));
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
