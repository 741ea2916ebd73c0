/*
 * Checks a requested in-house subdomain against the portal's current domain. A request that is
 * already in effect marks the domain update as skipped; a new subdomain must be free, or a
 * PortalException stops the chain. It expects a non-null subdomain, which ValidateDomain makes
 * sure of.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateIfInHouseDomainAvailable implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		String currentDomain = ClientPortalUtil.getPortalDomain(portalContext.getApplicationId());
		
		// Asking for "default-subdomain" while the current domain already ends with the default
		// portal domain needs no change.
		if(portalContext.getSubDomain().equals("default-subdomain") && currentDomain.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN)) {
			portalContext.setSkipDomainUpdate(true);
		} else if(currentDomain.equals(portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
			portalContext.setSkipDomainUpdate(true);
		} else if(!PortalDomainHelper.getInstance(portalContext).checkIfSubDomainIsAvailable(portalContext.getSubDomain())) {
			throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.SUBDOMAIN_ALREADY_EXISTS, "Subdomain already taken");
		}
		return false;
	}

}
