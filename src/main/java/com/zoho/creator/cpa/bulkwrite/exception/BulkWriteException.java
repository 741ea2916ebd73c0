/*
 * Defines the exception raised for bulk write failures and the error codes it carries, each code
 * pairing a constant with one message template. Every constructor hands an ErrorCode and a message
 * to CPAException. The constructors differ in where the message comes from: given text, the code's
 * raw template, or ErrorCode.getMessage applied to arguments. They also differ in whether a cause
 * or an errorInfo map travels with it. InternalErrorCode supplies the templates, which are read
 * back through getMessageTemplate.
 */
package com.zoho.creator.cpa.bulkwrite.exception;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.ErrorCode;

import java.util.Map;

public class BulkWriteException extends CPAException {

    public BulkWriteException(ErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    public BulkWriteException(ErrorCode errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public BulkWriteException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
        super(errorCode, message, errorInfo);
    }

    /**
     * Uses the code's template text unchanged as the message, so any %s in it stays literal; when
     * the template needs values, use a constructor that passes args to getMessage.
     */
    public BulkWriteException(ErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessageTemplate(), errorInfo);
    }

    /**
     * Builds the message by passing args to ErrorCode.getMessage. For example,
     * FIELD_COUNT_MISMATCH has three %s slots (row, that row's field count, header field count),
     * so three args are expected. A call with only a code and a map resolves to the non-varargs
     * (ErrorCode, Map) constructor instead.
     */
    public BulkWriteException(ErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
        super(errorCode,errorCode.getMessage(args),errorInfo);
    }

    /**
     * Java prefers non-varargs overloads, so a call with one String resolves to the (ErrorCode,
     * String) constructor and a call with one Exception resolves to the (ErrorCode, Exception)
     * one. Only other argument shapes reach this getMessage path.
     */
    public BulkWriteException(ErrorCode errorCode, Object... args) {
        super(errorCode,errorCode.getMessage(args));
    }

    /**
     * Delegates to the cause-taking constructor, using the code's raw template as the message.
     */
    public BulkWriteException(ErrorCode errorCode, Exception ex) {
        this(errorCode, errorCode.getMessageTemplate(), ex);
    }

    /**
     * Bulk write error codes, each storing one message template; templates containing %s expect
     * matching arguments through the varargs constructors.
     */
    public enum InternalErrorCode implements ErrorCode{
        BULK_WRITE_EXCEPTION("Bulk write exception"),
        EMPTY_ZIP("Uploaded zip is empty"),
        INVALID_ZIP_CONTENT("Invalid zip content"),
        PASSWORD_PROTECTED_ZIP("Password-protected ZIP files are not supported"),
        UNSUPPORTED_ZIP_FORMAT("Unsupported ZIP format. Please re-compress using standard tools"),
        EMPTY_CSV("CSV file is empty"),
        CSV_WITH_HEADERS_ONLY("CSV file contains only headers without any data rows"),
        EXCEEDED_MAX_COLUMN_LIMIT("CSV file exceeds maximum allowed column limit of 200"),
        FIELD_COUNT_MISMATCH("Row %s has %s fields, but header has %s fields"),
        INVALID_FILE_FORMAT("Invalid file format"),
        DATA_VALIDATION_ERROR("Data validation error"),
        MANDATORY_FIELD_MISSING("Mandatory field missing"),
        UNSUPPORTED_FIELD("Unsupported field encountered : [%s]"),
        NON_EXITING_FIELDS_FOUND("Non existing fields found in the input : [%s]"),
        SYSTEM_ERROR("System error occurred"),
        BULK_WRITE_JOB_NOT_FOUND("Bulk write job not found"),
        LIVE_BULK_WRITE_JOB_ALREADY_EXISTS("Live bulk write job already exists for the given form formId : [%s]"),
        BULK_WRITE_JOB_PRE_EXECUTION_STATE_EXPIRED("Bulk write job pre-execution state expired"),
        BULK_WRITE_JOB_EXPIRED("Bulk write job expired"),
        CHUNK_NOT_FOUND("Chunk not found"),
        EMPTY_CHUNK_FILE("Empty chunk file"),

        FORM_IP_RESTRICTION("Form has IP address restriction"),
        FORM_USER_RESTRICTION("Form has user restriction - one entry per user allowed"),
        FORM_GEO_FENCING_RESTRICTION("Form has geo-fencing restriction"),
        FORM_ENTRY_RESTRICTION("Form has reached maximum allowed entries"),
        FORM_NOT_OPENED("Form is not yet opened for submissions"),
        FORM_CLOSED("Form is closed for submissions"),
        APP_DISABLED("Application is disabled"),
        FORM_CAPTURE_LOCATION_ENABLED("Form has capture location enabled"),
        FORM_CAPTURE_IP_ENABLED("Form has capture IP address enabled"),
        FORM_CAPTCHA_ENABLED("Form has captcha enabled"),
        FORM_RESTRICTION("Form restriction validation failed : %s"),

        MAX_RECORD_LIMIT_EXCEEDED("Maximum record limit exceeded"),
        ACCOUNT_RECORD_LIMIT_EXCEEDED("Account record limit exceeded. Current records: %s, Requested: %s, Max limit: %s, Remaining limit: %s"),
        FORM_MAX_ENTRIES_LIMIT_EXCEEDED("Form maximum entries limit exceeded. Current records: %s, Requested: %s, Max allowed: %s, Remaining limit: %s"),
        DAILY_BULK_WRITE_LIMIT_EXCEEDED("Daily bulk write records limit exceeded. Current usage: %s, Requested: %s, Max limit: %s, Remaining limit: %s"),
        EXCEEDED_FAILURE_BATCH_LIMIT("Max Failure Batches Limit Exceeded"),
        RESULT_FILE_GENERATION_FAILED("Result file generation failed"),
        RESULT_FILE_IN_GENERATION("Result file is still in generation"),
        RESULT_FILE_NOT_FOUND("Result file not found"),;


        /**
         * Set once per constant and returned by getMessageTemplate, both to constructors that
         * build a message from the code alone and to ErrorCode.getMessage callers.
         */
        private final String messageTemplate;

        InternalErrorCode(String messageTemplate) {
            this.messageTemplate = messageTemplate;
        }

        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }
    }


}
