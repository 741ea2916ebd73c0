/*
 * Carries out the org owner transfer steps for Creator 5 workspaces.
 * getProposedOrgOwnerValidationErrorCodes collects every failed check on the proposed owner into a
 * JSON array rather than stopping at the first one. validateUserPermission requires the setup
 * permission. demoteUserToOrgUser turns the outgoing owner into an IAM admin and an org user with
 * the setup permission. App ownership is not moved when the org owner changes here.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager {
    @Override
    public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception {
        // Each failed check adds an object with error_code and message, so an empty array means
        // both checks passed.
        JSONArray errorCodes = new JSONArray();

        //Does proposed org owner has own workspace?
        if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("error_code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
            errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
            errorCodes.put(errorCode);
        }

        //Proposed org owner must have the manage users permission
        Long proposedOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(proposedOrgOwnerZohoUserId);
        Integer proposedOrgOwnerPermissions = Objects.nonNull(proposedOrgOwnerUserId) ? AccountUsersMetaBean.getInstance().getUserPermissions(proposedOrgOwnerUserId) : null;

        // The stored value must equal MANAGE_USERS exactly; any other value adds the
        // setup-permission error.
        if (Objects.nonNull(proposedOrgOwnerPermissions) && !proposedOrgOwnerPermissions.equals(ZCAccountUsers.MANAGE_USERS)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("error_code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getCode());
            errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getMessage());
            errorCodes.put(errorCode);
        }

        return errorCodes;
    }

    @Override
    public void validateUserPermission(long proposedOrgOwnerUserId) throws UserException {
        orgUserValidator.validateUserHasSetupPermission(proposedOrgOwnerUserId);
    }

    @Override
    public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException, IAMException, ZCLSQLException {
        // The IAM role change runs first, so if it throws, the local name, role and permission
        // rows stay unchanged.
        creatorIAMIntegrator.getServiceOrg(workspaceId).updateServiceOrgMemberRole(existingOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.ADMIN);
        // The stored user name is refreshed from the screen name held for the zuid before the role
        // drops to org user.
        myUsersProcessor.updateUserName(existingOrgOwnerUserId, publicUserHelper.getScreenName(existingOrgOwnerZohoUserId));
        myUsersProcessor.updateRole(existingOrgOwnerUserId, User.RoleInDB.ORG_USER);
        // The outgoing owner gets only the setup permission and is recorded as both creator and
        // modifier of the row; the upsert also covers a row that already exists.
        UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId, OrgUser.Permission.SETUP)
                .setCreatedByUserId(existingOrgOwnerUserId)
                .setModifiedByUserId(existingOrgOwnerUserId);
        userPermissionDao.upsert(userPermissionBean);
    }

    /**
     * Apps keep their current owners when the org owner changes in this version.
     */
    @Override
    public void transferAllAppsOwnershipToOrgOwner(long workspaceId, long proposedOrgOwnerUserId, Workspace.BundleOrgType bundleOrgType, CreatorUser proposedOrgOwnerCreatorUser) {
        //No-op;
    }
}
