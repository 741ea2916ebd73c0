/*
 * Lists the comparison operators a filter predicate may use; TQDataType decides which of them
 * apply to each value type.
 */
package com.zoho.creator.taskqueue.filter;

public enum TQOperator {
    EQUALS,
    NOT_EQUALS,
    IN,
    GREATER_THAN,
    LESSER_THAN,
    GREATER_THAN_OR_EQUAL,
    LESSER_THAN_OR_EQUAL,
    BETWEEN,
    LAST_N_MINS,
    LAST_N_HOURS,
    LAST_N_DAYS;
    
    /**
     * Scans the constants case-insensitively, so "in" yields IN; a null or unknown name throws
     * IllegalArgumentException.
     */
    public static TQOperator fromName(String name) {
        for (TQOperator operator : TQOperator.values()) {
            if (operator.name().equalsIgnoreCase(name)) {
                return operator;
            }
        }

        throw new IllegalArgumentException("No Operator found for name: " +
                name);
    }

    public boolean isMultiValueOperator() {
        return this == IN || this == BETWEEN;
    }
}
