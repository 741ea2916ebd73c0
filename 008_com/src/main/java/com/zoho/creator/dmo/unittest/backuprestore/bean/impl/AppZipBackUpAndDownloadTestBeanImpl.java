/*
 * Tests that two apps are backed up with several content-type combinations and that each backup
 * can be downloaded as a zip. Each test backs up the app, downloads the zip into a file under the
 * Catalina home, and reads its name, size and entries. It deletes that local file and then asserts
 * on what it read. The backup method and storage location setters must run before
 * initializeBackupParams, which builds the five backup jobs the tests use from those two values.
 * Each test also stores the backup's path prefix in filePath. deleteBackupFiles later uses that
 * prefix to remove the stored backup. Expected entries depend on the backup method: V4 and V4_1
 * expect nested archives such as meta.zds and data.zip, and other methods expect directories.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Assertions;

public class AppZipBackUpAndDownloadTestBeanImpl implements AppZipBackUpAndDownloadTestBean
{
	/**
	 * Static, so all instances share it. initializeZipTestApp or initializeLinkFieldTestApp sets
	 * it at the start of each test, before backupApp reads it.
	 */
	private static long appId;
	/**
	 * The five jobs are static, built only by initializeBackupParams, and null until it runs; a
	 * test run before that passes null to backupApp.
	 */
	private static AppBackupSingleTaskJob metaOnly;
	private static AppBackupSingleTaskJob dataOnly;
	private static AppBackupSingleTaskJob filesOnly;
	private static AppBackupSingleTaskJob metaAndData;
	private static AppBackupSingleTaskJob metaDataAndFiles;
	/**
	 * backupMethod chooses the expected file names and entry layouts in every test, and is copied
	 * into each download's parameters.
	 */
	private BackupMethod backupMethod;
	/**
	 * storageLocation selects how deleteBackupFiles removes backups and whether file sizes are
	 * asserted.
	 */
	private StorageLocation storageLocation;
	private static final Logger LOGGER = Logger.getLogger(AppZipBackUpAndDownloadTestBeanImpl.class.getName());
	/**
	 * Used to read the expected CSV files for the link-field test and to list and delete backups
	 * held in Stratus storage.
	 */
	private BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
	/**
	 * Path prefix of the most recent backup, returned by backupApp. Each test overwrites it, so
	 * deleteBackupFiles removes only the last backup made.
	 */
	private String filePath = null;
	
	public AppZipBackUpAndDownloadTestBeanImpl() throws Exception 
	{
		
	}

	@Override
	public void setBackupMethod(BackupMethod backupMethod) throws Exception 
	{
		this.backupMethod = backupMethod;
	}

	@Override
	public void setStorageLocation(StorageLocation storageLocation) throws Exception 
	{
		this.storageLocation = storageLocation;
	}

	/**
	 * Looks up the app by name and stores its id in the static appId; the lookup's failure
	 * propagates to the calling test.
	 */
	private void initializeZipTestApp() throws Exception 
	{
		appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
	}

	private void initializeLinkFieldTestApp() throws Exception 
	{
		appId = CPAImplUtil.MMB.getApplication("link-field").getApplicationId();
	}

	/**
	 * Reads storageLocation and backupMethod at call time, so both setters must run first; calling
	 * a setter afterwards does not rebuild these jobs.
	 */
	@Override
	public void initializeBackupParams() throws Exception 
	{
		metaOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
		dataOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_DATA, storageLocation, backupMethod);
		filesOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_FILES, storageLocation, backupMethod);
		metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}

	/**
	 * Backs up metadata only and checks the downloaded zip's name, size on disk and exact set of
	 * entries.
	 */
	@Override
	public void metaZipBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String actualFileName;
		String expectedFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		initializeZipTestApp();
		UTZipFile utZipFile;
		try 
		{
			// For V4 and later, the meta-only download's expected name ends in ".zds"; earlier
			// methods expect a name ending in "meta.zip".
			if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) 
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", ".zds");
			} 
			else 
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "meta.zip");
			}

			// Stored in the field rather than a local so that deleteBackupFiles can remove this
			// backup after the test.
			filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
			// The download target's file name is the expected name, and the zip is written to this
			// path under the Catalina home.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META);
			// The content types set on the download match the job used for the backup, so the
			// download asks for exactly what was backed up.
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			// Fills utZipFile with the zip's name, reported size and entries. These are read
			// before the finally block deletes the file.
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// The on-disk length is taken before deletion; after file.delete() it would read as
			// zero.
			actualFileLengthInDisk = file.length();
		} 
		finally 
		{
			// The file is null only if getExpectedFileName or backupApp threw. Otherwise it is
			// removed even when the download fails, so each run starts without a leftover file.
			if (file != null) 
			{
				file.delete();
			}
		}

		Set<String> expectedEntries = new HashSet<>();

		// Drops the last four characters, the ".zip" suffix, to get the folder every entry sits
		// under; for example "abc.zip" gives "abc", and entries are expected as "abc/appInfo.xml".
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		expectedEntries.add(actualEntryPrefix + "/app-zip-test.ds");
		expectedEntries.add(actualEntryPrefix + "/appInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/profiles.xml");
		expectedEntries.add(actualEntryPrefix + "/roleHierarchies.xml");
		expectedEntries.add(actualEntryPrefix + "/roles.xml");
		expectedEntries.add(actualEntryPrefix + "/sharingRules.xml");

		Set<String> actualEntries = utZipFile.getZipEntries();

		// Both names pass through the same helper with the app name, so the comparison ignores
		// whatever part of the name that helper strips.
		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"), "File Name Mismatch.");

		// Sizes are compared only for ZFS storage; for any other location this check is skipped.
		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			// Whether the two sizes match is decided by compareFileSizes, not by exact equality
			// here.
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");	
		}

		// Set equality ignores order, but any missing or extra entry fails the test.
		Assertions.assertEquals(expectedEntries, actualEntries, "Zip Entry Mismatch.");
	}

	/**
	 * Backs up data only and checks that the zip holds the app info, sharing rules, the users CSV
	 * and one CSV per form, subform and relation table.
	 */
	@Override
	public void dataZipBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String expectedFileName;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		Set<String> actualEntries;
		initializeZipTestApp();
		UTZipFile utZipFile;
		try 
		{
			// Unlike the meta-only case, V4 and later pass a null suffix here, while earlier
			// methods expect "data.zip".
			if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) 
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			} 
			else 
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "data.zip");
			}

			filePath = BRUnitTestUtil.backupApp(appId, dataOnly);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_DATA);
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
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

		Set<String> expectedEntries = new HashSet<>();

		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		// Each expected entry is one CSV named with a prefix such as basic#, rel#, opt#, hidden#,
		// user# or cmt#, plus the form it belongs to; any change to the test app's forms changes
		// this list.
		expectedEntries.add(actualEntryPrefix + "/appInfo.xml");
		expectedEntries.add(actualEntryPrefix + "/sharingRules.xml");
		expectedEntries.add(actualEntryPrefix + "/appUsers.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#form2.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#ResumeSubForm@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#ImageSubForm@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/hidden#Checkbox#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/hidden#Multi_Select#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/opt#Checkbox#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/opt#Multi_Select#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#Transition_Logs@Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/basic#Stage_Logs@Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#ResumeSubForm#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#ImageSubForm#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#Transition_Logs#Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#MainForm_Record#Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#Stage_Logs#Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#Blueprint#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#ParentForm_Record#Transition_Logs@Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#ParentForm_Record#Stage_Logs@Blueprint@form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#form2_ID#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/rel#Currency#form2.csv");
		expectedEntries.add(actualEntryPrefix + "/user#Multi_Select_Users#form1.csv");
		expectedEntries.add(actualEntryPrefix + "/cmt#form1.csv");

		actualEntries = utZipFile.getZipEntries();

		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"), "File Name Mismatch.");

		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		// Compared as sets, so the order of the CSVs inside the zip does not matter.
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	/**
	 * Backs up uploaded files only and checks that each uploaded file appears under its form or
	 * subform and field folder.
	 */
	@Override
	public void filesZipBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String expectedFileName;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		Set<String> actualEntries;
		initializeZipTestApp();
		UTZipFile utZipFile;
		try 
		{
			if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) 
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			} 
			else 
			{
				// Earlier backup methods expect the downloaded name to end in "files.zip"; V4 and
				// later pass a null suffix.
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "files.zip");
			}

			filePath = BRUnitTestUtil.backupApp(appId, filesOnly);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_FILES);
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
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

		Set<String> expectedEntries = new HashSet<>();

		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		expectedEntries.add(actualEntryPrefix + "/appInfo.xml");
		// Expected file paths have no timestamp part, because the actual entries have theirs
		// removed before the comparison below.
		expectedEntries.add(actualEntryPrefix + "/form1/Audio/_48384_Dwight_Schrute.mp3");
		expectedEntries.add(actualEntryPrefix + "/form1/File_upload/_Dwight_Schrute.pdf");
		expectedEntries.add(actualEntryPrefix + "/form1/Image/_Dwight_Schrute.jpg");
		expectedEntries.add(actualEntryPrefix + "/form1/Signature/_signature.png");
		expectedEntries.add(actualEntryPrefix + "/form1/Video/_20680_Dwight_Schrute.m4v");
		expectedEntries.add(actualEntryPrefix + "/ResumeSubForm@form1/ResumeSubForm_Image/_Dwight_Schrute_Resume.jpeg");
		expectedEntries.add(actualEntryPrefix + "/ResumeSubForm@form1/ResumeSubForm_File_upload/_Dwight_Schrute_Resume.pdf");
		expectedEntries.add(actualEntryPrefix + "/ImageSubForm@form1/Image/_Dwight_Schrute_Image2.jpeg");
		expectedEntries.add(actualEntryPrefix + "/ImageSubForm@form1/Image/_Dwight_Schrute_Image1.jpeg");
		// Each actual entry is passed through removeTimeStampFromZipEntry and collected into a new
		// set; if two entries normalise to the same name they merge into one.
		actualEntries=utZipFile.getZipEntries()
			.stream()
			.map(entry->BRUnitTestUtil.removeTimeStampFromZipEntry(entry))
			.collect(Collectors.toSet());
		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"), "File Name Mismatch.");

		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	/**
	 * Backs up metadata and data together and checks only the zip's top-level layout, not the
	 * files inside it.
	 */
	@Override
	public void metaAndDataAppZipBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String expectedFileName;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		initializeZipTestApp();
		UTZipFile utZipFile;
		try 
		{
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);

			// The expected name uses a null suffix for every backup method, unlike the
			// single-content tests.
			expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);

			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA);
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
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

		// A List rather than a Set, so the final assertion also checks that the entries come in
		// this order.
		List<String> expectedEntries = new ArrayList<>();

		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		// V4 expects nested meta.zds and data.zip archives, and V4_1 also expects a sync.zip
		// first; every other method expects meta/ and data/ directories.
		if (backupMethod.equals(BackupMethod.V4)) {
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
		} else if (backupMethod.equals(BackupMethod.V4_1)) {
			expectedEntries.add(actualEntryPrefix + "/sync.zip");
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
		}
		else 
		{
			expectedEntries.add(actualEntryPrefix + "/meta/");
			expectedEntries.add(actualEntryPrefix + "/data/");
		}

		// Only the entries getZipDirectoryEntries returns are compared here, not every file in the
		// zip.
		List<String> actualEntries = utZipFile.getZipDirectoryEntries();

		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"), "File Name Mismatch.");

		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		// List equality, so both the entries and their order must match the branch chosen above.
		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	/**
	 * Same checks as the metadata-and-data test, with files added: one more nested archive or
	 * directory in each layout.
	 */
	@Override
	public void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String expectedFileName;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		initializeZipTestApp();
		UTZipFile utZipFile;
		try 
		{
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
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

		List<String> expectedEntries = new ArrayList<>();

		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		// Order matters here as in the other list checks: for V4_1, sync.zip must come before
		// meta.zds.
		if (backupMethod.equals(BackupMethod.V4)) {
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
			expectedEntries.add(actualEntryPrefix + "/files.zip");
		} else if (backupMethod.equals(BackupMethod.V4_1)) {
			expectedEntries.add(actualEntryPrefix + "/sync.zip");
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
			expectedEntries.add(actualEntryPrefix + "/files.zip");
		}
		else 
		{
			expectedEntries.add(actualEntryPrefix + "/meta/");
			expectedEntries.add(actualEntryPrefix + "/data/");
			expectedEntries.add(actualEntryPrefix + "/files/");
		}

		List<String> actualEntries = utZipFile.getZipDirectoryEntries();

		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"), "File Name Mismatch.");

		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	/**
	 * Backs up the link-field app with metadata, data and files, and compares each basic# data CSV
	 * against a reference CSV fetched from Stratus. It then checks the zip's name, size and
	 * top-level layout.
	 */
	@Override
	public void corruptedLinkFieldBackupAndDownloadTest() throws Exception 
	{
		File file = null;
		String expectedFileName;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;

		CSVReader expectedCSVReader;
		CSVReader actualCSVReader;
		String expectedCSVFilePath;
		initializeLinkFieldTestApp();
		UTZipFile utZipFile;

		try 
		{
			// Reuses the metadata, data and files job; only the app id differs from the previous
			// test.
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			expectedFileName = BRUnitTestUtil.getExpectedFileName("link-field_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			backupDownloadParams.setFilePathPrefix(filePath);
			backupDownloadParams.setStorageLocation(storageLocation);
			backupDownloadParams.setOutputStream(new FileOutputStream(file));
			backupDownloadParams.setBackupMethod(backupMethod);
			backupDownloadParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			backupDownloadParams.setDownloadZipNamePrefix("Test.zip");

			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, backupDownloadParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();

			actualFileLengthInDisk = file.length();

			// The CSVs are read from the downloaded file before the finally block deletes it.
			if (backupMethod.getValue() >= BackupMethod.V4.getValue()) 
			{
				// V4 and later wrap the data CSVs in a nested data.zip entry
				try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file))) 
				{
					// Walks the outer zip entry by entry; each getNextEntry positions the stream
					// at the start of that entry's bytes.
					for (ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry()) 
					{
						if (zipEntry.getName().endsWith("data.zip")) {
							// Reads the current data.zip entry's bytes as a nested zip. This
							// wrapper is not closed, because closing it would also close the outer
							// stream and end the outer loop.
							ZipInputStream dataInputStream = new ZipInputStream(zipInputStream);
							for (ZipEntry dataZipEntry = dataInputStream.getNextEntry(); dataZipEntry != null; dataZipEntry = dataInputStream.getNextEntry()) 
							{
								// Only entries whose names contain "basic#" are compared; all
								// other data CSVs are skipped.
								if (dataZipEntry.getName().contains("basic#")) {
									// The reference path uses the text after the last '#'; for
									// example "basic#form1.csv" gives
									// "link-field-testing/form1.csv".
									expectedCSVFilePath = "link-field-testing/" + dataZipEntry.getName().substring(dataZipEntry.getName().lastIndexOf("#") + 1);
									// Both readers use a comma separator, double-quote quoting and
									// backslash escaping, so both files are parsed the same way.
									expectedCSVReader = new CSVReader(new InputStreamReader(this.backupRestoreStratusAPI.getFile(expectedCSVFilePath)), ',', '"', '\\');
									// The actual reader wraps the zip stream that is still being
									// iterated, so it is left open; closing it would close the zip
									// stream.
									actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');
									try
									{
										Assertions.assertTrue(BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader), "Data Mismatch in " + dataZipEntry.getName());
									}
									finally
									{
										// Only the reference reader is closed, even when the
										// assertion fails, which releases the stream fetched from
										// Stratus.
										expectedCSVReader.close();
									}
								}
							}
						}
					}
				}
			} 
			else 
			{
				// Before V4, the data CSVs are entries of the outer zip itself, so one level of
				// zip reading is enough.
				try (ZipInputStream dataInputStream = new ZipInputStream(new FileInputStream(file))) 
				{
					for (ZipEntry zipEntry = dataInputStream.getNextEntry(); zipEntry != null; zipEntry = dataInputStream.getNextEntry()) 
					{
						if (zipEntry.getName().contains("basic#")) 
						{
							expectedCSVFilePath = "link-field-testing/" + zipEntry.getName().substring(zipEntry.getName().lastIndexOf("#") + 1);
							expectedCSVReader = new CSVReader(new InputStreamReader(this.backupRestoreStratusAPI.getFile(expectedCSVFilePath)), ',', '"', '\\');
							// Reads the bytes of the current entry only; the next getNextEntry
							// call moves past whatever the comparison left unread.
							actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');
							try
							{
								Assertions.assertTrue(BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader), "Data Mismatch in " + zipEntry.getName());
							}
							finally
							{
								expectedCSVReader.close();
							}
						}
					}
				}
			}
		} 
		finally 
		{
			if (file != null) 
			{
				file.delete();
			}
		}

		List<String> expectedEntries = new ArrayList<>();

		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);

		if (backupMethod.equals(BackupMethod.V4)) 
		{
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
			expectedEntries.add(actualEntryPrefix + "/files.zip");
		} else if (backupMethod.equals(BackupMethod.V4_1)) 
		{
			expectedEntries.add(actualEntryPrefix + "/sync.zip");
			expectedEntries.add(actualEntryPrefix + "/meta.zds");
			expectedEntries.add(actualEntryPrefix + "/data.zip");
			expectedEntries.add(actualEntryPrefix + "/files.zip");
		} else 
		{
			expectedEntries.add(actualEntryPrefix + "/meta/");
			expectedEntries.add(actualEntryPrefix + "/data/");
			expectedEntries.add(actualEntryPrefix + "/files/");
		}

		List<String> actualEntries = utZipFile.getZipDirectoryEntries();

		// The file-name comparison uses "link-field" as the app name, since this test backs up a
		// different app.
		Assertions.assertEquals(BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "link-field"),
				BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "link-field"), "File Name Mismatch.");

		if (this.storageLocation instanceof ZFSStorageLocation)
		{
			Assertions.assertTrue(BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk),
					"File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.");
		}

		Assertions.assertEquals(expectedEntries, actualEntries, "ZIP Entry Mismatch.");
	}

	/**
	 * Removes the backup left by the most recent test. It does nothing when no backup path has
	 * been recorded.
	 */
	@Override
	public void deleteBackupFiles() throws Exception 
	{
		if (filePath != null) 
		{
			// For Stratus, every file listed under the prefix is checked and deleted if it exists;
			// any other storage location is handed to the ZFS delete.
			if (this.storageLocation instanceof StratusStorageLocation) 
			{
				List<String>  fileList=backupRestoreStratusAPI.getFiles(filePath);
				for (String fileName : fileList) 
				{
					if(backupRestoreStratusAPI.doesFileExist(fileName))
					{
						this.backupRestoreStratusAPI.deleteFile(fileName);
					}
				}
			} 
			else 
			{
				BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
			}
			// Cleared only after deletion succeeds, so a second call does nothing; if a deletion
			// throws, the path stays set and the call can be retried.
			filePath = null;
		}
	}
}
