/*
 * Bundles a required time-window criterion with an optional processing-time criterion, the type
 * the store's top-contributor queries take. Each nested criterion has already been validated by
 * its own builder, so this builder only checks that the time-window part was set.
 */
package com.zoho.creator.taskqueue.metrics.data.criteria;

import com.google.common.base.Preconditions;

public class TopMetricsCriteria {
	private final TimeWindowCriteria timeWindowCriteria;

	/**
	 * Null when the builder never set it; callers must treat null as no processing-time filter.
	 */
	private final ProcessingTimeCriteria processingTimeCriteria;

	private TopMetricsCriteria(TimeWindowCriteria timeWindowCriteria, ProcessingTimeCriteria processingTimeCriteria) {
		this.timeWindowCriteria = timeWindowCriteria;
		this.processingTimeCriteria = processingTimeCriteria;
	}

	public TimeWindowCriteria getTimeWindowCriteria() {
		return timeWindowCriteria;
	}

	public ProcessingTimeCriteria getProcessingTimeCriteria() {
		return processingTimeCriteria;
	}

	public static class Builder {
		private TimeWindowCriteria timeWindowCriteria;

		private ProcessingTimeCriteria processingTimeCriteria;

		public Builder timeWindowCriteria(TimeWindowCriteria timeWindowCriteria) {
			this.timeWindowCriteria = timeWindowCriteria;
			return this;
		}

		public Builder processingTimeCriteria(ProcessingTimeCriteria processingTimeCriteria) {
			this.processingTimeCriteria = processingTimeCriteria;
			return this;
		}

		public TopMetricsCriteria build() {
			// The only check here; an unset processing-time criterion is allowed.
			Preconditions.checkNotNull(this.timeWindowCriteria, "TimeWindowCriteria must not be null");
			return new TopMetricsCriteria(this.timeWindowCriteria, this.processingTimeCriteria);

		}

	}

	public static Builder builder() {
		return new Builder();
	}

}
