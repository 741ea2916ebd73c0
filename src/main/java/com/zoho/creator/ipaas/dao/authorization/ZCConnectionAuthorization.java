/*
 * Lists connection authorizations as ConnectionInfo objects for one of three owners: a user, a
 * custom connector or a client configuration, chosen by the factory used. getAuthorizations reads
 * up to range environment authorization rows, from the meta layer when a user id is set and
 * otherwise from a joined query, where a set customConnectorId takes precedence over
 * clientConfigId. Each row's connector configuration and connector are then resolved, and
 * decrypted configuration parameters are attached for custom configuration types. Rows whose
 * connector configuration id is absent from the set returned by
 * ConnectionUtil.fetchAllConnectorConfigIds are dropped.
 */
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

	/**
	 * Leaves userId null, so getAuthorizations queries by the custom connector id instead of by
	 * user.
	 */
	public static ZCConnectionAuthorization getCustomConnectorInstance(Long customConnectorId) {
		ZCConnectionAuthorization connectionAuthorization = new ZCConnectionAuthorization(null);
		connectionAuthorization.customConnectorId = customConnectorId;
		return connectionAuthorization;
	}

	/**
	 * Also leaves userId null; the query then filters on the connector base config id.
	 */
	public static ZCConnectionAuthorization getClientConfigInstance(Long clientConfigId) {
		ZCConnectionAuthorization connectionAuthorization = new ZCConnectionAuthorization(null);
		connectionAuthorization.clientConfigId = clientConfigId;
		return connectionAuthorization;
	}

	public List<ConnectionInfo> getAuthorizations(int range) throws Exception {
		List<ConnectionInfo> connectionAuthInfoList = new ArrayList<ConnectionInfo>();
		ConnectionAuthMetaImpl authMetaImpl = ConnectionAuthMetaImpl.getInstance();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		// The known connector configuration ids are fetched once per call and used below to skip
		// authorizations whose configuration is not in this set.
		Set<Long> connectorConfigSet = ConnectionUtil.fetchAllConnectorConfigIds(true);
		// range caps the number of rows read in both branches; in the non-user branch it becomes a
		// query range.
		Iterator<Connection_Environment_Authorization> connectionAuthItr = userId != null ? authMetaImpl.getUserEnvironmentAuthorization(userId, range) : getEnvironmentAuthorizations(range);
		while (connectionAuthItr.hasNext()) {
			Connection_Environment_Authorization connectionEnvAuthRow = connectionAuthItr.next();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			// The user id is taken from each row rather than from the field, since that field is
			// null for custom connector and client config instances.
			connectionInfo.setUserId(connectionEnvAuthRow.getUserId());
			connectionInfo.setConnectionEnvironmentId(connectionEnvAuthRow.getConnectionEnvironmentId());
			connectionInfo.setAuthId(connectionEnvAuthRow.getAuthorizationId());
			Connection_Authorization connectionAuthorization = authMetaImpl.getConnectionAuthorizationEntity(connectionEnvAuthRow.getAuthorizationId());
			Long connectorConfigId = connectionAuthorization.getConnectorConfigId();
			// A row whose configuration is not in the set is skipped entirely, so the result can
			// hold fewer than range entries.
			if (connectorConfigSet.contains(connectorConfigId)) {
				ConnectorConfigMeta connectorConfig = userMetaInfo.getConnector(connectorConfigId);
				Connected_Service connectedService = connectorConfig.getConnectedServiceEntity();
				ZCConnector connector = null;
				if (connectedService.getIsPublic()) {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorConfig.getCateredConnectedServiceEntity().getLinkName());
				} else {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorConfig.getUserConnectedServiceEntity().getUserConnectorId());
				}

				// Only connectors whose configuration type is CUSTOM or CUSTOM_ADVANCED get
				// configuration info; for all others it stays unset.
				if (connector.getConfigurationType() == ZCConnector.ConfigurationType.CUSTOM.getValue() || connector.getConfigurationType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) {
					// The params are parsed from their string form into a new JSONObject, so
					// ConnectionUtil.decryptAuthInfo works on that separate object.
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

	/**
	 * The first range environment authorizations made through the connector configurations of
	 * the custom connector or of the client configuration.
	 */
	private Iterator<Connection_Environment_Authorization> getEnvironmentAuthorizations(int range) throws Exception {
		// Only Connection_Environment_Authorization columns are selected; the joins serve only to
		// filter rows by the owning connector configuration.
		SelectQuery authQuery = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		authQuery.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
		authQuery.addJoin(new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[] { "AUTHORIZATION_ID" }, new String[] { "AUTHORIZATION_ID" }, Join.INNER_JOIN));
		// Inner joins drop environment authorizations that have no matching authorization row or
		// connector configuration row.
		authQuery.addJoin(new Join("Connection_Authorization", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.INNER_JOIN));
		// For a custom connector, the configuration is linked through its connected service to the
		// user connected service, whose user connector id must equal customConnectorId.
		if(customConnectorId != null) {
			authQuery.addJoin(new Join("Connector_Configuration", "User_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, Join.INNER_JOIN));
			authQuery.setCriteria(ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"), customConnectorId, QueryConstants.EQUAL));
		}
		else {
			// Otherwise the configuration's base config id must equal clientConfigId.
			authQuery.setCriteria(ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), clientConfigId, QueryConstants.EQUAL));
		}
		// Limits the result to the first range rows, the same bound the user branch receives.
		authQuery.setRange(new Range(0, range));
		List<Connection_Environment_Authorization> entityList = new ArrayList<>();
		// Each fetched row is loaded into a new entity through update, and the list is returned as
		// an iterator so that both branches of getAuthorizations hand back the same type.
		Iterator<Row> rows = DataAccess.get(authQuery).getRows("Connection_Environment_Authorization");
		while(rows.hasNext()) {
			Connection_Environment_Authorization connectionEnvAuthEntity = new Connection_Environment_Authorization();
			connectionEnvAuthEntity.update(rows.next());
			entityList.add(connectionEnvAuthEntity);
		}
		return entityList.iterator();
	}
}
