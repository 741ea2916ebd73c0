/*
 * Declares the operations a connection service offers: reading, updating, creating and migrating
 * connections, managing their authorization records, and a group of calls that take an org ID, a
 * copy-database key and a map of connection-file details to copy databases or delete columns,
 * tables or views. It also covers admin and workspace lookups, beta connection services and AI
 * connection settings. The interface holds no state, so all behaviour comes from the implementing
 * class.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ConnectionBean {

    public JSONObject getZlabsConnectionProperties() throws Exception;

    public String getZLabsOAuthAccessToken() throws Exception;

    public Long getSuperAdminZuid() throws DataAccessException, Exception;

    public JSONObject getConnection(String connectionName);

    public void updateConnection(
        String connectionName,
        JSONObject connAttrList
    );

    public void createConnection(ConnectionInfo ConnectionInfo);

    public String getCopyDBkey(Long copyDBOrgId, Map connFileDetails)
        throws Exception;

    public String getAnalyticsOrgID(Long orgID) throws Exception;

    public void deleteAnalyticsOrg() throws Exception;

    /**
     * The two copyDatabase overloads differ only in the fileName argument, and both return a raw
     * HashMap, so callers must know the key and value types themselves.
     */
    public HashMap copyDatabase(
        Long orgID,
        String copyDBKey,
        String fileName,
        Map connFileDetails
    ) throws Exception;

    public HashMap copyDatabase(
        Long orgID,
        String copyDBKey,
        Map connFileDetails
    ) throws Exception;

    /**
     * deleteColumn takes the same org ID, copy-database key and connection-file map as
     * copyDatabase, plus the view id, and returns a raw List.
     */
    public List deleteColumn(
        Long orgID,
        Long view_id,
        String copyDBKey,
        Map connFileDetails
    ) throws Exception;

    public void deleteTblorView(Long viewId, Map connFileDetails)
        throws Exception;

    public void updateAdminForSystemOrg(Long orgId) throws Exception;

    public JSONObject getWorkspaceDetailsPublicAPI(Long zuid) throws Exception;

    /**
     * Overloads the name-based getConnection: this form looks up by numeric id, returns a
     * ZCConnection object rather than JSON, and declares Exception where the name form declares
     * nothing.
     */
    public ZCConnection getConnection(Long connectionId) throws Exception;

    public ZCConnector getConnector(Long connectorId) throws Exception;

    public boolean populateAuthInfo(ConnectionInfo connectionInfo)
        throws Exception;

    public void upsertAuthorization(ConnectionInfo connectionInfo)
        throws Exception;

    public Long getAuthModifiedTime(Long connectionId) throws Exception;

    public Long getAuthorizationId(Long orgId, Long appId)
        throws DataAccessException;

    public void migrateConnection(ConnectionInfo connectionInfo)
        throws Exception;

    public void checkAndCreateDatasourceSchedule(Long orgId) throws Exception;

    public void createIfNotExist(Connections.BetaConnectionService betaConnectionService)
        throws Exception;

    public void disableBetaConnection(
        Connections.BetaConnectionService betaConnectionService
    ) throws Exception;

    public boolean isAIAppCreationAllowed() throws Exception;

    public JSONObject getActiveAIConnectionConfig() throws Exception;
}
