/*
 * Contract for a delivery channel: send a notification to each zuid with its own UUID, and reset
 * the channel count.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationInput;

import java.util.Map;
import java.util.UUID;

public interface NotificationDeliveryInterface
{
	public void deliverToChannel(NotificationInput notificationInput, Map<Long, UUID> zuidUUIdMap);
	public void resetCount();
}
