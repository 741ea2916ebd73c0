/*
 * Chooses validation commands for the portal action and runs them in order as a nested chain on
 * the same context. The outer chain always continues, so failures surface only as exceptions
 * thrown by those commands.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.internal.chain.portal.command.ValidateDomain;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PortalValidator implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase contextBase = (PortalContextBase)context;
		PortalContext portalContext = contextBase.getPortal();
		ChainBase chain = new ChainBase();
		switch(contextBase.getAction()) {
			case CREATE :
				// For CREATE, a creator-managed portal checks user authorization, while any other
				// portal must sit in a permission-model app. Either way the portal must not exist
				// yet.
				if(portalContext.getManagedBy().equals(PortalConstants.MANAGED_BY.CREATOR)) {
					chain.addCommand(new ValidateUserAuthorization());
				} else {
					chain.addCommand(new CheckIfC4ShareApp());
				}
				chain.addCommand(new CheckIfPortalExists());
				chain.addCommand(new ValidateDomain());
				chain.addCommand(new ValidateInputs());
				break;	
			case UPDATE_SETTINGS :
				chain.addCommand(new ValidateUserAuthorization());
				// Update and verify actions require an existing portal. CheckIfPortalDoesNotExist
				// also stores the portal entity in the context, so commands added after it see
				// that entity.
				chain.addCommand(new CheckIfPortalDoesNotExist());
				chain.addCommand(new ValidateDomain());
				chain.addCommand(new ValidateInputs());
				chain.addCommand(new ValidateMFA());
				break;
			case UPDATE_DOMAIN :
				chain.addCommand(new ValidateUserAuthorization());
				chain.addCommand(new CheckIfPortalDoesNotExist());
				chain.addCommand(new ValidateDomain());
				break;
			case VERIFY_DOMAIN :
				chain.addCommand(new ValidateUserAuthorization());
				chain.addCommand(new CheckIfPortalDoesNotExist());
				break;
			case DELETE : chain.addCommand(new CheckIfPortalDoesNotExist());
				break;
			// Actions not listed run an empty chain and pass through without checks.
			default : break;
		}
		// The nested chain's return value is ignored.
		chain.execute(contextBase);
		return CONTINUE_PROCESSING;
	}

}
