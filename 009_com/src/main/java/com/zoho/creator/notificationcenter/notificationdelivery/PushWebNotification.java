/*
 * Sends a stored notification over WMS to each target user and sends the current user a
 * count-reset event. Delivery builds one payload tagged CREATOR_NOTIFICATION and one notification
 * JSON. For each target it overwrites the time, id and app key in them and sends the same payload
 * object, so the values seen by each send are whatever that iteration wrote.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationUtil;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;
import com.zoho.creator.pushnotification.WmsApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushWebNotification implements NotificationDeliveryInterface{
    
    private static final Logger LOGGER = Logger.getLogger(PushWebNotification.class.getName());

    @Override
    public void deliverToChannel(Notification notification) {
        Map<Long, UUID> targetZuidMap = notification.getTargetZuidMap();
        // Shared by all targets; its time zone is reset per target before formatting, giving
        // strings such as "05 Mar, 02:30 PM".
        DateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
        NotificationHistory notificationHistory = new NotificationHistory();
        JSONObject payLoadJson = new JSONObject();
        payLoadJson.put("EVENT", "CREATOR_NOTIFICATION");
        JSONObject notificationJson = notificationHistory.constructNotificationJson(notification, null);
        targetZuidMap.keySet().stream().forEach((targetZuid) -> {
            UUID notificationId = targetZuidMap.get(targetZuid);
            try{
                Long timeInMillis = UUIDs.unixTimestamp(notificationId);
                Date date = new Date(timeInMillis);
                // The zone is looked up per target; TimeZone.getTimeZone falls back to GMT for an
                // unrecognised ID.
                TimeZone userTimeZone = TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(targetZuid.toString()));
                dateFormat.setTimeZone(userTimeZone);
                String dateStr = NotificationUtil.formatDate(dateFormat, date);
                notificationJson.put("notification_time", dateStr);
                notificationJson.put("notification_id", notificationId);
                // Added only when the notification has an app key.
                if(notification.getAppKey() != null){
                    notificationJson.put("app_key", notification.getAppKey());
                }
                payLoadJson.put("NOTIFICATION_INFO", notificationJson);
                WmsApi.sendCustomMessage(targetZuid.toString(), payLoadJson);
                LOGGER.log(Level.INFO, "WMS Notification sent for target user {0}", new Object[]{targetZuid.toString()});
            }catch(Exception e){
                // Per-target catch: one failed send is logged and the remaining targets are still
                // processed.
                LOGGER.log(Level.SEVERE, "Error in sending wms notification to user {0} for notificationId {1} :::: Exception ::: {2}", new Object[]{targetZuid.toString(), notificationId.toString(), e.getMessage()});
            }
        });  
    }

    @Override
    public void resetCount() {
        // Resolved outside the try, so a failure here propagates rather than being logged.
        String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
        try{
            JSONObject payLoadJson = new JSONObject();
            payLoadJson.put("EVENT", "CREATOR_NOTIFICATION");
            // Uses the same event name as delivery, marked by the RESET_WEB_COUNT flag, and is
            // sent only to the current user's zuid.
            payLoadJson.put("RESET_WEB_COUNT", true);
            WmsApi.sendCustomMessage(zuid, payLoadJson);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error in reset wms notification count to user {0} :::: Exception ::: {1}", new Object[]{zuid, e.getMessage()});
        }
    }
}
