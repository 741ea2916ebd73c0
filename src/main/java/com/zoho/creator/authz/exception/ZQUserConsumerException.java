/*
 * Authorization exception for errors from the ZQ user consumer, built on the same constructor
 * pattern as the other authorization exceptions. The error code is always passed up with its
 * message, and the varargs forms format that message with the given arguments. Here the codes and
 * messages are written in the enum itself, not read from AuthErrorCodeConfig.
 */
package com.zoho.creator.authz.exception;

import java.util.Map;

public class ZQUserConsumerException extends AuthorizationException {
    // @formatter:off
    public ZQUserConsumerException(InternalErrorCode errorCode) {                                                   super(errorCode, errorCode.getMessage()); }
    public ZQUserConsumerException(InternalErrorCode errorCode, Throwable cause) {                                  super(errorCode, errorCode.getMessage(), cause);}
    public ZQUserConsumerException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {                    super(errorCode, errorCode.getMessage(), errorInfo);}
    public ZQUserConsumerException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {   super(errorCode, errorCode.getMessage(), errorInfo, cause);}

    /**
     * A call with only an error code uses the fixed-arity constructor above; the varargs form
     * applies only when arguments follow.
     */
    public ZQUserConsumerException(InternalErrorCode errorCode, Object... args) {                                                   super(errorCode, errorCode.getMessage(args)); }
    public ZQUserConsumerException(InternalErrorCode errorCode, Throwable cause, Object... args) {                                  super(errorCode, errorCode.getMessage(args), cause);}
    public ZQUserConsumerException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {                    super(errorCode, errorCode.getMessage(args), errorInfo);}
    public ZQUserConsumerException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {   super(errorCode, errorCode.getMessage(args), errorInfo, cause);}
    // @formatter:on

    public enum InternalErrorCode implements AuthErrorCode {
        /**
         * Each constant's message is its own name; for example, code 3 carries the message
         * "ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT".
         */
        ZC_ZQ_USER_CONSUMER_GENERAL_ERROR(1, "ZC_ZQ_USER_CONSUMER_GENERAL_ERROR"),
        ZC_ZQ_USER_CONSUMER_INVALID_INPUT(2, "ZC_ZQ_USER_CONSUMER_INVALID_INPUT"),
        ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT(3, "ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT"),
        ;

        private final int    code;
        private final String message;

        /**
         * Both values come straight from the constant's declaration, so loading this enum depends
         * on no configuration.
         */
        InternalErrorCode(int errorCode, String errorMessage) {
            this.code = errorCode;
            this.message = errorMessage;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
