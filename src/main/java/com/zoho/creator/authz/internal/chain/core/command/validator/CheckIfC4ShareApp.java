/*
 * Stops portal creation with a PortalException when the context's application does not use the
 * permission model, and otherwise lets the chain continue. PortalValidator adds it only for CREATE
 * on portals not managed by creator, in place of the user authorization check.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfC4ShareApp implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCApplication zcApplication = portalContext.getZCApplication();
		if(!zcApplication.isPermissionModelApp()) {
			// The application id goes into the message so the rejected app can be identified.
			throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION, "ZohoOne portal cannot be created in C4 share app: "+ zcApplication.getApplicationId());
		}
		return CONTINUE_PROCESSING;
	}

}
