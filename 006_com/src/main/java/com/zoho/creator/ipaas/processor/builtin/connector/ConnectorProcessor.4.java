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
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most public writers here commit and then call invalidateIntegrationMetaSegment. Methods that
 * only add rows to a caller's DataObject do neither, and leave both to the caller.
 */
public class ConnectorProcessor {

    Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

    /**
     * Brings the stored search operators of a field in line with its list: first delete the
     * extras, then insert the missing ones. The delete is committed in its own call before the
     * inserts. A field that is not searchable is left untouched, including any operators already
     * stored.
     */
    private void addSupportedSearchOperators(ResourceFieldInfo fieldInfo) throws Exception {
        if (fieldInfo.isSearchable()) {
            Long fieldId = fieldInfo.getFieldId();

            DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Search_Operators");

            List<Object> operatorList = fieldInfo.getSearchOperators().toList();

            // Remove operators of this field that are no longer in the list (0 = equal, 9 = not in)
            Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, 0);

            deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"), operatorList.toArray(), 9));

            deleteQuery.setCriteria(deleteCriteria);

            persistence.delete(deleteQuery);

            // updateResourceField invalidates again after this method returns, and that second
            // call covers the inserts below.
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();

            SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Field_Search_Operators")); // No I18N
            connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "FIELD_ID")); // No I18N
            connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "OPERATOR_ID")); // No I18N
            Criteria connectorCri = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, 0); // No I18N
            connectorQry.setCriteria(connectorCri);

            DataObject connectorDObj = persistence.get(connectorQry);

            Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Field_Search_Operators"); // No I18N
            // After the delete above, every operator still stored is also in the new list, so
            // removing those leaves only the ones to insert. Example: list 1, 2, 3 with 2 and 4
            // stored deletes 4 and inserts 1 and 3.
            if (connectorItr.hasNext()) {

                while (connectorItr.hasNext()) {
                    Row row = connectorItr.next();
                    // The match uses the string form of the stored OPERATOR_ID.
                    operatorList.remove(String.valueOf(row.get("OPERATOR_ID"))); // No I18N
                }
                for (Object operator : operatorList) {
                    Row row = new Row("Resource_Field_Search_Operators");
                    row.set("FIELD_ID", fieldId); // No I18N
                    row.set("OPERATOR_ID", Integer.parseInt((String) operator)); // No I18N
                    connectorDObj.addRow(row);
                }
            } else {
                for (Object operator : operatorList) {
                    Row row = new Row("Resource_Field_Search_Operators");
                    row.set("FIELD_ID", fieldId); // No I18N
                    row.set("OPERATOR_ID", (Integer) operator); // No I18N
                    connectorDObj.addRow(row);
                }
            }
            persistence.update(connectorDObj);
        }
    }

    /**
     * Upserts the date format of a field and commits at once. If rows exist, only the first one is
     * updated.
     */
    private void addDateFieldProperty(Long fieldId, String dateFormat) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Date_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Field", "FIELD_ID"), fieldId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("DATE_FORMAT", dateFormat); // No I18N
            connectorDObj.updateRow(row);
        } else {
            Row row = new Row("Resource_Date_Field"); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            row.set("DATE_FORMAT", dateFormat); // No I18N
            connectorDObj.addRow(row);
        }
        persistence.update(connectorDObj);
    }

    /**
     * Only adds the row to obj. The caller persists it.
     */
    private void addDateTimeFieldProperty(Row resourceFieldRow, String dateTimeFormat, DataObject obj) throws DataAccessException {
        Row optionRow = new Row("Resource_Date_Time_Field"); // No I18N
        optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
        optionRow.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
        obj.addRow(optionRow);
    }

    /**
     * Upserts the date-time format of a field and commits at once. If rows exist, only the first
     * one is updated.
     */
    private void addDateTimeFieldProperty(Long fieldId, String dateTimeFormat) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Time_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Date_Time_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Time_Field", "FIELD_ID"), fieldId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Time_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
            connectorDObj.updateRow(row);
        } else {
            Row row = new Row("Resource_Date_Time_Field"); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            row.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
            connectorDObj.addRow(row);
        }
        persistence.update(connectorDObj);
    }

    /**
     * Builds the field row into obj for the caller to persist. The identifier goes through
     * markAsIdentifierField, which may delete the stored identifier row immediately. No option
     * rows are written on this path.
     */
    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Long resourceId, DataObject obj) throws DataAccessException {
        Row resourceFieldRow = new Row("Service_Version_Resource_Field"); // No I18N
        resourceFieldRow.set("RESOURCE_ID", resourceId); // No I18N
        resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // Without a link name, getResourceFieldLinkName supplies one from the display name and
        // resourceId. Its first argument is always null on this path.
        resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : getResourceFieldLinkName(resourceFieldInfo.getLinkName(), resourceFieldInfo.getDisplayName(), resourceId)); // No I18N
        resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N

        if (resourceFieldInfo.isIdentifier()) {
            markAsIdentifierField(resourceId, resourceFieldRow, obj);
        }
        addFieldProperties(resourceFieldInfo, resourceFieldRow, obj);
        addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, obj);

        obj.addRow(resourceFieldRow);
    }

    /**
     * Builds the field row plus its option, identifier, property and operator rows into dObj.
     * Nothing is persisted here.
     */
    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Row resourceRow, DataObject dObj) throws DataAccessException {
        Row resourceFieldRow = new Row("Service_Version_Resource_Field"); // No I18N
        resourceFieldRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID")); // No I18N
        resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // Without a link name, getResourceFieldLinkName supplies one. Here both the first argument
        // and the resource id argument are null.
        resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : getResourceFieldLinkName(resourceFieldInfo.getLinkName(), resourceFieldInfo.getDisplayName(), null)); // No I18N
        resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N

        JSONArray options = resourceFieldInfo.getFieldOptions();
        if (options != null && options.length() > 0) {
            for (Object option : options) {
                JSONObject optionJson = (JSONObject) option;
                Row optionRow = new Row("Resource_Field_Option"); // No I18N
                // Child rows take FIELD_ID from the unsaved field row and go into the same dObj,
                // so they are written together when the caller updates it.
                optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
                optionRow.set("DISPLAY_NAME", optionJson.getString("display_name")); // No I18N
                optionRow.set("VALUE", optionJson.getString("value")); // No I18N
                dObj.addRow(optionRow);
            }
        }

        // Added without checking for an identifier row already stored for the resource.
        if (resourceFieldInfo.isIdentifier()) {
            Row identifierRow = new Row("Resource_Identifier_Field"); // No I18N
            identifierRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID")); // No I18N
            identifierRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
            dObj.addRow(identifierRow);
        }
        addFieldProperties(resourceFieldInfo, resourceFieldRow, dObj);
        addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, dObj);

        dObj.addRow(resourceFieldRow);
    }

    /**
     * Points the resource's identifier at fieldId. An existing row is repointed and saved at once,
     * even when dObj is given. Only a new row goes into dObj. Only the first stored row for the
     * resource is considered.
     */
    private void markAsIdentifierField(Long resourceId, Long fieldId, DataObject dObj) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("FIELD_ID", fieldId); // No I18N
            connectorDObj.updateRow(row);
            persistence.update(connectorDObj);
        } else {
            Row row = new Row("Resource_Identifier_Field"); // No I18N
            row.set("RESOURCE_ID", resourceId); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            if (dObj != null) {
                dObj.addRow(row);
            } else {
                // No caller data object to add to, so persist directly
                connectorDObj.addRow(row);
                persistence.update(connectorDObj);
            }
        }
    }

    /**
     * Keeps one identifier row per resource. The stored row is deleted and committed at once, but
     * the new row is written only when the caller persists dObj, so until then the resource has no
     * identifier row. dObj must not be null here.
     */
    private void markAsIdentifierField(Long resourceId, Row fieldRow, DataObject dObj) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field"); // No I18N
        if (connectorItr.hasNext()) {
            connectorDObj.deleteRow(connectorItr.next());
            persistence.update(connectorDObj);
        }
        Row row = new Row("Resource_Identifier_Field"); // No I18N
        row.set("RESOURCE_ID", resourceId); // No I18N
        row.set("FIELD_ID", fieldRow.get("FIELD_ID")); // No I18N
        dObj.addRow(row);
    }

    /**
     * The identifier, property and operator writes each commit separately, before the field row is
     * updated. A failure partway through keeps the earlier writes. The update matches both
     * RESOURCE_ID and FIELD_ID, so a field id from another resource changes no field row, although
     * the identifier and operator writes above still run.
     */
    public void updateResourceField(ResourceFieldInfo resourceFieldInfo, Long resourceId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field"); // No I18N

        Criteria scopeIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0); // No I18N
        updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        updateQuery.setUpdateColumn("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // Written as given. Unlike on creation, a null link name is not replaced by a derived one.
        updateQuery.setUpdateColumn("LINK_NAME", resourceFieldInfo.getLinkName()); // No I18N
        updateQuery.setUpdateColumn("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        updateQuery.setUpdateColumn("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        updateQuery.setUpdateColumn("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        updateQuery.setUpdateColumn("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        updateQuery.setUpdateColumn("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        updateQuery.setUpdateColumn("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N
        if (resourceFieldInfo.isIdentifier()) {
            markAsIdentifierField(resourceId, resourceFieldInfo.getFieldId(), null);
        }
        addFieldProperties(resourceFieldInfo);
        addSupportedSearchOperators(resourceFieldInfo);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    /**
     * Each field is updated and invalidated separately. A null or empty list does nothing.
     */
    public void updateResourceFields(ResourceInfo resource) throws Exception {
        List<ResourceFieldInfo> resourceFieldList = resource.getFields();
        if (resourceFieldList != null && resourceFieldList.size() > 0) {
            for (ResourceFieldInfo resourceField : resourceFieldList) {
                updateResourceField(resourceField, resource.getResourceId());
            }
        }
    }

    public void deleteResourceField(String resourceFieldId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field"); // No I18N

        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldId, 0); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void deleteResourceFields(String[] resourceFieldIds) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field"); // No I18N

        // 8 = in
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldIds, 8); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    /**
     * Appends options in one update without removing stored ones. Each element must be a
     * JSONObject holding display_name and value, or the cast or getString throws before anything
     * is written. A null or empty array does nothing.
     */
    public void addResourceFieldOptions(ResourceFieldInfo resourceField) throws Exception {
        JSONArray options = resourceField.getFieldOptions();
        if (options != null && options.length() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (Object option : options) {
                JSONObject optionJson = (JSONObject) option;
                Row optionRow = new Row("Resource_Field_Option"); // No I18N
                optionRow.set("FIELD_ID", resourceField.getFieldId()); // No I18N
                optionRow.set("DISPLAY_NAME", optionJson.getString("display_name")); // No I18N
                optionRow.set("VALUE", optionJson.getString("value")); // No I18N
                obj.addRow(optionRow);
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    /**
     * Rows are matched by their current value, fieldValue, so the value itself can be changed.
     * Every option of the field with that value is updated.
     */
    public void updateResourceFieldOption(String fieldValue, JSONObject option, Long fieldId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Field_Option"); // No I18N

        Criteria fieldIdCri = ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0); // No I18N
        Criteria valueCri = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), fieldValue, 0); // No I18N
        updateQuery.setCriteria(fieldIdCri.and(valueCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name")); // No I18N
        updateQuery.setUpdateColumn("VALUE", option.getString("value")); // No I18N

        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    /**
     * Removes every option of the field that has this value.
     */
    public void deleteResourceFieldOption(String optionValue, Long fieldId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Option"); // No I18N
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), optionValue, 0); // No I18N
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0)); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    /**
     * All APIs go into one data object and one update, so they are written together. A null or
     * empty list writes nothing and skips invalidation.
     */
    public void addApis(ConnectorInfo connectorInfo) throws Exception {
        List<ApiInfo> apiList = connectorInfo.getApis();
        if (apiList != null && apiList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ApiInfo api : apiList) {
                createApiRow(api, obj, connectorInfo.getVersionId());
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    public Long addApi(ApiInfo apiInfo, Long versionId) throws Exception {
        DataObject obj = DataAccess.constructDataObject();
        createApiRow(apiInfo, obj, versionId);
        persistence.update(obj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        // obj starts empty and createApiRow adds exactly one API row, so getRow returns that row.
        // The id is read only after the update.
        return (Long) obj.getRow("Service_Version_Api").get("API_ID");
    }

    /**
     * Adds the API row and its request rows to dObj without persisting. The URL passes through
     * generateApiUrl, and the link name is resolved with versionId. addApiRow below stores the URL
     * as given, passes null for the version, and also adds params and scope mappings.
     */
    public void createApiRow(ApiInfo apiInfo, DataObject dObj, Long versionId) throws DataAccessException {
        Row apiRow = new Row("Service_Version_Api");
        apiRow.set("VERSION_ID", versionId);
        apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
        apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
        apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
        apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
        // generateApiUrl receives apiRow before that row is added to dObj.
        apiRow.set("API_URL", generateApiUrl(apiInfo.getApiUrl(), dObj, apiRow, versionId));
        apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId));
        dObj.addRow(apiRow);
        addApiRequest(apiInfo, dObj, apiRow);
    }

    public void addApiRow(ApiInfo apiInfo, Long versionId, DataObject dObj) throws Exception {
        Row apiRow = new Row("Service_Version_Api"); // No I18N
        apiRow.set("VERSION_ID", versionId); // No I18N
        apiRow.set("METHOD_TYPE", apiInfo.getType().getId()); // No I18N
        apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName()); // No I18N
        apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
        apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
        apiRow.set("API_URL", apiInfo.getApiUrl()); // No I18N
        apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), null)); // No I18N
        dObj.addRow(apiRow);
        addApiRequest(apiInfo, dObj, apiRow);
        addApiParams(apiInfo.getApiParams(), apiRow, dObj);
        addApiScopeMapping(apiRow, apiInfo.getApiScopes(), dObj);
    }

    /**
     * Maps each resource id of the version, as a string, to getResourceFieldJson for that
     * resource, making one call per resource. A version with no resources gives an empty object.
     */
    private JSONObject populateResourceFieldsJson(Long versionId) throws Exception {
        JSONObject resourceJson = new JSONObject();
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource")); // No I18N
        connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID")); // No I18N

        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0); // No I18N

        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource"); // No I18N
        while (connectorItr.hasNext()) {
            Row connectorRow = connectorItr.next();
            Long resourceId = (Long) connectorRow.get("RESOURCE_ID"); // No I18N
            resourceJson.put(resourceId.toString(), getResourceFieldJson(resourceId));
        }
        return resourceJson;
    }
}
