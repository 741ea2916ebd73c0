// Stand-in for the maker's toolkit messenger: options naming the topics a consumer reads from and how bytes become messages.
package com.zoho.toolkit.messenger.rocks;

import java.util.ArrayList;
import java.util.List;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

public class RocksDBConsumerOptions {

	private final List<String> topics;
	private final BinaryMarshaller<?> marshaller;

	private RocksDBConsumerOptions(Builder b) {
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

		public RocksDBConsumerOptions build() {
			if (topics.isEmpty()) {
				throw new IllegalArgumentException("No topics given");
			}
			return new RocksDBConsumerOptions(this);
		}
	}
}
