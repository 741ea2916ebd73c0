/*
 * Sends invitation mails for on-premises installations. It has the same shape as the cloud
 * notifier but uses the on-premise template for invitees without an account. The constructor
 * stores the template resource and the current request in inherited fields. It loads the
 * application only for APP_INVITE_AS_USER and throws MetaException if that load fails.
 */
package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.resource.ResourceException;

public class OnPremisesMailNotifier extends MailNotifier {
    public OnPremisesMailNotifier(TemplateResource templateResource) throws MetaException {
        if (templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER)) {
            zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
        }
        this.templateResource = templateResource;
        this.request = SecurityUtil.getCurrentRequest();
    }

    @Override
    public void sendAppInvite(NotificationResource notificationResource) throws Exception {
        if (iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null) {
            // The on-premise template receives only the recipient, redirect URL, subject and
            // message. Unlike the cloud new-account template, it gets no screen name or
            // application name.
            SendMailUtil.onpremiseMailTemplate(notificationResource.getNotifierEmail(), notificationResource.getRedirectUrl(), notificationResource.getMailSubject(), notificationResource.getMessageTemplate());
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
        // Only invitees with no account get a mail here. When the lookup finds a user, the method
        // returns without sending anything.
        if (iamHelper.getCreatorUser(notificationResource.getNotifierEmail()) == null)
        {
            SendMailUtil.onpremiseMailTemplate(notificationResource.getNotifierEmail(),notificationResource.getRedirectUrl(), notificationResource.getMailSubject(), notificationResource.getMessageTemplate());

        }

    }

}
