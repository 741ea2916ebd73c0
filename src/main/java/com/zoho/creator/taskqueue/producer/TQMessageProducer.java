/*
 * Producer contract: produce enqueues one message, retry re-sends failed messages for a request
 * and returns an int, and produceMessage forwards to produce.
 */
package com.zoho.creator.taskqueue.producer;

import com.zoho.creator.taskqueue.util.TQMessage;
import com.zoho.creator.taskqueue.util.TQRetryRequest;

public interface TQMessageProducer {
    public void produce(TQMessage tqMessage) throws Exception;
    public int retry(TQRetryRequest retryRequest) throws Exception;

    /**
     * Older name of produce.
     */
    public default void produceMessage(TQMessage message) throws Exception {
        produce(message);
    }
}
