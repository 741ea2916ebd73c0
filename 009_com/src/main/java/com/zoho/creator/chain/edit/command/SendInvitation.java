/*
 * Sends invitation mails and organisation invites once a user-update chain has run, as a Commons
 * Chain filter working on a UsersUpdateContext. execute stops the chain when earlier commands
 * recorded errors. Otherwise it acts only on the ADD, INVITE and ADDFROMDELUGE actions, and only
 * when the update was not triggered from admin. Non-API requests from an app send org invites for
 * the org-invite map, then send each personal invitee a mail whose template depends on on-premise
 * mode, acceptance status and whether an account exists. Other on-premise requests mail only
 * unknown addresses, and the remaining cloud path only sends org invites.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgAPI;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class SendInvitation implements Filter {

	private static Logger logger=Logger.getLogger(SendInvitation.class.getName());

	/**
	 * Reads everything from the context: action, flags, request, admin user, application and the
	 * invitee collections. Mails and invites go out through static utilities, so nothing is
	 * written back to the context.
	 */
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, new StringBuilder().append("executing ").append(getClass()
				.getName()).toString());

		UsersUpdateContext mainContext=(UsersUpdateContext) paramContext;
		// Returning true ends chain processing, so no invitation goes out when an earlier command
		// reported any error.
		if (mainContext.getErrors().size() > 0)
			return true;

		// Any other action skips the block and reaches the final return false, letting the chain
		// continue.
		switch (mainContext.getAction()) {
			case ADD :
			case INVITE :
			case ADDFROMDELUGE :
			{
				if (!mainContext.isTriggerFromAdmin()) {
					String loginUserEmailId = mainContext.getLoginUserMailId();
					// Falls back to the session's login email when the context carries none; the
					// later domain checks call contains on this value.
					if (loginUserEmailId == null)
						loginUserEmailId = ZohoCreatorUtil.getLoginUserEmail();
					String creatorServerDomain = PropertiesUtil.ZCProperties.getCreatorDomain();
					// App-driven, non-API requests follow the fullest path, which sends org
					// invites and then per-user mails.
					if (mainContext.isInvokedFromApp() && !(mainContext.isApi())) {
						MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
						ZCApplication zcapplication=mainContext.getZCApplication();
						List<String> usersToPersonalInvite=mainContext.getUsersToPersonalInviteList();
						HashMap<String, String> usersToInvite=mainContext.getUsersToOrgInviteMap();
						String redirectUrl=new StringBuilder().append(mainContext.getRequest().getScheme()).append("://")
								.append(BusinessUtil.getRebrandValForKey("creatorservername")).toString();
						if (mainContext.isInvokedFromApp()) {
							redirectUrl=new StringBuilder().append(redirectUrl).append("/")
									.append(mainContext.getAdminUser().getDisplayName()).append("/")
									.append(zcapplication.getApplicationLinkName()).toString();
						}
						// The confirmation URL carries the admin's display name and the redirect
						// URL as raw, unencoded query values.
						String creatorUrl=new StringBuilder().append(mainContext.getRequest().getScheme()).append("://")
								.append(BusinessUtil.getRebrandValForKey("creatorservername")).append("/ConfirmUser.do?sharedBy=")
								.append(mainContext.getAdminUser().getDisplayName()).append("&redirectUrl=")
								.append(redirectUrl).toString();
						if (!usersToInvite.isEmpty()) {
							// Org invites are skipped only when the URL contains the configured
							// domain and the login email contains the fixed marker string. For
							// example, a URL on another domain always invites, whatever the email.
							if (creatorUrl.contains(creatorServerDomain) && !loginUserEmailId.contains("staff.example")
									|| !creatorUrl.contains(creatorServerDomain)) {
								String zaid=CreatorIAMUtil.getCurrentZaid();
								OrgAPI orgAPI=IAMProxy.getInstance().getOrgAPI();
								// Only the map's values are sent as the invite list, and the zaid
								// must parse as a long or the call throws. The request's remote
								// address is passed along.
								orgAPI.inviteUsers(Long.parseLong(zaid),
										usersToInvite.values().toArray(new String[usersToInvite.size()]), true,
										creatorUrl, mainContext.getRequest().getRemoteAddr());
							}
						}
						Application_Owner appOwner=(Application_Owner) mmbi.getResource(zcapplication.getApplicationId())
								.getApplicationOwner();
						ZCAccountUsers zcAccountUser=ZCAccountUsers.getInstance();
						String appOwnerEmail=ZCAccountUsers.getInstance().getEmailId(appOwner.getUserId());
						String appOwnerDisp=CreatorUser.getUserByEmail(appOwnerEmail).getDisplayName();
						String message="";
						String subject=new StringBuilder().append(appOwnerDisp).append(" has invited you to access '")
								.append(zcapplication.getApplicationName()).append("'").toString();
						// Domain restriction counts only when the application enables it and the
						// current space type is 1.
						boolean isDomainRestrictionEnabled=zcapplication.isDomainRestrictionEnabled()
								&& 1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
						// The message variable is shared across iterations, but every branch
						// reassigns it before sending.
						for (String emailId : usersToPersonalInvite) {
							// with domain restriction, only users of the super admin's domain are invited
							if (isDomainRestrictionEnabled
									&& (!isDomainRestrictionEnabled || !AuthUtil.isSameDomain(emailId,
											zcAccountUser.getSuperAdminEmail())))
								continue;
							// On-premise users with no account get the welcome message with an IAM
							// confirm link, and existing users get the standard notification.
							if (ZohoCreatorUtil.IS_ONPREMISE) {
								if (CreatorUser.getUserByEmail(emailId) == null) {
									String serverUrl=new StringBuilder().append(mainContext.getRequest().getScheme()).append("://")
											.append(BusinessUtil.getRebrandValForKey("creatorservername")).toString();
									message=AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");
									// The ${ztpl.DIGEST} token is left literal in the URL and is
									// not substituted here.
									String confirmUrl=new StringBuilder().append(serverUrl).append(
											"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}")
											.toString();
									message=ShareUtil.onpremiseMailTemplate(message, confirmUrl);
									SendMailUtil.onpremiseMailTemplate(emailId, serverUrl, "", message);
								} else {
									message=ShareUtil.mailTemplate(null, zcapplication, appOwnerEmail,
											redirectUrl);
									SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,
											"HTML", "Notification", mainContext.getRequest(),
											CreatorIAMUtil.getCurrentZuid().toString(),
											IAMUtil.getCurrentTicket(), true);
								}
							} else if (!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(emailId))) {
								// Reached on cloud for users whose account has not yet accepted,
								// and the parameters are logged at SEVERE.
								logger.log(Level.SEVERE,
										"<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}",
										new Object[] { mainContext.getAdminUser().getDisplayName(), emailId,
												redirectUrl });
								if (CreatorUser.getUserByEmail(emailId) == null) {
									// Users with no account get an AcceptInvite link holding a
									// digest placeholder and the email encrypted with the
									// ORGINVITE key. It is sent through the new-accounts template,
									// which builds its own copy of the subject.
									String confirmURL=new StringBuilder().append(mainContext.getRequest()
											.getScheme()).append("://")
											.append(BusinessUtil.getRebrandValForKey("creatorservername"))
											.append("/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp=")
											.append(mainContext.getAdminUser().getDisplayName()).append("&email=")
											.append(CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1))
											.append("&redirectUrl=").append(redirectUrl).append("&ear=").append(1)
											.toString();
									message=ShareUtil.serviceOrgMailTemplate(null, zcapplication, appOwnerEmail,
											mainContext.getAdminUser().getDisplayName(), confirmURL);
									SendMailUtil.newAccountsMailTemplate(emailId, appOwnerDisp,
											mainContext.getZCApplication().getApplicationName(), redirectUrl,
											new StringBuilder().append(appOwnerDisp)
													.append(" has invited you to access '")
													.append(mainContext.getZCApplication().getApplicationName())
													.append("'").toString(),
											message);
								} else {
									// Users who have an account but have not accepted get the same
									// link without accountDigest, sent as a normal notification
									// mail.
									String confirmURL=new StringBuilder().append(mainContext.getRequest().getScheme())
											.append("://")
											.append(BusinessUtil.getRebrandValForKey("creatorservername"))
											.append("/AcceptInvite.do?sharedByDisp=")
											.append(mainContext.getAdminUser().getDisplayName()).append("&email=")
											.append(CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1))
											.append("&redirectUrl=").append(redirectUrl).append("&ear=").append(1)
											.toString();
									message=ShareUtil.serviceOrgMailTemplate(null, zcapplication, appOwnerEmail,
											mainContext.getAdminUser().getDisplayName(), confirmURL);
									SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,
											"HTML", "Notification", mainContext.getRequest(),
											CreatorIAMUtil.getCurrentZuid().toString(),
											IAMUtil.getCurrentTicket(), true);
								}
							} else {
								// Users who have already accepted get only the plain access
								// notification pointing at the redirect URL.
								message=ShareUtil.mailTemplate(null, zcapplication, appOwnerEmail, redirectUrl);
								SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,
										"HTML", "Notification", mainContext.getRequest(),
										CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(), true);
							}
						}
					} else if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
						String[] emaiIds=mainContext.getEmailIds().split(",");
						for (String emailId : emaiIds) {
							if (CreatorUser.getUserByEmail(emailId) == null) {
								// The scheme here is fixed to https rather than taken from the
								// request. Addresses that already have an account receive nothing
								// on this path.
								String redirectUrl=new StringBuilder().append("https://")
										.append(BusinessUtil.getRebrandValForKey("creatorservername")).toString();
								String message=AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");
								String confirmUrl=new StringBuilder().append(redirectUrl).append(
										"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}").toString();
								message=ShareUtil.onpremiseMailTemplate(message, confirmUrl);
								SendMailUtil.onpremiseMailTemplate(emailId, redirectUrl, "", message);
							}
						}
					} else {
						// The cloud fallback skips API calls and applies the same domain and
						// marker rule as above, here tested against the fixed creator URL.
						if (!(mainContext.isApi())
								&& (DataModelConstants.CREATORURL.contains(creatorServerDomain)
										&& !loginUserEmailId.contains("staff.example")
										|| !DataModelConstants.CREATORURL.contains(creatorServerDomain))) {
							HashMap<String, String> usersToInvite=mainContext.getUsersToOrgInviteMap();
							if (!usersToInvite.isEmpty()) {
								String zaid=CreatorIAMUtil.getCurrentZaid();
								// Invitees on this path are redirected to the admin's userhome
								// dashboard instead of an application.
								String redirectUrl=new StringBuilder().append(DataModelConstants.CREATORURL)
										.append("/userhome/").append(mainContext.getAdminUser().getDisplayName())
										.append("/dashboard").toString();
								String creatorUrl=new StringBuilder().append(DataModelConstants.CREATORURL)
										.append("/ConfirmUser.do?sharedBy=")
										.append(mainContext.getAdminUser().getDisplayName()).append("&redirectUrl=")
										.append(redirectUrl).toString();
								OrgAPI orgAPI=IAMProxy.getInstance().getOrgAPI();
								orgAPI.inviteUsers(Long.parseLong(zaid),
										usersToInvite.values().toArray(new String[usersToInvite.size()]), true,
										creatorUrl, mainContext.getRequest().getRemoteAddr());
							}
						}
					}
				}
				break;
			}
		}
		// Returning false lets the rest of the chain run after invitations are dispatched.
		return false;
	}

	/**
	 * Only logs. Returning false tells the chain that this filter handled no exception, so any
	 * exception is not swallowed here.
	 */
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, new StringBuilder().append("executing postprocess in ").append(getClass()
				.getName()).toString());
		return false;
	}
}
