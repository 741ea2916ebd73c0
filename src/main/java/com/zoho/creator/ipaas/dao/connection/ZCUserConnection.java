/*
 * Wraps one stored user connection and answers the ZCConnection questions for it: identity,
 * status, configuration parameters, authorization records, and the headers or parameters that
 * carry its credentials. Each constructor loads the connection meta and its details entity from
 * the user meta instance, plus the connector meta when a connector configuration id exists. Most
 * getters read the details entity and fall back to null or false without it. Auth-related methods
 * first choose an environment id (production, the app's current environment, or the request's
 * "appLinkName" attribute). They then go through the connection-environment row to its
 * authorization rows, which populateConnectionAuthInfo turns into decrypted ConnectionAuthInfo
 * objects.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.zoho.creator.entitymodel.appcreator.Connector_Base_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Custom_Client_Configuration;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMeta;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.AuthMode;
import com.zoho.creator.iengine.connection.manager.ConnectionManager;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.ConnectionUtil;
import com.zoho.creator.ipaas.processor.connection.ZCConnectionAuthProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCUserConnection extends ZCConnection{

    private static Logger logger = Logger.getLogger(ZCUserConnection.class.getName());
    /**
     * Connection meta for this instance; it supplies the details entity, the per-environment rows
     * and the per-user authorization ids used throughout.
     */
    private UserConnectionMetaImpl userConnection;
    /**
     * Stays null when the connection has no connector configuration id, in which case getConnector
     * returns null and the connector-dependent methods take their empty paths.
     */
    private ConnectorConfigMetaImpl connectorMetaImpl = null;
    /**
     * Cache filled by the first getConnector call; later calls reuse it, and several methods read
     * this field directly after calling getConnector.
     */
    private ZCConnector connector = null;
    /**
     * Details row that backs most simple getters; when null those getters return null, false or
     * DISABLED instead of throwing.
     */
    private Connection_Details connectionEntity;
    /**
     * Set by the constructors that take an app id or app link name; when null, non-production
     * environment lookups fall back to the current request's "appLinkName" attribute.
     */
    private Long appId = null;
    /**
     * Cache used only by getEnvironmentId; getConfigParams, getAuthDetails and getAuthKey resolve
     * their own local environment id on every call and never read or write this field.
     */
    private Long environmentId = null;

    /**
     * Builds the wrapper from a connection id with no app reference, so appId stays null and
     * non-production environments are resolved from the request.
     */
    public ZCUserConnection(Long connectionId) throws Exception{
        super(connectionId);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE,"#ZCUserConnection :: connectionId :: {0}",connectionId);
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(connectorConfigId !=null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }
    
    /**
     * Same as the id constructor but resolves the connection by link name; appId also stays null
     * here.
     */
    public ZCUserConnection(String connectionLinkName) throws Exception {
        super(connectionLinkName);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}", connectionLinkName);
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}", connectionId);
        }
    }
    
    /**
     * Like the id-only constructor, but records the app id so later environment lookups use that
     * app's current environment instead of request attributes.
     */
    public ZCUserConnection(Long connectionId,Long appId) throws Exception{
        super(connectionId);
        this.appId = appId;
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE,"#ZCUserConnection :: connectionId :: {0}",connectionId);
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(connectorConfigId !=null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }
    
    /**
     * Link-name variant that also records the app id for environment resolution.
     */
    public ZCUserConnection(String connectionLinkName,Long appId) throws Exception{
        super(connectionLinkName);
        this.appId = appId;
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE,"#ZCUserConnection :: connectionLinkName :: {0}",connectionLinkName);
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(connectorConfigId !=null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }
    
    /**
     * Converts the app link name to an id through the meta instance; a null link name leaves appId
     * null, which behaves like the id-only constructor.
     */
    public ZCUserConnection(Long connectionId,String appLinkName) throws Exception{
        super(connectionId);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        logger.log(Level.SEVERE,"#ZCUserConnection :: connectionId :: {0}",connectionId);
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionId);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        // The app id is resolved before the connector meta so that appId is set even when the
        // connector configuration id is missing.
        if(appLinkName != null){
            appId = metaInfo.getApplicationId(appLinkName);
        }
        if(connectorConfigId !=null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
        
    }
    
    /**
     * Link-name variant of the app-link-name constructor; a null app link name leaves appId null.
     */
    public ZCUserConnection(String connectionLinkName,String appLinkName) throws Exception{
        super(connectionLinkName);
        logger.log(Level.SEVERE,"#ZCUserConnection :: connectionLinkName :: {0}",connectionLinkName);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        userConnection = (UserConnectionMetaImpl) metaInfo.getConnection(connectionLinkName);
        connectionEntity = userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(appLinkName != null){
            appId = metaInfo.getApplicationId(appLinkName);
        }
        if(connectorConfigId !=null) {
            connectorMetaImpl = (ConnectorConfigMetaImpl) metaInfo.getConnector(connectorConfigId);
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }

    /**
     * Reads the id from the loaded details row rather than from the value passed to the
     * constructor, so it reflects what the meta lookup actually returned.
     */
    @Override
    public Long getConnectionId(){
        if(connectionEntity != null){
            return connectionEntity.getConnectionId();
        }
        return null;
    }
    
    @Override
    public String getDisplayName(){
        if(connectionEntity != null){
            return connectionEntity.getConnectionName();
        }
        return null;
    }
    
    @Override
    public String getConnectionLinkName(){
        if(connectionEntity != null) {
            return connectionEntity.getLinkName();
        }
        return null;
    }
    
    @Override
    public boolean isVisible(){
        if(connectionEntity != null){
            return connectionEntity.getVisible();
        }
        return false;
    }
    
    /**
     * A missing details row reports DISABLED rather than null, so callers can compare the result
     * without a null check.
     */
    @Override
    public ConnectionStatus getStatus(){
        if(connectionEntity != null){
            return ZCConnection.ConnectionStatus.fromValue(connectionEntity.getStatus());
        }
        return ZCConnection.ConnectionStatus.DISABLED;
    }
    
    /**
     * Decides connectedness in a fixed order: checkout-proxied connectors are tested live, C6
     * accounts choose between the app's current environment and production, and other accounts
     * always use production. Only then does it check for stored authorizations; any exception
     * yields false.
     */
    @Override
    public boolean isConnected(){
        if(connectionEntity != null){
            try {
                // Checkout-proxied connectors skip stored authorizations entirely and ask the
                // checkout integrator to test the connection built from the connector alone.
                if(getConnector().isCheckoutProxied()){
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setConnector(getConnector());
                    return ConnectionManager.getIntegrator(Connections.SystemService.ZOHOCHECKOUT).testConnection(connectionInfo);
                }
                // Only C6 accounts look at the connection's environment type; for all other
                // accounts the production environment is used below.
                if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()){
                            // An ALL-type connection is checked against the environment the app is
                            // currently in, taken from appId first and the request's "appLinkName"
                            // attribute second.
                            if(connectionEntity.getEnvType().intValue() == ZCEnvironmentType.ALL.getValue()) {
                                // Stays null when neither an app id nor the request attribute is
                                // available; getConnectionEnvironmentAuthId then returns null, so
                                // a live-user-access connection reports false.
                                Long currentEnvironmentId = null;
                                if(appId != null){
                                    currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
                                } else if(IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null) {
                                    currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
                                    logger.log(Level.SEVERE,"#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}",connectionEntity.getConnectionId());
                                } else {
                                    logger.log(Level.SEVERE,"#ZCUserConnection :: app environment reference is not available - connectionId:: {0}",connectionEntity.getConnectionId());
                                }

                                
                                // With live user access, each user needs their own authorization,
                                // so connectedness depends only on whether the logged-in user has
                                // one in this environment.
                                if((boolean)connectionEntity.getUserAccess()){
                                    Long authId = getConnectionEnvironmentAuthId(currentEnvironmentId, IEClientFactory.getInstance().getClientInfo().getLoginUserId());
                                    if(authId != null){
                                        return true;
                                    }
                                    return false;
                                }
                                // For shared access, the primary authorization of the environment
                                // decides; flow-proxied connectors only need a proxied
                                // authorization id, not local auth info.
                                ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(currentEnvironmentId);
                                if (getConnector().isFlowProxied()) {
                                    return connectionAuthInfo.getProxiedAuthId() != null;
                                }
                                JSONObject authInfo = connectionAuthInfo.getAuthInfo();
                                // A shared connection counts as connected only when the
                                // authorization has an id and non-empty auth info; an empty
                                // ConnectionAuthInfo returned for a missing environment row fails
                                // here.
                                if (connectionAuthInfo.getAuthId() == null || authInfo == null || authInfo.length() <= 0) {
                                    return false;
                                }
                                return true;
                                
                            }
                            //exclusive to productionEnv
                            if((boolean)connectionEntity.getUserAccess()){
                                // Non-ALL connections on C6 accounts are checked against the
                                // production environment only, with the same live-user and shared
                                // rules as above.
                                Long authId = getConnectionEnvironmentAuthId(EnvironmentUtil.getProductionEnvironmentId(), IEClientFactory.getInstance().getClientInfo().getLoginUserId());
                                if(authId != null){
                                    return true;
                                }
                                return false;
                            }
                            ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(EnvironmentUtil.getProductionEnvironmentId());
                            if (getConnector().isFlowProxied()) {
                                return connectionAuthInfo.getProxiedAuthId() != null;
                            }
                            JSONObject authInfo = connectionAuthInfo.getAuthInfo();
                            if(connectionAuthInfo.getAuthId() != null && authInfo != null && authInfo.length() > 0){
                                return true;
                            }
                            return false;
                            
                        }
                        //non-c6 account
                        ConnectionAuthInfo connectionAuthInfo = getPrimaryConnectedAuthorization(EnvironmentUtil.getProductionEnvironmentId());
                        // Non-C6 accounts have no environment choice and always use the primary
                        // authorization of the production environment.
                        if (getConnector().isFlowProxied()) {
                            return connectionAuthInfo.getProxiedAuthId() != null;
                        }
                        JSONObject authInfo = connectionAuthInfo.getAuthInfo();
                        if(connectionAuthInfo.getAuthId() != null && authInfo != null && authInfo.length() > 0){
                            return true;
                        }
                        return false;
                        
            } catch (Exception e) {
                // Any failure during the checks, including lookups of the connector or
                // environment, is logged and reported as not connected rather than thrown.
                logger.log(Level.SEVERE,"#ZCUserConnection Exception while fetching status",e);
                return false;
            }
        }
        return false;
    }

    /**
     * True means each user holds their own authorization; getAuthDetails and getUserAuthorization
     * use this to choose a per-user lookup over the single shared one.
     */
    public boolean isLiveUserAccess(){
        if(connectionEntity != null){
            return connectionEntity.getUserAccess();
        }
        return false;
    }
    
    public Long getCreatedDateTime(){
        if(connectionEntity != null){
            return connectionEntity.getCreatedDatetime();
        }
        return null;
    }

    public Long getModifiedDateTime(){
        if(connectionEntity != null){
            return connectionEntity.getModifiedDatetime();
        }
        return null;
    }

    public Long getCreatedBy(){
        if(connectionEntity != null){
            return connectionEntity.getCreatedBy();
        }
        return null;
    }

    public Long getModifiedBy() {
        if(connectionEntity != null){
            return connectionEntity.getModifiedBy();
        }
        return null;
    }

    /**
     * Read from the configuration parameters, so the result depends on which environment
     * getConfigParams resolves at call time.
     */
    @Override
    public String getConnectionRefId() {
        return getConfigParam(ConnectionConstants.ConfigParam.CONNECTION_REF_ID);
    }

    @Override
    public ConnectionType getType() {
        if(connectionEntity != null) {
            return ConnectionType.fromValue(connectionEntity.getType());
        }
        return null;
    }

    /**
     * Reports false unconditionally; it does not inspect any stored data.
     */
    public boolean isEncrypted() {
        return false;
    }

    /**
     * Returns the environment-specific parameters when the resolved environment has a row with
     * parameters, and otherwise the connection's mandatory parameters. Example: a production
     * connection whose production row holds parameters returns those; if that row has none, the
     * mandatory parameters are returned, and null if those are absent too.
     */
    @Override
    public JSONObject getConfigParams() throws JSONException {
        
        Long environmentId = null;
        // Production-type connections always use the production environment, whatever app or
        // request is current.
        if(getEnvironmentType() == ZCEnvironmentType.PRODUCTION){
            environmentId = EnvironmentUtil.getProductionEnvironmentId();
        } else if (appId != null) {
            environmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
        } else if(IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null) {
            environmentId = EnvironmentUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
            logger.log(Level.SEVERE,"#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}",connectionEntity.getConnectionId());
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: app environment reference is not available - connectionId:: {0}",connectionEntity.getConnectionId());
        }
        // When no environment could be resolved, the environment-specific lookup is skipped and
        // only the mandatory parameters can be returned.
        if(environmentId != null){
            Connection_Environment connectionEnvironmentEntity = userConnection.getConnectionEnvironmentEntity(environmentId);
            if(connectionEnvironmentEntity != null && connectionEnvironmentEntity.getConfigurationParams() != null){
                return new JSONObject(connectionEnvironmentEntity.getConfigurationParams());
            }
        }
        if (connectionEntity != null && connectionEntity.getMandatoryParams() != null) {
            return new JSONObject(connectionEntity.getMandatoryParams());
        }
        return null;
    }

    /**
     * Resolves the environment and parses the parameters again on every call; returns null when no
     * parameters exist or the key is absent.
     */
    @Override
    public String getConfigParam(ConnectionConstants.ConfigParam param) throws JSONException {
        JSONObject configParams = getConfigParams();
        if(configParams != null && configParams.has(param.getKey())){
            return configParams.optString(param.getKey(), null);
        }
        return null;
    }

    /**
     * Builds one entry per configuration parameter the connector declares, pairing its display and
     * link names with the stored value looked up by its API link name. It returns an empty array
     * when no parameters are stored.
     */
    public JSONArray getConfigParamsForDatasource() throws Exception {
        JSONArray configParamsForDatasource = new JSONArray();
        JSONObject configParams = getConfigParams();
        if(configParams != null){
            List<ServiceAuthParam> configParamList = com.zoho.creator.ipaas.util.ConnectorUtil.getConfigParams(getConnector());
            for(ServiceAuthParam configParam: configParamList){
                JSONObject field = new JSONObject();
                field.put("config_field_display_name", configParam.getDisplayName());
                field.put("config_field_link_name", configParam.getLinkName());
                // optString yields an empty string for a parameter the connector declares but the
                // stored parameters lack, so every declared parameter still gets an entry.
                field.put("config_field_display_value",configParams.optString(configParam.getApiLinkName()));
                configParamsForDatasource.put(field);
            }
        }
        return configParamsForDatasource;
    }   

    public Long getPartitionId() {
        if (connectionEntity != null) {
            return connectionEntity.getPartitionId();
        }
        return null;
    }

    @Override
    public Long getConnectorConfigId() {
        if(connectionEntity != null){
            return connectionEntity.getConnectorConfigId();
        }
        return null;
    }

    /**
     * Returns the auth info JSON of the authorization that applies in the resolved environment.
     * The result is an empty object when there is no details row, no environment, no
     * connection-environment row or an exception; otherwise it is whatever auth info the chosen
     * record holds.
     */
    @Override
    public JSONObject getAuthDetails(Long userId) throws Exception{
        JSONObject authInfo = new JSONObject();
        if(connectionEntity != null){
            Long environmentId = null;
            if(getEnvironmentType() == ZCEnvironmentType.PRODUCTION){
                environmentId = EnvironmentUtil.getProductionEnvironmentId();
            } else if (appId != null) {
                environmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
            } else if(IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null) {
                environmentId = EnvironmentUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
                logger.log(Level.SEVERE,"#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}",connectionEntity.getConnectionId());
            } else {
                logger.log(Level.SEVERE,"#ZCUserConnection :: app environment reference is not available - connectionId:: {0}",connectionEntity.getConnectionId());
            }
            if(environmentId != null){
                try {
                    ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                    Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
                    if(connectionEnvironmentId != null) {
                        List<ConnectionAuthInfo> connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
                        // A shared connection uses its single authorization only when exactly one
                        // exists; with zero or several, connectionAuthInfo stays the empty object
                        // created above.
                        if(!isLiveUserAccess() && connectionAuthInfoList.size() == 1) {
                            connectionAuthInfo = connectionAuthInfoList.get(0);
                        } else if(isLiveUserAccess()) {
                            // The user is taken from the argument, then the logged-in user, then
                            // the connection's creator, so a background call with no login still
                            // finds the creator's authorization.
                            userId = userId != null ? userId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
                            if(userId == null) {
                                userId = getCreatedBy();
                            }
                            Long authorizationId = userConnection.getConnectionEnvironmentAuthId(environmentId,userId);
                            if(authorizationId != null) {
                                connectionAuthInfo = getAuthorization(authorizationId);
                            }
                        }
                        authInfo = connectionAuthInfo.getAuthInfo();
                    }
                } catch (Exception ex) {
                    // Exceptions are logged and swallowed; authInfo is only reassigned at the end
                    // of the try block, so a failure before that returns the empty object.
                    logger.log(Level.SEVERE,"#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : ",ex);
                }
            }
        }
        return authInfo;
    } 

    /**
     * The user id is ignored; connectedness is decided for the logged-in user exactly as in
     * isConnected().
     */
    public boolean isConnected(Long userId) {
        return isConnected();
    }

    /**
     * The ConnectionInfo argument is ignored; the key is derived from this connection's own stored
     * authorization.
     */
    public String getAuthKey(ConnectionInfo connInfo) throws Exception {
        return getAuthKey();
    }

    /**
     * Produces the credential string for outgoing calls: it picks the authorization for the
     * resolved environment, then either returns a stored ticket directly, returns the current key,
     * or refreshes an expired one. Returns an empty string, after logging, when nothing usable is
     * found.
     */
    public String getAuthKey() throws Exception {
        String authKey = "";
        Long environmentId = null;
        if(getEnvironmentType() == ZCEnvironmentType.PRODUCTION){
            environmentId = EnvironmentUtil.getProductionEnvironmentId();
        } else if (appId != null) {
            environmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
        } else if(IAMUtil.getCurrentRequest() != null && IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null) {
            environmentId = EnvironmentUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
            logger.log(Level.SEVERE,"#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}",connectionEntity.getConnectionId());
        } else {
            logger.log(Level.SEVERE,"#ZCUserConnection :: app environment reference is not available - connectionId:: {0}",connectionEntity.getConnectionId());
        }
        if(environmentId != null){
            try {
                ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
                if(connectionEnvironmentId != null) {
                        List<ConnectionAuthInfo> connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
                    // Unlike getAuthDetails, a single authorization is used whatever the
                    // live-user-access flag; only with zero or several authorizations does it look
                    // up the logged-in user or creator.
                    if(connectionAuthInfoList.size() == 1) {
                        connectionAuthInfo = connectionAuthInfoList.get(0);
                    } else {
                        Long userId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
                        if(userId == null) {
                            userId = getCreatedBy();
                        }
                        Long authorizationId = userConnection.getConnectionEnvironmentAuthId(environmentId,userId);
                        connectionAuthInfo = getAuthorization(authorizationId);
                    }
                    JSONObject authInfo = connectionAuthInfo.getAuthInfo();
                    if(authInfo != null && authInfo.length() > 0){
                        // A stored ticket is returned as is, with no expiry check and without
                        // building an auth mode.
                        if(authInfo.has("ticket")){
                            return authInfo.optString("ticket");
                        }
                        ZCConnector connector = getConnector();
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setConnector(connector);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        // Configuration parameters are attached to the ConnectionInfo only when
                        // non-empty, and the same condition picks which refresh overload is used
                        // below.
                        JSONObject configParams = getConfigParams();
                        if(configParams != null && configParams.length() > 0){
                            connectionInfo.setConfigParams(configParams);
                        }
                        // When the record has no expiry time but the auth info JSON carries
                        // "expiryTime", it is copied onto the record before the auth mode is built
                        // from this ConnectionInfo.
                        if(connectionAuthInfo.getExpiryTime() == null && authInfo.has("expiryTime")){
                            connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
                        }
                        AuthMode authMode = AuthFactory.getInstance(connectionInfo);                        
                        // An expired authorization is refreshed through the auth processor, and
                        // the refreshed key is returned instead of the stored one.
                        if(authMode.isExpired()){
                            if(configParams != null && configParams.length() > 0){
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), connector, configParams);
                            } else {
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), connector);
                            }
                        } else {
                            authKey = authMode.getAuthKey();
                        }
                    }
                }
            } catch (Exception ex) {
                // Exceptions are logged and not rethrown, so the caller receives the empty string
                // (or whatever key was already set) instead of an error.
                logger.log(Level.SEVERE,"#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : ",ex);
            }
        }
        if(authKey == null || authKey.equals("")){
            logger.log(Level.SEVERE,"#ZCUserConnection AuthKey is Null/Empty");
        }
        return authKey;
    }
    
    /**
     * Builds the connector once and caches it. Public services use the catered service's link name
     * when one exists, otherwise the service version id; private ones use the user connector id.
     * It returns null when the connection has no connector meta.
     */
    @Override
    public ZCConnector getConnector() throws Exception {
        if (connector == null && connectorMetaImpl != null) {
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
     * Returns null unless the connector is scoped and both metas are loaded; otherwise it lists
     * the scope JSON objects granted by this connection's permission rows.
     */
    @Override
    public JSONArray getConnectedScopeJson() throws Exception {
        ZCConnector connectedService = getConnector();
        JSONArray scopeArr = new JSONArray();
        if (connectedService != null && connectedService.getIsScoped() && userConnection != null && connectorMetaImpl != null) {
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
            // Action-based, non-proxied connectors grant scopes indirectly. Each permission value
            // is resolved to an action, each API of that action contributes its scopes, and
            // duplicates are dropped by their "value" field, keeping the first occurrence.
            // Example: two permissions whose APIs both declare scope value X contribute X once.
            if (connectedService.getHasActions() && !connectedService.isProxied()) {
                Set<String> uniqueScopeValues = new HashSet<>();
                while (connectorConfigPermissionItr.hasNext()) {
                    Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                    // The permission value is resolved to an action instance, its action id is
                    // read, and that id is resolved again to get the APIs; the field connector is
                    // the instance getConnector just cached.
                    for (ApiInfo api : connector.getActionInstance(connector.getActionInstance(connectorConfigPermission.getPermissionValue()).getActionId()).getApi()) {
                        JSONArray scopes = connector.getAPIInstance(api.getApiId()).getApiScopesJson();
                        for (int i = 0; i < scopes.length(); i++) {
                            JSONObject scopeJson = scopes.getJSONObject(i);
                            String value = scopeJson.getString("value");
                            if (!uniqueScopeValues.contains(value)) {
                                uniqueScopeValues.add(value);
                                scopeArr.put(scopeJson);
                            }
                        }
                    }
                }
            } else {
                // Otherwise each permission value is looked up directly as a service scope, with
                // no de-duplication, so the array holds one entry per permission row.
                ScopeBasedPermission scopePermission = (ScopeBasedPermission) connectedService.getPermissionInstance();
                while (connectorConfigPermissionItr.hasNext()) {
                    Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                    scopeArr.put(scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue()).getBasicJSON());
                }
            }
        } else {
            return null;
        }
        return scopeArr;
    }
    
    /**
     * Action-based connectors report their actions, scoped ones their scopes, and isApiResponse
     * selects the API JSON form. An empty result is returned as null, not as an empty array.
     */
    @Override
    public JSONArray getConnectedPermissions(boolean isApiResponse) throws Exception {
        ZCConnector connectedService = getConnector();
        JSONArray scopeArr = new JSONArray();
        if (connectedService != null && userConnection != null && connectorMetaImpl != null) {
            if (connectedService.getHasActions()) {
                for (ServiceActionInfo actionInfo : getConnectedActions()) {
                    scopeArr.put(isApiResponse ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
                }
            } else if (connectedService.getIsScoped()) {
                ScopeBasedPermission scopePermission = (ScopeBasedPermission) connectedService.getPermissionInstance();
                Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
                while (connectorConfigPermissionItr.hasNext()) {
                    Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                    ServiceScopeInfo serviceScope = scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue());
                    scopeArr.put(isApiResponse ? serviceScope.getCompleteJSONForApi() : serviceScope.getCompleteJSON());
                }
            }
        }
        return scopeArr.length() > 0 ? scopeArr : null;
    }

    /**
     * Returns one action per permission row for action-based connectors and an empty list
     * otherwise. connectorMetaImpl is non-null here because connector is only ever built when it
     * is present.
     */
    @Override
    public List<ServiceActionInfo> getConnectedActions() throws Exception {
        List<ServiceActionInfo> actionsList = new ArrayList<>();
        ZCConnector connectedService = getConnector();
        if (connectedService != null && connectedService.getHasActions()) {
            ActionBasedPermission actionPermission = (ActionBasedPermission) connectedService.getPermissionInstance();
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = connectorMetaImpl.getConnectorConfigurations();
            while (connectorConfigPermissionItr.hasNext()) {
                Connector_Config_Permission connectorConfigPermission = connectorConfigPermissionItr.next();
                actionsList.add(actionPermission.getServiceActionInfo(connectorConfigPermission.getPermissionValue()));
            }
        }
        return actionsList;
    }

    /**
     * Fills the given AuthInfo with the headers, request parameters or query parameters that carry
     * this connection's credentials, and returns the same object. The userId argument is not used.
     * The credential values come from getAuthDetails() and getAuthKey(), so each branch may
     * resolve the environment again.
     */
    protected AuthInfo getConnectionAuthInfo(AuthInfo authInfo, Long userId) throws Exception {
        ZCConnector connectedService = getConnector();
        AuthType.AuthTypeVariant authType = connectedService.getAuthentication();
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramMap = new HashMap<>();
        JSONObject connectionDetails = getAuthDetails();
        // Internal services whose connector authentication is OAuth 2 are handled by what the
        // stored details contain: an "accessToken" gives a Zoho-oauthtoken header, and a "ticket"
        // gives either ISC request parameters or an authtoken header.
        if(connectedService.isInternalService() && AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue()){
            if(connectionDetails != null){
                if(connectionDetails.has("accessToken")) {
                    headerMap.put("Authorization", "Zoho-oauthtoken " + getAuthKey());
                    authInfo.setHeaderMap(headerMap);
                } else if(connectionDetails.has("ticket")) {
                    if(AuthType.Internal.ISC_TICKET.getValue() == connectedService.getAuthentication().getValue()) {
                        paramMap.put("iscticket", getAuthKey());
                        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
                        paramMap.put("iscscope", systemService.getISCScope());
                        paramMap.put("isczuid",connectionDetails.optString("adminUserZUID"));
                        authInfo.setRequestParams(paramMap);
                    } else {
                        logger.log(Level.SEVERE,"#ZCUserConnection :: InvalidAuthToken");
                        headerMap.put("Authorization", "Zoho-authtoken " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                    }
                }
            }
        } else if(authType != null) {
            if (authType.isInternalType()) {
                AuthType.Internal internalAuthType = (AuthType.Internal) (Object) authType;
                switch (internalAuthType) {
                    // The ISC parameters are added only when details exist, but the parameter map
                    // is set either way, so a missing record yields an empty parameter map.
                    case ISC_TICKET:
                    {
                        if (connectionDetails != null) {
                            paramMap.put("iscticket", getAuthKey());
                            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
                            paramMap.put("iscscope", systemService.getISCScope());
                            paramMap.put("isczuid",connectionDetails.optString("adminUserZUID"));
                        }
                        authInfo.setRequestParams(paramMap);
                        break;
                    }
                    // Both OAuth variants send the key with the Zoho-oauthtoken prefix; other
                    // internal types fall through the switch and add nothing.
                    case ORG_OAUTH:
                    case USER_OAUTH: {
                        headerMap.put("Authorization", "Zoho-oauthtoken " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                    }
                }
            } else {
                // The parameter placement is read before the switch although only BASIC_AUTH and
                // API_KEY use it; optInt yields 0 when "paramType" is absent.
                AuthFactory.AuthParamType authParamType = AuthFactory.AuthParamType.fromValue(connectedService.getAuthMeta().optInt("paramType"));
                AuthType.External externalAuthType = (AuthType.External) authType;
                switch (externalAuthType) {
                    case OAUTH_1:
                    {
                        headerMap.put("Authorization", "OAuth " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                    }
                    case OAUTH_2:
                    {
                        // The prefix is the accessMeta's configured bearer name when non-empty,
                        // otherwise "Bearer" for external services, and "Zoho-oauthtoken" for
                        // internal services or the link name "zoho_oauth". Example: an external
                        // connector with no bearer name sends "Bearer <key>".
                        String bearer = connectedService.getAuthMeta().optJSONObject("accessMeta") != null ? connectedService.getAuthMeta().
                                optJSONObject("accessMeta").optString(OAuthConfigConstants.Advanced.BEARER_NAME.getValue()) : null;
                        bearer = StringUtils.isNotEmpty(bearer) ? bearer : !("zoho_oauth".equals(connectedService.getLinkName()) || connectedService.isInternalService()) ? "Bearer" : "Zoho-oauthtoken";                        
                        headerMap.put("Authorization", bearer + " " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                    }
                    case BASIC_AUTH:
                    {
                        // The whole details object becomes the map of candidate values, so any
                        // extra stored fields travel along with the credentials.
                        Map<String, String> headersMap = ConnectionUtil.toMap(connectionDetails);                        
                        switch (authParamType) {
                            case HEADER: {
                                String userName,password;
                                // The user key is "username" or "AccountSid" and the password key
                                // "password" or "AuthToken". When both values exist they are
                                // replaced by one Authorization header; for example {username:u,
                                // password:p, x:y} becomes {Authorization:<basic value>, x:y}.
                                userName = headersMap.containsKey("username") ? "username" : headersMap.containsKey("AccountSid") ? "AccountSid" : "";
                                password = headersMap.containsKey("password") ? "password" : headersMap.containsKey("AuthToken") ? "AuthToken" : "";
                                if(headersMap.get(userName) != null && headersMap.get(password) != null){
                                    headersMap.put("Authorization", ConnectionUtil.getBasicAuthHeaderValue(headersMap.get(userName), headersMap.get(password)));
                                    headersMap.remove(userName);
                                    headersMap.remove(password);
                                }
                                authInfo.setHeaderMap(headersMap);
                                break;
                            }
                            // Form-data placement sends all detail fields as request parameters
                            // and sets only the form content type as a header.
                            case FORM_DATA:
                            {
                                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                                authInfo.setHeaderMap(headerMap);
                                authInfo.setRequestParams(headersMap);
                                break;
                            }
                            case QUERY_STRING:
                            {
                                authInfo.setQueryParamMap(headersMap);
                                break;
                            }
                        }
                        break;
                    }
                    case API_KEY:
                    {
                        // Only parameters the connector declares and the details actually contain
                        // are copied, keyed by their API link name; undeclared stored fields are
                        // left out, unlike BASIC_AUTH.
                        Map<String,String> finalMap = new HashMap<>();
                        List<ServiceAuthParam> authParams = getConnector().getCompleteAuthParams();
                        if(authParams != null && authParams.size() > 0){
                            Iterator<ServiceAuthParam> authParamItr = authParams.iterator();
                            while(authParamItr.hasNext()){
                                ServiceAuthParam authParam = authParamItr.next();
                                if(connectionDetails.has(authParam.getApiLinkName())){
                                    finalMap.put(authParam.getApiLinkName(), connectionDetails.optString(authParam.getApiLinkName()));  
                                }
                            }
                            // The collected map goes into headers, form parameters or query
                            // parameters according to the placement; nothing is set when the
                            // connector declares no auth parameters.
                            switch(authParamType){
                                case HEADER: authInfo.setHeaderMap(finalMap); break;
                                case FORM_DATA: authInfo.setRequestParams(finalMap); break;
                                case QUERY_STRING: authInfo.setQueryParamMap(finalMap); break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return authInfo;
    }

    /**
     * Copies an authorization row into a ConnectionAuthInfo. It then adds the proxied
     * authorization id and the decrypted auth info, expiry and issue time from their own rows
     * keyed by the same authorization id. A null row gives an empty info object.
     */
    private ConnectionAuthInfo populateConnectionAuthInfo(Connection_Authorization connectionAuthEntity) throws DataAccessException{
        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
        if(connectionAuthEntity != null) {
            ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
            Long authorizationId = connectionAuthEntity.getAuthorizationId();
            connectionAuthInfo.setAuthId(authorizationId);
            connectionAuthInfo.setAuthName(connectionAuthEntity.getAuthName());
            connectionAuthInfo.setConnectorConfigId(connectionAuthEntity.getConnectorConfigId());
            connectionAuthInfo.setCreatedBy(connectionAuthEntity.getCreatedBy());
            connectionAuthInfo.setModifiedBy(connectionAuthEntity.getModifiedBy());
            connectionAuthInfo.setModifiedTime(connectionAuthEntity.getModifiedDatetime());
            connectionAuthInfo.setCreatedTime(connectionAuthEntity.getCreatedDatetime());
            connectionAuthInfo.setUserId(connectionAuthEntity.getUserId());
            connectionAuthInfo.setIsConnected(connectionAuthEntity.getIsConnected());
            connectionAuthInfo.setStatus(connectionAuthEntity.getStatus());
            Proxied_Connection_Authorization proxiedConnectionAuthEntity = connectionAuthMetaImpl.getProxiedConnectionAuthorizationEntity(authorizationId);
            if(proxiedConnectionAuthEntity != null){
                connectionAuthInfo.setProxiedAuthId(proxiedConnectionAuthEntity.getProxiedAuthorizationId());
            }
            Creator_Connection_Authorization creatorConnectionAuthEntity = connectionAuthMetaImpl.getCreatorConnectionAuthorizationEntity(authorizationId);
            if(creatorConnectionAuthEntity != null){
                    JSONObject authInfo = new JSONObject(creatorConnectionAuthEntity.getAuthInfo());
                    try {
                        // A decryption failure is logged, not thrown; the JSON is still stored in
                        // whatever state decryption left it.
                        com.zoho.creator.ipaas.util.ConnectionUtil.decryptAuthInfo(authInfo);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE,"#ZCUserConnection Exception while decrypting authInfo",e);
                    }
                    connectionAuthInfo.setAuthInfo(authInfo);
                    connectionAuthInfo.setExpiryTime(creatorConnectionAuthEntity.getExpiryTime());
                    connectionAuthInfo.setIssuedAt(creatorConnectionAuthEntity.getIssuedAt());
            }
        }
        return connectionAuthInfo;
    }
    
    /**
     * Returns every authorization of the given user for the given connector configuration, in the
     * meta iterator's order.
     */
    public List<ConnectionAuthInfo> getAuthorizations(Long connectorConfigId,Long userId) throws Exception{
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        Iterator<Connection_Authorization> connectionAuthItr = connectionAuthMetaImpl.getConnectionAuthorizationEntities(userId, connectorConfigId);
        while(connectionAuthItr.hasNext()){
            authInfoList.add(populateConnectionAuthInfo(connectionAuthItr.next()));
        }
        return authInfoList;
    }
    
    /**
     * Concatenates the authorizations of each connection-environment id in list order; a null or
     * empty list gives an empty result.
     */
    public List<ConnectionAuthInfo> getAuthorizations(List<Long> connectionEnvironmentIds) throws DataAccessException{
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        if(connectionEnvironmentIds != null && connectionEnvironmentIds.size() > 0){
            for(Long connectionEnvironmentId : connectionEnvironmentIds){
                authInfoList.addAll(getEnvironmentAuthorizations(connectionEnvironmentId));
            }
        }
        return authInfoList;
    }

    /**
     * Each environment-authorization link row is resolved to its authorization row before
     * populating, giving one entry per link in iterator order.
     */
    public List<ConnectionAuthInfo> getEnvironmentAuthorizations(Long connectionEnvironmentId) throws DataAccessException{
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        Iterator<Connection_Environment_Authorization> connectionEnvironmentAuthItr = connectionAuthMetaImpl.getEnvironmentAuthorization(connectionEnvironmentId);
        while(connectionEnvironmentAuthItr.hasNext()){
            Connection_Environment_Authorization connectionEnvironmentAuthEntity = connectionEnvironmentAuthItr.next();
            Connection_Authorization connectionAuthEntity = connectionAuthMetaImpl.getConnectionAuthorizationEntity(connectionEnvironmentAuthEntity.getAuthorizationId());
            authInfoList.add(populateConnectionAuthInfo(connectionAuthEntity));
        }
        return authInfoList;
    }
            
    /**
     * A missing authorization row yields an empty ConnectionAuthInfo rather than null.
     */
    @Override
    public ConnectionAuthInfo getAuthorization(Long authorizationId) throws Exception{
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        return populateConnectionAuthInfo(connectionAuthMetaImpl.getConnectionAuthorizationEntity(authorizationId));
    }

    /**
     * Takes a platform environment id, not a connection-environment id; returns an empty list when
     * this connection has no row for that environment.
     */
    public List<ConnectionAuthInfo> getConnectedAuthorizations(Long environmentId) throws Exception {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
        if(connectionEnvironment != null) {
            authInfoList = getEnvironmentAuthorizations(connectionEnvironment.getConnectionEnvironmentId());
        }
        return authInfoList;
    }

    /**
     * Lists the given user's authorizations for this connection's own connector configuration.
     */
    @Override
    public List<ConnectionAuthInfo> getAuthorizations(Long userId) throws Exception {
        return getAuthorizations(getConnectorConfigId(),userId);
    }

    /**
     * Uses the environment's primary connected user's authorization when a primary user is set,
     * otherwise the first linked authorization in iterator order. Example: with no primary user
     * and links to authorizations 7 and 9, authorization 7 is returned. An empty info object means
     * none was found.
     */
    @Override
    public ConnectionAuthInfo getPrimaryConnectedAuthorization(Long environmentId) throws Exception {
        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
        Connection_Environment connectionEnvironment = userConnection.getConnectionEnvironmentEntity(environmentId);
        if(connectionEnvironment != null) {
            Long primatyConnectedUserId = connectionEnvironment.getPrimaryConnectedUser();
            Long connectedEnvironmentId = connectionEnvironment.getConnectionEnvironmentId();
            ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
            Long authorizationId = null;
            if(primatyConnectedUserId != null){
                authorizationId = authMeta.getConnectionEnvironmentAuthId(connectedEnvironmentId, primatyConnectedUserId);
            } else {
                Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectedEnvironmentId);
                if(itr.hasNext()) {
                    authorizationId = itr.next().getAuthorizationId();
                }
            }
            if(authorizationId != null) {
                connectionAuthInfo = getAuthorization(authorizationId);
            }
        }
        return connectionAuthInfo;
    }
    
    /**
     * Maps a platform environment id to this connection's environment row id; returns null when
     * either the meta or the id is missing, or the connection has no row there.
     */
    @Override
    public Long getConnectionEnvironmentId(Long environmentId) throws Exception {
        if (userConnection != null && environmentId != null) {
            if (userConnection.getConnectionEnvironmentEntity(environmentId) != null) {
                return userConnection.getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId();
            } 
        }
        return null;
    }
    
    /**
     * Both ids are required; the per-user authorization is looked up on the connection-environment
     * row, and null is returned at any missing step.
     */
    @Override
    public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws Exception{
        if(environmentId != null && userId != null){
            ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
            Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
            if(connectionEnvironmentId != null){
                return connectionAuthMetaImpl.getConnectionEnvironmentAuthId(connectionEnvironmentId, userId);
            }
        }
        return null;
    }
    
    /**
     * Null without a details row, so comparisons such as getEnvironmentType() == PRODUCTION are
     * simply false in that case.
     */
    @Override
    public ZCEnvironmentType getEnvironmentType(){
        if(connectionEntity != null) {
            return ZCEnvironmentType.fromValue(connectionEntity.getEnvType());
        }
        return null;
    }
    
    /**
     * Lists the platform environment id of every connection-environment row; the emptiness check
     * uses its own iterator, so the loop starts from a fresh one.
     */
    @Override
    public List<Long> getConnectedEnvironmentIds() {
        List<Long> connectedEnvironmentIds = new ArrayList<>();
        if (userConnection != null && userConnection.getConnectionEnvironmentEntities().hasNext()) {
            Iterator<Connection_Environment> connectionEnvironmentItr = userConnection.getConnectionEnvironmentEntities();
            while(connectionEnvironmentItr.hasNext()){
                Connection_Environment connectionEnvironment = connectionEnvironmentItr.next();
                connectedEnvironmentIds.add(connectionEnvironment.getEnvironmentId());
            }
        } 
        return connectedEnvironmentIds;
    }

    /**
     * Parses the configuration data stored with a creator authorization; returns null when the id,
     * the row or its data is missing.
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
	 * Fills a ConfigurationInfo step by step and always returns it, possibly with no fields set.
	 * Fields are filled only as far as the base configuration id, connector meta and custom
	 * configuration allow. The custom parameters are copied into a new JSONObject and decrypted
	 * there.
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

    @Override
    public Long getConnectedServiceId() {
        if (connectorMetaImpl != null) {
            return connectorMetaImpl.getConnectedServiceEntity().getConnectedServiceId();
        }
        return null;
    }

    /**
     * Returns the authorization record applying to a user in the cached environment. Returns null
     * when there is no details row, environment or connection-environment row, or on an exception;
     * a shared connection with zero or several authorizations gives an empty info object.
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
            			// Unlike getAuthDetails, a live-access lookup with no user available falls
            			// back to the environment's primary authorization rather than to the
            			// creator's.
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
	 * Looks up only the logged-in user's authorization in the given environment; returns an empty
	 * info object when there is no environment row or no such authorization.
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
	 * Reports false without a details row.
	 */
	public boolean isManaged() {
		if (connectionEntity != null) {
			return connectionEntity.getIsManaged();
		}
		return false;		
	}

	/**
	 * Resolves the environment once with the same order as the other lookups (production, app id,
	 * request attribute) and caches it. A null result is not cached, so the next call tries again,
	 * for example once a request with "appLinkName" is present.
	 */
	private Long getEnvironmentId() throws Exception {
		if (this.environmentId == null) {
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
	 * Uses the cached environment, so repeated calls on one instance stay on the environment
	 * resolved first.
	 */
	@Override
	public ConnectionAuthInfo getUserConnectedAuthorization() throws Exception {
		return getUserConnectedAuthorization(getEnvironmentId());
	}

	/**
	 * Returns the primary authorization for the cached environment, as resolved by
	 * getEnvironmentId.
	 */
	@Override
	public ConnectionAuthInfo getPrimaryConnectedAuthorization() throws Exception {
		return getPrimaryConnectedAuthorization(getEnvironmentId());
	}

    /**
     * Returns only the given environment's own parameters, without the fallback to mandatory
     * parameters that the no-argument getConfigParams applies, and null when the id, the row or
     * its parameters are missing.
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
}
