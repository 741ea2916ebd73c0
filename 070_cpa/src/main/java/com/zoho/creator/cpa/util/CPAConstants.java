package com.zoho.creator.cpa.util;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Primitive and String fields with constant initialisers are inlined into calling classes at
 * compile time, so changing one needs those classes recompiled. Fields built with Integer.valueOf,
 * boxed Integer or Long, a method call or the static block are read at run time instead.
 */
public class CPAConstants {

    public static final int CLOUD_DB_FEATURE = 192;

    public static final String T_UNDERSCORE = "t_";
    public static final String REL_UNDERSCORE = "rel_";
    public static final String ALT_UNDERSCORE = "alt_";
    public static final String UNDERSCORE_T_UNDERSCORE = "_t_";
    public static final String UNDERSCORE_ALT_UNDERSCORE = "_alt_";
    public static final String UNDERSCORE_REL_UNDERSCORE = "_rel_";
    public static final String PK_SUFFIX = "_PK";
    public static final BasicDataType PK_DATA_TYPE = BasicDataType.BIGINT;
    public static final String POSITION_COLUMN_NAME = "POSITION";
    public static final BasicDataType POSITION_COLUMN_DT = BasicDataType.BIGINT;
    public static final String SYSTEM_LOOKUP_SEPARATOR = " ";
    public static final String SYSTEM_LOOKUP_REF_COLUMN_NAME = "USER_ID";
    public static final String CHILD_RELATIONSHIP_PREFIX = "_c_";
    public static final String C_HASH = "c#";
	public static final String MODULE_TABLE_ALIAS_SUFFIX = "_a";
	public static final String FORM_PICKLIST_OPTION = "Form_Picklist_Option";
	public static final String BLUEPRINT_JOB_FORM_SUFFIX = "_BlueprintJob";
	public static final String BLUEPRINT_STAGE_FIELD_LABEL_NAME = "Blueprint_Stage";
	public static final String BLUEPRINT_ID_FIELD_LINK_NAME = "Blueprint_Id";
	public static final String BLUEPRINT_LOOKFIELD_FIELD_LABEL_NAME = "Blueprint";
	public static final String SLAVE_DATA_SOURCE = "SlaveDataSource";
    public static final String TEMP_COLUMN_SUFFIX = "_TEMP";
    public static final int DB_COLUMN_MAX_LENGTH = 30;
    /**
     * Must equal the length of TEMP_COLUMN_SUFFIX; a name that gets the suffix can have at most 30
     * - 5 = 25 characters to stay within DB_COLUMN_MAX_LENGTH.
     */
    public static final int TEMP_COLUMN_SUFFIX_LENGTH = 5;
    public static final int EAR_MIGRATION_PER_BATCH_SELECT_COUNT = 1000;
    public static final int EAR_MIGRATION_PER_BATCH_UPDATE_COUNT = 200;
    public static final Integer EAR_WITHOUT_SCHEDULE_RECORD_LIMIT = 0;
    

    /**
     * These shifts and the masks below fit one int holding a date: day in bits 0-4 (0-31), month
     * in bits 5-8 (0-15), year in bits 9-22 (0-16383). Day 7, month 2, year 100 packs to (100 <<
     * 9) | (2 << 5) | 7 = 51271, and (51271 >> 9) & YEAR_UNMAKSER gives back 100.
     */
    public static final int MONTH_SHIFT = 5;
    public static final int YEAR_SHIFT = 9;
    public static final int DAY_UNMAKSER = (1 << 5) - 1;
    public static final int MONTH_UNMAKSER = (1 << 4) - 1;
    public static final int YEAR_UNMAKSER = (1 << 14) - 1;

