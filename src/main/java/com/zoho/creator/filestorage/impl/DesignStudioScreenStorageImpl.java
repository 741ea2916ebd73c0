/*
 * Stores Design Studio screen content under the application's prefix plus a screen segment. It
 * uses only the prefix-based internal methods, because getOldPrefix throws. Content ids name
 * individual objects, and deleteAllContent clears the whole screen's area.
 */
package com.zoho.creator.filestorage.impl;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.DesignStudioScreenStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class DesignStudioScreenStorageImpl extends ApplicationStorageImpl implements DesignStudioScreenStorage {

    private final long screenId;
    public DesignStudioScreenStorageImpl(long applicationId, long screenId) {
        super(applicationId);
        // Guava's checkArgument throws IllegalArgumentException for zero or negative ids. For
        // example, screenId 0 fails before the object exists, so every instance has a positive
        // screen segment in its path.
        Preconditions.checkArgument(screenId > 0L);
        this.screenId = screenId;
    }

    @Override
    protected String getPrefix() {
        // For screen 12 this yields the application prefix followed by "/dsscreen/12".
        return super.getPrefix() + "/dsscreen/" + screenId;
    }

    @SuppressWarnings("squid:S1192") //sonar name
    @Override
    protected String getOldPrefix() {
        throw new UnsupportedOperationException("Old prefix is not supported for design studio screen storage");
    }

    @Override
    public OutputStream storeContent(String contentId) throws FileAccessException {
        // overwriteExisting means storing an existing content id replaces that content.
        return super.createObjectInternal(contentId, CreateObjectConfig.newInstance().overwriteExisting());
    }

    @Override
    public InputStream getContent(String contentId) throws FileAccessException {
        return super.getObjectInternal(contentId);
    }

    @Override
    public void deleteContent(String contentId) throws FileAccessException {
        super.trashObjectInternal(contentId);
    }

    @Override
    public void deleteAllContent() throws FileAccessException {
        // Removes everything under this screen's prefix, while deleteContent removes a single id.
        super.deleteAllObjectsInternal();
    }

}
