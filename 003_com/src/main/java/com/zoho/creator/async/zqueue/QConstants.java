/*
 * Holds the push notification queue topic name, read from configuration properties when the class
 * loads.
 */
package com.zoho.creator.async.zqueue;

import com.zoho.creator.config.util.PropertiesUtil;

public class QConstants{

	public static final String PUSH_NOTIFICATION_TOPIC = PropertiesUtil.ZCProperties.get("push.notification.topic");
}
