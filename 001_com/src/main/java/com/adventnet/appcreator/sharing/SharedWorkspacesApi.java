/*
 * Declares the contract for sharing workspace ids with three kinds of member: Zoho users by zuid,
 * other users by email address, and groups by group id. Each kind has an insert, a lookup that
 * returns a set of space ids, and a remove. getInstance returns the single SharedWorkspacesImpl
 * object.
 */
package com.adventnet.appcreator.sharing;

import java.util.Set;

/**
 * Workspaces sharing.
 */
public interface SharedWorkspacesApi {

    /**
     * Returns the sole instance
     */
    public static SharedWorkspacesApi getInstance() {
        return SharedWorkspacesImpl.getInstance();
    }

    public void insertWorkspaceForZohoUser(long zuid, long spaceId) throws Exception;

    public Set<Long> getWorkspacesForZohoUser(long zuid) throws Exception;

    public void removeWorkspaceForZohoUser(long zuid, long spaceId) throws Exception;

    public void insertWorkspaceForNonZohoUser(String emailId, long spaceId) throws Exception;

    public Set<Long> getWorkspacesForNonZohoUser(String emailId) throws Exception;

    public void removeWorkspaceForNonZohoUser(String emailId, long spaceId) throws Exception;

    public void insertWorkspaceForGroup(long groupId, long spaceId) throws Exception;

    public Set<Long> getWorkspacesForGroup(long groupId) throws Exception;

    public void removeWorkspaceForGroup(long groupId, long spaceId) throws Exception;
}
