// Stand-in for the maker's Messenger: in-process publish / subscribe on named topics.
package com.adventnet.mfw.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Messenger {

	private static final Logger LOGGER = Logger.getLogger(Messenger.class.getName());
	private static final Map<String, List<Subscription>> TOPICS = new ConcurrentHashMap<>();

	private Messenger() {
	}

	private static final class Subscription {
		final MessageListener listener;
		final boolean persistent;
		final MessageFilter filter;

		Subscription(MessageListener listener, boolean persistent, MessageFilter filter) {
			this.listener = listener;
			this.persistent = persistent;
			this.filter = filter;
		}
	}

	/** Subscribes a listener; a null filter lets every message through. The flag is kept for the caller's intent. */
	public static void subscribe(String topic, MessageListener listener, boolean persistent, MessageFilter filter) {
		TOPICS.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>()).add(new Subscription(listener, persistent, filter));
	}

	public static void unsubscribe(String topic, MessageListener listener) {
		List<Subscription> subs = TOPICS.get(topic);
		if (subs != null) {
			subs.removeIf(s -> s.listener == listener);
		}
	}

	/** The listeners of the topic whose filter accepts the message. */
	public static List<MessageListener> getListners(String topic, Object message) {
		List<MessageListener> out = new ArrayList<>();
		for (Subscription s : TOPICS.getOrDefault(topic, List.of())) {
			if (s.filter == null || s.filter.matches(message)) {
				out.add(s.listener);
			}
		}
		return out;
	}

	/** Delivers the message to each accepting listener, in the calling thread; a failing listener is logged. */
	public static void publish(String topic, Object message) {
		for (MessageListener l : getListners(topic, message)) {
			try {
				l.onMessage(message);
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "Listener failed on topic " + topic, e);
			}
		}
	}
}
