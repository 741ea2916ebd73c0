/*
 * Shared constants for editing forms. They cover codes for number separator formats paired with
 * sample renderings, sort, view and change-state codes, a table of which field type numbers list
 * which others, and per-type byte sizes kept alongside the MySQL row-size limit. Four tables are
 * filled in static blocks that run once when the class loads, in textual order. Afterwards
 * charTypeFields, componentSize and columnSize are replaced by unmodifiable views, while
 * allowedFieldTypeChanges stays writable. The class has no methods, so callers read these fields
 * directly.
 */
package com.zoho.creator.edit.form;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FormConstants {

	public static final String RELREFCOLUMNNAMEPREFIX						= "ref_";
	public static final String DEFAULTSTR									= "default";
	
	public static final String RECORD_LINK_ID = "RECORD_LINK_ID";
	public static final String FORM_LINK_NAME = "form_link_name";
	
	/**
	 * Format codes 1 to 5 line up with the SEPARATORFORMAT samples below, each showing 1234567.89
	 * rendered that way; code 0 has no sample string.
	 */
	public static final int DEFAULTFORMAT = 0;
	public static final int COMMADOTWESTERN = 1;
	public static final int COMMADOTINDIAN = 2;
	public static final int SPACECOMMA = 3;
	public static final int DOTCOMMA = 4;
	public static final int QUOTEDOT = 5;

	public static final String SEPARATORFORMATSAMPLE = "1234567.89";
	public static final String SEPARATORFORMATCOMMADOTWESTERN = "1,234,567.89";
	/**
	 * Indian grouping puts three digits before the decimal point and then groups of two, so
	 * 1234567 becomes 12,34,567.
	 */
	public static final String SEPARATORFORMATCOMMADOTINDIAN = "12,34,567.89";
	public static final String SEPARATORFORMATSPACECOMMA = "1 234 567,89";
	public static final String SEPARATORFORMATDOTCOMMA = "1.234.567,89";
	public static final String SEPARATORFORMATQUOTEDOT = "1'234'567.89";
	
	
	public static final int FORMULADISPLAYCHARTYPE = 1;
	public static final String PLAINTEXT = "plaintext";
	public static final String HTML = "html";
    public static final int HH_MM = 6;
    public static final int HH_MM_SS = 7;
    public static final String HH_MM_FORMAT = "hh:mm";
    public static final String HH_MM_SS_FORMAT = "hh:mm:ss";
 
	/**
	 * These three change codes overlap the NO_CHANGE set further down: NOCHANGE here is 2 while
	 * NO_CHANGE there is 0, so the two sets must not be mixed.
	 */
	public static final int ASK_USER_FOR_CHANGE=0;
	public static final int CHANGE=1;
	public static final int NOCHANGE=2;
	
	public static final String LIST_ISINITIAL_COLUMNNAME="IS_INITIAL_VALUE";
	public static final String SEQUENCE_NUMBER="SEQUENCE_NUMBER";

	public static final String DELETED_CHOICE_PREFIX="ZC_DELETED_CHOICE#";
	public static final Integer MAXCHAR_LIMIT = 255;
	public static final Integer MAXDIGIT_LIMIT = 19;
	
	public static final Long CUSTOM_SORTING_LIMIT = 10000L;
	
	public enum CPA_Constraints {
		UNIQUE,
		INDEX,
		NOT_NULL,
		MASTER
	}
	
	public static final String FORMCOMPONENTID = "FormComponentId";
	
	/**
	 * Same value as RECORD_LINK_ID above, so either name yields the identical string.
	 */
	public static final String RECORDLINKID = "RECORD_LINK_ID";
	
	public static final String CONTAINS_SENSITIVE_FIELD = "SENSITIVEFIELD";
	public static final String CONTAINS_SENSITIVE_COMPONENT_LIST = "Sensitive_Label_Name";


	/**
	 * Matches a whole name of alt_ followed by one or more digits: alt_12 matches, while alt_ and
	 * alt_1a do not.
	 */
	public static final Pattern ALT_TABLE_NAME_PATTERN = Pattern.compile("^alt_[0-9]+$");
	public static final int MAXIMUM_COLUMN_LENGTH = 255;
	
	public static final String AT = "@";
	public static final int SORTING_DISABLED = 1;
	public static final int FIELD_BASED_SORTING = 2;
	public static final int CUSTOM_SORTING = 3;
	
	public static final int NO_CHANGE = 0;
	public static final int INITIALIZED = 1;
	public static final int INITIAZE_LATER = 2;
	public static final int DELETE = 3;
	
	public static final int GRID_VIEW = 1;
	public static final int LIST_VIEW = 2;
	public static final String POSITION_COLUMN = "POSITION";
	public static final String REFERENCE_FORM_FIELD = "reference_form_field";
	public static final String BASE_FORM_FIELD = "base_form_field";
	public static final String IS_QUERY_PARAM = "is_query_param";
	public static final String ROLES = "ROLES";
	public static final String USERS = "USERS";
	public static final String GROUPS = "GROUPS";
	
	/**
	 * Sentinel object: under Object.equals it equals only itself, so it stays distinct from null
	 * and from every real value.
	 */
	public static final Object VALUE_NO_CHANGE = new Object();
	/**
	 * Multimap from one field type number to the numbers listed for it, in insertion order. Pairs
	 * are one-way: (4,1) is present but (1,4) is not, and get(5) returns [19, 7, 6].
	 */
	public static Multimap<Integer, Integer> allowedFieldTypeChanges = LinkedListMultimap.create();
	
	static {
		allowedFieldTypeChanges.put(4, 1);
		allowedFieldTypeChanges.put(1, 3);
		allowedFieldTypeChanges.put(1, 24);
		// 1 lists 3 and 24, and 3 and 24 list each other, but neither lists 1.
		allowedFieldTypeChanges.put(3, 24);
		allowedFieldTypeChanges.put(24, 3);
		// Types 5, 6, 7 and 19 each list the other three.
		allowedFieldTypeChanges.put(5, 19);
		allowedFieldTypeChanges.put(5, 7);
		allowedFieldTypeChanges.put(5, 6);
		allowedFieldTypeChanges.put(19, 7);
		allowedFieldTypeChanges.put(19, 6);
		allowedFieldTypeChanges.put(19, 5);
		allowedFieldTypeChanges.put(7, 19);
		allowedFieldTypeChanges.put(7, 6);
		allowedFieldTypeChanges.put(7, 5);
		allowedFieldTypeChanges.put(6, 19);
		allowedFieldTypeChanges.put(6, 7);
		allowedFieldTypeChanges.put(6, 5);
	}
	
	/**
	 * Arrays.asList gives fixed-size lists, so add or remove throws but set can still replace an
	 * element, unlike the wrapped FORM_RESTRICT_FEATURE_LIST.
	 */
	public static final List<String> GEO_FIELDS_LIST = Arrays.asList("Added_Location", "Modified_Location");
    public static final List<String> IP_FIELDS_LIST = Arrays.asList("Added_User_IP_Address", "Modified_User_IP_Address");
    
    public static final List<Integer> ADVANCESEARCH_LOOKUP_DISPLAYFIELDS = Arrays.asList(22,30);
    public static final List<Integer> GEO_FIELDS_SEQUENCE_LIST = Arrays.asList(-8,-9);
    public static final List<Integer> IP_FIELDS_SEQUENCE_LIST = Arrays.asList(-5,-6);
    // Form_Restriction types the form bean reads: 1 start time, 2 end time, 3 one entry per IP,
    // 4 one entry per user, 5 allowed entries, 6 geo-fencing.
    public static final List<Long> FORM_RESTRICT_FEATURE_LIST = Collections.unmodifiableList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L));
    // Countries a phone field may default to or allow: ISO 3166 two-letter codes, as stored in
    // DEFAULT_COUNTRY and ALLOWED_COUNTRIES (e.g. "IN", "US").
    public static final String[] ALLOWED_PHONE_COUNTRIES = Locale.getISOCountries();
	
	public static final int MAX_LOOKUP_DISPLAY_FIELDS = 4;
	public static final int MAX_LOOKUP_DISPLAY_FIELDS_IN_OP = 3;
	public static final int FORM_ERROR_MSG_MAX_LENGTH = 255;
	public static final int MAX_PREFIX_FIELD_CHOICES = 200;

    public static final int VARCHAR_SIZE = 3;
    public static final int VARCHAR_LENGTH_OVERHEAD = 2;
    /**
     * MySQL tracks each nullable column with one bit, written here as one eighth of a byte.
     */
    public static final float MYSQL_NULLABLE_BIT_SIZE = 0.125F;
    /**
     * 12 bytes plus one nullable bit: (8 + 4) + 0.125 = 12.125.
     */
    public static final float T_TABLE_EXTRA_COLS_LENGTH = (8 + 4) + MYSQL_NULLABLE_BIT_SIZE;
    /**
     * 65535 bytes is MySQL's maximum row size across all columns of a table.
     */
    public static final int MYSQL_ROW_SIZE_LIMIT = 65535;
    public static final int ENCRYPTED_COLUMN_SIZE = 12;
    public static final int MYSQL8_VARCHAR_SIZE = 4;
    public static final int INVALID_COLUMN_SIZE = 0;
    public static final int AR_ANNOTATION_COLUMN_SIZE = 20;
    public static final int BIGINT_COLUMN_SIZE = 8;
    public static final int TEXT_COLUMN_SIZE = 12;

    public static List<Integer> charTypeFields = new ArrayList<>();
    public static Map<Integer, Integer> componentSize = new HashMap<>();
    public static Map<String, Integer> columnSize = new HashMap<>();

    static {
        charTypeFields.add(1);
        charTypeFields.add(4);
        charTypeFields.add(8);
        charTypeFields.add(29);
        charTypeFields.add(18);
        charTypeFields.add(25);
        charTypeFields.add(41);

        // Replacing the list with an unmodifiable view after filling makes any later add on
        // charTypeFields throw UnsupportedOperationException; the field itself is not final.
        charTypeFields = Collections.unmodifiableList(charTypeFields);

        // Keys are field type numbers and values are byte sizes; a type missing from the map, such
        // as 1, gets null from get.
        componentSize.put(3, TEXT_COLUMN_SIZE);
        componentSize.put(5, BIGINT_COLUMN_SIZE);
        componentSize.put(6, BIGINT_COLUMN_SIZE);
        componentSize.put(7, BIGINT_COLUMN_SIZE);
        // Types 9 and 38 take a single byte rather than one of the named sizes.
        componentSize.put(9, 1);
        componentSize.put(10, BIGINT_COLUMN_SIZE);
        componentSize.put(11, BIGINT_COLUMN_SIZE);
        componentSize.put(15, TEXT_COLUMN_SIZE);
        componentSize.put(19, BIGINT_COLUMN_SIZE);
        componentSize.put(20, TEXT_COLUMN_SIZE);
        componentSize.put(21, TEXT_COLUMN_SIZE);
        componentSize.put(22, BIGINT_COLUMN_SIZE);
        componentSize.put(24, TEXT_COLUMN_SIZE);
        componentSize.put(26, BIGINT_COLUMN_SIZE);
        componentSize.put(30, BIGINT_COLUMN_SIZE);
        componentSize.put(31, BIGINT_COLUMN_SIZE);
        componentSize.put(33, BIGINT_COLUMN_SIZE);
        componentSize.put(34, BIGINT_COLUMN_SIZE);
        componentSize.put(36, TEXT_COLUMN_SIZE);
        componentSize.put(137, TEXT_COLUMN_SIZE);
        componentSize.put(138, TEXT_COLUMN_SIZE);
        componentSize.put(39, BIGINT_COLUMN_SIZE);
        componentSize.put(38, 1);

        componentSize = Collections.unmodifiableMap(componentSize);

        // Keys are column type names, matched case-sensitively by the HashMap, so "bigint" finds
        // nothing.
        columnSize.put("ANNOTATION", FormConstants.AR_ANNOTATION_COLUMN_SIZE);
        columnSize.put("SEARCHABLE_CTEXT", FormConstants.TEXT_COLUMN_SIZE);
        columnSize.put("SEARCHABLE_CTEXT_OEK", FormConstants.TEXT_COLUMN_SIZE);
        columnSize.put("TEXT", FormConstants.TEXT_COLUMN_SIZE);
        columnSize.put("BIGINT", FormConstants.BIGINT_COLUMN_SIZE);
        // DOUBLE, DATE, TIME and DATETIME all reuse the 8-byte BIGINT size, while INTEGER takes 4
        // and TINYINT and BOOLEAN take 1.
        columnSize.put("DOUBLE", FormConstants.BIGINT_COLUMN_SIZE);
        columnSize.put("DATE", FormConstants.BIGINT_COLUMN_SIZE);
        columnSize.put("TIME", FormConstants.BIGINT_COLUMN_SIZE);
        columnSize.put("DATETIME", FormConstants.BIGINT_COLUMN_SIZE);
        columnSize.put("INTEGER", 4);
        columnSize.put("TINYINT", 1);
        columnSize.put("BOOLEAN", 1);

        columnSize = Collections.unmodifiableMap(columnSize);
    }

}
