// Stand-in for the maker's queue consumer: handles the messages of a topic, implemented by the program.
package com.zoho.commons.queue.consumer;

public interface Processor<K, V> {

	void process(K key, V value) throws Exception;

	/** Data space (scope id) the message is processed in; null for none. */
	default String getDataSpaceName(K key, V value) throws Exception {
		return null;
	}

	/** Transaction timeout in seconds for the message; null for the default. */
	default Integer getTransactionTimeout(K key, V value) {
		return null;
	}
}
