/*
 * Checked exception for task queue operations that can carry an error code. The code pairs a
 * status code with a numeric code and a message template. Constructors that take a code keep it
 * for getErrorCode; the two that take only a message, or a message and a cause, leave it null, so
 * callers reading the code must handle null.
 */
package com.zoho.creator.taskqueue.exception;

public class TQException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the exception is built without a code.
     */
    private TQErrorCode errorCode;

    /**
     * Uses the template as the message without formatting, so placeholders such as %s or %d stay
     * literal; a caller wanting the filled text formats it and passes it to the two-argument
     * constructor.
     */
    public TQException(TQErrorCode tqErrorCode) {
        super(tqErrorCode.getMessageTemplate());
        errorCode = tqErrorCode;
    }

    public TQErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The message is taken as given and may differ from the code's template, for example a
     * template already filled with a value.
     */
    public TQException(TQErrorCode tqErrorCode, String message) {
        super(message);
        errorCode = tqErrorCode;
    }

    public TQException(String message, Throwable cause, TQErrorCode errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Builds the exception without a code, so getErrorCode returns null for it.
     */
    public TQException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Also leaves the code null.
     */
    public TQException(String message) {
        super(message);
    }

    /**
     * Each entry is declared as status code, then numeric code, then message template; the
     * constructor stores them in that order.
     */
    public enum TQErrorCode {

        FEATURE_NOT_ENABLED(403, 3002, "The Event Pipeline feature is not available for this account."),
        NOT_SUPPORTED_IN_2_POINT_0(403, 3003, "This resource is not supported in Event Pipeline 2.0."),
        /**
         * The template has one %s placeholder for a value supplied by the caller.
         */
        INVALID_SERVER_NAME(403, 9510, "Invalid domain name. Kindly use the domain - %s"),
        NOT_FOUND(404, 9350, "Event Pipeline doesn't exist. Please check the pipeline linkname."),
        FUNCTION_NOT_FOUND(412, 9380, "The function is not found in the Event Pipeline. Please check with the admin."),
        INVALID_AUTHENTICATION(401, 1030, "Authorization Failure. The access token is either invalid or has expired. Please check your Zoho Account for more information."),
        UNAUTHORIZED_USER(401, 9390, "You do not have permission to invoke this Custom API. Please reach out to the admin."),
        STATUS_NOT_ENABLED(200, 9360, "Event Pipeline is in draft or disabled state. Please enable and try again."),
        PUBLIC_KEY_MISMATCH(401, 9370, "The request contains an invalid public key for this Event Pipeline"),
        REQUEST_BODY_MISSING(400, 9410, "The request body is missing. Please provide a valid request body."),
        INVALID_CONTENT_TYPE(400, 9420, "The content type is not supported. Please provide a valid content type."),
        SHOULD_BE_WITHIN_30_DAYS(400, 9310, "The fromtime and totime should be within 30 days for retrying a event pipeline"),
        STANDARD_MESSAGE_GROUP_ID_NOT_ALLOWED(400, 9330, "Message group id is not allowed for Standard Event Pipeline"),
        FIFO_INVALID_GROUP_ID(400, 9340, "Please provide a valid Group ID for FIFO Pipeline."),
        /**
         * The %s placeholder takes the rejected zone id; INVALID_TIME_FORMAT below takes the
         * rejected time text the same way.
         */
        INVALID_ZONE_ID(400, 9430, "Invalid Zone ID %s. Please provide a valid Zone ID."),
        INVALID_TIME_FORMAT(400, 9440, "Invalid time format %s. Please provide a valid time format."),
        FROM_TIME_GREATER_THAN_TO_TIME(400, 9450, "The fromtime should be less than totime"),
        INVALID_DATA_JSON_OBJECT(400, 9460, "Data JSON object is either absent or No keys found in data."),
        GREATER_THAN_CURRENT_TIME(400, 9470, "From time and To time should not be greater than current time"),
        /**
         * Entries from here down carry 0 for both the status code and the numeric code.
         */
        MINIMUM_VALID_ARGS_NOT_PROVIDED(0, 0, "There should be minimum of 1 valid argument for executing event"),
        FUNCTION_ARG_DATATYPE_NOT_VALID(0, 0, "Datatype mismatch encountered. Please provide a valid value for %s"),
        DELUGE_SCRIPT_EXECUTION_FAILED(0, 0, "Deluge script execution failed"),
        EXCEPTION_IN_PRE_OPERATIONS(0, 0, "Exception occurred while executing pre operations for deluge script"),
        /**
         * The %d placeholder needs an integer argument when formatted; a String there would make
         * String.format throw.
         */
        DELUGE_SCRIPT_EXECUTION_TIMEOUT(0, 0, "Transaction timed out: Execution took longer than the allowed %d seconds time limit."),
        EXCEPTION_WHILE_VALIDATION(0, 0, "Exception while validation"),
        FAILED_AND_RETRY_EXHAUSTED(0, 0, "Failed and retry exhausted"),
        INVALID_EXECUTION_POOL(0, 0, "Invalid Execution Pool"),
        INVALID_TASK_QUEUE_ID(0, 0, "Invalid task queue id"),
        INVALID_TASK_QUEUE_TYPE(0, 0, "Invalid task queue type"),
        EXCEPTION_WHILE_CONSTRUCTING_META(0, 0, "Exception while constructing meta"),
        EXCEPTION_WHILE_FETCHING_MESSAGE_GROUP(0, 0, "Exception while fetching message group");

        private final String messageTemplate;
        private final int statusCode;
        private final int code;

        TQErrorCode(int statusCode, int code, String messageTemplate) {
            this.statusCode = statusCode;
            this.messageTemplate = messageTemplate;
            this.code = code;
        }

        public String getMessageTemplate() {
            return messageTemplate;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public int getCode() {
            return code;
        }
    }
}
