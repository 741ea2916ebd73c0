/*
 * Builds the rebranding values (names, links, domain) for the portal from its current URL and
 * application, and sends them to IAM. It does nothing when a validator has marked the domain
 * update as skipped. Any error is logged and not rethrown, and the chain continues.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.VOMap;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateRebrandedValues implements Command {
	
	private static final Logger LOGGER = Logger.getLogger(UpdateRebrandedValues.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		// The skip flag is set by the domain validators when the requested domain already matches
		// the current one.
		if(portalContext.isDomainUpdateSkipped()) { return false; }
		
		ZCApplication zcApplication = portalContext.getZCApplication();
		
		try {
			// The ADMINISTRATOR value is the user name of the application owner.
			String companyName = ZCAccountUsers.getInstance().getUserName(zcApplication.getResource().getApplicationOwner().getUserId());
			String portalURL = ClientPortalUtil.getPortalURL(zcApplication.getApplicationId());
			String displayName = new URL(portalURL).getHost();
			String subDomain = displayName.split("\\.")[0];
			// For a portal URL U this gives U + "/reset?serviceurl=" + U + "/" + space ID +
			// "/portal/" + application link name + "/myProfile".
			String forgotPassLink = new StringBuilder(portalURL).append("/reset?serviceurl=").append(portalURL).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(zcApplication.getApplicationLinkName()).append("/myProfile").toString();
			
			VOMap<String> rebrandMap = new VOMap<>();
			rebrandMap.put("ORGANIZATION_NAME", subDomain);
			rebrandMap.put("ADMINISTRATOR", companyName);
			rebrandMap.put("SUBDOMAIN_NAME", subDomain);
			rebrandMap.put("LINK_NAME", zcApplication.getApplicationLinkName());
			rebrandMap.put("DISPLAY_NAME", subDomain);
			rebrandMap.put("APP_NAME", zcApplication.getApplicationName());
			rebrandMap.put("PORTAL_URL", portalURL);
			// Only the host with an https prefix; any path in the portal URL is dropped.
			rebrandMap.put("DOMAIN_NAME", "https://"+displayName);
			rebrandMap.put("ForgotPasswordURL", forgotPassLink);
			portalContext.clientPortalAPI.updateRebrandKeys(rebrandMap);
		} catch (Exception e) {
			// A bad portal URL, a failed lookup or an IAM error all end here, and no rebrand keys
			// are updated.
			LOGGER.log(Level.SEVERE, "Exception while updating rebranded values", e);
		}
		return false;
	}
}
