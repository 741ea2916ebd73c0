/*
 * Requires the context's application to already have a customer portal entity and throws
 * PORTAL_DOES_NOT_EXIST when it has none.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfPortalDoesNotExist implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		ZCApplication zcApplication = portalContext.getZCApplication();
		if(zcApplication.getCustomerPortalEntity() == null) {
			throw new PortalException(PortalErrorCode.PORTAL_DOES_NOT_EXIST, "Portal does not Exist for app id: "+zcApplication.getApplicationId());
		}
		// On success the entity is stored in the portal context, so later commands in the same
		// chain act on the existing portal. For that reason PortalValidator adds this check before
		// the domain, input and MFA checks.
		portalContext.setPortal(zcApplication.getCustomerPortalEntity());	
		return CONTINUE_PROCESSING;
	}
}
