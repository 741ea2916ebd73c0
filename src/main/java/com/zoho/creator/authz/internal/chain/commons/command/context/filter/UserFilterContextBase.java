/*
 * Base filter context holding the users still eligible, the abort flag that filters consult, and
 * the error recorded for each user a filter rejects.
 */
package com.zoho.creator.authz.internal.chain.commons.command.context.filter;

import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.impl.ContextBase;

public class UserFilterContextBase extends ContextBase{
	
	protected Set<? extends User> validUsers;
	protected final Map<User, ErrorCode> userErrorCodeMap;
	protected Boolean abortExecutionOnError;
	
	public UserFilterContextBase() {
		this.userErrorCodeMap = new HashMap<User, ErrorCode>();
	}

	
	public Set<? extends User> getValidUsers() {
		return validUsers;
	}
	
	/**
	 * Returns the boxed flag; filters test it directly in a condition, so it must be non-null
	 * before they run.
	 */
	public Boolean abortExecutionOnError() {
		return this.abortExecutionOnError;
	}
	
	public Map<User, ErrorCode> getUserErrorCodeMap(){
		return userErrorCodeMap;
	}
	
	/**
	 * Rejecting a user twice throws, because the second call finds the user already removed.
	 */
	public void filterUser(User user, ErrorCode errorCode) {
		if(validUsers.contains(user)) {
			validUsers.remove(user);
		}else {
			throw new RuntimeException("User not found in qualified users");
		}
		this.userErrorCodeMap.put(user,errorCode);
	}
	
	/**
	 * Records an error without removing the user from the eligible set.
	 */
	public void insertUserErrorCode(User user,ErrorCode errorCode) {
		this.userErrorCodeMap.put(user,errorCode);
	}
}
