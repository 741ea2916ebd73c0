package com.zoho.creator.cpa.util;

/**
 * Lookups by stored value or string below scan values() and throw IllegalArgumentException on no
 * match. They never return null.
 */
public class CPAEnums {

    // FORM ONLY SECTION STARTS
    public enum FormFieldType {
        SINGLE_LINE,
        EMAIL,
        DECIMAL,
        NUMBER,
        SINGLE_USER,
        DATE,
        DATE_TIME,
        RICH_TEXT,
        RECORD_STATUS,
        SELECTION_SINGLE_SELECT,
        FORMULA_FIELD_NON_TEXT,
        OTHER
    }
    // FORM ONLY SECTION ENDS

    // OTHER SECTION STARTS
    public enum DataContext {
        API, DELUGE, LIVE, CPA_UNITTEST
    }

    public enum CacheExpiryTime {
        /**
         * Constant names start with an underscore because a Java identifier cannot begin with a
         * digit.
         */
        _0_SEC, _1_MIN, _2_MIN, _3_MIN, _5_MIN,_15_MIN
    }

    public enum ExclusiveTableType {
        ALT_TABLE, SYSREL_TABLE, MODULE_LIST_TABLE
    }

    public enum RadiusOfEarthUnit {
        /**
         * The value is the Earth's mean radius in that unit, so distances computed with it come
         * out in the same unit.
         */
        MILES(3959),
        KILOMETERS(6371);

        private final int intValue;

