/*
 * Runs account backups through the test helpers and checks what they produce. Two tests download
 * the backup as a ZIP into a temporary file under the container home. They then compare its name
 * (ignoring minutes and seconds), its size (only when the default storage is ZFS) and its entry
 * set with expected values. The other two tests list the files stored at the backup path and
 * compare them with paths built from app names. Each test records its backup path in a shared
 * field, and deleteAccountBackup removes that backup and clears the field.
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
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;

public class AccountZipBackUpAndDownloadTestBeanImpl implements AccountZipBackUpAndDownloadTestBean {
	/**
	 * Path of the most recent backup made by any test here, or null when none exists or after
	 * deleteAccountBackup has run; each test overwrites it.
	 */
	private String accountDownloadPath = null;
	/**
	 * Set through setBackupMethod and passed unchanged to every backup and download helper call.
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
		long expectedFileLength;
		long actualFileLengthInDisk;
		try {
			// Passing true with no app id set asks for a whole-account backup, which is why all
			// four app zips are expected below.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);

			// Expected File Name and Temporary File
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			// The temporary download target is named with the expected file name and sits directly
			// under the container home.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);

			// Downloading Account ZIP
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			// The size the ZIP reports is kept so it can later be checked against the length
			// actually written to disk.
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		// Drops the four-character ".zip" suffix, so "owner_backup.zip" gives "owner_backup", the
		// folder every entry sits under.
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-source.zip");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");
		expectedEntries.add(actualEntryPrefix + "/link-field.zip");

		Set<String> actualEntries = utZipFile.getZipEntries();

		// Minutes and seconds are stripped from both names because the expected name is generated
		// at a different moment from the server's name.
		Assert.assertEquals("File Name Mismatch.",
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName,
						BRTestConstants.C5_SOURCE_OWNER_NAME),
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName,
						BRTestConstants.C5_SOURCE_OWNER_NAME));

		// Size is compared only for ZFS storage; other locations skip this check entirely.
		if (BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: "
					+ actualFileLengthInDisk + " BYTES.",
					BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}

		// Set equality means entry order is ignored, but any extra or missing entry fails.
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	@Override
	public void selectiveAppsZipBackupAndDownloadTest() throws Exception {
		Set<Long> selectedAppIds = new HashSet<Long>();

		// App ids are resolved by app name, so these apps must already exist in the account.
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-target").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());

		File file = null;
		String expectedFileName;
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;

		try {
			// Passing false with the selected ids limits the backup to these two apps, so only
			// their zips are expected below.
			accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);

			// Expected File Name and Temporary File
			expectedFileName = BRUnitTestUtil.getExpectedFileName(BRTestConstants.C5_SOURCE_OWNER_NAME + "_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);

			// Downloading Account ZIP
			utZipFile = BRUnitTestUtil.downloadAccountZipAndUnzip(file, accountDownloadPath, backupMethod);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		// Same ".zip" stripping as the all-apps test, giving the folder prefix of each entry.
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		expectedEntries.add(actualEntryPrefix + "/");
		expectedEntries.add(actualEntryPrefix + "/accountInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/c5-target.zip");
		expectedEntries.add(actualEntryPrefix + "/app-zip-test.zip");

		Set<String> actualEntries = utZipFile.getZipEntries();

		Assert.assertEquals("File Name Mismatch.",
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(expectedFileName,
						BRTestConstants.C5_SOURCE_OWNER_NAME),
				BRUnitTestUtil.removeMinutesAndSecondsInAccountZipName(actualFileName,
						BRTestConstants.C5_SOURCE_OWNER_NAME));

		if (BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: "
					+ actualFileLengthInDisk + " BYTES.",
					BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	@Override
	public void accountBackupWithFilesTest() throws Exception {
		Set<Long> selectedAppIds = new HashSet<Long>();

		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());

		// Only the backup is made here; nothing is downloaded, and its stored files are inspected
		// directly.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod);

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		// The listed paths are copied into a set so that order and duplicates do not affect the
		// comparison.
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));

		Set<String> expectedEntries = new HashSet<>();
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		// Meta and data paths come from the V4 path helper applied to the backup path plus the app
		// name.
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test",
				AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test",
				AppBackupRestoreEnums.ContentType.DATA));
		// Builds "<backupPath>/app-zip-test_sync.zip" by joining the pieces.
		expectedEntries.add(CPAUtil.concatenate(
				new String[] { accountDownloadPath, "/", "app-zip-test", "_",
						"sync", ".zip" }));
		// A FILE_DATA entry is expected because this backup includes files, unlike the one made in
		// accountBackupWithoutFilesTest.
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test",
				AppBackupRestoreEnums.ContentType.FILE_DATA));

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	@Override
	public void accountBackupWithoutFilesTest() throws Exception {
		Set<Long> selectedAppIds = new HashSet<Long>();

		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("c5-source").getApplicationId());
		selectedAppIds.add(MetaManagerBeanImpl.getInstance().getApplication("app-zip-test").getApplicationId());

		// The extra false argument makes a backup without files, so no FILE_DATA path is expected
		// for either app.
		accountDownloadPath = BRUnitTestUtil.getAccountBackupFilePath(false, selectedAppIds, backupMethod, false);

		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		Set<String> actualEntries = new HashSet<String>(backupRestoreStratusAPI.getFileList(accountDownloadPath));

		Set<String> expectedEntries = new HashSet<>();
		expectedEntries.add(accountDownloadPath + "/accountInfo.xml");
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source",
				AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/c5-source",
				AppBackupRestoreEnums.ContentType.DATA));
		expectedEntries.add(
				BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.META));
		expectedEntries.add(
				BackupRestoreUtil.getV4FilePath(accountDownloadPath + "/app-zip-test", AppBackupRestoreEnums.ContentType.DATA));
		// Methods above V4 also write a sync zip for each app whose data is backed up.
		expectedEntries.add(CPAUtil.concatenate(
				new String[] { accountDownloadPath, "/", "c5-source", "_",
						"sync", ".zip" }));
		expectedEntries.add(CPAUtil.concatenate(
				new String[] { accountDownloadPath, "/", "app-zip-test", "_",
						"sync", ".zip" }));

		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	@Override
	public void deleteAccountBackup() throws Exception {
		// Skipped when no backup path is recorded, so calling this twice, or before any test, does
		// nothing.
		if (accountDownloadPath != null) {
			BackupRestoreUtil.deleteAccountBackupFromStratus(accountDownloadPath);
			// Clearing the field stops a later call from deleting the same backup again.
			accountDownloadPath = null;
		}
	}
}
