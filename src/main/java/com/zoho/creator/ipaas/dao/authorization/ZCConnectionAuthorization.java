package com.zoho.creator.ipaas.dao.authorization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCConnectionAuthorization {

	Long userId;
	/**
	 * Set instead of the user for the authorizations made through the configurations of a custom
	 * connector or of a client configuration.
	 */
	Long customConnectorId;
	Long clientConfigId;
	public ZCConnectionAuthorization(Long userId) {
		this.userId = userId;
	}

	public static ZCConnectionAuthorization getInstance(Long userId) {
		return new ZCConnectionAuthorization(userId);
	}

	public static ZCConnectionAuthorization getCustomConnectorInstance(Long customConnectorId) {
		ZCConnectionAuthorization connectionAuthorization = new ZCConnectionAuthorization(null);
		connectionAuthorization.customConnectorId = customConnectorId;
		return connectionAuthorization;
	}

	public static ZCConnectionAuthorization getClientConfigInstance(Long clientConfigId) {
		ZCConnectionAuthorization connectionAuthorization = new ZCConnectionAuthorization(null);
		connectionAuthorization.clientConfigId = clientConfigId;
		return connectionAuthorization;
	}

	/**
	 * Returns one ConnectionInfo per environment authorization row of this user, or an empty list
	 * when the user has none. Each row costs a separate lookup of its authorization entity and its
	 * connector config.
	 */
	public List<ConnectionInfo> getAuthorizations() throws Exception {
		List<ConnectionInfo> connectionAuthInfoList = new ArrayList<>();
		ConnectionAuthMetaImpl authMetaImpl = ConnectionAuthMetaImpl.getInstance();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		Iterator<Connection_Environment_Authorization> connectionAuthItr = userId != null ? authMetaImpl.getUserEnvironmentAuthorization(userId) : getConfigurationEnvironmentAuthorizations();
		while(connectionAuthItr.hasNext()){
			Connection_Environment_Authorization connectionEnvAuthRow = connectionAuthItr.next();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setUserId(connectionEnvAuthRow.getUserId());
			connectionInfo.setConnectionEnvironmentId(connectionEnvAuthRow.getConnectionEnvironmentId());
			connectionInfo.setAuthId(connectionEnvAuthRow.getAuthorizationId());
			// The environment row holds only ids. The connector config id is read from the
			// authorization entity.
			Connection_Authorization connectionAuthorization = authMetaImpl.getConnectionAuthorizationEntity(connectionEnvAuthRow.getAuthorizationId());
			Long connectorConfigId = connectionAuthorization.getConnectorConfigId();
			ConnectorConfigMeta connectorConfig = userMetaInfo.getConnector(connectorConfigId);
			Connected_Service connectedService = connectorConfig.getConnectedServiceEntity();
			ZCConnector connector = null;
			// A public service is identified by the catered service's link name. A private one is
			// identified by the user connector id, so the two need different provision types.
			if(connectedService.getIsPublic()) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorConfig.getCateredConnectedServiceEntity().getLinkName());
			}
			else {
				connector =  ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorConfig.getUserConnectedServiceEntity().getUserConnectorId());
			}
			connectionInfo.setConnector(connector);
			connectionInfo.setConnectorConfigId(connectorConfigId);
			connectionAuthInfoList.add(connectionInfo);
		}
		return connectionAuthInfoList;
	}

	/**
	 * The environment authorizations made through the connector configurations of the custom
	 * connector or of the client configuration, ten at a time as a user's are read.
	 */
	private Iterator<Connection_Environment_Authorization> getConfigurationEnvironmentAuthorizations() throws Exception {
		SelectQuery authQuery = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		authQuery.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
		authQuery.addJoin(new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[] { "AUTHORIZATION_ID" }, new String[] { "AUTHORIZATION_ID" }, Join.INNER_JOIN));
		authQuery.addJoin(new Join("Connection_Authorization", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.INNER_JOIN));
		if(customConnectorId != null) {
			authQuery.addJoin(new Join("Connector_Configuration", "User_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, Join.INNER_JOIN));
			authQuery.setCriteria(ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"), customConnectorId, QueryConstants.EQUAL));
		}
		else {
			authQuery.setCriteria(ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), clientConfigId, QueryConstants.EQUAL));
		}
		authQuery.setRange(new Range(0, 10));
		List<Connection_Environment_Authorization> entityList = new ArrayList<>();
		Iterator<Row> rows = DataAccess.get(authQuery).getRows("Connection_Environment_Authorization");
		while(rows.hasNext()) {
			Connection_Environment_Authorization connectionEnvAuthEntity = new Connection_Environment_Authorization();
			connectionEnvAuthEntity.update(rows.next());
			entityList.add(connectionEnvAuthEntity);
		}
		return entityList.iterator();
	}

}
