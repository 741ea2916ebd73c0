/*
 * Backs up a test application with a chosen content mix (meta, data, files or a combination),
 * downloads the result into a local file, unpacks it through the test helper and asserts on the
 * archive name, byte size and entry names. The caller must set the backup method and storage
 * location first and then call initializeBackupParams, which builds the five static parameter
 * objects from those two values. Each zip test points the static appId at its application and
 * records the stored backup path in filePath; deleteBackupFiles later uses that path to remove the
 * backup and then clears it. The size-limit tests lower a limit constant by reflection, run one
 * backup and put the limit back.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Assert;

public class AppZipBackUpAndDownloadTestBeanImpl implements AppZipBackUpAndDownloadTestBean
{
	/**
	 * Static, so it is shared by every instance; the size-limit tests read whatever the last
	 * initialize call stored, or 0 if no zip test has run yet in this JVM.
	 */
	private static long appId;
	private static BackupAppParams metaOnly;
	private static BackupAppParams dataOnly;
	private static BackupAppParams filesOnly;
	private static BackupAppParams metaAndData;
	private static BackupAppParams metaDataAndFiles;
	/**
	 * Per-instance settings that must be set before initializeBackupParams, which reads them, and
	 * before any test, since the tests compare against them with equals and would fail on null.
	 */
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private AppBackupRestoreEnums.StorageLocation storageLocation;
	private static final Logger LOGGER = Logger.getLogger(AppZipBackUpAndDownloadTestBeanImpl.class.getName());
	/**
	 * Path of the most recent stored backup made by this instance; each zip test overwrites it, so
	 * only the last backup is removed by deleteBackupFiles.
	 */
	private String filePath = null;
	
	public AppZipBackUpAndDownloadTestBeanImpl() throws Exception
	{
	}
	
	@Override
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		this.backupMethod = backupMethod;
	}

	@Override
	public void setStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception
	{
		this.storageLocation = storageLocation;
	}

	/**
	 * Resolves the application by its link name on every call, so appId always matches the
	 * application whose expected entries the calling test asserts.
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
	 * Builds one parameter object per content type from the current storageLocation and
	 * backupMethod; calling it before both setters leaves those values null inside every object.
	 */
	@Override
	public void initializeBackupParams() throws Exception
	{
		metaOnly = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
		dataOnly = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_DATA, storageLocation, backupMethod);
		filesOnly = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_FILES, storageLocation, backupMethod);
		metaAndData = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
		metaDataAndFiles = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
	}
	
	/**
	 * Asserts nothing itself: the result is whatever BRUnitTestUtil.backupApp does when the meta
	 * limit is 1000, and any exception it throws reaches the caller after the limit is restored.
	 */
	@Override
	public void metaSizeLimitTest() throws Exception
	{
		// The original value is captured before the change so the finally block can write it back.
		Long actualLimit = AppBackupRestoreConstants.BACKUP_META_LIMIT;
		// getField only finds public fields, so the constant must stay public for this lookup to
		// succeed.
		Field field = AppBackupRestoreConstants.class.getField("BACKUP_META_LIMIT");
		field.setAccessible(true); 
		// Clears the final bit on the Field object through its private modifiers field, which is
		// what allows field.set to write a new value to the static constant.
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		// The static target takes null as its instance; the Long value 1000 replaces the limit for
		// every reader until the finally block runs.
		field.set(null, 1000L);
		try
		{
			BRUnitTestUtil.backupApp(appId, metaOnly);
		}
		finally
		{
			// Restores the limit even when the backup throws, so later tests see the original
			// value.
			field.set(null, actualLimit);
		}
	}
	
	/**
	 * Same reflection sequence as metaSizeLimitTest, applied to the data limit and the data-only
	 * parameters.
	 */
	@Override
	public void dataSizeLimitTest() throws Exception
	{
		Long actualLimit = AppBackupRestoreConstants.BACKUP_DATA_LIMIT;
		Field field = AppBackupRestoreConstants.class.getField("BACKUP_DATA_LIMIT");
		field.setAccessible(true); 
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 1000L);
		try
		{
			BRUnitTestUtil.backupApp(appId, dataOnly);
		}
		finally
		{
			field.set(null, actualLimit);
		}
	}
	
	/**
	 * Same reflection sequence as metaSizeLimitTest, applied to the files limit and the files-only
	 * parameters.
	 */
	@Override
	public void filesSizeLimitTest() throws Exception
	{
		Long actualLimit = AppBackupRestoreConstants.BACKUP_FILES_LIMIT;
		Field field = AppBackupRestoreConstants.class.getField("BACKUP_FILES_LIMIT");
		field.setAccessible(true); 
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 1000L);
		try
		{
			BRUnitTestUtil.backupApp(appId, filesOnly);
		}
		finally
		{
			field.set(null, actualLimit);
		}
	}
	
	/**
	 * Follows the pattern shared by the zip tests: back up, download into a local file, read the
	 * archive's name and sizes, delete the file, then assert on name, size and entries.
	 */
	@Override
	public void metaZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		initializeZipTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try 
		{
			// The expected archive suffix depends on the method: V4 yields a name ending in
			// ".zds", any other method one ending in "meta.zip".
			if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", ".zds");
			}
			else
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "meta.zip");
			}
			// The returned storage path is kept in the field so deleteBackupFiles can remove the
			// backup afterwards.
			filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
			// The local download target sits under the servlet container's home directory and is
			// named after the expected archive name.
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META);
			// The helper receives both the local file and the parameters, whose output stream
			// writes into that same file.
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			// Read before the finally block deletes the file; File.length on a deleted file
			// returns 0 and the size check would then compare against 0.
			actualFileLengthInDisk = file.length();
		}
		finally
		{
			// Deletes the local copy whether or not the download succeeded; the stored backup is
			// left for deleteBackupFiles.
			if(file != null)
			{
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		// Drops the last four characters, the extension, so entries are expected under a folder
		// named after the archive, e.g. "abc.zds" gives the prefix "abc".
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		expectedEntries.add(actualEntryPrefix + "/" + "app-zip-test" + "." + "ds");
		expectedEntries.add(actualEntryPrefix + "/" + "appMeta.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "profiles.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "roleHierarchies.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "roles.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "sharingRules.xml");
		Set<String> actualEntries = utZipFile.getZipEntries();
		// Both names pass through the same helper before comparison, so whatever part of the name
		// it removes is ignored on both sides.
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
		// The size comparison runs only for ZFS storage; other locations check the name and
		// entries only.
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		// Set equality ignores entry order but requires the exact same names, so an extra or
		// missing entry fails the test.
		Assert.assertEquals("Zip Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	/**
	 * Same flow as metaZipBackupAndDownloadTest with the data-only parameters; the expected
	 * entries are the CSV exports plus two XML files.
	 */
	@Override
	public void dataZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		initializeZipTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try
		{
			// For V4 the expected name is built with a null suffix, otherwise with "data.zip".
			if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			}
			else
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "data.zip");
			}
			filePath = BRUnitTestUtil.backupApp(appId, dataOnly);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_DATA);
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		}
		finally
		{
			if(file != null)
			{
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		expectedEntries.add(actualEntryPrefix + "/" + "appMeta.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "sharingRules.xml");
		expectedEntries.add(actualEntryPrefix + "/" + "appUserDetails.csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "form2" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "ResumeSubForm" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "ImageSubForm" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "hidden" + "#" + "Checkbox" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "hidden" + "#" + "Multi_Select" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "opt" + "#" + "Checkbox" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "opt" + "#" + "Multi_Select" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "Transition_Logs" + "@" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "basic" + "#" + "Stage_Logs" + "@" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "ResumeSubForm" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "ImageSubForm" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "Transition_Logs" + "#" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "MainForm_Record" + "#" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "Stage_Logs" + "#" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "Blueprint" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "ParentForm_Record" + "#" + "Transition_Logs" + "@" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "ParentForm_Record" + "#" + "Stage_Logs" + "@" + "Blueprint" + "@" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "form2_ID" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "rel" + "#" + "Currency" + "#" + "form2" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "user" + "#" + "Multi_Select_Users" + "#" + "form1" + ".csv");
		expectedEntries.add(actualEntryPrefix + "/" + "cmt" + "#" + "form1" + ".csv");
		Set<String> actualEntries = utZipFile.getZipEntries();
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	/**
	 * Same flow with the files-only parameters; entries are uploaded files laid out as form, then
	 * field, then file name.
	 */
	@Override
	public void filesZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		initializeZipTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try
		{
			if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
			{
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			}
			else
			{
				// For V4 the expected name is built with a null suffix, otherwise with
				// "files.zip".
				expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "files.zip");
			}
			filePath = BRUnitTestUtil.backupApp(appId, filesOnly);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_FILES);
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		}
		finally
		{
			if(file != null)
			{
				file.delete();
			}
		}
		Set<String> expectedEntries = new HashSet<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		expectedEntries.add(actualEntryPrefix + "/" + "appMeta.xml");
		// Expected file names start with an underscore because the entries are compared after
		// removeTimeStampFromZipEntry has processed them.
		expectedEntries.add(actualEntryPrefix + "/" + "form1" + "/" + "Audio" + "/" + "_48384_Dwight_Schrute.mp3");
		expectedEntries.add(actualEntryPrefix + "/" + "form1" + "/" + "File_upload" + "/" + "_Dwight_Schrute.pdf");
		expectedEntries.add(actualEntryPrefix + "/" + "form1" + "/" + "Image" + "/" + "_Dwight_Schrute.jpg");
		expectedEntries.add(actualEntryPrefix + "/" + "form1" + "/" + "Signature" + "/" + "_signature.png");
		expectedEntries.add(actualEntryPrefix + "/" + "form1" + "/" + "Video" + "/" + "_20680_Dwight_Schrute.m4v");
		expectedEntries.add(actualEntryPrefix + "/" + "ResumeSubForm@form1" + "/" + "ResumeSubForm_Image" + "/" + "_Dwight_Schrute_Resume.jpeg");
		expectedEntries.add(actualEntryPrefix + "/" + "ResumeSubForm@form1" + "/" + "ResumeSubForm_File_upload" + "/" + "_Dwight_Schrute_Resume.pdf");
		expectedEntries.add(actualEntryPrefix + "/" + "ImageSubForm@form1" + "/" + "Image" + "/" + "_Dwight_Schrute_Image2.jpeg");
		expectedEntries.add(actualEntryPrefix + "/" + "ImageSubForm@form1" + "/" + "Image" + "/" + "_Dwight_Schrute_Image1.jpeg");
		// The actual entry names are passed through removeTimeStampFromZipEntry before comparison;
		// the expected names are written without that part.
		Set<String> actualEntries = utZipFile.getZipEntries().stream().map(entry -> BRUnitTestUtil.removeTimeStampFromZipEntry(entry)).collect(Collectors.toSet());
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	/**
	 * Combined meta and data backup: only the top-level layout of the archive is checked, not the
	 * entries inside each part.
	 */
	@Override
	public void metaAndDataAppZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		initializeZipTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try
		{
			filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
			// The expected name always uses a null suffix here, whatever the backup method.
			expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA);
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		}
		finally
		{
			if(file != null)
			{
				file.delete();
			}
		}
		// A List, unlike the Set in the single-type tests, so the directory entries must appear in
		// exactly this order.
		List<String> expectedEntries = new ArrayList<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		// V4 nests each part as its own archive (meta.zds, data.zip); other methods store each
		// part as a directory entry ending in "/".
		if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta.zds");
			expectedEntries.add(actualEntryPrefix + "/" + "data.zip");
		}
		else
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta" + "/");
			expectedEntries.add(actualEntryPrefix + "/" + "data" + "/");
		}
		List<String> actualEntries = utZipFile.getZipDirectoryEntries();
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	/**
	 * Same as metaAndDataAppZipBackupAndDownloadTest with files added as a third part, checked in
	 * the order meta, data, files.
	 */
	@Override
	public void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception
	{
		File file = null;
		initializeZipTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try
		{
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
		}
		finally
		{
			if(file != null)
			{
				file.delete();
			}
		}
		List<String> expectedEntries = new ArrayList<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta.zds");
			expectedEntries.add(actualEntryPrefix + "/" + "data.zip");
			expectedEntries.add(actualEntryPrefix + "/" + "files.zip");
		}
		else
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta" + "/");
			expectedEntries.add(actualEntryPrefix + "/" + "data" + "/");
			expectedEntries.add(actualEntryPrefix + "/" + "files" + "/");
		}
		List<String> actualEntries = utZipFile.getZipDirectoryEntries();
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}
	
	/**
	 * Backs up the link-field application with meta, data and files, then compares each basic CSV
	 * in the archive row by row with a reference CSV fetched from storage before checking the
	 * archive name, size and layout.
	 */
	@Override
	public void corruptedLinkFieldBackupAndDownloadTest() throws Exception
	{
		File file = null;
		// Switches the shared appId to the link-field application; size-limit tests run afterwards
		// use this application too.
		initializeLinkFieldTestApp();
		UTZipFile utZipFile;
		String actualFileName;
		long expectedFileLength;
		long actualFileLengthInDisk;
		String expectedFileName;
		try
		{
			filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
			expectedFileName = BRUnitTestUtil.getExpectedFileName("link-field_v1_", null);
			file = new File(ConfigUtil.getCatalinaHome() + "/" + expectedFileName);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(backupMethod);
			downloadAppParams.setOutputStream(new FileOutputStream(file));
			downloadAppParams.setFilePath(filePath);
			downloadAppParams.setStorageLocation(storageLocation);
			downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
			utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
			actualFileName = utZipFile.getZipFileName();
			expectedFileLength = utZipFile.getZipFileSize();
			actualFileLengthInDisk = file.length();
			// The CSV check reads the downloaded file, so it runs inside the try block before the
			// finally deletes it, and its failures are reported before any name or layout
			// assertion.
			if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
			{
				// For V4 the basic CSVs sit inside the nested data.zip entry, so the outer archive
				// is walked until that entry is found.
				try(ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file)))
				{
					for(ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry())
					{
						// Any entry whose name ends in "data.zip" is opened as a nested archive;
						// all other entries are skipped.
						if(!zipEntry.getName().endsWith("data.zip"))
						{
							continue;
						}
						// The nested stream is left open so the outer zip stream stays readable
						ZipInputStream dataInputStream = new ZipInputStream(zipInputStream);
						for(ZipEntry dataZipEntry = dataInputStream.getNextEntry(); dataZipEntry != null; dataZipEntry = dataInputStream.getNextEntry())
						{
							// Only entries containing "basic#" are compared; rel, hidden and other
							// exports are not checked against references.
							if(!dataZipEntry.getName().contains("basic#"))
							{
								continue;
							}
							// The reference name is the text after the last "#", e.g.
							// "prefix/basic#form1.csv" becomes "link-field-testing/form1.csv".
							String expectedCSVFilePath = "link-field-testing/" + dataZipEntry.getName().substring(dataZipEntry.getName().lastIndexOf("#") + 1);
							// Both readers use comma separators, double quotes and backslash
							// escapes, so the expected and actual rows are split the same way
							// before comparison.
							try(CSVReader expectedCSVReader = new CSVReader(new InputStreamReader(BackupRestoreStratusApiImpl.getInstance().getFile(expectedCSVFilePath)), ',', '"', '\\'))
							{
								// Reads the current inner entry from the zip stream, which stops
								// at the entry's end; the next getNextEntry call moves on to the
								// following CSV.
								CSVReader actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');
								Assert.assertTrue("Data Mismatch in " + dataZipEntry.getName(), BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader));
							}
						}
					}
				}
			}
			else
			{
				// Non-V4 archives hold the CSV entries directly, so the downloaded file is walked
				// without any nesting.
				try(ZipInputStream dataInputStream = new ZipInputStream(new FileInputStream(file)))
				{
					for(ZipEntry zipEntry = dataInputStream.getNextEntry(); zipEntry != null; zipEntry = dataInputStream.getNextEntry())
					{
						// Same "basic#" filter and reference-path rule as the V4 branch.
						if(zipEntry.getName().contains("basic#"))
						{
							String expectedCSVFilePath = "link-field-testing/" + zipEntry.getName().substring(zipEntry.getName().lastIndexOf("#") + 1);
							try(CSVReader expectedCSVReader = new CSVReader(new InputStreamReader(BackupRestoreStratusApiImpl.getInstance().getFile(expectedCSVFilePath)), ',', '"', '\\'))
							{
								CSVReader actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');
								Assert.assertTrue("Data Mismatch in " + zipEntry.getName(), BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader));
							}
						}
					}
				}
			}
		}
		finally
		{
			if(file != null)
			{
				file.delete();
			}
		}
		// The layout check matches metaDataAndFilesAppZipBackupAndDownloadTest: three parts in the
		// order meta, data, files.
		List<String> expectedEntries = new ArrayList<>();
		String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
		if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4))
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta.zds");
			expectedEntries.add(actualEntryPrefix + "/" + "data.zip");
			expectedEntries.add(actualEntryPrefix + "/" + "files.zip");
		}
		else
		{
			expectedEntries.add(actualEntryPrefix + "/" + "meta" + "/");
			expectedEntries.add(actualEntryPrefix + "/" + "data" + "/");
			expectedEntries.add(actualEntryPrefix + "/" + "files" + "/");
		}
		List<String> actualEntries = utZipFile.getZipDirectoryEntries();
		// Uses "link-field" as the application name, matching the prefix from which the expected
		// name was built.
		Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "link-field"), BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "link-field"));
		if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS))
		{
			Assert.assertTrue("File Size Mismatch. Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.", BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
		}
		Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
	}

	/**
	 * Removes the stored backup made by the last zip test on this instance, choosing the removal
	 * call by storage location.
	 */
	@Override
	public void deleteBackupFiles() throws Exception
	{
		// Does nothing when no backup path is recorded, e.g. after the size-limit tests or a
		// second call.
		if(filePath != null)
		{
			// Only STRATUS uses per-part files; any other location goes through the ZFS removal.
			if(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.STRATUS))
			{
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				for(AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.values())
				{
					// Derives one path for each backup type from the recorded path and deletes
					// only those that exist, so types missing from this backup are skipped instead
					// of failing.
					String fileName = BackupRestoreUtil.getV4FilePath(filePath, backupType);
					if(backupRestoreStratusAPI.doesFileExist(fileName))
					{
						backupRestoreStratusAPI.deleteFile(fileName);
					}
				}
			}
			else
			{
				BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
			}
			// Cleared after removal so a later call without a new backup does not try to delete
			// the same path again.
			filePath = null;
		}
	}
}
