/*
 * Plain data holder for one step of an agent execution: its ids, input and output strings, a step
 * type and a status, where the two enums carry int codes meant for storage. fromValue reverses
 * getValue, and the plain setters store whatever they receive.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentExecutionStep {

	public enum Type {
		/**
		 * Codes 1 and 2 are explicit and independent of declaration order, so reordering constants
		 * keeps stored values valid.
		 */
		SERVER_TOOL_EXECUTION(1),
		CLIENT_TOOL_EXECUTION(2);

		private final int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Returns null for a value that matches no constant.
		 */
		public static Type fromValue(int value) {
			// Returns the first constant whose code equals the argument: fromValue(2) yields
			// CLIENT_TOOL_EXECUTION and fromValue(3) matches nothing.
			for (Type e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	public enum Status {
		/**
		 * PENDING is 1, so code 0, the default of an unset int, maps to no status.
		 */
		PENDING(1),
		COMPLETED(2),
		FAILED(3);

		private final int value;

		Status(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Returns null for a value that matches no constant.
		 */
		public static Status fromValue(int value) {
			// Scans all three constants: fromValue(3) yields FAILED, and any code outside 1 to 3
			// falls through.
			for (Status e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Primitive ids default to 0 until set, so 0 cannot be told apart from an id that was never
	 * assigned.
	 */
	private long stepId;
	private String input;
	private String output;
	private long conversationId;
	private long executionId;
	/**
	 * Null until set; fromValue can also produce null for an unknown stored code.
	 */
	private Type type;
	private Status status;

	public long getStepId() {
		return stepId;
	}

	public void setStepId(long stepId) {
		this.stepId = stepId;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setExecutionId(long executionId) {
		this.executionId = executionId;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
