/*
 * Holds the queue topic names for push notifications and async function execution, read once from
 * configuration properties when the class first loads.
 */
package com.zoho.creator.async.zqueue;

import com.zoho.creator.config.util.PropertiesUtil;

public class QConstants {

    public static final String PUSH_NOTIFICATION_TOPIC = PropertiesUtil.ZCProperties.get("push.notification.topic");
    public static final String ASYNC_FUNCTION_EXECUTION_TOPIC = PropertiesUtil.ZCProperties.get("async.function.execution.topic");

}
