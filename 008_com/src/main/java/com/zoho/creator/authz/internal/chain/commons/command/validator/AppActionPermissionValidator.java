/*
 * Checks whether the login user may run an app-user action on one application before the rest of a
 * Commons Chain runs. The login email, version and application id are fixed at construction.
 * execute reads the action from the shared UserContextBase and picks a role rule by version. It
 * returns normally when the user is allowed and throws UserException when not.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.Action;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.AppUserAction;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AppActionPermissionValidator implements Command {

	/**
	 * The email whose rights are checked. It may differ from the users the action targets.
	 */
	private final String loginUserEmailId;
	private final Version creatorVersion;
	/**
	 * Only the CREATOR_5 check reads this; the CREATOR_6 check looks at the org-level role alone.
	 */
	private final Long applicationId;

	/**
	 * The helpers are fetched once per validator, when the field initialisers run at construction.
	 */
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

	public AppActionPermissionValidator(String loginUserEmailId, Version creatorVersion, Long applicationId) {
		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
		this.applicationId = applicationId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		Action action = userContextBase.getAction();
		// The context must be a UserContextBase whose action is an AppUserAction, or these casts
		// throw ClassCastException.
		AppUserAction appUserAction = (AppUserAction) action;

		// Each version has its own rule, and a version with no case is rejected rather than
		// allowed.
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

		// Returning false tells Commons Chain to go on to the next command. Denial is signalled
		// only by an exception.
		return false;
	}

	/**
	 * SUPER_ADMIN and ADMIN may act on any app. USER is always refused, whatever the action, and
	 * the action is only recorded in the error details.
	 */
	private void validAppUserActionForC6(AppUserAction appUserAction) throws Exception {
		OrgUser.Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);

		switch (loginUserType) {
		case SUPER_ADMIN:
		case ADMIN:
			break;
		case USER:
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("LOGIN_USER_ROLE", loginUserType);
			errorInfo.put("ACTION", appUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not allowed for login user",
					errorInfo);
		default:
			// Any role added to OrgUser.Role later fails here until it is given a case.
			throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
		}
	}

	/**
	 * The login user must exist, and must be an administrator or developer of applicationId. The
	 * action itself does not change the outcome.
	 */
	private void validAppUserActionForC5(AppUserAction appUserAction)
			throws UserException, DataAccessException, MetaException {
		Long userId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);

		// An email with no account id is refused before the per-app lookup.
		if (userId == null) {
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, " User does not exist");
		}

		boolean isAdminOrDeveloper = appUserHelper.isAdministratorOrDeveloper(applicationId, userId);

		if (!isAdminOrDeveloper) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", appUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not allowed for login user",
					errorInfo);
		}
	}
}