    public static class FieldOptions {
        /**
         * Any value containing this character would be split at it.
         */
        public static final String OPTIONS_DIGEST_DELIMITER = String.valueOf((char) 14);//shift out control character
        public static final int ALL_OPTIONS_FETCH_BATCH_SIZE = 10000;
        public static final int ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT = 500000;
        public static final int LIMITED_OPTIONS_MAX_ALLOWED_PHASE = 2; //Indicates maximum allowed phases of limited options fetch.
        public static final int IGNORE_LOADED_OPTIONS_COUNT = -1; //When count is -1, the limiting of options based on count in phase won't be evaluated.

        public static final int MAX_NO_OF_MS_SEL_OPTIONS_FOR_VALIDATION = 5000;
    }


    public static final int MAX_NO_OF_JOINS = 50;
    public static final int MAX_SEARCH_DEPTH = 10;    
    public static final int DEFAULT_NO_OF_OBJECTS_FOR_RANGE = 200;
    public static final int MAX_NO_OF_OBJECTS_FOR_RANGE = 1000;
    public static final int MAX_NO_OF_OBJECTS_FOR_RANGE_TP_FORM = 200;
    public static final int MAX_NO_OF_RELATIONS_FOR_READ = 3;
	public static final int MAX_NO_OF_RELATIONS_FOR_SUB_QUERY_CRITERIA = 1;
    public static final int MAX_NO_OF_RELATIONS_FOR_WRITE = 3;
    public static final int MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD = 2;
    public static final int MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD = 1;
    public static final int MAX_NO_OF_MS_OPERATORS_FOR_CRITERIA_FIELD = 2;
    public static final int MULTI_SELECT_HAS_ALL_FINDING_IN_LIMIT = 50;
    public static final int MULTI_SELECT_MATCHING_VALUES_LIMIT = 1000 * 100;
    public static final int MULTI_SELECT_IS_RECORD_LIMIT = 1000 * 100;
    public static final int MULTI_SELECT_IS_FINDING_IN_LIMIT = 1000;
    public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT = 6;
    public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ALL = 3;
	public static final int MAX_NO_OF_CUSTOM_SORT_FIELD_VALUES = 50;
	public static final int MAX_NO_OF_CUSTOM_SORT_FIELDS = 2;
    public static final int MAX_NO_OF_FORM_SELECTION_DEFAULT_VALUES = 50;
	
    public static final int MAX_NO_OF_GROUP_NAMES_FOR_BATCH_PROCESSING = 2;
    public static final int NON_HUMONGOUS_LIMIT_FOR_ZC_DATASET = 1000 * 100;
    public static final int NON_HUMONGOUS_LIMIT_FOR_LIST_OF_LONG = 1000 * 100;

    public static final Integer MAX_NO_OF_DISPLAY_FIELDS = 3;
    public static final Integer MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS = 1000 * 50;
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
    public static final int MIN_BATCH_SIZE_FOR_CURSOR_RECORDSET = 100;
    public static final int MAX_BATCH_SIZE_FOR_CURSOR_RECORDSET = 1000;
    public static final int BATCH_SIZE_FOR_LIVE_REPORT = 100;
    public static final int BATCH_SIZE_DIVISOR_CURSOR_RECORDSET = 100;
    public static final int MAX_LIMIT_FOR_COMPLEX_QUERY_PK_FETCH = 1000 * 1000;
    public static final int LIMIT_FOR_LIVE_REPORT_PHASE_ONE = 1000;
    public static final int LIMIT_FOR_LIVE_REPORT_PHASE_TWO = 1000 * 4;

    public static final int MAX_SIZE_REQUEST_DATA = 250;
    
    public static final String RECORD_CURSOR_DELIMITER = "_";
    /**
     * The right side is int arithmetic widened to long afterwards; 1,200,000 fits, but a product
     * over Integer.MAX_VALUE would need a long operand such as 60L.
     */
    public static final long RECORD_CURSOR_TTL_MS = 20 * 60 * 1000; // 20 minutes in ms
    
    public static final long QUERY_IDENTIFIER_REFERENCE_TIME = 1577817000000L; 
    public static final long MAX_QUERY_IDENTIFIER_RANDOM_INT = 99999; // 5 digit
    
