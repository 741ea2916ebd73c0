/*
 * Plain data holder for a conversation's ids, display name, timestamps and an int properties
 * value, set and read through getters and setters without checks. Several fields are primitive but
 * their getters return boxed types, while appId and createdBy are boxed and may be null.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentConversation {

	private long aiAgentId;
	private String displayName;
	private long createdDatetime;
	/**
	 * Boxed, unlike the other ids, so it stays null until set.
	 */
	private Long appId;
	private Long createdBy;
	private int properties;
	private long conversationId;
	private long modifiedDatetime;

	/**
	 * The primitive field is autoboxed on return, so this getter never yields null; an unset id
	 * reads as 0.
	 */
	public Long getAiAgentId() {
		return aiAgentId;
	}

	public void setAiAgentId(long aiAgentId) {
		this.aiAgentId = aiAgentId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Autoboxed from an int, so never null; an unset value reads as 0.
	 */
	public Integer getProperties() {
		return properties;
	}

	public void setProperties(int properties) {
		this.properties = properties;
	}

	public Long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setModifiedDatetime(long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
}
