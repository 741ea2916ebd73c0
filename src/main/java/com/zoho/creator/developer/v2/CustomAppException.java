/*
 * Checked exception that carries one of a fixed set of error codes, each with preset message text,
 * plus optional arguments used to format that text.
 */
package com.zoho.creator.developer.v2;

import java.text.MessageFormat;

public class CustomAppException extends Exception {
    public enum CustomAppErrorCode {
        GENERAL_ERROR("Something went wrong"),
        CLIENT_EMAIL_ALREADY_EXISTS("Client email already exists."),
        CLIENT_NOT_FOUND("Client not found."),
        CLIENT_NOT_ACTIVE("Client is not active."),
        CLIENT_HAS_NO_SPACE("Client does not have a Creator account."),
        CLIENT_NOT_IN_C6("Client need to be on Creator 6 version"),
        CLIENT_ALREADY_HAS_SIMILAR_APP("Client already has a application with same name."),
        APPLICATION_NOT_FOUND("Application not found."),
        PUBLISH_ATLEAST_ONE_VERSION_TO_ENV("Publish atleast one version to environment in order to publish application to client."),
        INVALID_VERSION("Invalid version."),
        VERSION_NOT_AVAILABLE_FOR_PUBLISH("Version not available for publishing."),
        PUBLISH_TO_CLIENT_NOT_ALLOWED_FOR_NON_PRODUCTION_APP("Publish to client not allowed for non production application."),
        PUBLISH_ALREADY_INITIATED_FOR_CLIENT("Publish already initiated for client."),
        CANNOT_CREATE_CLIENT_WITH_DEVELOPER_EMAIL("Cannot create client with developer email."),
        VERSION_NOT_PRESENT_IN_DEVELOPER("Version Not Present in Developer")
        ;

        private final String msg;

        CustomAppErrorCode(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return this.msg;
        }
    }

    private final String msg;
    private final Object[] args;

    /**
     * No arguments are stored here, so getMsg formats with a null array, which leaves the text
     * unchanged because none of the message texts contain placeholders.
     */
    public CustomAppException(CustomAppErrorCode customAppErrorCode) {
        this.msg = customAppErrorCode.getMsg();
        this.args = null;
    }

    public CustomAppException(CustomAppErrorCode customAppErrorCode, Object[] args) {
        this.msg = customAppErrorCode.getMsg();
        this.args = args;
    }

    /**
     * Formats on every call with MessageFormat, filling {0}, {1} and so on from args.
     * MessageFormat treats single quotes in a message text as quoting.
     */
    public String getMsg() {
        return MessageFormat.format(this.msg, this.args);
    }
}
