package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.List;
import java.util.Set;

/**
 * The SharedWorkspacesFnBean interface extends the FunctionBean interface
 * and provides methods to manage shared workspaces for users and groups.
 *
 */
public interface SharedWorkspacesFnBean extends FunctionBean {

	/**
	 * Returns the SharedWorkspacesFnBean implementation provided by the AuthManager.
	 *
	 * @return The SharedWorkspacesFnBean implementation.
	 */
	static SharedWorkspacesFnBean getInstance() {
		// No instance is kept in this interface. Every call goes back to AuthManager, so callers
		// get whichever implementation AuthManager hands out at that moment. Going through this
		// method keeps the lookup in one place instead of spreading direct AuthManager calls
		// across the code.
		return AuthManager.getSharedWorkspacesFnBean();
	}

	/**
	 * Inserts a user-workspace mapping into the data layer.
	 *
	 * @param userId      The ID of the user.
	 * @param workspaceId The ID of the workspace.
	 * @throws Exception If an error occurs while inserting the mapping.
	 */
	void insertUserWorkspace(long userId, long workspaceId) throws Exception;

	/**
	 * Retrieves all workspaces associated with a given user.
	 *
	 * @param userId The ID of the user.
	 * @return A set of workspace IDs.
	 * @throws Exception If an error occurs while retrieving workspaces.
	 */
	Set<Long> getWorkspacesForUser(long userId) throws Exception;

	/**
	 * Removes a specific user-workspace mapping from the data layer.
	 *
	 * @param userId      The ID of the user.
	 * @param workspaceId The ID of the workspace.
	 * @throws Exception If an error occurs while deleting the mapping.
	 */
	void removeUserWorkspace(long userId, long workspaceId) throws Exception;

	/**
	 * Removes workspace associations for multiple users.
	 *
	 * @param userIds     A list of user IDs to remove.
	 * @param workspaceId The ID of the workspace to remove.
	 * @param orgId       The organization ID associated with the workspace.
	 * @throws Exception If an error occurs while removing the mappings.
	 */
	void removeWorkspaceForUsers(List<Long> userIds, long workspaceId, long orgId) throws Exception;

	/**
	 * Inserts a workspace mapping for an invited user.
	 */
	void insertInvitedUserWorkspace(String email, long workspaceId) throws Exception;

	/**
	 * Retrieves the list of workspace IDs associated with an invited user.
	 *
	 * @param email The invited user's email.
	 * @return A set of workspace IDs.
	 * @throws Exception If an error occurs while retrieving workspaces.
	 */
	Set<Long> getInvitedUserWorkspaces(String email) throws Exception;

	/**
	 * Removes a workspace mapping for an invited user.
	 *
	 * @param email       The email of the invited user.
	 * @param wspId       The workspace ID to remove.
	 * @throws Exception If an error occurs while deleting the mapping.
	 */
	void removeInvitedUserWorkspace(String email, long wspId) throws Exception;

	/**
	 * Removes workspace associations for multiple invited users.
	 *
	 * @param emailIds    A list of user email IDs.
	 * @param workspaceId The ID of the workspace to remove.
	 * @param orgId       The organization ID associated with the workspace.
	 * @throws Exception If an error occurs while removing the mappings.
	 */
	void removeInvitedWorkspaceForUsers(List<String> emailIds, long workspaceId, long orgId) throws Exception;

	/**
	 * Retrieves all workspaces associated with the given user,
	 * including both direct assignments and group-based mappings.
	 *
	 * @param userId The ID of the user.
	 * @return A set of workspace IDs.
	 * @throws Exception If an error occurs while retrieving workspaces.
	 */
	Set<Long> getAllWorkspacesConsolidatedForUser(long userId) throws Exception;

	/**
	 * Inserts a mapping between a group and a workspace.
	 *
	 * @param gpId        The group mapping ID.
	 * @param wspId       The workspace mapping ID.
	 * @throws Exception If an error occurs while inserting the mapping.
	 */
	void insertWorkspaceForGroup(long gpId, long wspId) throws Exception;

	/**
	 * Retrieves all workspaces associated with a group.
	 *
	 * @param gpId The group mapping ID.
	 * @return A set of workspace IDs.
	 * @throws Exception If an error occurs while retrieving workspaces.
	 */
	Set<Long> getWorkspacesForGroup(long gpId) throws Exception;

	/**
	 * Removes a specific group-workspace mapping.
	 *
	 * @param gpId        The group mapping ID.
	 * @param wspId       The ID of the workspace.
	 * @throws Exception If an error occurs while deleting the mapping.
	 */
	void removeWorkspaceForGroup(long gpId, long wspId) throws Exception;

	/**
	 * Removes multiple group-workspace mappings for a given workspace.
	 *
	 * @param gpId  A List of group mapping IDs.
	 * @param wspId The ID of the workspace to remove.
	 * @throws Exception If an error occurs while removing the mappings.
	 */
	void removeWorkspaceForGroups(List<Long> gpId, long wspId) throws Exception;
}
