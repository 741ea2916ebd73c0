/*
 * Checks that the current user may manage users of the configured application's portal, and throws
 * USER_NOT_PERMITTED otherwise. On a C6 account it accepts a super admin, an account administrator
 * or an APP_ADMIN maintainer of the app. On other accounts it accepts the application owner or a
 * maintainer holding AppUser.APP_MAINTAINER.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.AppUser.AppMaintainerPermission;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;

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
		// The IAM zuid is converted to the account user id, which every permission check below
		// uses.
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(currentUser.getZuid());

		if(SpaceUtil.isC6Account()) {
			if(!ZCAccountUsers.getInstance().isSuperAdmin(currentUserId)
					&& !ZCAccountUsers.getInstance().isAccountAdministrator(currentUserId)
					&&!AppUserHelperImpl.getInstance().isAppMaintainer(applicationId, currentUserId, Arrays.asList(AppMaintainerPermission.APP_ADMIN)))
			{
				throw new PortalUserException(PortalUserErrorCode.USER_NOT_PERMITTED);
			}
		}else if (!currentUserId.equals(resource.getApplicationOwner().getUserId())
				&& !AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), currentUserId, AppUser.APP_MAINTAINER))
		{
			throw new PortalUserException(PortalUserErrorCode.USER_NOT_PERMITTED);
		}

		// Returning false lets the chain go on to the next validator.
		return false;
	}
}
