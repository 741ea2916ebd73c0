/*
 * Works out the service org role and activity status of an org user and stores both in the
 * OrgUserContext. Nothing is set when there is no CreatorUser. A super admin gets SUPER_ADMIN and
 * a null status. Any other user must exist, not be deleted and have an accepted invitation, or a
 * UserException is thrown. Such a user is ADMIN only when isAccountAdministrator is true, and
 * MEMBER otherwise.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveServiceOrgMemberForC6User implements Command
{
	private final ZCAccountUsers zcAccountUsers;
	
	public ResolveServiceOrgMemberForC6User()
	{
		this.zcAccountUsers = ZCAccountUsers.getInstance();
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;

		CreatorUser creatorUser = orgUserContext.getCreatorUser();

		IAMServiceOrg.IAMUserRole iamUserRole = null;
		User.ActivityStatus activityStatus = null;

		// The role and status are resolved only when the creator user is available
		if(creatorUser != null)
		{
			Long userId = orgUserContext.getUserId();

			// Checked before the record lookup, so a super admin needs no MyUsers record and gets
			// no activity status.
			if(zcAccountUsers.isSuperAdmin(userId))
			{
				iamUserRole = IAMServiceOrg.IAMUserRole.SUPER_ADMIN;
			}
			else
			{
				MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);

				if(myUsers == null)
				{
					throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_UNAVAILABLE_USER, "User does not exist for user id: " + userId);
				}

				activityStatus = User.ActivityStatus.fromStringValue(myUsers.getStatus());

				// Deleted is tested before the invitation, so a deleted user who never accepted
				// gets the deleted-user error code.
				if(activityStatus == User.ActivityStatus.DELETED)
				{
					throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_DELETED_USER, "Service Org Role cannot be determined for deleted user: " + userId);
				}

				User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(myUsers.getConfirmationStatus());

				if(invitationStatus != User.InvitationStatus.ACCEPTED)
				{
					throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_INVITED_USER, "Service Org Role cannot be determined for invited user: " + userId);
				}

				// Only account administration counts here; app-level rights play no part in
				// choosing ADMIN.
				if(zcAccountUsers.isAccountAdministrator(userId))
				{
					iamUserRole = IAMServiceOrg.IAMUserRole.ADMIN;
				}
				else
				{
					iamUserRole = IAMServiceOrg.IAMUserRole.MEMBER;
				}

				activityStatus = User.ActivityStatus.fromStringValue(myUsers.getStatus());
			}

			// These setters run for every user with a CreatorUser, including a super admin whose
			// status is null.
			orgUserContext.setIamUserRole(iamUserRole);
			orgUserContext.setCurrentActivityStatus(activityStatus);
		}
		
		return false;
	}

}
