/*
 * Describes a form as a link name, a display name, a category and an ordered list of FormField
 * objects, and converts it to and from JSON. toJSON writes the sheet layout and delegates each
 * field to its own toSheet2JSON. fromJSON reads that layout back, picking a field reader by the
 * keys each field object carries. fromBuilderToolJSON reads the builder-tool layout instead,
 * ordering its fields by sequence number before converting them.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;

import java.util.ArrayList;
import java.util.Comparator;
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
	 * Defaults to the normal-form category; nothing in this class changes it, and toJSON writes it
	 * but fromJSON does not read it back.
	 */
	protected int category = FormEnums.FormCategory.NORMAL_FORM.getFormCategory();
	private List<FormField> fields;
	public FormSchema(String formName) {
		super();
		this.formName = formName;
		this.fields = new ArrayList<FormField>();
	}
	public FormSchema(String formName, String displayName) {
		super();
		this.formName = formName;
		this.displayName = displayName;
		this.fields = new ArrayList<FormField>();
	}
	/**
	 * The caller's list is stored as is, so later changes to that list show up in this schema. A
	 * null list makes addField, hasField and toJSON throw NullPointerException.
	 */
	public FormSchema(String formName, List<FormField> fields) {
		super();
		this.formName = formName;
		this.fields = fields;
	}
	public FormSchema(String formName, String displayName,List<FormField> fields) {
		super();
		this.formName = formName;
		this.displayName = displayName;
		this.fields = fields;
	}

	public String getFormName() {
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
	 * Linear scan by link name; a null name or an empty list returns false.
	 */
	public boolean hasField(String fieldName) {
		// the list holds FormField objects, so match on their link names
		for(FormField field : fields) {
			if(fieldName != null && fieldName.equals(field.getName())) {
				return true;
			}
		}
		return false;
	}
	public void addField(FormField field) {
		fields.add(field);
	}
	public int getCategory() {
		return category;
	}
	/**
	 * The field array follows the list order. Each field object comes from its own class's
	 * toSheet2JSON, so integration fields carry datasource and displayformat instead of the plain
	 * field keys.
	 */
	public JSONObject toJSON() {
		JSONObject formJSON = new JSONObject();
		formJSON.put(FORM_NAME, this.getDisplayName());
		formJSON.put(FORM_LINK_NAME, this.getFormName());
		formJSON.put(CATEGORY, this.getCategory());
		JSONArray fieldJSONArray = new JSONArray();
		this.getFields().forEach(formField->{
			JSONObject field;
			if(formField instanceof IntegrationField) {
				field = ((IntegrationField)formField).toSheet2JSON();
			} else {
				field = formField.toSheet2JSON();
			}
			fieldJSONArray.put(field);
		});
		formJSON.put(FIELDS, fieldJSONArray);
		return formJSON;
	}
	/**
	 * Returns null for an empty object. Otherwise form_link_name, form_name and fields must all be
	 * present, or getString and getJSONArray throw JSONException.
	 */
	public static FormSchema fromJSON(JSONObject formJSON) {
		Iterator<String> keys = formJSON.keys();
		FormSchema formSchema = null;
		if(keys.hasNext()) {
			formSchema = new FormSchema(formJSON.getString(FORM_LINK_NAME), formJSON.getString(FORM_NAME));
			JSONArray fieldsArray = formJSON.getJSONArray(FIELDS);
			for(int i=0;i<fieldsArray.length();++i) {
				JSONObject fieldJSON = fieldsArray.getJSONObject(i);
				// datasource is tested before integration_service, so an object holding both is
				// read as a sheet-layout integration field. Objects holding neither key become
				// plain fields.
				if(fieldJSON.has(DATASOURCE)) {
					formSchema.addField(IntegrationField.fromSheet2JSON(fieldJSON));
				} else if(fieldJSON.has("integration_service")) {
					formSchema.addField(IntegrationField.fromToolJSON(fieldJSON));
				}else {
					formSchema.addField(FormField.fromSheet2JSON(fieldJSON));
				}
			}
		}
		return formSchema;
	}
	/**
	 * Reads form_properties.link_name and form_properties.title.display_name; without add_fields
	 * the schema has no fields. Fields whose component_type is the integration UI type become
	 * IntegrationField objects, and all others become plain FormField objects.
	 */
	public static FormSchema fromBuilderToolJSON(JSONObject formJSON) throws Exception {
		JSONObject formProperties = formJSON.getJSONObject("form_properties");
		String linkName = formProperties.getString("link_name");
		String displayName = formProperties.getJSONObject("title").getString("display_name");
		FormSchema formSchema = new FormSchema(linkName, displayName);
		if(formJSON.has("add_fields")) {
			JSONObject fieldsObject = formJSON.getJSONObject("add_fields");
			JSONArray sortedFieldsArray = sortJsonObjectBySequence(fieldsObject);
			for(int i=0;i<sortedFieldsArray.length();++i) {
				JSONObject fieldJSON = sortedFieldsArray.getJSONObject(i);
				if(FieldEnums.FieldUISpecificComponentType.INTEGRATION.getName().equals(fieldJSON.getString("component_type"))) {
					formSchema.addField(IntegrationField.fromBuilderToolJSON(fieldJSON));
				}else {
					formSchema.addField(FormField.fromBuilderToolJSON(fieldJSON));
				}
			}
		}
		return formSchema;
	}
	
	/**
	 * Discards the keys of add_fields and orders the field objects by position.sequence_number,
	 * ascending. Example: {"x": {position: {sequence_number: 2}}, "y": {position:
	 * {sequence_number: 1}}} yields [y, x]. List.sort is stable, so equal sequence numbers keep
	 * key iteration order. A value lacking position or sequence_number throws JSONException.
	 */
	public static JSONArray sortJsonObjectBySequence(JSONObject originalJson) throws Exception
    {

        List<JSONObject> values = new ArrayList<>();
        Iterator<String> keys = originalJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = originalJson.getJSONObject(key);
            values.add(value);
        }
        values.sort(Comparator.comparingInt(v -> v.getJSONObject("position").getInt("sequence_number")));
        JSONArray sortedArray = new JSONArray();
        for (JSONObject value : values) {
        	sortedArray.put(value);
        }
        return sortedArray;
    }
}
