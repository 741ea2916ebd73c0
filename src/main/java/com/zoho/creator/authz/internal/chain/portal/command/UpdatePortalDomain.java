/*
 * Builds and runs a sub-chain of portal domain commands chosen from the portal context, unless the
 * context marks the domain update as skipped. It either removes the custom domain, sets an
 * in-house subdomain, or replaces the custom domain, and every path ends by removing the old
 * trusted domain in IAM.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class UpdatePortalDomain implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		// The portal having no stored domain marks the old domain type.
		boolean isOldDomainType = portalContext.getPortal().getDomain() == null;
		if(portalContext.isDomainUpdateSkipped()) { return false; }
		
		ChainBase chainBase = new ChainBase();
		// Old-type portals asking for the default subdomain only drop their custom domain records.
		if(isOldDomainType && "default-subdomain".equals(portalContext.getSubDomain())) {
			chainBase.addCommand(new RemoveCustomDomainInAccountDB());
			chainBase.addCommand(new RemoveCustomDomainInPublicDB());
		} else {
			if(portalContext.getSubDomain() != null) {
				if("default-subdomain".equals(portalContext.getSubDomain())) {
					chainBase.addCommand(new SuggestUniqueSubDomain());
				}
				chainBase.addCommand(new UpdateInHouseDomainInAccountDB());
				chainBase.addCommand(new UpdateInHouseDomainInPublicDB());
				// The subdomain is read when this command runs, so a value set by an earlier
				// command in the chain is used.
				chainBase.addCommand(new Command() {
					@Override
					public boolean execute(Context ctx) throws Exception {
						PortalContext current = ((PortalContextBase)ctx).getPortal();
						return new AddTrustedDomainInIAM(current.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN).execute(ctx);
					}
				});
			} else if(portalContext.getDomain() != null) {
				chainBase.addCommand(new RemoveCustomDomainInAccountDB());
				chainBase.addCommand(new RemoveCustomDomainInPublicDB());
				chainBase.addCommand(new AddCustomDomainInAccountDB());
				chainBase.addCommand(new AddCustomDomainInPublicDB());
				chainBase.addCommand(new UpdateDomainIdInPortal());
				if(portalContext.isInternal()) {
					chainBase.addCommand(new AddTrustedDomainInIAM(portalContext.getDomain()));
				}
			}
		}
		// This also runs alone when neither subdomain nor domain is set.
		chainBase.addCommand(new RemoveOldTrustedDomainInIAM());
		// The sub-chain's result is ignored, and returning false lets the enclosing chain
		// continue.
		chainBase.execute(context);
		return false;
	}
}
