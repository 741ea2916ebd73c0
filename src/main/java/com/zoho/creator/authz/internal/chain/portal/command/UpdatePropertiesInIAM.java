/*
 * Pushes fixed sign-in and UI options to IAM for the portal, plus an "allow.signup" value taken
 * from the portal type.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdatePropertiesInIAM implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		// These three keys are always set to "true"; only "allow.signup" depends on the context.
		portalContext.clientPortalAPI.addClientPortalConfiguration("enable.newsignin", "true");
		portalContext.clientPortalAPI.addClientPortalConfiguration("portal.login.redirect.agentflow", "true");
		portalContext.clientPortalAPI.addClientPortalConfiguration("IS_NEW_UI_ALLOWED_FOR_CP", "true");
		// Same key and value that UpdatePortalType sends, so both commands leave IAM with the same
		// signup setting.
		portalContext.clientPortalAPI.addClientPortalConfiguration("allow.signup", String.valueOf(portalContext.getType().isSignupSupported()));
		
		return false;
	}
}
