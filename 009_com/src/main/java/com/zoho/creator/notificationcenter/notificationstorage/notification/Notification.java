/*
 * Models one notification in three forms. The event constructor turns a JSON event into a message
 * with a target map of user ids whose UUIDs start as null. The per-user constructor holds only a
 * user, a single channel and a notification id. The announcement constructor copies an
 * Announcement into the ANNOUNCEMENTS category and uses its validity period as the TTL in days. In
 * every form, the read state starts as UNREAD and isRead starts as false.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentType;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.notificationcenter.NotificationConstants.Actions;
import com.zoho.creator.notificationcenter.NotificationConstants.Category;
import com.zoho.creator.notificationcenter.NotificationConstants.ChannelType;
import com.zoho.creator.notificationcenter.NotificationConstants.ClickedReadStatus;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification {
    private Long targetZuid;
    /**
     * Keys are the target user ids from target_users, and their values start as null. The getter
     * returns this live map, so callers can fill in UUIDs in place.
     */
    private Map<Long, UUID> targetZUIDMap = new HashMap<Long,UUID>();
    private UUID notificationId;
    private ChannelType channelType;
    /**
     * In the announcement form, this is the Announcement's own list, not a copy.
     */
    private List<ChannelType> targetChannelList = new ArrayList<ChannelType>();
    private Category category;
    private Long notifiedBy;
    private String title;
    private String message;
    private ClickedReadStatus clickedReadState = ClickedReadStatus.UNREAD;
    private Long creatorSpaceId;
    private Long appId;
    private String appKey;
    private Actions actionType;
    private String actionDetails;
    private Boolean isRead = false;
    private Boolean isStandAloneApp = false;
    private EnvironmentType environment = null;
    private Long modifiedTime = null;
    /**
     * Set only by the announcement constructor; it is null in the other two forms.
     */
    private Integer ttlInDays = null;
    
    /**
     * The keys channel, category, triggered_by, action_type, notification_details and target_users
     * are required, and org.json throws when one is absent.
     */
    Notification(JSONObject eventInfo){
        JSONArray channelArr = eventInfo.getJSONArray("channel");
        for (Object channelTypeObj : channelArr) {
            // The cast needs ChannelType objects already placed in the array. String entries from
            // parsed JSON text would throw ClassCastException.
            targetChannelList.add((ChannelType) channelTypeObj);
        }
        category = Category.getCategory(eventInfo.getString("category"));
        notifiedBy =  Long.parseLong(eventInfo.getString("triggered_by"));
        actionType =  Actions.getAction(eventInfo.getInt("action_type"));
        JSONObject notificationJson = eventInfo.getJSONObject("notification_details");
        // Unlike message, title may be absent, and it then becomes an empty string.
        title = notificationJson.optString("title");
        message = notificationJson.getString("message");
        modifiedTime = System.currentTimeMillis();
        if (actionType == Actions.REDIRECTION){
            // The details are kept as text and reparsed here, so the stored string and the parsed
            // copy hold the same content.
            actionDetails = eventInfo.getJSONObject("action_details").toString();
            JSONObject actionJson = new JSONObject(actionDetails);
            if(actionJson.has("target_component")){
                JSONObject targetComponentJson = actionJson.getJSONObject("target_component");
                // space_id and app_id must be digit strings inside target_component. environment
                // is optional and stays null when absent.
                creatorSpaceId = Long.parseLong(targetComponentJson.getString("space_id"));
                appId = Long.parseLong( targetComponentJson.getString("app_id"));
                if(targetComponentJson.has("environment")){
                    environment = EnvironmentUtil.EnvironmentType.getEnvironmentType(targetComponentJson.getInt("environment"));                    
                }
                // A signed-apps count other than -1 marks the app as standalone and adds
                // STANDALONE_APP after the channels read from the event.
                if(MobileAppsUtil.getSignedAppsCount(null, appId) != -1){
                   isStandAloneApp = true;
                   targetChannelList.add(ChannelType.STANDALONE_APP);
                }
             }
        }
        for (Object targetZuid: eventInfo.getJSONArray("target_users")) {
            // toString lets ids arrive as JSON numbers or as strings. A repeated id collapses into
            // a single map key.
            targetZUIDMap.put(Long.parseLong(targetZuid.toString()), null);
        }
    }
    
	/**
	 * A per-user record. Everything besides the user, channel and id keeps its default, including
	 * a null modifiedTime and an empty channel list.
	 */
	Notification(Long targetZuid, ChannelType channel, UUID notificationId){ 
        this.targetZuid = targetZuid;
        this.notificationId = notificationId;
        this.channelType =  channel;
    }
    
    Notification(Announcement announcement){
        // Shares the announcement's list, so adding a channel to either object also changes the
        // other.
        targetChannelList = announcement.getChannelList();
        category = Category.ANNOUNCEMENTS;
        actionType =  announcement.getAction();
        title = announcement.getTitle();
        message = announcement.getMessage();
        modifiedTime = System.currentTimeMillis();
        ttlInDays = announcement.getValidityPeriod();
        if (actionType == Actions.REDIRECTION){
            JSONObject actionDetails = new JSONObject();
            // A null URL makes org.json drop the key, which leaves "{}" as the details.
            actionDetails.put("target_url", announcement.getRedirectionUrl());
            this.actionDetails = actionDetails.toString();
        }
    }

    public Long getTargetZuid() {
        return targetZuid;
    }
    
    public void setTargetZuid(Long targetZuid) {
        this.targetZuid = targetZuid;
    }

    public Map<Long, UUID> getTargetZuidMap() {
        return targetZUIDMap;
    }
    
    public void setTargetZuidMap(Map<Long,UUID> targetZuidMap) {
        this.targetZUIDMap = targetZuidMap;
    }

    public UUID getNotificationId() {
        return notificationId;
    }

    public void setChannel(ChannelType channel) {
        this.channelType = channel;
    }

    public ChannelType getChannel() {
        return channelType;
    }
    
    public List<ChannelType> getChannelList() {
        return targetChannelList;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Long getNotifiedBy() {
        return notifiedBy;
    }

    public void setNotifiedBy(Long notifiedBy) {
        this.notifiedBy = notifiedBy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }

    public ClickedReadStatus getClickedReadState() {
        return clickedReadState;
    }

    public void setClickedReadState(ClickedReadStatus readState) {
        this.clickedReadState = readState;
    }

    public Long getCreatorSpaceId() {
        return creatorSpaceId;
    }

    public void setCreatorSpaceId(Long creatorSpaceId) {
        this.creatorSpaceId = creatorSpaceId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * Builds the same space:app text as CreatorApp's filter value; for example, space 3 and app 8
     * give "3:8". Returns null when appId is null, while a null space id prints as "null".
     */
    public String getAppKey(){
        return appId != null ? creatorSpaceId + ":" + appId : null;
    }

    public Boolean isStandAloneApp(){
        return isStandAloneApp;
    }

    public void setIsStandAloneApp(Boolean isStandAloneApp){
        this.isStandAloneApp = isStandAloneApp;
    }

    public Actions getAction() {
        return actionType;
    }

    public void setAction(Actions actionType) {
        this.actionType = actionType;
    }

    public String getActionDetails() {
        return actionDetails;
    }

    public void setActionDetails(String actionDetails) {
        this.actionDetails = actionDetails;
    }

    public Boolean isRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
    public EnvironmentType getEnvironment() {
        return environment;
    }

    public void setEnvironment(EnvironmentType environment) {
        this.environment = environment;
    }

    public Long getModifiedTime(){
        return this.modifiedTime;
    }
    public Integer getTtlInDays(){
        return this.ttlInDays;
    }
}
