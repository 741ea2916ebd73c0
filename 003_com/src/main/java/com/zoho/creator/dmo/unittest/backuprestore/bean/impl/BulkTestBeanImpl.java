/*
 * Runs bulk backup, download and restore tests against an app named "bulk-test-app". The
 * constructor builds one backup job for meta data, data-less content types and files, and keeps it
 * in a static field. Each test backs up the app, downloads the zip to a local file under the
 * Catalina home, and deletes that file afterwards. The download test checks the zip's name, size
 * and entries, and the restore test restores the zip as a new app. Both tests record the backup
 * path, and the restore test also records the new app's id and name;
 * deleteBackupFromZFSAndDeleteApp reads these fields, removes the stored backup and the restored
 * app, and resets them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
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

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

public class BulkTestBeanImpl implements BulkTestBean {
	/**
	 * Static, so the id is looked up once and shared by every instance; 0 means it has not been
	 * looked up yet.
	 */
	private static long appId;
	
	/**
	 * Static but reassigned by every constructor call, so all instances use the job built by the
	 * latest one.
	 */
	private static AppBackupSingleTaskJob metaDataAndFiles;
		
	/**
	 * Set by either test to the storage path that backupApp returns; cleanup uses it and then sets
	 * it back to null.
	 */
	private String filePath = null;
	private String restoredAppName = null;
	private long restoredAppId = 0;
	
	/**
	 * The same method is passed to the backup job, the download params and the restore job, so all
	 * three use one format.
	 */
	private BackupMethod backupMethod = BackupMethod.V4_1;
	
	private static final Logger LOGGER = Logger.getLogger(BulkTestBeanImpl.class.getName());
	
	public BulkTestBeanImpl() throws Exception {
		super();
		
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()), backupMethod);
	}
	
	private void initializeApp() throws Exception {
		// Looks the app up by name only on the first call; later calls reuse the cached static id.
		if (appId == 0) {
			appId = CPAImplUtil.MMB.getApplication("bulk-test-app").getApplicationId();
		}
	}
	
	@Override
	public void bulkBackupAndDownloadTest() throws Exception {
		File file = null;
		
		initializeApp();
		
		String expectedFileName = null;
		String actualFileName = null;
		
		long expectedFileLength = 0;
		long actualFileLengthInDisk = 0;
		UTZipFile utZipFile = null;
		
		try {
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);			
			expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app_v1_", null);
			
			// The zip is downloaded to this local path, which has the expected backup name.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			downloadAppParams.setStorageLocation(new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
			
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			
			actualFileName = utZipFile.getZipFileName();
			// The size is taken from the unzipped result and later compared with the file's size
			// on disk, using the rule in compareBulkFileSizes.
			expectedFileLength = utZipFile.getZipFileSize();			
			actualFileLengthInDisk = file.length();
		}
		finally {
			// The local zip is removed even when the download throws; the name, size and entries
			// the assertions need have already been read.
			if (file != null) {
				file.delete();
			}
		}
		
		// Compared with the actual entries by set equality, so order does not matter, but any
		// missing or extra entry fails the test.
		Set<String> expectedEntries = new HashSet<String>();
		
		// Entries are prefixed with the zip name minus its ".zip" extension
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
		
		// Both names pass through removeMinutesAndSecondsInAppZipName, so only the parts it keeps
		// have to match.
		assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "bulk-test-app"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "bulk-test-app"), "File Name Mismatch.");
		assertTrue(BRUnitTestUtil.compareBulkFileSizes(expectedFileLength, actualFileLengthInDisk), "File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}
	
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
			downloadAppParams.setStorageLocation(new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
			
			// The zip is written to appZip here, then read back by the FileInputStream given to
			// the restore job.
			BRUnitTestUtil.downloadZip(downloadAppParams);
			restoredAppName = "bulk-test-app-restore";
			
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
			appRestoreSingleTaskJob.setAppInputStream(new FileInputStream(appZip));
			
			Set<RestoreParam> restoreParams = new HashSet<RestoreParam>();
			// The restore reads from disk storage, while the backup and download go through
			// Stratus.
			appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
			
			// USER_DETAILS is the only restore parameter requested.
			restoreParams.add(RestoreParam.USER_DETAILS);
			
			appRestoreSingleTaskJob.setRestoreParams(restoreParams);
			appRestoreSingleTaskJob.setBackupMethod(backupMethod);
			
			// The new app's id is kept so that cleanup can delete the restored app.
			restoredAppId = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob).getNewAppId();
		}
		catch (Exception e) {
			// Any exception becomes a test failure; fail throws, so the assertion below is not
			// reached.
			fail("Restore FAILED, Exception: " + e.getMessage());
		}
		finally {
			if (appZip != null) {
				appZip.delete();
			}
		}
		
		// Passes only if the app found by the restored display name has the id the restore call
		// returned.
		assertEquals(restoredAppId, CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue(), "App Zip (Meta, Data and File) Without User Upload Failed.");
	}
	
	@Override
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		if (filePath != null) {
			// The backup job built in the constructor always writes to Stratus, whatever the default storage location is.
			BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			
			// Deletes the V4 path of every ContentType value, not just the content types that were
			// backed up.
			for (ContentType contentType : ContentType.values()) {
				backupRestoreStratusAPI.deleteFile(BackupRestoreUtil.getV4FilePath(filePath, contentType));
			}
			
			filePath = null;
		}
		
		if (restoredAppId != 0) {
			// The scope id is parsed from a string constant, so it must hold a valid long.
			BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_BULK_SCOPE_ID));
			
			// Both fields are reset, so calling cleanup a second time does nothing.
			restoredAppId = 0;
			restoredAppName = null;
		}
	}
}
