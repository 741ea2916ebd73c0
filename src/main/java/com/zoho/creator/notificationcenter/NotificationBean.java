package com.zoho.creator.notificationcenter;

import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;
import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Space-scoped bean (looked up as "NotificationBean" or "NotificationReadOnlyBean" with the space
 * id) that reads the account details notifications need.
 */
public interface NotificationBean {

	public Long getAdminZuid() throws Exception;

	public ZCAccountUsers getAccountUsers() throws Exception;

	public Long getAdminUserId(Long adminZuid) throws Exception;

	public String getSpaceName(Long adminZuid) throws Exception;

	/** The action (target component and link) a notification opens for the user. */
	public JSONObject getActionDetails(Long loginUserZuid, Notification notification) throws JSONException, Exception;

	/** Display details of each app a notification refers to. */
	public List<HashMap<String, Object>> fillAppDetails(List<CreatorApp> creatorAppList) throws Exception;

	/** The user an announcement for a plan is addressed to in the space. */
	public Long getZuidForPlanNumber(Announcement announcement, String spaceId) throws Exception;
}
