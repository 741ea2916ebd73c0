/*
 * A producer fallback that ignores the topic, key and value it receives and always throws a
 * generic function-execution error.
 */
package com.zoho.creator.async.zqueue.fallback;

import com.zoho.commons.queue.producer.PQFallback;

public class AsyncFunctionExecutionFallback implements PQFallback {

    @Override
    public void handleFallback(String topicName, Object key, Object value) throws Exception {
        throw new Exception("Error on Executing Function");
    }
}
