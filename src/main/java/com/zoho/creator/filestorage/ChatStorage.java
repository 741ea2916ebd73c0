/*
 * Declares icon storage for one chat component of an application. newInstance binds the
 * application and component ids, and icons are then stored, read and deleted by file path.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ChatStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface ChatStorage extends ApplicationStorage {

    static ChatStorage newInstance(long applicationId, long chatComponentId) {
        return new ChatStorageImpl(applicationId, chatComponentId);
    }

    OutputStream storeChatIcon(String filePath) throws FileAccessException;
    InputStream getChatIcon(String filePath) throws FileAccessException;
    /**
     * Removes every icon of this chat component, unlike deleteChatIcon, which removes one path.
     */
    void deleteChatIcons() throws FileAccessException;
    void deleteChatIcon(String filePath) throws FileAccessException;
}
