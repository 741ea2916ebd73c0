/*
 * Stores, reads and trashes connector logos in the ACCOUNT_LEVEL bucket under a fixed folder,
 * keyed by logo name. Creation uses a freshly built default config.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.ConnectorLogoStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectorLogoStorageImpl extends AccountLevelStorage implements ConnectorLogoStorage {

    /**
     * Logo names are keyed below this folder, so "mail.png" becomes "connectorLogo/mail.png".
     */
    private static final String PREFIX = "connectorLogo";

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    public OutputStream storeConnectorLogo(String connectorLogoName) {
        return super.createObjectInternal(connectorLogoName);
    }

    @Override
    public InputStream getConnectorLogo(String connectorLogoName) {
        return super.getObjectInternal(connectorLogoName);
    }

    @Override
    public void deleteConnectorLogo(String connectorLogoName) {
        super.trashObjectInternal(connectorLogoName);
    }

}
