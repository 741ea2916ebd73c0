/*
 * Sends invitation mails for the cloud deployment through SendMailUtil, choosing for each invitee
 * between a sign-up mail and a regular invitation or notification mail. The constructor fills
 * fields inherited from MailNotifier: it loads the application only for APP_INVITE_AS_USER and
 * captures the current request from SecurityUtil. Both send methods take all mail content from the
 * NotificationResource they are given.
 */
package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.resource.ResourceException;

public class CloudMailNotifier extends MailNotifier {

    /**
     * Any other action leaves zcApplication unset, so code that reads it must only run for
     * application user invites; a failed application lookup surfaces as MetaException.
     */
    public CloudMailNotifier(TemplateResource templateResource) throws MetaException {

        if(templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER)) {
            ZCApplication zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
            this.zcApplication = zcApplication;
        }
        this.templateResource = templateResource;
        this.request = SecurityUtil.getCurrentRequest();

    }
    
    @Override
    public void sendAppInvite(NotificationResource notificationResource) throws Exception {
    	 // The invitee's account decides which mail is sent. When the inherited iamHelper returns
    	 // null there is no Creator account, so a new-accounts mail carrying screen name,
    	 // application name and redirect URL is sent. Otherwise a user invitation mail is sent
    	 // from the resource's sender address.
    	 if(iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null) {
             /*The invitee has no Zoho Creator account yet. Send a sign up invitation mail along with the invite.*/
         	SendMailUtil.newAccountsMailTemplate(notificationResource.getNotifierEmail(), notificationResource.getScreenName() ,notificationResource.getApplicationName(),notificationResource.getRedirectUrl(), notificationResource.getMailSubject(),notificationResource.getMessageTemplate());
         } else {
         	SendMailUtil.sendUserInvitationMails(notificationResource.getFromEmailId(), notificationResource.getNotifierEmail() , notificationResource.getMailSubject(),notificationResource.getMessageTemplate(),notificationResource.getCurrentRequest(), notificationResource.getCurrentUserZuid(), notificationResource.getNeedFooter());
         }
    }
    
    @Override
    public void sendOrginvite(NotificationResource notificationResource) throws ResourceException {
    	// Unlike sendAppInvite, this lookup goes through CreatorIAMUtil with the target email held
    	// in the constructor's template resource, while the mail still goes to the notification
    	// resource's notifier email. An existing account gets a notification mail that also
    	// carries content type, notification tag and current ticket.
    	if(CreatorIAMUtil.getUserByEmailId(templateResource.getTargetUserEmail()) == null) {
            /*The invitee has no Zoho Creator account yet. Send a sign up invitation mail along with the invite.*/
        	SendMailUtil.newAccountsMailTemplate(notificationResource.getNotifierEmail(), notificationResource.getScreenName() ,notificationResource.getApplicationName(),notificationResource.getRedirectUrl(), notificationResource.getMailSubject(),notificationResource.getMessageTemplate());
        } else {
        	SendMailUtil.sendUserNotificationMails(notificationResource.getFromEmailId(), notificationResource.getNotifierEmail(), notificationResource.getMailSubject(), notificationResource.getMessageTemplate(), notificationResource.getContentType(), notificationResource.getNotificationTag(), notificationResource.getCurrentRequest(), notificationResource.getCurrentUserZuid(), notificationResource.getCurrentTicket(), notificationResource.getNeedFooter());
        }
    }
    
}
