/*
 * Holds the state shared by application filters: the candidate users, the candidate application
 * ids, the privilege-mode and abort flags, and the error recorded per pruned application.
 */
package com.zoho.creator.authz.internal.chain.commons.command.context.filter;

import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApplicationUserFilterContext extends UserFilterContextBase {
	
	private Set<Long> validApplicationIds;
	/**
	 * One error per application; a later filter rejecting the same application overwrites the
	 * earlier code.
	 */
	private final Map<Long, ErrorCode> applicationErrorCodeMap;
	private final boolean isUsersWithAppPrivilege;
	
	public ApplicationUserFilterContext(Set<Long> validApplicationIds,  Set<User> users, boolean isUsersWithAppPrivilege, Boolean abortExecutionOnError) {
		this.applicationErrorCodeMap = new HashMap<Long, ErrorCode>();
		
		this.validApplicationIds = validApplicationIds;
		this.validUsers = users;
		this.isUsersWithAppPrivilege = isUsersWithAppPrivilege;
		this.abortExecutionOnError = abortExecutionOnError;
	}
	
	/**
	 * Leaves the application id set null, so it suits privilege mode, where the executor takes
	 * application ids from each user's privilege map instead.
	 */
	public ApplicationUserFilterContext(Set<User> users, boolean isUsersWithAppPrivilege, boolean abortExecutionOnError) {
		this.applicationErrorCodeMap = new HashMap<Long, ErrorCode>();
		this.validUsers = users;
		this.isUsersWithAppPrivilege = isUsersWithAppPrivilege;
		this.abortExecutionOnError = abortExecutionOnError;
	}
	
	public Set<Long> getValidApplications() {
		return validApplicationIds;
	}
	
	public boolean isUsersWithAppPrivilege() {
		return isUsersWithAppPrivilege;
	}
	
	public Map<Long, ErrorCode> getApplicationErrorCodeMap(){
		return applicationErrorCodeMap;
	}
	
	/**
	 * Removes the id from the caller's own set, and records the error even when the id was not in
	 * it or the set is null.
	 */
	public void filterApplication(Long appId, ErrorCode errorCode) {
		if(validApplicationIds != null && validApplicationIds.contains(appId)) {
			validApplicationIds.remove(appId);
		}
		this.applicationErrorCodeMap.put(appId,errorCode);
	}
}
