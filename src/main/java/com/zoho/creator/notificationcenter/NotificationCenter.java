/*
 * Stores and delivers notifications to users, runs announcement campaigns, and answers the read,
 * count, delete and preference requests of the current user. triggerNotification builds a
 * NotificationInput from event JSON, checks it through NotificationHistory, and stores it. It then
 * pushes the stored ids to the web and mobile delivery classes, repeating while the event source
 * reports more target users. Announcements gather target user ids into batches of 100 before the
 * same store-and-push step, then mark the announcement published. Per-user calls resolve a Channel
 * from a channel type code plus optional scope and app JSON, and act for
 * ZohoCreatorUtil.getCurrentZuid().
 */
package com.zoho.creator.notificationcenter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationConstants.ActionType;
import com.zoho.creator.notificationcenter.NotificationConstants.Category;
import com.zoho.creator.notificationcenter.NotificationConstants.ChannelType;
import com.zoho.creator.notificationcenter.NotificationConstants.FilterType;
import com.zoho.creator.notificationcenter.NotificationConstants.PublishStatus;
import com.zoho.creator.notificationcenter.NotificationConstants.ReadState;
import com.zoho.creator.notificationcenter.notificationdelivery.PushMobileNotification;
import com.zoho.creator.notificationcenter.notificationdelivery.PushWebNotification;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.AnnouncementTarget;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Channel;
import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationBuilderFactory;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationInput;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationPreference;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. Each method creates its own NotificationHistory, so calls on one
 * instance do not affect each other.
 */
public class NotificationCenter implements EventObserver
{
	private static final Logger LOGGER = Logger.getLogger(NotificationCenter.class.getName());
	/**
	 * These three filter values serve as the JSON keys for preference reads and writes, and
	 * validateTargetUser parses them as integer category codes.
	 */
	private static final String RECORD_MENTIONS = NotificationConstants.Category.RECORD_MENTIONS.getFilterValue();
	private static final String APPROVAL_WORKFLOW = NotificationConstants.Category.APPROVAL.getFilterValue();
	private static final String BLUEPRINT = NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getFilterValue();
	
	/**
	 * Returns a new object on every call rather than a shared one, which works because the class
	 * keeps no fields.
	 */
	public static NotificationCenter getInstance()
	{
		return new NotificationCenter();
	}
	
	@Override
	public int triggerNotification(JSONObject eventInfo, EventInterface eventSource)
    {
        NotificationConstants.ValidationCode validationCode=null;
        try
        {
            if(eventInfo == null)
            {
                return NotificationConstants.ValidationCode.ERROR.getCode();
            }
            
            NotificationHistory notificationHistory = new NotificationHistory();
            boolean hasMoreTargetUsers;
            Map<Long, UUID> notificationIdMap;
            do
            {
                // The input is rebuilt from the same eventInfo on each pass, so a later batch sees
                // new targets only through changes made to that object.
                NotificationInput newNotificationInput = createNotification(eventInfo);
                validationCode = notificationHistory.validateNotification(newNotificationInput);
                if(validationCode != NotificationConstants.ValidationCode.GRANTED)
                {
                    return validationCode.getCode();
                }
                else
                {
                    // Read before refilling so it describes the batch being sent now. A missing
                    // key makes getBoolean throw, which ends in the ERROR code.
                    hasMoreTargetUsers = eventInfo.getBoolean("has_more_target_users");
                    // Storing first yields the user-to-notification-id map that both delivery
                    // classes need.
                    notificationIdMap = notificationHistory.addNotification(newNotificationInput);
                    // On-premise setups only store notifications; nothing is pushed.
                    if(!ZohoCreatorUtil.IS_ONPREMISE)
                    {
                        List<ChannelType> channelList = newNotificationInput.getChannelList();
                        for(ChannelType channelType: channelList)
                        {
                            // Only the web and mobile in-app channels are pushed here; any other
                            // channel type in the list is skipped.
                            switch(channelType)
                            {
                                case IN_APP_WEB:
                                    PushWebNotification webNotification = new PushWebNotification();
                                    webNotification.deliverToChannel(newNotificationInput, notificationIdMap);
                                    break;
                                case IN_APP_MOBILE:
                                    PushMobileNotification mobileNotification = new PushMobileNotification();
                                    mobileNotification.deliverToChannel(newNotificationInput, notificationIdMap);
                                    break;
                            }
                        }
                    }
                    
                    if(hasMoreTargetUsers)
                    {
                        eventSource.refillTargetUsers(eventInfo);
                    }
                    // Pauses half a second between batches before the loop checks for more
                    // targets.
                    Thread.sleep(500);
                }
            }
            while(hasMoreTargetUsers);
            // Reaching here means the last validation returned GRANTED.
            return validationCode.getCode();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while triggering notification ::: {0}", e);
        }
        return NotificationConstants.ValidationCode.ERROR.getCode();
    }
	
