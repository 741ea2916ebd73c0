/*
 * Holds the state of one paused sub-agent run between orchestrator exchanges: the snapshot a
 * paused Implicit reports, plus a generated id, an exchange counter and a creation time. The
 * conversation, tool count and pending question or call id can be updated as the run pauses again,
 * and the remaining fields stay fixed.
 */
package com.zoho.creator.ai.agent.executor;

import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.chain.context.BaseContext;

import java.util.UUID;

import org.json.JSONArray;

// ---- Orchestrator Communication: Session Store ----

public class SkillSession {

    /**
     * Fifteen characters: "sk_" followed by the first twelve hex digits of a random UUID with its
     * dashes removed.
     */
    private final String sessionId;
    private final String skillLinkName;
    private final AISkill skillMeta;
    private final BaseContext baseContext;
    private JSONArray subAgentConversation;
    private JSONArray formattedToolsMetaForLLM;
    private String augmentedQuery;
    private int toolExecutionCount;
    private int exchangeCount;
    private String pendingQuestion;
    private String pendingToolCallId;
    private final long createdAt;

    /**
     * hasExceededMaxExchanges compares with >=. The counter starts at 1, so it turns true after
     * two increments, when the count reaches 3.
     */
    public static final int MAX_EXCHANGES = 3;

    public SkillSession(String skillLinkName, AISkill skillMeta, BaseContext baseContext,
                        JSONArray subAgentConversation, JSONArray formattedToolsMetaForLLM,
                        String augmentedQuery, int toolExecutionCount,
                        String pendingQuestion, String pendingToolCallId) {
        this.sessionId = "sk_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        this.skillLinkName = skillLinkName;
        this.skillMeta = skillMeta;
        this.baseContext = baseContext;
        this.subAgentConversation = subAgentConversation;
        this.formattedToolsMetaForLLM = formattedToolsMetaForLLM;
        this.augmentedQuery = augmentedQuery;
        this.toolExecutionCount = toolExecutionCount;
        // Starts at 1 because a session is created from the first pause, which counts as one
        // exchange.
        this.exchangeCount = 1;
        this.pendingQuestion = pendingQuestion;
        this.pendingToolCallId = pendingToolCallId;
        // Creation time in epoch milliseconds. It never changes, since the field is final.
        this.createdAt = System.currentTimeMillis();
    }

    public String getSessionId() { return sessionId; }
    public String getSkillLinkName() { return skillLinkName; }
    public AISkill getSkillMeta() { return skillMeta; }
    public BaseContext getBaseContext() { return baseContext; }
    public JSONArray getSubAgentConversation() { return subAgentConversation; }
    public void setSubAgentConversation(JSONArray sac) { this.subAgentConversation = sac; }
    public JSONArray getFormattedToolsMetaForLLM() { return formattedToolsMetaForLLM; }
    public String getAugmentedQuery() { return augmentedQuery; }
    public int getToolExecutionCount() { return toolExecutionCount; }
    public void setToolExecutionCount(int count) { this.toolExecutionCount = count; }
    public int getExchangeCount() { return exchangeCount; }
    public void incrementExchangeCount() { this.exchangeCount++; }
    public boolean hasExceededMaxExchanges() { return this.exchangeCount >= MAX_EXCHANGES; }
    public String getPendingQuestion() { return pendingQuestion; }
    public void setPendingQuestion(String pq) { this.pendingQuestion = pq; }
    public String getPendingToolCallId() { return pendingToolCallId; }
    public void setPendingToolCallId(String tid) { this.pendingToolCallId = tid; }
    public long getCreatedAt() { return createdAt; }
}