        RadiusOfEarthUnit(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Matches on the radius number, not the ordinal: 6371 gives KILOMETERS, and 0 or 1 throws.
         */
        public static RadiusOfEarthUnit fromIntValue(int intValue) {
            for (RadiusOfEarthUnit radiusOfEarthUnit : values()) {
                if (radiusOfEarthUnit.intValue == intValue) {
                    return radiusOfEarthUnit;
                }
            }
            throw new IllegalArgumentException("Invalid RadiusOfEarthUnit: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }
    public enum CompositeFieldType {
        NAME(33),
        ADDRESS(34),
        LOCATION(39);

        private final int intValue;

        CompositeFieldType(int value) {
            this.intValue = value;
        }

        /**
         * Matches on the assigned code, not the ordinal or position. An unlisted code such as 35
         * throws.
         */
        public static CompositeFieldType fromIntValue(int intValue) {
            for (CompositeFieldType compositeFieldType : values()) {
                if (compositeFieldType.intValue == intValue) {
                    return compositeFieldType;
                }
            }
            throw new IllegalArgumentException("Invalid CompositeFieldType: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public enum PostgresColumnType {
        INT("INTEGER"),
        FLOAT("FLOAT"),
        CHAR("CHAR");

        private final String columnTypeString;

        PostgresColumnType(String columnTypeString) {
            this.columnTypeString = columnTypeString;
        }

        /**
         * toString gives the SQL type text, so INT prints as "INTEGER" when concatenated. name()
         * still returns "INT".
         */
        @Override
        public String toString() {
            return columnTypeString;
        }
    }

    public enum DBType {
        MYSQL("mysql"),
        POSTGRES("postgres"),
        MSSQL("mssql");

        private final String stringValue;

        DBType(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * The match is exact and case-sensitive, so "MySQL" or "MYSQL" throws. A null argument
         * also throws, because equals(null) is false.
         */
        public static DBType fromStringValue(String stringValue) {
            for (DBType dbType : values()) {
                if (dbType.stringValue.equals(stringValue)) {
                    return dbType;
                }
            }
            throw new IllegalArgumentException("Invalid stringValue for DBType: " + stringValue);
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    public enum SystemField{
        /**
         * Column and label can differ: ADDED_USER is stored as "ADDED_USER_ID" but labelled
         * "Added_User". Look up by the matching side.
         */
        RECORD_LINK_ID("RECORD_LINK_ID", "ID"),
        ADDED_TIME("ADDED_TIME", "Added_Time"),
        MODIFIED_TIME("MODIFIED_TIME", "Modified_Time"),
        ADDED_USER("ADDED_USER_ID", "Added_User"),
        MODIFIED_USER("MODIFIED_USER_ID", "Modified_User"),
        SEQUENCE_NUMBER("SEQUENCE_NUMBER", "SEQUENCE_NUMBER"),
        RECORD_STATUS("RECORD_STATUS", "Record_Status"),
        /**
         * This constant has no label, so fromLabelName can never return it.
         */
        MS_DEFAULT_VALUE_COLUMN("IS_INITIAL_VALUE",null);

        private final String columnName;
        private final String labelName;

        SystemField(String columnName, String labelName) {
            this.columnName = columnName;
            this.labelName = labelName;
        }

        public static SystemField fromColumnName(String columnName) {
            for (SystemField systemField : values()) {
                // Every constant has a non-null column name, so no null guard is needed here. A
                // null argument simply throws.
                if (systemField.columnName.equals(columnName)) {
                    return systemField;
                }
            }
            throw new IllegalArgumentException("Invalid columnName for SystemField: " + columnName);
        }

        /**
         * A null label never matches, even though one constant's label is null.
         */
        public static SystemField fromLabelName(String labelName) {
            for (SystemField systemField : values()) {
                // some system fields have no label
                if (systemField.labelName != null && systemField.labelName.equals(labelName)) {
                    return systemField;
                }
            }
            throw new IllegalArgumentException("Invalid labelName for SystemField: " + labelName);
        }

        public String getColumnName() {
            return columnName;
        }

        public String getLabelName() {
            return labelName;
        }

        /**
         * Because toString is overridden, use name() to get the constant name. The output ends
         * with a trailing space.
         */
        @Override
        public String toString() {
            return "SystemField{" +
                    "columnName='" + columnName + '\'' +
                    ", labelName='" + labelName + '\'' +
                    "} ";
        }
    }

    public enum IndexConstraintType {
        CREATE_INDEX,
        CREATE_TEXT_INDEX,
        DROP_INDEX,
        CREATE_UK_CONSTRAINT,
        DROP_UK_CONSTRAINT,
        CREATE_MK_CONSTRAINT,
        DROP_MK_CONSTRAINT,
        CREATE_NOT_NULL_CONSTRAINT,
        DROP_NOT_NULL_CONSTRAINT,
        CONVERT_TO_UK_CONSTRAINT,
        CONVERT_TO_MK_CONSTRAINT
    }

    public enum EARHandlerInstanceType {
        ACTUAL_INSTANCE,
        TEST_INSTANCE,
        PRE_PROCESS_TEST_INSTANCE,
        PROCESS_TEST_INSTANCE,
        POST_PROCESS_TEST_INSTANCE
    }

    public enum ModuleName {
        BLUEPRINT("_Blueprint"),
        TRANSITION("_Transition"),
        FORM_PICKLIST_OPTION("_Form_Picklist_Option"),
        AR_MODEL("_AR_Model"),
        AR_MODEL_SET("_AR_Model_Set"),
        FORM("_Form"),
        FORM_COMPONENT("_FormComponent");

        private final String name;

        ModuleName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches the underscore-prefixed module name, so "_Form" returns FORM but "FORM" or
         * "Form" throws.
         */
        public static ModuleName fromStringValue(String name) throws IllegalArgumentException {
            for (ModuleName moduleName : ModuleName.values()) {
                if (moduleName.name.equals(name)) {
                    return moduleName;
                }
            }
            throw new IllegalArgumentException("Unknown Module Name given : " + name);
        }
    }

    public enum ColumnDataType {
        BOOLEAN,
        INTEGER,
        BIGINT,
        DOUBLE,
        DATE,
        DATETIME,
        CHAR,
        TINYINT
    }

    // OTHER SECTION ENDS

    // SANITIZATION SECTION STARTS
    public enum SanitizerFieldType {
        SINGLE_LINE,
        PHONE_NUMBER,
        INLINE_SINGLE_SELECT,
        EMAIL,
        DECIMAL,
        NUMBER,
        USER,
        DATE,
        TIME,
        DATE_TIME,
        RICH_TEXT,
        RECORD_STATUS,
        OTHER
    }

    public enum RecordType {
        EXISTING,
        NEW,
        DELETED
    }

    public enum WriteOperation {
        NO_OPERATION,
        INSERT,
        UPDATE,
        DELETE
    }

    // SANITIZATION SECTION ENDS

    // PERSISTENCE SECTION STARTS
    public enum BatchSize {
        ONE(1), TWO(2), FIVE(5), TEN(10), FIFTY(50), HUNDRED(100), TWO_HUNDRED(200), FIVE_HUNDRED(500), THOUSAND(1000);

        private final int intValue;

        BatchSize(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Only the listed sizes are accepted. An in-between value like 20 throws rather than
         * rounding to a neighbour.
         */
        public static BatchSize fromIntValue(int intValue) {
            for (BatchSize batchSize : values()) {
                if (batchSize.intValue == intValue) {
                    return batchSize;
                }
            }
            throw new IllegalArgumentException("Invalid BatchSize: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }
    // PERSISTENCE SECTION ENDS

    // RETRIEVE SECTION STARTS
    public enum CursorContext {
        LIVE_REPORT, BULK_DATA_PROCESSING
    }

    public enum RecordStatus {
        UNLOCKED(0),
        ADMIN_ONLY(1),
        SUPERIORS_ONLY(2);

        private final int intValue;

        RecordStatus(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Maps the stored status number (0, 1 or 2) back to the constant. Any other number throws.
         */
        public static RecordStatus fromIntValue(int intValue) {
            for (RecordStatus recordStatus : values()) {
                if (recordStatus.intValue == intValue) {
                    return recordStatus;
                }
            }
            throw new IllegalArgumentException("Invalid RecordStatus: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public enum Sort {
        ASC(1), DESC(2);
        private final int intValue;

        Sort(int intValue) {
            this.intValue = intValue;
        }

        /**
         * ASC is 1 and DESC is 2. A value of 0 throws instead of defaulting to ascending.
         */
        public static Sort fromIntValue(int intValue) {
            for (Sort sort : values()) {
                if (sort.intValue == intValue) {
                    return sort;
                }
            }
            throw new IllegalArgumentException("Invalid Sort order enum specified: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public enum FieldType {
        SELECT_FIELD,
        CRITERIA_FIELD,
        SORT_FIELD,
        AGGREGATE_FIELD,
        EXPRESSION_FIELD,
        GROUPBY_FIELD
    }
    // RETRIEVE SECTION ENDS

    // CRITERIA SECTION STARTS
    public enum CriteriaType {
        WHERE, HAVING, OTHER
    }

    public enum CriteriaValueType {
        NULL, TRIVIAL_VALUE, OTHER
    }
    // CRITERIA SECTION ENDS

}
