/*
 * Writes the default account-verification email template into the portal's email notification
 * settings. It builds the default subject and message through ClientPortalUtil for the current
 * request. It then stores them under the app link name with the current space id and the current
 * user's ZUID. Any failure is logged and ignored, so the chain continues; this includes template
 * JSON lacking a subject or message key, which makes JSONObject.get throw.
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

public class UpdateAccountVerificationTemplateInIAM implements Command {

    private static final Logger LOGGER =
            Logger.getLogger(UpdateAccountVerificationTemplateInIAM.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        try {
            PortalContext portalContext = ((PortalContextBase)context).getPortal();
            ZCApplication zcApplication = portalContext.getZCApplication();
            JSONObject templateVerificationJSON = ClientPortalUtil.getDefaultEmailTemplateJson(ClientPortalUtil.TEMPLATE_ACCOUNT_VERIFICATION, CreatorIAMUtil.getCurrentRequest());
            // The subject and message are converted with toString, so non-string JSON values are
            // stored in their text form.
            ClientPortalUtil.updatePortalEmailNotifications(zcApplication.getApplicationLinkName(), ClientPortalUtil.TEMPLATE_ACCOUNT_VERIFICATION, templateVerificationJSON.get("subject").toString(), templateVerificationJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(), CreatorIAMUtil.getCurrentZuid().toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while updating reset password template" ,e);
        }
        // Returning false lets the next chain command run.
        return false;
    }
}
