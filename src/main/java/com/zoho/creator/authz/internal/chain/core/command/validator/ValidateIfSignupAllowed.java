/*
 * Rejects SIGNUP and FEDERATED_OR_SAML portal-user requests when the target portal's
 * self-registration setting is off, by throwing SIGNUP_NOT_ALLOWED_IN_PORTAL. When the setting is
 * on, the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateIfSignupAllowed implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		Customer_Portals portal = portalUserContext.getConfiguration().getPortalConfig().getPortal();
		// The portal record comes from the request's portal configuration, not from the user list.
		if (!portal.getSelfRegistration()) {
			throw new PortalUserException(Error.PortalUserErrorCode.SIGNUP_NOT_ALLOWED_IN_PORTAL);
		}
		return false;
	}
}
