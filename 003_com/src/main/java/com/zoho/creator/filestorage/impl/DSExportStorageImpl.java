/*
 * Holds exported files in the ACCOUNT_LEVEL bucket under the "dsexport" folder, keyed by the name
 * that is passed in.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.DSExportStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class DSExportStorageImpl extends AccountLevelStorage implements DSExportStorage {

    private static final String PREFIX = "dsexport";

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        // The default config sets a TTL of 3600 seconds (one hour). storeDSFile passes no config
        // of its own.
        return CreateObjectConfig.newInstance().setTTL(3600);
    }

    @Override
    public OutputStream storeDSFile(String ds) {
        return super.createObjectInternal(ds);
    }

    @Override
    public InputStream getDSFile(String ds) {
        return super.getObjectInternal(ds);
    }

    @Override
    public void deleteDSFile(String ds) {
        super.trashObjectInternal(ds);
    }

}
