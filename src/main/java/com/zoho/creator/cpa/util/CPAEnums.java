package com.zoho.creator.cpa.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;

/**
 * This class holds all enums for CPA features <br/>
 */

public class CPAEnums
{
	/**
	 * This enum indicates the type of an exclusive table<br/>
	 */
	public enum ExclusiveTableType
	{
		ALT_TABLE,
		SYSREL_TABLE,
		MODULE_LIST_TABLE
	}

	/**
	 * This enum indicates the type of field being used at SQLField<br/>
	 *
	 *<br/> place holder for all default supported types
	 *
	 */
	public enum FieldType
	{
		SELECT_FIELD,
		CRITERIA_FIELD,
		SORT_FIELD,
		AGGREGATE_FIELD,
		EXPRESSION_FIELD,
		GROUPBY_FIELD
	}

	/**
	 * This enum indicates the type of Criteria<br/>
	 *
	 *<br/> place holder for all default supported types
	 *
	 */
	public enum CriteriaType
	{
		WHERE,
		HAVING,
		OTHER
	}

	/**
	 * This enum holds type of criteria value used in the query criteria of CPA<br/>
	 *
	 *<br/> NULL - Represents that the criteria value is a null value
     *<br/> TRIVIAL_VALUE - Represents that the criteria value is one of the trivial values
     *<br/> OTHER - Represents that the criteria value is a normal value
	 *<br/> @see SetupVariantHandler#getTrivialValues()
	 *
	 */
	public enum CriteriaValueType
	{
		NULL,
		TRIVIAL_VALUE,
		OTHER
	}

	/**
	 * This enum holds read batch size each time for a cursor<br/>
	 */
	public enum BatchSize
	{
		ONE(1),
		TWO(2),
		FIVE(5),
		TEN(10),
		FIFTY(50),
		HUNDRED(100),
		TWO_HUNDRED(200),
		FIVE_HUNDRED(500),
		THOUSAND(1000);

		private final int intValue;

		BatchSize(int intValue)
		{
			this.intValue = intValue;
		}

		/**
		 * Only the sizes listed above map back; any other count, such as 20, throws instead of
		 * being rounded to a nearby size.
		 */
		public static BatchSize fromIntValue(int intValue)
		{
			for (BatchSize batchSize : BatchSize.values())
			{
				if (batchSize.intValue == intValue)
				{
					return batchSize;
				}
			}
			throw new DataProcessRuntimeException("Invalid BatchSize is given. IntValue [" + intValue + "]");
		}

		public int getIntValue()
		{
			return intValue;
		}
	}

	/**
	 * This enum holds cursor context which can be used during resultset batch<br/>
	 */
	public enum CursorContext
	{
		LIVE_REPORT,
		BULK_DATA_PROCESSING
	}

	/**
	 * This enum holds cache usage context to indicate whether to use cache data or not
	 * <br/> USE_CACHE - Represents that cache should be loaded with the Available Data for that particular Query or Report 
	 * <br/>
	 *
	 */
	public enum CacheContext
	{
		USE_CACHE, DO_NOT_USE_CACHE
	}

	/**
	 * This enum represents whether the record is already available in the DB or not <br/>
	 */
	public enum RecordState
	{
		/** Represents that record already exist in the table which is generally for update variant of records*/
		EXISTING,
		/** Represents that record does not exist in the table which is generally for insert variant of records (eitherAPI_RECORD or WEB_RECORD etc)*/
		NEW,
		DELETED
	}

	/**
	 * This enum defines how the record is added to the module<br/>
	 *
	 *<br/> WEB_RECORD - Represent the record has been added through web
     *<br/> BULK_RECORD - Represent the record has been added through bulk read and write APIs
     *<br/> MAIL_RECORD - Represent the record has been added through mail
     *<br/> DUPLICATE_RECORD - Represent the record has been added through Duplication
	 *<br/> API_RECORD - Represent the record has been added through API or workflow
     *<br/> IMPORT_RECORD - Represent the record has been added through Import
     */
	public enum RecordType
	{
        /**
         * These codes, not the ordinals, are what fromIntValue matches, so reordering constants is
         * harmless but every code must stay unique; the first match wins.
         */
        WEB_RECORD(1),
        BULK_RECORD(2),
        MAIL_RECORD(3),
        API_RECORD(4),
        DUPLICATE_RECORD(5),
        IMPORT_RECORD(6),
        AUDIT_TRAIL_RESTORED_RECORD(9),
        BULK_WRITE_API_RECORD(10);

        private final int intValue;

        RecordType(int intValue)
        {
            this.intValue = intValue;
        }

