/*
 * Removes the pending domain from the portal's trusted domains through the context's client portal
 * API. It does so only when an earlier command stored a domain to be deleted; otherwise it just
 * lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveOldTrustedDomainInIAM implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();	
		if(portalContext.getDomainToBeDeleted() != null) {
			portalContext.clientPortalAPI.deletePortalDomain(portalContext.getDomainToBeDeleted());
		}
		return false;
	}

}
