/*
 * Holds the inputs of a restore that runs as one task: the new app's display name, the owner and
 * login user ids, the backup method, a storage location, and a set of restore options. It also
 * holds the app, meta, data, files and sync parts, each either as a path string or as an already
 * open InputStream. Every field is set and read through plain accessors with no checks. Whoever
 * builds the job decides which parts are given and in which form, and the code that runs it reads
 * them back.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class AppRestoreSingleTaskJob extends SingleTaskJob implements RestoreAppParams {

    private String                                newAppDispName;
    private Long                                  appOwnerUserId;
    private Long                                  loginUserZUID;
    /**
     * Starts as V4_1, set in the constructor; apart from restoreParams, this is the only field
     * here with a non-null default.
     */
    private AppBackupRestoreEnums.BackupMethod    backupMethod;
    private StorageLocation                       storageLocation;
    /**
     * Starts as an empty HashSet, so a freshly built job reports no restore options rather than
     * null.
     */
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
    
    /**
     * Path and stream forms of each part are separate fields; nothing here keeps a path and its
     * matching stream in step or requires either one to be set.
     */
    private String                                appFilePath;
    
    private String                                metaFilePath;
    private String                                dataFilePath;
    private String                                filesFilePath;
    
    private String                                syncFilePath;

    
    /**
     * The streams are held by reference only; this class never opens, reads or closes them, so
     * their lifetime stays with the caller that set them and the code that consumes them.
     */
    private InputStream                           appInputStream;
    private InputStream                           metaInputStream;    
    private InputStream                           dataInputStream;
    private InputStream                           filesInputStream;    
    private InputStream                           syncDataInputStream;
    
    /**
     * Calls the parent constructor first, then fixes the backup method default, which
     * setBackupMethod can later replace, including with null.
     */
    public AppRestoreSingleTaskJob() {
        super();
        this.backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
    }

    public String getNewAppDispName() {
        return newAppDispName;
    }

    public void setNewAppDispName(String newAppDispName) {
        this.newAppDispName = newAppDispName;
    }

    

    public InputStream getMetaInputStream() {
        return metaInputStream;
    }

    public void setMetaInputStream(InputStream metaInputStream) {
        this.metaInputStream = metaInputStream;
    }

    public InputStream getDataInputStream() {
        return dataInputStream;
    }

    public void setDataInputStream(InputStream dataInputStream) {
        this.dataInputStream = dataInputStream;
    }

    public InputStream getFilesInputStream() {
        return filesInputStream;
    }

    public void setFilesInputStream(InputStream filesInputStream) {
        this.filesInputStream = filesInputStream;
    }
    
    public InputStream getAppInputStream() {
        return appInputStream;
    }

    public void setAppInputStream(InputStream appInputStream) {
        this.appInputStream = appInputStream;
    }
    
    public InputStream getSyncDataInputStream() {
        return syncDataInputStream;
    }

    public void setSyncDataInputStream(InputStream syncDataInputStream) {
        this.syncDataInputStream = syncDataInputStream;
    }
    
    public String getAppFilePath() {
        return appFilePath;
    }

    public void setAppFilePath(String appFilePath) {
        this.appFilePath = appFilePath;
    }

    public Long getAppOwnerUserId() {
        return appOwnerUserId;
    }

    public void setAppOwnerUserId(Long appOwnerUserId) {
        this.appOwnerUserId = appOwnerUserId;
    }

    public Long getLoginUserZUID() {
        return loginUserZUID;
    }

    public void setLoginUserZUID(Long loginUserZUID) {
        this.loginUserZUID = loginUserZUID;
    }

    public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
        return backupMethod;
    }

    public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
        this.backupMethod = backupMethod;
    }
    
    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public String getMetaFilePath() {
        return metaFilePath;
    }

    public void setMetaFilePath(String metaFilePath) {
        this.metaFilePath = metaFilePath;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public String getFilesFilePath() {
        return filesFilePath;
    }

    public void setFilesFilePath(String filesFilePath) {
        this.filesFilePath = filesFilePath;
    }

    public String getSyncFilePath() {
        return syncFilePath;
    }

    public void setSyncFilePath(String syncFilePath) {
        this.syncFilePath = syncFilePath;
    }

    /**
     * Returns the job's own set, not a copy, so adding to the result changes the job's restore
     * options.
     */
    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    /**
     * Replaces the set reference outright; passing null makes getRestoreParams return null
     * afterwards.
     */
    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
    }
}
