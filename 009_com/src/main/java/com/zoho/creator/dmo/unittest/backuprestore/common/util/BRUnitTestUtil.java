/*
 * Static helpers for backup and restore unit tests. They build backup parameter objects, start app
 * and account backups through BackupRestoreManager, and download the resulting zips to a file on
 * disk. That file is then reopened to list its entry names for assertions. Name helpers strip
 * time-dependent parts so expected and actual names can be compared, and size and CSV helpers
 * compare with tolerance or by column name. The only static state is the logger and a fixed set of
 * test account emails read by isTestAccount.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.util;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.AccountDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittestutil.account.bean.interfaces.AccountBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class BRUnitTestUtil
{
	private static final Logger LOGGER = Logger.getLogger(BRUnitTestUtil.class.getName());
	
	/* This method will return the part of the file name after its first underscore */
	public static String getFileName(String file)
	{
		String result = "";

		if (file != null && !file.isEmpty()) 
		{
			// The limit of 2 keeps everything after the first underscore in one piece, so
			// "123_my_file.txt" gives "my_file.txt"; a name with no underscore yields a
			// one-element array and the result stays "".
			String[] arr = file.split("_", 2);
			if (arr != null && arr.length > 1)
			{
				result = arr[1];
			}
		}
		return result;
	}
	
	/* This method will return the file name or link name from the image tag */
	public static String getFileOrLinkFromImageTag(String imageTag)
	{
		String result = "";

		if (imageTag != null && !imageTag.isEmpty()) 
		{
			String start = "<img src = \"";
			// idx points just past the opening quote, and the closing quote is searched from the
			// character after it. For <img src = "/abc_photo.png"> this extracts "/abc_photo.png".
			int idx = imageTag.indexOf(start) + start.length();
			result = imageTag.substring(idx, imageTag.indexOf("\"", idx + 1));
			// Only values starting with "/" are treated as file paths and cut at the first
			// underscore, so "/abc_photo.png" becomes "photo.png"; any other value is returned as
			// a link name unchanged.
			if (result.startsWith("/"))
			{
				result = getFileName(result);
			}
		}
		return result;
	}
	
	/**
	 * Name and size are captured before doDownload, and the zip is read only after
	 * try-with-resources has closed the stream. The caller's params must direct the download into
	 * zipFileInDisk, because that file is what gets reopened and scanned twice.
	 */
	public static UTZipFile downloadAppZipAndUnzip(File zipFileInDisk, DownloadAppParams downloadAppParams) throws Exception
	{
		UTZipFile utZipFile = new UTZipFile();
		try(AppDownloadStream appDownloadStream = AppDownloadStream.getInstance(downloadAppParams))
		{
			utZipFile.setZipFileName(appDownloadStream.getFileName());
			utZipFile.setZipFileSize(appDownloadStream.getNoOfBytes());
			appDownloadStream.doDownload();
		}
		utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
		utZipFile.setZipDirectoryEntries(unzipAndGetDirectoryEntries(zipFileInDisk));
		return utZipFile;
	}
	
	public static void downloadZip(DownloadAppParams downloadAppParams) throws Exception
	{
		try(AppDownloadStream appDownloadStream = AppDownloadStream.getInstance(downloadAppParams))
		{
			appDownloadStream.doDownload();
		}
	}
	
	public static String removeTimeStampFromZipEntry(String zipEntry)
	{
		String result = zipEntry;
		// Only entries with exactly three slashes are changed. The last segment loses everything
		// before its first underscore, keeping the underscore, so "a/b/c/1699999_data.csv" becomes
		// "a/b/c/_data.csv"; a segment with no underscore is left as is.
		if(zipEntry != null && zipEntry.chars().filter(ch -> ch == '/').count() == 3)
		{
			int fileNameStartIndex = zipEntry.lastIndexOf('/') + 1;
			int fileNameFirstUnderscoreIndex = zipEntry.indexOf('_', fileNameStartIndex);
			result = fileNameFirstUnderscoreIndex < 0 ? zipEntry : new StringBuilder(zipEntry).delete(fileNameStartIndex, fileNameFirstUnderscoreIndex).toString();
		}
		return result;
	}
	
	/*
	 * Removes the minutes and seconds part of the timestamp in an app backup zip name
	 */
	public static String removeMinutesAndSecondsInAppZipName(String fileName, String appLinkName)
	{
		if(fileName == null)
			return fileName;
		
		// Deletes five characters starting 19 characters past the length of appLinkName; for a
		// 6-character link name that is indices 25 to 29. A null appLinkName throws, and a
		// fileName shorter than the start offset makes StringBuilder.delete throw.
		return new StringBuilder(fileName).delete(appLinkName.length() + 19, appLinkName.length() + 24).toString();
	}
	
	/*
	 * Removes the minutes and seconds part of the timestamp in an account backup zip name
	 */
	public static String removeMinutesAndSecondsInAccountZipName(String fileName, String accountOwnerName)
	{
		if(fileName == null)
			return fileName;
		
		// Same cut as the app variant but offset by 16; for a 5-character owner name it removes
		// indices 21 to 25.
		return new StringBuilder(fileName).delete(accountOwnerName.length() + 16, accountOwnerName.length() + 21).toString();
	}
	
	public static BackupAppParams getBackupParamForBackupTypes(Integer backupType,AppBackupRestoreEnums.StorageLocation storageLocation,AppBackupRestoreEnums.BackupMethod backupMethod)
	{
		// backupType is an integer that getBackupTypes turns into a set of enum values; version is
		// fixed at 1 with the default retention period.
		Set<AppBackupRestoreEnums.BackupType> backupTypeSet = AppBackupRestoreEnums.BackupType.getBackupTypes(backupType);
		
		BackupAppParams params = new BackupAppParams();
		params.setBackupVersion(1);
		params.setBackupTypes(backupTypeSet);
		params.setStorageLocation(storageLocation);
		params.setBackupMethod(backupMethod);
		params.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
		
		return params;
	}
	
	/* This method will call backupApp in BackupRestoreManager after setting the app ID to backupAppParams 
	 * return the file path of backuped file
	 * */
	public static String backupApp(Long appId, BackupAppParams params) throws Exception
	{
		// This mutates the caller's params, so reusing one object for several apps keeps the last
		// app id set.
		params.setAppId(appId);
		return BackupRestoreManager.backupApp(params);
	}
	
	/*
	 * This method will return true if the sizes differ by at most 50kb
	 */
	public static boolean compareFileSizes(long size1,long size2)
	{
		// The tolerance is 51,200 bytes and inclusive; for example, 100,000 and 150,000 differ by
		// 50,000 and match.
		long toleranceInBytes = 1024 * 50;
		return (Math.abs(size1 - size2) <= toleranceInBytes) ? true : false;
	}
	
	/*
	 * This method will return true if the sizes differ by at most 1mb
	 */
	public static boolean compareBulkFileSizes(long size1, long size2)
	{
		// The tolerance is 1,048,576 bytes, also inclusive.
		long toleranceInBytes = 1024 * 1024;
		return (Math.abs(size1 - size2) <= toleranceInBytes) ? true : false;
	}
	
	/**
	 * The current time is read on every call, so the result only matches a backup name if computed
	 * in the same time window; the minute and second removers narrow that window. A ".zds" suffix
	 * is appended directly, any other non-null suffix follows an underscore, and null yields
	 * ".zip".
	 */
	public static String getExpectedFileName(String prefix, String suffix)
	{
		if (suffix != null)
		{
			if (suffix.endsWith(".zds"))
			{
				return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + suffix;
			}
			return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + "_" + suffix;
		}
		return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + ".zip";
	}
	
	public static String getAccountBackupFilePath(boolean isAllApp, Set<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		// Delegates with includeFiles set to true.
		return getAccountBackupFilePath(isAllApp, appIds, backupMethod, true);
	}
	
	public static String getAccountBackupFilePath(boolean isAllApp, Set<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod, Boolean includeFiles) throws Exception
	{
		BackupAccountParams backupAccountParams = new BackupAccountParams();
		backupAccountParams.setBackupMethod(backupMethod);
		backupAccountParams.setIncludeFiles(includeFiles);
		// appIds are ignored when isAllApp is true; otherwise only those apps are requested.
		if (isAllApp)
		{
			return BackupRestoreManager.backupAccount(backupAccountParams);
		}
		backupAccountParams.setRequiredAppIds(appIds);
		return BackupRestoreManager.backupAccount(backupAccountParams);
	}
	
	public static UTZipFile downloadAccountZipAndUnzip(File zipFileInDisk, String accountDownloadPath, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		UTZipFile utZipFile = new UTZipFile();
		DownloadAccountParams downloadAccountParams = new DownloadAccountParams();
		downloadAccountParams.setAcctDownloadPath(accountDownloadPath);
		downloadAccountParams.setBackupMethod(backupMethod);
		// The output stream is created first so it can be put into the params that
		// AccountDownloadStream.getInstance reads. Listing it as the first resource means it
		// closes after the download stream and is closed even if getInstance throws. Unlike the
		// app variant, only entry names are collected, not directory entries.
		FileOutputStream zipOutputStream = new FileOutputStream(zipFileInDisk);
		downloadAccountParams.setOutputStream(zipOutputStream);
		try (FileOutputStream zipOut = zipOutputStream; AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{
			utZipFile.setZipFileName(acctDownload.getFileName());
			utZipFile.setZipFileSize(acctDownload.getNoOfBytes());
			acctDownload.doDownload();
		}
		utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
		return utZipFile;
	}
	
	public static void downloadAccountZip(File zipFileInDisk, String accountDownloadPath, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
	{
		DownloadAccountParams downloadAccountParams = new DownloadAccountParams();
		downloadAccountParams.setAcctDownloadPath(accountDownloadPath);
		downloadAccountParams.setBackupMethod(backupMethod);
		// Same stream setup as downloadAccountZipAndUnzip, without reading the zip back.
		FileOutputStream zipOutputStream = new FileOutputStream(zipFileInDisk);
		downloadAccountParams.setOutputStream(zipOutputStream);
		try (FileOutputStream zipOut = zipOutputStream; AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{
			acctDownload.doDownload();
		}
	}
	
	public static AppUserDetail getTargetOwnerAdminC5()
	{
		AppUserDetail targetAppUserAdmin = new AppUserDetail();
		// The email switches between the local and dev constants; the other fields are fixed for
		// both environments.
		String email = BRTestConstants.IS_ENV_LOCAL ? BRTestConstants.C5_TARGET_ACCOUNT_EMAIL : BRTestConstants.C5_TARGET_ACCOUNT_EMAIL_DEV; 
		targetAppUserAdmin.setEmailId(email);
		targetAppUserAdmin.setFirstName(BRTestConstants.C5_TARGET_USER_FIRST_NAME);
		targetAppUserAdmin.setLastName(BRTestConstants.C5_TARGET_USER_LAST_NAME);
		targetAppUserAdmin.setUserType("Z");
		targetAppUserAdmin.setStatus("Active");
		targetAppUserAdmin.setProfileName("Administrator");
		targetAppUserAdmin.setRoleName("CEO");
		// Long.parseLong throws NumberFormatException if the configured ZUID is not numeric.
		targetAppUserAdmin.setZuid(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID));
		return targetAppUserAdmin;
	}
	
	public static AppUserDetail getTargetOwnerAdminC4()
	{
		AppUserDetail targetAppUserAdmin = new AppUserDetail();
		// Unlike the C5 variant, the email does not depend on the environment.
		targetAppUserAdmin.setEmailId(BRTestConstants.C4_TARGET_ACCOUNT_EMAIL);
		targetAppUserAdmin.setFirstName(BRTestConstants.C4_TARGET_USER_FIRST_NAME);
		targetAppUserAdmin.setLastName(BRTestConstants.C4_TARGET_USER_LAST_NAME);
		targetAppUserAdmin.setUserType("Z");
		targetAppUserAdmin.setStatus("Active");
		targetAppUserAdmin.setProfileName("Administrator");
		targetAppUserAdmin.setRoleName("CEO");
		targetAppUserAdmin.setZuid(Long.parseLong(BRTestConstants.C4_TARGET_USER_ZUID));
		return targetAppUserAdmin;
	}
	
	public static String getIamJsonString() throws Exception
	{
		JSONObject serviceOrgJson = new JSONObject();
		// serviceorg maps the source scope id to the target scope id.
		serviceOrgJson.put(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_TARGET_SCOPE_ID);
		// The account bean is looked up under the source scope id, and its ZUIDs become the user
		// list.
		AccountBean accountBean = (AccountBean) BeanUtil.lookup("AccountBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		List<String> userZuids = accountBean.getZuids();
		JSONObject usersJson = new JSONObject();
		for (String userZuid : userZuids)
		{
			// Each user maps to itself, so the source and target ZUIDs are the same.
			usersJson.put(userZuid, userZuid);
		}
		JSONObject iamFile = new JSONObject();
		iamFile.put("serviceorg", serviceOrgJson);
		iamFile.put("users", usersJson);
		iamFile.put("unittest", true);
		return iamFile.toString();
	}
	
	private static Set<String> unzipAndGetEntries(File zipFileInDisk) throws Exception
	{
		// A set drops duplicate names and order, so callers compare by membership only.
		Set<String> contents = new HashSet<>();
		try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk)))
		{
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null)
			{
				// skip entries whose names end with 710
				if(!entry.getName().endsWith("710"))
				{
					contents.add(entry.getName());
				}
				entry = zipIn.getNextEntry();
			}
		}
		
		return contents;
	}
	
	private static List<String> unzipAndGetDirectoryEntries(File zipFileInDisk) throws Exception
	{
		// A list keeps zip order and duplicates.
		List<String> contents = new ArrayList<>();
		try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk)))
		{
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null)
			{
				// Keeps folders plus nested .zds or .zip archives, which are the entries that
				// structure a backup.
				if (entry.isDirectory() || entry.getName().endsWith(".zds") || entry.getName().endsWith(".zip"))
				{
					contents.add(entry.getName());
				}
				entry = zipIn.getNextEntry();
			}
		}

		return contents;
	}
	
	/**
	 * Holds the three source account emails; isTestAccount matches the current super admin email
	 * against it.
	 */
	private static Set<String> testingAcctEmailIds = new HashSet<>(Arrays.asList(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL, BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL, BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL_DEV));
	public static boolean isTestAccount()
	{
		// Outside a local or dev setup this returns false without reading the account.
		if(BackupRestoreUtil.ifLocalOrDevSetup())
		{
			ZCAccountUsers zcAccountUsers = null;
			String currAcctEmail = null;
			try
			{
				zcAccountUsers = ZCAccountUsers.getInstance();
				currAcctEmail = zcAccountUsers.getSuperAdminEmail();
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while getting MetaManagerBeanImpl in BRUnitTestUtil", e);
				// Only the message reaches the caller; the cause goes to the log.
				throw new RuntimeException("Exception while getting MetaManagerBeanImpl in BRUnitTestUtil");
			}
			if(testingAcctEmailIds.contains(currAcctEmail))
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean compareBackedupCSVEntries(CSVReader expectedCSV,CSVReader actualCSV) throws Exception
	{
		Map<String, String> expectedEntryMap = new HashMap<String, String>();
		Map<String, String> actualEntryMap = new HashMap<String, String>();
		String[] expectedData,actualData;
		// The first row of each reader is its header. An empty CSV returns null here and fails on
		// .length below.
		String[] expectedHeaders = expectedCSV.readNext();
		String[] actualHeaders = actualCSV.readNext();
		// if the header count doesnt match, exit
		if(expectedHeaders.length != actualHeaders.length)
		{
			return false;
		}
		Integer coloumnCount = expectedHeaders.length;
		// Short-circuit order matters: once expected is exhausted, actual is not read here, so the
		// final return reads it once more. If actual runs out first, expectedData stays non-null
		// and the result is false.
		while((expectedData = expectedCSV.readNext())!= null && (actualData = actualCSV.readNext())!= null)
		{
			// create the entry for the headers and data
			for(int i = 0;i<coloumnCount;++i)
			{
				// Keying values by header lets the columns appear in a different order. Headers
				// [id,name] with row [1,a] match headers [name,id] with row [a,1]. The maps are
				// reused, and each row overwrites every key; duplicate header names collapse to
				// one key.
				expectedEntryMap.put(expectedHeaders[i], expectedData[i]);
				actualEntryMap.put(actualHeaders[i], actualData[i]);
			}
			// if there any change in entries return false
			if(!(expectedEntryMap.equals(actualEntryMap)))
			{
				return false;
			}	
		}
		// all compared rows matched, and both files must end at the same row
		return expectedData == null && actualCSV.readNext() == null;
	}

	public static AppBackupSingleTaskJob getBackupParamForContentTypes(Integer contentTypes, StorageLocation storageLocation, AppBackupRestoreEnums.BackupMethod backupMethod) {
		// Backup version 1 with the default retention period.
		AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
		appBackupSingleTaskJob.setBackupVersion(1);
		// contentTypes is an integer decoded into a set of ContentType values.
		appBackupSingleTaskJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypes));
		appBackupSingleTaskJob.setStorageLocation(storageLocation);
		appBackupSingleTaskJob.setBackupMethod(backupMethod);
		appBackupSingleTaskJob.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
		return appBackupSingleTaskJob;
	}
}
