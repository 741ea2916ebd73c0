/*
 * Holds the settings of an account backup as a SplitJob: which application ids and content types
 * to back up, the retention period, the account path prefix, the chunk limit, the storage location
 * and a set of flag-style backup params. The BackupAccountParams interface exposes these settings.
 * The class also carries the per-application status log for the run.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Apart from backupParams, every field is boxed or a reference and stays null until its setter
 * runs, so getters such as getChunkLimit or getRetentionPeriod can return null.
 */
public class AccountBackupSplitJob extends SplitJob implements BackupAccountParams {
    private List<Long> applicationIds;
    private Set<AppBackupRestoreEnums.ContentType> contentTypes;
    private Long retentionPeriod;
    private String accountPathPrefix;
    private Integer chunkLimit;
    private StorageLocation storageLocation;
    /**
     * Starts as an empty set and no setter replaces it, so getBackupParams never returns null;
     * params can only be added, and adding one already present leaves the set unchanged.
     */
    private Set<AccountBackupRestoreEnums.BackupParam> backupParams = new HashSet<>();
    /** Status of each application's backup in this account backup, with the failure if any. */
    private AccountBRStatus accountBackupLog;

    public List<Long> getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(List<Long> applicationIds) {
        this.applicationIds = applicationIds;
    }

    public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public String getAccountPathPrefix() {
        return accountPathPrefix;
    }

    public void setAccountPathPrefix(String accountPathPrefix) {
        this.accountPathPrefix = accountPathPrefix;
    }

    public Integer getChunkLimit() {
        return chunkLimit;
    }

    public void setChunkLimit(Integer chunkLimit) {
        this.chunkLimit = chunkLimit;
    }

    public Long getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(Long retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }

    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    /**
     * Returns the live set rather than a copy, so a caller's changes to it are seen by
     * containsBackupParam and isMockDCM.
     */
    public Set<AccountBackupRestoreEnums.BackupParam> getBackupParams() {
        return backupParams;
    }

    public void addBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
        this.backupParams.add(backupParam);
    }

    /**
     * A null argument makes addAll throw NullPointerException; an empty set adds nothing.
     */
    public void addBackupParams(Set<AccountBackupRestoreEnums.BackupParam> backupParams) {
        this.backupParams.addAll(backupParams);
    }

    public boolean containsBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
        return this.backupParams.contains(backupParam);
    }

    /**
     * Equivalent to containsBackupParam(MOCK_DCM): true only after that flag has been added
     * through one of the add methods.
     */
    public boolean isMockDCM() {
        return this.backupParams.contains(AccountBackupRestoreEnums.BackupParam.MOCK_DCM);
    }

    public AccountBRStatus getAccountBackupLog() {
        return accountBackupLog;
    }

    public void setAccountBackupLog(AccountBRStatus accountBackupLog) {
        this.accountBackupLog = accountBackupLog;
    }
}
