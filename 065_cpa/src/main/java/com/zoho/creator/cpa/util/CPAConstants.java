/*
 * Holds shared constants: name prefixes and suffixes for tables, columns, indexes and constraints,
 * count and size limits for queries, batch sizes, timeouts, the bit layout of packed dates, an
 * e-mail pattern and tables of powers of ten. Every member is static and is read directly by other
 * code. Nested static classes group the values of one area, such as database function names, bean
 * names, one module's field and column names, or one background job's limits. Most values are
 * literals, but the unit-test account fields read PropertiesUtil when the class is first
 * initialised. The time-format map, the pattern and the power tables are also built at that point.
 */
package com.zoho.creator.cpa.util;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CPAConstants {
	/**
	 * The UNDERSCORE_ variants below are these same three prefixes with one extra leading
	 * underscore, so "rel_" pairs with "_rel_".
	 */
	public static final String T_UNDERSCORE = "t_";
	public static final String REL_UNDERSCORE = "rel_";
	public static final String ALT_UNDERSCORE = "alt_";
	public static final String UNDERSCORE_T_UNDERSCORE = "_t_";
	public static final String UNDERSCORE_ALT_UNDERSCORE = "_alt_";
	public static final String UNDERSCORE_REL_UNDERSCORE = "_rel_";

	/**
	 * Primary-key names take this suffix, and their type is the 64-bit BIGINT that follows.
	 */
	public static final String PK_SUFFIX = "_PK";
	public static final BasicDataType PK_DATA_TYPE = BasicDataType.BIGINT;

	public static final String FORM_PICKLIST_VALUE = "Form_Picklist_Value";
	public static final String FORM_COMPONENT_ID = "FORM_COMPONENT_ID";
	public static final String OPTION_VALUE = "OPTION_VALUE";
	/**
	 * A single blank space, the same text as Strings.BLANK_SPACE.
	 */
	public static final String SYSTEM_LOOKUP_SEPARATOR = " ";
	public static final String SYSTEM_LOOKUP_REF_COLUMN_NAME = "USER_ID";
	public static final String CHILD_RELATIONSHIP_PREFIX = "_c_";
	public static final String C_HASH = "c#";
	public static final String MODULE_TABLE_ALIAS_SUFFIX = "_a";

	public static final String FORM_PICKLIST_OPTION = "Form_Picklist_Option";

	// Blueprint Related
	public static final String BLUEPRINT_JOB_FORM_SUFFIX = "_BlueprintJob";
	public static final String BLUEPRINT_STAGE_FIELD_LABEL_NAME = "Blueprint_Stage";
	public static final String BLUEPRINT_ID_FIELD_LINK_NAME = "Blueprint_Id";
	public static final String BLUEPRINT_LOOKFIELD_FIELD_LABEL_NAME = "Blueprint";
	public static final String SLAVE_DATA_SOURCE = "SlaveDataSource";

	//Column related
	public static final String TEMP_COLUMN_SUFFIX = "_TEMP";
	/**
	 * Together with the suffix length below, this means a name that gets "_TEMP" appended stays
	 * within 30 characters only if its base is at most 30 - 5 = 25 characters; 5 is exactly the
	 * length of "_TEMP".
	 */
	public static final int DB_COLUMN_MAX_LENGTH = 30;
	public static final int TEMP_COLUMN_SUFFIX_LENGTH = 5;


	public static final int EAR_MIGRATION_PER_BATCH_SELECT_COUNT = 1000;
	public static final int EAR_MIGRATION_PER_BATCH_UPDATE_COUNT = 200;
	public static final Integer EAR_WITHOUT_SCHEDULE_RECORD_LIMIT = 0;
	
	// packed date: day in bits 0-4, month in bits 5-8, year from bit 9
	public static final int MONTH_SHIFT = 5;
	public static final int YEAR_SHIFT = 9;

	/**
	 * Masks for the packed date described above: 5 bits hold a day of 0 to 31, 4 bits a month of 0
	 * to 15, and 14 bits a year of 0 to 16383. For example, year 100, month 3, day 15 packs as
	 * (100 << 9) | (3 << 5) | 15 = 51311. Unpacking gives 51311 & DAY_UNMAKSER = 15, (51311 >> 5)
	 * & MONTH_UNMAKSER = 3 and (51311 >> 9) & YEAR_UNMAKSER = 100.
	 */
	public static final int DAY_UNMAKSER = 0b11111;
	public static final int MONTH_UNMAKSER = 0b1111;
	public static final int YEAR_UNMAKSER = 0b11111111111111;

	public static final int MAX_NO_OF_JOINS = 50;
	public static final int MAX_SEARCH_DEPTH = 10;
	public static final int DEFAULT_NO_OF_OBJECTS_FOR_RANGE = 200;
	public static final int MAX_NO_OF_OBJECTS_FOR_RANGE = 1000;
	public static final int MAX_NO_OF_OBJECTS_FOR_RANGE_TP_FORM = 200;
	public static final int MAX_NO_OF_RELATIONS_FOR_READ = 3;
	/**
	 * Used to check the sub query criteria field relation should have 1 level
	 */
	public static final int MAX_NO_OF_RELATIONS_FOR_SUB_QUERY_CRITERIA = 1;
	public static final int MAX_NO_OF_RELATIONS_FOR_WRITE = 3;
	public static final int MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD = 2;
	public static final int MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD = 1;
	public static final int MAX_NO_OF_MS_OPERATORS_FOR_CRITERIA_FIELD = 2;
	public static final int MULTI_SELECT_HAS_ALL_FINDING_IN_LIMIT = 50;
	public static final int MULTI_SELECT_MATCHING_VALUES_LIMIT = 100000;
	public static final int MULTI_SELECT_IS_RECORD_LIMIT = 100000;
	public static final int MULTI_SELECT_IS_FINDING_IN_LIMIT = 1000;
	public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT = 6;
	public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ALL = 3;
	public static final int MAX_NO_OF_CUSTOM_SORT_FIELD_VALUES = 50;
	public static final int MAX_NO_OF_CUSTOM_SORT_FIELDS = 2;
	public static final int MAX_NO_OF_FORM_SELECTION_DEFAULT_VALUES = 50;
	public static final Integer MAX_NO_OF_DISPLAY_FIELDS = 3;
	public static final Integer MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS = 50000;
	public static final Integer AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT = 1000;
	public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA = 49;
	public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA = 50;
	public static final Integer DEFAULT_NO_OF_USERS_IN_APP_USER_DETAILS = 10;
	public static final Integer MAX_NO_OF_USERS_IN_APP_USER_DETAILS = 20;
	public static final Integer DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR = 1000;

	/**
	 * Batch-size bounds: plain record sets take 1 to 1000, cursor record sets 100 to 1000.
	 */
	public static final int MIN_BATCH_SIZE_FOR_RECORDSET = 1;
	public static final int MAX_BATCH_SIZE_FOR_RECORDSET = 1000;
	public static final int DEFAULT_BATCH_SIZE = 1000;
	public static final int MAX_RANGE_FOR_DELUGE_LAYER_GET_VALUES = 1000;
	public static final int MIN_BATCH_SIZE_FOR_CURSOR_RECORDSET = 100;
	public static final int MAX_BATCH_SIZE_FOR_CURSOR_RECORDSET = 1000;
	public static final int BATCH_SIZE_FOR_LIVE_REPORT  = 100;
	public static final int BATCH_SIZE_DIVISOR_CURSOR_RECORDSET = 100;

	public static final int MAX_LIMIT_FOR_COMPLEX_QUERY_PK_FETCH = 1000000;
	public static final int LIMIT_FOR_LIVE_REPORT_PHASE_ONE = 1000;
	public static final int LIMIT_FOR_LIVE_REPORT_PHASE_TWO = 4000;
	public static final int MAX_SIZE_REQUEST_DATA = 250;

	//Record cursor related
	public static final String RECORD_CURSOR_DELIMITER = "_";
	/**
	 * 20 * 60 * 1000 is computed in long and equals 1,200,000 ms.
	 */
	public static final long RECORD_CURSOR_TTL_MS = 20L * 60L * 1000L; // 20 mins
	public static final long QUERY_IDENTIFIER_REFERENCE_TIME = 1577817000000L; // 1st Jan 2020 - 12:00AM IST
	/**
	 * At most five decimal digits.
	 */
	public static final long MAX_QUERY_IDENTIFIER_RANDOM_INT = 99999L;
	/**
	 * 86,400,000 fits in an int, since it is well below Integer.MAX_VALUE of about 2.1 billion.
	 */
	public static final int CR_CACHE_TTL_MS = 86400000; // 1 day
	//Index Related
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

	//Query timeout
	public static final long MAX_TIME_LIMIT_FOR_RECORD_QUERY_PKS = 30 * 1000; // 30 secs
	public static final long MAX_TIME_LIMIT_FOR_AGGREGATE_QUERY = 30 * 1000; // 30 secs
	public static final long MAX_TIME_LIMIT_FOR_QUERY_VIS_ANALYSER_ADMIN_TOOL = 5 * 60 * 1000L; // 5 mins
	/**
	 * Two distinct codes, 1 and 2, for the two Kanban filter kinds.
	 */
	public static final Integer KANBAN_VIEW_LOOKUP_SET_FILTER = 1; 
	public static final Integer KANBAN_VIEW_CUSTOM_CRITERIA_FILTER = 2;

	//Time related
	public static final String NOON = "12:00:00";
	/**
	 * These values agree with each other: 24 hours * 60 = 1440 minutes, and 1440 * 60 = 86400
	 * seconds.
	 */
	public static final Integer SECONDS_IN_A_DAY = 86400;
	public static final Integer MINUTES_IN_A_DAY = 1440;
	public static final Integer HOURS_IN_A_DAY = 24;
	public static final Integer ZERO = 0;
	
	//Default values
	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	//Testing
	public static final String CPA_UNIT_TEST_ACCOUNT_MAIL_ID = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
	public static final String CPA_UNIT_TEST_ACCOUNT_USERNAME = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName");

	// Form time
	public static final Map<Pair<Boolean, Boolean>, Time.TimeFormat> SIMPLE_TIME_FORMATTER = Collections.unmodifiableMap(new HashMap<Pair<Boolean, Boolean>, Time.TimeFormat>() {{
		put(new Pair<Boolean, Boolean>(false, false), Time.TimeFormat.HH_MM_XM);
		put(new Pair<Boolean, Boolean>(false, true), Time.TimeFormat.HH_MM_SS_XM);
		put(new Pair<Boolean, Boolean>(true, false), Time.TimeFormat.HH_MM);
		put(new Pair<Boolean, Boolean>(true, true), Time.TimeFormat.HH_MM_SS);
	}});
	
	//Query constants
	public static final String FUNCTIONPATTERN_TIMEZONE_SUFFIX = "_TZ";
	/**
	 * A sentinel distinct from Java null. Because Object.equals is identity, only this exact
	 * instance ever equals it.
	 */
	public static final Object NULL_VALUE = new Object();

	public static final Pattern EMAIL_PATTERN = Pattern.compile(
		"^([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,255})(\\.(([a-zA-Z]){2,15}))$");

	/**
	 * Index i holds 10 to the power i, for i from 0 to 19, as boxed doubles.
	 */
	public static final Double POWERS_OF_TEN_DOUBLE[] = {
		Math.pow(10, 0), Math.pow(10, 1), Math.pow(10, 2),
		Math.pow(10, 3), Math.pow(10, 4), Math.pow(10, 5),
		Math.pow(10, 6), Math.pow(10, 7), Math.pow(10, 8),
		Math.pow(10, 9), Math.pow(10, 10), Math.pow(10, 11),
		Math.pow(10, 12), Math.pow(10, 13), Math.pow(10, 14),
		Math.pow(10, 15), Math.pow(10, 16), Math.pow(10, 17),
		Math.pow(10, 18), Math.pow(10, 19),
	};

	/**
	 * Indexes 0 to 18 hold exact powers of ten. Index 19 holds Long.MAX_VALUE because 10^19
	 * exceeds the long range of about 9.22e18.
	 */
	public static final Long POWERS_OF_TEN_LONG[] = {
		1L, 10L, 100L,
		1000L, 10000L, 100000L,
		1000000L, 10000000L, 100000000L,
		1000000000L, 10000000000L, 100000000000L,
		1000000000000L, 10000000000000L, 100000000000000L,
		1000000000000000L, 10000000000000000L, 100000000000000000L,
		1000000000000000000L, Long.MAX_VALUE,
	};

	public static class FieldOptions {
		/**
		 * The separator is the single control character with code 14, which is not a printing
		 * character.
		 */
		public static final String LOOKUP_OPTION_DIGEST_DELIMITER = String.valueOf((char) 14);
		public static final int ALL_OPTIONS_FETCH_BATCH_SIZE = 10000;
		public static final int ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT = 500000;
		/**
		 * The first phase takes 200 options and the next phase 4800, so two phases, the allowed
		 * maximum, reach 5000 in all.
		 */
		public static final int LIMITED_OPTIONS_FIRST_PHASE_LIMIT = 200;
		public static final int LIMITED_OPTIONS_NEXT_PHASE_LIMIT = 4800;
		public static final int LIMITED_OPTIONS_MAX_ALLOWED_PHASE = 2;
		/**
		 * The value -1 lies outside any valid count, so it acts as a flag rather than a number.
		 */
		public static final int IGNORE_LOADED_OPTIONS_COUNT = -1;
	}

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
	}

	/**
	 * Because it extends DBFunctions, every generic function name can also be reached through this
	 * subclass name.
	 */
	public static class PostgreSQLFunctions extends DBFunctions {
		public static final String CAST_DOUBLE = "CAST_DOUBLE";
		public static final String CAST_CITEXT = "CAST_CITEXT";
	}

	public static class Strings {
		public static final String COLON = ":";
		public static final String COMMA = ",";
		public static final String BLANK_SPACE = " ";
		public static final String EMPTY = "";
		/**
		 * This String "0" is separate from the outer Integer constant ZERO; code inside Strings
		 * that uses the plain name ZERO gets this one.
		 */
		public static final String ZERO = "0";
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
		/**
		 * Each bean name has a "-NoTransaction" twin, as does the key-constraint bean below.
		 */
		public static final String CPA_PERSISTENCE_BEAN_NO_TRANSACTION = "CPAPersistenceBean-NoTransaction";
		public static final String KEY_CONSTRAINT_BEAN = "KeyConstraintBean";
		public static final String KEY_CONSTRAINT_BEAN_NO_TRANSACTION = "KeyConstraintBean-NoTransaction";
	}

	/**
	 * In these module classes, field names start with an underscore, while the matching column
	 * names are upper case without one.
	 */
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

	/** <code>POSITION_COLUMN_DT</code> is the data type of the POSITION column. */
	public static final BasicDataType POSITION_COLUMN_DT = BasicDataType.BIGINT;

	/** Minimum and maximum count allowed for FIRST_N_CHARS. */
	public static final Integer FIRST_N_CHARS_MIN_LIMIT = 1;
	public static final Integer FIRST_N_CHARS_MAX_LIMIT = 500;

	/** Maximum length of a new text formula field. */
	public static final Integer MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD = 255;

	/** Date-time text as the database gives it. */
	public static final String DB_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Holds the same value as CPA_UNIT_TEST_ACCOUNT_MAIL_ID, since both read the same key.
	 */
	public static final String CPA_UNIT_TEST_ACCOUNT_ADMIN_MAIL_ID = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");

	public static class FormulaCalculationTask {
		public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
		/**
		 * 20 * 1000 = 20,000 records per fetch; SCHEDULE_MAX_DURATION is 5 * 60 * 1000L = 300,000
		 * ms.
		 */
		public static final Integer RECORD_QUERY_FETCH_LIMIT = 20 * 1000;
		public static final Integer UPDATE_QUERY_BATCH_SIZE = 200;
		public static final Long SCHEDULE_MAX_DURATION = 5 * 60 * 1000L; // 5 min
	}

	public static class FieldComputationJob {
		public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
		public static final Integer RECORD_QUERY_FETCH_LIMIT = 20 * 1000;
		public static final Integer JOB_PROCESSING_BATCH_SIZE = 200;
		public static final Long SCHEDULE_MAX_DURATION = 5 * 60 * 1000L; // 5 min
	}

	/**
	 * Kept for older callers and marked deprecated; the job classes above carry the same batch
	 * setting.
	 */
	@Deprecated
	public static class DeferredFieldComputation {
		public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
		public static final Integer WRITE_BATCH_LIMIT = 200;
	}
}