        /**
         * Codes start at 1, so 0 has no RecordType and throws like any other unlisted value.
         */
        public static RecordType fromIntValue(int intValue)
        {
            for(RecordType recordType : RecordType.values())
            {
                if (recordType.intValue == intValue)
                {
                    return recordType;
                }
            }
            throw new DataProcessRuntimeException("Invalid RecordType is given. IntValue [" + intValue + "]");
        }

        public int getIntValue()
        {
            return intValue;
        }
	}

	/**
	 * This enum defines which operation will be actually performed on the given record<br/>
	 *<br/> NO_OPERATION - Represents that nothing has to be done on the record
	 *<br/> INSERT - Represents that the record has to be inserted in the module
	 *<br/> UPDATE - Represents that the record has to be updated in the module
	 *<br/> DELETE - Represents that the record has to be deleted in the module
	 *<br/>
     */
	public enum WriteOperation
	{
		NO_OPERATION,
		INSERT,
		UPDATE,
		DELETE
	}

	/**
	 * This enum defines the lock status of a record<br/>
	 *
	 *<br/> UNLOCKED - Represents that the record is not locked
     *<br/> ADMIN_ONLY - Represents that the record is locked for admins only
     *<br/> SUPERIORS_ONLY - Represents that the record is locked for superiors only
	 *
	 */
	public enum RecordStatus
	{
        /**
         * Unlike RecordType and Sort, these codes start at 0, so 0 is a valid value here and means
         * UNLOCKED.
         */
        UNLOCKED(0),
        ADMIN_ONLY(1),
        SUPERIORS_ONLY(2);

        private final int intValue;

        RecordStatus(int intValue)
        {
            this.intValue = intValue;
        }

        public static RecordStatus fromIntValue(int intValue)
        {
            for(RecordStatus recordStatus : RecordStatus.values())
            {
                if (recordStatus.intValue == intValue)
                {
                    return recordStatus;
                }
            }
            throw new DataProcessRuntimeException("Invalid RecordStatus is given. IntValue [" + intValue + "]");
        }

        public int getIntValue()
        {
            return intValue;
        }

	}
	
	/**
     * This enum specifies the order in which the records has to be sorted<br/>
     */
	public enum Sort
    {
        ASC(1),
        DESC(2);

        private final int intValue;

        Sort(int intValue)
        {
            this.intValue = intValue;
        }

        /**
         * Only 1 and 2 are valid; 0 or a negative value throws rather than defaulting to
         * ascending.
         */
        public static Sort fromIntValue(int intValue)
        {
            for (Sort sort : Sort.values())
            {
                if (sort.intValue == intValue)
                {
                    return sort;
                }
            }
            throw new DataProcessRuntimeException("Invalid Sort order enum is given. IntValue [" + intValue + "]");
        }

        public int getIntValue()
        {
            return intValue;
        }
    }

	/**
	 * This enum holds the limit for the first phase and for the next phases of LimitedOptions <br/>
	 *
	 */
	public enum LimitedOptionsPhaseLimit
	{
		/**
		 * WEB allows 200 options in the first phase and 200 * 24 = 4800 in each later phase;
		 * MOBILE allows 200, then 500.
		 */
		WEB(200, 200 * 24),
		MOBILE(200, 500);

		private final int firstPhaseLimit;
		private final int nextPhaseLimit;

		/**
		 * The arguments fill the phase limits in order: the first value is the first phase limit,
		 * the second the later phase limit.
		 */
		LimitedOptionsPhaseLimit(int firstPageLimit, int nextPageLimit)
		{
			this.firstPhaseLimit = firstPageLimit;
			this.nextPhaseLimit = nextPageLimit;
		}

		public int getFirstPhaseLimit()
		{
			return firstPhaseLimit;
		}

		public int getNextPhaseLimit()
		{
			return nextPhaseLimit;
		}
	}

	/**
	 * <code>SanitizerFieldType</code> is used in sanitizer to hold sanitizer related field type and its related
	 * definitions which is used while sanitizing the data before adding to the DB<br/>
	 *<br/> place holder for default supported types
     *
	 */
	public enum SanitizerFieldType
	{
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
		RECORD_TYPE,
		SCRIPT,
		OTHER
	}

	/**
	 * <code>FormFieldType</code> contains only form field related types<br/>
	 *
     *<br/> place holder for default supported types
     */
	public enum FormFieldType
	{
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

		// Below types are only for the scenario where we might use formula in this types
		FORMULA_NON_CHAR,
		FORMULA_OLD_MULTILINE,
		FORMULA_NEW_VARCHAR,
		FORMULA_NEW_MULTILINE,
		BARCODE_VARCHAR,
		BARCODE_TEXT,

