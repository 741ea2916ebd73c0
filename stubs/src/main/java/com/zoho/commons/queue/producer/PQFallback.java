// Stand-in for the maker's queue fallback: takes a message whose processing failed, implemented by the program.
package com.zoho.commons.queue.producer;

public interface PQFallback<K, V> {

	void handleFallback(String topic, K key, V value) throws Exception;
}
