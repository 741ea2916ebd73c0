/*
 * Bulk write view of form storage: a static factory plus keyed store, read and delete operations.
 * getInstance builds a new FormBulkWriteStorageImpl on every call, so instances are not shared.
 */
package com.zoho.creator.cpaimpl.bulkwrite.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FormStorage;

import java.io.InputStream;
import java.io.OutputStream;

public interface FormBulkWriteStorage extends FormStorage {

    /**
     * The Long ids are unboxed into the impl's long constructor parameters, so a null
     * applicationId or formId throws NullPointerException.
     */
    public static FormBulkWriteStorage getInstance(Long applicationId, Long formId) {
        return new FormBulkWriteStorageImpl(applicationId, formId);
    }

    OutputStream storeFile(String objectKey) throws Exception;

    /**
     * This overload passes settings such as TTL and overwrite through to the store.
     */
    OutputStream storeFile(String objectKey, CreateObjectConfig createObjectConfig) throws Exception;

    InputStream getFile(String objectKey) throws Exception;

    /**
     * Unlike the other operations, this declares only FileAccessException.
     */
    void deleteFile(String objectKey) throws FileAccessException;
}
