/*
 * Declares storage and checks of OrgUser.Permission grants per user. The writes are inserts of one
 * permission or an EnumSet, an upsert, a revoke, a full grant and a deletion, and all of them
 * throw DataAccessException. The boolean checks, keyed by user id, email or zuid, all throw
 * ZCLSQLException.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.user.OrgUser;

import java.util.EnumSet;
import java.util.Set;

public interface UserPermissionsProcessor {

    public void insert(Long userId, OrgUser.Permission permission) throws DataAccessException;

    public void insert(Long userId, EnumSet<OrgUser.Permission> permissions) throws DataAccessException;

    public void upsertPermission(Long userId, EnumSet<OrgUser.Permission> permissions) throws DataAccessException;

    public void revokePermission(Long userId, EnumSet<OrgUser.Permission> permissions) throws DataAccessException;

    public void insertWithAllPermissions(Long userId) throws DataAccessException;

    public void delete(Long userId) throws DataAccessException;

    /**
     * This is the only method here that declares no checked exception.
     */
    public Set<Long> getAccountAdministratorIds(Set<Long> userIds);

    public boolean isAccountSetupPermitted(long userId) throws ZCLSQLException;

    public boolean isCreateApplicationPermitted(String emailId) throws ZCLSQLException, DataAccessException;

    public boolean isCreateApplicationPermitted(long zuid) throws ZCLSQLException, DataAccessException;

    public boolean isSubscriptionPermitted(long zuid) throws ZCLSQLException;

    public boolean isSetupOrCreateAppAllowed(long zuid) throws ZCLSQLException;

    public boolean isAdministrator(long zuid) throws ZCLSQLException;

    /**
     * Returns a primitive int keyed by zuid, so a null result cannot signal absence.
     */
    public int getPermissionByUserId(long zuid) throws ZCLSQLException;

}
