/*
 * Collects the CPA layer's shared constants: name fragments and suffixes for tables, columns,
 * aliases and constraints, SQL function names, size and batch limits for fetching, joins, criteria
 * and indexes, cache and cursor lifetimes, an e-mail regex, and lookup tables for time formats and
 * powers of ten. Nested static classes group the names that belong to one internal module. String
 * and primitive values with constant initializers are compiled into each caller, so a changed
 * value reaches a class only when that class is recompiled. The boxed Integers, the regex, the
 * map, the arrays, NULL_VALUE and the mail id are instead built when this class is initialized.
 */
package com.zoho.creator.cpa.util;

import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CPAConstants {

    // generic constants
    public static final String T_UNDERSCORE = "t_";
    public static final String REL_UNDERSCORE = "rel_";
    public static final String ALT_UNDERSCORE = "alt_";
    public static final String UNDERSCORE = "_";
    public static final String COMMA = ",";
    public static final String EMPTY_STRING = "";
    public static final String BLANK_SPACE = " ";
    /**
     * Concatenating constant strings gives compile-time constants too, here "_t_", "_alt_" and
     * "_rel_".
     */
    public static final String UNDERSCORE_T_UNDERSCORE = UNDERSCORE + T_UNDERSCORE;
    public static final String UNDERSCORE_ALT_UNDERSCORE = UNDERSCORE + ALT_UNDERSCORE;
    public static final String UNDERSCORE_REL_UNDERSCORE = UNDERSCORE + REL_UNDERSCORE;
    public static final String ASTERISK = "*";

    public static final String PK_SUFFIX = "_PK";
    public static final String PK_DATA_TYPE = "BIGINT";
    public static final String CHAR_DATA_TYPE = "CHAR";
    public static final String INT_DATA_TYPE = "INTEGER";
    public static final String CPA_PERSISTENCE_BEAN = "CPAPersistenceBean";
    public static final String CPA_PERSISTENCE_BEAN_NO_TRANSACTION = "CPAPersistenceBean-NoTransaction";

    public static final String FORM_PICKLIST_VALUE = "Form_Picklist_Value";
    public static final String FORM_COMPONENT_ID = "FORM_COMPONENT_ID";
    public static final String OPTION_VALUE = "OPTION_VALUE";

    /**
     * Same single-space value as BLANK_SPACE but a separate constant, so the two can diverge
     * independently.
     */
    public static final String SYSTEM_LOOKUP_SEPARATOR = " ";
    public static final String SYSTEM_LOOKUP_REF_COLUMN_NAME = "USER_ID";

    public static final String CHILD_RELATIONSHIP_PREFIX = "_c_";
    public static final String C_HASH = "c#";
    public static final String DOT = ".";
    public static final String MODULE_TABLE_ALIAS_SUFFIX = "_a";

    public static final String FORM_PICKLIST_OPTION = "Form_Picklist_Option";
    public static final String BLUEPRINT_JOB_FORM_SUFFIX = "_BlueprintJob";
    public static final String BLUEPRINT_STAGE_FIELD_LABEL_NAME = "Blueprint_Stage";
    public static final String BLUEPRINT_ID_FIELD_LINK_NAME = "Blueprint_Id";
    public static final String BLUEPRINT_LOOKFIELD_FIELD_LABEL_NAME = "Blueprint";

    // WriteConstants
    public static final String COLUMN_FUNCTION_DATE_FORMAT =  "DATE_FORMAT";
    public static final String COLUMN_FUNCTION_TIME_FORMAT = "TIME_FORMAT";
    public static final String COLUMN_FUNCTION_CAST_CHAR =  "CAST_CHAR";

    public static final String TEMP_COLUMN_SUFFIX = "_TEMP";
    
    public static final int DB_COLUMN_MAX_LENGTH = 30; // means max 30 characters allowed in a DB table column
    /**
     * Must stay equal to "_TEMP".length(), which is 5; with DB_COLUMN_MAX_LENGTH at 30, a base
     * name of at most 25 characters still fits once the suffix is appended.
     */
    public static final int TEMP_COLUMN_SUFFIX_LENGTH = 5; // length of "_TEMP"
    public static final int EAR_MIGRATION_PER_BATCH_SELECT_COUNT = 1000;
    public static final int EAR_MIGRATION_PER_BATCH_UPDATE_COUNT = 200;
    
    //some cutoff values 
    public static final Integer EAR_WITHOUT_SCHEDULE_RECORD_LIMIT = 0;
    
    /**
     * Read as shift and mask pairs, the widths line up: DAY_UNMAKSER 31 is five one-bits, exactly
     * the bits below MONTH_SHIFT 5; MONTH_UNMAKSER 15 is four one-bits, the gap from bit 5 up to
     * YEAR_SHIFT 9; YEAR_UNMAKSER 16383 is fourteen one-bits. For example (v >> 5) & 15 takes bits
     * 5 to 8 and v & 31 takes bits 0 to 4, so moving one shift means resizing its neighbouring
     * mask.
     */
    public static final int MONTH_SHIFT=5;
    public static final int YEAR_SHIFT=9;
    public static final int DAY_UNMAKSER=31;
    public static final int MONTH_UNMAKSER=15;
    public static final int YEAR_UNMAKSER=16383;
    
    public static final int MAX_NO_OF_JOINS = 50;
    public static final int MAX_SEARCH_DEPTH = 10;

    public static final int DEFAULT_NO_OF_OBJECTS_FOR_RANGE = 200;
    public static final int MAX_NO_OF_OBJECTS_FOR_RANGE = 1000;
    public static final int MAX_NO_OF_OBJECTS_FOR_RANGE_TP_FORM = 200;
    public static final int MAX_NO_OF_RELATIONS_FOR_READ = 3;
    public static final int MAX_NO_OF_RELATIONS_FOR_SUB_QUERY_CRITERIA = 1;
    public static final int MAX_NO_OF_RELATIONS_FOR_WRITE = 3;
    //No of relations limitation for a criteria field.
    public static final int MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD = 2;
    //No of many select relations limitation for a criteria field.
    public static final int MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD = 1;
    //No of many select operators limitation for a criteria field.
    public static final int MAX_NO_OF_MS_OPERATORS_FOR_CRITERIA_FIELD = 2;
    public static final int MULTI_SELECT_HAS_ALL_FINDING_IN_LIMIT = 50;
    public static final int MULTI_SELECT_MATCHING_VALUES_LIMIT = 100000;
    public static final int MULTI_SELECT_IS_RECORD_LIMIT = 100000;
    public static final int MULTI_SELECT_IS_FINDING_IN_LIMIT = 1000;
    public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT = 6;
    public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ANY = 1000;
    public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ALL = 3;
    public static final int MAX_NO_OF_CUSTOM_SORT_FIELD_VALUES = 50;
  	
  	public static final int MAX_NO_OF_CUSTOM_SORT_FIELDS = 2;
  	public static final int MAX_NO_OF_FORM_SELECTION_DEFAULT_VALUES = 50;
  	public static final Integer MAX_NO_OF_DISPLAY_FIELDS = 3;
  	
  	/**
  	 * Integer constants like this one are boxed and are not compile-time constants; compare them
  	 * with equals or after unboxing, because == on two Integer objects above 127 may see different
  	 * instances.
  	 */
  	public static final Integer MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS = 50000;
  	public static final Integer AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT = 1000;
  	public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA = 49;
  	public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA = 50;
  	
  	public static final Integer DEFAULT_NO_OF_USERS_IN_APP_USER_DETAILS = 10;
  	public static final Integer MAX_NO_OF_USERS_IN_APP_USER_DETAILS = 20;

    public static final Integer DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR = 1000;

    public static final int MIN_BATCH_SIZE_FOR_RECORDSET = 1;
    public static final int MAX_BATCH_SIZE_FOR_RECORDSET = 1000;
    public static final int DEFAULT_BATCH_SIZE = 1000;
    public static final int MAX_RANGE_FOR_DELUGE_LAYER_GET_VALUES = 1000;

    /**
     * Same 4000 as LIMIT_FOR_LIVE_REPORT_PHASE_TWO, but a separate constant that has to be changed
     * on its own.
     */
    public static final Integer MAX_LIMIT_FOR_PROGRESSIVE_FETCH_LIVE_PHASE_2 = 4000;
    public static final int MIN_BATCH_SIZE_FOR_CURSOR_RECORDSET = 100;
    public static final int MAX_BATCH_SIZE_FOR_CURSOR_RECORDSET = 1000;
    public static final int BATCH_SIZE_FOR_LIVE_REPORT = 100;
    public static final int BATCH_SIZE_DIVISOR_CURSOR_RECORDSET = 100;
    public static final int MAX_LIMIT_FOR_COMPLEX_QUERY_PK_FETCH = 1000000;
    public static final int LIMIT_FOR_LIVE_REPORT_PHASE_ONE = 1000;
    public static final int LIMIT_FOR_LIVE_REPORT_PHASE_TWO = 4000;
    public static final int MAX_SIZE_REQUEST_DATA = 250;
    public static final String RS_IDENTIFIER_SEPARATOR = "_";
    /**
     * 1800000 ms is 30 minutes.
     */
    public static final long RS_CACHE_TTL_MS = 1800000;
    public static final String RECORD_CURSOR_DELIMITER = "_";
    /**
     * 1200000 ms is 20 minutes.
     */
    public static final long RECORD_CURSOR_TTL_MS = 1200000;
    public static final long QUERY_IDENTIFIER_REFERENCE_TIME = 1577817000000L; // 1-Jan-2020-00:00:00 GMT+05:30
    public static final long MAX_QUERY_IDENTIFIER_RANDOM_INT = 99999;
    /**
     * 86400000 ms is 24 hours, which still fits in an int, whose maximum is about 2.1 billion.
     */
    public static final int CR_CACHE_TTL_MS = 86400000;

    /**
     * Holds only static name constants for one internal module, like the other nested classes
     * below.
     */
    public static class BlueprintModule {
        public static final String MODULE_NAME = "_Blueprint";
        public static final String FORM_FIELD_NAME = "_Form";
        public static final String FORM_ID_FIELD_NAME = "_FormId";
    }

    public static class FormPickListOptionModule {
        public static final String MODULE_NAME = "_Form_Picklist_Option";
        /**
         * Repeats FORM_PICKLIST_OPTION, FORM_COMPONENT_ID and OPTION_VALUE as separate literals,
         * so a rename has to change both places.
         */
        public static final String TABLE_NAME = "Form_Picklist_Option";
        public static final String FORM_COMP_FIELD_NAME = "_FormComponent";
        public static final String FORM_COMP_COLUMN_NAME = "FORM_COMPONENT_ID";
        public static final String FORM_COMP_ID_FIELD_NAME = "_FormComponentId";
        public static final String OPTION_VALUE_COLUMN_NAME = "OPTION_VALUE";
    }

    public static class TransitionModule {
        public static final String MODULE_NAME = "_Transition";
    }

    public static class MySQLFunctions {
        public static final String IFNULL = "IFNULL";
        public static final String CONCAT = "CONCAT";
        public static final String RADIANS = "RADIANS";
        public static final String SIN = "SIN";
        public static final String COS = "COS";
        public static final String ACOS = "ACOS";
        /**
         * Same text as COLUMN_FUNCTION_CAST_CHAR.
         */
        public static final String CAST_CHAR = "CAST_CHAR";
    }

    public static class ARModelModule {
        public static final String MODULE_NAME = "_AR_Model";
        public static final String TABLE_NAME = "AR_Model";
        public static final String ZC_ACCOUNT_ID_COL_NAME = "ZC_ACCOUNT_ID";
        public static final String DISPLAY_NAME_COL_NAME = "DISPLAY_NAME";
    }

    public static class FieldOptions {
    	/**
    	 * A one-character string built from char code 14, an ASCII control character rather than a
    	 * printable symbol.
    	 */
    	public static final String LOOKUP_OPTION_DIGEST_DELIMITER = String.valueOf((char) 14);
    	public static final int ALL_OPTIONS_FETCH_BATCH_SIZE = 5000;
		public static final int ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT = 500000;

        // limited options constants
        public static final int LIMITED_OPTIONS_FIRST_PHASE_LIMIT = 200;
        /**
         * With a first phase of 200 and at most LIMITED_OPTIONS_MAX_ALLOWED_PHASE (2) phases, 200
         * + 4800 = 5000 options, the same as ALL_OPTIONS_FETCH_BATCH_SIZE.
         */
        public static final int LIMITED_OPTIONS_NEXT_PHASE_LIMIT = 4800;
        public static final int LIMITED_OPTIONS_MAX_ALLOWED_PHASE = 2;
    }

    public static final Integer KANBAN_VIEW_LOOKUP_SET_FILTER = 1;
    public static final Integer KANBAN_VIEW_CUSTOM_CRITERIA_FILTER = 2;

    /**
     * A unique marker object: Object.equals compares identity, so only this exact reference
     * matches it, and it is distinct from Java null.
     */
    public static final Object NULL_VALUE = new Object();
    
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))$");
    
    /**
     * Looked up once during class initialization, so an exception from this lookup makes
     * initialization of the whole class fail.
     */
    public static final String CPA_UNIT_TEST_ACCOUNT_MAIL_ID = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId") ;
    /**
     * Keys cover all four combinations of two flags: a true first flag selects HH_MM or HH_MM_SS
     * instead of the XM variants, and a true second flag adds seconds, so (true, false) gives
     * HH_MM. Built as a double-brace anonymous HashMap and wrapped unmodifiable, so put on it
     * throws UnsupportedOperationException.
     */
    public static final Map<Pair<Boolean, Boolean>, Time.TimeFormat> SIMPLE_TIME_FORMATTER = Collections.unmodifiableMap(new HashMap<Pair<Boolean, Boolean>, Time.TimeFormat>() {{
        put(new Pair<>(false, false), Time.TimeFormat.HH_MM_XM);
        put(new Pair<>(false, true), Time.TimeFormat.HH_MM_SS_XM);
        put(new Pair<>(true, false), Time.TimeFormat.HH_MM);
        put(new Pair<>(true, true), Time.TimeFormat.HH_MM_SS);
    }});

    public static final String FUNCTIONPATTERN_TIMEZONE_SUFFIX="_TZ";

    // Maximum length of index and unique constraint names
    public static final int INDEX_CONSTRAINT_NAME_MAX_LEN = 255;
    public static final int MAX_COLUMNS_IN_INDEX = 3;
    public static final int MAX_COLUMNS_IN_UK_CONSTRAINT = 2;
    public static final int MAX_COLUMNS_IN_MASTER_KEY = 1;
    public static final int MAX_PREFIX_INDEX_LENGTH_FOR_TEXT_COLUMNS = 255;
    public static final int MAX_SECONDARY_INDEX_LIMIT = 50;
    public static final String INDEX_NAME_SUFFIX = "IDX";
    public static final String UK_CONSTRAINT_NAME_SUFFIX = "UK";
    public static final String NOT_NULL_CONSTRAINT_NAME_SUFFIX = "NN";
    public static final String COMPOSITE_KEY_IDENTIFIER = "C";
    public static final long MAX_TIME_LIMIT_FOR_RECORD_QUERY_PKS = 30000;
    public static final long MAX_TIME_LIMIT_FOR_AGGREGATE_QUERY = 30000;

    public static final String NOON = "12:00:00";
    /**
     * 86400 is 24 × 60 × 60 and 1440 is 24 × 60, consistent with HOURS_IN_A_DAY.
     */
    public static final Integer SECONDS_IN_A_DAY = 86400;
    public static final Integer MINUTES_IN_A_DAY = 1440;
    public static final Integer HOURS_IN_A_DAY = 24;
    public static final Integer ZERO = 0;

    /**
     * Index i holds 10^i for i from 0 to 19, twenty entries computed with Math.pow at class
     * initialization.
     */
    public static final Double[] POWERS_OF_TEN_DOUBLE = {Math.pow(10, 0), Math.pow(10, 1), Math.pow(10, 2), Math.pow(10, 3), Math.pow(10, 4),
            Math.pow(10, 5), Math.pow(10, 6), Math.pow(10, 7), Math.pow(10, 8), Math.pow(10, 9), Math.pow(10, 10), Math.pow(10, 11),
            Math.pow(10, 12), Math.pow(10, 13), Math.pow(10, 14), Math.pow(10, 15), Math.pow(10, 16), Math.pow(10, 17), Math.pow(10, 18),
            Math.pow(10, 19)};

    /**
     * Index i holds 10^i for i from 0 to 18, but index 19 is Long.MAX_VALUE (about 9.22 × 10^18)
     * because 10^19 exceeds the long range. Code that indexes both arrays by the same exponent
     * therefore gets different values only at 19.
     */
    public static final Long[] POWERS_OF_TEN_LONG = {(long) 1, (long) 10, (long) (100), (long) (1000), (long) (10000), (long) (100000),
            (long) (1000000), (long) (10000000), (long) (100000000), (long) (1000000000), (long) (10000000000L), (long) (100000000000L),
            (long) (1000000000000L), (long) (10000000000000L), (long) (100000000000000L), (long) (1000000000000000L), (long) (10000000000000000L),
            (long) (100000000000000000L), (long) (1000000000000000000L), (long) (Long.MAX_VALUE)};
}
