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
 * Many fields here are compile-time constants that are inlined at their use sites. Reading a
 * non-constant field, such as a Pattern, a boxed Integer or the time formatter map, initializes
 * this class. That initialization also runs the PropertiesUtil lookups for the unit-test account
 * fields.
 */
public class CPAConstants {
  /** <code>CLOUD_DB_FEATURE</code> is the feature id of the <b>Cloud DB</b> feature. */
  public static final int CLOUD_DB_FEATURE = 192;

  /** <code>T_UNDERSCORE</code> is the static variable used for formatting table names. */
  public static final String T_UNDERSCORE = "t_";

  /** <code>REL_UNDERSCORE</code> is the static variable used for formatting table names. */
  public static final String REL_UNDERSCORE = "rel_";

  /**
   * <code>ALT_UNDERSCORE</code> is the static variable used for formatting alternate table names.
   */
  public static final String ALT_UNDERSCORE = "alt_";

  /** <code>UNDERSCORE_T_UNDERSCORE</code> is the static variable used for formatting column names. */
  public static final String UNDERSCORE_T_UNDERSCORE = "_t_";

  /**
   * <code>UNDERSCORE_ALT_UNDERSCORE</code> is the static variable used for formatting alternate
   * field table names.
   */
  public static final String UNDERSCORE_ALT_UNDERSCORE = "_alt_";

  /** <code>UNDERSCORE_REL_UNDERSCORE</code> is the static variable used for formatting column names. */
  public static final String UNDERSCORE_REL_UNDERSCORE = "_rel_";

  /** <code>PK_SUFFIX</code> is the static variable used for formatting column names. */
  public static final String PK_SUFFIX = "_PK";

  /** <code>PK_DATA_TYPE</code> is the static variable used for data type of the master key column. */
  public static final BasicDataType PK_DATA_TYPE = BasicDataType.BIGINT;

  /** <code>POSITION_COLUMN_NAME</code> is the static variable used for formatting column names. */
  public static final String POSITION_COLUMN_NAME = "POSITION";

  /** <code>POSITION_COLUMN_DT</code> is the static variable used for data type of the POSITION column. */
  public static final BasicDataType POSITION_COLUMN_DT = BasicDataType.BIGINT;

  /**
   * <code>SYSTEM_LOOKUP_SEPARATOR</code> is the static variable used to separate the display values
   * of System Lookup Field.
   */
  public static final String SYSTEM_LOOKUP_SEPARATOR = " ";

  /**
   * <code>SYSTEM_LOOKUP_REF_COLUMN_NAME</code> is the static variable used for identifying the columnName
   * for system_lookup
   */
  public static final String SYSTEM_LOOKUP_REF_COLUMN_NAME = "USER_ID";

  /**
   * <code>CHILD_RELATIONSHIP_PREFIX</code> is the static variable used for formatting child Fields.
   */
  public static final String CHILD_RELATIONSHIP_PREFIX = "_c_";

  /** <code>C_HASH</code> is the static prefix variable for child table name. */
  public static final String C_HASH = "c#";

  /**
   * <code>MODULE_TABLE_ALIAS_SUFFIX</code> is the static variable used for suffixing static modules
   * alias for table.
   */
  public static final String MODULE_TABLE_ALIAS_SUFFIX = "_a";

  /**
   * <code>FORM_PICKLIST_OPTION</code> is the static variable used for identifying the form pick list
   * option module.
   */
  public static final String FORM_PICKLIST_OPTION = "Form_Picklist_Option";

  /**
   * <code>BLUEPRINT_JOB_FORM_SUFFIX</code> is the static variable used for identify job form of
   * blueprint.
   */
  public static final String BLUEPRINT_JOB_FORM_SUFFIX = "_BlueprintJob";

  /**
   * <code>BLUEPRINT_STAGE_FIELD_LABEL_NAME</code> is the static variable used for identify stage field
   * of blueprint job.
   */
  public static final String BLUEPRINT_STAGE_FIELD_LABEL_NAME = "Blueprint_Stage";

  /**
   * <code>BLUEPRINT_ID_FIELD_LINK_NAME</code> is the static variable used for identify blueprint id
   * field in blueprint job.
   */
  public static final String BLUEPRINT_ID_FIELD_LINK_NAME = "Blueprint_Id";

  /**
   * <code>BLUEPRINT_LOOKFIELD_FIELD_LABEL_NAME</code> is the static variable used for identify
   * blueprint lookup field in blueprint job.
   */
  public static final String BLUEPRINT_LOOKFIELD_FIELD_LABEL_NAME = "Blueprint";

  /** <code>SLAVE_DATA_SOURCE</code> is the static variable used for identify Slave data source. */
  public static final String SLAVE_DATA_SOURCE = "SlaveDataSource";

  /** <code>NESTED_FORM_VALUE_COLUMN_NAME</code> is the static variable of long value field. */
  public static final String NESTED_FORM_VALUE_COLUMN_NAME = "VALUE";

  /** <code>NESTED_FORM_VALUE_LABEL_NAME</code> is the static variable of long value field. */
  public static final String NESTED_FORM_VALUE_LABEL_NAME = "VALUE";

