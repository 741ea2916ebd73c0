package com.zoho.creator.edit.form;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FormConstants {
	
	/**
	 * This class will hold the form constants
	 */
	
	public static final String RELREFCOLUMNNAMEPREFIX = "ref_";
	
	public static final String DEFAULTSTR = "default";
	
	public static final String RECORD_LINK_ID = "RECORD_LINK_ID";
	
	public static final String FORM_LINK_NAME = "form_link_name";

	/**
	 * Number separator format codes. Codes 1 to 5 pair with the samples below, which show
	 * 1234567.89 in each format.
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
	 * Indian grouping keeps the last three digits together, then groups of two.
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
	 * Choices for applying a change: ask the user, apply it, or leave it.
	 */
	public static final int ASK_USER_FOR_CHANGE = 0;
	public static final int CHANGE = 1;
	public static final int NOCHANGE = 2;

	public static final String LIST_ISINITIAL_COLUMNNAME="IS_INITIAL_VALUE";
	public static final String SEQUENCE_NUMBER="SEQUENCE_NUMBER";

	public static final Integer MAXCHAR_LIMIT = 255;
	public static final Integer MAXDIGIT_LIMIT = 19;

	public static final Long CUSTOM_SORTING_LIMIT = 10000L;
	

	//FormComponent BasicQuery Supplier
	public static final String FORMCOMPONENTID = "FormComponentId";
	/**
	 * Same string as RECORD_LINK_ID.
	 */
	public static final String RECORDLINKID = "RECORD_LINK_ID";

	public static final String CONTAINS_SENSITIVE_FIELD = "SENSITIVEFIELD";
	/**
	 * Matches "alt_" followed by digits only, e.g. alt_12, but not alt_ or alt_1a.
	 */
	public static final Pattern ALT_TABLE_NAME_PATTERN = Pattern.compile("^alt_[0-9]+$");
	
	public static final int MAXIMUM_COLUMN_LENGTH = 255;
	
	public static final String AT = "@";
	
	public static final int SORTING_DISABLED = 1;
	public static final int FIELD_BASED_SORTING = 2;
	public static final int CUSTOM_SORTING = 3;
	
	/**
	 * Change states: none, initialize now, initialize later, delete.
	 */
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
	

	public static final String DISPLAYNAME = "DISPLAYNAME";
	public static final String ALIGNMENT = "ALIGNMENT";
	
	/*
	 * Allowed field type changes, mapped from the current type to the new type.
	 */
	public static Multimap<Integer, Integer> allowedFieldTypeChanges = LinkedListMultimap.create();
	static {
		// Direction matters: 4 may become 1, but 1 may not become 4. Unlike the lists and maps
		// below, this multimap is left mutable.
		allowedFieldTypeChanges.put(4, 1);
		allowedFieldTypeChanges.put(1, 3);
		allowedFieldTypeChanges.put(1, 24);
		allowedFieldTypeChanges.put(3, 24);
		allowedFieldTypeChanges.put(24, 3);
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


	public static final List<String> GEO_FIELDS_LIST = Arrays.asList("Added_Location","Modified_Location");
	public static final List<String> IP_FIELDS_LIST = Arrays.asList("Added_User_IP_Address","Modified_User_IP_Address");
	
	public static final List<Integer> ADVANCESEARCH_LOOKUP_DISPLAYFIELDS = Arrays.asList(22, 30);

	public static final List<Integer> GEO_FIELDS_SEQUENCE_LIST = Arrays.asList(-8, -9); //this variables use to list @Added_Location and @Modified_Location column in report V2
	public static final List<Integer> IP_FIELDS_SEQUENCE_LIST = Arrays.asList(-5, -6); //this variables use to list @Added_User_IP and @Modified_User_IP column in report V2
	

	public enum CPA_Constraints {
		UNIQUE, INDEX, NOT_NULL, MASTER
	};

	/**
	 * At most 4 lookup display fields, 255 characters in a form error message, and 200 prefix
	 * field choices.
	 */
	public static final int MAX_LOOKUP_DISPLAY_FIELDS=4;
	public static final int FORM_ERROR_MSG_MAX_LENGTH = 255;
	public static final int MAX_PREFIX_FIELD_CHOICES = 200;

	public static final int VARCHAR_SIZE = 3;  //As the maximum size of the character is 3. We specify it as line size. The varchar size limit is (32768 * MYSQL_MAX_VARCHAR_LINE_SIZE)
	public static final int VARCHAR_LENGTH_OVERHEAD = 2; //This is the length needed for the varchar datatype to hold length in a row. The actual length limit will be (32768 * MYSQL_MAX_VARCHAR_LINE_SIZE) - VARCHAR_LENGTH_OVERHEAD for the given component size. 
	public static final int MYSQL_ROW_SIZE_LIMIT = 65535;
	public static final int ENCRYPTED_COLUMN_SIZE = 12;
	public static final int MYSQL8_VARCHAR_SIZE = 4; //For MYSQL8 the varchar datatype size for the 3 bytes utf chars is 4
	public static final int INVALID_COLUMN_SIZE = 0;
	public static final int AR_ANNOTATION_COLUMN_SIZE = 20;
	public static final int BIGINT_COLUMN_SIZE = 8;
	public static final int TEXT_COLUMN_SIZE = 12; //Each row in TEXT type will hold pointer value (10) with the length 2 . So the column size will be 12.

	/**
	 * Entries must be added before the wrap at the end of this block; afterwards add throws
	 * UnsupportedOperationException.
	 */
	public static List<Integer> charTypeFields = new ArrayList<>();
	//Text type fields are not added in the below list, as some of the text fields will not store the value in column and the values which are stored in column of text type field will have the length greater than VARCHAR_LENGTH_MAX_BYTES
	static {
		charTypeFields.add(1);
		charTypeFields.add(4);
		charTypeFields.add(8);
		charTypeFields.add(29);
		charTypeFields.add(18);
		charTypeFields.add(25);
		charTypeFields = Collections.unmodifiableList(charTypeFields);
	}

	//Mapping for componentType with its size in bytes. (Use either the size of the data type or the byte value mentioned in annotation)
	public static Map<Integer, Integer> componentSize = new HashMap<>();
	static {
		// Byte size per component type. Types in charTypeFields and any unlisted type have no
		// entry, so get returns null for them.
		componentSize.put(3, TEXT_COLUMN_SIZE);
		componentSize.put(5, BIGINT_COLUMN_SIZE);
		componentSize.put(6, BIGINT_COLUMN_SIZE);
		componentSize.put(7, BIGINT_COLUMN_SIZE);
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

		componentSize = Collections.unmodifiableMap(componentSize);
	}
	public static Map<String, Integer> columnSize = new HashMap<>();
	static {
		// Byte size per column data type. DOUBLE, DATE, TIME and DATETIME are counted as 8 bytes,
		// like BIGINT; INTEGER is 4, TINYINT and BOOLEAN are 1.
		columnSize.put("ANNOTATION", AR_ANNOTATION_COLUMN_SIZE);
		//Pointer & length of each entry in TEXT type will be TEXT_COLUMN_SIZE (12)
		columnSize.put("SEARCHABLE_CTEXT", TEXT_COLUMN_SIZE);
		columnSize.put("SEARCHABLE_CTEXT_OEK", TEXT_COLUMN_SIZE);
		columnSize.put("TEXT", TEXT_COLUMN_SIZE);
		columnSize.put("BIGINT", BIGINT_COLUMN_SIZE);
		columnSize.put("DOUBLE", BIGINT_COLUMN_SIZE);
		columnSize.put("DATE", BIGINT_COLUMN_SIZE);
		columnSize.put("TIME", BIGINT_COLUMN_SIZE);
		columnSize.put("DATETIME", BIGINT_COLUMN_SIZE);
		columnSize.put("INTEGER", 4);
		columnSize.put("TINYINT", 1);
		columnSize.put("BOOLEAN", 1);
		// From here on, put throws UnsupportedOperationException.
		columnSize = Collections.unmodifiableMap(columnSize);
	}
}
