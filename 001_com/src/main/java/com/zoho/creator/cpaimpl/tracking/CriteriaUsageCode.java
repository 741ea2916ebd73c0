/*
 * Usage codes for criteria checks. Each constant holds a message pattern whose {n} slots are
 * filled by the arguments passed to UsageLogger.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum CriteriaUsageCode implements UsageCode {

    MIXED_MS_OPERATOR(" LimitExceeded : {0} , GT{1} , valid : {2} , deprecated : {3} , FieldCriteria : {4}"),
    DEPRECATED_MS_OPERATOR(" GT{0} , count : {1} , FieldCriteria : {2}"),
    VALID_MS_OPERATOR(" GT{0} , count : {1} , FieldCriteria : {2}"),

    MULTIPLE_VALUE_RESTRICTION("BasicFieldOperator : {0}, Value : {1}"),
    HAS_ALL_OPERATOR_USED("Operator : {0}, collection size : {1}, FormField : {2}"),
    MS_VALUES_SIZE_LIMIT("Operator : {0}, collection size : {1}, FormField : {2}");

    private final String message;

    CriteriaUsageCode(String message) {
        this.message = message;
    }

    /**
     * The constant name itself is the short code; UsageLogger prints it after the "CPA_" prefix.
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
