/*
 * Stops portal creation when the portal carries a zaid that the helper reports as already tied to
 * another portal, by throwing GENERAL_EXCEPTION with that zaid in the message. A portal with a
 * null zaid skips the lookup and passes.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.helper.PortalHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.internal.helper.PortalHelperImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfAssociatedPortalAlreadyExists implements Command {

	
	
	PortalHelper helper=PortalHelperImpl.getInstance();
	
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		Long zaid =portalContext.getZaid();
		
		if(zaid!=null) {
			
			// The helper receives the zaid as its decimal string, so 12345L is passed as "12345".
			if(helper.checkIfZAIDAssociatedPortalAlreadyExists(zaid+"")) {
				throw new PortalException(PortalErrorCode.GENERAL_EXCEPTION,"Another portal is already associated with this Zoho One portal: "+zaid);
			}
		}
		return false;
	}
	
}
