/*
 * Carries out the org owner transfer steps for Creator 6 workspaces. The proposed owner must have
 * no workspace of their own and must hold all permissions; failures are collected as JSON error
 * objects. The outgoing owner is demoted to IAM admin and to org user with all permissions. Every
 * production app is then handed to the new org owner through the app owner function bean, with
 * validation first except for Zoho One bundles.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.IAMException;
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
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.context.AppOwnerTransferContextImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class C6OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager {
    @Override
    public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception {
        // Each failure adds an object with error_code and message, so an empty array means both
        // checks passed.
        JSONArray errorCodes = new JSONArray();

        //Does proposed org owner has own workspace?
        if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("error_code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
            errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
            errorCodes.put(errorCode);
        }

        //Proposed org owner must have all permissions
        Long proposedOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(proposedOrgOwnerZohoUserId);
        Integer proposedOrgOwnerPermissions = Objects.nonNull(proposedOrgOwnerUserId) ? AccountUsersMetaBean.getInstance().getUserPermissions(proposedOrgOwnerUserId) : null;

        // The value must equal ALL_PERMISSIONS exactly; any other value adds the all-permissions
        // error.
        if (Objects.nonNull(proposedOrgOwnerPermissions) && !proposedOrgOwnerPermissions.equals(ZCAccountUsers.ALL_PERMISSIONS)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("error_code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getCode());
            errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getMessage());
            errorCodes.put(errorCode);
        }

        return errorCodes;
    }

    @Override
    public void validateUserPermission(long proposedOrgOwnerUserId) throws UserException {
        orgUserValidator.validateUserHasAdministratorPermission(proposedOrgOwnerUserId);
    }

    @Override
    public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException, IAMException, ZCLSQLException {
        // IAM is updated before the local rows, so a failure there leaves the user's name, role
        // and permissions as they were.
        creatorIAMIntegrator.getServiceOrg(workspaceId).updateServiceOrgMemberRole(existingOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.ADMIN);
        myUsersProcessor.updateUserName(existingOrgOwnerUserId, publicUserHelper.getScreenName(existingOrgOwnerZohoUserId));
        myUsersProcessor.updateRole(existingOrgOwnerUserId, User.RoleInDB.ORG_USER);
        // No single permission is passed here; upsertWithAllPermissions grants the full set, with
        // the outgoing owner recorded as creator and modifier.
        UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId)
                .setCreatedByUserId(existingOrgOwnerUserId)
                .setModifiedByUserId(existingOrgOwnerUserId);
        userPermissionDao.upsertWithAllPermissions(userPermissionBean);
    }

    @Override
    public void transferAllAppsOwnershipToOrgOwner(long workspaceId, long proposedOrgOwnerUserId, Workspace.BundleOrgType bundleOrgType, CreatorUser proposedOrgOwnerCreatorUser) throws MetaException, AppOwnerTransferException {
            // Every production app moves to the new org owner. The same context, tagged as Creator
            // 6, is used for both validation and transfer.
            List<Long> proposedAppList = webApplicationHelper.getAllProductionAppIds();
            AppOwnerTransferContext appOwnerTransferContext = AppOwnerTransferContextImpl.newBuilder(workspaceId)
                    .withAppOwnerUserId(proposedOrgOwnerUserId)
                    .withAppList(proposedAppList)
                    .withCreatorVersion(Workspace.CreatorVersion.CREATOR_6)
                    .build();

            // Zoho One bundle orgs skip app owner validation. Every other bundle type is validated
            // before the transfer, inside a biter keyed by the workspace id with the _SUPPORTS
            // transaction type.
            if(bundleOrgType != Workspace.BundleOrgType.ZOHO_ONE_BUNDLE) {
                MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._SUPPORTS)
                        .bite(LuckyLambdas.rethrow(AuthManager.getAppOwnerFnBean()::validateAppOwner), appOwnerTransferContext);
            }

            // The transfer runs under the same workspace key with the _REQUIRES transaction type.
            MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._REQUIRES)
                    .bite(LuckyLambdas.rethrow(AuthManager.getAppOwnerFnBean()::transferAppOwnership), appOwnerTransferContext);
    }
}
