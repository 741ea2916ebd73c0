// Stand-in for the maker's toolkit messenger: sends messages to a topic.
package com.zoho.toolkit.messenger.api.entities;

public interface Producer<T> {

	void send(String topic, T message) throws Exception;
}
