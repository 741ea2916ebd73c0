/*
 * Gathers the inputs for restoring an account: a target scope id, streams for the account file and
 * an IAM file, a service, a set of inclusions, an eDiscovery request, a file path prefix and the
 * request source. The object is filled through setters and read by the restore code. It only holds
 * the streams and neither opens nor closes them.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class RestoreAccountParams {
	
	private Long targetScopeId;
	private InputStream acctFileInputStream;
	private InputStream iamFileInputStream;
	
	/**
	 * The field is named services but holds a single Service value, reached through getService and
	 * setService.
	 */
	private AccountBackupRestoreConstants.Service services;
	private Set<Inclusion> inclusions;
	private EDiscoveryRequest eDiscoveryRequest;
	private String acctFilePathPrefix;
	private RequestSource requestSource;
	
	/**
	 * Starts with an empty mutable HashSet, so getInclusions returns an empty set until
	 * setInclusions replaces it, and the request source defaults to NON_EDISCOVERY.
	 */
	public RestoreAccountParams(){
		
		this.inclusions = new HashSet<Inclusion>();
		this.requestSource = RequestSource.NON_EDISCOVERY;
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

	public Set<Inclusion> getInclusions() {
	
		return inclusions;
	}

	/**
	 * Stores the given set itself rather than a copy, so the caller's later changes show through,
	 * and passing null replaces the empty default.
	 */
	public void setInclusions(Set<Inclusion> inclusions) {
	
		this.inclusions = inclusions;
	}

	public AccountBackupRestoreConstants.Service getService() {
		
		return services;
	}

	public void setService(AccountBackupRestoreConstants.Service services) {
		
		this.services = services;
	}

	public EDiscoveryRequest getEDiscoveryRequest() {

		return eDiscoveryRequest;
	}

	public void setEDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {

		this.eDiscoveryRequest = eDiscoveryRequest;
	}

    public String getAcctFilePathPrefix() {

		return acctFilePathPrefix;
	}

	public void setAcctFilePathPrefix(String acctFilePathPrefix) {

		this.acctFilePathPrefix = acctFilePathPrefix;
	}

	public RequestSource getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(RequestSource requestSource) {
		this.requestSource = requestSource;
	}
}
