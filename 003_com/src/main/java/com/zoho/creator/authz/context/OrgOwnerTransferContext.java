/*
 * Read-only view of one org owner transfer. For each of three roles (initiating, existing and
 * proposed owner) it exposes three long ids and a CreatorUser. Beside these it offers the
 * workspace's id, name, creator user id, creator version and bundle org type, a boolean validate
 * check and an initiator flag.
 */
package com.zoho.creator.authz.context;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.workspace.Workspace;

public interface OrgOwnerTransferContext {
    long getWorkspaceId();

    long getWorkspaceCreatorUserId();

    long getInitiatingOrgOwnerZohoUserId();

    long getExistingOrgOwnerZohoUserId();

    long getProposedOrgOwnerZohoUserId();

    long getInitiatingOrgOwnerUserId();

    long getExistingOrgOwnerUserId();

    long getProposedOrgOwnerUserId();

    long getInitiatingOrgOwnerZohoUserCreatorUserId();

    long getExistingOrgOwnerZohoUserCreatorUserId();

    long getProposedOrgOwnerZohoUserCreatorUserId();

    String getWorkspaceName();

    CreatorUser getInitiatingOrgOwnerCreatorUser();

    CreatorUser getExistingOrgOwnerCreatorUser();

    CreatorUser getProposedOrgOwnerCreatorUser();

    Workspace.CreatorVersion getCreatorVersion();

    Workspace.BundleOrgType getBundleOrgType();

    boolean validate();

    boolean isNonCreatorZohoOneOrgOwnerInitiator();
}
