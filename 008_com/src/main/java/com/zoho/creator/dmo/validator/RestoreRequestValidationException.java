/*
 * A checked exception that carries a RestoreValidationErrorCode. The constructor builds the
 * exception message by formatting the code's template with the given arguments, and toJSON returns
 * the numeric code together with that message. Example: BACKUP_NOT_FOUND with argument 42 gives
 * code 4004 and a message ending in "- [42]".
 */
package com.zoho.creator.dmo.validator;

import org.json.JSONObject;

public class RestoreRequestValidationException extends Exception {

    private RestoreValidationErrorCode restoreValidationErrorCode;

    /**
     * args fill the %s placeholders through String.format. Extra arguments are ignored, and too
     * few throw MissingFormatArgumentException before the exception is built.
     */
    public RestoreRequestValidationException(RestoreValidationErrorCode restoreValidationErrorCode, Object... args) {
        super(restoreValidationErrorCode.getMessage(args));

        this.restoreValidationErrorCode = restoreValidationErrorCode;
    }

    public Integer getCode() {
        return restoreValidationErrorCode.getCode();
    }

    public JSONObject toJSON(){
        return new JSONObject().put("code", restoreValidationErrorCode.getCode()).put("message", getMessage());
    }

    /**
     * Each constant pairs a numeric code with a message template. Templates containing [%s] need
     * exactly one argument to format fully.
     */
    public static enum RestoreValidationErrorCode implements ErrorCode{

        USER_PERMISSION_DENIED(4003, "User does not have permission to restore the backup"),
        BACKUP_NOT_FOUND(4004, "Backup resource not found for the given backup id - [%s]"),
        DUPLICATE_APP_DISPLAY_NAME(4009, "App display name already exists - [%s]"),
        RESTORE_ALREADY_IN_PROGRESS(4012, "Already a restore is in progress for this scope"),
        APPLICATION_LIMIT_EXCEEDED(4029, "Maximum Application limit reached for the Account");

        private final Integer code;
        private final String messageTemplate ;

        RestoreValidationErrorCode(Integer code, String messageTemplate) {
            this.code = code;
            this.messageTemplate = messageTemplate;
        }

        @Override
        public Integer getCode() {
            return code;
        }

        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }

}
