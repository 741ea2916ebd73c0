/*
 * Declares user and workspace lookups with no implementation here; the two workspace checks may
 * throw DataAccessException, while the user lookups take a boxed Long ID.
 */
package com.zoho.creator.authz.publicuser;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.workspace.Workspace;

public interface PublicUserHelper {
	
	public boolean isCreatorUser(Long userID);

	public boolean isOrgMigratedWorkspace(long workspaceId) throws DataAccessException;

	public boolean doesOwnWorkspaceExist(long userId) throws DataAccessException;

	public String getScreenName(Long creatorUserId);

	public Workspace.AccountType getAccountType(Long userID);
	
	
}
