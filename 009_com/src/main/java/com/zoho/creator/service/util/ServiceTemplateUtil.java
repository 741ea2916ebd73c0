/*
 * Builds and sends an account-deletion notification email for a service user. It works out the
 * service's public domain and logo from the branding settings, then fills the template's
 * placeholders with values that are mostly HTML-encoded. The result is mailed as HTML. Exceptions
 * thrown while building or sending are logged, not rethrown, so the caller is never told of a
 * failure.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.service.template.EmailTemplate;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceTemplateUtil {
	private static final Logger LOGGER = Logger.getLogger(ServiceTemplateUtil.class.getName());

    public static void sendPlatformAccoundDeletionMail(ZCService zcService, ZCApplication zcApplication, EmailTemplate emailTemplate, String userName, String devScreenName)
	{
		try
		{
			Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
			Boolean isStageService = SandboxUtil.isSandboxApp(zcApplication);
			String emailId = emailTemplate.getReceiver();
			// The custom domain is used only when it is set, verified, and the app is known not to
			// be a sandbox. A null sandbox flag, like a sandbox app, falls back to the subdomain
			// plus the rebranded live-URL suffix.
			String serviceDomainName =
				(
					(
							serviceBranding.getCustomDomain() != null
							&& ServiceCreatorUtils.isCustomDoaminVerified(serviceBranding.getCustomDomain())
							&& isStageService != null && !isStageService
					)
					?
					 (serviceBranding.getCustomDomain())
					:
					(serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl"))
				);
			// With no uploaded logo, a default image is used. Otherwise the URL points at the
			// showLogo endpoint, built from the developer screen name, the application link name
			// and the application id.
			String logoUrl=
					serviceBranding.getLogo() == null ?
							"https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png"
					:
						"https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + devScreenName + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo";
			// The application name and the logo URL sit inside quoted attributes, so they are
			// attribute-encoded rather than HTML-encoded.
			String logoImageTag =  "<img alt=\""+IAMEncoder.encodeHTMLAttribute(zcApplication.getApplicationName())+" Logo\" src=\""+IAMEncoder.encodeHTMLAttribute(logoUrl)+"\" height=\"120px\" width=\"120px\"/>";
			
			// The generated JSON must carry "message", "sender" and "subject" keys. getString
			// throws if any is missing, and that lands in the catch below.
			JSONObject mailParams = emailTemplate.generateContentJSON(true);
			String message = mailParams.getString("message");
			Map<String, Object> valuesMap = new HashMap<String, Object>();
			// Text values are HTML-encoded because the message is sent as HTML. The logo tag goes
			// in as built, since its parts were already encoded.
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), IAMEncoder.encodeHTML(zcApplication.getApplicationName()));
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(),  "https://"+serviceDomainName);
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(),  logoImageTag);
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(),  emailId);
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(),  IAMEncoder.encodeHTML(userName));
			// The same user name fills both the user-name and the name placeholders.
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(),  IAMEncoder.encodeHTML(userName));
			message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
			mailParams.put("message",message);

				// The sender and subject come from the generated JSON, while the recipient is the
				// template's receiver.
				SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, "", "",false);
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] SEND PLATFORM ACCOUNT DELETION MAIL - MAIL SEND --> userName :: {0}", userName);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] SEND PLATFORM ACCOUNT DELETION MAIL - ERROR --> userName :: " + userName, e);
		}
	}
}
