/*
 * Declares the storage operations for per-user notifications, preferences and announcements.
 * getInstance binds the interface to NotificationApiImpl. Single-notification calls are keyed by
 * user id, Channel and a UUID, while announcement calls use a Long yyyyMm plus an announcement id.
 * The preference and update operations have default bodies that throw, so only implementations
 * that override them support those features.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public interface NotificationApi 
{
	/**
	 * Returns a new NotificationApiImpl on every call; no instance is cached.
	 */
	static NotificationApi getInstance()
	{
		return NotificationApiImpl.getInstance();
	}
	
	Map<Long, UUID> insertNotification(NotificationInput input) throws Exception;

	Notification getNotification(Long userId, Channel channel, UUID notificationId) throws Exception;
	
	Iterator<Notification> getNotifications(Long userId, Channel channel, NotificationFilter filter, UUID lastNotificationId) throws Exception;

	Iterator<Notification> getNotificationsForOlderApp(Long userId, Channel channel, NotificationFilter filter) throws Exception;

	void deleteNotification(Long userId, Channel channel, UUID notificationId) throws Exception;

	void deleteNotifications(NotificationReference referenceDetails) throws Exception;

	void markRead(Long userId, Channel channel, UUID notificationId, boolean isRead) throws Exception;

	void markAllRead(Long userId, CreatorApp CreatorApp) throws Exception;

	String getActionDetails(Long userId, Channel channel, UUID notificationId) throws Exception;

	Iterator<CreatorApp> getNotifiedApplications(Long userId, Long lastAppId) throws Exception;
	
	//PreferenceApi
	default void saveNotificationPreference(Long userId, NotificationPreference notificationPreference) throws Exception
	{
		// Throws a checked NotificationException with message FEATURE_NOT_SUPPORTED.
		// NotificationApiImpl overrides none of these three defaults.
		throw new NotificationException(NotificationException.ErrorCode.FEATURE_NOT_SUPPORTED);
	}

	default NotificationPreference getNotificationPreference(Long userId) throws Exception
	{
		throw new NotificationException(NotificationException.ErrorCode.FEATURE_NOT_SUPPORTED);
	}

	default void updateNotification(NotificationInput notificationInput) throws Exception
	{
		throw new NotificationException(NotificationException.ErrorCode.FEATURE_NOT_SUPPORTED);
	}

	//AnnouncementApi
	void insertAnnouncement(Announcement announcement) throws Exception;

	/**
	 * yyyyMm is a Long here while Announcement stores a YearMonth, so callers convert between the
	 * two forms.
	 */
	Iterator<Announcement> getAnnouncements(Long yyyyMm, Long lastAnnouncementId) throws Exception;

	Announcement getAnnouncement(Long yyyyMm, Long announcementId) throws Exception;

	void updateAnnouncementPublishStatus(Announcement announcement) throws Exception;

	void publishAnnouncement(Long announcementId, Map<Long, UUID> userIdToNotificationIdMap, Integer validityPeriod) throws Exception;

	void unPublishAnnouncement(Announcement announcement) throws Exception;

	void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception;
}
