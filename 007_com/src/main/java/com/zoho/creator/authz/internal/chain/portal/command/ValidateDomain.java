/*
 * Validates a requested portal domain with a one-off chain that holds the custom-domain check if a
 * domain is set and the subdomain check if a subdomain is set, so both, either or none may run.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class ValidateDomain implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		ChainBase chain = new ChainBase();
		if(portalContext.getDomain() != null) {
			chain.addCommand(new ValidateCustomDomain());
		}
		
		if(portalContext.getSubDomain() != null) {
			chain.addCommand(new ValidateInHouseSubDomain());
		}
		
		// Validation failures propagate as exceptions, and returning false lets the outer chain go
		// on.
		chain.execute(context);
		return false;
	}

}
