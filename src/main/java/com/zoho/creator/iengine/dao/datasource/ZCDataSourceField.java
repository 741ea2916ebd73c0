/*
 * Defines the common shape of one field of a data source: its identity, type codes, flags,
 * properties and select options. Instances come from static factories that load an implementation
 * class by name and call its static lookup by field id, by module id with API link name, or by
 * module id with link name. Subclasses supply the attributes, and this class turns them into two
 * JSON views. getCompleteJSON adds to getBasicJSON, and both log failures and return the keys
 * built so far. The nested enums map stored integer codes to display and select settings.
 */
package com.zoho.creator.iengine.dao.datasource;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCDataSourceField implements JSONSerializable {
     
    private static final Logger LOGGER = Logger.getLogger(ZCDataSourceField.class.getName());

    /**
     * How the options of a select field are shown: the key alone or the key with its value.
     */
    public static enum DisplayPreference {
        ONLY_KEY(1),
        KEY_VALUE(2);

        private final int value;

        private DisplayPreference(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unlike the data source enums, this lookup never throws: a null or unknown code yields
         * null, so fromValue(2) gives KEY_VALUE and fromValue(3) gives null.
         */
        public static DisplayPreference fromValue(Integer value) {
            for (DisplayPreference preference : values()) {
                if (value != null && preference.value == value) {
                    return preference;
                }
            }
            return null;
        }
    }

    public static enum DisplayType {
        SINGLE_SELECT(1);

        private final int value;

        private DisplayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same null-on-miss rule; only code 1, SINGLE_SELECT, is recognised.
         */
        public static DisplayType fromValue(Integer value) {
            for (DisplayType displayType : values()) {
                if (value != null && displayType.value == value) {
                    return displayType;
                }
            }
            return null;
        }
    }

    /**
     * Kind of select field, stored in the TYPE column of the select field tables.
     */
    public static enum SelectFieldType {
        STANDARD_DROPDOWN(1),
        LOOKUP(2),
        LABEL_VALUE_DROPDOWN(3);

        private final int value;

        private SelectFieldType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    /**
     * Reflectively calls the implementation's static getInstance(Long); reflection and lookup
     * failures reach the caller as exceptions.
     */
    public static ZCDataSourceField getInstance(Long moduleFieldId) throws Exception{
		
		return (ZCDataSourceField) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModuleField").getMethod("getInstance",new Class[]{Long.class}).invoke(null, moduleFieldId);
	}
	
	public static ZCDataSourceField getInstance(Long serviceModuleId, String apiLinkName) throws Exception{
	
		return (ZCDataSourceField) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModuleField").getMethod("getInstance",new Class[]{Long.class,String.class}).invoke(null, serviceModuleId,apiLinkName);
	}

	/**
	 * Uses a separately named static method because it takes the same Long and String argument
	 * types as the API-link-name overload above.
	 */
	public static ZCDataSourceField getInstanceForLinkName(Long serviceModuleId,String linkName) throws Exception{
	
		return (ZCDataSourceField) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModuleField").getMethod("getInstanceForLinkName",new Class[]{Long.class,String.class}).invoke(null, serviceModuleId,linkName);
	}
	
	public abstract Long getModuleFieldId();
	
	public abstract String getDisplayName();
	
	public abstract String getLinkName();
	
	public abstract String getApiLinkName();
	
	public abstract Integer getFieldType();
	
	public abstract Integer getDataType();
	
	public abstract boolean isMandatoryField();
	
	public abstract boolean isSystemField();
	
	public abstract boolean isIdentifier();
	
	public abstract boolean isSearchable();
	
	public abstract boolean isReportOnlyField();
	
	public abstract JSONObject getFieldProperties() throws JSONException;
	
	public abstract JSONArray getFieldOptions() throws JSONException;
	
	public abstract boolean hasOption(String optionId, String optionValue);
	
	public abstract DisplayPreference getDisplayPreference();
	
	/**
	 * The API a dynamic (lookup) field takes its options from: "api", "display_field", "api_field" and, when stored,
	 * "config_data". Null when the field is not one.
	 */
	public abstract JSONObject getDynamicFieldMeta() throws Exception;
	
	@Override
	public JSONObject getBasicJSON() {
		
		JSONObject json = new JSONObject();
		
		try {
		    
		    // toString throws on a null id. That exception is caught below and leaves the object
		    // empty, since this is the first key.
		    json.put("fieldId", getModuleFieldId().toString());
		    
		    json.put("displayName", getDisplayName());
		    
		    json.put("linkName", getLinkName());
		    
		    json.put("isMandatoryField", isMandatoryField());
		    
		    json.put("isReportOnlyField", isReportOnlyField());
		        
            // Maps the numeric field type to its action field type and writes that type's field
            // type string. Any failure in this mapping drops only this last key, as the others are
            // already in.
            json.put("fieldType", ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(getFieldType()).getCreatorFieldTypeString());
        }
        catch (Exception ex) {
            
            LOGGER.log(Level.SEVERE, "Exception occurred while processing ZCDataSourceField BasicJSON",ex);
        }
		
		return json;
	}

	@Override
	public JSONObject getCompleteJSON() {
		
		JSONObject json = getBasicJSON();

		try {

            json.put("apiLinkName", getApiLinkName());
            
            json.put("isIdentifier", isIdentifier());
            
            json.put("isSearchable", isSearchable());
            
            json.put("isSystemField", isSystemField());
            
            // Properties go in before options, so a failure while reading options still leaves the
            // properties in place.
            json.put("properties", getFieldProperties());

			JSONArray options = getFieldOptions();
			
			// Empty option arrays are left out, so plain fields carry no options key; the array is
			// fetched a second time for the put.
			if(options.length() > 0)
			{
				json.put("options", getFieldOptions());	
			}

		} catch (Exception ex) {

			LOGGER.log(Level.SEVERE, "Exception occurred while processing ZCDataSourceField CompleteJSON", ex);
		}

		return json;
	}

}
