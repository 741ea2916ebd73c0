package com.zoho.creator.notificationcenter.notificationdelivery;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.notificationcenter.NotificationConstants;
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

public class PushWebNotification implements NotificationDeliveryInterface {

	private static final Logger LOGGER = Logger.getLogger(PushWebNotification.class.getName());

	@Override
	public void deliverToChannel(NotificationInput notificationInput,
			Map<Long, UUID> zuidUUIdMap) {

		// One SimpleDateFormat is reused for every user. This works because the stream is
		// sequential and the time zone is reset before each format.
		DateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");

		NotificationHistory notificationHistory = new NotificationHistory();
		JSONObject payLoadJson = new JSONObject();
		payLoadJson.put("EVENT", "CREATOR_NOTIFICATION");
		JSONObject notificationJson = notificationHistory.constructNotificationJson(notificationInput);
		zuidUUIdMap.entrySet().stream().forEach(entry -> {
			Long targetZuid = entry.getKey();
			UUID notificationId = entry.getValue();

			try
			{
				Long timeInMillis = UUIDs.unixTimestamp(notificationId);
				Date date = new Date(timeInMillis.longValue());
				// Times are shown in each recipient's own time zone.
				TimeZone userTimeZone = TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(targetZuid.toString()));
				dateFormat.setTimeZone(userTimeZone);
				String dateStr = NotificationUtil.formatDate(dateFormat,date);
				
				notificationJson.put("notification_time", dateStr);
				notificationJson.put("notification_id", notificationId);
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
				sdf.setTimeZone(dateFormat.getTimeZone());
				notificationJson.put("notification_raw_datetime",sdf.format(date));
				notificationJson.put("notification_timezone", LiveUtil.getTimeZoneOffset(dateFormat.getTimeZone()));
				if(notificationInput.getAppKey() != null){
					notificationJson.put("app_key", notificationInput.getAppKey());
				}
				// payLoadJson and notificationJson are shared and overwritten for each user. Each
				// send finishes before the next overwrite.
				payLoadJson.put("NOTIFICATION_INFO", notificationJson);
				// This logs the payload length in characters.
				LOGGER.log(Level.SEVERE, "Size of WMS payLoadJson : {0}",new Object[]{Integer.valueOf(payLoadJson.toString().length())});
				WmsApi.sendCustomMessage(targetZuid.toString(),payLoadJson);
				LOGGER.log(Level.INFO, "WMS Notification sent for target user {0}",new Object[] {targetZuid.toString()});
			}
			catch(Exception e)
			{
				// A failure affects only this user; the remaining entries are still sent.
				LOGGER.log(Level.SEVERE ,"Error in sending wms notification to user {0} for notificationId {1} :::: Exception ::: {2}",new Object[]{targetZuid.toString(),notificationId.toString(),e.getMessage()});
			}
		});

	}

	@Override
	public void updateCount(int countUpdationType, JSONObject jsonInfo)
	{
		String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
		String action = null;
		try
		{
			JSONObject payLoadJson = new JSONObject();
			payLoadJson.put("EVENT", "CREATOR_NOTIFICATION");
			// For any other count type, the payload carries only EVENT and the log shows a null
			// action.
			if(NotificationConstants.CountUpdationType.RESET.getType() == countUpdationType)
			{
				payLoadJson.put("RESET_WEB_COUNT", true);
				action = "reset";
			}
			else if(NotificationConstants.CountUpdationType.DECREMENT.getType() == countUpdationType)
			{
				payLoadJson.put("DECREMENT_WEB_COUNT", true);
				action = "decrement";
			}
			WmsApi.sendCustomMessage(zuid, payLoadJson);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error in {0} wms notification count to user {1} :::: Exception ::: {2}",new Object[]{action,zuid,e.getMessage()});
		}		
	}

}
