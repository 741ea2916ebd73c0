/*
 * Keeps the stored authorization records for one ConnectionInfo in step across five tables: a row
 * per environment in Connection_Environment, the environment-and-user mapping in
 * Connection_Environment_Authorization, the authorization in Connection_Authorization, and its
 * credential in Creator_Connection_Authorization or its proxied id in
 * Proxied_Connection_Authorization. Entry points such as create, update, link and unlink walk the
 * target environments. On each pass they point connectionInfo at one environment, upsert its row
 * through the inner ZCEnvironmentProcessor, and then write the mapping and authorization rows. The
 * ConnectionInfo is shared, mutable state: steps read and overwrite its environment id, connection
 * environment id, user and auth fields, so the order of calls matters. An authorization is deleted
 * only once no mapping row still names it, and a connector that is not proxied and not basic-auth
 * or API-key has its token revoked first.
 */
package com.zoho.creator.ipaas.processor.authorization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.AuthorizationManager;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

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
import org.json.JSONObject;

/**
 * Implements AuthorizationManager for a single ConnectionInfo. idsToBeRevoked accumulates across
 * every delete made through the same instance, so one instance should serve one logical operation.
 */
public class ZCAuthorizationProcessor implements AuthorizationManager {

    private static Logger logger = Logger.getLogger(ZCAuthorizationProcessor.class.getName());
    /**
     * Obtained once when the processor is built; every read, update and delete in this class,
     * including those made by ZCEnvironmentProcessor, goes through this handle.
     */
    Persistence persistence = Util.getUserMetaInstance().getPersistence();

    /**
     * Shared request state that methods both write and read back: the environment id is
     * overwritten on each loop pass, upserts store the connection environment id, and user, owner
     * and auth id are filled in when missing. Calling a step out of order can therefore act on a
     * stale environment or a missing auth id.
     */
    ConnectionInfo connectionInfo;

    /**
     * Proxied authorization ids of the authorizations deleted through this instance.
     */
    private final List<String> idsToBeRevoked = new ArrayList<String>();

    public ZCAuthorizationProcessor(ConnectionInfo serviceInfo) {
        this.connectionInfo = serviceInfo;
    }

    /**
     * Returns a new processor on every call; nothing is cached or shared between calls.
     */
    public static ZCAuthorizationProcessor getInstance(ConnectionInfo connectionInfo) {
        return new ZCAuthorizationProcessor(connectionInfo);
    }

    /**
     * The key of INACTIVE is used as a key inside stored configuration params, and
     * ZCEnvironmentProcessor.upsert strips it. ACTIVE is built with the no-argument constructor,
     * so its getStatusKey returns null.
     */
    public static enum UserAuthStatus{
        ACTIVE, INACTIVE("MARK_AS_INACTIVE");
        private String key;
        UserAuthStatus(){}
        UserAuthStatus(String key){
            this.key = key;
        }
        public String getStatusKey(){
            return key;
        }
    }

    /**
     * Integer values stored in Connection_Authorization.STATUS. The insert and update paths here
     * always write ACTIVE, while the bulk status methods write whichever constant they are given.
     */
    public static enum AuthorizationStatus {
        ACTIVE(1),
        LOCKED(2),
        SOFT_DELETE(3);

        private int status;

        AuthorizationStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Linear scan over the three constants. A stored value outside 1 to 3 yields null, and
         * checkUserAuthStatus passes that null on to its caller.
         */
        public static AuthorizationStatus fromValue(int value) {
            for (AuthorizationStatus authStatus : AuthorizationStatus.values()) {
                if (authStatus.getStatus() == value) {
                    return authStatus;
                }
            }
            return null;
        }
    }

