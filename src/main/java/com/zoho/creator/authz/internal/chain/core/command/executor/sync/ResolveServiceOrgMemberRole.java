/*
 * Works out the IAM service-org role and the activity status of the context's user and stores both
 * in the UserContextBase; a context without a CreatorUser is left unchanged. Super admins get
 * SUPER_ADMIN straight away. Anyone else needs a MyUsers record, a status other than DELETED and
 * an ACCEPTED invitation, or a UserException with a distinct error code is thrown. The role then
 * comes from the service config for that user and org.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg.IAMUserRole;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveServiceOrgMemberRole implements Command
{
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

	@Override
	public boolean execute(Context context) throws Exception
	{
		UserContextBase orgUserContext = (UserContextBase) context;
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		CreatorOrg creatorOrg = orgUserContext.getCreatorOrg();
		IAMUserRole iamUserRole = null;
		User.ActivityStatus activityStatus = null;

		if (creatorUser != null)
		{
			Long userId = orgUserContext.getUserId();
			MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
			// With no MyUsers record, the activity status stays null.
			activityStatus = myUsers != null ? User.ActivityStatus.fromStringValue(myUsers.getStatus()) : null;

			// The super admin check comes before the record checks, so a super admin with no
			// record still gets SUPER_ADMIN and a null status.
			if (zcAccountUsers.isSuperAdmin(userId))
			{
				iamUserRole = IAMUserRole.SUPER_ADMIN;
			}
			else
			{
				if (myUsers == null)
				{
					throw new UserException(OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_UNAVAILABLE_USER, "User does not exist for user id: " + userId);
				}
				else if (activityStatus == User.ActivityStatus.DELETED)
				{
					throw new UserException(OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_DELETED_USER, "Service Org Role cannot be determined for deleted user: " + userId);
				}
				
				User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(myUsers.getConfirmationStatus());

				// Any invitation status other than ACCEPTED is rejected.
				if (invitationStatus != User.InvitationStatus.ACCEPTED)
				{
					throw new UserException(OrgUserErrorCode.CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_INVITED_USER, "Service Org Role cannot be determined for invited user: " + userId);
				}

				iamUserRole = serviceConfigSupplier.getUserIamRole(userId, creatorOrg);
			}

			// Both values are written even for a super admin.
			orgUserContext.setIamUserRole(iamUserRole);
			orgUserContext.setCurrentActivityStatus(activityStatus);
		}

		return false;
	}
}
