/*
 * Models an integrated-lookup form field tied to an external data source and converts it between
 * three JSON shapes. Three static factories build it from sheet JSON, builder-tool JSON and tool
 * JSON. Only the builder-tool and tool factories attach an IntegrationModule, and its module name
 * becomes the data source. toSheet2JSON writes the sheet shape back out, so it pairs with
 * fromSheet2JSON as a round trip for name, display name, data source, display format and the
 * mandatory flag.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.ai.AIConstants;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationField extends FormField {
	private static final String DATASOURCE = "datasource";
	private static final String DISPLAYFORMAT = "displayformat";
	private String dataSource;
	private IntegrationModule integrationModule;
	private String displayformat;

	public IntegrationField(String name, String displayName,String dataSource) {
		// The field type and component type are fixed here, so every instance reports as an
		// integration lookup whichever factory built it.
		super(name,displayName,Field.FieldType.INTEGRATED_LOOKUP,Integer.valueOf(AIConstants.LLMFieldType.INTEGRATION.getComponentType()));
		this.dataSource = dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	public String getDataSource() {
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
	public JSONObject toSheet2JSON() {
		JSONObject field = new JSONObject();
		field.put(FIELD_NAME, this.getDisplayName());
		field.put(FIELD_LINK_NAME, this.getName());
		field.put(DATASOURCE, this.getDataSource());
		// The mandatory key is written only when true; fromSheet2JSON reads a missing key as
		// false, so the round trip still holds.
		if(this.isMandatory()) {
			field.put(IS_MANDATORY, this.isMandatory());
		}
		// org.json removes a key when it is put with a null value, so an unset display format is
		// left out of the output.
		field.put(DISPLAYFORMAT, this.getDisplayformat());
		// Component types with no entry in sheetFieldTypes fall back to the entry under key 1
		// instead of writing null.
		String fieldType = AIConstants.sheetFieldTypes.containsKey(this.getComponentType())?AIConstants.sheetFieldTypes.get(this.getComponentType()):AIConstants.sheetFieldTypes.get(1);
		field.put(FIELD_TYPE, fieldType);
		return field;
	}
	/**
	 * FormSchema.fromJSON routes here when the datasource key is present. field_link_name,
	 * field_name and datasource are required; displayformat is optional.
	 */
	public static FormField fromSheet2JSON(JSONObject fieldJSON) {
		IntegrationField formField = new IntegrationField( fieldJSON.getString(FIELD_LINK_NAME), 
				fieldJSON.getString(FIELD_NAME), 
				fieldJSON.getString(DATASOURCE));
		formField.setDisplayformat(fieldJSON.optString(DISPLAYFORMAT, null));
		formField.setMandatory(fieldJSON.optBoolean(IS_MANDATORY));
		return formField;
	}
	public static FormField fromBuilderToolJSON(JSONObject fieldJSON) throws Exception {
		// The data source is taken from the module's name rather than read straight from the JSON.
		IntegrationModule integModule = new IntegrationModule(fieldJSON.getString("datasource_link_name"), fieldJSON.getString("datasource_field_link_name"));
		IntegrationField formField = new IntegrationField( fieldJSON.getString("link_name"), 
				fieldJSON.getString("display_name"), 
				integModule.getModuleName());
		// Only the first display_format entry is used. A missing key, a non-array value, an empty
		// array or an entry without field_link_name leaves the display format null.
		if (fieldJSON.has("display_format") ) {
		    JSONArray displayFormatArray = fieldJSON.optJSONArray("display_format");
		    if (displayFormatArray != null && !displayFormatArray.isEmpty()) {
		        JSONObject displayFormat = displayFormatArray.getJSONObject(0);
		        if (displayFormat.has("field_link_name")) {
		        	formField.setDisplayformat(displayFormat.getString("field_link_name"));
		        }
		    }
		}
		// Each flag is switched on by the key being present, whatever its value, so a key holding
		// false still sets the flag.
		if(fieldJSON.has("is_mandatory")) {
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
		formField.setIntegrationModule(integModule);
		return formField;
	}
	/**
	 * Unlike the builder-tool path, this path sets no flags and no display format.
	 */
	public static FormField fromToolJSON(JSONObject fieldJSON) {
		IntegrationModule integModule = new IntegrationModule(fieldJSON.getString("integration_service"), fieldJSON.getString("integration_module"));
		IntegrationField formField = new IntegrationField( fieldJSON.getString("field_link_name"), 
				fieldJSON.getString("field_name"), 
				integModule.getModuleName());
		formField.setIntegrationModule(integModule);
		return formField;
	}
}
