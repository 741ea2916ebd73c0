/*
 * Stores and reads data-set export files in the account-level bucket under the dsexport prefix.
 * Each new object gets a default config with a TTL of 3600.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.DSExportStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class DSExportStorageImpl extends AccountLevelStorage implements DSExportStorage {

    private static final String PREFIX = "dsexport";

    @Override
    protected String getPrefix() {
        // constructObjectKey in AccountFileStorageImpl joins this prefix to a file name, so
        // "a.csv" becomes "dsexport/a.csv".
        return PREFIX;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance().setTTL(3600);
    }

    @Override
    public OutputStream storeDSFile(String fileName) throws FileAccessException {
        return super.createObjectInternal(fileName);
    }

    @Override
    public InputStream getDSFile(String fileName) throws FileAccessException {
        return super.getObjectInternal(fileName);
    }

}
