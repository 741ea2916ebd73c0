/*
 * Carries optional filters and a page size for listing conversations, plus a cursor pointing to
 * the last conversation already returned. The ID filters are boxed so that each one stays null
 * until its setter is called. The cursor fields have no separate setters, so they can only be
 * filled as a pair.
 */
package com.zoho.creator.agent.conversation.pojo;

public class AgentConversationFilter {
  private Long userId;
  private Long agentId;
  private Long appId;
  private String displayNameFragment;

  /**
   * Holds 0 unless setLimit is called, and no range is enforced here.
   */
  private int limit;

  // Pagination cursor fields
  // Both are set together through setLastConversationCursor and must be non-null there.
  private Long lastConversationCreatedTime;
  private Long lastConversationId;

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public Long getAgentId() {
    return agentId;
  }

  public void setAgentId(Long agentId) {
    this.agentId = agentId;
  }

  public Long getAppId() {
    return appId;
  }

  public void setAppId(Long appId) {
    this.appId = appId;
  }

  public String getDisplayNameFragment() {
    return displayNameFragment;
  }

  public void setDisplayNameFragment(String displayNameFragment) {
    this.displayNameFragment = displayNameFragment;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public Long getLastConversationCreatedTime() {
    return lastConversationCreatedTime;
  }

  public Long getLastConversationId() {
    return lastConversationId;
  }

  /**
   * The argument order is ID first and then created time, the reverse of the field order. If
   * either is null, the method throws and any cursor set earlier stays unchanged.
   */
  public void setLastConversationCursor(Long lastConversationId, Long lastConversationCreatedTime) {
    if(lastConversationCreatedTime != null && lastConversationId != null) {
        this.lastConversationCreatedTime = lastConversationCreatedTime;
        this.lastConversationId = lastConversationId;
    } else {
      throw new IllegalArgumentException("lastConversationCreatedTime and lastConversationId must both be non-null for pagination");
    }
  }
}
