package com.zoho.creator.designstudio.modules.portal.model;

import com.zoho.creator.designstudio.model.DSResponseCode;

/**
 * Enumeration of response codes for portal page operations.
 *
 * <p>Each response code carries a numeric code, a default message and
 * an HTTP status.
 *
 * @see DSResponseCode for the base interface
 */
public enum PortalPageResponseCode implements DSResponseCode {

    /**
     * Operation completed successfully.
     */
    SUCCESS(1, "Request processed successfully",200),

    /**
     * Duplicate entry exists.
     */
    DUPLICATE_ENTRY(1001, "Duplicate entry found",409),

    /**
     * Content could not be saved to storage.
     */
    CONTENT_SAVE_FAILED(2, "Failed to save content to storage",502),

    /**
     * Portal initialization failed.
     */
    INITIALIZATION_FAILED(3, "Portal initialization failed",500),

    /**
     * Content retrieval from storage failed.
     */
    CONTENT_RETRIEVAL_FAILED(4, "Failed to retrieve content",502),

    /**
     * Content processing or compilation failed.
     */
    CONTENT_PROCESSING_FAILED(5, "Failed to process content",500),

    /**
     * CSS generation or retrieval failed.
     */
    CSS_OPERATION_FAILED(6, "CSS operation failed",500),

    /**
     * Attempt to edit URL of a system-defined page (forbidden operation).
     */
    SYSTEM_PAGE_URL_EDIT_FORBIDDEN(7, "System page URL cannot be edited",403),

    /**
     * Input exceeds character limit.
     */
    INVALID_CHAR_LIMIT(8, "Input exceeds character limit",400),

    /**
     * Unknown or unexpected error occurred.
     */
    UNKNOWN_ERROR(14, "An unexpected error occurred",500)
    ;

    /**
     * This is the application code, separate from the HTTP status. Values are not contiguous
     * (DUPLICATE_ENTRY is 1001, UNKNOWN_ERROR is 14), so one constant's code cannot be derived
     * from another's.
     */
    private final int code;
    private final String defaultMessage;
    /**
     * Storage save and retrieval failures report 502, while processing, CSS and initialization
     * failures report 500.
     */
    private final int httpStatus;

    PortalPageResponseCode(int code, String defaultMessage, int httpStatus) {
        this.code = code;
        this.defaultMessage = defaultMessage;
        this.httpStatus = httpStatus;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDefaultMessage() {
        return defaultMessage;
    }

    @Override
    public int getHttpStatus() {
        return httpStatus;
    }
}
