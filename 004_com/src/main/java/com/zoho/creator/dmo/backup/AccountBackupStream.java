/*
 * Writes an account backup as a folder of zip files on a storage location and then backs up each
 * selected application through BackupRestoreManager. getInstance reads either a split job (batched
 * and resumable, method SB1) or a single-task job, and derives the app set, storage, retention and
 * the folder path from the space's screen link name and the backup time. doBackup writes meta.zip
 * and data.zip through the shared zipWriter and then loops over the apps. In split mode the job
 * status is saved after each zip, and a resumed run skips ahead to the app where it stopped. Open
 * it in try-with-resources: close() deletes the partial folder after a failure (except for agent
 * requests) or schedules its deletion once retention ends.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.StorageLocation.DiskStorageLocation;
import com.zoho.creator.dmo.StorageLocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AccountUserDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.w3c.dom.Document;

/**
 * Entry point which handles both single and batch wise account backup.
 */
public class AccountBackupStream implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());

    /**
     * Iteration order decides the order in which apps are backed up; in split mode this set is
     * trimmed in place when a run resumes, so it must be a mutable, insertion-ordered set.
     */
    private Set<Long> requiredAppIds;
    private Map<Long, String> appIdVsLinkNameMap;
    private Long scopeId;
    private String accountDownloadPath;
    private String accountPathPrefix;
    /**
     * Set by doBackup and doSplitBackup when a failure should discard output; close() reads it to
     * choose between deleting the folder and scheduling retention cleanup.
     */
    private Boolean backupFailed = Boolean.FALSE;
    private Long accountBackupRetentionPeriod;
    private StorageLocation storageLocation;
    private AppBackupRestoreEnums.BackupMethod backupMethod;
    private BackupRestoreStratusAPI backupRestoreStratusAPI;
    private Boolean includeFiles = Boolean.TRUE;
    /**
     * False when a split job resumes with a saved status, so meta.zip and data.zip are written
     * only on the first run of that job.
     */
    private Boolean doWriteAccountData = true;
    /**
     * Counts the meta and data zips written in this run (0 to 2) and is handed to the per-app
     * split job.
     */
    private Integer numberOfBatchProcessed = 0;
    /**
     * Feeds the formatted folder name; split jobs use the job's modified time so that every
     * resumed batch writes into the same folder.
     */
    private Long backupTime;
    private AccountBackupSplitJob accountBackupSplitJob;
    private AccountBackupJobStatus previousBatchStatus;
    private AppBackupRestoreEnums.RequestSource requestSource;
    /**
     * The zip currently being written; the write helpers below all write into whichever zip
     * backupMeta or backupData opened last.
     */
    private SingleZipWriter zipWriter;
    private AccountBackupData accountBackupData;
    private final BackupAdapter backupAdapter;

    private AccountBackupStream(BackupAccountParams backupAccountParams) throws Exception {

        if (backupAccountParams instanceof AccountBackupSplitJob) {
            accountBackupSplitJob = (AccountBackupSplitJob) backupAccountParams;
            previousBatchStatus = (AccountBackupJobStatus) accountBackupSplitJob.getSplitJobStatus();
            // Copied into a LinkedHashSet so that getRequiredAppIdsForSplitBackup can remove
            // leading entries from it while keeping order.
            requiredAppIds = new LinkedHashSet<>(accountBackupSplitJob.getApplicationIds());
            appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);

            // A saved status means an earlier batch already wrote the account meta and data zips.
            if (Objects.nonNull(previousBatchStatus)) {
                doWriteAccountData = false;
            }

            if (Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
                storageLocation = new EdiscoveryStorageLocation(accountBackupSplitJob.getEDiscoveryRequest());
            } else {
                storageLocation = new DiskStorageLocation();
            }

            backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
            includeFiles = true;
            backupTime = accountBackupSplitJob.getModifiedTime();
            accountBackupRetentionPeriod = AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD;
            // Split jobs are always tagged as agent requests, which makes close() skip deleting
            // partial output for them.
            requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
        } else {
            AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob) backupAccountParams;
            requiredAppIds = accountBackupSingleTaskJob.getRequiredAppIds();
            // A null app list means every app in the account; the map's key set then becomes the
            // app set.
            if (requiredAppIds == null) {
                appIdVsLinkNameMap = BackupRestoreUtil.getAllAppIdVsLinkNameMap();
                requiredAppIds = appIdVsLinkNameMap.keySet();
            } else {
                appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);
            }
            // Retention is in minutes, falling back to the default when the job gives none.
            accountBackupRetentionPeriod = Objects.nonNull(accountBackupSingleTaskJob.getRetentionPeriod()) ? accountBackupSingleTaskJob.getRetentionPeriod() : AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD;
            backupTime = System.currentTimeMillis();
            storageLocation = Objects.isNull(accountBackupSingleTaskJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : accountBackupSingleTaskJob.getStorageLocation();
            accountPathPrefix = accountDownloadPath + '/';
            backupMethod = accountBackupSingleTaskJob.getBackupMethod();
            includeFiles = accountBackupSingleTaskJob.isIncludeFiles();
            requestSource = accountBackupSingleTaskJob.getRequestSource();
        }
        scopeId = AppCreatorUtil.getZohoSpaceId();

        if (storageLocation instanceof StratusStorageLocation) {
            ((StratusStorageLocation) storageLocation).setTtl(accountBackupRetentionPeriod * 60L);
            // Stratus keys have no leading slash, whereas the other branch builds an absolute path
            // starting with "/".
            accountDownloadPath = BackupRestoreUtil.getScreenLinkName(scopeId) + "_" + BackupRestoreUtil.getFormattedDateTime(backupTime);
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        } else {
            accountDownloadPath = CPAUtil.concatenate(new String[]{"/", BackupRestoreUtil.getScreenLinkName(scopeId), "_", BackupRestoreUtil.getFormattedDateTime(backupTime)});
        }

        // Computed after accountDownloadPath is final; every zip and the cleanup in close() use
        // this prefix.
        accountPathPrefix = accountDownloadPath + '/';

        // Initialization of singleton classes
        accountBackupData = AccountBackupDataImpl.getInstance();
        backupAdapter = BackupAdapterImpl.getInstance();
    }

    public static AccountBackupStream getInstance(BackupAccountParams backupAccountParams) throws Exception {
        return new AccountBackupStream(backupAccountParams);
    }

    public String doBackup() throws Exception {

        // SB1 goes through the resumable split path; every other method writes the whole backup in
        // a single pass.
        if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
            return doSplitBackup();
        }
        
        try {
            AccountInfo accountInfo = new AccountInfo(new ArrayList<>(requiredAppIds),scopeId,accountDownloadPath,backupMethod);
            Document accountInfoDoc = accountInfo.constructAccountInfoXML();
            // Meta must come before data and apps, so the accountInfo.xml in meta.zip exists
            // before the rest of the backup.
            backupMeta(accountInfoDoc);
            backupData(accountInfoDoc);
            
            backupApps();
        } catch (Exception e) {
            // Marks the backup as failed so that close(), run by try-with-resources, deletes the
            // partial folder before the exception reaches the caller.
            backupFailed = Boolean.TRUE;
            LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
            throw e;
        }

        return accountDownloadPath;
    }

    public String doSplitBackup() throws Exception {
        try {
            // When true, previousBatchStatus starts out null; backupMeta and backupData set it
            // through updateAccountBackupStatus, so the switch below is never reached with a null
            // status on a first run.
            if(doWriteAccountData){
                AccountInfo accountInfo = new AccountInfo(new ArrayList<>(requiredAppIds),scopeId,accountDownloadPath,backupMethod);
                Document accountInfoDoc = accountInfo.constructAccountInfoXML();
                backupMeta(accountInfoDoc);
                backupData(accountInfoDoc);
            }
            // Each listed unit type falls through to splitJobBackupApps; only APPLICATION makes
            // that method resume from a particular app, while the others start from the first app.
            switch (previousBatchStatus.getAccountUnitType()) {
                case ACCOUNT_META:
                case AI:
                case ZC_MODULE:
                case APPLICATION:
                    splitJobBackupApps();
                default:
                    break;
            }
        } catch (Exception e) {
            // A batch-limit exception only ends this batch, so backupFailed stays false and
            // close() keeps the zips already written while the exception still reaches the caller.
            if(!(e instanceof MultiZipBatchLimitException)) {
                backupFailed = Boolean.TRUE;
            }
            LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
            throw e;
        }
        return accountDownloadPath;
    }
    
    @Override
    public void close() throws Exception {
        
        if (backupFailed) {

            // Agent requests keep partial output even after a failure.
            if(!requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
                if (storageLocation instanceof StratusStorageLocation) {

                    LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", new Object[] {accountPathPrefix});

                    for (String fileName : backupRestoreStratusAPI.getFileList(accountPathPrefix)) {
                        backupRestoreStratusAPI.deleteFile(fileName);
                    }
                } else {

                    // On ZFS the folder is deleted only if its accountInfo.xml exists, that is,
                    // only once backupMeta has at least begun writing into the folder.
                    if (CreatorFileAPI.getInstance().doesFileExist(accountPathPrefix + "accountInfo.xml")) {

                        LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", new Object[] {accountPathPrefix});

                        DFolderAPI.getInstance().deleteFolderWithoutRetention(accountPathPrefix);
                    }
                }
            }
        }

        // Deletion is scheduled only for successful backups, based on the default storage location
        // rather than this stream's own storageLocation.
        if(accountBackupRetentionPeriod != null && (!backupFailed) && (BackupRestoreUtil.getDefaultStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS))) {
            LOGGER.log(Level.SEVERE, "Account backup delete schedule is called and the retention period is:{0} minutes", new Object[] {accountBackupRetentionPeriod});
            accountBackupDeleteSchedule();
        }

    }

    /**
     * Method to return the substream
     * @param filePath
     * @return
     * @throws Exception 
     */
    private SingleZipWriter getSingleZipOutputStreamWriter(String filePath) throws Exception {
        // Each call opens a new output stream on the storage location at the given path; the
        // caller must close the returned writer.
        return new SingleZipWriter(storageLocation.getOutputStream(filePath));
    }

    /**
     * Method to Backup the Account Meta
     * @param accountInfoDoc
     * @throws Exception 
     */
    private void backupMeta(Document accountInfoDoc) throws Exception {
        
        String rootFolder = "meta/";
        // Produces "<prefix>meta.zip" inside the account folder; entries within it sit under
        // "meta/".
        String metaZipFilePath = CPAUtil.concatenate(new String[]{accountPathPrefix, "meta", ".zip"});

        zipWriter = getSingleZipOutputStreamWriter(metaZipFilePath);
        try {
            // Writing account info file
            writeAccountInfoFile(accountInfoDoc, rootFolder);

            // Writing plan info file
            writePlanInfoFile(rootFolder);
        } finally {
            // Closed in finally so that the stream is released even if writing an entry fails; the
            // status update below runs only after a clean close.
            zipWriter.close();
        }

        // In split mode each completed zip is counted and the job status is saved, so that a rerun
        // knows the account-level part is finished.
        if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
            this.numberOfBatchProcessed++;
            updateAccountBackupStatus();
        }
    }

    /**
     * Method to Backup the Account Data(Non App specific Data)
     * @param accountInfoDoc 
     * @throws Exception 
     */
    private void backupData(Document accountInfoDoc) throws Exception {
        
        String rootFolder = "data/";
        String dataZipFilePath = CPAUtil.concatenate(new String[]{accountPathPrefix, "data", ".zip"});

        zipWriter = getSingleZipOutputStreamWriter(dataZipFilePath);
        try {
            // Writing account info file
            writeAccountInfoFile(accountInfoDoc, rootFolder);

            // Writing account user details file
            if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
                writeAccountUserDetails(rootFolder);
                writeVerifiedEmailAddresses(rootFolder);
            }
        } finally {
            zipWriter.close();
        }

        if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.SB1)) {
            this.numberOfBatchProcessed++;
            updateAccountBackupStatus();
        }
    }
    
    private void writeAccountInfoFile(Document accountInfoDoc, String rootFolder) throws Exception {


        String accountInfoContent = BackupRestoreUtil.getXMLDataAsString(accountInfoDoc);
        ZipEntry zipEntry = new ZipEntry(rootFolder + "accountInfo.xml");
        zipWriter.putNextEntry(zipEntry);
        // getBytes() without a charset uses the platform default encoding.
        zipWriter.write(accountInfoContent.getBytes());
        zipWriter.closeEntry();
    }
    
    private void writePlanInfoFile(String rootFolder) throws Exception {
        PlanInfo planInfo = PlanInfo.getInstance();
        Document doc = planInfo.constructPlanInfoXML();
        String planInfoString = BackupRestoreUtil.getXMLDataAsString(doc);
        ZipEntry zipEntry = new ZipEntry(rootFolder + "plan.xml");
        zipWriter.putNextEntry(zipEntry);
        zipWriter.write(planInfoString.getBytes());
        zipWriter.closeEntry();
    }
        
    private void writeAccountUserDetails(String rootFolder) throws Exception {
        boolean needFetch = true;
        long lastFetchUserId = 0L;

        // Pages through users, with the last user ID of each page as the cursor. For example, with
        // a fetch limit L and 2L+3 users: fetches return L, L and then 3, and since 3 is below L
        // the loop stops after three fetches. If the user count is an exact multiple of L, one
        // extra fetch returns an empty page and ends the loop.
        while (needFetch) {
            List<AccountUserDetails> accountUsersDetails = backupAdapter
                                                                       .getAccountUsersDetails(lastFetchUserId);

            // True only on the first pass, since the cursor starts at 0; the entry, header and
            // column types are set up once, and later pages append rows to the same entry.
            if (lastFetchUserId == 0L) {
                ZipEntry zipEntry = new ZipEntry(rootFolder + "accountUserDetails.csv");
                zipWriter.putNextEntry(zipEntry);
                writeAccountUserDetailsHeaderRow();
                zipWriter.setColumnDataTypes(BackupRestoreUtil.getAccountUserDetailsColumnDataTypes());
            }

            writeAccountUserDetailsDataRows(accountUsersDetails);

            int recordCount = accountUsersDetails.size();
            if (recordCount < AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT) {
                needFetch = false;
            } else {
                lastFetchUserId = accountUsersDetails.get(recordCount - 1).getUserId();
            }
        }
        zipWriter.closeEntry();
    }

    private void writeAccountUserDetailsHeaderRow() throws Exception {
        zipWriter.writeHeaderRow("USER_EMAIL", "FIRST_NAME", "LAST_NAME", "USER_STATUS", "USER_PERMISSIONS", "ZUID");
    }

    private void writeAccountUserDetailsDataRows(List<AccountUserDetails> accountUsersDetails) throws  Exception {
        for (AccountUserDetails accountUserDetails : accountUsersDetails) {
            zipWriter.writeDataRow(accountUserDetails.getEmailId(), accountUserDetails.getFirstName(),
                              accountUserDetails.getLastName(), accountUserDetails.getStatus(),
                              accountUserDetails.getUserPermissionsHexString(),accountUserDetails.getZuid());
        }
    }
    
    private void writeVerifiedEmailAddresses(String rootFolder) throws Exception {
        List<String> verifiedEmailAddresses = accountBackupData
                                                            .getVerifiedEmailAddresses();

        // No entry is created when there are no verified addresses, so data.zip then has no
        // verifiedEmailAddresses.csv.
        if (verifiedEmailAddresses.size() > 0) {
            ZipEntry zipEntry = new ZipEntry(rootFolder + "verifiedEmailAddresses.csv");
            zipWriter.putNextEntry(zipEntry);
            writeVerifiedEmailAddressesHeaderRow();
            zipWriter.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailAddressesColumnDataTypes());
            writeVerifiedEmailAddressesDataRows(verifiedEmailAddresses);
            zipWriter.closeEntry();
        }
    }

    private void writeVerifiedEmailAddressesHeaderRow() throws Exception {
        zipWriter.writeHeaderRow("EMAIL_ADDRESS");
    }

    private void writeVerifiedEmailAddressesDataRows(List<String> verifiedEmailAddresses) throws Exception {
        for (String verifiedEmailAddress : verifiedEmailAddresses) {
            zipWriter.writeDataRow(verifiedEmailAddress);
        }
    }

    /**
     * Saves a status that marks the account-level unit (ACCOUNT_META, batch 1) as done on the
     * split job and persists it; it is called after meta.zip and again after data.zip with
     * identical contents.
     */
    private void updateAccountBackupStatus() throws Exception {

        AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
        accountBackupJobStatus.setBatchNumber(1);
        accountBackupJobStatus.setAccountUnitId(ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
        accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ACCOUNT_META);
        accountBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.META);
        // Also updates the in-memory status, which doSplitBackup switches on right after the
        // account data is written.
        previousBatchStatus = accountBackupJobStatus;
        accountBackupSplitJob.setSplitJobStatus(previousBatchStatus);
        SplitJobUtil.updateSplitJobStatus(accountBackupSplitJob);

    }

    /**
     * Backs up the account modules that have data.
     * @throws Exception 
     */
    private void backupAccountModulesData() throws Exception {
        List<ZCModule> zcModules = new ArrayList<>();
        for (ZCModule zcModule : ModuleBackupRestoreUtil.getAccountModules()) {

            if (ModuleBackupRestoreUtil.doesModuleDataExists(zcModule)) {

                zcModules.add(zcModule);
            }
        }

        if (!zcModules.isEmpty()) {

            BackupRestoreManager.backupAccountModule(zcModules, accountBackupRetentionPeriod, accountPathPrefix,
                storageLocation);
        }
    }
    
    /**
     * Methods for splitBackup
     * @throws Exception 
     *
     */
    private void splitJobBackupApps() throws Exception {
        // One job object is reused for every app; only the app ID and the resume status change
        // between iterations.
        AppBackupViaAccountSplitJob appBackupViaAccountSplitJob = new AppBackupViaAccountSplitJob();
        appBackupViaAccountSplitJob.setJobId(accountBackupSplitJob.getJobId());
        appBackupViaAccountSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_BACKUP);
        appBackupViaAccountSplitJob.setStorageLocation(storageLocation);
        appBackupViaAccountSplitJob.setAccountPathPrefix(accountPathPrefix);
        appBackupViaAccountSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(7));
        appBackupViaAccountSplitJob.setNumberOfBatchProcessed(numberOfBatchProcessed);
        appBackupViaAccountSplitJob.setRetentionPeriod(accountBackupRetentionPeriod);

        // Resuming from an APPLICATION unit drops the apps before the one recorded and passes the
        // saved status, so that app continues from its saved point.
        if (previousBatchStatus.getAccountUnitType().equals(AccountBackupRestoreEnums.AccountUnitType.APPLICATION)) {
            getRequiredAppIdsForSplitBackup(previousBatchStatus.getAccountUnitId());
            appBackupViaAccountSplitJob.setSplitJobStatus(previousBatchStatus);
        }
        String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
        String appLinkName = null;

        LOGGER.log(Level.SEVERE, "SplitBackup App Backup Started for the screenName: {0}", new Object[] {screenName});

        for (Long appId : requiredAppIds) {

            appLinkName = appIdVsLinkNameMap.get(appId);
            appBackupViaAccountSplitJob.setApplicationId(appId);

            LOGGER.log(Level.SEVERE, "SplitBackup App Backup Started for the appName: {0}", new Object[] {appLinkName});

            BackupRestoreManager.backupApp(appBackupViaAccountSplitJob);
            // Cleared after the first app so that only the app being resumed receives the saved
            // status; every later app starts from scratch.
            appBackupViaAccountSplitJob.setSplitJobStatus(null);
            LOGGER.log(Level.SEVERE, "SplitBackup App Backup Ended for the appName: {0}", new Object[] {appLinkName});
        }
        LOGGER.log(Level.SEVERE, "SplitBackup App Backup Ended for the screenName: {0}", new Object[] {screenName});
    }

    /**
     * Methods for backupApps
     */
    private void backupApps() throws Exception {

        // One job object is shared by every app; the app ID and retention are set again on each
        // pass.
        AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob = new AppBackupViaAccountSingleTaskJob();

        if (includeFiles) {
            appBackupViaAccountSingleTaskJob.includeFiles();
        }
        appBackupViaAccountSingleTaskJob.setAccountPathPrefix(accountPathPrefix);
        appBackupViaAccountSingleTaskJob.setBackupMethod(backupMethod);
        appBackupViaAccountSingleTaskJob.setStorageLocation(storageLocation);
        appBackupViaAccountSingleTaskJob.setRequestSource(requestSource);

        String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
        String appLinkName = null;
        try {

            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Started for the screenName: {0}", new Object[] {screenName});

            for (Long appId : requiredAppIds) {

                appLinkName = appIdVsLinkNameMap.get(appId);
                appBackupViaAccountSingleTaskJob.setAppId(appId);
                appBackupViaAccountSingleTaskJob.setRetentionPeriod(accountBackupRetentionPeriod);

                LOGGER.log(Level.SEVERE, "accountbackup App Backup Started for the appName: {0}", new Object[] {appLinkName});

                BackupRestoreManager.backupApp(appBackupViaAccountSingleTaskJob);

                LOGGER.log(Level.SEVERE, "accountbackup App Backup Ended for the appName: {0}", new Object[] {appLinkName});
            }

            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Ended for the screenName: {0}", new Object[] {screenName});
        } catch (Exception ex) {

            LOGGER.log(Level.SEVERE, "accountbackup App Backup Failed for the appName: {0}", new Object[] {appLinkName});
            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Failed for the screenName: {0}", new Object[] {screenName});
            throw ex;
        }
    }
    
    /**
     * This method is used to schedule the account backup delete task
    */
    private void accountBackupDeleteSchedule() throws Exception {
        // Retention minutes converted to milliseconds; for example 1440 minutes gives 1440*60*1000
        // = 86,400,000 ms (24 hours) after now. The Long operand makes the product a long.
        Long execTime = System.currentTimeMillis() + (accountBackupRetentionPeriod*60*1000);
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setTxnTimeOut(-1);
            String[] varName = {"SCOPEID","ACCOUNT_DOWNLOAD_PATH"};
            String[] varType = {"LONG","STRING"};
            Object[] varValue = {scopeId,accountDownloadPath};
            for(int i=0; i<varName.length;i++) {
                // Each input is passed as a string together with its declared type; the task
                // receives the space ID and the folder path it should delete.
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
            zcSystemSchedule.create("AccountBackupDeleteTask","com.zoho.creator.dmo.task.AccountBackupDeleteTask",execTime);
        } catch (Exception exep) {
            String excepMsg = "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + scopeId;
            LOGGER.log(Level.SEVERE, excepMsg,exep);
            throw exep;
        }
    }

    /**
     * Removes apps from the front of the ordered set until currentAppId is reached, keeping that
     * app and the ones after it. For example, {11, 22, 33, 44} with 33 becomes {33, 44}. A null ID
     * leaves the set unchanged, and an ID not in the set empties it.
     */
    private void getRequiredAppIdsForSplitBackup(Long currentAppId) {
        if(Objects.nonNull(currentAppId)) {
            Iterator<Long> requiredAppIdsIter = requiredAppIds.iterator();
            while(requiredAppIdsIter.hasNext()) {
                Long appId = requiredAppIdsIter.next();
                if(appId.equals(currentAppId)) {
                    break;
                } else {
                    requiredAppIdsIter.remove();
                }
            }
        } 
    }
     
}
