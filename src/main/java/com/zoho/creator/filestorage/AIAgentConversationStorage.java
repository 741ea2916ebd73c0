/*
 * Declares storage for one AI agent's conversation files. newInstance binds the implementation to
 * an agent id, and callers then write, read, test and delete conversation objects by location
 * under that agent.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.AIAgentConversationStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface AIAgentConversationStorage extends AIAgentStorage {

    static AIAgentConversationStorage newInstance(long agentId) {
        return new AIAgentConversationStorageImpl(agentId);
    }

    /**
     * Returns a stream the caller writes the conversation into; the object exists only with what
     * is written there.
     */
    OutputStream storeConversation(String outputFileLocation) throws FileAccessException;

    InputStream getConversation(String fileLocation) throws FileAccessException;

    boolean hasConversation(String fileLocation) throws FileAccessException;

    void deleteConversation(String fileLocation) throws FileAccessException;


}
