/*
 * Collects the enum types the data-processing code uses for query clauses, record metadata, batch
 * sizes, field kinds, system columns and computation jobs. Several enums store a fixed int or
 * string code with each constant. Their static lookup walks values() in declaration order and
 * returns the first constant whose code equals the input, so its cost grows with the number of
 * constants. Most lookups throw DataProcessRuntimeException when nothing matches.
 * EncryptionTaskInputKey returns null instead, and FieldComputationType maps fixed codes through a
 * switch and throws DataValidationException. Every field is set only by its constructor.
 */
package com.zoho.creator.cpa.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;

public class CPAEnums {

	public enum ExclusiveTableType {
		ALT_TABLE,
		SYSREL_TABLE,
		MODULE_LIST_TABLE
	}

	public static enum QueryClause {
		 RECORD_QUERY_SELECT//Actual Fields which may or may not be Aggregate functions
		,AGGREGATE_QUERY_SELECT//AggregateSelectField Fields which'll be AggregateFunctions
		,CRITERIA
		,GROUP_BY
		,SORT
		;
	}

	public static enum CriteriaType {
		 WHERE
		,HAVING
		;
	}

	public static enum CriteriaValueType {
		 NULL//When NOT NULL, IS NULL Check is Needed.
		,TRIVIAL_VALUE//To Add isNotTrivial Check
		,OTHER//All Other Criteria Values
		;
	}

	/**
	 * Only the nine listed counts are valid. fromIntValue(50) gives FIFTY, while fromIntValue(20)
	 * throws rather than rounding to a nearby size.
	 */
	public enum BatchSize {
		 ONE(1)
		,TWO(2)
		,FIVE(5)
		,TEN(10)
		,FIFTY(50)
		,HUNDRED(100)
		,TWO_HUNDRED(200)
		,FIVE_HUNDRED(500)
		,THOUSAND(1000);
		;

		private final int intValue;

		BatchSize(int intValue) {
			this.intValue = intValue;
		}

