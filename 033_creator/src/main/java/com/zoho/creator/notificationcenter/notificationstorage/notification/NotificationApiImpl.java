/*
 * Implements NotificationApi without any backing storage. Every query method returns null and
 * every void method returns without effect, so callers get null maps, iterators and objects. The
 * preference and update operations keep the interface defaults, which throw NotificationException
 * with FEATURE_NOT_SUPPORTED.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class NotificationApiImpl implements NotificationApi 
{
	/**
	 * Builds a new instance on every call. The class has no fields, so separate instances behave
	 * identically.
	 */
	public static NotificationApiImpl getInstance()
	{
		return new NotificationApiImpl();
	}

	@Override
	public Map<Long, UUID> insertNotification(NotificationInput notificationInput) throws Exception
	{
		return null;
	}

	@Override
	public Iterator<Notification> getNotifications(Long userId, Channel channel, NotificationFilter filters, UUID lastFetchNotificationId) throws Exception
	{
		return null;
	}

	@Override
	public Notification getNotification(Long userId, Channel channel, UUID notificationId) throws Exception
	{
		return null;
	}

	@Override
	public void deleteNotification(Long userId, Channel channel, UUID notificationId) throws Exception
	{
	}

	@Override
	public void deleteNotifications(NotificationReference referenceDetails) throws Exception {
		
	}

	@Override
	public void markRead(Long userId, Channel channel, UUID notificationId, boolean flag) throws Exception
	{
	}

	/**
	 * The parameter is named like its type, so inside this method CreatorApp refers to the
	 * argument.
	 */
	@Override
	public void markAllRead(Long userId, CreatorApp CreatorApp) throws Exception
	{
	}

	@Override
	public String getActionDetails(Long userId, Channel channel, UUID notificationId) throws Exception
	{
		return null;
	}

	@Override
	public Iterator<CreatorApp> getNotifiedApplications(Long userId, Long lastFetchedAppId) throws Exception
	{
		return null;
	}

	@Override
	public Iterator<Notification> getNotificationsForOlderApp(Long userId,Channel channel, NotificationFilter filter) throws Exception
	{
		return null;
	}

	@Override
	public void insertAnnouncement(Announcement announcement) throws Exception
	{
	}

	@Override
	public Iterator<Announcement> getAnnouncements(Long yyyyMm, Long lastExtractedAnnouncementId) throws Exception
	{
		return null;
	}

	@Override
	public Announcement getAnnouncement(Long yyyyMm, Long announcementId) throws Exception
	{
		return null;
	}

	@Override
	public void updateAnnouncementPublishStatus(Announcement announcement) throws Exception
	{
	}

	@Override
	public void publishAnnouncement(Long announcementId, Map<Long, UUID> targetZuidMap, Integer validityPeriod) throws Exception {
		
	}

	@Override
	public void unPublishAnnouncement(Announcement announcement) throws Exception {
		
	}
	
	@Override
	public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception
	{
	}
}
