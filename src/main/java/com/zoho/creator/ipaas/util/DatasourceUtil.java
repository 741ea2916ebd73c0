/*
 * Builds the picklist, field and datasource data that the integration layer hands back, using the
 * integration module tables and connector metadata. getFieldOptionResponse pages stored select
 * options into a JSON reply with an is_saturated flag. getModuleFieldDto uses getModuleFieldInfo
 * to pick the right DTO class, then fills it. The populatePicklistProperties overloads and
 * populateOptions then copy picklist data from JSON or connector resource info. The datasource
 * helpers turn Integration_Service_Module records into JSON, merge config params, refresh module
 * rows after a connector changes, and find a free display name.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatasourceUtil {
	
	/**
	 * Together these three constants form a two-step paging scheme: a first page of 200 options,
	 * then a follow-up request starting at offset 200.
	 */
	private static final int START_INDEX = 0;
	private static final int SECOND_FETCH_START_INDEX = 200;
	private static final int MAX_OPTION_LIMIT = 500;
	
	/**
	 * @param fetchAll  : Pass false to fetch the first 200 options. Pass true to fetch the options after the first 200 (up to 500 more).
	 */
	public static JSONObject getFieldOptionResponse(Long moduleFieldId, String searchValue, boolean fetchAll) throws ZCLSQLException {
		// fetch Display Preference
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Select_Field"));
		// Only the display preference is read here; it decides whether the search below also
		// matches the VALUE column.
		selQuery.addSelectColumn(new Column("Integration_Module_Select_Field", "DISPLAY_PREFERENCE"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Module_Select_Field", "MODULE_FIELD_ID"), moduleFieldId, 0));
		// If no select-field row exists, the preference stays ONLY_KEY. If several rows match, the
		// last one read wins.
		ZCDataSourceField.DisplayPreference displayPreference = ZCDataSourceField.DisplayPreference.ONLY_KEY;
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while (dataSet.next()) {
				displayPreference = ZCDataSourceField.DisplayPreference.fromValue(Integer.parseInt(dataSet.getValue("DISPLAY_PREFERENCE").toString()));
			}
		}
		
		// Always applied, so options are limited to this module field whether or not a search
		// value is given.
		Criteria fieldCriteria = ZCCriteria.get(Column.getColumn("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID"), moduleFieldId, 0);
		Criteria searchCriteria = null;
		if (searchValue != null) {
			// A null searchValue skips search filtering completely.
			searchCriteria = ZCCriteria.get(Column.getColumn("Integration_Module_Select_Field_Option", "DISPLAY_NAME"), searchValue, 12);
			switch(displayPreference) {
				case KEY_VALUE: {
					// For KEY_VALUE fields the user sees both parts, so a match on either
					// DISPLAY_NAME or VALUE counts.
					searchCriteria = searchCriteria.
							or(ZCCriteria.get(Column.getColumn("Integration_Module_Select_Field_Option", "VALUE"), searchValue, 12));
					break;
				}
				default: {
					break;
				}
			}
		}
		
		selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Select_Field_Option"));
		selQuery.addSelectColumn(new Column("Integration_Module_Select_Field_Option", "DISPLAY_NAME"));
		selQuery.addSelectColumn(new Column("Integration_Module_Select_Field_Option", "VALUE"));
		selQuery.addSortColumn(new SortColumn("Integration_Module_Select_Field_Option", "DISPLAY_NAME", true));
		// The search criteria are ANDed with the field criteria, so the OR from the KEY_VALUE
		// branch stays inside this field's options.
		selQuery.setCriteria(searchCriteria != null ? searchCriteria.and(fieldCriteria) : fieldCriteria);
		// The first request asks for one row more than the page size (201 from offset 0). That
		// extra row only shows whether more options exist. The follow-up request uses offset 200
		// with a limit of 500.
		selQuery.setRange(new Range(fetchAll ? SECOND_FETCH_START_INDEX : START_INDEX, fetchAll ? MAX_OPTION_LIMIT : SECOND_FETCH_START_INDEX + 1));
		
		JSONArray options = new JSONArray();
		JSONObject selectOption = new JSONObject();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while (dataSet.next()) {
				JSONObject option = new JSONObject();
				option.put("text", dataSet.getValue("DISPLAY_NAME"));
				option.put("id", dataSet.getValue("VALUE"));
				options.put(option);
			}
			// If no rows match, "option" is still set, to an empty array.
			selectOption.put("option", options);
		}
		// Example with 350 matching options: the first call reads 201 rows, so the else branch
		// drops the extra row and reports is_saturated false. The call with fetchAll then returns
		// the remaining 150 and always reports saturated.
		if(fetchAll || !(options.length() > SECOND_FETCH_START_INDEX)) {
			selectOption.put("is_saturated", true);
		}
		else {
			// Index 200 is the probe row added by the Range above. Removing it keeps the reply at
			// exactly 200 options.
			options.remove(SECOND_FETCH_START_INDEX);
			selectOption.put("is_saturated", false);
		}
		
		
		return selectOption;
	}
	
	
	/**
	 * fieldMeta must contain both display_field and api_field, or getString throws. Only the api
	 * field is marked as the identifier.
	 */
	public static void populateQueryFields(ServiceModuleQuery moduleQuery, JSONObject fieldMeta) {
		JSONArray fieldArray = new JSONArray();
		
		fieldArray.put(getFieldJson(fieldMeta.getString("display_field")).put("is_identifier", false));
		fieldArray.put(getFieldJson(fieldMeta.getString("api_field")).put("is_identifier", true));
		moduleQuery.setFields(fieldArray);
	}
	
	/**
	 * The API link name is also used as the display name, because the query only needs the field
	 * to be identified.
	 */
	private static JSONObject getFieldJson(String fieldApiLinkName) {
		JSONObject fieldJson = new JSONObject();
		fieldJson.put("api_link_name", fieldApiLinkName);
		fieldJson.put("display_name", fieldApiLinkName);
		
		return fieldJson;
	}
	
	/**
	 * The four select-type cases get a ModuleSelectFieldInfo, so callers can cast the result to
	 * set picklist data. Every other type gets a plain ModuleFieldInfo.
	 */
	public static ModuleFieldInfo getModuleFieldInfo(ModuleFieldInfo.ActionFieldType fieldType) {
		ModuleFieldInfo moduleFieldDto;
		
		switch(fieldType) {
			case DROP_DOWN:
			case LABEL_VALUE_DROPDOWN:
			case MULTI_SELECT:
			case EXTERNAL_SELECT_FIELD: {
				moduleFieldDto = new ModuleSelectFieldInfo();
				break;
			}
			default: {
				moduleFieldDto = new ModuleFieldInfo();
				break;
			}
		}
		
		return moduleFieldDto;
	}
	
	/**
	 * Reads picklist setup from a field's JSON. Only LABEL_VALUE_DROPDOWN and the default case
	 * load static options. EXTERNAL_SELECT_FIELD instead records which API and fields provide its
	 * options at runtime.
	 */
	public static void populatePicklistProperties(ModuleSelectFieldInfo selectFieldInfo, JSONObject fieldJson) {
		switch (selectFieldInfo.getFieldType()) {
			
			case LABEL_VALUE_DROPDOWN: {
				if (fieldJson.has("option_meta")) {
					JSONObject configMeta = fieldJson.getJSONObject("option_meta");
					if (configMeta.has("display_preference")) {
						selectFieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(configMeta.getInt("display_preference")));
					}
				}
				if (fieldJson.has("option")) {
					populateOptions(selectFieldInfo, fieldJson.optJSONArray("option"));
				}
				break;
			}
			
			case EXTERNAL_SELECT_FIELD: {
				
				if (fieldJson.has("option_meta")) {
					JSONObject configMeta = fieldJson.getJSONObject("option_meta");
					// Once option_meta is present, api, api_field and display_field are required,
					// and getString throws if any is missing. display_preference stays optional.
					selectFieldInfo.setApiName(configMeta.getString("api"));
					selectFieldInfo.setApiField(configMeta.getString("api_field"));
					selectFieldInfo.setDisplayField(configMeta.getString("display_field"));
					if (configMeta.has("display_preference")) {
						selectFieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(configMeta.getInt("display_preference")));
					}
				}
				
				if (fieldJson.has("config_data")) {
					// Wrapped under actual_config_params, the same key combineConfigParams reads
					// when merging with datasource params.
					selectFieldInfo.setConfigParams(new JSONObject().put("actual_config_params", fieldJson.getJSONObject("config_data")));
				}
				break;
			}
			
			default: {
				if(fieldJson.has("option")) {
					populateOptions(selectFieldInfo, fieldJson.optJSONArray("option"));
				}
				break;
			}
		}
	}
	
	/**
	 * Same idea as the JSON overload, but the data comes from connector resource metadata. Here,
	 * external select fields resolve the API and its fields by id through the connector.
	 */
	public static void populatePicklistProperties(ModuleSelectFieldInfo selectFieldInfo, ResourceFieldInfo fieldInfo, ZCConnector connector) {
		switch (selectFieldInfo.getFieldType()) {
			
			case LABEL_VALUE_DROPDOWN: {
				populateOptions(selectFieldInfo, fieldInfo.getFieldOptions());
				selectFieldInfo.setDisplayPreference(fieldInfo.getDisplayPreference());
				selectFieldInfo.setDisplayType(fieldInfo.getDisplayType());
				break;
			}
			
			case EXTERNAL_SELECT_FIELD: {
				
				ZCConnectorApi connectorApi = connector.getAPIInstance(fieldInfo.getMappingApiId());
				selectFieldInfo.setApiName(connectorApi.getApiLinkName());
				// The stored API field id and display field id are turned into link names on the
				// mapped connector API, so both ids must exist on that API.
				selectFieldInfo.setApiField(connectorApi.getApiField(fieldInfo.getApiFieldId()).getApiLinkName());
				selectFieldInfo.setDisplayField(connectorApi.getApiField(fieldInfo.getDisplayFieldId()).getApiLinkName());
				selectFieldInfo.setDisplayPreference(fieldInfo.getDisplayPreference());
				selectFieldInfo.setDisplayType(fieldInfo.getDisplayType());
				
				break;
			}
			
			default: {
				populateOptions(selectFieldInfo, fieldInfo.getFieldOptions());
				break;
			}
		}
	}
	
	/**
	 * A null or empty array leaves any existing picklist values as they are, instead of clearing
	 * them. Each option's display_name becomes "key" and its value becomes "value". A missing
	 * property becomes an empty string.
	 */
	public static void populateOptions(ModuleSelectFieldInfo selectFieldInfo, JSONArray pickListArray) {
		if (pickListArray != null && pickListArray.length() > 0) {
			JSONArray listValues = new JSONArray();
			for (int t = 0; t < pickListArray.length(); t++) {
				JSONObject pickListOption = pickListArray.optJSONObject(t);
				JSONObject value = new JSONObject();
				value.put("key", pickListOption.optString("display_name"));
				value.put("value", pickListOption.optString("value"));
				listValues.put(value);
			}
			selectFieldInfo.setPickListValues(listValues);
		}
	}
	
	public static ModuleFieldInfo getModuleFieldDto(Integration_Service_Module_Field field) {
		// The stored creator field type is mapped to an action type first, so the DTO class chosen
		// by getModuleFieldInfo matches that type.
		ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType());
		ModuleFieldInfo fieldDto = getModuleFieldInfo(fieldType);
		
		fieldDto.setMandatory(field.getIsMandatory());
		fieldDto.setDisplayName(field.getDisplayName());
		fieldDto.setId(field.getModuleFieldId());
		fieldDto.setLinkName(field.getLinkName());
		fieldDto.setApiLinkName(field.getApiLinkName());
		fieldDto.setFieldType(fieldType);
		fieldDto.setReportOnlyField(field.getIsReportOnlyField());
		fieldDto.setIdentifier(field.getIsIdentifier());
		fieldDto.setSearchable(field.getIsSearchable());
		fieldDto.setSystemField(field.getIsSystemField());
		// The cast at the end needs the field type to be one of the select types that
		// getModuleFieldInfo maps to ModuleSelectFieldInfo.
		if (fieldDto.isStaticPickListTypeField()) {
			Iterator<Integration_Module_Field_Option> optionEntitiesIter = field.getChildEntities("Integration_Module_Field_Option", new String[] {"MODULE_FIELD_ID"});
			JSONArray options = new JSONArray();
			// Options stored directly on the field take priority. Only when there are none does
			// the code fall back to the select-field child and its options.
			if (optionEntitiesIter.hasNext()) {
				while (optionEntitiesIter.hasNext()) {
					Integration_Module_Field_Option optionEntity = optionEntitiesIter.next();
					JSONObject option = new JSONObject();
					option.put("key", optionEntity.getDisplayName());
					option.put("value", optionEntity.getValue());
					options.put(option);
				}
			}
			else {
				Iterator<Integration_Module_Select_Field> selectFieldItr = field.getChildEntities("Integration_Module_Select_Field", new String[] {"MODULE_FIELD_ID"});
				// Only the first select-field child is used. With no select field or no options,
				// the picklist is set to an empty array.
				if (selectFieldItr.hasNext()) {
					Integration_Module_Select_Field selectField = selectFieldItr.next();
					Iterator<Integration_Module_Select_Field_Option> selctOptionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option", new String[] {"MODULE_FIELD_ID"});
					if (selctOptionItr.hasNext()) {
						while (selctOptionItr.hasNext()) {
							Integration_Module_Select_Field_Option fieldOption = selctOptionItr.next();
							JSONObject option = new JSONObject();
							option.put("key", fieldOption.getDisplayName());
							option.put("value", fieldOption.getValue());
							options.put(option);
						}
					}
				}
			}
			((ModuleSelectFieldInfo) fieldDto).setPickListValues(options);
		}
		
		return fieldDto;
	}
	
	/**
	 * Both predicates must hold: the field type must not be in the excluded list, and the field
	 * must not be an identifier.
	 */
	public static BeanPredicate getLookupCriteria() {
		return BeanPredicate.allPredicate(
				Integration_Service_Module_Field.fieldTypeNotIn(Util.getTypeFieldsExcludedForIntegrationField()),
				Integration_Service_Module_Field.isIdentifierEqual(false)
			);
	}
	
	public static JSONArray getSupportedFieldsForIntegrationField(ZCDataSource datasource) throws Exception {
		JSONArray fields = new JSONArray();
		// A null list from the datasource gives an empty array rather than an error.
		List<ZCDataSourceField> datasourceFields = datasource.getLookupSupportedFields();
		if (datasourceFields != null) {
			for (ZCDataSourceField field : datasourceFields) {
				fields.put(field.getBasicJSON());
			}
		}
		return fields;
	}
	
	/**
	 * Returns null when the connector has no resource for the module's API link name and dynamic
	 * flag. Callers must handle this case.
	 */
	public static JSONObject populateDatasourceJson(Integration_Service_Module serviceModule) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(serviceModule.getConnectionId());
		ZCConnector connector = connection.getConnector();
		ZCConnectorResource resource = connector.getResourceForApiLinkName(serviceModule.getApiLinkName(), serviceModule.getIsDynamic());
		if(resource != null) {
			JSONObject datasourceJson = new JSONObject();
			// Only the authorized_account property of the connection goes into the JSON.
			List<String> fields = new ArrayList<String>();
			fields.add("authorized_account");
			datasourceJson.put("displayName", serviceModule.getDisplayName());
			datasourceJson.put("linkName", serviceModule.getLinkName());
			datasourceJson.put("connection", connection.getJSON(fields));
			// Status values are compared as ints, so the result is true only when the stored
			// status equals ENABLED's value.
			datasourceJson.put("isEnabled", serviceModule.getStatus().intValue() == ZCDataSource.DatasourceStatus.ENABLED.getValue().intValue());
			datasourceJson.put("state", serviceModule.getState());
			datasourceJson.put("hasConfigParams", resource.getResourceConfigParams().length() > 0);
			datasourceJson.put("moduleApiLinkName", serviceModule.getApiLinkName());
			datasourceJson.put("isDynamic", serviceModule.getIsDynamic());
			
			JSONObject moduleJson = new JSONObject();
			// Dynamic modules show their API link name as the module display name. Static modules
			// use the resource's display name.
			moduleJson.put("displayName", serviceModule.getIsDynamic() ? serviceModule.getApiLinkName() : resource.getDisplayName());
			moduleJson.put("linkName", resource.getLinkName());
			datasourceJson.put("module", moduleJson);
			
			return datasourceJson;
		}
		return null;
	}
	
	/**
	 * A smaller, snake_case form of populateDatasourceJson. It still resolves the resource, and it
	 * returns null when the resource is not found.
	 */
	public static JSONObject populateDatasourceJsonWithoutConnection(Integration_Service_Module serviceModule) throws JSONException, Exception {
		ZCConnection connection = ZCConnection.getInstance(serviceModule.getConnectionId());
		ZCConnector connector = connection.getConnector();
		ZCConnectorResource resource = connector.getResourceForApiLinkName(serviceModule.getApiLinkName(), serviceModule.getIsDynamic());
		if(resource != null) {
			JSONObject datasourceJson = new JSONObject();
			datasourceJson.put("display_name", serviceModule.getDisplayName());
			datasourceJson.put("link_name", serviceModule.getLinkName());
			datasourceJson.put("module", serviceModule.getApiLinkName());
			datasourceJson.put("state", serviceModule.getState());
			return datasourceJson;
		}
		return null;
	}
	
	/**
	 * Field-level values override datasource-level values that have the same key. Example:
	 * datasource {a:1,b:2} and field {b:3} give {a:1,b:3}. If only one side has
	 * actual_config_params, that side is returned unchanged; if neither does, fieldConfigParam is
	 * returned.
	 */
	public static JSONObject combineConfigParams(JSONObject fieldConfigParam, JSONObject datasourceConfigParam) {
		if (datasourceConfigParam != null && datasourceConfigParam.has("actual_config_params")) {
			if (fieldConfigParam != null && fieldConfigParam.has("actual_config_params")) {
				// org.json returns the nested object itself, so the datasource's
				// actual_config_params object is changed in place by the merge.
				JSONObject combinedConfigParam = datasourceConfigParam.getJSONObject("actual_config_params");
				JSONObject fieldConfig = fieldConfigParam.getJSONObject("actual_config_params");
				Iterator<String> keys = fieldConfig.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					combinedConfigParam.put(key, fieldConfig.get(key));
				}
				return new JSONObject().put("actual_config_params", combinedConfigParam);
			}
			else {
				return datasourceConfigParam;
			}
		}
		else {
			return fieldConfigParam;
		}
	}
	
	/**
	 * Refreshes every service module stored under the connection so it matches the connector's
	 * resources. All rows are saved in a single persistence update after the loop, so an exception
	 * for any module means none are saved.
	 */
	public static void updateDataosurceMeta(Long connectionId, ZCConnector connector, Long userId) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "STATE"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "IS_DYNAMIC"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "API_LINK_NAME"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONFIGURATION_PARAMS"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0));
		DataObject dObj = DataAccessUtil.getDataObject(selQuery);
		Iterator<Row> moduleItr = dObj.getRows("Integration_Service_Module");
		if(dObj.containsTable("Integration_Service_Module")) {
			while (moduleItr.hasNext()) {
				Row moduleRow = moduleItr.next();
				
				String moduleApiLinkName = moduleRow.getString("API_LINK_NAME");
				// The stored dynamic flag is tried first, then the opposite one, so a resource
				// that changed between dynamic and static is still found. If neither lookup finds
				// it, the whole refresh fails.
				ZCConnectorResource resource = connector.getResourceForApiLinkName(moduleApiLinkName, moduleRow.getBoolean("IS_DYNAMIC"));
				if (resource == null) {
					resource = connector.getResourceForApiLinkName(moduleApiLinkName, !moduleRow.getBoolean("IS_DYNAMIC"));
					if (resource == null) {
						throw new Exception("Invalid module found");
					}
				}
				// Old configuration params are cleared, and the dynamic flag is synced to the
				// resolved resource.
				moduleRow.set("CONFIGURATION_PARAMS", null);
				moduleRow.set("IS_DYNAMIC", resource.isDynamic());
				// If the resource now needs config params, the module is set to
				// CONFIGURATION_REQUIRED. Otherwise STATE is left unchanged.
				if (resource.hasConfigParams()) {
					moduleRow.set("STATE", ZCDataSource.State.CONFIGURATION_REQUIRED.getValue());
				}
				
				moduleRow.set("MODIFIED_BY", userId);
				moduleRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				
				dObj.updateRow(moduleRow);
			}
			Util.getUserMetaInstance().getPersistence().update(dObj);
		}
	}
	
	/**
	 * Returns the first free display name by adding a counter. Example: if "Leads" and "Leads 1"
	 * already exist, it checks "Leads", then "Leads 1", then "Leads 2", and returns "Leads 2".
	 */
	public static String getDatasourceName(String datasourceName) throws Exception{
		
		int count = 0;
		IEClientUserMetaInfo metaImpl = Util.getUserMetaInstance();
		while(true) {
			String tempName = count > 0 ? datasourceName +" "+count : datasourceName;
			BeanPredicate predicate = Integration_Service_Module.displayNameEqual(tempName);
			Iterator<Integration_Service_Module> moduleItr = metaImpl.getDatasources(predicate);
			if(!moduleItr.hasNext()) {
				return tempName;
			}
			count++;
		}
	}
}
