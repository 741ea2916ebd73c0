/*
 * Keeps one barcode image per record under a fixed file name inside the record's prefix. Storing,
 * reading, checking and trashing therefore all address the same key.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.BarcodeStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class BarcodeStorageImpl extends RecordStorageImpl implements BarcodeStorage {

    /**
     * A single fixed key, so a record prefix such as "42/7/9/15" holds its barcode at
     * "42/7/9/15/barcode.jpeg".
     */
    private static final String BARCODE_KEY = "barcode.jpeg";

    public BarcodeStorageImpl(long applicationId, long formId, long formComponentId, long recordLinkId) {
        super(applicationId, formId, formComponentId, recordLinkId);
    }

    @Override
    public OutputStream storeBarcode(boolean overWriteExisting) {
        // Creation always builds a config with overwriteExisting set, so this key can be written
        // again.
        return super.createObjectInternal(BARCODE_KEY, CreateObjectConfig.newInstance().overwriteExisting());
    }

    @Override
    public InputStream getBarcode() {
        return super.getObjectInternal(BARCODE_KEY);
    }

    @Override
    public boolean isBarcodeGenerated() {
        return super.isObjectExistsInternal(BARCODE_KEY);
    }

    @Override
    public void deleteBarcode() {
        super.trashObjectInternal(BARCODE_KEY);
    }

}
