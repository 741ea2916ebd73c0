/*
 * Org owner transfer rules for the variant in which an org user's standing rests on a single setup
 * permission. Validation collects each failing condition for the proposed owner into a JSON list
 * of code and message pairs instead of stopping at the first. The permission check used during a
 * transfer needs only setup permission. Demotion turns the former owner back into an ordinary org
 * user in IAM and in the local user records, then grants them setup permission.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5OrgOwnerTransferManagerImpl extends OrgOwnerTransferManager {

	@Override
	public JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId) throws Exception {
		JSONArray errorCodes = new JSONArray();

		// Each failed check adds one object with a code and a message, and an empty array means
		// the proposed owner passed both checks.
		if (publicUserHelper.doesOwnWorkspaceExist(proposedOrgOwnerZohoUserId)) {
			JSONObject errorCode = new JSONObject();
			errorCode.put("code", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getCode());
			errorCode.put("message", PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER.getMessage());
			errorCodes.put(errorCode);
		}

		// The IAM user id is mapped to the local user id because the setup-permission check works
		// on local ids.
		long proposedOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(proposedOrgOwnerZohoUserId);
		if (!zcAccountUsers.isSetupPermitted(proposedOrgOwnerUserId)) {
			JSONObject errorCode = new JSONObject();
			errorCode.put("code", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getCode());
			errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION.getMessage());
			errorCodes.put(errorCode);
		}

		return errorCodes;
	}

	@Override
	public void validateUserPermission(long proposedOrgOwnerUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException {
		// When the initiator flag is set, the permission check is skipped entirely and the method
		// returns without error.
		if (!isNonCreatorZohoOneOrgOwnerInitiator) {
			orgUserValidator.validateUserHasSetupPermission(proposedOrgOwnerUserId);
		}
	}

	@Override
	public void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerUserId) throws DataAccessException {
		// not present in C5
	}

	@Override
	public void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerZohoUserId, long existingOrgOwnerUserId) throws DataAccessException {

		/*
		 * Reset the existing user as org user
		 */
		creatorIAMIntegrator.updateServiceOrgMemberRole(workspaceId, existingOrgOwnerZohoUserId, 101, User.ActivityStatus.ACTIVE);
		// This runs after the IAM role update above: the local name is refreshed from the user's
		// IAM screen name and the role is lowered to ORG_USER.
		myUsersProcessor.updateUserName(existingOrgOwnerUserId, publicUserHelper.getScreenName(existingOrgOwnerZohoUserId));
		myUsersProcessor.updateRole(existingOrgOwnerUserId, User.Role.ORG_USER);

		// The demoted owner is recorded as both creator and modifier of their own setup
		// permission.
		UserPermissionDao.UserPermissionBean userPermissionBean = new UserPermissionDao.UserPermissionBean(existingOrgOwnerUserId, OrgUser.Permission.SETUP).setCreatedByUserId(existingOrgOwnerUserId).setModifiedByUserId(existingOrgOwnerUserId);
		userPermissionDao.insert(userPermissionBean);
	}

}
