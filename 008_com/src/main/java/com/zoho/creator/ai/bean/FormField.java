/*
 * Describes one form field, with its LLM field type, numeric component type, lookup reference and
 * choice values, and maps it to and from the per-field JSON used inside FormSchema's JSON.
 * toSheet2JSON writes the component type as its sheetFieldTypes string, and fromSheet2JSON
 * reverses that through getComponentType, deriving the LLM field type from the recovered number.
 * Only name, type, reference and values are written, so linkName, isNullable and isManyRelation do
 * not survive a round trip.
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

    private static final String FIELD_NAME = "field_name";
    private static final String FIELD_TYPE = "field_type";
    private static final String REF_FORM = "ref_form";
    private static final String REF_FORM_FIELD = "ref_form_field";
    private static final String VALUES = "values";

    private String name;
    private String linkName;
    private Field.FieldType llmFieldType;
    /**
     * Boxed, so it stays null when a constructor that does not set it is used.
     */
    private Integer componentType;
    private boolean isNullable;
    private String refFormField;
    private String refForm;
    private boolean isManyRelation;

    /**
     * Choice list; when null, no values key is written.
     */
    private List<String> values;

    public FormField(String name) {
        this.name = name;
    }

    public FormField(String name, String linkName) {
        this.name = name;
        this.linkName = linkName;
    }

    public FormField(String name, Field.FieldType llmFieldType, Integer componentType) {
        this.name = name;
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

    public void setNullable( boolean isNullable ) {
        this.isNullable = isNullable;
    }

    public void setRefForm( String refForm ) {
        this.refForm = refForm;
    }

    public void setManyRelation( boolean isManyRelation ) {
        this.isManyRelation = isManyRelation;
    }

    public void setRefFormField( String refFormField ) {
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

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public JSONObject toSheet2JSON() {
        JSONObject field = new JSONObject();
        field.put(FIELD_NAME, getName());
        // A component type missing from sheetFieldTypes falls back to the string stored under key
        // 1, so every written field gets some field_type.
        String fieldType = AIConstants.sheetFieldTypes.containsKey(getComponentType()) ? AIConstants.sheetFieldTypes.get(getComponentType()) : AIConstants.sheetFieldTypes.get(1);
        field.put(FIELD_TYPE, fieldType);
        // The reference is written only for lookup fields; fromSheet2JSON restores it only when
        // both ref_form and ref_form_field are present.
        if (getRefForm() != null) {
            field.put(REF_FORM, getRefForm());
            field.put(REF_FORM_FIELD, getRefFormField());
        }
        if (getValues() != null) {
            JSONArray values = new JSONArray();
            for (String choice : getValues()) {
                values.put(choice);
            }
            field.put(VALUES, values);
        }
        return field;
    }

    public static FormField fromSheet2JSON(JSONObject fieldJSON) {
        // field_type must match a value in sheetFieldTypes, because getComponentType returns null
        // otherwise and unboxing that into int throws NullPointerException.
        int componentType = getComponentType(fieldJSON.getString(FIELD_TYPE));
        // The LLM field type is derived from the recovered component type rather than read from
        // the JSON.
        FormField formField = new FormField(fieldJSON.getString(FIELD_NAME), AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);

        if (fieldJSON.has(REF_FORM) && fieldJSON.has(REF_FORM_FIELD)) {
            formField.setRefForm(fieldJSON.getString(REF_FORM));
            formField.setRefFormField(fieldJSON.getString(REF_FORM_FIELD));
        }

        // For example values ["Open","Closed"] become an ArrayList of those two strings in the
        // same order; without a values key the field keeps null values.
        if (fieldJSON.has(VALUES)) {
            JSONArray choices = fieldJSON.getJSONArray(VALUES);
            ArrayList<String> choiceslist = new ArrayList<>();
            for (int i = 0; i < choices.length(); i++) {
                choiceslist.add(choices.getString(i));
            }
            formField.setValues(choiceslist);
        }
        return formField;
    }

    private static Integer getComponentType(String compstringtype) {
        // Linear reverse lookup over the map; if two keys share the same string, the first in the
        // map's iteration order wins.
        for (Map.Entry<Integer, String> entry : AIConstants.sheetFieldTypes.entrySet()) {
            if (entry.getValue().equals(compstringtype)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
