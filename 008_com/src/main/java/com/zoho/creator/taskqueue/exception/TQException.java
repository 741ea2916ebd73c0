/*
 * Carries a task-queue error as a checked exception tagged with a TQErrorCode, where each constant
 * bundles an HTTP-style status, a numeric error code and a message template. The single-argument
 * constructor uses the template text verbatim as the exception message. The other two constructors
 * take a caller-supplied message, which is how templates containing %s get their value filled in.
 * Handlers read the code back through getErrorCode to map the exception to a status and code.
 */
package com.zoho.creator.taskqueue.exception;

public class TQException extends Exception {

    /**
     * The <code>serialVersionUID</code> field.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set by all three constructors. The first one dereferences it at once, so a null code fails
     * there, while the other two store whatever they are given.
     */
    private final TQErrorCode errorCode;
    /**
     * Constructor arguments run status first, then code, then template, e.g. NOT_FOUND holds
     * status 404 and code 9350. Several templates contain %s and need String.format before they
     * are shown.
     */
    public static enum TQErrorCode {
        FEATURE_NOT_ENABLED(403, 3002, "The Event Pipeline feature is not available for this account."),
        INVALID_SERVER_NAME(403, 9510, "Invalid domain name. Kindly use the domain - %s"),
        NOT_FOUND(404, 9350, "Event Pipeline doesn't exist. Please check the pipeline linkname."),
        FUNCTION_NOT_FOUND(412, 9380, "The function is not found in the Event Pipeline. Please check with the admin."),
        INVALID_AUTHENTICATION(401, 1030, "Authorization Failure. The access token is either invalid or has expired. Please check your Zoho Account for more information."),
        UNAUTHORIZED_USER(401, 9390, "You do not have permission to invoke this Custom API. Please reach out to the admin."),
        STATUS_NOT_ENABLED(200, 9360, "Event Pipeline is in draft or disabled state. Please enable and try again."),
        FUNCTION_PARAM_DATATYPE_NOT_VALID(409, 0, "Datatype mismatch encountered. Please provide a valid value for %s"),
        PUBLIC_KEY_MISMATCH(401, 9370, "The request contains an invalid public key for this Event Pipeline"),
        REQUEST_BODY_MISSING(400, 9410, "The request body is missing. Please provide a valid request body."),
        INVALID_CONTENT_TYPE(400, 9420, "The content type is not supported. Please provide a valid content type."),
        SHOULD_WITHIN_30_DAYS(400, 9310, "The fromtime and totime should be within 30 days for retrying a event pipeline"),
        STANDARD_MESSAGE_GROUP_ID_NOT_ALLOWED(400, 9330, "Message group id is not allowed for Standard Event Pipeline"),
        INVALID_ZONE_ID(400, 9430, "Invalid Zone ID %s. Please provide a valid Zone ID."),
        INVALID_TIME_FORMAT(400, 9440, "Invalid time format %s. Please provide a valid time format."),
        FROM_TIME_GREATER_THAN_TO_TIME(400, 9450, "The fromtime should be less than totime"),
        INVALID_DATA_JSON_OBJECT(400, 9460, "Data JSON object is either absent or No keys found in data."),
        GREATER_THAN_CURRENT_TIME(400, 9470, "From time and To time should not be greater than current time");

        private final int statusCode;
        private final String messageTemplate;
        private final int code;

        private TQErrorCode(int statusCode, int code, String messageTemplate) {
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

    /**
     * The message is the raw template, so for INVALID_ZONE_ID or INVALID_TIME_FORMAT the text
     * keeps its literal %s.
     */
    public TQException(TQErrorCode errorCode) {
        super(errorCode.getMessageTemplate());
        this.errorCode = errorCode;
    }

    public TQErrorCode getErrorCode() {
        return errorCode;
    }

    public TQException(TQErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Keeps the underlying cause for stack traces alongside the error code.
     */
    public TQException(String message, Throwable cause, TQErrorCode errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
