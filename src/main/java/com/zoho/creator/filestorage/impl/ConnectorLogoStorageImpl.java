/*
 * Stores, reads and trashes connector logos in the account-level bucket under the connectorlogo
 * prefix, keyed by logo id.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ConnectorLogoStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectorLogoStorageImpl extends AccountLevelStorage implements ConnectorLogoStorage {

    private static final String PREFIX = "connectorlogo";

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    protected String getPrefix() {
        // Through constructObjectKey, the logo id "x1" becomes the key "connectorlogo/x1".
        return PREFIX;
    }

    @Override
    public OutputStream storeConnectorLogo(String connectorLogoId) throws FileAccessException {
        // Unlike AISkillStorageImpl.storeMeta, no overwrite config is passed here; only the id is
        // given.
        return super.createObjectInternal(connectorLogoId);
    }

    @Override
    public InputStream getConnectorLogo(String connectorLogoId) throws FileAccessException {
        return super.getObjectInternal(connectorLogoId);
    }

    @Override
    public void deleteConnectorLogo(String connectorLogoId) throws FileAccessException {
        super.trashObjectInternal(connectorLogoId);
    }

}
