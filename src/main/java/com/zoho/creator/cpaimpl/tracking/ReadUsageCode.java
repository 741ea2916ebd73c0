/*
 * Read-path usage codes, each using its constant name as the short code and a message pattern with
 * numbered placeholders.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum ReadUsageCode implements UsageCode {

    COMPOSITE_FIELD_IN_AGGREGATE_FIELD("FieldType : {0}, FormField : {1}"),
    CURSOR_RECORD_SET_GT_1L("FormId : {0},  GT {1}L records, BatchSize : {2}.");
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
