/*
 * Runs the availability checks that apply to the requested domains, as a nested chain on the same
 * context.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Validates the portal custom and inhouse sub domain
 * 
 */
public class ValidateDomain implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		ChainBase chain = new ChainBase();
		
		// When both a custom domain and a subdomain are given, both checks run, custom domain
		// first.
		if(portalContext.getDomain() != null) {
			chain.addCommand(new ValidateIfCustomDomainAvailable());
		}
		if(portalContext.getSubDomain() != null) {
			chain.addCommand(new ValidateIfInHouseDomainAvailable());
		}
		
		// A PortalException from either check is thrown on to the caller and stops the outer
		// chain; with no domains requested, the chain is empty.
		chain.execute(context);
		return false;
	}
}
