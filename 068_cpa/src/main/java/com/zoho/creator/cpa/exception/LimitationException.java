/*
 * Carries limit and unsupported-feature failures as a CPAException subtype, each tagged with one
 * of the nested error codes. Constructors either take a caller-written message under the generic
 * LIMITATION_EXCEPTION code, or take a specific code and derive the message from it, optionally
 * filled with placeholder values and paired with an errorInfo map. Each code's template comes from
 * ErrorCodeUtil.ERROR_MESSAGES_MAP, keyed by the constant's name.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class LimitationException extends CPAException {
    @Deprecated
    public LimitationException(String message) {
        super(InternalErrorCode.LIMITATION_EXCEPTION, message);
    }

    public LimitationException(String message, Exception exception) {
        super(InternalErrorCode.LIMITATION_EXCEPTION, message, exception);
    }

    /**
     * Uses the stored template text as it stands, so any placeholders in it are passed through
     * unfilled; the varargs form below fills them.
     */
    public LimitationException(InternalErrorCode errorCode) {
        super(errorCode, errorCode.getMessageTemplate());
    }

    public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }

    /**
     * The message comes from the code's getMessage with the given values rather than from the raw
     * template.
     */
    public LimitationException(InternalErrorCode errorCode, Object... placeholderValues) {
        super(errorCode, errorCode.getMessage(placeholderValues));
    }

    public LimitationException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... placeholderValues) {
        super(errorCode, errorCode.getMessage(placeholderValues), errorInfo);
    }

    /**
     * Same as the message-only form, with errorInfo attached, still under LIMITATION_EXCEPTION.
     */
    public LimitationException(String message, Map<String, Object> errorInfo) {
        super(InternalErrorCode.LIMITATION_EXCEPTION, message, errorInfo);
    }

    /**
     * The constant's name is the lookup key, so renaming a constant changes which template it
     * receives.
     */
    public enum InternalErrorCode implements ErrorCode {
        LIMITATION_EXCEPTION,
        MAX_NO_OF_JOINS_EXCEEDED,
        NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR,
        NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR,
        TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA,
        NUMBER_OF_BASE_FORM_RECORDS_EXCEEDED_TO_APPLY_MULTI_SELECT_CRITERIA,
        MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED,
        MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED,
        MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
        MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED,
        MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
        UNSUPPORTED_DATA_ORIGIN,
        UNSUPPORTED_METHOD,
        UNSUPPORTED_ACCESS,
        UNSUPPORTED_FIELD,
        UNSUPPORTED_FORM,
        UNSUPPORTED_MODULE,
        UNSUPPORTED_OPERATION,
        RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
        NOT_IN_ALLOWED_RANGE,
        MAX_LIMIT_EXCEEDED,
        UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE,
        UNSUPPORTED_DATA_COMPUTATION_JOB_TYPE,
        UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE,
        UNSUPPORTED_OPERATION_IN_NO_TRANSACTION,
        UNSUPPORTED_FORM_COMPONENT_TYPE,;

        private final String messageTemplate;

        /**
         * Runs once per constant while the enum class initialises, so ERROR_MESSAGES_MAP must
         * already hold its entries then; the template is stored and never re-read.
         */
        InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }

        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
}
