/*
 * Gathers shared constants for DDL code: limits, module and bean names, name prefixes and
 * suffixes, component and display type codes, and nested holders of fixed column names for sub
 * tables. These holders only carry values; a constant affects behaviour only where other code
 * reads it.
 */
package com.zoho.creator.cpa.ddl.util;

public class DDLConstants {
    public static final int MAX_NO_OF_RELATION_ATTRIBUTE = 2;

    public static final int NO_OF_TABLE_IDENTIFIERS_IN_RELATION = 2;

    public static final int COLUMN_NAME_MAX_LENGTH = 30;

    /**
     * getNewTableDefinition in DDLUtil sets this as the module name of every table definition it
     * builds.
     */
    public static final String DB_USER_MODULE = "appcreatorgen";

    public static final String DDL_DB_VALIDATOR_BEAN_NO_SUPPORT = "DDLDBValidatorBeanNoSupport";

    /**
     * getUniqueValueGeneration in DDLUtil adds this suffix to a table name to form a generator
     * name.
     */
    public static final String UNDERSCORE_UG = "_UG";
    public static final String UNDERSCORE_COMPOSITE_UK = "_COMPOSITE_UK";

    public enum RelAttribute {
        ORDER_ATTRIBUTE,
        JOIN_CONSTANT
    }

    /**
     * Has one value for each of the three attribute lists that AlterStorageRelation keeps: add,
     * modify and remove.
     */
    public enum AttributeAction {
        ADD,
        MODIFY,
        REMOVE
    }

    /**
     * Ends with an underscore, so a caller appends an identifier directly after it.
     */
    public static final String RECORD_LINK_ID_UNDERSCORE = "RECORD_LINK_ID_";

    public static final Integer AUTO_NUMBER_FIELD_COMPONENT_TYPE = 31;

    public static final Integer MULTI_SELECT_COMPONENT_TYPE = 13;

    public static final int ZC_MODULE_FIELD_LONG_TYPE = 2;

    public static final String DDL_JSON_EXECUTOR_BEAN_NEW_TRANSACTION = "DDLJsonExecutorBean-NT";

    /**
     * These prefixes all end with an underscore and are written in capitals, unlike ALT_UNDERSCORE
     * below, which is lower case.
     */
    public static final String A_UNDERSCORE = "A_";
    public static final String AH_UNDERSCORE = "AH_";
    public static final String PH_UNDERSCORE = "PH_";

    public static final String ALT_UNDERSCORE = "alt_";
    public static final String VALUE_UNDERSCORE = "VALUE_";

    public static final int ALT_TYPE_NAME = 33;
    public static final int ALT_TYPE_ADDRESS = 34;

    // Name sub table column names
    public static class NameTableColumn {
        public static final String FIRST_NAME = "FIRST_NAME";
        public static final String LAST_NAME = "LAST_NAME";
        public static final String PREFIX = "PREFIX";
        public static final String SUFFIX = "SUFFIX";
    }

    // Address sub table column names
    public static class AddressTableColumn {
        public static final String ADDRESS_LINE_1 = "ADDRESS_LINE_1";
        public static final String ADDRESS_LINE_2 = "ADDRESS_LINE_2";
        public static final String DISTRICT_CITY = "DISTRICT_CITY";
        public static final String STATE_PROVINCE = "STATE_PROVINCE";
        public static final String POSTAL_CODE = "POSTAL_CODE";
        public static final String COUNTRY = "COUNTRY";
        /**
         * These two names are lower case, unlike the other address columns.
         */
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
    }

    // Approval sub table columns
    public static class ApprovalTableColumn {
        public static final String STEP_ID = "STEP_ID";
        public static final String STATUS = "STATUS";
        public static final String SUBMITTER_ID = "SUBMITTER_ID";
        public static final String APPROVAL_ID = "APPROVAL_ID";
        public static final String TIME = "TIME";
    }

    // Approval history subtable column names
    public static class ApprovalHistoryTableColumn {
        public static final String USER_ID = "USER_ID";
        public static final String ACTION = "ACTION";
        public static final String COMMENTS = "COMMENTS";
        public static final String ROLE = "ROLE";
        public static final String SUBMITTER_ID = "SUBMITTER_ID";
        public static final String APPROVAL_ID = "APPROVAL_ID";
        public static final String TIME = "TIME";
    }

    // Payment history sub table column names
    public static class PaymentHistoryTableColumn {
        public static final String HOSTED_PAGE_ID = "HOSTED_PAGE_ID";
        public static final String STATUS = "STATUS";
    }

    // Array sub table column names
    public static class ArrayTableColumn {
        public static final String VALUE = "VALUE";
        public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
    }

    /**
     * The SS_ and MS_ pairs give separate codes for the single-select and multi-select forms of
     * user and link fields.
     */
    public static final int SS_USER_FIELD_DISPLAY_TYPE = 100;
    public static final int MS_USER_FIELD_DISPLAY_TYPE = 101;
    public static final int SS_LINK_FIELD_SELECT_TYPE = 1;
    public static final int MS_LINK_FIELD_SELECT_TYPE = 2;

    /**
     * Declared as int, so it is a number and not a string default.
     */
    public static final int POSITION_COLUMN_DEFAULT_VALUE = 0;
}
