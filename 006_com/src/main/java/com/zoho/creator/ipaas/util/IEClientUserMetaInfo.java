/*
 * Contract for looking up a user's connections, connectors, user connectors, application ids and
 * integration module ids, and for reaching persistence handles. Util.getUserMetaInstance loads its
 * implementation by reflection and caches it, so an implementing class needs a public no-argument
 * constructor. Each lookup may throw, and callers handle failures themselves.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.persistence.Persistence;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.Iterator;
import java.util.List;

public interface IEClientUserMetaInfo {
	
	public Long getConnectionId(String connLinkName) throws Exception;
	
	public UserConnectionMetaImpl getConnection(String connLinkName) throws Exception;
	
	public UserConnectionMetaImpl getConnection(Long connectionId) throws Exception;
	
	public ConnectorConfigMetaImpl getConnector(Long connectorId) throws Exception;
	
	public Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception;
	
	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;
	
	public UserConnectorMeta getUserConnector(Long userConnectorId)  throws Exception;
	
	public UserConnectorMeta getUserConnector(String userConnectorLinkName)  throws Exception;
	
	public Long getApplicationId(String appLinkName) throws Exception;
	
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception;
	
	public Persistence getPersistence();
	
	public Persistence getPersistenceLite();

}
