/*
 * Mutable parameter holder for restoring a single app. It carries a new display name, the set of
 * inclusions, ownership and flow flags, user ids and the backup method. Each of five restore parts
 * (app, meta, data, files and sync) has both a file path, read together with storageLocation, and
 * an InputStream field. Getters return the stored references as they are, and nothing here checks
 * which of a part's two forms is filled.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class RestoreAppParams {

    private String newAppDispName;

    /**
     * Starts as an empty HashSet, so it is non-null until setInclusions(null) is called.
     * getInclusions returns this same set, so adding to the returned set changes these params.
     */
    private Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();

    /**
     * Primitive flags default to false. Their accessors take and return Boolean, so a getter never
     * returns null. Passing null to a setter throws NullPointerException when it is unboxed.
     */
    private boolean retainAppOwner;
    private boolean isAppMigrationFlow;
    private boolean viaAdminTool;
    private boolean isDuplicateApp;

    /**
     * Stays null until set, because these are boxed Longs.
     */
    private Long appOwnerUserId;
    private Long loginUserZUID;

    /**
     * Defaults to V4_1 when setBackupMethod is never called. An explicit setBackupMethod(null)
     * replaces this default with null.
     */
    private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;

    /**
     * Applies to the path fields below. The streams further down do not use it.
     */
    private StorageLocation storageLocation;
    private String appFilePath;
    private String metaFilePath;
    private String dataFilePath;
    private String filesFilePath;
    private String syncFilePath;

    /**
     * Streams are held by reference only: nothing in this class opens, reads or closes them, so
     * whoever sets one owns its lifecycle.
     */
    private InputStream appInputStream;
    private InputStream metaInputStream;
    private InputStream dataInputStream;
    private InputStream filesInputStream;
    private InputStream syncDataInputStream;

    public RestoreAppParams() {
    }

    public String getNewAppDispName() {
        return newAppDispName;
    }

    public void setNewAppDispName(String newAppDispName) {
        this.newAppDispName = newAppDispName;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<AppBackupRestoreEnums.Inclusion> getInclusions() {
        return inclusions;
    }

    public void setInclusions(Set<AppBackupRestoreEnums.Inclusion> inclusions) {
        this.inclusions = inclusions;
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

    /**
     * Autoboxes the primitive field, so the result is always TRUE or FALSE.
     */
    public Boolean getRetainAppOwner() {
        return retainAppOwner;
    }

    /**
     * Unboxes the argument, so null throws NullPointerException before the field changes.
     */
    public void setRetainAppOwner(Boolean retainAppOwner) {
        this.retainAppOwner = retainAppOwner;
    }

    public Boolean getIsAppMigrationFlow() {
        return isAppMigrationFlow;
    }

    /**
     * Takes a Boolean and unboxes it, so null throws NullPointerException just as in
     * setRetainAppOwner.
     */
    public void setIsAppMigrationFlow(Boolean appMigrationFlow) {
        isAppMigrationFlow = appMigrationFlow;
    }

    public String getAppFilePath() {
        return appFilePath;
    }

    public void setAppFilePath(String appFilePath) {
        this.appFilePath = appFilePath;
    }

    public Boolean getViaAdminTool() {
        return viaAdminTool;
    }

    public void setViaAdminTool(Boolean viaAdminTool) {
        this.viaAdminTool = viaAdminTool;
    }

    public Boolean getIsDuplicateApp() {
        return isDuplicateApp;
    }

    public void setIsDuplicateApp(Boolean duplicateApp) {
        isDuplicateApp = duplicateApp;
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

    /**
     * Returns V4_1 unless a caller has set another value.
     */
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
}