    /**
     * The product is computed in int: 86,400,000 fits, but 25 days (2,160,000,000) would pass
     * Integer.MAX_VALUE and wrap negative.
     */
    public static final int CR_CACHE_TTL_MS = 24 * 60 * 60 * 1000; // 24 hours in ms
	public static final int CALC_JOB_ADDITIONAL_INFO_MAX_SIZE = 250;
    public static final int INDEX_CONSTRAINT_NAME_MAX_LEN = 255;

    /**
     * Integer.valueOf makes these run-time values rather than compile-time constants; they are
     * still 3 and 2.
     */
    public static final int MAX_COLUMNS_IN_INDEX = Integer.valueOf(3);
    public static final int MAX_COLUMNS_IN_UK_CONSTRAINT = Integer.valueOf(2);
    public static final int MAX_COLUMNS_IN_MASTER_KEY = 1;
    /**
     * Marks an index with no prefix length; actual prefixes go up to
     * MAX_PREFIX_INDEX_LENGTH_FOR_TEXT_COLUMNS.
     */
    public static final int NO_PREFIX_INDEX_LENGTH = -1;
    public static final int MAX_PREFIX_INDEX_LENGTH_FOR_TEXT_COLUMNS = 255;
    public static final int MAX_SECONDARY_INDEX_LIMIT = 50;
    public static final String INDEX_NAME_SUFFIX = "IDX";
    public static final String UK_CONSTRAINT_NAME_SUFFIX = "UK";
    public static final String NOT_NULL_CONSTRAINT_NAME_SUFFIX = "NN";
    public static final String COMPOSITE_KEY_IDENTIFIER = "C";

    public static final String UNDERSCORE_FK_SUFFIX = "_FK";
    public static final String UNDERSCORE_INDEX_SUFFIX = "_IDX";
    public static final String UNDERSCORE_UK_SUFFIX = "_uk";
    public static final int MAX_INDEX_LENGTH = 3072; // 3072 bytes
    public static final int MAX_ROW_LENGTH_IN_BYTES = 65535;

    public static final String POSITION = "POSITION";
    public static final String REF_UNDERSCORE_PREFIX = "ref_";

    /**
     * 30 seconds in milliseconds; the admin-tool limit below is 300,000 ms, five minutes.
     */
    public static final long DEFAULT_SELECT_EXEC_TIME_LIMIT = 30*1000;
    public static final long MAX_TIME_LIMIT_FOR_IDENTIFIER_QUERY = 30*1000;
    public static final long MAX_TIME_LIMIT_FOR_QUERY_VIS_ANALYSER_ADMIN_TOOL = 300*1000;

    public static class ExceptionMessages {
        /**
         * Literal message fragments; they match only while the driver's wording stays the same.
         */
        public static final String MYSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "java.sql.BatchUpdateException: Duplicate entry";
        public static final String PGSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "ERROR: duplicate key value violates";
        public static final String MSSQL_DUPLICATE_VALUE_EXCEPTION_STRING = "java.sql.BatchUpdateException: Cannot insert duplicate key row";
        public static final String FORM_NOT_FOUND_EXCEPTION_STRING = "Form Meta does not exist for the formId - ";
        /**
         * Group 1 stops at the first single quote, so a duplicate value that contains one is cut
         * short.
         */
        public static final Pattern MYSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile(
                "Duplicate entry '(.*?)'"
        );
        public static final Pattern MYSQL_CONSTRAINT_NAME_PATTERN = Pattern.compile(
                "for key '(.*?)'");
        /**
         * Group 1 takes text up to the first ')': "Key (a, b)=(1, 2)" yields "1, 2" for a
         * composite key, and a value containing ')' is cut short.
         */
        public static final Pattern PGSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile(
                "Detail:\\sKey\\s\\(.+\\)=\\(([^)]+)\\)"
        );
        public static final Pattern PGSQL_CONSTRAINT_NAME_PATTERN = Pattern.compile(
                "unique constraint \"(.*?)\"");

