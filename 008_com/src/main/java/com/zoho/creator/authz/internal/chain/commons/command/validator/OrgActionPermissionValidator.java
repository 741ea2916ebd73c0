/*
 * Checks whether the login user may run an org-user action, as one command in a Commons Chain.
 * execute casts the context's action to OrgUserAction and applies the rule for the version given
 * at construction. For CREATOR_6 the org role, and for some roles the action, decide the outcome.
 * For CREATOR_5 only the account's super-admin or setup permission counts. Denial throws
 * UserException, and success lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.Action;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.OrgUserAction;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class OrgActionPermissionValidator implements Command {

	private final String loginUserEmailId;

	private final Version creatorVersion;

	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

	public OrgActionPermissionValidator(String loginUserEmailId, Version creatorVersion) {
		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		Action action = userContextBase.getAction();
		// The context's action must be an OrgUserAction, or the cast throws ClassCastException.
		OrgUserAction orgUserAction = (OrgUserAction) action;

		switch (creatorVersion) {
		case CREATOR_6:
			validOrgUserActionForC6(orgUserAction);
			break;
		case CREATOR_5:
			validOrgUserActionForC5(orgUserAction);
			break;
		default:
			throw new IllegalArgumentException("Permission check is not configured for this version of Creator.");
		}

		// false keeps the chain running; a refusal never reaches this line.
		return false;
	}

	/**
	 * Example: an ADMIN asking for ADD_USER passes, while the same ADMIN asking for UPDATE_ROLE is
	 * refused. A SUPER_ADMIN passes for every action, and a USER is refused for every action.
	 */
	private void validOrgUserActionForC6(OrgUserAction orgUserAction) throws Exception {
		OrgUser.Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);

		switch (loginUserType) {
		case SUPER_ADMIN:
			break;
		case ADMIN:
			// Only ADD_ADMIN and UPDATE_ROLE are barred for ADMIN; every other OrgUserAction falls
			// to default and is allowed.
			switch (orgUserAction) {
			case ADD_ADMIN:
			case UPDATE_ROLE:
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("LOGIN_USER_ROLE", loginUserType);
				errorInfo.put("ACTION", orgUserAction);
				throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
						"Operation not allowed for login user", errorInfo);
			default:
				break;
			}
			// Without this break, an allowed ADMIN would fall through into the USER case and be
			// refused.
			break;
		case USER:
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("LOGIN_USER_ROLE", loginUserType);
			errorInfo.put("ACTION", orgUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not allowed for login user",
					errorInfo);
		default:
			throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
		}
	}

	/**
	 * The action is only put into the error details here. Any action is allowed if the user is a
	 * super admin or has setup permission.
	 */
	private void validOrgUserActionForC5(OrgUserAction orgUserAction) throws Exception {
		Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);

		if (loginUserId == null) {
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, " User does not exist");
		}

		// The || short-circuits, so the setup-permission lookup runs only for users who are not
		// super admins.
		boolean canAddUsers = zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isSetupPermitted(loginUserId);

		if (!canAddUsers) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", orgUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not allowed for login user",
					errorInfo);
		}
	}
}
