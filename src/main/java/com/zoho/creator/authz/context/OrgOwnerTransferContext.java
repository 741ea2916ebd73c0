/*
 * Declares the read-only inputs for an org-owner transfer in a workspace. There are three roles:
 * the owner who starts the transfer, the current owner and the proposed owner. Each role is
 * exposed as a Zoho user ID, a user ID, a Zoho-user creator user ID, an IAM User and a
 * CreatorUser, next to the workspace's ID, name, creator version and bundle org type.
 */
package com.zoho.creator.authz.context;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.User;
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
    /**
     * Only the IAM user getters declare IAMException, so callers of these three getters alone must
     * handle it.
     */
    User getInitiatingOrgOwnerIAMUser() throws IAMException;
    User getExistingOrgOwnerIAMUser() throws IAMException;
    User getProposedOrgOwnerIAMUser() throws  IAMException;

    CreatorUser getInitiatingOrgOwnerCreatorUser();
    CreatorUser getExistingOrgOwnerCreatorUser();
    CreatorUser getProposedOrgOwnerCreatorUser();
    Workspace.CreatorVersion getCreatorVersion();
    Workspace.BundleOrgType getBundleOrgType();
    boolean isUserValidationRequired();

}
