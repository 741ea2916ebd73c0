// Stand-in for the maker's toolkit messenger: takes the next message of a topic.
package com.zoho.toolkit.messenger.api.entities;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface Consumer<T> {

	/** Hands the next message to the handler; TimeoutException when none arrives within the wait. */
	void receive(String topic, long wait, TimeUnit unit, java.util.function.Consumer<T> handler) throws TimeoutException, Exception;
}
