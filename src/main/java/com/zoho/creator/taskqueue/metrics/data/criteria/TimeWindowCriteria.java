/*
 * Selects either a single time window or a range of windows of one unit, given as timestamps in
 * milliseconds. build() checks the unit, the operator and, for ranges, the array length and the
 * order of the timestamps. getWindowIds then maps those timestamps to window ids through
 * TQMetricsUtil.getWindowId with the stored unit, each time it is called.
 */
package com.zoho.creator.taskqueue.metrics.data.criteria;

import com.google.common.base.Preconditions;
import com.zoho.creator.taskqueue.metrics.TQMetricsUtil;
import com.zoho.creator.taskqueue.metrics.data.TimeWindow;

public class TimeWindowCriteria {
	public enum Operator {
		SPECIFIC_TIME_WINDOW, RANGE_OF_TIME_WINDOWS
	}

	private final TimeWindow.WindowUnit windowUnit;

	private final Operator operator;

	/**
	 * Index 0 is the only timestamp read for SPECIFIC_TIME_WINDOW; RANGE_OF_TIME_WINDOWS reads
	 * [from, to].
	 */
	private final Long[] timeMillis;

	private TimeWindowCriteria(TimeWindow.WindowUnit windowUnit, Operator operator, Long[] timeMillis) {
		this.windowUnit = windowUnit;
		this.operator = operator;
		this.timeMillis = timeMillis;
	}

	public TimeWindow.WindowUnit getWindowUnit() {
		return windowUnit;
	}

	public Operator getOperator() {
		return operator;
	}

	/**
	 * Ids are recomputed on each call rather than stored; for a specific window, any elements
	 * after the first are ignored.
	 */
	public Long[] getWindowIds() {
		if (operator == Operator.SPECIFIC_TIME_WINDOW) {
			return new Long[] { TQMetricsUtil.getWindowId(windowUnit, timeMillis[0]) };
		} else if (operator == Operator.RANGE_OF_TIME_WINDOWS) {
			Long fromWindowId = TQMetricsUtil.getWindowId(this.windowUnit, this.timeMillis[0]);
			Long toWindowId = TQMetricsUtil.getWindowId(this.windowUnit, this.timeMillis[1]);

			// Order is checked again on the mapped ids, so a failure here shows up at read time as
			// IllegalArgumentException, not in build().
			Preconditions.checkArgument(fromWindowId <= toWindowId,
					"Invalid time window range: fromWindowId must be less than or equal to toWindowId");

			return new Long[] { fromWindowId, toWindowId };
		}

		// build() rejects a null operator, so only an enum value handled by neither branch can
		// reach this.
		throw new IllegalStateException("Unsupported operator: " + operator);
	}

	public static class Builder {
		private TimeWindow.WindowUnit windowUnit;
		private Operator operator;
		private Long[] value;

		public Builder operator(Operator operator) {
			this.operator = operator;
			return this;
		}

		public Builder value(Long[] value) {
			this.value = value;
			return this;
		}

		public Builder timeWindowUnit(TimeWindow.WindowUnit windowUnit) {
			this.windowUnit = windowUnit;
			return this;
		}

		public TimeWindowCriteria build() {
			Preconditions.checkNotNull(windowUnit, "Window unit must not be null");

			Preconditions.checkNotNull(operator, "Operator must not be null");

			if (operator == Operator.SPECIFIC_TIME_WINDOW) {
				// Only null is rejected here; the length is not checked, and getWindowIds reads
				// element 0.
				Preconditions.checkNotNull(value, "Value must not be null for SPECIFIC_TIME_WINDOW operator");
			} else if (operator == Operator.RANGE_OF_TIME_WINDOWS) {
				Preconditions.checkNotNull(value, "Value must not be null for RANGE_OF_TIME_WINDOWS operator");
				Preconditions.checkArgument(value.length == 2,
						"Value array must have exactly two elements for RANGE_OF_TIME_WINDOWS operator");
				// Equal timestamps pass, e.g. [1000, 1000], giving a range whose from and to are
				// the same.
				Preconditions.checkArgument(value[0] <= value[1],
						"Invalid time window range: fromTimeMillis must be less than or equal to toTimeMillis");
			} else {
				// Cannot be reached with the two current enum values, since a null operator was
				// rejected above.
				throw new IllegalStateException("Unsupported operator: " + operator);
			}

			return new TimeWindowCriteria(windowUnit, operator, value);
		}
	}

	public static Builder builder() {
		return new Builder();
	}
}
