/*
 * Models an integrated-lookup form field that carries a data source name, an optional display
 * format and an integration module, and converts it to and from a flat JSON object. toSheet2JSON
 * writes the field, and fromSheet2JSON rebuilds it from that output, restoring only the names,
 * data source and display format, so the module and the mandatory flag are lost on a round trip.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.ai.AIConstants;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModule;

import org.json.JSONObject;

public class IntegrationField extends FormField {
    private static final String DATASOURCE = "datasource";
    private static final String DISPLAYFORMAT = "displayformat";

    private String dataSource;
    private IntegrationModule integrationModule;
    private String displayformat;

    public IntegrationField(String name, String displayName, String dataSource) {
        // The component type passed here is the key toSheet2JSON later looks up to choose
        // field_type.
        super(name, displayName, Field.FieldType.INTEGRATED_LOOKUP, AIConstants.LLMFieldType.INTEGRATION.getComponentType());
        this.dataSource = dataSource;
    }

    public void setDataSource(String dataSource){
        this.dataSource = dataSource;
    }

    public String getDataSource(){
        return dataSource;
    }

    public IntegrationModule getIntegrationModule() {
        return integrationModule;
    }

    public void setIntegrationModule(IntegrationModule integrationModule) {
        this.integrationModule = integrationModule;
    }

    public String getDisplayformat() {
        return displayformat;
    }

    public void setDisplayformat(String displayformat) {
        this.displayformat = displayformat;
    }

    @Override
    public JSONObject toSheet2JSON(){
        JSONObject field = new JSONObject();
        
        field.put("field_name", getDisplayName());
        field.put("field_link_name", getName());
        // org.json drops a key put with a null value, so a null data source leaves no datasource
        // key, and fromSheet2JSON then throws.
        field.put(IntegrationField.DATASOURCE, getDataSource());
        // The flag is written only when true, so a missing key means not mandatory.
        if(isMandatory()){
            field.put("is_mandatory", isMandatory());
        }

        field.put(IntegrationField.DISPLAYFORMAT, getDisplayformat());

        // Unknown component types fall back to the type registered under 1
        String fieldType = AIConstants.sheetFieldTypes.containsKey(getComponentType())?AIConstants.sheetFieldTypes.get(getComponentType()):AIConstants.sheetFieldTypes.get(1);
        field.put("field_type", fieldType);
        
        return field;
    }

    /**
     * Rebuilds the field from toSheet2JSON output. field_link_name, field_name and datasource
     * are required, and getString throws JSONException if any is missing; displayformat is optional.
     */
    public static FormField fromSheet2JSON(JSONObject fieldJSON){
        IntegrationField formField = new IntegrationField(fieldJSON.getString("field_link_name"), fieldJSON.getString("field_name"), fieldJSON.getString(IntegrationField.DATASOURCE));
        // A null default keeps an absent display format as null rather than an empty string.
        formField.setDisplayformat(fieldJSON.optString(IntegrationField.DISPLAYFORMAT, null));
        return formField;
    }
}
