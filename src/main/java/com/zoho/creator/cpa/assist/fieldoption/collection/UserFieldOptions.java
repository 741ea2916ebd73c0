/*
 * Holds a list of UserOption values with an optional digest string.
 */
package com.zoho.creator.cpa.assist.fieldoption.collection;

import com.zoho.creator.cpa.assist.fieldoption.UserOption;

import java.util.List;

public class UserFieldOptions extends FieldOptions{
    private final List<UserOption> fieldOptionList;

    /**
     * Without a digest argument, the inherited digest is null.
     */
    public UserFieldOptions(List<UserOption> fieldOptionList) {
        super(null);
        this.fieldOptionList = fieldOptionList;
    }

    public UserFieldOptions(List<UserOption> fieldOptionList, String optDigest) {
        super(optDigest);
        this.fieldOptionList = fieldOptionList;
    }

    /**
     * Narrows the return type to UserOption; callers get the stored list itself, not a copy.
     */
    @Override
    public List<UserOption> getOptions() {
        return fieldOptionList;
    }
}
