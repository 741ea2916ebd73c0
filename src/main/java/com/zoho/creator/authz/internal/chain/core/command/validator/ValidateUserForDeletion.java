/*
 * Checks that an org user may be deleted and, on success, stores the user's UserBean in the
 * OrgUserContext for later commands. The user id comes from the constructor or, when none was
 * given, from the context. The bean is then looked up, and missing, deleted, reserved and demo
 * users are rejected. Only the DEVELOPER and ORG_USER roles pass; a super admin or any other role
 * raises a UserException. The version and invitation status given at construction matter only for
 * the app-owner check.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import static com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
import static com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.INVALID_EMAIL_ID;
import static com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION;
import static com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.NO_OPERATION_ALLOWED_ON_SUPER_ADMIN;
import static com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_DOES_NOT_EXIST;
import static com.zoho.creator.authz.user.User.ActivityStatus.DELETED;
import static com.zoho.creator.authz.user.User.InvitationStatus.ACCEPTED;
import static com.zoho.creator.metaobject.authorization.OrgConstants.Version.CREATOR_5;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserForDeletion implements Command
{
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

	/**
	 * Null unless the single-argument constructor set it; once filled from the context in execute
	 * it stays on the instance, so a reused instance keeps the first user id.
	 */
	private Long userId;
	private OrgConstants.Version version;
	private User.InvitationStatus invitationStatus;
	/**
	 * When true, the app-owner restriction is skipped and an app owner passes validation; the
	 * two-argument constructor leaves it false.
	 */
	private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;
	
	private final UserHelper userHelper = UserHelperImpl.getInstance();

	public ValidateUserForDeletion (OrgConstants.Version version, User.InvitationStatus invitationStatus)
	{
		this.version = version;
		this.invitationStatus = invitationStatus;
	}
	
	public ValidateUserForDeletion (OrgConstants.Version version, User.InvitationStatus invitationStatus, boolean transferAppOwner)
	{
		this.version = version;
		this.invitationStatus = invitationStatus;
		this.transferAppOwnerOnUserDelete = transferAppOwner;
	}

	/**
	 * @param userId is the unique ID of the user
	 */
	public ValidateUserForDeletion (Long userId)
	{
		this.userId = userId;
	}

	@Override
	public boolean execute (Context context) throws Exception
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;

		if (userId == null)
		{
			userId = orgUserContext.getUserId();
		}
		
		UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
		// A bean whose status string equals DELETED's value is handled the same as a missing one.
		if (userBean == null || userBean.getStatus().equals(DELETED.getValue()))
		{
			throw new UserException(USER_DOES_NOT_EXIST, "User does not exist in this org.");
		}				
		else if (userHelper.isReservedUser(userBean.getEmailId()) || userHelper.isDemoUser(userBean.getEmailId()))
		{
			throw new UserException (INVALID_EMAIL_ID, "Invalid EmailId."); //NO I18N
		}
		else
		{
			// Condition to check deleted user role
			User.RoleInDB deletedUserRole = User.RoleInDB.fromIntValue(userBean.getRole());
			switch (deletedUserRole)
			{
				case DEVELOPER, ORG_USER -> {
					// An app owner is blocked only when all three conditions hold: version
					// CREATOR_5, invitation status ACCEPTED and no owner transfer requested. The
					// single-argument constructor leaves version null, so this check never runs
					// for it.
					if (version == CREATOR_5 && invitationStatus == ACCEPTED && !transferAppOwnerOnUserDelete)
					{
						if (appOwnerProcessor.isAppOwner(userId))
						{
							throw new UserException(OPERATION_RESTRICTED_ON_APP_OWNER, "App Owner cannot be deleted.");
						}
					}
					// Reached only when no exception was thrown above, so the context receives the
					// bean just for deletable users.
					orgUserContext.setUserBean(userBean);
				}
				case SUPER_ADMIN -> {
					throw new UserException(NO_OPERATION_ALLOWED_ON_SUPER_ADMIN, "Super admin cannot be deleted in org.");
				}
				// Every role besides DEVELOPER, ORG_USER and SUPER_ADMIN lands here, so no other
				// role can be removed through this command.
				default -> {
					throw new UserException(METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION, "Only org users can be deleted in this method.");
				}
			}
			return false;
		}
	}
}
