/*
 * Stores chat component icons under the application's prefix. Every operation uses the parent's
 * Old internal variants, which have both getPrefix and getOldPrefix available. Both prefixes
 * therefore append the same "/chat/" segment and component id, so the two schemes place a
 * component's icons at parallel paths.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ChatStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ChatStorageImpl extends ApplicationStorageImpl implements ChatStorage {

    /**
     * Held as Object, so the constructor's long is boxed; string concatenation still prints the
     * plain number.
     */
    Object chatComponentId;

    public ChatStorageImpl(long applicationId, long chatComponentId) {
        super(applicationId);
        this.chatComponentId = chatComponentId;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return super.getDefaultObjectConfig();
    }

    @Override
    protected String getPrefix()
    {
        // For component 7 this yields the application prefix followed by "/chat/7".
        return super.getPrefix() + "/chat/" + chatComponentId;
    }

    @Override
    protected String getOldPrefix()
    {
        return super.getOldPrefix() + "/chat/" + chatComponentId;
    }

    @Override
    public OutputStream storeChatIcon(String filePath) throws FileAccessException {
        // overwriteExisting lets a new icon replace an earlier one at the same path.
        return super.createObjectInternalOld(filePath, CreateObjectConfig.newInstance().overwriteExisting());
    }

    @Override
    public InputStream getChatIcon(String filePath) throws FileAccessException {
       return super.getObjectInternalOld(filePath);
    }

    @Override
    public void deleteChatIcons() throws FileAccessException {
       // Clears every object under this component's chat prefix, not just one icon.
       super.deleteAllObjectsInternalOld();
    }

    @Override
    public void deleteChatIcon(String filePath) throws FileAccessException {
        super.trashObjectInternalOld(filePath);
    }
}
