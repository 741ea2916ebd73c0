/*
 * Declares the storage operations for per-user notifications and announcements, and provides the
 * implementation through a static factory.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public interface NotificationApi {

    /**
     * Delegates to NotificationApiImpl.getInstance, which builds a new object on every call, so
     * callers share no instance or state.
     */
    public static NotificationApiImpl getInstance() {
        return NotificationApiImpl.getInstance();
    }
    
    public void insertNotification(Notification notification)  throws Exception;
    
    public void updateNotification(Notification notification);
    
    public Notification getNotification(Long userId, Channel channel, UUID notificationId) throws Exception;
    
    /**
     * Any NotificationFilter, such as a CreatorApp, can be passed as the filter.
     */
    public Iterator<Notification> getNotifications(Long userId, Channel channel, NotificationFilter filter, UUID lastNotificationId) throws Exception;
    
    public void deleteNotification(Long userId, Channel channel, UUID notificationId) throws Exception;

    public void deleteNotifications(NotificationReference entries) throws Exception;
    
    public void markRead(Long userId, Channel channel, UUID notificationId, boolean isRead) throws Exception;
    
    /**
     * Takes a CreatorApp instead of the Channel that the per-notification calls take.
     */
    public void markAllRead(Long userId, CreatorApp app) throws Exception;
    
    public String getActionDetails(Long userId, Channel channel, UUID notificationId) throws Exception;
    
    public Iterator<CreatorApp> getNotifiedApplications(Long userId, Long lastAppId) throws Exception;
    
    public Iterator<Notification> getNotificationsForOlderApp(Long userId, Channel channel, NotificationFilter filter) throws Exception;

    public void insertAnnouncement(Announcement announcement) throws Exception; 

    /**
     * yyyyMm is a Long here, while Announcement stores a YearMonth, so callers must convert
     * between the two.
     */
    public Iterator<Announcement> getAnnouncements(Long yyyyMm, Long lastAnnouncementId) throws Exception;
    
    public Announcement getAnnouncement(Long yyyyMm, Long announcementId) throws Exception; 

    public void updateAnnouncementPublishStatus(Announcement announcement) throws Exception;

    /**
     * The map has the same Long-to-UUID shape as Notification.getTargetZuidMap, and ttlInDays
     * matches Notification.getTtlInDays.
     */
    public void publishAnnouncement(Long announcementId, Map<Long,UUID> targetZuidMap, Integer ttlInDays) throws Exception;
    
    public void unPublishAnnouncement(Announcement announcement) throws Exception;
    
    public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception;
}
