/*
 * Throws PORTAL_ALREADY_EXISTS when the context's application already has a customer portal
 * entity, so CREATE cannot add a second one. Unlike CheckIfPortalDoesNotExist, it leaves the
 * portal context unchanged.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfPortalExists implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		ZCApplication zcApplication = portalContext.getZCApplication();
		if(zcApplication.getCustomerPortalEntity() != null) {
			throw new PortalException(PortalErrorCode.PORTAL_ALREADY_EXISTS, "Portal already Exists for app id: "+zcApplication.getApplicationId());
		}
		return CONTINUE_PROCESSING;
	}

}
