/*
 * Describes one form field: its link name, display name, LLM field type, numeric component type,
 * lookup target, choice values and mandatory flag. It maps the field to and from a flat JSON
 * object. toSheet2JSON writes field_name, field_link_name, field_type and the optional keys, and
 * fromSheet2JSON reads them back. Both directions translate between the field_type string and the
 * component type through AIConstants.sheetFieldTypes.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.ai.AIConstants;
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

    public Integer getComponentType(){
        return componentType;
    }

    public void setComponentType(Integer componentType){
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

	public String getName(){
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

    public void setLinkName(String displayName) {
        this.displayName = displayName;
    }

    public JSONObject toSheet2JSON(){
        JSONObject field = new JSONObject();
		// Uses the link name as field_name when no display name is set.
		if(getDisplayName() != null){
			field.put(FormField.FIELD_NAME,getDisplayName());
		}
		else{
			field.put(FormField.FIELD_NAME,getName());
		}
        field.put(FormField.FIELD_LINK_NAME,getName());
        // is_mandatory is written only when true; fromSheet2JSON treats a missing key as false, so
        // both states survive a round trip.
        if(isMandatory())
        field.put(FormField.IS_MANDATORY,isMandatory());
        // A component type with no entry in sheetFieldTypes is written as the type stored under
        // key 1.
        String fieldType = AIConstants.sheetFieldTypes.containsKey(getComponentType())?AIConstants.sheetFieldTypes.get(getComponentType()):AIConstants.sheetFieldTypes.get(1);
		field.put(FormField.FIELD_TYPE,fieldType);
		// Lookup target keys are written only for fields that have a referenced form.
		if(getRefForm()!=null){
			field.put(FormField.REF_FORM,getRefForm());
			field.put(FormField.REF_FORM_FIELD,getRefFormField());
		}
		if(getValues()!=null){
			JSONArray values = new JSONArray();
			for(String choice:getValues()){
				values.put(choice);
			}
			field.put(FormField.VALUES, values);
		}
        return field;
    }

    public static FormField fromSheet2JSON(JSONObject fieldJSON){
		// getComponentType returns null for a field_type string not found in sheetFieldTypes, and
		// unboxing that into int throws NullPointerException. field_link_name, field_name and
		// field_type are required, because getString throws when any of them is missing.
		int componentType = FormField.getComponentType(fieldJSON.getString(FormField.FIELD_TYPE));
        FormField formField = new FormField(fieldJSON.getString(FormField.FIELD_LINK_NAME),fieldJSON.getString(FormField.FIELD_NAME), AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
		// Both ref_form and ref_form_field must be present to turn the field into a lookup, which
		// overrides the LLM type set by the constructor. A field_type that maps to component type
		// 13 then gives isManyRelation true, and any other type gives false.
		if(fieldJSON.has(FormField.REF_FORM)&&fieldJSON.has(FormField.REF_FORM_FIELD)){
			formField.setLlmFieldType(Field.FieldType.LOOKUP);
			formField.setRefForm(fieldJSON.getString(FormField.REF_FORM));
			formField.setRefFormField(fieldJSON.getString(FormField.REF_FORM_FIELD));
			formField.setManyRelation((componentType ==13)?true:false);
		}
		if(fieldJSON.has(FormField.VALUES)){
			JSONArray choices = fieldJSON.getJSONArray(FormField.VALUES);
			ArrayList<String> choiceslist = new ArrayList<>();
			for(int i = 0;i< choices.length();i++){
				choiceslist.add(choices.getString(i));
			}
			formField.setValues(choiceslist);
		}
		formField.setMandatory(fieldJSON.optBoolean(FormField.IS_MANDATORY, false));
        return formField;
    }

	/**
	 * Reverse lookup by a linear scan of sheetFieldTypes. If several keys share a string, the
	 * first one the map iterates wins, and no match gives null.
	 */
	private static Integer getComponentType(String compStringType) {
		for(Map.Entry<Integer,String> entry: AIConstants.sheetFieldTypes.entrySet()) {
			if(entry.getValue().equals(compStringType)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}
}
