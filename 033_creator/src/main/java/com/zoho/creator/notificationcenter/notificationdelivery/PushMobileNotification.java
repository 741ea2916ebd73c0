/*
 * Delivers a notification as mobile push messages. Title and message come from the JSON that
 * NotificationHistory builds for the input, with asterisk markers stripped for custom categories.
 * Each recipient then gets one send through PushNotificationUtil.sendMessage with their in-app
 * mobile badge count. A standalone-app input adds one send per unique app id. resetCount uses the
 * bean and flag set through the two setters, so those must be set before it is called.
 */
package com.zoho.creator.notificationcenter.notificationdelivery;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationHistory;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationInput;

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

public class PushMobileNotification implements NotificationDeliveryInterface
{
	private static final Logger  LOGGER = Logger.getLogger(PushMobileNotification.class.getName());
	private PushNotificationBean pnsBean;
	/**
	 * Stays false until set; setIsStandAloneApp unboxes its argument, so passing null throws
	 * NullPointerException.
	 */
	private boolean isStandAloneApp;
	public void setPushNotificationBean(PushNotificationBean pnsBean)
	{
		this.pnsBean = pnsBean;
	}
	public void setIsStandAloneApp(Boolean isStandAloneApp)
	{
		this.isStandAloneApp = isStandAloneApp;
	}
	@Override
	public void deliverToChannel(NotificationInput notificationInput, Map<Long, UUID> zuIdUUIdMap) {
		NotificationHistory notificationHistory = new NotificationHistory();
		JSONObject notificationJson = notificationHistory.constructNotificationJson(notificationInput);
		JSONObject notificationContent = notificationJson.getJSONObject("notification_content");
		NotificationConstants.Category category = notificationInput.getCategory();
		// Matches text wrapped in asterisks, e.g. *bold*
		String regex = "\\*[^*]+\\*";
		Pattern markerPattern = Pattern.compile(regex);
		
		String title = notificationContent.getString("title");
		String strippedTitle = new String(title);

		// True for every category other than NOTIFICATION_WORKFLOW, NOTIFICATION_DELUGETASK and
		// MOBILE_ONLY_FORM_NOTIFICATION; only those have their markers stripped.
		boolean isCustomType = !category.equals(NotificationConstants.Category.NOTIFICATION_WORKFLOW) &&
							   !category.equals(NotificationConstants.Category.NOTIFICATION_DELUGETASK) &&
							   !category.equals(NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION); 
		
		if(isCustomType)
		{
			// The matcher scans the unmodified title while replace edits the copy, removing the
			// asterisks from every equal occurrence at once. Example: "*Order* is *ready*" becomes
			// "Order is ready"; with "*a* and *a*" the first match strips both and the second
			// replace finds nothing.
			Matcher matcher = markerPattern.matcher(strippedTitle);
			while (matcher.find()) 
			{
				String markedText = matcher.group();
				strippedTitle = strippedTitle.replace(markedText, markedText.substring(1, markedText.length() - 1));
			}
		}
		
		String message = notificationContent.getString("message");
		String strippedMessage = new String(message);
		if(isCustomType)
		{
			Matcher matcher = markerPattern.matcher(strippedMessage);
			while (matcher.find()) 
			{
				String markedText = matcher.group();
				strippedMessage = strippedMessage.replace(markedText, markedText.substring(1, markedText.length() - 1));
			}
		}
		// Caches unique app ids per app id for this call; every recipient shares the input's app
		// id, so the lookup runs at most once.
		Map<Long, List<String>> individualAppMap = new HashMap<>();
		for(Map.Entry<Long, UUID> entry : zuIdUUIdMap.entrySet())
		{
			Long targetZuid = entry.getKey();
			UUID notificationId = entry.getValue();
			try 
			{
			    // The send time is read from the notification UUID, which must be time-based;
			    // Date.toString renders it in the server's default time zone.
			    long timeInMillis = UUIDs.unixTimestamp(notificationId);
			    // The same notificationJson serves every recipient, so each pass overwrites
			    // notification_time and notification_id before sending.
			    notificationJson.put("notification_time", new Date(timeInMillis).toString());
			    notificationJson.put("notification_id", notificationId);
					String creatorSpaceId = (notificationInput.getCreatorSpaceId() != null) ? String.valueOf(notificationInput.getCreatorSpaceId()) : "";
					Long badgeCount = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.IN_APP_MOBILE, null);
					JSONObject mobileNotificationJson = new JSONObject();
					// Nests notificationJson under the version-one key; the standalone sends below
					// reuse this same wrapper.
					mobileNotificationJson.put(NotificationConstants.PushNotificationVersions.ONE.getVersion(),notificationJson);
					PushNotificationUtil.sendMessage(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobileNotificationJson, creatorSpaceId, badgeCount.intValue());
					LOGGER.log(Level.INFO, "PNS Zoho Notification sent for target user {0}",new Object[]{targetZuid.toString()});
					if(notificationInput.isStandAloneApp())
					{
						List<String> uniqueAppIdList;
						if(individualAppMap.containsKey(notificationInput.getAppId()))
						{
							uniqueAppIdList = individualAppMap.get(notificationInput.getAppId());
						}
						else
						{
							uniqueAppIdList = MobileAppsUtil.getUniqueAppIdsList(notificationInput.getAppId());
							individualAppMap.put(notificationInput.getAppId(), uniqueAppIdList);
						}
						for(String uniqueAppId: uniqueAppIdList)
						{
							JSONObject appJson = new JSONObject();
							appJson.put("scope_id", notificationInput.getCreatorSpaceId());
							appJson.put("app_id", notificationInput.getAppId());
							// Each standalone app gets its own badge count, scoped through
							// scope_id and app_id.
							Long badgeCountForApp = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.STANDALONE_APP, appJson);
							LOGGER.log(Level.SEVERE, "PNS Custom Notification for target user {0} ::: uniqueAppId {1}",new Object[]{targetZuid.toString(),uniqueAppId});
							PushNotificationUtil.sendPushNotification(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobileNotificationJson, uniqueAppId, notificationInput.getCreatorSpaceId().toString(), badgeCountForApp.intValue());
							LOGGER.log(Level.INFO, "PNS Custom Notification sent for target user {0}",new Object[]{targetZuid.toString()});
						}
					}
			} 
			catch (Exception e) 
			{
				// Failures are caught per recipient, so the loop goes on to the next zuid; if the
				// standalone part fails, the sendMessage push already made for this recipient
				// stands.
				LOGGER.log(Level.SEVERE, "Error in sending pns notification to user {0} for notificationId {1} :::: Exception {2}",new Object[]{targetZuid.toString(),notificationId.toString(),e.getMessage()});
			}
		}

	}
	@Override
	public void resetCount()
	{
		// Read outside the try block, so a failure here propagates to the caller instead of being
		// logged.
		String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
		try
		{
			if(isStandAloneApp)
			{
				PushNotificationUtil.resetCustomNotification(zuid, this.pnsBean);
			}
			else
			{
				PushNotificationUtil.resetBadgeCountForCreatorApp(zuid);
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error in reset pns notification count to user {0} :::: Exception {1}",new Object[]{zuid,e.getMessage()});
		}
	}
}
