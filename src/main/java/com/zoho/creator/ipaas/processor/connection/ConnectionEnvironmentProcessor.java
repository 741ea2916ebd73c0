/*
 * Maintains the Connection_Environment row that links a connection to an environment: it creates
 * or updates the row's configuration and primary connected user, clears them on reset or unlink,
 * and sets the primary user from an authorization. Each mutating method loads the row, changes
 * columns and writes the DataObject back through the persistence handle taken at construction.
 * Before configuration is replaced or cleared, upsert, resetUserConfiguration and unlink read a
 * proxied reference id from the stored CONFIGURATION_PARAMS JSON. They hand it to
 * populateRevokeIdList, which may queue it in the inherited idsToBeRevoked list, so ids collect
 * across calls on the same instance.
 */
package com.zoho.creator.ipaas.processor.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.ConnectionEnvironmentManager;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionEnvironmentUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * One instance serves one ConnectionInfo; all methods read keys, owner, user and connector details
 * from it rather than from parameters.
 */
public class ConnectionEnvironmentProcessor extends ConnectionEnvironmentManager {
	
	private static Logger logger = Logger.getLogger(ConnectionEnvironmentProcessor.class.getName());
	
	/**
	 * Obtained once from Util.getUserMetaInstance() in the constructor and used for every write;
	 * markAsPrimary reads through DataAccessUtil but still writes here.
	 */
	Persistence persistence;
	ConnectionInfo connectionInfo;
	
	public ConnectionEnvironmentProcessor(ConnectionInfo connectionInfo) {
		// Starts each instance with an empty revoke list, so ids queued by one instance never mix
		// with another's.
		idsToBeRevoked = new ArrayList<String>();
		persistence = Util.getUserMetaInstance().getPersistence();
		this.connectionInfo = connectionInfo;
	}
	
	/**
	 * Builds a fresh instance on every call, so callers never share revoke lists or state.
	 */
	public static ConnectionEnvironmentProcessor getInstance(ConnectionInfo connectionInfo) {
		return new ConnectionEnvironmentProcessor(connectionInfo);
	}
	
