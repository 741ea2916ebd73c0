/*
 * Producer fallback that turns a failure to enqueue a bulk write job into a checked exception
 * naming the topic, key and value.
 */
package com.zoho.creator.cpaimpl.bulkwrite.consumer;

import com.zoho.commons.queue.producer.PQFallback;

public class BulkWriteJobProcessFallback implements PQFallback<Long, Object> {
  @Override
  public void handleFallback(String topic, Long key, Object value) throws Exception {
    // Throwing here passes the enqueue failure up to whoever queued the job.
    throw new Exception("Error while queueing bulk write job, topic=" + topic + ",  key=" + key + ", value=" + value);
  }
}
