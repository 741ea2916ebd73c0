/*
 * Stores user-defined connectors in the User_Connector table and its child tables: auth params
 * with their picklist options, scopes, documents, OAuth configuration, dynamic OAuth configuration
 * and logo. createConnector writes the connector row first, and that write puts the generated
 * CONNECTOR_ID on the ConnectorInfo, which every later child write reads. Updates go through
 * updateConnector, then a delete-and-reinsert of auth params and scopes. Most writes end with
 * updateConnectorModifiedTime, which stamps MODIFIED_DATETIME and MODIFIED_BY from the current
 * client info. Link names are cleaned and made unique by probing the table with a growing numeric
 * suffix. Many inherited version, API, resource and action operations have empty bodies here or
 * return null or false.
 */
package com.zoho.creator.ipaas.processor.custom.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.ZCLException;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConnectorProcessor extends ConnectorProcessor {
    /**
     * Used only by the logo and bulk-status methods, which log failures at SEVERE before throwing
     * or returning false.
     */
    private static final Logger LOGGER = Logger.getLogger(UserConnectorProcessor.class.getName());

    /**
     * The order is required: addConnector puts the generated connector id on connectorInfo, and
     * each later step reads getConnectorId. Each step makes its own persistence call and nothing
     * here undoes earlier steps, so if a later step throws, the rows already written stay.
     * upsertOAuthConfiguration does nothing unless the auth type is OAuth 1 or OAuth 2.
     */
    public void createConnector(ConnectorInfo connectorInfo) throws Exception {
        addConnector(connectorInfo);
        addAuthParams(connectorInfo);
        addScopes(connectorInfo);
        addConnectorDocuments(connectorInfo);
        upsertOAuthConfiguration(connectorInfo);
    }

    /**
     * A null auth-param or scope list leaves those rows as stored, while an empty list deletes
     * them all. If updateConnector sees a changed auth type it deletes params, scopes and OAuth
     * rows, and the upserts below then refill them from connectorInfo. Documents are not touched
     * on this path.
     */
    public void updateCompleteConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
        updateConnector(connectorInfo, connectorLinkName, connectorId);

        // Update auth params
        upsertAuthParams(connectorInfo);

        // Update scopes
        upsertScopes(connectorInfo);

        // Update Oauth configuration
        upsertOAuthConfiguration(connectorInfo);
    }

    public void updateConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
        // The id is set first because upsertLogo and the OAuth and param helpers read it from
        // connectorInfo, not from the argument.
        connectorInfo.setConnectorId(connectorId);

        // The upload runs before the removal check. If a new stream is given and isLogoRemoved is
        // also true, the new logo is uploaded and then deleted again, so the removal wins.
        if (connectorInfo.getLogoFileStream() != null) {
            upsertLogo(connectorInfo);
        }

        if (connectorInfo.isLogoRemoved()) {
            boolean status = deleteLogo(connectorId);
            // deleteLogo returns false on any caught exception. Here that aborts the update before
            // the connector row changes, although a logo uploaded just above stays uploaded.
            if (!status) {
                throw new RuntimeException("Logo deletion from Stratus is failed");
            }
        }

        UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector");

        Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), connectorId,
                0);
        updateQuery.setCriteria(connectorCri);

        // A rename happens only when a non-empty link name differs from connectorLinkName, which
        // must be non-null. The uniqueness probe also sees this connector's own row. So if the
        // cleaned, lowercased new name equals the current link name, it is still treated as taken
        // and gets a suffix such as 1.
        if (connectorInfo.getLinkName() != null && !connectorInfo.getLinkName().isEmpty()
                && !connectorLinkName.equals(connectorInfo.getLinkName())) {
            updateQuery.setUpdateColumn("LINK_NAME",
                    getConnectorLinkName(connectorInfo.getLinkName(), connectorLinkName));
        }

        // Blank values are skipped, so the display name and description cannot be cleared through
        // this method.
        if (StringUtils.isNotBlank(connectorInfo.getDisplayName())) {
            updateQuery.setUpdateColumn("DISPLAY_NAME", connectorInfo.getDisplayName());
        }

        if (StringUtils.isNotBlank(connectorInfo.getDescription())) {
            updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
        }

        // isAuthTypeChanged reads the stored row before this query runs, so it compares the new
        // type with the old one. On a change, all auth params, scopes, OAuth config and dynamic
        // OAuth config rows are deleted at once, before the connector row is written.
        if (connectorInfo.getAuthType() != null) {
            updateQuery.setUpdateColumn("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
            if (isAuthTypeChanged(connectorId, connectorInfo.getAuthType())) {
                deleteAuthRelatedTables(connectorId);
            }
        }

        // The stamp columns are always set, so the update query carries at least these two columns
        // even when nothing else changed.
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());

        Util.getUserMetaInstance().getPersistence().update(updateQuery);
    }

    /**
     * Writes the APPROVED stage to the row found by link name. Returns true only when exactly one
     * row was updated, so an unknown link name gives false.
     */
    public boolean markConnectorForApproval(String connectorLinkName) throws DataAccessException {
        UpdateQuery query = new UpdateQueryImpl("User_Connector");
        query.setUpdateColumn("STAGE", ConnectorStage.APPROVED.getStageInt());
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());

        query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "LINK_NAME"), connectorLinkName,
                0));
        return Util.getUserMetaInstance().getPersistence().update(query) == 1;
    }

    /**
     * Only enabling runs the connector limit check, which can throw before anything is written.
     * Other statuses skip it. The int values are compared, not the Integer references.
     */
    public boolean updateConnectorStatus(String connectorLinkName, ZCUserConnector.ConnectorStatus status) throws Exception {

        if (ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue() == status.getValue().intValue()) {
            ConnectorUtil.validateConnectorLimit(false);
        }

        UpdateQuery query = new UpdateQueryImpl("User_Connector");
        query.setUpdateColumn("STATUS", status.getValue());
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());

        query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "LINK_NAME"), connectorLinkName,
                0));
        return Util.getUserMetaInstance().getPersistence().update(query) == 1;
    }

    /**
     * Clears the four tables whose contents depend on the auth type. Each helper also stamps the
     * modified time, so this makes four extra connector updates.
     */
    private static void deleteAuthRelatedTables(Long connectorId) throws DataAccessException {
        UserConnectorProcessor.deleteAuthParam(connectorId);
        UserConnectorProcessor.deleteScopes(connectorId);
        UserConnectorProcessor.deleteOAuthConfig(connectorId);
        UserConnectorProcessor.deleteDynamicOAuthConfig(connectorId);
    }

    /**
     * The select finds a row only when the stored connector has both this id and this auth type.
     * An empty result means changed, which also holds when no connector with that id exists.
     */
    private static boolean isAuthTypeChanged(Long connectorId, AuthType.AuthTypeVariant authType) throws Exception {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
        connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), connectorId,
                0);
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("User_Connector", "AUTHENTICATION_TYPE"), Integer.valueOf(authType.getValue()), 0));
        connectorQry.setCriteria(connectorCri);

        return !DataAccessUtil.getDataObject(connectorQry).containsTable("User_Connector");
    }

    @Override
    public void addConnector(ConnectorInfo connectorInfo) throws Exception {
        ConnectorUtil.validateConnectorLimit(true);
        
        DataObject connectorDObj = DataAccess.constructDataObject();
        Row connectorRow = new Row("User_Connector");
        connectorRow.set("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()));
        connectorRow.set("DISPLAY_NAME", connectorInfo.getDisplayName());
        connectorRow.set("DESCRIPTION", connectorInfo.getDescription());
        connectorRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
        connectorRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
        connectorRow.set("CREATED_DATETIME", System.currentTimeMillis());
        connectorRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        connectorRow.set("CREATED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
        connectorRow.set("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
        connectorDObj.addRow(connectorRow);
        Util.getUserMetaInstance().getPersistence().update(connectorDObj);

        // CONNECTOR_ID is never set above. It is read back from the same Row after the write, so
        // the id every later step uses comes from the persistence layer.
        connectorInfo.setConnectorId(connectorRow.getLong("CONNECTOR_ID"));
    }

    /**
     * All param rows, and any picklist option rows, go into one DataObject. That lets the
     * link-name probe see names already taken in this batch, and the batch is written in one call.
     * A null or empty list writes nothing and does not stamp the modified time.
     */
    public void addAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {
        List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
        if (authParamList != null && authParamList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ServiceAuthParam authParam : authParamList) {
                createAuthParamRow(authParam, connectorInfo.getConnectorId(), obj);
            }

            Util.getUserMetaInstance().getPersistence().update(obj);
            updateConnectorModifiedTime(connectorInfo.getConnectorId());
        }
    }

    /**
     * After the write, the id is read from the param row held in obj. For a LIST param, obj also
     * holds option rows, but they are in a different table, so this getRow still returns the param
     * row.
     */
    public Long addAuthParam(ServiceAuthParam authParam, Long connectorId) throws DataAccessException {
        DataObject obj = DataAccess.constructDataObject();
        createAuthParamRow(authParam, connectorId, obj);

        Util.getUserMetaInstance().getPersistence().update(obj);
        updateConnectorModifiedTime(connectorId);
        return obj.getRow("User_Connector_Auth_Param").getLong("AUTH_PARAM_ID");
    }

    /**
     * Builds rows into obj without writing them. The link name is derived from the display name
     * alone and is checked against every connector's params plus the rows already in obj. If the
     * cleaned name is taken, it becomes the name plus 1, then plus 2, and so on. For a LIST param,
     * the option rows take AUTH_PARAM_ID from this not-yet-written param row and are added to obj
     * before it.
     */
    public void createAuthParamRow(ServiceAuthParam authParam, Long connectorId, DataObject obj) throws DataAccessException {
        Row paramRow = new Row("User_Connector_Auth_Param");
        paramRow.set("CONNECTOR_ID", connectorId);
        paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
        paramRow.set("LINK_NAME",
                getAuthParamLinkName(authParam.getDisplayName(), authParam.getDisplayName(), obj));
        paramRow.set("PARAM_LOCATION", authParam.getParamType());
        paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
        paramRow.set("IS_MANDATORY", authParam.isMandatory());
        paramRow.set("IS_PRIMARY", authParam.isPrimary());
        paramRow.set("IS_VISIBLE", authParam.isVisible());
        paramRow.set("HELP_TEXT", authParam.getHelpText());

        if (authParam.getDataType() != null) {
            paramRow.set("DATA_TYPE", authParam.getDataType().getValue());
            if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
                addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
            }
        }

        obj.addRow(paramRow);
    }

    /**
     * The row is found by LINK_NAME within the connector, and the link name itself is never
     * rewritten. Unlike creation, getDataType must be non-null here. For LIST params, the picklist
     * options are updated before the param row.
     */
    public void updateAuthParam(ServiceAuthParam authParam, Long connectorId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Auth_Param");
        Criteria paramIdCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"),
                authParam.getLinkName(), 0);
        Criteria versionIdCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,
                0);
        updateQuery.setCriteria(paramIdCri.and(versionIdCri));

        updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
        updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
        updateQuery.setUpdateColumn("PARAM_LOCATION", authParam.getParamType());
        updateQuery.setUpdateColumn("IS_MANDATORY", authParam.isMandatory());
        updateQuery.setUpdateColumn("IS_PRIMARY", authParam.isPrimary());
        updateQuery.setUpdateColumn("DATA_TYPE", authParam.getDataType().getValue());
        updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
        updateQuery.setUpdateColumn("HELP_TEXT", authParam.getHelpText());

        if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
            updateParamOptions(authParam);
        }

        Util.getUserMetaInstance().getPersistence().update(updateQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * Each updateAuthParam already stamps the modified time. The final stamp runs even for a null
     * or empty list, so n params give n plus one stamps.
     */
    public void updateAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {
        List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
        if (authParamList != null && authParamList.size() > 0) {
            for (ServiceAuthParam authParam : authParamList) {
                updateAuthParam(authParam, connectorInfo.getConnectorId());
            }
        }
        updateConnectorModifiedTime(connectorInfo.getConnectorId());
    }

    /**
     * Removes every auth param of the connector; upsertAuthParams and the auth-type reset use it.
     * The public overload below removes a single param by link name.
     */
    private static void deleteAuthParam(Long connectorId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,
                0);
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    public void deleteAuthParam(Long connectorId, String linkName) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), linkName,
                0);
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,
                0));
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * One delete covers every link name in the array, limited to this connector.
     */
    public void deleteAuthParams(Long connectorId, String[] linkNames) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), linkNames,
                8);
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId,
                0));
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * Unlike addAuthParams, this stamps the modified time even when there are no scopes to add.
     */
    public void addScopes(ConnectorInfo connectorInfo) throws DataAccessException {
        List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
        if (scopeList != null && scopeList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ServiceScopeInfo scope : scopeList) {
                obj.addRow(createScopeRow(scope, connectorInfo.getConnectorId()));
            }

            Util.getUserMetaInstance().getPersistence().update(obj);
        }
        updateConnectorModifiedTime(connectorInfo.getConnectorId());
    }

    /**
     * SCOPE_ID is read from the row after the write; the row never sets it itself.
     */
    public Long addScope(ServiceScopeInfo scopeInfo, Long connectorId) throws DataAccessException {
        DataObject obj = DataAccess.constructDataObject();
        Row scopeRow = createScopeRow(scopeInfo, connectorId);
        obj.addRow(scopeRow);

        Util.getUserMetaInstance().getPersistence().update(obj);
        updateConnectorModifiedTime(connectorId);
        return scopeRow.getLong("SCOPE_ID");
    }

    /**
     * Only builds the row. The caller adds it to a DataObject and writes it.
     */
    public Row createScopeRow(ServiceScopeInfo scopeInfo, Long connectorId) {
        Row scopeRow = new Row("User_Connector_Scope");
        scopeRow.set("CONNECTOR_ID", connectorId);
        scopeRow.set("DISPLAY_NAME", scopeInfo.getDisplayName());
        scopeRow.set("VALUE", scopeInfo.getValue());

        return scopeRow;

    }

    /**
     * Delete-then-insert: a null list changes nothing, and an empty list removes every scope.
     * Every scope comes back with a new SCOPE_ID, so ids held before this call are stale
     * afterwards. deleteScopes stamps the modified time, and the insert does not stamp again.
     */
    private void upsertScopes(ConnectorInfo connectorInfo) throws Exception {
        List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();

        if (scopeList != null) {
            Long connectorId = connectorInfo.getConnectorId();
            deleteScopes(connectorId);

            DataObject dObj = DataAccess.constructDataObject();

            for (ServiceScopeInfo scopeInfo : scopeList) {
                dObj.addRow(createScopeRow(scopeInfo, connectorId));
            }

            Util.getUserMetaInstance().getPersistence().update(dObj);
        }
    }

    /**
     * The connector's params are deleted before the new rows are built. That way the link-name
     * probe does not collide with this connector's old names, and an unchanged display name
     * usually gets its old link name back. The probe still covers other connectors, so a name used
     * elsewhere gets a numeric suffix.
     */
    private void upsertAuthParams(ConnectorInfo connectorInfo) throws Exception {
        List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();

        if (authParamList != null) {
            Long connectorId = connectorInfo.getConnectorId();
            deleteAuthParam(connectorId);
            DataObject dObj = DataAccess.constructDataObject();

            for (ServiceAuthParam authParam : authParamList) {
                createAuthParamRow(authParam, connectorId, dObj);
            }

            Util.getUserMetaInstance().getPersistence().update(dObj);
        }
    }

    /**
     * Updates each scope by SCOPE_ID. A scope without a matching row is silently skipped, not
     * added. The modified time is stamped even for an empty list.
     */
    public void updateScopes(ConnectorInfo connectorInfo) throws DataAccessException {
        List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
        if (scopeList != null && scopeList.size() > 0) {
            for (ServiceScopeInfo scope : scopeList) {
                updateScope(scope, connectorInfo.getConnectorId());
            }

        }
        updateConnectorModifiedTime(connectorInfo.getConnectorId());
    }

    public void updateScope(ServiceScopeInfo scopeInfo, Long connectorId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Scope");
        Criteria scopeCri = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeInfo.getScopeId(),
                0);
        Criteria versionIdCri = ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId,
                0);
        updateQuery.setCriteria(scopeCri.and(versionIdCri));

        updateQuery.setUpdateColumn("DISPLAY_NAME", scopeInfo.getDisplayName());
        updateQuery.setUpdateColumn("VALUE", scopeInfo.getValue());

        Util.getUserMetaInstance().getPersistence().update(updateQuery);
        updateConnectorModifiedTime(connectorId);
    }

    private static void deleteScopes(Long connectorId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId,
                0);
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * scopeId is passed as a String into the criteria on the SCOPE_ID column, and the delete is
     * limited to this connector.
     */
    public void deleteScope(Long connectorId, String scopeId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeId,
                0);
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"),
                connectorId, 0));
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * One delete covers every id in scopeIds, limited to this connector.
     */
    public void deleteScopes(Long connectorId, String[] scopeIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeIds,
                8);
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"),
                connectorId, 0));
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * Every picklist entry must be a JSONObject with display_name and link_name; getString throws
     * JSONException when either is missing. AUTH_PARAM_ID comes from authParam.getParamId, so the
     * param must already exist. All option rows go out in one write.
     */
    public void addParamOptions(ServiceAuthParam authParam) throws DataAccessException {
        JSONArray pickList = authParam.getPicklist();
        if (pickList != null && pickList.length() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (Object option : pickList) {
                obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
            }
            Util.getUserMetaInstance().getPersistence().update(obj);
        }
    }

    /**
     * Writes one option row. The return value is always null, so callers get no option id back.
     */
    public Long addParamOption(JSONObject option, Long paramId) throws DataAccessException {
        DataObject obj = DataAccess.constructDataObject();
        Row optionRow = createParamOptionRow(option, paramId);
        obj.addRow(optionRow);
        Util.getUserMetaInstance().getPersistence().update(obj);
        return null;
    }

    /**
     * Helper used while creating a param: option rows go into the caller's DataObject unwritten,
     * with display_name stored as DISPLAY_NAME and link_name stored as VALUE. A LIST param
     * reaching here must carry a non-null picklist, or the loop throws.
     */
    private static void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
        for (Object option : pickList) {
            JSONObject paramOption = (JSONObject) option;
            Row optionRow = new Row("User_Connector_Param_Option");
            optionRow.set("AUTH_PARAM_ID", authParam.get("AUTH_PARAM_ID"));
            optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
            optionRow.set("VALUE", paramOption.getString("link_name"));
            obj.addRow(optionRow);
        }
    }

    /**
     * Same mapping as addParamOptionsRow, but takes an explicit param id instead of the param row.
     */
    public Row createParamOptionRow(JSONObject option, Long paramId) {

        Row optionRow = new Row("User_Connector_Param_Option");
        optionRow.set("AUTH_PARAM_ID", paramId);
        optionRow.set("DISPLAY_NAME", option.getString("display_name"));
        optionRow.set("VALUE", option.getString("link_name"));

        return optionRow;
    }

    /**
     * The option is found by its stored VALUE, using the JSON key "value", within the param. The
     * creation paths read "link_name" instead, so the JSON given here must carry value and
     * display_name.
     */
    public void updateParamOption(JSONObject option, Long paramId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Param_Option");
        Criteria optionIdCri = ZCCriteria.get(new Column("User_Connector_Param_Option", "VALUE"),
                option.getString("value"), 0);
        Criteria paramIdCri = ZCCriteria.get(new Column("User_Connector_Param_Option", "AUTH_PARAM_ID"), paramId,
                0);
        updateQuery.setCriteria(optionIdCri.and(paramIdCri));

        updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
        updateQuery.setUpdateColumn("VALUE", option.getString("value"));

        Util.getUserMetaInstance().getPersistence().update(updateQuery);
    }

    /**
     * Updates only options that already exist. A picklist entry with no matching VALUE changes
     * nothing, and stored options missing from the picklist are kept.
     */
    public void updateParamOptions(ServiceAuthParam authParam) throws DataAccessException {
        JSONArray pickList = authParam.getPicklist();
        if (pickList != null && pickList.length() > 0) {
            for (Object option : pickList) {
                updateParamOption((JSONObject) option, authParam.getParamId());
            }
        }
    }

    /**
     * Returns false and deletes nothing while any connected service references the connector. The
     * logo is removed first. If that fails, the connector row stays and the result is false. Only
     * the User_Connector row is deleted explicitly here.
     */
    public boolean deleteConnector(Long userConnectorId) throws Exception {
        if (!hasConnectionReference(userConnectorId)) {
            boolean status = deleteLogo(userConnectorId);
            if (!status) {
                return false;
            }
            DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector");
            Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), userConnectorId,
                    0);
            deleteQuery.setCriteria(deleteCriteria);
            Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
            return true;
        }

        return false;
    }

    /**
     * True when at least one User_Connected_Service row carries this connector id.
     */
    private static boolean hasConnectionReference(Long userConnectorId) throws Exception {
        SelectQuery connectedServiceQry = new SelectQueryImpl(new Table("User_Connected_Service"));
        connectedServiceQry.addSelectColumn(new Column("User_Connected_Service", "CONNECTED_SERVICE_ID"));
        Criteria connectedServiceCri = ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"),
                userConnectorId, 0);
        connectedServiceQry.setCriteria(connectedServiceCri);

        return DataAccessUtil.getDataObject(connectedServiceQry).containsTable("User_Connected_Service");
    }

    /**
     * A non-null linkName wins, even when it is empty. After cleaning, an empty result, or one
     * equal to "connector" ignoring case, becomes "zc_connector". Longer than 45 characters keeps
     * the first 44, lowercased: 50 characters become 44, while exactly 45 stays at 45. Auth params
     * use this too, so a param named "Connector" gets "zc_connector".
     */
    private static String getValidLinkName(String linkName, String displayName) {
        String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);

        connectorLinkName = !connectorLinkName.isEmpty()
                && !connectorLinkName.equalsIgnoreCase("connector")
                ? (connectorLinkName.length() > 45
                ? connectorLinkName.toLowerCase().substring(0, 44)
                : connectorLinkName.toLowerCase())
                : "zc_connector";
        return connectorLinkName;
    }

    private static String getConnectorLinkName(String linkName, String displayName) throws Exception {
        return getConnectorLinkName(getValidLinkName(linkName, displayName), 0);
    }

    /**
     * Tries the base name, then base plus 1, base plus 2, and so on, with one select per try,
     * until no User_Connector row has that link name. For example, if "sales" and "sales1" are
     * taken, it returns "sales2" after three queries. The suffix is added after truncation, so a
     * 44-character base can give a 45-character "…1".
     */
    private static String getConnectorLinkName(String linkName, int count) throws Exception {
        String tempLinkName = count > 0 ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
        connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "LINK_NAME"), tempLinkName,
                0);
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = DataAccessUtil.getDataObject(connectorQry);
        Row connectorRow = connectorDObj.getRow("User_Connector");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            count++;
            return getConnectorLinkName(linkName, count);
        }
    }

    /**
     * Same suffix scheme for auth param link names. dObj must be non-null: with null, the accept
     * test below is never true and the count keeps rising.
     */
    private static String getAuthParamLinkName(String linkName, String displayName, DataObject dObj) throws DataAccessException {
        return getAuthParamLinkName(getValidLinkName(linkName, displayName), 0, dObj);
    }

    private static String getAuthParamLinkName(String linkName, int count, DataObject dObj) throws DataAccessException {
        String tempLinkName = count > 0 ? linkName + count : linkName;
        SelectQuery authParamQry = new SelectQueryImpl(new Table("User_Connector_Auth_Param"));
        authParamQry.addSelectColumn(new Column("User_Connector_Auth_Param", "AUTH_PARAM_ID"));
        Criteria authParamCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), tempLinkName,
                0);
        authParamQry.setCriteria(authParamCri);

        DataObject connectorDObj = Util.getUserMetaInstance().getPersistence().get(authParamQry);
        // A candidate is accepted only if no stored param uses it and no row already added to the
        // current batch dObj uses it. That stops two params with the same display name in one
        // batch from both getting the same link name.
        if (!connectorDObj.containsTable("User_Connector_Auth_Param") && dObj != null
                && dObj.getRow("User_Connector_Auth_Param", authParamCri) == null) {
            return tempLinkName;
        } else {
            count++;
            return getAuthParamLinkName(linkName, count, dObj);
        }
    }

    /**
     * The given documents replace the connector's stored documents. A null or empty list leaves
     * them untouched.
     */
    @Override
    public void populateConnectorDocuments(ConnectorInfo connectorInfo) throws Exception {
        List<ConnectorDocumentInfo> docList = connectorInfo.getConnectorDocumentInfoList();
        if (docList != null && docList.size() > 0) {
            // The delete and the insert are separate writes. If the insert fails, the connector is
            // left with no documents.
            DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Documents");
            deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Documents", "CONNECTOR_ID"), connectorInfo.getConnectorId(), 0));
            Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
            addConnectorDocuments(connectorInfo);
            updateConnectorModifiedTime(connectorInfo.getConnectorId());
        }
    }

    /**
     * All documents go out in one write, and this does not stamp the modified time itself. On
     * creation the connector row was just written, and populateConnectorDocuments stamps after
     * calling it.
     */
    private static void addConnectorDocuments(ConnectorInfo connectorInfo) throws DataAccessException {
        List<ConnectorDocumentInfo> docList = connectorInfo.getConnectorDocumentInfoList();
        if (docList != null && docList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ConnectorDocumentInfo document : docList) {
                createConnectorDocumentRow(document, connectorInfo.getConnectorId(), obj);
            }
            Util.getUserMetaInstance().getPersistence().update(obj);
        }
    }

    /**
     * Adds the row to obj without writing it; the caller writes.
     */
    public static void createConnectorDocumentRow(ConnectorDocumentInfo connectorDocumentInfo, Long userConnectorId, DataObject obj)
            throws DataAccessException {
        Row connectorDocumentRow = new Row("User_Connector_Documents");
        connectorDocumentRow.set("CONNECTOR_ID", userConnectorId);
        connectorDocumentRow.set("DOCUMENT_TYPE", connectorDocumentInfo.getDocumentType());
        connectorDocumentRow.set("DISPLAY_NAME", connectorDocumentInfo.getDocumentDisplayName());
        connectorDocumentRow.set("URL", connectorDocumentInfo.getDocumentUrl());
        obj.addRow(connectorDocumentRow);
    }

    /**
     * Acts only for OAuth 1 or OAuth 2 auth types. Any other type returns without reading, writing
     * or stamping anything. For these types, getAuthType and getConnectorOAuthConfigInfo must be
     * non-null.
     */
    public static void upsertOAuthConfiguration(ConnectorInfo connectorInfo) throws Exception {
        if (connectorInfo.getAuthType().getValue() == AuthType.External.OAUTH_2.getValue()
                || connectorInfo.getAuthType().getValue() == AuthType.External.OAUTH_1.getValue()) {
            // Check If Already exists
            boolean isUpdate = false;

            SelectQuery oauthConfigQry = new SelectQueryImpl(new Table("User_Connector_OAuth_Configuration"));
            oauthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "*"));
            Criteria oauthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"),
                    connectorInfo.getConnectorId(), 0);
            oauthConfigQry.setCriteria(oauthConfigCri);
            DataObject oauthConfigDObj = DataAccessUtil.getDataObject(oauthConfigQry);
            Row oauthConfigRow = oauthConfigDObj.getRow("User_Connector_OAuth_Configuration");

            if (oauthConfigRow != null) {
                isUpdate = true;
                updateOAuthConfigRow(oauthConfigRow, connectorInfo.getConnectorOAuthConfigInfo());
            } else {
                oauthConfigRow = new Row("User_Connector_OAuth_Configuration");
                oauthConfigRow.set("CONNECTOR_ID", connectorInfo.getConnectorId());
                constructOAuthConfigRow(oauthConfigRow, connectorInfo.getConnectorOAuthConfigInfo());
            }
            // On update, upsertDynamicOAuthConfig makes its own write before the config row is
            // written below. On insert, the dynamic rows join the same DataObject, so the config
            // row and its dynamic rows go out in one write.
            if (isUpdate) {
                oauthConfigDObj.updateRow(oauthConfigRow);
                upsertDynamicOAuthConfig(connectorInfo.getConnectorId(), connectorInfo.getConnectorOAuthConfigInfo());
            } else {
                oauthConfigDObj.addRow(oauthConfigRow);
                addDynamicOAuthConfig(oauthConfigDObj, oauthConfigRow, connectorInfo.getConnectorOAuthConfigInfo());
            }

            Util.getUserMetaInstance().getPersistence().update(oauthConfigDObj);

            updateConnectorModifiedTime(connectorInfo.getConnectorId());
        }
    }

    /**
     * Each dynamic row takes CONNECTOR_ID from the new config row. A null or empty list adds
     * nothing.
     */
    private static void addDynamicOAuthConfig(DataObject dObj, Row oauthConfigRow, ConnectorOAuthConfigInfo oauthConfigInfo)
            throws DataAccessException {
        List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
        if (dynamicOAuthConfigList != null && dynamicOAuthConfigList.size() > 0) {
            for (ConnectorDynamicOAuthConfigInfo oauthConfig : dynamicOAuthConfigList) {
                dObj.addRow(createDynamicOAuthConfigRow(oauthConfig, oauthConfigRow));
            }

        }
    }

    /**
     * This overload takes CONNECTOR_ID from the config row; the Long overload further down sets it
     * directly. Both fill the same columns.
     */
    public static Row createDynamicOAuthConfigRow(ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig, Row oauthConfigRow) {
        Row oAuthConfigRow = new Row("User_Connector_Dynamic_OAuth_Configuration");
        oAuthConfigRow.set("CONNECTOR_ID", oauthConfigRow.get("CONNECTOR_ID"));
        oAuthConfigRow.set("DISPLAY_NAME", dynamicOAuthConfig.getDisplayName());
        oAuthConfigRow.set("API_LINK_NAME", dynamicOAuthConfig.getApiLinkName());
        oAuthConfigRow.set("TYPE", dynamicOAuthConfig.getType());
        oAuthConfigRow.set("VALUE", dynamicOAuthConfig.getValue());

        return oAuthConfigRow;
    }

    /**
     * Matches stored rows by API_LINK_NAME within the connector: matched rows are updated and the
     * rest are added. For example, stored {a, b} and a given {b, c} update b, add c and keep a. A
     * null list skips the read and the write but still stamps the modified time.
     */
    public static void upsertDynamicOAuthConfig(Long connectorId, ConnectorOAuthConfigInfo oauthConfigInfo)
            throws Exception {
        List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
        if (dynamicOAuthConfigList != null) {
            SelectQuery query = new SelectQueryImpl(new Table("User_Connector_Dynamic_OAuth_Configuration"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria = ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID"),
                    connectorId, 0);
            query.setCriteria(criteria);
            DataObject dObj = DataAccessUtil.getDataObject(query);

            List<String> apiLinkNameList = new ArrayList<String>();
            for (ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig : dynamicOAuthConfigList) {
                apiLinkNameList.add(dynamicOAuthConfig.getApiLinkName());

                Row row = dObj.getRow("User_Connector_Dynamic_OAuth_Configuration", ZCCriteria
                        .get(new Column("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME"),
                                dynamicOAuthConfig.getApiLinkName(), 0));

                if (row != null) {
                    row.set("DISPLAY_NAME", dynamicOAuthConfig.getDisplayName());
                    row.set("VALUE", dynamicOAuthConfig.getValue());
                    row.set("TYPE", dynamicOAuthConfig.getType());
                    dObj.updateRow(row);
                } else {
                    dObj.addRow(createDynamicOAuthConfigRow(dynamicOAuthConfig, connectorId));
                }
            }
            Util.getUserMetaInstance().getPersistence().update(dObj);
        }
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * Used only for a new config row. The client id is always passed through encrypt, while the
     * client secret is set only when present. All four URLs are stored as given, nulls included.
     */
    private static void constructOAuthConfigRow(Row oauthConfigRow, ConnectorOAuthConfigInfo oauthConfigInfo) throws Exception {
        oauthConfigRow.set("CLIENT_ID",
                IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientId()));

        if (oauthConfigInfo.getClientSecret() != null) {
            oauthConfigRow.set("CLIENT_SECRET",
                    IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientSecret()));
        }

        oauthConfigRow.set("ACCESS_TOKEN_URL", oauthConfigInfo.getAccessTokenUrl());
        oauthConfigRow.set("REFRESH_TOKEN_URL", oauthConfigInfo.getRefreshTokenUrl());
        oauthConfigRow.set("AUTHORIZE_URL", oauthConfigInfo.getAuthorizeUrl());
        oauthConfigRow.set("REVOKE_TOKEN_URL", oauthConfigInfo.getRevokeTokenUrl());
    }

    /**
     * A null client id, client secret or access-token URL keeps the stored value. The refresh,
     * authorize and revoke URLs are always overwritten, so a null clears them.
     */
    private static void updateOAuthConfigRow(Row oauthConfigRow, ConnectorOAuthConfigInfo oauthConfigInfo) throws Exception {
        if (oauthConfigInfo.getClientId() != null) {
            oauthConfigRow.set("CLIENT_ID",
                    IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientId()));
        }
        if (oauthConfigInfo.getClientSecret() != null) {
            oauthConfigRow.set("CLIENT_SECRET",
                    IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientSecret()));
        }

        if (oauthConfigInfo.getAccessTokenUrl() != null) {
            oauthConfigRow.set("ACCESS_TOKEN_URL", oauthConfigInfo.getAccessTokenUrl());
        }

        oauthConfigRow.set("REFRESH_TOKEN_URL", oauthConfigInfo.getRefreshTokenUrl());
        oauthConfigRow.set("AUTHORIZE_URL", oauthConfigInfo.getAuthorizeUrl());
        oauthConfigRow.set("REVOKE_TOKEN_URL", oauthConfigInfo.getRevokeTokenUrl());
    }

    /**
     * Removes the connector's OAuth config row; used when the auth type changes.
     */
    private static void deleteOAuthConfig(Long userConnectorId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_OAuth_Configuration");
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"),
                userConnectorId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(userConnectorId);
    }

    public static Row createDynamicOAuthConfigRow(ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig, Long userConnectorId) {
        Row oAuthConfigRow = new Row("User_Connector_Dynamic_OAuth_Configuration");
        oAuthConfigRow.set("CONNECTOR_ID", userConnectorId);
        oAuthConfigRow.set("DISPLAY_NAME", dynamicOAuthConfig.getDisplayName());
        oAuthConfigRow.set("API_LINK_NAME", dynamicOAuthConfig.getApiLinkName());
        oAuthConfigRow.set("TYPE", dynamicOAuthConfig.getType());
        oAuthConfigRow.set("VALUE", dynamicOAuthConfig.getValue());

        return oAuthConfigRow;
    }

    /**
     * Removes every dynamic OAuth config row of the connector and stamps the modified time.
     */
    public static void deleteDynamicOAuthConfig(Long userConnectorId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Dynamic_OAuth_Configuration");
        Criteria deleteCriteria = ZCCriteria.get(
                new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID"), userConnectorId,
                0);
        deleteQuery.setCriteria(deleteCriteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(userConnectorId);
    }

    /**
     * Returns the first logo row for the connector, or null when there is none.
     */
    private static Row getLogoRow(Long connectorId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("User_Connector_Logo"));
        query.addSelectColumn(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"));
        query.addSelectColumn(Column.getColumn("User_Connector_Logo", "LOGO_FILE_REFERENCE"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"), connectorId,
                0));
        DataObject dObj = DataAccessUtil.getDataObject(query);

        if (dObj.containsTable("User_Connector_Logo")) {
            return dObj.getFirstRow("User_Connector_Logo");
        } else {
            return null;
        }
    }

    /**
     * The file is uploaded through the client service before any row is written. The reference is
     * "connectorlogo/" plus the id, for example "connectorlogo/42" for id 42. Because the
     * reference depends only on the id, an existing logo row is kept as is and a row is added only
     * when none exists. A failed upload logs and throws. The stream is closed in both cases, so
     * callers must not reuse it.
     */
    private static void upsertLogo(ConnectorInfo connectorInfo) throws Exception {
        FileInputStream logoFileStream = connectorInfo.getLogoFileStream();
        if (logoFileStream != null) {
            String connectorIdString = "connectorlogo/" + connectorInfo.getConnectorId().toString();
            try {
                boolean status = IEClientFactory.getInstance().getClientServiceInfo().upsertLogo(connectorInfo);

                if (status == true) {
                    Long connectorId = connectorInfo.getConnectorId();
                    Row logoRow = getLogoRow(connectorId);
                    if (logoRow == null) {
                        logoRow = new Row("User_Connector_Logo");
                        logoRow.set("CONNECTOR_ID", connectorId);
                        logoRow.set("LOGO_FILE_REFERENCE", connectorIdString);
                        DataObject dObj = DataAccess.constructDataObject();
                        dObj.addRow(logoRow);
                        Util.getUserMetaInstance().getPersistence().add(dObj);
                    }
                    connectorInfo.setLogo(connectorIdString);
                } else {
                    LOGGER.log(java.util.logging.Level.SEVERE, "Stratus Connector Logo file upload failed");
                    throw new RuntimeException("Stratus Connector Logo file upload failed");
                }
            } finally {
                if (logoFileStream != null) {
                    logoFileStream.close();
                }
            }

        }
    }

    /**
     * The stored file is deleted by its reference before the row. If the row delete then fails,
     * the result is false and the row remains. A connector without a logo row gives true. Every
     * exception is logged and turned into false, not thrown.
     */
    private static boolean deleteLogo(Long connectorId) {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("User_Connector_Logo"));
            query.addSelectColumn(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"));
            query.addSelectColumn(Column.getColumn("User_Connector_Logo", "LOGO_FILE_REFERENCE"));
            query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"), connectorId,
                    0));
            DataObject logoDObj = DataAccessUtil.getDataObject(query);

            if (logoDObj.containsTable("User_Connector_Logo")) {
                Row logoRow = logoDObj.getFirstRow("User_Connector_Logo");
                IEClientFactory.getInstance().getClientServiceInfo().deleteLogo(logoRow.get("LOGO_FILE_REFERENCE").toString());
                Util.getUserMetaInstance().getPersistence().delete(logoRow);
            }
            return true;
        } catch (DataAccessException dAE) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception happened while fetching connector logo reference. Connector Id : {0}", connectorId);
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception trace : ", dAE);
        } catch (Exception exp) {
            LOGGER.log(java.util.logging.Level.SEVERE, exp instanceof ZCLException
                    ? "ZCLException happened while deleting logo file in Stratus. Connector Id : {0}"
                    : "Unexpected Exception happened while deleting logo file. Connector Id : {0}", connectorId);
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception trace : ", exp);
        }
        return false;
    }

    /**
     * Moves every connector whose STATUS equals oldStatus to newStatus in one update. MODIFIED_BY
     * is not set, and there is no limit check. Any exception is logged and gives false.
     */
    public static boolean updateConnectorStatus(int oldStatus, int newStatus) {
        try {
            UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector");
            Criteria criteria = ZCCriteria.get(new Column("User_Connector", "STATUS"), oldStatus, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("STATUS", newStatus);
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            Util.getUserMetaInstance().getPersistence().update(updateQuery);
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "UserConnectorProcessor :: Connector statu update failed");
            return false;
        }

        return true;
    }

    /**
     * Updates at most limit connectors with oldStatus, one row at a time in a single write. For
     * example, a limit of 3 with 5 matches updates 3, and the query sets no order for which 3. The
     * limit is cast to int, so a limit of 4294967297 becomes 1. No matching rows gives true
     * without a write.
     */
    public static boolean updateConnectorStatus(int oldStatus, int newStatus, long limit) {
        try {
            SelectQuery selectQry = new SelectQueryImpl(new Table("User_Connector"));
            Criteria criteria = ZCCriteria.get(new Column("User_Connector", "STATUS"), oldStatus, 0);
            selectQry.setCriteria(criteria);
            selectQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
            selectQry.addSelectColumn(new Column("User_Connector", "STATUS"));
            selectQry.setRange(new Range(0, (int) limit));
            DataObject dObj = DataAccessUtil.getDataObject(selectQry);
            if (dObj.containsTable("User_Connector")) {
                Iterator<Row> conItr = dObj.getRows("User_Connector");
                while (conItr.hasNext()) {
                    Row row = conItr.next();
                    row.set("STATUS", newStatus);
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dObj.updateRow(row);
                }

                Util.getUserMetaInstance().getPersistence().update(dObj);
            }

        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "UserConnectorProcessor :: Connector status update failed");
            return false;
        }

        return true;
    }

    /**
     * Returns true only when exactly one row was updated. The callers in this class ignore the
     * result.
     */
    private static boolean updateConnectorModifiedTime(Long connectorId) throws DataAccessException {
        UpdateQuery query = new UpdateQueryImpl("User_Connector");
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
        query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "CONNECTOR_ID"), connectorId, 0));
        return Util.getUserMetaInstance().getPersistence().update(query) == 1;
    }

    /**
     * Cloning has no body here, so calling it stores nothing.
     */
    public void cloneConnector(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * A custom connector keeps its OAuth client configuration in its own row (User_Connector_OAuth_Configuration),
     * not as configuration params.
     */
    public void includeMissingMandatoryOAuthConfigParams(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * Stage changes by id are a no-op for user connectors; markConnectorForApproval writes the
     * stage instead.
     */
    public void updateConnectorStage(Long connectorId, ZCIntegServiceVersion.Status status) throws Exception {
    }

    /**
     * Does nothing; user connectors are imported one at a time through importConnectorNewFlow.
     */
    public void importConnectors(List<ConnectorInfo> connectorList) throws Exception {
    }

    /**
     * Always returns false without deleting. Deletion by id goes through deleteConnector(Long).
     */
    public boolean deleteConnector(String connectorLinkName) throws Exception {
        return false;
    }

    /**
     * From here through addApiFieldMappingInImport, the global-param, mapping, API, resource and
     * action operations have empty bodies. The value-returning ones return null.
     */
    public void populateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
    }

    public void populateGlobalParam(ApiParamInfo param, Long versionId) throws Exception {
    }

    public void populateApiMappings(ConnectorInfo connectorInfo, boolean isPatch) throws Exception {
    }

    public void populateLookupApis(ConnectorInfo connectorInfo) throws Exception {
    }

    public void populateActionConfigParamMappings(ConnectorInfo connectorInfo) throws Exception {
    }

    public void populateResourceConfigParamMappings(ConnectorInfo connectorInfo) throws Exception {
    }

    public void markAsTestApi(Long versionId, Long apiId) throws Exception {
    }

    public void deleteTestApi(Long connectorId) throws Exception {
    }

    public void markConnectorVersionAsDefault(DataObject connectorDObj, Row connectorRow) throws DataAccessException {
    }

    public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
    }

    public void updateAuthParamWithLinkName(ServiceAuthParam authParam, Long versionId) throws Exception {
    }

    public void upsertDynamicAuthParam(Long paramId, Long apiId, Long fieldId, Long displayFieldId) throws Exception {
    }

    public void updateScopeWithLinkName(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
    }

    /**
     * These scope deletes without a connector id do nothing. The overloads taking a connector id
     * do the delete.
     */
    public void deleteScope(String scopeId) throws Exception {
    }

    public void deleteScopes(String[] scopeIds) throws Exception {
    }

    public void upsertParamOptions(ServiceAuthParam authParam) throws Exception {
    }

    public void deleteOption(Long paramId, String optionId) throws Exception {
    }

    public void deleteOptions(Long paramId, String[] optionIds) throws Exception {
    }

    public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception {
    }

    public void addResources(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * Always returns null, so callers get no resource id.
     */
    public Long addResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
        return null;
    }

    public void upsertDynamicResource(Long connectorId, Long resourceId, Long resourceApiId, Long fieldApiId) throws Exception {
    }

    public void deleteDynamicResource(Long versionId, Long resourceId) throws Exception {
    }

    public void upsertDynamicResourceApi(Long resourceId, Long apiId) throws Exception {
    }

    public void upsertDynamicFieldApi(Long resourceId, Long apiId) throws Exception {
    }

    public void deleteResourceFieldApi(Long resourceId) throws Exception {
    }

    public void upsertResourceConfigParams(Long actionId, Long resourceId, JSONObject actionConfigJson, int sequenceNumber) throws Exception {
    }

    public void upsertActionConfigParams(Long actionId, Long apiId, int sequenceNumber, Long displayFieldId, ApiParamInfo apiParamInfo) throws Exception {
    }

    /**
     * Returns null instead of a row; the DataObject overload below adds nothing.
     */
    public Row createResourceRow(ResourceInfo resourceInfo, Long versionId) throws DataAccessException {
        return null;
    }

    public void createResourceRow(ResourceInfo resourceInfo, Long versionId, DataObject obj) throws DataAccessException {
    }

    public void updateResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
    }

    public void updateResourceWithLinkName(ResourceInfo resourceInfo, Long versionId) throws Exception {
    }

    public void updateResources(ConnectorInfo connectorInfo) throws Exception {
    }

    public void deleteResource(String resourceId) throws Exception {
    }

    public void deleteResources(String[] resourceIds) throws Exception {
    }

    public void addResourceFields(ResourceInfo resource) throws Exception {
    }

    public Long addResourceField(ResourceFieldInfo resourceInfo, Long resourceId) throws Exception {
        return null;
    }

    public void addFieldProperties(ResourceFieldInfo resourceFieldInfo) throws JSONException, DataAccessException {
    }

    public void addFieldProperties(ResourceFieldInfo resourceFieldInfo, Row resourceFieldRow, DataObject obj) throws JSONException, DataAccessException {
    }

    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Long resourceId, DataObject obj) throws DataAccessException {
    }

    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Row resourceRow, DataObject dObj) throws DataAccessException {
    }

    public void updateResourceField(ResourceFieldInfo resourceFieldInfo, Long resourceId) throws Exception {
    }

    public void updateResourceFields(ResourceInfo resource) throws Exception {
    }

    public void deleteResourceField(String resourceFieldId) throws Exception {
    }

    public void deleteResourceFields(String[] resourceFieldIds) throws Exception {
    }

    public void upsertResourceFieldOptions(ResourceFieldInfo resourceField) throws Exception {
    }

    public void updateResourceFieldOption(String fieldValue, JSONObject option, Long fieldId) throws Exception {
    }

    public void deleteResourceFieldOption(String optionValue, Long fieldId) throws Exception {
    }

    /**
     * API, parameter and field writes do nothing for user connectors. The Long-returning forms
     * below return null.
     */
    public void addApis(ConnectorInfo connectorInfo) throws Exception {
    }

    public Long addApi(ApiInfo apiInfo, Long versionId) throws Exception {
        return null;
    }

    public void createApiRow(ApiInfo apiInfo, DataObject dObj, Long versionId) throws DataAccessException {
    }

    public void addApiRow(ApiInfo apiInfo, Long versionId, DataObject dObj) throws Exception {
    }

    public void updateApiInPatch(ApiInfo apiInfo, Long versionId) throws Exception {
    }

    public void updateApi(ApiInfo apiInfo, Long versionId) throws Exception {
    }

    public void updateApis(ConnectorInfo connectorInfo) throws Exception {
    }

    public void deleteApi(String apiId) throws Exception {
    }

    public void deleteApis(String[] apiIds) throws Exception {
    }

    public void mapGlobalApiParam(ApiInfo apiInfo) throws Exception {
    }

    public void addApiParams(ApiInfo apiInfo, Long versionId) throws Exception {
    }

    public Long addApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
        return null;
    }

    public void createApiParameterRow(ApiParamInfo apiParam, Long apiId, DataObject obj, Long versionId)
            throws DataAccessException {
    }

    public void updateGlobalParam(ApiParamInfo param, Long versionId) throws Exception {
    }

    public void updateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
    }

    public void updateBaseApiParams(ApiInfo api) throws Exception {
    }

    public void updateBaseApiParam(ApiParamInfo apiParam) throws Exception {
    }

    public void updateApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
    }

    public void updateApiParams(ApiInfo apiInfo, Long versionId) throws Exception {
    }

    public void deleteGlobalParam(String paramId) throws Exception {
    }

    public void deleteGlobalParam(String[] paramIds) throws Exception {
    }

    public void deleteApiParam(String paramId) throws Exception {
    }

    public void deleteApiParams(String[] paramIds) throws Exception {
    }

    public void addApiFields(ApiInfo apiInfo) throws Exception {
    }

    public Long addApiField(ResourceFieldInfo fieldInfo, Long apiId) throws Exception {
        return null;
    }

    public void createApiFieldRow(ResourceFieldInfo fieldInfo, Long apiId, DataObject obj) throws DataAccessException {
    }

    public void updateApiField(ResourceFieldInfo fieldInfo, Long apiId) throws Exception {
    }

    public void updateApiFields(ApiInfo apiInfo) throws Exception {
    }

    public void deleteApiField(String fieldId, Long apiId) throws Exception {
    }

    public void deleteApiFields(String[] fieldIds, Long apiId) throws Exception {
    }

    /**
     * Action writes and action mappings do nothing. addAction returns null.
     */
    public void addActions(ConnectorInfo connectorInfo) throws Exception {
    }

    public Long addAction(ServiceActionInfo action, Long versionId) throws Exception {
        return null;
    }

    public void createActionRow(ServiceActionInfo action, DataObject dObj, Long versionId) throws DataAccessException {
    }

    public void createActionRow(ServiceActionInfo action, Row resourceRow, Long versionId, DataObject dObj)
            throws DataAccessException {
    }

    public void updateAction(ServiceActionInfo action, Long versionId) throws Exception {
    }

    public void updateAction(ServiceActionInfo action) throws Exception {
    }

    public void updateActions(ConnectorInfo connectorInfo) throws Exception {
    }

    public void deleteAction(String actionId) throws Exception {
    }

    public void deleteActions(String[] actionIds) throws Exception {
    }

    public void addActionApiMapping(Long actionId, Long apiId, boolean isPrimary, int seqNum) throws Exception {
    }

    public void removeActionApiMapping(Long actionId, Long apiId) throws Exception {
    }

    public void removeActionConfigMapping(Long actionConfigId) throws Exception {
    }

    public void removeResourceConfigMapping(Long resourceConfigId) throws Exception {
    }

    /**
     * Scope, dynamic-API and field mappings for APIs are not stored for user connectors.
     */
    public void addApiScopeMapping(Long apiId, List<Long> scopeIds) throws Exception {
    }

    public void addApiScopeMapping(Row apiRow, List<ServiceScopeInfo> scopeInfo, DataObject dObj)
            throws DataAccessException {
    }

    public void addDynamicResourceApi(Long versionId, Row apiRow, DataObject dObj) throws DataAccessException {
    }

    public void addDynamicFieldApi(Long versionId, Row apiRow, DataObject dObj) throws DataAccessException {
    }

    public void addActionResourceMapping(Long actionId, Long resourceId, Long versionId) throws Exception {
    }

    public void addApiFieldMapping(Long apiId, List<ResourceFieldInfo> fields) throws Exception {
    }

    public void addApiFieldMappingInImport(ApiInfo apiInfo, JSONObject resourceJson) throws Exception {
    }

    /**
     * Field operators are stored for built-in connectors only (FieldOperatorsAction stores them
     * through the public processor).
     */
    @Override
    public void upsertFieldOperators(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * A custom connector keeps no configuration params (ZCUserConnector.getCustomConfigParamList is
     * null): nothing is stored, so the action answers 200.
     */
    @Override
    public boolean addConfigurationParams(ConnectorInfo connectorInfo) throws Exception {
        return false;
    }

    @Override
    public boolean updateConfigurationParams(ConnectorInfo connectorInfo) throws Exception {
        // Update and delete likewise touch no storage and report false.
        return false;
    }

    @Override
    public boolean deleteConfigurationParams(Long versionId, String[] paramIds) throws Exception {
        return false;
    }

    /**
     * API script and pagination operations below do nothing for user connectors.
     */
    public void updateApiScript(ApiInfo apiInfo) throws Exception {
    }

    public void deleteApiPreProcessScript(Long apiId) throws Exception {
    }

    public void deleteApiPostProcessScript(Long apiId, int responseCode) throws Exception {
    }

    /**
     * Publishing is a no-op for every user connector part below.
     */
    public void publishConnector(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishScopes(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishAuthParams(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishResources(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishResourceFields(ResourceInfo resourceInfo) throws Exception {
    }

    public void publishApis(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishParams(ConnectorInfo connectorInfo) throws Exception {
    }

    public void publishGlobalParams(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * Returns null and writes nothing, unlike addAuthParam(ServiceAuthParam, Long), which stores
     * the param.
     */
    public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
        return null;
    }

    public void addApiPagination(ApiInfo apiInfo, DataObject dObj, Row apiRow) throws DataAccessException {
    }

    public void setApiPaginationLimit(long apiId, int type, int maxLimit) throws Exception {
    }

    // User connectors have no service mapping, action elements, deprecation, proxy mapping or
    // service meta details: like the other public-only operations above, these leave them as they are.
    public void updateServiceMapping(Long convertedServiceId, Long integrationId) throws Exception {
    }

    /**
     * Action elements are not stored for user connectors, so import and delete here change
     * nothing.
     */
    public void importAction(java.util.Map<String, List<com.zoho.creator.iengine.dto.connector.ActionElement>> actionMap) throws Exception {
    }

    public void deleteActionElements(Long actionId) throws Exception {
    }

    public void deleteActionElement(Long id) throws Exception {
    }

    public void deleteChildElements(Long reference_id) throws Exception {
    }

    public void upsertScopeDelimiter(Long connectorId, String scopeDelimiter) throws Exception {
    }

    public void updateConnectorDeprecation(ConnectorInfo connectorInfo) throws Exception {
    }

    public void deleteConnectorDeprecation(Long connectorId) throws Exception {
    }

    public void updateConnectorProxyMapping(ConnectorInfo connectorInfo) throws Exception {
    }

    /**
     * A user connector is imported by creating it, as createConnector does. A failure is reported
     * with the response so far.
     */
    public com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo importConnectorNewFlow(ConnectorInfo connectorInfo)
            throws com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException {
        // The response holds connectorInfo before creation starts, so on failure the exception
        // carries it as processed so far. That can include a connector id if addConnector
        // succeeded before a later step threw.
        com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo response = new com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo();
        response.setProcessedConnectorInfo(connectorInfo);
        try {
            createConnector(connectorInfo);
        } catch (Exception e) {
            throw new com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException(response, e);
        }
        return response;
    }

    /**
     * The given documents (type, display_name, url) replace the connector's stored documents.
     */
    public void upsertConnectorDocuments(Long connectorId, org.json.JSONArray documentArray) throws Exception {
        // Unlike populateConnectorDocuments, the delete always runs first. An empty array clears
        // all documents, and a null array throws after they are already gone. Each entry needs
        // type, display_name and url, because JSONObject.get throws JSONException when a key is
        // missing.
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Documents");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Connector_Documents", "CONNECTOR_ID"), connectorId, 0));
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        DataObject obj = DataAccess.constructDataObject();
        for (int i = 0; i < documentArray.length(); i++) {
            org.json.JSONObject document = documentArray.getJSONObject(i);
            Row row = new Row("User_Connector_Documents");
            row.set("CONNECTOR_ID", connectorId);
            row.set("DOCUMENT_TYPE", document.get("type"));
            row.set("DISPLAY_NAME", document.get("display_name"));
            row.set("URL", document.get("url"));
            obj.addRow(row);
        }
        Util.getUserMetaInstance().getPersistence().update(obj);
        // One stamp after the single insert write; the delete above does not stamp.
        updateConnectorModifiedTime(connectorId);
    }

    /**
     * Removes every document of the connector with that display name. optionJson must carry
     * display_name.
     */
    public void deleteConnectorDocument(Long connectorId, org.json.JSONObject optionJson) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Documents");
        Criteria criteria = ZCCriteria.get(new Column("User_Connector_Documents", "CONNECTOR_ID"), connectorId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("User_Connector_Documents", "DISPLAY_NAME"), optionJson.getString("display_name"), 0));
        deleteQuery.setCriteria(criteria);
        Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
        updateConnectorModifiedTime(connectorId);
    }

    // The overloads below take the extra flag of the newer ConnectorProcessor; user connectors
    // handle it as the existing forms do.
    public void updateApiField(ResourceFieldInfo fieldInfo, Long apiId, boolean isPatch) throws Exception {
        // Forwards to the two-argument form, which is empty, so this does nothing.
        updateApiField(fieldInfo, apiId);
    }

    public void updateConnector(ConnectorInfo connectorInfo, boolean allParams, boolean allScopes) throws Exception {
        // allParams is dropped and allScopes goes to updateConnector(ConnectorInfo, boolean),
        // which has an empty body here.
        updateConnector(connectorInfo, allScopes);
    }

    public void updateParamOption(JSONObject jsonObject, Long paramId, boolean skipLinkName) throws Exception {
        // skipLinkName is dropped; the two-argument form runs the real option update.
        updateParamOption(jsonObject, paramId);
    }

    public void updateResourceFieldOption(String optionName, JSONObject jsonObject, Long fieldId, boolean isUpdateAllowed) throws Exception {
        // Forwards to an empty method, so no option is changed.
        updateResourceFieldOption(optionName, jsonObject, fieldId);
    }

    /**
     * Stage changes given as a ZCConnector status are also a no-op here.
     */
    public void updateConnectorStage(Long connectorId, com.zoho.creator.iengine.dao.connector.ZCConnector.Status status) throws Exception {
    }
}
