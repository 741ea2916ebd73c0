package com.zoho.creator.designstudio.modules.portal.exception;

import com.zoho.creator.designstudio.exception.ErrorCode;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;

/**
 * Enumeration of error codes specific to portal page operations.
 *
 * <p>This enum centralizes all portal-related error codes, providing
 * consistent codes, descriptive messages, and mapping to
 * appropriate {@link PortalPageResponseCode} values for API responses.
 *
 * <h2>Error Code Structure</h2>
 * <p>Error codes are prefixed with {@code PORTALPAGE_} and follow a
 * three-digit numbering scheme grouped by operation type:
 * <ul>
 *     <li><b>001-003:</b> Initialization and compilation errors</li>
 *     <li><b>010-013:</b> Content generation errors</li>
 *     <li><b>020-021:</b> CSS operation errors</li>
 *     <li><b>023-026:</b> Content storage and retrieval errors</li>
 * </ul>
 *
 * <h2>Response Code Mapping</h2>
 * <p>Error codes map to response codes via {@link #getResponseCode()},
 * which returns a {@link PortalPageResponseCode}.
 */
public enum PortalErrorCode implements ErrorCode {

    // General initialization errors (001-003)
    PORTAL_INITIALIZATION_FAILED(
            "001",
            "Failed to initialize portal",
            PortalPageResponseCode.INITIALIZATION_FAILED
    ),

    PORTAL_CONTENT_COMPILATION_FAILED(
            "002",
            "Failed to compile and execute portal content",
            PortalPageResponseCode.CONTENT_PROCESSING_FAILED
    ),

    /**
     * Shares INITIALIZATION_FAILED with 001. Callers that must tell these apart have to compare
     * the error code, not the response code.
     */
    PORTAL_PAGE_DETAILS_POPULATION_FAILED(
            "003",
            "Failed to populate portal page details",
            PortalPageResponseCode.INITIALIZATION_FAILED
    ),

    // Content generation errors (010-013)
    HTML_HEADER_RESOURCES_BUILD_FAILED(
            "010",
            "Failure in building required resources",
            PortalPageResponseCode.CONTENT_PROCESSING_FAILED
    ),

    /**
     * Numbered with the content generation group but mapped to the CSS response code, so API
     * clients see it as a CSS failure.
     */
    CSS_TEMPLATE_GENERATION_FAILED(
            "011",
            "Failed to generate CSS template",
            PortalPageResponseCode.CSS_OPERATION_FAILED
    ),

    HTML_CONTENT_GENERATION_FAILED(
            "012",
            "Failed to generate HTML content from template",
            PortalPageResponseCode.CONTENT_PROCESSING_FAILED
    ),

    JSON_PROCESSING_FAILED(
            "013",
            "Failed to process JSON content",
            PortalPageResponseCode.CONTENT_PROCESSING_FAILED
    ),

    // CSS operation errors (020-021)
    CSS_CONTENT_RETRIEVAL_FAILED(
            "020",
            "Failed to retrieve CSS content",
            PortalPageResponseCode.CSS_OPERATION_FAILED
    ),

    CUSTOM_CSS_UPDATE_FAILED(
            "021",
            "Failed to update CSS for portal elements",
            PortalPageResponseCode.CSS_OPERATION_FAILED
    ),

    // Storage operation errors (023-026)
    CONTENT_ADDITION_FAILED(
            "023",
            "Failed to add portal page content",
            PortalPageResponseCode.CONTENT_SAVE_FAILED
    ),

    CONTENT_RETRIEVAL_FAILED(
            "024",
            "Failed to retrieve portal page content",
            PortalPageResponseCode.CONTENT_RETRIEVAL_FAILED
    ),

    CONTENT_JSON_RETRIEVAL_FAILED(
            "025",
            "Failed to retrieve content JSON",
            PortalPageResponseCode.CONTENT_RETRIEVAL_FAILED
    ),

    HTML_CONTENT_DROP_FAILED(
            "026",
            "Failed to drop HTML content for system changes",
            PortalPageResponseCode.CONTENT_SAVE_FAILED
    ),

    // Generic fallback
    PORTAL_GENERIC(
            "GENERIC",
            "An unexpected portal error occurred",
            PortalPageResponseCode.UNKNOWN_ERROR
    );

    /**
     * Must stay a compile-time constant. An enum constructor may only read static fields that are
     * constants, so a computed prefix would not compile.
     */
    private static final String PREFIX = "PORTALPAGE_";
    private final String code;
    private final String message;
    private final PortalPageResponseCode responseCode;

    /**
     * Despite its name, the last parameter is a response code constant. The numeric HTTP status is
     * read from it through getHttpStatus.
     */
    PortalErrorCode(String code, String message, PortalPageResponseCode httpStatus) {
        // The stored code is the full prefixed form, e.g. "001" becomes "PORTALPAGE_001" and the
        // fallback becomes "PORTALPAGE_GENERIC". getCode never returns the bare suffix.
        this.code = PREFIX + code;
        this.message = message;
        this.responseCode = httpStatus;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Returns the response code that corresponds to this error code.
     *
     * @return the associated PortalPageResponseCode
     */
    public PortalPageResponseCode getResponseCode() {
        // Several error codes return the same response code, so this mapping is many-to-one and
        // cannot be reversed to find the error.
        return responseCode;
    }
}
