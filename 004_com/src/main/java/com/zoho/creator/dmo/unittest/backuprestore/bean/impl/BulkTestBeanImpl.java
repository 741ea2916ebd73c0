/*
 * Runs bulk backup, download and restore tests against the application named "bulk-test-app". Each
 * test looks up the app id once and caches it in a static field. It then backs the app up with
 * metadata, data and file content to Stratus storage and streams the backup into a zip under the
 * Catalina home directory. The download test unzips that zip and checks its name, size and exact
 * set of entries, while the restore test restores the zip as a new app and checks its id.
 * deleteBackupFromZFSAndDeleteApp relies on the filePath and restoredAppId the tests leave behind,
 * so it has to run after them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.DiskStorageLocation;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class BulkTestBeanImpl implements BulkTestBean {
	
	/**
	 * Shared by all instances; zero means the app has not been looked up yet.
	 */
	private static long appId;
	/**
	 * Static but assigned in the constructor, so each new instance replaces the backup parameters
	 * for every instance.
	 */
	private static AppBackupSingleTaskJob metaDataAndFiles;
	/**
	 * Set by each test from the backup call and read by the cleanup method; null means there is no
	 * backup to delete.
	 */
	private String filePath = null;
	private String restoredAppName = null;
	/**
	 * Zero means there is no restored app for the cleanup method to remove.
	 */
	private long restoredAppId = 0;
	private BackupMethod backupMethod = BackupMethod.V4_1;
	/**
	 * Storage location the backups of this class are written to.
	 */
	private final StratusStorageLocation backupStorageLocation = new StratusStorageLocation();
	
	private static final Logger LOGGER = Logger.getLogger(BulkTestBeanImpl.class.getName());

	/**
	 * Backup Params creation.
	 * @throws Exception
	 */
	public BulkTestBeanImpl() throws Exception {		
		// Builds the backup job for the metadata-and-files content types, targeting the Stratus
		// location and the V4_1 method held in the fields.
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, backupStorageLocation, backupMethod);
	}
	
	/**
	 * Backup and Restore will be executed on this application
	 * 
	 * @throws Exception
	 */
	private void initializeApp() throws Exception {
		// The lookup runs only while appId is zero, so later tests and later instances reuse the
		// cached id.
		if(appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("bulk-test-app").getApplicationId();
		}
	}

	/**
	 * Bulk Backup from Stratus and Bulk Download.
	 * 
	 * @throws Exception
	 */
	@Override
	public void bulkBackupAndDownloadTest() throws Exception {
		
		File file = null;
		initializeApp();
		
		// App Backup
		String expectedFileName;
		UTZipFile utZipFile ;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		
		try {
			// Stored in the field before the download starts, so the cleanup method can still find
			// the backup if a later step throws.
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			
			// App Download
			expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			// The local zip goes into the Catalina home directory under the expected name that is
			// checked further down.
			file = new File(ConfigUtil.getCatalinaHome() + "/" +  expectedFileName);
			
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			// Downloads from a fresh Stratus location, the same kind the backup was written to.
			downloadAppParams.setStorageLocation(new StratusStorageLocation());
			
			// Writes the zip through the output stream, unzips it and returns its name, reported
			// size and entry names.
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);

			// values to be tested.
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// Read before the finally block deletes the file; once the file is gone, length()
			// would return 0.
			actualFileLengthInDisk = file.length();
		}
		finally {
			// Deleting App ZIP.
			if(file != null){
				// Runs even when the backup or download fails, so no zip is left behind; the
				// delete result is ignored.
				file.delete();
			}
		}
			
		Set<String> expectedEntries = new HashSet<String>();
		// Drops the last four characters, such as the ".zip" suffix, so "bulk-test-app_v1_x.zip"
		// gives "bulk-test-app_v1_x", the top folder of each entry.
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		
		// Each folder appears both as a directory entry ending in "/" and as the prefix of its
		// files.
		expectedEntries.add(actualEntryPrefix + "/meta/");
		expectedEntries.add(actualEntryPrefix + "/meta/appMeta.xml");
		expectedEntries.add(actualEntryPrefix + "/meta/bulk-test-app.ds");
		expectedEntries.add(actualEntryPrefix + "/meta/profiles.xml");
		expectedEntries.add(actualEntryPrefix + "/meta/roles.xml");
		expectedEntries.add(actualEntryPrefix + "/meta/roleHierarchies.xml");

		expectedEntries.add(actualEntryPrefix + "/data/");
		expectedEntries.add(actualEntryPrefix + "/data/appMeta.xml");
		expectedEntries.add(actualEntryPrefix + "/data/appUserDetails.csv");
		// The whole set is compared for equality, so one missing or extra data file fails the
		// test.
		expectedEntries.add(actualEntryPrefix + "/data/" + "basic#Children.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "basic#Company.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "basic#Department.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "basic#Device.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "hidden#Hobbies#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "hidden#Food_Accomodation#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "basic#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "opt#Hobbies#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "opt#Food_Accomodation#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "rel#Device#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "rel#Children#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "rel#Department_Lookup#Employee.csv");
		expectedEntries.add(actualEntryPrefix + "/data/" + "rel#Company_Lookup#Employee.csv");
		
		expectedEntries.add(actualEntryPrefix + "/files/");
		expectedEntries.add(actualEntryPrefix + "/files/appMeta.xml");

		Set<String> actualEntries = utZipFile.getZipEntries();
			
		// Test Filename, Filesize and ZIP Entries
		Assert.assertEquals("File Name Mismatch.", 
							BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "bulk-test-app"), 
							BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "bulk-test-app"));
		// Uses compareBulkFileSizes rather than exact equality to compare the size the unzip step
		// reported with the bytes actually on disk.
		Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", 
				BRUnitTestUtil.compareBulkFileSizes(expectedFileLength, actualFileLengthInDisk));
		// Set equality ignores entry order and merges duplicate entry names.
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	/**
	 * Bulk Restore Test.
	 * 
	 * @throws Exception
	 */
	@Override
	public void bulkRestoreTest() throws Exception {
		File appZip = null;
		initializeApp();
		try {
			// App Backup
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			// App Download
			String expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			appZip = new File(ConfigUtil.getCatalinaHome() + "/" +  expectedFileName);
			
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(appZip));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			downloadAppParams.setStorageLocation(new StratusStorageLocation());
			
			// Only writes the zip; unlike the download test, nothing is unzipped or checked here.
			BRUnitTestUtil.downloadZip(downloadAppParams);
			
			// App Restore
			restoredAppName = "bulk-test-app-restore";
			
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setNewAppDispName(restoredAppName);
			// Restores from the zip just downloaded, read through a disk storage location rather
			// than Stratus.
			restoreAppParams.setAppInputStream(new FileInputStream(appZip));
			
			Set<Inclusion> inclusions = new HashSet<Inclusion>();
			restoreAppParams.setStorageLocation(DiskStorageLocation.getInstance());
			// USER_DETAILS is the only inclusion added to the restore.
			inclusions.add(Inclusion.USER_DETAILS);
			restoreAppParams.setInclusions(inclusions);
			restoreAppParams.setBackupMethod(backupMethod);
			// Saved so the cleanup method can delete the restored app.
			restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
		}
		catch (Exception e) {
			// Turns any exception into a test failure; the finally block still deletes the zip,
			// and the final assertion is not reached.
			Assert.fail("Restore FAILED, Exception: " + e.getMessage());
		}
		finally {
			// Deleting App ZIP.
			if(appZip != null){
				appZip.delete();
			}
		}
		// Assertion
		Assert.assertEquals("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId, CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue());
	}

	/**
	 * Deletes the stored backup first and then the restored app, resetting each field after use so
	 * a second call does nothing.
	 */
	@Override
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		if(filePath != null) {
			// The branch follows the storage location the backups were written to.
			if(backupStorageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				// Deletes one path for every ContentType value, each derived from the base path,
				// whichever content types were actually backed up.
				for (ContentType contentType : ContentType.values()) {
					backupRestoreStratusAPI.deleteFile(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}

			}
			else {
				for (ContentType contentType : ContentType.values()) {
					BackupRestoreUtil.deleteAppBackupFromZFS(BackupRestoreUtil.getV4FilePath(filePath, contentType));
				}
			}
			// Cleared so the same backup is not deleted twice.
			filePath = null;
		}
		// Delete Restored App
		if(restoredAppId != 0) {
			// The scope id constant is parsed here; a non-numeric value would throw
			// NumberFormatException before the app is cleaned up.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_BULK_SCOPE_ID));
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
