/*
 * Resets the portal's reset password email notification to the default template for the current
 * request, and stores it under the application's link name and space ID. The whole body is in one
 * try block, so any failure, even reading the context, is logged and the chain continues.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

/**
 * This class is reponsible for updating reset password template in IAM
 * 
 */
public class UpdateTemplatesInIAM implements Command {
	private static final Logger LOGGER = Logger.getLogger(UpdateTemplatesInIAM.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		try {
			PortalContext portalContext = ((PortalContextBase)context).getPortal();
			ZCApplication zcApplication = portalContext.getZCApplication();
			
			// The default template is picked from the current request, so this command needs to
			// run inside a request.
			JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(ClientPortalUtil.TEMPLATE_RESET_PASS, CreatorIAMUtil.getCurrentRequest()); 
			// The JSON must hold "subject" and "message" keys; a missing key throws and is logged
			// in the catch block below.
			ClientPortalUtil.updatePortalEmailNotifications(zcApplication.getApplicationLinkName(), ClientPortalUtil.TEMPLATE_RESET_PASS, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(), null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating reset password template", e);
		}
		return false;
	}
}
