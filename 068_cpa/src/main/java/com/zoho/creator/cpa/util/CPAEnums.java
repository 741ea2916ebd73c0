/*
 * Defines the fixed vocabularies the rest of the package shares: query clauses, batch sizes,
 * record kinds and states, field and data types, system field column/label pairs, module names and
 * computation job types. Many enums carry an int or string code, and a static lookup scans
 * values() in declaration order, returning the first constant whose code matches exactly. An
 * unmatched code throws DataProcessRuntimeException in most lookups, but FieldComputationType
 * throws the checked DataValidationException and EncryptionTaskInputKey returns null.
 * DeferredFieldComputationType reads its queue topic names from PropertiesUtil.ZCProperties when
 * that enum class is initialised, so those properties must be readable before its first use.
 */
package com.zoho.creator.cpa.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;

/**
 * Turns off PMD's unused-private-field rule for this class and every enum nested in it.
 */
@SuppressWarnings("PMD.UnusedPrivateField")
public class CPAEnums {

    public enum ExclusiveTableType {
        ALT_TABLE,
        SYSREL_TABLE,
        MODULE_LIST_TABLE
    }

    public enum QueryClause {
        RECORD_QUERY_SELECT,
        AGGREGATE_QUERY_SELECT,
        CRITERIA,
        GROUP_BY,
        SORT
    }

    public enum CriteriaType {
        WHERE,
        HAVING
    }

    public enum CriteriaValueType {
        NULL,
        TRIVIAL_VALUE,
        OTHER,
    }
    
    /**
     * Only these nine sizes are allowed. A requested size such as 20 or 300 is not rounded to a
     * neighbour; it is rejected by fromIntValue.
     */
    public enum BatchSize {
        ONE(1),
        TWO(2),
        FIVE(5),
        TEN(10),
        FIFTY(50),
        HUNDRED(100),
        TWO_HUNDRED(200),
        FIVE_HUNDRED(500),
        THOUSAND(1000),
        ;

        private final int intValue;

