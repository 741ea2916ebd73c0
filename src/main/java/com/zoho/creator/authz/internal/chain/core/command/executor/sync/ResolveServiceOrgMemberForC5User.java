/*
 * Works out the service org role and activity status of an org user and stores both in the
 * OrgUserContext for later commands. Nothing is set when the context has no CreatorUser. A super
 * admin gets SUPER_ADMIN with a null activity status. Any other user must exist, must not be
 * deleted and must have an accepted invitation, or a UserException is thrown. Such a user becomes
 * ADMIN when allowed to create apps or set up the account, or when admin or developer in any
 * application, and MEMBER otherwise.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveServiceOrgMemberForC5User implements Command
{
	private final ZCAccountUsers zcAccountUsers;
	private final MyAppUsersProcessor myAppUsersProcessor;
	
	public ResolveServiceOrgMemberForC5User()
	{
		this.zcAccountUsers = ZCAccountUsers.getInstance();
		this.myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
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

			// Super admin is checked first, so that user's record, status and invitation are never
			// read and activityStatus stays null.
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

				// Deleted is checked before the invitation, so a deleted user who never accepted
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

				// The || short-circuits: the per-application check runs only when neither account
				// permission is granted. For example, a user with developer rights in one app but
				// no create or setup permission fails both account checks, passes
				// isAppAdminOrAppDeveloper, and becomes ADMIN.
				if(hasAccountSetupOrAppCreationPermission(userId) || isAppAdminOrAppDeveloper(userId))
				{
					iamUserRole = IAMServiceOrg.IAMUserRole.ADMIN;
				}
				else
				{
					iamUserRole = IAMServiceOrg.IAMUserRole.MEMBER;
				}

				activityStatus = User.ActivityStatus.fromStringValue(myUsers.getStatus());
			}

			orgUserContext.setIamUserRole(iamUserRole);
			orgUserContext.setCurrentActivityStatus(activityStatus);
		}
		
		return false;
	}
	
	/**
	 * True when either account permission is granted; create-app is checked first, and the setup
	 * lookup runs only when that check is false.
	 */
	private boolean hasAccountSetupOrAppCreationPermission(Long userId) throws Exception
	{
		return zcAccountUsers.isCreateAppPermitted(userId) || zcAccountUsers.isSetupPermitted(userId);
	}
	
	private boolean isAppAdminOrAppDeveloper(Long userId) 
	{
		return myAppUsersProcessor.isAdminOrDeveloperInAnyApplication(userId);
	}

}
