/*
 * Plain data holder for one conversation message: text content, metadata string, message and
 * conversation ids, plus a sender type and a status, each an enum with a stable int code.
 * fromValue maps a stored code back to its constant, and getValue gives the code to persist.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentConversationMessage {

	public enum MessageType {
		/**
		 * The stored code is the int given here, not ordinal(): USER has code 1 but ordinal 0, so
		 * persist getValue() and keep these codes fixed when adding constants.
		 */
		USER(1),
		AGENT(2);

		private final int value;

		MessageType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Returns null for a value that matches no constant.
		 */
		public static MessageType fromValue(int value) {
			// values() gives a fresh array each call; the scan returns the first constant whose
			// code matches, so fromValue(2) yields AGENT and fromValue(0) falls through.
			for (MessageType e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	public enum Status {
		ACTIVE(1),
		INACTIVE(2);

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
			// Same scan as above: fromValue(1) yields ACTIVE, and any code other than 1 or 2 falls
			// through.
			for (Status e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	private String content;
	private long messageId;
	private String metadata;
	private long conversationId;
	/**
	 * Null until set, and also null when loaded through fromValue from an unknown code.
	 */
	private MessageType messageType;
	private Status status;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
