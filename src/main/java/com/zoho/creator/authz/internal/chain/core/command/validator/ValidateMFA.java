/*
 * Rejects a portal configuration that enforces MFA while SAML authentication is enabled for the
 * portal's application in the current space.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateMFA implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCApplication application = portalContext.getZCApplication();
		// SAML status is looked up by the space id as a string and the application link name, even
		// when MFA is not enforced.
		boolean isSAMLEnabled = ClientPortalUtil.isPortalSAMLAuthEnable(AppCreatorUtil.getZohoSpaceId().toString(), application.getApplicationLinkName());
		// Either setting on its own passes; only the pair is refused.
		if ( portalContext.isMFAEnforced() && isSAMLEnabled ) {
			throw new PortalException(Error.PortalErrorCode.GENERAL_EXCEPTION, "MFA cannot be enforced when SAML Authentication is enabled");
		}
		return false;
	}
}
