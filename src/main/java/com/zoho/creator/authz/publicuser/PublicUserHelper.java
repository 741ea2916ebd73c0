/*
 * Declares lookups for a user identified by zuid: whether they are a Creator user, plus their
 * screen name, account type, Creator org and own workspace. It also covers reading, inserting,
 * updating and deleting their default workspace.
 */
package com.zoho.creator.authz.publicuser;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public interface PublicUserHelper {
	
	public boolean isCreatorUser(Long zuid);

	public Long getCreatorUserId(Long zuid);

	/**
	 * Takes a primitive long, so passing a null Long fails on unboxing before the call runs.
	 */
	public boolean isOrgMigratedWorkspace(long workspaceId) throws DataAccessException;

	public boolean doesOwnWorkspaceExist(long zuid) throws DataAccessException;

	public Long getOwnWorkspaceId(long zuid) throws DataAccessException;

	public String getScreenName(Long zuid);

	public Workspace.AccountType getAccountType(Long zuid);

	public boolean isWorkspaceCreated(Long zuid);

	public Long getDefaultWorkspace(Long lUserId) throws Exception;

	public void deleteDefaultWorkspace(Long zuid) throws Exception;

	public void updateDefaultWorkspace(Long zuid, Long workspaceId) throws DataAccessException;

	public void insertDefaultWorkspace(Long zuid, Long workspaceId) throws DataAccessException;

	public CreatorOrg getCreatorOrg(Long zuid) throws UserException;
}
