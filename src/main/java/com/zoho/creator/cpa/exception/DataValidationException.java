package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

/**
 * Used when the given input data is invalid. A few cases where this exception will be thrown are:
 * 1. Given field is null/empty.
 * 2. RecordStore is invalid.
 * 3. Duplicate field
 * 4. Invalid value is given for a field.
 * 5. DateTime value is not in allowed range if the field has "Allowed TimePeriod" attribute.
 * etc.,
 */
public class DataValidationException extends CPAException {

	/**
	 * Kept fixed so serialized instances stay readable across builds; changing it breaks
	 * deserialization of older streams.
	 */
	private static final long serialVersionUID = 1L;		//NO I18N
	

	/**
	 * Free-form message under the generic DATA_VALIDATION_EXCEPTION code; no template is looked
	 * up.
	 */
	public DataValidationException(String message) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message);
	}
	public DataValidationException(String message, Exception e) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, e);
	}
	/**
	 * A bare null as the second argument does not compile, because the Exception, Map and String
	 * overloads all match it.
	 */
	public DataValidationException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, errorInfo);
	}
	/**
	 * Chosen over the varargs overload when no arguments are given, so the template is used raw
	 * with nothing substituted.
	 */
	public DataValidationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}
	/**
	 * A Map as the only extra argument lands here as errorInfo; cast it to Object to pass it as a
	 * template argument instead.
	 */
	public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
    	super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }
	/**
	 * 
	 * @param errorCode
	 * @param args is the arguments for the message template
	 */
	public DataValidationException(InternalErrorCode errorCode, Object ...args) {
	    // Arguments fill the template in the order documented on each constant; for example,
	    // INVALID_VALUE_IS_GIVEN takes the value first and the field name second.
	    super(errorCode, errorCode.getMessage(args));
	}
	/**
	 * A Throwable right after the code is taken as the cause, not as the first template argument.
	 */
	public DataValidationException(InternalErrorCode errorCode, Throwable cause, Object ...args) {
	    super(errorCode, errorCode.getMessage(args), cause);
	}
    /**
     * 
     * @param errorCode
     * @param errorInfo
     * @param args is the arguments for the message template
     */
    public DataValidationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object ...args) {
    	super(errorCode, errorCode.getMessage(args), errorInfo);
    }
	
	/**
	 * @deprecated use the {@link #DataValidationException(String, com.zoho.creator.cpa.query.RecordStore, Long)} instead.
	 */
	@Deprecated
	public DataValidationException(String message, Long formId, Long fieldId) {
		// Wraps formId in a FormRecordStore, so the error info carries the same keys as the
		// RecordStore overload.
		this(message, new FormRecordStore(formId), fieldId);
	}
	@Deprecated
	public DataValidationException(String message, Long formId) {
		this(message, new FormRecordStore(formId), (Long) null);
	}
	public DataValidationException(String message, RecordStore recordStore) {
		this(message, recordStore, (Long) null);
	}
	public DataValidationException(String message, Field field) {
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("field", field));
	}
	public DataValidationException(String message, RecordStore recordStore, Long fieldId) {
		// Error info carries exactly the keys "recordStore" and "fieldId"; any code reading it
		// must use these names.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo(	"recordStore", 	recordStore,
																										"fieldId", 		fieldId));
	}
	/**
	 * @param message
	 * @param tableAlias
	 * @deprecated use DataValidationException(String, RecordStore, Long).
	 */
	@Deprecated
	public DataValidationException(String message, String tableAlias){
		// Only the key "tableAlias" is set here, so no record store or field id reaches readers of
		// the info.
		super(InternalErrorCode.DATA_VALIDATION_EXCEPTION, message, ErrorCodeUtil.constructErrorInfo("tableAlias", tableAlias));
	}

	/**
	 * Each constant's name is its key into ERROR_MESSAGES_MAP, so renaming a constant changes
	 * which template it gets. The argument order in the comments must match that template's
	 * placeholders.
	 */
	public static enum InternalErrorCode implements ErrorCode {
		/**
		 *DataValidationException
		 */
		DATA_VALIDATION_EXCEPTION,
		/**
		 * 1..Given value is null.<br/>
		 * name of the arg/field should be present in the args[0]. 
		 */
		NULL_IS_GIVEN,
		/**
		 * args[0] should be the name of the arg/field.
		 */
		NULL_OR_EMPTY_IS_GIVEN,
		/**
		 * args[0] should be the name of the arg/field.
		 */
		NULL_VALUE_IN_COLLECTION,
		/**
		 * <li>1..invalid field is given for given category name</li>
		 * <li>2..Invalid field is given for the given form</li> 
		 * <li>3..the given field doesn't belong to the given form</li>
		 *  <br/>args[0] should be the name of the arg/field, args[1] should be form name, args[2] should be category name.
		 */
		INVALID_FIELD_IS_GIVEN,
		/**
		 * Given field doesn't belongs to the base report form
		 * 
		 * args[0] should be the name of the arg/field, args[1] should be base report form name.
		 */
		FIELD_NOT_FOUND_IN_FORM,
		/**
		 * 1..field is not allowed for the category
		 * 2..field is not permitted
		 * 3..field are not permitted for multi-select criteria.<br/>
		 * name of the field should be present in the args[0], args[1] should be category
		 */
		GIVEN_FIELD_NOT_ALLOWED,
		/**
		 * 1..Given value is not allowed for field<br/>
		 * args[0] should be the actual value,<br/>
		 * args[1] should be the field name
		 */
		INVALID_VALUE_IS_GIVEN,
		/**
		 * 
		 * <li>1..Instance is not supported for Relation Field</li>
		 * <li>2..UNSUPPORTED_INSTACE_CLASS for InList criteria</li>
		 * <li>3..Since no multi select id is found for given arg instance class , not able to process further</li>
		 * <br/>args[0] should be the arg, args[1] should be the instance.
		 */
		INVALID_INSTANCE_GIVEN,
		/**
		 * 1..Duplicate record id is given to update. Please remove the duplicates and try again.<br/>
		 * args[0] should be the list of field names, args[1] should be the list of values.
		 */
		DUPLICATES_FOUND,
		/**
		 * <li>1..given email String 'email' has invalid format</li>
		 * <li>2..Invalid Zoho Profile</li>
		 * <br/>args[0] should be the email String, args[1] should be a name.
		 */
		INVALID_FORMAT,
		/**
		 * args[0] should be the arg name that has length/size zero
		 */
		LENGTH_OR_SIZE_IS_ZERO,
		/**
		 * args[0] should be the arg name and args[1] should be the actual value 
		 */
		NEGATIVE_VALUE_IS_GIVEN,
		/**
		 * 1..Illegal field given for get operation <br/>
		 * 2..new record creation is disabled globally
		 * <br/>appropriate message based on the case should be present in args[0], 
		 */
		ILLEGAL_OPERATION,
		/**
		 * args[0] shouldn't be null
		 */
		UNSUPPORTED_ARGUMENT,
		FORM_FIELD_META_NOT_FOUND,
		FORM_META_NOT_FOUND,
		/**
		 * args[0] shouldn't be null, it should be the valid class name 
		 */
		CLASS_NOT_FOUND,
		/**
		 * text field
		 */
		TEXT_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		TEXT_FIELD_INVALID_VALUE,
		
		/**
		 * phone field
		 */
		PHONE_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		PHONE_FIELD_INVALID_VALUE,
		/**
		 * email field
		 */
		EMAIL_FIELD_INVALID_VALUE,
		EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		/**
		 * selection field
		 */
		SELECTION_FIELD_NEW_OPTION_RESTRICTED,
		/**
		 * inline subscription field
		 */
		INLINE_SS_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH,
		INLINE_SS_FIELD_INVALID_VALUE,
		/**
		 * number field
		 */
		NUMBER_FIELD_EXCEEDED_MAX_ALLOWED_DIGITS_LENGTH,
		NUMBER_FIELD_INVALID_VALUE,
		/**
		 * decimal field
		 */
		DECIMAL_FIELD_EXCEEDED_MAX_ALLOWED_VALUE,
		DECIMAL_FIELD_INVALID_VALUE,
		/**
		 * user field
		 */
		USER_FIELD_INVALID_VALUE,
		/**
		 * time field
		 */
		TIME_FIELD_VALUE_NOT_IN_ALLOWED_DURATION,
		TIME_FIELD_INVALID_VALUE,
		/**
		 * date field
		 */
		DATE_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
		DATE_FIELD_INVALID_VALUE,
		/**
		 * datetime field
		 */
		DATE_TIME_FIELD_VALUE_NOT_IN_ALLOWED_DAY_OF_WEEK,
		DATE_TIME_FIELD_TIME_NOT_WITHIN_THE_ALLOWED_DURATION,
		DATE_TIME_FIELD_INVALID_VALUE,
		/**
		 * recordstatus field
		 */
		RECORD_STATUS_INVALID_VALUE,
		/**
		 * multi user field
		 */
		MULTI_USER_FIELD_INVALID_VALUE,
		/**
		 * multi value field (will be used across multiple field type validations)
		 */
		MV_FIELD_INVALID_VALUE,
		/**
		 * <li>1..is not a value field</li>
		 * <li>2..Java instance cannot be found for the field type</li>
		 * <li>3..Java instance type is not supported</li>
		 * <br/>args[0] should be the field name, args[1] should be the java instance class
		 */
		NON_VALUE_FIELD_GIVEN,
		/**
		 * BigInt Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance 
		 */
		MODULE_BIGINT_FIELD_INVALID_INSTANCE,
		/**
		 * TinyInt Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance 
		 */
		MODULE_TINYINT_FIELD_INVALID_INSTANCE,
		/**
		 * Integer Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance 
		 */
		MODULE_INTEGER_FIELD_INVALID_INSTANCE,
		/**
		 * Char Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_CHAR_FIELD_INVALID_INSTANCE,
		/**
		 * Time Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_TIME_FIELD_INVALID_INSTANCE,
		/**
		 * Date Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_DATE_FIELD_INVALID_INSTANCE,
		/**
		 * Boolean Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_BOOLEAN_FIELD_INVALID_INSTANCE,
		/**
		 * Double Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_DOUBLE_FIELD_INVALID_INSTANCE,
		/**
		 * SV-Relation Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_SV_RELATION_INVALID_INSTANCE,
		/**
		 * MV-Relation Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_MV_RELATION_INVALID_INSTANCE,
		/**
		 * Derived Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_DERIVED_FIELD_INVALID_INSTANCE,
		/**
		 * Enum Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_ENUM_FIELD_INVALID_INSTANCE,
		/**
		 * File Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_FILE_FIELD_INVALID_INSTANCE,
		/**
		 * List Module Field<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_LIST_FIELD_INVALID_INSTANCE,
		/**
		 * List Module Field Item<br/>
		 * args[0] should be file name, args[1] should be cell location, args[2] should be the given instance
		 */
		MODULE_LIST_FIELD_ITEM_INVALID_INSTANCE,
		/**
		 * Deluge File field<br/>
		 * args[0] should be the field name, args[1] should be the instance
		 */
		DELUGE_FILE_FIELD_INVALID_INSTANCE,
		/**
		 * Deluge Image field<br/>
		 * args[0] should be the field name, args[1] should be the instance
		 */
		DELUGE_IMAGE_FIELD_INVALID_INSTANCE,
		FIELD_COUNT_MISMATCH,
		MODULE_ENUM_FIELD_INVALID_VALUE,
		PHONE_FIELD_COUNTRY_CODE_NOT_ALLOWED,
		RECORD_TYPE_INVALID_VALUE;
		
		/**
		 * Read once when the enum is initialised and never refreshed, so the map must already be
		 * filled by then.
		 */
		private final String messageTemplate;

        InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
