/*
 * Implements NotificationApi with one method per interface operation, plus a factory that returns
 * a new instance on every call.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class NotificationApiImpl implements NotificationApi {

    /**
     * Nothing is cached: each call, including each call through NotificationApi.getInstance,
     * allocates a new object.
     */
    public static NotificationApiImpl getInstance() {
        return new NotificationApiImpl();
    }

    @Override
    public void insertNotification(Notification notification) throws Exception {

    }

    @Override
    public void updateNotification(Notification notification) {

    }

    @Override
    public Iterator<Notification> getNotifications(Long userId, Channel channel, NotificationFilter filter, UUID lastNotificationId) throws Exception {
        return null;
    }

    @Override
    public Notification getNotification(Long userId, Channel channel, UUID notificationId) throws Exception {
        return null;
    }

    @Override
    public void deleteNotification(Long userId, Channel channel, UUID notificationId) throws Exception {

    }

    @Override
    public void deleteNotifications(NotificationReference entries) throws Exception {

    }

    @Override
    public void markRead(Long userId, Channel channel, UUID notificationId, boolean isRead) throws Exception {

    }

    @Override
    public void markAllRead(Long userId, CreatorApp app) throws Exception {

    }

    @Override
    public String getActionDetails(Long userId, Channel channel, UUID notificationId) throws Exception {
        return null;
    }

    @Override
    public Iterator<CreatorApp> getNotifiedApplications(Long userId, Long lastAppId) throws Exception {
        return null;
    }

    @Override
    public Iterator<Notification> getNotificationsForOlderApp(Long userId, Channel channel, NotificationFilter filter) throws Exception {
        return null;
    }

    @Override
    public void insertAnnouncement(Announcement announcement) throws Exception {

    }

    @Override
    public Iterator<Announcement> getAnnouncements(Long yyyyMm, Long lastAnnouncementId) throws Exception {
        return null;
    }

    @Override
    public Announcement getAnnouncement(Long yyyyMm, Long announcementId) throws Exception {
        return null;
    }

    @Override
    public void updateAnnouncementPublishStatus(Announcement announcement) throws Exception {

    }

    @Override
    public void publishAnnouncement(Long announcementId, Map<Long, UUID> targetZuidMap, Integer ttlInDays) throws Exception {

    }

    @Override
    public void unPublishAnnouncement(Announcement announcement) throws Exception {

    }

    @Override
    public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception {

    }
}
