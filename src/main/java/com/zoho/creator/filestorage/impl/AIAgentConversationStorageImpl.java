/*
 * Stores one AI agent's conversation objects under a per-agent prefix in the AI agent bucket. Each
 * public method forwards to the matching helper in AIAgentStorageImpl. Writes always carry a fixed
 * time to live.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.AIAgentConversationStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class AIAgentConversationStorageImpl extends AIAgentStorageImpl implements AIAgentConversationStorage {

    /**
     * 7 * 86400 = 604800 seconds, passed as the TTL on every store.
     */
    private final long ttlInSeconds = 7 * 86400; // 1 week
    private Long agentId;
    public AIAgentConversationStorageImpl(long agentId) {
        this.agentId = agentId;
    }

    @Override
    protected String getPrefix() {
        // For agent 42 this yields "agent/conversation/42", keeping each agent's objects apart
        // from other agents and from handoff files.
        return super.getPrefix() + "/conversation/" + agentId;
    }

    @Override
    public OutputStream storeConversation(String objectId) throws FileAccessException {
        // Overwrites any existing object with the same id and resets its TTL.
        return storeObject(objectId, ttlInSeconds);

    }

    @Override
    public InputStream getConversation(String objectId) throws FileAccessException {
        return getObject(objectId);

    }

    @Override
    public boolean hasConversation(String objectId) throws FileAccessException {
        return hasObject(objectId);

    }

    @Override
    public void deleteConversation(String objectId) throws FileAccessException {
        deleteObject(objectId);
    }
}