		OTHER
	}

	/**
	 * This enum identifies the context in which the data is processed <br/>
	 * 
	 * <br/> API - Data processed through API
	 * <br/> DELUGE - Data processed through Deluge
	 * <br/> LIVE - Data processed for Live operations
	 * <br/> CPA_UNITTEST - Used for unit test environment for CPA
	 * <br/> BUILDER - Used for Builder operations
	 * 
	 */
	public enum DataContext
	{
		API,
		DELUGE,
		LIVE,
		CPA_UNITTEST,
		BUILDER,
		INTERNAL,
		APP_RESTORE,
		BULK_WRITE_API
	}

	/**
	 * <code>RadiusOfEarthUnit</code> is used while calculating the distance between two latitudes and longitudes
	 *<br/>
     *<br/> place holder for all default supported types
    */
	public enum RadiusOfEarthUnit
	{
		/**
		 * The value is the earth's radius in that unit, so a distance computed with it comes out
		 * in miles or kilometres. It is an int, so any fraction of the radius is dropped.
		 */
		MILES(3959), KILOMETERS(6371);

		private final int intValue;

		RadiusOfEarthUnit(int intValue)
		{
			this.intValue = intValue;
		}

		/**
		 * The lookup takes the radius itself, not an ordinal: 6371 gives KILOMETERS and 1 throws.
		 */
		public static RadiusOfEarthUnit fromIntValue(int intValue)
		{

			for (RadiusOfEarthUnit radiusOfEarthUnit : RadiusOfEarthUnit.values())
			{
				if (radiusOfEarthUnit.intValue == intValue)
				{
					return radiusOfEarthUnit;
				}
			}
			throw new DataProcessRuntimeException("Invalid RadiusOfEarthUnit is given. IntValue [" + intValue + "]");
		}

		public int getIntValue()
		{
			return intValue;
		}
	}

	/**
	 * <code>CompositeFieldType</code> holds the field types which are composed of several sub fields
	 *<br/>
     *<br/> place holder for all default supported types
     */
	public enum CompositeFieldType
	{
		/**
		 * fromIntValue knows only these three codes; any other field type code throws, so
		 * non-composite types are rejected by the exception.
		 */
		NAME(33), ADDRESS(34), LOCATION(39);

		private final int intValue;

		CompositeFieldType(int value)
		{
			this.intValue = value;
		}

		public static CompositeFieldType fromIntValue(int intValue)
		{
			for (CompositeFieldType compositeFieldType : CompositeFieldType.values())
			{
				if (compositeFieldType.intValue == intValue)
				{
					return compositeFieldType;
				}
			}
			throw new DataProcessRuntimeException("Invalid CompositeFieldType is given. IntValue [" + intValue + "]");
		}

		public int getIntValue()
		{
			return intValue;
		}
	}

	/**
	 * System field definitions with column name in DB and labelname to display
	 * If we use system field directly in DB, then use only the Column Name only
     *
     */
	public enum SystemField
	{
		/**
		 * Either name may be null: RECORD_TYPE and MS_DEFAULT_VALUE_COLUMN have no label, and the
		 * two IP address fields have no column.
		 */
		RECORD_LINK_ID("RECORD_LINK_ID", "ID"),
		NESTED_FORM_RECORD_IDENTIFIER(null, "ID"),
		RECORD_TYPE("RECORD_TYPE", null),

		ADDED_TIME("ADDED_TIME", "Added_Time"),
		MODIFIED_TIME("MODIFIED_TIME", "Modified_Time"),

		/**
		 * The column name differs from the constant name here, so fromColumnName("ADDED_USER")
		 * throws and only "ADDED_USER_ID" matches.
		 */
		ADDED_USER("ADDED_USER_ID", "Added_User"),
		MODIFIED_USER("MODIFIED_USER_ID", "Modified_User"),
		ADDED_USER_IP_ADDRESS(null, "Added_User_IP_Address"),
		MODIFIED_USER_IP_ADDRESS(null, "Modified_User_IP_Address"),

		/**
		 * Column and label are the same string, so this field is found by either lookup with the
		 * same text.
		 */
		SEQUENCE_NUMBER("SEQUENCE_NUMBER", "SEQUENCE_NUMBER"),

		RECORD_STATUS("RECORD_STATUS", "Record_Status"),

		MS_DEFAULT_VALUE_COLUMN("IS_INITIAL_VALUE", null);

		private final String columnName;
		private final String labelName;

