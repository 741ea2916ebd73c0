/*
 * Stores, reads and trashes application icons in an "appicon" subfolder under the application's
 * prefix, with each icon keyed by its ID. Each operation passes the bare icon ID to the inherited
 * internal methods.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.AppIconStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class AppIconStorageImpl extends ApplicationStorageImpl implements AppIconStorage {

    public AppIconStorageImpl(long applicationId) {
        super(applicationId);
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    protected String getPrefix() {
        // Extends the application prefix: for application 42 the prefix is "42/appicon", and icon
        // "a1" maps to "42/appicon/a1".
        return super.getPrefix() + "/appicon";
    }

    @Override
    public OutputStream storeAppIcon(String appIconId) {
        return super.createObjectInternal(appIconId);
    }

    @Override
    public InputStream getAppIcon(String appIconId) {
        return super.getObjectInternal(appIconId);
    }

    @Override
    public void deleteAppIcon(String appIconId) {
        super.trashObjectInternal(appIconId);
    }

}
