/*
 * Supplies the classic variant of the org-owner transfer steps. It differs from the other variant
 * in checking for setup or manage-users permission instead of full permissions, and in leaving
 * application ownership untouched. Validation either gathers JSON error entries or throws through
 * the inherited orgUserValidator. Demotion changes the previous owner's role to ORG_USER and then
 * upserts a SETUP permission row for them.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager
{
    /**
     * Performs the same two independent checks as the other variant, so zero, one or two entries
     * can be returned. Only the second check differs: it reports the SETUP-permission error code.
     */
    @Override
    public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception
    {
        JSONArray errorCodes = new JSONArray();

        /*
          org owner transfer validation for Classic 5.0
            * Verify if proposed org owner's own workspace exists or not.
            * Validate if proposed org owner has the manage users permission or not.
        */

        if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
            JSONObject errorCode = new JSONObject();

            errorCode.put("error_code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
            errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
            errorCodes.put(errorCode);
        }

        // A zuid with no account user gives null here. That leaves the permissions null and skips
        // the second check, so only the workspace check can fail.
        Long proposedOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(proposedOrgOwnerZohoUserId);
        Integer proposedOrgOwnerPermissions = Objects.nonNull(proposedOrgOwnerUserId) ? AccountUsersMetaBean.getInstance().getUserPermissions(proposedOrgOwnerUserId) : null;

        // This is exact equality, so any stored permission value other than MANAGE_USERS adds the
        // error.
        if (Objects.nonNull(proposedOrgOwnerPermissions) && (!proposedOrgOwnerPermissions.equals(ZCAccountUsers.MANAGE_USERS))) {
            JSONObject errorCode = new JSONObject();

            errorCode.put("error_code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getCode());
            errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getMessage());
            errorCodes.put(errorCode);
        }

        return errorCodes;
    }

    @Override
    public void validateUserPermission(long proposedOrgOwnerUserId) throws UserException
    {
        // for classic 5.0, validate only the setup permission for the proposed org owner
        orgUserValidator.validateUserHasSetupPermission(proposedOrgOwnerUserId);
    }

    /**
     * Follows the same order as the other variant's demotion: the role is updated first, then the
     * permission row is written. Here, though, the bean carries OrgUser.Permission.SETUP and is
     * written with a plain upsert rather than upsertWithAllPermissions.
     */
    @Override
    public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException, ZCLSQLException
    {
        // Demote current owner from ORG_OWNER to ORG_USER
        myUsersProcessor.updateRole(existingOrgOwnerUserId, User.RoleInDB.ORG_USER);

        // Give setup permission to the existing org owner
        UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId, OrgUser.Permission.SETUP).setCreatedByUserId(existingOrgOwnerUserId).setModifiedByUserId(existingOrgOwnerUserId);

        userPermissionDao.upsert(userPermissionBean);
    }

    /**
     * Does nothing, so applications keep their current owners after an org-owner transfer in this
     * variant. It also declares no checked exceptions.
     */
    @Override
    public void transferAllAppsOwnershipToOrgOwner(long workspaceId, long proposedOrgOwnerUserId, Workspace.BundleOrgType bundleOrgType, CreatorUser proposedOrgOwnerCreatorUser)
    {
        // for classic 5.0, app ownership is not transferred
    }
}
