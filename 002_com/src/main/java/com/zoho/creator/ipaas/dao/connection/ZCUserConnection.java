/*
 * Represents one user-defined connection and answers questions about it: its stored details, the
 * environment it applies to, which authorizations apply, whether it is connected, what scopes or
 * actions it grants, and which headers and parameters authenticate a request. Every constructor
 * loads the connection meta from the user meta instance, and the connector configuration meta when
 * one exists, then sets the environment id, which is cached in a field. Later lookups of config
 * params and authorizations all key off that cached environment id. Several methods choose an
 * authorization the same way: the single shared one when live user access is off; otherwise the
 * caller's or login user's own; and when no user is known, the primary connected user's.
 * getConnectionAuthInfo ends that path by turning the chosen authorization's details and key into
 * headers, form data or query params according to the auth type.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Base_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Custom_Client_Configuration;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Managed_Connection;
import com.zoho.creator.iengine.auth.AWSSignature;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.AuthMode;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.ConnectionUtil;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCConnectionAuthProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.managed.ManagedResourceMeta;
import com.zoho.creator.metaobject.ipaas.managed.ManagedResourceMetaImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances cache the resolved connector and environment id in fields, and neither is reset once
 * set, so an instance keeps answering for the environment it resolved first.
 */
public class ZCUserConnection extends ZCConnection {

    private static Logger logger = Logger.getLogger(ZCUserConnection.class.getName());

    /**
     * Connection meta loaded by each constructor; it supplies the environment entities and the
     * per-user authorization ids.
     */
    private UserConnectionMeta userConnection;

    /**
     * Stays null when the connection has no connector config id, in which case getConnector
     * returns null and the scope and permission methods fall through to their empty results.
     */
    private ConnectorConfigMeta connectorMetaImpl = null;
    /**
     * Built lazily by getConnector and reused afterwards; several methods read this field directly
     * after calling getConnector, so that call must come first.
     */
    private ZCConnector connector = null;
    /**
     * Stored details row for the connection; most simple getters return null, false or DISABLED
     * when it is null.
     */
    private Connection_Details connectionEntity;
    
	/**
	 * Set either by getEnvironmentId on first successful resolution or directly by the constructor
	 * that takes an environment id.
	 */
	private Long environmentId = null;
    
    /**
     * Set only by the managed-resource constructor and returned by getOriginalLinkName.
     */
    private String originalLinkName = null;

