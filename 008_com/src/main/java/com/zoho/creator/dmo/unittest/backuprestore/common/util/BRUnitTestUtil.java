/*
 * Test helpers for backup and restore that build backup job descriptions, start app and account
 * backups through BackupRestoreManager, and write the resulting archives to disk. They then list
 * the archive entries and normalize file and archive names so they can be compared with expected
 * values. The download-and-list methods run doDownload inside try-with-resources and only reopen
 * the zip file on disk after that block has closed the stream. Other helpers build fixed target
 * admin users and an IAM mapping JSON, check whether the current account is one of a fixed set of
 * test accounts, and compare CSV exports row by row. The static set of test account emails is the
 * only shared state.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.util;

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

public class BRUnitTestUtil{
    private static final Logger LOGGER = Logger.getLogger(BRUnitTestUtil.class.getName());

    /**
     * Splits at the first underscore only (limit 2), so later underscores stay in the result; for
     * example "123_report_a.pdf" gives "report_a.pdf". Null, empty or underscore-free input gives
     * "".
     */
    public static String getFileName(String file) {
        String result = "";
        if ((file != null) && (!file.isEmpty())) {
            String[] arr = file.split("_",2);
            if ((arr != null) && (arr.length > 1)) {
                result = arr[1];
            }
        }
        return result;
    }
    /**
     * Takes the text between the exact prefix `<img src = "` and the next double quote. A value
     * starting with "/" is treated as a path and reduced by getFileName, so "/17_photo.png" gives
     * "photo.png", while any other value such as a link is returned as found.
     */
    public static String getFileOrLinkFromImageTag(String imageTag) {
        String result="" ;
        if (imageTag != null && !imageTag.isEmpty()) {
            String start = "<img src = \"";
            int idx = imageTag.indexOf(start) + start.length();
            result = imageTag.substring(idx, imageTag.indexOf("\"", idx + 1));
            if (result.startsWith("/")) {
                result = getFileName(result);
            }
        }
        return result;
    }

    /**
     * Entries are read back from zipFileInDisk, not from the stream, so backupDownloadParams is
     * expected to direct the download into that file. The recorded zip size is always 0.
     */
    public static UTZipFile downloadAppZipAndUnzip(File zipFileInDisk, BackupDownloadParams backupDownloadParams) throws Exception{

        UTZipFile utZipFile = new UTZipFile();
        try (AppBackupDownloadStream appDownloadStream = AppBackupDownloadStream.getInstance(backupDownloadParams)) {
            utZipFile.setZipFileName(appDownloadStream.getZipName());
            utZipFile.setZipFileSize(0L);
            appDownloadStream.doDownload(); // starting the download process
        }
        // Runs only after the try block has closed the download stream.
        utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
        // Reads the archive a second time, this time keeping directories and nested .zds or .zip
        // entries in archive order.
        utZipFile.setZipDirectoryEntries(unzipAndGetDirectoryEntries(zipFileInDisk));
        return utZipFile;
    }

    /**
     * Downloads without inspecting the result, so the destination is whatever backupDownloadParams
     * names.
     */
    public static void downloadZip(BackupDownloadParams backupDownloadParams)throws Exception{
        try (AppBackupDownloadStream appBackupDownloadStream = AppBackupDownloadStream
                                                                .getInstance(backupDownloadParams)){
            appBackupDownloadStream.doDownload();
        }
    }

    /**
     * Only entries with exactly three '/' characters are rewritten, and all others come back
     * unchanged. Example: "a/b/c/1700_data.csv" has its file name start at index 6 and its first
     * underscore at 10, so delete(6,10) gives "a/b/c/_data.csv", and the underscore is kept.
     */
    public static String removeTimeStampFromZipEntry(String zipEntry){
        String result = zipEntry;
        if( (zipEntry != null) && zipEntry.chars().filter(ch -> ch == '/').count() == 3 ){

            // drops the leading timestamp of the file name, up to its first underscore
            int fileNameStartIndex = zipEntry.lastIndexOf('/') + 1;
            int fileNameFirstUnderscoreIndex = zipEntry.indexOf('_', fileNameStartIndex);

            result = new StringBuilder(zipEntry)
                .delete(fileNameStartIndex, fileNameFirstUnderscoreIndex)
                .toString();
            return result;
        }
     return result;
    }

    /**
     * Removes five characters at a fixed offset past the app link name. For appLinkName "crm"
     * (length 3) it deletes indices 22 to 26. The name must be at least length+19 characters long,
     * because StringBuilder.delete clamps only the end index.
     */
    public static String removeMinutesAndSecondsInAppZipName(String fileName, String appLinkName){
        if(fileName == null)
        {
            return fileName;
        }
        return new StringBuilder(fileName)
                .delete(appLinkName.length()+19, appLinkName.length()+24)
                .toString();
    }

    /**
     * Same as the app variant but with offsets 16 and 21. For an owner name of length 5 it removes
     * indices 21 to 25.
     */
    public static String removeMinutesAndSecondsInAccountZipName(String fileName, String accountOwnerName){
        if(fileName == null)
        {
            return fileName;
        }
        return new StringBuilder(fileName)
                .delete(accountOwnerName.length()+16, accountOwnerName.length()+21)
                .toString();
    }

    /**
     * Turns the contentTypes integer into a ContentType set and fills a job with backup version 1
     * and the configured retention period. No app id is set here, since backupApp adds it.
     */
    public static AppBackupSingleTaskJob getBackupParamForContentTypes(Integer contentTypes,
            StorageLocation storageLocation, AppBackupRestoreEnums.BackupMethod backupMethod)
    {

        Set<AppBackupRestoreEnums.ContentType> contentTypeSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypes);
        AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();

        appBackupSingleTaskJob.setBackupVersion(1);
        appBackupSingleTaskJob.setContentTypes(contentTypeSet);
        appBackupSingleTaskJob.setStorageLocation(storageLocation);
        appBackupSingleTaskJob.setBackupMethod(backupMethod);
        appBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
        return appBackupSingleTaskJob;
    }


    /** Method to start backup
     */
    public static String backupApp(Long appId, AppBackupSingleTaskJob appBackupSingleTaskJob)
            throws Exception
    {
        // Mutates the caller's job by setting its app id, and then returns whatever
        // BackupRestoreManager.backupApp returns.
        appBackupSingleTaskJob.setAppId(appId);
        return BackupRestoreManager.backupApp(appBackupSingleTaskJob);
    }

    /**
     * The tolerance is 51200 bytes (50 KiB) and is inclusive, so 100000 vs 151200 passes and
     * 100000 vs 151201 fails.
     */
    public static boolean compareFileSizes(long size1, long size2){
        long toleranceInBytes = 50 * 1024;
        return Math.abs(size1-size2) <= toleranceInBytes;
    }

    /**
     * Looser inclusive tolerance of 1048576 bytes (1 MiB).
     */
    public static boolean compareBulkFileSizes(long size1, long size2){
        long toleranceInBytes = 1024 * 1024;
        return Math.abs(size1-size2) <= toleranceInBytes;
    }

    /**
     * The timestamp is taken from the current time at the call. A null suffix gives
     * prefix+time+".zip", a ".zds" suffix is appended directly, and any other suffix is joined
     * with an underscore, so "App_" and "x.csv" give "App_<time>_x.csv".
     */
    public static String getExpectedFileName(String prefix, String suffix){
        if(suffix == null)
        {
            return prefix+BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis())+(".zip");
        }
        if(suffix.endsWith(".zds")){
            return prefix+BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis())+suffix;
        }
        return prefix+BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis())+("_")+suffix;
    }

    /** Backup Account Test utility
     */
    public static String getAccountBackupFilePath(boolean isAllApp, List<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod)
            throws Exception{
            // Same as the four-argument form with includeFiles set to true.
            return getAccountBackupFilePath(isAllApp, appIds, backupMethod, true);
    }

    /** Backup Account Test utility
     */
    public static String getAccountBackupFilePath(boolean isAllApp, List<Long> appIds, AppBackupRestoreEnums.BackupMethod backupMethod,
            Boolean includeFiles)
            throws Exception{

        // When isAllApp is true, appIds is ignored. Otherwise the job is limited to those ids, and
        // both branches return the backupAccount result unchanged.
        AccountBackupSingleTaskJob accountBackupSingleTaskJob = new AccountBackupSingleTaskJob();
        accountBackupSingleTaskJob.setBackupMethod(backupMethod);
        accountBackupSingleTaskJob.setIncludeFiles(includeFiles);

        if (isAllApp) {
            return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
        } else {
            accountBackupSingleTaskJob.setRequiredAppIds(appIds);
            return BackupRestoreManager.backupAccount(accountBackupSingleTaskJob);
        }
    }


    /**
     * Opening the FileOutputStream creates or truncates zipFileInDisk before the download starts.
     * Unlike the app variant, only the entry set is filled and directory entries are not
     * collected.
     */
    public static UTZipFile downloadAccountZipAndUnzip(File zipFileInDisk, String accountDownloadPath,
            AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception{

        UTZipFile utZipFile = new UTZipFile();
        BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
        backupDownloadParams.setFilePathPrefix(accountDownloadPath);
        backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
        backupDownloadParams.setBackupMethod(backupMethod);
        backupDownloadParams.setOutputStream(new FileOutputStream(zipFileInDisk));

        try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream
                .getInstance(backupDownloadParams)) {
            utZipFile.setZipFileName(acctDownload.getZipName());
            utZipFile.setZipFileSize(0L);
            acctDownload.doDownload(); // starting the download process
        }
        utZipFile.setZipEntries(unzipAndGetEntries(zipFileInDisk));
        return utZipFile;
    }

    /**
     * Builds the same download parameters as downloadAccountZipAndUnzip but does not read the
     * archive afterwards.
     */
    public static void downloadAccountZip(File zipFileInDisk, String accountDownloadPath,
                                   AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception{
        BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
        backupDownloadParams.setFilePathPrefix(accountDownloadPath);
        backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
        backupDownloadParams.setBackupMethod(backupMethod);
        backupDownloadParams.setOutputStream(new FileOutputStream(zipFileInDisk));

        try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream
                .getInstance(backupDownloadParams))
        {

            acctDownload.doDownload(); // starting the download process
        }
    }

    /**
     * The email depends on BRTestConstants.IS_ENV_LOCAL, and the remaining fields are fixed.
     * Long.parseLong throws NumberFormatException if the ZUID constant is not numeric.
     */
    public static DMOAppUser getTargetOwnerAdminC5(){

        DMOAppUser targetAppUserAdmin = new DMOAppUser();

        String email = BRTestConstants.IS_ENV_LOCAL ?
                BRTestConstants.C5_TARGET_ACCOUNT_EMAIL : BRTestConstants.C5_TARGET_ACCOUNT_EMAIL_DEV;
        targetAppUserAdmin.setEmailId(email);
        targetAppUserAdmin.setFirstName(BRTestConstants.C5_TARGET_USER_FIRST_NAME);
        targetAppUserAdmin.setLastName(BRTestConstants.C5_TARGET_USER_LAST_NAME);
        targetAppUserAdmin.setUserType("Z");//No i18N
        targetAppUserAdmin.setStatus("Active"); //No i18N
        targetAppUserAdmin.setProfileName("Administrator"); //No i18N
        targetAppUserAdmin.setRoleName("CEO"); //No i18N
        targetAppUserAdmin.setZuid(Long.parseLong(BRTestConstants.C5_TARGET_USER_ZUID));

        return targetAppUserAdmin;
    }

    /**
     * Unlike the C5 variant, a single email constant is used whatever the environment.
     */
    public static DMOAppUser getTargetOwnerAdminC4(){

        DMOAppUser targetAppUserAdmin = new DMOAppUser();
        targetAppUserAdmin.setEmailId(BRTestConstants.C4_TARGET_ACCOUNT_EMAIL);
        targetAppUserAdmin.setFirstName(BRTestConstants.C4_TARGET_USER_FIRST_NAME);
        targetAppUserAdmin.setLastName(BRTestConstants.C4_TARGET_USER_LAST_NAME);
        targetAppUserAdmin.setUserType("Z");//No i18N
        targetAppUserAdmin.setStatus("Active"); //No i18N
        targetAppUserAdmin.setProfileName("Administrator"); //No i18N
        targetAppUserAdmin.setRoleName("CEO"); //No i18N
        targetAppUserAdmin.setZuid(Long.parseLong(BRTestConstants.C4_TARGET_USER_ZUID));

        return targetAppUserAdmin;
    }


    /**
     * Produces {"serviceorg": {sourceScope: targetScope}, "users": {zuid: zuid, ...}, "unittest":
     * true}, where each user ZUID maps to itself. ZUIDs come from the "AccountBean-ST" bean looked
     * up for the source scope id, and any duplicates collapse into one key.
     */
    public static String getIamJsonString() throws Exception{

        JSONObject serviceOrgJson = new JSONObject();
        serviceOrgJson.put(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_TARGET_SCOPE_ID);

        AccountBean accountBean = (AccountBean) BeanUtil.lookup("AccountBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        List<String> userZuids = accountBean.getZuids();

        JSONObject usersJson = new JSONObject();
        for(String userZuid : userZuids){
            usersJson.put(userZuid, userZuid);
        }
        JSONObject iamFile = new JSONObject();
        iamFile.put("serviceorg", serviceOrgJson); //No i18N
        iamFile.put("users", usersJson); //No i18N
        iamFile.put("unittest", true); //No i18N

        return iamFile.toString();
    }

    /**
     * A HashSet is used, so archive order is lost and repeated names count once.
     */
    private static Set<String> unzipAndGetEntries(File zipFileInDisk) throws Exception{
        Set<String> contents = new HashSet<>();
        try(ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk))){
            for(ZipEntry entry = zipIn.getNextEntry(); entry != null; entry=zipIn.getNextEntry())
            {
                if(entry.getName().endsWith("710")){
                    continue;   // skips entries whose name ends with 710
                }
                contents.add(entry.getName());
            }
        }
        return contents;
    }

    /**
     * A list keeps archive order and duplicates, and it holds directories plus entries ending in
     * .zds or .zip.
     */
    private static List<String> unzipAndGetDirectoryEntries(File zipFileInDisk) throws Exception{
        List<String> contents = new ArrayList<>();
        try(ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileInDisk))){
            for(ZipEntry entry = zipIn.getNextEntry(); entry != null; entry=zipIn.getNextEntry())
            {
                if(entry.isDirectory() || entry.getName().endsWith(".zds") || entry.getName().endsWith(".zip"))
                {
                    contents.add(entry.getName());
                }
            }
        }
        return contents;
    }

    /**
     * Fixed set of the three source account emails against which isTestAccount checks the current
     * super admin.
     */
    private static Set<String> testingAcctEmailIds = new HashSet<>(Arrays.asList(new String[] {
            BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL,
            BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL,
            BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL_DEV }));

    /**
     * Returns true only in a local or dev setup whose super admin email is in testingAcctEmailIds.
     * Other setups return false without touching ZCAccountUsers. A lookup failure is logged and
     * rethrown as an unchecked exception.
     */
    public static boolean isTestAccount()
    {
        if (BackupRestoreUtil.ifLocalOrDevSetup()) {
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
            if (testingAcctEmailIds.contains(currAcctEmail)) {
                return true;
            }
        }
        return false;
    }

    //Compare two CSV files
    public static boolean compareBackedupCSVEntries(CSVReader expectedCSV, CSVReader actualCSV)throws Exception{

        // The two maps are reused across rows. Each row overwrites every header key, so a row
        // cannot carry values over from the previous row when both files have all their columns.
        Map<String,String>expectedEntryMap = new HashMap<String,String>();
        Map<String,String>actualEntryMap = new HashMap<String,String>();

        // Rows are compared by header name, so column order may differ between files. The loop
        // ends when either file runs out, and a differing row count returns false. With
        // duplicate headers the later column wins. A row shorter than the header throws.
        String[] expectedHeaders = expectedCSV.readNext();
        String[] actualHeaders = actualCSV.readNext();

        // A differing column count fails before any data row is read.
        if(expectedHeaders.length != actualHeaders.length){
            return false;
        }

        Integer coloumnCount = expectedHeaders.length;
        String[] expectedData;
        String[] actualData;
        // The && short-circuits: once the expected file ends, the actual file is not read in this
        // condition, which is why the return line reads it once more. If the actual file ends
        // first, expectedData is still non-null and the result is false.
        while (((expectedData = expectedCSV.readNext()) != null)&&((actualData = actualCSV.readNext()) != null)) {
            for(int i= 0; i<coloumnCount;i++){
                expectedEntryMap.put(expectedHeaders[i], expectedData[i]);
                actualEntryMap.put(actualHeaders[i], actualData[i]);
            }
            if(!(expectedEntryMap.equals(actualEntryMap))){
                return false;
            }
        }
        return expectedData == null && actualCSV.readNext() == null;
    }
}
