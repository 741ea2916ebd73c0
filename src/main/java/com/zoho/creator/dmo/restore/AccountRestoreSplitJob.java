/*
 * Describes one account restore split job: the target scope id, the storage location and account
 * file path prefix of the backup data, the request source, a chunk limit, a set of restore flags
 * and an AccountBRStatus log. Fields are filled through setters and read back through getters.
 * isMockDCM is the only derived value, and it answers from the restore flag set.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBRStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.HashSet;
import java.util.Set;

public class AccountRestoreSplitJob extends SplitJob implements AccountRestoreJobParams
{
    private Long targetScopeId;
    private StorageLocation storageLocation;
    private String acctFilePathPrefix;
    /**
     * Defaults to NON_EDISCOVERY, so a job whose source is never set reads as a non-eDiscovery
     * request.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    private Integer chunkLimit;
    /**
     * Starts as an empty HashSet, so isMockDCM works before setRestoreParams is called. Because it
     * is a set, a flag added twice is kept once.
     */
    protected Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();

    private AccountBRStatus accountRestoreLog;

    public Long getTargetScopeId()
    {
        return targetScopeId;
    }

    public void setTargetScopeId(Long targetScopeId)
    {
        this.targetScopeId = targetScopeId;
    }

    public StorageLocation getStorageLocation()
    {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation)
    {
        this.storageLocation = storageLocation;
    }

    public String getAcctFilePathPrefix()
    {
        return acctFilePathPrefix;
    }

    public void setAcctFilePathPrefix(String acctFilePathPrefix)
    {
        this.acctFilePathPrefix = acctFilePathPrefix;
    }

    public AppBackupRestoreEnums.RequestSource getRequestSource()
    {
        return requestSource;
    }

    public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource)
    {
        this.requestSource = requestSource;
    }

    public Integer getChunkLimit()
    {
        return chunkLimit;
    }

    public void setChunkLimit(Integer chunkLimit)
    {
        this.chunkLimit = chunkLimit;
    }

    /**
     * Returns the live set, so any flag a caller adds changes this job's parameters directly.
     */
    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams()
    {
        return restoreParams;
    }

    /**
     * Stores the given set itself rather than a copy.
     */
    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams)
    {
        this.restoreParams = restoreParams;
    }

    /**
     * True only when MOCK_DCM is among the restore flags. restoreParams must be non-null here,
     * since contains is called on it directly.
     */
    public boolean isMockDCM()
    {
        return restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.MOCK_DCM);
    }

    public AccountBRStatus getAccountRestoreLog()
    {
        return accountRestoreLog;
    }

    public void setAccountRestoreLog(AccountBRStatus accountRestoreLog)
    {
       this.accountRestoreLog = accountRestoreLog;
    }

}