		SystemField(String columnName, String labelName)
		{
			this.columnName = columnName;
			this.labelName = labelName;
		}

		/**
		 * The match is exact and case-sensitive, and the first match is returned, so column names
		 * must stay unique. A null argument always throws, because entries without a column are
		 * skipped.
		 */
		public static SystemField fromColumnName(String columnName)
		{
			for (SystemField systemField : SystemField.values())
			{
				// some system fields have no column name
				if (systemField.columnName != null && systemField.columnName.equals(columnName))
				{
					return systemField;
				}
			}
			throw new DataProcessRuntimeException("Invalid ColumnName for SystemField is given. Column name [" + columnName + "]");
		}

		/**
		 * Label matching is also exact and case-sensitive; "added_time" throws while "Added_Time"
		 * returns ADDED_TIME.
		 */
		public static SystemField fromLabelName(String labelName)
		{
			for (SystemField systemField : SystemField.values())
			{
				// some system fields have no label name
				if (systemField.labelName != null && systemField.labelName.equals(labelName))
				{
					return systemField;
				}
			}
			throw new DataProcessRuntimeException("Invalid LabelName for SystemField is given. Label name [" + labelName + "]");
		}

		public String getColumnName()
		{
			return columnName;
		}

		public String getLabelName()
		{
			return labelName;
		}

		/**
		 * toString shows the two names, not the constant, so persist or compare with name() rather
		 * than toString().
		 */
		@Override
		public String toString()
		{
			return "SystemField{" + "columnName='" + columnName + '\'' + ", labelName='" + labelName + '\'' + "} ";
		}
	}

	/**
	 * <code>EARHandlerInstanceType</code> holds type of EveryActionResponseHandler instance types which is used as a parameter during creating instance
	 * <br/>
	 * <br/> place holder for all default supported types
     */
	public enum EARHandlerInstanceType
	{
		ACTUAL_INSTANCE,
		TEST_INSTANCE,
		PRE_PROCESS_TEST_INSTANCE,
		PROCESS_TEST_INSTANCE,
		POST_PROCESS_TEST_INSTANCE
	}

	/**
	 * List of the module names available
     */
	public enum ModuleName
	{
		BLUEPRINT("_Blueprint"),
		TRANSITION("_Transition"),
		FORM_PICKLIST_OPTION("_Form_Picklist_Option"),
		AR_MODEL("_AR_Model"),
		AR_MODEL_SET("_AR_Model_Set"),
        INTEG_MODULE_SELECT_FIELD_OPTION("_Integration_Module_Select_Field_Option"),
		FORM("_Form"),
		FORM_COMPONENT("_FormComponent"),
        INTEG_MODULE_FIELD("_IntegModuleField");

		private final String name;

		ModuleName(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		/**
		 * The match is on the underscore-prefixed value, not the constant name: "_Form" gives
		 * FORM, while "FORM" or null throws.
		 */
		public static ModuleName fromStringValue(String name)
		{
			for (ModuleName moduleName : ModuleName.values())
			{
				if (moduleName.name.equals(name))
				{
					return moduleName;
				}
			}
			throw new DataProcessRuntimeException("Invalid Module Name is given. Module name [" + name + "]");
		}
	}


	/**
	 * <code>ZohoVariables</code> is used whenever Zoho variables need to be referred 
     */
	public enum ZohoVariables
	{
		ADMIN_USER,
		ADMIN_USER_ID,
		LOGIN_USER,
		LOGIN_USER_ID,
		CURRENT_DATE,
		CURRENT_TIME,
		IP_ADDRESS,
		APP_NAME,
		APP_URI
	}
	
	/**
	 * Holds the size in bytes of each data type
	 * 
	 *
	 */
	public enum DataTypeSize
	{
		/**
		 * Byte widths per type: a row with one INTEGER and one DATETIME takes 4 + 8 = 12 bytes.
		 */
		BOOLEAN(1), TINYINT(1), INTEGER(4), BIGINT(8), DOUBLE(8), DATE(3), TIME(3), DATETIME(8), CHAR(4), TEXT(12);

		private int bytes;

		DataTypeSize(int bytes)
		{
			this.bytes = bytes;
		}

		public int getBytes()
		{
			return bytes;
		}

