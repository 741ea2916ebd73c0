/*
 * Stores, reads and trashes connector logos at account level under the fixed prefix
 * "connectorLogo", passing each key unchanged to the inherited helpers. The class has no id
 * fields, so every instance has the same prefix, and the default config is a plain
 * CreateObjectConfig.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ConnectorLogoStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectorLogoStorageImpl extends AccountLevelStorage implements ConnectorLogoStorage {
	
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
	public OutputStream storeConnectorLogo(String key) throws FileAccessException {
		return super.createObjectInternal(key);
	}

	@Override
	public InputStream getConnectorLogo(String key) throws FileAccessException {
		return super.getObjectInternal(key);
	}

	@Override
	public void deleteConnectorLogo(String key) throws FileAccessException {
		super.trashObjectInternal(key);
	}

}
