/*
 * Builds, for one user, a list of connection records by turning each of that user's environment
 * authorizations into a ConnectionInfo that carries the ids, the connector configuration id and a
 * ZCConnector resolved from that configuration. The user id given at construction is the only
 * state, and getInstance just wraps the constructor. Each call to getAuthorizations reads the rows
 * afresh.
 */
package com.zoho.creator.ipaas.dao.authorization;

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
	public ZCConnectionAuthorization(Long userId) {
		this.userId = userId;
	}

	public static ZCConnectionAuthorization getInstance(Long userId) {
		return new ZCConnectionAuthorization(userId);
	}

	public List<ConnectionInfo> getAuthorizations() throws Exception {
		List<ConnectionInfo> connectionAuthInfoList = new ArrayList<>();
		ConnectionAuthMetaImpl authMetaImpl = ConnectionAuthMetaImpl.getInstance();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		// No row is skipped here, so every environment authorization the meta layer returns for
		// the user produces one entry, in iterator order.
		Iterator<Connection_Environment_Authorization> connectionAuthItr = authMetaImpl.getUserEnvironmentAuthorization(userId);
		while(connectionAuthItr.hasNext()){
			Connection_Environment_Authorization connectionEnvAuthRow = connectionAuthItr.next();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setUserId(userId);
			connectionInfo.setConnectionEnvironmentId(connectionEnvAuthRow.getConnectionEnvironmentId());
			connectionInfo.setAuthId(connectionEnvAuthRow.getAuthorizationId());
			// The authorization row leads to the connector configuration id, and the user meta
			// info then resolves that id to the full configuration.
			Connection_Authorization connectionAuthorization = authMetaImpl.getConnectionAuthorizationEntity(connectionEnvAuthRow.getAuthorizationId());
			Long connectorConfigId = connectionAuthorization.getConnectorConfigId();
			ConnectorConfigMeta connectorConfig = userMetaInfo.getConnector(connectorConfigId);
			Connected_Service connectedService = connectorConfig.getConnectedServiceEntity();
			ZCConnector connector = null;
			// Public connected services are resolved by the catered service's link name, and
			// private ones by the user connector id, each with the matching provision type.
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

}
