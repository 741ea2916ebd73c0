/*
 * Describes one field of a connector resource: its names, texts, numeric field type and data type,
 * flags, options, search operators, links to mapping APIs and display fields, audit values and a
 * patch marker. Callers fill it through setters. getSelectFieldType derives a select kind from the
 * field type code through ModuleFieldInfo.ActionFieldType. Three JSON views exist: getApiBasicJSON
 * gives only name, id, link name and the mandatory flag, getBasicJSON gives the full description,
 * and getCompleteJSON adds the options to it. With org.json, a null value passed to put leaves
 * that key out.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceFieldInfo {

	private String displayName;
	private String linkName;
	private String apiLinkName;
	private String description;
	private String helpText;
	private Long fieldId;
	private boolean isDynamic;
	/**
	 * mappingFieldId and mappingApiId, like every field declared from mappingApiLinkName down to
	 * patch, appear in none of the JSON views built here and are reached only through their
	 * getters and setters.
	 */
	private Long mappingFieldId;
	private Long mappingApiId;
	private JSONObject fieldConfig;
	private JSONArray searchOperators;
	/**
	 * Numeric type code that getSelectFieldType passes to
	 * ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue and getBasicJSON writes as
	 * field_type.
	 */
	private int fieldType;
	private FieldDataType dataType;
	private boolean isMandatory;
	private boolean isIdentifier;
	private boolean isSearchable;
	private boolean isReportOnlyField;
	private boolean isSystemField;
	private String mappingApiLinkName;
	private Long apiFieldId;
	private String apiFieldLinkName;
	private Long displayFieldId;
	private String displayFieldLinkName;
	private ZCDataSourceField.DisplayPreference displayPreference;
	private ZCDataSourceField.DisplayType displayType;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdTime;
	private Long modifiedTime;
	private ConnectorConstants.Patch patch;

	/**
	 * Pairs a display label with a numeric id; getBasicJSON writes only the id, under data_type.
	 */
	public static enum FieldDataType{

		STRING("String", 1),
		JSONOBJECT("JSONObject", 2),
		ARRAY("Array", 3),
		NUMBER("Number", 4);

		private String dataType;
		private int id;

		private FieldDataType(String dataType, int id){
			this.dataType = dataType;
			this.id = id;
		}

		public String getFieldDataType(){
			return dataType;
		}

		public int getId(){
			return id;
		}

		/**
		 * Linear scan returning the constant whose id matches, so fromValue(4) gives NUMBER and an
		 * unknown id such as 0 gives null.
		 */
		public static FieldDataType fromValue(int id) {
			for(FieldDataType dataType : FieldDataType.values()){
				if(dataType.getId() == id){
					return dataType;
				}
			}
			return null;
		}
	}

	/**
	 * Starts as an empty array rather than null, so getCompleteJSON writes an empty option array
	 * for a field whose options were never set.
	 */
	private JSONArray fieldOptions = new JSONArray();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public Long getFieldId() {
		return fieldId;
	}

	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}

	public Long getMappingFieldId() {
		return mappingFieldId;
	}

	public void setMappingFieldId(Long mappingFieldId) {
		this.mappingFieldId = mappingFieldId;
	}

	public Long getMappingApiId() {
		return mappingApiId;
	}

	public void setMappingApiId(Long mappingApiId) {
		this.mappingApiId = mappingApiId;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public FieldDataType getDataType() {
		return dataType;
	}

	public void setDataType(FieldDataType dataType) {
		this.dataType = dataType;
	}

	public JSONObject getFieldConfig() {
		return fieldConfig;
	}

	public void setFieldConfig(JSONObject fieldConfig) {
		this.fieldConfig = fieldConfig;
	}

	public JSONArray getSearchOperators() {
		return searchOperators;
	}

	public void setSearchOperators(JSONArray searchOperators) {
		this.searchOperators = searchOperators;
	}

	/**
	 * Unlike the other flags, which use isX and setX, this flag's accessors are getIsDynamic and
	 * setIsDynamic.
	 */
	public boolean getIsDynamic() {
		return isDynamic;
	}
	
	public void setIsDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isIdentifier() {
		return isIdentifier;
	}

	public void setIdentifier(boolean isIdentifier) {
		this.isIdentifier = isIdentifier;
	}

	public boolean isSearchable() {
		return isSearchable;
	}

	public void setSearchable(boolean isSearchable) {
		this.isSearchable = isSearchable;
	}

	public boolean isReportOnlyField() {
		return isReportOnlyField;
	}

	public void setReportOnlyField(boolean isReportOnlyField) {
		this.isReportOnlyField = isReportOnlyField;
	}

	public boolean isSystemField() {
		return isSystemField;
	}

	public void setSystemField(boolean isSystemField) {
		this.isSystemField = isSystemField;
	}

	public JSONArray getFieldOptions() {
		return fieldOptions;
	}

	public void setFieldOptions(JSONArray fieldOptions) {
		this.fieldOptions = fieldOptions;
	}

	public String getMappingApiLinkName() {
		return mappingApiLinkName;
	}

	public void setMappingApiLinkName(String mappingApiLinkName) {
		this.mappingApiLinkName = mappingApiLinkName;
	}

	public Long getApiFieldId() {
		return apiFieldId;
	}

	public void setApiFieldId(Long apiFieldId) {
		this.apiFieldId = apiFieldId;
	}

	public String getApiFieldLinkName() {
		return apiFieldLinkName;
	}

	public void setApiFieldLinkName(String apiFieldLinkName) {
		this.apiFieldLinkName = apiFieldLinkName;
	}

	public Long getDisplayFieldId() {
		return displayFieldId;
	}

	public void setDisplayFieldId(Long displayFieldId) {
		this.displayFieldId = displayFieldId;
	}

	public String getDisplayFieldLinkName() {
		return displayFieldLinkName;
	}

	public void setDisplayFieldLinkName(String displayFieldLinkName) {
		this.displayFieldLinkName = displayFieldLinkName;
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
	 * The select kind follows the field type; fields that are not select fields give null.
	 */
	public ZCDataSourceField.SelectFieldType getSelectFieldType() {
		// The type code is looked up as an ActionFieldType and matched by its constant name as
		// text. The lookup must yield a constant for the current fieldType, since name() is called
		// on its result directly. For example, DROP_DOWN and MULTI_SELECT both fall through to
		// STANDARD_DROPDOWN.
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(getFieldType()).name()) {
		case "DROP_DOWN":
		case "MULTI_SELECT":
			return ZCDataSourceField.SelectFieldType.STANDARD_DROPDOWN;
		case "EXTERNAL_SELECT_FIELD":
			return ZCDataSourceField.SelectFieldType.LOOKUP;
		case "LABEL_VALUE_DROPDOWN":
			return ZCDataSourceField.SelectFieldType.LABEL_VALUE_DROPDOWN;
		default:
			return null;
		}
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public ConnectorConstants.Patch getPatch() {
		return patch;
	}

	public void setPatch(ConnectorConstants.Patch patch) {
		this.patch = patch;
	}

	public JSONObject getBasicJSON() {
		JSONObject fieldInfo = new JSONObject();
		fieldInfo.put("display_name", getDisplayName());
		// Concatenation writes the id as a string, so an unset fieldId becomes the text "null"
		// rather than a missing key.
		fieldInfo.put("field_id", getFieldId() + "");
		fieldInfo.put("link_name", getLinkName());
		fieldInfo.put("api_link_name", getApiLinkName());
		fieldInfo.put("description", getDescription());
		fieldInfo.put("help_text", getHelpText());
		fieldInfo.put("is_system_field", isSystemField());
		fieldInfo.put("report_only", isReportOnlyField());
		fieldInfo.put("is_dynamic", getIsDynamic());
		fieldInfo.put("is_identifier", isIdentifier());
		fieldInfo.put("is_searchable", isSearchable());
		// A null fieldConfig drops this key.
		fieldInfo.put("field_config", getFieldConfig());
		// dataType must be set before calling getBasicJSON or getCompleteJSON, since getId is
		// called on it directly; otherwise this throws NullPointerException.
		fieldInfo.put("data_type", getDataType().getId());
		fieldInfo.put("field_type", getFieldType());
		fieldInfo.put("is_mandatory", isMandatory());
		// search_operators is written only for searchable fields, so a non-searchable field omits
		// it even when operators were set.
		if(isSearchable()){
			fieldInfo.put("search_operators", getSearchOperators());
		}
		return fieldInfo;
	}

	/**
	 * Minimal view with four keys, built independently of getBasicJSON, so it works even when
	 * dataType is unset.
	 */
	public JSONObject getApiBasicJSON() {
		JSONObject fieldInfo = new JSONObject();
		fieldInfo.put("display_name", getDisplayName());
		fieldInfo.put("field_id", getFieldId() + "");
		fieldInfo.put("link_name", getLinkName());
		fieldInfo.put("is_mandatory", isMandatory());
		return fieldInfo;
	}

	public JSONObject getCompleteJSON() {
		// Reuses getBasicJSON, so the same dataType requirement applies, then adds the options
		// array under the singular key option.
		JSONObject fieldInfo = getBasicJSON();
		fieldInfo.put("option", getFieldOptions());
		return fieldInfo;
	}


}
