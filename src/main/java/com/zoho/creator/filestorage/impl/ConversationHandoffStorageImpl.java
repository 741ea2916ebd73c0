/*
 * Stores conversation handoff files in the AI agent bucket under "agent/handoff". Each method
 * forwards to an AIAgentStorageImpl helper, and stores always carry a one-week TTL.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ConversationHandoffStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class ConversationHandoffStorageImpl extends AIAgentStorageImpl implements ConversationHandoffStorage {

    /**
     * 7 * 86400 = 604800 seconds, applied on every storeFile call.
     */
    private final long ttlInSeconds = 7 * 86400; // 1 week

    @Override
    protected String getPrefix() {
        // No agent id in the path, so file paths must be unique across all agents, or stores
        // overwrite one another.
        return super.getPrefix() + "/handoff";
    }

    @Override
    public OutputStream storeFile(String filepath) throws FileAccessException {
        return storeObject(filepath, ttlInSeconds);

    }

    @Override
    public InputStream getFile(String filepath) throws FileAccessException {
        return getObject(filepath);

    }

    @Override
    public boolean hasFile(String filepath) throws FileAccessException {
        return hasObject(filepath);

    }

    @Override
    public void deleteFile(String filepath) throws FileAccessException {
        deleteObject(filepath);
    }
}
