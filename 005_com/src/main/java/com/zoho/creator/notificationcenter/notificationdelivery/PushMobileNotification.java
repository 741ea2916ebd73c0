/*
 * Sends one stored notification as mobile push messages, one per target user, and resets the
 * current user's mobile badge count on request. deliverToChannel builds the notification JSON
 * once. For categories other than workflow, Deluge task and mobile-only form, it strips asterisk
 * markers from the title and message. It then loops over the users, stamping the shared JSON with
 * each user's id and time and sending it through PushNotificationUtil, plus once per unique app id
 * when the notification targets a standalone app. resetCount reads the two setter-held fields, so
 * the setters must be called before it.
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
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMobileNotification implements NotificationDeliveryInterface {

	private static final Logger LOGGER = Logger.getLogger(PushMobileNotification.class.getName());
	
	/**
	 * Read only by resetCount, which passes it on when resetting standalone-app notifications.
	 */
	private PushNotificationBean pnsBean;
	private boolean isStandAloneApp;
	
	public void setPushNotificationBean(PushNotificationBean pnsBean) {
		this.pnsBean = pnsBean;
 	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setIsStandAloneApp(Boolean isStandAloneApp) {
		this.isStandAloneApp = isStandAloneApp;
	}
	
	@Override
	public void deliverToChannel(NotificationInput notificationInput, Map<Long, UUID> zuIdUUIdMap) {
		
		NotificationHistory notificationHistory = new NotificationHistory();
		JSONObject notificationJson = notificationHistory.constructNotificationJson(notificationInput);
		JSONObject notificationContent = notificationJson.getJSONObject("notification_content");
		
		NotificationConstants.Category category = notificationInput.getCategory();
		
		// Matches one or more non-asterisk characters wrapped in single asterisks; "**" alone does
		// not match.
		String regex = "\\*[^*]+\\*";
		Pattern markerPattern = Pattern.compile(regex);
		String title = notificationContent.getString("title");
		String strippedTitle = new String(title);
		
		// Workflow, Deluge task and mobile-only form notifications keep their text as is; every
		// other category has its markers removed.
		boolean isCustomType = !category.equals(NotificationConstants.Category.NOTIFICATION_WORKFLOW) && !category.equals(NotificationConstants.Category.NOTIFICATION_DELUGETASK) && !category.equals(NotificationConstants.Category.MOBILE_ONLY_FORM_NOTIFICATION);
		if(isCustomType) {
			Matcher matcher = markerPattern.matcher(strippedTitle);
			// The matcher keeps scanning the original title while strippedTitle is rebuilt, and
			// replace drops the asterisks from every copy of the matched text, e.g. "Order *42*
			// shipped" becomes "Order 42 shipped".
			while (matcher.find()) {
				String markedText = matcher.group();
				strippedTitle = strippedTitle.replace(markedText, markedText.substring(1, markedText.length() - 1));
			}
		}
		
		String message = notificationContent.getString("message");
		String strippedMessage = new String(message);
		if(isCustomType) {
			Matcher matcher = markerPattern.matcher(strippedMessage);
			while (matcher.find()) {
				String markedText = matcher.group();
				strippedMessage = strippedMessage.replace(markedText, markedText.substring(1, markedText.length() - 1));
			}
		}
		
		// Caches unique app ids by app id, so MobileAppsUtil is queried once per app rather than
		// once per user.
		Map<Long, Set<String>> individualAppMap = new HashMap<Long, Set<String>>();
		for(Map.Entry<Long, UUID> entry : zuIdUUIdMap.entrySet()) {
			Long targetZuid = entry.getKey();
			UUID notificationId = entry.getValue();
			try {
				// Derives the send time from the UUID, so the id must be a time-based one like the
				// one insertNotification generates.
				long timeInMillis = UUIDs.unixTimestamp(notificationId);
				// notificationJson is shared across users; each iteration overwrites its time and
				// id before sending.
				notificationJson.put("notification_time", (new Date(timeInMillis)).toString());
				notificationJson.put("notification_id", notificationId);
				String creatorSpaceId = notificationInput.getCreatorSpaceId() != null ? String.valueOf(notificationInput.getCreatorSpaceId()) : "";
				// The badge is the user's in-app mobile count from history, read with no app
				// filter.
				Long badgeCount = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.IN_APP_MOBILE, null);
				JSONObject mobilenotificationJson = new JSONObject();
				mobilenotificationJson.put(NotificationConstants.PushNotificationVersions.ONE.getVersion(), notificationJson);
				PushNotificationUtil.sendMessage(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobilenotificationJson, creatorSpaceId, badgeCount.intValue());
				LOGGER.log(Level.INFO, "PNS Zoho Notification sent for target user {0}", new Object[]{targetZuid.toString()});
				
				if(notificationInput.isStandAloneApp()) {
					Set<String> uniqueAppIdSet;
					if(individualAppMap.containsKey(notificationInput.getAppId())){
						uniqueAppIdSet = individualAppMap.get(notificationInput.getAppId());
					}
					else {
						uniqueAppIdSet = MobileAppsUtil.getUniqueAppIdsList(notificationInput.getAppId());
						individualAppMap.put(notificationInput.getAppId(), uniqueAppIdSet);
					}
					
					for(String uniqueAppId : uniqueAppIdSet) {
						JSONObject appJson = new JSONObject();
						appJson.put("scope_id", notificationInput.getCreatorSpaceId());
						appJson.put("app_id", notificationInput.getAppId());
						// Each standalone send carries a badge count scoped to this space and app
						// id under the STANDALONE_APP channel.
						Long badgeCountForApp = notificationHistory.getCount(targetZuid, NotificationConstants.ChannelType.STANDALONE_APP, appJson);
						LOGGER.log(Level.SEVERE, "PNS Custom Notification for target user {0} ::: uniqueAppId {1}",new Object[]{targetZuid.toString(),uniqueAppId});
						PushNotificationUtil.sendPushNotification(targetZuid.toString(), notificationId, strippedTitle, strippedMessage, mobilenotificationJson, uniqueAppId, notificationInput.getCreatorSpaceId().toString(), badgeCountForApp.intValue());
						LOGGER.log(Level.INFO, "PNS Custom Notification sent for target user {0}", new Object[]{targetZuid.toString()});
					}
				}
			}
			catch(Exception e) {
				// Errors are caught per user, so one failure does not stop delivery to the other
				// users, but an error inside the standalone loop skips that user's remaining app
				// ids.
				LOGGER.log(Level.SEVERE, "Error in sending pns notification to user {0} for notificationId {1} :::: Exception {2}", new Object[]{targetZuid.toString(), notificationId.toString(), e.getMessage()});
			}
		}
		
	}

	@Override
	public void resetCount() {
		// Resets counts for the user of the current request, not for a passed-in user.
		String zuid = ZohoCreatorUtil.getCurrentZuid().toString();
		try {
			// Standalone apps reset through the stored bean; otherwise the Creator app badge count
			// is reset.
			if(isStandAloneApp) {
				PushNotificationUtil.resetCustomNotification(zuid, pnsBean);
			}
			else { 
				PushNotificationUtil.resetBadgeCountForCreatorApp(zuid);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in reset pns notification count to user {0} :::: Exception {1}", new Object[]{zuid, e.getMessage()});
		}
		
	}

}
