/*
 * Defines the abstract connection record and the static factories that build its concrete forms.
 * Each getInstance, getQueryInstance or getManagedInstance overload loads a named implementation
 * class by reflection and picks the constructor by argument types; most overloads first check
 * their key for null. Subclasses supply the stored fields, authorizations and config through the
 * abstract getters. The concrete methods here combine those getters: they choose an auth source in
 * getAuthInfo, check action permissions, and build camelCase and snake_case JSON views. The JSON
 * builders catch every exception inside their try, log its message, and return whatever keys were
 * filled before the failure.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.connection.manager.ConnectionManager;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnection implements JSONSerializable {

    private static Logger logger = Logger.getLogger(ZCConnection.class.getName());

    /**
     * Stored numeric status of a connection. fromValue returns null for a null input and throws
     * IllegalArgumentException for any number other than 0, 1 or 2.
     */
    public static enum ConnectionStatus {
        DISABLED(0), ENABLED(1), SYSTEM_DISABLED(2);

        private Integer value;

        public Integer getValue() {
            return value;
        }

        private ConnectionStatus(Integer value) {
            this.value = value;
        }

        public static ConnectionStatus fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (ConnectionStatus connStatus : values()) {
                // Compares by intValue, so a boxed input such as Integer 1 matches ENABLED whether
                // or not it is the same Integer object.
                if (connStatus.getValue().intValue() == value.intValue()) {
                    return connStatus;
                }
            }
            throw new IllegalArgumentException("Invalid ConnectionStatus: " + value);
        }
    }

    /**
     * Connection kinds by stored number. fromValue takes a primitive int, so unlike
     * ConnectionStatus it has no null case, and it throws for anything outside 1 to 3.
     */
    public static enum ConnectionType {
        SYSTEM(1), USER(2), DEFAULT(3);
        private int value;

        ConnectionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConnectionType fromValue(int value) {
            for (ConnectionType type : ConnectionType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ConnectionType: " + value);
        }
    }

    /**
     * Environment scope of a connection. ALL makes the JSON builders report the connection as
     * environment based and list one authorization per environment; any other value uses the
     * production environment only.
     */
    public static enum ZCEnvironmentType {
        PRODUCTION(1), ALL(2);
        private int value;

        ZCEnvironmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ZCEnvironmentType fromValue(int value) {
            for (ZCEnvironmentType type : ZCEnvironmentType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ZCEnvironmentType: " + value);
        }
    }

    /**
     * Each constructor sets only one of connectionId or connectionLinkName; every other field
     * stays null until a subclass fills it.
     */
    protected Long connectionId;
    /**
     * When non-null, the complete JSON builders format times with this application's date-time
     * instead of the client's.
     */
    protected Long appId;
    protected String connectionLinkName;

    public ZCConnection(Long connectionId) throws Exception {
        this.connectionId = connectionId;
    }

    public ZCConnection(String connectionLinkName) throws Exception {
        this.connectionLinkName = connectionLinkName;
    }

    /**
     * Each factory that checks its key rejects a null with IntegrationException before any
     * reflection runs. Reflection failures propagate as the checked exceptions of Class.forName
     * and Constructor.newInstance, with a throwing constructor wrapped in
     * InvocationTargetException.
     */
    public static ZCConnection getInstance(Long connectionId) throws Exception {
        if (connectionId == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionId is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class).newInstance(connectionId);

    }

    public static ZCConnection getInstance(String connectionLinkName) throws Exception {
        if (connectionLinkName == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class).newInstance(connectionLinkName);

    }

    /**
     * Same lookups by link name or id, but through a different implementation class than
     * getInstance uses, with the constructor chosen by the same argument types.
     */
    public static ZCConnection getQueryInstance(String connectionLinkName) throws Exception {
        if (connectionLinkName == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCConnectionQueryImpl").getConstructor(String.class).newInstance(connectionLinkName);

    }

    public static ZCConnection getQueryInstance(Long connectionId) throws Exception {
        if (connectionId == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionId is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCConnectionQueryImpl").getConstructor(Long.class).newInstance(connectionId);
    }

    /**
     * The connection a managed resource (such as a managed application) holds under its original
     * link name.
     */
    public static ZCConnection getManagedInstance(Long resourceId, String originalLinkName) throws Exception {
        // There is no null check here. The literal true fills the boolean constructor parameter
        // next to the resource id and original link name.
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class, String.class, boolean.class).newInstance(resourceId, originalLinkName, true);
    }

    /**
     * Resolves the system connection id for the service's link name through the account-level
     * ZCConnections. It returns null both when no id is found and when any step throws (logging
     * the exception in that case), so callers cannot tell the two apart.
     */
    public static ZCConnection getInstance(Connections.SystemService systemService) throws Exception {
        try {
            Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(systemService.getServiceLinkName());
            if (connectionId == null) {
                return null;
            }
            return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class).newInstance(connectionId);

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "##ZCConnection Exception occurred while fetching connection  for SystemService :: {0} :: {1}", new Object[] { systemService.getServiceLinkName(), ex });
        }
        return null;
    }

    /**
     * The app id, and in the next overload the environment id, are passed through unchecked and
     * may be null; only the connection key is required.
     */
    public static ZCConnection getInstance(Long connectionId, Long appId) throws Exception {
        if (connectionId == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionId is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class, Long.class).newInstance(connectionId, appId);

    }

    public static ZCConnection getInstance(Long connectionId, Long appId, Long envId) throws Exception {
        if (connectionId == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionId is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class, Long.class, Long.class).newInstance(connectionId, appId, envId);

    }

    public static ZCConnection getInstance(String connectionLinkName, Long appId) throws Exception {
        if (connectionLinkName == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class, Long.class).newInstance(connectionLinkName, appId);

    }

    /**
     * Overloads are told apart by the static type of the second argument: a Long picks the app-id
     * constructor, a String the app-link-name one. A bare null literal as second argument would
     * not compile, because it is ambiguous.
     */
    public static ZCConnection getInstance(Long connectionId, String appLinkName) throws Exception {
        if (connectionId == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionId is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class, String.class).newInstance(connectionId, appLinkName);

    }

    public static ZCConnection getInstance(String connectionLinkName, String appLinkName) throws Exception {
        if (connectionLinkName == null) {
            throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
        }
        return (ZCConnection) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class, String.class).newInstance(connectionLinkName, appLinkName);

    }

    public abstract Long getConnectionId();

    public abstract Long getConnectedServiceId();

    public abstract Long getConnectorConfigId();

    public abstract String getDisplayName();

    public abstract String getConnectionLinkName();

    /**
     * Compares the status number with ENABLED's, so both DISABLED and SYSTEM_DISABLED give false.
     */
    public boolean isEnabled() {
        return (this.getStatus().getValue() == ConnectionStatus.ENABLED.getValue());
    }

    public abstract boolean isVisible();

    public abstract ConnectionStatus getStatus();

    /**
     * Passing null leaves the choice of environment to the subclass's isConnected(Long).
     */
    public boolean isConnected() {
        return isConnected(null);
    }

    public abstract boolean isConnected(Long environmentId);

    public abstract boolean isLiveUserAccess();

    public abstract Long getCreatedDateTime();

    public abstract Long getModifiedDateTime();

    public abstract Long getCreatedBy();

    public abstract Long getModifiedBy();

    public abstract String getConnectionRefId() throws Exception;

    public abstract ConnectionType getType();

    public abstract ZCEnvironmentType getEnvironmentType();

    public abstract boolean isEncrypted();

    public abstract JSONObject getConfigParams() throws Exception;

    public abstract String getConfigParam(ConnectionConstants.ConfigParam param) throws Exception;

    public abstract JSONObject getConfigParams(Long environmentId) throws Exception;

    public abstract JSONArray getConfigParamsForDatasource() throws Exception;

    /**
     * As with isConnected, a null environment id leaves the environment choice to the subclass.
     */
    public JSONObject getAuthDetails() throws Exception {
        return getAuthDetails(null);
    }

    public abstract JSONObject getAuthDetails(Long environmentId) throws Exception;

    public abstract String getAuthKey() throws Exception;

    public abstract String getAuthKey(ConnectionInfo connInfo) throws Exception;

    /**
     * The getAuthInfo overloads all funnel into getAuthInfo(AuthInfo, Long). They start from a new
     * empty AuthInfo when none is given and use a null user id when none is given.
     */
    public AuthInfo getAuthInfo() throws Exception {
        return getAuthInfo(new AuthInfo());
    }

    public AuthInfo getAuthInfo(AuthInfo authInfo) throws Exception {
        return getAuthInfo(authInfo, null);
    }

    public AuthInfo getAuthInfo(Long userId) throws Exception {
        return getAuthInfo(new AuthInfo(), userId);
    }

    /**
     * Chooses where credentials come from. SYSTEM connections with an OAuth 2 connector always use
     * the subclass's getConnectionAuthInfo. Other SYSTEM connections ask a system-service
     * integrator by connection reference id when one exists, and otherwise fall back to the
     * subclass. Non-system connections use the integrator only when the connector is flow proxied.
     * Example: a USER connection whose connector is not flow proxied goes straight to
     * getConnectionAuthInfo(authInfo, userId). On the integrator path the passed authInfo and
     * userId are ignored.
     */
    public AuthInfo getAuthInfo(AuthInfo authInfo, Long userId) throws Exception {
        if (ConnectionType.SYSTEM.getValue() == this.getType().getValue()) {
            if (AuthType.External.OAUTH_2.getValue() == this.getConnector().getAuthentication().getValue()) {
                return getConnectionAuthInfo(authInfo, userId);
            } else {
                return this.getConnectionRefId() != null ? ConnectionManager.getIntegrator(Connections.SystemService.ZOHOFLOW).getConnectionAuthInfo(this.getConnectionRefId()) : getConnectionAuthInfo(authInfo, userId);
            }
        } else {
            return this.getConnector().isFlowProxied() ? ConnectionManager.getIntegrator(Connections.SystemService.ZOHOFLOW).getConnectionAuthInfo(this.getConnectionRefId()) : getConnectionAuthInfo(authInfo, userId);
        }
    }

    /**
     * Subclass hook used by getAuthInfo whenever the integrator path is not taken; it receives the
     * caller's AuthInfo and user id unchanged.
     */
    protected abstract AuthInfo getConnectionAuthInfo(AuthInfo authInfo, Long userId) throws Exception;

    public abstract ZCConnector getConnector() throws Exception;

    public abstract JSONArray getConnectedScopeJson() throws Exception;

    public abstract JSONArray getConnectedPermissions(boolean flag) throws Exception;

    public abstract List<ServiceActionInfo> getConnectedActions() throws Exception;

    public abstract ConnectionAuthInfo getUserAuthorization(Long envId) throws Exception;

    public abstract ConnectionAuthInfo getAuthorization(Long authId) throws Exception;

    public abstract List<ConnectionAuthInfo> getConnectedAuthorizations(Long envId) throws Exception;

    public abstract List<ConnectionAuthInfo> getAuthorizations(Long envId) throws Exception;

    public abstract ConnectionAuthInfo getPrimaryConnectedAuthorization(Long envId) throws Exception;

    public abstract ConnectionAuthInfo getPrimaryConnectedAuthorization() throws Exception;

    public abstract ConnectionAuthInfo getUserConnectedAuthorization() throws Exception;

    public abstract ConnectionAuthInfo getUserConnectedAuthorization(Long envId) throws Exception;

    public abstract Long getConnectionEnvironmentId(Long connId) throws Exception;

    public abstract Long getConnectionEnvironmentAuthId(Long envId, Long userId) throws Exception;

    public abstract List<Long> getConnectedEnvironmentIds();

    public abstract JSONObject getConfigData(Long userId) throws Exception;

    public abstract ConfigurationInfo getConfigurationInfo();

    public abstract boolean isManaged();

    public abstract Long getPartitionId();

    /**
     * True when the connection may run the connector action of that link name: every action of an
     * unscoped connector, else only the actions among its connected permissions.
     */
    public boolean hasConnectedPermission(String actionLinkName) throws Exception {
        ZCConnector connector = this.getConnector();
        // A missing connector or a null action name always gives false, before any permission
        // lookup.
        if (connector == null || actionLinkName == null) {
            return false;
        }
        // Unscoped connectors grant every action they define, so the answer is just whether the
        // connector has an action with that link name.
        if (!connector.getIsScoped()) {
            return connector.getActionInstance(actionLinkName) != null;
        }
        // Scoped connectors need a linear scan of the connected permissions. An entry without
        // linkName never matches, since optString then yields null and equals(null) is false.
        JSONArray permissions = this.getConnectedPermissions(false);
        if (permissions != null) {
            for (int i = 0; i < permissions.length(); i++) {
                if (actionLinkName.equals(permissions.getJSONObject(i).optString("linkName", null))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The older name of the connection's config params (the params it was set up with).
     */
    public JSONObject getMandatoryParams() throws Exception {
        return getConfigParams();
    }

    public String getMandatoryParams(ConnectionConstants.MandatoryParam param) throws Exception {
        // Returns null both when there are no config params and when the key is absent. optString
        // turns a non-string stored value into its string form.
        JSONObject params = getConfigParams();
        return (params != null && params.has(param.getKey())) ? params.optString(param.getKey()) : null;
    }

    /**
     * The default JSON view is the full snake_case API form, not the camelCase getCompleteJSON.
     */
    public JSONObject getJSON() {
        return getCompleteJSONForApi();
    }

    /**
     * The basic API JSON plus the requested sections of the complete one ("authorized_account",
     * "permissions" for the connected permissions, or any other key it holds).
     */
    public JSONObject getJSON(List<String> fields) {
        // Every requested field is looked up in a freshly built complete JSON, so asking for even
        // one field costs the full build, and unknown keys are skipped silently. A requested key
        // already in the basic JSON, such as connector, is replaced by its complete form. Example:
        // fields [permissions] copies completeJson's connected_permissions into the result under
        // the key permissions.
        JSONObject json = getBasicJSONForApi();
        if (fields == null || fields.isEmpty()) {
            return json;
        }
        JSONObject completeJson = getCompleteJSONForApi();
        for (String field : fields) {
            String key = "permissions".equals(field) ? "connected_permissions" : field;
            if (completeJson.has(key)) {
                json.put(field, completeJson.get(key));
            }
        }
        return json;
    }

    @Override
    public JSONObject getBasicJSON() {
        // CamelCase view. The puts run in order inside one try, so the first exception (for
        // example from getConnector or an authorization lookup) leaves out that key and every key
        // after it.
        JSONObject json = new JSONObject();
        try {
            // Concatenation writes the id as a string, so a null id becomes the text null.
            json.put("connectionId", this.getConnectionId() + "");
            json.put("displayName", this.getDisplayName());
            json.put("linkName", this.getConnectionLinkName());
            json.put("isEnabled", this.isEnabled());
            json.put("isConnected", this.isConnected());
            json.put("type", this.getType().getValue());
            json.put("connector", this.getConnector().getBasicJSON());
            json.put("isUserBased", this.isLiveUserAccess());
            // primaryAuthorizationLinked uses the subclass's no-argument primary authorization,
            // while authorizedAccount asks explicitly for the production environment's primary
            // authorization.
            json.put("primaryAuthorizationLinked", this.getPrimaryConnectedAuthorization().getAuthId() != null);
            json.put("authorizedAccount", this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());

        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return json;
    }

    /**
     * Snake_case counterpart of getBasicJSON with the same stop-at-first-failure behaviour. It has
     * no authorized account; getCompleteJSONForApi adds that per environment.
     */
    public JSONObject getBasicJSONForApi() {
        JSONObject json = new JSONObject();
        try {
            json.put("connection_id", this.getConnectionId() + "");
            json.put("display_name", this.getDisplayName());
            json.put("link_name", this.getConnectionLinkName());
            json.put("connection_type", this.getType().getValue());
            json.put("connector", this.getConnector().getBasicJSONForApi());
            json.put("is_enabled", this.isEnabled());
            json.put("is_user_based", this.isLiveUserAccess());
            json.put("connected", this.isConnected());
            json.put("primary_authorization_linked", this.getPrimaryConnectedAuthorization().getAuthId() != null);

        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return json;
    }

    @Deprecated
    public JSONObject getBasicJSONForApiMobile() {
        JSONObject json = new JSONObject();
        try {
            json.put("connection_id", this.getConnectionId() + "");
            json.put("display_name", this.getDisplayName());
            json.put("link_name", this.getConnectionLinkName());
            json.put("type", this.getType().getValue());
            json.put("service_info", this.getConnector().getBasicJSONForApiMobile());
            json.put("is_environment_based", this.getEnvironmentType() == ZCEnvironmentType.ALL);
            // The account name is looked up only when isConnected() is true, so a disconnected
            // connection gets just connected false.
            if (this.isConnected()) {
                json.put("connected", true);
                json.put("auth_account_name", this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
            } else {
                json.put("connected", false);
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return json;
    }

    @Override
    public JSONObject getCompleteJSON() {
        // Starts from getBasicJSON and overwrites connector and isUserBased with complete data.
        // The client objects are fetched before the try, so an unchecked failure there escapes
        // instead of being logged.
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
        JSONObject json = getBasicJSON();
        try {
            ZCConnector connector = this.getConnector();
            // Fetched before any put, so if this lookup throws, the result is just the basic JSON
            // with none of the complete keys.
            ConnectionAuthInfo authInfo = getPrimaryConnectedAuthorization(clientServiceInfo.getProductionEnvironmentId());
            json.put("isUserBased", this.isLiveUserAccess());
            json.put("connector", connector.getCompleteJSON());
            json.put("connectedScopes", this.getConnectedScopeJson());
            json.put("isEnvironmentBased", (this.getEnvironmentType() == ZCEnvironmentType.ALL));
            // Times go through the application's date-time formatting when appId is set, otherwise
            // through the client's; user ids become full names.
            json.put("createdTime", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, this.getCreatedDateTime()) : clientInfo.getDateTime(this.getCreatedDateTime())));
            json.put("modifiedTime", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, this.getModifiedDateTime()) : clientInfo.getDateTime(this.getModifiedDateTime())));
            json.put("createdBy", clientInfo.getFullNameFromUserId(this.getCreatedBy()));
            json.put("modifiedBy", clientInfo.getFullNameFromUserId(this.getModifiedBy()));
            // authorizedOn uses the authorization's creation time, whereas the API form below uses
            // its modified time.
            json.put("authorizedOn", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, authInfo.getCreatedTime()) : clientInfo.getDateTime(authInfo.getCreatedTime())));
            json.put("authorizedBy", clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return json;
    }

    /**
     * Builds the basic API keys, then the complete connector and audit fields, then
     * authorized_account. That is an array with one entry per environment for ALL-scoped
     * connections, or a single production entry otherwise.
     */
    public JSONObject getCompleteJSONForApi() {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
        JSONObject json = getBasicJSONForApi();
        try {
            ZCConnector connector = this.getConnector();
            json.put("is_user_based", this.isLiveUserAccess());
            json.put("is_environment_enabled", (this.getEnvironmentType() == ZCEnvironmentType.ALL));
            json.put("connected_permissions", this.getConnectedPermissions(true));
            json.put("connector", connector.getCompleteJSONForApi());
            json.put("created_time", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, this.getCreatedDateTime()) : clientInfo.getDateTime(this.getCreatedDateTime())));
            json.put("modified_time", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, this.getModifiedDateTime()) : clientInfo.getDateTime(this.getModifiedDateTime())));
            json.put("created_by", clientInfo.getFullNameFromUserId(this.getCreatedBy()));
            json.put("modified_by", clientInfo.getFullNameFromUserId(this.getModifiedBy()));
            JSONArray authJArray = new JSONArray();
            ConnectionAuthInfo authInfo = null;
            // This ConnectionInfo carries only the type and connector, and checkConnected reads
            // only the connector from it.
            ConnectionInfo conInfo = new ConnectionInfo(this.getType());
            conInfo.setConnector(connector);
            if (this.getEnvironmentType() == ZCEnvironmentType.ALL) {
                JSONObject envs = clientServiceInfo.getEnvironments();
                Iterator<String> envLinkName = envs.keys();
                while (envLinkName.hasNext()) {
                    String linkName = envLinkName.next();
                    JSONObject envInfo = envs.getJSONObject(linkName);
                    // Live-user connections report the user connected authorization for each
                    // environment; other connections report the primary connected one.
                    authInfo = this.isLiveUserAccess() ? this.getUserConnectedAuthorization(envInfo.getLong("id")) : this.getPrimaryConnectedAuthorization(envInfo.getLong("id"));
                    JSONObject authJson = new JSONObject();
                    // Auth keys are added only when checkConnected passes, but the environment
                    // keys are always added, so a disconnected environment still appears with its
                    // id and name. auth_name falls back to the display name when the authorization
                    // has an id but no name.
                    if (checkConnected(authInfo, conInfo)) {
                        authJson.put("auth_name", authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? this.getDisplayName() : null));
                        authJson.put("auth_id", authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
                        authJson.put("authorized_by", clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
                        authJson.put("authorized_on", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, authInfo.getModifiedTime()) : clientInfo.getDateTime(authInfo.getModifiedTime())));
                    }
                    // Here the environment id is written as a string, while the production-only
                    // branch puts the Long as is and adds no environment_name.
                    authJson.put("environment_id", String.valueOf(envInfo.getLong("id")));
                    authJson.put("environment_name", envInfo.getString("displayName"));
                    authJArray.put(authJson);
                }
            } else {
                Long envId = clientServiceInfo.getProductionEnvironmentId();
                authInfo = this.isLiveUserAccess() ? this.getUserConnectedAuthorization(envId) : this.getPrimaryConnectedAuthorization(envId);
                JSONObject authJson = new JSONObject();
                if (checkConnected(authInfo, conInfo)) {
                    authJson.put("auth_name", authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? this.getDisplayName() : null));
                    authJson.put("auth_id", authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
                    authJson.put("authorized_by", clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
                    authJson.put("authorized_on", (this.appId != null ? clientServiceInfo.getAppDateTime(this.appId, authInfo.getModifiedTime()) : clientInfo.getDateTime(authInfo.getModifiedTime())));
                }
                authJson.put("environment_id", envId);
                authJArray.put(authJson);
            }
            json.put("authorized_account", authJArray);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return json;
    }

    /**
     * Checkout-proxied connectors are decided by a live testConnection through a system-service
     * integrator, ignoring authInfo. Otherwise connected means non-empty stored auth info, or a
     * flow-proxied connector with a proxied auth id. Example: empty auth info on a flow-proxied
     * connector whose proxied id is set gives true.
     */
    private boolean checkConnected(ConnectionAuthInfo authInfo, ConnectionInfo conInfo) throws Exception {
        if (conInfo.getConnector().isCheckoutProxied()) {
            return ConnectionManager.getIntegrator(Connections.SystemService.ZOHOCHECKOUT).testConnection(conInfo);
        }
        return (((authInfo.getAuthInfo() != null && authInfo.getAuthInfo().length() > 0) || (conInfo.getConnector().isFlowProxied() && authInfo.getProxiedAuthId() != null)));
    }
}
