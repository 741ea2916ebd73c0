/*
 * Declares user and workspace queries and updates, most of them keyed by a creator id. They cover
 * screen-name and id lookups, workspace existence and state checks, and reading, inserting,
 * updating and deleting a default workspace mapping. Several getters declare no checked exception,
 * while their neighbours declare DataAccessException, ZCLSQLException or plain Exception, so
 * callers must catch per method.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public interface PublicUserHelper {
    boolean isCreatorUser(Long userId);
    Long getCreatorUserId(Long userId);
	Long getCreatorUserIdFromZid(long zid)
			throws ZCLSQLException;
	Long getScreenNameIdFromName(String mappedScreenName)
			throws ZCLSQLException, DataAccessException;
	boolean isDefaultWorkspaceMapped(long creatorId)
			throws ZCLSQLException;
	boolean isOrgMigratedWorkspace(long creatorId)
			throws DataAccessException;
	boolean doesOwnWorkspaceExist(long creatorId)
			throws DataAccessException;
	Long getOwnWorkspaceId(long creatorId)
			throws DataAccessException;
	String getScreenName(Long creatorId);
	Workspace.AccountType getAccountType(Long creatorId);
	boolean isWorkspaceCreated(Long creatorId);
	boolean isWorksSpaceActive(Long creatorId) throws DataAccessException;
	Long getDefaultWorkspace(Long creatorId)
			throws Exception;
	void deleteDefaultWorkspace(Long creatorId) throws Exception;
	void updateDefaultWorkspace(Long creatorId, Long spaceId) throws DataAccessException;
	void insertDefaultWorkspace(Long creatorId, Long spaceId) throws DataAccessException;
	CreatorOrg getCreatorOrg(Long orgId) throws UserException;
	/**
	 * Takes both a ZCUsers and a CreatorUser and returns a String; it declares plain Exception, so
	 * a failure of any type can surface here.
	 */
	String updatePublicDB(ZCUsers zcUsers, CreatorUser creatorUser) throws Exception;
	Workspace.CreatorVersion getCreatorVersion(Long creatorId);
	
}
