/*
 * Checks a requested custom domain against the portal's current one. An unchanged domain with an
 * unchanged internal flag marks the domain update to be skipped. An unchanged domain with a
 * changed flag passes without further checks and without that mark. A new domain must be
 * available, match the domain pattern and contain none of the restricted words; each failure
 * throws its own PortalException.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.Arrays;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateCustomDomain implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		String currentDomain = ClientPortalUtil.getPortalDomain(portalContext.getApplicationId());
		// With no existing portal, the current internal flag counts as false.
		boolean currentIsInternal = portalContext.getPortal() != null ? portalContext.getPortal().getIsInternal() : false;
		
		if (currentDomain.equals(portalContext.getDomain()) && currentIsInternal == portalContext.isInternal()) {
			portalContext.setSkipDomainUpdate(true);
		} else if (currentDomain.equals(portalContext.getDomain())) {
			return false;
		} else if(!ClientPortalUtil.isDomainAvailable(portalContext.getDomain())) {
			throw new PortalException(PortalErrorCode.DOMAIN_ALREADY_EXISTS, "Custom domain already taken");
		}else if(!PortalConstants.DOMAIN_PATTERN.matcher(portalContext.getDomain()).matches()) {
			throw new PortalException(PortalErrorCode.INVALID_CUSTOM_DOMAIN, "Custom domain regex mismatch");
		} else if(Arrays.stream(PortalConstants.CUSTOM_DOMAIN_RESTRICTED_WORDS).anyMatch(portalContext.getDomain().toLowerCase()::contains)) {
			throw new PortalException(PortalErrorCode.RESTRICTED_WORDS_IN_CUSTOM_DOMAIN, "The domain you entered belongs to Zoho Creator and cannot be used as a custom domain. Please try again with valid domain that you own.");
		}
		return false;
	}

}
