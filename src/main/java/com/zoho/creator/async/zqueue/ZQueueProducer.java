/*
 * Publishes a message with a Long key to the named topic, fetching that topic's producer on each
 * call.
 */
package com.zoho.creator.async.zqueue;

import com.zoho.commons.queue.producer.Producer;

public class ZQueueProducer {

  public static void send(String topicName, Long key, Object message) throws Exception {
    Producer<Long, Object> producer = Producer.getInstance(topicName);
    producer.send(key, message);
  }
}
