/*
 * Holds a list of SelectionOption values with an optional digest string.
 */
package com.zoho.creator.cpa.assist.fieldoption.collection;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;

import java.util.List;

public class SelectionFieldOptions extends FieldOptions{

    private final List<SelectionOption> fieldOptionList;

    /**
     * Without a digest argument, the inherited digest is null.
     */
    public SelectionFieldOptions(List<SelectionOption> fieldOptionList) {
        super(null);
        this.fieldOptionList = fieldOptionList;
    }

    public SelectionFieldOptions(List<SelectionOption> fieldOptionList, String optDigest) {
        super(optDigest);
        this.fieldOptionList = fieldOptionList;
    }

    /**
     * Narrows the return type to SelectionOption; callers get the stored list itself, not a copy.
     */
    @Override
    public List<SelectionOption> getOptions() {
       return fieldOptionList;
    }
}
