/*
 * Removes one portal user, by zuid, from the IAM app account of the portal's zaaid. This reverses
 * the addMember call that AddUserInIAM makes for accepted users of a zohoOneOrg.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteUserInIAMAppAccountForZO implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;
  private ZohoOneOrg zohoOneOrg;

  public DeleteUserInIAMAppAccountForZO(PortalUserBean portalUser, Configuration configuration,
      ZohoOneOrg zohoOneOrg) {
    this.portalUser = portalUser;
    this.configuration = configuration;
    this.zohoOneOrg = zohoOneOrg;
  }

  @Override
  public boolean execute(Context context) throws Exception {

    // Nothing on the bean changes and no exception is caught here, so an IAM failure propagates
    // out of execute and ends the chain.
    IAMIntegrator.getInstance()
        .getIAMAppAccount(configuration.getPortalConfig().getPortalZaaid())
        .deleteMember(portalUser.getZuid());

    return false;
  }

}
