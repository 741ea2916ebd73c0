/*
 * A commons-chain filter step that emails invitations after users are added or invited to an
 * application. It does nothing if the shared UsersUpdateContext already holds errors, if the
 * action is anything other than ADD, INVITE or ADDFROMDELUGE, or if the update was triggered from
 * admin. When the update is invoked from the app and not through the API, each address in the
 * personal-invite list gets a mail whose links depend on deployment type, whether the user has
 * accepted, and whether an account exists. Otherwise, on on-premise versions only, addresses
 * without an account get a welcome mail.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class SendInvitation implements Filter {

	private static Logger logger = Logger.getLogger(SendInvitation.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		UsersUpdateContext mainContext = (UsersUpdateContext)context;
		// Returning true here ends the chain, so no later command runs once errors are recorded.
		if(mainContext.getErrors().size() > 0) {
			return true;
		}
		switch(mainContext.getAction()) {
			case ADD :
			case INVITE :
			case ADDFROMDELUGE :
				// Admin-triggered updates send no mail on either path.
				if(!mainContext.isTriggerFromAdmin()) {
					if(mainContext.isInvokedFromApp() && !mainContext.isApi()) {
						ZCApplication zcapplication = mainContext.getZCApplication();
						List<String> usersToPersonalInvite = mainContext.getUsersToPersonalInviteList();
						String redirectUrl = mainContext.getRequest().getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername");
						if(mainContext.isInvokedFromApp()) {
							redirectUrl = redirectUrl + "/" + mainContext.getAdminUser().getDisplayName() + "/" + zcapplication.getApplicationLinkName();
						}
						
						Application_Owner applicationOwner = zcapplication.getResource().getApplicationOwner();
						ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
						// The inviter is the application owner, resolved from the owner's user id
						// to an email and then to an IAM display name, so it may differ from the
						// admin performing the update.
						String emailIdFromUserId = ZCAccountUsers.getInstance().getEmailId(applicationOwner.getUserId());
						String invitorDisplayName = CreatorIAMUtil.getUserByEmailId(emailIdFromUserId).getDisplayName();
						String message = "";
						String subject = invitorDisplayName+ " has invited you to access '"+zcapplication.getApplicationName()+"'";
						// space type 1 is an organization space
						boolean isDomainRestrictionEnabled = zcapplication.isDomainRestrictionEnabled() && 1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
						// appUrl keeps the app link because some branches overwrite redirectUrl,
						// and each iteration resets it before building that recipient's links.
						String appUrl = redirectUrl;
						for (String emailIdFromInviteList : usersToPersonalInvite) {
							redirectUrl = appUrl;
							// Under domain restriction, recipients outside the super admin's
							// domain are skipped without a mail or an error.
							if(!isDomainRestrictionEnabled || (isDomainRestrictionEnabled && AuthUtil.isSameDomain(emailIdFromInviteList,zcAccountUser.getSuperAdminEmail()))) {
								
								// This uses the IS_ONPREMISE flag, while the non-app path below
								// checks isOnPremiseVersion on the properties.
								if(ZohoCreatorUtil.IS_ONPREMISE){
									if(CreatorIAMUtil.getUserByEmailId(emailIdFromInviteList) == null) {
										redirectUrl = mainContext.getRequest().getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
										message = AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");
										// The confirm URL carries a literal ${ztpl.DIGEST} token,
										// which this code does not fill in.
										String confirmUrl = redirectUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
										message = ShareUtil.onpremiseMailTemplate(message,confirmUrl);
										SendMailUtil.onpremiseMailTemplate(emailIdFromInviteList, redirectUrl, "", message);
									} else {
										message = ShareUtil.mailTemplate(null,zcapplication,emailIdFromUserId,redirectUrl);
										SendMailUtil.sendUserNotificationMails(emailIdFromUserId, emailIdFromInviteList, subject, message, "HTML", "Notification", mainContext.getRequest(), CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);	
									}
								}else{
									// In the cloud path, recipients who have not accepted get
									// acceptInvite links, and the email in those links is
									// encrypted with the ORGINVITE key.
									if(!zcAccountUser.isAccepted(zcAccountUser.getUserIdFromEmailid(emailIdFromInviteList))) {
										logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e}", new Object[]{mainContext.getAdminUser().getDisplayName(), emailIdFromInviteList});
										String creatorServerName = PropertiesUtil.ZCProperties.get("creatorservername");
										String encryptedEmailId = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE,emailIdFromInviteList);
										// For users with no account, the app URL is encoded into
										// an acceptInvite URL. That whole URL is then encoded
										// again inside confirmURL, so the app link ends up encoded
										// twice there.
										if(CreatorIAMUtil.getUserByEmailId(emailIdFromInviteList) == null){
											redirectUrl = String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), mainContext.getAdminUser().getDisplayName(), zcapplication.getApplicationLinkName());
											redirectUrl = IAMEncoder.encodeURL(redirectUrl);
											redirectUrl = String.format("https://%s/userhome/%s/acceptInvite?email=%s&redirectUrl=%s", creatorServerName, mainContext.getAdminUser().getDisplayName(), encryptedEmailId, redirectUrl);
											String confirmURL = "https://" + creatorServerName + "/userhome/" + mainContext.getAdminUser().getDisplayName() + "/acceptInvite?accountDigest=${ztpl.DIGEST}&email=" + encryptedEmailId + "&redirectUrl=" + IAMEncoder.encodeURL(redirectUrl);
											message = ShareUtil.serviceOrgMailTemplate(null, zcapplication, emailIdFromUserId, mainContext.getAdminUser().getDisplayName(), confirmURL);
											SendMailUtil.newAccountsMailTemplate(emailIdFromInviteList, invitorDisplayName, mainContext.getZCApplication().getApplicationName(), redirectUrl, invitorDisplayName+ " has invited you to access '"+mainContext.getZCApplication().getApplicationName()+"'", message);
										} else {
											// For existing accounts, the app URL is appended to
											// confirmURL without encoding, and no accountDigest
											// token is added.
											redirectUrl = String.format("https://%s/%s/%s", DomainUtil.getRebrandDomainForKey("creatorappservername"), mainContext.getAdminUser().getDisplayName(), zcapplication.getApplicationLinkName());
											String confirmURL = "https://" + creatorServerName + "/userhome/" + mainContext.getAdminUser().getDisplayName() + "/acceptInvite?email=" + encryptedEmailId + "&redirectUrl=" + redirectUrl;
											message = ShareUtil.serviceOrgMailTemplate(null, zcapplication, emailIdFromUserId, mainContext.getAdminUser().getDisplayName(), confirmURL);
											SendMailUtil.sendUserNotificationMails(emailIdFromUserId, emailIdFromInviteList, subject, message, "HTML", "Notification", mainContext.getRequest(), CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);
										}
									} else {
										// Users who have already accepted get a plain notification
										// pointing at the app URL.
										message = ShareUtil.mailTemplate(null,zcapplication,emailIdFromUserId,redirectUrl);
										SendMailUtil.sendUserNotificationMails(emailIdFromUserId, emailIdFromInviteList, subject, message, "HTML", "Notification", mainContext.getRequest(), CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(),true);	
									}
								}
							}
						}
					} else {
						// Splitting on commas does not trim, so an address with a space after the
						// comma is looked up as written. Addresses that already have an account
						// get nothing on this path.
						if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
							String emailLists = mainContext.getEmailIds();
							String[] emailListAsArray = emailLists.split(","); 
							String redirectUrl;
							String message="";
							for (String emailIdFromInviteList : emailListAsArray) {
								if(CreatorIAMUtil.getUserByEmailId(emailIdFromInviteList) == null) {
									 redirectUrl = "https://"+DomainUtil.getRebrandDomainForKey("creatorservername");
									message = AppCreatorUtil.getMessage(mainContext.getRequest(), "zc.welcome.msg");
									String confirmUrl = redirectUrl+"/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
									message = ShareUtil.onpremiseMailTemplate(message,confirmUrl);
									SendMailUtil.onpremiseMailTemplate(emailIdFromInviteList, redirectUrl, "", message);
								}
							}
						}
					}
				}
			// Other actions skip straight to return false.
			break;
		}
		// False lets the chain continue with its next command.
		return false;
	}

	/**
	 * Returning false marks no exception as handled, so a failure raised in the chain still
	 * propagates after this logs.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
