/*
 * Holds the execution status and job type enums, each pairing every constant with a fixed int code
 * and mapping codes back through fromIntValue.
 */
package com.zoho.creator.async.function.util;

public class AsyncFunctionEnums {
	public static enum ExecutionStatus {
		SCHEDULED(1), NOT_SCHEDULED(2), STARTED(3), COMPLETED(4), FAILED(5);

		private final int intValue;

		private ExecutionStatus(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Linear scan over values(); for example 4 gives COMPLETED, while an unknown code such as
		 * 0 or 6 throws IllegalArgumentException instead of returning null.
		 */
		public static ExecutionStatus fromIntValue(int intValue) {
			for (ExecutionStatus executionStatus : ExecutionStatus.values()) {
				if (executionStatus.intValue == intValue) {
					return executionStatus;
				}
			}
			throw new IllegalArgumentException("Invalid execution status : " + intValue);
		}

		public int getIntValue() {
			return intValue;
		}
	}

	public static enum JobType {
		USER(1), SYSTEM(2);

		private final int intValue;

		private JobType(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Same lookup as ExecutionStatus: 1 gives USER, 2 gives SYSTEM, and any other code throws.
		 */
		public static JobType fromIntValue(int intValue) {
			for (JobType jobType : JobType.values()) {
				if (jobType.intValue == intValue) {
					return jobType;
				}
			}
			throw new IllegalArgumentException("Invalid type : " + intValue);
		}

		public int getIntValue() {
			return intValue;
		}
	}
}
