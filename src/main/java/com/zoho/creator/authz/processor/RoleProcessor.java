/*
 * Declares lookups of the primary role id, for one application or for all applications at once as
 * a map.
 */
package com.zoho.creator.authz.processor;

import com.zoho.creator.authz.exception.UserException;

import java.util.Map;

public interface RoleProcessor
{
	public Long getPrimaryRoleId(Long appId) throws UserException;
	public Map<Long, Long> getPrimaryRolesOfAllApps();
}
