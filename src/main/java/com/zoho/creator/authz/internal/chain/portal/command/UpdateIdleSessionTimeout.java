/*
 * Pushes the portal's idle-session timeout, in minutes, through CreatorIAMUtil for the portal's
 * zaaid, as a best-effort step.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateIdleSessionTimeout implements Command {

	private static final Logger LOGGER = Logger.getLogger(UpdateIdleSessionTimeout.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();
		int timeoutInMins = portalContext.getIdleSessionTimeout();
		try {
			CreatorIAMUtil.updateIdleSessionTimeout(timeoutInMins, portalContext.getZaaid().toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while enabling Idle session timeout", e);
		}

		return false;
	}

}
