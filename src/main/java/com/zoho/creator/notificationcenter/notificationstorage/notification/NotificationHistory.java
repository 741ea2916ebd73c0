package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.framework.counter.CounterApi;
import com.zoho.creator.framework.counter.CounterKey;
import com.zoho.creator.framework.util.Bucket;
import com.zoho.creator.framework.util.CassandraUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.notificationcenter.NotificationBean;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.notificationcenter.NotificationUtil;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.AnnouncementTarget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Object of this class represents the history of notifications delivered.
 *
 */
public class NotificationHistory {
	
	private static final Logger LOGGER = Logger.getLogger(NotificationHistory.class.getName());
	
	/**
	 * This function checks whether the notification can be sent to Target users.
	 * @param notificationInput
	 * @return 
	 */
	public NotificationConstants.ValidationCode validateNotification(NotificationInput notificationInput) {
		// The limit is strict: exactly 500 target users is still granted, and 501 is rejected.
		if(notificationInput.getTargetZUIDs().size() > 500) {
			return NotificationConstants.ValidationCode.TARGET_USER_LIMIT_EXCEEDED;
		}
		return NotificationConstants.ValidationCode.GRANTED;
	}
	
	/**
	 * This function inserts a new in-app notification into DB.
	 * @param newNotificationInput
	 * @return 
	 * @throws Exception 
	 */
	public Map<Long, UUID> addNotification(NotificationInput newNotificationInput) throws Exception {
		Map<Long, UUID> notificationInfo = NotificationApi.getInstance().insertNotification(newNotificationInput);
		return notificationInfo;
	}
	
