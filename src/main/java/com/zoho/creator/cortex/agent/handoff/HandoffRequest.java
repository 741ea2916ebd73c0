/*
 * Carries the parameters of one handoff: agent IDs, either a conversation-ID pair or an app-ID
 * pair, the mode, optional config, the store kinds, and the status key and writer used by
 * HandoffManager. Each constructor fills one form and leaves the other form's fields null.
 */
package com.zoho.creator.cortex.agent.handoff;

import org.json.JSONObject;

/**
 * Represents a handoff request to migrate conversation data.
 * Callers may send either {@code sourceConversationId + targetConversationId} OR
 * {@code sourceAppId + targetAppId} to trigger handoff for all conversations in an app.
 */
public class HandoffRequest {

    /**
     * These are the values that HandoffManager writes under "status" in the status record.
     */
    public static final String INITIATED = "Initiated";
    public static final String COMPLETED = "Completed";
    public static final String FAILED    = "Failed";

    private long          sourceAgentId;
    private long          targetAgentId;
    private String        sourceConversationId;
    private String        targetConversationId;
    /**
     * These are boxed so that null marks a request built by the conversation-ID constructor, and
     * HandoffManager takes the app-wide path only when both are non-null.
     */
    private Long          sourceAppId;
    private Long          targetAppId;
    private HandoffManager.HandoffMode mode;
    private JSONObject    config;
    private HandoffStatusWriter statusWriter;
    /**
     * This key is also the storage path passed to HandoffStatusWriter.
     */
    private String        statusKey;
    /**
     * Both flags default to false, which makes createStore use ConversationStoreFactory unless a
     * setter changes them.
     */
    private boolean       sourceSessionBased;
    private boolean       targetSessionBased;

    public HandoffRequest(long sourceAgentId, long targetAgentId,
            String sourceConversationId, String targetConversationId, HandoffManager.HandoffMode mode) {
        this.sourceAgentId        = sourceAgentId;
        this.targetAgentId        = targetAgentId;
        this.sourceConversationId = sourceConversationId;
        this.targetConversationId = targetConversationId;
        // The key joins the target agent and the source conversation: target agent 7 with
        // conversation "42" gives "7_42", and a null conversation ID gives "7_null".
        this.statusKey = targetAgentId + "_" + sourceConversationId;
        this.mode                 = mode;
    }

    /**
     * statusKey stays null here, so app-wide handoffs write no status record.
     */
    public HandoffRequest(long sourceAgentId, long targetAgentId, long sourceAppId, long targetAppId, HandoffManager.HandoffMode mode) {
        this.sourceAgentId = sourceAgentId;
        this.targetAgentId = targetAgentId;
        this.sourceAppId   = sourceAppId;
        this.targetAppId   = targetAppId;
        this.mode          = mode;
    }

    public long        getSourceAgentId()         { return sourceAgentId; }
    public long        getTargetAgentId()         { return targetAgentId; }
    public String      getSourceConversationId()  { return sourceConversationId; }
    public String      getTargetConversationId()  { return targetConversationId; }
    public Long        getSourceAppId()           { return sourceAppId; }
    public Long        getTargetAppId()           { return targetAppId; }
    public HandoffManager.HandoffMode getMode()   { return mode; }

    public JSONObject  getConfig()                { return config; }
    public void        setConfig(JSONObject config){ this.config = config; }

    /**
     * HandoffManager sets this at the start of migrateConversations, replacing any earlier writer.
     */
    public HandoffStatusWriter getStatusWriter()   { return statusWriter; }
    public void                setStatusWriter(HandoffStatusWriter sw) { this.statusWriter = sw; }
    public String              getStatusKey()      { return statusKey; }

    public boolean isSourceSessionBased()         { return sourceSessionBased; }
    public void    setSourceSessionBased(boolean v){ this.sourceSessionBased = v; }

    public boolean isTargetSessionBased()         { return targetSessionBased; }
    public void    setTargetSessionBased(boolean v){ this.targetSessionBased = v; }
}
