/*
 * Creates, edits, deletes, enables and migrates integration connections stored in the
 * Connection_Details table, and keeps the supporting configuration tables in step with them.
 * Creating a connection walks a chain of rows. First comes a Connected_Service row for the
 * connector, then a Connector_Base_Configuration for that service and configuration type. Next is
 * a Connector_Configuration tied to a permission set, and last the connection row that points at
 * that connector configuration. Edits and migrations may move a connection to another connector
 * configuration; the old one is then removed bottom-up once no connection, configuration or
 * service row still refers to it. Authorization work is handed to ZCAuthorizationProcessor, and
 * managed connections are also tracked through the Managed_* resource tables.
 */
package com.zoho.creator.ipaas.processor.connection;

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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.ConnectionPermissionMigrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Instances hold only the Persistence handle and the fixed link name limit, so getInstance can
 * hand out a new object on every call without sharing state. The class implements two
 * ConnectionManager interfaces, which is why several jobs appear under two names where one simply
 * delegates to the other.
 */
public class ZCUserConnectionProcessor implements ConnectionManager, com.zoho.creator.iengine.connection.manager.ConnectionManager {

	/**
	 * Every message in this class, success notices included, is logged at SEVERE, so filtering by
	 * level will not separate failures from normal progress.
	 */
	private static Logger logger = Logger.getLogger(ZCUserConnectionProcessor.class.getName());
	/**
	 * Resolved once per instance. All reads and writes in this class go through it, except the
	 * limited status update, which reads through DataAccessUtil.
	 */
	Persistence persistence;
	/**
	 * Maximum length of a generated connection link name. A validated name longer than this is cut
	 * to limit minus one, that is 44 characters, before any numeric suffix is appended.
	 */
	private int connectionLinkNameLimit = 45;

	/**
	 * The persistence handle is fixed here, so every later query made by this instance uses the
	 * same user meta persistence.
	 */
	public ZCUserConnectionProcessor() {
		this.persistence = Util.getUserMetaInstance().getPersistence();
	}

	/**
	 * No caching: each call builds a new processor and resolves persistence again.
	 */
	public static ZCUserConnectionProcessor getInstance() {
		return new ZCUserConnectionProcessor();
	}

	/**
	 * The jobs under the names the connection facade (ConnectionProvider) calls them by.
	 */
	public Long editConnection(ConnectionInfo connectionInfo) throws Exception {
		return edit(connectionInfo);
	}

	public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception {
		return delete(connectionInfo);
	}

	public boolean testConnection(ConnectionInfo connectionInfo) {
		return test(connectionInfo);
	}

	public boolean reuseConnection(String linkName, String otherLinkName) throws Exception {
		return reuse(linkName, otherLinkName);
	}

