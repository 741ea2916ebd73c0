/*
 * Handles any fallback call by throwing a fixed exception, ignoring the topic, key and message, so
 * nothing is retried or stored here.
 */
package com.zoho.creator.async.zqueue.fallback;

import com.zoho.commons.queue.producer.PQFallback;

public class PushNotificationFallback implements PQFallback {

  @Override
  public void handleFallback(String topicName, Object key, Object message) throws Exception {
    throw new Exception("Error on Executing Push Notification");
  }
  
}
