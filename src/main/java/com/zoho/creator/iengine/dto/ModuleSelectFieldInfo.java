/*
 * Holds the settings of a select-type module field on top of the base field info. The base class's
 * field type decides which select kind getSelectFieldType reports. getCompleteJSON builds on the
 * base JSON and adds the stored pick list only when the base class marks the field as a static
 * pick list field.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleSelectFieldInfo extends ModuleFieldInfo {

	private String apiName;
	private String displayField;
	private String apiField;
	private JSONObject configParams;
	/**
	 * These defaults of key-only display and single selection apply until the setters replace
	 * them.
	 */
	private ZCDataSourceField.DisplayPreference displayPreference = ZCDataSourceField.DisplayPreference.ONLY_KEY;
	private ZCDataSourceField.DisplayType displayType = ZCDataSourceField.DisplayType.SINGLE_SELECT;
	private JSONArray pickListValues;

	public JSONArray getPickListValues() {
		return pickListValues;
	}

	public void setPickListValues(JSONArray pickListValues) {
		this.pickListValues = pickListValues;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getDisplayField() {
		return displayField;
	}

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}

	public String getApiField() {
		return apiField;
	}

	public void setApiField(String apiField) {
		this.apiField = apiField;
	}

	public JSONObject getConfigParams() {
		return configParams;
	}

	public void setConfigParams(JSONObject configParams) {
		this.configParams = configParams;
	}

	public ZCDataSourceField.DisplayPreference getDisplayPreference() {
		return displayPreference;
	}

	public void setDisplayPreference(ZCDataSourceField.DisplayPreference displayPreference) {
		this.displayPreference = displayPreference;
	}

	public ZCDataSourceField.DisplayType getDisplayType() {
		return displayType;
	}

	public void setDisplayType(ZCDataSourceField.DisplayType displayType) {
		this.displayType = displayType;
	}

	/**
	 * Derives the select kind from the base field type: DROP_DOWN and MULTI_SELECT both map to
	 * STANDARD_DROPDOWN, and EXTERNAL_SELECT_FIELD maps to LOOKUP.
	 */
	public ZCDataSourceField.SelectFieldType getSelectFieldType() {
		ZCDataSourceField.SelectFieldType selectType = null;
		switch (getFieldType()) {
		case DROP_DOWN:
		case MULTI_SELECT:
			selectType = ZCDataSourceField.SelectFieldType.STANDARD_DROPDOWN;
			break;
		case EXTERNAL_SELECT_FIELD:
			selectType = ZCDataSourceField.SelectFieldType.LOOKUP;
			break;
		case LABEL_VALUE_DROPDOWN:
			selectType = ZCDataSourceField.SelectFieldType.LABEL_VALUE_DROPDOWN;
			break;
		// Any other field type leaves the result null, so callers must handle a null select kind.
		default:
			break;
		}

		return selectType;
	}

	@Override
	public JSONObject getCompleteJSON() {
		JSONObject fieldJson = super.getCompleteJSON();
		// For fields that are not static pick list fields, the pick list is left out of the JSON
		// even when one has been set.
		if (isStaticPickListTypeField()) {
			// If pickListValues was never set, org.json's put with a null value removes the key
			// instead of adding it.
			fieldJson.put("pickListValues", pickListValues);
		}
		return fieldJson;
	}

}
