/*
 * Test steps that back up an account, either all apps or a chosen set, and check what the backup
 * holds. The zip tests download the backup to a file under the Catalina home and read its name,
 * size and entry list through UTZipFile. They delete that file and only then assert on the saved
 * values. The two accountBackup tests skip the download and list the stored files directly. Every
 * test records its backup location in accountDownloadPath for deleteAccountBackup to remove later,
 * and all of them depend on setBackupMethod having been called first.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;

public class AccountZipBackUpAndDownloadTestBeanImpl implements
		AccountZipBackUpAndDownloadTestBean {
	/**
	 * Location of the most recent backup; each test overwrites it, so deleteAccountBackup removes
	 * only the last one and then resets it to null.
	 */
	private String accountDownloadPath = null; 
	/**
	 * Null until setBackupMethod runs; every test passes it on unchecked to pick how backups are
	 * built and downloaded.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	
	@Override
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		this.backupMethod = backupMethod;
	}
	
	@Override
	public void allAppsZipBackupAndDownloadTest() throws Exception{
		File file = null;
		String expectedFileName;
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		
		try {
			
			// true with null app ids asks for a backup of every app in the account.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(true,
					null, backupMethod);
			expectedFileName = BRUnitTestUtil
					.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, 
					accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// The length is read here, before the finally block deletes the file; after deletion
			// File.length would report 0.
			actualFileLengthInDisk = file.length();
			
		}finally{
			// Deleting in finally keeps local copies from piling up when the download or unzip
			// throws; in that case the exception propagates and no assertion runs.
			if(file != null){
				file.delete();
			}
		}
		
		Set<String> expectedEntries = new HashSet<>();
		// Drops the four-character .zip extension, so a name like backup.zip yields the folder
		// prefix backup and entries such as backup/accountMeta.xml. A name shorter than four
		// characters would throw here.
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length()-4);
		// Expected layout: one folder entry, the account metadata file, and one nested zip per
		// app; all-apps mode expects exactly these four apps.
		expectedEntries.add(actualEntryPrefix+"/");
		expectedEntries.add(actualEntryPrefix+"/"+"accountMeta.xml");
		expectedEntries.add(actualEntryPrefix+"/"+"c5-source"+".zip");
		expectedEntries.add(actualEntryPrefix+"/"+"c5-target"+".zip");
		expectedEntries.add(actualEntryPrefix+"/"+"app-zip-test"+".zip");
		expectedEntries.add(actualEntryPrefix+"/"+"link-field"+".zip");
		Set<String> actualEntries = utZipFile.getZipEntries(); 

		// Both names go through the same removeMinutesAndSecondsInAccountZipName call, so only the
		// parts it keeps are compared.
		Assert.assertEquals("File Name Mismatch.", 
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), 
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME));

		// The size check runs only when the default account storage location is ZFS; for any other
		// location the size is not checked.
		if (BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS))
			Assert.assertTrue("File Size Mismatch." +
					" Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", 
					BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));

		
		// Set equality ignores order but fails on any missing or extra entry.
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	@Override
	public void selectiveAppsZipBackupAndDownloadTest() throws Exception{
		
		Set<Long> selectedAppIds = new HashSet<Long>();
		// Only these two apps are selected, so c5-source.zip and link-field.zip must be absent
		// from the downloaded zip.
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("c5-target").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("app-zip-test").getApplicationId());
		
		File file = null;
		String expectedFileName;
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		
		try{
			// false with the app id set restricts the backup to those apps.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false,
					selectedAppIds, backupMethod);
			expectedFileName = BRUnitTestUtil
					.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, 
					accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
			
		}finally{
			if(file != null){
				file.delete();
			}
		}
		
		// Same prefix derivation as the all-apps test, with only the two selected apps expected.
		Set<String> expectedEntries = new HashSet<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length()-4);
		expectedEntries.add(actualEntryPrefix+"/");
		expectedEntries.add(actualEntryPrefix+"/"+"accountMeta.xml");
		expectedEntries.add(actualEntryPrefix+"/"+"c5-target"+".zip");
		expectedEntries.add(actualEntryPrefix+"/"+"app-zip-test"+".zip");
		Set<String> actualEntries = utZipFile.getZipEntries();
		
		
		Assert.assertEquals("File Name Mismatch.", 
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), 
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME));
		
		if (BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS))
			Assert.assertTrue("File Size Mismatch." +
					" Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", 
					BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	
	@Override
	public void accountBackupWithFilesTest() throws Exception{
		Set<Long> selectedAppIds = new HashSet<Long>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("app-zip-test").getApplicationId());
		
		// No download here: the backup's files are listed where they are stored and compared by
		// full path.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		expectedEntries.add(accountDownloadPath+"/"+"accountMeta.xml");
		// getV4FilePath builds each per-type path from the app folder, whatever backupMethod is
		// set to; with files included, app-zip-test must yield META, DATA and FILES.
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"app-zip-test",
				AppBackupRestoreEnums.BackupType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"app-zip-test",
				AppBackupRestoreEnums.BackupType.DATA));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"app-zip-test",
				AppBackupRestoreEnums.BackupType.FILES));

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);

	}
	
	
	@Override
	public void accountBackupWithoutFilesTest() throws Exception{
		Set<Long> selectedAppIds = new HashSet<Long>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("c5-source").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance()
				.getApplication("app-zip-test").getApplicationId());
		
		// The extra false argument goes to an overload of getAccountBackupFilePath; the expected
		// set below has no FILES entries, so any files stored for either app fail the test.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, 
				selectedAppIds, backupMethod, false);

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		expectedEntries.add(accountDownloadPath+"/"+"accountMeta.xml");
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"c5-source",
				AppBackupRestoreEnums.BackupType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"c5-source",
				AppBackupRestoreEnums.BackupType.DATA));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"app-zip-test",
				AppBackupRestoreEnums.BackupType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath+"/"+"app-zip-test",
				AppBackupRestoreEnums.BackupType.DATA));

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
		
	}
	
	@Override
	public void deleteAccountBackup() throws Exception{
		// The null check makes repeat calls, and calls made when no backup was recorded, do
		// nothing.
		if (accountDownloadPath != null) {
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
			accountDownloadPath = null;
		}
			
	}
	
}
