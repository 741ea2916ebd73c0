/*
 * Usage codes for write paths, mostly about values given to multi-select fields. Each {n} slot is
 * filled by an argument passed to UsageLogger.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum WriteUsageCode implements UsageCode {

    NULL_VALUE_FOR_MS_FIELD("Field Id : {0}"),
    LIST_WITH_NULL_FOR_MS_FIELD("Field Id : {0}, Value : {1}"),

    NON_LIST_FOR_MS_FIELD("Field Id : {0}, Value : {1}"),

    LIST_CAST_TO_OBJECT("Value : {0}"),
    LIST_FOR_NON_MS_FIELD("Field Id : {0}, Value : {1}"),

    ARRAY_FOR_MS_FIELD("Field Id : {0}, Value : {1}");

    private final String message;

    WriteUsageCode(String message) {
        this.message = message;
    }

    /**
     * The constant name itself is the short code that UsageLogger prints after "CPA_".
     */
    @Override
    public String getShortCode() {
        return this.name();
    }

    @Override
    public String getMessage() {
        return message;
    }
}
