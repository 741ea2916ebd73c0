/*
 * Static helpers for backup and restore unit tests. They build app and account backup jobs and run
 * them through BackupRestoreManager. They stream the resulting archives to disk, then reopen the
 * zip file to list its entries into a UTZipFile. They also strip time-dependent parts from names,
 * compare sizes within a tolerance, compare CSV contents column by column, and build fixed admin
 * users and an IAM mapping JSON. The only shared state is the static set of test account emails
 * read by isTestAccount. A download must be closed before its zip file is read back.
 */
package com.zoho.creator.dmo.unittestutil;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.AccountBackupDownloadStream;
import com.zoho.creator.dmo.download.AppBackupDownloadStream;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.unittestutil.account.bean.interfaces.AccountBean;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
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

	/**
	 * Splits at the first underscore only and returns everything after it, e.g. "123_photo_a.png"
	 * gives "photo_a.png"; null, empty or underscore-free input gives "".
	 */
	public static String getFileName(String file)
	{
		String result = "" ;
		
		if ( file != null && !file.isEmpty()) 
		{
			String[] arr = file.split("_", 2);
			
			if ( arr != null && arr.length > 1 ) 
			{
				result = arr[1];
			}
		}
		return result;
	}
	
	/**
	 * Takes the text between the quote that follows the src prefix and the next quote. A value
	 * starting with "/" is treated as a stored file path and reduced by getFileName, e.g.
	 * "/f/12_a.png" becomes "a.png". Any other value, such as a link, is returned unchanged.
	 */
	public static String getFileOrLinkFromImageTag(String imageTag)
	{
		String result = "" ;
		
		if (imageTag != null && !imageTag.isEmpty()) 
		{
			String start = "<img src = \"" ;
			int idx = imageTag.indexOf(start) ;
			idx = idx + start.length() ;
			result = imageTag.substring(idx , imageTag.indexOf("\"" , idx + 1)) ;
			
			if (result.startsWith("/")) {
				result = getFileName(result);
			}
		}
		
		return result ;
	}
	
	/**
	 * Does not write zipFileInDisk itself; it reads whatever the download left in that file after
	 * the try block has closed the stream. The size is recorded as 0 rather than measured, and
	 * both entry lists come from separate passes over the file.
	 */
	public static UTZipFile downloadAppZipAndUnzip(File zipFileInDisk , BackupDownloadParams backupDownloadParams) throws Exception {
		
	    UTZipFile utZipFile = new UTZipFile();
	    
	    try (AppBackupDownloadStream appDownloadStream = AppBackupDownloadStream.getInstance(backupDownloadParams)) {
	    		utZipFile.setZipFileName(appDownloadStream.getZipName());
	        utZipFile.setZipFileSize(0l);
	        appDownloadStream.doDownload();
	    }
	    
	    utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
	    utZipFile.setZipDirectoryEntries(unzipAndGetDirectoryEntries(zipFileInDisk));
	    
	    return utZipFile;
	}
	
	public static void downloadZip(BackupDownloadParams backupDownloadParams) throws Exception {
		
	    try (AppBackupDownloadStream appBackupDownloadStream = AppBackupDownloadStream.getInstance(backupDownloadParams)) {
	    		appBackupDownloadStream.doDownload();
	    }
	}
	
	/**
	 * Applies only to entries with exactly three slashes. It deletes the start of the last path
	 * segment up to, but not including, its first underscore, so "a/b/c/1700_x.csv" becomes
	 * "a/b/c/_x.csv". The last segment needs an underscore, otherwise indexOf yields -1 and
	 * StringBuilder.delete throws.
	 */
	public static String removeTimeStampFromZipEntry(String zipEntry)
	{
	    String result = zipEntry;
	    
	    if (zipEntry != null && zipEntry.chars().filter(ch -> ch == '/').count() == 3L) {
	    		int fileNameStartIndex = zipEntry.lastIndexOf('/') + 1;
	    		int fileNameFirstUnderscoreIndex = zipEntry.indexOf('_', fileNameStartIndex);
	    		result = new StringBuilder(zipEntry).delete(fileNameStartIndex, fileNameFirstUnderscoreIndex).toString();
	    		return result;
	    }
	    return result;
	  
	}
	
	/**
	 * appLinkName must be non-null even though fileName may be null. For a 6-character link name,
	 * characters 25 to 29 are removed.
	 */
	public static  String removeMinutesAndSecondsInAppZipName(String fileName, String appLinkName) {

	    if (fileName == null)
	        return fileName;

	    //19 is Length of "<servicename>_zdpa" and 5 is the length of "_mmss"
	    return new StringBuilder(fileName).delete(appLinkName.length() + 19 , appLinkName.length() + 24).toString();
	}
	
    /**
     * Same idea with offset 16. For a 5-character owner name, characters 21 to 25 are removed.
     */
    public static  String removeMinutesAndSecondsInAccountZipName(String fileName, String accountOwnerName) {

	    if (fileName == null)
	        return fileName;

	    //5 is the length of "_mmss"
	    return new StringBuilder(fileName).delete(accountOwnerName.length() + 16, accountOwnerName.length() + 21).toString();
	}
	
	/**
	 * contentTypes is decoded into a set by ContentType.getContentTypesSet. The app id is left
	 * unset here; backupApp fills it in before running the job.
	 */
	public static AppBackupSingleTaskJob getBackupParamForContentTypes(Integer contentTypes,StorageLocation storageLocation ,AppBackupRestoreEnums.BackupMethod backupMethod) {
		
		Set<AppBackupRestoreEnums.ContentType> contentTypeSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypes);
		
		AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
		appBackupSingleTaskJob.setBackupVersion(1);
		appBackupSingleTaskJob.setContentTypes(contentTypeSet);
		appBackupSingleTaskJob.setStorageLocation(storageLocation);
		appBackupSingleTaskJob.setBackupMethod(backupMethod);
		appBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
		
		return appBackupSingleTaskJob;
	}
	
	/**
	 * Mutates the passed job, so reusing one job for several apps leaves it holding the last app
	 * id.
	 */
	public static String backupApp(Long appId ,AppBackupSingleTaskJob appBackupSingleTaskJob ) throws Exception {
		appBackupSingleTaskJob.setAppId(appId);
		return BackupRestoreManager.backupApp(appBackupSingleTaskJob);
	}
	
	/**
	 * The tolerance is inclusive and equals 51200 bytes, so 100000 against 151200 passes but
	 * 151201 fails.
	 */
	public static boolean compareFileSizes(long size1 , long size2)
	{
		long toleranceInBytes = 50 * 1024;
		
		if (Math.abs(size1 - size2) <= toleranceInBytes) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Same check with a 1048576-byte tolerance.
	 */
	public static boolean compareBulkFileSizes(long size1 , long size2)
	{
		long toleranceInBytes = 1024 * 1024;
		
		if (Math.abs(size1 - size2) <= toleranceInBytes) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * The timestamp comes from the current clock, so the name only matches a backup made close to
	 * this call. A ".zds" suffix is appended directly, any other suffix after an underscore, and a
	 * null suffix yields a ".zip" name.
	 */
	public static String getExpectedFileName(String prefix , String suffix)
	{
		if (suffix != null) {
			if (suffix.endsWith(".zds")) {

				return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + suffix;
			}
			else{
				return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + "_" + suffix;
			}
		}
		
		return prefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + ".zip";
	}

	/**
	 * Defaults includeFiles to true.
	 */
	public static String getAccountBackupFilePath(boolean isAllApp, List<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception 
	{
		return getAccountBackupFilePath(isAllApp, appIds, backupMethod, true);
	}
	
	public static String getAccountBackupFilePath(boolean isAllApp, List<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod, Boolean includeFiles) throws Exception 
	{
		AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
	    accountBackupSingleTaskJob.setBackupMethod(backupMethod);
	    accountBackupSingleTaskJob.setIncludeFiles(includeFiles);
	    
	    // When every app is backed up, appIds is ignored and never set on the job.
	    if(isAllApp) {
	    		return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
	    }
	    
	    accountBackupSingleTaskJob.setRequiredAppIds(appIds);
	    
	    return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
		
	}


	
	/**
	 * The file stream is opened before the download stream, so try-with-resources closes the
	 * download first and the file last. zipFileInDisk is therefore fully written before
	 * unzipAndGetEntries reads it. Unlike the app variant, no directory entries are collected.
	 */
	public static UTZipFile downloadAccountZipAndUnzip(File zipFileInDisk ,String accountDownloadPath , AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		
		UTZipFile utZipFile = new UTZipFile();
		
	    BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
	    backupDownloadParams.setFilePathPrefix(accountDownloadPath);
	    backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
	    backupDownloadParams.setBackupMethod(backupMethod);
	    try (FileOutputStream zipOut = new FileOutputStream(zipFileInDisk))
	    {
	    backupDownloadParams.setOutputStream(zipOut);
	    
	    try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams))
	    {
		    utZipFile.setZipFileName(acctDownload.getZipName());
		    utZipFile.setZipFileSize(0l);
		    acctDownload.doDownload();
	    }
	    }
	    
	    utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
	    
	    return utZipFile;
	}
	
	/**
	 * Same close ordering as downloadAccountZipAndUnzip, without reading the archive back.
	 */
	public static void downloadAccountZip(File zipFileInDisk ,String accountDownloadPath , AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
		
	    BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
	    backupDownloadParams.setFilePathPrefix(accountDownloadPath);
	    backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
	    backupDownloadParams.setBackupMethod(backupMethod);
	    try (FileOutputStream zipOut = new FileOutputStream(zipFileInDisk))
	    {
	    backupDownloadParams.setOutputStream(zipOut);
	    
	    try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams)) {
		    acctDownload.doDownload();
	    }
	    }
	}
	
	/**
	 * The email switches between local and dev constants, while the other fields are fixed.
	 * Long.parseLong throws NumberFormatException if the zuid constant is not numeric.
	 */
	public static DMOAppUser getTargetOwnerAdminC5() {
		
	    DMOAppUser targetAppUserAdmin = new DMOAppUser();
	    String email = BRTestConstants.IS_ENV_LOCAL ? BRTestConstants.C5_TARGET_ACCOUNT_EMAIL : BRTestConstants.C5_TARGET_ACCOUNT_EMAIL_DEV;
	    targetAppUserAdmin.setEmailId(email);
	    targetAppUserAdmin.setFirstName(BRTestConstants.C5_TARGET_USER_FIRST_NAME);
	    targetAppUserAdmin.setLastName(BRTestConstants.C5_TARGET_USER_LAST_NAME);
	    targetAppUserAdmin.setUserType("Z");
	    targetAppUserAdmin.setStatus("Active");
	    targetAppUserAdmin.setProfileName("Administrator");
	    targetAppUserAdmin.setRoleName("CEO");
	    targetAppUserAdmin.setZuid(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID));
	    
	    return targetAppUserAdmin;
	}
	
	/**
	 * Same fixed admin as the C5 variant but with a single email and no environment switch.
	 */
	public static DMOAppUser getTargetOwnerAdminC4() {
		
	    DMOAppUser targetAppUserAdmin = new DMOAppUser();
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
	
	/**
	 * Builds a mapping JSON in which the source scope maps to the target scope and each user zuid
	 * of the source account maps to itself. The "unittest" flag is set to true.
	 */
	public static String getIamJsonString() throws Exception {
		  JSONObject serviceOrgJson = new JSONObject();
		  serviceOrgJson.put(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_TARGET_SCOPE_ID);

		  // The bean is looked up with the source scope id, so the users listed are those of the
		  // source account.
		  AccountBean accountBean = (AccountBean) BeanUtil.lookup("AccountBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);

		  List<String> userZuids = accountBean.getZuids();

		  JSONObject usersJson = new JSONObject();

		  for (String userZuid : userZuids) {
		      usersJson.put(userZuid, userZuid);
		  }

		  JSONObject iamFile = new JSONObject();

		  iamFile.put("serviceorg", serviceOrgJson);
		  iamFile.put("users", usersJson);
		  iamFile.put("unittest", true);

		  return iamFile.toString();
	}
	
	/**
	 * Collects into a set, so duplicate names collapse and archive order is lost. Names ending in
	 * "710" are left out.
	 */
	private static Set<String> unzipAndGetEntries(File zipFileInDisk) throws Exception {
		
	    Set<String> contents = new HashSet<>();
	    ZipEntry entry;
	    
	    try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk)))
	    {
		    for(entry = zipIn.getNextEntry() ; entry != null; entry = zipIn.getNextEntry()) 
		    {
		    		if (!entry.getName().endsWith("710")) 
		    		{
		    			contents.add(entry.getName());
		    		}
		    }
	    }
	    return contents;
	}
	
	/**
	 * Keeps archive order and duplicates, and includes only directories and nested .zds or .zip
	 * archives.
	 */
	private static List<String> unzipAndGetDirectoryEntries(File zipFileInDisk) throws Exception 
	{
		List<String> contents = new ArrayList<>();
		ZipEntry entry;
		
		try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk)))
		{
			for(entry = zipIn.getNextEntry() ; entry != null; entry = zipIn.getNextEntry()) 
			{
				if (entry.isDirectory() || entry.getName().endsWith(".zds") || entry.getName().endsWith(".zip")) 
				{
					contents.add(entry.getName());
				}
			}
		}
		return contents;
	}
	
	/**
	 * Static and built once at class load from the source account emails of both environments.
	 */
	private static Set<String> testingAcctEmailIds = new HashSet<>(Arrays.asList(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL, BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL, BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL_DEV));

	/**
	 * Outside a local or dev setup this returns false without querying the account.
	 */
	public static boolean isTestAccount() 
	{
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
				// The cause is logged here because the RuntimeException thrown next does not carry
				// it.
				LOGGER.log(Level.SEVERE, "Exception while getting MetaManagerBeanImpl in BRUnitTestUtil", e);
				throw new RuntimeException("Exception while getting MetaManagerBeanImpl in BRUnitTestUtil");
			}
			
			if(testingAcctEmailIds.contains(currAcctEmail))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rows are compared as header-to-value maps, so the two files may order their columns
	 * differently as long as each header name holds the same value. Both maps are reused across
	 * rows, and every key is overwritten on each pass.
	 */
	public static boolean compareBackedupCSVEntries(CSVReader expectedCSV, CSVReader actualCSV) throws Exception
	{
		Map<String, String> expectedEntryMap = new HashMap<>();
		Map<String, String> actualEntryMap = new HashMap<>();
		
		String[] expectedHeaders = expectedCSV.readNext();
		String[] actualHeaders = actualCSV.readNext();
		// Only the header counts are compared here; differing header names surface later as
		// unequal maps.
		if(expectedHeaders.length != actualHeaders.length)
		{
			return false;
		}
		String[] expectedData;
		String[] actualData;
		
		Integer coloumnCount = expectedHeaders.length;
		// Because of the short-circuit, the actual file is not read once the expected file ends.
		// The loop stops at the end of the shorter file, so rows beyond it are not compared.
		while((expectedData = expectedCSV.readNext()) != null && (actualData = actualCSV.readNext()) != null)
		{
			for (int i = 0; i < coloumnCount; i++) 
			{
				// Each row must have at least as many cells as the expected header count, or the
				// array index throws. If a header name repeats, the later column's value wins.
				expectedEntryMap.put(expectedHeaders[i], expectedData[i]);
				actualEntryMap.put(actualHeaders[i], actualData[i]);
			}
			
			if(!expectedEntryMap.equals(actualEntryMap))
			{
				return false;
			}
		}
		
		return true;
	}

}