		public static BatchSize fromIntValue(int intValue){
			for(BatchSize batchSize : BatchSize.values()){
				if(batchSize.intValue == intValue) {
					return batchSize;
				}
			}
			// Reached for any count with no constant, including zero and negatives.
			throw new DataProcessRuntimeException("Invalid BatchSize is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	public enum CursorContext {
		LIVE_REPORT,
		BULK_DATA_PROCESSING
	}

	public enum CacheContext {
		USE_CACHE,
		DO_NOT_USE_CACHE
	}

	public enum RecordState {
		EXISTING,
		NEW,
		DELETED
	}

	/**
	 * Codes run from 1 to 10, while ordinal() starts at 0, so WEB_RECORD has code 1 but ordinal 0.
	 * Lookups compare the stored code, so stored values must use getIntValue(), never ordinal().
	 */
	public enum RecordType {
		 WEB_RECORD(1)
		,BULK_RECORD(2)
		,MAIL_RECORD(3)
		,API_RECORD(4)
		,DUPLICATE_RECORD(5)
		,IMPORT_RECORD(6)
		,AI_SAMPLE_RECORD(7)
		,DELUGE_RECORD(8)
		,AUDIT_TRAIL_RESTORED_RECORD(9)
		,BULK_WRITE_API_RECORD(10)
		;

		private final int intValue;

		RecordType(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Linear scan on the stored code. fromIntValue(5) returns DUPLICATE_RECORD, and 0 or 11
		 * throws.
		 */
		public static RecordType fromIntValue(int intValue){
			for(RecordType recordType : RecordType.values()){
				if(recordType.intValue == intValue) {
					return recordType;
				}
			}
			throw new DataProcessRuntimeException("Invalid RecordType is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	public enum WriteOperation{
		NO_OPERATION,//No Operation
		INSERT,//INSERT Operation for Newly Added Records alone
		UPDATE,//UPDATE Operation for Existing Records alone
		DELETE;//DELETE Operation for Deleted Records

	}

	/**
	 * Codes start at 0 here, unlike RecordType and Sort, so a stored 0 maps to UNLOCKED instead of
	 * failing.
	 */
	public enum RecordStatus {
		 UNLOCKED(0)
		,ADMIN_ONLY(1)
		,SUPERIORS_ONLY(2)
		;

		private final int intValue;

		RecordStatus(int intValue) {
			this.intValue = intValue;
		}

		public static RecordStatus fromIntValue(int intValue){
			for(RecordStatus recordStatus : RecordStatus.values()){
				if(recordStatus.intValue == intValue) {
					return recordStatus;
				}
			}
			throw new DataProcessRuntimeException("Invalid RecordStatus is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * ASC has code 1 and DESC code 2, so a code of 0 is rejected by fromIntValue.
	 */
	public enum Sort {
		 ASC(1)
		,DESC(2)
		;

		private final int intValue;

		Sort(int intValue) {
			this.intValue = intValue;
		}

		public static Sort fromIntValue(int intValue){
			for(Sort sort : Sort.values()){
				if(sort.intValue == intValue) {
					return sort;
				}
			}
			throw new DataProcessRuntimeException("Invalid Sort order enum is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Pairs a first-phase limit with a next-phase limit. WEB and MOBILE share the first limit of
	 * 200 and differ only in the next limit, 4800 against 500.
	 */
	public enum LimitedOptionsPhaseLimit {
		 WEB(200, 4800)
		,MOBILE(200, 500)
		;

		private final int firstPhaseLimit;
		private final int nextPhaseLimit;

		LimitedOptionsPhaseLimit(int firstPhaseLimit,int nextPhaseLimit){
			this.firstPhaseLimit = firstPhaseLimit;
			this.nextPhaseLimit  = nextPhaseLimit;
		}

		public int getFirstPhaseLimit() {
			return firstPhaseLimit;
		}

		public int getNextPhaseLimit() {
			return nextPhaseLimit;
		}
	}

	public enum SanitizerFieldType {
		 SINGLE_LINE
		,PHONE_NUMBER
		,INLINE_SINGLE_SELECT
		,EMAIL
		,DECIMAL
		,NUMBER
		,USER
		,DATE
		,TIME
		,DATE_TIME
		,RICH_TEXT
		,RECORD_STATUS
		,RECORD_TYPE
		,SCRIPT
		,OTHER
		;
	}

	public enum FormFieldType{
		 SINGLE_LINE
		,EMAIL
		,DECIMAL
		,NUMBER
		,SINGLE_USER
		,DATE
		,DATE_TIME
		,RICH_TEXT
		,RECORD_STATUS
		,RECORD_TYPE
		,SELECTION_SINGLE_SELECT
		,FORMULA_NON_CHAR
		,FORMULA_OLD_MULTILINE
		,FORMULA_NEW_VARCHAR
		,FORMULA_NEW_MULTILINE
		,BARCODE_VARCHAR
		,BARCODE_TEXT
		,OTHER;
	}

	public enum DataContext {
		 API
		,BULK_WRITE_API
		,DELUGE
		,LIVE
		,CPA_UNITTEST
		,BUILDER
		,DCM
		,APP_RESTORE
		,INTERNAL //Used exclusively for internal usage - at places where there is no user interaction or context
		;
	}

	/**
	 * Earth's mean radius as a whole number: 3959 in miles, 6371 in kilometres. fromIntValue
	 * accepts only these exact radii, so it finds the unit from the radius value.
	 */
	public enum RadiusOfEarthUnit {
		 MILES(3959)
		,KILOMETERS(6371)
		;

		private final int intValue;

		RadiusOfEarthUnit(int intValue) {
			this.intValue = intValue;
		}

		public static RadiusOfEarthUnit fromIntValue(int intValue){
			for(RadiusOfEarthUnit radiusOfEarthUnit : RadiusOfEarthUnit.values()){
				if(radiusOfEarthUnit.intValue == intValue) {
					return radiusOfEarthUnit;
				}
			}
			throw new DataProcessRuntimeException("Invalid RadiusOfEarthUnit is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Codes are not contiguous (33, 34 and 39), so the lookup compares the stored code and cannot
	 * index by position.
	 */
	public enum CompositeFieldType {
		NAME(33),
		ADDRESS(34),
		LOCATION(39);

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
	 * Each constant pairs a database column name with a label name, and either may be null.
	 * NESTED_FORM_RECORD_IDENTIFIER has no column, and MS_DEFAULT_VALUE_COLUMN has no label. A
	 * column name may differ from the constant name: ADDED_USER uses ADDED_USER_ID.
	 */
	public enum SystemField {
		 RECORD_LINK_ID("RECORD_LINK_ID", "ID") // No I18N
		,NESTED_FORM_RECORD_IDENTIFIER(null, "ID")
		,RECORD_TYPE("RECORD_TYPE", "ZC_Record_Type") // No I18N
		,ADDED_TIME("ADDED_TIME", "Added_Time") // No I18N
		,MODIFIED_TIME("MODIFIED_TIME", "Modified_Time") // No I18N
		,ADDED_USER("ADDED_USER_ID", "Added_User") // No I18N
		,MODIFIED_USER("MODIFIED_USER_ID", "Modified_User") // No I18N
		,ADDED_USER_IP_ADDRESS(null, "Added_User_IP_Address") // No I18N
		,MODIFIED_USER_IP_ADDRESS(null, "Modified_User_IP_Address") // No I18N
		,SEQUENCE_NUMBER("SEQUENCE_NUMBER", "SEQUENCE_NUMBER") // No I18N
		,RECORD_STATUS("RECORD_STATUS", "Record_Status") // No I18N
		,MS_DEFAULT_VALUE_COLUMN("IS_INITIAL_VALUE", null) // No I18N
		;

		private final String columnName;

		private final String labelName;

		SystemField(String columnName, String labelName) {
			this.columnName = columnName;
			this.labelName = labelName;
		}

		/**
		 * Skips constants whose column is null, so fromColumnName(null) never matches and throws.
		 * Matching is case-sensitive, so "added_time" fails while "ADDED_TIME" gives ADDED_TIME.
		 */
		public static SystemField fromColumnName(String columnName){
			for(SystemField systemField : SystemField.values()){
				if(systemField.columnName != null && systemField.columnName.equals(columnName)) {
					return systemField;
				}
			}
			throw new DataProcessRuntimeException("Invalid ColumnName for SystemField is given. Column name ["+columnName+"]");
		}

		/**
		 * RECORD_LINK_ID and NESTED_FORM_RECORD_IDENTIFIER both have the label "ID". The scan
		 * returns the first in declaration order, so fromLabelName("ID") gives RECORD_LINK_ID.
		 */
		public static SystemField fromLabelName(String labelName){
			for(SystemField systemField : SystemField.values()){
				if(systemField.labelName != null && systemField.labelName.equals(labelName)) {
					return systemField;
				}
			}
			throw new DataProcessRuntimeException("Invalid LabelName for SystemField is given. Label name ["+labelName+"]");
		}

		public String getColumnName() {
			return columnName;
		}

		public String getLabelName() {
			return labelName;
		}

		/**
		 * Prints both names instead of the constant name, and a null side appears as the text
		 * null. Code that needs the constant's own name must call name().
		 */
		@Override
		public String toString() {
			return "SystemField{" +
					"columnName='" + columnName + '\'' +
					", labelName='" + labelName + '\'' +
					"} ";
		}
	}

	public enum EARHandlerInstanceType {
		 ACTUAL_INSTANCE
		,TEST_INSTANCE
		,PRE_PROCESS_TEST_INSTANCE
		,PROCESS_TEST_INSTANCE
		,POST_PROCESS_TEST_INSTANCE
		;
	}

	/**
	 * Each module carries a name with a leading underscore. fromStringValue matches that string
	 * exactly, so "_Form" gives FORM, while "FORM" or "Form" throws.
	 */
	public enum ModuleName {
		BLUEPRINT("_Blueprint"),
		TRANSITION("_Transition"),
		FORM_PICKLIST_OPTION("_Form_Picklist_Option"),
		AR_MODEL("_AR_Model"),
		AR_MODEL_SET("_AR_Model_Set"),
		INTEG_MODULE_SELECT_FIELD_OPTION("_Integration_Module_Select_Field_Option"),
		FORM("_Form"),
		FORM_COMPONENT("_FormComponent"),
		INTEG_MODULE_FIELD("_IntegModuleField");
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
			throw new DataProcessRuntimeException("Invalid Module Name is given. Module name ["+name+"]");
		}
	}


	public enum ZohoVariables{
		 ADMIN_USER
		,ADMIN_USER_ID
		,LOGIN_USER
		,LOGIN_USER_ID
		,CURRENT_DATE
		,CURRENT_TIME
		,IP_ADDRESS
		,APP_NAME
		,APP_URI
		,DEVICE_TYPE;
	}

	/**
	 * Byte size per data type. Several types share a size (8 or 12), so the lookup below matches
	 * the constant name rather than the size.
	 */
	public enum DataTypeSize {
		BOOLEAN(1)
		,TINYINT(1)
		,INTEGER(4)
		,BIGINT(8)
		,DOUBLE(8)
		,DATE(8)
		,TIME(8)
		,DATETIME(8)
		,CHAR(4)
		,ANNOTATION(12)
		,SEARCHABLE_CTEXT(12)
		,SEARCHABLE_CTEXT_OEK(12)
		,TEXT(12)
		;

		DataTypeSize(int bytes)
		{
			this.bytes=bytes;
		}

		/**
		 * Not final, but written only by the constructor.
		 */
		private int bytes;

		public int getBytes() {return bytes;}

		/**
		 * Compares name() case-sensitively. fromStringValue("BIGINT") returns BIGINT with 8 bytes,
		 * while "bigint" or null throws.
		 */
		public static DataTypeSize fromStringValue(String dataType) {
			for (DataTypeSize moduleName : DataTypeSize.values()) {
				if (moduleName.name().equals(dataType)) {
					return moduleName;
				}
			}
			throw new DataProcessRuntimeException("Invalid DataType is given. Given Data Type ["+dataType+"]");
		}
	}

	public enum MultiValueFieldMutationType {
		SET,ADD,MOVE,REMOVE
	}

	/**
	 * Codes 1 to 3 are matched by value. The same constant names appear in
	 * DeferredFieldComputationType, which carries scheduling data instead of a code.
	 */
	public enum FieldComputationJobType {
		 FORMULA_CALCULATION(1)
		,BARCODE_CALCULATION_AND_IMG_GENERATION(2)
		,BARCODE_IMAGE_GENERATION(3)
		;

		private final int intValue;

		FieldComputationJobType(int intValue) {
			this.intValue = intValue;
		}

		public static FieldComputationJobType fromIntValue(int intValue){
			for(FieldComputationJobType fieldComputationJobType : FieldComputationJobType.values()){
				if(fieldComputationJobType.intValue == intValue) {
					return fieldComputationJobType;
				}
			}
			throw new DataProcessRuntimeException("Invalid FieldComputationJobType is given. IntValue [" + intValue+"]");
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Each constant bundles a maximum execution count, a queue topic name and scheduling details.
	 * All four use the same task class. The two barcode constants share a task name and read their
	 * topic from configuration once, when the enum class initialises. Because the value is held in
	 * a final field, later property changes are not seen. The formula and ZIA constants use a
	 * fixed topic.
	 */
	public enum DeferredFieldComputationType {
		FORMULA_CALCULATION(5000, "deferred-computation", new ScheduleProperties("FormulaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
		ZIA_CALCULATION(5000, "deferred-computation", new ScheduleProperties("ZiaDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
		BARCODE_CALCULATION_AND_IMG_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask")),
		BARCODE_IMAGE_GENERATION(10, PropertiesUtil.ZCProperties.get("barcode.computation.topic"), new ScheduleProperties("BarcodeDeferredComputationTask", "com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationTask"));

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

		/**
		 * Holds a task name and a fully qualified class name. The constructor is package-private,
		 * so only code in this package, such as the constants above, can create instances.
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
		THIRD_PARTY
		;
	}

	public enum FieldComputationType {
		 FORMULA
		,ZIA_PREDICTION
		,ZIA_KEYWORD_EXTRACTION
		,ZIA_SENTIMENT_ANALYSIS
		,ZIA_OCR
		,ZIA_OBJECT_DETECTION
		,BARCODE
		;

		/**
		 * Maps codes 1 to 5 to the ZIA kinds in an order unlike the declaration order: 2 gives
		 * ZIA_SENTIMENT_ANALYSIS and 3 gives ZIA_KEYWORD_EXTRACTION. FORMULA and BARCODE have no
		 * code here. Any other value, including 0, throws a checked DataValidationException rather
		 * than the runtime exception the other lookups use.
		 */
		public static FieldComputationType fromZiaFieldType(int ziaFieldType) throws DataValidationException {
			return switch (ziaFieldType) {
				case 1 -> ZIA_PREDICTION;
				case 2 -> ZIA_SENTIMENT_ANALYSIS;
				case 3 -> ZIA_KEYWORD_EXTRACTION;
				case 4 -> ZIA_OCR;
				case 5 -> ZIA_OBJECT_DETECTION;
				default -> throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "type for Zia Field", ziaFieldType);
			};
		}
	}

	public enum IntegrationContextKey {
		VIEW_META_OBJECT("viewMetaObject"),
		VIEW_OPERATION_TYPE("viewOperationType"),
		PAGE_INFO("pageInfo");

		private final String key;

		IntegrationContextKey(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Matches the camel-case key, not the constant name. "pageInfo" gives PAGE_INFO, while
		 * "PAGE_INFO" or null throws.
		 */
		public static IntegrationContextKey fromStringValue(String keyName){
			for(IntegrationContextKey value : IntegrationContextKey.values()){
				if(value.getKey().equals(keyName)) {
					return value;
				}
			}
			throw new DataProcessRuntimeException("Invalid KeyName is given. Given Key Name ["+keyName+"]");
		}
	}

	public enum EncryptionTaskInputKey{
		APPLICATION_ID,
		FORM_ID,
		FORM_COMP_IDS,
		NEED_ENCRYPTION,
		APP_STATUS,
		LOGIN_USER_ID,
		;

		/**
		 * Unlike the other lookups, this returns null for an unknown or null name, so callers must
		 * check the result.
		 */
		public static EncryptionTaskInputKey fromStringValue(String keyName){
			for(EncryptionTaskInputKey value : EncryptionTaskInputKey.values()){
				if(value.name().equals(keyName)) {
					return value;
				}
			}
			return null;
		}
	}

	/**
	 * Job type ids fall in separate groups (101–102, 201–203, 8–9) and are matched by value. Only
	 * FORMULA_COMPUTATION and BARCODE_COMPUTATION_AND_IMG_GENERATION report support for
	 * recomputation.
	 */
	public enum DataComputationJobType {
		 ENCRYPT(101, false)
		,DECRYPT(102, false)
		,FORMULA_COMPUTATION(201, true)
		,BARCODE_COMPUTATION_AND_IMG_GENERATION(202, true)
		,BARCODE_IMAGE_GENERATION(203, false)
		,VARCHAR_TO_TEXT(8, false)
		,TEXT_TO_VARCHAR(9, false);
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

		public static DataComputationJobType fromJobTypeId(int jobTypeId){
			for(DataComputationJobType dataComputationJobType : DataComputationJobType.values()){
				if(dataComputationJobType.jobTypeId == jobTypeId) {
					return dataComputationJobType;
				}
			}
			throw new DataProcessRuntimeException("Invalid DataComputationJobType is given. JobTypeId ["+jobTypeId+"]");
		}
	}
}
