/*
 * Declares storage for AI agent conversation handoff files. Files are written, read, checked and
 * deleted by location. newInstance takes no id, so every instance addresses the same shared area.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ConversationHandoffStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface ConversationHandoffStorage extends AIAgentStorage {
    static ConversationHandoffStorage newInstance() {
        return new ConversationHandoffStorageImpl();
    }

    OutputStream storeFile(String outputFileLocation) throws FileAccessException;

    InputStream getFile(String fileLocation) throws FileAccessException;

    boolean hasFile(String fileLocation) throws FileAccessException;

    void deleteFile(String fileLocation) throws FileAccessException;
}
