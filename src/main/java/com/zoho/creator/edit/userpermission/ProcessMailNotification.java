/*
 * Sends application-sharing mail as one step of a commons-chain pipeline, reading all its input
 * from the AppUserContext it is given. execute branches on the context's user action. For
 * SENDNOTIFICATION it mails listed addresses that are already application users, plus members of
 * the listed groups, through sendNotification. The update and add actions either send a portal
 * invite for user type 2 or run the same per-recipient mail logic inline. Recipients are filtered
 * by the super admin's domain when the application restricts domains in a space of type 1, and the
 * mail content depends on deployment mode, IAM account existence and invite acceptance.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ProcessMailNotification implements Filter 
{
	private static Logger logger = Logger.getLogger(ProcessMailNotification.class.getName());

	/**
	 * Returns false on every path, which in commons chain lets the chain go on to the next
	 * command; actions other than the four handled reach default and send nothing.
	 */
	@Override
	public boolean execute(Context context) throws Exception 
	{
		AppUserContext apCtx = (AppUserContext)context;
		AppUserContext.UserAction userAction = apCtx.getAction();
		switch (userAction)
		{
			case	SENDNOTIFICATION	:
				{
					boolean isNotification = apCtx.isNotificationEnabled();
					// With notifications off, SENDNOTIFICATION sends nothing at all.
					if(isNotification)
					{
						String message = apCtx.getNotificationMessage();
						String emailIds[] = apCtx.getEmailIds();
						HttpServletRequest request = SecurityUtil.getCurrentRequest();
						ZCAccount zcAccount = apCtx.getAccount();
						// The screen name of the space's user becomes the first path segment after
						// the host in every link built below.
						ZCUsers currUserObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId( zcAccount.getZohoSpaceId());
						// The sender defaults to the super admin address and is replaced by the
						// application owner's address only when the resource records an owner.
						String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
						String screenName = currUserObj.getScreenName();
						ZCApplication ap = apCtx.getApplication();
						String applicationName = ap.getApplicationName();
						
						Application_Owner applicationOwner = ap.getResource().getApplicationOwner();
						if(applicationOwner != null)
						{
							ownerEmail = ZCAccountUsers.getInstance().getEmailId(applicationOwner.getUserId());
						}
						List<String> groupEmailList = new ArrayList<String>();
						// Group names are turned into group ids by the account, and every member
						// address is appended, so a person in two groups is collected twice.
						if(apCtx.getGroups() != null && apCtx.getGroups().length > 0)
						{
							List<Long> groupIdList = zcAccount.getZohoGroupIds((Arrays.asList(apCtx.getGroups())));
							for(Long groupId: groupIdList)
							{
								List<String> userEmailList = ShareUtil.getGroupMemberEmails(groupId);
								groupEmailList.addAll(userEmailList);
							}
						}
						String redirectUrl = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername") + "/" + screenName +"/"+ ap.getApplicationLinkName();
						// With owner address O and application name Sales the subject reads "O
						// invited to access Sales".
						String subject = ownerEmail+" invited to access "+applicationName;
						ZCAccountUsers accountUsersObj = ZCAccountUsers.getInstance();
						// Restriction applies only when the application flag is set and the
						// current space type is 1; otherwise every address passes the domain test
						// below.
						boolean isDomainRestrictionEnabled = ap.isDomainRestrictionEnabled() && (1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()));
						EMAIL_LOOP: for(String email : emailIds)
	 					{
							// A listed address must share the super admin's domain under
							// restriction, map to a known user id and already be a user of the
							// application resource; failing any test skips it without a message.
							if(!isDomainRestrictionEnabled || AuthUtil.isSameDomain(email, accountUsersObj.getSuperAdminEmail()))
							{
								Long userId = accountUsersObj.getUserIdFromEmailid(email);
								if(userId == null)
								{
									continue EMAIL_LOOP;
								}
								if(ap.getResource().isUserPresent(userId))
								{
									sendNotification(ownerEmail, email, subject, message, ap, screenName, redirectUrl, request);
								}
							}
						}
						// Group member addresses pass only the domain test; they are not checked
						// against the application's users, and an address that is also in emailIds
						// is mailed once per list.
						for(String email : groupEmailList)
						{
							if(isDomainRestrictionEnabled && !AuthUtil.isSameDomain(email, accountUsersObj.getSuperAdminEmail()))
							{
								continue;
							}
							sendNotification(ownerEmail, email, subject, message, ap, screenName, redirectUrl, request);
						}
					}
					break;
				}
			case	UPDATEAPPUSERS	:
			case	UPDATEPORTALUSERS	:
			case 	ADDAPPUSERS		:
				{
					ZCApplication ap = apCtx.getApplication();
					// User type 2 goes to the portal invite path, which ignores the notification
					// flag and message.
					if(apCtx.getUserType() == 2)
					{
						List<Long> userIdsList = apCtx.getUserIds();
						sendPortalInvite(ap.getApplicationLinkName(), userIdsList);
					}
					else
					{
						boolean isNotification = apCtx.isNotificationEnabled();
						if(isNotification)
						{
							String message = apCtx.getNotificationMessage();
							String emailIds[] = apCtx.getEmailIds();
							HttpServletRequest request = SecurityUtil.getCurrentRequest();
							ZCAccount zcAccount = apCtx.getAccount();
							ZCUsers currUserObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId( zcAccount.getZohoSpaceId());
							String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
							String screenName = currUserObj.getScreenName();
							ZCAccountUsers accountUsersObj = ZCAccountUsers.getInstance();
							String applicationName = ap.getApplicationName();
							Application_Owner applicationOwner = ap.getResource().getApplicationOwner();
							if(applicationOwner != null)
							{
								ownerEmail = ZCAccountUsers.getInstance().getEmailId(applicationOwner.getUserId());
							}
							String appRedirectUrl = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername") + "/" + screenName +"/"+ ap.getApplicationLinkName();
							String redirectUrl;
							String subject = ownerEmail+" invited to access "+applicationName;
							// message is overwritten per recipient, so every later template is
							// built from orgMessage to keep one recipient's text out of the next
							// recipient's mail.
							String orgMessage=message;
							boolean isDomainRestrictionEnabled = ap.isDomainRestrictionEnabled() && (1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()));
							for(String email : emailIds)
							{
								// each recipient starts from the plain application link
								redirectUrl = appRedirectUrl;
								// The condition equals restriction off or same domain as the super
								// admin; unlike SENDNOTIFICATION, addresses here are not checked
								// for a user id or resource membership.
								if(!isDomainRestrictionEnabled || (isDomainRestrictionEnabled && AuthUtil.isSameDomain(email, accountUsersObj.getSuperAdminEmail())))
								{
									// This repeats sendNotification's decision tree inline, except
									// that the new-account link here is always https with the
									// DomainUtil host rather than the request scheme.
									if(ZohoCreatorUtil.IS_ONPREMISE)
									{
										if(CreatorIAMUtil.getUserByEmailId(email) == null)
										{
											redirectUrl = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername");
											message = AppCreatorUtil.getMessage(request,"zc.welcome.msg");
											String confirmUrl = redirectUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
											message = ShareUtil.onpremiseMailTemplate(message,confirmUrl);
											SendMailUtil.onpremiseMailTemplate(email,redirectUrl,"",message);
										}
										else{
											message = ShareUtil.mailTemplate(orgMessage, ap, ownerEmail, redirectUrl);
											SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Invite", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
										}
									}
									else
									{
										// Outside IS_ONPREMISE the account user's acceptance
										// status picks between the acceptInvite mail and the plain
										// invite.
										boolean isAccepted = accountUsersObj.isAccepted(accountUsersObj.getUserIdFromEmailid(email));
										if(!isAccepted){
											logger.log(Level.SEVERE,"<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e}",
														new Object[]{screenName,email});
											String concernedApp = PropertiesUtil.ZCProperties.get("creatorservername");
											String accountDigest = "${ztpl.DIGEST}";
											String emailIdEncrypted = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email);
											if(CreatorIAMUtil.getUserByEmailId(email) == null){
												redirectUrl = IAMEncoder.encodeURL((String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), screenName,ap.getApplicationLinkName())));
												redirectUrl = String.format("https://%s/userhome/%s/acceptInvite?email=%s&redirectUrl=%s", concernedApp, screenName, emailIdEncrypted, redirectUrl );
												String confirmURL = "https://" + concernedApp + "/userhome/"+screenName+"/acceptInvite?accountDigest="+accountDigest+"&email="+emailIdEncrypted+"&redirectUrl="+IAMEncoder.encodeURL(redirectUrl);
												message = ShareUtil.serviceOrgMailTemplate(orgMessage, ap, ownerEmail, screenName,confirmURL);
												SendMailUtil.newAccountsMailTemplate(email, screenName, ap.getApplicationName(), redirectUrl, (screenName + " has invited you to access '"+ap.getApplicationName()+"'"), message);
											}
											else
											{
												redirectUrl = String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), screenName,ap.getApplicationLinkName());
												String confirmURL = "https://" + concernedApp + "/userhome/"+screenName+"/acceptInvite?email="+emailIdEncrypted+"&redirectUrl="+redirectUrl;
												message = ShareUtil.serviceOrgMailTemplate(orgMessage, ap, ownerEmail, screenName,confirmURL);
												SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Notification", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
											}
										}
										else
										{
											message = ShareUtil.mailTemplate(orgMessage, ap, ownerEmail, redirectUrl);
											SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Invite", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
										}
									}
								}
							}
						}
					}
					break;
				}
			default:
				break;
		}
		return false;
	}

	/**
	 * Builds and sends one recipient's mail. Under IS_ONPREMISE, an address with no IAM user gets
	 * the welcome template with a confirm link and any other address gets mailTemplate as an
	 * Invite. Otherwise, a user who has not accepted gets an acceptInvite link, and an accepted
	 * user gets mailTemplate linked to the caller's redirectUrl.
	 */
	private void sendNotification(String ownerEmail, String email, String subject, String message, ZCApplication ap,
			String screenName, String redirectUrl, HttpServletRequest request) throws Exception 
			{
		// orgMessage keeps the caller's text because message is reassigned before sending.
		String orgMessage = message;
		ZCAccountUsers accountUsersObj = ZCAccountUsers.getInstance();
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			if(CreatorIAMUtil.getUserByEmailId(email) == null)
			{
				// The caller's application link is replaced by the bare server root, so the
				// welcome mail points at the server rather than the application.
				redirectUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
				message = AppCreatorUtil.getMessage(request,"zc.welcome.msg");
				String confirmUrl = redirectUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
				message = ShareUtil.onpremiseMailTemplate(message,confirmUrl);
				SendMailUtil.onpremiseMailTemplate(email,redirectUrl,"",message);
			}
			else
			{
				message = ShareUtil.mailTemplate(orgMessage, ap, ownerEmail, redirectUrl);
				SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Invite", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
			}
		}
		else
		{
			// Acceptance is looked up through the user id mapped from the address.
			boolean isAccepted = accountUsersObj.isAccepted(accountUsersObj.getUserIdFromEmailid(email));
			
			if(!isAccepted){
				logger.log(Level.SEVERE,"<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e}",
						new Object[]{screenName,email});
				String concernedApp = PropertiesUtil.ZCProperties.get("creatorservername");
				String accountDigest = "${ztpl.DIGEST}";
				String emailIdEncrypted = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email);
				if(CreatorIAMUtil.getUserByEmailId(email) == null){
					redirectUrl = IAMEncoder.encodeURL((String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), screenName,ap.getApplicationLinkName())));
					redirectUrl = String.format("https://%s/userhome/%s/acceptInvite?email=%s&redirectUrl=%s", concernedApp, screenName, emailIdEncrypted, redirectUrl );
					String confirmURL = "https://" + concernedApp + "/userhome/"+screenName+"/acceptInvite?accountDigest="+accountDigest+"&email="+emailIdEncrypted+"&redirectUrl="+IAMEncoder.encodeURL(redirectUrl);
					message = ShareUtil.serviceOrgMailTemplate(orgMessage, ap, ownerEmail, screenName,confirmURL);
					SendMailUtil.newAccountsMailTemplate(email, screenName, ap.getApplicationName(), redirectUrl, (screenName + " has invited you to access '"+ap.getApplicationName()+"'"), message);
				}
				else
				{
					// With an IAM account the app link goes into the confirm URL unencoded, and
					// the mail is sent as type Notification rather than Invite.
					redirectUrl = String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), screenName,ap.getApplicationLinkName());
					String confirmURL = "https://" + concernedApp + "/userhome/"+screenName+"/acceptInvite?email="+emailIdEncrypted+"&redirectUrl="+redirectUrl;
					message = ShareUtil.serviceOrgMailTemplate(orgMessage, ap, ownerEmail, screenName,confirmURL);
					SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Notification", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
				}
			}
			else
			{
				// Accepted users get mailTemplate built around the caller's redirectUrl,
				// unchanged.
				message = ShareUtil.mailTemplate(orgMessage, ap, ownerEmail, redirectUrl);
				SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message,"HTML","Invite", request,CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
			}
		}
	}

	/**
	 * Reloads the application by link name and, only when it has a customer portal entity, sends
	 * the invitation template to the given user ids with the portal administrator's user name as
	 * sender. With no portal entity nothing is sent, though the subdomain lookup still runs first.
	 * userIds must be non-null because it is iterated.
	 */
	private static void sendPortalInvite(String appLinkName, List<Long> userIds) throws MissingMetaObjectException, Exception 
	{
		ZCApplication ap = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = ap.getCustomerPortalEntity();
		String subDomain = ClientPortalUtil.getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
		if(portalObj != null)
		{
	    	Long clientZAID = portalObj.getIamPortalId();
	    	Long adminUserId = portalObj.getAdministrator();
	    	String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			List<String> userIDs = new ArrayList<String>();
	    	// Ids are turned into strings because the portal invite call takes a String array.
	    	for(Long userId : userIds)
	    	{
	    		userIDs.add(userId.toString());
	    	}
			ClientPortalUtil.sendPortalInvite(subDomain, administrator, clientZAID, userIDs.toArray(new String[userIDs.size()]), ClientPortalUtil.TEMPLATE_INVITATION, CreatorIAMUtil.getCurrentRequest(), ap);
		}
	}
	       
	/**
	 * Returning false tells commons chain that any exception was not handled here, so the chain
	 * passes it on.
	 */
	@Override
	   public boolean postprocess(Context context, Exception exception) 
    {
		return false;
    }
}
