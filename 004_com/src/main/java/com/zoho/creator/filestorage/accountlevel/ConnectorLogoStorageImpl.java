/*
 * Connector-logo storage that inherits account-wide deletion from AccountFileStorageImpl and adds
 * store, read and delete by logo id. Each of these throws UnsupportedOperationException, as does
 * the inherited deletion.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectorLogoStorageImpl extends AccountFileStorageImpl implements ConnectorLogoStorage {

	public ConnectorLogoStorageImpl() {
	}

	@Override
	public OutputStream storeConnectorLogo(String connectorLogoId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getConnectorLogo(String connectorLogoId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteConnectorLogo(String connectorLogoId) {
		throw new UnsupportedOperationException();
		
	}

}
