/*
 * Carries the inputs for restoring an account as one job task: the account and IAM data streams,
 * the target scope, where the files live and which parts to restore. It holds only state; no
 * method reads, validates or transforms a value, so callers must set everything the restore step
 * needs before the job is handed on.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class AccountRestoreSingleTaskJob extends SingleTaskJob implements RestoreAccountParams {

    /**
     * The streams are only held here; nothing in this class opens, reads or closes them, so
     * whoever supplies them keeps charge of their lifetime.
     */
    private InputStream acctFileInputStream;
    private InputStream iamFileInputStream;
    private Long targetScopeId;
    private StorageLocation storageLocation;
    private String acctFilePathPrefix;
    private EDiscoveryRequest eDiscoveryRequest;
    /**
     * A job whose source is never set reports NON_EDISCOVERY; the eDiscovery request field above
     * is independent and is not checked against it.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    /**
     * Starts as an empty set, so getRestoreParams never yields null unless null is passed to the
     * setter.
     */
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

    public InputStream getAcctFileInputStream() {
        return acctFileInputStream;
    }

    public void setAcctFileInputStream(InputStream acctFileInputStream) {
        this.acctFileInputStream = acctFileInputStream;
    }

    public InputStream getIamFileInputStream() {
        return iamFileInputStream;
    }

    public void setIamFileInputStream(InputStream iamFileInputStream) {
        this.iamFileInputStream = iamFileInputStream;
    }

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

    public EDiscoveryRequest geteDiscoveryRequest() {
        return eDiscoveryRequest;
    }

    public void seteDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
        this.eDiscoveryRequest = eDiscoveryRequest;
    }

    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    /**
     * Stores the given set itself, not a copy, so later changes to the caller's set show through
     * the getter.
     */
    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
    }

}
