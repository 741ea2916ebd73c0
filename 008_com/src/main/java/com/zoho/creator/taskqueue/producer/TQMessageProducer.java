/*
 * Contract for publishing one TQMessage to the task queue, throwing any failure.
 */
package com.zoho.creator.taskqueue.producer;

import com.zoho.creator.taskqueue.util.TQMessage;

public interface TQMessageProducer {
    void produceMessage(TQMessage message) throws Exception;
}
