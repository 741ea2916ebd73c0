/*
 * Creates an integration datasource (an Integration_Service_Module row) for a connection and
 * module API link name when none exists, then fills in its field, field-option and
 * module-operation rows. It also offers static helpers to rename a datasource, change its status,
 * and delete it. createIfNotExists builds a fresh instance around the incoming ServiceModuleInfo.
 * The creation path then runs upsertModuleFields, upsertFieldOptions and populateModuleOperation
 * in that order. Each step reads the shared datasource field, which earlier steps reload after
 * writing, so later steps can see the rows just inserted.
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
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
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

public class ModuleProcessor 
{
	private static final Logger LOGGER = Logger.getLogger(ModuleProcessor.class.getName());
	/**
	 * Only actions whose type is in this list get connected-action rows and module operations; it
	 * holds just the CREATE type value, so getConnectedActionIdVsActionId ignores every other
	 * action of the resource.
	 */
	private static final List<Integer> SUPPORTED_ACTION_TYPES = new ArrayList<Integer>(Arrays.asList(ZCIntegServiceAction.ActionType.CREATE.getValue()));
	/**
	 * Caller's description of the module; creation writes back into it (config_params, the field
	 * list, the link name and each field's link name), so a caller holding the same object sees
	 * those changes.
	 */
	private ServiceModuleInfo serviceModuleInfo;
	/**
	 * Null until looked up; reloaded after each persistence step so getFieldForApiLinkName and
	 * getModuleId reflect the rows just written.
	 */
	private ZCDataSource datasource;
	
	/**
	 * Reached only through createIfNotExists, one instance per call, so the two fields are never
	 * shared between calls.
	 */
	private ModuleProcessor(ServiceModuleInfo serviceModuleInfo) 
	{
		this.serviceModuleInfo = serviceModuleInfo;
	}
	
	/**
	 * Returns the existing datasource for the connection and API link name untouched, or a newly
	 * created one; the field, option and operation steps run only on creation.
	 */
	public static ZCDataSource createIfNotExists(ServiceModuleInfo serviceModuleInfo) throws Exception
	{
		return new ModuleProcessor(serviceModuleInfo).createModuleIfNotExistsAndUpsertDependencies();
	}
	
	private ZCDataSource createModuleIfNotExistsAndUpsertDependencies() throws Exception 
	{
		Long connectionId = serviceModuleInfo.getConnectionId();
		String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
		String datasourceDisplayName = serviceModuleInfo.getDisplayName();
		String actionConfigId = serviceModuleInfo.getActionConfigId();
		boolean isDynamic = serviceModuleInfo.getIsDynamic();
		// When this lookup finds a datasource, the whole creation block is skipped and that
		// datasource is returned as is.
		datasource = ZCDataSource.getInstance(connectionId,moduleApiLinkName, null);
			
		if( datasource == null)
		{
			// The limit check runs before any row is written.
			ModuleUtil.validateDatasourceLimit(true);
			
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			ZCConnector connector = connection.getConnector();
			// Fetched config params go under "config_params" before the state is computed below,
			// so they can make the configuration params non-empty and yield READY_TO_USE; a null
			// result leaves the params unchanged.
			if(connector.isFlowProxied() && actionConfigId != null){
				JSONArray configParams = ModuleUtil.getConfigParams(connector.getVersionId(), moduleApiLinkName, actionConfigId);

				if (configParams != null) {
					serviceModuleInfo.setConfigurationParam("config_params", configParams);
				}
			}
			
			// Configuration is required when the resource declares config params but none were supplied
			JSONArray resoruceConfigParams	= connector.getResourceForApiLinkName(moduleApiLinkName, isDynamic).getConfigParams();
			// For example, a resource declaring two config params with none supplied gives
			// CONFIGURATION_REQUIRED; a resource declaring none gives READY_TO_USE whatever was
			// supplied.
			ZCDataSource.State datasourceState	= ((resoruceConfigParams != null && resoruceConfigParams.length() > 0) && 
									   (serviceModuleInfo.getConfigurationParams() == null || serviceModuleInfo.getConfigurationParams().length() == 0)) 
									   ? ZCDataSource.State.CONFIGURATION_REQUIRED : ZCDataSource.State.READY_TO_USE;
			
			// A flow-proxied connector without an action config id always ends in
			// CONFIGURATION_REQUIRED, overriding the result above.
			if(connector.isFlowProxied() && actionConfigId == null){
				datasourceState = ZCDataSource.State.CONFIGURATION_REQUIRED;
			}	
			Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
			
			// Fields supplied by the caller are used as given. Otherwise non-dynamic modules start
			// from module metadata (action-config specific when flow proxied with a non-empty id),
			// dynamic ones start from null, and dynamic fields are appended in both cases.
			if(fields == null || fields.isEmpty()){
				if(isDynamic == false)
				{
					ModuleMetaManager moduleMetaManager	= ModuleMetaManager.getInstance(connector.getVersionId(), moduleApiLinkName);
					fields = (connector.isFlowProxied() && StringUtils.isNotEmpty(actionConfigId)) ? moduleMetaManager.getFieldsResponse(actionConfigId) : moduleMetaManager.getFieldsResponse();
				}
				fields = populateDynamicFields(IntegrationUtil.getDynamicFieldResponse(connection,moduleApiLinkName,isDynamic), fields);
			}

			String moduleDisplayName = connector.getResourceForApiLinkName(moduleApiLinkName, isDynamic).getDisplayName();
			// Validation runs on the final field list before anything is persisted.
			ModuleUtil.validateDatasourceFields(fields, moduleDisplayName);
			// Stored as a new ArrayList built from the collection; the ModuleFieldInfo elements
			// themselves are the same objects.
			serviceModuleInfo.setFields(new ArrayList<ModuleFieldInfo>(fields));
			LOGGER.log(Level.SEVERE,"MODULE NOT AVAILABLE FOR PROVIDED CONFIGURATION - STARTING POPULATING A NEW ONE");
			
			DataObject dObj = (DataObject)DataAccess.constructDataObject();
			
			// A null, empty or whitespace-only display name falls back to the resource's display
			// name.
			datasourceDisplayName = StringUtils.isBlank(datasourceDisplayName) ? moduleDisplayName : datasourceDisplayName;
			// The link name comes from the display name and the connector's link name and is
			// written back into serviceModuleInfo.
			String linkName = ModuleUtil.getModuleLinkName(datasourceDisplayName, connector.getLinkName());
			serviceModuleInfo.setLinkName(linkName);
			Row row							= new Row("Integration_Service_Module");
			row.set("CONNECTION_ID", connectionId);
			row.set("DISPLAY_NAME", datasourceDisplayName);
			row.set("LINK_NAME",linkName);
			row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			row.set("API_LINK_NAME", moduleApiLinkName);
			row.set("STATE", datasourceState.getValue());
			row.set("IS_DYNAMIC", isDynamic);
			if(serviceModuleInfo.getConfigurationParams() != null) {
				row.set("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
			}
			// One timestamp feeds both created and modified columns, so they are equal on
			// creation.
			Long currentTime				= System.currentTimeMillis();
			row.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			row.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			row.set("CREATED_DATETIME", currentTime);
			row.set("MODIFIED_DATETIME", currentTime);
			dObj.addRow(row);
			// add returns the stored object carrying the generated SERVICE_MODULE_ID; the
			// datasource is reloaded by that id because every later step needs its module id.
			dObj							= ZohoCreatorUtil.getPersistence().add(dObj);
			Long serviceModuleId				= (Long)dObj.getFirstRow("Integration_Service_Module").get("SERVICE_MODULE_ID");
			datasource						= ZCDataSource.getInstance(serviceModuleId);
			LOGGER.log(Level.SEVERE,"POPULATING MODULE TABLE ENTRIES COMPLETED");

			// Order matters: options look up the field rows inserted by upsertModuleFields, and
			// operations use the module id from the row above.
			upsertModuleFields();
			upsertFieldOptions();
			populateModuleOperation();
		}

		return datasource;
	}
	
	/**
	 * Converts each JSON object of dynamicFields into a ModuleFieldInfo appended to fields. A null
	 * or empty array returns fields unchanged, even if null; a non-empty array with null fields
	 * starts a new list. display_name and api_link_name are read with getString, so an entry
	 * missing either throws; the rest fall back to defaults, field_type to 1.
	 */
	public Collection<ModuleFieldInfo> populateDynamicFields(JSONArray dynamicFields,Collection<ModuleFieldInfo> fields){
		if(dynamicFields != null && dynamicFields.length() > 0){
			fields = fields != null ? fields : new ArrayList<ModuleFieldInfo>();
			for(int itr=0; itr<dynamicFields.length(); itr++){
				JSONObject field 			= dynamicFields.getJSONObject(itr);
				ModuleFieldInfo moduleField	= new ModuleFieldInfo();
				JSONObject fieldConfig		= new JSONObject();
				moduleField.setDisplayName(field.getString("display_name"));
				moduleField.setLinkName(field.optString("link_name"));
				moduleField.setMandatory(field.optBoolean("is_mandatory"));
				moduleField.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.optInt("field_type",1)));
				moduleField.setApiLinkName(field.getString("api_link_name"));
				moduleField.setIdentifier(field.optBoolean("is_identifier"));
				moduleField.setReportOnlyField(field.optBoolean("report_only"));
				// A supplied field_config object becomes the base of the custom properties;
				// otherwise an empty object is used.
				if(field.has("field_config")){
					fieldConfig = field.getJSONObject("field_config");
				}
				// Options are remapped so display_name becomes "key" and value stays "value", e.g.
				// {"display_name":"Open","value":"open"} gives {"key":"Open","value":"open"}; a
				// missing or empty array leaves the pick list unset.
				if(field.has("option")){
					JSONArray pickListArray = field.optJSONArray("option");
					if(pickListArray != null && pickListArray.length() > 0){
						JSONArray listValues = new JSONArray();
						for(int t=0;t<pickListArray.length();t++){
							JSONObject pickListOption = pickListArray.optJSONObject(t);
							JSONObject value = new JSONObject();
							value.put("key",pickListOption.optString("display_name"));
							value.put("value",pickListOption.optString("value"));
							listValues.put(value);
						}
						moduleField.setPickListValues(listValues);
					}
				}
				boolean isSearchableField = field.optBoolean("is_searchable");
				if(isSearchableField){
					// A searchable field must carry search_operators, since JSONObject.get throws
					// when the key is absent; they are stored under "searchOperators".
					fieldConfig.put("searchOperators",field.get("search_operators"));
					moduleField.setSearchable(isSearchableField);
				}
				// Custom properties are set only when non-empty, so a field with no config and no
				// search operators keeps them null and later gets no FIELD_PROPERTIES column.
				if(fieldConfig.length() > 0){
					moduleField.setCustomProperties(fieldConfig);
				}
				fields.add(moduleField);
			}
		}
		return fields;
	}
	
	/**
	 * Inserts a field row for each field whose API link name the datasource does not have yet;
	 * existing fields are skipped, not updated. Every field's link name is still recomputed and
	 * written back into its ModuleFieldInfo. The pending DataObject is passed so name generation
	 * can take rows already queued into account.
	 */
	private void upsertModuleFields() throws Exception 
	{
		Long connectionId							= datasource.getConnectionId();
		String moduleApiLinkName						= datasource.getApiLinkName();
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		DataObject dObj = (DataObject) DataAccess.constructDataObject();
		boolean persist								= false;
		Iterator<ModuleFieldInfo> fieldsInfo			= serviceModuleInfo.getFields().iterator();
		
		while(fieldsInfo.hasNext())
		{
			ModuleFieldInfo moduleFieldInfo			= fieldsInfo.next();
			String displayName = moduleFieldInfo.getDisplayName();
			// Flow proxied connectors derive the field link name from the display name
			String linkName = connection.getConnector().isFlowProxied() ? displayName : moduleFieldInfo.getLinkName();
			linkName = ModuleUtil.getModuleFieldLinkName(linkName, dObj);
			String apiLinkName						= moduleFieldInfo.getApiLinkName();
			moduleFieldInfo.setLinkName(linkName);
			if (datasource.getFieldForApiLinkName(apiLinkName) == null) {
				Row fieldRow							= new Row("Integration_Service_Module_Field");
				fieldRow.set("SERVICE_MODULE_ID", datasource.getModuleId());
				fieldRow.set("DISPLAY_NAME", moduleFieldInfo.getDisplayName());
				fieldRow.set("LINK_NAME", linkName);
				fieldRow.set("API_LINK_NAME", apiLinkName);
				fieldRow.set("IS_MANDATORY", moduleFieldInfo.isMandatory());
				// DATA_TYPE and FIELD_TYPE receive the same creator field type value.
				fieldRow.set("DATA_TYPE", moduleFieldInfo.getFieldType().getCreatorFieldType());

				Integer fieldType					= moduleFieldInfo.getFieldType().getCreatorFieldType();
				fieldRow.set("FIELD_TYPE", fieldType);
				fieldRow.set("IS_IDENTIFIER", moduleFieldInfo.isIdentifier());

				fieldRow.set("IS_SYSTEM_FIELD", moduleFieldInfo.isSystemField());
				fieldRow.set("IS_SEARCHABLE", moduleFieldInfo.isSearchable());
				fieldRow.set("IS_REPORT_ONLY_FIELD", moduleFieldInfo.isReportOnlyField());

				if(moduleFieldInfo.getCustomProperties() != null){
					// Custom properties are stored as JSON text.
					fieldRow.set("FIELD_PROPERTIES", moduleFieldInfo.getCustomProperties().toString());
				}
				
				dObj.addRow(fieldRow);
				persist								= true;
			}
		}
		
		// Writes only when at least one row was queued, then reloads the datasource so
		// upsertFieldOptions can find the new fields and their ids.
		if(persist)
		{
			dObj										= ZohoCreatorUtil.getPersistence().update(dObj);
			LOGGER.log(Level.SEVERE,"FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD ENTRIES POPULATED ARE : {1}", 
														new Object[]{datasource.getModuleId(), dObj.size("Integration_Service_Module_Field")});
			datasource								= ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
		}
	}
	
	/**
	 * For each pick-list field with values, adds an option row for every key/value pair the stored
	 * field does not already have, matched by display name and value.
	 */
	private void upsertFieldOptions() throws Exception
	{
		Long connectionId							= datasource.getConnectionId();
		String moduleApiLinkName						= datasource.getApiLinkName();
		Collection<ModuleFieldInfo> fields			= serviceModuleInfo.getFields();
		Iterator<ModuleFieldInfo> fieldsInfo			= fields.iterator();
		boolean update								= false;
		DataObject dObj = (DataObject) DataAccess.constructDataObject();
		
		while(fieldsInfo.hasNext())
		{
			ModuleFieldInfo moduleFieldInfo			= fieldsInfo.next();

			if(moduleFieldInfo.isPickListTypeField())
			{
				JSONArray listValues					= moduleFieldInfo.getPickListValues();

				if(listValues != null)
				{
					for(int r=0;r<listValues.length();r++)
					{
						JSONObject value				= listValues.optJSONObject(r);
						// The field is looked up on the datasource reloaded by upsertModuleFields,
						// which is why that step must run first.
						ZCDataSourceField field		= datasource.getFieldForApiLinkName(moduleFieldInfo.getApiLinkName());
						Long moduleFieldId				= field.getModuleFieldId();
						boolean isOptionAlreadyAvailable	= field.hasOption(value.optString("key"), value.optString("value"));
						
						if(isOptionAlreadyAvailable == false)
						{
							Row row						= new Row("Integration_Module_Field_Option");
							row.set("MODULE_FIELD_ID",moduleFieldId);
							row.set("DISPLAY_NAME",value.optString("key"));
							row.set("VALUE",value.optString("value"));
							dObj.addRow(row);
							update					= true;
						}
					}
				}
			}
		}
		
		// Reloads the datasource after writing so it carries the new options.
		if(update)
		{
			dObj										= ZohoCreatorUtil.getPersistence().add(dObj);
			LOGGER.log(Level.SEVERE,"FIELDS POPULATED FOR MODULE ID : {0} :: NO. OF FIELD OPTION ENTRIES POPULATED ARE : {1} ", 
												new Object[]{datasource.getModuleId(), dObj.size("Integration_Module_Field_Option")});
			datasource								= ZCDataSource.getInstance(connectionId, moduleApiLinkName, null);
		}
	}

	/**
	 * Does nothing unless the connector is flow proxied. Otherwise it ensures one
	 * Integration_Service_Module_Operation row per connected action of a supported type for this
	 * module, leaving existing rows as they are.
	 */
	public void populateModuleOperation() throws Exception {
		if (datasource.getConnector().isFlowProxied()) {
			Map<Long, Long> connectedActionVsActionId = getConnectedActionIdVsActionId();

			// Null means the resource has no actions, or none of a supported type.
			if (connectedActionVsActionId == null) {
				LOGGER.log(Level.SEVERE,
						"Connected Action sIds null. So Module Operation Entries population skipped. Data Source Link Name : {0}",
						datasource.getLinkName());
				return;
			}

			ZCConnector connector = datasource.getConnector();
			boolean update = false;
			Set<Long> connectedActionIds = connectedActionVsActionId.keySet();
			SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Operation"));
			selQuery.addSelectColumn(
					Column.getColumn("Integration_Service_Module_Operation", "MODULE_OPERATION_ID"));
			selQuery.addSelectColumn(
					Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"));
			selQuery.addSelectColumn(
					Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"));

			// Fetches existing operation rows for this module whose connected action id is among
			// the map's keys, once; each key is then checked in memory below.
			Criteria criteria = ZCCriteria.get(
					Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"),
					connectedActionIds.toArray(), 8);
			criteria = criteria.and(ZCCriteria
					.get(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"),
							datasource.getModuleId(), 0));
			selQuery.setCriteria(criteria);
			DataObject dObj = DataAccess.get(selQuery);
			DataObject updateDO = DataAccess.constructDataObject();

			for (Long id : connectedActionIds) {
				Criteria idCriteria = ZCCriteria.get(
						Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"),
						id, 0);
				Row idRow = dObj.getRow("Integration_Service_Module_Operation", idCriteria);

				if (idRow == null) {
					Row row = new Row("Integration_Service_Module_Operation");
					row.set("SERVICE_MODULE_ID", datasource.getModuleId());
					row.set("CONNECTED_ACTION_ID", id);
					// The operation type comes from the connector's action instance, looked up by
					// the service action id that this connected action id maps to.
					row.set("OPERATION_TYPE", connector.getActionInstance(connectedActionVsActionId.get(id))
							.getActionType().getValue());
					// ACTION_CONFIG_REF_ID is written only for a non-empty action config id and
					// stays unset otherwise.
					String actionConfigId = serviceModuleInfo.getActionConfigId();
					if(actionConfigId != null && !actionConfigId.isEmpty()){
						row.set("ACTION_CONFIG_REF_ID", actionConfigId);
					}
					updateDO.addRow(row);
					update = true;
				}
			}

			if (update) {
				ZohoCreatorUtil.getPersistence().update(updateDO);
			}
		}
	}
	
	/**
	 * Returns a map from connected action id to service action id for the resource's supported
	 * actions, first creating a public connected-action row for any supported action lacking one.
	 * Returns null when the resource has no actions or none of a supported type.
	 */
	private Map<Long, Long> getConnectedActionIdVsActionId() throws Exception
	{
		ZCConnectorResource resource		= datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
		List<ServiceActionInfo> actions	= resource.getActions();
		
		if(actions == null || actions.size() <= 0)
		{
			return null;
		}
		
		List<Long> actionIds				= new ArrayList<Long>();
		
		for(ServiceActionInfo actionInfo : actions)
		{
			if(SUPPORTED_ACTION_TYPES.contains(actionInfo.getActionType()))
			{
				actionIds.add(actionInfo.getActionId());
			}
		}
		
		if(actionIds.isEmpty())
		{
			return null;
		}
		
		boolean update					= false;
		SelectQuery selQuery				= new SelectQueryImpl(Table.getTable("Integration_Service_Connected_Action"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "CONNECTED_ACTION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionIds.toArray(), 8));
		DataObject dObj					= DataAccess.get(selQuery);
		
		// Create connected action entries for actions that don't have one yet
		for(Long actionId : actionIds)
		{
			// Looks up the fetched rows in memory; only actions without a row get a new one.
			Row row						= dObj.getRow("Integration_Service_Connected_Action", ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionId, 0));
			
			if(row == null)
			{
				row						= new Row("Integration_Service_Connected_Action");
				row.set("SERVICE_ACTION_ID", actionId);
				row.set("IS_PUBLIC", true);
				update					= true;
				dObj.addRow(row);
			}
		}
		
		if(update)
		{
			// add returns the object with generated CONNECTED_ACTION_IDs, so the map below covers
			// new rows as well as existing ones.
			dObj						= ZohoCreatorUtil.getPersistence().add(dObj);
		}
		
		// Each fetched or added row becomes one map entry; two connected-action rows for the same
		// service action give two keys.
		Iterator<Row> rowIter			= dObj.getRows("Integration_Service_Connected_Action");
		Map<Long,Long> connectedActionVsActionId	= new HashMap<Long, Long>();
		
		while(rowIter.hasNext())
		{
			Row row					= rowIter.next();
			connectedActionVsActionId.put((Long)row.get("CONNECTED_ACTION_ID"), (Long)row.get("SERVICE_ACTION_ID"));
		}
		
		return connectedActionVsActionId;
	}
	
	/**
	 * Updates display name, modifier and time of the datasource with this link name. Returns the
	 * reloaded datasource, or null when none exists or no row was updated.
	 */
	public static ZCDataSource updateDisplayName(String linkName,String displayName) throws Exception
	{
		if(ZCDataSource.getInstance(linkName) != null)
		{
			UpdateQuery update 		= new UpdateQueryImpl("Integration_Service_Module");
			update.setUpdateColumn("DISPLAY_NAME", displayName);
			update.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			update.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
			update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
			int noOfRowsUpdated 	= ZohoCreatorUtil.getPersistence().update(update);
			
			if(noOfRowsUpdated != 0)
			{
				return ZCDataSource.getInstance(linkName);
			}
		}
		
		return null;
	}

	/**
	 * Moves rows selected by STATUS against oldStatus to newStatus and sets the modified time but
	 * not MODIFIED_BY. Any exception is logged and turned into false.
	 */
	public static boolean updateDatasourceStatus(int oldStatus, int newStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
			Criteria criteria = new Criteria(new Column("Integration_Service_Module", "STATUS"), oldStatus,
					0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", newStatus);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
			return false;
		}
	}

	/**
	 * Sets the status of every datasource of the given connection and also records the current
	 * user as modifier; failures are logged and give false.
	 */
	public static boolean updateDatasourceStatus(Long connectionId, int status) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module");
			Criteria criteria = new Criteria(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId,
					0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", status);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
			return false;
		}
	}

	/**
	 * Batch form: when limit is positive, reads at most limit matching rows (Range(0, limit) with
	 * limit narrowed to int), e.g. limit 500 updates at most 500. Each row gets its own timestamp.
	 * A limit of zero or less writes nothing yet still returns true.
	 */
	public static boolean updateDatasourceStatus(int oldStatus, int newStatus, long limit) {
		try {
			if (limit > 0) {
				SelectQuery selQry = new SelectQueryImpl(new Table("Integration_Service_Module"));
				selQry.setCriteria(new Criteria(new Column("Integration_Service_Module", "STATUS"), oldStatus,
						0));
				selQry.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
				selQry.addSelectColumn(new Column("Integration_Service_Module", "STATUS"));
				selQry.setRange(new Range(0, (int) limit));
				DataObject integModuleDObj = DataAccess.get(selQry);

				// No matching rows means the table is absent, and the write is skipped.
				if (integModuleDObj.containsTable("Integration_Service_Module")) {
					Iterator<Row> conItr = integModuleDObj.getRows("Integration_Service_Module");

					while (conItr.hasNext()) {
						Row moduleRow = conItr.next();
						moduleRow.set("STATUS", newStatus);
						moduleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						integModuleDObj.updateRow(moduleRow);
					}

					ZohoCreatorUtil.getPersistence().update(integModuleDObj);
				}
			}

			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
			return false;
		}
	}
	
	/**
	 * Returns false without writing when either argument is null. Enabling first checks the
	 * datasource limit outside the try, so its exception reaches the caller. Update failures are
	 * logged and give false, and true is returned even if no row matched the link name.
	 */
	public static boolean toggleDatasourceStatus(String linkName,ZCDataSource.DatasourceStatus status) throws Exception
	{
		if(linkName != null && status != null)
		{
			if(status.getValue() == ZCDataSource.DatasourceStatus.ENABLED.getValue())
			{
				ModuleUtil.validateDatasourceLimit(false);
			}
			
			try
			{
				UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
				update.setUpdateColumn("STATUS", status.getValue());
				update.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
				update.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
				update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
				ZohoCreatorUtil.getPersistence().update(update);
				return true;
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception occured while updating status",e);
			}
		}
		
		return false;
	}

	public static boolean delete(String linkName) throws Exception 
	{
		Long serviceModuleId 				= ZCDataSource.getInstance(linkName).getModuleId();
		
		// A datasource still referenced by an application must not be deleted
		BeanPredicate predicate				= BeanPredicate.allPredicate(App_Integ_Service_Module.isReferencedEqual(true), 
																		 App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId));
		
		// Any referencing application mapping makes delete return false with nothing removed.
		Iterator<App_Integ_Service_Module> modulesItr	= MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
		
		if(modulesItr.hasNext())
		{
			return false;
		}
		
		DeleteQuery datasourceDelQry 		= new DeleteQueryImpl("Integration_Service_Module");
		Criteria datasourceDelCri 			= ZCCriteria.get( new Column("Integration_Service_Module","LINK_NAME"), linkName, 0);
		datasourceDelQry.setCriteria(datasourceDelCri);
		
		// True only when at least one datasource row was deleted.
		if(ZohoCreatorUtil.getPersistence().delete(datasourceDelQry) != 0)
		{
			return true;
		}
		
		return false;
	}
}
