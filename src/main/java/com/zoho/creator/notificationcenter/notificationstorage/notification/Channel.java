/*
 * Wraps the channel string stored with each user's notification row; values come only from the
 * static factories.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

public class Channel {
	
	private static final String IN_APP_WEB = "IN_APP_WEB";
	private static final String IN_APP_MOBILE = "IN_APP_MOBILE";
	/**
	 * Prefix for standalone apps; the app's filter value is appended, giving a distinct channel
	 * string per app.
	 */
	private static final String STANDALONE_APP = "APP:";
	private static final String IN_APP_COMBINED = "IN_APP_COMBINED";
	
	private String value;

	private Channel(String value) {
		this.value = value;
	}
	
	public static Channel forInAppWebChannel() {
		return new Channel(IN_APP_WEB);
	}
	
	public static Channel forInAppMobileChannel() {
		return new Channel(IN_APP_MOBILE);
	}
	
	public static Channel forStandAloneAppChannel(CreatorApp creatorApp) {
		return new Channel(STANDALONE_APP+creatorApp.getFilterValue());
	}
	
	public static Channel forInAppCombinedChannel() {
		return new Channel(IN_APP_COMBINED);
	}

	
	public String getValue() {
		return value;
	}
}
