/*
 * Represents a form whose records come from a named external data source and converts the whole
 * form, with its fields, to and from JSON. Both constructors set the category to the third-party
 * form category after the superclass constructor has run, so any category FormSchema set is
 * replaced. toJSON delegates each field to IntegrationFormField.toSheet2JSON, and fromJSON
 * rebuilds the fields through IntegrationFormField.fromSheet2JSON, so this schema's fields are
 * expected to be IntegrationFormField instances.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.edit.form.FormEnums;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationFormSchema extends FormSchema {
    private static final String DATASOURCE = "datasource";

    private String datasource;

    public IntegrationFormSchema(String formName, String datasource) {
        super(formName);
        this.datasource = datasource;

        category = FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory();
    }

    public IntegrationFormSchema(String formName, String displayName, String datasource) {
        super(formName, displayName);
        this.datasource = datasource;

        category = FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory();
    }

    public String getDatasource() {
        return datasource;
    }

    /* Example JSON Structure:
    {
        "category": ...,
        "datasource": "Accounts",
        "form_name": "Accounts",
        "form_link_name": "Accounts",
        "fields": [
            {
                "field_name": "Name",
                "field_link_name": "Name",
                "field_type": "Singleline",
                "datasource_field": "Account_Name"
            }
        ]
    }
     */
    @Override
    public JSONObject toJSON() {
        JSONObject formJSON = new JSONObject();
        formJSON.put("form_name", getDisplayName());
        formJSON.put("form_link_name", getFormName());
        formJSON.put("category", getCategory());
        formJSON.put(IntegrationFormSchema.DATASOURCE, getDatasource());

        JSONArray fieldJSONArray = new JSONArray();
        getFields().forEach(formField -> {
            // The cast throws ClassCastException if any other FormField subtype was added to this
            // schema.
            JSONObject field = ((IntegrationFormField) formField).toSheet2JSON();
            fieldJSONArray.put(field);
        });
        
        formJSON.put("fields", fieldJSONArray);

        return formJSON;
    }

    public static FormSchema fromJSON(JSONObject formJSON){
        Iterator<String> keys = formJSON.keys();
        IntegrationFormSchema formSchema = null;
        // An object with no keys at all yields null instead of a schema; any non-empty object must
        // carry form_link_name, form_name, datasource and fields, or getString or getJSONArray
        // throws JSONException.
        if(keys.hasNext()){
            // category is not read from the JSON; the constructor sets it again.
            formSchema = new IntegrationFormSchema(formJSON.getString("form_link_name"), formJSON.getString("form_name"), formJSON.getString(IntegrationFormSchema.DATASOURCE));

            JSONArray fieldsArray = formJSON.getJSONArray("fields");
            for(int i=0; i<fieldsArray.length(); i++){
                formSchema.addField(IntegrationFormField.fromSheet2JSON(fieldsArray.getJSONObject(i)));
            }
        }

        return formSchema;
    }
}
