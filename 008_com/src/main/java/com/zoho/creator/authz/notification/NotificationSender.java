/*
 * Single entry point that takes a NotificationResource and sends the notification it describes.
 */
package com.zoho.creator.authz.notification;

public interface NotificationSender
{
	public void sendNotification(NotificationResource notificationResource);

}
