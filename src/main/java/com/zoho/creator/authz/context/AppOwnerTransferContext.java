/*
 * Declares the read-only inputs for transferring ownership of a list of apps within a workspace.
 */
package com.zoho.creator.authz.context;

import com.zoho.creator.authz.workspace.Workspace;

import java.util.List;

public interface AppOwnerTransferContext {

    long getWorkspaceId();
    long getProposedAppOwnerUserId();
    List<Long> getProposedAppList();
    Workspace.CreatorVersion getCreatorVersion();

}
