package com.zoho.creator.edit.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Field constants of the form builder: system field columns, record lock states, groups of field
 * (component) types that share a behaviour, URL field targets, builder operation names and fixed
 * option lists.
 *
 * Field type numbers are the component type numbers of ZCDBFormField.ComponentType (TEXT 1,
 * TEXT_AREA 3, EMAIL_ADDRESS 4, NUMBER 5, CURRENCY 6, PERCENTAGE 7, PHONE_NUMBER 8, CHECK_BOX 9,
 * DATE 10, TIME 11, SINGLE_SELECT 12, MULTI_SELECT 13, PLAIN_TEXT 14, SCRIPT 15, FILE_UPLOAD 18,
 * DECIMAL 19, IMAGE 20, URL 21, DATE_TIME 22, SUB_FORM 23, RICH_TEXT_AREA 24, INLINE_SINGLE_SELECT
 * 29, SYSTEM_LOOKUP 30, AUTO_NUMBER 31, LOOKUP 32, NAME 33, ADDRESS 34, SECTION 35, SIGNATURE 36,
 * INTEGRATION 37, RECORD_STATUS 38, MULTI_FILE_UPLOAD 43, MULTI_IMAGE 44, AUDIO 137, VIDEO 138).
 * Which types belong to each group follows the group's name and its callers; the varchar length
 * group matches the types FormDataValidatorImpl length-checks. Callers show no numbers for the URL
 * targets or the in-app form type, nor lock display texts; those are plain distinct values.
 */
public class Fields {

	private Fields() {
	}

	private static List<Integer> types(Integer... types) {
		return Collections.unmodifiableList(Arrays.asList(types));
	}

	/** Record lock states stored in the Record_Status system field (same numbers as the CPA record status). */
	public static class RECORD_STATUS {
		public enum LOCK_CONST {
			UNLOCKED(0, "Unlocked"),
			ADMIN_ONLY(1, "Admin Only"),
			SUPERIORS_ONLY(2, "Superiors Only");

			private final int intValue;
			private final String displayValue;

			LOCK_CONST(int intValue, String displayValue) {
				this.intValue = intValue;
				this.displayValue = displayValue;
			}

			public int getIntValue() {
				return intValue;
			}

			public String getDisplayValue() {
				return displayValue;
			}

			/** The state stored as this number, or null for null or an unknown number. */
			public static LOCK_CONST getLockConstant(Integer intValue) {
				if (intValue != null) {
					for (LOCK_CONST value : values()) {
						if (value.intValue == intValue) {
							return value;
						}
					}
				}
				return null;
			}

			/** The state named by its display value or constant name (any case), or null. */
			public static LOCK_CONST getLockContant(String name) {
				if (name != null) {
					for (LOCK_CONST value : values()) {
						if (value.displayValue.equalsIgnoreCase(name.trim()) || value.name().equalsIgnoreCase(name.trim())) {
							return value;
						}
					}
				}
				return null;
			}
		}
	}

	/** Sentiment values offered by sentiment analysis; toString() gives the choice text. */
	public enum Sentiment_Choices {
		Positive,
		Negative,
		Neutral
	}

	/** System field label name to its column in every form table (as the CPA system fields). */
	public static final Map<String, String> defaultFieldColumns;
	static {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("ID", "RECORD_LINK_ID");
		columns.put("Added_User", "ADDED_USER_ID");
		columns.put("Modified_User", "MODIFIED_USER_ID");
		columns.put("Added_Time", "ADDED_TIME");
		columns.put("Modified_Time", "MODIFIED_TIME");
		columns.put("Record_Status", "RECORD_STATUS");
		columns.put("ZC_Record_Type", "RECORD_TYPE");
		// The user fields' export names when they hold the users' ids (system lookups).
		columns.put("Added_User_Id", "ADDED_USER_ID");
		columns.put("Modified_User_Id", "MODIFIED_USER_ID");
		defaultFieldColumns = Collections.unmodifiableMap(columns);
	}

	/** Label names of the system fields. */
	public static final List<String> defaultFields = Collections.unmodifiableList(new ArrayList<String>(defaultFieldColumns.keySet()));

	/** System field types left out when a form's fields are listed. */
	public static final List<Integer> ignoreSysFieldList = types(30, 10, 22, 5, 38, 21);

	/** Types whose values may be marked "no duplicate values". */
	public static final List<Integer> noDuplicateColumnList = types(1, 4, 5, 6, 7, 8, 19, 21);

	/** Types whose varchar column length is validated. */
	public static final List<Integer> columnLengthValidatableFields = types(1, 4, 8, 29, 36);

	/** Types stored in varchar columns. */
	public static final List<Integer> varcharTypeFields = columnLengthValidatableFields;

	/** Date types. */
	public static final List<Integer> dateTypeFields = types(10, 22);

	/** Types whose column definition changes when the field definition changes. */
	public static final List<Integer> columnModifiedFields = types(1, 3, 5, 6, 7, 19, 24);

	/** Types whose column may be renamed or altered by the builder. */
	public static final List<Integer> fieldsWithModifiableColumns = types(1, 3, 4, 5, 6, 7, 8, 19, 21, 24, 29);

