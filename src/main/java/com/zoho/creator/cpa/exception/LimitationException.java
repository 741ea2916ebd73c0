package com.zoho.creator.cpa.exception;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Map;

public class LimitationException extends CPAException{
	
	@Deprecated
	public LimitationException(String msg) {
		// Free-form message under the generic LIMITATION_EXCEPTION code, with no template lookup.
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg);
	}
	public LimitationException(String msg, Exception e) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg, e);
	}
    /**
     * Chosen over the varargs overload when no arguments are given, so the template is used
     * without substitution.
     */
    public LimitationException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}
    /**
     * A Map as the only extra argument lands here as errorInfo; cast it to Object to pass it as a
     * template argument instead.
     */
    public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }
    /**
     * 
     * @param errorCode
     * @param args is the arguments for the message template
     */
    public LimitationException(InternalErrorCode errorCode, Object ...args) {
        // Arguments fill the template in the order documented on each constant;
        // MAX_NO_OF_JOINS_EXCEEDED uses args[0] to args[2] depending on the case.
        super(errorCode, errorCode.getMessage(args));
    }
    /**
     * 
     * @param errorCode
     * @param errorInfo
     * @param args is the arguments for the message template
     */
    public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object ...args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }
	@Deprecated
	public LimitationException(String msg, Long formId) {
		this(msg, new FormRecordStore(formId), (Long) null);
	}
	@Deprecated
	public LimitationException(String msg, Long formId, Long fieldId) {
		this(msg, new FormRecordStore(formId), fieldId);
	}
	public LimitationException(String msg, RecordStore recordStore) {
		this(msg, recordStore, (Long) null);
	}
	public LimitationException(String msg, RecordStore recordStore, Long fieldId) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId));
	}
	public LimitationException(String msg, Field field) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, msg, ErrorCodeUtil.constructErrorInfo("field", field));
	}
	public LimitationException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.LIMITATION_EXCEPTION, message, errorInfo);
		
	}
	/**
	 * Constant names double as keys into ERROR_MESSAGES_MAP, so a renamed constant looks up a
	 * different template.
	 */
	public static enum InternalErrorCode implements ErrorCode {
		LIMITATION_EXCEPTION,
		/**
		 * <li>1. MAX_NO_OF_JOIN_APPLICABLE</li>
		 * <li>2. MAX_NO_OF_JOIN_APPLICABLE_WITH_RPW_COUNT_FOR_OPERATOR</li>
		 * <li>3. MAX_NO_OF_JOIN_APPLICABLE_WITH_RDW_COUNT</li>
		 * <li>4. MAX_NO_OF_JOIN_APPLICABLE_WITH_RDW_COUNT_FOR_OPERATOR</li>
		 * <br/>args[0] should be the number of joins
		 * <br/>for case 2 and 4 args[1] should be the no. of oprator joins<br/>
		 * for case 3 and 4 args[2] should be current rdw column and max allowed rdw column is required 
		 */
		MAX_NO_OF_JOINS_EXCEEDED,
		/**
		 * args[0] should be the operator name
		 */
		NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR,
		/**
		 * args[0] should be the operator name
		 */
		NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR,
		/**
		 * args[0] should be the number of values found;
		 */
		TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA,
		/**
		 * args[0] should be no of records fetched;
		 * <li>args[1] should be the field name</li>
		 */
		NUMBER_OF_BASE_FORM_RECORDS_EXCEEDED_TO_APPLY_MULTI_SELECT_CRITERIA,
		/**
		 * args[0] should be the max allowed relations length
		 */
		MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED,
		/**
		 * args[0] should be the max allowed relations length
		 */
		MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED,
		/**
		 * args[0] should be the max allowed relations length
		 */
		MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
		/**
		 * args[1] the max allowed relations is required for this exception
		 */
		MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
		/**
		 *  args[0] should be the field name
		 */
		MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
		/**
		 * args[0] should be the origin of data requested.
		 */
		UNSUPPORTED_DATA_ORIGIN,
		/**
		 * args[0] should be the method name
		 */
		UNSUPPORTED_METHOD,
		/**
		 * 1..For modified data, base field shouldn't be computed field or relation form must be empty.
		 * 2..For Deluge, access must be full
		 * 3..Creator access must be available for non-RPC flows for Report component.
		 * <li>args[0] should be the appropriate api access.
		 */
		UNSUPPORTED_ACCESS,
		/**
		 * args[0] should be the field
		 */
		UNSUPPORTED_FIELD,
		/**
		 * args[0] should be Application name
		 * <li>args[1] should be module name
		 * <li>args[2] should be form name</li>
		 */
		UNSUPPORTED_MODULE,
		/**
		 * <li>1. for get or set base form record,module component þ currently support is not allowed</li>
		 * <li>2. for get or set allows only when realtime cpa is enabled for the org þ currently support is not allowed</li>
		 * 
		 */
		UNSUPPORTED_OPERATION,
		/**
		 * args[0] should be the field;
		 */
		RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
		/**
		 * args[0] should be the lower range
		 * args[1] should be upper range
		 */
		NOT_IN_ALLOWED_RANGE,
		/**
		 * args[0] should be category(eg; base_row_count, module_row_count),
		 * args[1] should be max count.
		 */
		MAX_LIMIT_EXCEEDED,
		/**
		 * args[0] should be the field computation job type
		 */
		UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE,
		/**
		 * args[0] should be the field computation type
		 */
		UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE,
		/**
		 * <li>1. CPASchedulerRuntimeException cannot in no transaction block</li>
		 * <li>2. No transaction adapter is not implemented for the given Transaction Type </li>
		 */
		UNSUPPORTED_OPERATION_IN_NO_TRANSACTION,
		/**
		 * args[0] should form component object
		 */
		UNSUPPORTED_FORM_COMPONENT_TYPE,
		UNSUPPORTED_FORM;
		
		/**
		 * Set once at enum initialisation, so later changes to the map do not reach existing
		 * constants.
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
