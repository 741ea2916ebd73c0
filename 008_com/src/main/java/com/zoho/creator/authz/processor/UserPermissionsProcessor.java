package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.user.OrgUser;

import java.util.EnumSet;
import java.util.Set;

/**
 * Processor interface for managing and retrieving user permissions within an account.
 */
public interface UserPermissionsProcessor {

    /**
     * Inserts a new permission for a specific user.
     * 
     * This method adds the specified permission to the user's account.
     * 
     * @param zuid The unique ID of the user.
     * @param permission The permission to be added.
     * @throws DataAccessException If an error occurs during data insertion.
     */
    void insert(Long zuid, OrgUser.Permission permission) throws DataAccessException;

    /**
     * Inserts multiple permissions for a specific user.
     * 
     * This method adds the specified permissions to the user's account.
     * 
     * @param zuid The unique ID of the user.
     * @param accountPermissions The set of permissions to be added.
     * @throws DataAccessException If an error occurs during data insertion.
     */
    void insert(Long zuid, EnumSet<OrgUser.Permission> accountPermissions) throws DataAccessException;

    /**
     * Inserts all available permissions for a specific user.
     * 
     * This method adds all possible permissions to the user's account.
     * 
     * @param zuid The unique ID of the user.
     * @throws DataAccessException If an error occurs during data insertion.
     */
    void insertWithAllPermissions(Long zuid) throws DataAccessException;

    /**
     * Deletes all permissions associated with a specific user.
     * 
     * This method removes all permissions from the user's account.
     * 
     * @param userId The unique ID of the user.
     * @throws DataAccessException If an error occurs during data deletion.
     */
    void delete(Long userId) throws DataAccessException;

    /**
     * Retrieves the IDs of account administrators among the given users.
     * 
     * @param criteria The user IDs to check.
     * @return A set of user IDs that are account administrators.
     */
    Set<Long> getAccountAdministratorIds(Set<Long> criteria);
}
