/*
 * Producer fallback for the extraction topic: it logs the topic, key and value it receives and
 * then always throws, so a failed send still surfaces as an exception instead of being absorbed.
 */
package com.zoho.creator.documentprocessor.async;

import com.zoho.commons.queue.producer.PQFallback;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AsyncSmartTextExtractorFallback implements PQFallback {
	private static final Logger LOGGER = Logger.getLogger(AsyncSmartTextExtractorFallback.class.getName());

	@Override
	public void handleFallback(String topicName, Object key, Object value) throws Exception {
		LOGGER.log(Level.SEVERE, "HandleFallback for " + topicName+ " , " + key +" , " + value);
		throw new Exception("Error on Executing Async Smart Text Extraction");
	}

}
