/*
 * Contract for storing, reading and deleting connector logos by id on top of account-wide storage;
 * getInstance returns a new ConnectorLogoStorageImpl on each call.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorage;

import java.io.InputStream;
import java.io.OutputStream;

public interface ConnectorLogoStorage extends AccountFileStorage {

	public OutputStream storeConnectorLogo(String connectorLogoId);

	public static ConnectorLogoStorage getInstance()
	{
		return new ConnectorLogoStorageImpl();
	}

	public InputStream getConnectorLogo(String connectorLogoId);

	public void deleteConnectorLogo(String connectorLogoId);
}
