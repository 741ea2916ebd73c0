// Stand-in for the maker's toolkit messenger over the store pool: one queue per topic, producers append,
// consumers take the oldest message, and a scheduler drops messages older than the topic's validity.
package com.zoho.toolkit.messenger.rocks;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.rocksdb.RocksStorePool;

public class RocksDBProducerConsumer implements AutoCloseable {

	private static final long POLL_STEP_MS = 10;

	private final RocksStorePool pool;
	private final ScheduledExecutorService evictor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "message-eviction");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, ScheduledFuture<?>> evictions = new ConcurrentHashMap<>();

	public RocksDBProducerConsumer(RocksDBProducerConsumerOptions options) {
		this.pool = options.getRocksStorePool();
	}

	public void createTopic(RocksDBTopicOptions options) {
		EvictionSchedulerOptions ev = options.getEvictionSchedulerOptions();
		for (String topic : options.getTopics()) {
			pool.createStore(topic);
			if (ev != null) {
				ScheduledFuture<?> old = evictions.put(topic, evictor.scheduleAtFixedRate(
						() -> pool.evictOlderThan(topic, System.currentTimeMillis() - ev.getValidityMillis()),
						ev.getIntervalMillis(), ev.getIntervalMillis(), TimeUnit.MILLISECONDS));
				if (old != null) {
					old.cancel(false);
				}
			}
		}
	}

	public void deleteTopic(List<String> topics) {
		for (String topic : topics) {
			ScheduledFuture<?> f = evictions.remove(topic);
			if (f != null) {
				f.cancel(false);
			}
			pool.dropStore(topic);
		}
	}

	public boolean hasTopic(String topic) {
		return pool.hasStore(topic);
	}

	@SuppressWarnings("unchecked")
	public <T> Producer<T> createProducer(RocksDBProducerOptions options) {
		BinaryMarshaller<T> m = (BinaryMarshaller<T>) options.getMarshaller();
		List<String> topics = options.getTopics();
		return (topic, message) -> {
			if (!topics.contains(topic)) {
				throw new IllegalArgumentException("Producer is not bound to topic " + topic);
			}
			pool.append(topic, m.marshal(message));
		};
	}

	@SuppressWarnings("unchecked")
	public <T> Consumer<T> createConsumer(RocksDBConsumerOptions options) {
		BinaryMarshaller<T> m = (BinaryMarshaller<T>) options.getMarshaller();
		List<String> topics = options.getTopics();
		return (topic, wait, unit, handler) -> {
			if (!topics.contains(topic)) {
				throw new IllegalArgumentException("Consumer is not bound to topic " + topic);
			}
			long deadline = System.currentTimeMillis() + unit.toMillis(wait);
			byte[] bytes;
			while ((bytes = pool.poll(topic)) == null) {
				if (System.currentTimeMillis() >= deadline) {
					throw new TimeoutException("No message on " + topic);
				}
				Thread.sleep(POLL_STEP_MS);
			}
			handler.accept(m.unmarshal(bytes));
		};
	}

	@Override
	public void close() {
		evictor.shutdownNow();
		evictions.clear();
	}
}
