/*
 * Stores short-lived files for a form field and gives each created object a 72-hour TTL. Reading
 * and trashing use plain field-scoped keys.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.TemporaryFormFieldStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class TemporaryFormFieldStorageImpl extends FormFieldStorageImpl implements TemporaryFormFieldStorage {

    /**
     * 72 hours is 259200 seconds, so the cast to int is exact.
     */
    private final int ttlInSeconds = (int) TimeUnit.HOURS.toSeconds(72);

    public TemporaryFormFieldStorageImpl(long applicationId, long formId, long formComponentId) {
        super(applicationId, formId, formComponentId);
    }

    @Override
    public OutputStream storeTemporaryFile(String fileName) {
        // Passes its own config, so this TTL is set here rather than taken from the class's
        // default config.
        return super.createObjectInternal(fileName, CreateObjectConfig.newInstance().setTTL(this.ttlInSeconds));
    }

    @Override
    public InputStream getTemporaryFile(String fileName) {
        return super.getObjectInternal(fileName);
    }

    @Override
    public void deleteTemporaryFile(String fileName) {
        super.trashObjectInternal(fileName);
    }

}
