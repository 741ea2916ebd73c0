/*
 * Declares lookups over a user's integration metadata: connections, connectors, user connectors,
 * application ids and their integration module ids, connected actions and datasources, plus three
 * persistence handles. Connections are found by link name or by a Long id, and user connectors and
 * datasources by id or link name. Datasources can also be matched by a bean predicate. Every
 * method except the persistence getters declares a checked exception, and the two
 * single-datasource lookups narrow theirs to MetaException.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.util.Iterator;
import java.util.List;

public interface IEClientUserMetaInfo {
	/**
	 * Returns only the Long for a link name, while getConnection with the same argument returns
	 * the full connection meta.
	 */
	public Long getConnectionId(String connectionLinkName) throws Exception;
	
	public UserConnectionMeta getConnection(String connectionLinkName) throws Exception;

	public UserConnectionMeta getConnection(Long connectedServiceId) throws Exception;

	public ConnectorConfigMeta getConnector(Long connectorId) throws Exception;
	
	/**
	 * It has no public modifier, but interface methods are implicitly public, so callers see it
	 * like the others.
	 */
	Iterator<UserConnectionMeta> getAllConnections() throws Exception;

	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;
	
	public UserConnectorMeta getUserConnector(Long connectorId) throws Exception;
	public UserConnectorMeta getUserConnector(String connectorLinkName) throws Exception;
	
	public Long getApplicationId(String appLinkName) throws Exception;
	
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception;
	
	public AccountConnectedActionMeta getConnectedActions() throws Exception;
	
	public Persistence getPersistence();
	
	public Persistence getPersistenceLite();
	
	public ReadOnlyPersistence getReadPersistence();

	public DatasourceMeta getDatasource(Long moduleId) throws MetaException;

	public DatasourceMeta getDatasource(String datasourceLinkName) throws MetaException;

	/**
	 * Unlike the getDatasource overloads, this yields entity beans matching a predicate rather
	 * than DatasourceMeta, and it declares plain Exception.
	 */
	public Iterator<Integration_Service_Module> getDatasources(BeanPredicate predicate) throws Exception;
}