	public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		ZCAuthorizationProcessor.getInstance(connectionInfo).updateAuthInfo();
	}

	public void updateConnectionEnvironment(ConnectionInfo connectionInfo) throws Exception {
		ZCAuthorizationProcessor.getInstance(connectionInfo).upsertConnectionEnvironment();
	}

	public void deleteAuthorization(Long authId) throws Exception {
		// Deleting an authorization needs only its id, so an empty ConnectionInfo is enough to
		// obtain a processor.
		ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).deleteConnectionAuthorization(authId);
	}

	public void createAuthorization(ConnectionInfo connectionInfo) throws Exception {
		upsertAuthorization(connectionInfo);
	}

	/**
	 * Same as create; the name the older callers use.
	 */
	public Long createConnection(ConnectionInfo connectionInfo) throws Exception {
		return create(connectionInfo);
	}

	/**
	 * Stores the connection's authorization for its environments (the listed ones, or production).
	 */
	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
		ZCAuthorizationProcessor.getInstance(connectionInfo).create();
	}

	/**
	 * Stores the supplied auth info, or, when none is supplied and the sharing user permits it,
	 * fetches an auth key first. False when the connection has no id or the permission is denied.
	 */
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		if(connectionInfo.getConnectionId() == null) {
			logger.log(Level.SEVERE ,"ZCUserConnectionProcessor :: ConnectionId is null");
			return false;
		}
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		if(connectionAuthInfo == null || connectionAuthInfo.getAuthInfo() == null) {
			// The permission is checked against the user who shared the connection, not the login
			// user, and only when no auth info was supplied.
			if(!IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy())) {
				logger.log(Level.SEVERE ,"ZCUserConnectionProcessor :: PopulateAuthInfo :: Permission Denied");
				return false;
			}
			// The returned key is not kept here; upsertAuthorization below then works from
			// whatever state connectionInfo holds after this call.
			AuthFactory.getInstance(connectionInfo).getAuthKey();
		}
		upsertAuthorization(connectionInfo);
		return true;
	}

	/**
	 * Creates a connection and returns its new CONNECTION_ID. It returns null when the user lacks
	 * permission, when no connector is attached, when a second system connection would be made for
	 * the same connector configuration, or when a user connection targets an internal auth type.
	 * The order matters: the connected service must exist before its configuration, and the
	 * configuration before the connector configuration. The connection row must be stored before
	 * its id can be used for the managed mapping and the authorization. Supporting rows written
	 * before a null return stay in place.
	 */
	public Long create(ConnectionInfo connectionInfo) throws Exception {
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		IEClientInfo clientInfo = clientInterface.getClientInfo();
		// The creator is defaulted before the permission check, so the check sees the login user
		// as creator when the caller gave none.
		if(connectionInfo.getCreatedBy() == null) {
			connectionInfo.setCreatedBy(clientInfo.getLoginUserId());
		}
		if(!clientInfo.hasCreateConnectionPermission(connectionInfo)) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: User don't have permission to create connection :: {0}" , connectionInfo.getCreatedBy());
			return null;
		}
		ZCConnector connector = connectionInfo.getConnector();
		if(connector != null) {
			// Connection type defaults to USER when the caller gave none. This int drives the
			// system and internal-auth checks and fills the TYPE column.
			int connectionType = connectionInfo.getConnectionType() != null ? connectionInfo.getConnectionType().getValue() : ZCConnection.ConnectionType.USER.getValue();
			
			// A managed connection never fails on the connection limit; when the limit is reached
			// it is created DISABLED instead. Its link name gets the "zc_uds_mc_" prefix here, so
			// the prefixed name is what later passes through getConnectionLinkName; link name
			// "crm" becomes "zc_uds_mc_crm" before validation.
			if(connectionInfo.isManaged()) {
				if(clientInterface.getClientInfo().isConnectionLimitReached()) {
					connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
				}
				connectionInfo.setLinkName("zc_uds_mc_" + connectionInfo.getLinkName());				
			} else {
				// Non-managed connections have the limit checked through ConnectionUtil with the
				// computed type.
				ConnectionUtil.validateConnectionLimit(connectionType, true);
			}
			
			// Public connectors have their permissions migrated before any configuration lookup
			// compares permission sets against stored ones.
			if(connector.isPublic()) {
				ConnectionPermissionMigrationUtil.migrateConnectorPermissions(new ArrayList<>(Collections.singletonList(connector.getLinkName())));
			}
			// Finds or creates the Connected_Service row for this connector. Its id ties together
			// the base configuration and the connector configuration chosen below.
			Long connectedServiceId = upsertConnectedService(connector);
			
			// Only scoped or action-based connectors get their permission set rebuilt. For other
			// connectors, whatever set is already on connectionInfo decides the matching in
			// upsertConnectorConfig.
			if(connector.getIsScoped() || connector.getHasActions()) {
				populatePermissionSet(connectionInfo);
			}

			// When the caller gives no configuration, a new one takes the connector's
			// configuration type, so upsertConfiguration can find or create the matching base
			// configuration.
			ConfigurationInfo configurationInfo = connectionInfo.getConfigurationInfo();

			if(configurationInfo == null) {
				configurationInfo = new ConfigurationInfo();
				configurationInfo.setType(connector.getConfigurationType());
			}

			configurationInfo.setConnectedServiceId(connectedServiceId);
			// Returns the caller's configuration id unchanged when present; otherwise it returns
			// the base configuration for this service and type.
			Long configurationId = upsertConfiguration(configurationInfo);

			// May reuse an existing connector configuration with the same permission set, create a
			// new one, or return the id already on connectionInfo. The result is null when there
			// is no base configuration and connectionInfo carries no id.
			Long connectorConfigId = upsertConnectorConfig(connectionInfo, configurationId, connectedServiceId);

			// The link name comes from the caller's link name if given, else from the display
			// name; either way it is normalised and made unique by getConnectionLinkName.
			String connectionLinkName = null;
			if(connectionInfo.getLinkName() != null) {
				connectionLinkName = getConnectionLinkName(connectionInfo.getLinkName(), connector.getLinkName());
			} else {
				connectionLinkName = getConnectionLinkName(connectionInfo.getDisplayName(), connector.getLinkName());
			}

			DataObject connectionDetailsDobj = DataAccess.constructDataObject();
			Row connectionRow = new Row("Connection_Details");
			connectionInfo.setLinkName(connectionLinkName);
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			// A connector configuration may have at most one SYSTEM connection, except for the
			// gadgets system service, which may have several. Hidden system-integration services
			// are stored with VISIBLE set to false.
			if(connectionType == ZCConnection.ConnectionType.SYSTEM.getValue()) {
				if(!Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(connector.getServiceLinkName()) && isSystemConnectionPresent(connectorConfigId)) {
					logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: SystemConnection already present for this SystemServiceVersion :: {0}", connector.getVersionName());
					return null;
				}
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getServiceLinkName());
				if(systemService != null && systemService.isSystemIntegration() && connector.isHiddenService()) {
					connectionRow.set("VISIBLE", false);
				}
			}
			
			// USER connections cannot use a connector whose authentication is internal. This check
			// runs after the supporting rows above were already written.
			if(connectionType == ZCConnection.ConnectionType.USER.getValue() && connector.getAuthentication().isInternalType()) {
				logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: UserConnection is not supported for InternalAuthType, ServiceVersion :: {0}", connector.getVersionName());
				return null;
			}
			connectionRow.set("TYPE", connectionType);
			// When no connector configuration was resolved, CONNECTOR_CONFIG_ID stays unset on the
			// row. Copying the id onto the auth info ties the authorization created below to the
			// same configuration.
			if(connectorConfigId != null) {
				connectionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
				if(connectionAuthInfo != null) {
					connectionAuthInfo.setConnectorConfigId(connectorConfigId);
				}
			}
			// An explicit status wins, including the DISABLED set above for managed connections at
			// the limit; otherwise the connection starts ENABLED. ENV_TYPE defaults to PRODUCTION
			// and MODIFIED_BY to the creator.
			ZCConnection.ConnectionStatus status = connectionInfo.getConnectionStatus() != null ? connectionInfo.getConnectionStatus() : ZCConnection.ConnectionStatus.ENABLED;
			connectionRow.set("CONNECTION_NAME", connectionInfo.getDisplayName());
			connectionRow.set("LINK_NAME", connectionLinkName);
			connectionRow.set("USER_ACCESS", connectionInfo.isUserBased());
			connectionRow.set("ENV_TYPE", connectionInfo.getEnvironmentType() != null ? connectionInfo.getEnvironmentType().getValue() : ZCConnection.ZCEnvironmentType.PRODUCTION.getValue());
			connectionRow.set("STATUS", status.getValue());
			// Created and modified times share one reading, so a new row shows them equal.
			Long currentTime = System.currentTimeMillis();
			connectionRow.set("CREATED_DATETIME", currentTime);
			connectionRow.set("MODIFIED_DATETIME", currentTime);
			connectionRow.set("CREATED_BY", connectionInfo.getCreatedBy());
			connectionRow.set("MODIFIED_BY", connectionInfo.getModifiedBy() != null ? connectionInfo.getModifiedBy() : connectionInfo.getCreatedBy());
			connectionRow.set("ZC_ACCOUNT_ID", clientInterface.getClientInfo().getAccountId());
			connectionRow.set("IS_MANAGED", connectionInfo.isManaged());
			connectionDetailsDobj.addRow(connectionRow);
			// Stores the new row. CONNECTION_ID is never set on the row here, so the id read below
			// is available only after this update has stored it.
			persistence.update(connectionDetailsDobj);
			logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Connection created successfully for connection name :: {0}", connectionInfo.getDisplayName());

			Long connectionId = (Long) connectionRow.get("CONNECTION_ID");
			connectionInfo.setConnectionId(connectionId);

			// The managed mapping needs the connection id, so it is written only after the row is
			// stored.
			if(connectionInfo.isManaged()) {
				addManagedConnection(connectionInfo);
			}

			// An authorization is created only when auth info is supplied and the type is not
			// SYSTEM. PAYMENT connectors also need a non-empty auth name. A PAYMENT connector with
			// auth name "primary" gets an authorization; one with an empty auth name does not, and
			// only the message below is logged.
			if (connectionAuthInfo != null && (connector.getCategory() != ZCIntegService.ServiceCategory.PAYMENT || StringUtils.isNotEmpty(connectionAuthInfo.getAuthName())) && connectionType != ZCConnection.ConnectionType.SYSTEM.getValue()) {
				ZCAuthorizationProcessor.getInstance(connectionInfo).create();
			}
			else {
				logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: ConnectionAuthInfo is Null");
			}				

			return connectionId;
		}
		// Reached only when the connection has no connector; nothing is written in that case.
		logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ServiceVersion is null for connection name :: {0}", connectionInfo.getDisplayName());
		return null;
	}

	/**
	 * Links a stored connection to its managed resource once. Nothing is written if a
	 * Managed_Connection row for this connection id already exists or no resource id can be
	 * resolved. ORIGINAL_LINK_NAME records getOriginalLinkName, which is kept apart from the
	 * LINK_NAME on the connection row.
	 */
	public void addManagedConnection(ConnectionInfo connectionInfo) throws Exception {
		SelectQuery managedConnectionQry = new SelectQueryImpl(new Table("Managed_Connection"));
		managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "*"));
		Criteria managedConnectionCri = ZCCriteria.get(new Column("Managed_Connection", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
		managedConnectionQry.setCriteria(managedConnectionCri);
		DataObject managedConnectionDObj = this.persistence.get(managedConnectionQry);
		if(!managedConnectionDObj.containsTable("Managed_Connection")){
			Long managedResourceId = getManagedResourceId(connectionInfo);
			if(managedResourceId != null) {
				Row managedConnectionRow = new Row("Managed_Connection");
				managedConnectionRow.set("RESOURCE_ID", managedResourceId);
				managedConnectionRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
				managedConnectionRow.set("ORIGINAL_LINK_NAME", connectionInfo.getOriginalLinkName());
				managedConnectionDObj.addRow(managedConnectionRow);
				this.persistence.update(managedConnectionDObj);
				logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ManagedConnection created successfully for connection name :: {0}", connectionInfo.getOriginalLinkName());
			}
		}
	}

	/**
	 * Renames the ORIGINAL_LINK_NAME of a managed connection, found by its current original name
	 * within the application or extension given by getApplicationId. Nothing happens unless the
	 * application id, original link name and new link name are all present. For a resource type
	 * other than APPLICATION or EXTENSION, the match is by original name alone. Only the first
	 * matching row is renamed, and only when the new name is unused under the same resource.
	 */
	public void renameManagedConnection(ConnectionInfo connectionInfo) throws Exception {
		if(connectionInfo.getApplicationId() != null && connectionInfo.getOriginalLinkName() != null && connectionInfo.getLinkName() != null) {
			SelectQuery managedConnectionQry = new SelectQueryImpl(new Table("Managed_Connection"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "CONNECTION_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "RESOURCE_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "ORIGINAL_LINK_NAME"));
			managedConnectionQry.addSelectColumn(new Column("Managed_App_Resource", "RESOURCE_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_App_Resource", "APPLICATION_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Extension_Resource", "RESOURCE_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Extension_Resource", "EXTENSION_ID"));
			// Both resource tables are joined so the criteria can filter on APPLICATION_ID or on
			// EXTENSION_ID, depending on the resource type.
			Join appResourceJoin = new Join("Managed_Connection", "Managed_App_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, 1);
			Join extensionResourceJoin = new Join("Managed_Connection", "Managed_Extension_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, 1);
			managedConnectionQry.addJoin(appResourceJoin);
			managedConnectionQry.addJoin(extensionResourceJoin);
			Criteria managedConnectionCri = ZCCriteria.get(new Column("Managed_Connection", "ORIGINAL_LINK_NAME"), connectionInfo.getOriginalLinkName(), 0);
			if(Util.ResourceType.APPLICATION.getValue() == connectionInfo.getResourceType()) {
				managedConnectionCri = managedConnectionCri.and(ZCCriteria.get(new Column("Managed_App_Resource", "APPLICATION_ID"), connectionInfo.getApplicationId(), 0));
			} else if(Util.ResourceType.EXTENSION.getValue() == connectionInfo.getResourceType()) {
				managedConnectionCri = managedConnectionCri.and(ZCCriteria.get(new Column("Managed_Extension_Resource", "EXTENSION_ID"), connectionInfo.getApplicationId(), 0));				
			}
			managedConnectionQry.setCriteria(managedConnectionCri);
			DataObject managedConnectionDObj = this.persistence.get(managedConnectionQry);
			if(managedConnectionDObj.containsTable("Managed_Connection")){
				Row connectionRow = managedConnectionDObj.getRow("Managed_Connection");
				Long resourceId = connectionRow.getLong("RESOURCE_ID");
				// Keeps two managed connections under one resource from sharing an original link
				// name. A failed lookup also blocks the rename, because the helper answers true in
				// that case.
				if(!checkIfOriginalLinkNameExists(resourceId, connectionInfo.getLinkName())) {
					connectionRow.set("ORIGINAL_LINK_NAME", connectionInfo.getLinkName());
					managedConnectionDObj.updateRow(connectionRow);
					this.persistence.update(managedConnectionDObj);
					logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ManagedConnection renamed successfully for Connection - {0}", connectionInfo.getConnectionId());	
				} else {
					logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: OriginalLinkName already exists.");
				}
			}
		}
	}

	/**
	 * Reports whether a managed connection under resourceId already uses originalLinkName. It
	 * returns true, meaning taken, when either argument is null or the query throws, so callers
	 * treat any doubt as a clash.
	 */
	private boolean checkIfOriginalLinkNameExists(Long resourceId, String originalLinkName) {
		try {
			if(originalLinkName == null || resourceId == null) {
				return true;
			}
			SelectQuery managedConnectionQry = new SelectQueryImpl(new Table("Managed_Connection"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "CONNECTION_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "RESOURCE_ID"));
			managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "ORIGINAL_LINK_NAME"));
			Criteria managedConnectionCri = ZCCriteria.get(new Column("Managed_Connection", "ORIGINAL_LINK_NAME"), originalLinkName, 0);
			managedConnectionCri = managedConnectionCri.and(ZCCriteria.get(new Column("Managed_Connection", "RESOURCE_ID"), resourceId, 0));
			managedConnectionQry.setCriteria(managedConnectionCri);
			return this.persistence.get(managedConnectionQry).containsTable("Managed_Connection");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Exception while renaming ", e);
		}
		return true;
	}

	/**
	 * Resolves the managed resource id for the owner given by getApplicationId: an application
	 * when the resource type is APPLICATION, an extension when it is EXTENSION. An existing
	 * mapping row is reused; otherwise a new Managed_Resource row and its mapping row are created.
	 * Returns null for a null owner id or any other resource type.
	 */
	private Long getManagedResourceId(ConnectionInfo connectionInfo) throws Exception {
		if(connectionInfo.getApplicationId() != null) {
			if(connectionInfo.getResourceType() == Util.ResourceType.APPLICATION.getValue()) {
				SelectQuery appResourceQry = new SelectQueryImpl(new Table("Managed_App_Resource"));
				appResourceQry.addSelectColumn(new Column("Managed_App_Resource", "APPLICATION_ID"));
				appResourceQry.addSelectColumn(new Column("Managed_App_Resource", "RESOURCE_ID"));
				Criteria appResourceCri = ZCCriteria.get(new Column("Managed_App_Resource", "APPLICATION_ID"), connectionInfo.getApplicationId(), 0);
				appResourceQry.setCriteria(appResourceCri);
				DataObject appResourceDObj = this.persistence.get(appResourceQry);
				// Reusing the existing mapping makes every managed connection of one application
				// share one resource id.
				if(appResourceDObj.containsTable("Managed_App_Resource")){
					Row appResourceRow = appResourceDObj.getRow("Managed_App_Resource");
					return (Long) appResourceRow.getLong("RESOURCE_ID");
				} else {
					// The resource row is stored first, because the mapping row needs its
					// generated RESOURCE_ID.
					Long managedResourceId = addManagedResource(connectionInfo);
					if(managedResourceId != null) {
						Row managedAppResourceRow = new Row("Managed_App_Resource");
						managedAppResourceRow.set("APPLICATION_ID", connectionInfo.getApplicationId());
						managedAppResourceRow.set("RESOURCE_ID", managedResourceId);
						DataObject managedAppResourceDObj = DataAccess.constructDataObject();
						managedAppResourceDObj.addRow(managedAppResourceRow);
						this.persistence.update(managedAppResourceDObj);
						logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ManagedAppResource created successfully for application_id :: {0}", connectionInfo.getApplicationId());
						return managedResourceId;
					}
				}
			} else if(connectionInfo.getResourceType() == Util.ResourceType.EXTENSION.getValue()) {
				SelectQuery extensionResourceQry = new SelectQueryImpl(new Table("Managed_Extension_Resource"));
				extensionResourceQry.addSelectColumn(new Column("Managed_Extension_Resource", "RESOURCE_ID"));
				extensionResourceQry.addSelectColumn(new Column("Managed_Extension_Resource", "EXTENSION_ID"));
				Criteria extensionResourceCri = ZCCriteria.get(new Column("Managed_Extension_Resource", "EXTENSION_ID"), connectionInfo.getApplicationId(), 0);
				extensionResourceQry.setCriteria(extensionResourceCri);
				DataObject extensionResourceDObj = this.persistence.get(extensionResourceQry);
				if(extensionResourceDObj.containsTable("Managed_Extension_Resource")){
					Row extensionResourceRow = extensionResourceDObj.getRow("Managed_Extension_Resource");
					return (Long) extensionResourceRow.getLong("RESOURCE_ID");
				} else {
					Long managedResourceId = addManagedResource(connectionInfo);
					if(managedResourceId != null) {
						Row managedExtensionResourceRow = new Row("Managed_Extension_Resource");
						managedExtensionResourceRow.set("EXTENSION_ID", connectionInfo.getApplicationId());
						managedExtensionResourceRow.set("RESOURCE_ID", managedResourceId);
						DataObject managedExtensionResourceDObj = DataAccess.constructDataObject();
						managedExtensionResourceDObj.addRow(managedExtensionResourceRow);
						this.persistence.update(managedExtensionResourceDObj);
						logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ManagedExtensionResource created successfully for extension_id :: {0}", connectionInfo.getApplicationId());
						return managedResourceId;
					}
				}					
			}

		}
		return null;
	}

	/**
	 * Inserts a Managed_Resource row for the connection's resource type and account, with the
	 * creator defaulting to the login user. It returns the RESOURCE_ID that the stored row carries
	 * after the update.
	 */
	private Long addManagedResource(ConnectionInfo connectionInfo) throws Exception {
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		Row managedResourceRow = new Row("Managed_Resource");
		managedResourceRow.set("TYPE", (Integer) connectionInfo.getResourceType());
		managedResourceRow.set("CREATED_BY", connectionInfo.getCreatedBy() != null ? connectionInfo.getCreatedBy() : clientInterface.getClientInfo().getLoginUserId());
		managedResourceRow.set("CREATED_DATETIME", System.currentTimeMillis());
		managedResourceRow.set("ZC_ACCOUNT_ID", clientInterface.getClientInfo().getAccountId());
		DataObject managedResourceDObj = DataAccess.constructDataObject();
		managedResourceDObj.addRow(managedResourceRow);
		this.persistence.update(managedResourceDObj);
		logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: ManagedResource created successfully");
		return (Long) managedResourceRow.getLong("RESOURCE_ID");
	}

	/**
	 * Returns the ids of all managed connections whose resource belongs to appId, in row order;
	 * the list is empty when there are none.
	 */
	public List<Long> getManagedConnections(Long appId) throws Exception {
		List<Long> connectionIds = new ArrayList<Long>();
		SelectQuery managedConnectionQry = new SelectQueryImpl(new Table("Managed_Connection"));
		managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "CONNECTION_ID"));
		managedConnectionQry.addSelectColumn(new Column("Managed_Connection", "RESOURCE_ID"));
		managedConnectionQry.addSelectColumn(new Column("Managed_App_Resource", "RESOURCE_ID"));
		managedConnectionQry.addSelectColumn(new Column("Managed_App_Resource", "APPLICATION_ID"));
		Criteria managedConnectionCri = ZCCriteria.get(new Column("Managed_App_Resource", "APPLICATION_ID"), appId, 0);
		managedConnectionQry.setCriteria(managedConnectionCri);
		Join resourceJoin = new Join("Managed_Connection", "Managed_App_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, 1);
		managedConnectionQry.addJoin(resourceJoin);
		DataObject  managedConnectionDObj = this.persistence.get(managedConnectionQry);
		if(managedConnectionDObj.containsTable("Managed_Connection")){
			Iterator<Row> managedConnectionRows = managedConnectionDObj.getRows("Managed_Connection");
			while(managedConnectionRows.hasNext()) {
				connectionIds.add((Long) managedConnectionRows.next().getLong("CONNECTION_ID"));
			}
		}
		return connectionIds;
	}

	@SuppressWarnings("unused")
	private void insertConnectionEnvironment(ConnectionInfo connectionInfo) throws Exception {
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
		JSONObject configParams = connectionInfo.getConfigParams() != null && connectionInfo.getConfigParams().length() > 0 ? connectionInfo.getConfigParams() : null;
		if(connectionInfo.getEnvironmentIds() != null && connectionInfo.getEnvironmentIds().size() > 0) {
			for(Long environmentId: connectionInfo.getEnvironmentIds()) {
				Row connectionEnvironmentRow = new Row("Connection_Environment");
				connectionEnvironmentRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
				connectionEnvironmentRow.set("ENVIRONMENT_ID", environmentId);
				if(configParams != null) {
					connectionEnvironmentRow.set("CONFIGURATION_PARAMS", connectionInfo.getConfigParams().toString());
				}
				connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
				logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Connection_Environment populated");
			}
		} else if(connectionInfo.getEnvironmentId() != null) {
			Row connectionEnvironmentRow = new Row("Connection_Environment");
			connectionEnvironmentRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
			connectionEnvironmentRow.set("ENVIRONMENT_ID", connectionInfo.getEnvironmentId());
			if(configParams != null) {
				connectionEnvironmentRow.set("CONFIGURATION_PARAMS", connectionInfo.getConfigParams().toString());
			}
			connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
			logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Connection_Environment populated");
		}
	}

	/**
	 * True when some SYSTEM-type connection already points at this connector configuration.
	 */
	private boolean isSystemConnectionPresent(Long connectorConfigId) throws Exception {
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedDetailsCri = connectedDetailsCri.and(ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(), 0));
		connectionDetailsQry.setCriteria(connectedDetailsCri);
		DataObject connectionDetailsDobj = this.persistence.get(connectionDetailsQry);
		Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
		return connectionRow != null;
	}

	/**
	 * Deletes a connection and returns a JSON object whose "status" is "success" or "error", or
	 * null when the user lacks delete permission. Any exception inside the main block is logged
	 * and turned into the error status instead of being thrown. Authorizations are unlinked first
	 * and then the connection row is removed. The connector configuration is cleaned up only after
	 * that, because the cleanup deletes a configuration only when no connection row still points
	 * at it.
	 */
	@Override
	public JSONObject delete(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasDeleteConnectionPermission(connectionInfo)) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: User don't have permission to delete connection :: {0}" , connectionInfo.getCreatedBy());
			return null;
		}
		JSONObject result = new JSONObject();
		connectionInfo.getConnector();
		boolean isSystemConnection = false;
		try {
			IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();			
			// The stored row is read only for developer zone accounts or when the caller gave no
			// connector configuration id. Otherwise isSystemConnection stays false.
			if(clientServiceInfo.isDeveloperZoneAccount() || connectionInfo.getConnectorConfigId() == null) {
				SelectQuery connectionDetailQry = new SelectQueryImpl(new Table("Connection_Details"));
				connectionDetailQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
				connectionDetailQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
				connectionDetailQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
				Criteria connectionDetailCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
				connectionDetailQry.setCriteria(connectionDetailCri);
				DataObject connectionDetailDObj = this.persistence.get(connectionDetailQry);
				Row connectionRow = connectionDetailDObj.getRow("Connection_Details");
				if(connectionRow != null) {					
					// A connector configuration id supplied by the caller is kept; the stored one
					// fills in only when it is missing.
					if(connectionInfo.getConnectorConfigId() == null && connectionRow.get("CONNECTOR_CONFIG_ID") != null ) {
						connectionInfo.setConnectorConfigId((Long) connectionRow.get("CONNECTOR_CONFIG_ID"));						
					}					
					isSystemConnection = ZCConnection.ConnectionType.SYSTEM.getValue() == connectionRow.getInt("TYPE");  
				}
			}			
			
			// For developer zone accounts, deleting a non-system connection updates the owning
			// app's modified time and records the deletion. The app id comes from the caller or is
			// looked up by connection id.
			if(clientServiceInfo.isDeveloperZoneAccount() && !isSystemConnection) {
				Long appId = connectionInfo.getApplicationId() != null ? connectionInfo.getApplicationId() : clientServiceInfo.getAppId(connectionInfo.getConnectionId());
				clientServiceInfo.updateAppModifiedTime(appId);
				clientServiceInfo.trackDeletedConnectionsInADLM(connectionInfo.getConnectionId());
			}
			ZCAuthorizationProcessor.getInstance(connectionInfo).unlinkAll();
			DeleteQuery connectionDetailsDelQry = new DeleteQueryImpl("Connection_Details");
			Criteria connectionDetailsDelCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			connectionDetailsDelQry.setCriteria(connectionDetailsDelCri);
			this.persistence.delete(connectionDetailsDelQry);
			// When no connector configuration id is known, no configuration cleanup happens.
			if(connectionInfo.getConnectorConfigId() != null) {
				verifyAndDeleteConnectorConfig(connectionInfo.getConnectorConfigId());
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Error while deleting the connection {0}", e);
			result.put("status", "error");
			return result;
		}
		result.put("status", "success");
		return result;
	}

	/**
	 * Edits an existing connection and returns the id passed in, even when no row matches, or null
	 * when the user lacks edit permission. It may move the connection to another connector
	 * configuration when its permission set changed, and it renames only USER connections. It
	 * re-creates the authorization for the current environment, except for PAYMENT connectors, and
	 * always sets the status to ENABLED. The old connector configuration is removed once nothing
	 * uses it.
	 */
	public Long edit(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasEditConnectionPermission(connectionInfo)) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: User don't have permission to update connection :: {0}" , connectionInfo.getCreatedBy());
			return null;
		}
		if(connectionInfo.getConnectionId() != null) {
			SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));            
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "IS_MANAGED"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
			// Environments are joined so the current environment's CONNECTION_ENVIRONMENT_ID can
			// be found below without a second query.
			Join connectionEnvironmentsJoin  = new Join("Connection_Details","Connection_Environment",new String[]{"CONNECTION_ID"},new String[]{"CONNECTION_ID"},1);
			connectionDetailsQry.addJoin(connectionEnvironmentsJoin);
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = this.persistence.get(connectionDetailsQry);
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null) {
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
				Long oldConnectorConfigId = connectionInfo.getConnectorConfigId();
				// When the caller omitted the connector configuration id, the stored one is used.
				// An auth info, created if absent, is given that id so later authorization work
				// targets the same configuration.
				if(oldConnectorConfigId == null && connectionRow.get("CONNECTOR_CONFIG_ID") != null ) {
					oldConnectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
					connectionInfo.setConnectorConfigId(oldConnectorConfigId);
					
					connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
					connectionAuthInfo.setConnectorConfigId(oldConnectorConfigId);
					
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				}
				ZCConnector connector = connectionInfo.getConnector();
				if(connector.isPublic()) {
					ConnectionPermissionMigrationUtil.migrateConnectorPermissions(new ArrayList<>(Collections.singletonList(connector.getLinkName())));
				}
				if(connector.getIsScoped() || connector.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				// The service and base configuration are taken from the old connector
				// configuration. The connection stays on the same service, and only the
				// permission-specific connector configuration may change.
				Long connectedServiceId = getConnectedServiceId(oldConnectorConfigId);
				Long configurationId = getConfigurationId(oldConnectorConfigId, connector.getConfigurationType());
				// Keeps the old id when the permissions are unchanged, reuses a sibling with the
				// same set, or adds a new configuration. Example: the old config holds {read} and
				// the new set is {read, write}. A sibling holding exactly {read, write} is reused;
				// otherwise a new config with both values is added.
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, configurationId, connectedServiceId);

				if(newConnectorConfigId != null) {
					connectionAuthInfo.setConnectorConfigId(newConnectorConfigId);
					connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);                    
				}
				String displayName = connectionInfo.getDisplayName();
				String connectionLinkName = connectionInfo.getLinkName();

				// Managed rows store the prefixed link name, so the incoming name is prefixed
				// before comparing; otherwise an unchanged managed name would always look
				// different.
				if(connectionRow.getBoolean("IS_MANAGED")) {
					connectionLinkName = "zc_uds_mc_" + connectionLinkName;
				}
				// Only USER connections can change their link or display name, and only to a
				// non-empty value that differs. The new link name is still made unique, so "crm"
				// may be stored as "crm1".
				if(StringUtils.isNotEmpty(connectionLinkName) && !connectionLinkName.equals((String) connectionRow.get("LINK_NAME")) && ZCConnection.ConnectionType.USER.getValue() == ((Integer) connectionRow.get("TYPE")).intValue()) {
					connectionLinkName = getConnectionLinkName(connectionLinkName, connector.getLinkName());
					connectionRow.set("LINK_NAME", connectionLinkName);
				}
				if(StringUtils.isNotEmpty(displayName) && !displayName.equals((String) connectionRow.get("CONNECTION_NAME")) && ZCConnection.ConnectionType.USER.getValue() == ((Integer) connectionRow.get("TYPE")).intValue()) {
					connectionRow.set("CONNECTION_NAME", displayName);
				}
				// PAYMENT connectors skip the environment authorization step entirely.
				if(connector.getCategory() != ZCIntegService.ServiceCategory.PAYMENT) {
					// Without an explicit environment id, the current environment is used. If both
					// are null, no authorization is re-created.
					Long currentEnvironmentId = connectionInfo.getEnvironmentId() != null ? connectionInfo.getEnvironmentId() : EnvironmentUtil.getCurrentEnvironmentId(null);
					Long connectionEnvironmentId = null;
					if(currentEnvironmentId != null) {
						Iterator<Row> connectionEnvironmentsRowsItr = connectionDetailsDobj.getRows("Connection_Environment", connectionRow);
						while(connectionEnvironmentsRowsItr.hasNext()) {
							Row connectionEnvironmentsRow = connectionEnvironmentsRowsItr.next();
							// For the matching environment, the creator's existing authorization
							// id is placed on the auth info before create runs.
							if(currentEnvironmentId.equals((Long) connectionEnvironmentsRow.get("ENVIRONMENT_ID"))) {
								connectionEnvironmentId = (Long) connectionEnvironmentsRow.get("CONNECTION_ENVIRONMENT_ID");
								Long authorizationId = ZCAuthorizationProcessor.getInstance(connectionInfo).getAuthorizationId(connectionEnvironmentId, connectionInfo.getCreatedBy());
								connectionAuthInfo.setAuthId(authorizationId);
							}
						}
					}
					// The authorization is re-created only when the connection already has a row
					// for that environment. If the connector configuration changed, the auth id is
					// cleared first, so create runs without the old authorization id.
					if(connectionEnvironmentId != null) {
						if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
							connectionAuthInfo.setAuthId(null);
						}
						ZCAuthorizationProcessor.getInstance(connectionInfo).create();
					}					
				}
				if(connectionInfo.getModifiedBy() != null) {
					connectionRow.set("MODIFIED_BY", connectionInfo.getModifiedBy());					
				}
				// Saving always sets the connection to ENABLED, even one that was DISABLED before.
				connectionRow.set("STATUS", ZCConnection.ConnectionStatus.ENABLED.getValue());
				connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				connectionDetailsDobj.updateRow(connectionRow);
				this.persistence.update(connectionDetailsDobj);
				// The old configuration cleanup must follow the row update. Before it, this
				// connection still references the old id, and the check would find the
				// configuration in use.
				if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
					verifyAndDeleteConnectorConfig(oldConnectorConfigId);
				}
				logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: Connection edited successfully for connectionId :: {0}", connectionInfo.getConnectionId());
				IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
				// Same app modified-time update as in delete, for non-system connections of
				// developer zone accounts.
				if(clientServiceInfo.isDeveloperZoneAccount() && ZCConnection.ConnectionType.SYSTEM.getValue() != connectionRow.getInt("TYPE")) {
					Long appId = connectionInfo.getApplicationId() != null ? connectionInfo.getApplicationId() : clientServiceInfo.getAppId(connectionInfo.getConnectionId());
					clientServiceInfo.updateAppModifiedTime(appId);
				}
			}

		} else {
			logger.log(Level.SEVERE,"ZCUserConnectionProcessor :: editConnection connectionId is null");
		}
		return connectionInfo.getConnectionId();
	}

	@Override
	public boolean test(ConnectionInfo connectionInfo) {
		return false;
	}

	/**
	 * Sets a connection's STATUS to the value on connectionInfo. Returns false when permission is
	 * denied or the update throws, true otherwise. The limit check and the disabled-connector
	 * check run outside the try block, so their exceptions reach the caller.
	 */
	public boolean toggleConnectionStatus(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasToggleConnectionPermission(connectionInfo)) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: User don't have permission to enable/disable connection :: {0}" , connectionInfo.getCreatedBy());
			return false;
		}
		// Enabling is the only direction that needs the connection limit check;
		// getConnectionStatus must be non-null here.
		boolean isEnableSwitching = connectionInfo.getConnectionStatus().getValue() == ZCConnection.ConnectionStatus.ENABLED.getValue();
		if(isEnableSwitching) {
			ConnectionUtil.validateConnectionLimit(connectionInfo.getConnectionType().getValue(), false);
		}
		Long connectionId = connectionInfo.getConnectionId();
		ZCConnector connector = connectionInfo.getConnector();
		// Beta connectors, found by link name, may be enabled even when disabled. For other
		// connectors, enabling a private, disabled connector throws UnsupportedOperationException
		// with a localized message naming the connector.
		boolean isBetaConnection = connector != null && Connections.BetaConnectionService.fromIdentifier(connector.getLinkName()) != null;
		if(!isBetaConnection && connector != null && !connector.isPublic() && !connector.isEnabled() && isEnableSwitching) {
			throw new UnsupportedOperationException(ConnectorUtil.getI18NMessage("zc.connectors.scope.disabledconnector.enableconnection", new String[] {connector.getDisplayName()}));
		}
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0);
			updateQuery.setCriteria(connectedDetailsCri);
			updateQuery.setUpdateColumn("STATUS", connectionInfo.getConnectionStatus().getValue());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", clientInfo.getLoginUserId());
			this.persistence.update(updateQuery);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: exception occured while updating status");
			return false;
		}
		return true;
	}

	/**
	 * Fills connectionInfo's permission set from its connected actions or scopes. Connectors that
	 * are not scoped always get an empty set, even when they have actions. Scoped connectors with
	 * actions use the action link names; the others use the scope values. A null or empty list
	 * gives an empty set, which upsertConnectorConfig treats as no permissions.
	 */
	private void populatePermissionSet(ConnectionInfo connectionInfo) {
		HashSet<String> permissionSet = new HashSet<String>();

		if(!connectionInfo.getConnector().getIsScoped()) {
			connectionInfo.setPermissionSet(permissionSet);
			return;
		}
		if(connectionInfo.getConnector().getHasActions()) {
			List<ServiceActionInfo> connectedActionList = connectionInfo.getConnectedActions();
			if(connectedActionList != null && connectedActionList.size() > 0) {
				for (ServiceActionInfo actionInfo : connectedActionList) {
					permissionSet.add(actionInfo.getLinkName());
				}
			}
		} else {
			List<ServiceScopeInfo> connectedScopeList = connectionInfo.getConnectedScopes();
			if(connectedScopeList != null && connectedScopeList.size() > 0) {
				for (ServiceScopeInfo scopeInfo : connectedScopeList) {
					permissionSet.add(scopeInfo.getValue());
				}
			}
		}
		connectionInfo.setPermissionSet(permissionSet);
	}

	/**
	 * Returns the base configuration id of an existing connector configuration. When that column
	 * is null and the type is BUILT_IN, migrateBaseConfiguration finds or creates the base
	 * configuration and backfills it. Other types, or no row at all, yield null.
	 */
	private Long getConfigurationId(Long connectorConfigId, int configType) throws DataAccessException
	{
		SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "*"));
		Criteria connectorConfigCri = ZCCriteria.get( new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQry);
		Row connectorConfigRow = connectorConfigDObj.getRow("Connector_Configuration");
		if(connectorConfigRow != null) {
			Long connectorBaseConfigId = (Long) connectorConfigRow.getLong("CONNECTOR_BASE_CONFIG_ID");
			if(connectorBaseConfigId != null) {
				return connectorBaseConfigId;
			}
			else if(ZCConnector.ConfigurationType.BUILT_IN.getValue() == configType){
				Long connectedServiceId = (Long) connectorConfigRow.getLong("CONNECTED_SERVICE_ID");
				return migrateBaseConfiguration(connectedServiceId, configType);
			}
		}
		return null;
	}

	/**
	 * Reads the connected service id of a connector configuration; null when no such row exists.
	 */
	@Deprecated
	private Long getConnectedServiceId(Long connectorConfigId) throws DataAccessException
	{
		SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "*"));
		Criteria connectorConfigCri = ZCCriteria.get( new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQry);
		Row connectorConfigRow = connectorConfigDObj.getRow("Connector_Configuration");
		if(connectorConfigRow != null) {
			return (Long) connectorConfigRow.get("CONNECTED_SERVICE_ID");
		}
		return null;		
	}


	/**
	 * Resolves a base configuration id. A given configuration id is returned unchanged, and a
	 * missing connected service id gives null. For BUILT_IN, connector configurations that still
	 * need a base are backfilled first. Otherwise the base configuration for the service and type
	 * is found or created.
	 */
	private Long upsertConfiguration(ConfigurationInfo configurationInfo) throws DataAccessException
	{
		if(configurationInfo != null) {
			if(configurationInfo.getConfigurationId() != null) {
				return configurationInfo.getConfigurationId();
			}
			if(configurationInfo.getConnectedServiceId() == null) {
				return null;
			}
			Long configurationId = null;
			if(ZCConnector.ConfigurationType.BUILT_IN.getValue() == configurationInfo.getType()) {
				configurationId = migrateBaseConfiguration(configurationInfo.getConnectedServiceId(), configurationInfo.getType());
				if(configurationId != null) {
					return configurationId;
				}
			}
			return upsertBaseConfiguration(configurationInfo);		
		}
		return null;		
	}

	/**
	 * Backfills CONNECTOR_BASE_CONFIG_ID for the connector configurations of this service that
	 * lack one. Returns the base configuration used, or null when none lack it.
	 */
	private Long migrateBaseConfiguration(Long connectedServiceId, int configurationType) throws DataAccessException
	{
		boolean needPopulation = checkIfConfigPopulationNeeded(connectedServiceId);
		if(needPopulation) {
			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			configurationInfo.setConnectedServiceId(connectedServiceId);
			configurationInfo.setType(configurationType);
			Long configurationId = upsertBaseConfiguration(configurationInfo);
			if(configurationId != null) {
				updateConfigurationIdForConnectedService(connectedServiceId, configurationId);
			}
			return configurationId;
		}
		return null;
	}

	/**
	 * True when at least one connector configuration of the service has no base configuration id.
	 */
	private boolean checkIfConfigPopulationNeeded(Long connectedServiceId) throws DataAccessException
	{
		SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "*"));
		Criteria connectedServiceIdCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
		Criteria baseConfigNullCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), null, 0);
		Criteria connectorConfigCri = connectedServiceIdCri.and(baseConfigNullCri);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQry);
		return connectorConfigDObj.containsTable("Connector_Configuration");		
	}

	/**
	 * Finds the base configuration for the pair of service and type, or inserts one, and returns
	 * its id; null when there is no service id. Custom types also pass through
	 * createCustomConfiguration, which writes only when configurationInfo already carries an id
	 * and non-empty params.
	 */
	private Long upsertBaseConfiguration(ConfigurationInfo configurationInfo) throws DataAccessException
	{
		Long configurationId = null;
		Long connectedServiceId = configurationInfo.getConnectedServiceId();
		int configurationType = configurationInfo.getType();
		if(connectedServiceId != null) {
			SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Base_Configuration"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Base_Configuration", "*"));
			Criteria connectorConfigCri = ZCCriteria.get(new Column("Connector_Base_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
			connectorConfigCri = connectorConfigCri.and( ZCCriteria.get (new Column("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE"), configurationType, 0 ));
			connectorConfigQry.setCriteria(connectorConfigCri);
			DataObject configDObj = this.persistence.get(connectorConfigQry);
			Row configRow = configDObj.getRow("Connector_Base_Configuration");
			if(configRow == null) {
				configRow = new Row("Connector_Base_Configuration");
				configRow.set("CLIENT_CONFIG_TYPE", configurationType);
				configRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
				configDObj.addRow(configRow);
				this.persistence.update(configDObj);
				configurationId = (Long) configRow.getLong("CONNECTOR_BASE_CONFIG_ID");
			}
			else {
				configurationId = (Long) configRow.getLong("CONNECTOR_BASE_CONFIG_ID");
			}

			if(ZCConnector.ConfigurationType.CUSTOM.getValue() == configurationType || configurationType == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) {
				createCustomConfiguration(configurationInfo);
			}
		}
		return configurationId;

	}

	/**
	 * Inserts a custom client configuration row under configurationInfo's configuration id and
	 * returns that id. Nothing is written, and null is returned, unless the configuration id,
	 * connected service id and non-empty params are all present. PARAMS is stored as the string
	 * form of the params.
	 */
	public Long createCustomConfiguration(ConfigurationInfo configurationInfo) throws DataAccessException
	{
		if(configurationInfo != null) {
			if(configurationInfo.getConfigurationId() != null && configurationInfo.getConnectedServiceId() != null && (configurationInfo.getParams() != null && !configurationInfo.getParams().isEmpty())) {
				DataObject configDObj = DataAccess.constructDataObject();
				Row customConfigRow = new Row("Connector_Custom_Client_Configuration");
				customConfigRow.set("CONNECTOR_BASE_CONFIG_ID", configurationInfo.getConfigurationId());
				customConfigRow.set("NAME", configurationInfo.getName());
				customConfigRow.set("PARAMS", configurationInfo.getParams().toString());
				configDObj.addRow(customConfigRow);
				this.persistence.update(configDObj);
				return (Long) customConfigRow.getLong("CONNECTOR_BASE_CONFIG_ID");	
			}			
		}
		return null;
	}

	/**
	 * Sets the base configuration id on every connector configuration of the service that still
	 * has none; rows that already point at a base keep it. Does nothing when either id is null.
	 */
	private void updateConfigurationIdForConnectedService(Long connectedServiceId, Long configurationId) throws DataAccessException
	{
		if(connectedServiceId != null && configurationId != null) {
			UpdateQuery connectorConfigUpdateQry = new UpdateQueryImpl("Connector_Configuration");
			connectorConfigUpdateQry.setUpdateColumn("CONNECTOR_BASE_CONFIG_ID", configurationId);
			Criteria connectorConfigCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
			connectorConfigCri = connectorConfigCri.and(ZCCriteria.get (new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), null, 0 ));
			connectorConfigUpdateQry.setCriteria(connectorConfigCri);
			this.persistence.update(connectorConfigUpdateQry);
		}
	}

	/**
	 * Picks the connector configuration for a connection. Without a base configuration id, the id
	 * on connectionInfo is returned as is. With no current id, an existing configuration of the
	 * base is reused. That is the first one when there are no permissions, otherwise the one with
	 * the same permission set; if none matches, a new one is added. With a current id, it changes
	 * only when the permission set is non-empty and differs from the stored one.
	 */
	private Long upsertConnectorConfig(ConnectionInfo connectionInfo, Long configurationId, Long connectedServiceId) throws DataAccessException
	{
		// An empty set counts as no permissions, so connectors with nothing selected share the
		// first existing configuration of the base.
		boolean hasPermission = connectionInfo.getPermissionSet() != null && connectionInfo.getPermissionSet().size() > 0;
		Long connectorConfigId = connectionInfo.getConnectorConfigId();
		boolean addNewConfig = false;
		int configurationType = connectionInfo.getConfigurationInfo() != null ? connectionInfo.getConfigurationInfo().getType() : ZCConnector.ConfigurationType.NONE.getValue(); 
		if(configurationId != null) {
			if(connectorConfigId == null) {
				List<Long> connectorConfigIds = getConnectorConfigIds(configurationId);
				if(connectorConfigIds != null && connectorConfigIds.size() > 0) {
					if(!hasPermission) {
						return connectorConfigIds.get(0);
					}
					// Finds a sibling configuration whose stored permissions equal the new set.
					Long configId = getConnectorConfigId(connectorConfigIds, connectionInfo.getPermissionSet());
					if(configId != null) {
						connectorConfigId = configId;
					} else {
						addNewConfig = true;
					}
				} else {
					addNewConfig = true;
				}
			} else {
				if(hasPermission && hasPermissionChanged(connectorConfigId, connectionInfo.getPermissionSet())) {
					List<Long> connectorConfigIds = getConnectorConfigIds(configurationId);
					Long configId = getConnectorConfigId(connectorConfigIds, connectionInfo.getPermissionSet());
					if(configId != null) {
						connectorConfigId = configId;			
					} else {
						addNewConfig = true;
					}
				}
			}

			// The new configuration is stored first, so its generated id can key the permission
			// rows.
			if(addNewConfig) {
				connectorConfigId = addConnectorConfiguration(configurationId, connectedServiceId);
				if(hasPermission) {
					addPermissionSets(connectorConfigId, connectionInfo.getPermissionSet());
				}
			}
		}
		return connectorConfigId;		
	}

	/**
	 * Returns the first configuration whose stored permissions equal newPermissionSet, or null. An
	 * empty list or an empty set gives null without querying.
	 */
	private Long getConnectorConfigId(List<Long> connectorConfigIds, HashSet<String> newPermissionSet) throws DataAccessException
	{
		if(connectorConfigIds.size() > 0 && newPermissionSet.size() > 0) {
			for (Long connectorConfigurationId : connectorConfigIds) {
				HashSet<String> oldPermissionSet = getPermissionSets(connectorConfigurationId);			
				if(comparePermissions(oldPermissionSet, newPermissionSet)) {
					return connectorConfigurationId;
				}					
			}	
		}
		return null;
	}

	/**
	 * True when the configuration's stored permissions differ from the new set. A configuration
	 * with no stored permissions always counts as changed, because comparePermissions never
	 * matches an empty stored set.
	 */
	private boolean hasPermissionChanged(Long connectorConfigId, HashSet<String> newPermissionSet) throws DataAccessException {
		HashSet<String> oldPermissionSet = getPermissionSets(connectorConfigId);
		return !comparePermissions(oldPermissionSet, newPermissionSet);
	}

	/**
	 * Inserts a connector configuration for the base and service and returns the
	 * CONNECTOR_CONFIG_ID the stored row carries.
	 */
	private Long addConnectorConfiguration(Long configurationId, Long connectedServiceId) throws DataAccessException {
		DataObject connectorConfigDObj = DataAccess.constructDataObject();
		Row connectorConfigRow = new Row("Connector_Configuration");
		connectorConfigRow.set("CONNECTOR_BASE_CONFIG_ID", configurationId);
		connectorConfigRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
		connectorConfigDObj.addRow(connectorConfigRow);
		this.persistence.update(connectorConfigDObj);
		return (Long) connectorConfigRow.get("CONNECTOR_CONFIG_ID");		
	}

	/**
	 * Returns all connector configurations under one base configuration, in row order; the list is
	 * empty when there are none.
	 */
	private List<Long> getConnectorConfigIds(Long configurationId) throws DataAccessException {
		SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "*"));
		Criteria connectorConfigCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), configurationId, 0);
		connectorConfigQry.setCriteria(connectorConfigCri);
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQry);
		Iterator<Row> connectorConfigRowItr = connectorConfigDObj.getRows("Connector_Configuration");
		List<Long> connectorConfigIds = new ArrayList<>();
		while(connectorConfigRowItr.hasNext()) {
			connectorConfigIds.add((Long) connectorConfigRowItr.next().get("CONNECTOR_CONFIG_ID"));
		}
		return connectorConfigIds;
	}

	/**
	 * Returns the permission values stored for a configuration as a set, so duplicate rows
	 * collapse to one value.
	 */
	private HashSet<String> getPermissionSets(Long connectorConfigId) throws DataAccessException {
		HashSet<String> permissionSets = new HashSet<String>();
		SelectQuery connectedPermissionDetailQry = new SelectQueryImpl(new Table("Connector_Config_Permission"));
		connectedPermissionDetailQry.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		Criteria connectedPermissionDetailCri = ZCCriteria.get(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedPermissionDetailQry.setCriteria(connectedPermissionDetailCri);
		DataObject connectedPermissionDetailDObj = this.persistence.get(connectedPermissionDetailQry);
		Iterator<Row> connectedPermissionDetailRows =  connectedPermissionDetailDObj.getRows("Connector_Config_Permission");
		while(connectedPermissionDetailRows.hasNext()) {
			permissionSets.add((String) connectedPermissionDetailRows.next().get("PERMISSION_VALUE"));
		}
		return permissionSets;
	}

	/**
	 * Equal when both sets have the same non-zero size and the new set contains every old value,
	 * which together mean the sets are equal. Examples: {a,b} against {b,a} is true, {a} against
	 * {a,b} is false, and {} against {} is false.
	 */
	public boolean comparePermissions(HashSet<String> oldPermissionSet, HashSet<String> newPermissionSet) throws DataAccessException {
		if(oldPermissionSet.size() > 0 && oldPermissionSet.size() == newPermissionSet.size()) {
			return newPermissionSet.containsAll(oldPermissionSet);
		}
		return false;
	}

	/**
	 * Writes one permission row per value in a single update; a null id or an empty set writes
	 * nothing.
	 */
	private void addPermissionSets(Long connectorConfigId, HashSet<String> permissionSet) throws DataAccessException {
		if(connectorConfigId != null && permissionSet != null && permissionSet.size() > 0) {
			DataObject connectedPermissionDetailDObj = DataAccess.constructDataObject();
			for (String permissionValue : permissionSet) {
				Row permissionRow = new Row("Connector_Config_Permission");
				permissionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
				permissionRow.set("PERMISSION_VALUE", permissionValue);
				connectedPermissionDetailDObj.addRow(permissionRow);
			}
			this.persistence.update(connectedPermissionDetailDObj);
		}		
	}

	/**
	 * Deletes a connector configuration only when no connection row references it, then walks
	 * upward. Its base configuration is checked next, or, when it has none, its connected service
	 * directly. Callers must remove or repoint the connection row first; otherwise this finds the
	 * reference and keeps everything.
	 */
	private void verifyAndDeleteConnectorConfig(Long connectorConfigId) throws DataAccessException {
		SelectQuery connectionDetailQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		Criteria connectionDetailCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectionDetailQry.setCriteria(connectionDetailCri);
		DataObject connectionDetailDObj = this.persistence.get(connectionDetailQry);
		Iterator<Row> connectionDetailRows = connectionDetailDObj.getRows("Connection_Details");
		if(!connectionDetailRows.hasNext()) {
			SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"));
			Criteria connectorConfigCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
			connectorConfigQry.setCriteria(connectorConfigCri);
			DataObject connectorConfigDObj = this.persistence.get(connectorConfigQry);
			if(connectorConfigDObj.containsTable("Connector_Configuration")) {
				Row connectorConfigRow = connectorConfigDObj.getRow("Connector_Configuration");
				Long connectedServiceId = connectorConfigRow.get("CONNECTED_SERVICE_ID") != null ? (Long) connectorConfigRow.getLong("CONNECTED_SERVICE_ID") : null;
				Long configurationId = connectorConfigRow.get("CONNECTOR_BASE_CONFIG_ID") != null ? (Long) connectorConfigRow.getLong("CONNECTOR_BASE_CONFIG_ID") : null;
				DeleteQuery connectorConfigDeleteQry = new DeleteQueryImpl("Connector_Configuration");
				Criteria connectorConfigDeleteCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
				connectorConfigDeleteQry.setCriteria(connectorConfigDeleteCri);
				this.persistence.delete(connectorConfigDeleteQry);
				if(configurationId != null) {
					verifyAndDeleteConfiguration(configurationId);
				}
				else if(connectedServiceId != null) {
					verifyAndDeleteConnectedService(connectedServiceId);
				}
			}
		}
	}

	/**
	 * Deletes a base configuration once no connector configuration refers to it, then checks its
	 * connected service. The base row is looked up by id and must exist at this point.
	 */
	private void verifyAndDeleteConfiguration(Long configurationId) throws DataAccessException 
	{		
		SelectQuery connectorConfigQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQuery.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectorConfigQuery.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		connectorConfigQuery.setCriteria(ZCCriteria.get( new Column("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), configurationId, 0));
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQuery);
		if(!connectorConfigDObj.containsTable("Connector_Configuration")) {
			SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Base_Configuration"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID"));
			connectorConfigQry.addSelectColumn(new Column("Connector_Base_Configuration", "CONNECTED_SERVICE_ID"));
			Criteria connectorConfigCri = ZCCriteria.get(new Column("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID"), configurationId, 0);
			connectorConfigQry.setCriteria(connectorConfigCri);
			DataObject configDObj = this.persistence.get(connectorConfigQry);
			Row configRow = configDObj.getRow("Connector_Base_Configuration");
			Long connectedServiceId = (Long) configRow.getLong("CONNECTED_SERVICE_ID");
			this.persistence.delete(configRow);
			verifyAndDeleteConnectedService(connectedServiceId);
		}
	}

	/**
	 * Deletes the connected service once no connector configuration refers to it. The user and
	 * catered mapping rows are left as they are.
	 */
	private void verifyAndDeleteConnectedService(Long connectedServiceId) throws DataAccessException		
	{
		SelectQuery connectorConfigQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQuery.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectorConfigQuery.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		connectorConfigQuery.setCriteria(ZCCriteria.get( new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, 0));
		DataObject connectorConfigDObj = this.persistence.get(connectorConfigQuery);
		if(!connectorConfigDObj.containsTable("Connector_Configuration")) {
			DeleteQuery connectedServiceQry = new DeleteQueryImpl("Connected_Service");
			Criteria connectedServiceCri = ZCCriteria.get(new Column("Connected_Service", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
			connectedServiceQry.setCriteria(connectedServiceCri);
			this.persistence.delete(connectedServiceQry);
		}
	}

	/**
	 * Finds or creates the Connected_Service for a connector and returns its id. It first looks
	 * for a Connected_Service row matched by VERSION_ID. Next it checks the catered mapping by
	 * connector link name for public connectors, or the user mapping by version id for private
	 * ones. Only when all of these miss is a new service inserted together with its mapping row.
	 */
	private Long upsertConnectedService(ZCConnector connector) throws Exception {
		Long connectedServiceId = null;		
		Long versionId = connector.getVersionId();
		String connectorLinkName = connector.getLinkName();
		boolean isPublic = connector.isPublic();
		int permissionType = connector.getPermissionType().getValue();
		SelectQuery connectedServiceQry = new SelectQueryImpl(new Table("Connected_Service"));
		connectedServiceQry.addSelectColumn(new Column("Connected_Service", "CONNECTED_SERVICE_ID"));
		Criteria connectedServiceCri = ZCCriteria.get(new Column("Connected_Service", "VERSION_ID"), versionId, 0);
		connectedServiceQry.setCriteria(connectedServiceCri);
		DataObject connectedServicesDObj = this.persistence.get(connectedServiceQry);
		Row connectedServiceRow = connectedServicesDObj.getRow("Connected_Service");
		if(connectedServiceRow == null) {
			connectedServiceId = isPublic ? hasCateredConnectedService(connectorLinkName) : hasUserConnectedService(versionId);
			if(connectedServiceId == null) {
				connectedServiceRow = new Row("Connected_Service");
				connectedServiceRow.set("IS_PUBLIC", isPublic);
				connectedServiceRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
				connectedServiceRow.set("PERMISSION_TYPE", permissionType);
				connectedServicesDObj.addRow(connectedServiceRow);
				this.persistence.update(connectedServicesDObj);				
				connectedServiceId = (Long) connectedServiceRow.getLong("CONNECTED_SERVICE_ID");
				// The mapping row lets the next call find this service by link name or by version
				// id.
				if(isPublic) {
					upsertCateredConnectedService(connectedServiceId, connectorLinkName);
				}
				else {
					upsertUserConnectedService(connectedServiceId, versionId);
				}
			}
		}
		else {
			connectedServiceId = (Long) connectedServiceRow.getLong("CONNECTED_SERVICE_ID");
		}
		return connectedServiceId;
	}

	/**
	 * Adds the user mapping from a connector version id to a service unless one exists; an
	 * existing mapping keeps its service id.
	 */
	private void upsertUserConnectedService(Long connectedServiceId, Long userConnectorId) throws DataAccessException 
	{
		SelectQuery userConnectedServiceQry = new SelectQueryImpl(new Table("User_Connected_Service"));
		userConnectedServiceQry.addSelectColumn(new Column("User_Connected_Service", "CONNECTED_SERVICE_ID"));		
		Criteria userConnectedServiceCri = ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"), userConnectorId, 0);
		userConnectedServiceQry.setCriteria(userConnectedServiceCri);
		DataObject userConnectedServicesDObj = this.persistence.get(userConnectedServiceQry);
		Row userConnectedServiceRow = userConnectedServicesDObj.getRow("User_Connected_Service");
		if(userConnectedServiceRow == null) {
			userConnectedServiceRow = new Row("User_Connected_Service");
			userConnectedServiceRow.set("USER_CONNECTOR_ID", userConnectorId);
			userConnectedServiceRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
			userConnectedServicesDObj.addRow(userConnectedServiceRow);
			this.persistence.update(userConnectedServicesDObj);
		}		
	}

	/**
	 * Returns the service id mapped to a private connector version, or null.
	 */
	private Long hasUserConnectedService(Long userConnectorId) throws DataAccessException
	{
		SelectQuery userConnectedServiceQry = new SelectQueryImpl(new Table("User_Connected_Service"));
		userConnectedServiceQry.addSelectColumn(new Column("User_Connected_Service", "CONNECTED_SERVICE_ID"));		
		Criteria userConnectedServiceCri = ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"), userConnectorId, 0);
		userConnectedServiceQry.setCriteria(userConnectedServiceCri);
		DataObject userConnectedServicesDObj = this.persistence.get(userConnectedServiceQry);
		Row userConnectedServiceRow = userConnectedServicesDObj.getRow("User_Connected_Service");	
		return userConnectedServiceRow != null ? (Long) userConnectedServiceRow.getLong("CONNECTED_SERVICE_ID") : null;
	}

	/**
	 * Adds the catered mapping from a public connector link name to a service, stamped with the
	 * account, unless one already exists.
	 */
	private void upsertCateredConnectedService(Long connectedServiceId, String connectorLinkName) throws DataAccessException
	{
		SelectQuery cateredConnectedServiceQry = new SelectQueryImpl(new Table("Catered_Connected_Service"));
		cateredConnectedServiceQry.addSelectColumn(new Column("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));		
		Criteria cateredConnectedServiceCri = ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), connectorLinkName, 0);
		cateredConnectedServiceQry.setCriteria(cateredConnectedServiceCri);
		DataObject cateredConnectedServicesDObj = this.persistence.get(cateredConnectedServiceQry);
		Row cateredConnectedServiceRow = cateredConnectedServicesDObj.getRow("Catered_Connected_Service");
		if(cateredConnectedServiceRow == null) {
			cateredConnectedServiceRow = new Row("Catered_Connected_Service");
			cateredConnectedServiceRow.set("LINK_NAME", connectorLinkName);
			cateredConnectedServiceRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
			cateredConnectedServiceRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
			cateredConnectedServicesDObj.addRow(cateredConnectedServiceRow);
			this.persistence.update(cateredConnectedServicesDObj);
		}		
	}

	/**
	 * Returns the service id mapped to a public connector link name, or null.
	 */
	private Long hasCateredConnectedService(String connectorLinkName) throws DataAccessException 
	{
		SelectQuery cateredConnectedServiceQry = new SelectQueryImpl(new Table("Catered_Connected_Service"));
		cateredConnectedServiceQry.addSelectColumn(new Column("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));		
		Criteria cateredConnectedServiceCri = ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), connectorLinkName, 0);
		cateredConnectedServiceQry.setCriteria(cateredConnectedServiceCri);
		DataObject cateredConnectedServicesDObj = this.persistence.get(cateredConnectedServiceQry);
		Row cateredConnectedServiceRow = cateredConnectedServicesDObj.getRow("Catered_Connected_Service");
		return cateredConnectedServiceRow != null ? (Long) cateredConnectedServiceRow.getLong("CONNECTED_SERVICE_ID") : null;	
	}

	/**
	 * Adds one permission value to a connector configuration only if it is not already stored, so
	 * repeated calls with the same value add no duplicate rows.
	 */
	public void upsertConnectorConfig(Long connectorConfigId, String scopeValue) throws Exception 
	{
		SelectQuery connectedPermissionDetailQry = new SelectQueryImpl(new Table("Connector_Config_Permission"));
		connectedPermissionDetailQry.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		Criteria connectedPermissionDetailCri = ZCCriteria.get(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"), connectorConfigId, 0);
		connectedPermissionDetailCri = connectedPermissionDetailCri.and(ZCCriteria.get(new Column("Connector_Config_Permission", "PERMISSION_VALUE"), scopeValue, 0));
		connectedPermissionDetailQry.setCriteria(connectedPermissionDetailCri);
		DataObject connectedPermissionDetailDObj = this.persistence.get(connectedPermissionDetailQry);
		Row connectedPermissionRow = connectedPermissionDetailDObj.getRow("Connector_Config_Permission");
		if(connectedPermissionRow == null) {
			connectedPermissionRow = new Row("Connector_Config_Permission");
			connectedPermissionRow.set("CONNECTOR_CONFIG_ID", connectorConfigId);
			connectedPermissionRow.set("PERMISSION_VALUE", scopeValue);
			connectedPermissionDetailDObj.addRow(connectedPermissionRow);
			this.persistence.update(connectedPermissionDetailDObj);
		}
	}

	/**
	 * Builds a unique link name. The name is first passed through Util.getValidLinkName and
	 * lowercased; if longer than 45 characters, it is cut to the first 44. If the validated name
	 * is empty or equals "connection" in any case, the connector link name plus "_connection" is
	 * used instead. For example, connector "mailer" gives "mailer_connection"; this fallback is
	 * neither lowercased nor truncated.
	 */
	private String getConnectionLinkName(String linkName, String serviceVersionLinkName) throws DataAccessException
	{
		String connectionLinkName = Util.getValidLinkName(linkName);
		connectionLinkName =  !connectionLinkName.isEmpty() && !connectionLinkName.equalsIgnoreCase("connection") ?
				connectionLinkName.length() > connectionLinkNameLimit ? 
						connectionLinkName.toLowerCase().substring(0,connectionLinkNameLimit-1) : connectionLinkName.toLowerCase() :
							serviceVersionLinkName + "_connection";
		return getConnectionLinkName(connectionLinkName, 0);
	}

	// Appends an increasing counter to the base link name until an unused one is found
	private String getConnectionLinkName(String linkName, int count) throws DataAccessException
	{
		// Count 0 tries the bare name; after that the counter is appended without a separator:
		// "mailer_connection", then "mailer_connection1", then "mailer_connection2". A candidate
		// is accepted when isConnectionAvailable returns false for it, and each rejected name adds
		// one level of recursion.
		String tempLinkName = count > 0 ? linkName + count : linkName;
		if(!ConnectionUtil.isConnectionAvailable(tempLinkName)){
			return tempLinkName;
		}
		else {
			count++;
			return getConnectionLinkName(linkName, count);
		}
	}

	/**
	 * Returns true when some connection already has exactly this CONNECTION_NAME, false otherwise.
	 */
	public boolean isConnNameAvailable(String connectionName) throws DataAccessException
	{	
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));        
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		Criteria connectionDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_NAME"), connectionName, 0);
		connectionDetailsQry.setCriteria(connectionDetailsCri);
		DataObject connectionDetailsDObj = this.persistence.get(connectionDetailsQry);
		return connectionDetailsDObj.getRow("Connection_Details") != null;
	}

	/**
	 * Like edit, but without re-creating authorizations or changing the status. It updates the
	 * link name, display name and connector configuration of a stored connection, and writes the
	 * row only when one of them changed. Moving to another connector configuration unlinks
	 * existing authorizations. User-access connections use the mapping unlink, the others a full
	 * unlink. Nothing happens when the id is null or no row matches.
	 */
	public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception {
		Long connectionId = connectionInfo.getConnectionId();
		if(connectionId != null) {
			SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));            
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "USER_ACCESS"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "IS_MANAGED"));			
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = this.persistence.get(connectionDetailsQry);
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null) {
				boolean isUpdated = false;
				ZCConnector connector = connectionInfo.getConnector();
				String displayName = connectionInfo.getDisplayName();
				String connectionLinkName = connectionInfo.getLinkName();
				// Same prefixing as in edit, so an unchanged managed name compares equal to the
				// stored one.
				if(connectionRow.getBoolean("IS_MANAGED")) {
					connectionLinkName = "zc_uds_mc_" + connectionLinkName;
				}				
				if(StringUtils.isNotEmpty(connectionLinkName) && !connectionLinkName.equals((String) connectionRow.get("LINK_NAME")) && ZCConnection.ConnectionType.USER.getValue() == ((Integer) connectionRow.get("TYPE")).intValue()) {
					isUpdated = true;
					connectionLinkName = getConnectionLinkName(connectionLinkName, connector.getLinkName());
					connectionRow.set("LINK_NAME", connectionLinkName);
				}
				if(StringUtils.isNotEmpty(displayName) && !displayName.equals((String) connectionRow.get("CONNECTION_NAME")) && ZCConnection.ConnectionType.USER.getValue() == ((Integer) connectionRow.get("TYPE")).intValue()) {
					isUpdated = true;
					connectionRow.set("CONNECTION_NAME", displayName);
				}				
				Long oldConnectorConfigId = connectionInfo.getConnectorConfigId();
				if(oldConnectorConfigId == null && connectionRow.get("CONNECTOR_CONFIG_ID") != null ) {
					oldConnectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
				}
				if(connector.isPublic()) {
					ConnectionPermissionMigrationUtil.migrateConnectorPermissions(new ArrayList<>(Collections.singletonList(connector.getLinkName())));
				}
				if(connector.getIsScoped() || connector.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				Long configurationId = getConfigurationId(oldConnectorConfigId, connector.getConfigurationType());
				Long connectedServiceId = getConnectedServiceId(oldConnectorConfigId);
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, configurationId, connectedServiceId); 
				// A changed configuration unlinks the existing authorizations before the row is
				// saved pointing at the new id.
				if(newConnectorConfigId != null && !newConnectorConfigId.equals(oldConnectorConfigId)) {
					isUpdated = true;
					connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);
					if(connectionRow.getBoolean("USER_ACCESS")) {
						ZCAuthorizationProcessor.getInstance(connectionInfo).unlinkAuthorizationMapping();						
					}
					else {
						ZCAuthorizationProcessor.getInstance(connectionInfo).unlink();
					}
				}
				if(isUpdated) {
					connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					connectionRow.set("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
					connectionDetailsDobj.updateRow(connectionRow);
					persistence.update(connectionDetailsDobj);					
				}
				// Runs after the row update, so the old configuration is no longer referenced by
				// this connection.
				if(oldConnectorConfigId != null && !oldConnectorConfigId.equals(newConnectorConfigId)) {
					verifyAndDeleteConnectorConfig(oldConnectorConfigId);
				}
				IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
				if(clientServiceInfo.isDeveloperZoneAccount() && ZCConnection.ConnectionType.SYSTEM.getValue() != connectionRow.getInt("TYPE")) {
					Long appId = connectionInfo.getApplicationId() != null ? connectionInfo.getApplicationId() : clientServiceInfo.getAppId(connectionInfo.getConnectionId());
					clientServiceInfo.updateAppModifiedTime(appId);
				}				
			}						
		}
	}
	
	/**
	 * Moves every USER connection from oldStatus to newStatus in one update query, and returns
	 * false only when that throws. Connections of other types are untouched.
	 */
	public boolean updateConnectionStatus(int oldStatus, int newStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria criteria = new Criteria(new Column("Connection_Details", "STATUS"), oldStatus, 0);
			criteria = criteria.and(new Criteria(new Column("Connection_Details","TYPE"),ZCConnection.ConnectionType.USER.getValue(), 0));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", newStatus);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			this.persistence.update(updateQuery);
			return true;
		} catch(Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection statu update failed");
			return false;
		}
	}
	
	/**
	 * Same transition, but only for the rows selected with Range(0, limit); each row is changed in
	 * the DataObject and all are saved together. The limit is cast to int, which keeps only its
	 * low 32 bits, so it must fit in an int. Returns true also when no rows match.
	 */
	public boolean updateConnectionStatus(int oldStatus, int newStatus, long limit) {
		try {
			SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
			Criteria criteria = new Criteria(new Column("Connection_Details", "STATUS"), oldStatus, 0);
			criteria = criteria.and(new Criteria(new Column("Connection_Details","TYPE"),ZCConnection.ConnectionType.USER.getValue(), 0));
			connectionDetailsQry.setCriteria(criteria);
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details","STATUS"));
			connectionDetailsQry.setRange(new Range(0, (int)limit));
			DataObject conDetailDObj = DataAccessUtil.getDataObject(connectionDetailsQry);
			if (conDetailDObj.containsTable("Connection_Details")) {
				Iterator<Row> conItr = conDetailDObj.getRows("Connection_Details");
				while (conItr.hasNext()) {
					Row connectionDetailsRow = conItr.next();
					connectionDetailsRow.set("STATUS", newStatus);
					connectionDetailsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					conDetailDObj.updateRow(connectionDetailsRow);
				}
				this.persistence.update(conDetailDObj);
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ZCUserConnectionProcessor :: Connection statu update failed");
			return false;
		}
	}	

	public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception {
		return null;
	}

	public String getGatewayConnectUrl(ZCConnector connector) throws Exception {
		return null;
	}

	public AuthInfo getConnectionAuthInfo(String linkName) throws Exception {
		return null;
	}

	public boolean reuse(String linkName, String otherLinkName) throws Exception {
		return false;
	}

	/**
	 * Rebuilds a connection's configuration chain for its connector. It finds or creates the
	 * connected service, the base configuration (BUILT_IN when none is given) and the connector
	 * configuration. It then points the row at the result and unlinks authorizations the same way
	 * updateConnectionInfo does. Unlike updateConnectionInfo, the unlink and the row update happen
	 * even when the configuration id is unchanged.
	 */
	public void migrateConnector(ConnectionInfo connectionInfo) throws Exception {
		Long connectionId = connectionInfo.getConnectionId();
		if(connectionId != null) {
			logger.log(Level.SEVERE,"#ZCUserConnectionProcessor:: migrateConnector starts");
			SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));            
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "USER_ACCESS"));
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = this.persistence.get(connectionDetailsQry);
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null) {
				ZCConnector connector = connectionInfo.getConnector();
				Long oldConnectorConfigId = connectionRow.getLong("CONNECTOR_CONFIG_ID");
				if(connector.isPublic()) {
					ConnectionPermissionMigrationUtil.migrateConnectorPermissions(new ArrayList<>(Collections.singletonList(connector.getLinkName())));
				}
				if(connector.getIsScoped() || connector.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				Long connectedServiceId = upsertConnectedService(connector);
				ConfigurationInfo configurationInfo = connectionInfo.getConfigurationInfo();
				if(configurationInfo == null) {
					configurationInfo = new ConfigurationInfo();
					configurationInfo.setType(ZCConnector.ConfigurationType.BUILT_IN.getValue());
				}
				configurationInfo.setConnectedServiceId(connectedServiceId);
				Long configurationId = upsertConfiguration(configurationInfo);
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, configurationId, connectedServiceId);				
				connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);				
				if(connectionRow.getBoolean("USER_ACCESS")) {
					ZCAuthorizationProcessor.getInstance(connectionInfo).unlinkAuthorizationMapping();						
				}
				else {
					ZCAuthorizationProcessor.getInstance(connectionInfo).unlink();
				}
				connectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				connectionRow.set("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
				connectionDetailsDobj.updateRow(connectionRow);
				persistence.update(connectionDetailsDobj);
				// Called even when the id did not change; in that case this connection still
				// references it, so nothing is deleted.
				verifyAndDeleteConnectorConfig(oldConnectorConfigId);
				logger.log(Level.SEVERE,"#ZCUserConnectionProcessor:: migrateConnector ends");
			}
		}
	}
	
	/**
	 * Re-matches a connection's connector configuration to its current permission set under the
	 * given connected service, keeping the base configuration of the stored configuration. The row
	 * is updated only when the id changes. No old configuration cleanup or authorization unlinking
	 * happens in this method.
	 */
	public void migratePermissions(ConnectionInfo connectionInfo, Long connectedServiceId) throws Exception {
		Long connectionId = connectionInfo.getConnectionId();
		if(connectionId != null) {
			logger.log(Level.SEVERE,"#ZCUserConnectionProcessor:: migratePermissions starts");
			SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));            
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "TYPE"));
			connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "USER_ACCESS"));
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0);
			connectionDetailsQry.setCriteria(connectedDetailsCri);
			DataObject connectionDetailsDobj = this.persistence.get(connectionDetailsQry);
			Row connectionRow = connectionDetailsDobj.getRow("Connection_Details");
			if(connectionRow != null) {
				Long oldConnectorConfigId = connectionRow.getLong("CONNECTOR_CONFIG_ID");
				ZCConnector connector = connectionInfo.getConnector();
				if(connector.getIsScoped() || connector.getHasActions()) {
					populatePermissionSet(connectionInfo);
				}
				Long configurationId = getConfigurationId(oldConnectorConfigId, connector.getConfigurationType());
				Long newConnectorConfigId = upsertConnectorConfig(connectionInfo, configurationId, connectedServiceId);
				logger.log(Level.SEVERE, "#ZCUserConnectionProcessor:: migratePermissions ends");
				if(!oldConnectorConfigId.equals(newConnectorConfigId)) {
					connectionRow.set("CONNECTOR_CONFIG_ID", newConnectorConfigId);					
					connectionDetailsDobj.updateRow(connectionRow);
					persistence.update(connectionDetailsDobj);
				}
			}
		}
	}
	
	/**
	 * Sets every managed connection of the application to DISABLED in one update, stamped with the
	 * login user; nothing happens when the app has none.
	 */
	public void disableManagedConnections(Long appId) throws Exception {

		List<Long> connectionIds = getManagedConnections(appId);
		if (!connectionIds.isEmpty()) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"),
					connectionIds.toArray(), 8);
			updateQuery.setCriteria(connectedDetailsCri);
			updateQuery.setUpdateColumn("STATUS", ZCConnection.ConnectionStatus.DISABLED.getValue());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			this.persistence.update(updateQuery);
		}
	}

	/**
	 * Disables the system connections of the internal public connectors returned for one
	 * integration context, skipping the one whose service link name equals activeAIService.
	 * Services without a system connection are skipped, and no update runs when nothing remains.
	 * The connection of activeAIService is not changed here.
	 */
	public void disableOtherAIServiceConnections(String activeAIService) throws Exception {
		List<ServiceInfo> aiServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchInternalConnectorsByContext(IntegrationContext.fromValue(11));
		List<Long> connectionIdsList = new ArrayList<>();
		for(ServiceInfo serviceInfo : aiServices) {
			if(!serviceInfo.getServiceLinkName().equals(activeAIService)) {
				Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(serviceInfo.getServiceId());
				if(connectionId != null) {
					connectionIdsList.add(connectionId);
				}
			}
		}
		if(!connectionIdsList.isEmpty()) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
			Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"),
					connectionIdsList.toArray(), 8);
			updateQuery.setCriteria(connectedDetailsCri);
			updateQuery.setUpdateColumn("STATUS", ZCConnection.ConnectionStatus.DISABLED.getValue());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			this.persistence.update(updateQuery);
		}
	}

	/**
	 * Stores featurePropertyValue in the connection's PARTITION_ID column and stamps the
	 * modification time and login user.
	 */
	public void updateFeatureProperty(Long featurePropertyValue, Long connectionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
		Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"),
				connectionId, 0);
		updateQuery.setCriteria(connectedDetailsCri);
		updateQuery.setUpdateColumn("PARTITION_ID", featurePropertyValue);
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		this.persistence.update(updateQuery);
	}
	
	/**
	 * Deletes every managed connection of the application through delete, then the
	 * Managed_Resource rows joined to that application's resource mapping. delete checks
	 * permission for each connection and reports most failures through its return value, which is
	 * ignored here. A connection that is not deleted therefore does not stop the loop or the
	 * resource removal.
	 */
	public void deleteManagedConnections(Long appId) throws Exception {

		List<Long> connectionIds = getManagedConnections(appId);
		if (!connectionIds.isEmpty()) {				
			for (Long connectionId : connectionIds) {
				// Only the id is set, so delete reads the connector configuration id and the type
				// from the stored row.
				ConnectionInfo managedConnectionInfo = new ConnectionInfo();
				managedConnectionInfo.setConnectionId(connectionId);
				delete(managedConnectionInfo);
			}
		}
		DeleteQuery managedResourceQry = new DeleteQueryImpl("Managed_Resource");
		Join resourceJoin = new Join("Managed_Resource", "Managed_App_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, 1);
		managedResourceQry.addJoin(resourceJoin);
		managedResourceQry.setCriteria(ZCCriteria.get(new Column("Managed_App_Resource", "APPLICATION_ID"), appId, 0));
		this.persistence.delete(managedResourceQry);
	}
}
