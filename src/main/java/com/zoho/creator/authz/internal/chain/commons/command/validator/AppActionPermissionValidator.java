/*
 * Checks whether the login user may share or unshare an application with a set of users, picking
 * its rules by Creator version. For version 6, org super admins and admins pass and plain users
 * are rejected. For version 5, the login user must be an active maintainer of the application.
 * Unless that maintainer is a super admin, has setup permission, or the account allows direct
 * adds, every target user must already be an active existing user. Failures surface as exceptions,
 * and a pass returns false so the chain goes on.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AppActionPermissionValidator implements Command {

	private final String loginUserEmailId;
	private final OrgConstants.Version creatorVersion;
	private final Long applicationId;
	/**
	 * Target users. Their emails are counted only in the version 5 existing-user check.
	 */
	private final Set<User> users;


	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

	public AppActionPermissionValidator(
			String loginUserEmailId,
			OrgConstants.Version creatorVersion,
			Long applicationId,
			Set<User> users) {

		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
		this.applicationId = applicationId;
		this.users = users;
	}


	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		UserContextBase.Action action = userContextBase.getAction();
		// The context must have been built with an AppUserAction. An OrgUserAction here fails this
		// cast with ClassCastException.
		UserContextBase.AppUserAction appUserAction = (UserContextBase.AppUserAction) action;

		switch (creatorVersion) {
			case CREATOR_6:
				validAppUserActionForC6(appUserAction);
				break;
			case CREATOR_5:
				validAppUserActionForC5(appUserAction);
				break;
			default:
				throw new IllegalArgumentException("Permission check is not configured for this version of Creator."); 
		}

		// False tells Commons Chain that processing is not complete, so later commands still run
		// after a successful check.
		return false;
	}

	private void validAppUserActionForC6(UserContextBase.AppUserAction appUserAction) throws Exception {
		OrgUser.Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);

		switch (loginUserType) {

			case SUPER_ADMIN:
			case ADMIN:
				break;
			// Plain org users can never share or unshare in version 6. The error info records
			// their role and the action.
			case USER:
				Map<String, Object> errorInfo = new HashMap<>();

				errorInfo.put("LOGIN_USER_ROLE", loginUserType);
				errorInfo.put("ACTION", appUserAction);
				throw new UserException(
						Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
						"Operation not allowed for login user",
						errorInfo);
			// A role outside the three handled is reported as an unsupported configuration, an
			// IllegalArgumentException, rather than as a permission denial.
			default:
				throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
		}
	}

	private void validAppUserActionForC5(UserContextBase.AppUserAction appUserAction) throws Exception {

		Long loginUserId  = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);

		if(loginUserId == null) {
			throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_PERMITTED, " User does not exist" );
		}

		// This runs before the setup-permission shortcut below, so even a super admin must be a
		// maintainer of this application to pass.
		boolean isAdminOrDeveloper = appUserHelper.isActiveAppMaintainer(applicationId, loginUserId, AppUser.APP_MAINTAINER);

		if(isAdminOrDeveloper == false) {
			Map<String, Object> errorInfo = new HashMap<>();

			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", appUserAction);
			throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not allowed for login user", errorInfo);
		}

		// Any one of these three conditions lets the maintainer share with brand-new users and
		// skips the count below.
		if(zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isSetupPermitted(loginUserId) ||  userSetupHandler.canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication()) {
			return;
		}

		// One email per target user. An empty user set gives a length of 0.
		String[] emailIds = users.stream().map(User::getEmailId).toArray(String[]::new);
		
		Long existingUsersCount = myUsersProcessor.getActiveExistingUsersCount(emailIds);
		
		// The Long is unboxed for a numeric compare. For example, 3 emails with only 2 active
		// existing users gives 2 != 3 and throws, so a single new user blocks the whole share.
		if(existingUsersCount != emailIds.length) {
			
			throw new UserException(Error.OrgUserErrorCode.USER_WITHOUT_SETUP_PERM_NOT_AUTHORIZED_TO_SHARE_APP_TO_NEW_USER, " User can add only existing user to these apps." );
		}

	}
}
