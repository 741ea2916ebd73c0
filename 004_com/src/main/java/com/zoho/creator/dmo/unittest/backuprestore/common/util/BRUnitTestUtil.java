/*
 * Test helpers for backup and restore: they start app or account backups through
 * BackupRestoreManager, download the resulting archive to a local file and list its entries, and
 * strip time-dependent parts from names so they can be compared. They also compare sizes within a
 * tolerance, compare CSV contents by header, and build fixed admin user details and an IAM mapping
 * JSON. A typical app flow builds a job with getBackupParamForContentTypes, passes it to
 * backupApp, then downloads and unzips the archive. Every method is static, and the only shared
 * state is the logger and the fixed set of test account emails.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.util;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.AccountDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.unittestutil.account.bean.interfaces.AccountBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetails;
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
  public BRUnitTestUtil()
  {

  }

  /**
   * Keeps everything after the first underscore, so "12_a_b.txt" gives "a_b.txt". Empty, null or
   * underscore-free input gives "".
   */
  public static String getFileName(String fileNameWithId)
  {
    String fileName = "";
    if(fileNameWithId != null && !fileNameWithId.isEmpty()) {
      String[] arr = fileNameWithId.split("_", 2);
      if(arr != null && arr.length > 1) {
        fileName = arr[1];
      }
    }
    return fileName;
  }

  /**
   * Takes the quoted src value after the 12-character marker. A value starting with "/" is passed
   * through getFileName, so <img src = "/123_pic.png"> yields "pic.png", while a link without a
   * leading slash is returned whole.
   */
  public static String getFileOrLinkFromImageTag(String preFormatString)
  {
    String fileOrLink = "";
    if(preFormatString != null && !preFormatString.isEmpty()) {
      String start = "<img src = \"";
      int idx = preFormatString.indexOf(start) + start.length();
      fileOrLink = preFormatString.substring(idx, preFormatString.indexOf("\"", idx +1));
      if(fileOrLink.startsWith("/")) {
        fileOrLink = getFileName(fileOrLink);
      }
    }
    return fileOrLink;
  }

  /**
   * zipFileInDisk must be the file that downloadAppParams writes to, because this method does not
   * connect the two. The file is read only after the try block has closed the download stream.
   */
  public static UTZipFile downloadAppZipAndUnzip(File zipFileInDisk, DownloadAppParams downloadAppParams) throws Exception
  {
    UTZipFile utZipFile = new UTZipFile();
    // The name and byte count are read before doDownload, so they describe the archive as the
    // stream reports it and are not measured from the disk file.
    try( AppDownloadStream appDownloadStream = AppDownloadStream.getInstance(downloadAppParams))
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
    try( AppDownloadStream appDownloadStream = AppDownloadStream.getInstance(downloadAppParams) ) {
      appDownloadStream.doDownload();
    }
  }

  /**
   * Only names with exactly three slashes are changed. The text between the last slash and the
   * first underscore of the file name is removed and the underscore is kept, so
   * "a/b/c/123456_x.csv" becomes "a/b/c/_x.csv". The file-name part needs an underscore, because
   * without one delete gets an end index of -1 and throws.
   */
  public static String removeTimeStampFromZipEntry(String entryName)
  {
    String modifiedEntryName = entryName;
    // It will not remove the timestamp for negative path and path upto appLinkName level
    // Example of negative strings -  "AppSVG1consolidated_060409.zip", "AppSVG1consolidated_060409_description.json"
    if(entryName != null && entryName.chars().filter(ch -> ch == '/').count() == 3)
    {
      int fileNameStartIndex = entryName.lastIndexOf('/') + 1;
      int fileNameFirstUnderscoreIndex = entryName.indexOf('_', fileNameStartIndex);
      modifiedEntryName = new StringBuilder(entryName).delete(fileNameStartIndex,fileNameFirstUnderscoreIndex).toString();
    }
    return modifiedEntryName;
  }
  /**
   * Removes five characters at a fixed offset that grows with the app name length. For a
   * 3-character appLinkName, indices 22 to 26 go. appLinkName must be non-null, and the name must
   * reach the start offset or delete throws.
   */
  public static String removeMinutesAndSecondsInAppZipName(String backupFileName, String appLinkName)
  {
    if(backupFileName == null)
    {
      return backupFileName;
    }
    return new StringBuilder(backupFileName).delete(19+appLinkName.length(),24+appLinkName.length()).toString();
  }

  /**
   * Same as the app variant but with the offset starting three characters earlier: 16 plus the
   * display name length, five characters removed.
   */
  public static String removeMinutesAndSecondsInAccountZipName(String backupFileName, String accDisplayName)
  {
    if(backupFileName == null)
    {
      return backupFileName;
    }
    return new StringBuilder(backupFileName).delete(16+accDisplayName.length(),21+accDisplayName.length()).toString();
  }

  /**
   * The tolerance is 51200 bytes, so 100000 and 150000 match but 100000 and 151201 do not. The
   * difference is taken in both directions.
   */
  public static boolean compareFileSizes(long size1, long size2)
  {
    long toleranceInBytes = 50L * 1024L; //50 kb
    return Math.abs(size1 - size2) <= toleranceInBytes;
  }

  /**
   * Same check with a 1048576-byte tolerance, for archives whose size varies more.
   */
  public static boolean compareBulkFileSizes(long size1, long size2)
  {
    long toleranceInBytes = 1024L * 1024L; //1 mb
    return Math.abs(size1 - size2) <= toleranceInBytes;
  }

  /**
   * The integer is turned into a set of content types by ContentType.getContentTypesSet. Backup
   * version 1 and the default retention period are fixed here.
   */
  public static AppBackupSingleTaskJob getBackupParamForContentTypes(Integer contenttypes, StorageLocation storageLocation, AppBackupRestoreEnums.BackupMethod backupMethod)
  {
    Set<AppBackupRestoreEnums.ContentType> contentTypeSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(contenttypes);
    AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
    appBackupSingleTaskJob.setBackupVersion(1);
    appBackupSingleTaskJob.setContentTypes(contentTypeSet);
    appBackupSingleTaskJob.setStorageLocation(storageLocation);
    appBackupSingleTaskJob.setBackupMethod(backupMethod);
    appBackupSingleTaskJob.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
    return  appBackupSingleTaskJob;
  }

  /**
   * Despite the parameter name, the value is stored as the app id. The caller's job object is
   * changed in place, and the manager's return value is passed back unchanged.
   */
  public static String backupApp(Long appLinkName, AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception
  {
    appBackupSingleTaskJob.setAppId(appLinkName);
    return BackupRestoreManager.backupApp(appBackupSingleTaskJob);
  }

  /**
   * Reads the clock at call time, so the result only matches a file named within the same
   * formatted time unit. Names ending in ".zds" are appended directly, others after an underscore,
   * and null gives a ".zip" name.
   */
  public static String getExpectedFileName(String exportedBackupPrefix, String exportedBackupFileName)
  {
    if(exportedBackupFileName != null)
    {
      if(exportedBackupFileName.endsWith(".zds"))
      {
        return exportedBackupPrefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + exportedBackupFileName;
      }
      else
      {
        return exportedBackupPrefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + "_" + exportedBackupFileName;
      }
    }
    return exportedBackupPrefix + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis()) + ".zip";
  }

  /**
   * Defaults includeFiles to true.
   */
  public static String getAccountBackupFilePath(boolean backupAllApps, Set<Long> requiredAppIds, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
  {
    return getAccountBackupFilePath(backupAllApps,requiredAppIds,backupMethod,true);
  }

  public static String getAccountBackupFilePath(boolean backupAllApps, Set<Long> requiredAppIds, AppBackupRestoreEnums.BackupMethod backupMethod,Boolean includeFiles) throws Exception
  {
    AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
    accountBackupSingleTaskJob.setBackupMethod(backupMethod);
    accountBackupSingleTaskJob.setIncludeFiles(includeFiles);
    // requiredAppIds is used only when backupAllApps is false; otherwise it is ignored.
    if(backupAllApps)
    {
      return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
    }
    else
    {
      accountBackupSingleTaskJob.setRequiredAppIds(requiredAppIds);
      return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
    }
  }

  /**
   * Unlike the app variant, only file entries are collected; directory entries stay unset on the
   * result.
   */
  public static UTZipFile downloadAccountZipAndUnzip(File zipFileInDisk,String zipFileNameInDC, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
  {
    UTZipFile utZipFile = new UTZipFile();
    DownloadAccountParams downloadAccountParams = new DownloadAccountParams();
    downloadAccountParams.setAcctDownloadPath(zipFileNameInDC);
    downloadAccountParams.setBackupMethod(backupMethod);
    // The nested try blocks close the download stream before the file stream, so the archive is
    // fully written and closed before unzipAndGetEntries reopens it.
    try (FileOutputStream zipOut = new FileOutputStream(zipFileInDisk)) {
    downloadAccountParams.setOutputStream(zipOut);
    try (AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams)){
      utZipFile.setZipFileName(acctDownload.getFileName());
      utZipFile.setZipFileSize(acctDownload.getNoOfBytes());
      acctDownload.doDownload();
    }
    }
    utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
    return utZipFile;
  }

  public static void downloadAccountZip(File zipFileInDisk,String zipFileNameInDC,AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception
  {
    DownloadAccountParams downloadAccountParams = new DownloadAccountParams();
    downloadAccountParams.setAcctDownloadPath(zipFileNameInDC);
    downloadAccountParams.setBackupMethod(backupMethod);
    try (FileOutputStream zipOut = new FileOutputStream(zipFileInDisk)) {
    downloadAccountParams.setOutputStream(zipOut);
    try (AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams)){
      acctDownload.doDownload();
    }
    }
  }

  /**
   * The email depends on IS_ENV_LOCAL, while the name and ZUID do not. A non-numeric ZUID constant
   * makes parseLong throw NumberFormatException.
   */
  public static AppUserDetails getTargetOwnerAdminC5()
  {
    AppUserDetails targetAppUserAdmin = new AppUserDetails();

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

  public static AppUserDetails getTargetOwnerAdminC4()
  {
    AppUserDetails targetAppUserAdmin = new AppUserDetails();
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
   * Produces {"serviceorg":{source scope: target scope},"users":{zuid: zuid,...},"unittest":true},
   * mapping each user of the source account to the same ZUID. Repeated ZUIDs collapse, since put
   * overwrites.
   */
  public static String getIamJsonString() throws Exception
  {
    JSONObject serviceOrgJson = new JSONObject();
    serviceOrgJson.put(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_TARGET_SCOPE_ID);
    AccountBean accountBean = (AccountBean) BeanUtil.lookup("AccountBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
    List<String> userZuids = accountBean.getZuids();
    JSONObject usersJson = new JSONObject();
    for(String userZuid : userZuids) {
      usersJson.put(userZuid, userZuid);
    }
    JSONObject iamFile = new JSONObject();
    iamFile.put("serviceorg", serviceOrgJson);
    iamFile.put("users", usersJson);
    iamFile.put("unittest", true);
    return iamFile.toString();
  }

  /**
   * A set is returned, so entry order is lost and repeated names count once.
   */
  private static Set<String> unzipAndGetEntries(File zipFileInDisk) throws Exception
  {
    Set<String> contents = new HashSet<String>();
    try(ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk))){
      ZipEntry entry = zipIn.getNextEntry();
      // iterates over entries in the zip file
      while (entry != null) {
        // ignore entries ending with 710
        if(!entry.getName().endsWith("710")){
          contents.add(entry.getName());
        }
        entry = zipIn.getNextEntry();
      }
    }

    return contents;
  }

  /**
   * A list keeps the archive order and any repeats. Besides directories it collects nested ".zds"
   * and ".zip" archives.
   */
  private static List<String> unzipAndGetDirectoryEntries(File zipFileInDisk) throws Exception
  {
    List<String> contents = new ArrayList<String>();
    try(ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk))){
      ZipEntry entry = zipIn.getNextEntry();
      // iterates over entries in the zip file
      while (entry != null) {
        if(entry.isDirectory() || entry.getName().endsWith(".zds") || entry.getName().endsWith(".zip")){
          contents.add(entry.getName());
        }
        entry = zipIn.getNextEntry();
      }
    }

    return contents;

  }

  /**
   * Outside a local or dev setup it returns false without looking anything up. There, the super
   * admin email of the current account must be one of the three test emails.
   */
  public static boolean isTestAccount()
  {
    if(BackupRestoreUtil.ifLocalOrDevSetup()) {
      ZCAccountUsers zcAccountUsers = null;
      String currAcctEmail = null;
      try {
        zcAccountUsers = ZCAccountUsers.getInstance();
        currAcctEmail = zcAccountUsers.getSuperAdminEmail();
      }
      catch (Exception e) {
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
   * Initialised when the class loads, before any call to isTestAccount, even though it is declared
   * after it.
   */
  private static Set<String> testingAcctEmailIds = new HashSet<String>(Arrays.asList(
                                                               BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL,
                                                               BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL,
                                                               BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL_DEV));

  /**
   * Headers are checked by count only, and rows are paired by position. Each row is keyed by
   * header name, so columns may appear in a different order. Headers [A,B] with row [1,2] equal
   * headers [B,A] with row [2,1].
   */
  public static boolean compareBackedupCSVEntries(CSVReader expectedBackupCSV, CSVReader actualBackupCSV) throws Exception
  {
    String[] expectedData;
    String[] actualData;
    String[] expectedHeaders;
    String[] actualHeaders;
    Map<String,String> expectedEntryMap = new HashMap<>();
    Map<String,String> actualEntryMap = new HashMap<>();
    expectedHeaders = expectedBackupCSV.readNext();
    actualHeaders = actualBackupCSV.readNext();

    if(expectedHeaders.length != actualHeaders.length)
    {
      return false;
    }
    Integer coloumnCount = expectedHeaders.length;

    // The actual file is read only when the expected one still has a row, and the loop stops at
    // the end of either file.
    while ((expectedData = expectedBackupCSV.readNext()) != null && (actualData = actualBackupCSV.readNext()) != null)
    {
      for(int i=0;i<coloumnCount;i++)
      {
        // Both maps are reused across rows. Each row overwrites the same header keys, and a
        // repeated header name keeps only its last column.
        expectedEntryMap.put(expectedHeaders[i],expectedData[i]);
        actualEntryMap.put(actualHeaders[i],actualData[i]);
      }
      if(!expectedEntryMap.equals(actualEntryMap))
      {
        return false;
      }
    }
    return true;
  }
}
