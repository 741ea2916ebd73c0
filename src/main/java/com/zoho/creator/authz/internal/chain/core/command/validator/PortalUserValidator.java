/*
 * Builds and runs a fresh validation chain for portal-user requests. UI requests get an
 * authorization check, and SIGNUP or FEDERATED_OR_SAML requests get a signup check. Six further
 * checks then run for every source, in a fixed order.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PortalUserValidator implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		Configuration configuration = portalUserContext.getConfiguration();
		ChainBase chainBase = new ChainBase();
		Configuration.Source source = configuration.getSource();
		if (source.equals(Configuration.Source.UI)) {
			chainBase.addCommand(new ValidateAuthorization(configuration));
		}
		if (source.equals(Configuration.Source.SIGNUP) || source.equals(Configuration.Source.FEDERATED_OR_SAML)) {
			chainBase.addCommand(new ValidateIfSignupAllowed());
		}
		// The count check comes before the existence query, so an oversized list throws before any
		// database lookup.
		chainBase.addCommand(new ValidateListCount());
		chainBase.addCommand(new CheckIfUserAlreadyExists());
		chainBase.addCommand(new ValidatePortalUserLimit());
		chainBase.addCommand(new ValidateAppPermission());
		chainBase.addCommand(new ValidateIdentifiers());
		chainBase.addCommand(new ValidateDomainRestriction());
		// Exceptions from the inner commands propagate. Otherwise this returns false whatever the
		// inner chain returned.
		chainBase.execute(portalUserContext);
		return false;
	}
}
