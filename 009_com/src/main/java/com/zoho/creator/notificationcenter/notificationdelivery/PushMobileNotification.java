/*
 * Sends a stored notification as a mobile push to each target user and resets a user's mobile
 * badge. deliverToChannel builds the notification JSON once and strips asterisk markers from its
 * title and message for most categories. For each target it then stamps that target's id and time
 * into the shared JSON and sends it to the main Creator app with an in-app mobile badge count. For
 * standalone-app notifications it also sends to every unique app id registered for the app.
 * resetCount chooses its reset call from the values given to setPushNotificationBean and
 * setIsStandAloneApp, so those must be set first.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMobileNotification implements NotificationDeliveryInterface{

    private static final Logger LOGGER = Logger.getLogger(PushMobileNotification.class.getName());
    /**
     * Read only by resetCount, and only on the standalone-app path.
     */
    private PushNotificationBean pnsBean;
    private boolean isStandAloneApp;
    public void setPushNotificationBean(PushNotificationBean pnsBean){
        this.pnsBean = pnsBean;
    }
    
    /**
     * Unboxed into the primitive field, so passing null throws NullPointerException; if never
     * called, the field stays false.
     */
    public void setIsStandAloneApp(Boolean isStandAloneApp){
        this.isStandAloneApp = isStandAloneApp;
    }

    @Override
    public void deliverToChannel(Notification notification) {
        NotificationHistory notificationHistory = new NotificationHistory();
        JSONObject notificationJson =  notificationHistory.constructNotificationJson(notification, null);
        JSONObject notificationContent = notificationJson.getJSONObject("notification_content");
        NotificationConstants.Category category = notification.getCategory();
        // Matches an asterisk, one or more non-asterisk characters and a closing asterisk, so
        // "*Leave* approved" becomes "Leave approved"; a bare "**" is not matched.
        String regex = "\\*[^*]+\\*";
        Pattern markerPattern = Pattern.compile(regex);
        String title = notificationContent.getString("title");
        String strippedTitle = new String(title);
        // Workflow, Deluge task and mobile-only form notifications keep their text unchanged;
        // every other category has its markers removed.
        if(!category.equals(NotificationConstants.Category.NOTIFICATION_WORKFLOW) && !category.equals(NotificationConstants.Category.NOTIFICATION_DELUGETASK) && !category.equals(NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION)){
            // The matcher scans the original string while strippedTitle is rebuilt; replace
            // removes every occurrence of the marked text at once, so a repeated match changes
            // nothing further.
            Matcher matcher = markerPattern.matcher(strippedTitle);
            while (matcher.find()) {
                String markedText = matcher.group();
                strippedTitle = strippedTitle.replace(markedText , markedText.substring(1, markedText.length() - 1));
            }
        }
        String message = notificationContent.getString("message");
        String strippedMessage = new String(message);
        // Same marker removal as for the title, under the same category rule.
        if(!category.equals(NotificationConstants.Category.NOTIFICATION_WORKFLOW) && !category.equals(NotificationConstants.Category.NOTIFICATION_DELUGETASK) && !category.equals(NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION)){
            Matcher matcher = markerPattern.matcher(strippedMessage);
            while (matcher.find()) {
                String markedText = matcher.group();
                strippedMessage = strippedMessage.replace(markedText , markedText.substring(1, markedText.length() - 1));
            }
        }
        Map<Long, UUID> targetZuidMap = notification.getTargetZuidMap();
        Map<Long, List<String>> individualAppMap = new HashMap<>();
        // notificationJson is shared across iterations: notification_time and notification_id are
        // overwritten for each target before sending.
        for(Long targetZuid : targetZuidMap.keySet()){
            UUID notificationId = targetZuidMap.get(targetZuid);
            try{
                // Reads the milliseconds embedded in a time-based UUID; a UUID of another version
                // throws, which is caught below and skips only this target.
                Long timeInMillis = UUIDs.unixTimestamp(notificationId);
                Date date = new Date(timeInMillis);
                // Date.toString renders in the server's default time zone, unlike the web channel,
                // which formats in the user's zone.
                String dateStr = date.toString();
                notificationJson.put("notification_time", dateStr);
                notificationJson.put("notification_id", notificationId);
                
                // An absent space id is sent to sendMessage as an empty string.
                String creatorSpaceId = notification.getCreatorSpaceId() != null ? String.valueOf(notification.getCreatorSpaceId()) : "";
                
                // The badge for the main app is the target's count on the IN_APP_MOBILE channel.
                Long badgeCount = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.IN_APP_MOBILE, null);
                
                JSONObject mobileNotificationJson = new JSONObject();
                // The payload is nested under the version-one key.
                mobileNotificationJson.put(NotificationConstants.PushNotificationVersions.ONE.getVersion(), notificationJson);
                
                PushNotificationUtil.sendMessage(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobileNotificationJson, creatorSpaceId, badgeCount.intValue());
                LOGGER.log(Level.INFO, "PNS Zoho Notification sent for target user {0}", new Object[]{targetZuid.toString()});
                
                // Standalone notifications go out twice: once above to the main app, then once per
                // unique app id below.
                if(notification.isStandAloneApp()){
                    List<String> uniqueAppIdList;
                    // Caches the app-id lookup for this delivery; every target shares the
                    // notification's app id, so MobileAppsUtil is queried at most once per call.
                    if(individualAppMap.containsKey(notification.getAppId())){
                        uniqueAppIdList = individualAppMap.get(notification.getAppId());
                    }else{
                        uniqueAppIdList = MobileAppsUtil.getUniqueAppIdsList(notification.getAppId());
                        individualAppMap.put(notification.getAppId(), uniqueAppIdList);
                    }
                    for(String uniqueAppId : uniqueAppIdList){
                        JSONObject appJson = new JSONObject();
                        appJson.put("scope_id", notification.getCreatorSpaceId());
                        appJson.put("app_id", notification.getAppId());
                        // Each standalone push carries its own badge, counted on the
                        // STANDALONE_APP channel and scoped by space and app id.
                        Long badgeCountForApp = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.STANDALONE_APP, appJson);
                        LOGGER.log(Level.SEVERE, "PNS Custom Notification for target user {0} ::: uniqueAppId {1}", new Object[]{targetZuid.toString(), uniqueAppId});
                        PushNotificationUtil.sendPushNotification(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobileNotificationJson, uniqueAppId, notification.getCreatorSpaceId().toString(), badgeCountForApp.intValue());
                        LOGGER.log(Level.INFO, "PNS Custom Notification sent for target user {0}", new Object[]{targetZuid.toString()});
                    }
                }
            }catch(Exception e){
                // Per-target catch: a failure for one user is logged, and the loop continues with
                // the remaining targets.
                LOGGER.log(Level.SEVERE, "Error in sending pns notification to user {0} for notificationId {1} :::: Exception {2}", new Object[]{targetZuid.toString(), notificationId.toString(), e.getMessage()});
            }
        }
    }

    @Override
    public void resetCount() {
        // Resolved outside the try, so a failure to get the current zuid propagates instead of
        // being logged.
        String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
        try{
            if(isStandAloneApp){
                PushNotificationUtil.resetCustomNotification(zuid, pnsBean);
            }else{
                PushNotificationUtil.resetBadgeCountForCreatorApp(zuid);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error in reset pns notification count to user {0} :::: Exception {1}", new Object[]{zuid, e.getMessage()});
        }
    }
}
