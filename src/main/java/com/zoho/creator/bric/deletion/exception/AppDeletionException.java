/*
 * Checked exception whose message comes from an error code: each AppDeletionErrorCode constant
 * holds a String.format template, and both constructors fill it with the caller's arguments before
 * passing it to Exception, the second also keeping a cause.
 */
package com.zoho.creator.bric.deletion.exception;

public class AppDeletionException extends Exception {

    public AppDeletionException(AppDeletionErrorCode errorCode, Object... args) {
        super(errorCode.formatErrorMessage(args));
    }
    public AppDeletionException(AppDeletionErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode.formatErrorMessage(args), cause);
    }
    
    public enum AppDeletionErrorCode {
        // Add error codes based on the different app deletion use cases
        UNEXPECTED_EXCEPTION("An unexpected error occurred during %s. Exception Message :: %s"),
        INVALID_INPUTS("Invalid inputs provided for app deletion. Input :: %s Value :: %s"),
        APP_NOT_MARKED_FOR_DELETION("App with ID %s is not marked for deletion."),
        PRODUCTION_APP_DELETION_NOT_ALLOWED("Deletion of production apps is not allowed. App IDs: %s"),
        PRE_PROD_APP_META_DELETION_FAILURE("Pre-production app metadata deletion failed for App ID: %s. Exception Message :: %s"),
        PRE_PROD_APP_SOFT_DELETION_FAILURE("Pre-production apps soft deletion failed for App ID: %s. Exception Message :: %s"),
        /**
         * Has no placeholders, so any arguments passed with it are dropped.
         */
        PRE_PROD_APPS_META_DELETION_EXTRA_TASK_SCHEDULED("PreProdAppsMetaDeletion an extra task scheduled");
      

        private final String errorMessage;

        AppDeletionErrorCode(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Arguments fill the %s slots in order, and extra arguments are ignored. Too few throws
         * MissingFormatArgumentException. For example, INVALID_INPUTS with ("appId", 5) gives
         * "Invalid inputs provided for app deletion. Input :: appId Value :: 5".
         */
        public String formatErrorMessage(Object... args) {
            return String.format(errorMessage, args);
        }
    }
}
