package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.util.Map;
import java.util.Set;

/**
 * Processor interface for managing application users.
 */
public interface MyAppUsersProcessor {

    /**
     * Adds a new user with the specified details.
     */
    void addUser(MyAppUsers user) throws DataAccessException;

    /**
     * Adds a user with the specified zuid, application ID and app privilege.
     */
    void addUser(Long zuid, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) throws DataAccessException;

    /**
     * Adds multiple users with the specified details to an application.
     */
    void addUser(Long applicationId, Set<Long> zuids, Map<Long, Long> zuidProfileidMap,
            Map<Long, Long> zuidAppPrivilegeIdMap) throws DataAccessException;

    /**
     * Updates the profile of a specific user in an application.
     */
    void updateProfile(Long applicationId, Long zuid, Long profileId) throws DataAccessException;

    /**
     * Updates the role of a specific user in an application.
     */
    void updateRole(Long applicationId, Long zuid, Long roleId) throws DataAccessException;

    /**
     * Upserts a user with the specified details. If exists, updates; otherwise, adds.
     */
    void upsertUser(Long applicationId, Long zuid, Long profileId, Long roleId, AppUser.Status status)
            throws DataAccessException;

    /**
     * Deletes a user with the specified application ID and zuid.
     */
    void deleteUser(Long applicationId, Long zuid) throws DataAccessException;

    /**
     * Deletes multiple users with the specified application ID and zuids.
     */
    void deleteUser(Long applicationId, Set<Long> zuids) throws DataAccessException;
    
    /**
     * Removes the user only from the apps the user created; deleteFromAllApps covers every app.
     */
    void deleteFromUserCreatedApps(Long zuid) throws DataAccessException;
    
    /**
     * Removes the user from every application, not only the apps the user created.
     */
    void deleteFromAllApps(Long zuid) throws DataAccessException;

    /**
     * Deletes multiple users from multiple applications.
     */
    void deleteUsers(Set<Long> applicationIds, Set<Long> zuids) throws DataAccessException;

	/**
	 * Returns app privileges for the workspace one page at a time; page and startIndex select the
	 * slice returned.
	 */
	Map<Long, OrgUser.Creator.AppPrivilege> getAppPrivileges(Long workspaceId, int page, int startIndex);

	/**
	 * Returns the ids of the apps where this user holds an admin or developer privilege.
	 */
	Set<Long> getApplicationsAsAdminOrDeveloper(Long zuid);
	
	/**
	 * Yes or no form of getApplicationsAsAdminOrDeveloper, for callers that need no app ids.
	 */
	boolean isAdminOrDeveloperInAnyApplication(Long zuid);
}
