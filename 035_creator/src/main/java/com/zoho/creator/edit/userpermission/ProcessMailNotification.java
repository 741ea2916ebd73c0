/*
 * Sends invitation and notification emails to the addresses of an application user action, as one
 * step in a commons-chain pipeline. Each handled action first reads shared details: the account's
 * screen name, the owner email (super admin unless the application has an owner), and a redirect
 * URL to the application. It then loops over the addresses and picks a mail template and sender
 * call by deployment mode, invitation acceptance and whether a user record exists. Portal users
 * (user type 2) get a portal invite on SENDNOTIFICATION and no mail on ADDAPPUSERS or
 * UPDATEAPPUSERS. Mail goes out only when the context has notifications enabled.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Runs as a chain Filter, so the chain calls execute first and postprocess afterwards; no instance
 * state is kept between calls.
 */
public class ProcessMailNotification implements Filter{
	
	/**
	 * Used only to log invited, not yet accepted recipients in the cloud branches.
	 */
	private static Logger logger = Logger.getLogger(ProcessMailNotification.class.getName());

	
	/**
	 * Branches on the context's action and sends mail as a side effect; it returns false whenever
	 * it finishes, and any exception from a lookup or mail call goes to the chain.
	 */
	public boolean execute(Context context) throws Exception{
	
		// The chain must pass an AppUserContext here, otherwise the cast throws ClassCastException
		// before anything is sent.
		AppUserContext userContext = (AppUserContext) context;
		AppUserContext.UserAction action = userContext.getAction();
		
		switch(action){
			case SENDNOTIFICATION:
				// With notifications disabled nothing is looked up or sent, and the case ends at
				// the break below.
				boolean isNotification = userContext.isNotificationEnabled();
				if(isNotification)
				{
					String message = userContext.getNotificationMessage();
					String[] emails = userContext.getEmailIds();
					HttpServletRequest request = SecurityUtil.getCurrentRequest();
					ZCAccount account = userContext.getAccount();
					// The space's user record supplies the screen name that goes into the redirect
					// URL, the invite links and the mail texts.
					ZCUsers scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
					// Default sender identity; it is replaced by the application owner's email
					// when the application has an owner row.
					String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					String screenName = scopeObj.getScreenName();
					ZCApplication app = userContext.getApplication();
					String appName = app.getApplicationName();
					Application_Owner owner = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner();
					if(owner != null)
					{
						ownerEmail = ZCAccountUsers.getInstance().getEmailId(owner.getUserId());
					}
					// Portal users skip the per-address loop and are handled by sendPortalInvite;
					// the break leaves the whole switch.
					if(userContext.getUserType() == 2)
					{
						sendPortalInvite(app.getApplicationLinkName(), emails);
						break;
					}
					// For example, scheme "https", screen name "team1" and link name "crm" give
					// "<scheme>://<server>/team1/crm", with the server host read from the rebrand
					// key.
					String redirectUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" + screenName + "/" + app.getApplicationLinkName();
					String subject = ownerEmail + " invited to access " + appName;
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					// Keeps the caller's text, because message is reassigned for each recipient;
					// the templates below build from customizedMessage so one recipient's mail
					// does not leak into the next.
					String customizedMessage = message;
					// Restriction applies only when the application flag is set and the current
					// space type is 1; otherwise every address is processed.
					boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled() && (1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()));
					for(String email : emails)
					{
						// with domain restriction, only addresses in the super admin's domain are notified
						if(isDomainRestrictionEnabled && !(isDomainRestrictionEnabled && AuthUtil.isSameDomain(email, zcAccountUser.getSuperAdminEmail())))
						{
							continue;
						}
						// On-premise, a missing user record gets the welcome mail with an account
						// link, and an existing user gets the standard invite.
						if(ZohoCreatorUtil.IS_ONPREMISE)
						{
							if(CreatorUser.getUserByEmail(email) == null)
							{
								String serverUrl =  request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
								// Replaces the custom message with the localized welcome text for
								// this recipient only; later recipients still start from
								// customizedMessage or fetch the welcome text again.
								message = AppCreatorUtil.getMessage(request, "zc.welcome.msg");
								// The ${ztpl.DIGEST} placeholder is kept literally in the string
								// and passed through ShareUtil.onpremiseMailTemplate.
								String confirmUrl = serverUrl + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
								message = ShareUtil.onpremiseMailTemplate(message, confirmUrl);
								SendMailUtil.onpremiseMailTemplate(email , serverUrl , "" , message);
							}
							else
							{
								message = ShareUtil.mailTemplate(customizedMessage , app , ownerEmail , redirectUrl);
								SendMailUtil.sendUserNotificationMails(ownerEmail , email , subject , message , "HTML", "Invite", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket() , true);
							}
						}
						else if(!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(email)))
						{
							// Reached in the cloud when the address's invitation is not accepted;
							// the screen name, email and redirect URL are logged before the mail
							// is built.
							logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[] {screenName , email , redirectUrl });
							// With no user record, the confirm link also carries the accountDigest
							// placeholder and goes out through the new-accounts template; with a
							// record, the link has no digest and is sent as a "Notification" mail.
							if(CreatorUser.getUserByEmail(email) == null)
							{
								// The recipient's email is encrypted with the ORGINVITE key before
								// it goes into the AcceptInvite link.
								String confirmURL =  request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+ "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email , 1)+"&redirectUrl="+redirectUrl+"&ear=1";
								message = ShareUtil.serviceOrgMailTemplate(customizedMessage , app , ownerEmail , screenName , confirmURL );
								SendMailUtil.newAccountsMailTemplate(email , screenName , app.getApplicationName() , redirectUrl , screenName + " has invited you to access '" +app.getApplicationName()+ "'" , message);
							}
							else
							{
								String confirmURL =  request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+ "/AcceptInvite.do?sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email , 1)+"&redirectUrl="+redirectUrl+"&ear=1";
								message = ShareUtil.serviceOrgMailTemplate(customizedMessage , app , ownerEmail , screenName , confirmURL);
								SendMailUtil.sendUserNotificationMails(ownerEmail , email , subject , message , "HTML", "Notification", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket() , true);
							}
						}
						else 
						{   
							// Accepted users get the plain invite template, which links straight
							// to the redirect URL.
							message = ShareUtil.mailTemplate(customizedMessage , app , ownerEmail , redirectUrl);
							SendMailUtil.sendUserNotificationMails(ownerEmail , email, subject , message , "HTML", "Invite", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket() , true);
						}
					}
				}
				break;
				
			case ADDAPPUSERS:
			case UPDATEAPPUSERS:
				// In these actions portal users get no mail at all, not even a portal invite.
				if(userContext.getUserType() == 2)
				{
					break;
				}
				// The rest repeats the SENDNOTIFICATION flow, but the portal check above comes
				// before the notification check.
				boolean isNotification1 = userContext.isNotificationEnabled();
				if(isNotification1)
				{
					String message = userContext.getNotificationMessage();
					String[] emails = userContext.getEmailIds();
					HttpServletRequest request = SecurityUtil.getCurrentRequest();
					ZCAccount account = userContext.getAccount();
					ZCUsers scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(account.getZohoSpaceId());
					String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					String screenName = scopeObj.getScreenName();
					ZCApplication app = userContext.getApplication();
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					String appName = app.getApplicationName();
					Application_Owner owner = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getApplicationOwner();
					if(owner != null)
					{
						ownerEmail = ZCAccountUsers.getInstance().getEmailId(owner.getUserId());
					}
					String redirectUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" + screenName + "/" + app.getApplicationLinkName();
					String subject = ownerEmail + " invited to access " + appName;
					String customizedMessage = message;
					boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled() && (1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()));
					for(String email : emails)
					{
						// with domain restriction, only addresses in the super admin's domain are notified
						if(isDomainRestrictionEnabled && !(isDomainRestrictionEnabled && AuthUtil.isSameDomain(email, zcAccountUser.getSuperAdminEmail())))
						{
							continue;
						}
						if(ZohoCreatorUtil.IS_ONPREMISE)
						{
							if(CreatorUser.getUserByEmail(email) == null)
							{
								// Unlike the SENDNOTIFICATION branch, the on-premise server URL
								// here always uses https instead of the request's scheme.
								String serverUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername");
								message = AppCreatorUtil.getMessage(request, "zc.welcome.msg");
								String confirmUrl = serverUrl + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
								message = ShareUtil.onpremiseMailTemplate(message, confirmUrl);
								SendMailUtil.onpremiseMailTemplate(email , serverUrl , "" , message);
							}
							else
							{
								message = ShareUtil.mailTemplate(customizedMessage , app , ownerEmail , redirectUrl);
								SendMailUtil.sendUserNotificationMails(ownerEmail , email , subject , message , "HTML", "Invite", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket() , true);
							}
						}
						else if(!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(email)))
						{
							logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[] {screenName , email , redirectUrl });
							if(CreatorUser.getUserByEmail(email) == null)
							{
								String confirmURL =  request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+ "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email , 1)+"&redirectUrl="+redirectUrl+"&ear=1";
								message = ShareUtil.serviceOrgMailTemplate(customizedMessage , app , ownerEmail , screenName , confirmURL );
								SendMailUtil.newAccountsMailTemplate(email , screenName , app.getApplicationName() , redirectUrl , screenName + " has invited you to access '" +app.getApplicationName()+ "'" , message);
							}
							else
							{
								String confirmURL =  request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+ "/AcceptInvite.do?sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email , 1)+"&redirectUrl="+redirectUrl+"&ear=1";
								message = ShareUtil.serviceOrgMailTemplate(customizedMessage , app , ownerEmail , screenName , confirmURL);
								SendMailUtil.sendUserNotificationMails(ownerEmail , email , subject , message , "HTML", "Notification", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket(), true);
							}
						}
						else
						{
							message = ShareUtil.mailTemplate(customizedMessage , app , ownerEmail , redirectUrl);
							SendMailUtil.sendUserNotificationMails(ownerEmail , email , subject , message , "HTML", "Invite", request , CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket() , true);
						}
					}
				}
			// Add and update fall through here after their loop, and default only breaks, so the
			// outcome is the same.
			default :
				break;
		}
		// In commons-chain, false means processing is not complete, so later commands in the chain
		// still run.
		return false;
	}
	
	/**
	 * Looks up the portal set up for the application link name and hands the addresses to the
	 * portal mailer; if no portal row is found, it sends nothing and raises nothing.
	 */
	private static void sendPortalInvite(String appLinkName , String[] emails) throws MissingMetaObjectException , Exception
	{
		DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName , null);
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		// The account's client subdomain is used by the portal email sender.
		String subDomain = account.getClientSubDomain();
		Long clientZAID = null;
		// The WebApplication row is matched by the link name, and the Customer_Portals row is then
		// taken as the row tied to it.
		Row webRow = dob.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
		Row row = dob.getRow("Customer_Portals", webRow);
		if(row != null)
		{
			// The portal id, its secret and the administrator come from the same portal row; the
			// administrator's user id is turned into a user name for the mail.
			clientZAID = (Long)row.get("IAM_PORTAL_ID");
			String acpSecret = (String)row.get("ACPSECRET");
			Long adminUserId = (Long)row.get("ADMINISTRATOR");
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			// Resolves the addresses to client user records of the portal, using the portal id and
			// its secret.
			AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret, emails);
			ClientPortalUtil.processAndSendPortalEmail(subDomain, appLinkName, administrator, clientZAID, clientUsers, 1, SecurityUtil.getCurrentRequest());
		}
	}

						
	/**
	 * Returning false tells the chain that this filter did not handle any exception, so an
	 * exception from an earlier step is still rethrown.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
