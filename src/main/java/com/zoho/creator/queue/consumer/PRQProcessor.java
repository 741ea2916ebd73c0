/*
 * Handles one decoded message; PRQConsumer logs any exception thrown.
 */
package com.zoho.creator.queue.consumer;

import com.zoho.creator.queue.exception.PRQException;

public interface PRQProcessor<K, V> {
    void process(K key, V value) throws PRQException;
}
