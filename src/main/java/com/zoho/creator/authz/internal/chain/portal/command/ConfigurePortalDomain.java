/*
 * Builds and runs a nested chain of domain setup commands over the same context. The commands are
 * chosen by whether unique subdomains are enabled, whether a custom domain is set, and whether the
 * portal is internal. A custom domain takes precedence over the subdomain, and the in-house
 * subdomain path applies only when unique subdomains are enabled.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class ConfigurePortalDomain implements Command{

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		ChainBase chainBase = new ChainBase();
		
		boolean isOldTypeDomainAcc = !ClientPortalUtil.isUniqueSubdomainEnabled();
		if(isOldTypeDomainAcc) {
			// Old-type accounts get the default subdomain first, whichever branch follows.
			chainBase.addCommand(new ConfigureDefaultSubDomain());
		}

		if(portalCtx.getDomain() != null) {
			chainBase.addCommand(new AddCustomDomainInAccountDB());
			chainBase.addCommand(new AddCustomDomainInPublicDB());
			if(portalCtx.isInternal()) {
				// Only internal portals register the custom domain as trusted in IAM.
				chainBase.addCommand(new AddTrustedDomainInIAM(portalCtx.getDomain()));
			}
		}
		else if(!isOldTypeDomainAcc && portalCtx.getSubDomain() != null) {
			chainBase.addCommand(new AddInHouseDomainInAccountDB());
			chainBase.addCommand(new AddInHouseDomainInPublicDB());
			chainBase.addCommand(new AddTrustedDomainInIAM(portalCtx.getSubDomain()+ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN));
		}
		// Runs the nested commands in the order they were added; its result is discarded and false
		// is returned so the outer chain continues.
		chainBase.execute(ctx);
		return false;
	}

}
