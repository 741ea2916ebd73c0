/*
 * Carries the settings of a single-task account backup job through the BackupAccountParams
 * contract: which apps to include, retention, backup method, storage location, whether files are
 * included, the request source, a scope ID and whether space is reserved. The constructor gives
 * four of these defaults, and the rest start null until set.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.List;
import java.util.Set;

public class AccountBackupSingleTaskJob extends SingleTaskJob implements BackupAccountParams {

    /**
     * Apps can be named by ID and by link name through two separate fields; nothing in this class
     * keeps the two consistent.
     */
    private List<Long> requiredAppIds;
    private Set<String> requiredAppLinkNames;
    private Long retentionPeriod;
    private AppBackupRestoreEnums.BackupMethod backupMethod;
    private StorageLocation storageLocation;
    private boolean includeFiles;
    private AppBackupRestoreEnums.RequestSource requestSource;
    private Long scopeId;
    private boolean isSpaceReserved;

    /**
     * Defaults are files included, space counted as reserved, backup method V4_1 and a
     * non-eDiscovery request source; a caller wanting other values must call the setters after
     * construction.
     */
    public AccountBackupSingleTaskJob() {
        this.includeFiles = true;
        this.isSpaceReserved = true;
        this.backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;
        this.requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    }

    public List<Long> getRequiredAppIds() {
        return requiredAppIds;
    }

    public void setRequiredAppIds(List<Long> requiredAppIds) {
        this.requiredAppIds = requiredAppIds;
    }

    public Set<String> getRequiredAppLinkNames() {
        return requiredAppLinkNames;
    }

    public void setRequiredAppLinkNames(Set<String> requiredAppLinkNames) {
        this.requiredAppLinkNames = requiredAppLinkNames;
    }

    public Long getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(Long retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }

    public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
        return backupMethod;
    }

    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
        this.backupMethod = backupMethod;
    }

    public boolean isIncludeFiles() {
        return includeFiles;
    }

    public void setIncludeFiles(boolean includeFiles) {
        this.includeFiles = includeFiles;
    }

    public AppBackupRestoreEnums.RequestSource getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public boolean isSpaceReserved() {
        return isSpaceReserved;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without this.
     */
    public void setSpaceReserved(boolean spaceReserved) {
        isSpaceReserved = spaceReserved;
    }
}
