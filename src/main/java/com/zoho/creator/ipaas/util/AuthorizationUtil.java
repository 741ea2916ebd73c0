/*
 * Utility methods around connection authorizations: building authorization URLs, turning stored
 * authorization rows into ConnectionAuthInfo objects, counting authorizations and answering status
 * and permission questions. Authorization URLs flow from getAuthUrl(Long), which assembles a
 * ConnectionInfo for the production environment, into the three-argument getAuthUrl, which asks
 * ConnectionOperationUtil to create the authorization. The three public count methods each build
 * their own joins and criteria and share one private routine that counts authorization ids. All
 * methods are static and the class keeps no state beyond the shared logger.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthorizationUtil {
	
	 /**
	  * Only populateConnectionAuthInfo logs through it here, at SEVERE level, when decrypting
	  * stored auth info fails.
	  */
	 public static Logger logger = Logger.getLogger(AuthorizationUtil.class.getName());
	
	
	/**
	 * Get the Authorization url for the given connection 
	 */
	public static String getAuthUrl(ZCConnection zcConnection, ConnectionInfo connInfo, String sharedBy) throws Exception{ 
		// The response of creating the authorization is checked for an authorize_url key first;
		// when the key is absent the URL is built from connInfo alone instead.
		JSONObject responseObj = ConnectionOperationUtil.createAuthorization(zcConnection, connInfo, null, sharedBy);
		if(responseObj.has("authorize_url")) {
			return responseObj.getString("authorize_url");
		}
		return ConnectionOperationUtil.getAuthUrl(connInfo);
	}
	
	/**
	 * Get authorization url for the given connection; null unless its connector uses OAuth 1 or OAuth 2
	 */
	public static String getAuthUrl(Long connectionId) throws Exception{ 
		ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
		ZCConnector connector = zcConnection.getConnector();
		// Only connectors whose authentication value matches OAuth 1 or OAuth 2 get a URL; any
		// other authentication type skips this block and the method returns null.
		if(connector.getAuthentication().getValue() ==  AuthType.External.OAUTH_1.getValue() || connector.getAuthentication().getValue() ==  AuthType.External.OAUTH_2.getValue()) {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			// The client's scope info is both stored as sharedBy on the ConnectionInfo and passed
			// separately to the three-argument overload.
			String sharedBy = clientInfo.getScopeInfo();
			List<Long> envIds = new ArrayList<>();
			
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnector(connector);
			connectionInfo.setOwner(clientInfo.getLoginUserId());
			connectionInfo.setSharedBy(sharedBy);
			// The existing primary connected authorization is looked up for the production
			// environment only, matching the single environment id added below.
			connectionInfo.setConnectionAuthInfo(zcConnection.getPrimaryConnectedAuthorization(EnvironmentUtil.getProductionEnvironmentId()));
			
			// The environment list always holds exactly one id, the production environment.
			envIds.add(EnvironmentUtil.getProductionEnvironmentId());
			connectionInfo.setEnvironmentIds(envIds);
			
			return getAuthUrl(zcConnection, connectionInfo, sharedBy);
		}
		
		return null;
	}

	/**
	 * Converts every authorization the meta layer returns for the connected service and user, in
	 * iterator order; an empty iterator gives an empty list, never null.
	 */
	public static List<ConnectionAuthInfo> getAllAuthorizations(Long connectedServiceId, Long userId) throws Exception {
		List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
		ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
		Iterator<Connection_Authorization> connectionAuthItr = connectionAuthMetaImpl.getAllAuthorizations(connectedServiceId, userId);
		 while (connectionAuthItr.hasNext()) { 
			 authInfoList.add(populateConnectionAuthInfo(connectionAuthItr.next()));
		}
		return authInfoList;
	}
	
	/**
	 * Copies the authorization row's columns into a new ConnectionAuthInfo and enriches it from
	 * two related tables keyed by the authorization id. A null entity yields an empty
	 * ConnectionAuthInfo rather than null, so callers always get an object.
	 */
	public static ConnectionAuthInfo populateConnectionAuthInfo (Connection_Authorization connectionAuthEntity) throws DataAccessException {
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		if(connectionAuthEntity != null) {
			ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
			Long authorizationId = connectionAuthEntity.getAuthorizationId();
			
			connectionAuthInfo.setAuthId(authorizationId);
			connectionAuthInfo.setUserId(connectionAuthEntity.getUserId());
			connectionAuthInfo.setAuthName(connectionAuthEntity.getAuthName());
			connectionAuthInfo.setConnectorConfigId(connectionAuthEntity.getConnectorConfigId());
			connectionAuthInfo.setCreatedBy(connectionAuthEntity.getCreatedBy());
			connectionAuthInfo.setModifiedBy(connectionAuthEntity.getModifiedBy());
			connectionAuthInfo.setModifiedTime(connectionAuthEntity.getModifiedDatetime());
			connectionAuthInfo.setCreatedTime(connectionAuthEntity.getCreatedDatetime());
			connectionAuthInfo.setUserId(connectionAuthEntity.getUserId());
			connectionAuthInfo.setIsConnected(connectionAuthEntity.getIsConnected());
			connectionAuthInfo.setStatus(connectionAuthEntity.getStatus());
			
			// A proxied row is optional; when present only its proxied authorization id is carried
			// over.
			Proxied_Connection_Authorization proxiedConnectionAuthEntity = connectionAuthMetaImpl.getProxiedConnectionAuthorizationEntity(authorizationId);
			if(proxiedConnectionAuthEntity != null) {
				connectionAuthInfo.setProxiedAuthId(proxiedConnectionAuthEntity.getProxiedAuthorizationId());
			}
			
			Creator_Connection_Authorization creatorConnectionAuthEntity = connectionAuthMetaImpl.getCreatorConnectionAuthorizationEntity(authorizationId);
			if(creatorConnectionAuthEntity != null) {
				// The stored auth info is a JSON string parsed before decryption, so malformed
				// JSON throws out of this method while a decryption error does not.
				JSONObject authInfo = new JSONObject(creatorConnectionAuthEntity.getAuthInfo());
				try {
					// Its return value is not used, so any decrypted values must end up in
					// authInfo itself; if it throws, the failure is logged and the object is still
					// attached as parsed.
					ConnectionUtil.decryptAuthInfo(authInfo);
				}catch (Exception e) {
					logger.log(Level.SEVERE, "#ZCUserConnection Exception while decrypting authInfo",e);
				}
				
				connectionAuthInfo.setAuthInfo(authInfo);
				connectionAuthInfo.setExpiryTime(creatorConnectionAuthEntity.getExpiryTime());
				connectionAuthInfo.setIssuedAt(creatorConnectionAuthEntity.getIssuedAt());
			}
			
		}
		return connectionAuthInfo;
	}

	/**
	 * True when the connection's primary connected authorization exists, is active and connected.
	 */
	public static boolean hasPrimaryConnectedAuthorization(ZCConnection connection) throws Exception {
		ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization();
		// A missing primary authorization comes back blank, with no authorization id.
		if (connectionAuthInfo == null || connectionAuthInfo.getAuthId() == null) {
			return false;
		}
		// Both conditions must hold: a connected authorization whose status is anything other than
		// ACTIVE, or an ACTIVE one that is not connected, yields false.
		return connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected();
	}

	/**
	 * Whether the current client may authorize the connection in the given environment of the
	 * given application.
	 */
	public static boolean hasAuthorizePermission(ZCConnection connection, Long environmentId, Long applicationId) throws Exception {
		// The decision is delegated to the current client's permission check for the connection
		// id.
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		return clientInfo.hasAuthorizeConnectionPermission(connection.getConnectionId());
	}

	/**
	 * Whether the current client may authorize the connection in the given environment.
	 */
	public static boolean hasAuthorizePermission(ZCConnection connection, Long environmentId) throws Exception {
		// Delegates with a null application id.
		return hasAuthorizePermission(connection, environmentId, null);
	}

	/**
	 * Number of connected authorizations made by the user.
	 */
	public static int getUserConnectedAuthorizationCount(Long userId) throws ZCLSQLException {
		// The two criteria are joined with AND, so authorizations the user made that are not
		// connected are not counted.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Connection_Authorization", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(Column.getColumn("Connection_Authorization", "IS_CONNECTED"), Boolean.TRUE, 0));
		return getAuthorizationCount(null, criteria);
	}

	/**
	 * Number of authorizations made through the connector configurations of a custom connector.
	 */
	public static int getCustomConnectorAuthorizationCount(Long connectorId) throws ZCLSQLException {
		// The joins walk from each authorization to its connector configuration and then to the
		// connected service, where the connector id is filtered; both are inner joins, so
		// authorizations without a matching configuration or service are left out of the count.
		Join[] joins = new Join[] {
				new Join("Connection_Authorization", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.INNER_JOIN),
				new Join("Connector_Configuration", "User_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, Join.INNER_JOIN) };
		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Connected_Service", "USER_CONNECTOR_ID"), connectorId, 0);
		return getAuthorizationCount(joins, criteria);
	}

	/**
	 * Number of authorizations made through connector configurations based on the given client
	 * configuration.
	 */
	public static int getClientConfigAuthorizationCount(Long clientConfigId) throws ZCLSQLException {
		Join[] joins = new Join[] {
				new Join("Connection_Authorization", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.INNER_JOIN) };
		// One join is enough because the client configuration id is a column of the connector
		// configuration row itself.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), clientConfigId, 0);
		return getAuthorizationCount(joins, criteria);
	}

	/**
	 * Counts authorization ids in Connection_Authorization, adding any given joins in array order
	 * before applying the criteria; null joins means the query runs on the table alone.
	 */
	private static int getAuthorizationCount(Join[] joins, Criteria criteria) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Connection_Authorization"));
		selectQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID").count());
		if (joins != null) {
			for (Join join : joins) {
				selectQuery.addJoin(join);
			}
		}
		selectQuery.setCriteria(criteria);
		// Try-with-resources closes the data set on every path, including the early return.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// An empty result and a null count both map to zero, so callers never see null.
			if (!dataSet.next()) {
				return 0;
			}
			Object count = dataSet.getValue(1);
			// The column index is 1-based; the count arrives as some Number type, so it is
			// narrowed with intValue.
			return count == null ? 0 : ((Number) count).intValue();
		}
	}

	/**
	 * Modified time of the authorization, or null when no authorization has the id.
	 */
	public static Long getAuthModifiedTime(Long authId) throws DataAccessException {
		Connection_Authorization connectionAuthEntity = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
		return connectionAuthEntity != null ? connectionAuthEntity.getModifiedDatetime() : null;
	}

	/**
	 * User who owns the authorization, or null when no authorization has the id.
	 */
	public static Long getUserId(Long authId) throws DataAccessException {
		Connection_Authorization connectionAuthEntity = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
		return connectionAuthEntity != null ? connectionAuthEntity.getUserId() : null;
	}

	/**
	 * Authorization id the user has in the given connection environment, or null.
	 */
	public static Long getAuthorizationId(Long connectionEnvId, Long userId) throws DataAccessException {
		return ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(connectionEnvId, userId);
	}

	/**
	 * True when some connection environment uses the authorization.
	 */
	public static boolean isAuthReferred(Long authId) throws DataAccessException {
		// Any one referring environment is enough; hasNext is true as soon as the iterator has an
		// element.
		return ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(authId).hasNext();
	}

	/**
	 * Status of the user's connected authorizations, or null when the user has none.
	 */
	public static ZCAuthorizationProcessor.AuthorizationStatus checkUserAuthStatus(Long userId) throws Exception {
		// The processor is built from a ConnectionInfo in which only the user id is set.
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		return ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthStatus();
	}

	/**
	 * Same approach as checkUserAuthStatus: a processor built from a user-only ConnectionInfo
	 * answers whether the user has a connected authorization.
	 */
	public static boolean hasUserConnectedAuthorization(Long userId) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		return ZCAuthorizationProcessor.getInstance(connectionInfo).hasUserConnectedAuthorization();
	}

	public static boolean hasCustomConnectorAuthorization(Long connectorId) throws ZCLSQLException {
		// True when the joined count finds at least one authorization.
		return getCustomConnectorAuthorizationCount(connectorId) > 0;
	}

	public static boolean hasClientConfigurationAuthorization(Long clientConfigId) throws ZCLSQLException {
		// True when the joined count finds at least one authorization.
		return getClientConfigAuthorizationCount(clientConfigId) > 0;
	}

	/**
	 * The configuration params a client sends end-to-end encrypted (when the encryption map it
	 * was given is enabled) in plain form; else the params as given.
	 */
	public static JSONObject decryptConfigParams(JSONObject configParams, ZCConnector connector) throws Exception {
		// The encryption map is read from the client service info on every call, before the params
		// are checked, so it is fetched even for empty params.
		Map<String, String> encryptionMap = IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap();
		// Boolean.parseBoolean ignores case and turns a missing enabled entry into false, so only
		// a value such as true or TRUE leads to decryption; null or empty params are returned
		// unchanged.
		if (configParams == null || configParams.length() == 0 || encryptionMap == null || !Boolean.parseBoolean(encryptionMap.get("enabled"))) {
			return configParams;
		}
		// The whole param object goes through EncryptUtil, and its result is returned in place of
		// the input.
		return EncryptUtil.getDecryptedDataJson(configParams);
	}
}