	/**
	 * This function reads notifications for a given user.
	 * @param zuid
	 * @param channel
	 * @param filter
	 * @param filterVal
	 * @param lastNotificationId
	 * @return 
	 * @throws Exception 
	 */
	public JSONArray readNotifications(Long zuid, Channel channel, NotificationConstants.FilterType filter, String filterVal, String lastNotificationId) throws Exception {
		// A null lastNotificationId fetches the first page; otherwise the value must parse as a
		// UUID string or IllegalArgumentException is thrown.
		UUID lastNotificationUUID = null;
		if(lastNotificationId != null) {
			lastNotificationUUID = UUID.fromString(lastNotificationId);
		}
		NotificationFilter notificationFilter = null;
		switch(filter) {
			case READ_STATE:
				notificationFilter = NotificationConstants.ReadState.getReadState(filterVal);
				break;
			case APP:
				// An APP filter value is "scopeId:appId"; for example "123:456" gives
				// CreatorApp(123, 456). A value without a colon throws
				// ArrayIndexOutOfBoundsException, and a non-numeric part throws
				// NumberFormatException.
				String[] filterArr = filterVal.split(":");
				CreatorApp appFilter = new CreatorApp(Long.parseLong(filterArr[0]), Long.parseLong(filterArr[1]));
				notificationFilter = appFilter;
				break;
			case CATEGORY:
				notificationFilter = NotificationConstants.Category.getCategory(filterVal);
				break;
			default:
				notificationFilter = NotificationConstants.ReadState.getReadState(filterVal);
				break;	
		}
		Iterator<Notification> notificationSetItr = NotificationApi.getInstance().getNotifications(zuid, channel, notificationFilter, lastNotificationUUID);
		JSONArray notificationArr = new JSONArray();
		DateFormat dateFormat = null;
		// Only the web channel gets a user-zone format, so other channels fall back to the
		// server-zone date string.
		if(NotificationConstants.ChannelType.getChannel(channel.getValue()).equals(NotificationConstants.ChannelType.IN_APP_WEB)) {
			dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
			TimeZone userTimeZone = TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(zuid.toString()));
			dateFormat.setTimeZone(userTimeZone);
		}
		while(notificationSetItr.hasNext()) {
			Notification notification = notificationSetItr.next();
			JSONObject notificationJson = constructNotificationJson(notification, dateFormat);
			notificationArr.put(notificationJson);
		}
		return notificationArr;
	}
	
	/**
	 * This function populates the notifications from the older app notification storage.
	 * @param zuid
	 * @param channel
	 * @param filterVal
	 * @return
	 * @throws Exception 
	 */
	public JSONArray readNotificationsForOlderApp(Long zuid, Channel channel, String filterVal) throws Exception {
		NotificationFilter notificationFilter = NotificationConstants.Category.getCategory(filterVal);
		Iterator<Notification> notificationSetItr = NotificationApi.getInstance().getNotificationsForOlderApp(zuid, channel, notificationFilter);
		JSONArray notificationArr = new JSONArray();
		while(notificationSetItr.hasNext()) {
			Notification notification = notificationSetItr.next();
			// No date format is given here, so notification_time always uses the server-zone
			// Date.toString().
			JSONObject notificationJson = constructNotificationJson(notification, null);
			// target_scope_id is added only for notifications read from the older storage, and
			// only when a space id is present.
			if(notification.getCreatorSpaceId() != null) {
				notificationJson.put("target_scope_id", notification.getCreatorSpaceId());
			}
			notificationArr.put(notificationJson);
		}
		return notificationArr;
	}
	
	/**
	 * Builds the same keys as the Notification overload except notification_id and the time
	 * fields, because an input has no stored id yet.
	 */
	public JSONObject constructNotificationJson(NotificationInput notificationInput) {
		JSONObject notificationJson = new JSONObject();
		
		notificationJson.put("category", notificationInput.getCategory().getFilterValue());
		notificationJson.put("is_read", notificationInput.isRead());
				
		JSONObject notificationContent = new JSONObject();
		notificationContent.put("title", notificationInput.getTitle());
		notificationContent.put("message", notificationInput.getMessage());
		notificationJson.put("notification_content", notificationContent);
		
		notificationJson.put("action_type", notificationInput.getAction().getType());
		
		if(notificationInput.getEnvironment() != null) {
			notificationJson.put("environment", notificationInput.getEnvironment().getEnvLinkName());	
		}
		// notified_by is set only for record mentions, so getNotifiedBy() must be non-null for
		// that category.
		if(notificationInput.getCategory() == NotificationConstants.Category.RECORD_MENTIONS) {
			notificationJson.put("notified_by", notificationInput.getNotifiedBy().toString());
		}
		
		return notificationJson;
	}
	
	/**
	 * This function constructs notification json to render in the UI.
	 * @param notification
	 * @param dateFormat format for the notification time, or null to use the default date string
	 * @return 
	 */
	public JSONObject constructNotificationJson(Notification notification, DateFormat dateFormat) {
		JSONObject notificationJson = new JSONObject();
		
		notificationJson.put("category", notification.getCategory().getFilterValue());
		notificationJson.put("is_read", notification.isRead());
				
		JSONObject notificationContent = new JSONObject();
		notificationContent.put("title", notification.getTitle());
		notificationContent.put("message", notification.getMessage());
		notificationJson.put("notification_content", notificationContent);
		
		notificationJson.put("action_type", notification.getAction().getType());
		
		UUID notificationId = notification.getNotificationId();
		if(notificationId != null) {
			notificationJson.put("notification_id", notificationId.toString());
			// Reads the creation time back out of the notification id, which the DataStax helper
			// only accepts for a time-based (version 1) UUID; any other UUID version throws
			// IllegalArgumentException, so ids must be generated that way.
			Long timeInMillis = UUIDs.unixTimestamp(notificationId);
			Date date = new Date(timeInMillis);
			String dateStr = date.toString();
			// With no format, notification_time stays Date.toString(), which is rendered in the
			// server's default time zone. The raw datetime and timezone keys are added only when a
			// format is given.
			if(dateFormat != null) {
				dateStr = NotificationUtil.formatDate(dateFormat, date);
				SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
				// Copies the viewer's zone from the short format so notification_raw_datetime and
				// notification_time describe the same instant in the same zone.
				fullDateFormat.setTimeZone(dateFormat.getTimeZone());
				notificationJson.put("notification_raw_datetime", fullDateFormat.format(date));
				notificationJson.put("notification_timezone", LiveUtil.getTimeZoneOffset(dateFormat.getTimeZone()));
			}
			notificationJson.put("notification_time", dateStr);
		}
		
		if(notification.getEnvironment() != null) {
			notificationJson.put("environment", notification.getEnvironment().getEnvLinkName());
		}
		
		switch(notification.getCategory()) {
			// Only record mentions carry a notifier; other categories add no extra key.
			case RECORD_MENTIONS:
				notificationJson.put("notified_by", notification.getNotifiedBy().toString());
				break;
		}
		
		return notificationJson;
	}
	
	/**
	 * This function gets the notification content from New Notification storage.
	 * @param zuid
	 * @param channel
	 * @param notificationId
	 * @return
	 * @throws Exception 
	 */
	public Notification getActionDetails(Long zuid, Channel channel, String notificationId) throws Exception {
		// notificationId must be a UUID string, or IllegalArgumentException is thrown before any
		// lookup.
		return 	NotificationApi.getInstance().getNotification(zuid, channel, UUID.fromString(notificationId));
	}
	
	/**
	 * This function returns whether a particular notification is present in the new storage/not.
	 * @param zuid
	 * @param channel
	 * @param notificationId
	 * @return
	 * @throws Exception 
	 */
	public boolean isNotificationPresent(Long zuid, Channel channel, String notificationId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		Notification notification = notificationApi.getNotification(zuid, channel, UUID.fromString(notificationId));
		// Presence is judged only by whether the lookup in the new storage returns non-null.
		return notification != null;
	}
	
	/**
	 * This function updates the read status for the given notifications.
	 * @param zuid
	 * @param channel
	 * @param notificationId
	 * @param isRead
	 * @throws Exception 
	 */
	public void updateReadStatus(Long zuid, Channel channel, String notificationId, boolean isRead) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		notificationApi.markRead(zuid, channel, UUID.fromString(notificationId), isRead);
	}
	
	/**
	 * This function marks all notifications for a particular app/All apps as read. 
	 * @param zuid
	 * @param appJson
	 * @throws Exception 
	 */
	public void markAllRead(Long zuid, JSONObject appJson) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		CreatorApp creatorApp = null;
		// A null appJson marks notifications for all apps as read; otherwise scope_id and app_id
		// are both required.
		if(appJson != null) {
			creatorApp = new CreatorApp(appJson.getLong("scope_id"), appJson.getLong("app_id"));
		}
		notificationApi.markAllRead(zuid, creatorApp);
	}
	
	/**
	 * This function deletes a particular notification in the new storage.
	 * @param zuid
	 * @param channel
	 * @param notificationId
	 * @throws Exception 
	 */
	public void deleteNotification(Long zuid, Channel channel, String notificationId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		notificationApi.deleteNotification(zuid, channel, UUID.fromString(notificationId));
	}
	
	/**
	 * This function deletes the notifications related to a particular Space.
	 * @param creatorSpaceId
	 * @throws Exception 
	 */
	public void deleteNotifications(Long creatorSpaceId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		// Space-wide deletion goes through an ACCOUNT-type reference keyed by the space id as a
		// string.
		NotificationReference reference = new NotificationReference(NotificationReference.Type.ACCOUNT, String.valueOf(creatorSpaceId));
		notificationApi.deleteNotifications(reference);
	}
	
	/**
	 * This function fetches the applications for which the user has notifications.
	 * @param zuid
	 * @param lastAppId
	 * @return
	 * @throws Exception 
	 */
	public Iterator<HashMap<String, Object>> getNotifiedApps(Long zuid, Long lastAppId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		// lastAppId is passed through for paging the list of notified applications.
		Iterator<CreatorApp> notifiedAppItr = notificationApi.getNotifiedApplications(zuid, lastAppId);
		List<HashMap<String, Object>> appListResponse = new ArrayList<HashMap<String, Object>>();
		//Create HashMap with creator space id as key and list of creator apps as value
		Map<Long, List<CreatorApp>> scopeVsAppMap = new HashMap<Long, List<CreatorApp>>();
		while(notifiedAppItr.hasNext()) {
			CreatorApp creatorApp = notifiedAppItr.next();
			if(!scopeVsAppMap.containsKey(creatorApp.getCreatorSpaceId())) {
				scopeVsAppMap.put(creatorApp.getCreatorSpaceId(), new ArrayList<CreatorApp>());
			}
			scopeVsAppMap.get(creatorApp.getCreatorSpaceId()).add(creatorApp);
		}
		//Iterate the key set and fill the details of each app and add it to the above list
		scopeVsAppMap.keySet().stream().forEach((scopeId) -> {
			try {
				final List<CreatorApp> creatorAppList = scopeVsAppMap.get(scopeId);
				NotificationBean notificationBean = (NotificationBean) BeanUtil.lookup("NotificationBean", scopeId.toString());
				List<HashMap<String, Object>> appDetailsList = notificationBean.fillAppDetails(creatorAppList);
				appListResponse.addAll(appDetailsList);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error occurred while filling notified apps", e);
			}
		});
		return appListResponse.iterator();
	}
	
	/**
	 * This function gets the current count of notifications.
	 * @param zuid
	 * @param channelType
	 * @param appJson
	 * @return
	 * @throws Exception 
	 */
	public Long getCount(Long zuid, NotificationConstants.ChannelType channelType, JSONObject appJson) throws Exception {
		CounterApi counterApi = CounterApi.getInstance();
		Bucket bucket = Bucket.forUser(zuid);
		CounterKey counterKey = null;
		switch(channelType) {
			case IN_APP_WEB:
				counterKey = CounterKey.forWebNotification();
				break;
			case IN_APP_MOBILE:
				counterKey = CounterKey.forMobileNotification();
				break;
			case STANDALONE_APP:
				// For STANDALONE_APP without appJson, and for any other channel type, counterKey
				// stays null and is passed to getCount as is.
				if(appJson != null) {
					CreatorApp creatorApp = new CreatorApp(appJson.getLong("scope_id"), appJson.getLong("app_id"));
					counterKey = CounterKey.forMobileNotification(creatorApp);
				}
				break;
			default:
				//Do nothing
				break;
		}
		Long count = counterApi.getCount(bucket, counterKey);
		return count;
	}
	
	/**
	 * This function updates the count for a particular counter key.
	 * @param zuid
	 * @param appJson
	 * @param operation
	 * @param isMobileOnlyNotification
	 * @throws Exception 
	 */
	public void updateCount(Long zuid, JSONObject appJson, int operation, boolean isMobileOnlyNotification) throws Exception {
		CounterApi counterApi = CounterApi.getInstance();
		Bucket bucket = Bucket.forUser(zuid);
		
		// RESET with an app clears only that app's mobile counter. Without an app it clears both
		// the web counter and the general mobile counter. Only null is checked here; for an empty
		// appJson, getLong throws JSONException on the missing key.
		if(operation == NotificationConstants.CountUpdationType.RESET.getType()) {
			if(appJson != null) {
				CreatorApp creatorApp = new CreatorApp(appJson.getLong("scope_id"), appJson.getLong("app_id"));
				CounterKey counterKeyApp = CounterKey.forMobileNotification(creatorApp);
				counterApi.resetCount(bucket, counterKeyApp);
			}
			else {
				CounterKey counterKeyWeb = CounterKey.forWebNotification();
				counterApi.resetCount(bucket, counterKeyWeb);
				
				CounterKey counterKeyMobile = CounterKey.forMobileNotification();
				counterApi.resetCount(bucket, counterKeyMobile);
			}
		}
		else if(operation == NotificationConstants.CountUpdationType.DECREMENT.getType()) {
			CounterKey mobileCounterKey = null;
			// Unlike RESET, DECREMENT treats an empty appJson the same as null and falls back to
			// the general mobile counter.
			if(appJson != null && !appJson.isEmpty()) {
				CreatorApp creatorApp = new CreatorApp(appJson.getLong("scope_id"), appJson.getLong("app_id"));
				mobileCounterKey = CounterKey.forMobileNotification(creatorApp);
			}
			else {
				mobileCounterKey = CounterKey.forMobileNotification();
				//The web counter is decremented too unless the notification was delivered only to mobile
				if(!isMobileOnlyNotification) {
					CounterKey webCounterKey = CounterKey.forWebNotification();
					counterApi.updateCount(bucket, webCounterKey, -1L);
				}
			}
			// The mobile counter is always decremented by one. Operation values other than RESET
			// and DECREMENT change no counter.
			counterApi.updateCount(bucket, mobileCounterKey, -1L);
		}
	}

	/**
	 * This function creates an announcement and returns the Announcement object.
	 * @param announcementInfo
	 * @return 
	 */
	public Announcement createAnnouncement(JSONObject announcementInfo) {
		// One timestamp feeds the year-month, the id and both the added and modified times, so all
		// four agree for a new announcement.
		Long currentTimeMillis = System.currentTimeMillis();
		Announcement newAnnouncement = new Announcement.AnnouncementBuilder()
								.withYearMonth(currentTimeMillis)
								.withAnnouncementId(currentTimeMillis)
								.withTitle(announcementInfo.optString("title", null))
								.withMessage(announcementInfo.getString("message"))
								.withAnnouncementTarget(announcementInfo.getJSONArray("target_value"), AnnouncementTarget.Type.getType(announcementInfo.getInt("target_type")))
								.withAction(announcementInfo)
								.withValidityPeriod(announcementInfo.getInt("validity_period"))
								.withAdderId(announcementInfo.getLong("added_by"))
								.withModifierId(announcementInfo.getLong("modified_by"))
								.withAddedTime(currentTimeMillis)
								.withModifiedTime(currentTimeMillis)
								.withPublishStatus()
								.withTargetedChannels()
								.build();
		return newAnnouncement;
	} 

	public void addAnnouncement(Announcement announcement) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		notificationApi.insertAnnouncement(announcement);
	}
	
	/**
	 * This function currently does nothing.
	 * @param eventInfo
	 */
	public void editAnnouncement(JSONObject eventInfo) {
		
	}

	/**
	 * This function gets all the announcements (published / unpublished).
	 * @param yyyyMm
	 * @param lastAnnouncementId
	 * @return
	 * @throws Exception 
	 */
	public JSONArray getAnnouncements(Long yyyyMm, Long lastAnnouncementId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		Iterator<Announcement> announcementItr = notificationApi.getAnnouncements(yyyyMm, lastAnnouncementId);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		// Announcement times are always shown in the fixed Asia/Kolkata zone, whatever the
		// viewer's zone is.
		TimeZone indianTimeZone = TimeZone.getTimeZone(ZoneId.of("Asia/Kolkata"));
		dateFormat.setTimeZone(indianTimeZone);
		
		JSONArray announcementArray = new JSONArray();
		
		while(announcementItr.hasNext()) {
			Announcement announcement = announcementItr.next();
			JSONObject announcementJson = new JSONObject();
			announcementJson.put("yyyy_mm", CassandraUtil.getYearMonthAsLong(announcement.getYyyyMm()));
			announcementJson.put("announcement_id", announcement.getAnnouncementId().toString());
			// A missing title is sent as an empty string so the key is always present.
			announcementJson.put("title", announcement.getTitle() != null ? announcement.getTitle() : "");
			announcementJson.put("message", announcement.getMessage());
			announcementJson.put("target_type", announcement.getTarget().getTargetType().getValue());
			JSONArray targetUserArr = new JSONArray();
			Set<Long> targetValSet = announcement.getTarget().getTargetValues(); 
			for(Long targetValue : targetValSet) {
				targetUserArr.put(targetValue.toString());	
			}
			announcementJson.put("target_value", targetUserArr);
			
			announcementJson.put("action_type", announcement.getAction().getType());
			// When there is no URL, putting null makes org.json drop the key, so redirection_url
			// is absent rather than null.
			announcementJson.put("redirection_url", announcement.getRedirectionUrl() != null ? announcement.getRedirectionUrl() : null);
			
			announcementJson.put("validity_period", announcement.getValidityPeriod());
			
			announcementJson.put("publish_status", announcement.getPublishStatus().getStatus());
			
			CreatorUser addedUser = CreatorIAMUtil.getUserByZuid(announcement.getAddedBy());
			CreatorUser modifiedUser = CreatorIAMUtil.getUserByZuid(announcement.getModifiedBy());
			
			// If the user cannot be resolved from the zuid, an empty string is sent instead of an
			// email.
			announcementJson.put("added_by", addedUser != null ? addedUser.getPrimaryEmail() : "");
			announcementJson.put("modified_by", modifiedUser != null ? modifiedUser.getPrimaryEmail() : "");

			
			java.lang.Long addedTime = announcement.getAddedTime();
			Date addedDate = new Date(addedTime);
			java.lang.Long modifiedTime = announcement.getModifiedTime();
			Date modifiedDate = new Date(modifiedTime);
			
			announcementJson.put("added_time", dateFormat.format(addedDate));
			announcementJson.put("modified_time", dateFormat.format(modifiedDate));
			
			announcementArray.put(announcementJson);	
		}
		return announcementArray;
	}

	/**
	 * This function returns a particular announcement.
	 * @param yyyyMm
	 * @param announcementId
	 * @return 
	 * @throws Exception 
	 */
	public Announcement getAnnouncement(Long yyyyMm, Long announcementId) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		return notificationApi.getAnnouncement(yyyyMm, announcementId);
	}

	
	/**
     * This function publishes the announcement to the target users
     * @param announcement
     * @param targetZuidMap
     * @throws Exception
     */
    public void publishAnnouncement(Announcement announcement, Map<Long, UUID> targetZuidMap) throws Exception {
    	NotificationApi notificationApi = NotificationApi.getInstance();
    	notificationApi.publishAnnouncement(announcement.getAnnouncementId(), targetZuidMap, announcement.getValidityPeriod());
    }
    
    /**
     * This function unpublishes the announcement
     * @param announcement
     * @throws Exception
     */
    public void unpublishAnnouncement(Announcement announcement) throws Exception {
    	NotificationApi notificationApi = NotificationApi.getInstance();
    	notificationApi.unPublishAnnouncement(announcement);
    }

    public void updateAnnouncementPublishStatus(Announcement announcement) throws Exception {
    	NotificationApi notificationApi = NotificationApi.getInstance();
    	notificationApi.updateAnnouncementPublishStatus(announcement);
	}

    public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception {
		Announcement announcement = getAnnouncement(yyyyMm, announcementId);
    	// Announcements that are PUBLISHED or UNPUBLISHED are refused, so only announcements in
    	// other publish states reach the delete.
    	if(announcement.getPublishStatus().equals(NotificationConstants.PublishStatus.PUBLISHED) || 
    			announcement.getPublishStatus().equals(NotificationConstants.PublishStatus.UNPUBLISHED)) {
    		throw new RuntimeException("Published Announcements cannot be deleted");
    	}
		NotificationApi notificationApi = NotificationApi.getInstance();
		notificationApi.deleteAnnouncement(yyyyMm, announcementId);
	}

	/**
     * This function saves the user's notification settings
     * @param zuid
     * @param notificationPreference
     * @throws Exception
     */
    public void saveNotificationPreference(Long zuid, NotificationPreference notificationPreference) throws Exception {
    	NotificationApi notificationApi = NotificationApi.getInstance();
    	notificationApi.saveNotificationPreference(zuid, notificationPreference);
    }

	/**
     * This function returns the user's notification settings
     * @param zuid
     * @throws Exception
     */
	public NotificationPreference getNotificationPreference(Long zuid) throws Exception {
		NotificationApi notificationApi = NotificationApi.getInstance();
		return notificationApi.getNotificationPreference(zuid);
	}
}
