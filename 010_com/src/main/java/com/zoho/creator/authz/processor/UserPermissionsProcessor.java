/*
 * Declares per-zuid storage of OrgUser.Permission values, written singly or as an EnumSet, plus
 * boolean checks keyed by account or user id. Writes throw DataAccessException and the checks
 * throw ZCLSQLException, while getAccountAdministratorIds declares no checked exception.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.user.OrgUser;

import java.util.EnumSet;
import java.util.Set;

public interface UserPermissionsProcessor {

	void insert(Long zuid, OrgUser.Permission permission) throws DataAccessException;

	void insert(Long zuid, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException;

	void upsertPermission(Long zuid, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException;

	void revokePermission(Long zuid, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException;

	void insertWithAllPermissions(Long zuid) throws DataAccessException;

	void delete(Long zuid) throws DataAccessException;

	/**
	 * Takes and returns a Set, so duplicate zuids collapse and no order is kept in either
	 * direction.
	 */
	Set<Long> getAccountAdministratorIds(Set<Long> userZuidSet);

	boolean isAccountSetupPermitted(long accountId) throws ZCLSQLException;

	boolean isCreateApplicationPermitted(long accountId) throws ZCLSQLException;

	boolean isSubscriptionPermitted(long accountId) throws ZCLSQLException;

	boolean isSetupOrCreateAppAllowed(long accountId) throws ZCLSQLException;

	boolean isAdministrator(long userId) throws ZCLSQLException;

	/**
	 * Returns an int rather than an EnumSet, unlike the write methods that take OrgUser.Permission
	 * values.
	 */
	int getPermissionByUserId(long userId) throws ZCLSQLException;
}
