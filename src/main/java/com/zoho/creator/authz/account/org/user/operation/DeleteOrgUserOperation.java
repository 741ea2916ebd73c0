/*
 * Single-method operation that deletes an org user by ID, or throws UserException.
 */
package com.zoho.creator.authz.account.org.user.operation;

import com.zoho.creator.authz.exception.UserException;

public interface DeleteOrgUserOperation {

	void execute(Long userId) throws UserException;

}
