/*
 * Loads one connection, by link name or by id, with one joined query that pulls in its connector
 * configuration, permissions and service rows. The resulting DataObject is cached on the instance.
 * Constructors take the Connection_Details row and its related Connector_Configuration row out of
 * it. The getters then read from those cached rows instead of querying again. getConnector
 * resolves the connector lazily from the service rows, and getConnectedPermissions relies on that
 * connector to turn stored permission values into action or scope JSON.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCConnectionQueryImpl extends ZCConnection {

	/**
	 * Holds the whole result of the joined query, including every table joined in
	 * getConnectionDOB. It is set once and then reused for each later row lookup.
	 */
	private DataObject connectionDOB;
	/**
	 * The single Connection_Details row that matched the constructor's criteria; the id, link
	 * name, display name and user access flag are read from it.
	 */
	private Row connectionRow;
	/**
	 * The Connector_Configuration row related to connectionRow, used as the anchor for looking up
	 * permission, service and base configuration rows.
	 */
	private Row connectorConfigRow;
	/**
	 * Cached by getConnector on its first call; other code must go through getConnector rather
	 * than read this field directly, since it starts out null.
	 */
	private ZCConnector connector;

	public ZCConnectionQueryImpl(String connectionLinkName) throws Exception {
		super(connectionLinkName);
		// getConnectionDOB stores the query result in connectionDOB as well as returning it, so
		// both the check and the assignment act on the same cache.
		if (connectionDOB == null) {
			connectionDOB = getConnectionDOB(ZCCriteria.get(new Column("Connection_Details", "LINK_NAME"), connectionLinkName, 0));
		}
		// A DataObject with no Connection_Details table means no row matched the link name, so the
		// constructor fails instead of leaving connectionRow null for the getters.
		if (connectionDOB.containsTable("Connection_Details")) {
			connectionRow = connectionDOB.getRow("Connection_Details");
			// Looks up the configuration row joined to this connection row; if the connection has
			// no configuration, this field can be null and later lookups anchored on it find
			// nothing.
			connectorConfigRow = connectionDOB.getRow("Connector_Configuration", connectionRow);
		} else {
			throw new Exception("Connection Not Found for the linkName :: "+connectionLinkName);
		}
	}

	public ZCConnectionQueryImpl(Long connectionId) throws Exception {
		super(connectionId);
		if (connectionDOB == null) {
			connectionDOB = getConnectionDOB(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0));
		}
		// Same not-found handling as the link name constructor, with the id in the message.
		if (connectionDOB.containsTable("Connection_Details")) {
			connectionRow = connectionDOB.getRow("Connection_Details");
			connectorConfigRow = connectionDOB.getRow("Connector_Configuration", connectionRow);
		} else {
			throw new Exception("Connection Not Found for the id :: "+connectionId);
		}
	}

	@Override
	public JSONObject getAuthDetails(Long userId) throws Exception {
		return null;
	}

	@Override
	public String getAuthKey() throws Exception {
		return null;
	}

	public String getAuthKey(ConnectionInfo connectionInfo) throws Exception {
		return null;
	}

	@Override
	public ConnectionAuthInfo getAuthorization(Long userId) throws Exception {
		return null;
	}

	@Override
	public List<ConnectionAuthInfo> getAuthorizations(Long userId) throws Exception {
		return null;
	}

	@Override
	public String getConfigParam(ConnectionConstants.ConfigParam installParam) throws JSONException {
		return null;
	}

	@Override
	public JSONObject getConfigParams() throws JSONException {
		return null;
	}

	public JSONObject getConfigParams(Long userId) throws Exception {
		return null;
	}

	@Override
	public JSONObject getConfigData(Long userId) throws Exception {
		return null;
	}

	public JSONArray getConfigParamsForDatasource() throws Exception {
		return null;
	}

	@Override
	public List<ServiceActionInfo> getConnectedActions() throws Exception {
		return null;
	}

	public List<ConnectionAuthInfo> getConnectedAuthorizations(Long userId) throws Exception {
		return null;
	}

	@Override
	public List<Long> getConnectedEnvironmentIds() {
		return null;
	}

	@Override
	public JSONArray getConnectedPermissions(boolean apiResponse) throws Exception {
		// make sure the connector is loaded before it is used below
		getConnector();
		JSONArray permissionArr = new JSONArray();
		Iterator<Row> permissionRowItr = null;
		// PERMISSION_TYPE on the connected service decides how the stored PERMISSION_VALUE strings
		// are read: as scope values or as action link names.
		Row connectedServiceRow = connectionDOB.getRow("Connected_Service", connectorConfigRow);
		int permissionType = connectedServiceRow.getInt("PERMISSION_TYPE");
		// The iterator is consumed exactly once, in whichever branch runs below.
		permissionRowItr = connectionDOB.getRows("Connector_Config_Permission", connectorConfigRow);
		// In this branch the stored values are scopes, and they are mapped back to the actions
		// those scopes fully cover. A proxied connector, a connector without actions, or a
		// permission type of ACTIONS all fall to the else branch instead.
		if(connector.getHasActions() && !connector.isProxied() && (permissionType != ZCConnector.PermissionType.ACTIONS.getValue())) {
			// only actions whose API scopes are all granted are listed
			List<String> scopeValuesList = new ArrayList<>();
			while (permissionRowItr.hasNext()) {
				Row permissionRow = permissionRowItr.next();
				scopeValuesList.add(permissionRow.getString("PERMISSION_VALUE"));
			}
			// An action is listed only if every scope of every API it calls is stored. Example:
			// action A calls API X (scopes s1, s2) and API Y (scope s3); with stored {s1, s2}, the
			// check fails at s3 and A is left out.
			for(ServiceActionInfo actionInfo : connector.getActionPermissions().getAllActions()) {
				boolean isActionAdded = true;
				for(ApiInfo apiInfo : connector.getActionInstance(actionInfo.getLinkName()).getApi()) {
					for(ServiceScopeInfo scopeInfo : connector.getAPIInstance(apiInfo.getApiId()).getApiScopes()) {
						String scopeValue = scopeInfo.getValue();
						if(!scopeValuesList.contains(scopeValue)) {
							isActionAdded = false;
							break;
						}
					}
					// Stops checking further APIs once one scope is missing, since the action is
					// already excluded.
					if(!isActionAdded) {
						break;
					}
				}
				if(isActionAdded) {
					permissionArr.put(apiResponse ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
				}
			}
		} else {
			// Here each stored value is used directly: it is an action link name when the
			// connector has actions, otherwise it is a scope value.
			while (permissionRowItr.hasNext()) {
				Row permissionRow = permissionRowItr.next();
				String permissionValue = permissionRow.getString("PERMISSION_VALUE");
				if (connector.getHasActions()) {
					ServiceActionInfo actionInfo = connector.getActionInstance(permissionValue).getServiceActionInfo();
					permissionArr.put(apiResponse ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
				} else {
					ServiceScopeInfo scopeInfo = connector.getScopePermissions().getServiceScopeInfo(permissionValue);
					permissionArr.put(apiResponse ? scopeInfo.getCompleteJSONForApi() : scopeInfo.getCompleteJSON());
				}
			}
		}
		// An empty result is returned as null rather than as an empty array, so callers must check
		// for null.
		return permissionArr.length() >0? permissionArr : null;
	}

	@Override
	public JSONArray getConnectedScopeJson() throws Exception {
		return null;
	}

	protected AuthInfo getConnectionAuthInfo(AuthInfo authInfo, Long userId) throws Exception {
		return null;
	}

	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws Exception {
		return null;
	}

	@Override
	public Long getConnectionEnvironmentId(Long environmentId) throws Exception {
		return null;
	}

	@Override
	public Long getConnectionId() {
		return connectionRow.getLong("CONNECTION_ID");
	}

	@Override
	public Long getConnectedServiceId() {
		return null;
	}

	@Override
	public String getConnectionLinkName() {
		return connectionRow.getString("LINK_NAME");
	}

	@Override
	public String getConnectionRefId() {
		return null;
	}

	@Override
	public ZCConnector getConnector() throws Exception {
		// Resolved once and cached, so repeated calls reuse the same instance.
		if (connector == null) {
			// A connection can point at its service through a base configuration; when that row
			// exists, its Connected_Service row is used in preference to the one joined straight
			// to the configuration.
			Row connectorBaseRow = connectionDOB.getRow("Connector_Base_Configuration", connectorConfigRow);
			Row connectedServiceRow = null;
			if(connectorBaseRow != null) {
				connectedServiceRow = connectionDOB.getRow("Connected_Service", connectorBaseRow);
			} else {
				connectedServiceRow = connectionDOB.getRow("Connected_Service", connectorConfigRow);
			}
			boolean isPublic = connectedServiceRow.getBoolean("IS_PUBLIC");
			// Public connectors are loaded by version id when one is set, and otherwise by the
			// catered service's link name. Private ones are loaded by the user connector id.
			if(isPublic) {
				if(connectedServiceRow.get("VERSION_ID") != null) {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedServiceRow.getLong("VERSION_ID"));
				} else {
					// The catered row is looked up from connectorConfigRow even when the public
					// service row came through the base configuration.
					Row cateredConnectedServiceRow = connectionDOB.getRow("Catered_Connected_Service", connectorConfigRow);
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, cateredConnectedServiceRow.getString("LINK_NAME"));
				}				
			} else {
				Row userConnectedServiceRow  = connectionDOB.getRow("User_Connected_Service", connectorConfigRow);
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, userConnectedServiceRow.getLong("USER_CONNECTOR_ID"));
			}
		}
		return connector;
	}

	@Override
	public Long getConnectorConfigId() {
		return null;
	}

	@Override
	public Long getCreatedBy() {
		return null;
	}

	public Long getCreatedDateTime() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return connectionRow.getString("CONNECTION_NAME");
	}

	@Override
	public ZCEnvironmentType getEnvironmentType() {
		return null;
	}

	public Long getModifiedBy() {
		return null;
	}

	public Long getModifiedDateTime() {
		return null;
	}

	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization(Long userId) throws Exception {
		return null;
	}

	@Override
	public ConnectionStatus getStatus() {
		return null;
	}

	@Override
	public ConnectionType getType() {
		return null;
	}

	public boolean isConnected(Long userId) {
		return false;
	}

	public boolean isEncrypted() {
		return false;
	}

	@Override
	public boolean isLiveUserAccess() {
		return connectionRow.getBoolean("USER_ACCESS");
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * Synchronized and guarded by the null check, so only the first call runs the query. On later
	 * calls the criteria argument is ignored and the cached DataObject is returned.
	 */
	private synchronized DataObject getConnectionDOB(Criteria criteria) throws DataAccessException {
		if (connectionDOB == null) {
			// Builds one select rooted at Connection_Details that returns every column of each
			// joined table. Connector_Configuration is joined on CONNECTOR_CONFIG_ID. Its
			// permissions are joined on the same key, the base configuration on
			// CONNECTOR_BASE_CONFIG_ID, and the three service tables on CONNECTED_SERVICE_ID.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Join connectionConfigurationJoin = new Join(new Table("Connection_Details"), new Table("Connector_Configuration"), new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1);
			selectQuery.addJoin(connectionConfigurationJoin);
			Join connectionConfigPermissionJoin = new Join(new Table("Connector_Configuration"), new Table("Connector_Config_Permission"), new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1);
			selectQuery.addJoin(connectionConfigPermissionJoin);
			Join connectorBasicJoin = new Join(new Table("Connector_Configuration"), new Table("Connector_Base_Configuration"), new String[] { "CONNECTOR_BASE_CONFIG_ID" }, new String[] { "CONNECTOR_BASE_CONFIG_ID" }, 1);
			selectQuery.addJoin(connectorBasicJoin);
			Join connectedServiceJoin = new Join(new Table("Connector_Configuration"), new Table("Connected_Service"), new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1);
			selectQuery.addJoin(connectedServiceJoin);
			Join cateredConnectedServiceJoin = new Join(new Table("Connector_Configuration"), new Table("Catered_Connected_Service"), new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1);
			selectQuery.addJoin(cateredConnectedServiceJoin);
			Join userConnectedServiceJoin = new Join(new Table("Connector_Configuration"), new Table("User_Connected_Service"), new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1);
			selectQuery.addJoin(userConnectedServiceJoin);
			selectQuery.setCriteria(criteria);
			// DataAccess.get runs the query. The row lookups used by the constructors,
			// getConnector and getConnectedPermissions then work on this in-memory result.
			connectionDOB = DataAccess.get(selectQuery);
		}
		return connectionDOB;
	}

	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization() throws Exception {
		return null;
	}

	@Override
	public ConnectionAuthInfo getUserConnectedAuthorization() throws Exception {
		return null;
	}

	@Override
	public ConnectionAuthInfo getUserConnectedAuthorization(Long userId) throws Exception {
		return null;
	}

	public ConnectionAuthInfo getUserAuthorization(Long userId) throws Exception {
		return null;
	}

	public boolean isManaged() {
		return false;
	}

	public Long getPartitionId() {
		return null;
	}

	public String getOriginalLinkName() {
		return null;
	}

	@Override
	public ConfigurationInfo getConfigurationInfo() {
		return null;
	}

}
