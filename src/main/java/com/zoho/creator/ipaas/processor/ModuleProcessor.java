/*
 * Creates the stored record of an integration module for a connection when none exists yet, then
 * fills in its fields, its picklist options and, for flow-proxied connectors, its operations;
 * static helpers also rename, change the status of and delete stored modules. The static
 * createIfNotExists makes a one-shot instance that holds the ServiceModuleInfo and the current
 * ZCDataSource. The private steps then run in a fixed order, and each one reads the datasource
 * that the step before it reloaded. Field rows must exist before options are written, because
 * options look up each field's module field id on the reloaded datasource. The static updates and
 * the delete act on Integration_Service_Module rows chosen by link name, connection id or current
 * status.
 */
package com.zoho.creator.ipaas.processor;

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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.ipaas.util.ModuleUtil;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleProcessor {

  private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ModuleProcessor.class.getName());
  /**
   * Action types whose actions become module operations; getConnectedActionIdVsActionId drops
   * every action whose actionType is not in this list, so only CREATE actions are linked.
   */
  private static final List<Integer> SUPPORTED_ACTION_TYPES = new ArrayList<Integer>(Arrays.asList(
                                ZCIntegServiceAction.ActionType.CREATE.getValue()
                              ));
  /**
   * Private, so an instance exists only inside createIfNotExists and serves a single creation.
   */
  private ModuleProcessor(ServiceModuleInfo serviceModuleInfo) {
    this.serviceModuleInfo = serviceModuleInfo;
  }
  /**
   * Request data for the module; its field list, link names and configuration params are filled in
   * or rewritten during creation, and the later steps read them from here.
   */
  private ServiceModuleInfo serviceModuleInfo;
  /**
   * Current view of the stored module; it is reloaded after each batch of inserts so that the next
   * step sees the new rows.
   */
  private ZCDataSource datasource;
  /**
   * Returns the stored module for the info's connection and API link name, creating it first if
   * absent; returns null when no module is stored and no field metadata can be found.
   */
  public static ZCDataSource createIfNotExists( ServiceModuleInfo serviceModuleInfo) throws Exception {
    return new ModuleProcessor(serviceModuleInfo).createModuleIfNotExistsAndUpsertDependencies();
  }
  /**
   * Looks the module up by connection id and API link name, and only when that returns null does
   * it check the limit, build the field list, insert the module row and run the three follow-up
   * steps. An existing module is returned as it is, so fields passed in the info are never merged
   * into it.
   */
  private ZCDataSource createModuleIfNotExistsAndUpsertDependencies() throws Exception {
    Long connectionId = serviceModuleInfo.getConnectionId();
    String moduleApiLinkName = serviceModuleInfo.getApiLinkName(); 
    String moduleDisplayName = serviceModuleInfo.getDisplayName();
    String actionConfigId = serviceModuleInfo.getActionConfigId();
    datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
    if (datasource == null) {
      // Runs before any row is inserted, so a failure here leaves nothing persisted.
      ModuleUtil.validateDatasourceLimit(true);
      ZCConnection connection = ZCConnection.getInstance(connectionId);
      ZCConnector serviceVersion = connection.getConnector();
      // Config params are fetched only for flow-proxied connectors given an action config id; when
      // found, they reach the new row's CONFIGURATION_PARAMS column.
      if(serviceVersion.isFlowProxied() && actionConfigId != null){//Added for getting module configparams
        JSONArray configParams = ModuleUtil.getConfigParams(serviceVersion.getVersionId(), moduleApiLinkName, actionConfigId);
        if(configParams != null)
        {
          serviceModuleInfo.setConfigurationParam("config_params", configParams);
        }
      }
      Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
      // Fields supplied by the caller take priority; metadata is fetched only when the info has
      // none.
      if (fields == null ||  fields.isEmpty()) {
        ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(serviceVersion.getVersionId(), moduleApiLinkName);
        // Flow-proxied connectors with a non-empty action config id ask for the fields of that
        // configuration; all other cases get the module's default field list.
        fields = serviceVersion.isFlowProxied() && StringUtils.isNotEmpty(actionConfigId) ? moduleMetaManager.getFieldsResponse(actionConfigId) : moduleMetaManager.getFieldsResponse();

        // Returns null before any module row is written.
        if (fields == null || fields.isEmpty()) {
          return null;
        }
        if (!serviceVersion.isFlowProxied()) {
          // Only non-flow-proxied connectors get this extra field, and it is added before the list
          // is copied into the info.
          fields.add(ModuleUtil.getModuleIdField(serviceModuleInfo)); // Field to Getting ModuleId on Insert
        }
        // Copied into a new ArrayList, which the later steps iterate.
        serviceModuleInfo.setFields(new ArrayList<ModuleFieldInfo>(fields));
      }
      LOGGER.log(Level.SEVERE, "MODULE NOT AVAILABLE FOR PROVIDED CONFIGURATION - STARTING POPULATING A NEW ONE");
      DataObject dObj = DataAccess.constructDataObject();
      // A null, empty or whitespace-only display name is replaced by one derived from the
      // connection and the API link name.
      moduleDisplayName = (StringUtils.isBlank(moduleDisplayName)) ? ModuleUtil.getModuleDisplayName(connectionId, moduleApiLinkName) : moduleDisplayName ;
      // The module link name combines the display name with the connector's link name and is
      // stored on the info as well as on the row.
      String linkName = ModuleUtil.getModuleLinkName(moduleDisplayName, serviceVersion.getLinkName());
      serviceModuleInfo.setLinkName(linkName);
      Row row = new Row("Integration_Service_Module");
      row.set("CONNECTION_ID", connectionId);
      row.set("DISPLAY_NAME", moduleDisplayName);
      row.set("LINK_NAME", linkName);
      row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
      row.set("API_LINK_NAME", moduleApiLinkName);
      if(serviceModuleInfo.getConfigurationParams() != null){
        row.set("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
      }
      // One timestamp is used for both created and modified, so a new row starts with equal
      // values.
      Long currentTime = System.currentTimeMillis();
      row.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      row.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      row.set("CREATED_DATETIME", currentTime);
      row.set("MODIFIED_DATETIME", currentTime);
      dObj.addRow(row);
      // The DataObject returned by add is kept because it carries the generated SERVICE_MODULE_ID
      // read on the next line.
      dObj = ZohoCreatorUtil.getPersistence().add(dObj);
      Long serviceModuleId = (Long)dObj.getFirstRow("Integration_Service_Module").get("SERVICE_MODULE_ID");
      // Reloaded by the new id so that the follow-up steps work on the stored module.
      datasource = ZCDataSource.getInstance(serviceModuleId);
      LOGGER.log(Level.SEVERE, "POPULATING MODULE TABLE ENTRIES COMPLETED");
      // Order matters: options need the field ids written by upsertModuleFields, and operations
      // need the module id.
      upsertModuleFields();
      upsertFieldOptions();
      populateModuleOperation();
    }
    return datasource;
  }

  /**
   * Adds a field row for each info field whose API link name is not yet on the datasource, so
   * calling it again adds no duplicates. For flow-proxied connectors the link name is generated
   * from the display name, and the DataObject of rows not yet saved is passed to the generator.
   */
  private void upsertModuleFields() throws Exception {
    Long connectionId = datasource.getConnectionId();
    String moduleApiLinkName = datasource.getApiLinkName();
    ZCConnection connection = ZCConnection.getInstance(connectionId);
    DataObject dObj = DataAccess.constructDataObject();
    boolean persist = false;
    Iterator<ModuleFieldInfo> fieldsInfo = serviceModuleInfo.getFields().iterator();
    while (fieldsInfo.hasNext()) {
      ModuleFieldInfo moduleFieldInfo = fieldsInfo.next();
      String displayName = moduleFieldInfo.getDisplayName();
      String linkName = connection.getConnector().isFlowProxied() ? ModuleUtil.getModuleFieldLinkName(displayName, dObj) : moduleFieldInfo.getLinkName() ;
      String apiLinkName = moduleFieldInfo.getApiLinkName();
      // The chosen link name is written back to the info even for fields that already exist.
      moduleFieldInfo.setLinkName(linkName);
      if (datasource.getFieldForApiLinkName(apiLinkName) == null) {
        Row fieldRow = new Row("Integration_Service_Module_Field");
        fieldRow.set("SERVICE_MODULE_ID", datasource.getModuleId());
        fieldRow.set("DISPLAY_NAME", moduleFieldInfo.getDisplayName());
        fieldRow.set("LINK_NAME", linkName);
        fieldRow.set("API_LINK_NAME", apiLinkName);
        fieldRow.set("IS_MANDATORY", moduleFieldInfo.isMandatory());
        fieldRow.set("DATA_TYPE", moduleFieldInfo.getFieldType().getCreatorFieldType());
        // DATA_TYPE and FIELD_TYPE both receive the same creator field type value.
        Integer fieldType = moduleFieldInfo.getFieldType().getCreatorFieldType();
        fieldRow.set("FIELD_TYPE", fieldType);
        fieldRow.set("IS_IDENTIFIER", moduleFieldInfo.isIdentifier());
        fieldRow.set("IS_SYSTEM_FIELD", moduleFieldInfo.isSystemField());
        fieldRow.set("IS_SEARCHABLE", moduleFieldInfo.isSearchable());
        fieldRow.set("IS_REPORT_ONLY_FIELD", moduleFieldInfo.isReportOnlyField());
        if (moduleFieldInfo.getCustomProperties() != null) {
          // Custom properties are stored in string form; without them the column stays unset.
          fieldRow.set("FIELD_PROPERTIES", moduleFieldInfo.getCustomProperties().toString());
        }
        dObj.addRow(fieldRow);
        persist = true;
      }
    }
    // When every field already existed, nothing is written and the datasource is not reloaded.
    if (persist) {
      dObj = ZohoCreatorUtil.getPersistence().update(dObj);
      LOGGER.log(Level.SEVERE, "FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD ENTRIES POPULATED ARE : {1}", new Object[]{datasource.getModuleId(), dObj.size("Integration_Service_Module_Field")});
      // Reloaded so that upsertFieldOptions can find the module field ids of the new fields.
      datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
    }
  }

  /**
   * For each picklist field, adds one option row per picklist entry the field does not yet have,
   * with the entry's key as DISPLAY_NAME and its value as VALUE. Example: the entry {key "High",
   * value "1"} on a field that already has High/1 adds nothing, while {key "Low", value "2"} adds
   * one row.
   */
  private void upsertFieldOptions() throws Exception {
    Long connectionId = datasource.getConnectionId();
    String moduleApiLinkName = datasource.getApiLinkName();
    Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
    Iterator<ModuleFieldInfo> fieldsInfo = fields.iterator();
    boolean update = false;
    DataObject dObj = DataAccess.constructDataObject();
    while (fieldsInfo.hasNext()) {
      ModuleFieldInfo moduleFieldInfo = fieldsInfo.next();
      if (moduleFieldInfo.isPickListTypeField()) {
        JSONArray listValues = moduleFieldInfo.getPickListValues();
        // A picklist field with no values is skipped.
        if(listValues != null) {
          for (int r = 0; r < listValues.length(); r++) {
            JSONObject value = listValues.optJSONObject(r);
            // Precondition: upsertModuleFields stored this field and reloaded the datasource, so
            // this lookup finds it.
            ZCDataSourceField field = datasource.getFieldForApiLinkName(moduleFieldInfo.getApiLinkName());
            Long moduleFieldId = field.getModuleFieldId();
            // A key or value missing from the entry reads as an empty string through optString,
            // both in this check and in the stored row.
            boolean isOptionAlreadyAvailable = field.hasOption(value.optString("key"), value.optString("value"));
            if (!isOptionAlreadyAvailable) {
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
    if (update) {
      // All new options are saved in one add, and only when at least one was missing.
      dObj = ZohoCreatorUtil.getPersistence().add(dObj);
      LOGGER.log(Level.SEVERE, "FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD OPTION ENTRIES POPULATED ARE : {1} ", new Object[]{datasource.getModuleId(), dObj.size("Integration_Module_Field_Option")});
      // Reloaded so that the datasource's fields list the new options.
      datasource = ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
    }
  }

  /**
   * For flow-proxied connectors only, makes sure this module has one operation row per connected
   * action of a supported type. Each row is tagged with the action's type and, when present, the
   * info's action config id. Rows that already exist for this module and connected action are left
   * unchanged.
   */
  public void populateModuleOperation() throws Exception{
    if(datasource.getServiceVersion().isFlowProxied()) {// Module Operation table entries are populated only if datasource is FlowProxied.
      Map<Long, Long>connectedActionVsActionId = getConnectedActionIdVsActionId();
      // Null means the module has no actions, or none of a supported type.
      if(connectedActionVsActionId == null) {
        LOGGER.log(Level.SEVERE, "Connected Action sIds null. So Module Operation Entries population skipped. Data Source Link Name : {0}", datasource.getLinkName());
        return;
      }
      ActionBasedPermission actionPermission = (ActionBasedPermission) datasource.getServiceVersion().getPermissions();
      boolean update = false;
      Set<Long> connectedActionIds = connectedActionVsActionId.keySet();
      // A single query loads the existing operation rows for these connected actions on this
      // module; the loop then checks each id against this in-memory result instead of querying
      // once per id.
      SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Operation"));
      selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "MODULE_OPERATION_ID"));
      selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"));
      selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"));
      Criteria criteria = CDACriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), connectedActionIds.toArray(), 8);
      criteria = criteria.and(CDACriteria.get(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"), datasource.getModuleId(), 0));
      selQuery.setCriteria(criteria);
      DataObject dObj = DataAccess.get(selQuery);
      DataObject updateDO = DataAccess.constructDataObject();
      for(Long id: connectedActionIds) {
        Criteria idCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), id, 0);
        Row idRow = dObj.getRow("Integration_Service_Module_Operation", idCriteria );
        if(idRow == null) {
          Row row = new Row("Integration_Service_Module_Operation");
          row.set("SERVICE_MODULE_ID", datasource.getModuleId());
          row.set("CONNECTED_ACTION_ID", id);
          // The operation type comes from the service action, found through the map from connected
          // action id to service action id.
          row.set("OPERATION_TYPE", actionPermission.getServiceActionInfo(connectedActionVsActionId.get(id)).getActionType());
          String actionConfigid = serviceModuleInfo.getActionConfigId();
          // An empty config id is treated like a missing one and leaves the column unset.
          if(actionConfigid != null && !actionConfigid.isEmpty()) {
            row.set("ACTION_CONFIG_REF_ID", actionConfigid);
          }
          updateDO.addRow(row);
          update = true;
        }
      }
      if(update) {
        // Only the newly built rows are in updateDO, so existing operations are not touched.
        ZohoCreatorUtil.getPersistence().update(updateDO);
      }
    }
  }

  /**
   * Maps connected action id to service action id for this module's supported actions, creating a
   * public connected action row for each service action that lacks one. Example: actions 11
   * (CREATE) and 12 (another type) leave only 11; if 11 has no connected row, one is added with
   * IS_PUBLIC true and the map becomes {newId: 11}. Returns null when there are no actions or none
   * of a supported type.
   */
  private Map<Long, Long> getConnectedActionIdVsActionId() throws Exception {
    ActionBasedPermission actionPermission = (ActionBasedPermission) datasource.getServiceVersion().getPermissions();
    JSONArray actions = actionPermission.getActionsForModuleEntity(datasource.getApiLinkName());
    if(actions != null) {
      List<Long> actionIds = new ArrayList<Long>();
      for(int i = 0; i < actions.length(); i++) {
        JSONObject action = actions.getJSONObject(i);
        // An action without actionType reads as 0 through optInt and is kept only if 0 is a
        // supported type.
        if(SUPPORTED_ACTION_TYPES.contains(action.optInt("actionType"))){
          actionIds.add(Long.valueOf(action.optLong("actionId")));
        }
      }
      if(!actionIds.isEmpty()) {
        boolean update = false;
        SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Connected_Action"));
        selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "CONNECTED_ACTION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"));
        selQuery.setCriteria(CDACriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionIds.toArray(), 8));
        DataObject dObj = DataAccess.get(selQuery);
        Row row;
        for( Long actionId: actionIds) {
          row = dObj.getRow("Integration_Service_Connected_Action", CDACriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionId, 0));
          if(row == null) {
            row = new Row("Integration_Service_Connected_Action");
            row.set("SERVICE_ACTION_ID", actionId);
            row.set("IS_PUBLIC", true);
            update = true;
            dObj.addRow(row);
          }
        }
        if(update){
          // The returned object is kept so that the generated CONNECTED_ACTION_ID of each new row
          // can be read below.
          dObj = ZohoCreatorUtil.getPersistence().add(dObj);
        }
        // The map is built from the rows that were found and the rows just created together.
        Iterator<Row> rowIter = dObj.getRows("Integration_Service_Connected_Action");
        Map<Long, Long> connectedActionVsActionId = new HashMap<Long, Long>();
        while(rowIter.hasNext()) {
          row = rowIter.next();
          connectedActionVsActionId.put((Long)row.get("CONNECTED_ACTION_ID"), (Long)row.get("SERVICE_ACTION_ID"));
        }
        return connectedActionVsActionId;
      }
    }
  return null;
  }
  
  /**
   * Sets the display name of the module with this link name and returns it freshly loaded; returns
   * null when no module has that link name or the update changed no row.
   */
  public static ZCDataSource updateDisplayName(String linkName, String displayName) throws Exception {
    if(ZCDataSource.getInstance(linkName) != null) {
      UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
      update.setUpdateColumn("DISPLAY_NAME", displayName);
      update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
      update.setCriteria(CDACriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
      if(ZohoCreatorUtil.getPersistence().update(update) != 0) {
        return ZCDataSource.getInstance(linkName);
      }
    }
    return null;
  }
  
  /**
   * Moves every module whose status is oldStatus to newStatus and stamps the modified time,
   * without recording a user. Returns false only when an exception is caught and logged.
   */
  public static boolean updateDatasourceStatus(int oldStatus, int newStatus) {
    try {
      UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
      Criteria criteria = new Criteria(new Column("Integration_Service_Module", "STATUS"),oldStatus,0);
      updateQuery.setCriteria(criteria);
      updateQuery.setUpdateColumn("STATUS",newStatus);
      updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
      ZohoCreatorUtil.getPersistence().update(updateQuery);
      return true;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
    }
    return false;
  }

  /**
   * Sets the status of all modules of a connection and records the current user as modifier; a
   * connection with no modules still returns true.
   */
  public static boolean updateDatasourceStatus(Long connectionId, int status) {
    try {
      UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
      Criteria criteria = new Criteria(new Column("Integration_Service_Module", "CONNECTION_ID"),connectionId,0);
      updateQuery.setCriteria(criteria);
      updateQuery.setUpdateColumn("STATUS",status);
      updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
      updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      ZohoCreatorUtil.getPersistence().update(updateQuery);
      return true;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
    }
    return false;
  }

  /**
   * Batch form: loads at most limit modules whose status is oldStatus and rewrites them row by
   * row. A limit of zero or less changes nothing and still returns true. Example: a limit of 50
   * with 120 matching modules moves the first 50 that the query returns.
   */
  public static boolean updateDatasourceStatus(int oldStatus , int newStatus, long limit) {
        try
        {
          if(limit > 0)
          {
            SelectQuery selQry = new SelectQueryImpl(new Table( "Integration_Service_Module" ));
            selQry.setCriteria(new Criteria(new Column("Integration_Service_Module" , "STATUS"), oldStatus,0));
            selQry.addSelectColumn( new Column("Integration_Service_Module" , "SERVICE_MODULE_ID") );
            selQry.addSelectColumn( new Column("Integration_Service_Module" , "STATUS") );
            // The range starts at 0 and takes up to limit rows.
            selQry.setRange(new Range(0, (int)limit));
            DataObject integModuleDObj = DataAccess.get(selQry);
            // An empty result has no such table, so nothing is written.
            if(integModuleDObj.containsTable("Integration_Service_Module"))
            {
              Iterator <Row>conItr = integModuleDObj.getRows("Integration_Service_Module");
              while(conItr.hasNext())
              {
                Row moduleRow = conItr.next();
                moduleRow.set("STATUS", newStatus);
                moduleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                integModuleDObj.updateRow(moduleRow);
              }
              ZohoCreatorUtil.getPersistence().update(integModuleDObj);
            }
          }
          return true;
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
        }
        return false;
  }

  /**
   * Updates the module status
   * @param linkName
   * @param status
   * @throws Exception 
   */
  public static boolean toggleDatasourceStatus(String linkName, ZCDataSource.DatasourceStatus status) throws Exception {
    // A null link name or status returns false without any change. Only enabling checks the
    // datasource limit, and that check is outside the try, so its failure reaches the caller; a
    // failure of the update itself is logged and returns false.
    if(linkName != null && status != null) {
      if(status.getValue() == ZCDataSource.DatasourceStatus.ENABLED.getValue()) {
        ModuleUtil.validateDatasourceLimit(false); 
      }
      try {
        UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
        update.setUpdateColumn("STATUS", status.getValue());
        update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
        update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        update.setCriteria(CDACriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
        ZohoCreatorUtil.getPersistence().update(update); 
        return true;
      }
      catch(Exception e) {
        LOGGER.log(Level.SEVERE, "Exception occured while updating status", e);
      }
    }
    return false;
  }

  /**
   * Deletes the module with this link name unless some app entity marked as referenced points to
   * it; returns false when it is referenced or when no row was deleted.
   */
  public static boolean delete(String linkName) throws Exception {
    Long serviceModuleId = ZCDataSource.getInstance(linkName).getModuleId();
    BeanPredicate predicate = BeanPredicate.allPredicate(
          App_Integ_Service_Module.isReferencedEqual(true),
          App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId)
        );
        Iterator<App_Integ_Service_Module> modulesItr = MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
    // A single referencing entity is enough to block deletion.
    if(modulesItr.hasNext()) {
      return false;
    }
    DeleteQuery datasourceDelQry = new DeleteQueryImpl("Integration_Service_Module");
    Criteria datasourceDelCri = CDACriteria.get(new Column("Integration_Service_Module", "LINK_NAME"), linkName, 0);
    datasourceDelQry.setCriteria(datasourceDelCri);
    if(ZohoCreatorUtil.getPersistence().delete(datasourceDelQry) != 0) {
      return true;
    }
    return false;
  }
}
