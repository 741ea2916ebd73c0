/*
 * Declares per-application user queries: role checks such as developer, administrator, app admin,
 * maintainer and member; lookups of user id sets and lists by application, profile or role; and
 * updates of a user's IAM role, singly or in batch. Ids are boxed Long in some methods and
 * primitive long in others. A null Long passed where a long is expected fails with
 * NullPointerException on unboxing.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface AppUserHelper {

	public boolean isDeveloper(Long accoundId, Long userId) throws DataAccessException, MetaException,
            SQLException, QueryConstructionException, UserException, ZCLSQLException;

	public boolean isAdministrator(Long accountId, Long userId) throws DataAccessException,
            MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException;

	/**
	 * Takes the user id before the application id, the reverse of isDeveloper_AppAdmin just below.
	 * Both are Long, so swapped arguments still compile.
	 */
	public boolean isAppOwner_AppAdmin_Administrator(Long userId,Long appId) throws DataAccessException;

	public boolean isAppAdmin(Long accoundId, Long userId)
            throws DataAccessException, MetaException, SQLException, QueryConstructionException,
            UserException, ZCLSQLException;

	/**
	 * The application id comes first here, unlike in isAppOwner_AppAdmin_Administrator.
	 */
	public boolean isDeveloper_AppAdmin(Long appId,Long userId) throws DataAccessException;

	public boolean isAppUser(Long accountId, Long userId)
            throws MetaException, SQLException, QueryConstructionException, UserException,
            ZCLSQLException, DataAccessException;

	public boolean isActiveAppUser(Long accountId, Long userId)
			throws MetaException, SQLException, QueryConstructionException, UserException,
            ZCLSQLException, DataAccessException;

	public boolean isProfileActiveForSharedUser(Long accountId, Long userId)
			throws MetaException, SQLException, QueryConstructionException, UserException,
            ZCLSQLException, DataAccessException;

	public Long getPrimaryRoleId(Long applicationId) throws DataAccessException, MetaException;

	public Set<Long> getApplicationsAsAdministratorOrDeveloper(Long userId) throws DataAccessException;

	public Set<Long> getDeveloperAndAdministratorsSet(Long applicationId) throws  DataAccessException;

	public List<Long> getNonEnvApplicationsAsDeveloper(Long userId) throws ZCLSQLException, DataAccessException;

	public boolean isNonEnvApplicationsDeveloper(long applicationId, long userId) throws ZCLSQLException;

	public boolean isDeveloperInNonEnvApp(long accountId) throws ZCLSQLException;

	public void updateIamRole(CreatorUser user, Long roleId) throws Exception;

	public boolean isAdminInAnyApp(long accountId) throws ZCLSQLException;

	public Long getAppOwnerUserId(long applicationId) throws ZCLSQLException;

	public String getAppUserProfileName(long applicationId, long userId) throws ZCLSQLException;

	/**
	 * isActiveAppMaintainer and isAppMaintainer take the same arguments, including a list of
	 * maintainer permissions. The user id comes before the application id, as in the member checks
	 * that follow.
	 */
	boolean isActiveAppMaintainer(long userId, long applicationId, List<AppUser.AppMaintainerPermission> permissionList) throws ZCLSQLException, UserException,
			MetaException, DataAccessException, SQLException, QueryConstructionException;

	boolean isAppMaintainer(long userId, long applicationId, List<AppUser.AppMaintainerPermission> permissionList) 
			throws ZCLSQLException, UserException, DataAccessException, MetaException, SQLException, QueryConstructionException;

    boolean isActiveAppMember(long userId, long applicationId) throws ZCLSQLException, MetaException, DataAccessException;

	boolean isAppMember(long userId, long applicationId) throws ZCLSQLException, MetaException, DataAccessException;

	Set<Long> getAdministratorUserSet(long applicationId) throws ZCLSQLException, UserException;

	/**
	 * The Set form takes a profile id, while the List form below takes an application id, though
	 * both also take a Profiles entity.
	 */
	Set<Long> getSharedOrgUserSetByProfile(long profileId, Profiles profile) throws Exception;

	List<Long> getAdministratorUserList(long applicationId) throws ZCLSQLException, UserException;

	List<Long> getSharedOrgUserListByProfile(long applicationId, Profiles profile) throws Exception;

	/**
	 * Like getAdministratorUserSet, this is keyed by application id, while getSharedUserSetByRole
	 * below takes a role id plus a Roles entity.
	 */
	Set<Long> getRootRoleUserSet(long applicationId) throws ZCLSQLException, UserException, DataAccessException;

	Set<Long> getSharedUserSetByRole(long roleId, Roles role) throws Exception;

	Long getRoleIdForUser(Long accountId, Long userId)
			throws UserException, ZCLSQLException, MetaException, DataAccessException, SQLException, QueryConstructionException;

	public DataObject getAppUsers(Long applicationId, Long userId) throws DataAccessException;

	/**
	 * Returns nothing. It is given an open connection, an IAM REST URI and a list of resource
	 * objects to work with, and declares the SQL and query-building exceptions that work can
	 * raise.
	 */
	void getApplicationAdminUsers(Long applicationId, Connection conn, ICRESTUri uri, List<ResourceObject> resourceObjects)
			throws DataAccessException, SQLException, QueryConstructionException;

	/**
	 * Batch form of updateIamRole: it takes a list of user ids and an IAMServiceOrg role constant
	 * instead of one CreatorUser and a role id.
	 */
	void updateIamRoleInBatch(List<Long> userIds, IAMServiceOrg.IAMUserRole iamUserRole) throws Exception;

	/**
	 * Marked deprecated, so compilers warn wherever it is called.
	 */
	@Deprecated
	public Long getProfileId_Deprecated_DoNotUse(ZCAppResource resource, Long userId) throws SQLException, QueryConstructionException, UserException, ZCLSQLException, DataAccessException, MetaException;
}
