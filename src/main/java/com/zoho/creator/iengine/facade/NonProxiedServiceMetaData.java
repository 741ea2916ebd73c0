/*
 * Describes the fields of one module of a non-proxied service, using BasicServiceConfig looked up
 * by the service's display name and the module link name. getFieldsResponse builds on getFields,
 * turning each raw JSON field into a ModuleFieldInfo. Identifier and report-only flags are always
 * false.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.iengine.util.BasicServiceConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NonProxiedServiceMetaData implements ModuleMetaManager
{
	private ZCIntegServiceVersion serviceVersion;
	private String moduleLinkName;

	public NonProxiedServiceMetaData(ZCIntegServiceVersion serviceVersion,String moduleLinkName) 
	{
		this.serviceVersion = serviceVersion;
		this.moduleLinkName=moduleLinkName;
	}
	
	@Override
	public JSONArray getFields() throws Exception 
	{
		// Parses the config's string form into a new JSONArray, so callers get an object separate
		// from the one the config returned.
		return new JSONArray(BasicServiceConfig.getFields(serviceVersion.getDisplayName(),moduleLinkName).toString());
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception 
	{
		JSONArray fields = getFields();
        List<ModuleFieldInfo> moduleFields = new ArrayList<ModuleFieldInfo>();
        // Missing keys fall back to the opt defaults: "" for strings, false for flags, 0 for the
        // numeric field type.
        for(int j=0;j<fields.length();j++) {
        	JSONObject field = fields.getJSONObject(j);
        	ModuleFieldInfo moduleField = new ModuleFieldInfo();
        	moduleField.setDisplayName(field.optString("displayName"));
        	moduleField.setLinkName(field.optString("linkName"));
        	moduleField.setMandatory(field.optBoolean("isMandatory"));
        	// The numeric field type is mapped through the action field type table; an absent
        	// value is looked up as 0.
        	moduleField.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.optInt("fieldType")));
			moduleField.setApiLinkName(field.optString("apiLinkName"));
			moduleField.setIdentifier(false);
			 boolean isSearchableField = field.optBoolean("isSearchable");
			moduleField.setSearchable(isSearchableField);
			moduleField.setReportOnlyField(false);
        	// Each plain pick-list string becomes a key/value pair with the same text on both
        	// sides. For example, "Open" becomes {"key":"Open","value":"Open"}.
        	if(field.has("pickListValues")) {
        		JSONArray pickListArray = field.optJSONArray("pickListValues");
        		JSONArray listValues = new JSONArray();
				for (int t = 0; t < pickListArray.length(); t++) {
					String pickListValue = pickListArray.optString(t);
					JSONObject value = new JSONObject();
					value.put("key", pickListValue);
					value.put("value", pickListValue);
					listValues.put(value);
				}
				moduleField.setPickListValues(listValues);
			}
			// A searchable field must carry a searchOperators array. getJSONArray throws
			// JSONException when it is missing.
			if(isSearchableField) {
				JSONObject customProperties = new JSONObject();
				customProperties.put("searchOperators", field.getJSONArray("searchOperators"));
				moduleField.setCustomProperties(customProperties);
			}
			moduleFields.add(moduleField);
		}
		return moduleFields;
	}

	/**
	 * Returns null whatever action config id is given.
	 */
	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception
	{
		return null;
	}

}
