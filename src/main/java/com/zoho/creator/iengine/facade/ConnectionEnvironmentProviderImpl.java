/*
 * Thin wrapper that builds a ConnectionEnvironmentManager for one ConnectionInfo and forwards each
 * call to it unchanged. Unlike AuthorizationProviderImpl, it makes no permission checks.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.ConnectionEnvironmentManager;

import java.util.List;

public class ConnectionEnvironmentProviderImpl implements ConnectionEnvironmentProvider {

	ConnectionInfo connectionInfo;
	ConnectionEnvironmentManager connectionEnvironmentManager;
	
	/**
	 * Private, so instances come only from getInstance; the manager is obtained once and reused
	 * for every call.
	 */
	private ConnectionEnvironmentProviderImpl (ConnectionInfo connectionInfo) throws Exception {
		this.connectionInfo=connectionInfo;
		this.connectionEnvironmentManager = ConnectionEnvironmentManager.getInstance(connectionInfo);
	}

	public static ConnectionEnvironmentProviderImpl getInstance(ConnectionInfo connectionInfo) throws Exception {
		return new ConnectionEnvironmentProviderImpl(connectionInfo);
	}
	
	@Override
	public Long upsert() throws Exception {
		
		return connectionEnvironmentManager.upsert();
	}

	@Override
	public Long unlink() throws Exception {
		// The no-argument form is unlink(false), so configuration is not retained.
		return connectionEnvironmentManager.unlink(false);
	}

	@Override
	public boolean resetUserConfiguration() throws Exception {
		return connectionEnvironmentManager.resetUserConfiguration();
	}

	/**
	 * Returns the manager's list as is.
	 */
	public List<String> getIdsToBeRevoked() {
		return this.connectionEnvironmentManager.getIdsToBeRevoked();
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	@Override
	public Long unlink(boolean retainConfig) throws Exception {
		// The flag is passed through untouched; true keeps the configuration.
		return connectionEnvironmentManager.unlink(retainConfig);
		
	}
}
