/*
 * Holds lookup tables between numeric component types and field type names: one map for sheets and
 * one for stateless forms. Both are filled once in the static block and then made read-only. The
 * LLMFieldType enum pairs each component type with a Field.FieldType and searches its constants in
 * either direction. The two maps do not always use the same number for a type; for example,
 * DROP_DOWN is 1100 in the sheet map and 29 in the stateless form map.
 */
package com.zoho.creator.ai;

import com.zoho.llm_interface.bean.Field;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AIConstants {

	/**
	 * AIFilesUtil turns this marker back into a dot in AI asset file names. replaceAll treats it
	 * as a regex, which works because it has no special characters.
	 */
	public final static String AI_ASSET_DOT_CONSTANT = "zc_ai_dot";

	/**
	 * Maps a component type number to the type name used for sheets. It is read-only once the
	 * static block finishes.
	 */
	public static Map<Integer, String> sheetFieldTypes = new HashMap<Integer, String>();
	
	public static Map<Integer, String> statelessFormSupportedFieldTypes = new HashMap<Integer, String>();

	public static final int RADIO_MAX_CHOICE = 2;
	public static final int CHECBOX_MAX_CHOICE = 2;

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

		// From here on the field refers to an unmodifiable view, so any later put throws
		// UnsupportedOperationException; every entry must be added above this line.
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
		statelessFormSupportedFieldTypes.put(221, "AR");
		
		
		// As with the sheet map, this wrap must come after the last put, or that put would fail.
		statelessFormSupportedFieldTypes = Collections.unmodifiableMap(statelessFormSupportedFieldTypes);		
	}

	/**
	 * Several constants share a number or a FieldType: ID and AUTO_NUMBER both use 31, and four
	 * choice types map to two picklist types. Every lookup therefore returns the first match in
	 * declaration order.
	 */
	public static enum LLMFieldType {
		ID(31,Field.FieldType.ID),
		BOOLEAN(9,Field.FieldType.BOOLEAN),
		TEXT(1,Field.FieldType.TEXT),
		LARGE_TEXT(3,Field.FieldType.LARGE_TEXT),
		EMAIL(4,Field.FieldType.EMAIL),
		NUMBER(5,Field.FieldType.NUMBER),
		PERSON_NAME(33,Field.FieldType.PERSON_NAME),
		ADDRESS(34,Field.FieldType.ADDRESS),
		PHONE_NUMBER(8,Field.FieldType.PHONE_NUMBER),
		CURRENCY(6,Field.FieldType.CURRENCY),
		DATE(10,Field.FieldType.DATE),
		TIME(11,Field.FieldType.TIME),
		DATE_TIME(22,Field.FieldType.DATE_TIME),
		URL(21,Field.FieldType.URL),
		AUTO_NUMBER(31,Field.FieldType.AUTO_NUMBER),
		PERCENTAGE(7,Field.FieldType.PERCENTAGE),
		DECIMAL(19,Field.FieldType.DECIMAL),
		DROPDOWN(1100,Field.FieldType.PICKLIST),
		RADIO(1101,Field.FieldType.PICKLIST),
		MULTISELECT(102,Field.FieldType.MULTISELECT_PICKLIST),
		CHECK_BOXES(103,Field.FieldType.MULTISELECT_PICKLIST),
		LOOKUP(32,Field.FieldType.LOOKUP),
		FILE_UPLOAD(18,Field.FieldType.FILE_UPLOAD),
		IMAGE(20,Field.FieldType.IMAGE),
		SIGNATURE(36,Field.FieldType.SIGNATURE),
		AUDIO(137,Field.FieldType.AUDIO),
		VIDEO(138,Field.FieldType.VIDEO),
		USERS(30,Field.FieldType.USERS),
		NOTES(14,Field.FieldType.NOTES);

		private int componentType;

		private Field.FieldType fieldType;

		LLMFieldType(int componentType,Field.FieldType fieldType) {
			this.componentType = componentType;
			this.fieldType=fieldType;
		}

		public static LLMFieldType getLLMFieldTypeFromComponentType(Integer componentType) {
			for (LLMFieldType llmFieldType : LLMFieldType.values()) {
				// componentType is unboxed for the comparison, so a null argument throws
				// NullPointerException. For 31 the result is ID, not AUTO_NUMBER, because ID is
				// declared first.
				if(llmFieldType.componentType==componentType) {
					return llmFieldType;
				}
			}
			return null;
		}
		
		public static Field.FieldType getFieldTypeFromComponentType(Integer componentType) {
			for (LLMFieldType llmFieldType : LLMFieldType.values()) {
				if(llmFieldType.componentType==componentType) {
					return llmFieldType.fieldType;
				}
			}
			// Unknown numbers fall back to TEXT instead of null. For example, 12 (a lookup type in
			// the maps above) gives TEXT, because LOOKUP is listed under 32.
			return Field.FieldType.TEXT;
		}
		
		public static LLMFieldType getLLMFieldTypeFromFieldType(Field.FieldType fieldType) {
			for (LLMFieldType llmFieldType : LLMFieldType.values()) {
				if(llmFieldType.fieldType==fieldType) {
					return llmFieldType;
				}
			}
			return null;
		}
		
		public static Integer getComponentTypeFromFieldType(Field.FieldType fieldType) {
			for (LLMFieldType llmFieldType : LLMFieldType.values()) {
				// PICKLIST gives 1100 and MULTISELECT_PICKLIST gives 102, since those constants
				// come first; null is returned when no constant carries the type.
				if(llmFieldType.fieldType==fieldType) {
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
}
