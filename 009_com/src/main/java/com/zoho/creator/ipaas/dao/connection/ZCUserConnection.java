/*
 * Loads one stored connection's metadata and works out, for each environment and user, which
 * stored authorization applies and how its credentials become request authentication. Each
 * constructor fetches the connection meta and its connector meta from the shared MetaManagerBean,
 * and can take an app id that later selects the current environment. getAuthDetails and getAuthKey
 * pick an environment in a fixed order: a production-typed connection, then the app id, then the
 * request's appLinkName attribute. They then choose an authorization from that environment, or
 * copy JSON read from Connection_User_Details into a new authorization through the processor when
 * the environment has no record. getConnectionAuthInfo turns the chosen key into headers, form
 * parameters or query parameters according to the connector's auth type.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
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
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicScopePermission;
import com.zoho.creator.ipaas.processor.connection.ZCConnectionAuthProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.integration.connection.connector.ConnectorConfigMetaImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constructor sets the fields below once. The exception is serviceVersion, which getConnector
 * fills the first time it is called and then reuses.
 */
public class ZCUserConnection extends ZCConnection{

	private static Logger logger = Logger.getLogger(ZCUserConnection.class.getName());
	
	/**
	 * Connection meta from MetaManagerBean. It supplies the environment records and the per-user
	 * authorization ids used by the auth lookups.
	 */
	private UserConnectionMetaImpl userConnection = null;
	/**
	 * Stays null when the connection has no connector config id. getConnector then returns null,
	 * and the scope and permission methods return null.
	 */
	private ConnectorConfigMetaImpl connectorMetaImpl =  null;

	/**
	 * Cache for getConnector. It is null until the first call finds connector meta.
	 */
	private ZCIntegServiceVersion serviceVersion = null;
	private ZCIntegService connectedService = null;
	
	/**
	 * Connection_Details entity taken from userConnection. Most accessors check it for null and
	 * return null, false or DISABLED when it is absent.
	 */
	private Connection_Details connectionEntity = null;

	/**
	 * Set only by the constructors that take an app id or an app link name. When it is null,
	 * environment resolution falls back to the current request's appLinkName attribute.
	 */
	private Long appId = null;

