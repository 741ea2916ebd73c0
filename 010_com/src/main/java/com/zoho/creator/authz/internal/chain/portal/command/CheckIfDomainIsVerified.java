/*
 * Checks ownership of the portal's domain using a verification code stored as an application
 * property for the current space and application, and throws a PortalException when the check
 * fails. Returning false lets the surrounding Commons Chain continue.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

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
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		ZCApplication app = portalCtx.getZCApplication();
		String domain = portalCtx.getDomain();
		String verificationCode = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), 605);
		// parseBoolean gives false for a null value or any text other than "true", so
		// auto-verification needs that rebrand key set to true or a development setup.
		Boolean isAutoVerified = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || LiveUtil.IS_DEVELOPMENT_SETUP;
		
		// Short-circuit: when auto-verified, verifyDomainOwnership is never called and the stored
		// code is ignored.
		boolean isVerifiedSuccessfully = isAutoVerified || DomainVerificationUtil.verifyDomainOwnership(domain, verificationCode);
		
		if(!isVerifiedSuccessfully) {
			throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.COULD_NOT_VERIFY_DOMAIN, "Not able to verify Domain");
		}
		return false;
	}

}
