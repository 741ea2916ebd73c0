/*
 * Checks the number of portal users in the context against the portal user limit through
 * ClientPortalUtil, before later commands in the chain run.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidatePortalUserLimit implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		ClientPortalUtil.checkPortalUserLimit(portalUserContext.getPortalUsers().size());
		// Returning false lets the chain go on to its next command.
		return false;
	}
}
