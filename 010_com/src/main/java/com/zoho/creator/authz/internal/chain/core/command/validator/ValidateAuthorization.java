/*
 * Lets the chain continue only when the current signed-in user may manage the portal's
 * application, and otherwise throws USER_NOT_PERMITTED. The user comes from the current IAM user's
 * zuid, and the application id comes from the configuration's portal config. In a C6 account the
 * check is account-level: super admin or account administrator. In any other account it is
 * app-level: the application owner, or an administrator or developer of the app.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateAuthorization implements Command {

	private Configuration configuration;

	public ValidateAuthorization(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		Long applicationId = configuration.getPortalConfig().getApplicationId();
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		// The zuid is mapped to the account user id because the admin, owner and role checks below
		// all take that id.
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(currentUser.getZuid());
		if (SpaceUtil.isC6Account()) {
			if (!ZCAccountUsers.getInstance().isSuperAdmin(currentUserId)
					&& !ZCAccountUsers.getInstance().isAccountAdministrator(currentUserId)) {
				throw new PortalUserException(PortalUserErrorCode.USER_NOT_PERMITTED);
			}
		} else {
			// Either being the owner or holding the administrator or developer role is enough; the
			// error is raised only when both fail.
			if (!currentUserId.equals(resource.getApplicationOwner().getUserId())
					&& !resource.isAdministratorOrDeveloper(currentUserId)) {
				throw new PortalUserException(PortalUserErrorCode.USER_NOT_PERMITTED);
			}
		}
		// False lets the chain move on to the next command.
		return false;
	}

}
