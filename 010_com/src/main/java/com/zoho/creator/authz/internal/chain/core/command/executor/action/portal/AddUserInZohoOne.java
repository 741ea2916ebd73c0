/*
 * Registers one portal user as a client of the zohoOneOrg under the portal's zaaid. When the reply
 * says the user is already confirmed, it marks the invitation accepted and stores the returned
 * zuid on the bean. The bean is changed in place, so later commands in the chain can read that
 * status and zuid.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class AddUserInZohoOne implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;
  private ZohoOneOrg zohoOneOrg;

  public AddUserInZohoOne(PortalUserBean portalUser, Configuration configuration,
      ZohoOneOrg zohoOneOrg) {
    this.portalUser = portalUser;
    this.configuration = configuration;
    this.zohoOneOrg = zohoOneOrg;
  }

  @Override
  public boolean execute(Context context) throws Exception {

    Long zaaid = configuration.getPortalConfig().getPortalZaaid();
    JSONObject result = ZOUnifiedPortalUtil.addClient(zohoOneOrg, "creator", zaaid,
        portalUser.getEmail(), portalUser.getName(), null, new JSONObject());

    // Without is_confirmed, the bean keeps its earlier status and zuid. A reply that lacks the
    // zuid key sets the zuid to null instead of throwing.
    if (result.optBoolean("is_confirmed")) {
      portalUser.setInvitationStatus(User.InvitationStatus.ACCEPTED);
      portalUser.setZuid(result.optLongObject("zuid", null));
    }
    // Returning false lets the chain go on to its next command.
    return false;
  }

}
