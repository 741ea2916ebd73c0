package com.zoho.creator.notificationcenter.notificationdelivery;

import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationInput;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public interface NotificationDeliveryInterface 
{
	/**
	 * Each entry maps a target user's zuid to the notification id created for that user.
	 */
	public void deliverToChannel(NotificationInput notificationInput, Map<Long,UUID> zuidUUIdMap);
	
	public void updateCount(int countUpdationType, JSONObject jsonInfo);
}
