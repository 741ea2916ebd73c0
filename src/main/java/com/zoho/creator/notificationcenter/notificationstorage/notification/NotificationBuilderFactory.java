/*
 * Single entry point for builders: newInputBuilder creates a NotificationInput builder and
 * newOutputBuilder a Notification builder, each new per call.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

public class NotificationBuilderFactory 
{
	public static NotificationInput.Builder newInputBuilder()
	{
		return new NotificationInput.Builder();
	}
	
	public static Notification.Builder newOutputBuilder()
	{
		return new Notification.Builder();
	}
}