  /**
   * <code>MAX_NUMBER_OF_VALUES_FOR_ARRAY_FIELD</code> is the static variable used for identifying
   * max value for ARRAY_FIELD.
   */
  public static final Integer MAX_NUMBER_OF_VALUES_FOR_ARRAY_FIELD = 20;

  /**
   * <code>NESTED_FORM_INSERT_STMT_BATCH_SIZE</code> is the static variable used for identifying Max.No
   * of values in a batch insert statement is containing.
   */
  public static final Integer NESTED_FORM_INSERT_STMT_BATCH_SIZE = 200;

  /** <code>TEMP_COLUMN_SUFFIX</code> is the static variable used for formatting column names. */
  public static final String TEMP_COLUMN_SUFFIX = "_TEMP";

  /**
   * <code>DB_COLUMN_MAX_LENGTH</code> is the static variable used for column name length in DB.
   */
  public static final int DB_COLUMN_MAX_LENGTH = 30;

  /**
   * <code>TEMP_COLUMN_SUFFIX_LENGTH</code> is the static variable used for temp column suffix length.
   */
  public static final int TEMP_COLUMN_SUFFIX_LENGTH = 5;

  /**
   * <code>EAR_MIGRATION_PER_BATCH_SELECT_COUNT</code> is the static variable used for identifying how
   * many alarms can be fetched in EAR Migration per batch.
   */
  public static final int EAR_MIGRATION_PER_BATCH_SELECT_COUNT = 1000;

  /**
   * <code>EAR_MIGRATION_PER_BATCH_UPDATE_COUNT</code> is the static variable used to identify how many
   * batch inserts will be there in MySql.
   */
  public static final int EAR_MIGRATION_PER_BATCH_UPDATE_COUNT = 200;

  /**
   * <code>EAR_WITHOUT_SCHEDULE_RECORD_LIMIT</code> is the static variable used to identify how many EAR
   * without schedule can be created in a single code execution.
   */
  public static final Integer EAR_WITHOUT_SCHEDULE_RECORD_LIMIT = 0;

  /**
   * <code>MONTH_SHIFT</code> is the static variable used for MONTH_SHIFT in callendar bit masking.
   */
  public static final int MONTH_SHIFT = 5;

  /**
   * <code>YEAR_SHIFT</code> is the static variable used for YEAR_SHIFT in callendar bit masking.
   */
  public static final int YEAR_SHIFT = 9;

  /**
   * <code>DAY_UNMAKSER</code> is the static variable used for DAY_MASK in callendar bit masking.
   */
  public static final int DAY_UNMAKSER = 31;

  /**
   * <code>MONTH_UNMAKSER</code> is the static variable used for MONTH_MASK in callendar bit masking.
   */
  public static final int MONTH_UNMAKSER = 0x00000000f;

  /**
   * <code>YEAR_UNMAKSER</code> is the static variable used for YEAR_MASK in callendar bit masking.
   */
  public static final int YEAR_UNMAKSER = 0x000003fff;

  /**
   * MAX_NO_OF_JOINS parameter is used to configure the max allowed joins allowed per query for
   * stress.
   */
  public static final int MAX_NO_OF_JOINS = 50;

  /**
   * MAX_SEARCH_DEPTH is used to configure max level of nesting allowed in search criteria of ApI.
   */
  public static final int MAX_SEARCH_DEPTH = 10;

  /**
   * <code>DEFAULT_NO_OF_OBJECTS_FOR_RANGE</code> is the static variable used for range in range based
   * retrieval if value is not provided.
   */
  public static final int DEFAULT_NO_OF_OBJECTS_FOR_RANGE = 200;

  /**
   * <code>MAX_NO_OF_OBJECTS_FOR_RANGE</code> is the static variable used for range in range based
   * retrieval.
   */
  public static final int MAX_NO_OF_OBJECTS_FOR_RANGE = 1000;

  /**
   * <code>MAX_NO_OF_OBJECTS_FOR_RANGE_TP_FORM</code> is the static variable used for range in range
   * based retrieval.
   */
  public static final int MAX_NO_OF_OBJECTS_FOR_RANGE_TP_FORM = 200;

  /**
   * <code>MAX_NO_OF_RELATIONS_FOR_READ</code> is the static variable used for max no of relations of a
   * report that can be added to a single query.
   */
  public static final int MAX_NO_OF_RELATIONS_FOR_READ = 3;

  /**
   * <code>MAX_NO_OF_RELATIONS_FOR_SUB_QUERY_CRITERIA</code> is the static variable used for max no. of
   * relations for subquery in the criteria.
   */
  public static final int MAX_NO_OF_RELATIONS_FOR_SUB_QUERY_CRITERIA = 1;

  /**
   * <code>MAX_NO_OF_RELATIONS_FOR_WRITE</code> is the static variable used for max no of relations of
   * a report that can be added to a single query(insert).
   */
  public static final int MAX_NO_OF_RELATIONS_FOR_WRITE = 3;

  /**
   * <code>MAX_NO_OF_JOIN_FIELDS_FOR_CRITERIA_FIELD</code> static var used to limit the join fields
   * of a criteria field.
   */
  public static final int MAX_NO_OF_JOIN_FIELDS_FOR_CRITERIA_FIELD = 2;

