/*
 * Declares queries and updates on user and workspace records. These cover whether an id belongs to
 * a creator user, screen name lookups and insertion, and the type, state and creator version of a
 * workspace. They also cover the default workspace mapping, which has separate insert, update and
 * delete methods. It also resolves a CreatorOrg and updates stored user data from an old ZCUsers
 * and a new CreatorUser.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Optional;

public interface PublicUserHelper {

    public boolean isCreatorUser(Long zuid);

    public Long getCreatorUserId(Long userId);

    public void insertUser(Long userId, String screenname) throws DataAccessException;

	public Long getCreatorUserIdFromZid(long zid) throws ZCLSQLException;

	public boolean isDefaultWorkspaceMapped(long zuid) throws ZCLSQLException;

	public boolean isOrgMigratedWorkspace(long zuid) throws DataAccessException;

	public boolean doesOwnWorkspaceExist(long zid) throws DataAccessException;

	public Long getOwnWorkspaceId(long zid) throws DataAccessException;

	public String getScreenName(Long userId);

    public Long getScreenNameIdFromName(String screenName) throws ZCLSQLException, DataAccessException;

    public boolean doesScreenNameExist(String screenName) throws DataAccessException, ZCLSQLException;

	public Workspace.AccountType getAccountType(Long workspaceId);

	public boolean isWorkspaceCreated(Long workspaceId);

	public boolean isWorksSpaceActive(Long workspaceId) throws DataAccessException;

	/**
	 * Returns Optional, unlike isWorksSpaceActive, so callers must handle the case where no status
	 * is found for the user.
	 */
	public Optional<Workspace.AccessStatus> getWorkspaceAccessStatusIfExists(long userId) throws DataAccessException;

	public Long getDefaultWorkspace(Long userId) throws Exception;

	public void deleteDefaultWorkspace(Long userId) throws Exception ;

	public void updateDefaultWorkspace(Long userId, Long accountId ) throws DataAccessException ;

	public void insertDefaultWorkspace(Long userId, Long accountId ) throws DataAccessException ;

	public CreatorOrg getCreatorOrg(Long orgId) throws UserException;

	public String updatePublicDB(ZCUsers oldUser, CreatorUser user) throws Exception ;

	/**
	 * Returns Workspace.CreatorVersion, not AccountHelper.CreatorVersion; the two enums are
	 * separate types and are not interchangeable.
	 */
	public Workspace.CreatorVersion getCreatorVersion(Long spaceId);

	public boolean isEligibleToCreateCreatorWorkspace(String domainName) throws DataAccessException;
}
