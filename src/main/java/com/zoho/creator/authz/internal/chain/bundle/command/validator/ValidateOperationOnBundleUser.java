/*
 * Blocks privilege updates aimed at an administrator of the bundle organization, as a chain
 * command. It reads the action from the context and maps the given user's role string through
 * OrgUser.Role.fromValueInBundle. When the action is one of the three UPDATE_*_PRIVILEGE actions
 * and the role is ADMIN or SUPER_ADMIN, it throws UserException with
 * OPERATION_RESTRICTED_ON_ADMIN. Every other action or role returns false so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.UserBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateOperationOnBundleUser implements Command
{
	private final UserBean bundleUser;

	public ValidateOperationOnBundleUser(UserBean aBundleUser) {
		bundleUser = aBundleUser;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The context must be a BundleOrgUserContext created with an OrgUserAction, or these casts
		// throw ClassCastException.
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
		UserContextBase.OrgUserAction action = (UserContextBase.OrgUserAction) bundleOrgUserContext.getAction();
		String userRole = bundleUser.getUserRole();
		OrgUser.Role orgUserRole = OrgUser.Role.fromValueInBundle(userRole);

		switch (action) {
			case UPDATE_CREATOR_PRIVILEGE, UPDATE_ANALYTICS_PRIVILEGE, UPDATE_FLOW_PRIVILEGE -> {
				// The role is tested with equals on the mapped value, so a null result from
				// fromValueInBundle throws NullPointerException here, but only for the
				// privilege-update actions.
				if (orgUserRole.equals(OrgUser.Role.ADMIN) || orgUserRole.equals(OrgUser.Role.SUPER_ADMIN)) {
					throw new UserException(BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_ADMIN, "Operation restricted on Admin");
				}
			}
			default -> {
			}
		}

		return false;
	}
}