	/**
	 * Publishes a stored announcement to the users chosen by its target type, then records it as
	 * PUBLISHED with the current user and time. Exceptions from loading, storing or delivery reach
	 * the caller.
	 */
	public void triggerAnnouncement(Long yyyyMm, Long announcementId) throws Exception 
	{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Announcement announcement = notificationHistory.getAnnouncement(yyyyMm, announcementId);
	    AnnouncementTarget.Type targetType = announcement.getTarget().getTargetType();
	    boolean isPublishedAtleastOnce = false;
	    Set<Long> targetUserIds = new HashSet<>();
	    
	    // For a plan target, every space is checked and may add one user; a failed space lookup is
	    // logged and the loop moves to the next space.
	    if(targetType.equals(AnnouncementTarget.Type.PLAN))
	    {
	        long count = 0;
	        for(Long spaceId: NotificationUtil.getSpaceIds())
	        {
	            try
	            {
	                count+=1;
                    NotificationBean notifyBean = (NotificationBean)BeanUtil.lookup("NotificationReadOnlyBean", spaceId.toString());
                    Long targetZuid = notifyBean.getZuidForPlanNumber(announcement, spaceId.toString());
                    if(targetZuid != null)
                    {
                        targetUserIds.add(targetZuid);
                    }
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Exception occurred while checking plan", e);
                }
	            // Runs once per space, whether or not a user was found, so a batch is sent
	            // whenever the gathered ids reach exactly 100.
	            NotificationInput newNotificationInput = createNotification(announcement,targetUserIds);
	            boolean isPublished = checkAndTriggerAnnouncementToUsers(newNotificationInput,notificationHistory,announcement);
	            // Latches to true after the first batch is sent and stays true.
	            if(!isPublishedAtleastOnce)
	            {
	                isPublishedAtleastOnce=isPublished;
	            }
	            // Every 5000 spaces, for example after the 5000th and the 10000th, logs progress
	            // and waits three seconds.
	            if(count%5000==0l)
	            {
    	            LOGGER.log(Level.SEVERE, "{0} Scopes have been connected till now.", count);
    	            Thread.sleep(3000);
	            }
	        }
	    }
	    else if(targetType.equals(AnnouncementTarget.Type.ZUID))
	    {
	        // For a user-id target, each selected user is added in turn and the batch check runs
	        // after every addition.
	        Set<Long> selectedUsers = announcement.getTarget().getTargetValues();
	        for(Long targetZuid : selectedUsers)
            {
                targetUserIds.add(targetZuid);
                NotificationInput newNotificationInput = createNotification(announcement,targetUserIds);
                boolean isPublished = checkAndTriggerAnnouncementToUsers(newNotificationInput,notificationHistory,announcement);
                isPublishedAtleastOnce = isPublished;
                if(!isPublishedAtleastOnce)
                {
                    isPublishedAtleastOnce = isPublished;
                }
            }
	    }
	    
	    // Sends the users left over after the last batch of 100. When no batch was sent during the
	    // loops above, it runs even if the set is empty.
	    if(!isPublishedAtleastOnce || !targetUserIds.isEmpty())
	    {
	        NotificationInput newNotificationInput = createNotification(announcement,targetUserIds);
	        triggerAnnouncementToUsers(newNotificationInput,notificationHistory,announcement);
	    }
	    
	    // The status update is built from a new builder carrying only the id, month key, modifier,
	    // time and status.
	    notificationHistory.updateAnnouncementPublishStatus(new Announcement.AnnouncementBuilder()
        .withPublishStatus(PublishStatus.PUBLISHED)
        .withModifierId(ZohoCreatorUtil.getCurrentZuid())
        .withModifiedTime(System.currentTimeMillis())
        .withYYYYmm(announcement.getYyyyMm())
        .withAnnouncementId(announcement.getAnnouncementId())
        .build());
	}
	
