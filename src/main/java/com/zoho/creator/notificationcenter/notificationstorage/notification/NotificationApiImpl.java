package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.framework.counter.CounterApi;
import com.zoho.creator.framework.counter.CounterKey;
import com.zoho.creator.framework.util.Bucket;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationApiImpl implements NotificationApi {

	private static final Logger LOGGER = Logger.getLogger(NotificationApiImpl.class.getName());
	private static final Long INCREMENT_BY_ONE = 1L;
	private static final NotificationApi INSTANCE = new NotificationApiImpl();
	private static final NotificationSql NOTIFICATION_SQL = new NotificationSql();
	
	public static NotificationApi getInstance() {
		
		return INSTANCE;
	}
	
	@Override
	public Map<Long, UUID> insertNotification(NotificationInput notificationInput) throws Exception {
		
		Map<Long, UUID> targetZuids = new HashMap<Long, UUID>();
		UUID uuid = UUIDs.timeBased();
		CounterApi counter = CounterApi.getInstance();
		CreatorApp appFilter = null;
		CounterKey counterKey = null;
		Channel thisChannel = null;
		Set<Long> targetUserZUIDs = notificationInput.getTargetZUIDs();
		if(!targetUserZUIDs.isEmpty()) {
			NOTIFICATION_SQL.insertIntoNotification(uuid, notificationInput);
			List<NotificationConstants.ChannelType> channelList = notificationInput.getChannelList();
			if(channelList.contains(NotificationConstants.ChannelType.IN_APP_WEB) && channelList.contains(NotificationConstants.ChannelType.IN_APP_MOBILE)) {
				channelList.add(NotificationConstants.ChannelType.IN_APP_COMBINED);
				channelList.remove(NotificationConstants.ChannelType.IN_APP_MOBILE);
				channelList.remove(NotificationConstants.ChannelType.IN_APP_WEB);
			}
			for (Long targetZuid : targetUserZUIDs) {
				targetZuids.put(targetZuid, uuid);
				if (notificationInput.getAppId() != null) {
					appFilter = new CreatorApp(notificationInput.getCreatorSpaceId(), notificationInput.getAppId());
				}
				for (NotificationConstants.ChannelType channelType : channelList) {
					switch (channelType) {

					case IN_APP_WEB:
						thisChannel = Channel.forInAppWebChannel();
						counterKey = CounterKey.forWebNotification();
						counter.incrementCount(Bucket.forUser(targetZuid), counterKey, INCREMENT_BY_ONE);
						break;
	
					case IN_APP_MOBILE:
						thisChannel = Channel.forInAppMobileChannel();
						counterKey = CounterKey.forMobileNotification();	
						counter.incrementCount(Bucket.forUser(targetZuid), counterKey, INCREMENT_BY_ONE);
						break;
						
					case STANDALONE_APP:
						thisChannel = Channel.forStandAloneAppChannel(appFilter);
						counterKey = CounterKey.forMobileNotification(appFilter);
						counter.incrementCount(Bucket.forUser(targetZuid), counterKey, INCREMENT_BY_ONE);
						break;
						
					case IN_APP_COMBINED:
						thisChannel = Channel.forInAppCombinedChannel();
						counterKey = CounterKey.forWebNotification();
						counter.incrementCount(Bucket.forUser(targetZuid), counterKey, INCREMENT_BY_ONE);
						counterKey = CounterKey.forMobileNotification();
						counter.incrementCount(Bucket.forUser(targetZuid), counterKey, INCREMENT_BY_ONE);
						break;

					default:
						break;
					}
					if(thisChannel != null) {
						NOTIFICATION_SQL.insertIntoNotificationUser(targetZuid, thisChannel.getValue(), uuid, NotificationConstants.ClickedReadStatus.UNREAD.getMarkedState(), notificationInput.getModifiedTime());
					}
				}
				LOGGER.log(Level.INFO, "Notification populated for target user ::: {0}", new Object[]{targetZuid.toString()});

			}
		}
		return targetZuids;
		
	}

	@Override
	public Iterator<Notification> getNotifications(Long userId, Channel channel, NotificationFilter filter,
			UUID lastNotificationId) throws Exception {
		
		List<Notification> notificationList = new ArrayList<>();
		notificationList.addAll(NOTIFICATION_SQL.getFilteredNotifications(userId, channel.getValue(), filter.getType().getType(), filter.getFilterValue(), lastNotificationId));
		return notificationList.iterator();
	}

	@Override
	public Notification getNotification(Long userId, Channel channel, UUID notificationId) throws Exception {
		
		SelectQuery userQuery = new SelectQueryImpl(new Table("Notification_User"));
		userQuery.addSelectColumn(new Column("Notification_User", "NOTIFICATION_ID"));
		userQuery.setCriteria(new Criteria(new Column("Notification_User", "USER_ID"), userId, 0).and(new Criteria(new Column("Notification_User", "NOTIFICATION_ID"), notificationId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
			if (!dataSet.next()) {
				return null;
			}
		}
		Notification notification = NOTIFICATION_SQL.getNotificationWithActionDetails(notificationId);
		return notification;
	}

	@Override
	public void deleteNotification(Long userId, Channel channel, UUID notificationId) throws Exception {
		
		NOTIFICATION_SQL.deleteFromNotificationUser(userId, notificationId);
	}
	
	@Override
	public void deleteNotifications(NotificationReference notificationReference) throws Exception {
		
		NOTIFICATION_SQL.deleteReferenceNotification(notificationReference.getType().getValue(), notificationReference.getValue());
		
	}

	@Override
	public void markRead(Long userId, Channel channel, UUID notificationId, boolean isRead) throws Exception {

		int clickedReadState = isRead ? NotificationConstants.ClickedReadStatus.READ.getMarkedState() : NotificationConstants.ClickedReadStatus.UNREAD.getMarkedState();
		NOTIFICATION_SQL.updateNotificationReadStatus(userId, notificationId, clickedReadState);

	}
	
	@Override
	public void markAllRead(Long userId, CreatorApp creatorApp) throws Exception {
		
		NOTIFICATION_SQL.markAllRead(userId, creatorApp);
		
	}

	@Override
	public String getActionDetails(Long userId, Channel channel, UUID notificationId) throws Exception {
		
		return null;
	}
	
	@Override
	public Iterator<CreatorApp> getNotifiedApplications(Long userId, Long lastAppId) throws Exception {
		
		List<CreatorApp> appList = NOTIFICATION_SQL.getNotifiedApps(userId, lastAppId);
		return appList.iterator();
	}

	@Override
	public Iterator<Notification> getNotificationsForOlderApp(Long userId, Channel channel, NotificationFilter filter)
			throws Exception {
		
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
	public void publishAnnouncement(Long announcementId, Map<Long, UUID> targetZuidMap, Integer ttlInDays)
			throws Exception {
		
		
	}

	@Override
	public void unPublishAnnouncement(Announcement announcement) throws Exception {
		
		
	}

	@Override
	public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception {
		
		
	}
	
	@Override
	public void saveNotificationPreference(Long userId, NotificationPreference preference) throws Exception {
		
		NOTIFICATION_SQL.setNotificationPreference(userId, preference.getPreference());
	}

	@Override
	public NotificationPreference getNotificationPreference(Long userId) throws Exception {
		
		return new NotificationPreference(NOTIFICATION_SQL.getPreferenceValue(userId));
		
	}	

}
