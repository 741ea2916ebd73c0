package com.zoho.creator.ipaas.processor.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator;
import com.zoho.creator.iengine.manager.ConnectionManager;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Each instance takes its own Persistence handle when it is built, and the logger is the only
 * static state, so instances share nothing else.
 */
public class ZCUserConnectionProcessor implements ConnectionManager{

	
	private static Logger logger = Logger.getLogger(ZCUserConnectionProcessor.class.getName());
	
	/**
	 * Used for almost every read and write here; a few lookups call DataAccess.get directly
	 * instead of this handle.
	 */
	Persistence persistence = AppCreatorUtil.getPersistence();
	
	/**
	 * Returns a new processor on every call; nothing is cached.
	 */
	public static ZCUserConnectionProcessor getInstance(){
		return new ZCUserConnectionProcessor();
	}
	
	/**
	 * Creates a connection and, when auth info is present, its authorization, then returns the new
	 * CONNECTION_ID. It returns null when the connector is missing or when a second system
	 * connection would be made for the same configuration. The connection-limit check runs before
	 * any row is written.
	 */
	@Override
	public Long createConnection(ConnectionInfo connectionInfo) throws Exception {
		
		ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
		if(serviceVersion != null) {
			
			// Connection type defaults to USER when unset; the resolved int feeds both the limit
			// check and the TYPE column.
			int connectionType = connectionInfo.getConnectionType() != null ? connectionInfo.getConnectionType().getValue() : ZCConnection.ConnectionType.USER.getValue();
			ConnectionUtil.validateConnectionLimit(connectionType, true);
			
			// Finds or inserts the Connected_Service row for this service version; its id is the
			// key used to search for or create a connector configuration.
			Long connectedServiceId = upsertConnectedService(serviceVersion.getVersionId(), serviceVersion.getProvisionType());
			
			// Only scoped or action-based connectors get a freshly built permission set; for other
			// connectors the set on connectionInfo is used as given, and upsertConnectorConfig
			// treats a null or empty set as having no permissions.
			if(serviceVersion.getIsScoped() || serviceVersion.getHasActions()) {
				populatePermissionSet(connectionInfo);
			}
			
			// Reuses a configuration of this service whose stored permissions equal the requested
			// set, or inserts a new one. When the caller already set a configuration id whose
			// permissions have not changed, that id comes back unchanged.
			Long connectorConfigId = upsertConnectorConfig(connectionInfo, connectedServiceId);
			
			// The explicit link name is preferred and the display name is the fallback; either one
			// is normalised and then given a numeric suffix until no other Connection_Details row
			// uses it.
			String connectionLinkName = connectionInfo.getLinkName() != null ? getConnectionLinkName(connectionInfo.getLinkName(), serviceVersion.getLinkName()) : getConnectionLinkName(connectionInfo.getDisplayName(), serviceVersion.getLinkName());

			DataObject connectionDetailsDobj = persistence.constructDataObject();
			Row connectionRow = new Row("Connection_Details");
			
			// Written back so the caller and the authorization steps see the unique link name that
			// is actually stored.
			connectionInfo.setLinkName(connectionLinkName);
			
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			if(connectionType == ZCConnection.ConnectionType.SYSTEM.getValue()) {
				
				// A configuration may have at most one SYSTEM connection, except for the
				// ZOHOPLATFORMGADGETS service, which skips this check. A duplicate is logged and
				// null is returned before the Connection_Details row is written; the connected
				// service and configuration rows resolved above stay as they are.
				if(!Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(serviceVersion.getServiceLinkName()) && isSystemConnectionPresent(connectorConfigId)) {
					logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: SystemConnection already present for this SystemServiceVersion :: {0}", serviceVersion.getVersionName());
					return null;
				}
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceVersion.getServiceLinkName());
				// System-integration services are stored with VISIBLE false; other rows leave the
				// column unset.
				if(systemService != null && systemService.isSystemIntegration())
				{
					connectionRow.set("VISIBLE",false);
				}
			}
			connectionRow.set("TYPE",connectionType);
			
			// The configuration id is also copied into the auth info, because
			// addConnectionAuthorizationTable later reads it from there for the new authorization
			// row.
			if(connectorConfigId != null) {
				connectionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
				if(connectionAuthInfo != null) {
					connectionAuthInfo.setConnectorConfigId(connectorConfigId);
				}
			}
			
			// Status defaults to ENABLED when the caller gives none.
			ZCConnection.ConnectionStatus status = connectionInfo.getConnectionStatus() != null ? connectionInfo.getConnectionStatus() : ZCConnection.ConnectionStatus.ENABLED;
			
			connectionRow.set("CONNECTION_NAME", connectionInfo.getDisplayName());
			connectionRow.set("LINK_NAME",connectionLinkName);
			connectionRow.set("USER_ACCESS",connectionInfo.isUserBased());
			// Environment type defaults to PRODUCTION.
			connectionRow.set("ENV_TYPE", connectionInfo.getEnvironmentType() != null ? connectionInfo.getEnvironmentType().getValue() : ZCConnection.ZCEnvironmentType.PRODUCTION.getValue());
			// CONNECTION_DETAILS starts as an empty JSON object; editConnection later replaces it
			// with an auth_reference_id entry for proxied auth.
			JSONObject connectionDetails = new JSONObject();
			connectionRow.set("CONNECTION_DETAILS",connectionDetails.toString());
			connectionRow.set("STATUS", status.getValue());
			// MANDATORY_PARAMS is stored as its JSON string only when given; a null leaves the
			// column unset.
			if(connectionInfo.getMandatoryParams() != null) {
				connectionRow.set("MANDATORY_PARAMS", connectionInfo.getMandatoryParams().toString());
			}
			
			// One timestamp is used for both created and modified so the two match exactly on
			// insert.
			Long currentTime = System.currentTimeMillis();
			connectionRow.set("CREATED_DATETIME",currentTime);
			connectionRow.set("MODIFIED_DATETIME",currentTime);
			// Audit users default to the id of the logged-in user when the caller does not set
			// them.
			connectionRow.set("CREATED_BY", connectionInfo.getCreatedBy() != null ? connectionInfo.getCreatedBy() : AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			connectionRow.set("MODIFIED_BY", connectionInfo.getModifiedBy() != null ? connectionInfo.getModifiedBy() : AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			
			// The account id is written only when an account is available in the current context.
			ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			if(zcAccount != null)
			{
				connectionRow.set("ZC_ACCOUNT_ID",zcAccount.getAccountId());
			}
			
			
			
			connectionDetailsDobj.addRow(connectionRow);
			// CONNECTION_ID is read back from this same Row after the update, which depends on the
			// persistence layer filling in the generated key on insert.
			persistence.update(connectionDetailsDobj);
			
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection created successfully for connection name :: {0}", connectionInfo.getDisplayName());
			
			Long connectionId = (Long) connectionRow.get("CONNECTION_ID");
			// Set on connectionInfo because upsertConnectionAuthorization needs the connection id
			// to find or create environment rows.
			connectionInfo.setConnectionId(connectionId);
			
			try{
				// Authorization is stored only for non-system connections that carry auth info,
				// and PAYMENT connectors also need a non-empty auth name. Example: a PAYMENT
				// connector with auth info but an empty auth name takes the log branch and still
				// returns the new id.
				if((connectionAuthInfo != null && (serviceVersion.getCategory() != ZCIntegService.ServiceCategory.PAYMENT || StringUtils.isNotEmpty(connectionAuthInfo.getAuthName()))) && connectionType != ZCConnection.ConnectionType.SYSTEM.getValue()) {
					upsertAuthorization(connectionInfo);
				}else {
					logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: ConnectionAuthInfo is Null");
				}
				    
				return connectionId;
				
			}catch(Exception ex) {
				// On failure the token already obtained is revoked before rethrowing.
				// decryptAuthInfo runs first because addCreatorConnectionAuthorization passes this
				// same JSONObject to encryptAuthInfo before storing it.
				try {
					ConnectionUtil.decryptAuthInfo(connectionAuthInfo.getAuthInfo());
					AuthFactory.getInstance(connectionInfo).revokeAuthKey();
				}catch(Exception e) {
					logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: exception while revoking auth key  :: ", e);
				}
				// The original exception always propagates; any failure while revoking is only
				// logged, so it cannot replace the first error.
				throw ex;
			}
		}
		// Reached only when no connector is set; nothing has been written at this point.
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: ServiceVersion is null for connection name :: {0}", connectionInfo.getDisplayName());
		return null;
	}

	/**
	 * True when a SYSTEM-type Connection_Details row already points at this connector
	 * configuration.
	 */
	private boolean isSystemConnectionPresent(Long connectorConfigId) throws Exception {
		
		SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		Criteria connectedDetailsCri = CDACriteria.get(new Column("Connection_Details","CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedDetailsCri = connectedDetailsCri.and(CDACriteria.get(new Column("Connection_Details","TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(), 0));
		connectionDetailsQry.setCriteria(connectedDetailsCri);
		DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
		Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
		return connectionRow != null;
	}

	/**
	 * Deletes a connection and then removes whatever only it referred to: proxied remote
	 * connections, authorizations and the connector configuration. The result JSON carries status
	 * success or error. Failures inside the delete block are logged and reported through that
	 * status, while the token revoke and the lookups before the try can still throw.
	 */
	@Override
	public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception {
		
		JSONObject result = new JSONObject();
		ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
		
		// Only one Connection_User_Details row is read, through getRow, and only its
		// CONNECTION_DETAILS is used for revoking.
		SelectQuery connectionUserDetailsQry = new SelectQueryImpl( new Table("Connection_User_Details") );
		connectionUserDetailsQry.addSelectColumn(new Column("Connection_User_Details","CONNECTION_USER_ID"));
		connectionUserDetailsQry.addSelectColumn(new Column("Connection_User_Details","CONNECTION_DETAILS"));
		Criteria connectionUserDetailsCri = CDACriteria.get(new Column("Connection_User_Details","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
		connectionUserDetailsQry.setCriteria(connectionUserDetailsCri);
		DataObject connectionUserDetailsDObj = persistence.get(connectionUserDetailsQry);
		Row connectionUserDetailsRow = connectionUserDetailsDObj.getRow("Connection_User_Details");
		
		// Revoke token when connection deleted if service auth type is not basic
		if(connectionUserDetailsRow != null && connectionUserDetailsRow.get("CONNECTION_DETAILS") != null && AuthType.External.BASIC_AUTH.getValue() != serviceVersion.getAuthentication().getValue()) {
			
			// The stored details are wrapped in a new ConnectionAuthInfo and set on
			// connectionInfo, replacing any auth info the caller passed, so AuthFactory revokes
			// with the stored values.
			JSONObject authInfo = new JSONObject((String) connectionUserDetailsRow.get("CONNECTION_DETAILS"));
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			connectionAuthInfo.setAuthInfo(authInfo);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			AuthFactory.getInstance(connectionInfo).revokeAuthKey();
		}
		// Authorization ids are collected across every environment of the connection before
		// anything is deleted.
		List<Long> authorizationIds = new ArrayList<>();
		List<Long> connectionEnvironmentIds = getConnectionEnvironmentIds(connectionInfo.getConnectionId());
		if(connectionEnvironmentIds != null && connectionEnvironmentIds.size() > 0) {
			for(Long connectionEnvironmentId : connectionEnvironmentIds) {
				authorizationIds.addAll(getAuthorizationIds(connectionEnvironmentId));
			}
		}
		
		// When the caller gives no configuration id it is read from the connection row, so the
		// configuration can be checked for deletion after the connection is gone.
		if(connectionInfo.getConnectorConfigId() == null) {
			
			SelectQuery connectionDetailQry = new SelectQueryImpl(new Table("Connection_Details"));
			connectionDetailQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailQry.addSelectColumn(new Column("Connection_Details","CONNECTOR_CONFIG_ID"));
			
			Criteria connectionDetailCri = CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			connectionDetailQry.setCriteria(connectionDetailCri);
			
			DataObject connectionDetailDObj = persistence.get(connectionDetailQry);
			Row connectionRow = connectionDetailDObj.getRow("Connection_Details");
			if(connectionRow != null && connectionRow.get("CONNECTOR_CONFIG_ID") != null) {
				connectionInfo.setConnectorConfigId((Long) connectionRow.get("CONNECTOR_CONFIG_ID"));
			}
		}
		try {
			Set<String> connectionRefIds = new HashSet<String>();
			// For flow-proxied connectors, the remote reference ids kept in each environment's
			// CONFIGURATION_PARAMS are captured before the connection row is deleted.
			if(serviceVersion.isFlowProxied()) {
				connectionRefIds = getConnectionRefIds(connectionInfo.getConnectionId());
			}
			
			DeleteQuery connectionDetailsDelQry = new DeleteQueryImpl("Connection_Details");
			Criteria connectionDetailsDelCri = CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionInfo.getConnectionId(),0);
			connectionDetailsDelQry.setCriteria(connectionDetailsDelCri);
			
			persistence.delete(connectionDetailsDelQry);
			
			// Each captured reference is deleted remotely through ConnectionIntegrator after the
			// local Connection_Details row has been deleted.
			for(String connectionRefId : connectionRefIds) {
				ConnectionIntegrator.getInstance().deleteConnection(connectionRefId);
			}
			
			// verifyAndDeleteAuthorization skips any authorization that still has a mapping row,
			// so authorizations shared with other connections remain.
			if(authorizationIds != null && authorizationIds.size() > 0) {
				for(Long authorizationId : authorizationIds) {
					verifyAndDeleteAuthorization(authorizationId, serviceVersion);
				}
			}
			// The configuration is dropped only when no connection and no authorization still
			// point at it.
			if(connectionInfo.getConnectorConfigId() != null) {
				verifyAndDeleteConnectorConfig(connectionInfo.getConnectorConfigId());
			}

		}catch(Exception e){
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Error while deleting the connection {0}", e);
			// Errors are reported through the result object rather than thrown; later steps in the
			// try block do not run after a failure.
			result.put("status", "error");
			return result;
			
		}
		result.put("status", "success");
		return result;
	}

	/**
	 * Collects the distinct CONNECTION_REF_ID values from the CONFIGURATION_PARAMS JSON of each
	 * environment row of the connection. Rows with null params or without that key add nothing, so
	 * an empty set comes back when no environment holds a reference.
	 */
	public Set<String> getConnectionRefIds(Long connectionId) throws DataAccessException {
		Set<String> connectionRefIds = new HashSet<String>();
		Iterator<Row> connectionEnvironmentItr = getConnectionEnvironmentRows(connectionId);
		while(connectionEnvironmentItr.hasNext()) {
			Row connectionEnvironmentRow = connectionEnvironmentItr.next();
			if(connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
				JSONObject oldConfigParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
				if(oldConfigParams.has(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey())) {
					connectionRefIds.add(oldConfigParams.getString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey()));
				}
			}
		}
		return connectionRefIds;
	}

	/**
	 * Updates an existing connection in place and returns the connection id it was given,
	 * including when no row matched. Names change only for USER connections, the configuration may
	 * be swapped for one matching new permissions, and the current environment's authorization is
	 * upserted before the connection row is saved.
	 */
	@Override
	public Long editConnection(ConnectionInfo connectionInfo) throws Exception {
		
		if (connectionInfo.getConnectionId() != null) {
			
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","TYPE"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment","ENVIRONMENT_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
			
			// The join brings the connection's Connection_Environment rows into the same data
			// object, so the current environment can be found below without another query.
			Join connectionEnvironmentsJoin = new Join("Connection_Details", "Connection_Environment", new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 1);
			connectionDetailsQry.addJoin(connectionEnvironmentsJoin);
			
			Criteria connectedDetailsCri = CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			
			if (connectionRow != null) {

				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
				
				// When the caller gives no configuration id, the stored one is used. It is copied
				// onto connectionInfo and into an auth info object, which is created if absent, so
				// upsertConnectorConfig and the authorization steps both see it.
				Long oldConnectorConfigId = connectionInfo.getConnectorConfigId();
				if(oldConnectorConfigId == null && connectionRow.get("CONNECTOR_CONFIG_ID") != null) {
					oldConnectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
					connectionInfo.setConnectorConfigId(oldConnectorConfigId);
					ConnectionAuthInfo authInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
					authInfo.setConnectorConfigId(oldConnectorConfigId);
					connectionInfo.setConnectionAuthInfo(authInfo);
					connectionAuthInfo = authInfo;
				}
				ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
				
				if(serviceVersion.getIsScoped() || serviceVersion.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				
				// The connected service is derived from the old configuration; when no
				// configuration row is found the service id is null and upsertConnectorConfig
				// returns the caller's configuration id unchanged.
				Long connectedServiceId = getConnectedServiceId(oldConnectorConfigId);
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, connectedServiceId);
				
				// A non-null result is written to both the auth info and the row even when it
				// equals the old id.
				if(newConnectorConfigId != null) {
					connectionAuthInfo.setConnectorConfigId(newConnectorConfigId); 
					connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);
				}
				
				String displayName = connectionInfo.getDisplayName();
				String connectionLinkName = connectionInfo.getLinkName();
				
				// The link name changes only for USER connections and only when it differs from
				// the stored one; the new name goes through the same normalising and uniqueness
				// steps as on create.
				if(StringUtils.isNotEmpty(connectionLinkName) && !connectionLinkName.equals((String) connectionRow.get("LINK_NAME")) && ZCConnection.ConnectionType.USER.getValue() == (int) connectionRow.get("TYPE")) {
					connectionLinkName = getConnectionLinkName(connectionLinkName, serviceVersion.getLinkName());
					connectionRow.set("LINK_NAME", connectionLinkName);
				}
				
				// The display name follows the same rule: non-empty, different from the stored
				// name, and USER type only.
				if(StringUtils.isNotEmpty(displayName) && !displayName.equals((String) connectionRow.get("CONNECTION_NAME")) && ZCConnection.ConnectionType.USER.getValue() == (int) connectionRow.get("TYPE")) {
					connectionRow.set("CONNECTION_NAME", displayName);
				}

				// For proxied auth, CONNECTION_DETAILS is replaced by a JSON object holding only
				// auth_reference_id.
				if(connectionAuthInfo != null && connectionAuthInfo.getProxiedAuthId() != null) {
					JSONObject connectionDetails = new JSONObject();
					connectionDetails.put("auth_reference_id", connectionAuthInfo.getProxiedAuthId());
					connectionRow.set("CONNECTION_DETAILS", connectionDetails.toString());
				}
				
				// PAYMENT connectors skip environment authorization on edit; only the connection
				// row is updated for them.
				if(serviceVersion.getCategory() != ZCIntegService.ServiceCategory.PAYMENT ) {
					// The environment comes from the caller, or else from ConnectionUtil's current
					// environment.
					Long currentEnvironmentId = connectionInfo.getEnvironmentId() != null ? connectionInfo.getEnvironmentId() : ConnectionUtil.getCurrentEnvironmentId(null);
					Long connectionEnvironmentId = null;
					
					if(currentEnvironmentId != null) {
						// Scans the joined environment rows of this connection. On a match, the
						// auth id mapped to the environment and the connection's createdBy user is
						// put on the auth info, or null if there is none, so
						// upsertConnectionAuthorization can pick its branch.
						Iterator<Row> connectionEnvironmentsRowsItr = connectionDetailsDobj.getRows("Connection_Environment", connectionRow);
						while (connectionEnvironmentsRowsItr.hasNext()) {
							Row connectionEnvironmentsRow = connectionEnvironmentsRowsItr.next();
							if(currentEnvironmentId.equals((Long)connectionEnvironmentsRow.get("ENVIRONMENT_ID"))) {
								connectionEnvironmentId = (Long) connectionEnvironmentsRow.get("CONNECTION_ENVIRONMENT_ID");
								Long authorizationId = getAuthorizationId(connectionEnvironmentId, connectionInfo.getCreatedBy());
								connectionAuthInfo.setAuthId(authorizationId);
							}
						}
					}
					
					// Authorization is upserted only when this connection already has a row for
					// the current environment; an edit does not add a new environment here.
					if(connectionEnvironmentId != null) {
						
						// When the configuration changed, the auth id is cleared so a new
						// authorization is created against the new configuration. Example: old 10
						// and new 12 leave authId null, and upsertConnectionAuthorization then
						// calls addConnectionAuthorizationTable.
						if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
							connectionAuthInfo.setAuthId(null);
						}
						
						upsertAuthorization(connectionInfo);
					}
				}
				
				if(connectionInfo.getMandatoryParams() != null) {
					connectionRow.set("MANDATORY_PARAMS", connectionInfo.getMandatoryParams().toString());
				}
				
				if(connectionInfo.getModifiedBy() != null) {
					connectionRow.set("MODIFIED_BY", connectionInfo.getModifiedBy());
				}
				
				// Saving an edit always sets the status back to ENABLED, whatever it was before.
				connectionRow.set("STATUS",ZCConnection.ConnectionStatus.ENABLED.getValue());
				connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				connectionDetailsDobj.updateRow(connectionRow);
				persistence.update(connectionDetailsDobj);
				
				// The old configuration is checked for deletion only after this row points at the
				// new one, so the reference check no longer counts this connection.
				if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
					verifyAndDeleteConnectorConfig(oldConnectorConfigId);
				}
				
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection edited successfully for connectionId :: {0}", connectionInfo.getConnectionId());
			}
		}else {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: editConnection connectionId is null");
		}
		return connectionInfo.getConnectionId();
	}

	/**
	 * Returns false for every input without contacting the service.
	 */
	@Override
	public boolean testConnection(ConnectionInfo connectionInfo) {
		
		return false;
	}

	/**
	 * Sets STATUS, MODIFIED_DATETIME and MODIFIED_BY on the connection row. The limit check runs
	 * only when enabling and sits outside the try, so a failure there is not turned into false;
	 * update failures are logged and return false.
	 */
	@Override
	public boolean toggleConnectionStatus(ConnectionInfo connectionInfo) throws Exception {
		// Only a move to ENABLED is checked against the connection limit; any other target status
		// skips the check.
		if(connectionInfo.getConnectionStatus().getValue() == ZCConnection.ConnectionStatus.ENABLED.getValue()) {
			ConnectionUtil.validateConnectionLimit(connectionInfo.getConnectionType().getValue(), false);
		}
		try{
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria connectedDetailsCri = CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			updateQuery.setCriteria(connectedDetailsCri);
			updateQuery.setUpdateColumn("STATUS", connectionInfo.getConnectionStatus().getValue());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", connectionInfo.getModifiedBy());
			
			persistence.update(updateQuery);
			return true;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: exception occured while updating status");
		}
		return false;
	}

	/**
	 * Builds the permission set from scope values for scoped connectors and from action link names
	 * for the rest. A null or empty list gives an empty set, which still replaces any set already
	 * on connectionInfo.
	 */
	private void populatePermissionSet(ConnectionInfo connectionInfo) {
		
		HashSet<String> permissionSet = new HashSet<String>();
		if(connectionInfo.getConnector().getIsScoped()) {
			List<ServiceScopeInfo> connectedScopeList = connectionInfo.getConnectedScopes();
			if(connectedScopeList != null && connectedScopeList.size() > 0) {
				for(ServiceScopeInfo scopeInfo : connectedScopeList) {
					permissionSet.add(scopeInfo.getValue());
				}
			}
			
		}else {
			
			List<ServiceActionInfo> connectedActionList = connectionInfo.getConnectedActions();
			if(connectedActionList != null && connectedActionList.size() > 0) {
				for(ServiceActionInfo actionInfo : connectedActionList) {
					permissionSet.add(actionInfo.getLinkName());
				}
			}
		}
		connectionInfo.setPermissionSet(permissionSet);
	}
	
	/**
	 * Returns CONNECTED_SERVICE_ID of the given configuration, or null when no configuration row
	 * matches.
	 */
	private Long getConnectedServiceId(Long connectorConfigId) throws DataAccessException {
		
		SelectQuery connectorConfigQry = new SelectQueryImpl( new Table("Connector_Configuration") );
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration","*"));
		Criteria connectorConfigCri = CDACriteria.get(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = persistence.get(connectorConfigQry);
		Row connectorConfigRow = connectorConfigDObj.getRow("Connector_Configuration");
		if(connectorConfigRow != null) {
			return (Long) connectorConfigRow.get("CONNECTED_SERVICE_ID");
		}

		return null;
	}
	/**
	 * Picks the connector configuration for a connection. With no connected service it returns the
	 * caller's id untouched. With no id yet, it reuses the first configuration of the service when
	 * there are no permissions, else one whose stored set equals the requested set, else inserts a
	 * new one. With an id, it searches or inserts only when the requested permissions differ from
	 * those stored for that id.
	 */
	private Long upsertConnectorConfig(ConnectionInfo connectionInfo, Long connectedServiceId) throws DataAccessException {
		
		boolean hasPermission = (connectionInfo.getPermissionSet() != null && connectionInfo.getPermissionSet().size() > 0);
		
		Long connectorConfigId = connectionInfo.getConnectorConfigId();
		boolean addNewConfig = false;
		if(connectedServiceId != null) {
			
			if(connectorConfigId == null) {
				
				List<Long> connectorConfigIds = getConnectorConfigIds(connectedServiceId);
				
				if(connectorConfigIds != null && connectorConfigIds.size() > 0) {
					// Without permissions any configuration of the service is accepted, so the
					// first id returned is used. Example: ids [5, 9] with an empty permission set
					// give 5.
					if(!hasPermission) {
						return connectorConfigIds.get(0);
					}
					Long configId = getConnectorConfigId(connectorConfigIds, connectionInfo.getPermissionSet());
					if(configId != null) {
						connectorConfigId = configId;
						
					}else {
						addNewConfig = true;
					}
				}else {
					addNewConfig = true;
				}
			}
			else if(hasPermission && hasPermissionChanged(connectorConfigId, connectionInfo.getPermissionSet())) {
				// Reached when an existing id has permissions that differ from its stored set;
				// another configuration of the same service with exactly the new set is reused,
				// otherwise a new one is inserted.
				List<Long> connectorConfigIds = getConnectorConfigIds(connectedServiceId);
				Long configId = getConnectorConfigId(connectorConfigIds, connectionInfo.getPermissionSet());
				if(configId != null) {
					connectorConfigId = configId;
				}else {
					addNewConfig = true;
				}
			}
			if(addNewConfig) {
				// A new configuration gets permission rows only when there are permissions; one
				// with no rows is never matched later, because comparePermissions returns false
				// for an empty stored set.
				connectorConfigId = addConnectorConfiguration(connectedServiceId);
				if(hasPermission) {
					addPermissionSets(connectorConfigId, connectionInfo.getPermissionSet());
				}
			}
		}
		return connectorConfigId;
	}

	/**
	 * Returns the first configuration whose stored permissions equal newPermissionSet, or null. An
	 * empty id list or empty set returns null without any query, and each candidate costs one
	 * query.
	 */
	private Long getConnectorConfigId(List<Long> connectorConfigIds, HashSet<String> newPermissionSet) throws DataAccessException {
		
		if(connectorConfigIds.size() > 0 && newPermissionSet.size() > 0) {
			for(Long connectorConfigurationId : connectorConfigIds) {
				HashSet<String> oldPermissionSet = getPermissionSets(connectorConfigurationId);
				if(comparePermissions(oldPermissionSet, newPermissionSet)) {
					return connectorConfigurationId;
				}
			}
		}
		return null;
	}

	/**
	 * Reads a connection's CONNECTOR_CONFIG_ID through DataAccess rather than the instance handle;
	 * returns null when the connection is absent or has no configuration.
	 */
	private Long getConnectorConfigId(Long connectionId) throws DataAccessException {
		
		SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTOR_CONFIG_ID"));
		
		Criteria connectionDetailsCri = CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionId, 0);
		connectionDetailsQry.setCriteria(connectionDetailsCri);
		
		DataObject connectionDetailsDObj = DataAccess.get(connectionDetailsQry);
		
		Row connectionDetailsRow = connectionDetailsDObj.getRow("Connection_Details");
		
		if(connectionDetailsRow != null) {
			return (Long) connectionDetailsRow.get("CONNECTOR_CONFIG_ID");
		}
		return null;
	}

	//To be used when connectorConfigId is not null
	private boolean hasPermissionChanged(Long connectorConfigId, HashSet<String> newPermissionSet) throws DataAccessException {
		
		// Any difference counts as changed, and so does an empty stored set, since
		// comparePermissions returns false when the old set is empty.
		HashSet<String> oldPermissionSet = getPermissionSets(connectorConfigId);
		return !comparePermissions( oldPermissionSet, newPermissionSet);
	}

	/**
	 * Inserts a Connector_Configuration row holding only the connected service id and returns the
	 * generated CONNECTOR_CONFIG_ID read back from the row.
	 */
	private Long addConnectorConfiguration(Long connectedServiceId) throws DataAccessException{
		
		DataObject connectorConfigDObj = persistence.constructDataObject();
		Row connectorConfigRow = new Row("Connector_Configuration");
		
		connectorConfigRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
		connectorConfigDObj.addRow(connectorConfigRow);
		
		persistence.update(connectorConfigDObj);
		
		return (Long) connectorConfigRow.get("CONNECTOR_CONFIG_ID");
		
	}

	/**
	 * Lists every configuration id of a connected service in the order the query returns them; the
	 * list is empty when there are none.
	 */
	private List<Long> getConnectorConfigIds(Long connectedServiceId) throws DataAccessException {
		
		SelectQuery connectorConfigQry = new SelectQueryImpl( new Table("Connector_Configuration") );
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration","*"));
		Criteria connectorConfigCri = CDACriteria.get(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = persistence.get(connectorConfigQry);
		
		Iterator<Row> connectorConfigRowItr = connectorConfigDObj.getRows("Connector_Configuration");
		List<Long> connectorConfigIds = new ArrayList<Long>();
		while(connectorConfigRowItr.hasNext()) {
			connectorConfigIds.add((Long) connectorConfigRowItr.next().get("CONNECTOR_CONFIG_ID"));
		}
		return connectorConfigIds;
	}

	/**
	 * Gathers PERMISSION_VALUE from each permission row of the configuration into a set, so
	 * repeated values collapse into one.
	 */
	public HashSet<String> getPermissionSets(Long connectorConfigId) throws DataAccessException {
		
		HashSet<String> permissionSets = new HashSet<String>();
		SelectQuery connectedPermissionDetailQry = new SelectQueryImpl( new Table("Connector_Config_Permission") );
		connectedPermissionDetailQry.addSelectColumn(new Column("Connector_Config_Permission","*"));
		
		Criteria connectedPermissionDetailCri = CDACriteria.get(new Column("Connector_Config_Permission","CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedPermissionDetailQry.setCriteria(connectedPermissionDetailCri);
		DataObject connectedPermissionDetailDObj = persistence.get(connectedPermissionDetailQry);
		
		Iterator<Row> connectedPermissionDetailRows = connectedPermissionDetailDObj.getRows("Connector_Config_Permission");
		while(connectedPermissionDetailRows.hasNext()) {
			permissionSets.add((String) connectedPermissionDetailRows.next().get("PERMISSION_VALUE"));
		}
		return permissionSets;
	}

	//Compares old permission set with the new permission set passed.
	public boolean comparePermissions(HashSet<String> oldPermissionSet, HashSet<String> newPermissionSet) throws DataAccessException {
		
		// Equal size plus containment amounts to set equality. Example: old {a,b} and new {b,a}
		// give true; old {a} and new {a,b} fail on size; an empty old set always gives false.
		if(oldPermissionSet.size() > 0 && oldPermissionSet.size() == newPermissionSet.size()) {
			return newPermissionSet.containsAll(oldPermissionSet);
		}
		return false;
	}

	/**
	 * Inserts one permission row per value in a single update and does nothing for a null id or a
	 * null or empty set. In this class it is called only right after addConnectorConfiguration, so
	 * it does not look for existing rows.
	 */
	private void addPermissionSets(Long connectorConfigId, HashSet<String> permissionSet) throws DataAccessException {
		
		if(connectorConfigId != null && permissionSet != null && permissionSet.size() > 0) {
			DataObject connectedPermissionDetailDObj = persistence.constructDataObject();
			for(String permissionValue : permissionSet) {
				Row permissionRow = new Row("Connector_Config_Permission");
				permissionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
				permissionRow.set("PERMISSION_VALUE", permissionValue);
				connectedPermissionDetailDObj.addRow(permissionRow);
			}
			persistence.update(connectedPermissionDetailDObj);
		}
	}

	/**
	 * Deletes a configuration only when no Connection_Details row and no Connection_Authorization
	 * row refer to it; when an authorization still refers to it, that is logged and the row is
	 * kept.
	 */
	private void verifyAndDeleteConnectorConfig(Long connectorConfigId) throws DataAccessException {
		
		SelectQuery connectionDetailQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		
		Criteria connectionDetailCri = CDACriteria.get(new Column("Connection_Details","CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectionDetailQry.setCriteria(connectionDetailCri);
		
		DataObject connectionDetailDObj = persistence.get(connectionDetailQry);
		
		Iterator<Row> connectionDetailRows = connectionDetailDObj.getRows("Connection_Details");
		
		if(!connectionDetailRows.hasNext()) {
			boolean hasAuthorizationReference = hasAuthorizationReference(connectorConfigId);
			if(hasAuthorizationReference) {
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: deleteConnectorConfig :: Has Auth entry :: {0}",connectorConfigId);	
			}
			else{
				
				DeleteQuery connectorConfigDeleteQry = new DeleteQueryImpl("Connector_Configuration");
				
				Criteria connectorConfigDeleteCri = CDACriteria.get(new Column("Connector_Configuration","CONNECTOR_CONFIG_ID"), connectorConfigId,0);
				connectorConfigDeleteQry.setCriteria(connectorConfigDeleteCri);
				persistence.delete(connectorConfigDeleteQry);
			}
		}
	}

	/**
	 * True when any authorization row still points at the configuration; a null id counts as
	 * unreferenced.
	 */
	private boolean hasAuthorizationReference(Long connectorConfigId) throws DataAccessException {
		
		if(connectorConfigId != null) {
			
			SelectQuery connectionAuthQry = new SelectQueryImpl( new Table("Connection_Authorization") );
			connectionAuthQry.addSelectColumn(new Column("Connection_Authorization","AUTHORIZATION_ID"));
			
			Criteria connectionAuthCri = CDACriteria.get(new Column("Connection_Authorization","CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
			connectionAuthQry.setCriteria(connectionAuthCri);
			DataObject connectionAuthDObj = persistence.get(connectionAuthQry);
			Iterator<Row> connectionAuthRowItr = connectionAuthDObj.getRows("Connection_Authorization");
			return connectionAuthRowItr.hasNext();
			
		}
		return false;
	}

	/**
	 * Stores authorization for each environment in getEnvironmentIds, setting environmentId on
	 * connectionInfo before each pass because the per-environment helper reads it from there;
	 * after the loop it holds the last id. With no list it uses the single environmentId, and when
	 * that is also null it first creates environments for the creating user and takes the current
	 * environment id.
	 */
	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		List<Long> environmentIds = connectionInfo.getEnvironmentIds();
		
		if(environmentIds != null && environmentIds.size() > 0) {
			for(Long environmentId : environmentIds) {
				connectionInfo.setEnvironmentId(environmentId); 
				upsertConnectionAuthorization(connectionInfo);
			}
		}else {
			Long environmentId = connectionInfo.getEnvironmentId();
			if(environmentId == null) {
				logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: OnDemand Environment Population");
				// Creates the user's environments on demand so that a current environment id
				// exists for the lookup on the next line.
				EnvironmentUtil.createEnvironmentForNewUser(persistence, connectionInfo.getCreatedBy());
				environmentId = ConnectionUtil.getCurrentEnvironmentId(null);
				connectionInfo.setEnvironmentId(environmentId);
			}
			upsertConnectionAuthorization(connectionInfo);
		}
	}
	
	/**
	 * Handles authorization for one environment. It upserts the Connection_Environment row and
	 * deals with a shared connection re-authorized by a different user. It then inserts a new
	 * authorization when there is no auth id, updates the mapped one when the auth id is already
	 * this user's, or only refreshes mandatory params when the auth id differs. Finally it maps
	 * the auth id to the environment and user and deletes the user's previous authorization when
	 * nothing else maps to it.
	 */
	private void upsertConnectionAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		// Both ids must be set; otherwise only a log entry is written and nothing is stored.
		if(connectionInfo.getConnectionId() != null && connectionInfo.getEnvironmentId() != null) {
			
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			ZCIntegServiceVersion connectedService = connectionInfo.getConnector();
			
			// Goes ahead when there is non-empty auth info, a proxied connector or an already
			// known auth id. Since && binds tighter than ||, the first test is the non-null and
			// non-empty pair on its own.
			if(connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 || (connectedService != null && connectedService.isProxied()) || connectionAuthInfo.getAuthId() != null) {

				Long newAuthId = connectionAuthInfo.getAuthId();
				// When an existing authorization is reused without caller-supplied params, the
				// params stored for that authorization are fetched so the environment row receives
				// them.
				if(newAuthId != null && (connectionInfo.getMandatoryParams() == null || connectionInfo.getMandatoryParams().length() == 0)) {
					
					JSONObject mandatoryParam = ConnectionUtil.getMandatoryParam(newAuthId);
					connectionInfo.setMandatoryParams(mandatoryParam);
				}

				// The environment row is written first because its id is the key for the
				// authorization mapping.
				Long connectionEnvId = upsertConnectionEnvironment(connectionInfo);
				if(connectionEnvId != null) {
					// createdBy defaults to the logged-in user, and it is the user that the
					// mapping below is recorded for.
					if(connectionAuthInfo.getCreatedBy() == null) {
						connectionAuthInfo.setCreatedBy(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
					}
					Long userId = connectionAuthInfo.getCreatedBy();
					if(userId != null) {
						
						// A connection that is not user based shares one authorization per
						// environment. When a different user re-authorizes, every mapping of that
						// environment is removed first, and the previous authorization is deleted
						// if nothing else maps to it.
						if(!connectionInfo.isUserBased()) {
							Row connectionEnvironmentRow = getConnectionEnvironmentRow(connectionEnvId);
							if(connectionEnvironmentRow != null) {
								Long oldUserId = (Long) connectionEnvironmentRow.get("USER_ID");
								//When the connection is shared, oldUser will be the past author and newUser will be the recent re authenticator.
								if(!userId.equals(oldUserId)) {
									logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: SharedUser Reauthorize case :: OldUser :: {0} :: NewUser :: {1}",new Object[] {oldUserId, userId});
									Long existingAuthId = (Long) connectionEnvironmentRow.get("AUTHORIZATION_ID");
									// unlink old auth and delete the auth if not used
									deleteConnectionEnvironmentAuthorization(connectionEnvId);
									verifyAndDeleteAuthorization(existingAuthId, connectedService);
								}
							}
						}
						
						// This user's current authorization in this environment, compared with
						// newAuthId to choose among the three branches below.
						Long oldAuthId = getAuthorizationId(connectionEnvId, userId);
						//This case arrives when there is no authorization
						if(newAuthId == null) {
							// For a new authorization, the base Connection_Authorization row is
							// inserted first and its id stored on the auth info, because the
							// proxied or stored-auth detail rows written next are keyed by it.
							newAuthId = addConnectionAuthorizationTable(connectionAuthInfo);
							connectionAuthInfo.setAuthId(newAuthId);
							// Flow-proxied connectors store only the link to the proxied
							// authorization; other connectors store the encrypted auth info, and
							// only when it is non-empty.
							if(connectedService.isFlowProxied()) {
								addProxiedConnectionAuthorization(connectionInfo);
							}else if(connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0){
								try {
									addCreatorConnectionAuthorization(connectionInfo);
								}catch(Exception ex) {
									// As in createConnection, a storage failure revokes the
									// just-obtained token after decrypting the auth info that
									// encryptAuthInfo changed, then rethrows the original error.
									try {
										ConnectionUtil.decryptAuthInfo(connectionAuthInfo.getAuthInfo());
										AuthFactory.getInstance(connectionInfo).revokeAuthKey();
									}catch(Exception e) {
										logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: exception while revoking auth key  :: ", e);
									}
									throw ex;
								}
							}
							
							//This case arrives when the previous and the current authorization of the same user are same and 
							//the authInfo has been changed which needs to be updated in the Creator_Connection_Authorization Table
						}else if(oldAuthId != null && oldAuthId.equals(newAuthId)) {
							// When the same authorization is already mapped, its audit columns are
							// refreshed, and non-flow-proxied connectors also have their stored
							// auth info overwritten.
							updateConnectionAuthorizationTable(connectionAuthInfo);
							if(!connectedService.isFlowProxied() && connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) {
								try{
									updateCreatorConnectionAuthorization(connectionInfo);
								}catch(Exception ex){
									try {
										ConnectionUtil.decryptAuthInfo(connectionAuthInfo.getAuthInfo());
										AuthFactory.getInstance(connectionInfo).revokeAuthKey();
									}catch(Exception e) {
										logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: exception while revoking auth key  :: ", e);
									}
									throw ex;
								}
							}
							
							//This case arrives when the previous and the current authorization of the same user are not same.
							//A single user could have multiple authorizations for a service with different permissions.
						}else {
							// A different existing authorization (one user may hold several for a
							// service with different permissions) only causes the connection's
							// mandatory params to be refreshed.
							updateConnectionDetails(connectionInfo);
						}
						
						// The mapping for this environment and user is inserted, or pointed at
						// newAuthId when it already exists.
						upsertConnectionEnvironmentAuthorization(newAuthId, connectionEnvId, userId);
						// The replaced authorization is checked only after the mapping has moved
						// away from it, so hasMappingEntry no longer sees this environment's
						// reference. Example: old 7 and new 9 map to 9, then 7 is deleted unless
						// another mapping still uses it.
						if(oldAuthId != null && !oldAuthId.equals(newAuthId)) {
							verifyAndDeleteAuthorization(oldAuthId, connectedService);
						}
						
					}else {
						//when User_Id is null
						logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: User_Id is null");
					}
				}else {
					//when Connection_Environment_Id is null
					logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Environment_Id is null");
				}
			}else {
				//when authInfo is null or empty
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: AuthInfo is null/empty");
			}
		}else {
			//when connectionId and environmentId is not populated
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Environments not populated");
		}
	}
	
	/**
	 * Returns the first Connection_Environment_Authorization row for the environment, whichever
	 * user it belongs to, read through DataAccess; null when the environment has no mapping.
	 */
	private Row getConnectionEnvironmentRow(Long connectionEnvId) throws Exception {
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl( Table.getTable("Connection_Environment_Authorization") );
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization","*"));
		Criteria connectionEnvironmentAuthCri = CDACriteria.get(Column.getColumn("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"), connectionEnvId,0);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		DataObject connectionEnvironmentAuthDObj = DataAccess.get(connectionEnvironmentAuthQry);
		return connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
	}

	/**
	 * Looks up the authorization mapped to one user in one environment; null when there is none.
	 */
	private Long getAuthorizationId(Long connectionEnvironmentId, Long userId) throws DataAccessException {
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization","*"));
		Criteria connectionEnvironmentAuthCri = CDACriteria.get(new Column("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId,0);
		connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(CDACriteria.get(new Column("Connection_Environment_Authorization","USER_ID"), userId,0));
		
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
		Row connectionEnvironmentAuthRow = connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
		if(connectionEnvironmentAuthRow != null) {
			return (Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID");
		}
		return null;
	}

	/**
	 * Returns the authorization ids mapped to an environment for all users. The query is joined
	 * with Connection_Authorization, but only mapping-table rows are read from the result.
	 */
	private List<Long> getAuthorizationIds(Long connectionEnvironmentId) throws DataAccessException {
		
		List<Long> authorizationIds = new ArrayList<Long>();
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization","*"));
		
		Join environmentAuthJoin = new Join("Connection_Environment_Authorization", "Connection_Authorization",new String[] { "AUTHORIZATION_ID" }, new String[] { "AUTHORIZATION_ID" }, 1);
		connectionEnvironmentAuthQry.addJoin(environmentAuthJoin);
		Criteria connectionEnvironmentAuthCri = CDACriteria.get(new Column("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
		
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
		Iterator<Row> connectionEnvironmentAuthItr = connectionEnvironmentAuthDObj.getRows("Connection_Environment_Authorization");
		
		while(connectionEnvironmentAuthItr.hasNext()) {
			Row connectionEnvironmentAuthRow = connectionEnvironmentAuthItr.next();
			authorizationIds.add((Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID"));
		}
		
		return authorizationIds;
	}

	/**
	 * Returns the environment row id for the connection's current connectionId and environmentId,
	 * or null when either is unset or no row exists.
	 */
	private Long getConnectionEnvironmentId(ConnectionInfo connectionInfo) throws DataAccessException {
		if(connectionInfo.getConnectionId() != null && connectionInfo.getEnvironmentId() != null) {
			SelectQuery connectionEnvironmentQry = new SelectQueryImpl( new Table("Connection_Environment") );
			connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
			
			Criteria connectionEnvironmentCri = CDACriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			connectionEnvironmentCri = connectionEnvironmentCri.and(CDACriteria.get(new Column("Connection_Environment","ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0));
			connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
			DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
			
			Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
			if(connectionEnvironmentRow != null) {
				return (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
			}
		}
		return null;
	}

	/**
	 * Null for a null connection id; otherwise a list, possibly empty, of the connection's
	 * environment row ids.
	 */
	private List<Long> getConnectionEnvironmentIds(Long connectionId) throws DataAccessException {
		
		if(connectionId != null) {
			List<Long> connectionEnvironmentIds = new ArrayList<Long>();
			Iterator<Row> connectionEnvironmentRowItr = getConnectionEnvironmentRows(connectionId);
			while(connectionEnvironmentRowItr.hasNext()) {
				Row connectionEnvironmentRow = connectionEnvironmentRowItr.next();
				connectionEnvironmentIds.add((Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID"));
			}
			return connectionEnvironmentIds;
		}
		return null;
	}
	
	/**
	 * Selects only the row id and CONFIGURATION_PARAMS, which are the only columns its callers
	 * read.
	 */
	private Iterator<Row> getConnectionEnvironmentRows(Long connectionId) throws DataAccessException {
		
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl( new Table("Connection_Environment") );
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONFIGURATION_PARAMS"));

		Criteria connectionEnvironmentCri = CDACriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionId, 0);
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
		return connectionEnvironmentDObj.getRows("Connection_Environment");
	}

	/**
	 * Inserts or updates the environment row for the connection's connectionId and environmentId
	 * and returns its id. Mandatory params become CONFIGURATION_PARAMS only when non-empty, so an
	 * empty object leaves stored params as they were. For flow-proxied connectors, a changed
	 * reference id leads to deleting the old remote connection when no other environment of the
	 * connection still lists it.
	 */
	private Long upsertConnectionEnvironment(ConnectionInfo connectionInfo) throws Exception {
		
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl( new Table("Connection_Environment") );
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONFIGURATION_PARAMS"));

		Criteria connectionEnvironmentCri = CDACriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
		connectionEnvironmentCri = connectionEnvironmentCri.and(CDACriteria.get(new Column("Connection_Environment","ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0));
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);

		Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
		
		boolean isUpdate = true;
		String oldConnectionRefId = null,newConnectionRefId = null;
		if(connectionEnvironmentRow == null) {
			isUpdate = false;
			connectionEnvironmentRow = new Row("Connection_Environment");
			connectionEnvironmentRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
			connectionEnvironmentRow.set("ENVIRONMENT_ID", connectionInfo.getEnvironmentId());
		}
		
		JSONObject configParams = connectionInfo.getMandatoryParams() != null ? connectionInfo.getMandatoryParams() : new JSONObject();
		
		// Old and new reference ids are captured before the row is overwritten; optString returns
		// a default rather than throwing when the key is absent.
		if(isUpdate && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null && connectionInfo.getConnector().isFlowProxied()) {
			JSONObject oldConfigParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
			oldConnectionRefId = oldConfigParams.optString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey());
			newConnectionRefId = configParams.optString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey());
		}
		
		if(configParams.length() > 0) {
			connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
		}
		
		// PRIMARY_CONNECTED_USER is written only when an owner is given, so a null owner keeps the
		// stored value.
		if(connectionInfo.getOwner() != null) {
			connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", connectionInfo.getOwner());
		}
		
		if(isUpdate) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Environment updated");
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
		}else {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Environment populated");
			connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
		}
		persistence.update(connectionEnvironmentDObj);
		
		// The old reference is checked after the row is saved, so verifyAndDeleteProxiedConnection
		// reads the new params. Example: old R1 and new R2 lead to R1 being deleted remotely
		// unless another environment of this connection still lists R1.
		if(StringUtils.isNotEmpty(oldConnectionRefId) && !oldConnectionRefId.equals(newConnectionRefId)) {
			verifyAndDeleteProxiedConnection(oldConnectionRefId, connectionInfo.getConnectionId());
		}
		
		return (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
	}
	
	/**
	 * Walks environments the same way as upsertAuthorization but touches only the environment
	 * rows, and does nothing when neither a list nor a single id is given.
	 */
	@Override
	public void updateConnectionEnvironment(ConnectionInfo connectionInfo) throws Exception {
		
		List<Long> environmentIds = connectionInfo.getEnvironmentIds();
		
		if(environmentIds != null && environmentIds.size() > 0) {
			for(Long environmentId : environmentIds) {
				connectionInfo.setEnvironmentId(environmentId); 
				upsertConnectionEnvironment(connectionInfo);
			}
		}else {
			Long environmentId = connectionInfo.getEnvironmentId();
			if(environmentId != null) {
				upsertConnectionEnvironment(connectionInfo);
			}
		}
	}

	/**
	 * Removes authorizations from each requested environment while keeping the environment rows,
	 * whose params and primary user are cleared; a call with no environments does nothing.
	 */
	public void unlinkAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		List<Long> environmentIds = connectionInfo.getEnvironmentIds();
		
		if(environmentIds != null && environmentIds.size() > 0) {
			for(Long environmentId : environmentIds) {
				connectionInfo.setEnvironmentId(environmentId); 
				unlinkAuthorization(connectionInfo, environmentId);
			}
		}else {
			Long environmentId = connectionInfo.getEnvironmentId();
			if(environmentId != null) {
				unlinkAuthorization(connectionInfo, environmentId);
			}
		}
	}
	
	/**
	 * Clears CONFIGURATION_PARAMS and PRIMARY_CONNECTED_USER on the environment row and deletes
	 * the proxied reference if no other environment keeps it. It then removes every user's mapping
	 * for the environment and deletes each previously mapped authorization that is now unmapped
	 * everywhere.
	 */
	private void unlinkAuthorization(ConnectionInfo connectionInfo, Long environmentId) throws Exception {
		
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl( new Table("Connection_Environment") );
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONFIGURATION_PARAMS"));

		Criteria connectionEnvironmentCri = CDACriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
		connectionEnvironmentCri = connectionEnvironmentCri.and(CDACriteria.get(new Column("Connection_Environment","ENVIRONMENT_ID"), environmentId, 0));
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
		
		Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
		if(connectionEnvironmentRow != null) {
			
			Long connectionEnvironmentId = (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
			
			String oldConnectionRefId = null;
			if(connectionInfo.getConnector().isFlowProxied() && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
				JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
				oldConnectionRefId = configParams.optString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey());
			}
			connectionEnvironmentRow.set("CONFIGURATION_PARAMS",null);
			connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER",null);
		
			connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
			persistence.update(connectionEnvironmentDObj);
			
			// Checked after the save, so this environment's cleared params no longer count as a
			// use of the reference.
			if(StringUtils.isNotEmpty(oldConnectionRefId)) {
				verifyAndDeleteProxiedConnection(oldConnectionRefId, connectionInfo.getConnectionId());
			}
			
			// Ids are read before the mappings are deleted, since they cannot be found afterwards;
			// deleting the mappings first lets verifyAndDeleteAuthorization treat them as
			// unreferenced.
			List<Long> authorizationIds = getAuthorizationIds(connectionEnvironmentId);
			deleteConnectionEnvironmentAuthorization(connectionEnvironmentId);
			for(Long authorizationId : authorizationIds){
				verifyAndDeleteAuthorization(authorizationId, connectionInfo.getConnector());
			}
		}
	}
	
	/**
	 * Removes all user mappings of the environment in one delete; the authorizations themselves
	 * are left for the caller to check and delete.
	 */
	public void deleteConnectionEnvironmentAuthorization(Long connectionEnvironmentId) throws Exception {
		
		DeleteQuery connectionEnvironmentAuthQry = new DeleteQueryImpl("Connection_Environment_Authorization");
		Criteria connectionEnvironmentAuthCri = CDACriteria.get(new Column("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId,0);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		persistence.delete(connectionEnvironmentAuthQry);
	}
	
	/**
	 * Deletes the remote proxied connection only when no environment row of this connection still
	 * lists the reference id in its params; rows without params are skipped.
	 */
	public void verifyAndDeleteProxiedConnection(String oldConnectionRefId, Long connectionId) throws Exception {
		boolean deleteProxiedConnection = true;
		Iterator<Row> connectionEnvironmentRows = getConnectionEnvironmentRows(connectionId);
		while(connectionEnvironmentRows.hasNext()) {
			Row connectionEnvironmentRow = connectionEnvironmentRows.next();
			if(connectionEnvironmentRow.get("CONFIGURATION_PARAMS") == null) {
				continue;
			}
			JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
			if(configParams.has(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey()) && oldConnectionRefId.equals(configParams.getString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey()))) {
				deleteProxiedConnection = false;
				break;
			}
		}
		if(deleteProxiedConnection) {
			ConnectionIntegrator.getInstance().deleteConnection(oldConnectionRefId);
		}
	}
	
	/**
	 * Keeps one mapping row per environment and user: it updates AUTHORIZATION_ID when the row
	 * exists and inserts one otherwise. A null argument is logged and nothing is written.
	 */
	public void upsertConnectionEnvironmentAuthorization(Long authorizationId, Long connectionEnvironmentId, Long userId) throws DataAccessException {
		
		if(authorizationId != null && connectionEnvironmentId != null && userId != null) {
			SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl( new Table("Connection_Environment_Authorization") );
			connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization","*"));
			Criteria connectionEnvironmentAuthCri = CDACriteria.get(new Column("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId,0);
			connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(CDACriteria.get(new Column("Connection_Environment_Authorization","USER_ID"), userId,0));
			connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
			DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
			
			Row connectionEnvironmentAuthRow = connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
			boolean isUpdate = true;
			if(connectionEnvironmentAuthRow == null) {
				isUpdate = false;
				connectionEnvironmentAuthRow = new Row("Connection_Environment_Authorization");
				
				connectionEnvironmentAuthRow.set("CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId);
				connectionEnvironmentAuthRow.set("USER_ID", userId);
			}
			
			connectionEnvironmentAuthRow.set("AUTHORIZATION_ID", authorizationId);
			
			if(isUpdate) {
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Environment_Authorization updated");
				connectionEnvironmentAuthDObj.updateRow(connectionEnvironmentAuthRow);
			}else {
				connectionEnvironmentAuthDObj.addRow(connectionEnvironmentAuthRow);
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Environment_Authorization populated" );
			}
			persistence.update(connectionEnvironmentAuthDObj);
			logger.log(Level.SEVERE, "Connection_Environment_Id :: {0} :: userId :: {1} :: authorizationId :: {2} ",new Object[] {connectionEnvironmentAuthRow.get("CONNECTION_ENVIRONMENT_ID"), userId, authorizationId});
			
		}else {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: NULL value passed :: authorizationId :: {0} :: connectionEnvironmentId :: {1} :: userId :: {2}",new Object[] {authorizationId, connectionEnvironmentId, userId});
		}
	}
	
	/**
	 * Inserts the base authorization row, using createdBy as user, creator and modifier with one
	 * shared timestamp, and returns the generated AUTHORIZATION_ID. The configuration id must
	 * already be on the auth info; createConnection and editConnection set it there.
	 */
	private Long addConnectionAuthorizationTable(ConnectionAuthInfo connectionAuthInfo) throws DataAccessException {
		
		DataObject connectionAuthDObj = persistence.constructDataObject();
		Row connectionAuthRow = new Row("Connection_Authorization");
		
		Long currentTime = System.currentTimeMillis();
		
		connectionAuthRow.set("USER_ID", connectionAuthInfo.getCreatedBy());
		connectionAuthRow.set("CONNECTOR_CONFIG_ID", connectionAuthInfo.getConnectorConfigId());
		connectionAuthRow.set("AUTH_NAME", connectionAuthInfo.getAuthName());
		connectionAuthRow.set("MODIFIED_DATETIME", currentTime);
		connectionAuthRow.set("MODIFIED_BY", connectionAuthInfo.getCreatedBy());
		connectionAuthRow.set("CREATED_DATETIME", currentTime);
		connectionAuthRow.set("CREATED_BY", connectionAuthInfo.getCreatedBy());
		
		connectionAuthDObj.addRow(connectionAuthRow);
		persistence.update(connectionAuthDObj);
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Authorization populated :: {0}", connectionAuthRow.get("AUTHORIZATION_ID"));
		return (Long) connectionAuthRow.get("AUTHORIZATION_ID");
	}
	
	/**
	 * Links the new local authorization id to the proxied authorization id, then refreshes the
	 * mandatory params on the connection.
	 */
	private void addProxiedConnectionAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		DataObject proxiedConnectionAuthDObj = persistence.constructDataObject();  
		Row proxiedConnectionAuthRow = new Row("Proxied_Connection_Authorization");
		
		proxiedConnectionAuthRow.set("AUTHORIZATION_ID", connectionAuthInfo.getAuthId());
		proxiedConnectionAuthRow.set("PROXIED_AUTHORIZATION_ID", connectionAuthInfo.getProxiedAuthId());
		proxiedConnectionAuthDObj.addRow(proxiedConnectionAuthRow);
		persistence.update(proxiedConnectionAuthDObj);
		updateConnectionDetails(connectionInfo);
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Proxied_Authorization populated :: {0}", connectionAuthInfo.getAuthId());
	}
	
	/**
	 * Stores the encrypted auth info under the new authorization id. ISSUED_AT defaults to now,
	 * and EXPIRY_TIME and AUTH_KEY are set only when present.
	 */
	private void addCreatorConnectionAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		DataObject creatorConnectionAuthDObj = persistence.constructDataObject();
		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
		// Encryption is applied to the same JSONObject that is then serialised, which is why the
		// failure handlers call decryptAuthInfo before revoking.
		ConnectionUtil.encryptAuthInfo(authInfo);
		Row creatorConnectionAuthRow = new Row("Creator_Connection_Authorization");
		
		creatorConnectionAuthRow.set("AUTHORIZATION_ID", connectionAuthInfo.getAuthId());
		creatorConnectionAuthRow.set("AUTH_INFO", authInfo.toString());
		// The connection's mandatory params are refreshed between building this row and saving it.
		updateConnectionDetails(connectionInfo);
		creatorConnectionAuthRow.set("ISSUED_AT", connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt() : System.currentTimeMillis());
		if(connectionAuthInfo.getExpiryTime() != null) {
			creatorConnectionAuthRow.set("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
		}
		if(connectionAuthInfo.getAuthKey() != null) {
			creatorConnectionAuthRow.set("AUTH_KEY", connectionAuthInfo.getAuthKey());
		}
		creatorConnectionAuthDObj.addRow(creatorConnectionAuthRow);
		persistence.update(creatorConnectionAuthDObj);
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Creator_Connection_Authorization populated :: {0}", creatorConnectionAuthRow.get("AUTHORIZATION_ID"));
	}
	
	/**
	 * Rewrites the stored auth info of an existing authorization with one UPDATE keyed by
	 * AUTHORIZATION_ID, using the same defaults as the insert path; when no row has that id,
	 * nothing is stored.
	 */
	private void updateCreatorConnectionAuthorization(ConnectionInfo connectionInfo) throws Exception {
		
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
		Criteria creatorConnectionAuthCri = CDACriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"), connectionAuthInfo.getAuthId(), 0);
		updateQuery.setCriteria(creatorConnectionAuthCri);
		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
		ConnectionUtil.encryptAuthInfo(authInfo);
		updateQuery.setUpdateColumn("AUTHORIZATION_ID", connectionAuthInfo.getAuthId());
		updateQuery.setUpdateColumn("AUTH_INFO", authInfo.toString());
		updateConnectionDetails(connectionInfo);
		updateQuery.setUpdateColumn("ISSUED_AT", connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt() : System.currentTimeMillis());
		if(connectionAuthInfo.getExpiryTime() != null) {
			updateQuery.setUpdateColumn("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
		}
		if(connectionAuthInfo.getAuthKey() != null) {
			updateQuery.setUpdateColumn("AUTH_KEY", connectionAuthInfo.getAuthKey());
		}
		persistence.update(updateQuery);
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Creator_Connection_Authorization updated :: {0}",connectionAuthInfo.getAuthId());
		
	}
	
	/**
	 * Refreshes MODIFIED_DATETIME and, when provided, AUTH_NAME and MODIFIED_BY (taken from
	 * createdBy) on an existing authorization; a null id or missing row leaves everything
	 * unchanged.
	 */
	private void updateConnectionAuthorizationTable(ConnectionAuthInfo connectionAuthInfo) throws DataAccessException {
		
		if(connectionAuthInfo.getAuthId() != null) {
			
			SelectQuery connectionAuthQry = new SelectQueryImpl( new Table("Connection_Authorization") );
			connectionAuthQry.addSelectColumn(new Column("Connection_Authorization","AUTHORIZATION_ID"));
			Criteria connectionAuthCri = CDACriteria.get(new Column("Connection_Authorization","AUTHORIZATION_ID"), connectionAuthInfo.getAuthId(), 0);
			connectionAuthQry.setCriteria(connectionAuthCri);
			
			DataObject connectionAuthDObj = persistence.get(connectionAuthQry);
			Row connectionAuthRow = connectionAuthDObj.getRow("Connection_Authorization");
			
			if(connectionAuthRow != null) {
				
				connectionAuthRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				
				if(connectionAuthInfo.getAuthName() != null) {
					connectionAuthRow.set("AUTH_NAME", connectionAuthInfo.getAuthName());
				}
				if(connectionAuthInfo.getCreatedBy() != null) {
					connectionAuthRow.set("MODIFIED_BY", connectionAuthInfo.getCreatedBy());
				}
				
				connectionAuthDObj.updateRow(connectionAuthRow);
				persistence.update(connectionAuthDObj);
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection_Authorization updated :: {0}",connectionAuthInfo.getAuthId());
			}
		}
	}

	/**
	 * Deletes an authorization only when no environment mapping refers to it. For non-proxied
	 * connectors whose auth type is not basic, the stored token is first revoked through a new
	 * ConnectionInfo holding just the connector and the stored auth info. The else branch also
	 * logs for a null id or null connector, not only for a shared authorization.
	 */
	private void verifyAndDeleteAuthorization(Long authId, ZCIntegServiceVersion connectedService) throws Exception {
		if(authId != null && !hasMappingEntry(authId) && connectedService != null) {
			if(!connectedService.isProxied()) {
				SelectQuery creatorConnectionAuthQry = new SelectQueryImpl( new Table("Creator_Connection_Authorization") );
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization","*"));
				Criteria creatorConnectionAuthCri = CDACriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"),authId, 0);
				creatorConnectionAuthQry.setCriteria(creatorConnectionAuthCri);
				DataObject creatorConnectionDObj = persistence.get(creatorConnectionAuthQry);
				Row creatorConnectionRow = creatorConnectionDObj.getRow("Creator_Connection_Authorization");
				if(creatorConnectionRow != null && creatorConnectionRow.get("AUTH_INFO") != null && AuthType.External.BASIC_AUTH.getValue() != connectedService.getAuthentication().getValue()) {
					ConnectionAuthInfo  connectionAuthInfo = new ConnectionAuthInfo();
					JSONObject authInfo = new JSONObject((String) creatorConnectionRow.get("AUTH_INFO"));
					connectionAuthInfo.setAuthInfo(authInfo);
					
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setConnector(connectedService);
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
					AuthFactory.getInstance(connectionInfo).revokeAuthKey();
				}
			}
			// Proxied connectors skip revocation, but their base authorization row is still
			// deleted.
			deleteAuthorization(authId);
		}else {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Authorization is present for other connections :: {0}", authId);
		}
	}

	/**
	 * Deletes the base authorization row only and makes no reference check; callers such as
	 * verifyAndDeleteAuthorization do that first.
	 */
	@Override
	public void deleteAuthorization(Long authId) throws Exception {
		
		DeleteQuery connectionAuthDelQry = new DeleteQueryImpl("Connection_Authorization");
		Criteria connectionAuthDelCri = CDACriteria.get(new Column("Connection_Authorization","AUTHORIZATION_ID"), authId,0);
		connectionAuthDelQry.setCriteria(connectionAuthDelCri);
		persistence.delete(connectionAuthDelQry);
		logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Authorization deleted for authId :: {0}", authId);
	}

	private boolean hasMappingEntry(Long authId) throws Exception {
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl( new Table("Connection_Environment_Authorization") );
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization","*"));
		Criteria connectionEnvironmentAuthCri = CDACriteria.get(new Column("Connection_Environment_Authorization","AUTHORIZATION_ID"), authId, 0);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		
		DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
		// containsTable reports whether the query returned any mapping row for this authorization.
		return connectionEnvironmentAuthDObj.containsTable("Connection_Environment_Authorization");
	}

	/**
	 * Returns the Connected_Service id for a version, inserting the row with IS_PUBLIC taken from
	 * the provision type when it is missing; an existing row's IS_PUBLIC is never changed here.
	 */
	private Long upsertConnectedService(Long versionId, ZCIntegService.ProvisionType provisionType) throws DataAccessException {
		Long connectedServiceId = null;
		SelectQuery connectedServiceQry = new SelectQueryImpl( new Table("Connected_Service") );
		connectedServiceQry.addSelectColumn(new Column("Connected_Service","CONNECTED_SERVICE_ID"));
		Criteria connectedServiceCri = CDACriteria.get(new Column("Connected_Service","VERSION_ID"), versionId, 0);
		connectedServiceQry.setCriteria(connectedServiceCri);
		DataObject connectedServicesDObj = persistence.get(connectedServiceQry);
		Row connectedServiceRow = connectedServicesDObj.getRow("Connected_Service");
		if(connectedServiceRow == null) {
			connectedServiceRow = new Row("Connected_Service");
			connectedServiceRow.set("VERSION_ID", versionId);
			connectedServiceRow.set("IS_PUBLIC", provisionType == ZCIntegService.ProvisionType.PUBLIC);
			connectedServicesDObj.addRow(connectedServiceRow);    
			persistence.update(connectedServicesDObj);
		}
		connectedServiceId = (Long) connectedServiceRow.get("CONNECTED_SERVICE_ID");
		return connectedServiceId;
	}

	/**
	 * Adds one permission value to a configuration unless that exact value is already stored;
	 * existing values are left untouched.
	 */
	@Override
	public void upsertConnectorConfig(Long connectorConfigId, String scopeValue) throws Exception {
		
		SelectQuery connectedPermissionDetailQry = new SelectQueryImpl( new Table("Connector_Config_Permission") );
		connectedPermissionDetailQry.addSelectColumn(new Column("Connector_Config_Permission","*"));
		Criteria connectedPermissionDetailCri = CDACriteria.get(new Column("Connector_Config_Permission","CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedPermissionDetailCri = connectedPermissionDetailCri.and(CDACriteria.get(new Column("Connector_Config_Permission","PERMISSION_VALUE"), scopeValue, 0));
		connectedPermissionDetailQry.setCriteria(connectedPermissionDetailCri);
		DataObject connectedPermissionDetailDObj = persistence.get(connectedPermissionDetailQry);
		
		Row connectedPermissionRow = connectedPermissionDetailDObj.getRow("Connector_Config_Permission");
		if(connectedPermissionRow == null) {
			connectedPermissionRow = new Row("Connector_Config_Permission");
			connectedPermissionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
			connectedPermissionRow.set("PERMISSION_VALUE", scopeValue);
			
			connectedPermissionDetailDObj.addRow(connectedPermissionRow);    
			persistence.update(connectedPermissionDetailDObj);
		}
	}
	
	/**
	 * Normalises a requested name. An empty result or the bare word connection, in any case,
	 * becomes the service link name plus _connection; a name longer than 45 characters is cut to
	 * its first 44 and lowercased; any other name is just lowercased. Example: a 50-character name
	 * becomes its first 44 characters in lowercase, while the fallback keeps the service link
	 * name's case.
	 */
	private String getConnectionLinkName(String linkName, String serviceVersionLinkName) throws DataAccessException {
		   
		String connectionLinkName = NameUtil.getValidDelugeLinkName(linkName);
		connectionLinkName = connectionLinkName.isEmpty() || connectionLinkName.equalsIgnoreCase("connection") ? serviceVersionLinkName + "_connection" : connectionLinkName.length() > 45 ?  connectionLinkName.toLowerCase().substring(0, 44) : connectionLinkName.toLowerCase();
		// The uniqueness search starts with no numeric suffix.
		return getConnectionLinkName(connectionLinkName, 0);
	}

	/**
	 * Adds a growing counter until no Connection_Details row has that link name, using one query
	 * and one recursive call per try. Example: with abc_connection and abc_connection1 taken, it
	 * returns abc_connection2. The suffix is added after any 44-character cut, so the result can
	 * be longer than that.
	 */
	private String getConnectionLinkName(String linkName, int count) throws DataAccessException {
		
		String tempLinkName = count > 0 ? linkName + count : linkName;
		SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		Criteria connectionDetailsCri = CDACriteria.get(new Column("Connection_Details","LINK_NAME"), tempLinkName, 0);
		connectionDetailsQry.setCriteria(connectionDetailsCri);
		DataObject connectionDetailsDObj = persistence.get(connectionDetailsQry);
		Row connectionDetailsRow = connectionDetailsDObj.getRow("Connection_Details");
		
		if(connectionDetailsRow == null) {
			return tempLinkName;
		}
		
		count++;
		return getConnectionLinkName(linkName, count);
	}

	/**
	 * Stores authorization for a connection. Auth info already on it is stored directly;
	 * otherwise, once permitAuthKey allows the sharing user, AuthFactory fetches a key and the
	 * result is stored. Returns false for a null connection id or denied permission and true after
	 * storing.
	 */
	@Override
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		
		if(connectionInfo.getConnectionId() != null) {
			
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			if(connectionAuthInfo != null && connectionAuthInfo.getAuthInfo() != null) {
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Authorization present");
				upsertAuthorization(connectionInfo);
			}else {
				if(!IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy())){
					logger.log(Level.SEVERE ,"ZCUserConnectionProcessor :: PopulateAuthInfo :: Permission Denied");
					return false;
				}
				// The return value is not used; upsertAuthorization reads the auth info from
				// connectionInfo.
				AuthFactory.getInstance(connectionInfo).getAuthKey();
				upsertAuthorization(connectionInfo);
				logger.log(Level.SEVERE ,"ZCUserConnectionProcessor :: populateAuthInfo success");
			}
			return true;
		}
		logger.log(Level.SEVERE ,"ZCUserConnectionProcessor :: ConnectionId is null");
		return false;
	}

	/**
	 * PAYMENT connectors only refresh the mandatory params on the connection; all others take the
	 * full upsertAuthorization path.
	 */
	public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		
		if(connectionInfo.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			updateConnectionDetails(connectionInfo);
		}else {
			getConnectionEnvironmentId(connectionInfo);
			upsertAuthorization(connectionInfo);
		}
	}

	/**
	 * Update mandatory params in connection details
	 */
	public void updateConnectionDetails(ConnectionInfo connectionInfo) throws Exception {
		
		// With both id and link name null, nothing is read or written.
		Long connectionId = connectionInfo.getConnectionId();
		String connectionLinkName = connectionInfo.getLinkName();
		if(connectionId != null || connectionLinkName != null) {
		// query by link name if connection id is not passed
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
			
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","STATUS"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","MANDATORY_PARAMS"));
	
			Criteria connectedDetailsCri = null;
			if(connectionId != null) {
				connectedDetailsCri=CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionId, 0);
			}else {
				connectedDetailsCri=CDACriteria.get(new Column("Connection_Details","LINK_NAME"), connectionLinkName, 0);
			}
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
			
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null){
				
				boolean isUpdated = false;
				// Only non-empty mandatory params cause a write, and the modifier is then set to
				// the logged-in user.
				if(connectionInfo.getMandatoryParams() != null && connectionInfo.getMandatoryParams().length() > 0) {
					isUpdated = true;
					connectionRow.set("MANDATORY_PARAMS", connectionInfo.getMandatoryParams().toString());
				}
				if(isUpdated) {
					connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					connectionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
					connectionDetailsDobj.updateRow(connectionRow);
					persistence.update(connectionDetailsDobj);
				}
			
			}
		
		}
	}

	// updates the link name, connection name and connector config based on the connection id
	@Override
	public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception {
		
		// Nothing happens without a connection id or when no row matches it.
		Long connectionId = connectionInfo.getConnectionId();
		if(connectionId != null) {
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","TYPE"));
			
			Criteria connectedDetailsCri=CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionId, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
			
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null){
				boolean isUpdated = false;
				ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
				String displayName = connectionInfo.getDisplayName();
				String connectionLinkName = connectionInfo.getLinkName();
				// Name changes apply only to USER connections and only when the new value differs,
				// the same rule editConnection uses.
				if(StringUtils.isNotEmpty(connectionLinkName) && !connectionLinkName.equals((String) connectionRow.get("LINK_NAME")) && ZCConnection.ConnectionType.USER.getValue() == (int) connectionRow.get("TYPE")) {
					isUpdated = true;
					connectionLinkName = getConnectionLinkName(connectionLinkName, serviceVersion.getLinkName());
					connectionRow.set("LINK_NAME", connectionLinkName);
				}
				if(StringUtils.isNotEmpty(displayName) && !displayName.equals((String) connectionRow.get("CONNECTION_NAME")) && ZCConnection.ConnectionType.USER.getValue() == (int) connectionRow.get("TYPE")) {
					isUpdated = true;
					connectionRow.set("CONNECTION_NAME", displayName);
				}
				
				// The stored configuration id is the baseline when the caller gives none; unlike
				// editConnection, it is not copied onto connectionInfo here.
				Long oldConnectorConfigId = connectionInfo.getConnectorConfigId();
				if(oldConnectorConfigId == null && connectionRow.get("CONNECTOR_CONFIG_ID") != null) {
					oldConnectorConfigId =  (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
				}
				
				if(serviceVersion.getIsScoped() || serviceVersion.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				Long connectedServiceId = getConnectedServiceId(oldConnectorConfigId);
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, connectedServiceId);
				
				// A changed configuration makes existing authorizations stale, so
				// unlinkAuthorization clears mappings and params of the requested environments
				// before the row is saved.
				if(newConnectorConfigId != null && !newConnectorConfigId.equals(oldConnectorConfigId)) {
					isUpdated = true;
					connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);
					unlinkAuthorization(connectionInfo);
				}
				
				// The row is saved only if a name or the configuration changed, and the modifier
				// is then the logged-in user.
				if(isUpdated) {
					connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					connectionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
					connectionDetailsDobj.updateRow(connectionRow);
					persistence.update(connectionDetailsDobj);
				}
				// The old configuration is checked only after the row points at the new one, so
				// this connection no longer counts as a reference.
				if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
					verifyAndDeleteConnectorConfig(oldConnectorConfigId);
				}
			}
		}
	}

	/**
	 * Overwrites MANDATORY_PARAMS by link name, writing even an empty JSON object, whereas the id
	 * overload skips empty params. The MODIFIED columns are left as they are.
	 */
	@Override
	public void updateMandatoryParams(String connectionLinkName, JSONObject mandatoryParams) throws Exception {
		
		if(connectionLinkName != null && mandatoryParams != null) {
			
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );

			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			
			Criteria connectedDetailsCri =	CDACriteria.get(new Column("Connection_Details","LINK_NAME"), connectionLinkName, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
			
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null){
				connectionRow.set("MANDATORY_PARAMS", mandatoryParams.toString());
				connectionDetailsDobj.updateRow(connectionRow);
				persistence.update(connectionDetailsDobj);
			}
		}
	}

	/**
	 * Overwrites MANDATORY_PARAMS by connection id, and only for a non-empty object.
	 */
	@Override
	public void updateMandatoryParams(Long connectionId, JSONObject mandatoryParams) throws Exception {
		
		if(connectionId != null && mandatoryParams != null && mandatoryParams.length() > 0) {
			
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );

			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			
			Criteria connectedDetailsCri =	CDACriteria.get(new Column("Connection_Details","CONNECTION_ID"), connectionId, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = persistence.get(connectionDetailsQry);
			
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null){
				connectionRow.set("MANDATORY_PARAMS", mandatoryParams.toString());
				connectionDetailsDobj.updateRow(connectionRow);
				persistence.update(connectionDetailsDobj);
			}
		
		}
	}
	
	
	/**
	 * Moves every USER connection from oldStatus to newStatus in one UPDATE and stamps
	 * MODIFIED_DATETIME; a failure is logged and returns false.
	 */
	@Override
	public boolean updateConnectionStatus(int oldStatus, int newStatus) {

		try {
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria criteria = new Criteria(new Column("Connection_Details","STATUS"), oldStatus, 0);
			criteria = criteria.and(new Criteria(new Column("Connection_Details","TYPE"), ZCConnection.ConnectionType.USER.getValue(), 0));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", newStatus);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			persistence.update(updateQuery);
			return true;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection statu update failed");
		}

		return false;
	}
	
	/**
	 * Does the same status move for a bounded batch: the select uses a Range built from limit,
	 * cast to int, and each returned USER row is updated in memory before all are saved in one
	 * update. Returns true even when no row matched.
	 */
	@Override
	public boolean updateConnectionStatus(int oldStatus, int newStatus, long limit) {

		try {
			
			SelectQuery connectionDetailsQry = new SelectQueryImpl( new Table("Connection_Details") );
			
			Criteria criteria = new Criteria(new Column("Connection_Details","STATUS"), oldStatus, 0);
			criteria = criteria.and(new Criteria(new Column("Connection_Details","TYPE"), ZCConnection.ConnectionType.USER.getValue(), 0));
			
			connectionDetailsQry.setCriteria(criteria);
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","STATUS"));
			connectionDetailsQry.setRange(new Range(0,(int)limit));

			DataObject conDetailDObj = DataAccess.get(connectionDetailsQry);
			// containsTable skips the update when nothing matched; true is returned either way.
			if(conDetailDObj.containsTable("Connection_Details")) {
				Iterator<Row> conItr = conDetailDObj.getRows("Connection_Details");
				Row connectionDetailsRow=null;
				while (conItr.hasNext()) {
					connectionDetailsRow = conItr.next();
					connectionDetailsRow.set("STATUS", newStatus);
					connectionDetailsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					conDetailDObj.updateRow(connectionDetailsRow);
				}
				persistence.update(conDetailDObj);
			}
			
			return true;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection statu update failed");
		}

		return false;
	}

}
