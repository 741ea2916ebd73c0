/*
 * Removes a portal user on the ZohoOneOrg side by sending a service notification rather than
 * calling a delete directly: action MEMBER, operation DELETE, for the configured portal zaaid and
 * the app name from ServiceConfigSupplier. It returns false, so a surrounding chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.ServiceConfigSupplier;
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

	private Configuration configuration;
	
	private PortalUserBean portalUser;
	
	private ZohoOneOrg zohoOneOrg;
	
	private ServiceConfigSupplier configSupplier =  ServiceConfigSupplier.getInstance();
	
	public DeleteUserInZohoOne(PortalUserBean portalUser, Configuration configuration, ZohoOneOrg zohoOneOrg) {
		this.portalUser = portalUser;
		this.configuration = configuration;
		this.zohoOneOrg = zohoOneOrg;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Long portalZaaid = configuration.getPortalConfig().getPortalZaaid();
		// The payload wraps the single zuid in an array, as {"zuids":[zuid]}, so one notification
		// covers exactly this user.
		ZOUnifiedPortalUtil.sendServiceNotification(zohoOneOrg, portalZaaid, configSupplier.getZohoOneAppName(), ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE, new JSONObject().put("zuids", new JSONArray().put(portalUser.getZuid())), new JSONObject());
		return false;
	}

}
