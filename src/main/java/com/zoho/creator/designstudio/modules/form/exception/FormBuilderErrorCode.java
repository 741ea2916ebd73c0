/*
 * Lists form-builder errors, each carrying a prefixed code string, a default message and the
 * FormBuilderResponseCode it maps to. FORM_GENERIC covers unexpected failures and maps to
 * UNKNOWN_ERROR.
 */
package com.zoho.creator.designstudio.modules.form.exception;

import com.zoho.creator.designstudio.exception.ErrorCode;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderResponseCode;

public enum FormBuilderErrorCode implements ErrorCode {
    CONTENT_RETRIEVAL_FAILED                ("024", "Failed to retrieve form content", FormBuilderResponseCode.CONTENT_RETRIEVAL_FAILED),
    HTML_HEADER_RESOURCES_BUILD_FAILED      ("010", "Failure in building required resources", FormBuilderResponseCode.CONTENT_PROCESSING_FAILED),

    /* Generic form error */
    FORM_GENERIC                             ("GENERIC", "An unexpected form error occurred", FormBuilderResponseCode.UNKNOWN_ERROR);

    private static final String PREFIX = "FORM_BUILDER_";

    private final String code;
    private final String message;
    private final FormBuilderResponseCode responseCode;

    FormBuilderErrorCode(String code, String message, FormBuilderResponseCode responseCode) {
        // The prefix is added once at construction, so "024" becomes "FORM_BUILDER_024" and
        // "GENERIC" becomes "FORM_BUILDER_GENERIC".
        this.code = PREFIX + code;
        this.message = message;
        this.responseCode = responseCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FormBuilderResponseCode getResponseCode() { return responseCode; }
}
