/*
 * Rejects the create portal operation unless the current user holds an admin role. Where
 * SpaceUtil.isC6Account is true, the user must be a super admin or account administrator.
 * Otherwise the user must be the application's owner, administrator or developer.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserAuthorization implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCAppResource appResource = portalContext.getZCApplication().getResource();
        // Maps the current IAM zuid to the account's user id, which every role check below uses.
        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        if ( SpaceUtil.isC6Account() ) {
        	if ( !ZCAccountUsers.getInstance().isSuperAdmin(userId) && !ZCAccountUsers.getInstance().isAccountAdministrator(userId) ) {
        		throw new PortalException(Error.PortalErrorCode.USER_NOT_PERMITTED_FOR_ACTION, "User is not permitted to perform the create portal operation");
        	}
        } else if ( !userId.equals(appResource.getApplicationOwner().getUserId()) && !appResource.isAdministratorOrDeveloper(userId) ) {
        	// Same error code and message as the C6 branch, so callers see one failure for both
        	// kinds of account.
        	throw new PortalException(Error.PortalErrorCode.USER_NOT_PERMITTED_FOR_ACTION, "User is not permitted to perform the create portal operation");
        }
        // Returning false passes control to the next command in the chain.
        return false;
	}
}
