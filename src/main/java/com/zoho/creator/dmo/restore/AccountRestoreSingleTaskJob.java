/*
 * Holds the inputs of one account restore job as mutable properties that callers set before the
 * job runs and read back through the getters. The values are stored and returned by reference;
 * nothing here validates, copies or closes them.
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

import org.json.JSONObject;

public class AccountRestoreSingleTaskJob extends SingleTaskJob implements AccountRestoreJobParams {
    /**
     * The getter hands out this same stream, so any reader consumes it for all others, and this
     * class never closes it.
     */
    private InputStream acctFileInputStream;
    private JSONObject iamMappingJSON;
    /**
     * A boxed Long, so it stays null until set rather than defaulting to zero.
     */
    private Long targetScopeId;
    private StorageLocation storageLocation;
    private String acctFilePathPrefix;
    private EDiscoveryRequest eDiscoveryRequest;
    /**
     * Defaults to NON_EDISCOVERY, so a job whose source is never set counts as non-eDiscovery,
     * while the eDiscovery request stays null.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    /**
     * Starts as an empty set, so the getter returns a non-null set unless null is passed to the
     * setter.
     */
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

    public InputStream getAcctFileInputStream() {
        return acctFileInputStream;
    }

    public void setAcctFileInputStream(InputStream acctFileInputStream) {
        this.acctFileInputStream = acctFileInputStream;
    }

    public JSONObject getIamMappingJSON() {
        return iamMappingJSON;
    }

    public void setIamMappingJSON(JSONObject iamMappingJSON) {
        this.iamMappingJSON = iamMappingJSON;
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
        // Returns the live set, so callers can add restore params in place.
        return restoreParams;
    }

    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        // Keeps the caller's set itself, so later changes to that set show up here.
        this.restoreParams = restoreParams;
    }
}
