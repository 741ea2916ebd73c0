/*
 * Inputs for restoring an account. They are an account file stream and an iam file stream, a
 * target scope id, inclusions, a storage location with a path prefix, and the request source with
 * an optional eDiscovery request. It also holds a retain flag for file field names and a service.
 * Only inclusions (an empty set) and requestSource (NON_EDISCOVERY) get values at construction;
 * everything else is null or false until set.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Restore params in use
 */
public class RestoreAccountParams {

    /**
     * Both streams are held by reference, and this class neither opens nor closes them.
     */
    private InputStream acctFileInputStream;

    private InputStream iamFileInputStream;

    private Long targetScopeId;

    /**
     * Created empty in the constructor. The getter returns this live set.
     */
    private Set<AppBackupRestoreEnums.Inclusion> inclusions;

    private StorageLocation storageLocation;

    /**
     * A path prefix string that is kept next to storageLocation.
     */
    private String acctFilePathPrefix;

    /**
     * Starts as NON_EDISCOVERY. Setting eDiscoveryRequest does not change it, so a caller that
     * attaches a request sets both itself.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;

    /**
     * Null unless seteDiscoveryRequest is called.
     */
    private EDiscoveryRequest eDiscoveryRequest;

    /**
     * Primitive, so false unless set.
     */
    private boolean retainFileFieldName;

    /**
     * Null until setService is called.
     */
    private AccountBackupRestoreConstants.Service service;

    public RestoreAccountParams(){
        this.inclusions = new HashSet<>();
    }

    public AccountBackupRestoreConstants.Service getService() {
        return service;
    }

    public void setService(AccountBackupRestoreConstants.Service service) {
        this.service = service;
    }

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

    public Set<AppBackupRestoreEnums.Inclusion> getInclusions() {
        return inclusions;
    }

    public void setInclusions(Set<AppBackupRestoreEnums.Inclusion> inclusions) {
        this.inclusions = inclusions;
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

    /**
     * The accessors are named geteDiscoveryRequest and seteDiscoveryRequest, with a lowercase e,
     * unlike getEDiscoveryRequest in SplitJob.
     */
    public EDiscoveryRequest geteDiscoveryRequest() {
        return eDiscoveryRequest;
    }

    public void seteDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
        this.eDiscoveryRequest = eDiscoveryRequest;
    }

    public boolean getRetainFileFieldName() {
        return retainFileFieldName;
    }

    public void setRetainFileFieldName(boolean retainFileFieldName) {
        this.retainFileFieldName = retainFileFieldName;
    }
}
