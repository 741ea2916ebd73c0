/*
 * Stores, reads and trashes files uploaded to a record. Each file is keyed by its name under the
 * record's prefix of application, form, field and record IDs.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FileUploadStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class FileUploadStorageImpl extends RecordStorageImpl implements FileUploadStorage {

    public FileUploadStorageImpl(long applicationId, long formId, long formComponentId, long recordLinkId) {
        super(applicationId, formId, formComponentId, recordLinkId);
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        // Returns the inherited default unchanged, which traces back to the fresh
        // CreateObjectConfig in ApplicationStorageImpl.
        return super.getDefaultObjectConfig();
    }

    @Override
    public OutputStream storeFile(String fileName) {
        // For application 42, form 7, field 9 and record 15, "a.pdf" maps to "42/7/9/15/a.pdf".
        return super.createObjectInternal(fileName);
    }

    @Override
    public InputStream getFile(String fileName) {
        return super.getObjectInternal(fileName);
    }

    @Override
    public void deleteFile(String fileName) {
        super.trashObjectInternal(fileName);
    }

}
