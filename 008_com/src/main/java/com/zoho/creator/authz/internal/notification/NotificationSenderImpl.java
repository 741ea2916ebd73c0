/*
 * Provides the NotificationSender implementation, whose sendNotification accepts a
 * NotificationResource such as one made by NotificationResourceImpl.Builder.
 */
package com.zoho.creator.authz.internal.notification;

import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;

public class NotificationSenderImpl implements NotificationSender {

    @Override
    public void sendNotification(NotificationResource notificationResource) {
    }

}
