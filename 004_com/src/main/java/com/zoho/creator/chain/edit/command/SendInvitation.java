/*
 * Sends invitation emails and org invitations for users just added, invited or added from Deluge,
 * as one command in a commons-chain flow driven by a UsersUpdateContext. It runs only when earlier
 * commands left no errors and the change was not triggered by an admin. When the call comes from
 * an app and not the API, it sends org invites for the org map, then mails each personal invitee
 * with a template chosen by deployment type and account status. Otherwise it mails new on-premise
 * users, sends the org invite alone, or does nothing for API calls and some internal logins.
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

/**
 * As a Filter, its execute return value decides whether the chain stops, and postprocess runs
 * after the chain whatever the outcome.
 */
public class SendInvitation implements Filter {

	private static Logger logger = Logger.getLogger(SendInvitation.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());

		UsersUpdateContext mainContext = (UsersUpdateContext) context;

		// Returning true here ends the chain, so no mail goes out once any earlier command has
		// recorded an error.
		if (mainContext.getErrors().size() > 0) {
			// Return and do nothing
			return true;
		}

		switch (mainContext.getAction()) {
		case ADD:
		case INVITE:
		case ADDFROMDELUGE: {
			// Invitations are sent only for changes the login user made, so admin-triggered
			// changes skip every branch below.
			if (!mainContext.isTriggerFromAdmin()) {
				String loginUserEmailId = mainContext.getLoginUserMailId();
				if (loginUserEmailId == null) {
					loginUserEmailId = ZohoCreatorUtil.getLoginUserEmail();
				}
				String creatorServerDomain = PropertiesUtil.ZCProperties.getCreatorDomain();
				// The app path needs an application on the context, because the redirect, the
				// owner lookup and the subject all read from it.
				if (mainContext.isInvokedFromApp() && !mainContext.isApi()) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCApplication zcapplication = mainContext.getZCApplication();

					List<String> usersToPersonalInvite = mainContext.getUsersToPersonalInviteList();
					HashMap<String, String> usersToInvite = mainContext.getUsersToOrgInviteMap();
					String redirectUrl = mainContext.getRequest().getScheme() + "://"
							+ BusinessUtil.getRebrandValForKey("creatorservername");
					// Inside this branch the check always holds, so the redirect always ends with
					// the admin's display name and the app link name.
					if (mainContext.isInvokedFromApp()) {
						redirectUrl = redirectUrl + "/" + mainContext.getAdminUser().getDisplayName() + "/"
								+ zcapplication.getApplicationLinkName();
					}
					String creatorUrl = mainContext.getRequest().getScheme() + "://"
							+ BusinessUtil.getRebrandValForKey("creatorservername") + "/ConfirmUser.do?sharedBy="
							+ mainContext.getAdminUser().getDisplayName() + "&redirectUrl=" + redirectUrl;
					if (!usersToInvite.isEmpty()) {
						// The condition is false only when creatorUrl contains the server domain
						// and the login email contains the checked marker, so only that case skips
						// the org invite.
						if ((creatorUrl.contains(creatorServerDomain) && !loginUserEmailId.contains("vendor.example"))
								|| !(creatorUrl.contains(creatorServerDomain))) {
							String zaid = CreatorIAMUtil.getCurrentZaid();
							OrgAPI orgAPI = IAMProxy.getInstance().getOrgAPI();
							// All addresses in the org-invite map go to the current org in one
							// call, with the requester's remote address.
							orgAPI.inviteUsers(Long.parseLong(zaid),
									usersToInvite.values().toArray(new String[usersToInvite.size()]), true, creatorUrl,
									mainContext.getRequest().getRemoteAddr());
						}
					}
					com.zoho.creator.entitymodel.appcreator.Application_Owner appOwner = mmbi
							.getResource(zcapplication.getApplicationId()).getApplicationOwner();
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					String appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(appOwner.getUserId());
					// The owner's display name appears in the subject and in the new-account mail
					// as the sender.
					String appOwnerDisp = CreatorUser.getUserByEmail(appOwnerEmail).getDisplayName();
					String message = "";
					String subject = appOwnerDisp + " has invited you to access '"
							+ zcapplication.getApplicationName() + "'";
					// Domain restriction counts only when the app enables it and the current
					// space's type is 1.
					boolean isDomainRestrictionEnabled = zcapplication.isDomainRestrictionEnabled()
							&& 1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
					for (String emailId : usersToPersonalInvite) {
						// When restriction counts, addresses outside the super admin's domain get
						// no mail and the loop moves on.
						if (isDomainRestrictionEnabled && (!isDomainRestrictionEnabled
								|| !AuthUtil.isSameDomain(emailId, zcAccountUser.getSuperAdminEmail()))) {
							// Do nothing
						} else {
							if (ZohoCreatorUtil.IS_ONPREMISE) {
								if (CreatorUser.getUserByEmail(emailId) == null) {
									// This address uses the bare server URL; the app-specific
									// redirect stays for the rest of the loop.
									String serverUrl = mainContext.getRequest().getScheme() + "://"
											+ BusinessUtil.getRebrandValForKey("creatorservername");
									message = AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");

									String confirmUrl = serverUrl
											+ "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
									message = ShareUtil.onpremiseMailTemplate(message, confirmUrl);
									SendMailUtil.onpremiseMailTemplate(emailId, serverUrl, "", message);
								} else {
									// An on-premise address that already has a user account gets
									// the plain app template linking to the redirect URL.
									message = ShareUtil.mailTemplate(null, zcapplication, appOwnerEmail, redirectUrl);
									SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,
											"HTML", "Notification", mainContext.getRequest(),
											CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),
											true);
								}
							} else if (!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(emailId))) {
								// Before the mail, the admin display name, the address and the
								// redirect URL are logged.
								logger.log(Level.SEVERE,
										"<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}",
										new String[] {mainContext.getAdminUser().getDisplayName(), emailId, redirectUrl});
								if (CreatorUser.getUserByEmail(emailId) == null) {
									// An address with no user account gets an accept link that
									// carries the account digest placeholder and the email
									// encrypted with the org-invite key.
									String confirmURL = mainContext.getRequest().getScheme() + "://"
											+ BusinessUtil.getRebrandValForKey("creatorservername")
											+ "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp="
											+ mainContext.getAdminUser().getDisplayName() + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1)
											+ "&redirectUrl=" + redirectUrl + "&ear=1";

									message = ShareUtil.serviceOrgMailTemplate(null, zcapplication, appOwnerEmail,
											mainContext.getAdminUser().getDisplayName(), confirmURL);
									// The new-account mail is sent with the owner's display name
									// and the app name, and its subject is built again in the same
									// form.
									SendMailUtil.newAccountsMailTemplate(emailId, appOwnerDisp,
											mainContext.getZCApplication().getApplicationName(), redirectUrl,
											appOwnerDisp + " has invited you to access '"
													+ mainContext.getZCApplication().getApplicationName() + "'",
											message);

								} else {
									// An existing but not accepted user gets the same accept link
									// without the digest placeholder, sent as a normal
									// notification.
									String confirmURL = mainContext.getRequest().getScheme() + "://"
											+ BusinessUtil.getRebrandValForKey("creatorservername")
											+ "/AcceptInvite.do?sharedByDisp="
											+ mainContext.getAdminUser().getDisplayName() + "&email="
											+ CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1)
											+ "&redirectUrl=" + redirectUrl + "&ear=1";

									message = ShareUtil.serviceOrgMailTemplate(null, zcapplication, appOwnerEmail,
											mainContext.getAdminUser().getDisplayName(), confirmURL);
									SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message,
											"HTML", "Notification", mainContext.getRequest(),
											CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),
											true);
								}
							} else {
								// An accepted user gets only the plain app-access mail.
								message = ShareUtil.mailTemplate(null, zcapplication, appOwnerEmail, redirectUrl);
								SendMailUtil.sendUserNotificationMails(appOwnerEmail, emailId, subject, message, "HTML",
										"Notification", mainContext.getRequest(),
										CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(), true);
							}
						}
					}
				} else if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
					// Addresses are split on commas without trimming, so any spaces stay part of
					// each address.
					String emaiIds[] = mainContext.getEmailIds().split(",");
					for (String emailId : emaiIds) {
						// Only addresses with no user account are mailed on premise; known users
						// get nothing here.
						if (CreatorUser.getUserByEmail(emailId) == null) {
							// This path uses https regardless of the request's scheme.
							String redirectUrl = "https://"
									+ BusinessUtil.getRebrandValForKey("creatorservername");
							String message = AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");

							String confirmUrl = redirectUrl
									+ "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
							message = ShareUtil.onpremiseMailTemplate(message, confirmUrl);
							SendMailUtil.onpremiseMailTemplate(emailId, redirectUrl, "", message);
						}
					}
				} else if (mainContext.isApi() || (DataModelConstants.CREATORURL.contains(creatorServerDomain)
						&& loginUserEmailId.contains("vendor.example"))) {
					// No org invitation for API calls or for internal users on the Creator domain
				} else {
					HashMap<String, String> usersToInvite = mainContext.getUsersToOrgInviteMap();
					if (!usersToInvite.isEmpty()) {
						String zaid = CreatorIAMUtil.getCurrentZaid();
						// Outside an app the invite leads to the admin's user home dashboard, not
						// to an app.
						String redirectUrl = DataModelConstants.CREATORURL + "/userhome/"
								+ mainContext.getAdminUser().getDisplayName() + "/dashboard";
						String creatorUrl = DataModelConstants.CREATORURL + "/ConfirmUser.do?sharedBy="
								+ mainContext.getAdminUser().getDisplayName() + "&redirectUrl=" + redirectUrl;
						OrgAPI orgAPI = IAMProxy.getInstance().getOrgAPI();
						// The invite goes to the current org, and only when the map holds at least
						// one address.
						orgAPI.inviteUsers(Long.parseLong(zaid),
								usersToInvite.values().toArray(new String[usersToInvite.size()]), true, creatorUrl,
								mainContext.getRequest().getRemoteAddr());
					}
				}
			}
			break;
		}
		default:
			break;
		}

		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// Returning false tells the chain that any exception was not handled here.
		return false;
	}

}
