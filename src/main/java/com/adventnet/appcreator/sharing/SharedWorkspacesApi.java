package com.adventnet.appcreator.sharing;

import java.util.Set;

/**
 * Entry point for sharing workspaces with Zoho users by zuid, with non-Zoho users by email, and
 * with groups by group ID. Bulk removals take a set of recipients but only a single workspace ID.
 */
public interface SharedWorkspacesApi {
    /**
     * Static interface method, so callers depend only on SharedWorkspacesApi and never on the
     * implementation class.
     */
    public static SharedWorkspacesApi getInstance() {
        // Always returns the same SharedWorkspacesImpl instance.
        return SharedWorkspacesImpl.getInstance();
    }

    /**
     * Shares the workspace with the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient to whom the workspace should be shared.
     * @param workspaceId The ID of the workspace being shared.
     * @throws Exception if an error occurs during the operation.
     */
    void insertWorkspaceForZohoUser(long zuid, long workspaceId) throws Exception;

    /**
     * Retrieves a set of workspace IDs shared with the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient whose shared workspaces are being requested.
     * @return A set of workspace IDs that have been shared with the specified user.
     * @throws Exception if an error occurs during the operation.
     */
    Set<Long> getWorkspacesForZohoUser(long zuid) throws Exception;

    /**
     * Removes the shared workspace for the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient from whom the shared workspace should be removed.
     * @param workspaceId The ID of the workspace that is being unshared.
     * @throws Exception if an error occurs during the operation.
     */
    void removeWorkspaceForZohoUser(long zuid, long workspaceId) throws Exception;

    /**
     * Removes shared workspaces for a set of Zoho users based on a specific workspace ID.
     *
     * @param zuids Set of Zoho user UIDs
     * @param workspaceId The identifier of the workspace to unshare.
     * @throws Exception in case of internal errors.
     */
    void removeWorkspaceForZohoUsers(Set<Long> zuids, long workspaceId) throws Exception;

    /**
     * Shares the workspace with a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user to whom the workspace should be shared.
     * @param workspaceId The ID of the workspace being shared.
     * @throws Exception if an error occurs during the operation.
     */
    void insertWorkspaceForNonZohoUser(String email, long workspaceId) throws Exception;

    /**
     * Retrieves a set of workspace IDs shared with a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user whose shared workspaces are being requested.
     * @return A set of workspace IDs that have been shared with the specified user.
     * @throws Exception if an error occurs during the operation.
     */
    Set<Long> getWorkspacesForNonZohoUser(String email) throws Exception;

    /**
     * Removes the shared workspace for a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user from whom the shared workspace should be removed.
     * @param workspaceId The ID of the workspace that is being unshared.
     * @throws Exception if an error occurs during the operation.
     */
    void removeWorkspaceForNonZohoUser(String email, long workspaceId) throws Exception;

    /**
     * Removes shared workspaces for a set of non-Zoho users by email id based on a specific workspace ID.
     *
     * @param emailids  emailids of the non-Zoho users
     * @param workspaceId The identifier of the workspace to unshare.
     * @throws Exception in case of an internal errors.
     */
    void removeWorkspaceForNonZohoUsers(Set<String> emailids, long workspaceId) throws Exception;

    /**
     * Shares a workspace with a specified group.
     *
     * @param groupId The identifier of the group with which the workspace is to be shared.
     * @param workspaceId The identifier of the workspace to be shared.
     * @throws Exception in case of any internal errors.
     */
    void insertWorkspaceForGroup(long groupId, long workspaceId) throws Exception;

    /**
     * Retrieves a set of workspace IDs shared with the specified group.
     *
     * @param groupId The identifier of the group whose workspaces need to be fetched.
     * @return a set of workspace IDs shared with the specified group.
     * @throws Exception in case of any internal errors.
     */
    Set<Long> getWorkspacesForGroup(long groupId) throws Exception;

    /**
     * Removes a specific workspace share from a specified group.
     *
     * @param groupId The identifier of the group from which the workspace is to be removed.
     * @param workspaceId The identifier of the workspace to be unshared.
     * @throws Exception in case of any internal errors.
     */
    void removeWorkspaceForGroup(long groupId, long workspaceId) throws Exception;

    /**
     * Removes workspace shares for a set of groups.
     *
     * @param groupIds   The set of group identifiers from which the workspace is to be removed.
     * @param workspaceId The identifier of the workspace to be unshared.
     * @throws Exception in case of any internal errors.
     */
    void removeWorkspaceForGroups(Set<Long> groupIds, long workspaceId) throws Exception;
}
