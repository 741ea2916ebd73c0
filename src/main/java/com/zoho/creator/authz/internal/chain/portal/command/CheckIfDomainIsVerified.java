/*
 * Requires the portal's domain to be verified before the chain goes on, and throws a
 * PortalException with COULD_NOT_VERIFY_DOMAIN when it is not. Verification is skipped when the
 * rebrand setting domainAutoVerified is true or LiveUtil.IS_DEVELOPMENT_SETUP is set. Otherwise
 * the domain and the application's stored verification code are passed to
 * DomainVerificationUtil.verifyDomainOwnership.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import static com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.COULD_NOT_VERIFY_DOMAIN;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfDomainIsVerified implements Command{
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCApplication app = portalContext.getZCApplication();
		String domain = portalContext.getDomain();
		// 605 is the application property holding the domain verification code
		String verificationCode = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), 605);
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
		// other value leaves auto verification to the development flag alone.
		Boolean isAutoVerified = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || LiveUtil.IS_DEVELOPMENT_SETUP;
		// The || short-circuits, so verifyDomainOwnership is not called when auto verification
		// applies.
		boolean isVerifiedSuccessfully = isAutoVerified || DomainVerificationUtil.verifyDomainOwnership(domain, verificationCode);
		if(isVerifiedSuccessfully) {  return false; }
		else {
			throw new PortalException(COULD_NOT_VERIFY_DOMAIN, "Not able to verify Domain");
		}
	}
	
}
