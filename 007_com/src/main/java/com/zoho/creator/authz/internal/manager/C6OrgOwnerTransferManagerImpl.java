/*
 * Implements the org-owner transfer steps for this variant: checking a proposed owner, demoting
 * the current owner and moving app ownership to the new one.
 * getProposedOrgOwnerValidationErrorCodes gathers problems as JSON entries without throwing, while
 * validateUserPermission throws a UserException through orgUserValidator. demoteUserToOrgUser
 * rewrites the old owner's role to ORG_USER and then grants them full permissions.
 * transferAllAppsOwnershipToOrgOwner hands every application id to the new owner through the
 * app-owner function bean. The helpers, processors and DAOs used here are not declared in this
 * class, so they are inherited from OrgOwnerTransferManager.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppOwnerFnBean;
import com.zoho.creator.authz.internal.context.AppOwnerTransferContextImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class C6OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager
{
    /**
     * Runs every check instead of stopping at the first failure, so the array holds zero, one or
     * two {error_code, message} objects. A user who already owns a workspace and also lacks full
     * permissions yields both entries.
     */
    @Override
    public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception
    {
        JSONArray errorCodes = new JSONArray();

        /*
          org owner transfer validation for Creator 6.0
            * Verify if proposed org owner's own workspace exists or not.
            * Validate if proposed org owner has all permissions or not.
        */

        if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
            JSONObject errorCode = new JSONObject();

            errorCode.put("error_code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
            errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
            errorCodes.put(errorCode);
        }

        // The zuid is first mapped to an account user id. When no account user is found, the id
        // and the permissions both stay null and the permission check below is skipped, so an
        // unknown user can only fail the workspace check.
        Long proposedOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(proposedOrgOwnerZohoUserId);
        Integer proposedOrgOwnerPermissions = Objects.nonNull(proposedOrgOwnerUserId) ? AccountUsersMetaBean.getInstance().getUserPermissions(proposedOrgOwnerUserId) : null;

        // This is exact Integer equality with ALL_PERMISSIONS, so any other stored value adds the
        // error.
        if (Objects.nonNull(proposedOrgOwnerPermissions) && (!proposedOrgOwnerPermissions.equals(ZCAccountUsers.ALL_PERMISSIONS))) {
            JSONObject errorCode = new JSONObject();

            errorCode.put("error_code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getCode());
            errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getMessage());
            errorCodes.put(errorCode);
        }

        return errorCodes;
    }

    /**
     * Unlike the method above, this check throws instead of reporting, and it takes the account
     * user id rather than the zuid.
     */
    @Override
    public void validateUserPermission(long proposedOrgOwnerUserId) throws UserException
    {
        // for creator 6.0 validate Administrator permission of the proposed org owner
        orgUserValidator.validateUserHasAdministratorPermission(proposedOrgOwnerUserId);
    }

    /**
     * The role is changed before permissions are written. The permission row records the demoted
     * user as both its creator and its modifier, and because it is an upsert an existing row is
     * updated rather than duplicated.
     */
    @Override
    public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException, ZCLSQLException
    {
        // Demote current owner from ORG_OWNER to ORG_USER
        myUsersProcessor.updateRole(existingOrgOwnerUserId, User.RoleInDB.ORG_USER);

        // Give all permissions to the existing org owner
        UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId).setCreatedByUserId(existingOrgOwnerUserId).setModifiedByUserId(existingOrgOwnerUserId);

        userPermissionDao.upsertWithAllPermissions(userPermissionBean);
    }

    /**
     * Builds a transfer context that names the new owner, every application id and the version-6
     * creator version. The transfer then runs inside a MangoBean keyed by the workspace id string
     * with the REQUIRES transaction type.
     */
    @Override
    public void transferAllAppsOwnershipToOrgOwner(long workspaceId, long proposedOrgOwnerUserId, Workspace.BundleOrgType bundleOrgType, CreatorUser proposedOrgOwnerCreatorUser) throws AppOwnerTransferException, ZCLSQLException
    {
        // fetch all apps in the workspace
        List<Long> proposedAppList = webApplicationHelper.getAllApplicationIds();

        // build app owner transfer context
        AppOwnerTransferContext appOwnerTransferContext = AppOwnerTransferContextImpl.newBuilder(workspaceId)
                                                                .withAppOwnerUserId(proposedOrgOwnerUserId)
                                                                .withAppList(proposedAppList)
                                                                .withCreatorVersion(Workspace.CreatorVersion.CREATOR_6)
                                                                .build();

        // transfer ownership of all apps in the workspace to proposed org owner
        MangoBean bean = MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._REQUIRES);

        // The function bean is fetched from AuthManager rather than from a field, and bite applies
        // its transferAppOwnership to the context built above.
        AppOwnerFnBean appOwnerFnBean = AuthManager.getAppOwnerFnBean();
        bean.bite(LuckyLambdas.rethrow(appOwnerFnBean::transferAppOwnership), appOwnerTransferContext);
    }
}