	/**
	 * Sends only when the input's target list holds exactly 100 ids and returns whether it sent.
	 * Smaller lists wait for more ids or for the final send in triggerAnnouncement.
	 */
	private boolean checkAndTriggerAnnouncementToUsers(NotificationInput notificationInput,NotificationHistory notificationHistory,Announcement announcement) throws Exception
	{
	    boolean isLimitReached;
        if(notificationInput.getTargetZUIDs().size()==100)
        {
            triggerAnnouncementToUsers(notificationInput,notificationHistory,announcement);
            isLimitReached=true;
        }
        else
        {
            isLimitReached=false;
        }
        
        return isLimitReached;
	}
	
	/**
	 * Stores the notification, records the per-user ids against the announcement, and pushes on
	 * the web and mobile channels. On-premise installs are not skipped here, unlike in
	 * triggerNotification.
	 */
	private void triggerAnnouncementToUsers(NotificationInput notificationInput,NotificationHistory notificationHistory,Announcement announcement) throws Exception
	{
	    Map<Long,UUID> userIdUUIdMap = notificationHistory.addNotification(notificationInput);
	    notificationHistory.publishAnnouncement(announcement,userIdUUIdMap);
	    List<ChannelType> channelList = notificationInput.getChannelList();
        for(ChannelType channelType: channelList)
        {
            switch(channelType)
            {
                case IN_APP_WEB:
                    PushWebNotification webNotification = new PushWebNotification();
                    webNotification.deliverToChannel(notificationInput, userIdUUIdMap);
                    break;
                case IN_APP_MOBILE:
                    PushMobileNotification mobileNotification = new PushMobileNotification();
                    mobileNotification.deliverToChannel(notificationInput, userIdUUIdMap);
                    break;
            }
        }
        // Empties the input's target list after delivery so the next batch starts from zero.
        notificationInput.getTargetZUIDs().clear();
        Thread.sleep(500);
	}
	
