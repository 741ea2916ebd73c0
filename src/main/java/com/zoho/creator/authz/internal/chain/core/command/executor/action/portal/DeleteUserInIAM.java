/*
 * Deletes a portal user from the IAM client portal of the configured portal zaaid, identifying the
 * user by the zuid held on the PortalUserBean. It then logs the deletion and returns false, so a
 * surrounding chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.bean.PortalUserBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteUserInIAM implements Command {

	private static final Logger LOGGER = Logger.getLogger(DeleteUserInIAM.class.getName());
	
	private Configuration configuration;
	
	private PortalUserBean portalUser;
	
	public DeleteUserInIAM(PortalUserBean portalUser, Configuration configuration) {
		this.portalUser = portalUser;
		this.configuration = configuration;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		IAMClientPortal clientPortal = IAMIntegrator.getInstance().getClientPortal(configuration.getPortalConfig().getPortalZaaid(), AppCreatorUtil.getZohoSpaceId());
		
		// Any exception from the delete propagates out of execute, so the log line below is
		// written only after the call returns.
		clientPortal.deletePortalUser(portalUser.getZuid());
		
		LOGGER.log(Level.SEVERE, "Portal User Zuid {0} is deleted in IAM", new Object[] {portalUser.getZuid()});
		
		return false;
	}

}
