/*
 * Builds field metadata for one resource of a connector, looked up by its module link name on
 * every call rather than cached. getFields and getNonIdentifierFields turn the resource's fields
 * into JSON objects through getResourceFields and getFieldJson. getFieldsResponse turns the same
 * fields into ModuleFieldInfo objects, adding identifier, report-only and search settings. Both
 * paths rewrite picklist options from display_name/value into key/value pairs. The only state is
 * the connector and link name given to the constructor.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NonProxiedServiceMetaData implements ModuleMetaManager {
	private ZCConnector connector;
	private String moduleLinkName;

	public NonProxiedServiceMetaData(ZCConnector connector, String moduleLinkName) {
		this.connector = connector;
		this.moduleLinkName = moduleLinkName;
	}

	@Override
	public JSONArray getFields() throws Exception {
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleLinkName, false);
        return getResourceFields(connectorResource, false);
	}

	@Override
	public JSONArray getNonIdentifierFields() throws Exception {
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleLinkName, false);
        // Same lookup as getFields, but the true flag makes getResourceFields skip every field
        // whose isIdentifier is true.
        return getResourceFields(connectorResource, true);
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleLinkName, false);
		List<ModuleFieldInfo> moduleFields = new ArrayList<>();
		for (ResourceFieldInfo fieldInfo : connectorResource.getResourceFields()) {
			ModuleFieldInfo moduleField = new ModuleFieldInfo();
			moduleField.setDisplayName(fieldInfo.getDisplayName());
			moduleField.setLinkName(fieldInfo.getLinkName());
			moduleField.setMandatory(fieldInfo.isMandatory());
			moduleField.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType()));
			moduleField.setApiLinkName(fieldInfo.getApiLinkName());
			moduleField.setIdentifier(fieldInfo.isIdentifier());
			moduleField.setReportOnlyField(fieldInfo.isReportOnlyField());
			
			// A missing config becomes an empty object so search operators can still be added
			// below; the length check further down keeps an empty config from being attached.
			JSONObject fieldConfig = fieldInfo.getFieldConfig() != null ? fieldInfo.getFieldConfig() : new JSONObject();
			JSONArray pickListArray = fieldInfo.getFieldOptions();
			// A null or empty option array leaves the field with no picklist values set at all.
			if (pickListArray != null && pickListArray.length() > 0) {
				JSONArray listValues = new JSONArray();
				for (int t = 0; t < pickListArray.length(); t++) {
					JSONObject pickListOption = pickListArray.optJSONObject(t);
					JSONObject value = new JSONObject();
					// Example: an option {"display_name":"High","value":"1"} becomes
					// {"key":"High","value":"1"}.
					value.put("key", pickListOption.optString("display_name"));
					value.put("value", pickListOption.optString("value"));
					listValues.put(value);
				}
				moduleField.setPickListValues(listValues);
			}
			
			boolean isSearchableField = fieldInfo.isSearchable();
			// setSearchable is only called for searchable fields, so other fields keep whatever
			// default ModuleFieldInfo gives them.
			if (isSearchableField) {
				fieldConfig.put("searchOperators", fieldInfo.getSearchOperators());
				moduleField.setSearchable(isSearchableField);
			}
			
			if(fieldConfig.length() > 0){
				moduleField.setCustomProperties(fieldConfig);
			}
			moduleFields.add(moduleField);
		}
		return moduleFields;
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception {
		return null;
	}

	/**
	 * Keeps the resource's field order; with excludeIdentifierField false every field is included.
	 */
	private JSONArray getResourceFields(ZCConnectorResource resource, boolean excludeIdentifierField) {
		JSONArray fieldArray = new JSONArray();

		for(ResourceFieldInfo resourceFieldInfo : resource.getResourceFields()){
			if(excludeIdentifierField && resourceFieldInfo.isIdentifier()){
				continue;
			}
			fieldArray.put(getFieldJson(resourceFieldInfo));
		}
		return fieldArray;
	}

	/**
	 * Unlike getFieldsResponse, this writes searchOperators whether or not the field is
	 * searchable, keeps the raw field type without converting it, and leaves out identifier,
	 * report-only and config data.
	 */
	private JSONObject getFieldJson(ResourceFieldInfo resourceFieldInfo) {
		JSONObject field = new JSONObject();
		field.put("apiLinkName", resourceFieldInfo.getApiLinkName());
		field.put("displayName", resourceFieldInfo.getDisplayName());
		field.put("linkName", resourceFieldInfo.getLinkName());
		field.put("isSearchable", resourceFieldInfo.isSearchable());
		field.put("searchOperators", resourceFieldInfo.getSearchOperators());
		field.put("isMandatory", resourceFieldInfo.isMandatory());
		field.put("fieldType", resourceFieldInfo.getFieldType());
		JSONArray pickListArray = resourceFieldInfo.getFieldOptions();
		if(pickListArray != null && pickListArray.length() > 0){
			JSONArray listValues = new JSONArray();
			for(int t=0;t<pickListArray.length();t++){
				JSONObject pickListOption = pickListArray.optJSONObject(t);
				JSONObject value = new JSONObject();
				value.put("key", pickListOption.optString("display_name"));
				value.put("value", pickListOption.optString("value"));
				listValues.put(value);
			}
			field.put("pickListValues", listValues);
		}
		return field;
	}

	

}
