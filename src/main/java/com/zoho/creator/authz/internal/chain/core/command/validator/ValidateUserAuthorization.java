/*
 * Gates portal creation on the calling user's rights in the current application. It throws a
 * PortalException with USER_NOT_PERMITTED_FOR_ACTION when those rights fall short, and otherwise
 * returns false so the chain continues. The current user is resolved from the IAM zuid to a
 * Creator user id, and SpaceUtil.isC6Account decides which permission test applies.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import static com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.USER_NOT_PERMITTED_FOR_ACTION;
import static com.zoho.creator.authz.user.AppUser.APP_MAINTAINER;
import static com.zoho.creator.authz.user.AppUser.AppMaintainerPermission.APP_ADMIN;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserAuthorization implements Command
{
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	
	@Override
	public boolean execute (Context context) throws Exception
	{
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCAppResource resource = portalContext.getZCApplication().getResource();
		// The IAM zuid of the signed-in caller is mapped to the account's user id, which every
		// permission check below takes.
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
		
		if (SpaceUtil.isC6Account())
		{
			// Being a super admin, an account administrator or an app maintainer with APP_ADMIN
			// permission is each enough; the user is rejected only when all three checks fail.
			if(
				!ZCAccountUsers.getInstance().isSuperAdmin(currentUserId) &&
				!ZCAccountUsers.getInstance().isAccountAdministrator(currentUserId) &&
				!appUserHelper.isAppMaintainer(resource.getApplicationId(), currentUserId, Arrays.asList(APP_ADMIN))
				)
			{
				throw new PortalException(USER_NOT_PERMITTED_FOR_ACTION, "User is not permitted to perform the create portal operation");
			}
		}
		else
		{
			// Outside C6 accounts the single test is whether the user is an active app maintainer
			// of this application.
			if (!appUserHelper.isActiveAppMaintainer(resource.getApplicationId(), currentUserId, APP_MAINTAINER))
			{
				throw new PortalException(USER_NOT_PERMITTED_FOR_ACTION, "User is not permitted to perform the create portal operation");
			}
		}
		return false;
	}

}
