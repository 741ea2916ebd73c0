/*
 * Declares the writes on application membership: adding one user or a set of admins, changing a
 * member's profile or role, and removing a user from one app, from the apps the user created, or
 * from all apps. addAdmin takes two Long-to-Long maps that supply the profile and role ids.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.util.Map;
import java.util.Set;

public interface MyAppUsersProcessor
{
	public void addUser(MyAppUsers myAppUser) throws DataAccessException;
	public void addAdmin(Long appId, Set<Long> userIds, Map<Long, Long> profileIds, Map<Long, Long> roleIds) throws DataAccessException;
	public void updateProfile(Long appId, Long profileId, Long userId) throws DataAccessException;
	public void updateRole(Long appId, Long roleId, Long userId) throws DataAccessException;
	public void deleteUser(Long appId, Long userId) throws DataAccessException;
	public void deleteUser(Long appId, Set<Long> userIds) throws DataAccessException;
	public void deleteFromUserCreatedApps(Long userId) throws DataAccessException;
	public void deleteFromAllApps(Long userId) throws DataAccessException;
}
