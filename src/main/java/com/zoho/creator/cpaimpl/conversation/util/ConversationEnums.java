/*
 * Groups the enums that map conversation values to stored forms. PostType and NotificationStatus
 * convert to and from fixed ints, and OperationType wraps a query operation type.
 */
package com.zoho.creator.cpaimpl.conversation.util;

import com.adventnet.ds.query.Operation;

public class ConversationEnums {

	public enum PostType {
		RECORD_POST(0);

		private final int intValue;

		PostType(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Scans values() linearly; an unknown int such as 5 throws
		 * java.lang.IllegalArgumentException instead of returning null.
		 */
		public static PostType fromIntValue(int intValue) {
			for (PostType postType : values()) {
				if (postType.intValue == intValue) {
					return postType;
				}
			}
			throw new IllegalArgumentException("Invalid PostType: " + intValue);
		}

		public int getIntValue() {
			return intValue;
		}
	}

	public enum OperationType {
		/**
		 * INCREMENT is backed by ADD and DECREMENT by SUBTRACT, and fromOperationType reverses
		 * this mapping by identity comparison.
		 */
		INCREMENT(Operation.operationType.ADD),
		DECREMENT(Operation.operationType.SUBTRACT);

		private final Operation.operationType mickeyOperation;

		OperationType(Operation.operationType mickeyOperation) {
			this.mickeyOperation = mickeyOperation;
		}

		public static OperationType fromOperationType(Operation.operationType mickeyOperation) {
			for (OperationType operationType : values()) {
				if (operationType.mickeyOperation == mickeyOperation) {
					return operationType;
				}
			}
			// Any operation type other than ADD or SUBTRACT ends up here.
			throw new IllegalArgumentException("Invalid operationType: " + mickeyOperation);
		}

		public Operation.operationType getOperation() {
			return mickeyOperation;
		}
	}

	/**
	 * Persisted as 0, 1 and 2, so fromIntValue(2) returns NOTIFIED_AT_HUNDRED_PERCENT. Changing an
	 * int would misread values that are already stored.
	 */
	public enum NotificationStatus {
		DEFAULT(0),
		NOTIFIED_AT_NINETY_PERCENT(1),
		NOTIFIED_AT_HUNDRED_PERCENT(2);

		private final int intValue;

		NotificationStatus(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public static NotificationStatus fromIntValue(int intValue) {
			for (NotificationStatus notificationStatus : values()) {
				if (notificationStatus.intValue == intValue) {
					return notificationStatus;
				}
			}
			throw new IllegalArgumentException("Invalid NotificationStatus: " + intValue);
		}
	}
}
