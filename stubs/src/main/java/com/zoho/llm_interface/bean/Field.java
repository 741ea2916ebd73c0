// Stand-in for the AI service client library's Field (field of a suggested form).
package com.zoho.llm_interface.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class Field {

	private String fieldName;
	private String displayName;
	private FieldType fieldType;
	private boolean required;
	private ReferenceInfo referenceInfo;
	private List<String> pickListOptions = new ArrayList<>();
	private IntegrationModule integrationModule;

	public Field() {
	}

	public Field(String fieldName, FieldType fieldType, boolean required, ReferenceInfo referenceInfo, List<String> pickListOptions) {
		this.fieldName = fieldName;
		this.displayName = fieldName;
		this.fieldType = fieldType;
		this.required = required;
		this.referenceInfo = referenceInfo;
		if (pickListOptions != null) {
			this.pickListOptions = pickListOptions;
		}
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public ReferenceInfo getReferenceInfo() {
		return referenceInfo;
	}

	public void setReferenceInfo(ReferenceInfo referenceInfo) {
		this.referenceInfo = referenceInfo;
	}

	public List<String> getPickListOptions() {
		return pickListOptions;
	}

	public void setPickListOptions(List<String> pickListOptions) {
		this.pickListOptions = pickListOptions;
	}

	public IntegrationModule getIntegrationModule() {
		return integrationModule;
	}

	public void setIntegrationModule(IntegrationModule integrationModule) {
		this.integrationModule = integrationModule;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("field_name", fieldName);
		json.put("display_name", displayName);
		json.put("field_type", fieldType == null ? null : fieldType.name());
		json.put("required", required);
		json.put("picklist_options", new JSONArray(pickListOptions));
		if (referenceInfo != null) {
			json.put("reference_info", referenceInfo.toJSON());
		}
		return json;
	}

	public static Field fromJSON(JSONObject json) {
		String type = json.optString("field_type", null);
		List<String> options = new ArrayList<>();
		JSONArray array = json.optJSONArray("picklist_options");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				options.add(array.getString(i));
			}
		}
		Field field = new Field(json.optString("field_name", null), type == null ? null : FieldType.valueOf(type), json.optBoolean("required"),
				ReferenceInfo.fromJSON(json.optJSONObject("reference_info")), options);
		field.setDisplayName(json.optString("display_name", field.getFieldName()));
		return field;
	}

	public static enum FieldType {
		TEXT, LARGE_TEXT, EMAIL, NUMBER, DECIMAL, PERCENTAGE, CURRENCY, PHONE_NUMBER, BOOLEAN, DATE, DATE_TIME, TIME, URL, IMAGE, AUDIO, VIDEO, FILE_UPLOAD, SIGNATURE, PICKLIST, MULTISELECT_PICKLIST, LOOKUP, INTEGRATED_LOOKUP, USERS, ADDRESS, PERSON_NAME, AUTO_NUMBER, ID, FORMULA, NOTES, SUB_FORM
	}

}
