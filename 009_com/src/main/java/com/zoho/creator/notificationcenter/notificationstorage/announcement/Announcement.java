/*
 * Holds one announcement and builds it from a JSON request. The JSON constructor uses one clock
 * reading as the id, the added time and the modified time. It takes the year-month from the JVM
 * default time zone, parses the targets into an AnnouncementTarget and sets the status to
 * YET_TO_PUBLISH. The two-argument constructor fills only the month and the id. Both constructors
 * put the web and mobile in-app channels in the channel list, and Notification's announcement
 * constructor shares that list by reference.
 */
package com.zoho.creator.notificationcenter.notificationstorage.announcement;

import com.zoho.creator.notificationcenter.NotificationConstants.Actions;
import com.zoho.creator.notificationcenter.NotificationConstants.ChannelType;
import com.zoho.creator.notificationcenter.NotificationConstants.PublishStatus;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Announcement {
    private Long announcementId;
    private YearMonth yyyyMm;
    private String title;
    private String message;
    private Actions action;
    private String redirectionUrl;
    private AnnouncementTarget announcementTarget;
    private Long addedBy;
    private Long addedTime;
    private Long modifiedBy;
    private Long modifiedTime;
    private int validityPeriod;
    private PublishStatus publishStatus;
    /**
     * Both constructors fill this with IN_APP_WEB and then IN_APP_MOBILE. getChannelList returns
     * this same list, so any change made through it shows up here.
     */
    private List<ChannelType> targetChannelList = new ArrayList<ChannelType>();

    /**
     * The keys message, target_value, target_type, action_type, validity_period, added_by and
     * modified_by are required, and org.json throws JSONException when one is missing or has the
     * wrong type. title is optional and stays null when absent.
     */
    public Announcement(JSONObject announcementInfo) {
        // One clock read serves as the id, the added time and the modified time, so all three are
        // equal on a new announcement.
        Long announcementId = System.currentTimeMillis();
        Calendar calendarObj = Calendar.getInstance(TimeZone.getDefault()); 
        calendarObj.setTimeInMillis(announcementId);
        this.yyyyMm = YearMonth.now(calendarObj.getTimeZone().toZoneId());
        this.announcementId = announcementId; 
        title = announcementInfo.optString("title", null);
        message = announcementInfo.getString("message"); 
        JSONArray targetValue = announcementInfo.getJSONArray("target_value");   
        Set<Long> targetValueSet = new HashSet<>();
        targetValue.forEach(value -> {
            // Each entry must be a JSON string of digits: a number entry fails the String cast,
            // and non-numeric text fails parseLong. The set drops repeats, so ["7","7","9"]
            // becomes {7, 9}.
            Long longValue = Long.parseLong((String) value);
            targetValueSet.add(longValue);
        });
        // An unknown target_type code gives a null type, and a null type skips both size limits in
        // AnnouncementTarget.
        announcementTarget = new AnnouncementTarget(AnnouncementTarget.Type.getType(announcementInfo.getInt("target_type")), targetValueSet);
        action = Actions.getAction(announcementInfo.getInt("action_type"));
        // redirection_url is read, and required, only for REDIRECTION. For any other action,
        // redirectionUrl stays null.
        if(action == Actions.REDIRECTION) {
            redirectionUrl = announcementInfo.getString("redirection_url");
        }
        validityPeriod = announcementInfo.getInt("validity_period");
        addedBy = announcementInfo.getLong("added_by");
        modifiedBy = announcementInfo.getLong("modified_by");
        addedTime = announcementId;
        modifiedTime = announcementId; 
        publishStatus = PublishStatus.YET_TO_PUBLISH;
        targetChannelList.add(ChannelType.IN_APP_WEB);
        targetChannelList.add(ChannelType.IN_APP_MOBILE);
    }
    
    /**
     * Sets only the month, the id and the channels. Every other field stays null, and
     * validityPeriod stays 0.
     */
    public Announcement(YearMonth yyyyMm, Long announcementId) {
        this.yyyyMm = yyyyMm;
        this.announcementId = announcementId;
        targetChannelList.add(ChannelType.IN_APP_WEB);
        targetChannelList.add(ChannelType.IN_APP_MOBILE);
    }

    public Long getAnnouncementId() {
        return this.announcementId;
    }
    
    public YearMonth getYyyyMm() {
        return this.yyyyMm;
    }
    
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public Actions getAction() {
        return this.action;
    }
    
    public AnnouncementTarget getTarget() {
        return this.announcementTarget;
    }
    
    public void setTarget(AnnouncementTarget announcementTarget) {
        this.announcementTarget = announcementTarget;
    }
    
    public void setActionType(Actions action) {
        this.action = action;
    }
    
    public String getRedirectionUrl() {
        return this.redirectionUrl;
    }
    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }
    
    public Long getAddedBy() {
        return this.addedBy;
    }
    
    public void setAddedBy(Long addedBy) {
        this.addedBy = addedBy;
    }
    
    public Long getModifiedTime() {
        return this.modifiedTime;
    }
    
    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getValidityPeriod() {
        return this.validityPeriod;
    }
    
    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public Long getAddedTime() {
        return this.addedTime;
    }
    
    public void setAddedTime(Long addedTime) {
        this.addedTime = addedTime;
    }

    public Long getModifiedBy() {
        return this.modifiedBy;
    }
    
    public void setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public PublishStatus getPublishStatus() {
        return this.publishStatus;
    }
    
    public void setPublishStatus(PublishStatus publishStatus) {
        this.publishStatus = publishStatus;
    }
    
    public List<ChannelType> getChannelList() {
        return this.targetChannelList;
    }
}
