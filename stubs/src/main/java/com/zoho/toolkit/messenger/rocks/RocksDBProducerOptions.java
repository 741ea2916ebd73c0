// Stand-in for the maker's toolkit messenger: options naming the topics a producer writes to and how messages become bytes.
package com.zoho.toolkit.messenger.rocks;

import java.util.ArrayList;
import java.util.List;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

public class RocksDBProducerOptions {

	private final List<String> topics;
	private final BinaryMarshaller<?> marshaller;

	private RocksDBProducerOptions(Builder b) {
		this.topics = b.topics;
		this.marshaller = b.marshaller;
	}

	public static Builder builder() {
		return new Builder();
	}

	public List<String> getTopics() {
		return topics;
	}

	public BinaryMarshaller<?> getMarshaller() {
		return marshaller;
	}

	public static class Builder {
		private final List<String> topics = new ArrayList<>();
		private BinaryMarshaller<?> marshaller;

		public Builder topics(List<String> names) {
			topics.addAll(names);
			return this;
		}

		public Builder marshaller(BinaryMarshaller<?> marshaller) {
			this.marshaller = marshaller;
			return this;
		}

		public RocksDBProducerOptions build() {
			if (topics.isEmpty()) {
				throw new IllegalArgumentException("No topics given");
			}
			return new RocksDBProducerOptions(this);
		}
	}
}
