/*
 * Declares content storage for one Design Studio screen of an application. newInstance binds the
 * application and screen ids, and callers then store, read and delete content by id or all at
 * once.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.DesignStudioScreenStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface DesignStudioScreenStorage extends ApplicationStorage {

    static DesignStudioScreenStorage newInstance(long applicationId, long screenId) {
        return new DesignStudioScreenStorageImpl(applicationId, screenId);
    }

    OutputStream storeContent(String contentId) throws FileAccessException;
    InputStream getContent(String contentId) throws FileAccessException;
    void deleteContent(String contentId) throws FileAccessException;
    void deleteAllContent() throws FileAccessException;

}
