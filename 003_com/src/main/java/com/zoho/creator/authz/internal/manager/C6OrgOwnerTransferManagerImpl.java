/*
 * Implements the org owner transfer steps for this account type. It reports validation errors for
 * a proposed owner, and checks the owner's permissions unless a non-creator Zoho One org owner
 * started the transfer. It also moves every app to the new owner and demotes the previous owner to
 * an org user who keeps all permissions.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class C6OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager {

	@Override
	public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception {
		// Errors are collected rather than thrown, so the caller sees every failure at once. The
		// two checks are independent, so the array holds zero, one or two entries, and an empty
		// array means the proposed owner passed.
		JSONArray errorCodes = new JSONArray();

		if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
			JSONObject errorCode = new JSONObject();
			errorCode.put("code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
			errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
			errorCodes.put(errorCode);
		}

		// The permission check works on the internal user id, so the zuid is mapped first. A zuid
		// with no user in this account skips the check.
		Long proposedOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(proposedOrgOwnerZohoUserId);
		if (proposedOrgOwnerUserId != null && !zcAccountUsers.isAllPermissionsEnabled(proposedOrgOwnerUserId)) {
			JSONObject errorCode = new JSONObject();
			errorCode.put("code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getCode());
			errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS.getMessage());
			errorCodes.put(errorCode);
		}

		return errorCodes;
	}

	@Override
	public void validateUserPermission(long proposedOrgOwnerUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException {
		// When a non-creator Zoho One org owner starts the transfer, the all-permissions
		// requirement is skipped. Otherwise the validator signals a missing permission by throwing
		// UserException.
		if (!isNonCreatorZohoOneOrgOwnerInitiator) {
			orgUserValidator.validateUserHasAllPermissions(proposedOrgOwnerUserId);
		}
	}

	@Override
	public void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerUserId) throws DataAccessException {
		// A single DAO call reassigns app ownership to the proposed owner, and any
		// DataAccessException propagates to the caller.
		applicationOwnerDao.updateAllAppsOwnership(proposedOrgOwnerUserId);
	}

	@Override
	public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException {

		/*
		 * Reset the existing user as org user
		 */
		creatorIAMIntegrator.updateServiceOrgMemberRole(workspaceId, existingOrgOwnerZohoUserId, 101, User.ActivityStatus.ACTIVE);
		// The stored user name is replaced with the screen name looked up by zuid.
		myUsersProcessor.updateUserName(existingOrgOwnerUserId, publicUserHelper.getScreenName(existingOrgOwnerZohoUserId));
		myUsersProcessor.updateRole(existingOrgOwnerUserId, User.Role.ORG_USER);

		// The demoted user is recorded as both creator and modifier of the new permission row.
		UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId).setCreatedByUserId(existingOrgOwnerUserId).setModifiedByUserId(existingOrgOwnerUserId);
		// Granting all permissions lets the former owner keep full access after the role drops to
		// ORG_USER.
		userPermissionDao.insertWithAllPermissions(userPermissionBean);
	}

}
