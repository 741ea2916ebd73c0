package com.zoho.creator.ipaas.dao.authorization;

import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Collects the given user's connection environment authorizations as ConnectionInfo objects.
 */
public class ZCConnectionAuthorization {
	Long userId;

	public ZCConnectionAuthorization(Long userId) {
		this.userId = userId;
	}

	public static ZCConnectionAuthorization getInstance(Long userId) {
		return new ZCConnectionAuthorization(userId);
	}

	public List<ConnectionInfo> getAuthorizations(int range) throws Exception {
		List<ConnectionInfo> connectionAuthInfoList = new ArrayList<ConnectionInfo>();
		ConnectionAuthMetaImpl authMetaImpl = ConnectionAuthMetaImpl.getInstance();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		// Fetched once before the loop. Authorizations whose connector config id is not in this
		// set are skipped entirely.
		Set<Long> connectorConfigSet = ConnectionUtil.fetchAllConnectorConfigIds(true);
		Iterator<Connection_Environment_Authorization> connectionAuthItr = authMetaImpl.getUserEnvironmentAuthorization(userId, range);
		while (connectionAuthItr.hasNext()) {
			Connection_Environment_Authorization connectionEnvAuthRow = connectionAuthItr.next();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setUserId(userId);
			connectionInfo.setConnectionEnvironmentId(connectionEnvAuthRow.getConnectionEnvironmentId());
			connectionInfo.setAuthId(connectionEnvAuthRow.getAuthorizationId());
			Connection_Authorization connectionAuthorization = authMetaImpl.getConnectionAuthorizationEntity(connectionEnvAuthRow.getAuthorizationId());
			Long connectorConfigId = connectionAuthorization.getConnectorConfigId();
			if (connectorConfigSet.contains(connectorConfigId)) {
				ConnectorConfigMeta connectorConfig = userMetaInfo.getConnector(connectorConfigId);
				Connected_Service connectedService = connectorConfig.getConnectedServiceEntity();
				ZCConnector connector = null;
				// Public services are resolved by the catered service link name, private ones by
				// the user connector id.
				if (connectedService.getIsPublic()) {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorConfig.getCateredConnectedServiceEntity().getLinkName());
				} else {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorConfig.getUserConnectedServiceEntity().getUserConnectorId());
				}

				// Only CUSTOM and CUSTOM_ADVANCED connectors get a ConfigurationInfo. For other
				// types it is left unset.
				if (connector.getConfigurationType() == ZCConnector.ConfigurationType.CUSTOM.getValue() || connector.getConfigurationType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) {
					// The params are parsed into a new JSONObject from their string form, so
					// decryptAuthInfo works on this object rather than on the entity's params.
					JSONObject configurationParams = new JSONObject(connectorConfig.getConnectorCustomConfigurationEntity().getParams().toString());
					ConnectionUtil.decryptAuthInfo(configurationParams);
					ConfigurationInfo configurationInfo = new ConfigurationInfo();
					configurationInfo.setParams(configurationParams);
					configurationInfo.setType(connector.getConfigurationType());
					connectionInfo.setConfigurationInfo(configurationInfo);
				}
				connectionInfo.setConnector(connector);
				connectionInfo.setConnectorConfigId(connectorConfigId);
				connectionAuthInfoList.add(connectionInfo);
			}

		}
		return connectionAuthInfoList;
	}
}
