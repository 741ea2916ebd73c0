/*
 * Describes one field of an integration-backed form, pairing the form's own field with the name of
 * the matching field in the external data source. It serialises to the flat sheet JSON shown
 * below. fromSheet2JSON reads back the names, the data source field and the optional mandatory
 * flag; field_type is written but not read.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.ai.AIConstants;
import com.zoho.llm_interface.bean.Field;

import org.json.JSONObject;

public class IntegrationFormField extends FormField {
    private static final String DATASOURCE_FIELD = "datasource_field";
    private String dataSourceField;

    /**
     * Leaves the field and component types to FormField's two-argument constructor; this is the
     * constructor fromSheet2JSON uses.
     */
    public IntegrationFormField(String name, String displayName, String dataSourceField) {
        super(name, displayName);
        this.dataSourceField = dataSourceField;
    }
    
    public IntegrationFormField(String name, String displayName, Field.FieldType llmFieldType, Integer componentType, String dataSourceField) {
        super(name, displayName, llmFieldType, componentType);
        this.dataSourceField = dataSourceField;
    }

    public String getDataSourceField(){
        return dataSourceField;
    }

    /* Example JSON Structure:
    {
        "field_name": "Name",
        "field_link_name": "Name",
        "field_type": "Singleline",
        "datasource_field": "Account_Name"
    }
     */
     @Override
     public JSONObject toSheet2JSON(){
        JSONObject field = new JSONObject();
        
        field.put("field_name", getDisplayName());
        field.put("field_link_name", getName());
        field.put(IntegrationFormField.DATASOURCE_FIELD, getDataSourceField());
        // A false flag writes no key; fromSheet2JSON checks has() first, so an absent key leaves
        // the mandatory default from FormField in place.
        if(isMandatory()){
            field.put("is_mandatory", isMandatory());
        }

        // Unknown component types fall back to the type registered under 1
        String fieldType = AIConstants.sheetFieldTypes.containsKey(getComponentType())?AIConstants.sheetFieldTypes.get(getComponentType()):AIConstants.sheetFieldTypes.get(1);
        field.put("field_type", fieldType);
        
        return field;
    }

    public static FormField fromSheet2JSON(JSONObject fieldJSON){
        IntegrationFormField formField = new IntegrationFormField(fieldJSON.getString("field_link_name"), fieldJSON.getString("field_name"), fieldJSON.getString(IntegrationFormField.DATASOURCE_FIELD));
        if(fieldJSON.has("is_mandatory")){
            formField.setMandatory(fieldJSON.getBoolean("is_mandatory"));
        }
        return formField;
    }
}
