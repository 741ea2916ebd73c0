/*
 * Resets the portal's reset-password email to the default. It loads the default template for the
 * current request and saves its subject and message as the application's reset-password
 * notification, together with the space id and the current user's zuid.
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

public class UpdateResetPasswordTemplatesInIAM implements Command {
	private static final Logger LOGGER = Logger.getLogger(UpdateResetPasswordTemplatesInIAM.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {

		try {
			PortalContext portalContext = ((PortalContextBase) context).getPortal();
			ZCApplication zcApplication = portalContext.getZCApplication();
			JSONObject templateJSON = ClientPortalUtil.getDefaultEmailTemplateJson(ClientPortalUtil.TEMPLATE_RESET_PASS, CreatorIAMUtil.getCurrentRequest());
			// Both "subject" and "message" must exist in the template; a missing key throws and
			// lands in the catch below.
			ClientPortalUtil.updatePortalEmailNotifications(zcApplication.getApplicationLinkName(), ClientPortalUtil.TEMPLATE_RESET_PASS,
					templateJSON.get("subject").toString(), templateJSON.get("message").toString(),
					AppCreatorUtil.getZohoSpaceId().toString(), CreatorIAMUtil.getCurrentZuid().toString());
		} catch (Exception e) {
			// Every failure is only logged, so the chain always continues and the template may
			// stay unchanged.
			LOGGER.log(Level.SEVERE, "Exception while updating reset password template", e);
		}
		
		return false;
	}

}
