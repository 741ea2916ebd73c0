/*
 * Builds the string keys that name in-app notification counters, with one family for web and one
 * for mobile; the key has no setter, so it is fixed once built.
 */
package com.zoho.creator.framework.counter;

import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;

public class CounterKey {

	private String key;

	private static final String WEB_NOTIFICATION = "in_app_web_notification:";
	private static final String MOBILE_NOTIFICATION = "in_app_mobile_notification:";

	private CounterKey(String keyPrefix) {
		key = keyPrefix;
	}

	/**
	 * The app-independent keys are shared instances holding only the bare prefix, so each call to
	 * forWebNotification() returns the same object.
	 */
	private final static CounterKey WEB_COUNTER_KEY = new CounterKey(WEB_NOTIFICATION);

	private final static CounterKey MOBILE_COUNTER_KEY = new CounterKey(MOBILE_NOTIFICATION);

	public static CounterKey forWebNotification() {
		return WEB_COUNTER_KEY;
	}

	public static CounterKey forMobileNotification() {
		return MOBILE_COUNTER_KEY;
	}

	/**
	 * Each call makes a new key made of the prefix followed by the app's filter value.
	 */
	public static CounterKey forWebNotification(CreatorApp app) {
		return new CounterKey(WEB_NOTIFICATION + app.getFilterValue());
	}

	public static CounterKey forMobileNotification(CreatorApp app) {
		return new CounterKey(MOBILE_NOTIFICATION + app.getFilterValue());
	}

	public String getKey() {
		return key;
	}

}
