/*
 * Callback that receives the topic name, key and value of a message whose send failed.
 */
package com.zoho.creator.queue.producer;

import com.zoho.creator.queue.exception.PRQRuntimeException;

public interface PRQFallback<K, V>
{
	void handleFallback(String topicName, K key, V value) throws PRQRuntimeException;
}
