/*
 * A producer fallback that logs the topic, key and value at SEVERE level and then always throws.
 * The undelivered record is therefore written to the log before the error leaves this method.
 */
package com.zoho.creator.async.zqueue.fallback;

import com.zoho.commons.queue.producer.PQFallback;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FormEmailDataFallback implements PQFallback {

    private static final Logger LOGGER = Logger.getLogger(FormEmailDataFallback.class.getName());

    @Override
    public void handleFallback(String topicName, Object key, Object value) throws Exception {
        LOGGER.log(Level.SEVERE, " handleFallback for " + topicName + " , " + key + " , " + value);
        throw new Exception("Error on Executing Form Email Data");
    }
}
