package com.zoho.creator.taskqueue.action;

import com.zoho.creator.taskqueue.message.TQMessage;

/**
 * Work done for one task queue message; the result tells how the message ended.
 */
public interface TaskQueueAction {

	/** Outcome of executing a message. */
	public enum Status {
		SUCCESS,
		FAILED,
		SKIPPED,
		DISCARD,
		DEAD_LETTERED
	}

	/** Kinds of action, stored as the task queue's ACTION_TYPE number. Callers show no number; 1 is a plain choice. */
	public enum Type {
		FUNCTION_EXECUTION(1);

		private final int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Type fromInt(int value) {
			for (Type type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("No task queue action type found for given value :" + value);
		}
	}

	public TQEventResult doExecute(TQMessage tqMessage);
}
