/*
 * Bulk backup and restore tests against an application found by the name "bulk-test-app". The
 * first test backs up metadata, data and files, downloads the zip under Catalina home, and checks
 * its name, size and exact entry list. The second test backs up, downloads and restores the zip as
 * a new app, then checks that the new id matches the app looked up by name. Cleanup deletes the
 * backup for every content type from the default storage and removes the restored app. filePath
 * and the restored app fields live on the instance, so cleanup must run on the same instance after
 * the tests.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.jupiter.api.Assertions;

public class BulkTestBeanImpl implements BulkTestBean {
	
	/**
	 * Zero means the app has not been looked up yet; initializeApp fills it once, and it is then
	 * shared by all instances.
	 */
	private static long appId = 0;
	/**
	 * Static but reassigned by every constructor call, so all instances use the parameters built
	 * most recently.
	 */
	private static AppBackupSingleTaskJob metaDataAndFiles;
	
	/**
	 * Path prefix returned by the last backup; cleanup reads it, and null means there is nothing
	 * to delete.
	 */
	private String filePath = null;
	private String restoredAppName = null;
	/**
	 * Zero means no restored app is waiting for cleanup.
	 */
	private long restoredAppId = 0;
	/**
	 * The same method is used for the backup parameters, the download and the restore, so all
	 * three read and write one backup layout.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
	
	private static final Logger LOGGER = Logger.getLogger(BulkTestBeanImpl.class.getName());
	
	public BulkTestBeanImpl() throws Exception {
		// Builds backup parameters for the metadata, data and files content types, stored in
		// Stratus storage for the current space.
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()), backupMethod);
	}
	
	private void initializeApp() throws Exception {
		if (appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("bulk-test-app").getApplicationId();	
		}
	}

	@Override
	public void bulkBackupAndDownloadTest() throws Exception {
		File file = null;
		initializeApp();
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		UTZipFile utZipFile;
		try {
			// The returned path prefix is kept in the field so cleanup can find this backup even
			// if an assertion below fails.
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome()+"/"+expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			backupDownloadParams.setDownloadZipNamePrefix("BulkTest.zip");
			// The zip is written to the local file, then unzipped so that its name, reported size
			// and entry names can be read.
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// The length on disk is read here, inside the try, because the finally block deletes
			// the file.
			actualFileLengthInDisk = file.length();
		}
		finally {
			if(file != null) {
				// Deleting in finally removes the local zip even when the download throws; in that
				// case the exception leaves the method before any assertion.
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		// Drops the last four characters, the ".zip" extension: "bulk-test-app_v1_X.zip" becomes
		// "bulk-test-app_v1_X", the folder that every entry is expected to sit under.
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length()-4);
		expectedEntries.add(actualEntryPrefix+ "/meta/");
		expectedEntries.add(actualEntryPrefix+"/meta/appInfo.xml");
		expectedEntries.add(actualEntryPrefix+"/meta/bulk-test-app.ds");
		expectedEntries.add(actualEntryPrefix+"/meta/profiles.xml");
		expectedEntries.add(actualEntryPrefix+ "/meta/roles.xml");
		expectedEntries.add(actualEntryPrefix+"/meta/roleHierarchies.xml");

		// The data folder holds one CSV per form plus the files for subform, option and relation
		// names joined with "#".
		expectedEntries.add(actualEntryPrefix+"/data/");
		expectedEntries.add(actualEntryPrefix+"/data/appInfo.xml");
		expectedEntries.add(actualEntryPrefix+"/data/appUsers.csv");
		expectedEntries.add(actualEntryPrefix+"/data/basic#Children.csv");
		expectedEntries.add(actualEntryPrefix+"/data/basic#Company.csv");
		expectedEntries.add(actualEntryPrefix+"/data/basic#Department.csv");
		expectedEntries.add(actualEntryPrefix+"/data/basic#Device.csv");
		expectedEntries.add(actualEntryPrefix+"/data/hidden#Hobbies#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/hidden#Food_Accomodation#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/basic#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/opt#Hobbies#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/opt#Food_Accomodation#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/rel#Device#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/rel#Children#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/rel#Department_Lookup#Employee.csv");
		expectedEntries.add(actualEntryPrefix+"/data/rel#Company_Lookup#Employee.csv");
						
		expectedEntries.add(actualEntryPrefix+"/files/");						     
		expectedEntries.add(actualEntryPrefix+"/files/appInfo.xml");
		
		Set<String> actualEntries = utZipFile.getZipEntries();
		// Both names go through the same helper before they are compared, so minutes and seconds
		// may differ between the expected name and the generated one.
		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "bulk-test-app"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "bulk-test-app"), "File Name Mismatch.");
		// How close the two sizes must be is decided by compareBulkFileSizes, not by exact
		// equality.
		Assertions.assertTrue(BRUnitTestUtil.compareBulkFileSizes(expectedFileLength, actualFileLengthInDisk), "File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		// Set equality ignores order, but any missing or extra entry fails the test.
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}
	
	@Override
	public void bulkRestoreTest() throws Exception {
		File appZip = null;
		initializeApp();
		try{
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			String expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			appZip = new File(ConfigUtil.getCatalinaHome()+"/"+expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
			backupDownloadParams.setOutputStream(new FileOutputStream(appZip));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			// Unlike the first test, this only writes the zip and does not unzip it.
			BRUnitTestUtil.downloadZip(backupDownloadParams);
			restoredAppName = "bulk-test-app-restore";
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			// The restore reads the downloaded zip through a local stream, with disk storage,
			// under a new display name.
			appRestoreSingleTaskJob.setAppInputStream(new FileInputStream(appZip));
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
			appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
			// USER_DETAILS is the only restore parameter requested.
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
			appRestoreSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			// The new id is stored before the assertion so that cleanup can remove the app even if
			// the check fails.
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		} catch(Exception e) {
			// Any exception from backup, download or restore becomes a test failure carrying its
			// message; the finally block still deletes the local zip.
			Assertions.fail("Restore FAILED, Exception: " + e.getMessage());
		} finally {
			if(appZip != null)
				appZip.delete();
		}
		// Looks the restored app up by its display name and expects the same id that the restore
		// returned.
		Assertions.assertEquals(restoredAppId, CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "App Zip (Meta, Data and File) Without User Upload Failed.");
	}
	
	@Override
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		if(filePath != null) {
			// Which delete path runs depends on the current default storage location.
			if(BackupRestoreUtil.getDefaultStorageLocation() instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				// A delete is issued for every ContentType value, whether or not that type was
				// part of the backup.
				for(AppBackupRestoreEnums.ContentType contentType: AppBackupRestoreEnums.ContentType.values()) {
					backupRestoreStratusAPI.deleteFile(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}
			}
			else {
				for(AppBackupRestoreEnums.ContentType contentType: AppBackupRestoreEnums.ContentType.values()) {
					BackupRestoreUtil.deleteAppBackupFromZFS(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}
			}
			// Reset after deleting, so a second cleanup call skips this block.
			filePath = null;
		}
		if(restoredAppId != 0) {
			// The restored app is removed under the bulk-test scope id constant, and both fields
			// are then cleared.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_BULK_SCOPE_ID));
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