  /**
   * <code>MAX_NO_OF_MV_JOIN_FIELDS_FOR_CRITERIA_FIELD</code> static var used to limit the multi
   * value join fields of a criteria field.
   */
  public static final int MAX_NO_OF_MV_JOIN_FIELDS_FOR_CRITERIA_FIELD = 1;

  /**
   * <code>MAX_NO_OF_MS_OPERATORS_FOR_CRITERIA_FIELD</code> static var used to for multiselect
   * criteria.
   */
  public static final int MAX_NO_OF_MS_OPERATORS_FOR_CRITERIA_FIELD = 2;

  /**
   * <code>MAX_NO_OF_GROUP_NAMES_FOR_BATCH_PROCESSING</code> is the static variable used to restrict
   * the number of failure group names which reaches the batch process queue.
   */
  public static final int MAX_NO_OF_GROUP_NAMES_FOR_BATCH_PROCESSING = 2;

  /**
   * <code>MULTI_SELECT_HAS_ALL_FINDING_IN_LIMIT</code> static constant used to define the limit the
   * number of values for findIn, for a has all OP.
   */
  public static final int MULTI_SELECT_HAS_ALL_FINDING_IN_LIMIT = 50;

  /**
   * <code>MULTI_SELECT_MATCHING_VALUES_LIMIT</code> static constant used to get the limit while
   * finding matching values in a multi-select field.
   */
  public static final int MULTI_SELECT_MATCHING_VALUES_LIMIT = 100000;

  /**
   * <code>MULTI_SELECT_IS_RECORD_LIMIT</code> static constant used to define the introduce the limit
   * of records into the subquery query.
   */
  public static final int MULTI_SELECT_IS_RECORD_LIMIT = 100000;

  /**
   * <code>MULTI_SELECT_IS_FINDING_IN_LIMIT</code> static constant used to define the introduce the
   * limit of values into the subquery query.
   */
  public static final int MULTI_SELECT_IS_FINDING_IN_LIMIT = 1000;

  /**
   * <code>MULTI_SELECT_COLLECTION_VALUES_LIMIT</code> static constant used to define different limit
   * upon different operations.
   */
  public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT = 6;

  /**
   * <code>MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ALL</code> static constant used to define the
   * limit of $in operator for the has_all combination.
   */
  public static final int MULTI_SELECT_COLLECTION_VALUES_LIMIT_HAS_ALL = 3;

  /**
   * <code>MAX_NO_OF_CUSTOM_SORT_FIELD_VALUES</code> constant defines the limit upto which the order by
   * expression is allowed to have.
   */
  public static final int MAX_NO_OF_CUSTOM_SORT_FIELD_VALUES = 50;

  /**
   * <code>MAX_NO_OF_CUSTOM_SORT_FIELDS</code> constant defines the limit upto which the order by
   * expression is allowed.
   */
  public static final int MAX_NO_OF_CUSTOM_SORT_FIELDS = 2;

  /**
   * <code>MAX_NO_OF_FORM_SELECTION_DEFAULT_VALUES</code> constant defines the No of default values
   * allowed in defaultValues of formSelection.
   */
  public static final int MAX_NO_OF_FORM_SELECTION_DEFAULT_VALUES = 50;

  /**
   * NON_HUMONGOUS_LIMIT_FOR_ZC_DATASET variable used to define max record count for zcdataset.
   */
  public static final int NON_HUMONGOUS_LIMIT_FOR_ZC_DATASET = 100000;

  /**
   * NON_HUMONGOUS_LIMIT_FOR_LIST_OF_LONG variable used to define max record count for non
   * humongous Collection
   */
  public static final int NON_HUMONGOUS_LIMIT_FOR_LIST_OF_LONG = 100000;

  /**
   * MAX_NO_OF_DISPLAY_FIELDS - Constant to restrict the count of display fields in integ
   * relationship converter field
   */
  public static final Integer MAX_NO_OF_DISPLAY_FIELDS = 3;

  /**
   * MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS - Constant to restrict the count of options fetched for
   * lookup fields
   */
  public static final Integer MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS = 50000;

  /**
   * AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT - Constant to restrict the count of records fetched in a
   * single query fetch in an aggregate query based on group_by columnn
   */
  public static final Integer AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT = 1000;

  /**
   * <code>MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA</code> static constant defines the limit for no.
   * of options to be shown in the board for not_in operator on kanban field.
   */
  public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA = 49;

  /**
   * <code>MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA</code> static constant defines the limit for no. of
   * options to be shown in the board for in operator on kanban field.
   */
  public static final Integer MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA = 50;

  /**
   * <code>DEFAULT_NO_OF_USERS_IN_APP_USER_DETAILS</code> static constant defines the limit for no. of
   * users to be returned from a getAppUserDetails call by default
   */
  public static final Integer DEFAULT_NO_OF_USERS_IN_APP_USER_DETAILS = 10;

  /**
   * <code>MAX_NO_OF_USERS_IN_APP_USER_DETAILS</code> static constant defines the max limit for no. of
   * users to be returned from a getAppUserDetails call
   */
  public static final Integer MAX_NO_OF_USERS_IN_APP_USER_DETAILS = 20;

