/*
 * Queue fallback for field calculation messages that could not be queued; it handles none of them
 * and throws an exception naming the topic, the key and the message.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.zoho.commons.queue.producer.PQFallback;
import com.zoho.creator.cpa.protobuf.FieldCalculationInputProto.FieldCalculationInput;

public class CalcFieldFallback implements PQFallback<Long, FieldCalculationInput> {
  
  @Override
  public void handleFallback(String topicName, Long key, FieldCalculationInput value) throws Exception {
    throw new Exception("Error while queueing field calculation topic=" + topicName + ",  key=" + key + ", value=" + value.toString());
  }
  
}