	/** Types that cannot be shown through a lookup. */
	public static final List<Integer> lookupExcludedFieldsList = types(14, 15, 23, 35, 37, 43, 44);

	/** Types whose values cannot be passed as lookup parameters. */
	public static final List<Integer> lookupPassParamExcludedFields = types(14, 18, 20, 23, 24, 35, 36, 43, 44, 137, 138);

	/** Types that may be encrypted at rest. */
	public static final List<Integer> earSupportedFieldsList = types(1, 3, 4, 5, 6, 7, 8, 10, 19, 21, 22, 24);

	/**
	 * Types whose values are files. Declared raw: callers test it with type numbers, and one caller
	 * copies it into a set of component types.
	 */
	@SuppressWarnings("rawtypes")
	public static final List fileTypeFields = types(18, 20, 36, 43, 44, 137, 138);

	/** File types that are audio or video. */
	public static final List<Integer> mediaFields = types(137, 138);

	/** Types that cannot be used to sort subform rows. */
	public static final List<Integer> subFormSortingExcludedFieldsList = types(3, 13, 14, 18, 20, 23, 24, 33, 34, 35, 36, 43, 44, 137, 138);

	public static final Set<Integer> subFormSortingExcludedFieldsSet = Collections.unmodifiableSet(new HashSet<Integer>(subFormSortingExcludedFieldsList));

	/** Types that can never be mandatory. */
	public static final List<Integer> notMandatoryFieldList = types(14, 15, 31, 35, 38);

	/** Types whose empty value is null rather than an empty string. */
	public static final List<Integer> nullableFields = types(5, 6, 7, 10, 11, 19, 22, 30, 32);

	/** Types an integration field cannot map to. */
	public static final List<Integer> typeFieldsExcludedForIntegrationField = types(14, 15, 23, 35, 36, 37, 38);

	/** Types ignored in prediction training criteria. */
	public static final List<Integer> predictionCriteriaIgnoreList = types(14, 18, 20, 23, 24, 35, 36, 43, 44, 137, 138);

	/** Types a prediction can fill. */
	public static final List<Integer> supportedPredictionFieldTypes = types(5, 6, 7, 9, 12, 19, 29);

	/** Types a prediction may learn from. */
	public static final List<Integer> supportedPredictionDependentFieldTypes = types(1, 4, 5, 6, 7, 8, 9, 10, 11, 12, 19, 22, 29);

	/** Types text recognition (OCR) can fill. */
	public static final List<Integer> supportedOCRFieldTypes = types(1, 3, 5, 10, 19);

	/** Types object detection can fill. */
	public static final List<Integer> supportedODFieldTypes = types(1, 3, 5, 12, 13);

	/** URL field targets. */
	public static final int TARGET_SAME_WINDOW = 0;
	public static final int TARGET_NEW_WINDOW = 1;
	public static final int TARGET_POPUP_WINDOW = 2;

	/** Form type of forms built in the app itself. */
	public static final int FORM_TYPE_INZC = 0;

	/** Builder operations on form fields and buttons, grouped by the tracked change. */
	public static final List<String> addOperations = Collections.unmodifiableList(Arrays.asList("addField", "addButton"));
	public static final List<String> updateOperations = Collections.unmodifiableList(Arrays.asList("updateField", "updateButton"));
	public static final List<String> deleteOperations = Collections.unmodifiableList(Arrays.asList("deleteField", "deleteButton"));
	public static final List<String> reorderOperations = Collections.unmodifiableList(Arrays.asList("reorderField", "reorderButton"));

	/** ISO 3166 two-letter country codes, from the JDK. */
	public static final String[] COUNTRY_CODES = Locale.getISOCountries();

	/** English country names of COUNTRY_CODES, sorted. */
	public static final String[] COUNTRIES;
	static {
		Set<String> names = new LinkedHashSet<String>();
		for (String code : COUNTRY_CODES) {
			names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
		}
		List<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted);
		COUNTRIES = sorted.toArray(new String[0]);
	}

	/** A few country names used as sample choices. */
	public static final String[] SAMPLE_COUNTRIES = Arrays.copyOf(COUNTRIES, Math.min(5, COUNTRIES.length));

	/** Name prefixes offered by the name field. */
	public static final String[] PREFIXES = {"Mr.", "Mrs.", "Ms.", "Dr.", "Prof."};

	/** Rich text editor tools, fonts and font sizes in display order. */
	public static final String[] RTE_TOOLS_ORDER = {"bold", "italic", "underline", "strikethrough", "fontfamily", "fontsize", "forecolor", "backcolor", "alignleft", "aligncenter", "alignright", "justify", "orderedlist", "unorderedlist", "indent", "outdent", "link", "image", "table", "undo", "redo"};
	public static final String[] RTE_FONT_FAMILY_ORDER = {"Arial", "Courier New", "Georgia", "Tahoma", "Times New Roman", "Trebuchet MS", "Verdana"};
	public static final String[] RTE_FONT_SIZE_ORDER = {"8", "10", "12", "14", "16", "18", "24", "36"};
}
