/*
 * Holds the settings for one account restore split job: the target scope id, the storage location
 * and file path prefix of the account files, a chunk limit, the request source and a set of
 * restore flags. It adds these to what SplitJob carries and overrides getRequestSource,
 * setRequestSource and getRestoreParams from its supertypes. The setters only store the values and
 * check nothing.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.HashSet;
import java.util.Set;

public class AccountRestoreSplitJob extends SplitJob implements RestoreAccountParams {

    private Long targetScopeId;
    private StorageLocation storageLocation;
    private String acctFilePathPrefix;
    /**
     * getRequestSource returns NON_EDISCOVERY until setRequestSource is called with another value.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    private Integer chunkLimit;
    /**
     * Starts empty, so isMockDCM returns false until flags are added. It is protected, so
     * subclasses can reach it directly.
     */
    protected Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

    public Long getTargetScopeId() {
        return targetScopeId;
    }

    public void setTargetScopeId(Long targetScopeId) {
        this.targetScopeId = targetScopeId;
    }

    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public String getAcctFilePathPrefix() {
        return acctFilePathPrefix;
    }

    public void setAcctFilePathPrefix(String acctFilePathPrefix) {
        this.acctFilePathPrefix = acctFilePathPrefix;
    }

    @Override
    public AppBackupRestoreEnums.RequestSource getRequestSource() {
        return requestSource;
    }

    @Override
    public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public Integer getChunkLimit() {
        return chunkLimit;
    }

    public void setChunkLimit(Integer chunkLimit) {
        this.chunkLimit = chunkLimit;
    }

    @Override
    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        // Keeps the given set itself, not a copy, so later changes by the caller show through
        // here. Passing null makes isMockDCM throw NullPointerException.
        this.restoreParams = restoreParams;
    }

    /**
     * True only when MOCK_DCM is among the restore flags. Other flags have no effect on the
     * result.
     */
    public boolean isMockDCM() {
        return restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.MOCK_DCM);
    }

}
