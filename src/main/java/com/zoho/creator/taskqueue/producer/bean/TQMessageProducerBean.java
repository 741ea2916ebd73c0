/*
 * Contract for the bean that publishes one TQMessage to the task queue.
 */
package com.zoho.creator.taskqueue.producer.bean;

import com.zoho.creator.taskqueue.util.TQMessage;

public interface TQMessageProducerBean {
    void produceMessage(TQMessage message) throws Exception;
}
