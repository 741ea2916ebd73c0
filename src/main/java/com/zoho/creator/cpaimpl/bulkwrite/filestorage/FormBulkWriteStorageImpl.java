/*
 * Form storage subclass that puts bulk write objects under the parent prefix with "/bws" appended.
 * It maps the four FormBulkWriteStorage operations onto the parent's internal create, get and
 * trash calls, so each object key is resolved against that extended prefix.
 */
package com.zoho.creator.cpaimpl.bulkwrite.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.impl.FormStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class FormBulkWriteStorageImpl extends FormStorageImpl implements FormBulkWriteStorage {

    /**
     * The constructor takes primitive ids; when it is reached through
     * FormBulkWriteStorage.getInstance, the boxed ids are unboxed before this runs.
     */
    public FormBulkWriteStorageImpl(long appId, long formId) {
        super(appId, formId);
    }

    @Override
    protected String getPrefix() {
        // Appending to the parent prefix keeps these objects apart from the form's other stored
        // objects, which use the parent prefix without it.
        return super.getPrefix() + "/bws";
    }

    @Override
    public OutputStream storeFile(String objectName) throws Exception {
        // With no config, creation relies on whatever defaults createObjectInternal applies.
        return super.createObjectInternal(objectName);
    }

    @Override
    public OutputStream storeFile(String objectName, CreateObjectConfig createObjectConfig) throws Exception {
        return super.createObjectInternal(objectName, createObjectConfig);
    }

    @Override
    public InputStream getFile(String key) throws Exception {
        // The key is looked up under the prefix returned by getPrefix.
        return super.getObjectInternal(key);
    }

    @Override
    public void deleteFile(String key) throws FileAccessException {
        // Deletion goes through trashObjectInternal, not through a separate removal call.
        super.trashObjectInternal(key);
    }
}
