/*
 * Activates or deactivates an org user by ID; either call may throw UserException.
 */
package com.zoho.creator.authz.account.org.user.operation;

import com.zoho.creator.authz.exception.UserException;

public interface OrgUserStatusOperation {

	void activate(Long userId) throws UserException;

	void deactivate(Long userId) throws UserException;
}
