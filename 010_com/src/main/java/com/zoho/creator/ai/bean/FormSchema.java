/*
 * Describes a form as a link name, an optional display name, a category and an ordered list of
 * fields. It converts the form to and from a JSON object with form_name, form_link_name, category
 * and fields keys. toJSON asks each field for its sheet JSON. fromJSON rebuilds each field through
 * IntegrationField or FormField, depending on whether the field object has a datasource key.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.edit.form.FormEnums;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormSchema {

    protected static final String FORM_NAME = "form_name";
    protected static final String FORM_LINK_NAME = "form_link_name";
    protected static final String CATEGORY = "category";
    protected static final String FIELDS = "fields";

    private static final String DATASOURCE = "datasource";
    
    private String formName;
    private String displayName;
	/**
	 * Defaults to the normal form category; fromJSON never reads category, so parsed forms keep
	 * this value unless a subclass changes it.
	 */
	protected int category = FormEnums.FormCategory.NORMAL_FORM.getFormCategory();
    private List<FormField> fields;
    
    public FormSchema(String formName) {
        this.formName = formName;
		this.fields = new ArrayList<>();
    }
    
    public FormSchema(String formName, String displayName) {
        this.formName = formName;
		this.displayName = displayName;
        this.fields = new ArrayList<>();
    }
    
    /**
     * Stores the caller's list rather than a copy, so addField and any later changes by the caller
     * act on the same list.
     */
    public FormSchema(String formName, List<FormField> fields) {
        this.formName = formName;
		this.fields = fields;
    }

    public FormSchema(String formName,String displayName, List<FormField> fields) {
        this.formName = formName;
		this.displayName = displayName;
		this.fields = fields;
    }

    public String getFormName(){
        return formName;
    }
    
    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getDisplayName() {
        return displayName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    public List<FormField> getFields() {
        return fields;
    }

    /**
     * Matches on link name, not display name, and skips fields whose name is null.
     */
    public boolean hasField(String fieldName) {
        return fields.stream().anyMatch(field -> field.getName() != null && field.getName().equals(fieldName));
    }
    
    public void addField(FormField field) {
        this.fields.add(field);
    }

	public int getCategory() {
		return this.category;
	}

    public JSONObject toJSON(){
        JSONObject formJSON = new JSONObject();
        // A null display name makes org.json drop the form_name key rather than write a null.
        formJSON.put(FormSchema.FORM_NAME, this.getDisplayName());
        formJSON.put(FormSchema.FORM_LINK_NAME, getFormName());
        formJSON.put(FormSchema.CATEGORY, this.getCategory());
        JSONArray fieldJSONArray = new JSONArray();
        getFields().forEach(formField -> {
            JSONObject field;
            // Integration fields are serialized through IntegrationField.toSheet2JSON, and every
            // other field through FormField.toSheet2JSON.
            if(formField instanceof IntegrationField){
                field = ((IntegrationField)formField).toSheet2JSON();
            }
            else{
                field = formField.toSheet2JSON();
            }
            fieldJSONArray.put(field);
        });
        formJSON.put(FormSchema.FIELDS, fieldJSONArray);
        return formJSON;
    }

    public static FormSchema fromJSON(JSONObject formJSON){
		Iterator<String> keys = formJSON.keys();
		FormSchema formSchema = null;
		// An empty JSON object returns null. Any other object must have form_link_name and
		// fields, or the getters throw. A missing form_name leaves the display name null.
		if(keys.hasNext()) {
			formSchema = new FormSchema(formJSON.getString(FormSchema.FORM_LINK_NAME),formJSON.optString(FormSchema.FORM_NAME, null));
			JSONArray fieldsArray = formJSON.getJSONArray(FormSchema.FIELDS);
			for (int i=0;i<fieldsArray.length();i++) {
				JSONObject fieldJSON = fieldsArray.getJSONObject(i);
				// The datasource key decides the field class, just as the form-level check in
				// AppSchema.fromJSON decides the form class.
				if(fieldJSON.has(FormSchema.DATASOURCE)){
					formSchema.addField(IntegrationField.fromSheet2JSON(fieldJSON));
				}
				else{
					formSchema.addField(FormField.fromSheet2JSON(fieldJSON));
				}
			}
		}
		return formSchema;
    }
}
