/*
 * Queue consumer for Long-keyed messages: it names the data space from the message value and hands
 * that value to the shared chunk processor singleton for processing.
 */
package com.zoho.creator.cpaimpl.bulkwrite.consumer;

import com.zoho.commons.queue.consumer.Processor;

public class BulkWriteJobConsumer implements Processor<Long, Long> {
    @Override
    public String getDataSpaceName(Long key, Long value) {
        // The value, not the key, selects the data space; a null value becomes the string "null"
        // through String.valueOf(Object).
        return String.valueOf(value);
    }

    @Override
    public void process(Long value, Long scopeId) throws Exception {
        // Any exception from the chunk processor is thrown on to the queue framework, because
        // process declares throws Exception.
        BulkWriteJobChunkProcessor.getInstance().process(value);
    }
}
