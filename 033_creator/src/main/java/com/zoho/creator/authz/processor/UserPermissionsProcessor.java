/*
 * Declares how an org user's permission rows are stored: one OrgUser.Permission at a time, all
 * permissions at once, or all removed by user id.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.user.OrgUser;

public interface UserPermissionsProcessor
{
	public void insert(Long userId, OrgUser.Permission permission) throws DataAccessException;
	public void insertWithAllPermissions(Long userId) throws DataAccessException;
	public void delete(Long userId) throws DataAccessException;
}
