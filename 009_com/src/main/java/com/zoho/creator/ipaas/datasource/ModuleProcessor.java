/*
 * Creates, renames, toggles, bulk-updates and deletes integration datasource records, each stored
 * as an Integration_Service_Module row with child rows for fields, picklist options and module
 * operations. The two static creation entry points each build a fresh instance around the caller's
 * ServiceModuleInfo. They check whether a datasource already exists for the connection and API
 * link name, insert the module row if not, and then add the child rows. After every persist the
 * shared datasource field is reloaded, so each later step sees the rows the earlier step wrote.
 * The remaining static methods work directly on module rows, found by link name, status or
 * connection id.
 */
package com.zoho.creator.ipaas.datasource;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will be used to perform CRUD operation on the Datasources provided by the Integration Connectors.
 *
 */
public class ModuleProcessor {
    
    private static final Logger LOGGER = Logger.getLogger(ModuleProcessor.class.getName());
    
    /**
     * Only action types in this list become connected actions and module operations. At present
     * that is just CREATE, so actions of any other type are filtered out in
     * getConnectedActionIdVsActionId.
     */
    private static final List<Integer> SUPPORTED_ACTION_TYPES = new ArrayList<Integer>(Arrays.asList(ZCIntegServiceAction.ActionType.CREATE.getValue()));
    
    /**
     * Caller-supplied description of the datasource. It is changed during creation: config params,
     * the generated link name and the resolved field list are written back into it.
     */
    private ServiceModuleInfo serviceModuleInfo;
    /**
     * Meta object for the datasource being built. It starts null, is set by the lookup or by the
     * insert, and is replaced after each persist so that field and option lookups reflect the
     * newly written rows.
     */
    private ZCDataSource datasource;
    
    /**
     * Private so that each static call gets its own instance, and the mutable datasource field is
     * never shared between calls.
     */
    private ModuleProcessor(ServiceModuleInfo serviceModuleInfo) {
        this.serviceModuleInfo = serviceModuleInfo;
    }
    
    /**
     * Takes in a new datasource Meta Information and creates the represented datasource if it's not exists in the system, also it populates its fields, field options and module operations and returns the meta information object of the datasource.
     *
     * @param serviceModuleInfo Object that encapsulates the data source meta information
     * @return ZCDataSource created
     * @throws Exception when any error occurs
     */
    public static ZCDataSource createIfNotExists(ServiceModuleInfo serviceModuleInfo) throws Exception {
        return new ModuleProcessor(serviceModuleInfo).createModuleIfNotExistsAndUpsertDependencies();
    }
    
    /**
     * Creates the datasource based on the connector and returns a meta information instance.
     * @param moduleInfo Object that encapsulates the data source meta information
     * @return ZCDataSource created
     * @throws Exception when any error occurs
     */
    public static ZCDataSource createDatasource(ServiceModuleInfo moduleInfo) throws Exception {
        return new ModuleProcessor(moduleInfo).createDatasourceFromConnector();
    }
    
