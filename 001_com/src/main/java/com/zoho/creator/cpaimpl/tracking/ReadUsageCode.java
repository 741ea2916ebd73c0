/*
 * Usage code for read paths; the {0} and {1} slots in its message are filled by the arguments
 * given to UsageLogger.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum ReadUsageCode implements UsageCode {

    COMPOSITE_FIELD_IN_AGGREGATE_FIELD("FieldType : {0}, FormField : {1}");

    private final String message;

    ReadUsageCode(String message) {
        this.message = message;
    }

    @Override
    public String getShortCode() {
        return this.name();
    }

    @Override
    public String getMessage() {
        return message;
    }
}