  /**
   * <code>DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR</code> static constant used to return default no. of
   * values supported for IN operator for bulk filter call
   */
  public static final Integer DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR = 1000;

  /**
   * <code>FIRST_N_CHARS_MIN_LIMIT</code> static constant defines the minimum limit for FIRST_N_CHARS
   * function
   */
  public static final Integer FIRST_N_CHARS_MIN_LIMIT = 1;

  /**
   * <code>FIRST_N_CHARS_MAX_LIMIT</code> static constant defines the maximum limit for FIRST_N_CHARS
   * function
   */
  public static final Integer FIRST_N_CHARS_MAX_LIMIT = 500;

  /**
   * <code>MIN_BATCH_SIZE_FOR_RECORDSET</code> static constant defines the minimum value to perform a
   * batch sized execution.
   */
  public static final int MIN_BATCH_SIZE_FOR_RECORDSET = 1;

  /**
   * <code>MAX_BATCH_SIZE_FOR_RECORDSET</code> static constant defines the maximum value to perform a
   * batch sized execution.
   */
  public static final int MAX_BATCH_SIZE_FOR_RECORDSET = 1000;

  /**
   * <code>DEFAULT_BATCH_SIZE</code> static constant defines the default value to perform a batch
   * sized execution.
   */
  public static final int DEFAULT_BATCH_SIZE = 1000;

  /**
   * <code>MAX_RANGE_FOR_DELUGE_LAYER_GET_VALUES</code> used to define the Maximum Range for Deluge
   * GetValues Api.
   */
  public static final int MAX_RANGE_FOR_DELUGE_LAYER_GET_VALUES = 1000;

  /**
   * <code>MIN_BATCH_SIZE_FOR_CURSOR_RECORDSET</code> static constant defines the minimum batch size
   * for a cursor record set.
   */
  public static final int MIN_BATCH_SIZE_FOR_CURSOR_RECORDSET = 100;

  /**
   * <code>MAX_BATCH_SIZE_FOR_CURSOR_RECORDSET</code> static constant defines the maximum batch size
   * for a cursor record set.
   */
  public static final int MAX_BATCH_SIZE_FOR_CURSOR_RECORDSET = 1000;

  /**
   * <code>BATCH_SIZE_FOR_LIVE_REPORT</code> static constant defines the batch size for live reports.
   */
  public static final int BATCH_SIZE_FOR_LIVE_REPORT = 100;

  /**
   * <code>BATCH_SIZE_DIVISOR_CURSOR_RECORDSET</code> static constant defines the batch size divisor
   * for a cursor record set.
   */
  public static final int BATCH_SIZE_DIVISOR_CURSOR_RECORDSET = 100;

  /**
   * <code>MAX_LIMIT_FOR_COMPLEX_QUERY_PK_FETCH</code> static constant defines the maximum limit for
   * the primary key fetch of a complex query.
   */
  public static final int MAX_LIMIT_FOR_COMPLEX_QUERY_PK_FETCH = 1000000;

  /**
   * <code>LIMIT_FOR_LIVE_REPORT_PHASE_ONE</code> <code>LIMIT_FOR_LIVE_REPORT_PHASE_TWO</code> static
   * contant given for calculation in livereports
   */
  public static final int LIMIT_FOR_LIVE_REPORT_PHASE_ONE = 1000;

  /**
   * Four times LIMIT_FOR_LIVE_REPORT_PHASE_ONE (4000 vs 1000). It is covered by the comment on
   * that field.
   */
  public static final int LIMIT_FOR_LIVE_REPORT_PHASE_TWO = 4000;

  /** <code>MAX_SIZE_REQUEST_DATA</code> static constant defines the maximum size of Request Data. */
  public static final int MAX_SIZE_REQUEST_DATA = 250;

  /**
   * Same character as Strings.UNDERSCORE.
   */
  public static final String RECORD_CURSOR_DELIMITER = "_";
  /**
   * 20 * 60 * 1000 = 1,200,000 ms. The L suffix makes the arithmetic long.
   */
  public static final long RECORD_CURSOR_TTL_MS = 20 * 60 * 1000L; // (20 min)

  /**
   * <code>QUERY_IDENTIFIER_REFERENCE_TIME</code> static constant defines the reference timestamp to
   * be considered for query identifiers.
   */
  public static final long QUERY_IDENTIFIER_REFERENCE_TIME = 1577817000000L; // Wed Jan 01 2020
  // 00:00:00 GMT+0530 (in milliseconds)

  /**
   * <code>MAX_QUERY_IDENTIFIER_RANDOM_INT</code> static constant defines the maximum number to be used
   * for random identifier for query.
   */
  public static final long MAX_QUERY_IDENTIFIER_RANDOM_INT = 99999L;

  /**
   * <code>CR_CACHE_TTL_MS</code> static constant used to maintain cr data in handler.
   */
  public static final int CR_CACHE_TTL_MS = 24 * 60 * 60 * 1000;

  /**
   * <code>FIELD_JOB_ADDITIONAL_INFO_MAX_SIZE</code> static constant used to restrict the max size of
   * Field job additional info.
   */
  public static final int FIELD_JOB_ADDITIONAL_INFO_MAX_SIZE = 250;

