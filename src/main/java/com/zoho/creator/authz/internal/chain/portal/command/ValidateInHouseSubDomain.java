/*
 * Checks a requested in-house subdomain against the portal's current domain. The update is marked
 * to be skipped in two cases: the literal "default-subdomain" is requested while the current
 * domain ends with the default portal domain, or the current domain already equals the subdomain
 * plus the unique-subdomain suffix. Otherwise the subdomain must be available and match the
 * subdomain pattern, or a PortalException is thrown.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateInHouseSubDomain implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		String currentDomain = ClientPortalUtil.getPortalDomain(portalContext.getApplicationId());
		
		// ValidateDomain adds this command only when the subdomain is non-null.
		if (portalContext.getSubDomain().equals("default-subdomain") && currentDomain.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN)) {
			portalContext.setSkipDomainUpdate(true);
		}
		
		else if (currentDomain.equals(portalContext.getSubDomain()+ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
			portalContext.setSkipDomainUpdate(true);
		} else if (!PortalDomainHelper.getInstance(portalContext).checkIfSubDomainIsAvailable(portalContext.getSubDomain())) {
			throw new PortalException(PortalErrorCode.SUBDOMAIN_ALREADY_EXISTS, "Subdomain already taken");
		} else if (!(ClientPortalUtil.isPortalDomainTestingAccount() ? 
				PortalConstants.SUBDOMAIN_WITH_DOT_PATTERN.matcher(portalContext.getSubDomain()).matches() : 
					PortalConstants.SUBDOMAIN_PATTERN.matcher(portalContext.getSubDomain()).matches())) {
			throw new PortalException(PortalErrorCode.INVALID_SUBDOMAIN, "Subdomain regex mismatch");
		}
		return false;
	}

}
