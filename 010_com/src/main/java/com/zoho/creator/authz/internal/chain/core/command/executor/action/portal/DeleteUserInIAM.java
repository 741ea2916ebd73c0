/*
 * Removes one portal user from the IAM client portal for the portal's zaaid in the current space,
 * finding the user by the zuid already set on the bean.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.bean.PortalUserBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteUserInIAM implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;

  public DeleteUserInIAM(PortalUserBean portalUser, Configuration configuration) {
    this.portalUser = portalUser;
    this.configuration = configuration;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    IAMClientPortal clientPortal = IAMIntegrator.getInstance()
        .getClientPortal(configuration.getPortalConfig().getPortalZaaid(),
            AppCreatorUtil.getZohoSpaceId());
    // The bean must already carry a zuid, as DeleteUserFromDB sets it from the stored user record.
    clientPortal.deletePortalUser(portalUser.getZuid());
    // Always returns false, so the chain continues after the removal.
    return false;
  }

}
