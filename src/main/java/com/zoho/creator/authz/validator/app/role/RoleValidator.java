/*
 * Declares a check that a role id exists for an application, failing with UserException or
 * DataAccessException.
 */
package com.zoho.creator.authz.validator.app.role;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

public interface RoleValidator
{
	public void doesRoleExist(Long appId, Long roleId) throws DataAccessException, UserException;
}