  /**
   * <code>DATA_COMPUTATION_JOB_ADDITIONAL_INFO_MAX_SIZE</code> static constant used to restrict the
   * max size of Data computation job additional info.
   */
  public static final int DATA_COMPUTATION_JOB_ADDITIONAL_INFO_MAX_SIZE = 250;

  /**
   * OPTIONS_DIGEST_DELIMITER is the control character with code 14, which keeps it apart from
   * ordinary option text. ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT evaluates to 500,000.
   * IGNORE_LOADED_OPTIONS_COUNT is a negative sentinel, not a real count.
   */
  public static class FieldOptions {

    /**
     * <code>OPTIONS_DIGEST_DELIMITER</code> static constant defines the delimiter used for generating
     * digest of the options
     */
    public static final String OPTIONS_DIGEST_DELIMITER = String.valueOf((char) 14);

    /**
     * <code>ALL_OPTIONS_FETCH_BATCH_SIZE</code> static constant defines the batch size for syncing the
     * options for single select. Also, the cursor records will be obtained with this batch size.
     */
    public static final int ALL_OPTIONS_FETCH_BATCH_SIZE = 10000;

    /**
     * <code>ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT</code> static constant defines the limit on the
     * number of records that can be fetched in a search in an advanced lookup
     */
    public static final int ADVANCED_LOOKUP_SEARCH_MAX_RECORDS_LIMIT = 1000 * 500;

    /**
     * <code>LIMITED_OPTIONS_MAX_ALLOWED_PHASE</code> static constant defines the phase at which the
     * filtering has to be stopped and limited options has to be shown
     */
    public static final int LIMITED_OPTIONS_MAX_ALLOWED_PHASE = 2;

    /**
     * An options limit count used as placeholder value to not call filtering logic if the number of
     * options are less than this value.
     */
    public static final int IGNORE_LOADED_OPTIONS_COUNT = -1;

    /**
     * The maximum number of SELECTED options which will allow MS validation operations
     */
    public static final int MAX_NO_OF_MS_SEL_OPTIONS_FOR_VALIDATION = 5000;
  }

  /**
   * Initializing this nested class compiles all of its patterns once. It does not initialize
   * CPAConstants itself.
   */
  public static class ExceptionMessages {

    /**
     * Ends in "- " so that the form id can be appended directly. FORM_NOT_FOUND_EXCEPTION_STRING
     * holds the same text.
     */
    public static final String FORM_META_NOT_FOUND_EXCEPTION_STRING =
        "Form Meta does not exist for the formId - ";
    /**
     * Equals java.sql.SQLException.class.getName().
     */
    public static final String SQL_EXCEPTION_FULLY_QUALIFIED_NAME = "java.sql.SQLException";
    /**
     * These duplicate-entry strings reproduce each database's error wording, so they must match it
     * character for character. The MySQL and MSSQL ones include the BatchUpdateException class
     * prefix, but the PostgreSQL one does not.
     */
    public static final String MYSQL_DUPLICATE_VALUE_EXCEPTION_STRING =
        "java.sql.BatchUpdateException: Duplicate entry";
    public static final String PGSQL_DUPLICATE_VALUE_EXCEPTION_STRING =
        "ERROR: duplicate key value violates";
    public static final String MSSQL_DUPLICATE_VALUE_EXCEPTION_STRING =
        "java.sql.BatchUpdateException: Cannot insert duplicate key row";
    /**
     * Same text as FORM_META_NOT_FOUND_EXCEPTION_STRING.
     */
    public static final String FORM_NOT_FOUND_EXCEPTION_STRING =
        "Form Meta does not exist for the formId - ";

    // Regular expressions to extract duplicate value and constraint name
    public static final Pattern MYSQL_DUPLICATE_VALUE_PATTERN =
        Pattern.compile("Duplicate entry '(.*?)'");
    /**
     * Captures the whole quoted key name, so "for key 'UK_X'" yields "UK_X".
     */
    public static final Pattern MYSQL5_CONSTRAINT_NAME_PATTERN =
        Pattern.compile("for key '(.*?)'");
    /**
     * The MySQL 8 message qualifies the key with its table. The lazy .*? stops at the first dot,
     * so "for key 't_1.UK_X'" yields "UK_X". The MySQL 5 pattern would also match this text but
     * would keep the "t_1." prefix.
     */
    public static final Pattern MYSQL8_CONSTRAINT_NAME_PATTERN =
        Pattern.compile("for key '.*?\\.(.*?)'");
    /**
     * Group 1 is the text inside the second pair of parentheses, up to the first ")". For "Detail:
     * Key (col)=(abc)" it yields "abc".
     */
    public static final Pattern PGSQL_DUPLICATE_VALUE_PATTERN =
        Pattern.compile("Detail:\\sKey\\s\\(.+\\)=\\(([^)]+)\\)");
    public static final Pattern PGSQL_CONSTRAINT_NAME_PATTERN =
        Pattern.compile("unique constraint \"(.*?)\"");
    /**
     * Group 1 stops at the first ")", so "(abc)" yields "abc".
     */
    public static final Pattern MSSQL_DUPLICATE_VALUE_PATTERN =
        Pattern.compile("The duplicate key value is \\(([^)]+)\\)");
    public static final Pattern MSSQL_CONSTRAINT_NAME_PATTERN =
        Pattern.compile("with unique index '(.*?)'");

