/*
 * Picks the validation commands for the context's action and runs them as one chain against the
 * same context. CREATE, UPDATE_SETTINGS, UPDATE_DOMAIN, VERIFY_DOMAIN and DELETE each get their
 * own list. Any other action runs an empty chain.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.internal.chain.portal.command.ValidateDomain;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PortalValidator implements Command {
	@Override
	public boolean execute(Context context) throws Exception {

		PortalContextBase contextBase = (PortalContextBase) context;
		PortalContext portalContext = contextBase.getPortal();
		ChainBase chain = new ChainBase();

		switch (contextBase.getAction()) {

		case CREATE:
			// For CREATE, a CREATOR-managed portal runs the user authorization check. Any other
			// managedBy value runs the share-app and associated-portal checks instead. The
			// existence, domain and input checks follow in both cases.
			if(portalContext.getManagedBy()
					.equals(PortalConstants.MANAGED_BY.CREATOR)) {
				chain.addCommand(new ValidateUserAuthorization());
			}else {
				chain.addCommand(new CheckIfC4ShareApp());
				chain.addCommand(new CheckIfAssociatedPortalAlreadyExists());
				
			}
			
			chain.addCommand(new CheckIfPortalExists());
			chain.addCommand(new ValidateDomain());
			chain.addCommand(new ValidateInputs());
			break;

		case UPDATE_SETTINGS:
			chain.addCommand(new ValidateUserAuthorization());
			// The settings, domain and verify actions check authorization before checking that the
			// portal exists.
			chain.addCommand(new CheckIfPortalDoesNotExist());
			chain.addCommand(new ValidateDomain());
			chain.addCommand(new ValidateInputs());
			chain.addCommand(new ValidateMFA());
			break;

		case UPDATE_DOMAIN:
			chain.addCommand(new ValidateUserAuthorization());
			chain.addCommand(new CheckIfPortalDoesNotExist());
			chain.addCommand(new ValidateDomain());
			break;
			
		case VERIFY_DOMAIN:
			chain.addCommand(new ValidateUserAuthorization());
			chain.addCommand(new CheckIfPortalDoesNotExist());
			break;

		// DELETE adds the single existence check.
		case DELETE:
			chain.addCommand(new CheckIfPortalDoesNotExist());
			
			break;

		default:
			break;
		}

		// A failed check throws here. On success this returns false so an enclosing chain
		// continues.
		chain.execute(contextBase);
		return false;
	}
}
