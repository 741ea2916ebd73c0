/*
 * Holds the shared constants of the AI app-building code: string keys, two tables from integer
 * component types to type names, and the LLMFieldType enum that pairs each component type with an
 * LLM field type. The enum's four static lookups scan values() in declaration order and return the
 * first match, so where two constants share a field type the earlier one wins. The two maps are
 * filled in the static block and then replaced by read-only views. getReservedFieldLinkNames
 * gathers names from other classes' default columns, field lists and keyword sets into one fresh
 * set.
 */
package com.zoho.creator.ai;

import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.llm_interface.bean.Field;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AIConstants {

	public static final int RADIO_MAX_CHOICE = 2;
	public static final int CHECBOX_MAX_CHOICE = 2;
    
    public static final String APP_DESCRIPTION = "app_description";
    public static final String USE_CASES = "use_cases";	
    public static final String APP_IMAGES = "app_images";
    public static final String UPLOAD_FILE = "upload_file";
    public static final String APP_NAME = "app_name";
    public static final String SUMMARIZED_APP_DESCRIPTION = "summarized_app_description";
    public static final String CREATOR_META = "creator_meta";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String ACTIONS = "actions";
    public static final String WORKFLOWS = "workflows";
    public static final String BLUEPRINTS = "blueprints";
    public static final String PERMISSIONS = "permissions";
    public static final String FORMS = "forms";
    public static final String REPORTS = "reports";
    public static final String SUB_ERROR_CODE = "sub_error_code";
    public static final String AI_SKILLS = "ai_skills";
    public static final String IS_FORM_SUPPORTED = "is_form_supported";
    public static final String THEME = "theme";
    public static final String FILE_NAME = "createaiapp";
    public static final String HAS_SAMPLE_DATA = "has_sample_data";
    public static final String AI_ASSET_DOT_CONSTANT = "zc_ai_dot";
    
    /**
     * Maps component type to a sheet type name. Static initializers run in textual order, so this
     * field is created before the static block below fills it. After that block it is an
     * unmodifiable view, and a put on it throws UnsupportedOperationException.
     */
    public static Map<Integer, String> sheetFieldTypes = new HashMap<>();
    
    public static final int DEFAULT_MODE = 1;
    
    /**
     * Pairs each component type code with the Field.FieldType of the LLM interface. Codes are
     * unique across constants but field types are not: DROPDOWN and RADIO both give PICKLIST, and
     * MULTISELECT and CHECK_BOXES both give MULTISELECT_PICKLIST.
     */
    public enum LLMFieldType {
    	BOOLEAN(9, Field.FieldType.BOOLEAN),
    	TEXT(1, Field.FieldType.TEXT),
        LARGE_TEXT(3, Field.FieldType.LARGE_TEXT),
        EMAIL(4, Field.FieldType.EMAIL),
        NUMBER(5, Field.FieldType.NUMBER),
        PERSON_NAME(33, Field.FieldType.PERSON_NAME),
        ADDRESS(34, Field.FieldType.ADDRESS),
        PHONE_NUMBER(8, Field.FieldType.PHONE_NUMBER),
        CURRENCY(6, Field.FieldType.CURRENCY),
        DATE(10, Field.FieldType.DATE),
        TIME(11, Field.FieldType.TIME),
        DATE_TIME(22, Field.FieldType.DATE_TIME),
        URL(21, Field.FieldType.URL),
        AUTO_NUMBER(31, Field.FieldType.AUTO_NUMBER),
        PERCENTAGE(7, Field.FieldType.PERCENTAGE),
        DECIMAL(19, Field.FieldType.DECIMAL),
        DROPDOWN(1100, Field.FieldType.PICKLIST),
        RADIO(1101, Field.FieldType.PICKLIST),
        MULTISELECT(102, Field.FieldType.MULTISELECT_PICKLIST),
        CHECK_BOXES(103, Field.FieldType.MULTISELECT_PICKLIST),
        INTEGRATION(37, Field.FieldType.INTEGRATED_LOOKUP),
        LOOKUP(32, Field.FieldType.LOOKUP),
        FILE_UPLOAD(18, Field.FieldType.FILE_UPLOAD),
        IMAGE(20, Field.FieldType.IMAGE),
        SIGNATURE(36, Field.FieldType.SIGNATURE),
        AUDIO(137, Field.FieldType.AUDIO),
        VIDEO(138, Field.FieldType.VIDEO),
        USERS(30, Field.FieldType.USERS),
        NOTES(14, Field.FieldType.NOTES);
        
        /**
         * Set only by the constructor and read by the static lookups and the getter.
         */
        private int componentType;
        private Field.FieldType fieldType;
        
        LLMFieldType(int componentType, Field.FieldType fieldType) {
        	this.componentType = componentType;
        	this.fieldType = fieldType;
        }

        /**
         * Linear scan for the constant with this code, or null when none matches. The Integer is
         * unboxed for the comparison, so a null argument throws NullPointerException.
         */
        public static LLMFieldType getLLMFieldTypeFromComponentType(Integer componentType) {
        	for(LLMFieldType llmFieldType : LLMFieldType.values()) {
        		if(llmFieldType.componentType == componentType) {
        			return llmFieldType;
        		}
        	}
        	return null;
        }
        
        /**
         * Same scan as above, but an unknown code falls back to TEXT instead of null; for example
         * 12, which sheetFieldTypes has but this enum lacks, gives TEXT.
         */
        public static Field.FieldType getFieldTypeFromComponentType(Integer componentType) {
        	for(LLMFieldType llmFieldType : LLMFieldType.values()) {
        		if(llmFieldType.componentType == componentType) {
        			return llmFieldType.fieldType;
        		}
        	}
        	return Field.FieldType.TEXT;
        }
        
        /**
         * Returns the first constant declared with this field type, or null. With shared types the
         * earlier constant wins: PICKLIST gives DROPDOWN, never RADIO, and MULTISELECT_PICKLIST
         * gives MULTISELECT.
         */
        public static LLMFieldType getLLMFieldTypeFromFieldType(Field.FieldType fieldType) {
        	for(LLMFieldType llmFieldType : LLMFieldType.values()) {
        		if(llmFieldType.fieldType == fieldType) {
        			return llmFieldType;
        		}
        	}
        	return null;
        }
        
        /**
         * Returns the code of the first constant with this field type, or null. PICKLIST gives
         * 1100 and MULTISELECT_PICKLIST gives 102, so going from RADIO or CHECK_BOXES to field
         * type and back yields the other constant's code.
         */
        public static Integer getComponentTypeFromFieldType(Field.FieldType fieldType) {
        	for(LLMFieldType llmFieldType : LLMFieldType.values()) {
        		if(llmFieldType.fieldType == fieldType) {
        			return llmFieldType.componentType;
        		}
        	}
        	return null;
        }
        
        public int getComponentType() {
        	return componentType;
        }
        
        public Field.FieldType getFieldType() {
        	return fieldType;
        }
    }
    
    /**
     * Maps component type to a name for the field types stateless forms accept. Its keys do not
     * all match the enum's codes: DROP_DOWN is keyed 29 here while DROPDOWN is 1100 in
     * LLMFieldType, and 1101 and 103 are absent.
     */
    public static Map<Integer, String> statelessFormSupportedFieldTypes = new HashMap<Integer, String>();
    
    static {
        sheetFieldTypes.put(1, "SINGLE_LINE");
        sheetFieldTypes.put(9, "DECISION_BOX");
        sheetFieldTypes.put(3, "MULTI_LINE");
        sheetFieldTypes.put(4, "EMAIL");
        sheetFieldTypes.put(5, "NUMBER");
        sheetFieldTypes.put(33, "NAME");
        sheetFieldTypes.put(34, "ADDRESS");
        sheetFieldTypes.put(8, "PHONE_NUMBER");
        sheetFieldTypes.put(6, "CURRENCY");
        sheetFieldTypes.put(10, "DATE");
        sheetFieldTypes.put(11, "TIME");
        sheetFieldTypes.put(22, "DATE_TIME");
        sheetFieldTypes.put(21, "URL");
        sheetFieldTypes.put(31, "AUTO_NUMBER");
        sheetFieldTypes.put(7, "PERCENT");
        sheetFieldTypes.put(19, "DECIMAL");
        sheetFieldTypes.put(1100, "DROP_DOWN");
        sheetFieldTypes.put(1101, "RADIO_BUTTON");
        sheetFieldTypes.put(102, "MULTI_SELECT_LIST");
        sheetFieldTypes.put(103, "MULTI_SELECT_CHECKBOX");
        sheetFieldTypes.put(12, "SINGLE_SELECT_LOOKUP");
        sheetFieldTypes.put(13, "MULTI_SELECT_LOOKUP");
        sheetFieldTypes.put(37, "INTEGRATION");
        // Wrapping swaps the field for a read-only view, so every put into this map must come
        // before this line.
        sheetFieldTypes = Collections.unmodifiableMap(sheetFieldTypes);
        statelessFormSupportedFieldTypes.put(1, "SINGLE_LINE");
        statelessFormSupportedFieldTypes.put(9, "DECISION_BOX");
        statelessFormSupportedFieldTypes.put(3, "MULTI_LINE");
        statelessFormSupportedFieldTypes.put(4, "EMAIL");
        statelessFormSupportedFieldTypes.put(5, "NUMBER");
        statelessFormSupportedFieldTypes.put(8, "PHONE_NUMBER");
        statelessFormSupportedFieldTypes.put(33, "NAME");
        statelessFormSupportedFieldTypes.put(34, "ADDRESS");
        statelessFormSupportedFieldTypes.put(6, "CURRENCY");
        statelessFormSupportedFieldTypes.put(10, "DATE");
        statelessFormSupportedFieldTypes.put(11, "TIME");
        statelessFormSupportedFieldTypes.put(22, "DATE_TIME");
        statelessFormSupportedFieldTypes.put(21, "URL");
        statelessFormSupportedFieldTypes.put(7, "PERCENT");
        statelessFormSupportedFieldTypes.put(19, "DECIMAL");
        statelessFormSupportedFieldTypes.put(29, "DROP_DOWN");
        statelessFormSupportedFieldTypes.put(102, "MULTI_SELECT");
        statelessFormSupportedFieldTypes.put(12, "SINGLE_SELECT_LOOKUP");
        statelessFormSupportedFieldTypes.put(13, "MULTI_SELECT_LOOKUP");
        statelessFormSupportedFieldTypes.put(24, "RICH_TEXT_AREA");
        statelessFormSupportedFieldTypes.put(20, "IMAGE");
        statelessFormSupportedFieldTypes.put(35, "SECTION");
        statelessFormSupportedFieldTypes.put(14, "PLAIN_TEXT");
        statelessFormSupportedFieldTypes.put(100, "USER_SINGLE_SELECT");
        statelessFormSupportedFieldTypes.put(37, "INTEGRATION");
        statelessFormSupportedFieldTypes.put(46, "AR");
        // As with sheetFieldTypes, entries can no longer be added once this line has run.
        statelessFormSupportedFieldTypes = Collections.unmodifiableMap(statelessFormSupportedFieldTypes);
    }
    
    /**
     * Builds a new HashSet on each call, so callers can change it without touching the source
     * collections, and a name found in several sources is stored once. Matching against it is
     * case-sensitive, as it is a plain set of strings.
     */
    public static Set<String> getReservedFieldLinkNames(){
        Set<String> reservedFieldLinkNames = new HashSet<String>();
        for(String defaultFieldLinkName:Fields.defaultFieldColumns.keySet()){
            reservedFieldLinkNames.add(defaultFieldLinkName);
        }
        reservedFieldLinkNames.addAll(FormConstants.GEO_FIELDS_LIST);
        reservedFieldLinkNames.addAll(FormConstants.IP_FIELDS_LIST);
        reservedFieldLinkNames.add("Blueprint_Stage");
        reservedFieldLinkNames.add("Blueprint");
        reservedFieldLinkNames.addAll(ZohoCreatorUtil.delugeKeywordSet);
        reservedFieldLinkNames.addAll(ZohoCreatorUtil.struts2KeywordSet);
        reservedFieldLinkNames.addAll(ZohoCreatorUtil.requestQueryParamKeywordSet);
        return reservedFieldLinkNames;
    }
    
    /**
     * Gives each supported input file format its MIME content type, read through getContentType.
     */
    public enum GEN_AI_SUPPORTED_FILE_FORMAT
	{
		PDF("application/pdf"), TEXT("text/plain");

		private final String contentType;
		
		private GEN_AI_SUPPORTED_FILE_FORMAT(String contentType) {
			this.contentType = contentType;
		}

		public String getContentType() {
			return contentType;
		}
	}
}
