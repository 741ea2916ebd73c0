/*
 * Implements the org owner transfer steps for the variant where the proposed owner must hold all
 * permissions. Validation gathers each failing check into a JSON array of code and message
 * objects. App ownership is moved to the new owner in one DAO call. Demotion lowers the outgoing
 * owner to ADMIN in the IAM service org and to ORG_USER locally, then gives it an all-permissions
 * row. The collaborators it calls, such as zcAccountUsers, applicationOwnerDao and
 * userPermissionDao, come from OrgOwnerTransferManager.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class C6OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager {

    /**
     * Runs both checks regardless of the first result, so the caller sees every problem at once;
     * an empty array means the user qualifies.
     */
    @Override
    public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception {
        JSONArray errorCodes = new JSONArray();
        if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
            errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
            errorCodes.put(errorCode);
        }
        // isAllPermissionsEnabled takes the internal user id, hence the lookup from the Zoho user
        // id.
        long proposedOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(proposedOrgOwnerZohoUserId);
        if (!zcAccountUsers.isAllPermissionsEnabled(proposedOrgOwnerUserId)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put("code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getCode());
            errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getMessage());
            errorCodes.put(errorCode);
        }
        return errorCodes;
    }

    @Override
    public void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerUserId) throws DataAccessException {
        // Ownership is handed over through a single DAO call keyed only by the proposed owner's
        // user id.
        applicationOwnerDao.updateAllAppsOwnership(proposedOrgOwnerUserId);
    }

    @Override
    public void validateUserPermission(long proposedOrgOwnerUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException {
        // Skipped for a non-Creator Zoho One org owner initiator; otherwise a user missing any
        // permission causes a UserException.
        if (!isNonCreatorZohoOneOrgOwnerInitiator) {
            orgUserValidator.validateUserHasAllPermissions(proposedOrgOwnerUserId);
        }
    }

    @Override
    public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException, IAMException {
        // The IAM update comes before any local write, so an IAM failure aborts before the user
        // table or permissions change.
        creatorIAMIntegrator.getServiceOrg(workspaceId).updateServiceOrgMemberRole(existingOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.ADMIN);
        myUsersProcessor.updateUserName(existingOrgOwnerUserId, publicUserHelper.getScreenName(existingOrgOwnerZohoUserId));
        myUsersProcessor.updateRole(existingOrgOwnerUserId, User.RoleInDB.ORG_USER);
        // The bean carries no specific permission; insertWithAllPermissions writes the row through
        // the all-permissions path, with the user itself as creator and modifier.
        UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId).setCreatedByUserId(existingOrgOwnerUserId).setModifiedByUserId(existingOrgOwnerUserId);
        userPermissionDao.insertWithAllPermissions(userPermissionBean);
    }

}
