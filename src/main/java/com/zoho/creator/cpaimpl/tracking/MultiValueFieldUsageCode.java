package com.zoho.creator.cpaimpl.tracking;

/**
 * Usage codes for multi-value fields. The short code is the constant name, so renaming a constant
 * changes the reported code.
 */
public enum MultiValueFieldUsageCode implements UsageCode {

    /**
     * Type : Multi-Choice Limit : Per Base PK(i.e ID) Message Patterns : NA
     */
    CHOICES_LT_1000_PER_BASE_PK(" Less than 1000"), 
    /**
     * Type : Multi-Choice Limit : Per Base PK(i.e ID) Message Patterns :
     * field_id : {0} , choice_count_group: {1} choice_count : {2}
     */
    CHOICES_GT_1000_PER_BASE_PK(" field_id : {0} , choice_count_group: {1} choice_count : {2}");
    private final String message;

    MultiValueFieldUsageCode(String message) {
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
