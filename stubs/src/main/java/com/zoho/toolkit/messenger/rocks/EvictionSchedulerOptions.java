// Stand-in for the maker's toolkit messenger: how often old messages are removed and how old is too old.
package com.zoho.toolkit.messenger.rocks;

import java.util.concurrent.TimeUnit;

public class EvictionSchedulerOptions {

	private final long interval;
	private final TimeUnit intervalUnit;
	private final long validity;
	private final TimeUnit validityUnit;

	private EvictionSchedulerOptions(Builder b) {
		this.interval = b.interval;
		this.intervalUnit = b.intervalUnit;
		this.validity = b.validity;
		this.validityUnit = b.validityUnit;
	}

	public static Builder builder() {
		return new Builder();
	}

	public long getIntervalMillis() {
		return intervalUnit.toMillis(interval);
	}

	public long getValidityMillis() {
		return validityUnit.toMillis(validity);
	}

	public static class Builder {
		private long interval = 1;
		private TimeUnit intervalUnit = TimeUnit.HOURS;
		private long validity = 7;
		private TimeUnit validityUnit = TimeUnit.DAYS;

		public Builder interval(long interval) {
			this.interval = interval;
			return this;
		}

		public Builder intervalTimeUnit(TimeUnit unit) {
			this.intervalUnit = unit;
			return this;
		}

		public Builder validity(long validity) {
			this.validity = validity;
			return this;
		}

		public Builder validityTimeUnit(TimeUnit unit) {
			this.validityUnit = unit;
			return this;
		}

		public EvictionSchedulerOptions build() {
			if (interval <= 0 || validity <= 0) {
				throw new IllegalArgumentException("Interval and validity must be positive");
			}
			return new EvictionSchedulerOptions(this);
		}
	}
}
