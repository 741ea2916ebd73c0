/*
 * Shared constants for form editing: number-separator and time format ids with their sample
 * strings, field type change rules, system field names and sequence ids, and byte sizes per column
 * type. The lookup tables are filled in static blocks when the class loads. charTypeFields,
 * componentSize and columnSize are replaced by unmodifiable views at the end of their blocks,
 * while allowedFieldTypeChanges keeps the mutable multimap it was created with.
 */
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
	public static final String RELREFCOLUMNNAMEPREFIX = "ref_";
	
	public static final String DEFAULTSTR = "default";
	public static final String RECORD_LINK_ID = "RECORD_LINK_ID";

	/**
	 * Format ids 0 to 5 pair with the sample strings below. Each sample shows
	 * SEPARATORFORMATSAMPLE (1234567.89) as that format renders it; DEFAULTFORMAT has no sample of
	 * its own.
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
	 * Indian grouping takes the last three digits and then pairs: 1234567 becomes 12,34,567.
	 */
	public static final String SEPARATORFORMATCOMMADOTINDIAN = "12,34,567.89";
	public static final String SEPARATORFORMATSPACECOMMA = "1 234 567,89";
	public static final String SEPARATORFORMATDOTCOMMA = "1.234.567,89";
	public static final String SEPARATORFORMATQUOTEDOT = "1'234'567.89";

	public static final int FORMULADISPLAYCHARTYPE = 1;
	public static final String PLAINTEXT = "plaintext";
	public static final String HTML = "html";
	
	public static final int HH_MM = 6;
	public static final int HH_MM_SS=7;
	
	public static final String HH_MM_FORMAT ="hh:mm";
	public static final String HH_MM_SS_FORMAT ="hh:mm:ss";
	
	public static final int ASK_USER_FOR_CHANGE=0;
	public static final int CHANGE=1;
	public static final int NOCHANGE=2;
	
	public static final String LIST_ISINITIAL_COLUMNNAME="IS_INITIAL_VALUE";
	
	public static final String SEQUENCE_NUMBER="SEQUENCE_NUMBER";
	
	/**
	 * These are boxed Integers and 255 lies outside the small-value cache, so compare them with
	 * equals or after unboxing, not with ==. 19 is the digit count of Long.MAX_VALUE.
	 */
	public static final Integer MAXCHAR_LIMIT = 255;
	public static final Integer MAXDIGIT_LIMIT = 19;
	
	public static final String FORMCOMPONENTID="FormComponentId";
	
	/**
	 * Same string as RECORD_LINK_ID, so the two constants compare equal.
	 */
	public static final String RECORDLINKID="RECORD_LINK_ID";	
	
	/**
	 * Anchored at both ends, so only whole names match: "alt_12" matches, while "alt_" and
	 * "alt_1a" do not.
	 */
	public static final Pattern ALT_TABLE_NAME_PATTERN = Pattern.compile("^alt_[0-9]+$");
	
	public enum CPA_Constraints
	{
		UNIQUE,INDEX,NOT_NULL,MASTER
	};
	
	public static final int MAXIMUM_COLUMN_LENGTH = 255; 
	
	public static final String AT = "@";

	/**
	 * Sorting modes (1 to 3) and view modes (1 to 2) reuse the same numbers, so a stored int is
	 * only meaningful with its context.
	 */
	public static final int  SORTING_DISABLED = 1;
	public static final int  ADMIN_CONFIGURED_SORTING    = 2;
	public static final int  CUSTOM_SORTING              = 3;

	public static final int  GRID_VIEW = 1;
	public static final int  LIST_VIEW = 2;



  // field type id -> field type ids it may be changed to
  public static Multimap<Integer,Integer> allowedFieldTypeChanges = LinkedListMultimap.create();
  /**
   * LinkedListMultimap keeps insertion order, so get(5) returns [19, 7, 6], and a type with no
   * entry gets an empty collection. The pairs are not symmetric: 4 may become 1, but 1 may not
   * become 4. 1 may become 3 or 24, and 3 and 24 may become each other. 5, 19, 7 and 6 may each
   * become any of the other three.
   */
  static
  {
    allowedFieldTypeChanges.put(4, 1);
    allowedFieldTypeChanges.put(1, 3);
    allowedFieldTypeChanges.put(1, 24);
    allowedFieldTypeChanges.put(3, 24);
    allowedFieldTypeChanges.put(24, 3);
    allowedFieldTypeChanges.put(5,19);
    allowedFieldTypeChanges.put(5,7);
    allowedFieldTypeChanges.put(5,6);
    allowedFieldTypeChanges.put(19,7);
    allowedFieldTypeChanges.put(19,6);
    allowedFieldTypeChanges.put(19,5);
    allowedFieldTypeChanges.put(7,19);
    allowedFieldTypeChanges.put(7,6);
    allowedFieldTypeChanges.put(7,5);
    allowedFieldTypeChanges.put(6,19);
    allowedFieldTypeChanges.put(6,7);
    allowedFieldTypeChanges.put(6,5);

  }

  /**
   * Arrays.asList returns a fixed-size list, so add or remove on these throws
   * UnsupportedOperationException.
   */
  public static final List<String> GEO_FIELDS_LIST = Arrays.asList("Added_Location","Modified_Location");
  
  public static final List<String> IP_FIELDS_LIST = Arrays.asList("Added_User_IP_Address","Modified_User_IP_Address");
  /**
   * Both ids also appear in componentSize with BIGINT_COLUMN_SIZE.
   */
  public static final List<Integer> ADVANCESEARCH_LOOKUP_DISPLAYFIELDS = Arrays.asList(22, 30);
   
  public static final List<Integer> GEO_FIELDS_SEQUENCE_LIST = Arrays.asList(-8,-9);
  
  public static final List<Integer> IP_FIELDS_SEQUENCE_LIST = Arrays.asList(-5,-6);
  
  public static final int MAX_LOOKUP_DISPLAY_FIELDS = 4;
  
  public static final int FORM_ERROR_MSG_MAX_LENGTH = 255;
  
  // varchar specific constants 
  public static final int VARCHAR_SIZE = 3; 
  public static final int VARCHAR_LENGTH_OVERHEAD = 2;
  /**
   * 65535 bytes is MySQL's maximum row size, shared by all columns of a table.
   */
  public static final int MYSQL_ROW_SIZE_LIMIT = 65535;
  public static final int ENCRYPTED_COLUMN_SIZE = 12;
  /**
   * Also used as the INTEGER size in columnSize.
   */
  public static final int MYSQL8_VARCHAR_SIZE = 4;
  public static final int INVALID_COLUMN_SIZE = 0;
  public static final int AR_ANNOTATION_COLUMN_SIZE = 20;  
  public static final int BIGINT_COLUMN_SIZE = 8;  
  
  public static final int TEXT_COLUMN_SIZE = 12;
  
  // field type ids stored as character columns
  public static List<Integer> charTypeFields = new ArrayList<Integer>();
  
  static
  {
	  // All adds must come before the unmodifiable wrap at the end of this block; after that, add
	  // throws. None of these ids has a key in componentSize, so get there returns null for them.
	  charTypeFields.add(1);
	  charTypeFields.add(4);
	  charTypeFields.add(8);
	  charTypeFields.add(29);
	  charTypeFields.add(18);
	  charTypeFields.add(25);
	  charTypeFields = Collections.unmodifiableList(charTypeFields);
  }
  
  // field type id -> column size in bytes
  public static Map<Integer, Integer> componentSize = new HashMap<Integer, Integer>();
  
  static {
	  // Three size classes appear here: TEXT_COLUMN_SIZE (12), BIGINT_COLUMN_SIZE (8), and 1 for
	  // id 9. A missing key yields null, and unboxing that null into an int throws
	  // NullPointerException.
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

	  // Done last, so all puts above reach the backing map before the wrap.
	  componentSize = Collections.unmodifiableMap(componentSize);
  }

  /**
   * Keyed by exact, case-sensitive column type name rather than field type id. DOUBLE, DATE, TIME
   * and DATETIME reuse the 8-byte size, INTEGER takes 4 and ANNOTATION 20.
   */
  public static Map<String, Integer> columnSize = new HashMap<String, Integer>();

  static {
	  columnSize.put("ANNOTATION", AR_ANNOTATION_COLUMN_SIZE);
	  columnSize.put("SEARCHABLE_CTEXT",TEXT_COLUMN_SIZE);
	  columnSize.put("SEARCHABLE_CTEXT_OEK",TEXT_COLUMN_SIZE);
	  columnSize.put("TEXT",TEXT_COLUMN_SIZE);
	  columnSize.put("BIGINT", BIGINT_COLUMN_SIZE);
	  columnSize.put("DOUBLE",BIGINT_COLUMN_SIZE);
	  columnSize.put("DATE",BIGINT_COLUMN_SIZE);
	  columnSize.put("TIME",BIGINT_COLUMN_SIZE);
	  columnSize.put("DATETIME",BIGINT_COLUMN_SIZE);
	  columnSize.put("INTEGER", MYSQL8_VARCHAR_SIZE);
	  columnSize.put("TINYINT",1);
	  columnSize.put("BOOLEAN",1);
	  
	  columnSize = Collections.unmodifiableMap(columnSize);
  }
}
