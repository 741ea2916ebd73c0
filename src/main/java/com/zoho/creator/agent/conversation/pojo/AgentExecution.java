/*
 * Plain data holder for one agent execution: agent, execution, conversation and user message ids,
 * a nullable agent message id and a status enum carrying stable int codes. fromValue turns a
 * stored code back into its constant; the getters and setters do no checks.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentExecution {

	public enum Status {
		/**
		 * Codes run from 1 to 4 and differ from ordinal(), which starts at 0; store getValue(),
		 * not the ordinal.
		 */
		IN_PROGRESS(1),
		PAUSED(2),
		COMPLETED(3),
		FAILED(4);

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
			// Linear scan of the four constants: fromValue(3) yields COMPLETED, while 0 or 5 match
			// nothing.
			for (Status e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	private long agentId;
	private long executionId;
	private long userMessageId;
	/**
	 * Boxed, so it can hold null, unlike the primitive ids beside it.
	 */
	private Long agentMessageId;
	private long conversationId;
	private Status status;

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public long getExecutionId() {
		return executionId;
	}

	public void setExecutionId(long executionId) {
		this.executionId = executionId;
	}

	public long getUserMessageId() {
		return userMessageId;
	}

	public void setUserMessageId(long userMessageId) {
		this.userMessageId = userMessageId;
	}

	public Long getAgentMessageId() {
		return agentMessageId;
	}

	public void setAgentMessageId(Long agentMessageId) {
		this.agentMessageId = agentMessageId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