        BatchSize(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Matches the exact numeric size, not the ordinal. For example, 500 returns FIVE_HUNDRED,
         * while 0 or 300 throws DataProcessRuntimeException.
         */
        public static BatchSize fromIntValue(int intValue) {
            for (BatchSize batchSize : BatchSize.values()) {
                if (batchSize.intValue == intValue) {
                    return batchSize;
                }
            }
            throw new DataProcessRuntimeException("Invalid BatchSize is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }
    
    public enum CursorContext{
        LIVE_REPORT,
        BULK_DATA_PROCESSING,
    }

    public enum CacheContext {
        USE_CACHE,
        DO_NOT_USE_CACHE,
    }
    
    public enum RecordState {
        EXISTING,
        NEW,
        DELETED,
    }
    
    /**
     * Codes run 1 to 9 without gaps, and each is unique, which the first-match lookup below
     * depends on. Giving a new constant an existing code would make it unreachable through
     * fromIntValue.
     */
    public enum RecordType {
        WEB_RECORD(1),
        BULK_RECORD(2),
        MAIL_RECORD(3),
        API_RECORD(4),
        DUPLICATE_RECORD(5),
        IMPORT_RECORD(6),
        AI_SAMPLE_RECORD(7),
        DELUGE_RECORD(8),
        AUDIT_TRAIL_RESTORED_RECORD(9),
        ;

        private final int intValue;
        
        RecordType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Resolves a stored code back to its constant. For example, 6 gives IMPORT_RECORD, while 0
         * or 10 throws DataProcessRuntimeException.
         */
        public static RecordType fromIntValue(int intValue) {
            for (RecordType recordType : RecordType.values()) {
                if (recordType.intValue == intValue) {
                    return recordType;
                }
            }
            throw new DataProcessRuntimeException("Invalid RecordType is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }
    
    public enum WriteOperation {
        NO_OPERATION,
        INSERT,
        UPDATE,
        DELETE,
    }
    
    /**
     * Unlike RecordType, codes start at 0, so fromIntValue(0) returns UNLOCKED rather than
     * failing. Any value outside 0 to 2 throws.
     */
    public enum RecordStatus {
        UNLOCKED(0),
        ADMIN_ONLY(1),
        SUPERIORS_ONLY(2);

        private final int intValue;

        RecordStatus(int intValue) {
            this.intValue = intValue;
        }

        public static RecordStatus fromIntValue(int intValue) {
            for (RecordStatus recordStatus : RecordStatus.values()) {
                if (recordStatus.intValue == intValue) {
                    return recordStatus;
                }
            }
            throw new DataProcessRuntimeException("Invalid RecordStatus is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }
    
    /**
     * ASC is 1 and DESC is 2, so a default int of 0 is not a valid sort order and makes
     * fromIntValue throw.
     */
    public enum Sort {
        ASC(1),
        DESC(2);

        private final int intValue;

        Sort(int intValue) {
            this.intValue = intValue;
        }

        public static Sort fromIntValue(int intValue) {
            for (Sort sort : Sort.values()) {
                if (sort.intValue == intValue) {
                    return sort;
                }
            }
            throw new DataProcessRuntimeException("Invalid Sort order enum is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Each constant pairs a first-phase limit with a next-phase limit: WEB gives 200 then 4800,
     * MOBILE gives 200 then 500. There is no lookup method, so callers reach the constants by
     * name.
     */
    public enum LimitedOptionsPhaseLimit {

        WEB(200, 4800),
        MOBILE(200, 500),
        ;

        private final int firstPhaseLimit;
        private final int nextPhaseLimit;

        LimitedOptionsPhaseLimit(int firstPhaseLimit, int nextPhaseLimit) {
            this.firstPhaseLimit = firstPhaseLimit;
            this.nextPhaseLimit = nextPhaseLimit;
        }

        public int getFirstPhaseLimit() {
            return firstPhaseLimit;
        }

        public int getNextPhaseLimit() {
            return nextPhaseLimit;
        }
    }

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
        SCRIPT,
        OTHER,
    }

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
        FORMULA_NON_CHAR,
        FORMULA_OLD_MULTILINE,
        FORMULA_NEW_VARCHAR,
        FORMULA_NEW_MULTILINE,
        BARCODE_VARCHAR,
        BARCODE_TEXT,
        OTHER,
    }

    public enum DataContext {
        API,
        DELUGE,
        LIVE,
        CPA_UNITTEST,
        BUILDER,
        DCM,
        INTERNAL,
    }
    
    /**
     * The code is the Earth's radius itself in that unit, not an index. So fromIntValue(6371)
     * returns KILOMETERS, fromIntValue(3959) returns MILES, and fromIntValue(1) throws.
     */
    public enum RadiusOfEarthUnit {
        MILES(3959),
        KILOMETERS(6371),
        ;

        private final int intValue;
        
        RadiusOfEarthUnit(int intValue) {
            this.intValue = intValue;
        }

        public static RadiusOfEarthUnit fromIntValue(int intValue) {
            for (RadiusOfEarthUnit radiusOfEarthUnit : RadiusOfEarthUnit.values()) {
                if (radiusOfEarthUnit.intValue == intValue) {
                    return radiusOfEarthUnit;
                }
            }
            throw new DataProcessRuntimeException("Invalid RadiusOfEarthUnit is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }
    
    /**
     * The codes 33, 34 and 39 are not contiguous, and the lookup needs an exact match. For
     * example, 35 throws even though it lies between ADDRESS and LOCATION.
     */
    public enum CompositeFieldType {
        NAME (33), 
        ADDRESS (34),
        LOCATION(39),;

        private final int intValue;

        CompositeFieldType(int value) {
             this.intValue = value;
        }

        public static CompositeFieldType fromIntValue(int intValue) {
            for (CompositeFieldType compositeFieldType : CompositeFieldType.values()) {
                if (compositeFieldType.intValue == intValue) {
                    return compositeFieldType;
                }
            }
            throw new DataProcessRuntimeException("Invalid CompositeFieldType is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Each constant pairs a column name with a label name, and either may be null. The column name
     * can differ from the constant name: ADDED_USER maps to the column ADDED_USER_ID.
     */
    public enum SystemField {

        RECORD_LINK_ID("RECORD_LINK_ID", "ID"),
        NESTED_FORM_RECORD_IDENTIFIER(null, "ID"),
        RECORD_TYPE("RECORD_TYPE", null),
        ADDED_TIME("ADDED_TIME", "Added_Time"),
        MODIFIED_TIME("MODIFIED_TIME", "Modified_Time"),
        ADDED_USER("ADDED_USER_ID", "Added_User"),
        MODIFIED_USER("MODIFIED_USER_ID", "Modified_User"),
        ADDED_USER_IP_ADDRESS(null, "Added_User_IP_Address"),
        MODIFIED_USER_IP_ADDRESS(null, "Modified_User_IP_Address"),
        SEQUENCE_NUMBER("SEQUENCE_NUMBER", "SEQUENCE_NUMBER"),
        RECORD_STATUS("RECORD_STATUS", "Record_Status"),
        MS_DEFAULT_VALUE_COLUMN("IS_INITIAL_VALUE", null),
        ;

        private final String columnName;
        private final String labelName;
        
        SystemField(String columnName, String labelName) {
            this.columnName = columnName;
            this.labelName = labelName;
        }

        /**
         * Constants with a null column are skipped, so NESTED_FORM_RECORD_IDENTIFIER and both IP
         * address fields can never be returned here. Passing null also throws, because no stored
         * column equals null. Matching is case-sensitive: "ADDED_USER_ID" gives ADDED_USER, while
         * "added_user_id" throws.
         */
        public static SystemField fromColumnName(String columnName) {
            for (SystemField field : SystemField.values()) {
                if (field.columnName != null && field.columnName.equals(columnName)) {
                    return field;
                }
            }
            throw new DataProcessRuntimeException("Invalid ColumnName for SystemField is given. Column name [" + columnName + "]");
        }

        /**
         * Both RECORD_LINK_ID and NESTED_FORM_RECORD_IDENTIFIER have the label "ID", and the scan
         * returns the first in declaration order. So "ID" always yields RECORD_LINK_ID, and
         * reordering the constants would change that result. RECORD_TYPE and
         * MS_DEFAULT_VALUE_COLUMN have null labels and are never matched.
         */
        public static SystemField fromLabelName(String labelName) {
            for (SystemField field : SystemField.values()) {
                if (field.labelName != null && field.labelName.equals(labelName)) {
                    return field;
                }
            }
            throw new DataProcessRuntimeException("Invalid LabelName for SystemField is given. Label name [" + labelName + "]");
        }
        
        public String getColumnName() {
            return columnName;
        }

        public String getLabelName() {
            return labelName;
        }
        
        @Override
        public String toString() {
            // Prints the column and label rather than the constant name, with nulls shown as
            // 'null'. Code that needs the constant's identity in text should use name() instead.
            return "SystemField{" + "columnName='" + columnName + '\'' + ", labelName='" + labelName + '\'' + "} ";
        }
    }

    public enum EARHandlerInstanceType {
        ACTUAL_INSTANCE,
        TEST_INSTANCE,
        PRE_PROCESS_TEST_INSTANCE,
        PROCESS_TEST_INSTANCE,
        POST_PROCESS_TEST_INSTANCE,
    }

    /**
     * The stored string, returned by getName(), carries a leading underscore and differs from the
     * constant's name(). fromStringValue matches only the stored string: "_Form" gives FORM, while
     * "FORM" or null throws.
     */
    public enum ModuleName{
        BLUEPRINT("_Blueprint"),
        TRANSITION("_Transition"),
        FORM_PICKLIST_OPTION("_Form_Picklist_Option"),
        AR_MODEL("_AR_Model"),
        AR_MODEL_SET("_AR_Model_Set"),
        INTEG_MODULE_SELECT_FIELD_OPTION("_Integration_Module_Select_Field_Option"),
        FORM("_Form"),
        FORM_COMPONENT("_FormComponent"),
        INTEG_MODULE_FIELD("_IntegModuleField"),
        ;

        private final String name;
        
        ModuleName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
        
        public static ModuleName fromStringValue(String name) {
            for (ModuleName moduleName : ModuleName.values()) {
                if (moduleName.name.equals(name)) {
                    return moduleName;
                }
            }
            throw new DataProcessRuntimeException("Invalid Module Name is given. Module name [" + name + "]");
        }
    }

    public enum ZohoVariables {
        ADMIN_USER,
        ADMIN_USER_ID,
        LOGIN_USER,
        LOGIN_USER_ID,
        CURRENT_DATE,
        CURRENT_TIME,
        IP_ADDRESS,
        APP_NAME,
        APP_URI,
        DEVICE_TYPE,
    }

    /**
     * Gives a byte size for each data type name. The lookup uses the constant's own name(), so the
     * input must match its spelling and case exactly: "INTEGER" yields 4 bytes, while "integer"
     * throws.
     */
    public enum DataTypeSize {
        //Numeric types
        BOOLEAN(1),//BYTE
        TINYINT(1), //BYTE
        INTEGER(4),//INT
        BIGINT(8),
        DOUBLE(8),
        //Date time
        DATE(8),
        TIME(8),
        DATETIME(8),
        //Character types
        CHAR(4),
        ANNOTATION(12),
        SEARCHABLE_CTEXT(12),
        SEARCHABLE_CTEXT_OEK(12),
        TEXT(12),
        ;
        private int bytes;

        DataTypeSize(int bytes) {
            this.bytes = bytes;
        }

        public int getBytes() {
            return bytes;
        }

        public static DataTypeSize fromStringValue(String dataType) {
            for (DataTypeSize moduleName : DataTypeSize.values()) {
                if (moduleName.name().equals(dataType)) {
                    return moduleName;
                }
            }
            throw new DataProcessRuntimeException("Invalid DataType is given. Given Data Type [" + dataType + "]");
        }
    }
    
    public enum MultiValueFieldMutationType {
        SET,
        ADD,
        MOVE,
        REMOVE,
    }
    
    /**
     * Codes here are 1 to 3, while DataComputationJobType uses 201 to 203 for similarly named
     * jobs. A code from one enum therefore does not resolve in the other.
     */
    public enum FieldComputationJobType {
        FORMULA_CALCULATION(1),
        BARCODE_CALCULATION_AND_IMG_GENERATION(2),
        BARCODE_IMAGE_GENERATION(3),
        ;

        private final int intValue;
        
        FieldComputationJobType(int intValue) {
            this.intValue = intValue;
        }

        public static FieldComputationJobType fromIntValue(int intValue) {
            for (FieldComputationJobType fieldComputationJobType : FieldComputationJobType.values()) {
                if (fieldComputationJobType.intValue == intValue) {
                    return fieldComputationJobType;
                }
            }
            throw new DataProcessRuntimeException("Invalid FieldComputationJobType is given. IntValue [" + intValue + "]");
        }

        public int getIntValue() {
            return intValue;
        }    
    }
    
    /**
     * Each constant fixes an execution cap, a queue topic and scheduling details. The topic is
     * read from properties once, during class initialisation, so later changes to the property are
     * not seen. Any exception from that read surfaces as ExceptionInInitializerError and leaves
     * the enum unusable. Both barcode constants share one topic key and one task name, and all
     * four use the same task class.
     */
    public enum DeferredFieldComputationType {
        FORMULA_CALCULATION(5000, PropertiesUtil.ZCProperties.get("formula.computation.topic"), new ScheduleProperties("FormulaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        ZIA_CALCULATION(5000, PropertiesUtil.ZCProperties.get("zia.computation.topic"), new ScheduleProperties("ZiaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        BARCODE_CALCULATION_AND_IMG_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        BARCODE_IMAGE_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        ;
 
        /**
         * Set to 5000 for the formula and Zia constants and to 10 for the barcode constants.
         */
        private final int maxNumOfExecutions;

        private final String queueTopicName;
        /**
         * Each constant builds its own ScheduleProperties instance, so two constants with
         * identical task names still hold distinct objects, and comparing them with == is false.
         */
        private final ScheduleProperties scheduleProperties;

        DeferredFieldComputationType(int maxNumOfExecutions, String queueTopicName, ScheduleProperties scheduleProperties) {
            this.maxNumOfExecutions = maxNumOfExecutions;
            this.queueTopicName = queueTopicName;
            this.scheduleProperties = scheduleProperties;
        }

        public int getMaxNumOfExecutions() {
            return maxNumOfExecutions;
        }

        public String getQueueTopicName() {
            return queueTopicName;
        }

        public ScheduleProperties getScheduleProperties() {
            return scheduleProperties;
        }

        /**
         * Holds a task name and a fully qualified task class name as plain strings. The
         * constructor has no access modifier, so only code in this package can create instances.
         */
        public static class ScheduleProperties {
            private final String taskName;
            private final String taskClassName;

            ScheduleProperties(String taskName, String taskClassName) {
                this.taskName = taskName;
                this.taskClassName = taskClassName;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getTaskClassName() {
                return taskClassName;
            }
        }
    }
    
    public enum DataOrigin {
        CREATOR,
        THIRD_PARTY,
    }
    
    public enum FieldComputationType {
        FORMULA,
        ZIA_PREDICTION,
        ZIA_KEYWORD_EXTRACTION,
        ZIA_SENTIMENT_ANALYSIS,
        ZIA_OCR,
        ZIA_OBJECT_DETECTION,
        BARCODE,
        ;
        
        /**
         * Maps codes 1 to 5 onto the Zia types, in an order that differs from the declaration: 2
         * is SENTIMENT_ANALYSIS and 3 is KEYWORD_EXTRACTION. FORMULA and BARCODE are never
         * returned. Any other code throws the checked DataValidationException, so callers must
         * handle or declare it.
         */
        public static FieldComputationType fromZiaFieldType(int ziaFieldType) throws DataValidationException {
            switch(ziaFieldType) {
                case 1: return ZIA_PREDICTION;
                case 2: return ZIA_SENTIMENT_ANALYSIS;
                case 3: return ZIA_KEYWORD_EXTRACTION;
                case 4: return ZIA_OCR;
                case 5: return ZIA_OBJECT_DETECTION;
                default: throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "type for Zia Field", ziaFieldType);
            }
        }
    }
    
    /**
     * Each key is stored in camelCase and differs from the constant name.
     * fromStringValue("pageInfo") returns PAGE_INFO, while "PAGE_INFO" throws.
     */
    public enum IntegrationContextKey {
        VIEW_META_OBJECT("viewMetaObject"),
        VIEW_OPERATION_TYPE("viewOperationType"),
        PAGE_INFO("pageInfo")
        ;

        private final String key;
        
        IntegrationContextKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public static IntegrationContextKey fromStringValue(String keyName) {
            for (IntegrationContextKey value : IntegrationContextKey.values()) {
                if (value.getKey().equals(keyName)) {
                    return value;
                }
            }
            throw new DataProcessRuntimeException("Invalid KeyName is given. Given Key Name [" + keyName + "]");
        }
    }

    public enum EncryptionTaskInputKey {
        APPLICATION_ID,
        FORM_ID,
        FORM_COMP_IDS,
        NEED_ENCRYPTION,
        APP_STATUS,
        LOGIN_USER_ID;
        
        /**
         * Unlike the other lookups here, an unknown or null name returns null instead of throwing,
         * so callers must check the result before using it. Matching is on the exact constant
         * name, such as "FORM_ID".
         */
        public static EncryptionTaskInputKey fromStringValue(String keyName) {
            for (EncryptionTaskInputKey value : values()) {
                if (value.name().equals(keyName)) {
                    return value;
                }
            }
            return null;
        }
    }
    
    /**
     * Ids come in groups: 101 and 102 for encryption, 201 to 203 for computations, and 8 and 9 for
     * column type changes. Only FORMULA_COMPUTATION and BARCODE_COMPUTATION_AND_IMG_GENERATION
     * report true from supportsReComputation.
     */
    public enum DataComputationJobType {
        ENCRYPT(101, false),
        DECRYPT(102, false),
        FORMULA_COMPUTATION(201, true),
        BARCODE_COMPUTATION_AND_IMG_GENERATION(202, true),
        BARCODE_IMAGE_GENERATION(203, false),
        VARCHAR_TO_TEXT(8, false),
        TEXT_TO_VARCHAR(9, false),
        ;

        private final int jobTypeId;
        private final boolean supportsReComputation;

        DataComputationJobType(int jobTypeId, boolean supportsReComputation) {
            this.jobTypeId = jobTypeId;
            this.supportsReComputation = supportsReComputation;
        }

        public int getJobTypeId() {
            return jobTypeId;
        }

        public boolean supportsReComputation() {
            return supportsReComputation;
        }

        /**
         * Looks up by exact id: 202 gives BARCODE_COMPUTATION_AND_IMG_GENERATION, while 1 or 200
         * throws DataProcessRuntimeException.
         */
        public static DataComputationJobType fromJobTypeId(int jobTypeId) {
            for (DataComputationJobType dataComputationJobType : DataComputationJobType.values()) {
                if (dataComputationJobType.jobTypeId == jobTypeId) {
                    return dataComputationJobType;
                }
            }
            throw new DataProcessRuntimeException("Invalid DataComputationJobType is given. JobTypeId [" + jobTypeId + "]");
        }
    }
}
