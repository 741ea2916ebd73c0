/*
 * Holds a conversation's stored summary, the ID of the last message that summary covers, and a
 * modified time. It offers plain getters and setters with no checks, and its numeric fields
 * default to 0.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentConversationContext {
  private long conversationId;
  private String contextSummary;
  private long lastSummarisedMessageId;
  private long modifiedDatetime;

  public long getConversationId() {
    return conversationId;
  }

  public void setConversationId(long conversationId) {
    this.conversationId = conversationId;
  }

  public String getContextSummary() {
    return contextSummary;
  }

  public void setContextSummary(String contextSummary) {
    this.contextSummary = contextSummary;
  }

  public long getLastSummarisedMessageId() {
    return lastSummarisedMessageId;
  }

  public void setLastSummarisedMessageId(long lastSummarisedMessageId) {
    this.lastSummarisedMessageId = lastSummarisedMessageId;
  }

  public long getModifiedDatetime() {
    return modifiedDatetime;
  }

  public void setModifiedDatetime(long modifiedDatetime) {
    this.modifiedDatetime = modifiedDatetime;
  }
}
