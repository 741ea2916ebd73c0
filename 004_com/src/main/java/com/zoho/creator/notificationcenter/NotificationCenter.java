/*
 * Turns event JSON and stored announcements into notifications, saves them through
 * NotificationHistory and pushes them to the in-app web and mobile delivery classes; it also
 * serves the current user's list, read-state, count, delete and action-detail requests. Each
 * public method creates its own NotificationHistory, and the class holds no instance fields, so
 * calls share no state beyond the static logger. Target users are sent in batches:
 * triggerNotification asks the event source to refill targets, while announcements collect zuids
 * into one map that is flushed every 100 entries. Channels are resolved by getChannel from an int
 * type plus, for standalone apps, scope_id and app_id in a JSON object.
 */
package com.zoho.creator.notificationcenter;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationConstants.Category;
import com.zoho.creator.notificationcenter.NotificationConstants.ChannelType;
import com.zoho.creator.notificationcenter.NotificationConstants.Filters;
import com.zoho.creator.notificationcenter.NotificationConstants.ReadState;
import com.zoho.creator.notificationcenter.NotificationConstants.ValidationCode;
import com.zoho.creator.notificationcenter.notificationdelivery.PushMobileNotification;
import com.zoho.creator.notificationcenter.notificationdelivery.PushWebNotification;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.AnnouncementTarget;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Channel;
import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationCenter implements EventObserver {
	
	private static final Logger LOGGER = Logger.getLogger(NotificationCenter.class.getName());
	
	/**
	 * Builds a new object on every call rather than returning a shared one; since there are no
	 * instance fields, any two instances behave the same.
	 */
	public static NotificationCenter getInstance() {
		return new NotificationCenter();
	}
	
	@Override
	public int triggerNotification(JSONObject eventInfo,EventInterface eventSource) {
		try {
			if(eventInfo != null && !ZohoCreatorUtil.IS_ONPREMISE) {
				
				NotificationHistory notificationHistory = new NotificationHistory();
				
				Notification newNotification = notificationHistory.createNotification(eventInfo);
				
				trimNotificationDetails(newNotification);

				ValidationCode validationCode;
				boolean hasMoreTargetUsers;
				
				do {
					
					// Validation runs again for each batch of target users, so a later batch can
					// stop the loop with a non-GRANTED code after earlier batches went out.
					validationCode = notificationHistory.validateNotification(newNotification);//will be checked for everytime
					
					if(validationCode != ValidationCode.GRANTED) {
						return validationCode.getCode();
					}
					
					// The flag is read before refillTargetUsers runs, so the loop ends only when a
					// later iteration reads false; termination depends on the event source
					// updating this key in eventInfo.
					hasMoreTargetUsers = eventInfo.getBoolean("has_more_target_users");
					
					//Adding in Notification storage
	    			notificationHistory.addNotification(newNotification);
	    			
					List<ChannelType> channelList = newNotification.getChannelList();
					//Pushing in respective notification delivery medium
					for(ChannelType channelType : channelList) {

						// Channel types other than IN_APP_WEB and IN_APP_MOBILE match no case and
						// get no delivery.
						switch (channelType) {
							case IN_APP_WEB:
								PushWebNotification webNotification = new PushWebNotification();
								webNotification.deliverToChannel(newNotification);
								break;
							case IN_APP_MOBILE:
								PushMobileNotification mobileNotification = new PushMobileNotification();
								mobileNotification.deliverToChannel(newNotification);
								break;
						}
						
					}
					
					if(hasMoreTargetUsers) {
						// The event source writes the next batch into eventInfo's targetUsers. The
						// same Notification object is then reused with a fresh target map whose
						// UUID values start as null.
						eventSource.refillTargetUsers(eventInfo);
						Map<Long,UUID> targetZUIDMap = new HashMap<>();
						for(Object targetZuid : eventInfo.getJSONArray("targetUsers")) {
							// Parsing goes through toString, so both numbers and numeric strings
							// work; a non-numeric entry throws and ends the method with ERROR.
							targetZUIDMap.put(Long.parseLong(targetZuid.toString()), null);
						}
						newNotification.setTargetZuidMap(targetZUIDMap);
					}
					
					// Pauses 500 ms after every batch, including the last one.
					Thread.sleep(500);
					
				}while(hasMoreTargetUsers);
				
				return validationCode.getCode();
				
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while triggering notification ::: {0}",e);
		}
		return ValidationCode.ERROR.getCode();
	}

	/**
	 * Caps the title at 200 characters and the message at 500, keeping the start; for example, a
	 * 250-character title becomes its first 200 characters. Null values are left alone.
	 */
	private void trimNotificationDetails(Notification newNotification) {
		String title = newNotification.getTitle();
		String message = newNotification.getMessage();
		if(title!=null && title.length()>200) {
			newNotification.setTitle(title.substring(0,200));
		}
		if(message!=null && message.length()>500) {
			newNotification.setMessage(message.substring(0,500));
		}
	}
	
	/**
	 * Loads the announcement, builds one notification from it and fills a shared zuid map that
	 * checkAndTriggerAnnouncementToUsers flushes each time it reaches 100 entries. The status
	 * becomes PUBLISHED only after every batch is sent; an exception from a flush propagates and
	 * leaves the stored status unchanged.
	 */
	public void triggerAnnouncement(Long yyyyMm,Long announcementId) throws Exception {
		
		NotificationHistory notificationHistory = new NotificationHistory();
		
		Announcement announcement = notificationHistory.getAnnouncement(yyyyMm,announcementId);
		
		Notification newNotification = notificationHistory.createNotification(announcement);
		
		trimNotificationDetails(newNotification);
		
		AnnouncementTarget.Type targetType = announcement.getTarget().getTargetType();

		//To check not to publish announcement exactly twice(if we publish for plan also, there may be chances for getting twice)
		boolean isPublishedAtleastOnce = false; 
		Map<Long,UUID> targetZuidMap = new HashMap<>();

		// For plan targets, every space is queried through its read-only bean for a zuid matching
		// the announcement's plan. A null result adds nothing, and an exception for one space is
		// logged without stopping the others.
		if(targetType.equals(AnnouncementTarget.Type.PLAN)) {
			long count = 0;
			for(Long spaceId : NotificationUtil.getSpaceIds()) {
				try {
					count++;
			    	NotificationBean notifyBean = (NotificationBean) BeanUtil.lookup("NotificationReadOnlyBean",spaceId.toString());
			    	Long targetZuid = notifyBean.getZuidForPlanNumber(announcement, spaceId.toString());

			    	if(targetZuid != null) {
						targetZuidMap.put(targetZuid, null);
			    	}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while checking plan",e);
				}
				// The batch check runs after every space, even when no zuid was added, so a flush
				// happens on the iteration where the map first holds 100 entries.
				boolean isPublished = checkAndTriggerAnnouncementToUsers(targetZuidMap,newNotification,notificationHistory,announcement);
				// Once any flush has happened the flag stays true, which lets the final send be
				// skipped when the map is then empty.
				if(!isPublishedAtleastOnce) {
					isPublishedAtleastOnce = isPublished;
				}
				// Throttles long scans: with 12,000 spaces, a log line and a 3-second sleep follow
				// the 5,000th and the 10,000th space.
				if(count % 5000 == 0) {
					LOGGER.log(Level.SEVERE, "{0} Scopes have been connected till now.",count);
					Thread.sleep(3000);
				}
			}
		}
		else if(targetType.equals(AnnouncementTarget.Type.ZUID)) {
			// For explicit zuid targets, each selected user is added and the map is checked for a
			// full batch after every insert.
			Set<Long> selectedUsers = announcement.getTarget().getTargetValues();
			for(Long targetZuid : selectedUsers) {
				targetZuidMap.put(targetZuid, null);
				boolean isPublished = checkAndTriggerAnnouncementToUsers(targetZuidMap,newNotification,notificationHistory,announcement);
				isPublishedAtleastOnce = isPublished;

				if(!isPublishedAtleastOnce) {
					isPublishedAtleastOnce = isPublished;
				}

			}
			
		}
		
		// Sends whatever is left in the map, or the empty map when no full batch of 100 was sent
		// earlier in this run.
		if(!isPublishedAtleastOnce || !targetZuidMap.isEmpty()) {
			// For example, 250 collected zuids are flushed at 100 and at 200 by the batch check,
			// and the remaining 50 are sent here.
			triggerAnnouncementToUsers(targetZuidMap,newNotification,notificationHistory,announcement);
		}
		
		// Publish status, modifier and time are set on the object and then persisted in one update
		// call.
		announcement.setPublishStatus(NotificationConstants.PublishStatus.PUBLISHED);
		
		announcement.setModifiedBy(ZohoCreatorUtil.getCurrentZuid());
		
		announcement.setModifiedTime(System.currentTimeMillis());
		
		notificationHistory.updateAnnouncementPublishStatus(announcement);
		
	}
	
	/**
	 * Returns true only when the map holds exactly 100 entries and was just flushed. Because the
	 * flush clears the map and duplicate zuids don't grow a HashMap, the size passes through 100
	 * exactly once per batch.
	 */
	private boolean checkAndTriggerAnnouncementToUsers(Map<Long,UUID> targetZuidMap,Notification newNotification,
							NotificationHistory notificationHistory,Announcement announcement) throws Exception {
		boolean isLimitReached = false; 
    	if(targetZuidMap.size() == 100) {
    		triggerAnnouncementToUsers(targetZuidMap,newNotification,notificationHistory,announcement);
    		isLimitReached = true;
    	}
    	return isLimitReached;
	}
	
    /**
     * Stores the notification for this batch, records the announcement's targets, delivers to each
     * listed channel, then clears the map so the caller can fill it again for the next batch. A
     * 500 ms pause follows every batch.
     */
    private void triggerAnnouncementToUsers(Map<Long,UUID> targetZuidMap,Notification newNotification,
    		 				NotificationHistory notificationHistory,Announcement announcement) throws Exception{
    	
		newNotification.setTargetZuidMap(targetZuidMap);
    	//Adding in Notification storage
		notificationHistory.addNotification(newNotification);
		
		//Making entry in announcement target map
		notificationHistory.publishAnnouncement(announcement,targetZuidMap);
		
		List<ChannelType> channelList = newNotification.getChannelList();
		//Pushing in respective notification delivery medium
		for(ChannelType channelType : channelList) {

			switch (channelType) {
				case IN_APP_WEB:
					PushWebNotification webNotification = new PushWebNotification();
					webNotification.deliverToChannel(newNotification);
					break;
				case IN_APP_MOBILE:
					PushMobileNotification mobileNotification = new PushMobileNotification();
					mobileNotification.deliverToChannel(newNotification);
					break;
			}
			
		}
		targetZuidMap.clear();
		Thread.sleep(500);
    }
	
	//**********  Methods for all notification page **********//
	public JSONArray getNotifications(JSONObject requestJson) throws Exception {
		
		NotificationHistory notificationHistory = new NotificationHistory();
		
		int filterType = requestJson.optInt("filter_type", 0);
		
		Filters filter = Filters.getFilter(filterType);
		String filterVal = requestJson.optString("filter_value", ReadState.ANY.getFilterValue());
		
		String lastNotificationId = requestJson.optString("last_notification_id",null);
		
		int channelType = requestJson.getInt("channel");
		JSONObject appJson = null;
		if(ChannelType.getChannel(channelType).equals(ChannelType.STANDALONE_APP)) {
			appJson = new JSONObject();
			appJson.put("scope_id", requestJson.getLong("scope_id"));
			appJson.put("app_id", requestJson.getLong("app_id"));
		}
		Channel channel = getChannel(channelType, appJson);
		JSONArray notificationArr = notificationHistory.readNotifications(ZohoCreatorUtil.getCurrentZuid(), channel, filter, filterVal, lastNotificationId);

		return notificationArr;
	}

	/**
	 * For standalone apps, scope_id and app_id are written back as long values, so numeric strings
	 * become numbers; appJson must then be non-null, and missing keys throw.
	 */
	public boolean isNotificationPresent(String notificationId,int channelType,JSONObject appJson) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		if(ChannelType.getChannel(channelType).equals(ChannelType.STANDALONE_APP)) {
			appJson.put("scope_id", appJson.getLong("scope_id"));
			appJson.put("app_id", appJson.getLong("app_id"));
		}
		Channel channel = getChannel(channelType, appJson);
		return notificationHistory.isNotificationPresent(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId);
	}
	
	public void updateReadStatus(String notificationId,int channelType,boolean isRead,JSONObject appJson) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		// appJson is read only for the standalone channel, so other channel types can pass null.
		Channel channel = getChannel(channelType, appJson);
		notificationHistory.updateReadStatus(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId, isRead);
	}

	public void markAllRead(JSONObject appJson) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		notificationHistory.markAllRead(ZohoCreatorUtil.getCurrentZuid(),appJson);
	}

	public void deleteNotification(String notificationId, int channelType, JSONObject appJson) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		Channel channel = getChannel(channelType, appJson);
		notificationHistory.deleteNotification(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId);
	}
	
	public void deleteNotifications(Long creatorSpaceId) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		notificationHistory.deleteNotifications(creatorSpaceId);
	}
	
	public JSONObject getActionDetails(String notificationId,int channelType,JSONObject appJson) throws Exception{
		Long loginUserZuid = ZohoCreatorUtil.getCurrentZuid();
		NotificationHistory notificationHistory = new NotificationHistory();
		Channel channel = getChannel(channelType, appJson);
		Notification notification = notificationHistory.getActionDetails(loginUserZuid, channel, notificationId);
		// The stored action details are a JSON string. When they name a target_component, the
		// response comes from the NotificationBean looked up for that component's space_id;
		// otherwise the parsed JSON is returned as is.
		JSONObject actionDetails = new JSONObject(notification.getActionDetails());
		if(actionDetails.has("target_component")) {
			JSONObject targetComponentDetails = actionDetails.getJSONObject("target_component");
			Long targetScopeId = targetComponentDetails.getLong("space_id");
			NotificationBean notificationBean = (NotificationBean)BeanUtil.lookup("NotificationBean", targetScopeId.toString());
			JSONObject actionDetailsResponse = notificationBean.getActionDetails(loginUserZuid,notification);
			return actionDetailsResponse;
		}
		return actionDetails;
	}
	
	/**
	 * Pages through the user's notified apps starting after lastAppId. Each row's appDisplayName,
	 * spaceId (converted to a screen name) and filterValue become display_name, scope_name and
	 * filter_value.
	 */
	public JSONArray getNotifiedApps(Long lastAppId) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		Iterator<HashMap<String,Object>> appListItr = notificationHistory.getNotifiedApps(ZohoCreatorUtil.getCurrentZuid(), lastAppId);
		JSONArray appFilterArr = new JSONArray();
		while(appListItr.hasNext()) {
			HashMap<String,Object> appDetailsMap = appListItr.next();
			JSONObject appJson = new JSONObject();
			appJson.put("display_name", appDetailsMap.get("appDisplayName"));
			appJson.put("scope_name", SpaceUtil.getScreenNameFromZid((Long) appDetailsMap.get("spaceId")));
			appJson.put("filter_value", appDetailsMap.get("filterValue"));
			appFilterArr.put(appJson);
		}
		return appFilterArr;
	}
	
	@Deprecated
	public JSONArray getNotificationsForOlderApps(JSONObject appJson) throws Exception {
		
		NotificationHistory notificationHistory = new NotificationHistory();
		int filterType = Filters.CATEGORY.getType();
		Filters filter = Filters.getFilter(filterType);
		// A null appJson selects the in-app mobile channel; otherwise the standalone app channel.
		int channelType  = appJson != null ? ChannelType.STANDALONE_APP.getType() : ChannelType.IN_APP_MOBILE.getType();
		Channel channel = getChannel(channelType, appJson);
		// Keys are creation times taken from the time-based notification UUIDs, and the
		// reverse-ordered TreeMap keeps the newest first. Two notifications with the same
		// millisecond share a key, so the one put later, by category order, replaces the earlier
		// one.
		Map<Long,JSONObject> commonMap = new TreeMap<>(Collections.reverseOrder());
		//Adding notificationWorkflow
		String filterVal = Category.NOTIFICATION_WORKFLOW.getFilterValue();
		JSONArray notificationWFArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filter, filterVal);
		for(Object eachNotification : notificationWFArr) {
			JSONObject eachNotificationJson = (JSONObject) eachNotification;
			UUID notificationId = UUID.fromString(eachNotificationJson.getString("notification_id"));
			// unixTimestamp requires a time-based UUID, so a notification_id of another UUID
			// version makes the call throw.
			Long timeInMillis = UUIDs.unixTimestamp(notificationId);
			commonMap.put(timeInMillis, eachNotificationJson);
		}
		//Adding notificationDeluge
		filterVal = Category.NOTIFICATION_DELUGETASK.getFilterValue();
		JSONArray notificationTaskArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filter, filterVal);
		for(Object eachNotification : notificationTaskArr) {
			JSONObject eachNotificationJson = (JSONObject) eachNotification;
			UUID notificationId = UUID.fromString(eachNotificationJson.getString("notification_id"));
			Long timeInMillis = UUIDs.unixTimestamp(notificationId);
			commonMap.put(timeInMillis, eachNotificationJson);
		}
		//Adding mobileOnlyForm
		filterVal = Category.MOBILE_ONLY_FORM_NOTIFICATION.getFilterValue();
		JSONArray notificationMobArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filter, filterVal);
		for(Object eachNotification : notificationMobArr) {
			JSONObject eachNotificationJson = (JSONObject) eachNotification;
			UUID notificationId = UUID.fromString(eachNotificationJson.getString("notification_id"));
			Long timeInMillis = UUIDs.unixTimestamp(notificationId);
			commonMap.put(timeInMillis, eachNotificationJson);
		}
		JSONArray sortedJsonArray = new JSONArray();
		//Newest first, at most 200 entries
		commonMap.keySet().stream().limit(200).forEach((timeInMillis) -> {
	    	sortedJsonArray.put(commonMap.get(timeInMillis));
	    });
		return sortedJsonArray;
	}
	
	public Long getCount(int channelType,JSONObject appJson) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		// Unlike the other readers, this passes the ChannelType itself plus appJson instead of a
		// resolved Channel.
		Long count = notificationHistory.getCount(ZohoCreatorUtil.getCurrentZuid(),ChannelType.getChannel(channelType),appJson);
		return count;
	}
	
	public void refreshCount(JSONObject appJson) throws Exception {
		// With no push bean, the standalone path resets the mobile count without a bean set.
		refreshCount(appJson, null);
	}

	/**
	 * Recomputes the stored count for the current user, then resets the pushed badge count. With
	 * appJson, only the mobile pusher is reset, configured with the given bean and the required
	 * is_codesigned_app flag; without appJson, both web and mobile are reset.
	 */
	public void refreshCount(JSONObject appJson,PushNotificationBean pnsBean) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		notificationHistory.updateCount(ZohoCreatorUtil.getCurrentZuid(),appJson);
		if(appJson != null) {
			
				PushMobileNotification mobileNotification = new PushMobileNotification();
				mobileNotification.setPushNotificationBean(pnsBean);
				mobileNotification.setIsStandAloneApp(appJson.getBoolean("is_codesigned_app"));
				mobileNotification.resetCount();
		
		}
		else {
			
				PushWebNotification webNotification = new PushWebNotification();
				webNotification.resetCount();
				
				PushMobileNotification mobileNotification = new PushMobileNotification();
				mobileNotification.resetCount();
			
		}
	}
	
	public void addAnnouncement(JSONObject announcementInfo) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		Announcement newAnnouncement = notificationHistory.createAnnouncement(announcementInfo);
		notificationHistory.addAnnouncement(newAnnouncement);
	}
	
	public void editAnnouncement(JSONObject announcementInfo) {
		
	}
	
	public void deleteAnnouncement(Long yyyyMm,Long announcementId) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		notificationHistory.deleteAnnouncement(yyyyMm,announcementId);
	}
	
	/**
	 * Loads the announcement, stamps modifier, time and UNPUBLISHED status, and hands it to
	 * storage for the unpublish step.
	 */
	public void unpublishAnnouncement(Long yyyyMm, Long announcementId) throws Exception {
		NotificationHistory notificationHistory = new NotificationHistory();
		
		Announcement announcement = notificationHistory.getAnnouncement(yyyyMm,announcementId);
		
		announcement.setModifiedBy(ZohoCreatorUtil.getCurrentZuid());
		
		announcement.setModifiedTime(System.currentTimeMillis());
		
		announcement.setPublishStatus(NotificationConstants.PublishStatus.UNPUBLISHED);
		
		notificationHistory.unpublishAnnouncement(announcement);
	}
	
	/**
	 * Returns one page of announcements for the given yyyyMm, continuing after lastAnnouncementId.
	 */
	public JSONArray getAnnouncements(Long yyyyMm,Long lastAnnouncementId) throws Exception{
		
		NotificationHistory notificationHistory = new NotificationHistory();
		JSONArray announcementArray = notificationHistory.getAnnouncements(yyyyMm,lastAnnouncementId);
		return announcementArray;
		
	}

	/**
	 * Maps an int channel type to a Channel. Only STANDALONE_APP reads appJson, and it needs both
	 * scope_id and app_id as longs; a type without a case returns null.
	 */
	private Channel getChannel(int channelType,JSONObject appJson) {
		ChannelType channelConstant = ChannelType.getChannel(channelType);
		Channel channel = null;
		switch (channelConstant) {
			case IN_APP_WEB:
				channel = Channel.forInAppWebChannel();
				break;
			case IN_APP_MOBILE:
				channel = Channel.forInAppMobileChannel();
				break;
			case STANDALONE_APP:
				Long scopeId = appJson.getLong("scope_id");
				Long appId = appJson.getLong("app_id");
				CreatorApp creatoApp = new CreatorApp(scopeId,appId);
				channel = Channel.forStandAloneAppChannel(creatoApp);
				break;
		}
		return channel;
	}
}