    /**
     * The exception class name is part of the pattern, so only message text that starts with the
     * BatchUpdateException prefix matches.
     */
    public static final Pattern MYSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile(
            "java.sql.BatchUpdateException: Unknown column '(.*?)' in 'field list'");
    /**
     * There are two groups: group 1 is the column and group 2 is the relation.
     */
    public static final Pattern PGSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile("ERROR: column \"(.*?)\" of relation \"(.*?)\" does not exist");
    public static final Pattern MSSQL_UPDATE_COLUMN_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile("java.sql.BatchUpdateException: Invalid column name '(.*?)'.");

    public static final Pattern MYSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile("java.sql.BatchUpdateException: Table '(.*?)' doesn't exist");
    public static final Pattern PGSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile("ERROR: relation \"(.*?)\" does not exist.");
    public static final Pattern MSSQL_UPDATE_TABLE_NOT_FOUND_EXCEPTION_PATTERN =
        Pattern.compile("java.sql.BatchUpdateException: Invalid object name '(.*?)'.");

    /**
     * Group 1 is the run of digits after the last underscore in the column name, because the
     * greedy .* backtracks to the final "_". For "Unknown column 't_12.name_345'" it yields "345".
     * The column must be qualified with a table named t_ followed by digits.
     */
    public static final Pattern MYSQL_FIELD_ID_PATTERN =
        Pattern.compile("Unknown column 't_\\d+\\..*_(\\d+)'");
    /**
     * The column name must end in _ and digits, and the relation must be literally t_ followed by
     * digits. For column "abc_77" of relation "t_5" it yields "77".
     */
    public static final Pattern PGSQL_FIELD_ID_PATTERN =
        Pattern.compile("ERROR: column \"[^\"]+_(\\d+)\" of relation \"t_\\d+\"");
    /**
     * Unlike the MySQL variant, no table qualifier is required. Greedy .* still takes the digits
     * after the last underscore, so "a_b_9" yields "9".
     */
    public static final Pattern MSSQL_FIELD_ID_PATTERN =
        Pattern.compile("Invalid column name '.*_(\\d+)'");
  }

  /**
   * The values are function identifiers, not necessarily SQL text. EXTRACT_MONTH and EXTRACT_YEAR
   * hold "MONTH" and "YEAR", not their own field names. Subclasses inherit every constant, so
   * PostgreSQLFunctions.CONCAT is the same string.
   */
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

  public static class PostgreSQLFunctions extends DBFunctions {

    /**
     * Declared in this class and in MSSQLFunctions with the same value. It is absent from
     * DBFunctions, so it cannot be reached through the base class.
     */
    public static final String CAST_TO_CITEXT = "CAST_TO_CITEXT";
    public static final String CAST_DOUBLE = "CAST_DOUBLE";
  }

  public static class MSSQLFunctions extends DBFunctions {

    /**
     * Exists only for MSSQL and is not inherited by PostgreSQLFunctions.
     */
    public static final String AVG = "AVG";
    /**
     * Same value as PostgreSQLFunctions.CAST_TO_CITEXT. The two fields are declared separately.
     */
    public static final String CAST_TO_CITEXT = "CAST_TO_CITEXT";
  }

  public static class Strings {

    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String BLANK_SPACE = " ";
    public static final String EMPTY = "";
    /**
     * The string "0", distinct from the Integer CPAConstants.ZERO.
     */
    public static final String ZERO = "0";
    public static final String HYPHEN = "-";
    public static final String UNDERSCORE = "_";
    public static final String ASTERISK = "*";
    public static final String DOT = ".";
    public static final String SLASH = "/";
    public static final String LESS_THAN = "<";
    public static final String GREATER_THAN = ">";
  }

  /**
   * Names under which beans are looked up. Each -NoTransaction name is its base name plus that
   * suffix.
   */
  public static class Beans {

    public static final String QUERY_HINT_BEAN = "QueryHintBean";
    public static final String CPA_PERSISTENCE_BEAN = "CPAPersistenceBean";
    public static final String CPA_PERSISTENCE_BEAN_NO_TRANSACTION =
        "CPAPersistenceBean-NoTransaction";
    public static final String KEY_CONSTRAINT_BEAN = "KeyConstraintBean";
    public static final String KEY_CONSTRAINT_BEAN_NO_TRANSACTION =
        "KeyConstraintBean-NoTransaction";
  }

  // Pre Defined Modules
  public static class BlueprintModule {

    /**
     * Module names carry a leading underscore and table names do not. Field names start with "_",
     * and column names are upper-case.
     */
    public static final String MODULE_NAME = "_Blueprint";
    public static final String TABLE_NAME = "Blueprint";
    public static final String FORM_FIELD_NAME = "_Form";
    public static final String LINK_NAME_FIELD_NAME = "_LinkName";
    public static final String DISPLAY_NAME_FIELD_NAME = "_DisplayName";
    public static final String FORM_COLUMN_NAME = "FORM_ID";
    public static final String LINK_NAME_COLUMN_NAME = "LINK_NAME";
  }

  public static class FormPickListOptionModule {

