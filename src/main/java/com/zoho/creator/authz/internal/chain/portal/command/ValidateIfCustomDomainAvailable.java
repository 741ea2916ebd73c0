/*
 * Checks a requested custom domain against the portal's current domain and decides whether to skip
 * the update, let it go ahead, or reject it. An unchanged domain with an unchanged internal flag
 * is skipped; an unchanged domain with a changed flag goes ahead without an availability check.
 * Any other domain must be free, or a PortalException stops the chain.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateIfCustomDomainAvailable implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		
		String currentDomain = ClientPortalUtil.getPortalDomain(portalContext.getApplicationId());
		// With no stored portal, the current internal flag counts as false.
		boolean currentIsInternal = portalContext.getPortal() != null ? portalContext.getPortal().getIsInternal().booleanValue() : false;
		// Same domain and same internal flag: nothing to change, so UpdatePortalDomain and
		// UpdateRebrandedValues will return early.
		if(currentDomain.equals(portalContext.getDomain()) && currentIsInternal == portalContext.isInternal()) {
			portalContext.setSkipDomainUpdate(true);
		} else if(currentDomain.equals(portalContext.getDomain())) {
			// Same domain but a changed internal flag: the update goes ahead, and no availability
			// check is needed since the portal already owns the domain.
			return false;
		} else if(!ClientPortalUtil.isDomainAvailable(portalContext.getDomain())) {
			throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.DOMAIN_ALREADY_EXISTS, "Custom domain already taken");
		}
		return false;
	}
}
