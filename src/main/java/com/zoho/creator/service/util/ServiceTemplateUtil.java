/*
 * Builds and sends an HTML notification mail after a platform account is deleted. The single
 * static method reads the service's branding and works out the public URL and logo. It then fills
 * placeholders in the template's message through ContentGenerationUtil and passes sender,
 * receiver, subject and message to SendMailUtil. Any exception thrown inside is logged rather than
 * propagated to the caller.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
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

public class ServiceTemplateUtil 
{

	private static final Logger LOGGER = Logger.getLogger(ServiceTemplateUtil.class.getName());
	
	public static void sendPlatformAccoundDeletionMail(ZCService zcService, ZCApplication zcApplication, EmailTemplate emailTemplate,String userName,String devScreenName)
	{
		try
		{
			Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
			Boolean isStageService = SandboxUtil.isSandboxApp(zcApplication);
			String emailId = emailTemplate.getReceiver();
			// The custom domain is used only when it is set and verified, and the app is known not
			// to be a sandbox. In every other case, including a null sandbox flag, the URL is the
			// subdomain followed by the rebranded live-URL suffix.
			String serviceDomainName = serviceBranding.getCustomDomain() != null && ServiceCreatorUtils.isCustomDoaminVerified(serviceBranding.getCustomDomain()) && isStageService != null && !isStageService.booleanValue() ? serviceBranding.getCustomDomain() : serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");
			// Without a stored logo a shared default image is used. Otherwise the URL points at
			// the service's showLogo endpoint, built from the developer screen name, application
			// link name and application id.
			String logoUrl = serviceBranding.getLogo() == null ? "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/service/images/Default_logo.png" : "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/service/"+ devScreenName +"/"+zcApplication.getApplicationLinkName()+"/showLogo?appId="+zcService.getApplicationId()+"&type=appLogo";
			String logoImageTag = "<img alt=\"" + zcApplication.getApplicationName() + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
			
			// The generated JSON supplies sender, subject and the message template. Only the
			// message is rewritten, and it is put back so that the later getString reads the
			// substituted text.
			JSONObject mailParams = emailTemplate.generateContentJSON(true);
			String message = mailParams.getString("message");
			
			Map<String, Object> valuesMap = new HashMap<>();
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), zcApplication.getApplicationName());
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), logoImageTag);
			valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
			// The user name and client name placeholders both receive the same userName value.
			valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);
			
			message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
			
			mailParams.put("message", message);
			
			SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, "", "", false);
			// Success is logged at SEVERE level, with an INFO tag only in the text.
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] SEND PLATFORM ACCOUNT DELETION MAIL - MAIL SEND --> userName :: {0}", userName);
		}
		catch(Exception e)
		{
			// Failures in branding lookup, substitution or sending all end here and are only
			// logged with the user name.
			LOGGER.log(Level.SEVERE, "[ZCP] SEND PLATFORM ACCOUNT DELETION MAIL - ERROR --> userName :: " + userName, e);
		}		
	}
}
