/*
 * Maps the integer codes read from the AUTHORIZED_USERS column (1 and 2) to constants and back;
 * fromIntValue scans values() and throws IllegalArgumentException for any other code.
 */
package com.zoho.creator.emaildata.metaobject;

public enum AuthorizedUsers {

		APPLICATION_USERS(1),
		EVERYONE(2);
	    
	    private final int intValue;

	    AuthorizedUsers(int intValue) {
	        this.intValue = intValue;
	    }

	    public static AuthorizedUsers fromIntValue(int intValue) {
	        for (AuthorizedUsers value : values()) {
	            if (value.intValue == intValue) {
	                return value;
	            }
	        }
	        throw new IllegalArgumentException("Invalid value: " + intValue);
	    }

	    public int getIntValue() {
	        return this.intValue;
	    }
}
