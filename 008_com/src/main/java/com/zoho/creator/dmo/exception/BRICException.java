package com.zoho.creator.dmo.exception;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * Represents a custom exception in the App Backup application.
 * Provides structured error handling with a standardized error code
 * and metadata for consistent responses.
 */
public class BRICException extends Exception {

    private final BRICErrorCode errorCode;
    private final Map<String, Object> errorInfo;

    private BRICException(Builder builder) {
        super(buildExceptionMessage(builder.errorCode, builder.errorInfo));
        this.errorCode = builder.errorCode;
        this.errorInfo = builder.errorInfo;
    }

    /**
     * Retrieves the error code associated with this exception.
     *
     * @return the error code
     */
    public BRICErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Retrieves the additional error information.
     *
     * @return a map containing error details
     */
    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Constructs a meaningful exception message including the error code
     * and additional error information.
     */
    private static String buildExceptionMessage(BRICErrorCode errorCode, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(String.format("[%d] %s", errorCode.getCode(), errorCode.getMessage()));

        if (errorInfo != null && !errorInfo.isEmpty()) {
            messageBuilder.append(" | Error Info: ").append(errorInfo);
        }

        return messageBuilder.toString();
    }

    /**
     * Builder for constructing {@link BRICException} instances.
     */
    public static class Builder {

        private final BRICErrorCode errorCode;
        private final Map<String, Object> errorInfo = new LinkedHashMap<>();

        private Builder(BRICErrorCode errorCode) {
            if (errorCode == null) {
                throw new IllegalArgumentException("Error code must be provided.");
            }
            this.errorCode = errorCode;
        }

        /**
         * Adds custom error information as a key-value pair.
         *
         * @param key   the attribute key (e.g., "backupId")
         * @param value the value associated with the key
         * @return the Builder instance for method chaining
         */
        public Builder addErrorInfo(String key, Object value) {
            this.errorInfo.put(key, value);
            return this;
        }

        /**
         * Builds a new instance of {@link BRICException}.
         *
         * @return a fully constructed {@link BRICException}
         */
        public BRICException build() {
            return new BRICException(this);
        }
    }

    public static Builder builder(BRICErrorCode errorCode) {
        return new Builder(errorCode);
    }
}
