/*
 * Delivers a notification to web clients through WmsApi.sendCustomMessage. For each recipient it
 * formats the notification time in that user's time zone and sends a CREATOR_NOTIFICATION event
 * carrying the notification JSON. resetCount sends the same event with RESET_WEB_COUNT to the
 * current zuid.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationUtil;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationInput;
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

public class PushWebNotification implements NotificationDeliveryInterface
{
	private static final Logger  LOGGER = Logger.getLogger(PushWebNotification.class.getName());
	
	@Override
	public void deliverToChannel(NotificationInput notificationInput, Map<Long, UUID> zuidUUIdMap)
	{
		// One formatter is shared by all recipients; its time zone is reset to each user's zone
		// before formatting, giving text such as "05 Mar, 02:30 PM".
		DateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
		NotificationHistory  notificationHistory = new NotificationHistory();
		JSONObject payLoadJson = new JSONObject();
		payLoadJson.put("EVENT","CREATOR_NOTIFICATION");
		JSONObject notificationJson = notificationHistory.constructNotificationJson(notificationInput);
		// payLoadJson and notificationJson are single objects reused for every recipient, each
		// pass overwriting time, id and NOTIFICATION_INFO before the send.
		zuidUUIdMap.entrySet().stream().forEach(entry ->{
			Long targetZuid = entry.getKey();
			UUID notificationId = entry.getValue();
			try 
			{
				Long timeInMillis = UUIDs.unixTimestamp(notificationId);
				Date date = new Date(timeInMillis);
				// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
				// user zone formats the time in GMT.
				TimeZone userTimeZone = TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(targetZuid.toString()));
				dateFormat.setTimeZone(userTimeZone);
				String dateStr = NotificationUtil.formatDate(dateFormat, date);
				
				notificationJson.put("notification_time", dateStr);
				notificationJson.put("notification_id", notificationId);
				if(notificationInput.getAppKey() != null)
				{
					notificationJson.put("app_key", notificationInput.getAppKey());
				}
				payLoadJson.put("NOTIFICATION_INFO", notificationJson);
				WmsApi.sendCustomMessage(targetZuid.toString(),payLoadJson);
				LOGGER.log(Level.INFO, "WMS Notification sent for target user {0}",new Object[]{targetZuid.toString()});
			} 
			catch (Exception e) 
			{
				// A failure for one user is logged with its message only, and the loop continues
				// with the remaining recipients.
				LOGGER.log(Level.SEVERE, "Error in sending wms notification to user {0} for notificationId {1} :::: Exception ::: {2}",new Object[]{targetZuid.toString(),notificationId.toString(),e.getMessage()});
			}
		});	
	}
	
	@Override
	public void resetCount()
	{
		String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
		try
		{
			
			JSONObject payLoadJson = new JSONObject();
			payLoadJson.put("EVENT","CREATOR_NOTIFICATION");
			payLoadJson.put("RESET_WEB_COUNT",true);
			WmsApi.sendCustomMessage(zuid,payLoadJson);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error in reset wms notification count to user {0} :::: Exception ::: {1}",new Object[]{zuid,e.getMessage()});
		}
	}
}
