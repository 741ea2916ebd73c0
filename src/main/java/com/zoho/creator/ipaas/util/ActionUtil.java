/*
 * Runs stored connector actions and describes action fields as JSON. Both executeAction overloads
 * resolve an action configuration, found by ID or by standalone configuration name, to its
 * connection, connector action and resource. They then fill a ServiceModuleQuery from the payload,
 * the runtime inputs, the stored params and the action's fields, run it through TaskExecutor, and
 * flatten the response into one JSON object. The field helpers turn a connector action's declared
 * fields and a dynamic field response into one JSON shape: apiLinkName, displayName, linkName,
 * isMandatory, fieldType, isSearchable and optional pickListValues. The results come back either
 * as an array or also keyed by name. The remaining methods read a module name from config params,
 * map field types to type names, and create or inspect stored action configurations; no method
 * keeps state between calls.
 */
package com.zoho.creator.ipaas.util;

import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Action_Configuration;
import com.zoho.creator.entitymodel.appcreator.Standalone_Connected_Action_Configuration;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.processor.action.ConnectedActionProcessor;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionUtil {
	
	/**
	 * Each lookup feeds the next: the configuration gives the connected action ID and the
	 * connection ID, the connection gives the connector, the connector resolves the catered
	 * action's link name to an action, and the action gives its resource.
	 */
	public static JSONObject executeAction(Long actionConfigId, JSONObject actionPayload,JSONObject  runtimeinputs, JSONObject searchValues) throws Exception {
		AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
		Connected_Action_Configuration actionConfig = actionMeta.getConnectedActionConfigEntity(actionConfigId);
		Catered_Connected_Service_Action cateredConnectedAction = actionMeta.getCateredConnectedActionEntity(actionConfig.getConnectedActionId());
		ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());
		ZCIntegServiceAction action = connection.getConnector().getActionInstance( cateredConnectedAction.getActionLinkName());
		ZCConnectorResource resource = action.getResourceInstance();
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setLogNeeded(false);
		moduleQuery.setContext(23);
		moduleQuery.setPayload(actionPayload);
		moduleQuery.transformResponse(false);
		moduleQuery.setRunTimeInputs(runtimeinputs);
		// Stored params are wrapped under "actual_config_params": params {"a":1} become
		// {"actual_config_params":{"a":1}}. Without stored params, null is passed.
		moduleQuery.setConfigParams(actionConfig.getParams() != null ? new JSONObject().put("actual_config_params", new  JSONObject(actionConfig.getParams())) : null);
		moduleQuery.setModuleApiLinkName(resource.getApiLinkName());
		moduleQuery.setFields(action.getActionFieldJson(searchValues));
		// Lets the executor relate the resource's api link names back to the payload's own keys.
		moduleQuery.setApiLinkNameVsLabelName(getApiVsLabelNameMap(actionPayload, resource));
		IntegResponseInfo responseInfo =TaskExecutor.execute(connection, action, moduleQuery);
		// The caller gets the parsed data, the raw body, the status code, the headers and the
		// transformed payload under fixed keys.
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("data",responseInfo.getData());
		responseJSON.put("raw_data",responseInfo.getRawResponse());
		responseJSON.put("status_code",responseInfo.getStatusCode());
		responseJSON.put("headers",responseInfo.getResponseHeaders());
		responseJSON.put("transformed_payload",responseInfo.getTransformedPayload());
		return responseJSON;
	}

	/**
	 * Same flow as the ID overload, except that the configuration is reached through the
	 * standalone configuration's action config bean; query setup changes must be made in both
	 * overloads.
	 */
	public static JSONObject executeAction(String configurationName, JSONObject actionPayload,JSONObject  runtimeinputs, JSONObject searchValues) throws Exception {
		AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
		Standalone_Connected_Action_Configuration standloneActionConfig = actionMeta.getStandaloneConnectedActionConfigEntity(configurationName);
		Connected_Action_Configuration actionConfig = standloneActionConfig.getActionConfigIdBean();
		Catered_Connected_Service_Action cateredConnectedAction = actionMeta.getCateredConnectedActionEntity(actionConfig.getConnectedActionId());
		ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());
		ZCIntegServiceAction action = connection.getConnector().getActionInstance( cateredConnectedAction.getActionLinkName());
		ZCConnectorResource resource = action.getResourceInstance();
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setLogNeeded(false);
		moduleQuery.setContext(23);
		moduleQuery.setPayload(actionPayload);
		moduleQuery.transformResponse(false);
		moduleQuery.setRunTimeInputs(runtimeinputs);
		moduleQuery.setConfigParams(actionConfig.getParams() != null ? new JSONObject().put("actual_config_params", new JSONObject(actionConfig.getParams())) : null);
		moduleQuery.setModuleApiLinkName(resource.getApiLinkName());
		moduleQuery.setFields(action.getActionFieldJson(searchValues));
		moduleQuery.setApiLinkNameVsLabelName(getApiVsLabelNameMap(actionPayload, resource));
		IntegResponseInfo responseInfo =TaskExecutor.execute(connection, action, moduleQuery);
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("data",responseInfo.getData());
		responseJSON.put("raw_data",responseInfo.getRawResponse());
		responseJSON.put("status_code",responseInfo.getStatusCode());
		responseJSON.put("headers",responseInfo.getResponseHeaders());
		responseJSON.put("transformed_payload",responseInfo.getTransformedPayload());
		return responseJSON;
	}
	
	/**
	 * Treats each payload key as a resource field name and keys the map by that field's api link
	 * name, with the payload key as value. For example, payload {"Last Name":"x"} whose field has
	 * api link name Last_Name gives {"Last_Name":"Last Name"}. If two payload keys resolve to the
	 * same api link name, only one entry remains.
	 */
	public static Map<String, String> getApiVsLabelNameMap(JSONObject payload, ZCConnectorResource connectorResource) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keysIter = payload.keys();
		while(keysIter.hasNext()) {
			String labelName = keysIter.next();
			String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
			map.put(apiLinkName, labelName);
		}
		return map;
	}
	
	/**
	 * Describes every field of the module's CREATE action; the resource is looked up by api link
	 * name with false as the second argument.
	 */
	public static JSONArray getFields(ZCConnector connector, String moduleName) {
		ZCIntegServiceAction action = connector.getResourceForApiLinkName(moduleName,false).getAction(ApiExecutor.ExecutionType.CREATE);
		JSONArray fieldArray = new JSONArray();
		for(ResourceFieldInfo resourceFieldInfo : action.getActionFields()) {
			fieldArray.put(getFieldJson(resourceFieldInfo));
		}
		return fieldArray;
	}
	
	/**
	 * Same as getFields, but fields flagged as identifiers are skipped.
	 */
	public static JSONArray getNonIdentifierFields(ZCConnector connector, String moduleName) {
		ZCIntegServiceAction action = connector.getResourceForApiLinkName(moduleName,false).getAction(ApiExecutor.ExecutionType.CREATE);
		JSONArray fieldArray = new JSONArray();
		for(ResourceFieldInfo resourceFieldInfo : action.getActionFields()) {
			if(resourceFieldInfo.isIdentifier()) {
				continue;
			}
			fieldArray.put(getFieldJson(resourceFieldInfo));
		}
		return fieldArray;
	}
	
	/**
	 * Declared action fields come first. When the resource has a dynamic field API, their linkName
	 * is replaced by apiLinkName. Fields from the dynamic field response are appended after them.
	 */
	public static JSONArray getActionFields(ZCConnection connection, String moduleApiLinkName , JSONObject configurationParams, String actionLinkName, boolean isDynamic) throws Exception {
		ZCConnector connector = connection.getConnector();
		JSONArray fieldArray = new JSONArray();
		ZCIntegServiceAction connectorAction = connector.getActionInstance(actionLinkName);
		boolean hasDynamicFields = hasDynamicFields(connectorAction);
		for(ResourceFieldInfo fieldInfo : connectorAction.getActionFields()) {
			fieldArray.put(getFieldWithApiLinkNameJson(fieldInfo,hasDynamicFields));
		}
		populateDynamicFields(IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName, isDynamic, configurationParams), fieldArray);
		return fieldArray;
	}	
	
	/**
	 * Returns {"nameVsFields":{...},"fieldsArray":[...]}. Declared fields are keyed by apiLinkName
	 * when dynamic fields exist and by linkName otherwise, which matches the linkName written into
	 * each field. Dynamic fields are keyed by apiLinkName, so one that shares a key with a
	 * declared field replaces it in the map while the array keeps both.
	 */
	public static JSONObject getActionFieldsJson(ZCConnection connection, String moduleApiLinkName , JSONObject configurationParams, String actionLinkName, boolean isDynamic) throws Exception{
		JSONObject keyValueFields = new JSONObject();
		JSONObject fields = new JSONObject();
		JSONArray fieldsArray = new JSONArray();
		ZCConnector connector = connection.getConnector();
		ZCIntegServiceAction connectorAction = connector.getActionInstance(actionLinkName);
		boolean hasDynamicFields = hasDynamicFields(connectorAction);
		for(ResourceFieldInfo fieldInfo : connectorAction.getActionFields()) {
			JSONObject fieldJSON = getFieldWithApiLinkNameJson(fieldInfo,hasDynamicFields);
			keyValueFields.put(hasDynamicFields ? fieldInfo.getApiLinkName() : fieldInfo.getLinkName(), fieldJSON);
			fieldsArray.put(fieldJSON);
		}
		populateDynamicFields(IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName, isDynamic, configurationParams), keyValueFields , fieldsArray);
		fields.put("nameVsFields", keyValueFields);
		fields.put("fieldsArray", fieldsArray);
		return fields;
	}
	
	/**
	 * A null or empty dynamic field array leaves fields unchanged.
	 */
	public static void populateDynamicFields(JSONArray dynamicFields, JSONArray fields) {
		if(dynamicFields != null && dynamicFields.length() > 0) {
			for(int itr = 0; itr < dynamicFields.length(); itr++) {
				fields.put(getFieldJson(dynamicFields.getJSONObject(itr)));
			}
		}
	}
	
	/**
	 * Each dynamic field goes into both the keyed object and the array, in response order.
	 */
	public static void populateDynamicFields(JSONArray dynamicFields, JSONObject fields , JSONArray fieldsArray) {
		if(dynamicFields != null && dynamicFields.length() > 0) {
			for(int itr = 0; itr < dynamicFields.length(); itr++) {
				JSONObject fieldJson = getFieldJson(dynamicFields.getJSONObject(itr));
				fields.put(fieldJson.getString("apiLinkName"), fieldJson);
				fieldsArray.put(fieldJson);
			}
		}		
	}	
	
	/**
	 * pickListValues is added only when the field has at least one option. Each option becomes
	 * {"key":display_name,"value":value}, and optString gives an empty string for a missing key.
	 */
	private static JSONObject getFieldJson(ResourceFieldInfo fieldInfo) {
		JSONObject field = new JSONObject();
		field.put("apiLinkName", fieldInfo.getApiLinkName());
		field.put("displayName", fieldInfo.getDisplayName());
		field.put("linkName", fieldInfo.getLinkName());
		field.put("isSearchable", fieldInfo.isSearchable());
		field.put("searchOperators", fieldInfo.getSearchOperators());
		field.put("isMandatory", fieldInfo.isMandatory());
		field.put("fieldType", fieldInfo.getFieldType());
		JSONArray pickListArray = fieldInfo.getFieldOptions();
		if(pickListArray != null && pickListArray.length() > 0) {
			JSONArray listValues = new JSONArray();
			for(int t = 0;t < pickListArray.length();t++) {
				JSONObject pickListOption = pickListArray.optJSONObject(t);
				JSONObject value = new JSONObject();
				value.put("key", pickListOption.optString("display_name"));
				value.put("value", pickListOption.optString("value"));
				listValues.put(value);
			}
			field.put("pickListValues",listValues);
		}
		return field;
	}
	
	/**
	 * Differs from getFieldJson only in linkName, which takes the api link name when the action
	 * has dynamic fields.
	 */
	private static JSONObject getFieldWithApiLinkNameJson(ResourceFieldInfo fieldInfo,boolean hasDynamicFields) {
		JSONObject field = new JSONObject();
		field.put("apiLinkName", fieldInfo.getApiLinkName());
		field.put("displayName", fieldInfo.getDisplayName());
		field.put("linkName", hasDynamicFields ? fieldInfo.getApiLinkName() : fieldInfo.getLinkName());
		field.put("isSearchable", fieldInfo.isSearchable());
		field.put("searchOperators", fieldInfo.getSearchOperators());
		field.put("isMandatory", fieldInfo.isMandatory());
		field.put("fieldType", fieldInfo.getFieldType());
		JSONArray pickListArray = fieldInfo.getFieldOptions();
		if(pickListArray != null && pickListArray.length() > 0) {
			JSONArray listValues = new JSONArray();
			for(int t = 0;t < pickListArray.length();t++) {
				JSONObject pickListOption = pickListArray.optJSONObject(t);
				JSONObject value = new JSONObject();
				value.put("key", pickListOption.optString("display_name"));
				value.put("value", pickListOption.optString("value"));
				listValues.put(value);
			}
			field.put("pickListValues",listValues);
		}
		return field;
	}
	
	/**
	 * True when the action's resource defines a dynamic field API.
	 */
	private static boolean hasDynamicFields(ZCIntegServiceAction action) {
		return action.getResourceInstance().getDynamicFieldApi() != null;
	}

	/**
	 * display_name and api_link_name are read with getString, so a missing key throws
	 * JSONException. is_mandatory defaults to false and field_type defaults to 1. linkName and
	 * apiLinkName both come from api_link_name. The picklist is built only when "option" is a
	 * non-empty array.
	 */
	private static JSONObject getFieldJson(JSONObject fieldInfo) {
		JSONObject field = new JSONObject();
		field.put("displayName", fieldInfo.getString("display_name"));
		field.put("linkName", fieldInfo.optString("api_link_name"));
		field.put("isMandatory", fieldInfo.optBoolean("is_mandatory"));
		field.put("fieldType", fieldInfo.optInt("field_type",1));
		field.put("apiLinkName", fieldInfo.getString("api_link_name"));
		if(fieldInfo.has("option")) {
			JSONArray pickListArray = fieldInfo.optJSONArray("option");
			if(pickListArray != null && pickListArray.length() > 0) {
				JSONArray listValues = new JSONArray();
				for(int t = 0;t < pickListArray.length();t++) {
					JSONObject pickListOption = pickListArray.optJSONObject(t);
					JSONObject value = new JSONObject();
					value.put("key", pickListOption.optString("display_name"));
					value.put("value", pickListOption.optString("value"));
					listValues.put(value);
				}
				field.put("pickListValues",listValues);
			}
		}

		boolean isSearchableField = fieldInfo.optBoolean("is_searchable");
		
		field.put("isSearchable", fieldInfo.optBoolean("is_searchable"));
		// searchOperators is copied only for searchable fields, and get throws when
		// search_operators is absent.
		if(isSearchableField) {
			field.put("searchOperators", fieldInfo.get("search_operators"));
		}
		return field;
	}
	
	/**
	 * The key is the single literal string "resources.api_link_name" looked up at the top level,
	 * not a nested path; without it, moduleQuery keeps its current module.
	 */
	public static void populateModule(JSONObject configParams, ServiceModuleQuery moduleQuery) {
		StringBuilder builder = new StringBuilder();
		builder.append("resources");
		builder.append(".");
		builder.append("api_link_name");
		String configKey = builder.toString();
		if(configParams.has(configKey)) {
			moduleQuery.setModuleApiLinkName(configParams.getString(configKey));
		}
	}
	
	/**
	 * Same top-level key as populateModule; returns null when it is absent.
	 */
	public static String getModuleName(JSONObject configParams) {
		StringBuilder builder = new StringBuilder();
		builder.append("resources");
		builder.append(".");
		builder.append("api_link_name");
		String configKey = builder.toString();
		if(configParams.has(configKey)) {
			return configParams.getString(configKey);
		}
		return null;
	}
	
	/**
	 * Maps the creator field type through ActionFieldType. DATE and DATE_TIME both give
	 * "TIMESTAMP", and FLOAT and PERCENTAGE give "DECIMAL". The listed text types, and any type
	 * not named in the switch, give "STRING".
	 */
	public static String getDelugeDataType(int fieldType) {
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType)) {
			case BOOLEAN:
				return "BOOLEAN";

			case NUMBER:
				return "BIGINT";

			case MULTI_SELECT:
				return "STRINGLIST";

			case TIME:
				return "TIME";

			case DATE:
			case DATE_TIME:
				return "TIMESTAMP";

			case FLOAT:
			case PERCENTAGE:
				return "DECIMAL";

			case URL:
			case EMAIL:
			case DROP_DOWN:
			case MULTI_LINE_TEXT:
			case SINGLE_LINE_TEXT:
			case LABEL_VALUE_DROPDOWN:
			case EXTERNAL_SELECT_FIELD:
				return "STRING";

			default:
				return "STRING";
		}
	}
	
	/**
	 * Resolves the connection and the action by link name, then passes the action, the connection
	 * ID, the params and the name to createActionConfig and returns the Long it produces.
	 */
	public static Long configureAction(String actionLinkName, String connectionLinkName, JSONObject configParams, String configurationName) throws Exception{
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		ZCConnector connector = connection.getConnector();
		ZCIntegServiceAction action = connector.getActionInstance(actionLinkName);
		return ConnectedActionProcessor.createActionConfig(action, connection.getConnectionId(), configParams, configurationName);
	}
	
	/**
	 * Resolves the configuration to its connection, action and resource the same way executeAction
	 * does by ID, and wraps the stored params the same way.
	 */
	public static JSONArray getDynamicFields(Long actionConfigId) throws Exception{
		AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
		Connected_Action_Configuration actionConfig = actionMeta.getConnectedActionConfigEntity(actionConfigId);
		Catered_Connected_Service_Action cateredConnectedAction = actionMeta.getCateredConnectedActionEntity(actionConfig.getConnectedActionId());
		ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());
		ZCIntegServiceAction action = connection.getConnector().getActionInstance( cateredConnectedAction.getActionLinkName());
		ZCConnectorResource connectorResource = action.getResourceInstance();
		JSONObject configParams = actionConfig.getParams() != null ? new JSONObject().put("actual_config_params", new  JSONObject(actionConfig.getParams())) : null;
		// A dynamic resource takes its module from the stored params under the MODULE constant's
		// key, where optString gives an empty string if it is missing; otherwise the resource's
		// own api link name is used.
		String moduleApiLinkName = connectorResource.isDynamic() ?  configParams.getJSONObject("actual_config_params").optString(ApiExecutor.GenericConstants.MODULE.getValue()) : connectorResource.getApiLinkName(); 
		return IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName, connectorResource.isDynamic(), configParams);
	}
	
}
