/*
 * Sends invitation mails for on-premises installs. The constructor loads the application only for
 * APP_INVITE_AS_USER and captures the current request into fields inherited from MailNotifier.
 * Invitees without a Creator account get SendMailUtil.onpremiseMailTemplate, which takes only
 * recipient, redirect URL, subject and message.
 */
package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.resource.ResourceException;

public class OnPremisesMailNotifier extends MailNotifier {

	public OnPremisesMailNotifier(TemplateResource templateResource) throws MetaException
	{	
        if(templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER)) {
            ZCApplication zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
            this.zcApplication = zcApplication;
        }
        this.templateResource = templateResource;
        this.request = SecurityUtil.getCurrentRequest();
	}
	
	@Override
	public void sendAppInvite(NotificationResource notificationResource) throws Exception {
		// Invitees unknown to iamHelper get the on-premises template mail, and known invitees get
		// a standard user invitation mail from the resource's sender address.
		if(iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null) {
            /*The invitee has no Zoho Creator account yet. Send a sign up invitation mail along with the invite.*/
            SendMailUtil.onpremiseMailTemplate(notificationResource.getNotifierEmail(), notificationResource.getRedirectUrl() , notificationResource.getMailSubject(), notificationResource.getMessageTemplate());
        } else {
            SendMailUtil.sendUserInvitationMails(notificationResource.getFromEmailId(), notificationResource.getNotifierEmail() , notificationResource.getMailSubject(),notificationResource.getMessageTemplate(),notificationResource.getCurrentRequest(), notificationResource.getCurrentUserZuid(), notificationResource.getNeedFooter());
        }
	}

	@Override
	public void sendOrginvite(NotificationResource notificationResource) throws ResourceException {
		// A mail goes out only when the invitee has no Creator account or the resource's
		// invitation status is ACCEPTED; any other existing user gets no mail here. When an
		// account exists the invitation status must be non-null, because equals is called on it.
		if(iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null || notificationResource.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED))
		{
			SendMailUtil.onpremiseMailTemplate(notificationResource.getNotifierEmail(),notificationResource.getRedirectUrl(),notificationResource.getMailSubject(),notificationResource.getMessageTemplate());
		}	
	} 
	
}
