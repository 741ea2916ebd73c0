/*
 * Usage code for select or multi-select option counts; {0} takes the count argument.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum FieldOptionsUsageCode implements UsageCode {

    SEL_MS_OPTIONS_LIMIT("Count : {0}");

    private final String message;

    FieldOptionsUsageCode(String message) {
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
