// Stand-in for the maker's toolkit messenger manager: named messaging services and the topics on them.
package com.zoho.toolkit.messenger.api.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.rocks.RocksDBConsumerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBProducerConsumer;
import com.zoho.toolkit.messenger.rocks.RocksDBProducerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBTopicOptions;

public class ProducerConsumerMQManager implements AutoCloseable {

	private static final ProducerConsumerMQManager INSTANCE = new ProducerConsumerMQManager();

	private final Map<String, RocksDBProducerConsumer> services = new ConcurrentHashMap<>();

	public static ProducerConsumerMQManager getInstance() {
		return INSTANCE;
	}

	public void addService(String name, RocksDBProducerConsumer service) {
		RocksDBProducerConsumer old = services.put(name, service);
		if (old != null && old != service) {
			old.close();
		}
	}

	private RocksDBProducerConsumer service(String name) {
		RocksDBProducerConsumer s = services.get(name);
		if (s == null) {
			throw new IllegalArgumentException("No messaging service " + name);
		}
		return s;
	}

	private RocksDBProducerConsumer only() {
		if (services.size() != 1) {
			throw new IllegalStateException(services.size() + " messaging services registered; expected one");
		}
		return services.values().iterator().next();
	}

	public void createTopic(String serviceName, RocksDBTopicOptions options) {
		service(serviceName).createTopic(options);
	}

	public void deleteTopic(List<String> topics) {
		for (RocksDBProducerConsumer s : services.values()) {
			s.deleteTopic(topics);
		}
	}

	public boolean hasTopic(String topic) {
		return services.values().stream().anyMatch(s -> s.hasTopic(topic));
	}

	public <T> Producer<T> createProducer(RocksDBProducerOptions options) {
		return only().createProducer(options);
	}

	public <T> Consumer<T> createConsumer(RocksDBConsumerOptions options) {
		return only().createConsumer(options);
	}

	@Override
	public void close() {
		for (RocksDBProducerConsumer s : services.values()) {
			s.close();
		}
		services.clear();
	}
}