        /**
         * Same capture rule as the PostgreSQL pattern: text up to the first ')', with comma-joined
         * parts for a composite key.
         */
        public static final Pattern MSSQL_DUPLICATE_VALUE_PATTERN = Pattern.compile(
                "The duplicate key value is \\(([^)]+)\\)"
        );
        public static final Pattern MSSQL_CONSTRAINT_NAME_PATTERN = Pattern.compile(
                "with unique index '(.*?)'"
        );
        public static final Pattern MYSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "java.sql.BatchUpdateException: Unknown column '(.*?)' in 'field list'"
        );

        public static final Pattern PGSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "ERROR: column \"(.*?)\" of relation \"(.*?)\" does not exist"
        );

        public static final Pattern MSSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "java.sql.BatchUpdateException: Invalid column name '(.*?)'."
        );

        public static final Pattern MYSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "java.sql.BatchUpdateException: Table '(.*?)' doesn't exist"
        );

        public static final Pattern PGSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "ERROR: relation \"(.*?)\" does not exist."
        );

        public static final Pattern MSSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN = Pattern.compile(
                "java.sql.BatchUpdateException: Invalid object name '(.*?)'."
        );
        /**
         * The greedy .* makes group 1 the digits after the last underscore of the column name,
         * e.g. 't_12.name_345' yields 345; the table part must be t_ followed by digits.
         */
        public static final Pattern MYSQL_FIELD_ID_PATTERN = Pattern.compile(
        	    "Unknown column 't_\\d+\\..*_(\\d+)'"
        );
        /**
         * [^"]+ backtracks to the last underscore, so group 1 is the trailing digits of the column
         * name; the relation must be t_ followed only by digits.
         */
        public static final Pattern PGSQL_FIELD_ID_PATTERN = Pattern.compile(
        	    "ERROR: column \"[^\"]+_(\\d+)\" of relation \"t_\\d+\""
        );
        /**
         * Unlike the other two, no table prefix is required; group 1 is still the digits after the
         * last underscore.
         */
        public static final Pattern MSSQL_FIELD_ID_PATTERN = Pattern.compile(
        	    "Invalid column name '.*_(\\d+)'"
        );

    }

    public static final Integer KANBAN_VIEW_LOOKUP_SET_FILTER = 1;
    public static final Integer KANBAN_VIEW_CUSTOM_CRITERIA_FILTER = 2;

    /**
     * Blank final, like the fields down to MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD; the static
     * block at the end of the class must assign each exactly once or the class won't compile.
     */
    public static final String NOON;

    public static final Integer SECONDS_IN_A_DAY;
    public static final Integer MINUTES_IN_A_DAY;
    public static final Integer HOURS_IN_A_DAY;
    public static final Integer ZERO ;

    public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
    public static final Integer MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD;

    public static class DBFunctions {

        public static final String CAST_CHAR = "CAST_CHAR"; 
        public static final String CAST_BINARY = "CAST_BINARY";
        public static final String IFNULL = "IFNULL";
        public static final String RADIANS = "RADIANS";
        public static final String SIN = "SIN";
        public static final String COS = "COS";
        public static final String ACOS = "ACOS";
        public static final String DATE_FORMAT = "DATE_FORMAT";
        public static final String TIME_FORMAT = "TIME_FORMAT";
        public static final String CONCAT = "CONCAT";
        public static final String VALUES = "VALUES";
        public static final String SUBSTRING_INDEX = "SUBSTRING_INDEX";
		public static final String EXTRACT_MONTH = "MONTH";
		public static final String EXTRACT_YEAR = "YEAR";

    }

    /**
     * Static members of DBFunctions are reachable through this subclass too, e.g.
     * PostgreSQLFunctions.CONCAT.
     */
    public static class PostgreSQLFunctions extends DBFunctions {

        public static final String CAST_TO_CITEXT = "CAST_TO_CITEXT";

        public static final String CAST_DOUBLE = "CAST_DOUBLE";

    }

    public static class MSSQLFunctions extends  DBFunctions{
        public static final String AVG = "AVG";
        public static final String CAST_TO_CITEXT = "CAST_TO_CITEXT";
    }
    
    public static class Strings {
    	
    	public static final String COLON = ":";
    	public static final String COMMA = ",";
    	public static final String BLANK_SPACE = " ";
    	public static final String EMPTY = "";
    	public static final String ZERO = "0";
    	public static final String HYPHEN = "-";
    	public static final String UNDERSCORE = "_";
    	public static final String ASTERISK = "*";
    	public static final String DOT = ".";
    	public static final String SLASH = "/";
    	public static final String LESS_THAN = "<";
    	public static final String GREATER_THAN = ">";
    	
    }


    public static class Beans {

    	public static final String QUERY_HINT_BEAN = "QueryHintBean";
        public static final String CPA_PERSISTENCE_BEAN = "CPAPersistenceBean";
        public static final String CPA_PERSISTENCE_BEAN_NO_TRANSACTION = "CPAPersistenceBean-NoTransaction";
        public static final String KEY_CONSTRAINT_BEAN = "KeyConstraintBean";
        public static final String KEY_CONSTRAINT_BEAN_NO_TRANSACTION = "KeyConstraintBean-NoTransaction";

    }
    
 // <----- Begin Blueprint module info --->


    public static class BlueprintModule {

        public static final String MODULE_NAME = "_Blueprint";
        public static final String TABLE_NAME = "Blueprint";
        public static final String FORM_FIELD_NAME = "_Form";
        public static final String LINK_NAME_FIELD_NAME = "_LinkName";
        public static final String DISPLAY_NAME_FIELD_NAME = "_DisplayName";
        public static final String FORM_COLUMN_NAME = "FORM_ID";
        public static final String LINK_NAME_COLUMN_NAME = "LINK_NAME";

    }


    public static class FormPickListOptionModule {

        public static final String MODULE_NAME = "_Form_Picklist_Option";
        public static final String TABLE_NAME = "Form_Picklist_Option";
        public static final String FORM_COMP_FIELD_NAME = "_FormComponent";
        public static final String FORM_COMP_COLUMN_NAME = "FORM_COMPONENT_ID";
    	public static final String OPTION_VALUE_FIELD_NAME = "_OptionValue";
        public static final String OPTION_VALUE_COLUMN_NAME = "OPTION_VALUE";

	}

    public static class TransitionModule {

        public static final String MODULE_NAME = "_Transition";
        public static final String LINK_NAME_FIELD_NAME = "_LinkName";

    }

    public static class ARModelModule {

        public static final String MODULE_NAME = "_AR_Model";
        public static final String TABLE_NAME = "AR_Model";
        public static final String DISPLAY_NAME_FIELD_NAME = "_DisplayName";
        public static final String DISPLAY_NAME_COL_NAME = "DISPLAY_NAME";

    }

    public static class ARModelSetModule {

        public static final String MODULE_NAME = "_AR_Model_Set";
        public static final String MODEL_TYPE_FIELD_NAME = "_MODEL_TYPE";

    }

    public static class IntegModuleSelectFieldOptionModule {

        public static final String MODULE_NAME = "_Integration_Module_Select_Field_Option";
        public static final String INTEG_MODULE_FIELD_FIELD_NAME = "_IntegModuleField";

    }

 // <----- End Blueprint module info --->


    public static class FormulaCalculationTask {

        public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
        public static final Integer RECORD_QUERY_FETCH_LIMIT = 1000 * 20;
        public static final Integer UPDATE_QUERY_BATCH_SIZE = 200;
        public static final Long SCHEDULE_MAX_DURATION = 300000L;
        
    }    

    /**
     * Read once when the class initialises; later property changes aren't seen, and an exception
     * here fails initialisation of the whole class.
     */
    public static final String CPA_UNIT_TEST_ACCOUNT_MAIL_ID = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
    public static final String CPA_UNIT_TEST_ACCOUNT_USERNAME = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName");


    /**
     * A true first flag selects a format without the XM part, a true second flag adds seconds. All
     * four pairs are present, so any two non-null flags find a format; the map can't be modified
     * after class load.
     */
    public static final Map<Pair<Boolean,Boolean>,Time.TimeFormat> SIMPLE_TIME_FORMATTER=Collections.unmodifiableMap(
    		new HashMap<Pair<Boolean,Boolean>,Time.TimeFormat>(){
    	     {
    	        put(new Pair<>(false,false), Time.TimeFormat.HH_MM_XM);
    	        put(new Pair<>(false,true), Time.TimeFormat.HH_MM_SS_XM);
    	        put(new Pair<>(true,false), Time.TimeFormat.HH_MM);
    	        put(new Pair<>(true,true), Time.TimeFormat.HH_MM_SS);
    	     }
    	  });
    
    public static final String FUNCTIONPATTERN_TIMEZONE_SUFFIX = "_TZ";
    
    /**
     * A unique marker distinct from Java null; Object.equals is identity, so only this instance
     * matches it.
     */
    public static final Object NULL_VALUE = new Object();
    
    public static final Pattern EMAIL_PATTERN               = Pattern.compile(
            "^([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,255})(\\.(([a-zA-Z]){2,15}))$"
            );
    
    /**
     * Index i holds 10 to the power i for i from 0 to 19; index 20 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Double[] POWERS_OF_TEN_DOUBLE = new Double[]
    		{	Math.pow(10d, 0d),	Math.pow(10d, 1d),	Math.pow(10d, 2d),	Math.pow(10d, 3d),
    			Math.pow(10d, 4d),	Math.pow(10d, 5d),	Math.pow(10d, 6d),	Math.pow(10d, 7d),
    			Math.pow(10d, 8d),	Math.pow(10d, 9d),	Math.pow(10d, 10d),	Math.pow(10d, 11d),
    			Math.pow(10d, 12d),	Math.pow(10d, 13d),	Math.pow(10d, 14d),	Math.pow(10d, 15d),
    			Math.pow(10d, 16d),	Math.pow(10d, 17d),	Math.pow(10d, 18d),	Math.pow(10d, 19d)
    		};

    /**
     * 10^19 would exceed Long.MAX_VALUE (9,223,372,036,854,775,807), so index 19 holds
     * Long.MAX_VALUE and is not a power of ten; only indices 0-18 are exact.
     */
    public static final Long[] POWERS_OF_TEN_LONG = new Long[]
    		{	1L,	      10L,	        100L,	        1000L,	        10000L,	        100000L,
				1000000L, 10000000L,	100000000L,		1000000000L,	10000000000L,	100000000000L,
				1000000000000L,	10000000000000L,	100000000000000L,	1000000000000000L,
				10000000000000000L,	100000000000000000L,	1000000000000000000L, Long.MAX_VALUE //This is the max value excepted to be honoured
    		};


    public static class IntegSelectField{
    	
    	public static final String MASTER_KEY_LABEL_NAME = "id";
    	public static final String DISPLAY_VALUE_LABEL_NAME = "text";
    }
    
    static {
    	SECONDS_IN_A_DAY = 24*60*60;
    	MINUTES_IN_A_DAY = 24*60;
    	HOURS_IN_A_DAY = 24;
    	ZERO = 0;
    	
    	// Written in DEFAULT_TIME_FORMAT, a 24-hour pattern, so this is midday.
    	NOON = "12:00:00";
    	
    	MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD = 255;
    }

}
