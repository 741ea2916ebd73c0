/*
 * Counts the context's portal users whose isUserAlreadyExisted flag is false, so only users being
 * newly added are counted. It passes that number to ClientPortalUtil.checkPortalUserLimit, then
 * returns false so the chain goes on.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidatePortalUserLimit implements Command
{
	@Override
	public boolean execute (Context context) throws Exception
	{
		PortalUserContext absCtx = (PortalUserContext) context;
		long newUserCount = absCtx.getPortalUsers().stream().filter(portalUser -> portalUser.isUserAlreadyExisted() == false).count();
		ClientPortalUtil.checkPortalUserLimit(newUserCount);
		return false;
	}

}
