package com.zoho.creator.iengine.dto.connector;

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
	private Long mappingFieldId;
	private Long mappingApiId;
	private JSONObject fieldConfig;
	private JSONArray searchOperators;
	private int fieldType;
	private FieldDataType dataType;
	private boolean isMandatory;
	private boolean isIdentifier;
	private boolean isSearchable;
	private boolean isReportOnlyField;
	private boolean isSystemField;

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

		public static FieldDataType fromValue(int id) {
			for(FieldDataType dataType : FieldDataType.values()){
				if(dataType.getId() == id){
					return dataType;
				}
			}
			return null;
		}
	}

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

	public JSONObject getBasicJSON() {
		JSONObject fieldInfo = new JSONObject();
		fieldInfo.put("display_name", getDisplayName());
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
		fieldInfo.put("field_config", getFieldConfig());
		fieldInfo.put("data_type", getDataType().getId());
		fieldInfo.put("field_type", getFieldType());
		fieldInfo.put("is_mandatory", isMandatory());
		if(isSearchable()){
			fieldInfo.put("search_operators", getSearchOperators());
		}
		return fieldInfo;
	}

	public JSONObject getApiBasicJSON() {
		JSONObject fieldInfo = new JSONObject();
		fieldInfo.put("display_name", getDisplayName());
		fieldInfo.put("field_id", getFieldId() + "");
		fieldInfo.put("link_name", getLinkName());
		fieldInfo.put("is_mandatory", isMandatory());
		return fieldInfo;
	}

	public JSONObject getCompleteJSON() {
		JSONObject fieldInfo = getBasicJSON();
		fieldInfo.put("option", getFieldOptions());
		return fieldInfo;
	}


}
