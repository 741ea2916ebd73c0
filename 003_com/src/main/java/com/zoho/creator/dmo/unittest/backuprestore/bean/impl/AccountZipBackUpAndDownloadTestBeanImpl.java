/*
 * Runs account-level backups with the configured backup method and checks the result, either by
 * downloading and unzipping the account zip or by listing the stored backup files. Each test
 * stores its backup location in accountDownloadPath, and deleteAccountBackup later removes that
 * backup and clears the field. setBackupMethod must be called before any test, because every
 * backup and download call passes backupMethod. deleteAccountBackup should run after each test:
 * each test overwrites the field, so only the latest backup would be deleted.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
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

import org.junit.jupiter.api.Assertions;

public class AccountZipBackUpAndDownloadTestBeanImpl implements AccountZipBackUpAndDownloadTestBean
{
	/**
	 * Set by every test method to the location of the backup it created; null means no backup is
	 * waiting to be deleted.
	 */
	private String accountDownloadPath = null;
	/**
	 * Stays null until setBackupMethod runs, and is passed unchanged to every backup and download
	 * helper.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
	
	@Override
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		this.backupMethod = backupMethod;
	}
	
	@Override
	public void allAppsZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		String expectedFileName;
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		
		try
		{
			// true with a null app list asks for a backup of the whole account, and the returned
			// path is used both for the download and for deletion later.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);
			
			// Account name format in backup zip file: Ex. OwnerName_Date_Time.zip
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			// The local download target sits directly under the Catalina home and is named after
			// the expected zip.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			// Downloading the account zip backup file to disk
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// The length is read inside the try because the finally block deletes the file, and a
			// deleted file reports a length of 0.
			actualFileLengthInDisk = file.length();			
		}
		finally
		{
			// file is still null if building the path or the expected name throws, so this guard
			// keeps the finally block from throwing a NullPointerException that would hide the
			// real failure.
			if (file != null)
			{
				file.delete();
			}			
		}

		Set<String> expectedEntries = new HashSet<String>();
		// For example, "abc_1_2.zip" has 11 characters, so substring(0, 7) gives "abc_1_2".
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);		// Strips the .zip extension from the file name
		
		// Every entry sits under a folder named after the zip, and that folder also appears as its
		// own entry ending in "/".
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-source.zip");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");
		expectedEntries.add(actualEntryPrefix + "/link-field.zip");
		Set<String> actualEntries = utZipFile.getZipEntries();

		// Both names carry a timestamp, and the expected name is built before the backup is
		// downloaded, so both sides drop minutes and seconds before they are compared.
		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), "File Name Mismatch.");
		
		// Sizes are checked only when the default storage is a ZFSStorageLocation; for any other
		// location this check is skipped.
		if (BackupRestoreUtil.getDefaultStorageLocation() instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk), "File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		// Set equality ignores order, but any missing or extra entry fails the test.
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	@Override
	public void selectiveAppsZipBackupAndDownloadTest() throws Exception 
	{
		List<Long> selectedAppIds = new ArrayList<>();
		// Only c5-target and app-zip-test are selected, so the expected entries below are those
		// two zips plus accountInfo.xml.
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-target").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		
		File file = null;
		String expectedFileName;
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		
		try
		{
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);
			
			// Account name format in backup zip file: Ex. OwnerName_Date_Time.zip
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			// Downloading the account zip backup file to disk
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();			
		}
		finally
		{
			if (file != null)
			{
				file.delete();
			}			
		}

		Set<String> expectedEntries = new HashSet<String>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);		// Strips the .zip extension from the file name
		
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");
		Set<String> actualEntries = utZipFile.getZipEntries();

		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName, BRTestConstants.C5_SOURCE_OWNER_NAME), "File Name Mismatch.");
		
		if (BackupRestoreUtil.getDefaultStorageLocation() instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk), "File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}
	
	@Override
	public void accountBackupWithFilesTest() throws Exception 
	{	
		List<Long> selectedAppIds = new ArrayList<>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);
		// This test lists the stored backup files directly instead of downloading a zip, and wraps
		// them in a set so order does not matter.
		Set<String> actualEntries = new HashSet<>(backupRestoreStratusAPI.getFiles(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		// The expected set for app-zip-test has META, DATA and FILE_DATA entries plus a
		// "<path>/app-zip-test_sync.zip" file built by concatenate.
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.DATA));
		expectedEntries.add(CPAUtil.concatenate(new String[]{accountDownloadPath, "/", "app-zip-test", "_", "sync", ".zip"}));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.FILE_DATA));
		
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}
	
	@Override
	public void accountBackupWithoutFilesTest() throws Exception 
	{	
		List<Long> selectedAppIds = new ArrayList<>();
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-source").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());
		// The extra false argument changes the expected set: each app has only META and DATA
		// entries, with no FILE_DATA entry and no sync zip.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod, false);
		Set<String> actualEntries = new HashSet<>(backupRestoreStratusAPI.getFiles(accountDownloadPath));
		
		Set<String> expectedEntries = new HashSet<String>();
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source", AppBackupRestoreEnums.ContentType.DATA));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.DATA));
		
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}
	
	@Override
	public void deleteAccountBackup() throws Exception
	{
		// Because of this null check, a second call does nothing; setting the field back to null
		// stops the same path from being deleted twice.
		if (accountDownloadPath != null)
		{
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
			accountDownloadPath = null;
		}
	}
}