    /**
     * Same naming scheme as BlueprintModule. TABLE_NAME equals the outer FORM_PICKLIST_OPTION.
     */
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

  public static class FieldComputationJob {

    public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
    /**
     * 20 * 1000 = 20,000 records.
     */
    public static final Integer RECORD_QUERY_FETCH_LIMIT = 20 * 1000;
    public static final Integer JOB_PROCESSING_BATCH_SIZE = 200;
    /**
     * 5 * 60 * 1000L = 300,000 ms.
     */
    public static final Long SCHEDULE_MAX_DURATION = 5 * 60 * 1000L; // 5 min
  }

  /**
   * FieldComputationJob declares the same RECORD_QUERY_BATCH_SIZE. WRITE_BATCH_LIMIT matches its
   * JOB_PROCESSING_BATCH_SIZE of 200.
   */
  @Deprecated
  public static class DeferredFieldComputation {

    public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.THOUSAND;
    public static final Integer WRITE_BATCH_LIMIT = 200;
  }

  public static class IntegSelectField {

    /**
     * The labels under which the key and the display value appear.
     */
    public static final String MASTER_KEY_LABEL_NAME = "id";
    public static final String DISPLAY_VALUE_LABEL_NAME = "text";
  }
  /** <code>MAX_COLUMNS_IN_INDEX</code> Limit for no of columns in an index. */
  public static final int MAX_COLUMNS_IN_INDEX = new Integer(3);

  /** <code>MAX_COLUMNS_IN_UK_CONSTRAINT</code> Limit for no of columns in a unique key constraint. */
  public static final int MAX_COLUMNS_IN_UK_CONSTRAINT = new Integer(2);

  /** <code>MAX_COLUMNS_IN_MASTER_KEY</code> Limit for no of columns in master key. */
  public static final int MAX_COLUMNS_IN_MASTER_KEY = 1;

  /** <code>NO_PREFIX_INDEX_LENGTH</code> Variable to indicate that prefix is not used for index. */
  public static final int NO_PREFIX_INDEX_LENGTH = -1;

  /**
   * <code>MAX_PREFIX_INDEX_LENGTH_FOR_TEXT_COLUMNS</code> Maximum prefix length used when indexing
   * text columns.
   */
  public static final int MAX_PREFIX_INDEX_LENGTH_FOR_TEXT_COLUMNS = 255;

  /**
   * MAX_SECONDARY_INDEX_LIMIT - Used to limit the number of secondary indexes that can be created on
   * a table
   */
  public static final int MAX_SECONDARY_INDEX_LIMIT = 50;
  /** <code>INDEX_NAME_SUFFIX</code>. */
  public static final String INDEX_NAME_SUFFIX = "IDX";
  /** <code>UK_CONSTRAINT_NAME_SUFFIX</code>. */
  public static final String UK_CONSTRAINT_NAME_SUFFIX = "UK";
  /** <code>NOT_NULL_CONSTRAINT_NAME_SUFFIX</code>. */
  public static final String NOT_NULL_CONSTRAINT_NAME_SUFFIX = "NN";
  /** <code>COMPOSITE_KEY_IDENTIFIER</code> */
  public static final String COMPOSITE_KEY_IDENTIFIER = "C";

  /**
   * These carry a leading underscore, unlike INDEX_NAME_SUFFIX and UK_CONSTRAINT_NAME_SUFFIX.
   */
  public static final String UNDERSCORE_FK_SUFFIX = "_FK";
  public static final String UNDERSCORE_INDEX_SUFFIX = "_IDX";
  /**
   * Lower-case, unlike UK_CONSTRAINT_NAME_SUFFIX ("UK").
   */
  public static final String UNDERSCORE_UK_SUFFIX = "_uk";
  /**
   * <code>MAX_INDEX_LENGTH</code> represent the max length for index. Configure according to the
   * DB.
   */
  public static final int MAX_INDEX_LENGTH = 3072;
  /** <code>MAX_TABLE_ROW_LENGTH_IN_BYTES</code> Maximum row length of a table in bytes. */
  public static final int MAX_TABLE_ROW_LENGTH_IN_BYTES = 65535;
  /** <code>MAX_COLUMN_LENGTH_ALLOWED</code>. */
  public static final int MAX_COLUMN_LENGTH_ALLOWED = 255;
  /**
   * <code>DEFAULT_CHAR_LENGTH</code> used when char is defined without length.
   */
  public static final int DEFAULT_CHAR_LENGTH = 50;

  /** <code>POSITION</code>. */
  public static final String POSITION = "POSITION";

  /** <code>REF_UNDERSCORE_PREFIX</code>. */
  public static final String REF_UNDERSCORE_PREFIX = "ref_";

  /**
   * <code>DEFAULT_SELECT_EXEC_TIME_LIMIT</code>. Default execution time limit for select queries.
   */
  public static final long DEFAULT_SELECT_EXEC_TIME_LIMIT = 30 * 1000L;

  /**
   * 30 * 1000L = 30,000 ms, the same as DEFAULT_SELECT_EXEC_TIME_LIMIT.
   */
  public static final long MAX_TIME_LIMIT_FOR_IDENTIFIER_QUERY = 30 * 1000L;

