package com.zoho.creator.dmo.dcm.model;

/**
 * Enum representing the lifecycle stage of a raw DCM split-job,
 * with its integer value.
 */
public enum RawDcmSplitJobStage {
    /**
     * The codes run from 1 to 5 independent of declaration order. A new constant needs an unused
     * code, because fromValue returns the first match.
     */
    SCHEDULED(1), RUNNING(2), COMPLETED(3), FAILED(4), ABORTED(5);

    private final int value;

    RawDcmSplitJobStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the {@link RawDcmSplitJobStage} matching the given integer value.
     *
     * @throws IllegalArgumentException if no matching constant is found
     */
    public static RawDcmSplitJobStage fromValue(int value) {
        // Any code outside 1 to 5 falls through to the IllegalArgumentException.
        for (RawDcmSplitJobStage stage : values()) {
            if (stage.value == value) {
                return stage;
            }
        }
        throw new IllegalArgumentException("Unknown split job stage: " + value);
    }
}