    /**
     * Creates or refreshes the authorization for each target environment, then links the
     * credential. With environmentIds [10, 20] and no auth id, the first populateAuthorization
     * pass inserts a Connection_Authorization row and stores its id on connectionAuthInfo. The
     * second pass then finds that id, only updates the row, and maps environment 20 to the same
     * authorization. With no list and no environment id, the production environment is used.
     */
    public void create() throws Exception {
        List<Long> environmentIds = connectionInfo.getEnvironmentIds();
        // Runs once, before the environment loop, and only when a configuration is attached.
        if (connectionInfo.getConfigurationInfo() != null) {
            linkConfiguration(connectionInfo.getConfigurationInfo());
        }
        if (environmentIds != null && environmentIds.size() > 0) {
            for (Long environmentId : environmentIds) {
                connectionInfo.setEnvironmentId(environmentId);
                populateAuthorization();
            }
        } else {
            if (connectionInfo.getEnvironmentId() == null) {
                connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
            }
            populateAuthorization();
        }

        // Linking happens only when there is a credential to store: non-empty auth info or a
        // proxied auth id. Without one, the authorization and mappings still exist, and
        // IS_CONNECTED holds whatever isConnected was when they were written.
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        if ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ||  connectionInfo.getConnectionAuthInfo().getProxiedAuthId() != null) {
            // Set to true before link, but link recomputes the flag from the connector type and
            // overwrites it.
            connectionInfo.setConnected(true);
            link();
        }
    }

    /**
     * When the authorization is marked for reuse, only environment rows and mappings change.
     * Otherwise the configuration, every environment's row and mapping, and the authorization row
     * are all refreshed. A null environmentIds is replaced with a one-element list holding the
     * production environment id; an empty list is kept as it is, so the loop does nothing.
     */
    public void update() throws Exception {
        if (connectionInfo.getConnectionAuthInfo().getIsReuse()) {
            reuse();
        } else {
            if (connectionInfo.getConfigurationInfo() != null) {
                linkConfiguration(connectionInfo.getConfigurationInfo());
            }
            if (connectionInfo.getEnvironmentIds() == null) {
                List<Long> envIds = new ArrayList<>();
                envIds.add(EnvironmentUtil.getProductionEnvironmentId());
                connectionInfo.setEnvironmentIds(envIds);
            }
            for (Long environmentId : connectionInfo.getEnvironmentIds()) {
                connectionInfo.setEnvironmentId(environmentId);
                // Each pass points connectionInfo at one environment, upserts its
                // Connection_Environment row and records the returned id, so that
                // upsertConnectionEnvironmentAuthorization maps that environment.
                Long connectionEnvironmentId = new ZCEnvironmentProcessor(connectionInfo).upsert();
                connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
                upsertConnectionEnvironmentAuthorization();
            }
            // Runs once after the loop, because the single authorization row is shared by every
            // environment mapped above.
            updateConnectionAuthorizationTable();
            //Remove connection env auth only when its non production environment
            if (connectionInfo.getEnvironmentType() != ZCConnection.ZCEnvironmentType.PRODUCTION) {
                // Drops the login user's mappings for environments outside environmentIds, unless
                // their authorization is marked connected.
                unlinkConnectionEnvironmentAuthorization();
            }
        }
    }

    /**
     * Points every target environment at the authorization already held in connectionAuthInfo,
     * without creating or updating a Connection_Authorization row. Missing config params are first
     * loaded from what is stored for the auth id, so the environment upserts that follow can write
     * them.
     */
    private void reuse() throws Exception {
        List<Long> environmentIds = connectionInfo.getEnvironmentIds();
        if (connectionInfo.getConfigParams() == null || connectionInfo.getConfigParams().length() == 0) {
            JSONObject configParam = ConnectionUtil.getConfigParam(connectionInfo.getAuthId());
            connectionInfo.setConfigParams(configParam);
        }
        // Environment selection matches create: the explicit list, else the current environment
        // id, else production.
        if (environmentIds != null && environmentIds.size() > 0) {
            for (Long environmentId : environmentIds) {
                connectionInfo.setEnvironmentId(environmentId);
                Long connectionEnvironmentId = new ZCEnvironmentProcessor(connectionInfo).upsert();
                connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
                upsertConnectionEnvironmentAuthorization();
            }
        } else {
            if (connectionInfo.getEnvironmentId() == null) {
                connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
            }
            Long connectionEnvironmentId = new ZCEnvironmentProcessor(connectionInfo).upsert();
            connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
            upsertConnectionEnvironmentAuthorization();
        }
    }

    /**
     * Decrypts the auth info held in connectionInfo and asks the AuthFactory handler for its
     * connector to revoke the key. Any failure is logged and swallowed, so callers carry on with
     * their deletes even when the remote revoke fails.
     */
    private void revokeToken() {
        try {
            ConnectionUtil.decryptAuthInfo(connectionInfo.getConnectionAuthInfo().getAuthInfo());
            AuthFactory.getInstance(connectionInfo).revokeAuthKey();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: exception while revoking auth key  :: ", e);
        }
    }

    /**
     * Decides whether a credential is present, records that on the authorization row, refreshes
     * environments when config params exist, and stores the credential. For flow-proxied or
     * platform-AI-proxied connectors only a proxied auth id counts; for other connectors the auth
     * info must be non-empty. A proxied connector that has only auth info therefore ends with
     * isConnected false and stores nothing.
     */
    @Override
    public void link() throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        boolean isConnected = false;
        if(connector.isFlowProxied() || connector.isPlatformAIProxied()){
            isConnected = connectionAuthInfo.getProxiedAuthId() != null;
        } else {
            isConnected = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0;
        }
        connectionInfo.setConnected(isConnected);
        // Runs before the credential is stored, so IS_CONNECTED is raised on the row first; this
        // update never clears the flag.
        updateConnectionAuthorizationTable();
        // Only non-empty config params trigger a pass over the environments.
        if(connectionInfo.getConfigParams() != null && connectionInfo.getConfigParams().length() > 0) {
            new ZCEnvironmentProcessor(connectionInfo).populate();
        }
        if((connector.isFlowProxied() || connector.isPlatformAIProxied()) && isConnected) {
            addProxiedConnectionAuthorization();
        } else if (isConnected) {
            // If storing the credential throws, the token is revoked and the original exception is
            // rethrown. revokeToken swallows its own errors, so the rethrown exception is always
            // the original one.
            try {
                upsertCreatorConnectionAuthorization();
            }
            catch(Exception ex) {
                revokeToken();
                throw ex;
            }
        }
    }


    /**
     * Upserts the Connector_Custom_Client_Configuration row keyed by the configuration id, and
     * does nothing unless both the id and the params are present. An existing row only gets new
     * PARAMS; a new row also takes the connected service id and the name.
     */
    public void linkConfiguration(ConfigurationInfo configurationInfo) throws DataAccessException {
        if (configurationInfo.getConfigurationId() != null && configurationInfo.getParams() != null) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Connector_Custom_Client_Configuration"));
            selectQuery.addSelectColumn(new Column("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID"));
            selectQuery.addSelectColumn(new Column("Connector_Custom_Client_Configuration", "PARAMS"));
            Criteria configCriteria = ZCCriteria.get(Column.getColumn("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID"), configurationInfo.getConfigurationId(), 0);
            selectQuery.setCriteria(configCriteria);
            // The params are copied through their string form, so encryptAuthInfo receives a
            // separate JSONObject instead of the one held by configurationInfo.
            JSONObject configParam = new JSONObject(configurationInfo.getParams().toString());
            ConnectionUtil.encryptAuthInfo(configParam);
            DataObject clientConfigDO = persistence.get(selectQuery);
            Row clientConfigRow = clientConfigDO.getRow("Connector_Custom_Client_Configuration");
            if (clientConfigRow != null) {
                clientConfigRow.set("PARAMS", configParam);
                clientConfigDO.updateRow(clientConfigRow);
                persistence.update(clientConfigDO);
            } else {
                clientConfigRow = new Row("Connector_Custom_Client_Configuration");
                clientConfigRow.set("CONNECTOR_BASE_CONFIG_ID", configurationInfo.getConfigurationId());
                clientConfigRow.set("CONNECTED_SERVICE_ID", configurationInfo.getConnectedServiceId());
                clientConfigRow.set("PARAMS", configParam);
                clientConfigRow.set("NAME", configurationInfo.getName());
                clientConfigDO.addRow(clientConfigRow);
                persistence.update(clientConfigDO);
            }
        }
    }

    /**
     * Requires both a connection id and an environment id, otherwise does nothing. It upserts the
     * environment row and fills user, owner and createdBy from the login user where they are
     * missing. It then inserts the authorization if connectionAuthInfo has no id, or updates it if
     * it has one, and finally maps the environment to it.
     */
    private void populateAuthorization() throws Exception {
        if (connectionInfo.getConnectionId() != null && connectionInfo.getEnvironmentId() != null) {
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
            Long connectionEnvironmentId = new ZCEnvironmentProcessor(connectionInfo).upsert();
            connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
            // If the upsert gives no id, the defaults and the authorization write are skipped, and
            // the mapping call below only logs the null values.
            if (connectionEnvironmentId != null) {
                Long userId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
                if (connectionInfo.getUserId() == null) {
                    connectionInfo.setUserId(userId);
                }
                if (connectionInfo.getOwner() == null) {
                    connectionInfo.setOwner(userId);
                }
                if (connectionAuthInfo.getCreatedBy() == null) {
                    connectionAuthInfo.setCreatedBy(userId);
                }
                Long authId = connectionAuthInfo.getAuthId();
                if (connectionAuthInfo.getAuthId() != null) {
                    updateConnectionAuthorizationTable();
                } else {
                    // The new id is stored on connectionAuthInfo, so later environments in the
                    // same create call update this row instead of inserting another.
                    authId = addConnectionAuthorizationTable();
                    connectionAuthInfo.setAuthId(authId);
                }
            }
            // Runs even when no connection environment id was obtained; in that case it only logs.
            upsertConnectionEnvironmentAuthorization();
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
        }
    }

    /**
     * Maps the current connection environment to connectionAuthInfo's auth id for connectionInfo's
     * user, inserting or updating the mapping row. Auth id, connection environment id and user id
     * must all be non-null. For a user-based connection the lookup is by environment and user.
     * Otherwise any row for the environment is reused, which keeps one mapping per environment,
     * and its USER_ID is overwritten with the current user.
     */
    private void upsertConnectionEnvironmentAuthorization() throws Exception {
        Long connectionEnvironmentId = connectionInfo.getConnectionEnvironmentId();
        Long existingAuthId = null;
        Long newAuthId = connectionInfo.getConnectionAuthInfo().getAuthId();
        if (newAuthId != null && connectionEnvironmentId != null && connectionInfo.getUserId() != null) {
            SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
            connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
            Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
            if (connectionInfo.isUserBased()) {
                connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), connectionInfo.getUserId(), 0));
            }
            connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
            DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
            Row connectionEnvironmentAuthRow = connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
            boolean isRowAvailable = connectionEnvironmentAuthRow != null;
            if(isRowAvailable) {
                existingAuthId = connectionEnvironmentAuthRow.getLong("AUTHORIZATION_ID");
            }
            if (!isRowAvailable) {
                isRowAvailable = false;
                connectionEnvironmentAuthRow = new Row("Connection_Environment_Authorization");
                connectionEnvironmentAuthRow.set("CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId);
            }
            connectionEnvironmentAuthRow.set("USER_ID", connectionInfo.getUserId());
            connectionEnvironmentAuthRow.set("AUTHORIZATION_ID", newAuthId);
            if (isRowAvailable) {
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment_Authorization updated");
                connectionEnvironmentAuthDObj.updateRow(connectionEnvironmentAuthRow);
            } else {
                connectionEnvironmentAuthDObj.addRow(connectionEnvironmentAuthRow);
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment_Authorization populated");
            }
            // The new mapping is saved before the old authorization is examined, so
            // verifyAndDeleteAuthorization no longer counts this row as a reference to it.
            persistence.update(connectionEnvironmentAuthDObj);
            logger.log(Level.SEVERE, "Connection_Environment_Id :: {0} :: userId :: {1} :: authorizationId :: {2} ", new Object[]{connectionEnvironmentAuthRow.get("CONNECTION_ENVIRONMENT_ID"), connectionInfo.getUserId(), newAuthId});
            // Example: a mapping for environment 5 that named authorization 100 now names 200.
            // Authorization 100 is then deleted, with its token revoked where applicable, only if
            // no other mapping row still names it.
            if (isRowAvailable && !existingAuthId.equals(newAuthId)) {
                verifyAndDeleteAuthorization(existingAuthId, connectionInfo.getConnector());
            }
        } else {
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: NULL value passed :: authorizationId :: {0} :: connectionEnvironmentId :: {1} :: userId :: {2}", new Object[]{newAuthId, connectionEnvironmentId, connectionInfo.getUserId()});
        }
    }

    /**
     * Inserts a new ACTIVE Connection_Authorization row whose user, creator and modifier are all
     * createdBy, with both timestamps equal. AUTHORIZATION_ID is never set here; it is read back
     * from the row after persistence.update, and that value is what callers store as the auth id.
     */
    private Long addConnectionAuthorizationTable() throws DataAccessException {
        DataObject connectionAuthDObj = DataAccess.constructDataObject();
        Row connectionAuthRow = new Row("Connection_Authorization");
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        Long currentTime = System.currentTimeMillis();
        connectionAuthRow.set("USER_ID", connectionAuthInfo.getCreatedBy());
        connectionAuthRow.set("CONNECTOR_CONFIG_ID", connectionAuthInfo.getConnectorConfigId());
        connectionAuthRow.set("AUTH_NAME", connectionAuthInfo.getAuthName());
        connectionAuthRow.set("MODIFIED_DATETIME", currentTime);
        connectionAuthRow.set("MODIFIED_BY", connectionAuthInfo.getCreatedBy());
        connectionAuthRow.set("CREATED_DATETIME", currentTime);
        connectionAuthRow.set("CREATED_BY", connectionAuthInfo.getCreatedBy());
        connectionAuthRow.set("IS_CONNECTED", connectionInfo.isConnected());
        connectionAuthRow.set("STATUS", AuthorizationStatus.ACTIVE.getStatus());
        connectionAuthDObj.addRow(connectionAuthRow);
        persistence.update(connectionAuthDObj);
        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Authorization populated :: {0}", connectionAuthRow.get("AUTHORIZATION_ID"));
        return (Long) connectionAuthRow.get("AUTHORIZATION_ID");
    }

    /**
     * Refreshes an existing authorization row, and does nothing without an auth id or a matching
     * row. The modified time is always bumped and STATUS is always reset to ACTIVE, so a LOCKED or
     * SOFT_DELETE authorization becomes active again. Name, modifier and user change only when
     * non-null values are given.
     */
    private void updateConnectionAuthorizationTable() throws DataAccessException {
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        if (connectionAuthInfo.getAuthId() != null) {
            SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
            connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
            Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), connectionAuthInfo.getAuthId(), 0);
            connectionAuthQry.setCriteria(connectionAuthCri);
            DataObject connectionAuthDObj = persistence.get(connectionAuthQry);
            Row connectionAuthRow = connectionAuthDObj.getRow("Connection_Authorization");
            if (connectionAuthRow != null) {
                connectionAuthRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                connectionAuthRow.set("STATUS", AuthorizationStatus.ACTIVE.getStatus());
                if (connectionAuthInfo.getAuthName() != null) {
                    connectionAuthRow.set("AUTH_NAME", connectionAuthInfo.getAuthName());
                }
                if (connectionAuthInfo.getCreatedBy() != null) {
                    connectionAuthRow.set("MODIFIED_BY", connectionAuthInfo.getCreatedBy());
                }
                // IS_CONNECTED is only ever raised here; a false isConnected leaves the stored
                // flag unchanged.
                if (connectionInfo.isConnected()) {
                    connectionAuthRow.set("IS_CONNECTED", true);
                }
                if(connectionInfo.getUserId() != null) {
                    connectionAuthRow.set("USER_ID", connectionInfo.getUserId());
                }
                connectionAuthDObj.updateRow(connectionAuthRow);
                persistence.update(connectionAuthDObj);
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Authorization updated :: {0}", connectionAuthInfo.getAuthId());
            }
        }
    }

    /**
     * Upserts the Proxied_Connection_Authorization row for the auth id with the current proxied
     * auth id, one row per authorization. collectProxiedAuthorizationId reads this row back when
     * the authorization is deleted.
     */
    public void addProxiedConnectionAuthorization() throws Exception {
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        SelectQuery proxiedConnectionQuery = new SelectQueryImpl(new Table("Proxied_Connection_Authorization"));
        proxiedConnectionQuery.addSelectColumn(new Column("Proxied_Connection_Authorization", "*"));
        Criteria proxiedConnectionCri = ZCCriteria.get(new Column("Proxied_Connection_Authorization", "AUTHORIZATION_ID"), connectionAuthInfo.getAuthId(), 0);
        proxiedConnectionQuery.setCriteria(proxiedConnectionCri);
        DataObject proxiedConnectionAuthDObj = persistence.get(proxiedConnectionQuery);
        Row proxiedConnectionAuthRow = proxiedConnectionAuthDObj.getRow("Proxied_Connection_Authorization");
        if(proxiedConnectionAuthRow == null) {
            proxiedConnectionAuthRow = new Row("Proxied_Connection_Authorization");
            proxiedConnectionAuthRow.set("AUTHORIZATION_ID", connectionAuthInfo.getAuthId());
            proxiedConnectionAuthRow.set("PROXIED_AUTHORIZATION_ID", connectionAuthInfo.getProxiedAuthId());
            proxiedConnectionAuthDObj.addRow(proxiedConnectionAuthRow);
        } else {
            proxiedConnectionAuthRow.set("PROXIED_AUTHORIZATION_ID", connectionAuthInfo.getProxiedAuthId());
            proxiedConnectionAuthDObj.updateRow(proxiedConnectionAuthRow);
        }
        persistence.update(proxiedConnectionAuthDObj);
        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Proxied_Authorization populated :: {0}", connectionAuthInfo.getAuthId());

    }

    /**
     * Upserts the stored credential for the auth id. Config data, auth info, expiry and auth key
     * are written only when non-null, so an update keeps earlier values for missing fields;
     * ISSUED_AT falls back to the current time.
     */
    public void upsertCreatorConnectionAuthorization() throws DataAccessException {
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
        JSONObject authInfo = connectionAuthInfo.getAuthInfo();
        // AUTH_INFO is written from authInfo after it has passed through
        // ConnectionUtil.encryptAuthInfo; revokeToken and deleteAll both decrypt before revoking.
        ConnectionUtil.encryptAuthInfo(authInfo);
        String authKey = connectionAuthInfo.getAuthKey();
        JSONObject configData = connectionAuthInfo.getConfigData();
        SelectQuery creatorConnectionQuery = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
        creatorConnectionQuery.addSelectColumn(new Column("Creator_Connection_Authorization", "*"));
        Criteria creatorConnectionAuthCri = ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), connectionAuthInfo.getAuthId(), 0);
        creatorConnectionQuery.setCriteria(creatorConnectionAuthCri);
        DataObject creatorConnectionAuthDObj = persistence.get(creatorConnectionQuery);
        Row creatorConnectionAuthRow = creatorConnectionAuthDObj.getRow("Creator_Connection_Authorization");
        boolean isUpdate = true;
        if(creatorConnectionAuthRow == null) {
            creatorConnectionAuthRow = new Row("Creator_Connection_Authorization");
            creatorConnectionAuthRow.set("AUTHORIZATION_ID", connectionAuthInfo.getAuthId());
            isUpdate = false;
        }
        if(configData != null) {
            creatorConnectionAuthRow.set("CONFIGURATION_DATA", configData);
        }
        if(authInfo != null) {
            creatorConnectionAuthRow.set("AUTH_INFO", authInfo.toString());
        }
        // A null issued time falls back to now; a non-null value is unboxed to a long.
        creatorConnectionAuthRow.set("ISSUED_AT", connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt().longValue() : System.currentTimeMillis());
        if(connectionAuthInfo.getExpiryTime() != null) {
            creatorConnectionAuthRow.set("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
        }
        if(authKey != null) {
            creatorConnectionAuthRow.set("AUTH_KEY", authKey);
        }
        if(isUpdate) {
            creatorConnectionAuthDObj.updateRow(creatorConnectionAuthRow);
            persistence.update(creatorConnectionAuthDObj);
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Creator_Connection_Authorization updated :: {0}", connectionAuthInfo.getAuthId());
        } else {
            creatorConnectionAuthDObj.addRow(creatorConnectionAuthRow);
            persistence.update(creatorConnectionAuthDObj);
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Creator_Connection_Authorization populated :: {0}", creatorConnectionAuthRow.get("AUTHORIZATION_ID"));

        }
    }

    /**
     * True when at least one mapping row, for any environment or user, still names the auth id;
     * verifyAndDeleteAuthorization deletes only when this is false.
     */
    private boolean hasMappingEntry(Long authId) throws Exception {
        SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authId, 0);
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        return persistence.get(connectionEnvironmentAuthQry).containsTable("Connection_Environment_Authorization");
    }

    /**
     * USER_ID of the authorization row, or null when no row has that id;
     * ZCEnvironmentProcessor.markAsPrimary uses it to choose the primary user.
     */
    private Long getUserId(Long authId) throws Exception {
        SelectQuery authorizationQry = new SelectQueryImpl(new Table("Connection_Authorization"));
        authorizationQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
        authorizationQry.addSelectColumn(new Column("Connection_Authorization", "USER_ID"));
        authorizationQry.setCriteria(ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), authId, 0));
        DataObject authorizationDObj = DataAccessUtil.getDataObject(authorizationQry);
        if (authorizationDObj.containsTable("Connection_Authorization")) {
            return (Long) authorizationDObj.getRow("Connection_Authorization").getLong("USER_ID");
        }
        return null;
    }

    /**
     * Writes connectionInfo's config params to the Connection_Environment row of the current
     * connection and environment. With allowEmptyConfigParam false, null or empty params leave the
     * row untouched. With true, null params clear the column and an empty object is written in its
     * string form. If no row exists for the pair, nothing changes.
     */
    @Override
    public void updateConfigParam(boolean allowEmptyConfigParam) throws Exception {
        JSONObject configParam = connectionInfo.getConfigParams();
        String configParamStr = null;
        if(allowEmptyConfigParam == false) {
            if (configParam != null && configParam.length() > 0) {
                configParamStr = configParam.toString();
            } else {
                return;
            }
        } else {
            configParamStr = configParam != null ? configParam.toString(): null;
        }
        SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ID"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
        connectionEnvironmentQry.setCriteria(ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0)
                .and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0)));
        DataObject connectionEnvironmentDObj = DataAccessUtil.getDataObject(connectionEnvironmentQry);
        if (connectionEnvironmentDObj.containsTable("Connection_Environment")) {
            Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
            connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParamStr);
            connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
            persistence.update(connectionEnvironmentDObj);
        }
    }

    /**
     * Counts mapping rows for the auth id and returns true only above one, so a single row, such
     * as the caller's own mapping, counts as unreferenced. Example: rows for environments 1 and 2
     * give a count of two and true; a lone row gives false.
     */
    @Override
    public boolean isAuthReferred(Long authId) throws DataAccessException {
        SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
        connectionAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authId, 0);
        connectionAuthQry.setCriteria(connectionEnvironmentCri);
        DataObject connectionEnvObj = persistence.get(connectionAuthQry);
        //since this maps the auth for every user & env, referring count is given
        if (connectionEnvObj.size("Connection_Environment_Authorization") > 1) {
            return true;
        }
        return false;
    }

    /**
     * The auth id mapped for one environment and user, or null when that pair is unmapped; if
     * several rows match, the first one getRow returns is used.
     */
    @Override
    public Long getAuthorizationId(Long connectionEnvironmentId, Long userId) throws DataAccessException {
        SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
        connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), userId, 0));
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
        Row connectionEnvironmentAuthRow = connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
        if (connectionEnvironmentAuthRow != null) {
            return (Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID");
        }
        return null;
    }

    /**
     * All auth ids mapped to an environment, narrowed to one user when userId is non-null. Returns
     * an empty list, never null, and unlinkAuthorization uses it to collect ids before their
     * mappings are deleted.
     */
    public List<Long> getAuthorizationIds(Long connectionEnvironmentId, Long userId) throws DataAccessException {
        List<Long> authorizationIds = new ArrayList<>();
        SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        Join environmentAuthJoin = new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[]{"AUTHORIZATION_ID"}, new String[]{"AUTHORIZATION_ID"}, 1);
        connectionEnvironmentAuthQry.addJoin(environmentAuthJoin);
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
        if (userId != null) {
            connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), userId, 0));
        }
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
        Iterator<Row> connectionEnvironmentAuthItr = connectionEnvironmentAuthDObj.getRows("Connection_Environment_Authorization");
        while (connectionEnvironmentAuthItr.hasNext()) {
            Row connectionEnvironmentAuthRow = connectionEnvironmentAuthItr.next();
            authorizationIds.add((Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID"));
        }

        return authorizationIds;
    }

    /**
     * Loads every authorization the user created, together with its credential row, connector
     * configuration, connected service and public or private connector rows. deleteAll can then
     * walk from each authorization to its connector in memory without further queries.
     */
    private DataObject getAuthorizationDOB(Long userId) throws DataAccessException {
        SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
        connectionAuthQry.addSelectColumn(new Column(null, "*"));
        Join creatorConnectionAuthorizationJoin = new Join("Connection_Authorization", "Creator_Connection_Authorization", new String[]{"AUTHORIZATION_ID"}, new String[]{"AUTHORIZATION_ID"}, 1);
        connectionAuthQry.addJoin(creatorConnectionAuthorizationJoin);
        Join connectorConfigurationJoin = new Join("Connection_Authorization", "Connector_Configuration", new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 2);
        connectionAuthQry.addJoin(connectorConfigurationJoin);
        Join connectedServiceJoin = new Join("Connector_Configuration", "Connected_Service", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 2);
        connectionAuthQry.addJoin(connectedServiceJoin);
        Join cateredConnectedServiceJoin = new Join("Connected_Service", "Catered_Connected_Service", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 1);
        connectionAuthQry.addJoin(cateredConnectedServiceJoin);
        Join userConnectedServiceJoin = new Join("Connected_Service", "User_Connected_Service", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 1);
        connectionAuthQry.addJoin(userConnectedServiceJoin);
        Criteria userIdCri = ZCCriteria.get(new Column("Connection_Authorization", "CREATED_BY"), userId, 0);
        connectionAuthQry.setCriteria(userIdCri);
        return persistence.get(connectionAuthQry);
    }

    /**
     * The first mapping row for the environment, whatever its user, or null.
     */
    private Row getConnectionEnvironmentAuthRow(Long connectionEnvId) throws Exception {
        SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(Table.getTable("Connection_Environment_Authorization"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvId, 0);
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        return DataAccessUtil.getDataObject(connectionEnvironmentAuthQry).getRow("Connection_Environment_Authorization");

    }

    /**
     * MODIFIED_DATETIME in milliseconds, as written from System.currentTimeMillis by the insert
     * and update paths, or null when the authorization is missing.
     */
    @Override
    public Long getAuthModifiedTime(Long authId) throws Exception {
        SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
        connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
        connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "MODIFIED_DATETIME"));
        Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), authId, 0);
        connectionAuthQry.setCriteria(connectionAuthCri);
        DataObject authorizationDObj = DataAccessUtil.getDataObject(connectionAuthQry);
        if (authorizationDObj.containsTable("Connection_Authorization")) {
            return (Long) authorizationDObj.getRow("Connection_Authorization").getLong("MODIFIED_DATETIME");
        }
        return null;
    }

    @Override
    public void markAsPrimary() throws Exception {
        new ZCEnvironmentProcessor(connectionInfo).markAsPrimary();
    }

    /**
     * Upserts the current environment's row and discards the returned id, so connectionInfo's
     * connection environment id is left as it was.
     */
    public void upsertConnectionEnvironment() throws Exception {
        new ZCEnvironmentProcessor(connectionInfo).upsert();
    }

    /**
     * Deletes every mapping row of every environment of the connection, for all users, and leaves
     * the authorization rows in place. Requires a connection id.
     */
    public void unlinkAuthorizationMapping() throws Exception {
        if (connectionInfo.getConnectionId() != null) {
            List<Long> connectionEnvIds = new ZCEnvironmentProcessor(connectionInfo).getIds();
            DeleteQuery connectionEnvironmentAuthQry = new DeleteQueryImpl("Connection_Environment_Authorization");
            Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvIds.toArray(), 8);
            connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
            persistence.delete(connectionEnvironmentAuthQry);
        }
    }

    /**
     * Same as unlink(false), so stored config params are cleared.
     */
    @Override
    public void unlink() throws Exception {
        unlink(false);
    }

    /**
     * For user-based connections, revokeAuthorization drops only the current user's mapping in
     * each environment. For other connections, unlinkAuthorization resets the environment row and
     * removes its mappings. A non-empty environment list wins over the single environment id. In
     * the user-based branch the single id is used even when it is null, while the other branch
     * does nothing without one.
     */
    @Override
    public void unlink(boolean retainConfig) throws Exception {
        if (connectionInfo.isUserBased()) {
            List<Long> environmentIds = connectionInfo.getEnvironmentIds();
            if (environmentIds != null && environmentIds.size() > 0) {
                for (Long environmentId : environmentIds) {
                    connectionInfo.setEnvironmentId(environmentId);
                    revokeAuthorization(retainConfig);
                }
            } else {
                revokeAuthorization(retainConfig);

            }
        } else {
            List<Long> environmentIds = connectionInfo.getEnvironmentIds();
            if (environmentIds != null && environmentIds.size() > 0) {
                for (Long environmentId : environmentIds) {
                    connectionInfo.setEnvironmentId(environmentId);
                    unlinkAuthorization(retainConfig);
                }
            } else {
                Long environmentId = connectionInfo.getEnvironmentId();
                if (environmentId != null) {
                    connectionInfo.setEnvironmentId(environmentId);
                    unlinkAuthorization(retainConfig);
                }
            }
        }

    }

    /**
     * Loads the environment ids of every Connection_Environment row of the connection and unlinks
     * them all, replacing any list already on connectionInfo.
     */
    public void unlinkAll() throws Exception {
        connectionInfo.setEnvironmentIds(new ZCEnvironmentProcessor(connectionInfo).getEnvironmentIds());
        unlink();
    }

    /**
     * Removes the current user's authorization for the current environment. If the user is the
     * environment's primary user, that role is cleared, and so are the config params unless
     * retainConfig is set. The mapping is deleted only where environment, user and auth id all
     * match, and the authorization itself goes only if nothing else maps to it.
     */
    private void revokeAuthorization(boolean retainConfig) throws Exception {
        SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
        connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
        Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
        connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0));
        connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
        DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
        Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
        if (connectionEnvironmentRow != null) {
            Long connectionEnvironmentId = connectionEnvironmentRow.getLong("CONNECTION_ENVIRONMENT_ID");
            Long primaryUserId = connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER");
            if (primaryUserId != null && primaryUserId.equals(connectionInfo.getUserId())) {
                if (!retainConfig) {
                    connectionEnvironmentRow.set("CONFIGURATION_PARAMS", null);
                }
                connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", null);
                connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
                persistence.update(connectionEnvironmentDObj);
            }
            // An explicit auth id on connectionInfo wins; otherwise the user's mapped id for this
            // environment is looked up. That id may be null, in which case
            // verifyAndDeleteAuthorization only logs.
            Long authId = connectionInfo.getAuthId();
            if(authId == null) {
                authId = getAuthorizationId(connectionEnvironmentId, connectionInfo.getUserId());
            }
            DeleteQuery connectionEnvironmentAuthQry = new DeleteQueryImpl("Connection_Environment_Authorization");
            Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
            connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), connectionInfo.getUserId(), 0));
            connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authId, 0));
            connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
            persistence.delete(connectionEnvironmentAuthQry);
            verifyAndDeleteAuthorization(authId, connectionInfo.getConnector());
        }
    }

    /**
     * Resets the environment row through ZCEnvironmentProcessor.unlink and, when that row existed,
     * removes its mappings and any authorization left unreferenced. Auth ids are gathered before
     * the delete, because afterwards the mapping rows that name them are gone.
     */
    private void unlinkAuthorization(boolean retainConfig) throws Exception {
        Long connectionEnvironmentId = new ZCEnvironmentProcessor(connectionInfo).unlink(retainConfig);
        if (connectionEnvironmentId != null) {
            List<Long> authorizationIds = getAuthorizationIds(connectionEnvironmentId, connectionInfo.getUserId());
            // The delete targets the user found on the first mapping row, so only that user's rows
            // for the environment are removed.
            Row connectionEnvRow = getConnectionEnvironmentAuthRow(connectionEnvironmentId);
            if(connectionEnvRow != null) {
                long userId = (long) connectionEnvRow.get("USER_ID");
                deleteConnectionEnvironmentAuthorization(connectionEnvironmentId,userId);
            }
            // Each id is deleted only if no mapping elsewhere still refers to it.
            for (Long authorizationId : authorizationIds) {
                verifyAndDeleteAuthorization(authorizationId, connectionInfo.getConnector());
            }
        }
    }

    /**
     * Deletes the authorization when it has no mapping row left and a connector is given;
     * otherwise it only logs. For a connector that is not proxied, the token is revoked first,
     * provided the stored credential has AUTH_INFO and the connector's authentication is neither
     * BASIC_AUTH nor API_KEY. Revoke failures are swallowed by revokeToken, so the delete still
     * runs.
     */
    public void verifyAndDeleteAuthorization(Long authId, ZCConnector connectedService) throws Exception {
        if (authId != null && !hasMappingEntry(authId) && connectedService != null) {
            if (!connectedService.isProxied()) {
                SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
                creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "*"));
                Criteria creatorConnectionAuthCri = ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authId, 0);
                creatorConnectionAuthQry.setCriteria(creatorConnectionAuthCri);
                DataObject creatorConnectionDObj = persistence.get(creatorConnectionAuthQry);
                Row creatorConnectionRow = creatorConnectionDObj.getRow("Creator_Connection_Authorization");
                if (creatorConnectionRow != null && creatorConnectionRow.get("AUTH_INFO") != null) {
                    if (AuthType.External.BASIC_AUTH.getValue() != connectedService.getAuthentication().getValue() && AuthType.External.API_KEY.getValue() != connectedService.getAuthentication().getValue()) {
                        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                        JSONObject authInfo = new JSONObject((String) creatorConnectionRow.get("AUTH_INFO"));
                        connectionAuthInfo.setAuthInfo(authInfo);
                        // These setters overwrite the processor's shared connectionInfo, because
                        // revokeToken reads the credential from there. Code that runs afterwards
                        // on this instance sees this connector and a ConnectionAuthInfo that holds
                        // only the stored auth info.
                        connectionInfo.setConnector(connectedService);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        revokeToken();
                    }
                }
            }
            deleteConnectionAuthorization(authId);
        } else {
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Authorization is present for other connections :: {0}", authId);
        }
    }

    /**
     * Deletes the authorization named by connectionInfo's auth id without checking for other
     * mappings, revoking its token under the same rules as verifyAndDeleteAuthorization. It then
     * deletes the current user's mapping for the connection environment, and clears that
     * environment's primary user and params if this user was primary. The last two steps run even
     * when the auth id or the connector is null.
     */
    public void revokeAndUnlink() throws Exception{
        ZCConnector connector = connectionInfo.getConnector();
        if (connectionInfo.getAuthId() != null && connectionInfo.getConnector() != null) {
            if (!connector.isProxied()) {
                SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
                creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "*"));
                Criteria creatorConnectionAuthCri = ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), connectionInfo.getAuthId(), 0);
                creatorConnectionAuthQry.setCriteria(creatorConnectionAuthCri);
                DataObject creatorConnectionDObj = persistence.get(creatorConnectionAuthQry);
                Row creatorConnectionRow = creatorConnectionDObj.getRow("Creator_Connection_Authorization");
                if (creatorConnectionRow != null && creatorConnectionRow.get("AUTH_INFO") != null) {
                    if (AuthType.External.BASIC_AUTH.getValue() != connector.getAuthentication().getValue() && AuthType.External.API_KEY.getValue() != connector.getAuthentication().getValue()) {
                        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                        JSONObject authInfo = new JSONObject((String) creatorConnectionRow.get("AUTH_INFO"));
                        connectionAuthInfo.setAuthInfo(authInfo);
                        connectionInfo.setConnector(connector);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        revokeToken();
                    }
                }
            }
            deleteConnectionAuthorization(connectionInfo.getAuthId());
        }
        deleteConnectionEnvironmentAuthorization(connectionInfo.getConnectionEnvironmentId(), connectionInfo.getUserId());
        new ZCEnvironmentProcessor(connectionInfo).resetUserConfiguration();
    }

    /**
     * Deletes one authorization row by id after noting its proxied id for later revocation. A null
     * id deletes nothing but is still logged.
     */
    public void deleteConnectionAuthorization(Long authId) throws Exception {
        if (authId != null) {
            // Runs first, so the proxied id is already in idsToBeRevoked before the authorization
            // row is removed.
            collectProxiedAuthorizationId(authId);
            DeleteQuery connectionAuthDelQry = new DeleteQueryImpl("Connection_Authorization");
            Criteria connectionAuthDelCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), authId, 0);
            connectionAuthDelQry.setCriteria(connectionAuthDelCri);
            persistence.delete(connectionAuthDelQry);
        }
        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Authorization deleted for authId :: {0}", authId);
    }

    /**
     * Records the proxied service's authorization id kept for authId, if any, so it can be
     * revoked on that service once the authorization is gone.
     */
    private void collectProxiedAuthorizationId(Long authId) throws Exception {
        SelectQuery proxiedQuery = new SelectQueryImpl(new Table("Proxied_Connection_Authorization"));
        proxiedQuery.addSelectColumn(new Column("Proxied_Connection_Authorization", "*"));
        proxiedQuery.setCriteria(ZCCriteria.get(new Column("Proxied_Connection_Authorization", "AUTHORIZATION_ID"), authId, 0));
        Row proxiedRow = persistence.get(proxiedQuery).getRow("Proxied_Connection_Authorization");
        if (proxiedRow != null && proxiedRow.get("PROXIED_AUTHORIZATION_ID") != null) {
            String proxiedAuthId = String.valueOf(proxiedRow.get("PROXIED_AUTHORIZATION_ID"));
            // The contains check keeps each proxied id only once, even when several deletes on
            // this instance reach the same one.
            if (!idsToBeRevoked.contains(proxiedAuthId)) {
                idsToBeRevoked.add(proxiedAuthId);
            }
        }
    }

    /**
     * Returns the list held by this instance rather than a new one, so later deletes through the
     * same processor keep adding to what the caller holds.
     */
    @Override
    public List<String> getIdsToBeRevoked() {
        return idsToBeRevoked;
    }

    /**
     * Starts from every connection environment id of the connection and removes those of the
     * environments listed in environmentIds. For each id left, the login user's mapping is deleted
     * unless it names an authorization marked IS_CONNECTED. Example: environments A, B and C have
     * ids 1, 2 and 3, and environmentIds is [A], so ids 2 and 3 are checked. The loop leaves
     * connectionInfo's environment id at the last listed environment.
     */
    private void unlinkConnectionEnvironmentAuthorization() throws Exception {
        List<Long> connectionEnvironmentIds = new ZCEnvironmentProcessor(connectionInfo).getIds();
        List<Long> authUpdatedEnv = connectionInfo.getEnvironmentIds();
        Iterator<Long> authUpdEnvironmentItr = authUpdatedEnv.iterator();
        while (authUpdEnvironmentItr.hasNext()) {
            connectionInfo.setEnvironmentId((Long) authUpdEnvironmentItr.next());
            Long curEnvId = new ZCEnvironmentProcessor(connectionInfo).getConnectionEnvironmentId();
            if (connectionEnvironmentIds.contains(curEnvId)) {
                // curEnvId is a Long, so List.remove(Object) is called and the value is removed,
                // not an index.
                connectionEnvironmentIds.remove(curEnvId);
            }
        }
        Iterator<Long> envItr = connectionEnvironmentIds.iterator();
        while (envItr.hasNext()) {
            Long cxnEnvId = envItr.next();
            // Both the check and the delete use the logged-in user, not connectionInfo's user.
            Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
            if(isConnectionEnvironmentAuthConnected(cxnEnvId, loginUserId) == false) {
                deleteConnectionEnvironmentAuthorization(cxnEnvId, loginUserId);
            }
        }
    }

    /**
     * Deletes every mapping row for the environment and user pair; this query targets only
     * Connection_Environment_Authorization.
     */
    private void deleteConnectionEnvironmentAuthorization(Long connectionEnvironmentId, Long userId) throws Exception {
        DeleteQuery connectionEnvironmentAuthQry = new DeleteQueryImpl("Connection_Environment_Authorization");
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
        connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), userId, 0));
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        persistence.delete(connectionEnvironmentAuthQry);
    }

    /**
     * Deletes all authorizations the user created, whatever their connector or environment; this
     * query targets only Connection_Authorization.
     */
    private void deleteAuthorizationForUser(Long userId) throws DataAccessException {
        DeleteQuery connectionAuthDelQry = new DeleteQueryImpl("Connection_Authorization");
        Criteria connectionAuthDelCri = ZCCriteria.get(new Column("Connection_Authorization", "CREATED_BY"), userId, 0);
        connectionAuthDelQry.setCriteria(connectionAuthDelCri);
        persistence.delete(connectionAuthDelQry);
    }

    /**
     * Sets STATUS on every authorization in the getUserConnectedAuthorizationDObj set and saves
     * them in one update; nothing is written when the user has none.
     */
    @Override
    public void changeUserAuthStatus(AuthorizationStatus authStatus) throws Exception {
        DataObject connectionAuthDObj = getUserConnectedAuthorizationDObj();
        if (connectionAuthDObj.containsTable("Connection_Authorization")) {
            Iterator<Row> rowItr = connectionAuthDObj.getRows("Connection_Authorization");
            while (rowItr.hasNext()) {
                Row connectionAuthRow = rowItr.next();
                connectionAuthRow.set("STATUS", authStatus.getStatus());
                connectionAuthDObj.updateRow(connectionAuthRow);
            }
            persistence.update(connectionAuthDObj);
        }
    }

    /**
     * Sets the status of every authorization made through the configurations of the connection's
     * custom connector, found by the connector's version id.
     */
    public void changeCustomConnectorAuthorizationsStatus(AuthorizationStatus authStatus) throws Exception {
        SelectQuery connectorAuth = getAuthorizationQuery();
        // The join brings User_Connected_Service into the query, so the criterion can match its
        // USER_CONNECTOR_ID against the connector's version id.
        connectorAuth.addJoin(new Join("Connector_Configuration", "User_Connected_Service", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 1));
        connectorAuth.setCriteria(ZCCriteria.get(Column.getColumn("User_Connected_Service", "USER_CONNECTOR_ID"), connectionInfo.getConnector().getVersionId(), 0));
        changeAuthorizationsStatus(persistence.get(connectorAuth), authStatus);
    }

    /**
     * Sets the status of every authorization made through connector configurations based on the
     * client configuration given in the configuration info.
     */
    public void changeClientConfigAuthorizationsStatus(AuthorizationStatus authStatus) throws Exception {
        SelectQuery clientConfigAuth = getAuthorizationQuery();
        // Matches connector configurations whose CONNECTOR_BASE_CONFIG_ID equals the client
        // configuration id.
        clientConfigAuth.setCriteria(ZCCriteria.get(Column.getColumn("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"), connectionInfo.getConfigurationInfo().getClientConfigId(), 0));
        changeAuthorizationsStatus(persistence.get(clientConfigAuth), authStatus);
    }

    /**
     * Base query joining each authorization to its connector configuration; callers add the join
     * or criterion that selects the set. Only AUTHORIZATION_ID and STATUS are selected, which is
     * all changeAuthorizationsStatus needs to write back.
     */
    private SelectQuery getAuthorizationQuery() {
        SelectQuery authQuery = new SelectQueryImpl(new Table("Connection_Authorization"));
        authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"));
        authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "STATUS"));
        authQuery.addJoin(new Join("Connection_Authorization", "Connector_Configuration", new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 1));
        return authQuery;
    }

    /**
     * Applies one status to every loaded authorization row and persists them in a single update;
     * an empty result writes nothing.
     */
    private void changeAuthorizationsStatus(DataObject connectionAuthDObj, AuthorizationStatus authStatus) throws Exception {
        if (connectionAuthDObj.containsTable("Connection_Authorization")) {
            Iterator<Row> rowItr = connectionAuthDObj.getRows("Connection_Authorization");
            while (rowItr.hasNext()) {
                Row connectionAuthRow = rowItr.next();
                connectionAuthRow.set("STATUS", authStatus.getStatus());
                connectionAuthDObj.updateRow(connectionAuthRow);
            }
            persistence.update(connectionAuthDObj);
        }
    }

    /**
     * Reports the status of the first qualifying authorization only, so when statuses differ the
     * answer depends on row order. Returns null when the user has none or when the stored value is
     * not a known status.
     */
    @Override
    public AuthorizationStatus checkUserAuthStatus() throws Exception {
        DataObject connectionAuthDObj = getUserConnectedAuthorizationDObj();
        if (connectionAuthDObj.containsTable("Connection_Authorization")) {
            Iterator<Row> rowItr = connectionAuthDObj.getRows("Connection_Authorization");
            if (rowItr.hasNext()) {
                Row connectionAuthRow = rowItr.next();
                int authStatusValue = (int) connectionAuthRow.get("STATUS");
                return AuthorizationStatus.fromValue(authStatusValue);
            }
        }
        return null;
    }

    /**
     * The authorizations of connectionInfo's user whose connector configuration belongs to a
     * visible Connection_Details row and appears in
     * ConnectionUtil.fetchAllConnectorConfigIds(true). The status, presence and count methods
     * below all work on this same set.
     */
    private DataObject getUserConnectedAuthorizationDObj() throws Exception {
        SelectQuery userConnectionAuth = new SelectQueryImpl(new Table("Connection_Authorization"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Authorization", "USER_ID"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Authorization", "CONNECTOR_CONFIG_ID"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Authorization", "STATUS"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Details", "CONNECTOR_CONFIG_ID"));
        userConnectionAuth.addSelectColumn(Column.getColumn("Connection_Details", "VISIBLE"));
        userConnectionAuth.addJoin(new Join("Connection_Authorization", "Connection_Details", new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 1));
        Criteria userCriteria = ZCCriteria.get(Column.getColumn("Connection_Authorization", "USER_ID"), connectionInfo.getUserId(), 0);
        userCriteria = userCriteria.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0));
        userCriteria = userCriteria.and(ZCCriteria.get(Column.getColumn("Connection_Authorization", "CONNECTOR_CONFIG_ID"), ConnectionUtil.fetchAllConnectorConfigIds(true).toArray(), 8));
        userConnectionAuth.setCriteria(userCriteria);
        return persistence.get(userConnectionAuth);
    }

    @Override
    public boolean hasUserConnectedAuthorization() throws Exception {
        DataObject authObject = getUserConnectedAuthorizationDObj();
        if (authObject.containsTable("Connection_Authorization")) {
            return true;
        }
        return false;
    }

    /**
     * Guava's Iterators.size walks the row iterator to count it.
     */
    @Override
    public int getUserConnectedAuthorizationCount() throws Exception {
        DataObject authObject = getUserConnectedAuthorizationDObj();
        if (authObject.containsTable("Connection_Authorization")){
            return Iterators.size(authObject.getRows("Connection_Authorization"));
        }
        return 0;
    }

    /**
     * Returns an object with at most one true flag. hasPrimaryAuth is set when the user is the
     * primary user of an environment with a mapped authorization; otherwise hasUserAuth is set
     * when the user has any qualifying authorization; otherwise the object is empty.
     */
    @Override
    public JSONObject checkUserAuthorization() throws Exception {
        JSONObject userAuthorization = new JSONObject();
        if(new ZCEnvironmentProcessor(connectionInfo).hasUserConnectedPrimaryAuthorization()){
            userAuthorization.put("hasPrimaryAuth",true);
        } else if (hasUserConnectedAuthorization()){
            userAuthorization.put("hasUserAuth",true);
        }
        return userAuthorization;
    }

    @Override
    public void delete() throws Exception {

    }

    /**
     * PAYMENT connectors return without any change; all others run the full create.
     */
    @Override
    public void updateAuthInfo() throws Exception {
        if (connectionInfo.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
            return;
        } else {
            create();
        }
    }

    /**
     * Ensures a connection has an authorization. Existing auth info or a proxied id go straight to
     * create. Otherwise a key is fetched through AuthFactory, provided the connection is visible
     * or the client service permits the sharer, and then create runs. Returns false for a missing
     * connection id or a refused permission, true otherwise.
     */
    public boolean populateAuthInfo() throws Exception {
        if (connectionInfo.getConnectionId() != null) {
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
            if (connectionAuthInfo != null && connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) {
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Authorization present");
                create();
            } else if(connectionAuthInfo.getProxiedAuthId() != null){
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Proxy Authorization present");
                create();
            } else {
                if (connectionInfo.isVisible() || IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy())) {
                    AuthFactory.getInstance(connectionInfo).getAuthKey();
                    create();
                    logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: populateAuthInfo success");
                } else {
                    logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: PopulateAuthInfo :: Permission Denied");
                    return false;
                }
            }
            return true;
        } else {
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: ConnectionId is null");
            return false;
        }
    }
    /**
     * Works on the Connection_Environment rows of one connection. As an inner class it shares the
     * outer persistence handle, logger and getUserId. Callers pass in the outer connectionInfo, so
     * environment id changes made on either side are seen by both.
     */
    protected class ZCEnvironmentProcessor {

        ConnectionInfo connectionInfo;

        private ZCEnvironmentProcessor(ConnectionInfo connectionInfo) {
            this.connectionInfo = connectionInfo;
        }

        /**
         * Returns a new processor for the given ConnectionInfo; the instance it is called on is
         * not used.
         */
        public ZCEnvironmentProcessor getInstance(ConnectionInfo connectionInfo) {
            return new ZCEnvironmentProcessor(connectionInfo);
        }

        /**
         * Upserts a row for each listed environment, else for the current one, creating and using
         * the production environment when none is set. The returned ids are not kept on
         * connectionInfo.
         */
        private void populate() throws Exception {
            if (connectionInfo.getEnvironmentIds() != null && connectionInfo.getEnvironmentIds().size() > 0) {
                for (Long environment : connectionInfo.getEnvironmentIds()) {
                    connectionInfo.setEnvironmentId(environment);
                    upsert();
                }
            } else {
                if(connectionInfo.getEnvironmentId() == null){
                    connectionInfo.setEnvironmentId(EnvironmentUtil.createAndGetProductionEnvironmentId());
                }
                upsert();
            }
            logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Environments populated successfully for connection name :: {0}", connectionInfo.getLinkName());
        }

        /**
         * Connection environment ids from every row of the connection, or null without a
         * connection id; getEnvironmentIds does the same over ENVIRONMENT_ID.
         */
        public List<Long> getIds() throws DataAccessException {
            if (connectionInfo.getConnectionId() != null) {
                List<Long> connectionEnvironmentIds = new ArrayList<>();
                Iterator<Row> connectionEnvironmentRowItr = getRows();
                while (connectionEnvironmentRowItr.hasNext()) {
                    Row connectionEnvironmentRow = connectionEnvironmentRowItr.next();
                    connectionEnvironmentIds.add((Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID"));
                }
                return connectionEnvironmentIds;
            }
            return null;
        }

        public List<Long> getEnvironmentIds() throws DataAccessException {
            if (connectionInfo.getConnectionId() != null) {
                List<Long> environmentIds = new ArrayList<>();
                Iterator<Row> connectionEnvironmentRowItr = getRows();
                while (connectionEnvironmentRowItr.hasNext()) {
                    Row connectionEnvironmentRow = connectionEnvironmentRowItr.next();
                    environmentIds.add((Long) connectionEnvironmentRow.get("ENVIRONMENT_ID"));
                }
                return environmentIds;
            }
            return null;
        }

        /**
         * Collects the distinct CONNECTION_REF_ID values from every environment's stored params,
         * skipping rows without params or without the key.
         */
        public Set<String> getFlowProxiedReferenceIds() throws DataAccessException {
            Set<String> connectionRefIds = new HashSet<>();
            Iterator<Row> connectionEnvironmentItr = getRows();
            while (connectionEnvironmentItr.hasNext()){
                Row connectionEnvironmentRow = connectionEnvironmentItr.next();
                if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
                    JSONObject oldConfigParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
                    if (oldConfigParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
                        connectionRefIds.add(oldConfigParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()));
                    }
                }
            }
            return connectionRefIds;
        }

        /**
         * Inserts or updates the Connection_Environment row of the current connection and
         * environment and returns its id. For user-based connections, a row whose primary user
         * differs from the owner is returned untouched. Non-user-based connections always take
         * non-empty params and a non-null owner. User-based connections need an administrator,
         * plus either no primary user yet or the caller being the primary user. In every other
         * case only the marker removal below is saved.
         */
        private Long upsert() throws Exception {
            DataObject connectionEnvironmentDObj = getDObj();
            Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
            boolean hasConnectionEnvironmentRow = connectionEnvironmentRow != null;
            String oldConnectionRefId = null;
            if (!hasConnectionEnvironmentRow) {
                connectionEnvironmentRow = new Row("Connection_Environment");
                connectionEnvironmentRow.set("CONNECTION_ID", connectionInfo.getConnectionId());
                connectionEnvironmentRow.set("ENVIRONMENT_ID", connectionInfo.getEnvironmentId());
            } else if(connectionInfo.isUserBased()) {
                Long primaryConnectedUser = connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER");
                if(primaryConnectedUser != null && !primaryConnectedUser.equals(connectionInfo.getOwner())){
                    return connectionEnvironmentRow.getLong("CONNECTION_ENVIRONMENT_ID");
                }
            }
            // Stored params are read before any new ones are written, so the previous connection
            // ref id can be compared with the saved row afterwards.
            if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
                JSONObject oldConfigParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
                if (connectionInfo.getConnector().isFlowProxied()) {
                    oldConnectionRefId = oldConfigParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
                }
                // Any pass through upsert removes the INACTIVE status key from the stored params.
                if (oldConfigParams.has(UserAuthStatus.INACTIVE.getStatusKey())) {
                    oldConfigParams.remove(UserAuthStatus.INACTIVE.getStatusKey());
                    connectionEnvironmentRow.set("CONFIGURATION_PARAMS", oldConfigParams);
                }
            }

            JSONObject configParams = null;
            if (!connectionInfo.isUserBased()) {
                configParams = connectionInfo.getConfigParams();
                if (configParams != null && configParams.length() > 0) {
                    connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
                }
                if (connectionInfo.getOwner() != null) {
                    connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", connectionInfo.getOwner());
                }
            } else if (connectionInfo.isUserBased() && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator()) {
                configParams = connectionInfo.getConfigParams();
                // With no primary user yet, the owner becomes the primary user, and non-empty
                // params are written in the same pass.
                if (connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER") == null) {
                    if (connectionInfo.getOwner() != null) {
                        connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", connectionInfo.getOwner());
                    }
                    if (configParams != null && configParams.length() > 0) {
                        connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());
                    }
                } else if (connectionInfo.getUserId() != null && connectionInfo.getUserId().equals(connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER")) && configParams != null && configParams.length() > 0) {
                    // After that, only the current primary user may replace the params, and only
                    // with a non-empty object.
                    connectionEnvironmentRow.set("CONFIGURATION_PARAMS", configParams.toString());

                }
            }
            if (hasConnectionEnvironmentRow) {
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment updated");
                connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
            } else {
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Connection_Environment populated");
                connectionEnvironmentDObj.addRow(connectionEnvironmentRow);
            }
            persistence.update(connectionEnvironmentDObj);
            // Runs after the save, so the old ref id is compared with the row as now stored; the
            // old flow connection is deleted only when the ref id changed.
            if(oldConnectionRefId != null) {
                verifyAndDeleteFlowProxiedConnection(oldConnectionRefId, connectionEnvironmentDObj.getRow("Connection_Environment"));
            }
            // Read after the update, so a new row, whose id is never set here, returns the id it
            // holds after persistence.update.
            return connectionEnvironmentDObj.getRow("Connection_Environment").getLong("CONNECTION_ENVIRONMENT_ID");
        }

        /**
         * Sets the environment's primary user to the owner of connectionInfo's auth id as found in
         * Connection_Authorization, which is null when the authorization is missing. If there is
         * no row for the connection and environment, nothing changes.
         */
        public void markAsPrimary() throws Exception{
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
            connectionEnvironmentQry.setCriteria(ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0)
                    .and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0)));
            DataObject connectionEnvironmentDObj = DataAccessUtil.getDataObject(connectionEnvironmentQry);
            if(connectionEnvironmentDObj.containsTable("Connection_Environment")) {
                Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
                connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", getUserId(connectionInfo.getAuthId()));
                connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
                persistence.update(connectionEnvironmentDObj);
            }
        }

        /**
         * Callers must make sure a row exists for the current connection and environment, because
         * its id is read without a null check.
         */
        public Long getConnectionEnvironmentId() throws DataAccessException {
            Row connectionEnvRow = getDObj().getRow("Connection_Environment");
            return connectionEnvRow.getLong("CONNECTION_ENVIRONMENT_ID");
        }

        public Long unlink() throws Exception {
            return unlink(false);
        }
        /**
         * Clears the primary user and, unless retainConfig is set, the params of the current
         * environment row, then returns its id, or null when there is no row. For flow-proxied
         * connectors the old ref id is read before the params are cleared and then checked against
         * the updated row.
         */
        public Long unlink(boolean retainConfig) throws Exception {
            DataObject connectionEnvironmentDObj = getDObj();
            Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
            if (connectionEnvironmentRow != null) {
                Long connectionEnvironmentId = (Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID");
                String oldConnectionRefId = null;
                if (connectionInfo.getConnector().isFlowProxied() && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
                    JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
                    oldConnectionRefId = configParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
                }
                if(!retainConfig){
                    connectionEnvironmentRow.set("CONFIGURATION_PARAMS", null);
                }
                connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", null);
                connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
                persistence.update(connectionEnvironmentDObj);
                if (oldConnectionRefId != null) {
                    verifyAndDeleteFlowProxiedConnection(oldConnectionRefId, connectionEnvironmentRow);
                }
                return connectionEnvironmentId;
            }
            return null;
        }

        /**
         * Deletes the old flow connection only when the row still has params whose
         * CONNECTION_REF_ID differs from the old one; missing params, a missing key or an equal id
         * leave it alone. The delete goes through the flow system service integrator with a
         * ConnectionInfo that carries only the old ref id.
         */
        private void verifyAndDeleteFlowProxiedConnection(String oldConnectionRefId, Row connectionEnvironmentRow) throws Exception {
            if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
                JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
                if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
                    if (!oldConnectionRefId.equals(configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()))) {
                        // A local ConnectionInfo shadows the field, so the processor's own
                        // connectionInfo is left as it was.
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setConnectionRefId(oldConnectionRefId);
                        ConnectionManager.getIntegrator(Connections.SystemService.ZOHOFLOW).delete(connectionInfo);
                    }
                }
            }
        }

        /**
         * Loads the single row for the current connection and environment. CONNECTION_ID and
         * ENVIRONMENT_ID are used only as filters and are not selected; upsert sets them itself on
         * new rows.
         */
        private DataObject getDObj() throws DataAccessException {
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
            Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
            connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0));
            connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
            return persistence.get(connectionEnvironmentQry);
        }

        /**
         * Every environment row of the connection, with the columns that getIds, getEnvironmentIds
         * and getFlowProxiedReferenceIds read.
         */
        private Iterator<Row> getRows() throws DataAccessException {
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
            Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
            connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
            DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
            return connectionEnvironmentDObj.getRows("Connection_Environment");
        }

        /**
         * Clears the params and the primary user of the connection environment only if
         * connectionInfo's user is its primary user, then checks whether the old flow connection
         * should be deleted. Returns true whether or not a row was reset.
         */
        public boolean resetUserConfiguration() throws Exception{
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","PRIMARY_CONNECTED_USER"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
            Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"),connectionInfo.getConnectionEnvironmentId(), 0);
            connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(Column.getColumn("Connection_Environment","PRIMARY_CONNECTED_USER"),connectionInfo.getUserId(),0));
            connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
            DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
            Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
            if (connectionEnvironmentRow != null) {
                String oldConnectionRefId = null;
                if (connectionInfo.getConnector().isFlowProxied() && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
                    JSONObject configParams = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
                    oldConnectionRefId = configParams.optString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
                }
                connectionEnvironmentRow.set("CONFIGURATION_PARAMS", null);
                connectionEnvironmentRow.set("PRIMARY_CONNECTED_USER", null);
                connectionEnvironmentDObj.updateRow(connectionEnvironmentRow);
                persistence.update(connectionEnvironmentDObj);
                if (oldConnectionRefId != null) {
                    verifyAndDeleteFlowProxiedConnection(oldConnectionRefId, connectionEnvironmentRow);
                }
                logger.log(Level.SEVERE,"User Configuration resetted successfully for user :: {0} :: connection_environment_id :: {1}",new Object[]{connectionInfo.getUserId(),connectionInfo.getConnectionEnvironmentId()});
            }
            return true;
        }


        /**
         * Environments where connectionInfo's user is the primary user, joined to connection
         * details, mappings and authorizations, and limited to connector configurations from
         * fetchAllConnectorConfigIds(true).
         */
        private DataObject getUserAuthorizationDObj() throws Exception{
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Details", "VISIBLE"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
            connectionEnvironmentQry.addJoin(new Join("Connection_Environment", "Connection_Details", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
            connectionEnvironmentQry.addJoin(new Join("Connection_Environment", "Connection_Environment_Authorization", new String[]{"CONNECTION_ENVIRONMENT_ID"}, new String[]{"CONNECTION_ENVIRONMENT_ID"}, 2));
            connectionEnvironmentQry.addJoin(new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[]{"AUTHORIZATION_ID"}, new String[]{"AUTHORIZATION_ID"}, 2));
            Criteria connectionEnvUserCri = ZCCriteria.get(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"),connectionInfo.getUserId(),0);
            connectionEnvUserCri = connectionEnvUserCri.and(ZCCriteria.get(new Column("Connection_Details","CONNECTOR_CONFIG_ID"), ConnectionUtil.fetchAllConnectorConfigIds(true).toArray(),8));
            connectionEnvironmentQry.setCriteria(connectionEnvUserCri);
            return persistence.get(connectionEnvironmentQry);
        }

        /**
         * True when that query returns any environment row.
         */
        private boolean hasUserConnectedPrimaryAuthorization() throws Exception {
            DataObject connectionEnvironmentDObj = getUserAuthorizationDObj();
            if (connectionEnvironmentDObj.containsTable("Connection_Environment")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Acts only for administrators, and only when the environment row exists. With no primary
     * user, it makes the owner of the auth id primary and writes non-empty params; when the given
     * user is already primary, it only writes the params. The check reads the connectionInfo
     * parameter, while updateConfigParam reads the processor's own field.
     */
    private void checkRoleAndMarkPrimary(ConnectionInfo connectionInfo) throws Exception {
        if (connectionInfo.getConnectionId() != null && connectionInfo.getEnvironmentId() != null) {
            SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
            connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
            Criteria connectionEnvironmentCri = ZCCriteria.get(new Column("Connection_Environment", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0);
            connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(new Column("Connection_Environment", "ENVIRONMENT_ID"), connectionInfo.getEnvironmentId(), 0));
            connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
            DataObject connectionEnvironmentDObj = persistence.get(connectionEnvironmentQry);
            Row connectionEnvironmentRow = connectionEnvironmentDObj.getRow("Connection_Environment");
            if(connectionEnvironmentRow != null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator()){
                if (connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER") == null) {
                    new ZCEnvironmentProcessor(connectionInfo).markAsPrimary();
                    updateConfigParam(false);
                } else if(connectionInfo.getUserId() != null && connectionInfo.getUserId().equals(connectionEnvironmentRow.getLong("PRIMARY_CONNECTED_USER"))) {
                    updateConfigParam(false);
                }
            }
        }
    }

    /**
     * Revokes and deletes every authorization the user created. A token is revoked only for rows
     * with non-empty stored auth info, a connector using neither BASIC_AUTH nor API_KEY, and a
     * non-empty accessMeta.revokeTokenUrl in the auth meta. A failed revoke is logged and does not
     * stop the loop, and afterwards all of the user's authorizations are deleted in one query,
     * whether revoked or not.
     */
    @Override
    public void deleteAll(Long userId) throws Exception {
        if (userId != null) {
            DataObject connectionAuthDObj = getAuthorizationDOB(userId);
            if (connectionAuthDObj.containsTable("Connection_Authorization")) {
                logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Authorizations count :: {0}", connectionAuthDObj.size("Connection_Authorization"));
                // Connectors are cached per link name for public ones and per user connector id
                // for private ones, so several authorizations on one connector build it only once.
                Map<String, ZCConnector> publicConnectors = new HashMap<>();
                Map<Long, ZCConnector> privateConnectors = new HashMap<>();
                Iterator<Row> connectionAuthRowItr = connectionAuthDObj.getRows("Connection_Authorization");
                while (connectionAuthRowItr.hasNext()) {
                    ZCConnector connector = null;
                    Row connectionAuthRow = connectionAuthRowItr.next();
                    Long authId = (Long) connectionAuthRow.getLong("AUTHORIZATION_ID");
                    Row creatorConnectionRow = connectionAuthDObj.getRow("Creator_Connection_Authorization", connectionAuthRow);
                    if (creatorConnectionRow == null) {
                        continue;
                    }
                    JSONObject authInfo = new JSONObject(creatorConnectionRow.getString("AUTH_INFO"));
                    if (authInfo.length() == 0) {
                        continue;
                    }
                    Row connectorConfigRow = connectionAuthDObj.getRow("Connector_Configuration", connectionAuthRow);
                    Row connectedServiceRow = connectionAuthDObj.getRow("Connected_Service", connectorConfigRow);
                    boolean isPublic = connectedServiceRow.getBoolean("IS_PUBLIC");
                    if (isPublic) {
                        Row cateredConnectedServiceRow = connectionAuthDObj.getRow("Catered_Connected_Service", connectedServiceRow);
                        String connectorLinkName = cateredConnectedServiceRow.getString("LINK_NAME");
                        if (publicConnectors.containsKey(connectorLinkName)) {
                            connector = publicConnectors.get(connectorLinkName);
                        } else {
                            connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
                            publicConnectors.put(connectorLinkName, connector);
                        }
                    } else {
                        Row userConnectedServiceRow = connectionAuthDObj.getRow("User_Connected_Service", connectedServiceRow);
                        Long connectorId = userConnectedServiceRow.getLong("USER_CONNECTOR_ID");
                        if (privateConnectors.containsKey(connectorId)) {
                            connector = privateConnectors.get(connectorId);
                        } else {
                            connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
                            privateConnectors.put(connectorId, connector);
                        }
                    }
                    if (connector.getAuthentication().getValue() == AuthType.External.BASIC_AUTH.getValue() || connector.getAuthentication().getValue() == AuthType.External.API_KEY.getValue()) {
                        continue;
                    }
                    // If the auth meta or accessMeta is absent the call throws; the failure is
                    // logged and revokeTokenUrl stays null, so the row is skipped below.
                    String revokeTokenUrl = null;
                    try {
                        revokeTokenUrl = connector.getAuthMeta().optJSONObject("accessMeta").optString("revokeTokenUrl");
                    }
                    catch (Exception exp) {
                        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: RevokTokenUrl :: ", exp);
                    }
                    if (StringUtils.isEmpty(revokeTokenUrl)) {
                        continue;
                    }
                    try {
                        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                        connectionAuthInfo.setAuthInfo(authInfo);
                        // A local ConnectionInfo carries the connector and the decrypted auth
                        // info, so the processor's own connectionInfo is not changed.
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setConnector(connector);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                        ConnectionUtil.decryptAuthInfo(connectionAuthInfo.getAuthInfo());
                        AuthFactory.getInstance(connectionInfo).revokeAuthKey();
                    }
                    catch (Exception exp) {
                        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: RevokeToken failed for authId :: {0} :: {1}", new Object[]{authId, exp});
                    }
                }
                // Runs once after the loop, and only in the branch where the user had
                // authorizations.
                deleteAuthorizationForUser(userId);
            }
        }
        logger.log(Level.SEVERE, "ZCAuthorizationProcessor :: Authorization deleted for userId :: {0}", userId);
    }

    /**
     * True when the environment has a mapping, for the given user if one is given, whose
     * authorization has IS_CONNECTED set to 1.
     */
    private boolean isConnectionEnvironmentAuthConnected(Long connectionEnvironmentId, Long userId) throws DataAccessException {
        SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
        connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Authorization", "IS_CONNECTED"));
        Join environmentAuthJoin = new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[]{"AUTHORIZATION_ID"}, new String[]{"AUTHORIZATION_ID"}, 1);
        connectionEnvironmentAuthQry.addJoin(environmentAuthJoin);
        Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, 0);
        connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "IS_CONNECTED"), 1, 0));
        if (userId != null) {
            connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), userId, 0));
        }
        connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
        DataObject connectionEnvironmentAuthDObj = persistence.get(connectionEnvironmentAuthQry);
        Row connectionEnvironmentAuthRow = connectionEnvironmentAuthDObj.getRow("Connection_Environment_Authorization");
        if (connectionEnvironmentAuthRow != null) {
            return true;
        }
        return false;
    }

}
