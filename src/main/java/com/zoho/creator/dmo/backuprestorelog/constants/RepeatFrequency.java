/*
 * Repeat frequencies with integer codes 1 to 5, plus NONE as -1; fromCode throws
 * IllegalArgumentException for any other code.
 */
package com.zoho.creator.dmo.backuprestorelog.constants;

public enum RepeatFrequency {
    ONETIME(1),
    DAILY(2),
    WEEKLY(3),
    MONTHLY(4),
    YEARLY(5),
    NONE(-1);

    private final int code;

    RepeatFrequency(int code) { this.code = code; }

    public int getCode() { return code; }

    public static RepeatFrequency fromCode(int code) {
        for (RepeatFrequency freq : values()) {
            if (freq.code == code) return freq;
        }
        throw new IllegalArgumentException("Unknown RepeatFrequency code: " + code);
    }
}
