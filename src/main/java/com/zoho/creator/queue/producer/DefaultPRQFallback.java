/*
 * Fallback used when no fallback class is configured; it only logs the failed message's topic, key
 * and value at SEVERE level and neither retries nor throws.
 */
package com.zoho.creator.queue.producer;

import com.zoho.creator.queue.exception.PRQRuntimeException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultPRQFallback<K, V> implements PRQFallback<K, V>
{
	private static final Logger LOGGER = Logger.getLogger(DefaultPRQFallback.class.getName());

	@Override
	public void handleFallback(String topicName, K key, V value) throws PRQRuntimeException
	{
		// Key and value are written into the log through the logger's message formatting, so their
		// full printed form is recorded.
		LOGGER.log(Level.SEVERE, "[DEFAULT-PRQ-FALLBACK] [FALLBACK] Failed to produce message to queue. Topic: {0}, Key: {1}, Value: {2}", new Object[] { topicName, key, value });
	}
}