	/**
	 * Returns CONNECTION_ENVIRONMENT_ID of the row that was inserted or updated. For a user-based
	 * connection whose row already has a different primary user, it returns that row's id without
	 * writing anything or queueing revocations.
	 */
	public Long upsert() throws Exception {
		
		DataObject connectionEnvironmentDObj = ConnectionEnvironmentUtil.getDObj(connectionInfo.getConnectionId(), connectionInfo.getEnvironmentId());
		Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
		boolean hasConnectionEnvironmentRow = connectionEnvironmentRow != null;
		String proxiedReferenceId = null;
		Connections.SystemService systemService = null;
		// A new row gets only its two key columns here; its id is read back at the end, after
		// persistence.update has stored the row.
		if(!hasConnectionEnvironmentRow) {
			connectionEnvironmentRow = new Row("Connection_Environment");
			connectionEnvironmentRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
			connectionEnvironmentRow.set("ENVIRONMENT_ID", connectionInfo.getEnvironmentId());
		}
		else if(connectionInfo.isUserBased()) {
			Long primaryConnectedUser = connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER");
			// Example: stored primary user 5 and owner 7 return the existing id immediately; a
			// null primary user or owner 5 falls through to the update.
			if(primaryConnectedUser != null && !primaryConnectedUser.equals(connectionInfo.getOwner())) {
				return connectionEnvironmentRow.getLong("CONNECTION_ENVIRONMENT_ID");
			}
		}
		
		// The old params are parsed before any new params overwrite them, so the proxied reference
		// id of the configuration being replaced is not lost. A newly built row has no params and
		// skips this.
		if(connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
			JSONObject oldConfigParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
			if(connectionInfo.getConnector().isProxied()) {
				systemService = Connections.SystemService.fromServiceLinkName(connectionInfo.getConnector().getProxyServiceLinkName());
				// Only ZOHOFLOW and QNTRLBRIDGE extract an id, each under its own config key;
				// other services leave proxiedReferenceId null and nothing is queued.
				switch(systemService) {
					case ZOHOFLOW:
						proxiedReferenceId = oldConfigParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey(), null);
						break;
					case QNTRLBRIDGE:
						proxiedReferenceId = oldConfigParams.optString(ConnectionConstants.ConfigParam.MESSAGE_ID.getKey(), null);
						break;
				}
			}
			// Removes the INACTIVE status key and writes the stripped JSON back, so the key is
			// gone even when no new params replace it later.
			if(oldConfigParams.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
				oldConfigParams.remove(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey());
				connectionEnvironmentRow.set("CONFIGURATION_PARAMS", oldConfigParams.toString());
			}
		}
		// Non-user-based: new params replace the stored ones only if non-null and non-empty;
		// otherwise the stored params (without INACTIVE) stay. A non-null owner always becomes the
		// primary user.
		if(!connectionInfo.isUserBased()) {
			JSONObject configParams = connectionInfo.getConfigParams();
			if(configParams != null && configParams.length() > 0) {
				connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
			}
			if(connectionInfo.getOwner() != null) {
				connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", connectionInfo.getOwner());
			}
		} else if(IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator()) {
			JSONObject configParams = connectionInfo.getConfigParams();
			// No primary user yet: the owner claims the row and non-empty params are stored.
			if(connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER") == null) {
				if(connectionInfo.getOwner() != null) {
					connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", connectionInfo.getOwner());
				}
				if(configParams != null && configParams.length() > 0) {
					connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
				}
			} else if(connectionInfo.getUserId() != null && connectionInfo.getUserId().equals(connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER"))) {
				if(configParams != null && configParams.length() > 0) {
					connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
				}
			}
		}
		if(hasConnectionEnvironmentRow) {
			// Both branches log at SEVERE even though this is a normal outcome.
			logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment updated");
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
		} else {
			logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment populated");
			connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
		}
		persistence.update(connectionEnvironmentDObj);
		// Runs after the write; the old reference id is queued only if hasProxiedConfigIdReference
		// reports no reference to it for the connector config.
		populateRevokeIdList(systemService, proxiedReferenceId);
		return connectionEnvironmentDObj.getRow("Connection_Environment").getLong("CONNECTION_ENVIRONMENT_ID");
	}

	/**
	 * Clears configuration and primary user only when the row with the given connection
	 * environment id is still owned by this userId; otherwise nothing is read back and nothing
	 * changes. It returns true in both cases.
	 */
	public boolean resetUserConfiguration() throws Exception{
			
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		Criteria connectionEnvironmentCri = ZCCriteria.get(
				new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"), 
				connectionInfo.getConnectionEnvironmentId(), 0);
		connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(
				Column.getColumn("Connection_Environment", "PRIMARY_CONNECTED_USER"), connectionInfo.getUserId(),
				0));
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
		Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
		
		if(connectionEnvironmentRow != null) {
			String proxiedReferenceId = null;
			Connections.SystemService systemService = null;
			// The reference id is extracted only for proxied connectors with stored params, the
			// same way upsert does before it replaces them.
			if(connectionInfo.getConnector().isProxied() && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
				JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
				systemService = Connections.SystemService.fromServiceLinkName(connectionInfo.getConnector().getProxyServiceLinkName());
				switch(systemService) {
					case ZOHOFLOW:
						proxiedReferenceId = configParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey(), null);
						break;
					case QNTRLBRIDGE:
						proxiedReferenceId = configParams.optString(ConnectionConstants.ConfigParam.MESSAGE_ID.getKey(), null);
						break;
				}
			}
			
			// With both columns null, a later upsert by an administrator takes the "no primary
			// user" path and can claim the row again.
			connectionEnvironmentRow.set("CONFIGURATION_PARAMS", null);
			connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", null);
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
		
