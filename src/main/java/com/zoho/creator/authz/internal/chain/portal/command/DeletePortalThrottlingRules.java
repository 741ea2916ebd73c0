/*
 * Clears the throttling rules kept under the context's zaaid, the same id CreatePortalInDB stored
 * as IAM_PORTAL_ID, and lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalThrottlingRules implements Command {

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalContext = ((PortalContextBase)ctx).getPortal();
		ClientPortalUtil.portalThrottlingRulesCleanUp(portalContext.getZaaid());
		return false;
	}

}
