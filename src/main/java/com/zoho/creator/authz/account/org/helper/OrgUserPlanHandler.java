package com.zoho.creator.authz.account.org.helper;

import com.zoho.creator.authz.exception.UserException;

/**
 * Pairs the plan's cap on users with the count of users active now.
 */
public interface OrgUserPlanHandler {

	/**
	 * Returns the maximum number of users available in the current plan
	 * @return maximum number of users
	 */
	Long getMaxLimit();
	
	/**
	 * Returns the current number of active users
	 * @return current number of active users 
	 * @throws UserException 
	 */
	Long getCurrentUsage() throws UserException;
}