  /**
   * 5 * 60 * 1000L = 300,000 ms.
   */
  public static final long MAX_TIME_LIMIT_FOR_QUERY_VIS_ANALYSER_ADMIN_TOOL = 5 * 60 * 1000L;

  public static final long MAX_WAIT_TIME_FOR_LOCK_FORM = 500L; // 500 ms - 0.5 seconds
  /**
   * Filter type codes that must stay distinct: 1 for a lookup set, 2 for custom criteria.
   */
  public static final Integer KANBAN_VIEW_LOOKUP_SET_FILTER = 1;
  public static final Integer KANBAN_VIEW_CUSTOM_CRITERIA_FILTER = 2;

  /**
   * Written in DEFAULT_TIME_FORMAT (HH:mm:ss).
   */
  public static final String NOON = "12:00:00";
  /**
   * 24 * 60 * 60 = 86,400. MINUTES_IN_A_DAY (24 * 60 = 1440) and HOURS_IN_A_DAY must stay
   * consistent with it.
   */
  public static final Integer SECONDS_IN_A_DAY = 24 * 60 * 60;
  public static final Integer MINUTES_IN_A_DAY = 1440;
  public static final Integer HOURS_IN_A_DAY = 24;
  /**
   * A boxed Integer, not the string Strings.ZERO.
   */
  public static final Integer ZERO = 0;
  public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
  /**
   * Equals MAX_COLUMN_LENGTH_ALLOWED (255).
   */
  public static final Integer MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD = 255;

  /**
   * CPA_UNIT_TEST_ACCOUNT_ADMIN_MAIL_ID variable used for getting account admin user mail id
   */
  public static final String CPA_UNIT_TEST_ACCOUNT_ADMIN_MAIL_ID =
      PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");

  /**
   * Like the mail id above, this is read once during class initialization. Later changes to the
   * properties are not seen.
   */
  public static final String CPA_UNIT_TEST_ACCOUNT_ADMIN_USERNAME =
      PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName");
  public static final String CPA_UNIT_TEST_ACCOUNT_ADMIN_NAME =
      PropertiesUtil.CPAUnitTestProperties.get("cpaAdminName");


  /**
   * SIMPLE_TIME_FORMATTER Based on parameters, returning appropriate time format of enum
   * TimeFormat.
   */
  public static final Map<Pair<Boolean, Boolean>, Time.TimeFormat> SIMPLE_TIME_FORMATTER =
      Collections.unmodifiableMap(
          new HashMap<Pair<Boolean, Boolean>, Time.TimeFormat>() {
            {
              // The key is (first flag, second flag). A true first flag selects the formats
              // without XM, and a true second flag adds seconds. So (false, false) gives HH_MM_XM
              // and (true, true) gives HH_MM_SS.
              put(new Pair(false, false), Time.TimeFormat.HH_MM_XM);
              put(new Pair(false, true), Time.TimeFormat.HH_MM_SS_XM);
              put(new Pair(true, false), Time.TimeFormat.HH_MM);
              put(new Pair(true, true), Time.TimeFormat.HH_MM_SS);
            }
          });

  /**
   * Suffix marking a function pattern's timezone-aware variant.
   */
  public static final String FUNCTIONPATTERN_TIMEZONE_SUFFIX = "_TZ";

  /** NULL_VALUE placeholder object standing in for null values. */
  public static final Object NULL_VALUE = new Object();

  /**
   * <code>EMAIL_PATTERN</code> used to identify the Email ID.
   */
  public static final Pattern EMAIL_PATTERN =
      Pattern.compile(
          "^([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-+_])){0,255})(\\.(([a-zA-Z]){2,15}))$");

  /**
   * Index i holds 10^i for i from 0 to 19, so the array has 20 entries, like POWERS_OF_TEN_LONG.
   * Each value here is exactly representable as a double, so table lookups avoid Math.pow
   * rounding.
   */
  public static final Double[] POWERS_OF_TEN_DOUBLE = {
    1.0d,
    10.0d,
    100.0d,
    1000.0d,
    10000.0d,
    100000.0d,
    1000000.0d,
    10000000.0d,
    100000000.0d,
    1000000000.0d,
    10000000000.0d,
    100000000000.0d,
    1000000000000.0d,
    10000000000000.0d,
    100000000000000.0d,
    1000000000000000.0d,
    10000000000000000.0d,
    100000000000000000.0d,
    1000000000000000000.0d,
    10000000000000000000.0d
  };

  /**
   * Index i holds 10^i only for i from 0 to 18. The last slot is Long.MAX_VALUE because 10^19
   * exceeds the long range. A lookup at index 19 therefore returns about 9.22e18, not 10^19,
   * unlike the same index in POWERS_OF_TEN_DOUBLE.
   */
  public static final Long[] POWERS_OF_TEN_LONG = {
    1L,
    10L,
    100L,
    1000L,
    10000L,
    100000L,
    1000000L,
    10000000L,
    100000000L,
    1000000000L,
    10000000000L,
    100000000000L,
    1000000000000L,
    10000000000000L,
    100000000000000L,
    1000000000000000L,
    10000000000000000L,
    100000000000000000L,
    1000000000000000000L,
    Long.MAX_VALUE
  };
}
