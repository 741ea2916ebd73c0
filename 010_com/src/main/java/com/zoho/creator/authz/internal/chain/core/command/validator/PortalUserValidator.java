/*
 * Builds a fresh chain of portal-user validators and runs it on the same context, then always lets
 * the outer chain continue. ValidateAuthorization is added first, and only for UI-sourced
 * requests. The duplicate-user check is appended last, and only when the error config asks for it.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PortalUserValidator implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		Configuration configuration = portalUserContext.getConfiguration();
		ChainBase chainBase = new ChainBase();
		if(configuration.getSource().equals(Configuration.Source.UI)) {
			chainBase.addCommand(new ValidateAuthorization(configuration));
		}
		chainBase.addCommand(new ValidateListCount());
		chainBase.addCommand(new ValidatePortalUserLimit());
		chainBase.addCommand(new ValidateAppPermission());
		chainBase.addCommand(new ValidateIdentifiers());
		chainBase.addCommand(new ValidateDomainRestriction());
		if(configuration.getErrorConfig().isThrowUserExistsError()) {
			chainBase.addCommand(new CheckIfUserAlreadyExists());
		}
		// Commands run in the order added, and the nested chain stops early if one returns true.
		// That result is discarded here, but exceptions still propagate.
		chainBase.execute(portalUserContext);
		return CONTINUE_PROCESSING;
	}
}