			persistence.update(connectionEnvironmentDObj);
			populateRevokeIdList(systemService, proxiedReferenceId);
			logger.log(Level.SEVERE, "User Configuration resetted successfully for user :: {0} :: connection_environment_id :: {1}",
					new Object[] {connectionInfo.getUserId(), connectionInfo.getConnectionEnvironmentId()});
		} 
		return true;
	}
	
	/**
	 * Returns the row's CONNECTION_ENVIRONMENT_ID, or null when no row exists for the connection
	 * and environment.
	 */
	public Long unlink(boolean retainConfig) throws Exception {
		DataObject connectionEnvironmentDObj = ConnectionEnvironmentUtil.getDObj(connectionInfo.getConnectionId(), connectionInfo.getEnvironmentId());
		Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
		if(connectionEnvironmentRow != null) {
			Long connectionEnvironmentId = (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
			String proxiedReferenceId = null;
			Connections.SystemService systemService = null;
			// The reference id is extracted whether or not retainConfig is set, so
			// populateRevokeIdList still checks it when the params are kept.
			if(connectionInfo.getConnector().isProxied() && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
				JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
				systemService = Connections.SystemService.fromServiceLinkName(connectionInfo.getConnector().getProxyServiceLinkName());
				switch(systemService) {
					case ZOHOFLOW:
						proxiedReferenceId = configParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey(), null);
						break;
					case QNTRLBRIDGE:
						proxiedReferenceId = configParams.optString(ConnectionConstants.ConfigParam.MESSAGE_ID.getKey(), null);
						break;
				}
			}
			if(!retainConfig) {
				connectionEnvironmentRow.set("CONFIGURATION_PARAMS", null);
			}
			// The primary user is cleared on every unlink; only the params depend on retainConfig.
			connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", null);
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
			persistence.update(connectionEnvironmentDObj);
			populateRevokeIdList(systemService, proxiedReferenceId);
			return connectionEnvironmentId;
		}
		return null;
	}
	
	/**
	 * Queues proxiedReferenceId in idsToBeRevoked when hasProxiedConfigIdReference finds no
	 * reference to it for the connector config. A null id returns at once, and since callers set
	 * the id only after setting systemService, the switch always receives a service.
	 */
	private void populateRevokeIdList(Connections.SystemService systemService, String proxiedReferenceId) throws Exception {
		// The old connector config id from ConnectionInfo wins when present; otherwise the current
		// one is looked up by connection id.
		Long connectorConfigId = connectionInfo.getOldConnectorConfigId() != null ? connectionInfo.getOldConnectorConfigId() : ConnectionEnvironmentUtil.getConnectorConfigId(connectionInfo.getConnectionId());
		if(proxiedReferenceId != null) {
			boolean hasReference = false;
			switch(systemService) {
				case ZOHOFLOW:
					hasReference = ConnectionEnvironmentUtil.hasProxiedConfigIdReference(connectorConfigId, proxiedReferenceId, ConnectionConstants.ConfigParam.CONNECTION_REF_ID);
					break;
				case QNTRLBRIDGE:
					hasReference = ConnectionEnvironmentUtil.hasProxiedConfigIdReference(connectorConfigId, proxiedReferenceId, ConnectionConstants.ConfigParam.MESSAGE_ID);
					break;
			}
			if(!hasReference) {
				idsToBeRevoked.add(proxiedReferenceId);
			}
		}
	}
	
	/**
	 * Sets the primary connected user to the user resolved from the authorization id, leaving
	 * configuration untouched and queueing no revocations.
	 */
	public void markAsPrimary() throws Exception {
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
		connectionEnvironmentQry.setCriteria(ZCCriteria.get(
				new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0)
				.and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0)));
		DataObject connectionEnvironmentDObj = DataAccessUtil.getDataObject(connectionEnvironmentQry);
		// Without a matching row this does nothing; no row is created.
		if(connectionEnvironmentDObj.containsTable("Connection_Environment")) {
			Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
			connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", AuthorizationUtil.getUserId(connectionInfo.getAuthId()));
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
			persistence.update(connectionEnvironmentDObj);
		}
	}
	
}