		/**
		 * The match is on the constant name and is case-sensitive: "BIGINT" gives 8 bytes, while
		 * "bigint" or "VARCHAR" throws.
		 */
		public static DataTypeSize fromStringValue(String dataType)
		{
			for (DataTypeSize moduleName : DataTypeSize.values())
			{
				if (moduleName.name().equals(dataType))
				{
					return moduleName;
				}
			}
			throw new DataProcessRuntimeException("Invalid DataType is given. Given Data Type [" + dataType + "]");

		}
	}
	
	
	/**
	 * <code>MultiValueFieldMutationType</code> is used to hold the different mutation types action of a multiselect/multiuser field
     *<br/>
     *<br/> SET - holds the values in the given order before the update
     *<br/> ADD - adds new values if it is not a existing value
     *<br/> MOVE - changes the order of the existing value
     *<br/> REMOVE - removes the given existing values
     *<br/>
     */
	public enum MultiValueFieldMutationType
	{
		SET, ADD, MOVE, REMOVE
	}

    public enum CalculatedFieldType
    {
        /**
         * The topic names are read from the properties once, when this enum is first initialised,
         * and later property changes are not picked up.
         */
        FORMULA(PropertiesUtil.ZCProperties.get("formula.calculation.topic")),
        ZIA(PropertiesUtil.ZCProperties.get("zia.calculation.topic"));

        private final String topicName;

        CalculatedFieldType(String topicName)
        {
            this.topicName = topicName;
        }

        public String getTopicName()
        {
            return topicName;
        }
    }

    public enum DataOrigin{
        CREATOR,
        THIRD_PARTY
    }

    public enum QueryClause {
        RECORD_QUERY_SELECT,
        AGGREGATE_QUERY_SELECT,
        CRITERIA,
        GROUP_BY,
        SORT
    }

    public enum FieldComputationJobType {
        FORMULA_CALCULATION(1),
        BARCODE_CALCULATION_AND_IMG_GENERATION(2),
        BARCODE_IMAGE_GENERATION(3),
        ;

        private final int intValue;
        
        FieldComputationJobType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Only codes 1 to 3 resolve; anything else throws.
         */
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

    public enum DeferredFieldComputationType {
        /**
         * The topic names are read from configuration once, when this enum class is first
         * initialized. Later changes to those properties are not seen by these constants.
         */
        FORMULA_CALCULATION(5000, PropertiesUtil.ZCProperties.get("formula.computation.topic"), new ScheduleProperties("FormulaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        ZIA_CALCULATION(5000, PropertiesUtil.ZCProperties.get("zia.computation.topic"), new ScheduleProperties("ZiaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        /**
         * Both barcode types share one queue topic and one schedule task name, and every type here
         * uses the same task class. The types differ only in the execution limit, the topic and
         * the task name.
         */
        BARCODE_CALCULATION_AND_IMG_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        BARCODE_IMAGE_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
        ;
 
        private final int maxNumOfExecutions;

        private final String queueTopicName;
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

        public static class ScheduleProperties {
            private final String taskName;
            private final String taskClassName;

            /**
             * The constructor is package-private, so only code in this package can create schedule
             * properties.
             */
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

    public enum FieldComputationType {
        FORMULA,
        ZIA_PREDICTION,
        ZIA_KEYWORD_EXTRACTION,
        ZIA_SENTIMENT_ANALYSIS,
        ZIA_OCR,
        ZIA_OBJECT_DETECTION,
        BARCODE,
        ;
        
        public static FieldComputationType fromZiaFieldType(int ziaFieldType) throws DataValidationException {
            // The codes do not follow declaration order: 2 is sentiment analysis and 3 is keyword
            // extraction. FORMULA and BARCODE have no code and cannot be produced here. Any other
            // value, including 0, raises the checked DataValidationException rather than the
            // runtime exception used elsewhere in this file.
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

        /**
         * Matches the camelCase key, not the constant name: "pageInfo" gives PAGE_INFO, while
         * "PAGE_INFO" throws.
         */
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
         * Unlike the other lookups in this file, an unknown name yields null instead of throwing,
         * so callers must check the result. Matching is on the exact, case-sensitive constant
         * name.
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

    public enum DataComputationJobType {
        ENCRYPT(101, false),
        DECRYPT(102, false),
        /**
         * Only these two types report that they support re-computation.
         */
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

        public static DataComputationJobType fromJobTypeId(int jobTypeId) {
            for (DataComputationJobType dataComputationJobType : DataComputationJobType.values()) {
                if (dataComputationJobType.jobTypeId == jobTypeId) {
                    return dataComputationJobType;
                }
            }
            throw new DataProcessRuntimeException("Invalid DataComputationJobType is given. JobTypeId [" + jobTypeId + "]");
        }
    }

    public enum CacheExpiryTime {
        /**
         * Constant names start with an underscore because a Java identifier cannot begin with a
         * digit.
         */
        _0_SEC, _1_MIN, _2_MIN, _3_MIN, _5_MIN,_15_MIN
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
}
