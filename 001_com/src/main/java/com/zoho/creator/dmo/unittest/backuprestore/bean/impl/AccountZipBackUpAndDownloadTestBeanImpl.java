/*
 * Tests account-level backups in two ways. The zip tests download and unzip a backup into a file
 * under the Catalina home, delete that file in a finally block, then compare its name, size and
 * entry set. The Stratus tests compare the file list stored at the backup path against expected V4
 * paths. setBackupMethod must run first, since every backup and download call passes backupMethod.
 * Each test overwrites accountDownloadPath, and deleteAccountBackup removes only that latest
 * backup.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;

/**
 * Account zip backup and download test bean implementation. 
 */
public class AccountZipBackUpAndDownloadTestBeanImpl implements AccountZipBackUpAndDownloadTestBean  {

	/**
	 * Path of the most recent backup made by any test in this bean; deleteAccountBackup consumes
	 * it and resets it to null.
	 */
	private String accountDownloadPath = null; 
	/**
	 * Passed unchanged to every backup-path and download call; stays null until setBackupMethod is
	 * called.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	
	@Override
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		this.backupMethod = backupMethod;
	}
	
	@Override
	public void allAppsZipBackupAndDownloadTest() throws Exception {
		
		File file = null;
		
		String expectedFileName;
		
		UTZipFile utZipFile;
		
		String actualFileName;
		
		long expectedFileLength, actualFileLengthInDisk;
		
		try {
			
			// Passes true with no app list, while the selective tests pass false with explicit
			// application ids.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);
					
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			
			// The download target lives under the Catalina home; the finally block deletes it even
			// when the download throws.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			
			actualFileName = utZipFile.getZipFileName();
			
			expectedFileLength = utZipFile.getZipFileSize();
			
			// The on-disk length is read inside the try because the finally block deletes the file
			// right after.
			actualFileLengthInDisk = file.length();
			
		} finally {
			if(file != null) {
				file.delete();
			}
		}
		
		Set<String> expectedEntries = new HashSet<String>();
		
		// Drops the last four characters, e.g. "name.zip" gives "name"; every expected entry sits
		// under that top-level folder.
		String actualEntryPrefix = actualFileName.substring(0, (actualFileName.length() - 4));
		
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-source.zip");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");
		
		expectedEntries.add(actualEntryPrefix + "/link-field.zip");
		
		Set<String> actualEntries = utZipFile.getZipEntries();
		
		// Both names go through removeMinutesAndSecondsInAccountZipName, so names generated a
		// moment apart still compare equal.
		Assert.assertEquals(
				"File Name Mismatch.",
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME),
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME)
				);
		
		// Sizes are compared only when the default storage location is ZFS; other storage skips
		// the size check.
		if(BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
			
			Assert.assertTrue(
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
					BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk)
					);	
		}
		
		// Set equality fails on both missing and extra entries, so the list above must name every
		// zip the backup holds.
		Assert.assertEquals(
				"ZIP Entry Mismatch.",
				expectedEntries,
				actualEntries				
				);		
	}
	
	@Override
	public void selectiveAppsZipBackupAndDownloadTest() throws Exception {
		
		List<Long> selectedAppIds = new ArrayList<Long>();
		
		// Only these two applications are selected, so the expected entries list only their zips
		// plus accountInfo.xml.
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-target").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		File file = null;
		
		String expectedFileName; 
		
		UTZipFile utZipFile;
		
		String actualFileName;
		
		long expectedFileLength, actualFileLengthInDisk;
		
		try {
			
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);
			
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			
			actualFileName = utZipFile.getZipFileName();
			
			expectedFileLength = utZipFile.getZipFileSize();
			
			actualFileLengthInDisk = file.length();

		} finally {
			if(file != null) {
				file.delete();
			}
		}
		
		Set<String> expectedEntries = new HashSet<String>();
		
		// Same prefix rule as the full backup: the ".zip" suffix is cut to get the folder name.
		String actualEntryPrefix = actualFileName.substring(0, (actualFileName.length() - 4));
		
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");
		
		Set<String> actualEntries = utZipFile.getZipEntries();
		
		// Same time-insensitive name check as the full backup test.
		Assert.assertEquals(
				"File Name Mismatch.",
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME),
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME)
				);
		
		if(BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {		
			
			Assert.assertTrue(
				"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
				BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk)
)			;			
		}
		
		Assert.assertEquals(
				"ZIP Entry Mismatch.",
				expectedEntries,
				actualEntries				
				);		
	}	

	@Override
	public void accountBackupWithFilesTest() throws Exception {
		
		List<Long> selectedAppIds = new ArrayList<Long>();
		
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		// Nothing is downloaded here; the backup is checked where it is stored, through the
		// Stratus file listing below.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);
		
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		
		// The listing is copied into a HashSet, so order and duplicates do not affect the
		// comparison.
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.DATA));
		// Builds the sync archive path by plain concatenation, e.g. a backup path P gives
		// "P/app-zip-test_sync.zip".
		expectedEntries.add(CPAUtil.concatenate(new String[] { accountDownloadPath, "/", "app-zip-test", "_", "sync", ".zip" }));
		// A FILE_DATA entry is expected only in this test; the backup below is made without it.
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.FILE_DATA));

		Assert.assertEquals(
				"ZIP Entry Mismatch.",
				expectedEntries,
				actualEntries				
				);
	}

	@Override
	public void accountBackupWithoutFilesTest() throws Exception {
		
		List<Long> selectedAppIds = new ArrayList<Long>();
		
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-source").getApplicationId());
		
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		// The extra false argument changes the expected listing: only META and DATA per app, with
		// no FILE_DATA and no sync zip.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod, false);
		
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source", AppBackupRestoreEnums.ContentType.DATA));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.DATA));

		// Both applications must contribute exactly their META and DATA files; any other stored
		// file fails the test.
		Assert.assertEquals(
				"ZIP Entry Mismatch.",
				expectedEntries,
				actualEntries				
				);
	}

	@Override
	public void deleteAccountBackup() throws Exception {

		// The null check makes calls without a prior backup, or repeated calls, do nothing.
		if(accountDownloadPath != null) {

			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
			
			// Clearing the path stops a second call from deleting the same backup again.
			accountDownloadPath = null;			
		}
	}
}