    /**
     * The superclass constructor runs first, then the meta is loaded by id. A null connector
     * config id is only logged, so connectorMetaImpl stays null and the connector-based methods
     * degrade to null or empty results.
     */
    public ZCUserConnection(Long connectionId) throws Exception {
        super(connectionId);
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}",connectionId);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionId);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
        	logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
		}
    }

    /**
     * Same loading as the id constructor, but the connection meta is looked up by link name.
     */
    public ZCUserConnection(String connectionLinkName) throws Exception {
        super(connectionLinkName);
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}",connectionLinkName);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionLinkName);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }

    /**
     * Same as the id-only constructor, but appId is stored first. This makes the
     * environment-resolving methods use this app's current environment instead of reading the
     * request.
     */
    public ZCUserConnection(Long connectionId,Long appId) throws Exception {
        super(connectionId);
        this.appId = appId;
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}",connectionId);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionId);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }

    public ZCUserConnection(String connectionLinkName,Long appId) throws Exception {
        super(connectionLinkName);
        this.appId = appId;
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}",connectionLinkName);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionLinkName);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }


    /**
     * Turns the app link name into an app id through MetaManagerBean. A null link name leaves
     * appId null, so environment lookups fall back to the request attribute.
     */
    public ZCUserConnection(Long connectionId,String appLinkName) throws Exception {
        super(connectionId);
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionId :: {0}",connectionId);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionId);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(appLinkName != null){
            this.appId = mmb.getApplication(appLinkName).getApplicationId();
        }
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }

    /**
     * Link-name counterpart of the constructor above. The app id is again resolved only when
     * appLinkName is non-null.
     */
    public ZCUserConnection(String connectionLinkName,String appLinkName) throws Exception {
        super(connectionLinkName);
        logger.log(Level.SEVERE, "#ZCUserConnection :: connectionLinkName :: {0}",connectionLinkName);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.userConnection = mmb.getConnection(connectionLinkName);
        this.connectionEntity = this.userConnection.getConnectionDetailsEntity();
        Long connectorConfigId = this.userConnection.getConnectorConfigurationEntity().getConnectorConfigId();
        if(appLinkName != null){
            this.appId = mmb.getApplication(appLinkName).getApplicationId();
        }
        if (connectorConfigId != null){
            this.connectorMetaImpl= mmb.getConnector(connectorConfigId);
        }
        else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: connectorConfigId is null for this connectionId :: {0}",connectionId);
        }
    }
		
	@Override
	public Long getConnectionId(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getConnectionId();
		}
		return null;
	}
	@Override
	public String getDisplayName(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getConnectionName();
		}
		return null;
	}
	@Override
	public String getConnectionLinkName(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getLinkName();
		}
		return null;
	}
	@Override
	public boolean isVisible(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getVisible();
		}
		return false;
	}
	/**
	 * Maps the stored status value through ConnectionStatus.fromValue. A missing entity is
	 * reported as DISABLED rather than null.
	 */
	@Override
	public ConnectionStatus getStatus(){
		if(this.connectionEntity != null){
			return ConnectionStatus.fromValue(this.connectionEntity.getStatus());
		}
		return ConnectionStatus.DISABLED;
	}

    /**
     * Returns true only when an authorization id can be found for the relevant environment.
     * Checkout-proxied connectors are the exception: the gateway decides whether they are
     * connected. Any exception is logged and treated as not connected.
     */
    @Override
    public boolean isConnected() {
        if(this.connectionEntity != null){
            try {
                // For proxied connectors the stored authorizations are never consulted. Existence
                // at the gateway, keyed by the connector's API link name, is the whole answer.
                if(getConnector() != null && getConnector().isCheckoutProxied()) {
                    return GatewayIntegrator.getInstance().isConnectionExists(getConnector().getApiLinkName());
                }
                if (EnvironmentUtil.isEnvironmentsEnabled()) {
                    // Connections of type ALL follow the current environment. That environment
                    // comes from appId when set, otherwise from the request's appLinkName
                    // attribute, and if neither is available it is left null after logging.
                    if (this.connectionEntity.getEnvType() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
                        Long currentEnvironmentId = null;
                        if (appId != null) {
                            currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(appId);
                        } else if (IAMUtil.getCurrentRequest() != null && (IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null)) {
                            currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
                            logger.log(Level.SEVERE, "#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}", this.connectionEntity.getConnectionId());
                        } else {
                            logger.log(Level.SEVERE, "#ZCUserConnection :: app environment reference is not available - connectionId:: {0}", this.connectionEntity.getConnectionId());
                        }
                        // With live user access every user needs their own authorization. The
                        // logged-in user's zuid is converted to a user id and looked up in that
                        // environment.
                        if (this.connectionEntity.getUserAccess()) {
                            Long authId = getConnectionEnvironmentAuthId(currentEnvironmentId, AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
                            if (authId != null) {
                                return true;
                            }
                        } else {
                            // getPrimaryConnectedAuthorization returns an empty ConnectionAuthInfo
                            // rather than null when nothing is found. A null auth id therefore
                            // means not connected.
                            Long authId = getPrimaryConnectedAuthorization(currentEnvironmentId).getAuthId();
                            if (authId != null) {
                                return true;
                            }
                        }
                        return false;
                    }
                    // Any environment type other than ALL is checked only against the production
                    // environment id, whatever app or request is current.
                    if (this.connectionEntity.getUserAccess()) {
                        Long authId = getConnectionEnvironmentAuthId(ConnectionUtil.getProductionEnvironmentId(), AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
                        if (authId != null) {
                            return true;
                        }
                        return false;
                    }
                    Long authId = getPrimaryConnectedAuthorization(ConnectionUtil.getProductionEnvironmentId()).getAuthId();
                    if (authId != null) {
                        return true;
                    }
                    return false;
                }

                // With environments turned off, only the production environment's primary
                // authorization is checked.
                Long authId = getPrimaryConnectedAuthorization(ConnectionUtil.getProductionEnvironmentId()).getAuthId();
                if (authId == null) {
                    return false;
                }
                return true;
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "#ZCUserConnection Exception while fetching status",e);
                return false;
            }
        }
        return false;
    }


	/**
	 * True means each user keeps their own authorization. False means the environment's shared
	 * authorization is used, as getAuthDetails shows.
	 */
	public boolean isLiveUserAccess() {
	    if(this.connectionEntity != null){
	        return this.connectionEntity.getUserAccess();
        }
        return false;
    }

	public Long getCreatedDateTime(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getCreatedDatetime();
		}
		return null;
	}
	public Long getModifiedDateTime(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getModifiedDatetime();
		}
		return null;
	}
	public Long getCreatedBy(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getCreatedBy();
		}
		return null;
	}
	public Long getModifiedBy(){
		if(this.connectionEntity != null){
			return this.connectionEntity.getModifiedBy();
		}
		return null;
	}
	/**
	 * A CONNECTION_REF_ID found in the mandatory params wins, so an environment's configuration
	 * can override the entity value. Otherwise the entity's ref id is returned as a string, or
	 * null.
	 */
	@Override
	public String getConnectionRefId(){

        String connectionRefId = null;
        connectionRefId = getMandatoryParams(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID);
		if(connectionRefId == null) {
            if (this.connectionEntity != null) {
                return this.connectionEntity.getConnectionRefId() != null ? this.connectionEntity.getConnectionRefId().toString() : null;
            }
            return null;
        }
        return connectionRefId;
	}
	@Override
	public ConnectionType getType() {
		if(this.connectionEntity != null){
			return ConnectionType.fromValue(this.connectionEntity.getType());
		}
		return null;
	}
	public boolean isEncrypted() {
		if(this.connectionEntity != null){
			return this.connectionEntity.getIsEncrypted();
		}
		return false;
	}

	
	/**
	 * Environment-level configuration params take precedence over the connection-level mandatory
	 * params. A production-typed connection always reads the production environment, even when
	 * appId is set. A fresh JSONObject is parsed from the stored string on each call, so edits by
	 * the caller are not kept.
	 */
	@Override
	public JSONObject getMandatoryParams()  throws JSONException{
		Long environmentId = null;
        // Environment is resolved from the connection type, the app, or the current request
		if(getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
            environmentId = ConnectionUtil.getProductionEnvironmentId();
        }else if(appId != null) {
            environmentId = ConnectionUtil.getCurrentEnvironmentId(appId);
        }else if(IAMUtil.getCurrentRequest() != null && (IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null)) {
            environmentId = ConnectionUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
            logger.log(Level.SEVERE, "#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}", this.connectionEntity.getConnectionId());
        }else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: app environment reference is not available - connectionId:: {0}", this.connectionEntity.getConnectionId());
        }
		// An environment record with no configuration params falls through to the connection-level
		// params. Null is returned only when neither level has any.
		if(environmentId != null) {
			Connection_Environment connectionEnvironmentEntity = this.userConnection.getConnectionEnvironmentEntity(environmentId);
			if(connectionEnvironmentEntity != null && connectionEnvironmentEntity.getConfigurationParams() != null){
				return new JSONObject(connectionEnvironmentEntity.getConfigurationParams());
			}
		}
        if(this.connectionEntity != null && this.connectionEntity.getMandatoryParams() != null){
           return new JSONObject(this.connectionEntity.getMandatoryParams());
        }
        return null;
	}

    /**
     * Returns null when there are no params or the key is absent. optString returns a non-string
     * value in its string form.
     */
    @Override
    public String getMandatoryParams(ConnectionConstants.MandatoryParam param) throws JSONException {
        JSONObject mandatoryParams = getMandatoryParams();
        if(mandatoryParams != null && mandatoryParams.has(param.getKey())){
            return mandatoryParams.optString(param.getKey(),null);
        }
        return null;
    }

    /**
     * Read from the connection entity, not from connectorMetaImpl.
     */
    @Override
	public Long getConnectorConfigId() {
		if(this.connectionEntity != null) {
			return this.connectionEntity.getConnectorConfigId();
		}
		return null;
	}
	
	/**
	 * Reads the first Connection_User_Details row for this connection and parses its
	 * CONNECTION_DETAILS column as JSON. It returns an empty JSONObject, not null, when there is
	 * no row, so callers test length() > 0. Null is returned only when the entity is missing.
	 */
	@Deprecated
	private JSONObject getConnectionDetails() throws Exception {
		if(this.connectionEntity != null){
			JSONObject connectionDetails = new JSONObject();
			SelectQuery connectionUserDetailsQry = new SelectQueryImpl(new Table("Connection_User_Details"));
			connectionUserDetailsQry.addSelectColumn(new Column("Connection_User_Details", "CONNECTION_USER_ID"));
			connectionUserDetailsQry.addSelectColumn(new Column("Connection_User_Details", "CONNECTION_DETAILS"));
			Criteria connectionUserDetailsCri = CDACriteria.get(new Column("Connection_User_Details", "CONNECTION_ID"), this.connectionEntity.getConnectionId(), 0);
			connectionUserDetailsQry.setCriteria(connectionUserDetailsCri);
			DataObject connectionUserDetailDObj = AppCreatorUtil.getPersistence().get(connectionUserDetailsQry);
			// getRow gives the first matching row of the table, or null when the query found none.
			Row connectionUserDetailsRow = connectionUserDetailDObj.getRow("Connection_User_Details");
			if(connectionUserDetailsRow != null){
				
				connectionDetails = new JSONObject((String) connectionUserDetailsRow.get("CONNECTION_DETAILS"));
			}
			{//OLDTABLE_Tracking

					// Decryption runs in place even when no row was found. A failure is only
					// logged, and the JSON is returned as it was read.
					try {
						ConnectionUtil.decryptAuthInfo(connectionDetails);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "#ZCUserConnection Exception while decrypting ", e);
					}
					logger.log(Level.SEVERE, "#ZCUserConnection Connection_User_Details OldTableTracking");


			}//OLDTABLE_Tracking
			return connectionDetails;
			
		}
		return null;
	}
	 
	/**
	 * Returns an empty JSON object when the entity is missing, no environment resolves, or an
	 * exception occurs. Otherwise it returns the authorization JSON chosen for the resolved
	 * environment. When that environment has no connection record, it returns the JSON read from
	 * Connection_User_Details after storing it as an authorization.
	 */
	@Override
	public JSONObject getAuthDetails() throws Exception {
		JSONObject authInfo = new JSONObject();
		if(this.connectionEntity != null){
            Long environmentId = null;
            if(getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
                environmentId = ConnectionUtil.getProductionEnvironmentId();
            }else if(appId != null) {
                environmentId = ConnectionUtil.getCurrentEnvironmentId(appId);
            }else if(IAMUtil.getCurrentRequest() != null && (IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null)) {
                environmentId = ConnectionUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
                logger.log(Level.SEVERE, "#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}", this.connectionEntity.getConnectionId());
            }else{
                logger.log(Level.SEVERE, "#ZCUserConnection :: app environment reference is not available - connectionId:: {0}", this.connectionEntity.getConnectionId());
            }
			if (environmentId != null){
                try {
                    ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                    Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
                    if(connectionEnvironmentId != null) {
                        List<ConnectionAuthInfo> connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
                        // Shared mode uses an authorization only when exactly one exists. With
                        // none or several, connectionAuthInfo stays the fresh instance created
                        // above.
                        if(!isLiveUserAccess() && connectionAuthInfoList.size() == 1){
                            connectionAuthInfo = connectionAuthInfoList.get(0);
                        }
                        else if(isLiveUserAccess()) {
                            Long userId = null;
                            // Without a current user, for example when no one is logged in, the
                            // connection's creator stands in for the user.
                            if(CreatorIAMUtil.getCurrentUser() != null) {
                                userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                            }
                            else if(getCreatedBy()!= null){
                                userId = getCreatedBy();
                            }
                            Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId,userId);
                            if(authorizationId != null){
                                connectionAuthInfo = getAuthorization(authorizationId);
                            }
                        }
                        authInfo = connectionAuthInfo.getAuthInfo();
                    }
                    else {
                        logger.log(Level.SEVERE, "#ZCUserConnection Connection_Environments Not Present");
                        // No connection record exists for this environment, so the details are
                        // read from Connection_User_Details instead.
                        authInfo = getConnectionDetails();
                        if (authInfo != null && authInfo.length() > 0) {
                            Long owner = null;
                            // The owner comes from adminUserZUID in the stored JSON when present.
                            // Otherwise it is the creator, and failing that the app owner's zuid
                            // converted to a user id.
                            if (authInfo.has("adminUserZUID")) {
                                owner = AppCreatorAuthUtil.getUserID(authInfo.optString("adminUserZUID"));
                            } else {
                                owner = getCreatedBy() != null ? getCreatedBy() : AppCreatorAuthUtil.getUserID("" + AppCreatorUtil.getOwnerZuid());
                            }
                            ConnectionInfo connectionInfo = new ConnectionInfo();
                            connectionInfo.setEnvironmentId(environmentId);
                            connectionInfo.setConnector(getConnector());
                            connectionInfo.setConnectionId(getConnectionId());
                            connectionInfo.setOwner(owner);
                            connectionAuthInfo.setAuthInfo(authInfo);
                            connectionAuthInfo.setCreatedBy(owner);
                            connectionAuthInfo.setConnectorConfigId(getConnectorConfigId());
                            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                            logger.log(Level.SEVERE, "#ZCUserConnection Migrating to Connection_Authorization");
                            // Stores the JSON as an authorization for the resolved environment.
                            // This call still returns the JSON read above, not a re-read
                            // authorization.
                            ZCUserConnectionProcessor.getInstance().upsertAuthorization(connectionInfo);
                        }
                    }
                }
                catch (Exception ex){
                    // A failure is logged. authInfo keeps whatever value it held before the
                    // exception.
                    logger.log(Level.SEVERE, "#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : " , ex);
                }
            }
		}
		return authInfo;
	}
	
	/**
	 * Returns an empty string when no key is found, and logs that case. It resolves the
	 * environment the same way as getAuthDetails, chooses an authorization, returns a stored
	 * ticket directly, and otherwise returns the auth mode's key. An expired key is refreshed
	 * through the auth processor first.
	 */
	@Override
	public String getAuthKey() throws Exception {
		String authKey = "";
        Long environmentId = null;
        if(getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
            environmentId = ConnectionUtil.getProductionEnvironmentId();
        }else if(appId != null) {
            environmentId = ConnectionUtil.getCurrentEnvironmentId(appId);
        }else if(IAMUtil.getCurrentRequest() != null && (IAMUtil.getCurrentRequest().getAttribute("appLinkName") != null)) {
            environmentId = ConnectionUtil.getCurrentEnvironmentId(IAMUtil.getCurrentRequest().getAttribute("appLinkName").toString());
            logger.log(Level.SEVERE, "#ZCUserConnection :: appId is not available, environment identified from current request - connectionId:: {0}", this.connectionEntity.getConnectionId());
        }else{
            logger.log(Level.SEVERE, "#ZCUserConnection :: app environment reference is not available - connectionId:: {0}", this.connectionEntity.getConnectionId());
        }
		if (environmentId != null){
            try {
                ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
                if(connectionEnvironmentId == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnection:: Connection_Environments Not Present");
                    JSONObject connectionDetailJson = getConnectionDetails();
                    if (connectionDetailJson != null && connectionDetailJson.length() > 0) {
                        Long owner = null;
                        if (connectionDetailJson.has("adminUserZUID")) {
                            owner = AppCreatorAuthUtil.getUserID(connectionDetailJson.optString("adminUserZUID"));
                        } else {
                            owner = getCreatedBy() != null ? getCreatedBy() : AppCreatorAuthUtil.getUserID("" + AppCreatorUtil.getOwnerZuid());
                        }
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setEnvironmentId(environmentId);
                        connectionInfo.setConnector(getConnector());
                        connectionInfo.setConnectionId(getConnectionId());
                        connectionInfo.setOwner(owner);
                        connectionAuthInfo.setAuthInfo(connectionDetailJson);
                        connectionAuthInfo.setCreatedBy(owner);
                        connectionAuthInfo.setConnectorConfigId(getConnectorConfigId());
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        logger.log(Level.SEVERE, "#ZCUserConnection:: Migrating to Connection_Authorization");
                        ZCUserConnectionProcessor.getInstance().upsertAuthorization(connectionInfo);
                        // Recurses only when the upsert has created a connection record for this
                        // environment. The nested call then takes the branch that reads stored
                        // authorizations. Without that record authKey stays the empty string.
                        if (getConnectionEnvironmentId(environmentId) != null) {
                            authKey = getAuthKey();
                        }
                    }
                }
                else {
                    List<ConnectionAuthInfo> connectionAuthInfoList = getEnvironmentAuthorizations(connectionEnvironmentId);
                    // Exactly one authorization is used whether or not live user access is on,
                    // unlike getAuthDetails. With zero or several, the user's own authorization is
                    // looked up.
                    if(connectionAuthInfoList.size() == 1){
                        connectionAuthInfo = connectionAuthInfoList.get(0);
                    }
                    else {
                        Long userId = null;
                        if(CreatorIAMUtil.getCurrentUser() != null) {
                            userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                        }
                        else if(getCreatedBy()!= null){
                            userId = getCreatedBy();
                        }
                        Long authorizationId = this.userConnection.getConnectionEnvironmentAuthId(environmentId,userId);
                        connectionAuthInfo  = getAuthorization(authorizationId);
                    }
                    JSONObject authInfo = connectionAuthInfo.getAuthInfo();
                    if (authInfo != null && authInfo.length() > 0) {
                        // A stored ticket is returned as is, with no expiry check or refresh.
                        if (authInfo.has("ticket")) {
                            return authInfo.optString("ticket");
                        }
                        ZCIntegServiceVersion serviceVersion = getConnector();
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setConnector(serviceVersion);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        JSONObject mandatoryParams = getMandatoryParams();
                        if (mandatoryParams != null && mandatoryParams.length() > 0) {
                            connectionInfo.setMandatoryParams(mandatoryParams);
                        }
                        // The expiry from the authorization record takes precedence. The JSON's
                        // expiryTime fills in only when the record had none.
                        if(connectionAuthInfo.getExpiryTime() == null && authInfo.has("expiryTime")){
                            connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
                        }
                        AuthMode authMode = AuthFactory.getInstance(connectionInfo);
                        // An expired mode is refreshed by auth id. The mandatory params are passed
                        // along only when they are non-empty, matching what was set on
                        // connectionInfo.
                        if (authMode.isExpired()) {
                            if (mandatoryParams != null && mandatoryParams.length() > 0) {
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), serviceVersion, mandatoryParams);
                            } else {
                                authKey = ZCConnectionAuthProcessor.getInstance().refreshAuthInfo(connectionAuthInfo.getAuthId(), serviceVersion);
                            }
                        } else {
                            authKey = authMode.getAuthKey();
                        }
                    }
                }
            }
            catch (Exception ex){
                logger.log(Level.SEVERE, "#ZCUserConnection ERROR IN REFRESHING AUTH_INFO : " , ex);
            }
		}
		// A null key can come from the auth mode or from a refresh. It is logged like an empty one
		// and returned unchanged.
		if (authKey == null || authKey.equals("")){
			logger.log(Level.SEVERE, "#ZCUserConnection AuthKey is Null/Empty");
		}
		return authKey;
	}

	/**
	 * Built lazily and cached. isPublic selects the PUBLIC or PRIVATE provision type for the
	 * version id. Returns null while connectorMetaImpl is null.
	 */
	@Override
	public ZCIntegServiceVersion getConnector() throws Exception {
		if(this.serviceVersion == null && this.connectorMetaImpl != null){
            Connected_Service connectedServiceEntity = this.connectorMetaImpl.getConnectedServiceEntity();
            this.serviceVersion = ZCIntegServiceVersion.getInstance(connectedServiceEntity.getIsPublic() ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectedServiceEntity.getVersionId());
		}
		return this.serviceVersion;
	}

    /**
     * Only scoped connectors produce a result. Each Connector_Config_Permission value is mapped to
     * its scope info JSON, in iterator order. Otherwise null is returned.
     */
    @Override
    public JSONArray getConnectedScopeJson() throws Exception {
        ZCIntegServiceVersion connectedService = getConnector();
        if (this.userConnection != null && connectedService != null && connectedService.getIsScoped() && this.connectorMetaImpl != null) {
            ZCPublicScopePermission scopePermission = (ZCPublicScopePermission) connectedService.getPermissionInstance();
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = this.connectorMetaImpl.getConnectorConfigurations();
            JSONArray scopeArr = new JSONArray();
            Connector_Config_Permission connectorConfigPermission = null;
            while (connectorConfigPermissionItr.hasNext()) {
                connectorConfigPermission = connectorConfigPermissionItr.next();
                scopeArr.put(scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue()).getCompleteJSON());
            }
            return scopeArr;
        }
        return null;
    }

    /**
     * Scoped connectors are checked first and yield scope JSON. Connectors with actions yield each
     * action's JSON. If neither applies, null is returned.
     */
    @Override
    public JSONArray getConnectedPermissions() throws Exception {
        ZCIntegServiceVersion connectedService = getConnector();
        if (this.userConnection != null && connectedService != null && connectedService.getIsScoped() && this.connectorMetaImpl != null) {
            ZCPublicScopePermission scopePermission = (ZCPublicScopePermission) connectedService.getPermissionInstance();
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = this.connectorMetaImpl.getConnectorConfigurations();
            JSONArray scopeArr = new JSONArray();
            Connector_Config_Permission connectorConfigPermission = null;
            while (connectorConfigPermissionItr.hasNext()) {
                connectorConfigPermission = connectorConfigPermissionItr.next();
                scopeArr.put(scopePermission.getServiceScopeInfo(connectorConfigPermission.getPermissionValue()).getCompleteJSON());
            }
            return scopeArr;
        }
        else if(connectedService != null && connectedService.getHasActions()) {
            JSONArray scopeArr = new JSONArray();
            for(ServiceActionInfo actionInfo : getConnectedActions()){
                scopeArr.put(actionInfo.getCompleteJSON());
            }
            return scopeArr;
        }
        return null;
    }

    /**
     * Maps each connector config permission value to its action info. The list is empty, never
     * null, when the connector has no actions or cannot be loaded.
     */
    @Override
    public List<ServiceActionInfo> getConnectedActions() throws Exception {
        List<ServiceActionInfo> actionsList = new ArrayList<>();
        ZCIntegServiceVersion connectedService = getConnector();
        if(connectedService != null && connectedService.getHasActions()){
            ZCPublicActionPermission actionPermission = (ZCPublicActionPermission)connectedService.getPermissionInstance();
            Iterator<Connector_Config_Permission> connectorConfigPermissionItr = this.connectorMetaImpl.getConnectorConfigurations();
            Connector_Config_Permission connectorConfigPermission = null;
            while(connectorConfigPermissionItr.hasNext()){
                connectorConfigPermission = connectorConfigPermissionItr.next();
                actionsList.add(actionPermission.getServiceActionInfo(connectorConfigPermission.getPermissionValue()));
            }
        }
        return actionsList;
    }

    /**
     * Builds request authentication from the connector's auth type. Headers, request parameters or
     * query parameters are filled, and each map is set only on the branch that uses it. getAuthKey
     * is called separately for every header or parameter it feeds. Each call resolves the
     * environment again and can refresh an expired key.
     */
    protected AuthInfo getConnectionAuthInfo() throws Exception{
	    AuthInfo authInfo = new AuthInfo();
        ZCIntegServiceVersion connectedService = getConnector();
        AuthType.AuthTypeVariant authType = connectedService.getAuthentication();
        Map<String,String> headerMap = new HashMap<>();
        Map<String,String> paramMap = new HashMap<>();
        // This JSON decides which branch applies, for example by whether it holds accessToken or
        // ticket. The key placed in the header comes from getAuthKey.
        JSONObject connectionDetails = getAuthDetails();
        if(connectedService.isInternalService() && AuthType.External.OAUTH_2.getValue() == serviceVersion.getAuthentication().getValue()){
            if(connectionDetails != null){
                if(connectionDetails.has("accessToken")){
                    headerMap.put("Authorization", "Zoho-oauthtoken "+getAuthKey());
                    authInfo.setHeaderMap(headerMap);
                }
                else if(connectionDetails.has("ticket")){
                    if(AuthType.Internal.ISC_TICKET.getValue() == connectedService.getAuthentication().getValue()){
                        paramMap.put("iscticket",getAuthKey());
                        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
                        paramMap.put("iscscope",systemService.getISCScope());
                        // optString yields an empty string when adminUserZUID is absent, so the
                        // parameter is still sent.
                        paramMap.put("isczuid",connectionDetails.optString("adminUserZUID"));
                        authInfo.setRequestParams(paramMap);
                    }
                    else{
                        logger.log(Level.SEVERE, "#ZCUserConnection :: InvalidAuthToken");
                        headerMap.put("Authorization", "Zoho-authtoken "+getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                    }
                }
            }
        }
        else if(authType != null) {
            if (authType.isInternalType()) {
                AuthType.Internal internalAuthType = (AuthType.Internal) authType;
                switch (internalAuthType) {
                    case ISC_TICKET:
                        // Even without details, the ISC_TICKET case sets the empty parameter map
                        // on the result.
                        if (connectionDetails != null) {
                            paramMap.put("iscticket", getAuthKey());
                            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedService.getServiceLinkName());
                            paramMap.put("iscscope", systemService.getISCScope());
                            paramMap.put("isczuid", connectionDetails.optString("adminUserZUID"));
                        }
                        authInfo.setRequestParams(paramMap);
                        break;
                    case USER_OAUTH:
                    case ORG_OAUTH:
                        headerMap.put("Authorization", "Zoho-oauthtoken " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                }
            } else {
                AuthType.External externalAuthType = (AuthType.External) authType;
                switch (externalAuthType) {
                    case OAUTH_1:
                        headerMap.put("Authorization", "OAuth " + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                    case OAUTH_2:
                        // The oauth-token prefix is used for the one link name tested here or for
                        // any internal service. Every other OAUTH_2 connector gets the standard
                        // "Bearer " prefix.
                        String bearer = "zoho_oauth".equals(connectedService.getLinkName()) || connectedService.isInternalService() ? "Zoho-oauthtoken " : "Bearer ";
                        headerMap.put("Authorization", bearer + getAuthKey());
                        authInfo.setHeaderMap(headerMap);
                        break;
                    case BASIC_AUTH:
                        // paramType is read from the auth meta. optInt yields 0 when the key is
                        // missing, and fromValue maps it to HEADER, FORM_DATA or QUERY_STRING.
                        AuthFactory.AuthParamType authParamType = AuthFactory.AuthParamType.fromValue(connectedService.getAuthMeta().optInt("paramType"));
                        // Every entry of the auth details becomes part of one map. That map is
                        // then sent as headers, form data or query parameters, depending on
                        // paramType.
                        Map<String,String> headersMap = com.zoho.creator.iengine.util.ConnectionUtil.toMap(connectionDetails);
                        String userName, password;
                        switch (authParamType) {
                            case HEADER:
                                // Credentials are folded into a single basic Authorization header
                                userName = headersMap.containsKey("userName") ? "userName" : headersMap.containsKey("AccountSid") ? "AccountSid" : "";
                                password = headersMap.containsKey("password") ? "password" : headersMap.containsKey("AuthToken") ? "AuthToken" : "";
                                // Example: the details {"AccountSid":"a","AuthToken":"b","x":"y"}
                                // select those two keys and become {"Authorization": basic value
                                // of a and b, "x":"y"}. If neither key pair is present, both names
                                // are "", get("") is null, and all details are sent as plain
                                // headers.
                                if (headersMap.get(userName) != null && headersMap.get(password) != null) {
                                    headersMap.put("Authorization", com.zoho.creator.iengine.util.ConnectionUtil.getBasicAuthHeaderValue(headersMap.get(userName), headersMap.get(password)));
                                    headersMap.remove(userName);
                                    headersMap.remove(password);
                                }
                                authInfo.setHeaderMap(headersMap);
                                break;
                            case FORM_DATA:
                                // Only the content type goes in the headers. The credential map
                                // travels as request parameters.
                                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                                authInfo.setHeaderMap(headerMap);
                                authInfo.setRequestParams(headersMap);
                                break;
                            case QUERY_STRING:
                                // No headers are set here. All details go into the query string.
                                authInfo.setQueryParamMap(headersMap);
                                break;
                        }
                        break;
                }
            }
        }
        return authInfo;

    }

    /**
     * Returns an empty ConnectionAuthInfo for a null entity. The auth JSON, expiry and issuedAt
     * are set only when a Creator_Connection_Authorization row exists. The proxied auth id is set
     * only when a proxied row exists.
     */
    private ConnectionAuthInfo populateConnectionAuthInfo(Connection_Authorization connectionAuthEntity) throws DataAccessException {
        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
	    if(connectionAuthEntity != null){
            ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
            Long authorizationId = connectionAuthEntity.getAuthorizationId();
            connectionAuthInfo.setAuthId(authorizationId);
            connectionAuthInfo.setAuthName(connectionAuthEntity.getAuthName());
            connectionAuthInfo.setConnectorConfigId(connectionAuthEntity.getConnectorConfigId());
            connectionAuthInfo.setCreatedBy(connectionAuthEntity.getCreatedBy());
            connectionAuthInfo.setModifiedBy(connectionAuthEntity.getModifiedBy());
            connectionAuthInfo.setModifiedTime(connectionAuthEntity.getModifiedDatetime());
            connectionAuthInfo.setCreatedTime(connectionAuthEntity.getCreatedDatetime());

            Proxied_Connection_Authorization proxiedConnectionAuthEntity = connectionAuthMetaImpl.getProxiedConnectionAuthorizationEntity(authorizationId);
            if(proxiedConnectionAuthEntity != null){
                connectionAuthInfo.setProxiedAuthId(proxiedConnectionAuthEntity.getProxiedAuthorizationId());
            }

            Creator_Connection_Authorization creatorConnectionAuthEntity = connectionAuthMetaImpl.getCreatorConnectionAuthorizationEntity(authorizationId);
            if(creatorConnectionAuthEntity != null){
                JSONObject authInfo = new JSONObject(creatorConnectionAuthEntity.getAuthInfo());
                try {
                    // A decryption failure is logged, and the JSON is kept in its stored form.
                    ConnectionUtil.decryptAuthInfo(authInfo);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "#ZCUserConnection Exception while decrypting authInfo", e);
                }
                connectionAuthInfo.setAuthInfo(authInfo);
                connectionAuthInfo.setExpiryTime(creatorConnectionAuthEntity.getExpiryTime());
                connectionAuthInfo.setIssuedAt(creatorConnectionAuthEntity.getIssuedAt());
            }
        }
        return connectionAuthInfo;
    }

    /**
     * Lists a user's authorizations for a connector config, regardless of environment. Entries
     * come in the iterator's order.
     */
    public List<ConnectionAuthInfo> getAuthorizations(Long connectorConfigId, Long userId) throws Exception {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
       ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
       Iterator<Connection_Authorization> connectionAuthItr = connectionAuthMetaImpl.getConnectionAuthorizationEntities(userId, connectorConfigId);
        while (connectionAuthItr.hasNext()) {
            authInfoList.add(populateConnectionAuthInfo(connectionAuthItr.next()));
        }
	    return authInfoList;
    }

    /**
     * Concatenates the authorizations of each connection environment in list order, without
     * removing duplicates. A null or empty list gives an empty result.
     */
    public List<ConnectionAuthInfo> getAuthorizations(List<Long> connectionEnvironmentIds) throws DataAccessException {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        if (connectionEnvironmentIds != null && connectionEnvironmentIds.size() > 0) {
            for (Long connectionEnvironmentId : connectionEnvironmentIds){
                authInfoList.addAll(getEnvironmentAuthorizations(connectionEnvironmentId));
            }
        }
        return authInfoList;
    }

    /**
     * Produces one entry per environment-authorization link. Each entry is filled from the
     * authorization entity looked up by that link's id.
     */
    public List<ConnectionAuthInfo> getEnvironmentAuthorizations(Long connectionEnvironmentId) throws DataAccessException {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        Iterator<Connection_Environment_Authorization> connectionEnvironmentAuthItr = connectionAuthMetaImpl.getEnvironmentAuthorization(connectionEnvironmentId);
        while (connectionEnvironmentAuthItr.hasNext()){
            Connection_Environment_Authorization connectionEnvironmentAuthEntity = connectionEnvironmentAuthItr.next();
            Connection_Authorization connectionAuthEntity = connectionAuthMetaImpl.getConnectionAuthorizationEntity(connectionEnvironmentAuthEntity.getAuthorizationId());
            authInfoList.add(populateConnectionAuthInfo(connectionAuthEntity));
        }
        return authInfoList;
    }

	/**
	 * When the lookup gives no entity, an empty ConnectionAuthInfo is returned rather than null.
	 */
	@Override
    public ConnectionAuthInfo getAuthorization(Long authorizationId) throws Exception {
        ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
        return populateConnectionAuthInfo(connectionAuthMetaImpl.getConnectionAuthorizationEntity(authorizationId));
    }

    /**
     * Returns an empty list when this connection has no record for the environment.
     */
    public List<ConnectionAuthInfo> getConnectedAuthorizations(Long environmentId) throws Exception {
        List<ConnectionAuthInfo> authInfoList = new ArrayList<>();
        Connection_Environment connectionEnvironment = this.userConnection.getConnectionEnvironmentEntity(environmentId);
        if (connectionEnvironment != null) {
            authInfoList = getEnvironmentAuthorizations(connectionEnvironment.getConnectionEnvironmentId());
        }
        return authInfoList;
    }

    /**
     * Uses the config id from the connection entity, which may be null when the entity is missing.
     */
    @Override
    public List<ConnectionAuthInfo> getAuthorizations(Long userId) throws Exception {
        return getAuthorizations(getConnectorConfigId(),userId);
    }

    /**
     * Never returns null: an empty ConnectionAuthInfo means no usable authorization. The
     * environment's primary connected user is preferred. Without one, the first authorization the
     * iterator yields is taken.
     */
    @Override
    public ConnectionAuthInfo getPrimaryConnectedAuthorization(Long environmentId) throws Exception {
        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
        Connection_Environment connectionEnvironment = this.userConnection.getConnectionEnvironmentEntity(environmentId);
        if(connectionEnvironment != null){
            Long primatyConnectedUserId = connectionEnvironment.getPrimaryConnectedUser();
            Long connectedEnvironmentId = connectionEnvironment.getConnectionEnvironmentId();
            ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
            // Without a primary connected user, the first authorization of the environment is used
            Long authorizationId = null;
            if(primatyConnectedUserId != null){
                authorizationId = authMeta.getConnectionEnvironmentAuthId(connectedEnvironmentId,primatyConnectedUserId);
            }
            else{
                Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectedEnvironmentId);
                if(itr.hasNext()){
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
     * Returns null for a null environment id or when this connection has no record for that
     * environment.
     */
    @Override
    public Long getConnectionEnvironmentId(Long environmentId) throws Exception {
        if(this.userConnection != null && environmentId != null && this.userConnection.getConnectionEnvironmentEntity(environmentId) != null){
            return this.userConnection.getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId();
        }
        return null;
    }

    /**
     * Returns null if either argument is null or the environment has no connection record.
     * Otherwise the id comes from the authorization meta.
     */
    @Override
    public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws Exception {
        if(environmentId != null && userId != null){
            ConnectionAuthMetaImpl connectionAuthMetaImpl = ConnectionAuthMetaImpl.getInstance();
            Long connectionEnvironmentId = getConnectionEnvironmentId(environmentId);
            if(connectionEnvironmentId != null) {
                return connectionAuthMetaImpl.getConnectionEnvironmentAuthId(connectionEnvironmentId, userId);
            }
        }
        return null;
    }

    /**
     * Maps the entity's stored type value through fromValue. Returns null when the entity is
     * missing.
     */
    @Override
    public ZCEnvironmentType getEnvironmentType() {
        if(this.connectionEntity != null){
            return ZCEnvironmentType.fromValue(this.connectionEntity.getEnvType());
        }
        return null;
    }

    /**
     * Collects the environment id of each connection environment record, not the record's own id.
     * Because the emptiness check consumes an iterator, a fresh one is fetched for the loop.
     * Returns an empty list when there are no records.
     */
    @Override
    public  List<Long> getConnectedEnvironmentIds() {
        List<Long> connectedEnvironmentIds = new ArrayList<>();
        if(this.userConnection != null && this.userConnection.getConnectionEnvironmentEntities().hasNext()){
            Iterator<Connection_Environment> connectionEnvironmentItr = this.userConnection.getConnectionEnvironmentEntities();
            while (connectionEnvironmentItr.hasNext()) {
                Connection_Environment connectionEnvironment = connectionEnvironmentItr.next();
                connectedEnvironmentIds.add(connectionEnvironment.getEnvironmentId());
            }
        }
        return connectedEnvironmentIds;
    }

}
