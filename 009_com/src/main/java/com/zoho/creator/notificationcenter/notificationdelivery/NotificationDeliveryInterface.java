/*
 * Contract for a delivery channel: deliverToChannel pushes a stored notification to its targets,
 * and resetCount clears that channel's count.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;

public interface NotificationDeliveryInterface {

    public void deliverToChannel(Notification notification);

    /**
     * Reset channel notification count
     */
    public void resetCount();
}
