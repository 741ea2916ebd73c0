/*
 * Sends invitation and notification emails after application users are added or updated, as one
 * step in a commons-chain filter sequence. execute reads the action, user type, recipients and
 * message from the AppUserContext. User type 2 goes to sendPortalInvite, which finds the app's
 * customer portal and passes the user ids to ClientPortalUtil. Other user types loop over the
 * email ids and pick a template and a send call for each recipient, based on the deployment mode,
 * whether an IAM user exists for the address and whether the account user has accepted. Each
 * normal exit of execute returns false so the chain goes on, and postprocess does nothing.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Implements Filter rather than Command, so the chain also calls postprocess after later commands
 * run.
 */
public class ProcessMailNotification implements Filter {

	private static Logger logger = Logger.getLogger(ProcessMailNotification.class.getName());

	/**
	 * The context must be an AppUserContext, or the cast throws ClassCastException. Actions other
	 * than the four handled cases fall out of the switch without sending any mail.
	 */
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext = (AppUserContext) context;
		AppUserContext.UserAction action = userContext.getAction();
		// Switching on the enum throws NullPointerException if the context holds no action.
		switch (action) {
		case ADDAPPUSERS :
		case UPDATEAPPUSERS :
		case UPDATEPORTALUSERS :
			{
				ZCApplication app = userContext.getApplication();
				// In these three actions, portal users (type 2) get portal invites whether or not
				// notifications are enabled. Only the email path below checks the notification
				// flag.
				if(userContext.getUserType() == 2)
				{
					List<Long> userIds = userContext.getUserIds();
					sendPortalInvite(app.getApplicationLinkName(), userIds);
				}
				else
				{
					boolean isNotification = userContext.isNotificationEnabled();
					if(isNotification)
					{
						String message = userContext.getNotificationMessage();
						String emails[] = userContext.getEmailIds();
						HttpServletRequest request = SecurityUtil.getCurrentRequest();
						ZCAccount obj = userContext.getAccount();
						// The space's ZCUsers record supplies the screen name. That name goes into
						// the redirect path and is shown as the inviter in cloud invite mails.
						ZCUsers scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(obj.getZohoSpaceId());
						// The super admin's address is the default sender and subject name. It is
						// replaced below only when the app has an owner record.
						String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
						String screenName = scopeObj.getScreenName();
					
						ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					
						String appName = app.getApplicationName();
			
						Application_Owner owner=app.getResource().getApplicationOwner();
		      			if(owner!=null)
		      			{
		      				ownerEmail = ZCAccountUsers.getInstance().getEmailId(owner.getUserId());
		      			}
		      			String redirectUrl=request.getScheme()+"://"+ DataModelConstants.CREATOR_APP_LIVEDOMAIN +"/"+screenName+"/"+app.getApplicationLinkName();
		      			String subject=ownerEmail+" invited to access "+appName;
		      			// Keeps the caller's text, because message is reassigned for every
		      			// recipient. Each template call starts from customizedMessage, so one
		      			// recipient's rendered mail is never wrapped again for the next.
		      			String customizedMessage = message;
		      			// Domain restriction applies only when the app flag is set and the current
		      			// space type is 1. It is evaluated once, before the loop.
		      			boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled() &&  1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
						for(String email : emails)
						{
							if(isDomainRestrictionEnabled)
							{
								// A recipient whose domain differs from the super admin's is
								// skipped with no mail and no log entry.
								if(!AuthUtil.isSameDomain(email, zcAccountUser.getSuperAdminEmail()))
								{
									continue;
								}
							}
							// On-premise, an address with no IAM user gets the localized welcome
							// message with an IAM confirmation link. A known user gets the
							// standard invite template.
							if(ZohoCreatorUtil.IS_ONPREMISE )
							{
								if(CreatorIAMUtil.getUserByEmailId(email) == null)
								{
									// This server URL applies only to this recipient. Later
									// recipients still get the app URL.
									String serverUrl="https://" + BusinessUtil.getRebrandValForKey("creatorservername");
									message = AppCreatorUtil.getMessage(request, "zc.welcome.msg");
									String confirmUrl = serverUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
									message=ShareUtil.onpremiseMailTemplate(message, confirmUrl);
									SendMailUtil.onpremiseMailTemplate(email,serverUrl,"",message);
								}	
								else
								{
									message=ShareUtil.mailTemplate(customizedMessage, app, ownerEmail,redirectUrl);
							        SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Invite", request,CreatorIAMUtil.getCurrentZuid().toString() ,IAMUtil.getCurrentTicket(),true);
								}
							}
							else
							{
								// In the cloud, recipients who have not accepted get an
								// AcceptInvite link. Those who have accepted get the plain invite
								// template with the app redirect URL.
								if(!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(email)))
								{
									// Records the screen name, address and redirect URL of each
									// invited but not yet accepted recipient before the mail goes
									// out.
									logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[]{screenName, email,redirectUrl});

									if(CreatorIAMUtil.getUserByEmailId(email) == null)
									{
										// For an address with no IAM account, the link carries the
										// ${ztpl.DIGEST} token as literal text, the address
										// encrypted with the ORGINVITE key and the redirect URL
										// appended as is.
										String confirmURL = request.getScheme() + "://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email)+"&redirectUrl="+redirectUrl;
										message=ShareUtil.serviceOrgMailTemplate(customizedMessage, app, ownerEmail,screenName,confirmURL);
										// The new-account mail gets its subject built here from
										// the screen name and the application name.
										SendMailUtil.newAccountsMailTemplate(email,screenName,app.getApplicationName(),redirectUrl,screenName+" has invited you to access '"+app.getApplicationName()+"'",message);
									}
									else
									{
										// Same link as above but without the accountDigest
										// parameter, because the address already has an IAM
										// account. It is sent with the "Notification" type rather
										// than "Invite".
										String confirmURL = request.getScheme() + "://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/AcceptInvite.do?sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email)+"&redirectUrl="+redirectUrl;
										message=ShareUtil.serviceOrgMailTemplate(customizedMessage, app, ownerEmail,screenName,confirmURL);
										SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Notification", request,CreatorIAMUtil.getCurrentZuid().toString() ,IAMUtil.getCurrentTicket(),true);
									}

								}
								else
								{
									message=ShareUtil.mailTemplate(customizedMessage,app, ownerEmail, redirectUrl);
									SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Invite", request, CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket(),true);
								}
							}
						}
					}
				}
			break;
			}
		// Unlike the add and update cases, this action checks the notification flag first. Portal
		// invites for type 2 users are therefore sent only when notifications are enabled, and the
		// owner lookups run even on the portal path.
		case SENDNOTIFICATION : 
			{
				boolean isNotification = userContext.isNotificationEnabled();
				if(isNotification)
				{
					String message = userContext.getNotificationMessage();
					String emails[] = userContext.getEmailIds();
					HttpServletRequest request = SecurityUtil.getCurrentRequest();
					ZCAccount obj = userContext.getAccount();
					ZCUsers scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(obj.getZohoSpaceId());
					String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
					String screenName = scopeObj.getScreenName();
					
					ZCApplication app = userContext.getApplication();
					
					String appName = app.getApplicationName();
		
					Application_Owner owner=app.getResource().getApplicationOwner();
					if(owner!=null)
	      			{
	      				ownerEmail = ZCAccountUsers.getInstance().getEmailId(owner.getUserId());
	      			}
					
					if(userContext.getUserType() == 2)
					{
						sendPortalInvite(app.getApplicationLinkName(), userContext.getUserIds());
					}
					else
					{
						String redirectUrl=request.getScheme()+"://"+ DataModelConstants.CREATOR_APP_LIVEDOMAIN +"/"+screenName+"/"+app.getApplicationLinkName();
						String subject=ownerEmail+" invited to access "+appName;
						ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
						String customizedMessage = message;
						boolean isDomainRestrictionEnabled = app.isDomainRestrictionEnabled() &&  1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
						// Applies the same per-recipient choice as the add and update cases.
						// Domain filtering, the accepted check and the message reset from
						// customizedMessage work the same way.
						for(String email : emails)
						{
							if(isDomainRestrictionEnabled)
							{
								if(!AuthUtil.isSameDomain(email, zcAccountUser.getSuperAdminEmail()))
								{
									continue;
								}
							}
							if(ZohoCreatorUtil.IS_ONPREMISE )
							{
								if(CreatorIAMUtil.getUserByEmailId(email) == null)
								{
									// Unlike the branch above, this URL keeps the request scheme.
									// It applies only to this recipient.
									String serverUrl=request.getScheme()+ "://" + BusinessUtil.getRebrandValForKey("creatorservername");
									message = AppCreatorUtil.getMessage(request, "zc.welcome.msg");
									String confirmUrl = serverUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
									message=ShareUtil.onpremiseMailTemplate(message, confirmUrl);
									SendMailUtil.onpremiseMailTemplate(email,serverUrl,"",message);
								}	
								else
								{
									message=ShareUtil.mailTemplate(customizedMessage, app, ownerEmail,redirectUrl);
									SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Invite", request,CreatorIAMUtil.getCurrentZuid().toString() ,IAMUtil.getCurrentTicket(),true);
								}
							}
						    else
							{	
								if(!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(email)))
								{
									// The same invitation record as in the add and update path,
									// written for each recipient who has not accepted.
									logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[]{screenName, email,redirectUrl});

									if(CreatorIAMUtil.getUserByEmailId(email) == null)
									{
										// Link for recipients with no IAM account. It carries the
										// digest token, the encrypted address and the redirect
										// URL, like the one built for the add and update actions.
										String confirmURL = request.getScheme() + "://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email)+"&redirectUrl="+redirectUrl;
										message=ShareUtil.serviceOrgMailTemplate(customizedMessage, app, ownerEmail,screenName,confirmURL);
										SendMailUtil.newAccountsMailTemplate(email,screenName,app.getApplicationName(),redirectUrl,screenName+" has invited you to access '"+app.getApplicationName()+"'",message);
									}
									else
									{
										String confirmURL = request.getScheme() + "://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/AcceptInvite.do?sharedByDisp="+screenName+"&email="+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, email)+"&redirectUrl="+redirectUrl;
										message=ShareUtil.serviceOrgMailTemplate(customizedMessage, app, ownerEmail,screenName,confirmURL);
										SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Notification", request,CreatorIAMUtil.getCurrentZuid().toString() ,IAMUtil.getCurrentTicket(),true);
									}
								}
								else
								{
									message=ShareUtil.mailTemplate(customizedMessage,app, ownerEmail, redirectUrl);
									SendMailUtil.sendUserNotificationMails(ownerEmail, email, subject, message, "HTML", "Invite", request, CreatorIAMUtil.getCurrentZuid().toString() , IAMUtil.getCurrentTicket(),true);
								}
							}
						}
					}
				}	
			break;
			}
		}
		// In commons-chain, false means processing is not complete, so the next command in the
		// chain runs.
		return false;
	}
	
	/**
	 * Loads the application again by link name instead of using the context's object. The
	 * subdomain is computed before the portal check, but if the app has no customer portal entity
	 * no invite is sent.
	 */
	private static void sendPortalInvite(String appLinkName,List<Long> userIds) throws MissingMetaObjectException, Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		String subDomain = ClientPortalUtil.getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
		if(portalObj != null)
		{
			Long clientZAID = portalObj.getIamPortalId();
			Long adminUserId = portalObj.getAdministrator(); // Gives adminUserId
			// The administrator's user name is passed to ClientPortalUtil along with the portal's
			// IAM id.
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			List<String> userIDs = new ArrayList<>();
			// Converts each Long id to its string form for the array call. A null element in
			// userIds would throw NullPointerException here.
			for(Long userId:userIds)
			{
				userIDs.add(userId.toString());
			}
			ClientPortalUtil.sendPortalInvite(subDomain, administrator, clientZAID, userIDs.toArray(new String[userIDs.size()]), ClientPortalUtil.TEMPLATE_INVITATION, CreatorIAMUtil.getCurrentRequest(), app);
		}
	
	}

	/**
	 * Does nothing after the chain finishes. Returning false reports any exception as unhandled,
	 * so it is rethrown to the caller.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
