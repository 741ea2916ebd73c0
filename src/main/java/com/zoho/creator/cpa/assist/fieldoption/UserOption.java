/*
 * An Option that adds a Long userId beside its display value; both are fixed once built.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public class UserOption extends Option{
    private final Long userId;

    public UserOption(String dispValue, Long userId) {
        super(dispValue);
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }


}