	/**
	 * Reads a page of the current user's notifications. filter_type defaults to 0, filter_value to
	 * the ANY read state, and last_notification_id to null. channel is required, and getInt throws
	 * when it is absent.
	 */
	public JSONArray getNotifications(JSONObject requestJson) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    int filterType = requestJson.optInt("filter_type",0);
	    FilterType filter = FilterType.getFilter(filterType);
	    String filterVal = requestJson.optString("filter_value", ReadState.ANY.getFilterValue());
	    String lastNotificationId = requestJson.optString("last_notification_id",null);
	    int channelType = requestJson.getInt("channel");
	    JSONObject appJson = null;
	    // A standalone app channel also needs scope_id and app_id in the request. They are copied
	    // into a new JSON for getChannel.
	    if(ChannelType.getChannel(channelType).equals(ChannelType.STANDALONE_APP))
        {
            appJson = new JSONObject();
            appJson.put("scope_id",requestJson.getLong("scope_id"));
            appJson.put("app_id",requestJson.getLong("app_id"));
        }
	    Channel channel = getChannel(channelType, appJson);
	    JSONArray notificationArr = notificationHistory.readNotifications(ZohoCreatorUtil.getCurrentZuid(), channel, filter, filterVal, lastNotificationId);
	    return notificationArr;
	}
	
	/**
	 * For the standalone app channel, appJson must already hold scope_id and app_id, or getLong
	 * throws.
	 */
	public boolean isNotificationPresent(String notificationId, int channelType, JSONObject appJson) throws Exception
    {
        NotificationHistory notificationHistory = new NotificationHistory();
        if(ChannelType.getChannel(channelType).equals(ChannelType.STANDALONE_APP))
        {
            appJson.put("scope_id",appJson.getLong("scope_id"));
            appJson.put("app_id",appJson.getLong("app_id"));
        }
        Channel channel = getChannel(channelType, appJson);
        return notificationHistory.isNotificationPresent(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId);
    }
	
	/**
	 * Lowers the stored unread count, reads the new badge value, and pushes it to mobile. The web
	 * count is also lowered for the in-app mobile case unless the notification is mobile-only.
	 */
	public void decrementNotificationCount(String notificationId, int category, JSONObject appJson) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Long zuid = ZohoCreatorUtil.getCurrentZuid();
	    // The category code is compared with the mobile-only form value. That flag goes to both
	    // the stored count update and the web-push decision.
	    boolean isMobileOnlyNotification = category == NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION.getValue();
	    notificationHistory.updateCount(zuid, appJson, NotificationConstants.CountUpdationType.DECREMENT.getType(), isMobileOnlyNotification);
	    // A null or empty appJson means the shared in-app mobile count; anything else is treated
	    // as a standalone app.
	    ChannelType channelType = (appJson == null || appJson.isEmpty()) ? ChannelType.IN_APP_MOBILE : ChannelType.STANDALONE_APP;
	    // Read after the decrement so the pushed badge shows the new value.
	    Long badgeCount = notificationHistory.getCount(zuid, channelType, appJson);
	    // The caller's appJson is modified in place when one is given.
	    if(appJson == null) {
	    	appJson = new JSONObject();
	    }
	    if(!appJson.has("scope_id")) {
	    	// A missing scope_id falls back to the current space id.
	    	appJson.put("scope_id", AppCreatorUtil.getZohoSpaceId());
	    }
	    appJson.put("badge_count", badgeCount);
	    appJson.put("notification_id", notificationId);
	    PushMobileNotification mobileNotification = new PushMobileNotification();
	    if(channelType == ChannelType.STANDALONE_APP)
        {
            mobileNotification.setIsStandAloneApp(true);
        }
	    mobileNotification.updateCount(NotificationConstants.CountUpdationType.DECREMENT.getType(), appJson);
	    if((channelType == ChannelType.IN_APP_MOBILE)&& !isMobileOnlyNotification)
	    {
	    	PushWebNotification webNotification = new PushWebNotification();
		    webNotification.updateCount(NotificationConstants.CountUpdationType.DECREMENT.getType(), null);
	    }	    
	}
	
	/**
	 * Marks one notification read or unread on the resolved channel for the current user.
	 */
	public void updateReadStatus(String notificationId, int channelType, boolean isRead, JSONObject appJson) throws Exception
    {
        NotificationHistory notificationHistory = new NotificationHistory();
        Channel channel = getChannel(channelType, appJson);
        notificationHistory.updateReadStatus(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId, isRead);
    }
	
	/**
	 * The appJson is passed on unchanged, so its meaning for scope is decided by
	 * NotificationHistory.
	 */
	public void markAllRead(JSONObject appJson) throws Exception
    {
        NotificationHistory notificationHistory = new NotificationHistory();
        notificationHistory.markAllRead(ZohoCreatorUtil.getCurrentZuid(), appJson);
    }
	
	public void deleteNotification(String notificationId, int channelType, JSONObject appJson) throws Exception
    {
        NotificationHistory notificationHistory = new NotificationHistory();
        Channel channel = getChannel(channelType, appJson);
        notificationHistory.deleteNotification(ZohoCreatorUtil.getCurrentZuid(), channel, notificationId);
    }
	
	/**
	 * Removes notifications by Creator space id, not by the current user.
	 */
	public void deleteNotifications(Long creatorSpaceId) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    notificationHistory.deleteNotifications(creatorSpaceId);
	}
	
	/**
	 * Returns the stored action JSON as is, unless it names a target_component. In that case the
	 * bean for that component's space_id builds the response.
	 */
	public JSONObject getActionDetails(String notificationId, int channelType, JSONObject appJson) throws Exception{
		Long loginUserZuid = ZohoCreatorUtil.getCurrentZuid();
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Channel channel = getChannel(channelType, appJson);
        Notification notification = notificationHistory.getActionDetails(loginUserZuid, channel, notificationId);
        // Parses the stored action string; text that is not a JSON object makes the constructor
        // throw.
        JSONObject actionDetails = new JSONObject(notification.getActionDetails());
        if(actionDetails.has("target_component"))
        {
        	JSONObject targetComponentDetails = actionDetails.getJSONObject("target_component");
        	Long targetScopeId = targetComponentDetails.getLong("space_id");
        	NotificationBean notificationBean = (NotificationBean)BeanUtil.lookup("NotificationBean", targetScopeId.toString());
        	JSONObject actionDetailsResponse = notificationBean.getActionDetails(loginUserZuid, notification);
        	return actionDetailsResponse;
        }
        return actionDetails;
	}
	
	/**
	 * Lists apps that sent notifications to the current user, paged after lastAppId. Each entry
	 * holds the display name, the scope's screen name resolved from its space id, and the filter
	 * value.
	 */
	public JSONArray getNotifiedApps(Long lastAppId) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Iterator<HashMap<String,Object>> appListItr = notificationHistory.getNotifiedApps(ZohoCreatorUtil.getCurrentZuid(),lastAppId);
	    JSONArray appFilterArr = new JSONArray();
	    while(appListItr.hasNext())
        {
	    	HashMap<String,Object> appDetailsMap = appListItr.next();
            JSONObject appJson = new JSONObject();
            appJson.put("display_name",appDetailsMap.get("appDisplayName"));
            appJson.put("scope_name",SpaceUtil.getScreenNameFromZid((Long) appDetailsMap.get("spaceId")));
            appJson.put("filter_value",appDetailsMap.get("filterValue"));
            appFilterArr.put(appJson);
        }
        return appFilterArr;
	}
	
	@Deprecated
	public JSONArray getNotificationsForOlderApps(JSONObject appJson) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    FilterType.CATEGORY.getType();
	    int channelType = (appJson != null) ? ChannelType.STANDALONE_APP.getType() : ChannelType.IN_APP_MOBILE.getType();
	    Channel channel = getChannel(channelType, appJson);
	    // Keyed by creation time in milliseconds in reverse order. Two notifications from the same
	    // millisecond share a key, and only the last one put is kept.
	    Map<Long, JSONObject> commonMap=new TreeMap<Long, JSONObject>(Collections.reverseOrder());
        String filterVal = NotificationConstants.Category.NOTIFICATION_WORKFLOW.getFilterValue();
        JSONArray notificationWFArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filterVal);
        for (Object eachNotification : notificationWFArr)
        {
            JSONObject eachNotificationJson=(JSONObject) eachNotification;
            UUID notificationId= UUID.fromString(eachNotificationJson.getString("notification_id"));
            // The time is read from the notification id, which must be a time-based UUID for
            // unixTimestamp to accept it.
            Long timeInMillis = UUIDs.unixTimestamp(notificationId);
            commonMap.put(timeInMillis, eachNotificationJson);
	    }
        
        filterVal = NotificationConstants.Category.NOTIFICATION_DELUGETASK.getFilterValue();
        JSONArray notificationTaskArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filterVal);
        for (Object eachNotification : notificationTaskArr)
        {
            JSONObject eachNotificationJson=(JSONObject) eachNotification;
            UUID notificationId= UUID.fromString(eachNotificationJson.getString("notification_id"));
            Long timeInMillis = UUIDs.unixTimestamp(notificationId);
            commonMap.put(timeInMillis, eachNotificationJson);
        }
        
        filterVal = NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION.getFilterValue();
        JSONArray notificationMobArr = notificationHistory.readNotificationsForOlderApp(ZohoCreatorUtil.getCurrentZuid(), channel, filterVal);
        for (Object eachNotification : notificationMobArr)
        {
            JSONObject eachNotificationJson=(JSONObject) eachNotification;
            UUID notificationId= UUID.fromString(eachNotificationJson.getString("notification_id"));
            Long timeInMillis = UUIDs.unixTimestamp(notificationId);
            commonMap.put(timeInMillis, eachNotificationJson);
        }
        JSONArray sortedJsonArray =  new JSONArray();
        // Newest first, at most 200 entries
        commonMap.keySet().stream()
        .limit(200)
        .forEach(notificationId -> {
            sortedJsonArray.put(commonMap.get(notificationId));
        } );
        return sortedJsonArray;
	}
	
	/**
	 * Reads the stored count for the current user on the given channel type; appJson is only
	 * passed through.
	 */
	public Long getCount(int channelType, JSONObject appJson) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Long count = notificationHistory.getCount(ZohoCreatorUtil.getCurrentZuid(), ChannelType.getChannel(channelType), appJson);
	    return count;
	}
	
	public void refreshCount(JSONObject appJson) throws Exception
	{
	    refreshCount(appJson,null);
	}
	
	/**
	 * Resets the stored count to its reset state. It then pushes the reset to the standalone or
	 * in-app mobile app when appJson is given, or to both web and mobile when appJson is null.
	 */
	public void refreshCount(JSONObject appJson, PushNotificationBean pnsBean) throws Exception
    {
	    NotificationHistory notificationHistory = new NotificationHistory();
        notificationHistory.updateCount(ZohoCreatorUtil.getCurrentZuid(), appJson, NotificationConstants.CountUpdationType.RESET.getType(), false);

        if(appJson != null) {
            PushMobileNotification mobileNotification = new PushMobileNotification();
            mobileNotification.setPushNotificationBean(pnsBean);
            // appJson must contain is_codesigned_app, or getBoolean throws.
            mobileNotification.setIsStandAloneApp(appJson.getBoolean("is_codesigned_app"));
            mobileNotification.updateCount(NotificationConstants.CountUpdationType.RESET.getType(), null);
        } else {
            PushWebNotification webNotification = new PushWebNotification();
            webNotification.updateCount(NotificationConstants.CountUpdationType.RESET.getType(), null);

            PushMobileNotification mobileNotification = new PushMobileNotification();
            mobileNotification.updateCount(NotificationConstants.CountUpdationType.RESET.getType(), null);
        }
    }
	
	/**
	 * Converts the request JSON to an Announcement through NotificationHistory and stores it;
	 * validation, if any, happens there.
	 */
	public void addAnnouncement(JSONObject announcementInfo) throws Exception
	{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    Announcement newAnnouncement = notificationHistory.createAnnouncement(announcementInfo);
        notificationHistory.addAnnouncement(newAnnouncement);
	}
	
	public void editAnnouncement(JSONObject announcementInfo)
	{
	    
	}
	
	public void deleteAnnouncement(Long yyyyMm, Long announcementId) throws Exception
	{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    notificationHistory.deleteAnnouncement(yyyyMm, announcementId);
	}
	
	/**
	 * Takes the month key as a six-digit year-and-month number. Any other form makes
	 * YearMonth.parse throw before anything is written.
	 */
	public void unpublishAnnouncement(Long yyyyMm, Long announcementId) throws Exception
    {
        final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMM");
        
        NotificationHistory notificationHistory = new NotificationHistory();
        notificationHistory.unpublishAnnouncement(new Announcement.AnnouncementBuilder()
        .withAnnouncementId(announcementId)
        .withYYYYmm(YearMonth.parse(String.valueOf(yyyyMm), FORMATTER))
        .withModifierId(ZohoCreatorUtil.getCurrentZuid())
        .withModifiedTime(System.currentTimeMillis())
        .withPublishStatus(PublishStatus.UNPUBLISHED)
        .build());
    }
	
	/**
	 * Pages announcements for one month key, after lastAnnouncementId.
	 */
	public JSONArray getAnnouncements(Long yyyyMm, Long lastAnnouncementId) throws Exception
	{
	    NotificationHistory notificationHistory = new NotificationHistory();
        JSONArray announcementArray = notificationHistory.getAnnouncements(yyyyMm, lastAnnouncementId);
        return announcementArray;
	}
	
	/**
	 * Maps a channel type code to a Channel. Only the standalone app case reads appJson, which
	 * then must hold scope_id and app_id; types not listed leave the result null.
	 */
	private Channel getChannel(int channelType, JSONObject appJson)
    {
        ChannelType channelConstant = ChannelType.getChannel(channelType);
        Channel channel = null;
        
        switch(channelConstant)
        {
            case IN_APP_WEB: channel = Channel.forInAppWebChannel(); break;
            case IN_APP_MOBILE: channel = Channel.forInAppMobileChannel(); break;
            case STANDALONE_APP:
                Long scopeId = appJson.getLong("scope_id");
                Long appId = appJson.getLong("app_id");
                CreatorApp creatoApp = new CreatorApp(scopeId, appId);
                channel = Channel.forStandAloneAppChannel(creatoApp);
                break;
        }
        
        return channel;
    }
	
	/**
	 * Loads the current preference and applies only the three known category keys, ignoring any
	 * other key. It saves once at the end.
	 */
	public void saveNotificationPreference(JSONObject notificationPreferenceJson) throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    NotificationPreference notificationPreference = notificationHistory.getNotificationPreference(ZohoCreatorUtil.getCurrentZuid());
	    for(String key: notificationPreferenceJson.keySet()){
	        if(key.equals(RECORD_MENTIONS)){
	            // Each value must be a JSON boolean; any other type makes the cast throw
	            // ClassCastException.
	            if((Boolean) notificationPreferenceJson.get(key)){
	                notificationPreference.enable(Category.RECORD_MENTIONS);
	            }
	            else{
	                notificationPreference.disable(Category.RECORD_MENTIONS);
	            }
	        }
	        else if(key.equals(APPROVAL_WORKFLOW)) {
	            if((Boolean) notificationPreferenceJson.get(key)){
                    notificationPreference.enable(Category.APPROVAL);
                }
                else{
                    notificationPreference.disable(Category.APPROVAL);
                }
	        }
	        else if(key.equals(BLUEPRINT)) {
	            if((Boolean) notificationPreferenceJson.get(key)){
                    notificationPreference.enable(Category.BLUEPRINT_TRANSITIONS);
                }
                else{
                    notificationPreference.disable(Category.BLUEPRINT_TRANSITIONS);
                }
	        }
	    }
	    notificationHistory.saveNotificationPreference(ZohoCreatorUtil.getCurrentZuid(),notificationPreference);
	}
	
	/**
	 * Returns an array holding one object. Only disabled categories appear, each with false, so
	 * enabled categories are absent rather than true.
	 */
	public JSONArray getNotificationPreference() throws Exception{
	    NotificationHistory notificationHistory = new NotificationHistory();
	    NotificationPreference notificationPreference = notificationHistory.getNotificationPreference(ZohoCreatorUtil.getCurrentZuid());
	    JSONArray responseJson = new JSONArray();
	    JSONObject jsonObject = new JSONObject();
	    if(notificationPreference.hasDisabled(Category.RECORD_MENTIONS)){
            jsonObject.put(Category.RECORD_MENTIONS.getFilterValue(), false);
        }
        if(notificationPreference.hasDisabled(Category.APPROVAL)){
            jsonObject.put(Category.APPROVAL.getFilterValue(), false);
        }
        
        if(notificationPreference.hasDisabled(Category.BLUEPRINT_TRANSITIONS)){
            jsonObject.put(Category.BLUEPRINT_TRANSITIONS.getFilterValue(), false);
        }
        responseJson.put(jsonObject);
        return responseJson;
	}
	
    /**
     * Returns the user's preference only for the approval, record mention and blueprint
     * categories. Other codes, or any exception (which is logged), give null, so null does not
     * tell the two apart.
     */
    public NotificationPreference validateTargetUser(Long userZuid, int notificationCategory) throws Exception{
        try{
            if(notificationCategory != Integer.parseInt(Category.APPROVAL.getFilterValue()) && notificationCategory != Integer.parseInt(Category.RECORD_MENTIONS.getFilterValue()) 
                    && notificationCategory != Integer.parseInt(Category.BLUEPRINT_TRANSITIONS.getFilterValue())){
                return null;
            }
            NotificationHistory notificationHistory = new NotificationHistory();
            return notificationHistory.getNotificationPreference(userZuid);
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error while validating target user :::: {0}", e);
        }
        return null;
    }
    
    /**
     * Builds a notification input from event JSON. action_details, channel, category,
     * triggered_by, notification_details.message, action_type and target_users are required, while
     * title defaults to empty.
     */
    private NotificationInput createNotification(JSONObject json) throws NumberFormatException, JSONException, Exception
    {
        JSONObject actionJson = json.getJSONObject("action_details");
        JSONObject targetComponentJson = new JSONObject();
        if(actionJson.has("target_component"))
        {
            targetComponentJson = actionJson.getJSONObject("target_component");
        }
        // app_id is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException.
        Long appId = targetComponentJson.has("app_id") ? Long.parseLong(targetComponentJson.getString("app_id")): null;
        // Without an app id both counts stay at -1, so standalone compatibility becomes false.
        // With one, a positive code-signed or SDK push count makes it true.
        int codeSignCount = (appId != null) ? MobileAppsUtil.getSignedAppsCount((String) null, appId): -1;
        int sdkCount = (appId != null) ? MobileAppsUtil.getSdkPNConfiguredAppsCount(appId): -1;
        return NotificationBuilderFactory.newInputBuilder()
                .withChannelList(json.getJSONArray("channel"))
                .withCategory(Category.getCategory(json.getString("category")))
                .withNotifier(Long.parseLong(json.getString("triggered_by")))
                .withTitle(json.getJSONObject("notification_details").optString("title"))
                .withMessage(json.getJSONObject("notification_details").getString("message"))
                .withModifiedTime(System.currentTimeMillis())
                .withAction(ActionType.getAction(json.getInt("action_type")), json)
                .withStandaloneAppCompatibility(codeSignCount > 0 || sdkCount > 0)
                .withTargetUserIds(json.getJSONArray("target_users"),Category.getCategory(json.getString("category")))
                .build();
    }

	/**
	 * Builds an announcement input with the ANNOUNCEMENT category. The validity period in days
	 * becomes a TTL in seconds, so 7 days gives 7 × 86400 = 604800.
	 */
	public NotificationInput createNotification(Announcement announcement, Set<Long> targetUserIds)
    {
        return NotificationBuilderFactory.newInputBuilder()
                .withChannelList(announcement.getChannelList())
                .withCategory(Category.ANNOUNCEMENT)
                .withAction(announcement.getAction(), announcement)
                .withTitle(announcement.getTitle())
                .withMessage(announcement.getMessage())
                .withModifiedTime(System.currentTimeMillis())
                .withTtlInSeconds(announcement.getValidityPeriod() * 24 * 60 * 60)
                .withTargetUserIds(targetUserIds)
                .build();
    }
}
