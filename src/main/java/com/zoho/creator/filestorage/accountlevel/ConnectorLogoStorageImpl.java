/*
 * Connector-logo storage on the account base. Every operation, including the prefix lookup, throws
 * UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectorLogoStorageImpl extends AccountFileStorageImpl implements ConnectorLogoStorage {

	@Override
	public OutputStream storeConnectorLogo(String filePath) {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getConnectorLogo(String filePath) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteConnectorLogo(String filePath) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Because this throws, any inherited base operation that builds a path, such as
	 * deleteAllFilesInternal, also fails here.
	 */
	@Override
	protected String getPrefix() {
		throw new UnsupportedOperationException();
	}

}
