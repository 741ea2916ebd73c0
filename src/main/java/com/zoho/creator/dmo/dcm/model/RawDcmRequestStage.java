package com.zoho.creator.dmo.dcm.model;

/**
 * Enum representing the lifecycle stage of a raw DCM request,
 * with its integer value.
 */
public enum RawDcmRequestStage {
    /**
     * The integer codes do not depend on declaration order. Each one must stay unique, because
     * fromValue returns the first constant that matches.
     */
    IN_PROGRESS(1), SUCCESS(2), FAILED(3);

    private final int value;

    RawDcmRequestStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the {@link RawDcmRequestStage} matching the given integer value.
     *
     * @throws IllegalArgumentException if no matching constant is found
     */
    public static RawDcmRequestStage fromValue(int value) {
        // Linear scan over values(), which returns a new array on each call. With three constants
        // the cost is small.
        for (RawDcmRequestStage stage : values()) {
            if (stage.value == value) {
                return stage;
            }
        }
        throw new IllegalArgumentException("Unknown request stage: " + value);
    }
}
