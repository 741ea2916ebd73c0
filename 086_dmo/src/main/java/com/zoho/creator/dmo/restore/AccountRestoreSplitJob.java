/*
 * Holds the same account-restore settings as the single-task job, without the input streams and
 * eDiscovery request, and adds a chunk limit for a job that is split into parts. Like that class
 * it only stores values and performs no checks.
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
     * Reports NON_EDISCOVERY when never set.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    /**
     * Left null until set; this class puts no bound on it and never reads it itself.
     */
    private Integer chunkLimit;
    /**
     * Empty by default rather than null; the setter keeps the passed set by reference.
     */
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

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

    public AppBackupRestoreEnums.RequestSource getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public Integer getChunkLimit() {
        return chunkLimit;
    }

    public void setChunkLimit(Integer chunkLimit) {
        this.chunkLimit = chunkLimit;
    }

    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
    }

}