    /**
     * Loads connection and connector meta by id; appId is not set here, so environment resolution
     * uses whatever the superclass left in it.
     */
    public ZCUserConnection(Long connectionId) throws Exception {
        super(connectionId);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}", connectionId);
        userConnection = metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        // A missing connector config id is logged rather than thrown, so the instance still works
        // for the detail getters.
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        // Runs last because it reads connectionEntity and appId, which must already be set.
        this.environmentId = getEnvironmentId();
    }

    /**
     * Same loading as the id constructor, but the connection is found by its link name.
     */
    public ZCUserConnection(String connectionLinkName) throws Exception {
        super(connectionLinkName);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}", connectionLinkName);
        userConnection = metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        this.environmentId = getEnvironmentId();
    }
    
    public ZCUserConnection(Long connectionId, Long appId) throws Exception {
        super(connectionId);
        // appId is assigned before getEnvironmentId runs so that resolution can use the app's
        // current environment.
        this.appId = appId;
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}", connectionId);
        userConnection = metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        this.environmentId = getEnvironmentId();
    }
    
    /**
     * With an explicit environment id the lazy resolution is skipped; getEnvironmentId returns
     * this value as is, and only a null envId leads to resolution on a later call.
     */
    public ZCUserConnection(Long connectionId, Long appId, Long envId) throws Exception {
        super(connectionId);
        this.appId = appId;
        this.environmentId = envId;
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}", connectionId);
        userConnection = metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
    }

    /**
     * Link-name variant of the app id constructor; appId again precedes environment resolution.
     */
    public ZCUserConnection(String connectionLinkName, Long appId) throws Exception {
        super(connectionLinkName);
        this.appId = appId;
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}", connectionLinkName);
        userConnection = metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        this.environmentId = getEnvironmentId();
    }

    public ZCUserConnection(Long connectionId, String appLinkName) throws Exception {
        super(connectionId);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}", connectionId);
        userConnection = metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        // The app link name is turned into an app id before the environment is resolved at the
        // end; a null link name leaves appId untouched.
        if (appLinkName != null) {
            appId = metaInfo.getApplicationId(appLinkName);
        }
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        this.environmentId = getEnvironmentId();
    }

    /**
     * Link-name variant of the app link name constructor, with the same ordering of app id and
     * environment resolution.
     */
    public ZCUserConnection(String connectionLinkName, String appLinkName) throws Exception {
        super(connectionLinkName);
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}", connectionLinkName);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        userConnection = metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (appLinkName != null) {
            appId = metaInfo.getApplicationId(appLinkName);
        }
        if (connectorConfigId != null) {
            connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
        this.environmentId = getEnvironmentId();
    }

    /**
     * Finds a managed connection by resource id and original link name, then switches this
     * instance to the real connection id recorded on the managed entry. Both arguments must be
     * non-null and the entry must exist; otherwise it throws with the same message in either case.
     */
    public ZCUserConnection(Long resourceId, String originalLinkName, boolean isManaged) throws Exception{
    	super(originalLinkName);
    	logger.log(Level.SEVERE, "#ZCUserConnection :: resourceId :: {0} :: originalLinkName :: {1}", new Object[]{resourceId, originalLinkName});
    	this.originalLinkName = originalLinkName;
        if (resourceId != null && originalLinkName != null) {
	        ManagedResourceMeta resourceMeta = ManagedResourceMetaImpl.getInstance(resourceId);
	        Managed_Connection managedConnection = resourceMeta.getManagedConnectionEntity(originalLinkName);
        
	        if (managedConnection == null) {
	            throw new Exception("Resource not found");
	        }
	        // Replaces the id the superclass derived from the link name, so every later lookup
	        // uses the managed connection's id.
	        this.connectionId = managedConnection.getConnectionId();
	        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
	        this.userConnection = metaInfo.getConnection(connectionId);
	        this.connectionEntity = userConnection.getConnectionDetailsEntity();
	        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
	        if (connectorConfigId != null) {
	            this.connectorMetaImpl = metaInfo.getConnector(connectorConfigId);
	        } else {
	            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
	        }
	        this.environmentId = getEnvironmentId();
        } else {
            throw new Exception("Resource not found");
        }
    }

    /**
     * Reads the id from the loaded details entity rather than from the inherited field.
     */
    @Override
    public Long getConnectionId() {
        if (connectionEntity != null) {
            return connectionEntity.getConnectionId();
        }
        return null;
    }

    /**
     * Comes from the connector meta, so it is null when the connection has no connector config.
     */
    @Override
    public Long getConnectedServiceId() {
        if (connectorMetaImpl != null) {
            return connectorMetaImpl.getConnectedServiceEntity().getConnectedServiceId();
        }
        return null;
    }

    @Override
    public String getDisplayName() {
        if (connectionEntity != null) {
            return connectionEntity.getConnectionName();
        }
        return null;
    }

    @Override
    public String getConnectionLinkName() {
        if (connectionEntity != null) {
            return connectionEntity.getLinkName();
        }
        return null;
    }

    @Override
    public boolean isVisible() {
        if (connectionEntity != null) {
        	return connectionEntity.getVisible();
        }
        return false;
    }

    /**
     * Maps the stored status code through ConnectionStatus.fromValue; a connection with no details
     * entity reports DISABLED.
     */
    @Override
    public ZCConnection.ConnectionStatus getStatus() {
        if (connectionEntity != null) {
            return ZCConnection.ConnectionStatus.fromValue(connectionEntity.getStatus());
        }
        return ConnectionStatus.DISABLED;
    }

    public Long getPartitionId() {
        if (connectionEntity != null) {
            return connectionEntity.getPartitionId();
        }
        return null;
    }
    
    /**
     * Decides connectivity in a fixed order: a checkout-proxied connector is tested through the
     * checkout integrator, a no-auth connector always counts as connected, and any other connector
     * needs an authorization that is both ACTIVE and flagged connected. A null userId falls back
     * to the login user. Any exception is logged and gives false, as does a missing details
     * entity.
     */
    public boolean isConnected(Long userId) {
        if (connectionEntity != null) {
            try {
            	ZCConnector connector = getConnector();
            	
				if (connector.isCheckoutProxied()) {
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setConnector(getConnector());
					return ConnectionManager.getIntegrator(Connections.SystemService.ZOHOCHECKOUT).test(connectionInfo);
				}
				
            	if ((connector.getAuthentication() == AuthType.Internal.NO_AUTH)) {
            		return true;
            	}
            	// Branch for accounts flagged by isC6Account on connections whose environment type
            	// is ALL; it differs from the general path below only in using the resolved
            	// environment, not production, for the shared-authorization case.
            	if (IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() && (connectionEntity.getEnvType() == ZCEnvironmentType.ALL.getValue())) {
            		Long currentEnvironmentId = getEnvironmentId();
            		// A connection environment whose config params carry the inactive-status key
            		// counts as disconnected before any authorization is looked at.
            		if(!checkIfUserActive(environmentId)) {
            			return false;
            		}
					// With live user access each user has their own authorization; a known user
					// with no authorization id in this environment is not connected.
					if (connectionEntity.getUserAccess()) {
						userId = (userId != null) ? userId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
						if (userId != null) {
							Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId, userId);
							if (authorizationId != null) {
								Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authorizationId);
								// Both conditions must hold: for example, status ACTIVE with
								// isConnected false, or a connected flag on a non-active
								// authorization, each yields false.
								return (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
							}
						} else {
							// No user could be identified, so the environment's primary connected
							// user's authorization decides.
							ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(environmentId); 
							return (connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected());
						}
						return false;
					}
					// Without live user access the single shared authorization is the primary
					// connected user's.
					ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(currentEnvironmentId); 
					return (connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected());
            	} 
            	// General path for every other account or environment type, with the same
            	// inactive-status gate.
            	if(!checkIfUserActive(environmentId)) {
        			return false;
        		}
            	if (connectionEntity.getUserAccess()) {
					userId = (userId != null) ? userId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
					if (userId != null) {
						Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId, userId);
						if (authorizationId != null) {
							Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authorizationId);
							return (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
						}
					} else {
						ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(environmentId); 
						return (connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected());
					}
					return false;
				}
				// Outside the ALL-environment branch, the shared authorization is looked up in the
				// production environment whatever the resolved environment id is.
				ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(EnvironmentUtil.getProductionEnvironmentId()); 
				return (connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected());
            } catch (Exception e) {
                logger.log(Level.SEVERE, "#ZCUserConnection Exception while fetching status", e);
                return false;
            }
        }
        return false;
    }
    
    /**
     * Returns false only when the connection environment's config params contain the inactive
     * status key, whatever its value; a missing environment or null params count as active.
     * Malformed params make JSONObject throw, which isConnected catches and turns into false.
     */
    private boolean checkIfUserActive(Long environmentId) {
    	Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
    	if( connectionEnvironment != null) {
    		String configParam = connectionEnvironment.getConfigurationParams();
    		if(configParam != null) {
    			JSONObject configParamJson = new JSONObject(configParam);
    			if(configParamJson.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
    				return false;
    			}
    		}
    	}
		return true;
    }

    @Override
    public boolean isLiveUserAccess() {
        if (connectionEntity != null) {
        	return connectionEntity.getUserAccess();
        }
        return false;
    }

    public Long getCreatedDateTime() {
        if (connectionEntity != null) {
            return connectionEntity.getCreatedDatetime();
        }
        return null;
    }

    public Long getModifiedDateTime() {
        if (connectionEntity != null) {
            return connectionEntity.getModifiedDatetime();
        }
        return null;
    }

    @Override
    public Long getCreatedBy() {
        if (connectionEntity != null) {
            return connectionEntity.getCreatedBy();
        }
        return null;
    }

    public Long getModifiedBy() {
        if (connectionEntity != null) {
            return connectionEntity.getModifiedBy();
        }
        return null;
    }

    @Override
    public String getConnectionRefId() throws Exception {
        return getConfigParam(ConnectionConstants.ConfigParam.CONNECTION_REF_ID);
    }

    @Override
    public ConnectionType getType() {
        if (connectionEntity != null) {
            return ConnectionType.fromValue(connectionEntity.getType());
        }
        return null;
    }

    /**
     * Connections of this type always report themselves as unencrypted.
     */
    public boolean isEncrypted() {
        return false;
    }

    /**
     * Uses the cached environment id; the result is null when no environment could be resolved.
     */
    @Override
    public JSONObject getConfigParams() throws Exception {
    	Long environmentId = getEnvironmentId();
    	return getConfigParams(environmentId);
    }

    /**
     * Parses the stored string into a new JSONObject on every call, so callers may change the
     * result without touching the stored params. Returns null for a null environment id, a missing
     * connection environment or absent params.
     */
    public JSONObject getConfigParams(final Long environmentId) {
    	if (environmentId != null) {
    		Connection_Environment connectionEnvironmentEntity = userConnection.getConnectionEnvironmentEntity(environmentId);
            if (connectionEnvironmentEntity != null) {
                if (connectionEnvironmentEntity.getConfigurationParams() != null) {
                    return new JSONObject(connectionEnvironmentEntity.getConfigurationParams());
                }
            }
    	}
        return null;
    }

    /**
     * Reads configuration data stored on the creator authorization row for authId; returns null
     * when the id, the row or the data is missing.
     */
    @Override
    public JSONObject getConfigData(Long authId) throws DataAccessException {
        ConnectionAuthMeta connectionMeta = ConnectionAuthMetaImpl.getInstance();
        if (authId != null) {
            Creator_Connection_Authorization creatorAuth = connectionMeta.getCreatorConnectionAuthorizationEntity(authId);
            if (creatorAuth != null) {
                String configData = creatorAuth.getConfigurationData();
                if (configData != null) {
                    return new JSONObject(configData);
                }
            }
            return null;            
        }
        return null;
    }

    /**
     * Returns the value for the parameter's key, or null when params are missing or lack the key;
     * the has check together with the null default keeps an absent key from becoming an empty
     * string.
     */
    @Override
    public String getConfigParam(ConnectionConstants.ConfigParam param) throws Exception {
        JSONObject configParams = getConfigParams();
        if (configParams != null && configParams.has(param.getKey())) {
            return configParams.optString(param.getKey(), null);
        }
        return null;
    }

    /**
     * Lists connector-defined config params that have a stored value, for display. For example, a
     * connector param with api link name region stored as eu becomes one object holding its
     * display name, link name and display value eu. Params without a stored value are skipped, and
     * no stored params at all gives an empty array.
     */
    public JSONArray getConfigParamsForDatasource() throws Exception {
        JSONArray configParamsForDatasource = new JSONArray();
        JSONObject configParams = getConfigParams();
        if (configParams != null) {
            List<ServiceAuthParam> configParamList = ConnectorUtil.getConfigParams(getConnector());
            for (ServiceAuthParam configParam : configParamList) {
                if (configParams.has(configParam.getApiLinkName())) {
                    JSONObject field = new JSONObject();
                    field.put("config_field_display_name", configParam.getDisplayName());
                    field.put("config_field_link_name", configParam.getLinkName());
                    field.put("config_field_display_value", configParams.optString(configParam.getApiLinkName()));
                    configParamsForDatasource.put(field);
                }
            }
        }
        return configParamsForDatasource;

    }

    /**
     * Reads the id from the details entity; null when there is no entity.
     */
    @Override
    public Long getConnectorConfigId() {
        if (connectionEntity != null) {
        	return connectionEntity.getConnectorConfigId();
        }
        return null;
    }

    /**
     * Returns an empty object rather than null when no authorization is found, so
     * getConnectionAuthInfo can call has on the result directly.
     */
    @Override
    public JSONObject getAuthDetails(Long userId) throws Exception {
        ConnectionAuthInfo authInfo = getUserAuthorization(userId);
        return (authInfo != null) ? authInfo.getAuthInfo() : new JSONObject();
    }

    /**
     * Wraps the connector in a fresh ConnectionInfo and resolves the key for the login user, or
     * for the primary connected user when no user is known.
     */
    @Override
    public String getAuthKey() throws Exception {
        ZCConnector connector = getConnector();
        ConnectionInfo connectionInfo =  new ConnectionInfo();
        connectionInfo.setConnector(connector);
        return getAuthKey( connectionInfo );
    }
    
    public String getAuthKey(ConnectionInfo connectionInfo) throws Exception {
        return getAuthKey(connectionInfo, null);
    }

    /**
     * Resolves the auth key for the authorization that applies in the current environment. With
     * one authorization in the environment and live user access off, that one is used; otherwise
     * the given user's, then the login user's, and with no user the primary connected user's. A
     * ticket in the auth info is returned as is. Otherwise an AuthMode from AuthFactory checks
     * expiry and either returns its key or has ZCConnectionAuthProcessor refresh the
     * authorization. Failures are logged and yield the empty string.
     */
    private String getAuthKey(ConnectionInfo connectionInfo, Long userId) throws Exception {
        String authKey = "";
        Long environmentId = getEnvironmentId();
        if (environmentId != null) {
            try{
                ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            	Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
            	List<ConnectionAuthInfo> connectionAuthInfoList;
            	if(connectionEnvironmentId != null) {
            		connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
            		// For example, two authorizations with live user access off skip this shortcut
            		// and go to the per-user lookup below.
            		if( connectionAuthInfoList.size() == 1 && !isLiveUserAccess()) {
            			connectionAuthInfo = connectionAuthInfoList.get(0);
            		} else {
            			userId = (userId != null) ? userId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
            			if (userId != null) {
                            Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId, userId);
                            // With no authorization id for this user, the blank info object
                            // created above is kept, and the non-empty check below decides what
                            // happens.
                            if(authorizationId != null) {
                            	connectionAuthInfo = getAuthorization(authorizationId);
                            }
                        } else {
                        	connectionAuthInfo = getPrimaryConnectedAuthorization(environmentId); 
                        }
            		}
            		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
					// Only a non-empty auth info goes further; otherwise the key stays empty and
					// is logged at the end.
					if ((authInfo != null) && (authInfo.length() > 0)) {
                        if (authInfo.has("ticket")) {
                            return authInfo.optString("ticket");
                        }
                        Long expiryTime;
						connectionInfo.getConnector();
                        // Authorization, config params, expiry and configuration info are all
                        // placed on connectionInfo before AuthFactory.getInstance is called with
                        // it.
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        JSONObject configParams = getConfigParams();
                        if (configParams != null && configParams.length() > 0) {
                            connectionInfo.setConfigParams(configParams);
                        }
                        // An expiry time stored only inside the auth info JSON is copied onto the
                        // info object when the object has none.
                        if (connectionAuthInfo.getExpiryTime() == null && authInfo.has("expiryTime")) {
                            expiryTime = authInfo.optLong("expiryTime");
                            connectionAuthInfo.setExpiryTime(expiryTime);
                        }
                        connectionInfo.setConfigurationInfo(getConfigurationInfo());
                        AuthMode authMode = AuthFactory.getInstance(connectionInfo);
						boolean isExpired = authMode.isExpired();
						// Expired keys are refreshed through the processor by authorization id,
						// and config params are passed only when some exist.
						if (isExpired) {
                            if (configParams != null && configParams.length() > 0) {
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), this, configParams);
                            } else {
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), this);
                            }
						} else {
                            authKey = authMode.getAuthKey();
						}
                    }
					
					
            	}
            
            } catch(Exception ex) {
                logger.log(Level.SEVERE, "#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : ", ex);
            }
        }
        // An empty key also results from an unresolved environment, a missing connection
        // environment and any swallowed error.
        if (authKey == null || authKey.equals("")) {
            logger.log(Level.SEVERE, "#ZCUserConnection AuthKey is Null/Empty");
        }
        return authKey;
    }

    /**
     * Builds the connector once and caches it. A public service with a catered service is loaded
     * by the catered link name, any other public service by its version id, and a private one by
     * its user connector id; with no connector meta it returns null.
     */
    @Override
    public ZCConnector getConnector() throws Exception {
        if ( connector == null && connectorMetaImpl != null) {
            Connected_Service connectedServiceEntity = connectorMetaImpl.getConnectedServiceEntity();
            if (connectedServiceEntity.getIsPublic()) {
                if (connectorMetaImpl.getCateredConnectedServiceEntity() != null) {
                    logger.log(Level.SEVERE, "#ZCUserConnection CateredConnectedService tracking");
                    connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorMetaImpl.getCateredConnectedServiceEntity().getLinkName());
                } else {
                    logger.log(Level.SEVERE, "#ZCUserConnection ConnectedService tracking...");
                    connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId());
                }
            } else {
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorMetaImpl.getUserConnectedServiceEntity().getUserConnectorId());
            }
        }
        return connector;
    }
    
    

    /**
     * Returns null unless the connector is scoped and both metas are loaded. For non-proxied
     * connectors that have actions and use action-based permission, it gathers the scopes of every
     * API behind each granted action and keeps the first JSON per scope value, so two actions
     * whose APIs need the same scope give one entry. Otherwise each granted permission value is
     * looked up as a scope.
     */
    @Override
    public JSONArray getConnectedScopeJson() throws Exception {
        ZCConnector connectedService = getConnector();
        JSONArray scopeArr = new JSONArray();
        if (connectedService != null && connectedService.getIsScoped() && userConnection != null && connectorMetaImpl != null) {
            // One iterator serves whichever branch runs below, so only one branch may consume it.
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
            int permissionType = connectorMetaImpl.getConnectedServiceEntity().getPermissionType();
            if (connectedService.getHasActions() && !connectedService.isProxied() && (permissionType == ZCConnector.PermissionType.ACTIONS.getValue())) {
                Set<String> uniqueScopeValues = new HashSet<>();
                while(connectorConfigPermissionItr.hasNext()) {
                    Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                    // Resolves the action from the permission value, looks it up again by its
                    // action id, and walks the APIs it calls.
                    for(ApiInfo api : connector.getActionInstance(connector.getActionInstance(connectorConfigPermission.getPermissionValue()).getActionId()).getApi()) {
                        JSONArray scopes = connector.getAPIInstance(api.getApiId()).getApiScopesJson();
                        for(int i=0 ; i < scopes.length(); i++) {
                            JSONObject scopeJson = scopes.getJSONObject(i);
                            String value = scopeJson.getString("value");
                            if(!uniqueScopeValues.contains(value)) {
                                uniqueScopeValues.add(value);
                                scopeArr.put(scopeJson);
                            }
                        }
                    }
                }
                return scopeArr;
            }
            ScopeBasedPermission scopePermission = connectedService.getScopePermissions();
            while (connectorConfigPermissionItr.hasNext()) {
                Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                scopeArr.put(scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue()).getBasicJSON());
            }
            return scopeArr;
        }
        return null;
    }
    
    /**
     * Lists what the connection grants, as actions when the connector has them and as scopes when
     * it is only scoped; isApiResponse picks the API-facing JSON form over the full one. An empty
     * result becomes null.
     */
    @Override
    public JSONArray getConnectedPermissions(boolean isApiResponse) throws Exception {
        ZCConnector connectedService = getConnector();
        JSONArray permissionArr = new JSONArray();
        if (connectedService != null && userConnection != null && connectorMetaImpl != null) {
            if (connectedService.getHasActions()) {
            	int permissionTypeInt = connectorMetaImpl.getConnectedServiceEntity().getPermissionType();
            	List<ServiceActionInfo> actionInfoList = null;
            	// Unscoped connectors grant all of their actions.
            	if (!connectedService.getIsScoped()) {
            		actionInfoList = connector.getActionPermissions().getAllActions();
            	} else if (!connectedService.isProxied() && (permissionTypeInt != ZCConnector.PermissionType.ACTIONS.getValue())) {
					actionInfoList = new ArrayList<>();
					Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
					List<String> scopeValuesList = new ArrayList<>();
					while (connectorConfigPermissionItr.hasNext()) {

						Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
						scopeValuesList.add(connectorConfigPermission.getPermissionValue());
					}
					for (ServiceActionInfo actionInfo : connectedService.getActionPermissions().getAllActions()) {
						boolean includeAction = true;
						for (ApiInfo apiInfo : connector.getActionInstance(actionInfo.getLinkName()).getApi()) {
							for (ServiceScopeInfo scopeInfo : connector.getAPIInstance(apiInfo.getApiId()).getApiScopes()) {
								String scopeValue = scopeInfo.getValue();
								if (!scopeValuesList.contains(scopeValue)) {
									includeAction = false;
									// The first missing scope stops the check for this API, and
									// the outer break then skips the action's remaining APIs.
									break;
								}
							}
							if (!includeAction) {
								break;
							}
						}
						if (includeAction) {
							actionInfoList.add(actionInfo);
						}
					}
				} else {
            		// Proxied connectors and action-based grants list the granted actions
            		// directly.
            		actionInfoList = getConnectedActions();
            	}
                for (ServiceActionInfo actionInfo : actionInfoList) {
                    permissionArr.put((isApiResponse) ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
                }
            } else if ( connectedService.getIsScoped()) {
                ScopeBasedPermission scopePermission = connectedService.getScopePermissions();
                Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
                while (connectorConfigPermissionItr.hasNext()) {
                    Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                    ServiceScopeInfo serviceScope = scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue());
                    permissionArr.put((isApiResponse) ? serviceScope.getCompleteJSONForApi() : serviceScope.getCompleteJSON());
                }
            }
        }
        // An empty result is reported as null rather than as an empty array.
        return (permissionArr.length() > 0) ? permissionArr : null;
    }
    
    /**
     * Treats each granted permission value as an action link name, but only for connectors that
     * have actions and are proxied or use action-based permission; any other case, or missing
     * connector meta, gives an empty list.
     */
    @Override
    public List<ServiceActionInfo> getConnectedActions() throws Exception {
        List<ServiceActionInfo> actionsList = new ArrayList<>();
        ZCConnector connectedService = getConnector();
        if (connectorMetaImpl == null) {
            return actionsList;
        }
        int permissionTypeInt = connectorMetaImpl.getConnectedServiceEntity().getPermissionType();
        if (connectedService != null && connectedService.getHasActions() && (connectedService.isProxied() || (permissionTypeInt == ZCConnector.PermissionType.ACTIONS.getValue()))) {
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
            while (connectorConfigPermissionItr.hasNext()) {
                Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                actionsList.add(connectedService.getActionInstance(connectorConfigPermission.getPermissionValue()).getServiceActionInfo());
            }
        }
        return actionsList;
    }
    

    /**
     * Fills authInfo with the headers, form params or query params that authenticate a call,
     * chosen by the connector's auth type, and returns that same object. Details come from
     * getAuthDetails for the given user, and most branches call getAuthKey with the same user, so
     * the key comes from the same authorization selection. Auth types not handled below leave
     * authInfo unchanged.
     */
    protected AuthInfo getConnectionAuthInfo(AuthInfo authInfo, Long userId) throws Exception {
        ZCConnector connectedService = getConnector();
        ConnectionInfo connectionInfo =  new ConnectionInfo();
        connectionInfo.setConnector(connectedService);
        AuthType.AuthTypeVariant authType = connectedService.getAuthentication();
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramMap = new HashMap<>();
        // getAuthDetails substitutes an empty object for a missing authorization, so the has
        // checks below run without a null check.
        JSONObject connectionDetails = getAuthDetails(userId);
        // Internal services whose auth value equals the external OAuth 2 value are handled by what
        // the stored details hold: an access token gives a token header, and a ticket gives ticket
        // request params or a token header.
        if (connectedService.isInternalService() && (AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue())) {
            if (connectionDetails != null) {
                if (connectionDetails.has("accessToken")) {
                    headerMap.put("Authorization", "Zoho-oauthtoken " + getAuthKey(connectionInfo, userId));
                    authInfo.setHeaderMap(headerMap);
                } else if (connectionDetails.has("ticket")) {
					if (AuthType.Internal.ISC_TICKET.getValue() == connectedService.getAuthentication().getValue()) {
						paramMap.put("iscticket", getAuthKey(connectionInfo, userId));
						Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
						// The scope comes from the system service matching the connector's service
						// link name, and the user id from adminUserZUID in the details, which is
						// empty when that key is absent.
						paramMap.put("iscscope", systemService.getISCScope());
						paramMap.put("isczuid", connectionDetails.optString("adminUserZUID"));
						authInfo.setRequestParams(paramMap);
					} else {
						logger.log(Level.SEVERE, "#ZCUserConnection :: InvalidAuthToken");
						headerMap.put("Authorization", "Zoho-authtoken " + getAuthKey(connectionInfo, userId));
						authInfo.setHeaderMap(headerMap);
					}
                }
            }
        } else if (authType != null) {
            // Among internal types, ISC tickets go into request params and both OAuth kinds go
            // into a token Authorization header.
            if (authType.isInternalType()) {
                AuthType.Internal internalAuthType = (AuthType.Internal) authType;
                switch (internalAuthType) {

                    case ISC_TICKET:
                        if (connectionDetails != null) {
                            paramMap.put("iscticket", getAuthKey(connectionInfo, userId));
                            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
                            paramMap.put("iscscope", systemService.getISCScope());
                            paramMap.put("isczuid", connectionDetails.optString("adminUserZUID"));
                        }
                        // Request params are set even when details are null, in which case the map
                        // is empty.
                        authInfo.setRequestParams(paramMap);
                        break;
                    case ORG_OAUTH:
                    case USER_OAUTH:
                        headerMap.put("Authorization", "Zoho-oauthtoken " + getAuthKey(connectionInfo, userId));
                        authInfo.setHeaderMap(headerMap);
                        break;
                }
            } else {
                AuthType.External externalAuthType = (AuthType.External) authType;
                switch (externalAuthType) {

                    case OAUTH_1:
                    	// The outgoing request info is attached to connectionInfo before the OAuth
                    	// 1 key is made.
                    	connectionInfo.setIntegRequestInfo(authInfo.getIntegRequestInfo());
                    	headerMap.put("Authorization", "OAuth " + getAuthKey(connectionInfo, userId));
                        authInfo.setHeaderMap(headerMap);
                        break;
                    case OAUTH_2:
                        // The header prefix is the bearer name from accessMeta when set. Otherwise
                        // external connectors other than the reserved link name use Bearer, and
                        // the rest use the platform token prefix. For example, an external
                        // connector with no accessMeta sends Bearer, a space, then the key.
                        String bearer = connectedService.getAuthMeta().optJSONObject("accessMeta") != null
                                      ? connectedService.getAuthMeta().optJSONObject("accessMeta").optString(OAuthConfigConstants.Advanced.BEARER_NAME.getValue()) : null;
                        bearer = StringUtils.isNotEmpty(bearer) ? bearer : (!"zoho_oauth".equals(connectedService.getLinkName()) && !connectedService.isInternalService()) ? "Bearer" : "Zoho-oauthtoken";
                        headerMap.put("Authorization", bearer + " " + getAuthKey(connectionInfo, userId));
                        authInfo.setHeaderMap(headerMap);
                        break;
                    // Each auth param with a stored value is placed by its location. Among header
                    // params, username or AccountSid and password or AuthToken are held back and
                    // combined into one Basic Authorization header once both are non-blank; other
                    // header params are sent as they are. For example, username u with password p
                    // gives ConnectionUtil.getBasicAuthHeaderValue(u, p), while a password alone
                    // adds no Authorization header.
                    case BASIC_AUTH:
                        List<ServiceAuthParam> authParams = ConnectorUtil.getCompleteAuthParams(getConnector());
                        if (authParams != null && authParams.size() > 0) {
                            Map<String, String> requestParamMap = new HashMap<>();
                            Map<String, String> queryParamMap = new HashMap<>();
							Iterator<ServiceAuthParam> authParamItr = authParams.iterator();
							String userName = "";
							String password = "";
                            while (authParamItr.hasNext()) {
                                ServiceAuthParam authParam = authParamItr.next();
                                String apiLinkName = authParam.getApiLinkName();
                                if (connectionDetails.has(apiLinkName)) {
                                    ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromIntValue(authParam.getParamType());
                                    switch (paramLocation) {
                                        case FORM_DATA:
                                        	// The form content type header is added together with
                                        	// the first form param.
                                        	if(requestParamMap.isEmpty()) {
                                        		 headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                                        	}
                                            requestParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                        case HEADER:
                                        	if(apiLinkName.equals("username") || apiLinkName.equals("AccountSid") || apiLinkName.equals("password") || apiLinkName.equals("AuthToken")) {
                                        		userName = (apiLinkName.equals("username") || apiLinkName.equals("AccountSid")) ? connectionDetails.optString(apiLinkName) : userName;
                                        		password = (apiLinkName.equals("password") || apiLinkName.equals("AuthToken")) ? connectionDetails.optString(apiLinkName) : password;
                                        	} else {
                                        		headerMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                        	}
                                        	if(StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(password)) {
                                        		headerMap.put("Authorization", ConnectionUtil.getBasicAuthHeaderValue(userName, password));
                                        	}
                                            break;
                                        case QUERY_STRING:
                                            queryParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                    }
                                }
                            }
                            // All three maps are set even when empty, replacing whatever authInfo
                            // held before.
                            authInfo.setRequestParams(requestParamMap);
                            authInfo.setHeaderMap(headerMap);
                            authInfo.setQueryParamMap(queryParamMap);
                        }
                        break;
                    // Same placement as basic auth, except header params are copied as they are
                    // with no credential pairing.
                    case CUSTOM_AUTH:
                        List<ServiceAuthParam> authParamList = ConnectorUtil.getCompleteAuthParams(getConnector());
                        if (authParamList != null && authParamList.size() > 0) {
                            Map<String, String> requestParamMap = new HashMap<>();
                            Map<String, String> queryParamMap = new HashMap<>();
                            Iterator<ServiceAuthParam> authParamItr = authParamList.iterator();
                            while (authParamItr.hasNext()) {
                                ServiceAuthParam authParam = authParamItr.next();
                                String apiLinkName = authParam.getApiLinkName();
                                if (connectionDetails.has(apiLinkName)) {
                                    ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromIntValue(authParam.getParamType());
                                    switch (paramLocation) {
                                        case FORM_DATA:
                                            if(requestParamMap.isEmpty()) {
                                            	headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                                            }
                                            requestParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                        case HEADER:
                                            headerMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                        case QUERY_STRING:
                                            queryParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                    }
                                }
                            }
                            authInfo.setRequestParams(requestParamMap);
                            authInfo.setHeaderMap(headerMap);
                            authInfo.setQueryParamMap(queryParamMap);
                        }
                        break;

                    // Like custom auth, except form params do not add a content type header.
                    case API_KEY:
                        List<ServiceAuthParam> authParamsList = ConnectorUtil.getCompleteAuthParams(getConnector());
                        if (authParamsList != null && authParamsList.size() > 0) {
                            Map<String, String> requestParamMap = new HashMap<>();
                            Map<String, String> queryParamMap = new HashMap<>();
                            Iterator<ServiceAuthParam> authParamItr = authParamsList.iterator();
                            while (authParamItr.hasNext()) {
                                ServiceAuthParam authParam = authParamItr.next();
                                String apiLinkName = authParam.getApiLinkName();
                                if (connectionDetails.has(apiLinkName)) {
                                    ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromIntValue(authParam.getParamType());
                                    switch (paramLocation) {
                                        case FORM_DATA:
                                            requestParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                        case HEADER:
                                            headerMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                        case QUERY_STRING:
                                            queryParamMap.put(apiLinkName, connectionDetails.optString(apiLinkName));
                                            break;
                                    }
                                }
                            }
							authInfo.setRequestParams(requestParamMap);
							authInfo.setHeaderMap(headerMap);
							authInfo.setQueryParamMap(queryParamMap);
                        }
                        break;

                    // Only the first auth param is used; its header holds the connector's token
                    // prefix, a space and the stored value.
                    case BEARER_TOKEN:
						List<ServiceAuthParam> paramList = ConnectorUtil.getCompleteAuthParams(connector);
						if (paramList != null && paramList.size() > 0) {
							ServiceAuthParam authParam = paramList.get(0);
							String apiLinkName = authParam.getApiLinkName();
							if (connectionDetails.has(apiLinkName)) {
								headerMap.put(apiLinkName, connector.getTokenPrefix() + " " + connectionDetails.optString(apiLinkName));
								authInfo.setHeaderMap(headerMap);
							}
						}
                        break;
                    // The signature object is built from the request info, the stored details and
                    // the config params, and supplies the Authorization header plus the extra
                    // headers it computes.
                    case AWS_SIGNATURE:
                    	connectionInfo.setIntegRequestInfo(authInfo.getIntegRequestInfo());
                    	ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                    	connectionAuthInfo.setAuthInfo(connectionDetails);
                    	connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                    	connectionInfo.setConfigParams(getConfigParams());
                        AWSSignature awsSignature = new AWSSignature(connectionInfo);
                        headerMap.put("Authorization", awsSignature.getAuthKey());
                        headerMap.putAll(awsSignature.getAWSHeader());
                        authInfo.setHeaderMap(headerMap);
                        break;
                }
            }
        }
        return authInfo;
    }

    /**
     * Collects every authorization the user has under the given connector config, each converted
     * through AuthorizationUtil.
     */
    public List<ConnectionAuthInfo> getAuthorizations(Long connectorConfigId, Long userId) throws Exception {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        Iterator<Connection_Authorization> connectionAuthItr = connectionAuthMetaImpl.getConnectionAuthorizationEntities(userId, connectorConfigId);
        while (connectionAuthItr.hasNext()) {
            authInfoList.add(AuthorizationUtil.populateConnectionAuthInfo(connectionAuthItr.next()));
        }
        return authInfoList;
    }

    /**
     * Concatenates the authorizations of each connection environment in list order; null or empty
     * input gives an empty list.
     */
    public List<ConnectionAuthInfo> getAuthorizations(List<Long> connectionEnvironmentIds) throws DataAccessException {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        if (connectionEnvironmentIds != null && connectionEnvironmentIds.size() > 0) {
        	for(Long connectionEnvironmentId : connectionEnvironmentIds) {
        		authInfoList.addAll(getEnvironmentAuthorizations(connectionEnvironmentId));
        	}
        }
        return authInfoList;
    }
    
    /**
     * Follows each environment-authorization link to its authorization row, so the list keeps the
     * links' iteration order.
     */
    public List<ConnectionAuthInfo> getEnvironmentAuthorizations(final Long connectionEnvironmentId) throws DataAccessException {
    	List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
    	ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        Iterator<Connection_Environment_Authorization> connectionEnvironmentAuthItr = connectionAuthMetaImpl.getEnvironmentAuthorization(connectionEnvironmentId);
        while (connectionEnvironmentAuthItr.hasNext()) {
        	Connection_Environment_Authorization connectionEnvironmentAuthEntity = connectionEnvironmentAuthItr.next();
        	Connection_Authorization connectionAuthEntity = connectionAuthMetaImpl.getConnectionAuthorizationEntity(connectionEnvironmentAuthEntity.getAuthorizationId());
            authInfoList.add(AuthorizationUtil.populateConnectionAuthInfo(connectionAuthEntity));
        }
        return authInfoList;
    }
    
    @Override
    public ConnectionAuthInfo getAuthorization(Long authorizationId) throws Exception {
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        return AuthorizationUtil.populateConnectionAuthInfo(connectionAuthMetaImpl.getConnectionAuthorizationEntity(authorizationId));
    }
    
    /**
     * Chooses the authorization for a user by the same rule as the private getAuthKey but returns
     * it instead of a key. Returns null when there is no details entity, environment or connection
     * environment, or on an error. With live user access off and a count other than one, a blank
     * info object is returned.
     */
    public ConnectionAuthInfo getUserAuthorization(Long userId) throws Exception {
    	if (connectionEntity != null) {
    		Long environmentId = getEnvironmentId();
    		if (environmentId != null) {
	        	try {
		        	ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		        	Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
		        	List<ConnectionAuthInfo> connectionAuthInfoList;
		        	if(connectionEnvironmentId == null) {
		        		return null;
		        	}
		        	connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
		        	if( !isLiveUserAccess() && connectionAuthInfoList.size() == 1) {
            			connectionAuthInfo = connectionAuthInfoList.get(0); 
            		} else if(isLiveUserAccess()) {
            			userId = (userId != null) ? userId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		    			if (userId != null) {
	                        Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId, userId);
	                        if(authorizationId != null) {
	                        	connectionAuthInfo = getAuthorization(authorizationId);
	                        }
	                    } else {
	                    	connectionAuthInfo = getPrimaryConnectedAuthorization(environmentId); 
	                    }
            		}
		        	return connectionAuthInfo;
		        } catch(Exception ex) {
		            logger.log(Level.SEVERE, "#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : ", ex);
		        }
        	}
    	}
    	return null;
    }

	/**
	 * Resolves and caches the environment: the production id for production connections, else the
	 * app's current environment, else the environment for the current request's appLinkName
	 * attribute. If none applies the field stays null and the next call tries again.
	 */
	private Long getEnvironmentId() throws Exception {
		if (this.environmentId == null) {
    		// getEnvironmentType is null without a details entity, so such a connection falls
    		// through to the app-based checks.
    		if (getEnvironmentType() ==  ZCEnvironmentType.PRODUCTION) {
    			environmentId = EnvironmentUtil.getProductionEnvironmentId();
    		} else if (appId != null) {
    			environmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
    		} else if (IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null) {
    			environmentId = EnvironmentUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
    			logger.log(Level.SEVERE, "#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}", connectionEntity.getConnectionId());
    		} else {
    			logger.log(Level.SEVERE, "#ZCUserConnection :: app environment reference is not available - connectionId:: {0}", connectionEntity.getConnectionId());
    		}
    	}
		return environmentId;
	}

    /**
     * Returns the authorizations of the connection environment for the given environment id, or an
     * empty list when the connection is not set up there.
     */
    public List<ConnectionAuthInfo> getConnectedAuthorizations(final Long environmentId) throws Exception {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
        if( connectionEnvironment != null) {
    		authInfoList = getEnvironmentAuthorizations(connectionEnvironment.getConnectionEnvironmentId());
        }
        return authInfoList;
    }
    
	/**
	 * Uses the connector config id from the details entity.
	 */
	@Override
	public List<ConnectionAuthInfo> getAuthorizations(Long userId) throws Exception {
		return getAuthorizations(getConnectorConfigId(), userId);
	}

	/**
	 * Returns the primary connected user's authorization in that environment, or a blank info
	 * object rather than null when the environment, the primary user or the authorization link is
	 * missing; isConnected reads status from the result directly.
	 */
	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization(final Long environmentId) throws Exception {
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
		if (connectionEnvironment != null) {
			Long primatyConnectedUserId = connectionEnvironment.getPrimaryConnectedUser();
			if (primatyConnectedUserId != null) {
				ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
				Long authorizationId = connectionAuthMetaImpl.getConnectionEnvironmentAuthId(connectionEnvironment.getConnectionEnvironmentId(), primatyConnectedUserId);
				if (authorizationId != null) {
					Connection_Authorization connectionAuthEntity = connectionAuthMetaImpl.getConnectionAuthorizationEntity(authorizationId);
					return AuthorizationUtil.populateConnectionAuthInfo(connectionAuthEntity);
				}
			}
		}
		return connectionAuthInfo;
	}

	/**
	 * Uses the cached environment id, which may still be null if resolution failed.
	 */
	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization() throws Exception {
		return getPrimaryConnectedAuthorization(getEnvironmentId());
	}
	
	@Override
	public ConnectionAuthInfo getUserConnectedAuthorization() throws Exception {
		return getUserConnectedAuthorization(getEnvironmentId());
	}

	/**
	 * Same lookup as the primary variant, but for the login user.
	 */
	@Override
	public ConnectionAuthInfo getUserConnectedAuthorization(final Long environmentId) throws Exception {
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
		if (connectionEnvironment != null) {
			Long connectedEnvironmentId = connectionEnvironment.getConnectionEnvironmentId();
			ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
			Long authorizationId = authMeta.getConnectionEnvironmentAuthId(connectedEnvironmentId, IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			if (authorizationId != null) {
				return getAuthorization(authorizationId);
			}

		}
		return connectionAuthInfo;
	}

	/**
	 * Null when the connection meta or environment id is missing, or when the connection has no
	 * entry for that environment.
	 */
	@Override
	public Long getConnectionEnvironmentId(final Long environmentId) throws Exception {
		if ((userConnection != null) && (environmentId != null) && (userConnection.getConnectionEnvironmentEntity(environmentId) != null)) {
			return userConnection.getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId();
		}
		return null;
	}

	/**
	 * Both ids are required; if either is null it returns null without any lookup.
	 */
	@Override
	public Long getConnectionEnvironmentAuthId(final Long environmentId, final Long userId) throws Exception {
		if ((environmentId != null) && (userId != null)) {
			ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
			Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
			if (connectionEnvironmentId != null) {
				return connectionAuthMetaImpl.getConnectionEnvironmentAuthId(connectionEnvironmentId, userId);
			}
		}
		return null;
	}

	/**
	 * Null without a details entity; getEnvironmentId treats that as not production.
	 */
	@Override
	public ZCEnvironmentType getEnvironmentType() {
		if (connectionEntity != null) {
			return ZCEnvironmentType.fromValue(connectionEntity.getEnvType());
		}
		return null;
	}
	
	/**
	 * Environment ids of every connection environment the connection has, in iteration order;
	 * empty when there are none.
	 */
	@Override
	public List<Long> getConnectedEnvironmentIds() {
		List<Long> connectedEnvironmentIds = new ArrayList<>();
		if ((userConnection != null) && userConnection.getConnectionEnvironmentEntities().hasNext()) {
			Iterator<Connection_Environment> connectionEnvironmentItr = userConnection.getConnectionEnvironmentEntities();
			while (connectionEnvironmentItr.hasNext()) {
				Connection_Environment connectionEnvironment = connectionEnvironmentItr.next();
				connectedEnvironmentIds.add(connectionEnvironment.getEnvironmentId());
			}
		}
		return connectedEnvironmentIds;
	}
	
	/**
	 * False when there is no details entity.
	 */
	public boolean isManaged() {
		if (connectionEntity != null) {
			return connectionEntity.getIsManaged();
		}
		return false;		
	}

	/**
	 * Non-null only for managed connections built through the managed-resource constructor, since
	 * no other constructor sets the field.
	 */
	public String getOriginalLinkName() {
    	if (isManaged()) {
    		return this.originalLinkName;
    	}
    	return null;
    }
	
	/**
	 * Filled only when the configuration entity has a base config id; otherwise an empty
	 * ConfigurationInfo is returned. Service id and type come from the base configuration, and
	 * name and params from the custom client configuration when one exists.
	 */
	@Override
	public ConfigurationInfo getConfigurationInfo() {
		ConfigurationInfo configurationInfo = new ConfigurationInfo();
		if (userConnection != null) {
			Long configurationId = userConnection.getConnectorConfigurationEntity().getConnectorBaseConfigId();
			if(configurationId != null) {
				configurationInfo.setConfigurationId(configurationId);
				if(connectorMetaImpl != null) {
					Connector_Base_Configuration connectorBaseConfiguration = connectorMetaImpl.getConnectorBaseConfigurationEntity();
					if(connectorBaseConfiguration != null) {
						configurationInfo.setConnectedServiceId(connectorBaseConfiguration.getConnectedServiceId());
						configurationInfo.setType(connectorBaseConfiguration.getClientConfigType());
						Connector_Custom_Client_Configuration connectorCustomConfiguration = connectorMetaImpl.getConnectorCustomConfigurationEntity();
						if(connectorCustomConfiguration != null) {
							configurationInfo.setName(connectorCustomConfiguration.getName());
							if(connectorCustomConfiguration.getParams() != null) {
								// Params are re-parsed from their string form into a new object,
								// so decryptAuthInfo changes this copy and not the params held by
								// the meta entity.
								JSONObject configParam = new JSONObject(connectorCustomConfiguration.getParams().toString());
								com.zoho.creator.ipaas.util.ConnectionUtil.decryptAuthInfo(configParam);
								configurationInfo.setParams(configParam);
							}
						}
					}
				}
			}
		}
		return configurationInfo;
	}
}
