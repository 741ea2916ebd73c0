/*
 * Writes a whole-account backup into one folder named from the account's screen link name and the
 * current time: first an account metadata XML file, then account modules, then each selected app
 * through BackupRestoreManager. The storage target is the default account location (STRATUS or
 * otherwise ZFS), unless an eDiscovery request is given, in which case files go to that request's
 * output streams. Calls are meant to run as getInstance, then doBackup, then close. doBackup
 * records failure in a shared flag; close reads it to remove partial output, or after success
 * schedules a ZFS deletion once the retention period ends.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

public class AccountBackupStream implements AutoCloseable{

    private static final Logger LOGGER = Logger.getLogger(AccountBackupStream.class.getName());
    
    /**
     * App ids to back up; when the params give null, every app from getAllAppIdVsLinkNameMap is
     * used.
     */
    private Set<Long> requiredAppIds;
    /**
     * Link names are read only to label log lines in backupApps.
     */
    private Map<Long, String> appIdVsLinkNameMap;
    private Long scopeId;
    /**
     * Root folder of the backup; on STRATUS it has no leading slash, otherwise it starts with "/".
     */
    private String acctDownloadPath;
    private String acctPathPrefix;
    private OutputStream acctMetaOutputStream;
    /**
     * Set only in doBackup's catch; close uses it to choose between cleanup and retention
     * scheduling.
     */
    private Boolean backupFailed = false;
    /**
     * Retention in minutes; it becomes seconds for the STRATUS TTL and milliseconds for the ZFS
     * delete schedule.
     */
    private Long accountBackupRetentionPeriod;
    private AppBackupRestoreEnums.BackupMethod backupMethod;
    /**
     * Assigned only when the default location is STRATUS, otherwise it stays null.
     */
    private BackupRestoreStratusAPI backupRestoreStratusAPI;
    private Boolean includeFiles = true;
    private EDiscoveryRequest eDiscoveryRequest;
    /**
     * True when an eDiscovery request was supplied; it redirects the meta file to the request's
     * stream and skips cleanup on failure.
     */
    private Boolean viaEDiscoveryAgent=false;
    
    private AccountBackupStream(BackupAccountParams backupAccountParams) throws Exception {
        this.requiredAppIds = backupAccountParams.getRequiredAppIds();
        if (this.requiredAppIds == null) {
            this.appIdVsLinkNameMap = BackupRestoreUtil.getAllAppIdVsLinkNameMap();
            this.requiredAppIds = appIdVsLinkNameMap.keySet();
        } else {
            appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap(requiredAppIds);
        }
        this.accountBackupRetentionPeriod = backupAccountParams.getRetentionPeriod();
        this.scopeId = AppCreatorUtil.getZohoSpaceId();
        
        if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)){
            // For a screen link name "acme" and formatted time T this gives "acme_T", while the
            // ZFS branch gives "/acme_T".
            this.acctDownloadPath = BackupRestoreUtil.getScreenLinkName(scopeId) + "_" + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis());
            this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        else{
            this.acctDownloadPath = "/" + BackupRestoreUtil.getScreenLinkName(scopeId) + "_" + BackupRestoreUtil.getFormattedDateTime(System.currentTimeMillis());
        }
        // The trailing slash lets file names be appended directly, e.g. "/acme_T/accountMeta.xml".
        this.acctPathPrefix = this.acctDownloadPath + "/";
        this.backupMethod = backupAccountParams.getBackupMethod();
        this.includeFiles = backupAccountParams.isIncludeFiles();
        eDiscoveryRequest = backupAccountParams.getEDiscoveryRequest();

        if (Objects.nonNull(eDiscoveryRequest)) {
            viaEDiscoveryAgent=true;
        }
    }

    public static AccountBackupStream getInstance(BackupAccountParams backupAccountParams) throws Exception {
        return new AccountBackupStream(backupAccountParams);
    }

    /**
     * The meta file is written first, so on ZFS any later failure leaves accountMeta.xml in place,
     * which close checks before deleting the folder. Returns the backup folder path on success.
     */
    public String doBackup() throws Exception {
        try {
            writeAcctMetaFile();
            backupAccountModulesData();
            backupApps();
        }
        catch (Exception e) {
            // The flag is set before rethrowing so that close, run afterwards, knows to clean up.
            backupFailed = true;
            LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountBackupStream ::: doBackup() ", e);
            throw e;
        }
        return acctDownloadPath;
    }

    @Override
    public void close() throws Exception{
        // With an eDiscovery request the files went to the request's streams, not to this storage,
        // so nothing is deleted here.
        if (backupFailed && !viaEDiscoveryAgent) {
            if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)){//For Deleting files from Stratus
                LOGGER.log(Level.SEVERE, "Deleting files from Stratus: {0}", new Object[]{acctPathPrefix});
                // Removes each file listed under the backup prefix, including any written by app
                // backups before the failure.
                for(String fileName : backupRestoreStratusAPI.getFileList(acctPathPrefix)){
                    backupRestoreStratusAPI.deleteFile(fileName);
                }
            }
            else{   //For Deleting files from ZFS
                // If the failure came before accountMeta.xml was written, the folder is left
                // untouched.
                if(CreatorFileAPI.getInstance().doesFileExist(acctPathPrefix+"accountMeta.xml")){
                    LOGGER.log(Level.SEVERE, "Deleting folder in ZFS: {0}", new Object[]{acctPathPrefix});
                    DFolderAPI.getInstance().deleteFolderWithoutRetention(acctPathPrefix);
                }
            }
        }
        // Scheduling happens only after a successful backup with a retention period on ZFS;
        // STRATUS files get their expiry from the TTL set at write time.
        if (accountBackupRetentionPeriod != null && !backupFailed && BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {//Stratus will Automatically delete files after a TTL is set
            LOGGER.log(Level.SEVERE, "Account backup delete schedule is called and the retention period is:{0} minutes", new Object[]{accountBackupRetentionPeriod});
            accountBackupDeleteSchedule();
        }
    }

    private void writeAcctMetaFile() throws Exception {
        AccountMeta accountMeta = new AccountMeta(new ArrayList<>(requiredAppIds), scopeId, acctDownloadPath, backupMethod);
        Document document = accountMeta.constructAccountMetaXML();
        String acctMetaContent = BackupRestoreUtil.getXMLDataAsString(document);
        if(viaEDiscoveryAgent) {
            acctMetaOutputStream=eDiscoveryRequest.getOutputStream(acctPathPrefix+"accountMeta.xml");
        }else if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)){
            // For example, a retention of 30 minutes gives a TTL of 1800 seconds; with no
            // retention a null TTL is passed.
            Long ttl = Objects.nonNull(accountBackupRetentionPeriod) ? (accountBackupRetentionPeriod * 60) : null;//Min * 60 = Secs
            acctMetaOutputStream = backupRestoreStratusAPI.addFile(acctPathPrefix + "accountMeta.xml", ttl);
        }
        else{
            acctMetaOutputStream = CreatorFileAPI.getInstance().addFile(acctPathPrefix + "accountMeta.xml");
        }
        // The stream is closed in finally so it is released even when the write throws; getBytes
        // uses the platform default charset.
        try {
            acctMetaOutputStream.write(acctMetaContent.getBytes());
        } finally {
            acctMetaOutputStream.close();
        }
    }

    private void backupAccountModulesData() throws Exception{
        List<ZCModule> zcModules = new ArrayList<>();
        if(!zcModules.isEmpty()){
            BackupRestoreManager.backupAccountModule(zcModules, accountBackupRetentionPeriod, acctPathPrefix, eDiscoveryRequest);
        }
    }

    private void backupApps() throws Exception {
        // One params object is reused for every app, so only appId and retention change between
        // iterations and the other settings carry over.
        BackupAppViaAccountParams backupAppViaAccountParams = new BackupAppViaAccountParams();
        if(includeFiles) {
            backupAppViaAccountParams.includeFiles();
        }
        backupAppViaAccountParams.setAccountPathPrefix(acctPathPrefix);
        backupAppViaAccountParams.setBackupMethod(backupMethod);
        backupAppViaAccountParams.setEDiscoveryRequest(eDiscoveryRequest);
        String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
        // Kept outside the loop so the catch can log which app failed; it is still null if the
        // failure happens before the first app starts.
        String appLinkName=null;
        try{
            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Started for the screenName: {0}", new Object[]{screenName});
            // Apps are backed up one at a time in the Set's iteration order, and the first
            // exception stops the remaining apps.
            for(Long appId : requiredAppIds){
                appLinkName=appIdVsLinkNameMap.get(appId);
                backupAppViaAccountParams.setAppId(appId);
                backupAppViaAccountParams.setRetentionPeriod(accountBackupRetentionPeriod);
                LOGGER.log(Level.SEVERE, "accountbackup App Backup Started for the appName: {0}", new Object[]{appLinkName});
                BackupRestoreManager.backupApp(backupAppViaAccountParams);
                LOGGER.log(Level.SEVERE, "accountbackup App Backup Ended for the appName: {0}", new Object[]{appLinkName});
            }
            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Ended for the screenName: {0}", new Object[]{screenName});
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "accountbackup App Backup Failed for the appName: {0}",  new Object[]{appLinkName});
            LOGGER.log(Level.SEVERE, "accountbackup Account Backup Failed for the screenName: {0}",  new Object[]{screenName});
            throw ex;
        }
    }
    
    private void accountBackupDeleteSchedule() throws Exception {
        // For example, a 60-minute retention schedules the task 3,600,000 ms after now.
        long execTime = System.currentTimeMillis() + (accountBackupRetentionPeriod * 60 * 1000);//Adds minutes to time and converts it to milliseconds.
        try {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setTxnTimeOut(-1);
            // These are parallel arrays: index i pairs a name, its type and its value, and each
            // value is passed to the scheduler as a string.
            String varName[] = {"SCOPEID", "ACCOUNT_DOWNLOAD_PATH"};
            String varType[] = {"LONG", "STRING"};
            Object varValue[] = {scopeId, acctDownloadPath};

            for (int i = 0; i < varName.length; i++) {
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
            // The delete task is named by class string and runs at execTime with the scope id and
            // download path inputs added above.
            zcSystemSchedule.create("AccountBackupDeleteTask", "com.zoho.creator.dmo.task.AccountBackupDeleteTask", execTime);
        } catch (Exception exep) {
            String excepMsg = "[ACCOUNT_MIGRATION] :: [SCHEDULED DELETE] Exception occurred while scheduling a backup delete process :scopeId-" + scopeId;
            LOGGER.log(Level.SEVERE, excepMsg, exep);
            // The exception is rethrown, so close fails and the caller sees that no deletion was
            // scheduled.
            throw exep;
        }
    }
}
