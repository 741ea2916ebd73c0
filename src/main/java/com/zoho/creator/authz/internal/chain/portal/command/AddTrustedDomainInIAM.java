/*
 * Registers the domain given to the constructor as a verified domain of the portal through the
 * context's client portal API.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddTrustedDomainInIAM implements Command {
	private String domain;

	public AddTrustedDomainInIAM(String domain) {
		this.domain = domain;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		
		// The domain is flagged primary only when the portal is managed by Creator.
		boolean isPrimary = portalContext.getManagedBy().equals(PortalConstants.MANAGED_BY.CREATOR);
		portalContext.clientPortalAPI.addPortalVerifiedDomain(domain, isPrimary);

		return false;
	}
}
