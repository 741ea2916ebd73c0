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
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMobileNotification implements NotificationDeliveryInterface
{
	private static final Logger LOGGER = Logger.getLogger(PushMobileNotification.class.getName());
	private PushNotificationBean pnsBean;
	private boolean isStandAloneApp;
	public void setPushNotificationBean(PushNotificationBean pnsBean)
	{
		this.pnsBean = pnsBean;
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed into the primitive field.
	 */
	public void setIsStandAloneApp(Boolean isStandAloneApp) {
		this.isStandAloneApp = isStandAloneApp;
	}
	@Override
	public void deliverToChannel(NotificationInput notificationInput,Map<Long,UUID> zuIdUUIdMap) 
	{

		NotificationHistory notificationHistory = new NotificationHistory();
		JSONObject notificationJson = notificationHistory.constructNotificationJson(notificationInput);
		JSONObject notificationContent = notificationJson.getJSONObject("notification_content");
		NotificationConstants.Category category = notificationInput.getCategory();
		// Matches *marked* text; for custom notifications the surrounding asterisks are removed
		String regex="\\*[^*]+\\*";
		Pattern markerPattern=Pattern.compile(regex);
		
		String title = notificationContent.getString("title");
		String strippedTitle = new String(title);
		// Every category except workflow, Deluge task and mobile-only form counts as custom, and
		// only custom titles and messages have their asterisk markers removed.
		boolean isCustomType = !category.equals(NotificationConstants.Category.NOTIFICATION_WORKFLOW) && !category.equals(NotificationConstants.Category.NOTIFICATION_DELUGETASK) && !category.equals(NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION);
		if(isCustomType){
			Matcher matcher = markerPattern.matcher(strippedTitle);
			while (matcher.find()) 
			{
				String markedText = matcher.group();
				// The matcher still scans the unmodified text, and replace() strips every copy of
				// the span at once. For example, "*Hi* there" becomes "Hi there".
				strippedTitle = strippedTitle.replace(markedText, markedText.substring(1, markedText.length()-1));
			}
		}
		String message = notificationContent.getString("message");
		String strippedMessage = new String(message);

		if(isCustomType){
			Matcher matcher = markerPattern.matcher(strippedMessage);
			while (matcher.find()) 
			{
				String markedText = matcher.group();
				strippedMessage = strippedMessage.replace(markedText, markedText.substring(1, markedText.length()-1));
			}
		}
		// This caches the unique app ids per app id, so MobileAppsUtil is queried once per app
		// rather than once per user.
		Map<Long,Set<String>> individualAppMap = new HashMap<>();

		for(Map.Entry<Long, UUID> entry : zuIdUUIdMap.entrySet())
		{
			Long targetZuid = entry.getKey();
			UUID notificationId = entry.getValue();
			try
			{
				// The id must be a time-based UUID. Any other kind throws, and that user is
				// skipped by the catch below.
				long timeInMillis = UUIDs.unixTimestamp(notificationId);
				// notificationJson is shared across users. Its time and id are overwritten for
				// each recipient before sending.
				notificationJson.put("notification_time", new Date(timeInMillis).toString());
				notificationJson.put("notification_id", notificationId);
				String creatorSpaceId = notificationInput.getCreatorSpaceId() != null ? String.valueOf(notificationInput.getCreatorSpaceId()) : "";
				Long badgeCount = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.IN_APP_MOBILE, null);
				JSONObject mobileNotificationJson = new JSONObject();
				mobileNotificationJson.put(NotificationConstants.PushNotificationVersions.ONE.getVersion(), notificationJson);
				// The main push goes first. If it throws, the standalone pushes for this user are
				// skipped as well.
				PushNotificationUtil.sendMessage(targetZuid.toString(),notificationId,strippedTitle, strippedMessage, mobileNotificationJson,creatorSpaceId,badgeCount.intValue());
				LOGGER.log(Level.INFO,"PNS Zoho Notification sent for target user {0}",new Object[]{targetZuid.toString()});
				if(notificationInput.isStandAloneApp())
				{
					Set<String> uniqueAppIdSet;
					if(individualAppMap.containsKey(notificationInput.getAppId())){
						uniqueAppIdSet = individualAppMap.get(notificationInput.getAppId());
					}
					else{
						uniqueAppIdSet = new java.util.LinkedHashSet<>(MobileAppsUtil.getUniqueAppIdsList(notificationInput.getAppId()));
						individualAppMap.put(notificationInput.getAppId(),uniqueAppIdSet);
					}
					for(String uniqueAppId : uniqueAppIdSet)
					{
						JSONObject appJson = new JSONObject();
						appJson.put("scope_id",notificationInput.getCreatorSpaceId());
						appJson.put("app_id",notificationInput.getAppId());
						// Each standalone app gets its own badge count, separate from the in-app
						// mobile count above.
						Long badgeCountForApp = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.STANDALONE_APP, appJson);	
						LOGGER.log(Level.SEVERE,"PNS Custom Notification for target user {0} ::: uniqueAppId {1}" ,new Object[]{targetZuid.toString(),uniqueAppId});
						PushNotificationUtil.sendPushNotification(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobileNotificationJson, uniqueAppId,notificationInput.getCreatorSpaceId().toString(), badgeCountForApp.intValue());		
						LOGGER.log(Level.INFO,"PNS Custom Notification sent for target user {0}",new Object[]{targetZuid.toString()});

					}
				}
			}
			catch(Exception e)
			{
				// A failure affects only this user; delivery continues with the next entry.
				LOGGER.log(Level.SEVERE ,"Error in sending pns notification to user {0} for notificationId {1} :::: Exception {2}",new Object[]{targetZuid.toString(),notificationId.toString(),e.getMessage()});
			}
		}
	}

	@Override
	public void updateCount(int countUpdationType, JSONObject jsonInfo) 
	{
		// Counts are always updated for the current user, never for an id taken from jsonInfo.
		String zuid = ZohoCreatorUtil.getCurrentZuid().toString();

		try
		{
			// Count types other than RESET and DECREMENT do nothing.
			if(NotificationConstants.CountUpdationType.RESET.getType() == countUpdationType)
			{
				// The instance must be configured through the setters before this runs.
				if(isStandAloneApp)
				{
					PushNotificationUtil.resetCustomNotification(zuid, pnsBean);
				}
				else
				{
					PushNotificationUtil.resetBadgeCountForCreatorApp(zuid);
				}
			}
			else if(NotificationConstants.CountUpdationType.DECREMENT.getType() == countUpdationType)
			{
				// DECREMENT needs notification_id as a UUID string, badge_count as an integer
				// string, and scope_id. Standalone apps also need app_id. A missing or bad value
				// is logged and ignored.
				String notificationId = jsonInfo.getString("notification_id");
				String badgeCount = jsonInfo.getString("badge_count");
				String scopeId = jsonInfo.getString("scope_id");
				
				if(isStandAloneApp)
				{
					String appId = jsonInfo.getString("app_id");
					Set<String> uniqueAppIdSet = new java.util.LinkedHashSet<>(MobileAppsUtil.getUniqueAppIdsList(Long.valueOf(appId)));
					for(String uniqueAppId : uniqueAppIdSet)
					{
						// With an empty title, message and payload, the push only updates the
						// badge to the given count.
						PushNotificationUtil.sendPushNotification(zuid, UUID.fromString(notificationId),"", "", new JSONObject(), uniqueAppId,scopeId, Integer.parseInt(badgeCount));
					}
				}
				else
				{
					PushNotificationUtil.sendMessage(zuid, UUID.fromString(notificationId), "", "", new JSONObject(), scopeId, Integer.parseInt(badgeCount));
				}
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE ,"Error in reset pns notification count to user {0} :::: Exception {1}",new Object[]{zuid,e.getMessage()});
		}		
	}

}
