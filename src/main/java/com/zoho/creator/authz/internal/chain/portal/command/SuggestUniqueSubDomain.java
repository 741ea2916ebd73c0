/*
 * Replaces the context's subdomain with one that the domain helper reports as available for the
 * current space id, discarding any value the caller set. ResolveDefaultSettings makes the same
 * call, but only when the subdomain is null.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SuggestUniqueSubDomain implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();		
		portalContext.setSubDomain(PortalDomainHelper.getInstance(portalContext).getAvailableSubDomain(AppCreatorUtil.getZohoSpaceId()));
		return false;
	}

}
