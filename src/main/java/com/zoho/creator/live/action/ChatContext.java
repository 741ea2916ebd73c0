package com.zoho.creator.live.action;

/**
 * Request-bound parameters for the chat agent endpoints: the chat component's link name, the
 * conversation and the action to run.
 */
public class ChatContext extends LiveContext {
	private String chatLinkName;
	private String conversationId;
	private String actionId;

	public String getChatLinkName() {
		return chatLinkName;
	}
	public void setChatLinkName(String chatLinkName) {
		this.chatLinkName = chatLinkName;
	}
	public String getConversationId() {
		return conversationId;
	}
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
}
