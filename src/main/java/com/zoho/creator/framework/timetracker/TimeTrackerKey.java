/*
 * Builds immutable time-tracker keys for the notification mark-all-read action. There is one
 * account-wide key, and a per-app key that appends the app's filter value; a filter value "abc"
 * gives "notification:mark_all_read:abc".
 */
package com.zoho.creator.framework.timetracker;

import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;

public class TimeTrackerKey {
	private static final String NOTIFICATION_MARK_AS_READ = "notification:mark_all_read";
	private final String key;
	
	private TimeTrackerKey(String key) {
		this.key = key;
	}
	
	public static TimeTrackerKey forAccountNotification() {
		return new TimeTrackerKey(NOTIFICATION_MARK_AS_READ);
	}
	
	public static TimeTrackerKey forStandAloneAppNotification(CreatorApp creatorApp) {
		return new TimeTrackerKey(NOTIFICATION_MARK_AS_READ + ":" + creatorApp.getFilterValue());
	}
	
	public String getKey() {
		return key;
	}
}
