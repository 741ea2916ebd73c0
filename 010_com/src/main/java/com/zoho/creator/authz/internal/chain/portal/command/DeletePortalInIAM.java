/*
 * Deletes the portal on the IAM side through the context's client portal API, which must be
 * non-null when this runs, then lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalInIAM implements Command {

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		portalCtx.clientPortalAPI.deletePortal();
		return false;
	}

}
