/*
 * Registers the portal user as a client of the ZohoOneOrg through ZOUnifiedPortalUtil.addClient,
 * using the portal zaaid and the user's email and name, and always returns false. When the
 * response reports is_confirmed, the bean is marked ACCEPTED and given the returned zuid, so
 * AddUserInIAM adds that zuid as an app-account member instead of creating a new IAM user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class AddUserInZohoOne implements Command {

	private Configuration configuration;
	private PortalUserBean portalUser; 
	private ZohoOneOrg zohoOneOrg;
	
	private ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
	
	public AddUserInZohoOne(PortalUserBean portalUser, Configuration configuration, ZohoOneOrg zohoOneOrg) {
		this.portalUser = portalUser;
		this.configuration = configuration;
		this.zohoOneOrg = zohoOneOrg;
		
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		Long zaaid = configuration.getPortalConfig().getPortalZaaid();
		JSONObject client = ZOUnifiedPortalUtil.addClient(zohoOneOrg, configSupplier.getZohoOneAppName(), zaaid, portalUser.getEmail(), portalUser.getName(), null, new JSONObject());

		if (client.optBoolean("is_confirmed")) 
		{
			portalUser.setInvitationStatus(User.InvitationStatus.ACCEPTED);
			// optLongObject yields null when the response has no zuid.
			portalUser.setZuid(client.optLongObject("zuid", null));
		}
		
		return false;
	}

}
