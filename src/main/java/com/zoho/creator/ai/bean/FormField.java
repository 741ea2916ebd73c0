/*
 * Describes one form field and converts it between JSON formats. Beyond link name, display name,
 * LLM field type, component type, lookup target and choices, it holds boolean flags, a maximum
 * length and an initial value. toSheet2JSON and fromSheet2JSON write and read a flat sheet format
 * whose field_type strings come from AIConstants.sheetFieldTypes. fromBuilderToolJSON reads a
 * builder format whose component_type names resolve through FieldEnums and
 * AIConstants.UIFieldType. Both readers fill the same members, so toSheet2JSON can write a field
 * built from either format.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.bean.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormField {
	protected static final String FIELD_NAME = "field_name";
	protected static final String FIELD_LINK_NAME = "field_link_name";
	protected static final String FIELD_TYPE = "field_type";
	protected static final String REF_FORM = "ref_form";
	protected static final String REF_FORM_FIELD = "ref_form_field";
	protected static final String VALUES = "values";
	protected static final String IS_MANDATORY = "is_mandatory";
	private String name;
	private String displayName;
	private Field.FieldType llmFieldType;
	private Integer componentType;
	private boolean isNullable;
	private String refFormField;
	private String refForm;
	private boolean isManyRelation;
	private List<String> values;
	private boolean isMandatory;
	/**
	 * toSheet2JSON writes these boolean flags only when they are true, and both readers set a flag
	 * when its key is present.
	 */
	private boolean isUnique;
	private boolean isPII;
	private boolean isEphi;
	private boolean isEncrypted;
	private boolean isAdminOnly;
	private int maxChar;
	private String initialValue;
	public FormField(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}
	public FormField(String name, String displayName, Field.FieldType llmFieldType, Integer componentType) {
		this.name = name;
		this.displayName = displayName;
		this.llmFieldType = llmFieldType;
		this.componentType = componentType;
	}
	public Field.FieldType getLlmFieldType() {
		return llmFieldType;
	}
	public void setLlmFieldType(Field.FieldType llmFieldType) {
		this.llmFieldType = llmFieldType;
	}
	public Integer getComponentType() {
		return componentType;
	}
	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}
	public void setNullable(boolean isNullable) {
		this.isNullable = isNullable;
	}
	public void setRefForm(String refForm) {
		this.refForm = refForm;
	}
	public void setManyRelation(boolean isManyRelation) {
		this.isManyRelation = isManyRelation;
	}
	public void setRefFormField(String refFormField) {
		this.refFormField = refFormField;
	}
	public String getName() {
		return name;
	}
	public boolean isNullable() {
		return isNullable;
	}
	public String getRefFormField() {
		return refFormField;
	}
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
	public String getRefForm() {
		return refForm;
	}
	public boolean isManyRelation() {
		return isManyRelation;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Sets the link name written as field_link_name; setDisplayName is the method that changes the
	 * display name.
	 */
	public void setLinkName(String displayName) {
		this.name = displayName;
	}
	public JSONObject toSheet2JSON() {
		JSONObject field = new JSONObject();
		if(this.getDisplayName() != null) {
			field.put(FIELD_NAME, this.getDisplayName());
		} else {
			field.put(FIELD_NAME, this.getName());
		}
		field.put(FIELD_LINK_NAME, this.getName());
		if(this.isMandatory()) {
			field.put(IS_MANDATORY, this.isMandatory());
		}
		if(this.isUnique()) {
			field.put("is_unique", this.isUnique());
		}
		if(this.isPII()) {
			field.put("is_pii", this.isPII());
		}
		if(this.isEphi()) {
			field.put("is_ephi", this.isEphi());
		}
		if(this.isEncrypted()) {
			field.put("is_encrypted", this.isEncrypted());
		}
		if(this.isAdminOnly()) {
			field.put("is_admin_only", this.isAdminOnly());
		}
		// A maxChar of zero, the default, leaves max_characters out, and so does any negative
		// value.
		if(this.getMaxChar() >0) {
			field.put("max_characters", this.getMaxChar());
		}
		if(this.getInitialValue() != null) {
			field.put("initial_value", this.getInitialValue());
		}
		// A component type absent from sheetFieldTypes is written as the type stored under key 1,
		// the same key getComponentType returns for unmatched strings on reading.
		String fieldType = AIConstants.sheetFieldTypes.containsKey(this.getComponentType())?AIConstants.sheetFieldTypes.get(this.getComponentType()):AIConstants.sheetFieldTypes.get(1);
		field.put(FIELD_TYPE, fieldType);
		// ref_form and ref_form_field are written separately, because the component type 99 case
		// in fromSheet2JSON reads only ref_form.
		if(this.getRefForm() != null	) {
			field.put(REF_FORM, this.getRefForm());
		}
		if(this.getRefFormField() != null) {
			field.put(REF_FORM_FIELD, this.getRefFormField());
		}
		if(this.getValues() != null) {
			JSONArray values = new JSONArray();
			for(String choice : this.getValues()) {
				values.put(choice);
			}
			field.put(VALUES, values);
		}
		return field;
	}
	public static FormField fromSheet2JSON(JSONObject fieldJSON) {
		// An unknown field_type string falls back to component type 1. field_link_name, field_name
		// and field_type are required, because getString throws when any of them is missing.
		int componentType = getComponentType(fieldJSON.getString(FIELD_TYPE));
		FormField formField = new FormField( fieldJSON.getString(FIELD_LINK_NAME), fieldJSON.getString(FIELD_NAME),com.zoho.creator.ai.AIConstants.LLMFieldType.getFieldTypeFromComponentType( componentType), componentType);
		// Component types 12 and 13 become lookups with isManyRelation false and true, and 99
		// becomes a subform. All three require ref_form, and the two lookups also require
		// ref_form_field, or getString throws. Any other type keeps the LLM type the constructor
		// derived.
		switch(componentType){
		case 12:
			formField.setLlmFieldType(Field.FieldType.LOOKUP);
			formField.setManyRelation(false);
			formField.setRefForm(fieldJSON.getString(REF_FORM));
			formField.setRefFormField(fieldJSON.getString(REF_FORM_FIELD));
			break;
		case 13:
			formField.setLlmFieldType(Field.FieldType.LOOKUP);
			formField.setManyRelation(true);
			formField.setRefForm(fieldJSON.getString(REF_FORM));
			formField.setRefFormField(fieldJSON.getString(REF_FORM_FIELD));
			break;
		case 99:
			formField.setLlmFieldType(Field.FieldType.SUB_FORM);
			formField.setRefForm(fieldJSON.getString(REF_FORM));
			break;
		}
		if(fieldJSON.has(VALUES))
		{
			JSONArray choices = fieldJSON.getJSONArray(VALUES);
			ArrayList<String> choiceslist = new ArrayList<String>();
			for(int i=0;i<choices.length();i++)
			{
				choiceslist.add(choices.getString(i));
			}
			formField.setValues(choiceslist);
		}
		// Presence alone sets each flag, whatever its value, so is_mandatory set to false still
		// yields a mandatory field. toSheet2JSON writes these keys only when true, so its own
		// output reads back unchanged.
		if(fieldJSON.has(IS_MANDATORY)) {
			formField.setMandatory(true);
		}
		if(fieldJSON.has("is_unique")) {
			formField.setUnique(true);
		}
		if(fieldJSON.has("is_pii")) {
			formField.setPII(true);
		}
		if(fieldJSON.has("is_ephi")) {
			formField.setEphi(true);
		}
		if(fieldJSON.has("is_encrypted")) {
			formField.setEncrypted(true);
		}
		if(fieldJSON.has("is_admin_only")) {
			formField.setAdminOnly(true);
		}
		// getInt throws when max_characters cannot be read as an int.
		if(fieldJSON.has("max_characters")) {
			formField.setMaxChar(fieldJSON.getInt("max_characters"));
		}
		if(fieldJSON.has("initial_value")) {
			formField.setInitialValue(fieldJSON.getString("initial_value"));
		}
		return formField;
	}
	/**
	 * Reads link_name, display_name and component_type, all of which are required. A lookup
	 * component type becomes an LLM lookup only when a target can be resolved; otherwise it is
	 * turned into a single-line component type. Choices come from a choices array rather than
	 * values, and the flag keys are read by presence as in fromSheet2JSON.
	 */
	public static FormField fromBuilderToolJSON(JSONObject fieldJSON) throws Exception {
		String fieldLinkName = fieldJSON.getString("link_name");
		String fieldDisplayName = fieldJSON.getString("display_name");
		int componentType = getComponentTypeBasedOnUI(fieldJSON.getString("component_type"));
		FormField formField = new FormField( fieldLinkName, fieldDisplayName,com.zoho.creator.ai.AIConstants.LLMFieldType.getFieldTypeFromComponentType( componentType), componentType);
		if(FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getName().equals(fieldJSON.getString("component_type")) || FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getName().equals(fieldJSON.getString("component_type"))) {
			// A lookup needs reference_form_link_name plus either reference_field_link_name or
			// display_format. The field_link_name of the first display_format entry takes priority
			// over reference_field_link_name.
			if(fieldJSON.has("reference_form_link_name") && (fieldJSON.has("reference_field_link_name") || fieldJSON.has("display_format"))) {
				if (fieldJSON.has("display_format") ) {
				    JSONArray displayFormatArray = fieldJSON.optJSONArray("display_format");
				    if (displayFormatArray != null && !displayFormatArray.isEmpty()) {
				        JSONObject displayFormat = displayFormatArray.getJSONObject(0);
				        if (displayFormat.has("field_link_name")) {
				        	formField.setLlmFieldType(Field.FieldType.LOOKUP);
				            formField.setRefForm(fieldJSON.getString("reference_form_link_name"));
				            formField.setRefFormField(displayFormat.getString("field_link_name"));
				            formField.setManyRelation(componentType == 13 ? true : false);
				        }
				    }
				}
				// Runs only when no earlier step has set an LLM field type, and it never uses a
				// reference field named id, in any letter case, as the target.
				if(formField.getLlmFieldType() == null && fieldJSON.has("reference_field_link_name") && !"id".equalsIgnoreCase(fieldJSON.getString("reference_field_link_name"))) {
					formField.setLlmFieldType(Field.FieldType.LOOKUP);
					formField.setRefForm(fieldJSON.getString("reference_form_link_name"));
					formField.setRefFormField(fieldJSON.getString("reference_field_link_name"));
					formField.setManyRelation(componentType == 13 ? true : false);
				}
			}
			// If no LLM type has been set by this point, the component type is reset to single
			// line and llmFieldType stays null.
			if(formField.getLlmFieldType() == null) {
				formField.setComponentType(AIConstants.UIFieldType.SINGLE_LINE.getComponentType());
			}
		}
		if(fieldJSON.has("choices"))
		{
			JSONArray choices = fieldJSON.getJSONArray("choices");
			ArrayList<String> choiceslist = new ArrayList<String>();
			for(int i=0;i<choices.length();i++)
			{
				choiceslist.add(choices.getString(i));
			}
			formField.setValues(choiceslist);
		}
		if(fieldJSON.has(IS_MANDATORY)) {
			formField.setMandatory(true);
		}
		if(fieldJSON.has("is_unique")) {
			formField.setUnique(true);
		}
		if(fieldJSON.has("is_pii")) {
			formField.setPII(true);
		}
		if(fieldJSON.has("is_ephi")) {
			formField.setEphi(true);
		}
		if(fieldJSON.has("is_encrypted")) {
			formField.setEncrypted(true);
		}
		if(fieldJSON.has("is_admin_only")) {
			formField.setAdminOnly(true);
		}
		if(fieldJSON.has("max_characters")) {
			formField.setMaxChar(fieldJSON.getInt("max_characters"));
		}
		if(fieldJSON.has("initial_value")) {
			formField.setInitialValue(fieldJSON.getString("initial_value"));
		}
		return formField;
	}
	private static Integer getComponentType(String compStringType ) {
		for(Map.Entry<Integer, String> entry : com.zoho.creator.ai.AIConstants.sheetFieldTypes.entrySet()) {
			if(entry.getValue().equals(compStringType)) {
				return entry.getKey();
			}
		}
		// Unmatched strings fall back to component type 1, the key toSheet2JSON also uses for
		// types without an entry. If several keys share a string, the first one iterated wins.
		return 1;
	}
	/**
	 * A name that FieldEnums resolves but AIConstants cannot map to a component type falls back to
	 * the single-line type; exceptions from the enum lookup pass to the caller.
	 */
	private static Integer getComponentTypeBasedOnUI(String compStringType ) throws Exception {
		FieldEnums.FieldUISpecificComponentType uiCompType = FieldEnums.FieldUISpecificComponentType.getPropertyFromName(compStringType);
		Integer compType = AIConstants.UIFieldType.getComponentTypeFromUIComponentType(uiCompType);
		if(compType == null) {
			compType = AIConstants.UIFieldType.SINGLE_LINE.getComponentType();
		}
		return compType;
	}
	public boolean isMandatory() {
		return isMandatory;
	}
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}
	public boolean isUnique() {
		return isUnique;
	}
	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}
	public boolean isPII() {
		return isPII;
	}
	public void setPII(boolean isPII) {
		this.isPII = isPII;
	}
	public boolean isEphi() {
		return isEphi;
	}
	public void setEphi(boolean isEphi) {
		this.isEphi = isEphi;
	}
	public boolean isEncrypted() {
		return isEncrypted;
	}
	public void setEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	public boolean isAdminOnly() {
		return isAdminOnly;
	}
	public void setAdminOnly(boolean isAdminOnly) {
		this.isAdminOnly = isAdminOnly;
	}
	public int getMaxChar() {
		return maxChar;
	}
	public void setMaxChar(int maxChar) {
		this.maxChar = maxChar;
	}
	public String getInitialValue() {
		return initialValue;
	}
	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}
}
