/*
 * Sends the zohoOneOrg a service notification, for the portal's zaaid and the creator service,
 * that a member with this user's zuid is deleted. Only the notification is sent; the bean and
 * local records are left as they are.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteUserInZohoOne implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;
  private ZohoOneOrg zohoOneOrg;

  public DeleteUserInZohoOne(PortalUserBean portalUser, Configuration configuration,
      ZohoOneOrg zohoOneOrg) {
    this.portalUser = portalUser;
    this.configuration = configuration;
    this.zohoOneOrg = zohoOneOrg;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    Long zaaid = configuration.getPortalConfig().getPortalZaaid();
    // The payload wraps the single zuid in a "zuids" array, for example {"zuids":[12345]}, and
    // passes an empty JSONObject as the last argument.
    ZOUnifiedPortalUtil.sendServiceNotification(zohoOneOrg, zaaid, "creator",
        ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE,
        new JSONObject().put("zuids", new JSONArray().put(portalUser.getZuid())), new JSONObject());

    // Returning false keeps the chain running.
    return false;
  }

}
