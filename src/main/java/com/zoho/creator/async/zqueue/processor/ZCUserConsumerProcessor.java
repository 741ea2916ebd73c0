/*
 * Passes each user-data queue message, keyed by workspace id, to a new ZQUserConsumerImpl.
 * Exceptions from it propagate to the queue consumer. The data space name and transaction timeout
 * fall back to the Processor interface defaults.
 */
package com.zoho.creator.async.zqueue.processor;

import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.authz.internal.zqconsumer.ZQUserConsumerImpl;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumer;

import org.json.JSONObject;

public class ZCUserConsumerProcessor implements Processor<Long, JSONObject> {

    @Override
    public String getDataSpaceName(Long workSpaceId, JSONObject jsonObject) throws Exception {
        return Processor.super.getDataSpaceName(workSpaceId, jsonObject);
    }

    @Override
    public void process(Long workSpaceId, JSONObject jsonObject) throws Exception {
        // A new consumer is created per message, so no state carries over between messages.
        ZQUserConsumer zqUserConsumer = new ZQUserConsumerImpl();
        zqUserConsumer.consumeUserData(workSpaceId, jsonObject);
    }

    @Override
    public Integer getTransactionTimeout(Long workSpaceId, JSONObject jsonObject) {
        return Processor.super.getTransactionTimeout(workSpaceId, jsonObject);
    }
}
