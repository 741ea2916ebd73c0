package com.zoho.creator.dmo.dcm.model;

/**
 * Enum representing the type of a raw DCM request,
 * with its integer value.
 */
public enum RawDcmRequestType {
    /**
     * The integer codes do not depend on declaration order. Each one must stay unique, because
     * fromValue returns the first match.
     */
    EXPORT(1), IMPORT(2);

    private final int value;

    RawDcmRequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the {@link RawDcmRequestType} matching the given integer value.
     *
     * @throws IllegalArgumentException if no matching constant is found
     */
    public static RawDcmRequestType fromValue(int value) {
        // An unknown code throws instead of returning null, so callers never receive a null type.
        for (RawDcmRequestType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown request type: " + value);
    }
}
