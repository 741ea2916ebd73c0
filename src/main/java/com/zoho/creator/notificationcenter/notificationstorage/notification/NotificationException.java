/*
 * Checked exception whose message is its ErrorCode's name, such as FEATURE_NOT_SUPPORTED, so
 * callers can tell the code from getMessage().
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

public class NotificationException extends Exception
{
	public enum ErrorCode
	{
		PREFERENCE_NOT_SUPPORTED_FOR_THIS_CATEGORY,

		FEATURE_NOT_SUPPORTED
	}

	public NotificationException(ErrorCode errorCode)
	{
		super(errorCode.name());
	}
}
