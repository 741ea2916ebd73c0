package com.zoho.creator.ipaas.util;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.Iterator;
import java.util.List;

/**
 * Util.getUserMetaInstance creates the implementation by class name, so it needs a public
 * no-argument constructor and must be on the runtime classpath.
 */
public interface IEClientUserMetaInfo {
	public Long getConnectionId(String connectionLinkName) throws Exception;
	
	public UserConnectionMetaImpl getConnection(String connectionLinkName) throws Exception;

	public UserConnectionMetaImpl getConnection(Long connectedServiceId) throws Exception;

	public ConnectorConfigMetaImpl getConnector(Long connectorId) throws Exception;
	
	Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception;

	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;
	
	public UserConnectorMeta getUserConnector(Long connectorId) throws Exception;
	public UserConnectorMeta getUserConnector(String connectorLinkName) throws Exception;
	
	public Long getApplicationId(String appLinkName) throws Exception;
	
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception;
	
	public AccountConnectedActionMeta getConnectedActions() throws Exception;
	
	/**
	 * ConnectedActionProcessor writes and deletes through this persistence.
	 */
	public Persistence getPersistence();
	
	public Persistence getPersistenceLite();
	
	public ReadOnlyPersistence getReadPersistence();
}
