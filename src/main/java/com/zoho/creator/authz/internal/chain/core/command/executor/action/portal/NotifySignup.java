/*
 * Emails the portal's signup contact once for each newly added portal user, but only when the
 * portal's permission bits ask for signup notification. It reads the Configuration and the user
 * list from the PortalUserContext and picks a restricted or public default template in the super
 * admin's locale. It builds one placeholder map with portal-level values, then replaces only the
 * user's name and identifier inside the loop before filling and sending each mail. Both returns
 * give false, so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class NotifySignup implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		
		PortalUserContext portalUserContext = (PortalUserContext) context;
		
		Configuration configuration = portalUserContext.getConfiguration();
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		
		Customer_Portals portal = configuration.getPortalConfig().getPortal();
		
		// The permissions string is parsed as hexadecimal, so "ff" becomes 255, and a string that
		// is not valid hex throws NumberFormatException out of execute. Each flag is then tested
		// by an AND with its mask.
		Integer permissions = Integer.parseInt(configuration.getPortalConfig().getPortal().getPermissions(), 16);
		boolean sendSignupNotification = ((permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) !=0  ) ? true : false;
		boolean isApprovalNeeded = ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) !=0  )? true : false;
		
		// Without the notify-signup bit, nothing is looked up or sent.
		if(!sendSignupNotification)
		{
			return false;
		}
		
		String workspaceName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());

		// This account user receives the mail: their email is the recipient, and their name fills
		// Portal.NOTIF_SIGNUP_TO.
		Long notifySignupTo = portal.getNotifySignupTo();
		
        String adminEmailID = ZCAccountUsers.getInstance().getEmailId(notifySignupTo);
        
        String notifySignupUserName = ZCAccountUsers.getInstance().getUserName(notifySignupTo);
		
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(configuration.getPortalConfig().getApplicationId()));
		
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		
		
		// Portals that need approval use the restricted signup template; all others use the public
		// one.
		int type = isApprovalNeeded ? ClientPortalUtil.TEMPLATE_SIGNUP_NOTIF_RESTRICTED : ClientPortalUtil.TEMPLATE_SIGNUP_NOTIF_PUBLIC;
		
		Long superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		
		Locale userLocale = CreatorIAMUtil.getUserByZuid(superAdminZuid).getUserLocale();

		JSONObject defaultNotificationJson = ClientPortalUtil.getDefaultEmailTemplateJson(type, request, userLocale);
		// Sender and reply-to in the default template are overwritten with the mail API key before
		// the Email_Template is built from it.
		defaultNotificationJson.put("sender", DataModelConstants.mailApiEmailKey);
        defaultNotificationJson.put("replyto", DataModelConstants.mailApiEmailKey);
		
		PortalConstants.Email_Template notification = new PortalConstants.Email_Template(defaultNotificationJson);
		
		StringBuilder subject = new StringBuilder(notification.getSubject());
		StringBuilder message = new StringBuilder(notification.getMessage());

		String appURL = "https://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/appbuilder/"+workspaceName+"/"+application.getApplicationLinkName() +"/customerportal/edit";
	
		// Later checks override earlier ones when choosing the builder link. The default is the
		// customer-portal edit page, permission-model apps get the settings page, and the
		// dashboard link wins whenever isC6Account is true, even for a permission-model app.
		if(application.isPermissionModelApp()) 
		{
			appURL = "https://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/appbuilder/"+workspaceName+"/"+application.getApplicationLinkName() +"/settings/edit#portal";
		}
		if(SpaceUtil.isC6Account())
		{
			appURL = "https://"+DomainUtil.getRebrandDomainForKey("dashboardservername") +"/userhome/"+workspaceName+"/admindashboard#/portal/"+application.getApplicationId();
		}
		
		Map<String,Object> valuesMap =new HashMap<>();
		
		valuesMap.put("Portal.SUBDOMAIN_NAME",ClientPortalUtil.getPortalSubdomain(application.getApplicationLinkName(),AppCreatorUtil.getZohoSpaceId().toString()));
		valuesMap.put("Portal.APP_NAME",application.getApplicationName());
		valuesMap.put("Link.PORTAL_BUILDER_URL",appURL);
		
		valuesMap.put("Portal.NOTIF_SIGNUP_TO",notifySignupUserName);
		// Link field substitution runs once on the message before the loop, so every user's mail
		// starts from the same prepared text.
		message = 	ClientPortalUtil.replaceLinkFieldValues(message);
		
		for(PortalUserBean portalUser : portalUsers) 
		{
			
			// Users who already existed get no signup mail.
			if (portalUser.isUserAlreadyExisted()) 
   			{
				continue;
			}
			
			// The map is shared across iterations: these two keys are overwritten for each user,
			// while the portal keys stay as set above.
			valuesMap.put("User.FULL_NAME", portalUser.getName());
        	valuesMap.put("User.EMAIL_ID", portalUser.getIdentifier());
        	
        	String subject1 = ClientPortalUtil.getValueStr(valuesMap,subject);
            String message1 = ClientPortalUtil.getValueStr(valuesMap,message);
            SendMailUtil.sendUserNotificationMails(notification.getSender(), adminEmailID, subject1, message1, null, notification.getReplyTo(), "HTML", "Notification", CreatorIAMUtil.getCurrentRequest(), portalUser.getZuid().toString(), IAMUtil.getCurrentTicket(), false);
			
		}
		
		return false;
	}

}
