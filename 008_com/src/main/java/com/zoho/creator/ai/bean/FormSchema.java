/*
 * Holds a form's name and ordered field list, and converts it to and from a single-key JSON object
 * that maps the form name to an array of field objects built by FormField.
 */
package com.zoho.creator.ai.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormSchema {
    private String formName;
    private List<FormField> fields;

    public FormSchema(String formName) {
        this.formName = formName;
        fields = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so addField appends to the caller's list and that list must
     * support add.
     */
    public FormSchema(String formName, List<FormField> fields) {
        this.formName = formName;
        this.fields = fields;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public boolean hasField(String fieldName) {
        // Exact, case-sensitive match on field name; a null fieldName or null entries never match.
        return fields.stream().anyMatch(field -> field != null && fieldName != null && fieldName.equals(field.getName()));
    }

    public void addField(FormField field) {
        fields.add(field);
    }

    public JSONObject toJSON() {
        JSONObject formJSON = new JSONObject();
        JSONArray fieldJSONArray = new JSONArray();
        getFields().forEach(formField -> {
            JSONObject field = formField.toSheet2JSON();
            fieldJSONArray.put(field);
        });
        formJSON.put(getFormName(), fieldJSONArray);
        return formJSON;
    }

    public static FormSchema fromJSON(JSONObject formJSON) {
        // Only the first key the iterator yields is read and any other keys are ignored; an object
        // with no keys returns null.
        Iterator<String> keys = formJSON.keys();
        FormSchema formSchema = null;
        if (keys.hasNext()) {
            formSchema = new FormSchema(keys.next());
            JSONArray fieldsArray = formJSON.getJSONArray(formSchema.getFormName());
            for (int i = 0; i < fieldsArray.length(); i++) {
                formSchema.addField(FormField.fromSheet2JSON(fieldsArray.getJSONObject(i)));
            }
        }
        return formSchema;
    }
}
