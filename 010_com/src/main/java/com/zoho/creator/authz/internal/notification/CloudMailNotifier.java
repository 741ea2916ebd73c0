/*
 * Sends invitation mails for the cloud deployment. Invitees who have no account yet get a
 * new-account template, and existing users get a regular user notification. The constructor stores
 * the template resource and the current HTTP request in inherited fields, and it loads the
 * application only for app invitations. Both send methods read every mail field (sender, subject,
 * body, redirect URL and the rest) from the NotificationResource passed in, so the caller must
 * fill it before calling.
 */
package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.resource.ResourceException;

public class CloudMailNotifier extends MailNotifier {



    /**
     * Throws MetaException if the application cannot be loaded. For any action other than
     * APP_INVITE_AS_USER, the inherited application field is left untouched.
     */
    public CloudMailNotifier(TemplateResource templateResource) throws MetaException {
        if (templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER)) {
            zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
        }
        this.templateResource = templateResource;
        this.request = SecurityUtil.getCurrentRequest();
    }

    @Override
    public void sendAppInvite(NotificationResource notificationResource) throws Exception {
        // A null lookup on the notifier address means the invitee has no account yet, so the mail
        // uses the new-account template with screen name, application name and redirect URL.
        // Otherwise the ordinary notification path is used, with the sender, tag, request, zuid,
        // ticket and footer flag.
        if (iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null) {
            SendMailUtil.newAccountsMailTemplate(notificationResource.getNotifierEmail(),notificationResource.getScreenName(),notificationResource.getApplicationName(),notificationResource.getRedirectUrl(),notificationResource.getMailSubject(),notificationResource.getMessageTemplate());
        } else {
            SendMailUtil.sendUserNotificationMails(notificationResource.getFromEmailId(),
                    notificationResource.getNotifierEmail(), notificationResource.getMailSubject(),
                    notificationResource.getMessageTemplate(), notificationResource.getContentType(),
                    notificationResource.getNotificationTag(), notificationResource.getCurrentRequest(),
                    notificationResource.getCurrentUserZuid(), notificationResource.getCurrentTicket(),notificationResource.getNeedFooter());

        }
    }

    @Override
    public void sendOrginvite(NotificationResource notificationResource) throws ResourceException {
        // Unlike sendAppInvite, the existence check here looks up the target user email held by
        // the template resource. The mail itself still goes to the notifier email of the
        // notification resource.
        if (CreatorIAMUtil.getUserByEmailId(templateResource.targetUserEmail()) == null) {
            SendMailUtil.newAccountsMailTemplate(notificationResource.getNotifierEmail(),notificationResource.getScreenName(),notificationResource.getApplicationName(),notificationResource.getRedirectUrl(),notificationResource.getMailSubject(),notificationResource.getMessageTemplate());
        } else {
            SendMailUtil.sendUserNotificationMails(notificationResource.getFromEmailId(), notificationResource.getNotifierEmail(), notificationResource.getMailSubject(), notificationResource.getMessageTemplate(),
                    notificationResource.getContentType(), notificationResource.getNotificationTag(), notificationResource.getCurrentRequest(), notificationResource.getCurrentUserZuid(), notificationResource.getCurrentTicket(),notificationResource.getNeedFooter());

        }
    }









}