    /**
     * Creates a new datasource if unavailable otherwise retrieves and returns the instance; for a new datasource it also creates the fields, field options and module operations
     *
     * @return ZCDataSource created or retrieved
     * @throws Exception when any error occurs
     */
    private ZCDataSource createModuleIfNotExistsAndUpsertDependencies() throws Exception {
        Long connectionId = serviceModuleInfo.getConnectionId();
        String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
        String datasourceDisplayName = serviceModuleInfo.getDisplayName();
        String actionConfigId = serviceModuleInfo.getActionConfigId();
        // Existence is keyed on connection id plus module API link name, not on display or link
        // name. A second request for the same pair returns the stored datasource and adds no
        // fields or operations.
        datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
        if (datasource == null) { //Checks if datasource exists for the same configuration
            // The limit check runs before any row is written, so a failing check leaves nothing
            // half-created.
            ModuleUtil.validateDatasourceLimit(true);
            ZCConnection connection = ZCConnection.getInstance(connectionId);
            ZCConnector connector = connection.getConnector();
            // Config params are looked up only for flow-proxied connectors that were given an
            // action config id. A null lookup result leaves the configuration params unchanged.
            if (connector.isFlowProxied() && actionConfigId != null) {
                JSONArray configParams = ModuleUtil.getConfigParams(connector.getVersionId(),moduleApiLinkName,actionConfigId);
                if (configParams != null) {
                    serviceModuleInfo.setConfigurationParam("config_params", configParams);
                }
            }
            Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
            // When the caller supplied no fields, they are read from module metadata. That
            // metadata is scoped to the action config id when the connector is flow-proxied and an
            // id is present; otherwise it covers the whole module.
            if(fields == null || fields.isEmpty()){
                ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(connector.getVersionId(), moduleApiLinkName);
                fields = connector.isFlowProxied() && StringUtils.isNotEmpty(actionConfigId) ? moduleMetaManager.getFieldsResponse(actionConfigId): moduleMetaManager.getFieldsResponse();
                // Non-proxied connectors get an extra module id field added to the fetched
                // collection. Flow-proxied connectors do not.
                if(!connector.isFlowProxied()){
                    fields.add(ModuleUtil.getModuleIdField(serviceModuleInfo));
                }
            }
            String moduleDisplayName = ModuleUtil.getModuleDisplayNameForLinkName(connector.getVersionId(), moduleApiLinkName);
            // Validation happens before the insert, so invalid fields abort creation without
            // leaving a module row behind.
            ModuleUtil.validateDatasourceFields(fields, moduleDisplayName);
            // Storing a copied list back into serviceModuleInfo is what lets upsertModuleFields
            // and upsertFieldOptions iterate the same resolved fields, including the added id
            // field.
            serviceModuleInfo.setFields(new ArrayList<ModuleFieldInfo>(fields));
            LOGGER.log(Level.SEVERE, "MODULE NOT AVAILABLE FOR PROVIDED CONFIGURATION - STARTING POPULATING A NEW ONE");
            DataObject dObj = DataAccess.constructDataObject();
            // A blank display name falls back to the module's display name for this connection and
            // API link name.
            datasourceDisplayName = StringUtils.isBlank(datasourceDisplayName) ? ModuleUtil.getModuleDisplayName(connectionId, moduleApiLinkName) : datasourceDisplayName;
            // The link name is derived from the final display name and the connector's link name,
            // then kept on serviceModuleInfo so the caller can see the generated value.
            String linkName = ModuleUtil.getModuleLinkName(datasourceDisplayName, connector.getLinkName());
            serviceModuleInfo.setLinkName(linkName);
            Row row = new Row("Integration_Service_Module");
            row.set("CONNECTION_ID", connectionId);
            row.set("DISPLAY_NAME", datasourceDisplayName);
            row.set("LINK_NAME", linkName);
            row.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            row.set("API_LINK_NAME", moduleApiLinkName);
            if (serviceModuleInfo.getConfigurationParams() != null) {
                row.set("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
            }
            // One timestamp is reused so the created and modified times of the new row are
            // identical.
            Long currentTime = System.currentTimeMillis();
            row.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            row.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            row.set("CREATED_DATETIME", currentTime);
            row.set("MODIFIED_DATETIME", currentTime);
            dObj.addRow(row);
            // The row is inserted through add. The returned data object is read for
            // SERVICE_MODULE_ID, and that id is used to reload the full meta object.
            dObj = ZohoCreatorUtil.getPersistence().add(dObj);
            Long serviceModuleId = (Long) dObj.getFirstRow("Integration_Service_Module").get("SERVICE_MODULE_ID");
            datasource = ZCDataSource.getInstance(serviceModuleId);
            LOGGER.log(Level.SEVERE, "POPULATING MODULE TABLE ENTRIES COMPLETED");
            // The order matters. Fields must be persisted and reloaded before options, because
            // options are attached through the module field id of each stored field. Operations
            // come last.
            upsertModuleFields();
            upsertFieldOptions();
            populateModuleOperation();
        }
        // Returns either the pre-existing datasource, untouched, or the newly created and reloaded
        // one.
        return datasource;
    }
    
    /**
     * Creates the datasource meta information, it will pull the necessary information from the provided Integration Connector and populate the datasource and it's field entries
     *
     * @return Meta info instance
     * @throws Exception when any error occurs
     */
    private ZCDataSource createDatasourceFromConnector() throws Exception {
        Long connectionId = serviceModuleInfo.getConnectionId();
        String moduleDisplayName = serviceModuleInfo.getDisplayName();
        String actionConfigId = serviceModuleInfo.getActionConfigId();
        String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
        ZCConnection connection = ZCConnection.getInstance(connectionId);
        ZCConnector connector = connection.getConnector();
        JSONArray fields = null;
        // Dynamic datasources take their fields from a live response through the connection.
        // Others take them from the connector's resource definition for this API link name.
        if (serviceModuleInfo.getIsDynamic()) {
            fields = IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName);
        } else {
            fields = connector.getResourceForDatasource(moduleApiLinkName, false).getResourceFieldsJson();
        }
        datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
        if (datasource == null) { //Checks if datasource exist for same connection
            ModuleUtil.validateDatasourceLimit(true);
            // Unlike the other creation path, the config params are set only when the lookup
            // returns a non-empty array.
            JSONArray configParams = new JSONArray();
            if (connector.isFlowProxied() && actionConfigId != null) {
                configParams = ModuleUtil.getConfigParams(connector.getVersionId(),moduleApiLinkName,actionConfigId);
                if (configParams != null && configParams.length() > 0) {
                    serviceModuleInfo.setConfigurationParam("config_params", configParams);
                }
            }
            // Returns null when the connector reports no fields. This happens after the limit
            // check but before any row is inserted.
            if (fields == null || fields.length() == 0) {
                return null;
            }
            LOGGER.log(Level.SEVERE, "MODULE NOT AVAILABLE FOR PROVIDED CONFIGURATION - STARTING POPULATING A NEW ONE");
            DataObject dObj = DataAccess.constructDataObject();
            // A blank display name becomes the connector display name plus " Datasource"; for
            // example, a connector shown as "Mail" gives "Mail Datasource".
            moduleDisplayName = StringUtils.isBlank(moduleDisplayName) ? connector.getDisplayName() + " Datasource" : moduleDisplayName;
            // The link name base here is the connector link name with "_datasource" appended,
            // rather than a name built from the display name.
            String linkName = ModuleUtil.getModuleLinkName(connector.getLinkName()+"_datasource", connector.getLinkName());
            serviceModuleInfo.setLinkName(linkName);
            Row row = new Row("Integration_Service_Module");
            row.set("CONNECTION_ID", connectionId);
            row.set("DISPLAY_NAME", moduleDisplayName);
            row.set("LINK_NAME", linkName);
            row.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            row.set("API_LINK_NAME", moduleApiLinkName);
            if (serviceModuleInfo.getConfigurationParams() != null) {
                row.set("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
            }
            Long currentTime = System.currentTimeMillis();
            row.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            row.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            row.set("CREATED_DATETIME", currentTime);
            row.set("MODIFIED_DATETIME", currentTime);
            dObj.addRow(row);
            dObj = ZohoCreatorUtil.getPersistence().add(dObj);
            Long serviceModuleId = (Long) dObj.getFirstRow("Integration_Service_Module").get("SERVICE_MODULE_ID");
            datasource = ZCDataSource.getInstance(serviceModuleId);
            // This path writes only field rows, plus any options embedded in the field JSON. It
            // does not create module operations.
            populateModuleFields(fields);
        }
        return datasource;
    }
    
    /**
     * Inserts field rows from raw JSON for fields not yet on the datasource. The keys
     * "display_name" and "api_link_name" are read with getString, which throws when they are
     * absent. Optional keys fall back to defaults: empty link name, false flags, the STRING data
     * type id and field type 1.
     */
    private void populateModuleFields(JSONArray fields) throws Exception{
        DataObject dObj = DataAccess.constructDataObject();
        boolean persist = false;
        Long moduleId = datasource.getModuleId();
        for (Object field : fields) {
            JSONObject fieldJSON = (JSONObject) field;
            // A field whose API link name already exists on the datasource is skipped entirely,
            // including its options.
            if(datasource.getFieldForApiLinkName(fieldJSON.getString("api_link_name")) == null){
                Row fieldRow = new Row("Integration_Service_Module_Field");
                fieldRow.set("SERVICE_MODULE_ID",moduleId);
                fieldRow.set("DISPLAY_NAME",fieldJSON.getString("display_name"));
                fieldRow.set("LINK_NAME",fieldJSON.optString("link_name"));
                fieldRow.set("API_LINK_NAME",fieldJSON.getString("api_link_name"));
                fieldRow.set("IS_MANDATORY",fieldJSON.optBoolean("is_mandatory"));
                fieldRow.set("DATA_TYPE",fieldJSON.optInt("data_type", ResourceFieldInfo.FieldDataType.STRING.getId()));
                fieldRow.set("FIELD_TYPE",fieldJSON.optInt("field_type", 1));
                fieldRow.set("IS_IDENTIFIER", fieldJSON.optBoolean("is_identifier"));
                fieldRow.set("IS_SYSTEM_FIELD", fieldJSON.optBoolean("is_system_field"));
                fieldRow.set("IS_SEARCHABLE", fieldJSON.optBoolean("is_searchable"));
                fieldRow.set("IS_REPORT_ONLY_FIELD", fieldJSON.optBoolean("report_only"));
                // "field_config" may be any JSON value and is stored as its string form.
                if(fieldJSON.has("field_config")) {
                    fieldRow.set("FIELD_PROPERTIES", fieldJSON.get("field_config").toString());
                }
    
                // Each option becomes a row that takes the field row's MODULE_FIELD_ID value. The
                // option is queued in the same data object as its field, with "display_name" and
                // "value" read as strings that default to empty.
                if (fieldJSON.has("option")) {
                    JSONArray options = fieldJSON.optJSONArray("option");
                    for (int r = 0; r < options.length(); r++) {
                        JSONObject value = options.optJSONObject(r);
                        Row row = new Row("Integration_Module_Field_Option");
                        row.set("MODULE_FIELD_ID", fieldRow.get("MODULE_FIELD_ID"));
                        row.set("DISPLAY_NAME", value.optString("display_name"));
                        row.set("VALUE", value.optString("value"));
                        dObj.addRow(row);
                    }
                }
                
                dObj.addRow(fieldRow);
                persist = true;
            }
        }
        // Nothing is persisted or reloaded when every field already existed. Otherwise the
        // datasource is reloaded by connection id and API link name.
        if(persist){
            dObj = ZohoCreatorUtil.getPersistence().update(dObj);
            LOGGER.log(Level.SEVERE, "FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD ENTRIES POPULATED ARE : {1}",new Object[]{datasource.getModuleId(), dObj.size("Integration_Service_Module_Field")});
            datasource = ZCDataSource.getInstance(datasource.getConnectionId(), datasource.getApiLinkName(), null);
        }
    }
    
    /**
     * Inserts new data source field entries to the current datasource, also it reloads the datasource with newly added entries
     *
     * @throws Exception when any error occurs
     */
    private void upsertModuleFields() throws Exception {
        // Inserts a field row for each resolved field missing from the datasource, then reloads
        // the datasource so upsertFieldOptions can look up the new fields.
        Long connectionId = datasource.getConnectionId();
        String moduleApiLinkName = datasource.getApiLinkName();
        ZCConnection connection = ZCConnection.getInstance(connectionId);
        DataObject dObj = DataAccess.constructDataObject();
        boolean persist = false;
        for (ModuleFieldInfo moduleFieldInfo : serviceModuleInfo.getFields()) {
            String displayName = moduleFieldInfo.getDisplayName();
            // Flow-proxied connectors seed the field link name from the display name. Others use
            // the link name given in the field info.
            String linkName = connection.getConnector().isFlowProxied()?displayName:moduleFieldInfo.getLinkName();
            // The candidate link name is resolved against the rows already queued in dObj during
            // this loop before it is used.
            linkName = ModuleUtil.getModuleFieldLinkName(linkName, dObj);
            String apiLinkName = moduleFieldInfo.getApiLinkName();
            // The resolved link name is written back to the field info even when the field already
            // exists and no row is added.
            moduleFieldInfo.setLinkName(linkName);
            // Fields already present, matched by API link name, are left as stored. Only missing
            // ones are inserted.
            if(datasource.getFieldForApiLinkName(apiLinkName) == null){ //Checks if the field entry not exist
                Row fieldRow = new Row("Integration_Service_Module_Field");
                fieldRow.set("SERVICE_MODULE_ID",datasource.getModuleId());
                fieldRow.set("DISPLAY_NAME",moduleFieldInfo.getDisplayName());
                fieldRow.set("LINK_NAME",linkName);
                fieldRow.set("API_LINK_NAME",apiLinkName);
                fieldRow.set("IS_MANDATORY",moduleFieldInfo.isMandatory());
                // Both DATA_TYPE and FIELD_TYPE are filled from the same creator field type value.
                fieldRow.set("DATA_TYPE", moduleFieldInfo.getFieldType().getCreatorFieldType());
                Integer fieldType = moduleFieldInfo.getFieldType().getCreatorFieldType();
                fieldRow.set("FIELD_TYPE",fieldType);
                fieldRow.set("IS_IDENTIFIER", moduleFieldInfo.isIdentifier());
                fieldRow.set("IS_SYSTEM_FIELD", moduleFieldInfo.isSystemField());
                fieldRow.set("IS_SEARCHABLE", moduleFieldInfo.isSearchable());
                fieldRow.set("IS_REPORT_ONLY_FIELD", moduleFieldInfo.isReportOnlyField());
    
                // Custom properties are stored as their string form only when present.
                if(moduleFieldInfo.getCustomProperties() != null) {
                    fieldRow.set("FIELD_PROPERTIES", moduleFieldInfo.getCustomProperties().toString());
                }
    
                dObj.addRow(fieldRow);
                persist = true;
            }
        }
        // The reload after persisting is required. Without it, upsertFieldOptions would find no
        // stored field for newly added API link names.
        if(persist){
            dObj = ZohoCreatorUtil.getPersistence().update(dObj);
            LOGGER.log(Level.SEVERE, "FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD ENTRIES POPULATED ARE : {1}",new Object[]{datasource.getModuleId(),dObj.size("Integration_Service_Module_Field")});
            datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
        }
    }
    
    /**
     * Inserts new field options to the existing picklist field
     *
     * @throws Exception when any error occurs
     */
    private void upsertFieldOptions() throws Exception {
        Long connectionId = datasource.getConnectionId();
        String moduleApiLinkName = datasource.getApiLinkName();
        Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
        boolean update = false;
        DataObject dObj = DataAccess.constructDataObject();
        for (ModuleFieldInfo moduleFieldInfo : fields) {
            // Only picklist fields with a non-null value array are considered. Other fields
            // contribute no option rows.
            if (moduleFieldInfo.isPickListTypeField()) {
                JSONArray listValues = moduleFieldInfo.getPickListValues();
                if(listValues !=null) {
                    for(int r = 0; r < listValues.length(); r++) {
                        JSONObject value = listValues.optJSONObject(r);
                        // The stored field is looked up on the reloaded datasource, which supplies
                        // both the module field id and its existing options.
                        ZCDataSourceField field = datasource.getFieldForApiLinkName(moduleFieldInfo.getApiLinkName());
                        Long moduleFieldId =  field.getModuleFieldId();
                        // An option is skipped when the stored field already has the same key and
                        // value pair. For example, {"key":"High","value":"1"} is inserted with
                        // DISPLAY_NAME "High" and VALUE "1" only if that pair is absent.
                        boolean isOptionAlreadyAvailable = field.hasOption(value.optString("key"), value.optString("value"));
                        if(!isOptionAlreadyAvailable){
                            Row row = new Row("Integration_Module_Field_Option");
                            row.set("MODULE_FIELD_ID", moduleFieldId);
                            row.set("DISPLAY_NAME", value.optString("key"));
                            row.set("VALUE", value.optString("value"));
                            dObj.addRow(row);
                            update = true;
                        }
                    }
                }
            }
        }
        // All new options are inserted in one add, and the datasource is reloaded only when at
        // least one option was queued.
        if(update){
            dObj = ZohoCreatorUtil.getPersistence().add(dObj);
            LOGGER.log(Level.SEVERE, "FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD OPTION ENTRIES POPULATED ARE : {1} ",
                    new Object[]{datasource.getModuleId(), dObj.size("Integration_Module_Field_Option")});
            datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
        }
    }
    
    /**
     * Create the module operations and connected actions with well supported action types inside a data source
     *
     * @throws Exception when any error occurs
     */
    public void populateModuleOperation() throws Exception {
        // Module operations exist only for flow-proxied connectors. For any other connector this
        // method does nothing.
        if (datasource.getConnector().isFlowProxied()) {
            Map<Long, Long> connectedActionVsActionId = getConnectedActionIdVsActionId();
            // A null map means the connector lists no actions for this module, or none of a
            // supported type. No operation rows are written in that case.
            if (connectedActionVsActionId == null) {
                LOGGER.log(Level.SEVERE, "Connected Action sIds null. So Module Operation Entries population skipped. Data Source Link Name : {0}",datasource.getLinkName());
                return;
            }
            // The cast requires the connector's permissions to be action-based. Any other
            // permissions type throws ClassCastException.
            ActionBasedPermission actionPermission = (ActionBasedPermission) datasource.getConnector().getPermissions();
            boolean update = false;
            Set<Long> connectedActionIds = connectedActionVsActionId.keySet();
            // One query loads the existing operation rows for this module and the collected
            // connected action ids. The loop below can then check each id in memory instead of
            // querying once per id.
            SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Operation"));
            selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "MODULE_OPERATION_ID"));
            selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"));
            selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"));
            Criteria criteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), connectedActionIds.toArray(), 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"), datasource.getModuleId(), 0));
            selQuery.setCriteria(criteria);
            DataObject dObj = DataAccess.get(selQuery);
            DataObject updateDO = DataAccess.constructDataObject();
            // An operation row is added only for a connected action that has none in this module,
            // so repeated calls do not create duplicates.
            for (Long id : connectedActionIds) {
                Criteria idCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), id, 0);
                Row idRow = dObj.getRow("Integration_Service_Module_Operation", idCriteria);
                if (idRow == null) {
                    Row row = new Row("Integration_Service_Module_Operation");
                    row.set("SERVICE_MODULE_ID", datasource.getModuleId());
                    row.set("CONNECTED_ACTION_ID", id);
                    // The operation type comes from the underlying service action, reached through
                    // the map from connected action id to action id.
                    row.set("OPERATION_TYPE", actionPermission.getServiceActionInfo(connectedActionVsActionId.get(id)).getActionType());
                    String actionConfigId = serviceModuleInfo.getActionConfigId();
                    // The action config reference is stored only when the datasource was created
                    // with a non-empty action config id.
                    if(actionConfigId !=null && !actionConfigId.isEmpty()) {
                        row.set("ACTION_CONFIG_REF_ID",actionConfigId);
                    }
                    updateDO.addRow(row);
                    update = true;
                }
            }
            // All missing operations are written in one persist call, and only if at least one was
            // queued.
            if (update) {
                ZohoCreatorUtil.getPersistence().update(updateDO);
            }
        }
    }
    
    /**
     * Retrieves and returns the connected action ids and its action ids as MAP.
     * @return Mapping of connected action id versus action id
     * @throws Exception when any error occurs
     */
    private Map<Long,Long> getConnectedActionIdVsActionId() throws Exception {
        // Builds the connected-action-id to service-action-id map for this module's supported
        // actions, creating missing connected action rows along the way.
        ActionBasedPermission actionPermission = (ActionBasedPermission) datasource.getConnector().getPermissions();
        JSONArray actions = actionPermission.getActionsForModuleEntity(datasource.getApiLinkName());
        if (actions != null) {
            List<Long> actionIds = new ArrayList<Long>();
            for(int i=0; i < actions.length(); i++){
                JSONObject action = actions.getJSONObject(i);
                // Missing "actionType" reads as 0 and missing "actionId" as 0L through the opt
                // accessors. Only types in SUPPORTED_ACTION_TYPES are kept.
                if (SUPPORTED_ACTION_TYPES.contains(action.optInt("actionType"))) {
                    actionIds.add(action.optLong("actionId"));
                }
            }
            // An empty list of supported action ids leads to the null return below, the same as a
            // null action array.
            if (!actionIds.isEmpty()) {
                boolean update = false;
                SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Connected_Action"));
                selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "CONNECTED_ACTION_ID"));
                selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"));
                selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionIds.toArray(), 8));
                DataObject dObj = DataAccess.get(selQuery);
                // Each supported action id without a connected action row gets a new public one.
                // Existing rows are reused as they are.
                for(Long actionId : actionIds){
                    Row row = dObj.getRow("Integration_Service_Connected_Action",ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionId, 0));
                    if(row==null) {
                        row = new Row("Integration_Service_Connected_Action");
                        row.set("SERVICE_ACTION_ID", actionId);
                        row.set("IS_PUBLIC", true);
                        update = true;
                        dObj.addRow(row);
                    }
                } 
                if (update){
                    // After the add, the data object holds both the fetched rows and the newly
                    // inserted ones. For example, action ids [11, 12] with one existing row (5,
                    // 11) and a new row given id 6 map to {5:11, 6:12}.
                    dObj=ZohoCreatorUtil.getPersistence().add(dObj);
                }
                Iterator<Row> rowIter=dObj.getRows("Integration_Service_Connected_Action");
                Map<Long,Long> connectedActionVsActionId = new HashMap<Long,Long>();
                while(rowIter.hasNext()){
                    Row row = rowIter.next();
                    connectedActionVsActionId.put((Long) row.get("CONNECTED_ACTION_ID"),(Long) row.get("SERVICE_ACTION_ID"));
                }
                return connectedActionVsActionId;
            }
        }
        return null;
    }
    
    /**
     * Updates the datasource display name with the newly provided name in the database
     *
     * @param linkName      Link name of the data source
     * @param displayName   Name of data source to be updated
     * @return Updated datasource meta info
     * @throws Exception when any error occurs
     */
    public static ZCDataSource updateDisplayName(String linkName, String displayName) throws Exception{
        // Returns null when no datasource has this link name or when the update touches no rows.
        // Otherwise it returns the reloaded datasource carrying the new name.
        if (ZCDataSource.getInstance(linkName) != null) {
            UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
            update.setUpdateColumn("DISPLAY_NAME", displayName);
            update.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            // Rows are matched by link name, and the modifying user and time are updated together
            // with the display name.
            update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"),linkName,0));
            int updatedRowCount = ZohoCreatorUtil.getPersistence().update(update);
            if(updatedRowCount!=0) {
                return ZCDataSource.getInstance(linkName);
            }
        }
        return null;
    }
    
    /**
     * Update datasource status from previous status to new status
     * @param oldStatus status to be changed
     * @param newStatus status to be set
     * @return true if updated successfully else not
     */
    public static boolean updateDatasourceStatus(int oldStatus, int newStatus){
        // Changes every module row matched by the STATUS criterion on oldStatus, with no account
        // or connection filter. MODIFIED_BY is not set here.
        try{
            UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
            Criteria criteria = new Criteria(new Column("Integration_Service_Module","STATUS"),oldStatus, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("STATUS",newStatus);
            updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
            return false;
        }
        return true;
    }
    
    /**
     * Change the status of the datasources of a connection to the provided status
     * @param connectionId ID of connection
     * @param status status of the datasource
     * @return true if updated successfully else not
     */
    public static boolean updateDatasourceStatus(Long connectionId, int status) {
        try{
            UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
            // Every datasource row of the connection is changed, and the modifying user is
            // recorded along with the time.
            Criteria criteria = new Criteria(new Column("Integration_Service_Module","CONNECTION_ID"),connectionId, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("STATUS",status);
            updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
            updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
            return false;
        }
        return true;
    }
    
    /**
     * Update datasource status from previous status to new status for at most the given number of datasources
     * @param oldStatus status to be changed
     * @param newStatus status to be set
     * @param limit maximum number of datasources to be updated
     * @return true if updated successfully else not
     */
    public static boolean updateDatasourceStatus(int oldStatus, int newStatus, long limit){
        try{
            // A limit of zero or less performs no query and still returns true.
            if(limit > 0){
                SelectQuery selQry = new SelectQueryImpl(new Table("Integration_Service_Module"));
                selQry.setCriteria(new Criteria(new Column("Integration_Service_Module","STATUS"),oldStatus, 0));
                selQry.addSelectColumn(new Column("Integration_Service_Module","SERVICE_MODULE_ID"));
                selQry.addSelectColumn(new Column("Integration_Service_Module","STATUS"));
                // The range caps the fetch at limit rows starting from the first result. The
                // update therefore reaches at most that many datasources.
                selQry.setRange(new Range(0,(int) limit));
                DataObject integModuleDObj = DataAccess.get(selQry);
                // An empty result has no module table, so nothing is written and the method
                // returns true.
                if(integModuleDObj.containsTable("Integration_Service_Module")){
                    Iterator<Row> conItr = integModuleDObj.getRows("Integration_Service_Module");
                    while (conItr.hasNext()) {
                        Row moduleRow = conItr.next();
                        moduleRow.set("STATUS", newStatus);
                        moduleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                        // Each fetched row is changed in memory and marked as updated. A single
                        // persist call then writes them all.
                        integModuleDObj.updateRow(moduleRow);
                    }
                    ZohoCreatorUtil.getPersistence().update(integModuleDObj);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
            return false;
        }
        return true;
    }
    
    /**
     * Update the status of the datasource into the given status value
     *
     * @param linkName  Link name of the datasource to be updated
     * @param status    status  {@link ZCDataSource.DatasourceStatus}
     * @return true when status is updated
     */
    public static boolean toggleDatasourceStatus(String linkName, ZCDataSource.DatasourceStatus status) throws Exception {
        // A null link name or status returns false without any write.
        if (linkName != null && status != null) {
            // Only enabling re-checks the datasource limit. The check runs outside the try block,
            // so its exception reaches the caller instead of becoming a false result.
            if(status.getValue() == ZCDataSource.DatasourceStatus.ENABLED.getValue()){
                ModuleUtil.validateDatasourceLimit(false);
            }
            try {
                UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
                update.setUpdateColumn("STATUS", status.getValue());
                update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
                update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
                ZohoCreatorUtil.getPersistence().update(update);
                // True after the update call completes, whether or not a row with this link name
                // matched.
                return true;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occured while updating status", ex);
            }
        }
        return false;
    }
    
    /**
     * Delete the datasource if it's not referenced by any app
     *
     * @param linkName  Link name of the datasource to be deleted
     * @return true when the datasource is deleted
     * @throws Exception when any error occurs
     */
    public static boolean delete(String linkName) throws Exception {
        // An unknown link name returns false.
        ZCDataSource existingDatasource = ZCDataSource.getInstance(linkName);
        if (existingDatasource == null) {
            return false;
        }
        Long serviceModuleId = existingDatasource.getModuleId();
        // Deletion is blocked when any app integration module entity of the current account is
        // marked as referenced and points at this datasource's module id.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Integ_Service_Module.isReferencedEqual(true), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId)});
        Iterator<App_Integ_Service_Module> modulesItr = MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
        if (!modulesItr.hasNext()) {
            DeleteQuery datasourceDelQry = new DeleteQueryImpl("Integration_Service_Module");
            Criteria datasourceDelCri = ZCCriteria.get(new Column("Integration_Service_Module","LINK_NAME"), linkName, 0);
            datasourceDelQry.setCriteria(datasourceDelCri);
            // The delete targets only the Integration_Service_Module row matched by link name. It
            // returns true when at least one row was removed.
            int deletedRowCount = ZohoCreatorUtil.getPersistence().delete(datasourceDelQry);
            if(deletedRowCount != 0) {
                return true;
            }
        }
        return false;
    }
}
