// Stand-in for the maker's toolkit messenger: options naming the topics to create and their eviction schedule.
package com.zoho.toolkit.messenger.rocks;

import java.util.ArrayList;
import java.util.List;


public class RocksDBTopicOptions {

	private final List<String> topics;
	private final EvictionSchedulerOptions eviction;

	private RocksDBTopicOptions(Builder b) {
		this.topics = b.topics;
		this.eviction = b.eviction;
	}

	public static Builder builder() {
		return new Builder();
	}

	public List<String> getTopics() {
		return topics;
	}

	public EvictionSchedulerOptions getEvictionSchedulerOptions() {
		return eviction;
	}

	public static class Builder {
		private final List<String> topics = new ArrayList<>();
		private EvictionSchedulerOptions eviction;

		public Builder topics(List<String> names) {
			topics.addAll(names);
			return this;
		}

		public Builder evictionSchedulerOptions(EvictionSchedulerOptions eviction) {
			this.eviction = eviction;
			return this;
		}

		public RocksDBTopicOptions build() {
			if (topics.isEmpty()) {
				throw new IllegalArgumentException("No topics given");
			}
			return new RocksDBTopicOptions(this);
		}
	}
}
