/*
 * Maps the integer codes in the STATUS column (1, 2, 8) to constants; fromIntValue throws
 * IllegalArgumentException for other codes, and getEnabledAliasEmailCount filters on ENABLED's
 * code 2.
 */
package com.zoho.creator.emaildata.metaobject;

public enum Status {

	DISABLED(1),
	ENABLED(2),
	SYSTEM_DISABLED(8);
    
    private final int intValue;

    Status(int intValue) {
        this.intValue = intValue;
    }

    public static Status fromIntValue(int intValue) {
        for (Status status : values()) {
            if (status.intValue == intValue) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + intValue);
    }

    public int getIntValue() {
        return this.intValue;
    }
	
}
