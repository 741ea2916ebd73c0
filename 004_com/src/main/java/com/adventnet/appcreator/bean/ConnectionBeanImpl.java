/*
 * Exposes connection, auth-token and analytics database operations through the connection bean,
 * mostly by delegating to ZCConnection, the connection utilities and the analytics integrators.
 * The ZLabs methods resolve the system connection and fall back instead of throwing: the
 * properties call returns an empty JSONObject and the token call returns null. The name-based get,
 * update and create methods log failures and return normally, so callers cannot tell a failed
 * update or create from a success. The id-based and integrator methods pass their exceptions to
 * the caller.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Bean to connect to Connection Objects
 */
public class ConnectionBeanImpl implements ConnectionBean {
    /**
     * Variable used for Logging
     */
    private static final Logger LOGGER = Logger.getLogger(ConnectionBeanImpl.class.getName());

    /**
     * Retrieves the ZLABS SYSTEM CONNECTION's AUTH INFORMATION
     *
     * @return JSONObject The Auth Information of ZLABS SYSTEM CONNECTION
     */

    public JSONObject getZlabsConnectionProperties() {
        try {
            ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
            // A null instance, meaning no ZLabs system connection, skips to the empty-object
            // return below.
            if (zcConnection != null) {
                return zcConnection.getAuthDetails();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while generating Connection Properties for ZLabs : : : " + e.getMessage(), e);
        }
        return new JSONObject();
    }

    @Override
    public String getZLabsOAuthAccessToken() {
        String accessToken = null;
        try {
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
            // Left null when the connection is absent or the lookup throws.
            accessToken = systemConnection != null ? systemConnection.getAuthKey() : accessToken;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while generating OAuth Token for ZLabs : : : " + e.getMessage(), e);
        }
        return accessToken;
    }

    /**
     * Declares Exception, so callers must handle any failure from the account users lookup.
     */
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    /**
     * Gets the actual properties of passed connection
     *
     * @param connectionName
     * @return properties of the passed connection
     */
    @Override
    public JSONObject getConnection(String connectionName) {
        JSONObject authInfo = new JSONObject();
        try {
            // Any exception from the lookup or the fetch is logged, and the empty object made
            // above is returned.
            authInfo = ZCConnection.getInstance(connectionName).getAuthDetails();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}", e);
        }
        return authInfo;
    }

    @Override
    public ZCConnection getConnection(Long connectionId) throws Exception {
        return ZCConnection.getInstance(connectionId);
    }

    @Override
    public ZCConnector getConnector(Long connectionId) throws Exception {
        // A connection id that cannot be resolved surfaces to the caller as an exception, not as a
        // null connector.
        return ZCConnection.getInstance(connectionId).getConnector();
    }

    @Override
    public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
        // Hands the given info to the connection operation utility for authorization and returns
        // its boolean result unchanged.
        return ConnectionOperationUtil.authorizeConnection(connectionInfo);
    }

    /**
     * Updates connection Info for passed connection
     *
     * @param connectionName connection name to be updated
     * @param authInfo auth info to be updated for the passed connection
     */
    @Override
    public void updateConnection(String connectionName, JSONObject authInfo) {
        try {
            ZCConnection systemConnection = ZCConnection.getInstance(connectionName);
            ConnectionInfo connectionInfo = new ConnectionInfo();
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            // The auth id is looked up for the current environment and the login user, so the
            // update targets the auth record that user has in this environment.
            Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
            Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
            // The same authInfo object is set as both the auth info and the connection details.
            connectionAuthInfo.setAuthInfo(authInfo);
            connectionAuthInfo.setCreatedBy(createdBy);
            connectionAuthInfo.setAuthId(authId);
            // The connector config id, connection id and connector are all copied from the system
            // connection found by name.
            connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());

            connectionInfo.setOwner(createdBy);
            connectionInfo.setConnectionId(systemConnection.getConnectionId());
            connectionInfo.setEnvironmentId(currentEnvironmentId);
            connectionInfo.setConnectionDetails(authInfo);
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            connectionInfo.setConnector(systemConnection.getConnector());
            ZCUserConnectionProcessor.getInstance().updateAuthInfo(connectionInfo);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE UPDATING AUTH TOKEN {0}", e);
        }
    }

    /**
     * Creates the connections for the passed connection info
     *
     * @param connectionInfo
     */
    public void createConnection(ConnectionInfo connectionInfo) {
        try {
            // Any error from createIfNotExist is logged and swallowed, so the caller gets no
            // signal of failure.
            ConnectionUtil.createIfNotExist(connectionInfo);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: Error while creating connections {0}", ex);
        }
    }

    @Override
    public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception {
        // This and the analytics methods below delegate to integrator singletons and pass their
        // exceptions up unchanged.
        return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID, copyDBKeyConfigMap);
    }

    @Override
    public HashMap copyDatabase(Long zrDBID, String zrDBName, String copydbkey, Map copyDBConfigMap) throws Exception {
        return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
    }

    /**
     * An overload without a copy key, handled by the integrator's three-argument copyDatabase.
     */
    public HashMap copyDatabase(Long zrDBID, String zrDBName, Map copyDBConfigMap) throws Exception {
        return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copyDBConfigMap);
    }

    public List deleteColumn(Long zrReportParentID, String columnName, Map configMap) throws Exception {
        return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName, configMap);
    }

    public void deleteTblorView(Long zrTableID, Map config) throws Exception {
        TableIntegrator.getInstance().deleteTblorView(zrTableID, config);
    }
}
