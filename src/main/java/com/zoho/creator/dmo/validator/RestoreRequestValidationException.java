/*
 * Checked exception for restore validation failures. Each instance holds one
 * RestoreValidationErrorCode: the constructor fills that code's message template with the given
 * arguments to make the exception message, and keeps the code for getCode and toJSON.
 */
package com.zoho.creator.dmo.validator;

import org.json.JSONObject;

public class RestoreRequestValidationException extends Exception {
    private RestoreValidationErrorCode restoreValidationErrorCode;

    public RestoreRequestValidationException(RestoreValidationErrorCode restoreValidationErrorCode, Object ...args) {
        super(restoreValidationErrorCode.getMessage(args));
        this.restoreValidationErrorCode = restoreValidationErrorCode;
    }

    public Integer getCode() {
        return restoreValidationErrorCode.getCode();
    }

    public JSONObject toJSON() {
        // Gives an object with the numeric code and the already formatted message, e.g. code 4004
        // with the BACKUP_NOT_FOUND text containing the backup id.
        return new JSONObject().put("code", this.restoreValidationErrorCode.getCode()).put("message", this.getMessage());
    }

    public enum RestoreValidationErrorCode implements ErrorCode {
        USER_PERMISSION_DENIED(4003, "User does not have permission to restore the backup"),
        /**
         * Templates containing [%s] expect one argument from the caller, while the others take
         * none.
         */
        BACKUP_NOT_FOUND(4004, "Backup resource not found for the given backup id - [%s]"),
        DUPLICATE_APP_DISPLAY_NAME(4009, "App display name already exists - [%s]"),
        RESTORE_ALREADY_IN_PROGRESS(4012, "Already a restore is in progress for this scope"),
        APPLICATION_LIMIT_EXCEEDED(4029, "Maximum Application limit reached for the Account"),
        MANAGED_TRIAL_APP_RESTORE_FORBIDDEN(4030, "Managed trial app restore is not allowed");


        private final Integer code;
        private final String messageTemplate;

        RestoreValidationErrorCode(Integer code, String messageTemplate) {
            this.code = code;
            this.messageTemplate = messageTemplate;
        }

        @Override
        public Integer getCode() {
            return this.code;
        }

        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }
    }
}
