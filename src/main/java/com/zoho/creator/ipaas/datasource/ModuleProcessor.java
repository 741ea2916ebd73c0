/*
 * Creates and maintains integration datasource records: a module row in
 * Integration_Service_Module, with field, select-field, option and lookup rows below it, plus
 * operation rows tied to connected actions for flow-proxied connectors. Creation starts in the
 * static createDataSource, which builds a one-off instance. The instance method resolves the
 * connector, derives the state and inserts the module row, then writes the generated module id and
 * link name back into the shared ServiceModuleInfo. addModuleFields and populateModuleOperation
 * then read those values, so they must run in that order. The static helpers update, toggle or
 * delete module rows directly by link name, module id, connection or status, and the sync path
 * rewrites config params, field properties and lookup metadata on an existing module.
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
import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.iengine.dao.datasource.ZCDataSource.DatasourceStatus;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource.State;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Arrays;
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

public class ModuleProcessor {

	private static final Logger LOGGER = Logger.getLogger(ModuleProcessor.class.getName());
	/**
	 * Holds only the CREATE action type value, so getConnectedActionIdVsActionId keeps create
	 * actions alone, and only they can receive operation rows.
	 */
	private static final List<Integer> SUPPORTED_ACTION_TYPES = new ArrayList<Integer>(Arrays.asList(ZCIntegServiceAction.ActionType.CREATE.getValue()));

	/**
	 * Serves as both input and output: createDataSource writes the link name and generated module
	 * id into it, and addModuleFields overwrites each field's link name.
	 */
	private ServiceModuleInfo serviceModuleInfo;
	/**
	 * Set only inside createDataSource; addModuleFields, populateModuleOperation and
	 * getConnectedActionIdVsActionId dereference it, so they depend on that method having run
	 * first, while the sync path never assigns it.
	 */
	private ZCConnector connector;
	
	/**
	 * Private, so instances exist only through the static entry points, each building a fresh
	 * processor for one call.
	 */
	private ModuleProcessor(ServiceModuleInfo serviceModuleInfo) {
		this.serviceModuleInfo = serviceModuleInfo;
	}
	
	/**
	 * Returns the SERVICE_MODULE_ID generated for the new module row.
	 */
	public static Long createDataSource(ServiceModuleInfo serviceModuleInfo) throws Exception {
		return new ModuleProcessor(serviceModuleInfo).createDataSource();
	}

	/**
	 * An existing datasource for the connection and API link name is returned unchanged; otherwise
	 * one is created and read back.
	 */
	public static ZCDataSource createIfNotExists(ServiceModuleInfo serviceModuleInfo) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleInfo.getConnectionId(), serviceModuleInfo.getApiLinkName(), null);
		// When no datasource matches, a new one is created and then loaded again by its generated
		// id, so the caller gets the stored view in both cases.
		return datasource != null ? datasource : ZCDataSource.getInstance(createDataSource(serviceModuleInfo));
	}
	
	/**
	 * The steps run in order: limit check, connector resolution, state derivation, field
	 * validation, module row insert, then field rows and operation rows, each written by its own
	 * persistence call.
	 */
	private Long createDataSource() throws Exception {
		
		Long connectionId = serviceModuleInfo.getConnectionId();
		String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
		String datasourceDisplayName = serviceModuleInfo.getDisplayName();
		String actionConfigId = serviceModuleInfo.getActionConfigId();
		boolean isDynamic = serviceModuleInfo.getIsDynamic();
		// The limit check runs before any connector lookup or row building.
		ModuleUtil.validateDatasourceLimit(true);
		connector = serviceModuleInfo.getConnectorInfo();
		// A connector supplied in the info wins; otherwise it is loaded through the connection id.
		if(connector == null) {
			connector = ZCConnection.getQueryInstance(connectionId).getConnector();
		}
		JSONArray resoruceConfigParams = connector.getResourceForApiLinkName(moduleApiLinkName, isDynamic).getConfigParams();
		// State rule: if the resource declares config params (non-empty) and the info carries none
		// (null or empty), the state is CONFIGURATION_REQUIRED; otherwise the caller's state is
		// kept. Example: resource params of length 2 with an empty info array give
		// CONFIGURATION_REQUIRED, but an info array of length 1 keeps getState().
		State datasourceState = ((resoruceConfigParams != null && resoruceConfigParams.length() > 0) && (serviceModuleInfo.getConfigurationParams() == null || serviceModuleInfo.getConfigurationParams().length() == 0)) ? State.CONFIGURATION_REQUIRED : serviceModuleInfo.getState();
		// Flow-proxied connectors without an action config id are also forced to
		// CONFIGURATION_REQUIRED, overriding whatever the previous step chose.
		if(connector.isFlowProxied() && actionConfigId == null) {
			datasourceState = State.CONFIGURATION_REQUIRED;
		}
		
		// The resource display name is both the fallback datasource name and an input to field
		// validation.
		String moduleDisplayName = connector.getResourceForApiLinkName(moduleApiLinkName, isDynamic).getDisplayName();
		ModuleUtil.validateDatasourceFields(serviceModuleInfo.getFields(), moduleDisplayName, moduleApiLinkName);
		LOGGER.log(Level.SEVERE,"MODULE NOT AVAILABLE FOR PROVIDED CONFIGURATION - STARTING POPULATING A NEW ONE");
		
		DataObject dObj = DataAccess.constructDataObject();
		// StringUtils.isBlank treats null, empty and whitespace-only names alike, so each of them
		// falls back to the resource display name.
		datasourceDisplayName = StringUtils.isBlank(datasourceDisplayName) ? moduleDisplayName : datasourceDisplayName;
		// The link name comes from the chosen display name plus the connector's link name; it is
		// stored back into the info so later steps and callers can read it.
		String linkName = ModuleUtil.getModuleLinkName(datasourceDisplayName, connector.getLinkName());
		serviceModuleInfo.setLinkName(linkName);
		
		Row row = new Row("Integration_Service_Module");
		row.set("CONNECTION_ID", connectionId);
		row.set("DISPLAY_NAME", datasourceDisplayName);
		row.set("LINK_NAME", linkName);
		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		row.set("API_LINK_NAME", moduleApiLinkName);
		row.set("STATE", datasourceState.getValue());
		row.set("IS_DYNAMIC", isDynamic);
		if(serviceModuleInfo.getConfigurationParams() != null) {
			row.set("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
		}
		// One timestamp feeds both created and modified columns, so a new row starts with equal
		// values.
		Long currentTime = System.currentTimeMillis();
		row.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		row.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		row.set("CREATED_DATETIME", currentTime);
		row.set("MODIFIED_DATETIME", currentTime);
		dObj.addRow(row);

		// add returns a data object carrying the generated SERVICE_MODULE_ID, which is read back
		// to link all child rows.
		dObj = ZohoCreatorUtil.getPersistence().add(dObj);
		Long serviceModuleId = (Long)dObj.getFirstRow("Integration_Service_Module").get("SERVICE_MODULE_ID");
		// Must be set before addModuleFields and populateModuleOperation, which both read
		// getModuleId.
		serviceModuleInfo.setModuleId(serviceModuleId);
		LOGGER.log(Level.SEVERE,"POPULATING MODULE TABLE ENTRIES COMPLETED");
		addModuleFields();
		populateModuleOperation();
		return serviceModuleId;
	}
	
	/**
	 * Collects every field, select, lookup and option row in one data object and writes them
	 * together with the single update at the end.
	 */
	private void addModuleFields() throws Exception {

		DataObject dObj = DataAccess.constructDataObject();
		Iterator<ModuleFieldInfo> fieldsInfo = serviceModuleInfo.getFields().iterator();
		while (fieldsInfo.hasNext()) {
			ModuleFieldInfo moduleFieldInfo = fieldsInfo.next();
			// Flow-proxied connectors derive the field link name from the display name rather than
			// from the field's own link name.
			String linkName = connector.isFlowProxied() ? moduleFieldInfo.getDisplayName() : moduleFieldInfo.getLinkName();
			// The helper receives the rows gathered so far in this loop, so the final name can
			// depend on fields earlier in the list.
			linkName = ModuleUtil.getModuleFieldLinkName(linkName, dObj);
			// The adjusted link name is written back into the field info as well as the row.
			moduleFieldInfo.setLinkName(linkName);
			Row fieldRow = new Row("Integration_Service_Module_Field");
			fieldRow.set("SERVICE_MODULE_ID", serviceModuleInfo.getModuleId());
			fieldRow.set("DISPLAY_NAME", moduleFieldInfo.getDisplayName());
			fieldRow.set("LINK_NAME", linkName);
			fieldRow.set("API_LINK_NAME", moduleFieldInfo.getApiLinkName());
			fieldRow.set("IS_MANDATORY", moduleFieldInfo.isMandatory());
			// DATA_TYPE and FIELD_TYPE both take the same creator field type value.
			fieldRow.set("DATA_TYPE", moduleFieldInfo.getFieldType().getCreatorFieldType());
			Integer fieldType = moduleFieldInfo.getFieldType().getCreatorFieldType();
			fieldRow.set("FIELD_TYPE", fieldType);
			fieldRow.set("IS_IDENTIFIER", moduleFieldInfo.isIdentifier());
			fieldRow.set("IS_SYSTEM_FIELD", moduleFieldInfo.isSystemField());
			fieldRow.set("IS_SEARCHABLE", moduleFieldInfo.isSearchable());
			fieldRow.set("IS_REPORT_ONLY_FIELD", moduleFieldInfo.isReportOnlyField());
			// Custom properties are stored as their string form, and only when present.
			if(moduleFieldInfo.getCustomProperties() != null) {
				fieldRow.set("FIELD_PROPERTIES", moduleFieldInfo.getCustomProperties().toString());
			}
			dObj.addRow(fieldRow);
			
			// Picklist fields are cast to ModuleSelectFieldInfo and get a select-field row plus
			// option rows linked through the field row's MODULE_FIELD_ID.
			if(moduleFieldInfo.isPickListTypeField()) {
				Row selectFieldRow = getSelectFieldRow(fieldRow, (ModuleSelectFieldInfo)moduleFieldInfo, dObj);
				// Only EXTERNAL_SELECT_FIELD does extra work, and only when the caller's state in
				// the info, not the derived datasource state, is READY_TO_USE; its case falls
				// through to the default break.
				switch (moduleFieldInfo.getFieldType()) {
					case EXTERNAL_SELECT_FIELD:
						if(serviceModuleInfo.getState() == State.READY_TO_USE) {
							populateDynamicPicklistMeta((ModuleSelectFieldInfo) moduleFieldInfo, selectFieldRow, dObj);
						}
					default:
						break;
				}
				// Options are added for every picklist field, whatever its select type.
				addFieldOptions(((ModuleSelectFieldInfo)moduleFieldInfo).getPickListValues(), selectFieldRow, dObj);
			}
		}
		dObj = ZohoCreatorUtil.getPersistence().update(dObj);
	}
	
	/**
	 * Adds the lookup row to the shared data object only; the caller's update persists it.
	 */
	private void populateDynamicPicklistMeta(ModuleSelectFieldInfo moduleSelectField, Row selectFieldRow, DataObject dObj) throws DataAccessException {
		
		Row dynamicRow = new Row("Integration_Module_Lookup_Field");
		dynamicRow.set("MODULE_FIELD_ID", selectFieldRow.get("MODULE_FIELD_ID"));
		dynamicRow.set("API_LINK_NAME", moduleSelectField.getApiName());
		dynamicRow.set("DISPLAY_FIELD", moduleSelectField.getDisplayField());
		dynamicRow.set("VALUE_FIELD", moduleSelectField.getApiField());
		dynamicRow.set("CONFIGURATION_PARAMS", moduleSelectField.getConfigParams());
		dObj.addRow(dynamicRow);
	}
	
	/**
	 * Returns the select row so lookup metadata and options can copy its MODULE_FIELD_ID.
	 */
	private Row getSelectFieldRow(Row moduleFieldRow, ModuleSelectFieldInfo selectFieldInfo, DataObject dObj) throws DataAccessException {
		Row selectFieldRow = new Row("Integration_Module_Select_Field");
		selectFieldRow.set("MODULE_FIELD_ID", moduleFieldRow.get("MODULE_FIELD_ID"));
		selectFieldRow.set("DISPLAY_PREFERENCE", selectFieldInfo.getDisplayPreference().getValue());
		selectFieldRow.set("TYPE", selectFieldInfo.getSelectFieldType().getValue());
		selectFieldRow.set("FORMAT", selectFieldInfo.getDisplayType().getValue());
		dObj.addRow(selectFieldRow);
		return selectFieldRow;
	}

	/**
	 * Skips any option whose value or key, lowercased and trimmed, matches one accepted earlier,
	 * while stored rows keep the original text. Example: key "Open" value "1", then key " open"
	 * value "2": the second is dropped because " open" becomes "open". A null array adds nothing,
	 * and a missing key or value reads as an empty string, so a second option missing a key is
	 * dropped too.
	 */
	private void addFieldOptions(JSONArray listValues, Row selectFieldRow, DataObject dObj) throws Exception {
		
		List<String> optionValueList = new ArrayList<>();
		List<String> optionKeyList = new ArrayList<>();
		if(listValues != null) {
			for(int r=0; r<listValues.length(); r++) {
				JSONObject value = listValues.optJSONObject(r);
				String optionValue = value.optString("value");
				String optionKey = value.optString("key");
				// skip options whose value or key (case-insensitive, trimmed) was already added
				if(!(optionValueList.contains(optionValue.toLowerCase().trim()) || optionKeyList.contains(optionKey.toLowerCase().trim()))) {
					Row row = new Row("Integration_Module_Select_Field_Option");
					row.set("MODULE_FIELD_ID", selectFieldRow.get("MODULE_FIELD_ID"));
					row.set("DISPLAY_NAME", optionKey);
					row.set("VALUE", optionValue);
					dObj.addRow(row);	
					optionValueList.add(optionValue.toLowerCase().trim());
					optionKeyList.add(optionKey.toLowerCase().trim());
				}
			}
		}
	} 
	
	/**
	 * Acts only for flow-proxied connectors and relies on connector being set by createDataSource.
	 * A null map, meaning the resource has no supported actions, logs the link name and skips
	 * operation rows.
	 */
	public void populateModuleOperation() throws Exception {
		if(connector.isFlowProxied()) {
			Map<Long, Long> connectedActionVsActionId = getConnectedActionIdVsActionId();
			if(connectedActionVsActionId == null) {
				LOGGER.log(Level.SEVERE,"Connected Action sIds null. So Module Operation Entries population skipped. Data Source Link Name : {0}", serviceModuleInfo.getLinkName());
				return;
			}
			boolean update = false;
			Set<Long> connectedActionIds = connectedActionVsActionId.keySet();
			// Loads the existing operation rows for this module whose connected action id is among
			// the mapped ids.
			SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Operation"));		
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "MODULE_OPERATION_ID"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"));
			selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), connectedActionIds.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "SERVICE_MODULE_ID"), serviceModuleInfo.getModuleId(), 0));
			selQuery.setCriteria(criteria);
			DataObject dObj = DataAccess.get(selQuery);
			DataObject updateDO = DataAccess.constructDataObject();
			// Inserts a row only for connected action ids that have none yet, so repeated calls
			// add just the missing ones and leave existing rows untouched.
			for(Long id : connectedActionIds) {
				Criteria idCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Operation", "CONNECTED_ACTION_ID"), id, 0);
				Row idRow = dObj.getRow("Integration_Service_Module_Operation", idCriteria);
				if(idRow == null) {
					Row row = new Row("Integration_Service_Module_Operation");
					row.set("SERVICE_MODULE_ID", serviceModuleInfo.getModuleId());
					row.set("CONNECTED_ACTION_ID", id);
					// The operation type comes from the connector's action instance for the
					// service action id mapped to this connected id.
					row.set("OPERATION_TYPE", 
							connector.getActionInstance(connectedActionVsActionId.get(id)).getActionType().getValue());
					String actionConfigId = serviceModuleInfo.getActionConfigId();
					// The action config reference is stored only when it is non-null and
					// non-empty.
					if(actionConfigId != null && !actionConfigId.isEmpty()) {
						row.set("ACTION_CONFIG_REF_ID", actionConfigId);
					}
					updateDO.addRow(row);
					update = true;
				}
			}
			// Writes only when at least one row was added.
			if(update) {
				ZohoCreatorUtil.getPersistence().update(updateDO);
			}	
		}
	}
	
	/**
	 * Returns a map from connected action id to service action id for the resource's supported
	 * actions, creating missing Integration_Service_Connected_Action rows with IS_PUBLIC true. It
	 * returns null when the resource has no actions or none are supported. Example: actions CREATE
	 * id 10 and another type id 11 keep only [10]; an existing row with connected id 500 yields
	 * {500=10}.
	 */
	private Map<Long, Long> getConnectedActionIdVsActionId() throws Exception {
		ZCConnectorResource resource = connector.getResourceForApiLinkName(serviceModuleInfo.getApiLinkName(), serviceModuleInfo.getIsDynamic());
		List<ServiceActionInfo> actions = resource.getActions();
		if(actions != null && actions.size() > 0) {
			List<Long> actionIds = new ArrayList<Long>();
			for(ServiceActionInfo actionInfo : actions) {
				if(SUPPORTED_ACTION_TYPES.contains(actionInfo.getActionType())) {
					actionIds.add(actionInfo.getActionId());	
				}
			}
			if(!actionIds.isEmpty()) {
				boolean update = false;	
				SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Connected_Action"));
				selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "CONNECTED_ACTION_ID"));
				selQuery.addSelectColumn(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"));
				selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionIds.toArray(), 8));
				DataObject dObj = DataAccess.get(selQuery);
				for(Long actionId : actionIds) {
					Row row = dObj.getRow("Integration_Service_Connected_Action", ZCCriteria.get(Column.getColumn("Integration_Service_Connected_Action", "SERVICE_ACTION_ID"), actionId, 0));
					if(row == null) {
						row = new Row("Integration_Service_Connected_Action");
						row.set("SERVICE_ACTION_ID", actionId);
						row.set("IS_PUBLIC", true);
						update = true;
						dObj.addRow(row);
					}
				}
				if(update) {
					// Reassigned because add returns the data object holding generated
					// CONNECTED_ACTION_ID values for new rows, which the map below reads.
					dObj = ZohoCreatorUtil.getPersistence().add(dObj);
				}	
				Iterator<Row> rowIter = dObj.getRows("Integration_Service_Connected_Action");
				Map<Long, Long> connectedActionVsActionId = new HashMap<Long, Long>();
				while(rowIter.hasNext()) {
					Row row = rowIter.next();
					connectedActionVsActionId.put((Long)row.get("CONNECTED_ACTION_ID"), (Long)row.get("SERVICE_ACTION_ID"));
				}
				return connectedActionVsActionId;
			}
		}
		return null;
	}

	/**
	 * Returns the reloaded datasource only when the link name exists and the update changed at
	 * least one row; otherwise it returns null.
	 */
	public static ZCDataSource updateDisplayName(String linkName, String displayName) throws Exception {
		if(ZCDataSource.getInstance(linkName) != null) {
			UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
			update.setUpdateColumn("DISPLAY_NAME", displayName);
			update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
			int updateCount = ZohoCreatorUtil.getPersistence().update(update);
			if(updateCount != 0) {
				return ZCDataSource.getInstance(linkName);	
			}
		}
		return null;
	}
	
	/**
	 * To update the state of the given datasources
	 * @param moduleIds
	 * @param state
	 */
	public static void updateDatasourceState(List<Long> moduleIds, State state) {
		// Every module whose id is in the list gets the new state; failures are logged and
		// swallowed, so the caller gets no signal.
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module"); // No I18N
			Criteria criteria = new Criteria(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), moduleIds.toArray(), 8);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATE", state.getValue());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
		}
	}
	
	/**
	 * To update the datasource status
	 * @param oldStatus
	 * @param newStatus
	 */
	public static boolean updateDatasourceStatus(int oldStatus, int newStatus) {
		// Moves every module with STATUS equal to oldStatus to newStatus, and returns true even
		// when no row matched; false only after a logged exception.
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module"); // No I18N
			Criteria criteria = new Criteria(new Column("Integration_Service_Module", "STATUS"), oldStatus, 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", newStatus);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
		}
		return false;
	}
	
	/**
	 * To update the datasource status
	 * @param connectionId
	 * @param status
	 */
	public static boolean updateDatasourceStatus(Long connectionId, int status) {
		// Changes every module on the connection and also records the current user as modifier; it
		// returns true even when nothing matched.
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Module"); // No I18N
			Criteria criteria = new Criteria(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", status);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
		}
		return false;
	}
	
	/**
	 * To update the datasource status
	 * @param oldStatus
	 * @param newStatus
	 * @param limit
	 */
	public static boolean updateDatasourceStatus(int oldStatus, int newStatus, long limit) {
		try {
			// A limit of zero or less updates nothing yet still returns true.
			if(limit > 0) {
				SelectQuery selQry = new SelectQueryImpl(new Table("Integration_Service_Module")); // No I18N
				selQry.setCriteria(new Criteria(new Column("Integration_Service_Module", "STATUS"), oldStatus, 0));
				selQry.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID")); // No I18N
				selQry.addSelectColumn(new Column("Integration_Service_Module", "STATUS")); // No I18N
				// Reads at most limit rows from the first; the int cast keeps the low 32 bits, so
				// a limit of 4294967301 becomes 5.
				selQry.setRange(new Range(0, (int) limit));
				DataObject integModuleDObj = DataAccess.get(selQry);
				// When no rows matched, the table is absent and nothing is written.
				if(integModuleDObj.containsTable("Integration_Service_Module")) {
					Iterator<Row> conItr = integModuleDObj.getRows("Integration_Service_Module");
					while (conItr.hasNext()) {
						Row moduleRow = (Row)conItr.next();
						moduleRow.set("STATUS", newStatus);
						// Each row gets its own current time, so the modified times can differ
						// slightly within one batch.
						moduleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						integModuleDObj.updateRow(moduleRow);
					}
					ZohoCreatorUtil.getPersistence().update(integModuleDObj);
				}
			}
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ModuleProcessor :: Datasource status update failed", e);
		}
		return false;
	}
	public static boolean toggleDatasourceStatus(String linkName, DatasourceStatus status) throws Exception {
		// A null link name or status returns false without touching the database.
		if(linkName != null && status != null) {
			if(status.getValue() == DatasourceStatus.ENABLED.getValue()) {
				// Only enabling checks the datasource limit, and this call sits outside the try,
				// so its exception reaches the caller instead of becoming false.
				ModuleUtil.validateDatasourceLimit(false);
			}
			try {
				UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
				update.setUpdateColumn("STATUS", status.getValue());
				update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
				update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"), linkName, 0));
				ZohoCreatorUtil.getPersistence().update(update);
				// True even when no row has this link name; only an exception during the update
				// yields false.
				return true;
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occured while updating status", e);
			}
		}
		return false;
	}
	
	public static boolean delete(String linkName) throws Exception {
		Long serviceModuleId = ZCDataSource.getInstance(linkName).getModuleId();
		// Deletion is refused when any app integration entity references this module with
		// isReferenced true.
		BeanPredicate predicate = BeanPredicate.allPredicate(App_Integ_Service_Module.isReferencedEqual(true), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId));
		Iterator<App_Integ_Service_Module> modulesItr = MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
		if(modulesItr.hasNext()) {
			return false;
		}
		DeleteQuery datasourceDelQry = new DeleteQueryImpl("Integration_Service_Module");
		Criteria datasourceDelCri = ZCCriteria.get(new Column("Integration_Service_Module", "LINK_NAME"), linkName, 0);
		datasourceDelQry.setCriteria(datasourceDelCri);
		int deletedRowCount = ZohoCreatorUtil.getPersistence().delete(datasourceDelQry);
		// True only when the delete removed at least one row.
		if(deletedRowCount != 0) {
			return true;
		}
		return false;
	}
	
	public static void syncDatasourceProperties(ServiceModuleInfo serviceModuleInfo) throws DataAccessException {
		// Uses a fresh instance whose connector stays unset; the sync path never reads it.
		new ModuleProcessor(serviceModuleInfo).syncDatasourceProperties();
	}
	
	public void syncDatasourceProperties() throws DataAccessException {
		// Config params and state are rewritten before field properties are synced.
		updateConfigParams();
		syncFieldProperties();
	}
	
	/**
	 * Matches each incoming field to a stored row by both API link name and creator field type;
	 * incoming fields with no matching row are skipped, and no new field rows are created here.
	 */
	private void syncFieldProperties() throws DataAccessException {
		
		SelectQuery selQry = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
		selQry.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", "SERVICE_MODULE_ID"), serviceModuleInfo.getModuleId(), 0));
		selQry.addSelectColumn(new Column("Integration_Service_Module_Field", "SERVICE_MODULE_ID"));
		selQry.addSelectColumn(new Column("Integration_Service_Module_Field", "API_LINK_NAME"));
		selQry.addSelectColumn(new Column("Integration_Service_Module_Field", "MODULE_FIELD_ID"));
		selQry.addSelectColumn(new Column("Integration_Service_Module_Field", "FIELD_PROPERTIES"));
		selQry.addSelectColumn(new Column("Integration_Service_Module_Field", "FIELD_TYPE"));
		DataObject dObj = DataAccess.get(selQry);
		Iterator<ModuleFieldInfo> fieldsInfo = serviceModuleInfo.getFields().iterator();
		while (fieldsInfo.hasNext()) {
			ModuleFieldInfo moduleFieldInfo = fieldsInfo.next();
			Criteria apiLinknameCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", "API_LINK_NAME"), moduleFieldInfo.getApiLinkName(), 0);
			Criteria fieldTypeCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field", "FIELD_TYPE"), moduleFieldInfo.getFieldType().getCreatorFieldType(), 0);
			Row fieldRow = dObj.getRow("Integration_Service_Module_Field", apiLinknameCriteria.and(fieldTypeCriteria));
			// Field properties are replaced only when the incoming field carries custom
			// properties.
			if(fieldRow != null && moduleFieldInfo.getCustomProperties() != null) {
				fieldRow.set("FIELD_PROPERTIES", moduleFieldInfo.getCustomProperties().toString());
				dObj.updateRow(fieldRow);
			}
			if(fieldRow != null && moduleFieldInfo.isPickListTypeField()) {
				updateSelectField((ModuleSelectFieldInfo)moduleFieldInfo, fieldRow.getLong("MODULE_FIELD_ID"));
				// EXTERNAL_SELECT_FIELD lookup metadata is upserted here regardless of state,
				// unlike creation, which needs READY_TO_USE.
				switch (moduleFieldInfo.getFieldType()) {
					case EXTERNAL_SELECT_FIELD:
						populateDynamicPicklistMeta((ModuleSelectFieldInfo) moduleFieldInfo, fieldRow.getLong("MODULE_FIELD_ID"));
					default:
						break;
				}
			}
		}
		// One update writes all changed field rows together.
		dObj = ZohoCreatorUtil.getPersistence().update(dObj);
	}
	
	/**
	 * Upserts the lookup row for one field: the row read for that id is updated, or a new row is
	 * added if none exists, then it is written with its own update call.
	 */
	private void populateDynamicPicklistMeta(ModuleSelectFieldInfo moduleSelectField, Long moduleFieldId) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Lookup_Field"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Lookup_Field", "MODULE_FIELD_ID"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Lookup_Field", "API_LINK_NAME")); // No I18N
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Lookup_Field", "DISPLAY_FIELD")); // No I18N
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Lookup_Field", "VALUE_FIELD")); // No I18N
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS")); // No I18N
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Module_Lookup_Field", "MODULE_FIELD_ID"), moduleFieldId, 0));
		DataObject lookupFieldDobj = DataAccess.get(selQuery);
		if(lookupFieldDobj.containsTable("Integration_Module_Lookup_Field")) {
			// getRow without criteria takes the first lookup row returned for this field id.
			Row dynamicRow = lookupFieldDobj.getRow("Integration_Module_Lookup_Field");
			dynamicRow.set("MODULE_FIELD_ID", moduleFieldId);
			dynamicRow.set("API_LINK_NAME", moduleSelectField.getApiName()); // No I18N
			dynamicRow.set("DISPLAY_FIELD", moduleSelectField.getDisplayField()); // No I18N
			dynamicRow.set("VALUE_FIELD", moduleSelectField.getApiField()); // No I18N
			dynamicRow.set("CONFIGURATION_PARAMS", moduleSelectField.getConfigParams()); // No I18N
			lookupFieldDobj.updateRow(dynamicRow);
		}
		else {
			Row dynamicRow = new Row("Integration_Module_Lookup_Field");
			dynamicRow.set("MODULE_FIELD_ID", moduleFieldId);
			dynamicRow.set("API_LINK_NAME", moduleSelectField.getApiName()); // No I18N
			dynamicRow.set("DISPLAY_FIELD", moduleSelectField.getDisplayField()); // No I18N
			dynamicRow.set("VALUE_FIELD", moduleSelectField.getApiField()); // No I18N
			dynamicRow.set("CONFIGURATION_PARAMS", moduleSelectField.getConfigParams()); // No I18N
			lookupFieldDobj.addRow(dynamicRow);

		}
		ZohoCreatorUtil.getPersistence().update(lookupFieldDobj);
	}
	
	private Row updateSelectField(ModuleSelectFieldInfo selectFieldInfo, Long moduleFieldId) throws DataAccessException {
		Row selectFieldRow = new Row("Integration_Module_Select_Field");
		selectFieldRow.set("MODULE_FIELD_ID", moduleFieldId);
		selectFieldRow.set("DISPLAY_PREFERENCE", selectFieldInfo.getDisplayPreference().getValue());
		selectFieldRow.set("TYPE", selectFieldInfo.getSelectFieldType().getValue());
		selectFieldRow.set("FORMAT", selectFieldInfo.getDisplayType().getValue());
		return selectFieldRow;
	}
	
	/**
	 * Overwrites the config params with the info's value, even when it is null, and sets the state
	 * to READY_TO_USE whatever it was before.
	 */
	private void updateConfigParams() throws DataAccessException {
		UpdateQuery update = new UpdateQueryImpl("Integration_Service_Module");
		update.setUpdateColumn("CONFIGURATION_PARAMS", serviceModuleInfo.getConfigurationParams());
		update.setUpdateColumn("STATE", State.READY_TO_USE.getValue());
		update.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		update.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), serviceModuleInfo.getModuleId(), 0));
		ZohoCreatorUtil.getPersistence().update(update);
	}
}
