/*
 * Implements ConnectionBean on top of singleton helpers. The connection methods look up a
 * ZCConnection, either by name or as the ZLABS system service, and read or rewrite its auth
 * details. The database, column and table methods forward straight to the analytics integrators.
 * The connection methods catch any Exception, log it at SEVERE and then return an empty JSONObject
 * or null, or simply return, so their callers never see those exceptions; getSuperAdminZuid and
 * the integrator calls let exceptions through. Only the static logger is held as state, so calls
 * need no particular order.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionBeanImpl implements ConnectionBean {

    private final static Logger LOGGER = Logger.getLogger(ConnectionBeanImpl.class.getName());

    @Override
    public JSONObject getZlabsConnectionProperties() {

        try {
           ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
           // A null instance falls through to the same empty JSONObject as the exception path, so
           // callers cannot tell a missing connection from a failure.
           if (zcConnection != null) {
                return zcConnection.getAuthDetails();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while generating Connection Properties for ZLabs : : : "+e.getMessage(), e);
         }
        return new JSONObject();
    }

    @Override
    public String getZLabsOAuthAccessToken() {

        String accessToken = null;
        try {
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
            // A null connection leaves accessToken at its initial null, which is also what an
            // exception returns.
            accessToken = systemConnection != null ? systemConnection.getAuthKey() : accessToken;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while generating OAuth Token for ZLabs : : : "+e.getMessage(), e);
        }
        return accessToken;
    }

    @Override
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    @Override
    public JSONObject getConnection(String connectionName) {

        JSONObject authInfo = new JSONObject();
        try {
            // A failed lookup or read is caught below, and authInfo then keeps the empty object
            // created above, so this method never returns null.
            authInfo = ZCConnection.getInstance(connectionName).getAuthDetails();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}", e);
        }
        return authInfo;
    }

    @Override
    public void updateConnection(String connectionName, JSONObject authInfo) {

        try {
            ZCConnection systemConnection = ZCConnection.getInstance(connectionName);
            ConnectionInfo connectionInfo = new ConnectionInfo();
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            // The environment id and createdBy are computed once and used both to look up the auth
            // id and to fill the objects built below, so the auth record found and the one written
            // refer to the same environment and user.
            Long currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(null);
            Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
            connectionAuthInfo.setAuthInfo(authInfo);
            connectionAuthInfo.setCreatedBy(createdBy);
            connectionAuthInfo.setAuthId(authId);
            // The connector config id, connection id and connector are copied from the existing
            // connection, so the update is addressed to that connection rather than creating a new
            // one.
            connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());

            connectionInfo.setOwner(createdBy);
            connectionInfo.setConnectionId(systemConnection.getConnectionId());
            connectionInfo.setEnvironmentId(currentEnvironmentId);
            // The same authInfo JSON goes into both the connection details and the nested
            // ConnectionAuthInfo.
            connectionInfo.setConnectionDetails(authInfo);
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            connectionInfo.setConnector(systemConnection.getConnector());
            // The update itself is done by the user connection processor; if it throws, the error
            // is only logged and the caller gets no signal.
            ZCUserConnectionProcessor.getInstance().updateAuthInfo(connectionInfo);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE UPDATING AUTH TOKEN {0}", e);
        }
    }

    @Override
    public void createConnection(ConnectionInfo connectionInfo) {
        try {
            // Any exception from createIfNotExist is logged and swallowed, so the caller cannot
            // learn whether a connection was created.
            ConnectionUtil.createIfNotExist(connectionInfo);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: Error while creating connections {0}", ex);
        }
    }

    @Override
    public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception {
        // Unlike the connection methods, this delegation and the ones below add no handling, so
        // any exception from the integrator reaches the caller.
        return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID, copyDBKeyConfigMap);
    }

    @Override
    public HashMap copyDatabase(Long zrDBID, String zrDBName, String copydbkey, Map copyDBConfigMap) throws Exception {
        return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
    }

    @Override
    public HashMap copyDatabase(Long zrDBID, String zrDBName, Map copyDBConfigMap) throws Exception {
        return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copyDBConfigMap);
    }

    @Override
    public List deleteColumn(Long zrReportParentID, String columnName, Map configMap) throws Exception {
        return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName, configMap);
    }

    @Override
    public void deleteTblorView(Long zrTableID, Map config) throws Exception {
        TableIntegrator.getInstance().deleteTblorView(zrTableID, config);
    }
}
