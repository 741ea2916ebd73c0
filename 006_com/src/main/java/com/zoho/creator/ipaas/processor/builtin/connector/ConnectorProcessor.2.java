package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Writes public connector meta (service, version, category, contexts and auth params) and derives
 * unique link names by adding numeric suffixes. Every write is followed by
 * invalidateIntegrationMetaSegment().
 */
public class ConnectorProcessor {
    /**
     * Taken once per instance from the public meta instance and used for every read and write in
     * this class.
     */
    Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

    private Long addConnectorVersion(ConnectorInfo connectorInfo) throws Exception {
        DataObject connectorDObj = DataAccess.constructDataObject();
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorInfo.getServiceId());
        versionRow.set("VERSION_NAME", connectorInfo.getDisplayName());
        // The derived unique name is written back into connectorInfo so the caller sees the name
        // actually stored.
        String linkName = getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
        connectorInfo.setLinkName(linkName);
        // When no API link name is supplied, it defaults to the unique link name.
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName() != null ? connectorInfo.getApiLinkName() : linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
        versionRow.set("IS_SCOPED", connectorInfo.isScoped());
        versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        // IS_DEFAULT is stored as 1/0, while the other flags are set as booleans.
        versionRow.set("IS_DEFAULT", (connectorInfo.getIsDefault() ? 1 : 0));
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        // True only when the execution mode is APPSERVICE. getExecutionMode() must be non-null.
        versionRow.set("IS_DATASOURCE", (connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue()));
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        connectorDObj.addRow(versionRow);
        persistence.update(connectorDObj);
        // VERSION_ID is read from the same DataObject after update, so it is only available once
        // the write has run.
        return (Long)connectorDObj.getRow("Service_Version").get("VERSION_ID");
    }

    /**
     * Category, version and contexts are each written and invalidated on their own before the
     * service row. If a later step throws, the earlier writes are not undone here. The service
     * UpdateQuery is built first but executed last.
     */
    public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service");
        Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("LOGO", connectorInfo.getLogo());
        updateQuery.setUpdateColumn("SERVICE_NAME", connectorInfo.getDisplayName());
        updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
        updateConnectorCategory(connectorInfo);
        // When updateLinkName is false, the stored LINK_NAME is left as it is.
        updateConnectorVersion(connectorInfo, updateLinkName);
        updateConnectorContext(connectorInfo);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorCategory(ConnectorInfo connectorInfo) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Category_Mapping");
        Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorVersion(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0);
        updateQuery.setCriteria(versionIdCri);
        updateQuery.setUpdateColumn("VERSION_NAME", connectorInfo.getDisplayName());
        // Written as given, so a null API link name is stored as null. In updateAuthParam, a blank
        // value keeps the stored one instead.
        updateQuery.setUpdateColumn("API_LINK_NAME", connectorInfo.getApiLinkName());
        updateQuery.setUpdateColumn("IS_SCOPED", connectorInfo.isScoped());
        updateQuery.setUpdateColumn("HAS_ACTIONS", connectorInfo.isHasActions());
        updateQuery.setUpdateColumn("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        updateQuery.setUpdateColumn("TYPE", connectorInfo.getType().getValue());
        updateQuery.setUpdateColumn("IS_HIDDEN", connectorInfo.isHidden());
        updateQuery.setUpdateColumn("IS_INTERNAL", connectorInfo.isInternal());
        updateQuery.setUpdateColumn("IS_PROXIED", connectorInfo.isProxied());
        // Recomputed on every update so it follows the current execution mode.
        updateQuery.setUpdateColumn("IS_DATASOURCE", (connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue()));
        if(updateLinkName) {
            // A fresh unique name is derived from the link name or display name and may carry a
            // numeric suffix.
            updateQuery.setUpdateColumn("LINK_NAME", getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()));
        }
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorContext(ConnectorInfo connectorInfo) throws Exception {
        List<Integer> reqContext = new ArrayList<Integer>();
        List<Integer> existingContext = new ArrayList<Integer>();

        // Reconciles stored contexts with the requested ones. For example, stored [1,2] and
        // requested [2,3] add 3 and delete 1, and 2 is left alone. An empty request deletes every
        // stored context of the version.
        for(IntegrationContext.ContextVariant context : connectorInfo.getContexts()) {
            reqContext.add(context.getContextId());
        }

        for(IntegrationContext.ContextVariant context : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getVersionId()).getContexts()) {
            existingContext.add(context.getContextId());
        }

        List<Integer> addContextIdList = new ArrayList<Integer>();
        for(Integer requestContextId : reqContext) {
            if(!existingContext.contains(requestContextId)) {
                addContextIdList.add(requestContextId);
            }
        }

        List<Integer> deleteContextIdList = new ArrayList<Integer>();
        for(Integer serviceContext : existingContext) {
            if(!reqContext.contains(serviceContext)) {
                deleteContextIdList.add(serviceContext);
            }
        }

        // Adds run before deletes. The two lists never share an id, so the order does not change
        // the outcome.
        if(addContextIdList.size() > 0) {
            addConnectorContexts(addContextIdList, connectorInfo.getVersionId());
        }
        if(deleteContextIdList.size() > 0) {
            deleteConnectorContexts(deleteContextIdList, connectorInfo.getVersionId());
        }
    }

    private void addConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        DataObject dObj = DataAccess.constructDataObject();
        for(int contextId : contextIds) {
            Row contextRow = new Row("Integration_Service_Context");
            contextRow.set("CONTEXT_ID", contextId);
            contextRow.set("VERSION_ID", versionId);
            dObj.addRow(contextRow);
        }
        persistence.update(dObj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void deleteConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Context");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
        // Restricted to this version, so other versions that use the same context ids keep their
        // rows.
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextIds.toArray(new Integer[contextIds.size()]), 8));
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void deleteConnector(Long serviceId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        // Only the Integration_Service row matching SERVICE_ID is deleted by this query.
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    // Falls back to "zc_connector" for empty or reserved names and trims long names.
    private String getValidLinkName(String linkName, String displayName) {
        String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);
        // The lowercasing happens only after the case-insensitive check for "connector", so
        // "Connector" also becomes "zc_connector". A 50-character name keeps its first 44
        // characters, while a name of exactly 45 is kept whole.
        if(connectorLinkName.isEmpty() || connectorLinkName.equalsIgnoreCase("connector")) {
            connectorLinkName = "zc_connector";
        } else if(connectorLinkName.length() > 45) {
            connectorLinkName = connectorLinkName.toLowerCase().substring(0, 44);
        } else {
            connectorLinkName = connectorLinkName.toLowerCase();
        }
        return connectorLinkName;
    }

    private String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
        return getConnectorLinkName(getValidLinkName(linkName, displayName), 0);
    }

    private String getConnectorLinkName(String linkName, int count) throws DataAccessException {
        // Probes the base name first and then base + count, so "sales" is followed by "sales1",
        // "sales2" and so on. Each taken name costs one query and one level of recursion. The
        // suffix is added after trimming, so the result can be longer than 44 characters.
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service"));
        connectorQry.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
        // Uniqueness is checked across all Integration_Service rows, not within one account or
        // service.
        Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), tempLinkName, 0);
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Integration_Service");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getConnectorLinkName(linkName, count);
        }
    }

    private String getApiLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        return getApiLinkName(getValidLinkName(linkName, displayName), 0, versionId);
    }

    private String getApiLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
        connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), tempLinkName, 0);
        // API link names only need to be unique within one version.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Api");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getApiLinkName(linkName, count, versionId);
        }
    }

    private String getApiParamLinkName(String linkName, String displayName, Long apiId) throws DataAccessException {
        // With no API yet there is nothing to clash with, so the normalized name is returned
        // without querying.
        if(apiId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getApiParamLinkName(getValidLinkName(linkName, displayName), 0, apiId);
        }
    }

    private String getApiParamLinkName(String linkName, int count, Long apiId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Param"));
        connectorQry.addSelectColumn(new Column("Service_Version_Api_Param", "API_PARAM_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "LINK_NAME"), tempLinkName, 0);
        // Parameter link names only need to be unique within one API.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"), apiId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Api_Param");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getApiParamLinkName(linkName, count, apiId);
        }
    }

    private String getResourceLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        return getResourceLinkName(getValidLinkName(linkName, displayName), 0, versionId);
    }

    private String getResourceLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
        connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), tempLinkName, 0);
        // Resource link names only need to be unique within one version.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Resource");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getResourceLinkName(linkName, count, versionId);
        }
    }

    private String getActionLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        // With no version yet the normalized name is returned without a uniqueness query.
        if(versionId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getActionLinkName(getValidLinkName(linkName, displayName), 0, versionId);
        }
    }

    private String getActionLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
        connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), tempLinkName, 0);
        // Action link names only need to be unique within one version.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getActionLinkName(linkName, count, versionId);
        }
    }

    private String getResourceFieldLinkName(String linkName, String displayName, Long resourceId) throws DataAccessException {
        // With no resource yet the normalized name is returned without a uniqueness query.
        if(resourceId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getResourceFieldLinkName(getValidLinkName(linkName, displayName), 0, resourceId);
        }
    }

    private String getResourceFieldLinkName(String linkName, int count, Long resourceId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
        connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), tempLinkName, 0);
        // Field link names only need to be unique within one resource.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Resource_Field");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getResourceFieldLinkName(linkName, count, resourceId);
        }
    }

    private String getConnectorVersionLinkName(String linkName, String displayName) throws DataAccessException {
        return getConnectorVersionLinkName(getValidLinkName(linkName, displayName), 0);
    }

    private String getConnectorVersionLinkName(String linkName, int count) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version"));
        connectorQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
        // Uniqueness is checked across all Service_Version rows, not only among the versions of
        // one service.
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), tempLinkName, 0);
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getConnectorVersionLinkName(linkName, count);
        }
    }

    public void addAuthParams(ConnectorInfo connectorInfo) throws Exception {
        List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
        // A null or empty list writes nothing and skips the invalidation. Otherwise all rows go
        // out in a single update call.
        if(authParamList != null && authParamList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ServiceAuthParam authParam : authParamList) {
                createAuthParamRow(authParam, connectorInfo.getVersionId(), obj);
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
        DataObject obj = DataAccess.constructDataObject();
        createAuthParamRow(authParam, versionId, obj);
        persistence.update(obj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        // PARAM_ID is read back from the DataObject after update, so it must follow the write.
        return (Long) obj.getRow("Integration_Service_Auth_Params").get("PARAM_ID");
    }

    /**
     * Only adds rows to obj and does not write them. The caller must call persistence.update(obj)
     * for them to be stored.
     */
    public void createAuthParamRow(ServiceAuthParam authParam, Long versionId, DataObject obj) throws DataAccessException {
        Row paramRow = new Row("Integration_Service_Auth_Params");
        paramRow.set("VERSION_ID", versionId);
        paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
        paramRow.set("LINK_NAME", authParam.getLinkName());
        paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
        paramRow.set("VALUE", authParam.getValue());
        paramRow.set("PARAM_TYPE", authParam.getParamType());
        paramRow.set("IS_MANDATORY", (authParam.isMandatory() ? 1 : 0));
        paramRow.set("IS_VISIBLE", authParam.isVisible());
        paramRow.set("IS_PRIMARY", authParam.isPrimary());
        // DATATYPE is optional here. Picklist option rows are added only for LIST params, into the
        // same obj, so they are written together with the param row.
        if(authParam.getDataType() != null) {
            paramRow.set("DATATYPE", authParam.getDataType().getValue());
            if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
                addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
            }
        }
        // CONFIG is set only when help text is present and holds just {"helpText": ...}.
        if(authParam.getHelpText() != null) {
            JSONObject config = new JSONObject();
            config.put("helpText", authParam.getHelpText());
            paramRow.set("CONFIG", config.toString());
        }
        obj.addRow(paramRow);
    }

    public void updateAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
        Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParam.getParamId(), 0);
        Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
        // Matching on both PARAM_ID and VERSION_ID means a param id from another version updates
        // nothing.
        updateQuery.setCriteria(paramIdCri.and(versionIdCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
        updateQuery.setUpdateColumn("LINK_NAME", authParam.getLinkName());
        // A blank API link name leaves the stored value unchanged.
        if(StringUtils.isNotBlank(authParam.getApiLinkName())) {
            updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
        }
        updateQuery.setUpdateColumn("VALUE", authParam.getValue());
        updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
        updateQuery.setUpdateColumn("IS_MANDATORY", (authParam.isMandatory() ? 1 : 0));
        // Unlike createAuthParamRow, this method needs a non-null data type.
        updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
        // IS_PRIMARY is not part of this update and keeps the value it had.
        updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
        // Options are updated before the param row itself is written.
        if(authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
            updateParamOptions(authParam);
        }
        // Without help text, CONFIG is left untouched. With it, CONFIG is replaced by an object
        // holding only helpText.
        if(authParam.getHelpText() != null) {
            JSONObject config = new JSONObject();
            config.put("helpText", authParam.getHelpText());
            updateQuery.setUpdateColumn("CONFIG", config.toString());
        }
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

}
