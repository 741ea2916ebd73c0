/*
 * Adds a DS folder below the application folder of the ZDS prefix, giving <ZDS prefix>/<app link
 * name>/DS.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.DSStorage;

public class DSStorageImpl extends ApplicationZDSStorageImpl implements DSStorage {

    public static DSStorage getInstance() {
        return new DSStorageImpl();
    }

    @Override
    protected String getPrefix() {
        return super.getPrefix()+"/DS";
    }
}
