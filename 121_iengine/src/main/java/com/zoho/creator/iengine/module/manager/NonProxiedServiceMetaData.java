/*
 * Supplies module field metadata from the BasicServiceConfig catalogue, looked up by the
 * connector's display name and the module link name. getFields returns that catalogue entry as a
 * JSON array. getFieldsResponse walks the array and builds one ModuleFieldInfo per element, and
 * never marks a field as an identifier or as report-only.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.util.BasicServiceConfig;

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
		// Re-parsing the toString() text builds a new JSONArray, so later edits to the returned
		// array leave the object from BasicServiceConfig untouched.
		return new JSONArray(BasicServiceConfig.getFields(connector.getDisplayName(), this.moduleLinkName).toString());
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		JSONArray fieldsJsonArr = getFields();
		List<ModuleFieldInfo> moduleFields = new ArrayList<>();
		for (int j = 0; j < fieldsJsonArr.length(); j++) {
			// getJSONObject throws if an element is not an object. The opt reads below fall back
			// to an empty string, false or 0 when a key is absent.
			JSONObject fieldJSON = fieldsJsonArr.getJSONObject(j);
			ModuleFieldInfo moduleField = new ModuleFieldInfo();
			moduleField.setDisplayName(fieldJSON.optString("displayName"));
			moduleField.setLinkName(fieldJSON.optString("linkName"));
			moduleField.setMandatory(fieldJSON.optBoolean("isMandatory"));
			moduleField.setFieldType(
					ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldJSON.optInt("fieldType")));
			moduleField.setApiLinkName(fieldJSON.optString("apiLinkName"));
			moduleField.setIdentifier(false);
			boolean isSearchableField = fieldJSON.optBoolean("isSearchable");
			moduleField.setSearchable(isSearchableField);
			moduleField.setReportOnlyField(false);
			// Each plain string option becomes a pair with equal key and value. For example,
			// "Open" gives {"key":"Open","value":"Open"}.
			if (fieldJSON.has("pickListValues")) {
				JSONArray pickListArray = fieldJSON.optJSONArray("pickListValues");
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
			// A searchable field must carry a searchOperators array. Without it, getJSONArray
			// throws a JSONException and the whole call fails.
			if (isSearchableField) {
				JSONObject customProperties = new JSONObject();
				customProperties.put("searchOperators", fieldJSON.getJSONArray("searchOperators"));
				moduleField.setCustomProperties(customProperties);
			}
			moduleFields.add(moduleField);
		}
		return moduleFields;
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionId) throws Exception {
		return null;
	}
}
