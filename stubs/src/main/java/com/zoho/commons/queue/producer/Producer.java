// Stand-in for the maker's queue producer: an in-memory queue per topic, consumed by the topic's Processor on worker threads.
package com.zoho.commons.queue.producer;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.conf.Configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The processor of a topic is the class named by the setting {@code queue.topic.<topic>.processor}, the
 * fallback for failed messages by {@code queue.topic.<topic>.fallback}; the number of worker threads by
 * {@code queue.topic.<topic>.threads} (default 1, which keeps the order of messages). A message is
 * processed in the data space its processor names.
 */
public final class Producer<K, V> {

	private static final Logger LOGGER = Logger.getLogger(Producer.class.getName());
	private static final Map<String, Producer<?, ?>> PRODUCERS = new ConcurrentHashMap<>();

	private final String topic;
	private volatile ExecutorService workers;
	private volatile Processor<K, V> processor;
	private volatile PQFallback<K, V> fallback;

	private Producer(String topic) {
		this.topic = topic;
	}

	@SuppressWarnings("unchecked")
	public static <K, V> Producer<K, V> getInstance(String topic) {
		return (Producer<K, V>) PRODUCERS.computeIfAbsent(topic, Producer::new);
	}

	@SuppressWarnings("unchecked")
	private synchronized void init() throws ZCLQueueException {
		if (workers != null) {
			return;
		}
		String p = Configuration.getString("queue.topic." + topic + ".processor");
		if (p == null) {
			throw new ZCLQueueException("No processor for topic " + topic + " (setting queue.topic." + topic + ".processor)");
		}
		try {
			processor = (Processor<K, V>) Class.forName(p).getDeclaredConstructor().newInstance();
			String f = Configuration.getString("queue.topic." + topic + ".fallback");
			if (f != null) {
				fallback = (PQFallback<K, V>) Class.forName(f).getDeclaredConstructor().newInstance();
			}
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ZCLQueueException("Cannot create the processor of topic " + topic, e);
		}
		int threads = Configuration.getInteger("queue.topic." + topic + ".threads", 1);
		workers = Executors.newFixedThreadPool(threads, r -> {
			Thread t = new Thread(r, "queue-" + topic);
			t.setDaemon(true);
			return t;
		});
	}

	public void send(K key, V value) throws ZCLQueueException {
		init();
		workers.execute(() -> deliver(key, value));
	}

	public void send(V value) throws ZCLQueueException {
		send(null, value);
	}

	/** The partition only orders messages in the real queue; here one topic queue keeps the order. */
	public void send(int partition, V value) throws ZCLQueueException {
		send(null, value);
	}

	public void send(int partition, K key, V value) throws ZCLQueueException {
		send(key, value);
	}

	private void deliver(K key, V value) {
		try {
			String space = processor.getDataSpaceName(key, value);
			MangoBean bean = space == null ? null : MangoBean.newBiter(space);
			if (bean == null) {
				processor.process(key, value);
			} else {
				bean.sourBite(() -> processor.process(key, value));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Message of topic " + topic + " failed", e);
			if (fallback != null) {
				try {
					fallback.handleFallback(topic, key, value);
				} catch (Exception fe) {
					LOGGER.log(Level.SEVERE, "Fallback of topic " + topic + " failed", fe);
				}
			}
		}
	}
}
