/*
 * Holds a list of LookupOption values with an optional digest string.
 */
package com.zoho.creator.cpa.assist.fieldoption.collection;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;

import java.util.List;

public class LookupFieldOptions extends FieldOptions{

    private final List<LookupOption> fieldOptionList;

    /**
     * Without a digest argument, the inherited digest is null.
     */
    public LookupFieldOptions(List<LookupOption> fieldOptionList) {
        super(null);
        this.fieldOptionList = fieldOptionList;
    }

    public LookupFieldOptions(List<LookupOption> fieldOptionList, String optDigest) {
        super(optDigest);
        this.fieldOptionList = fieldOptionList;
    }

    /**
     * Narrows the return type to LookupOption; callers get the stored list itself, not a copy.
     */
    @Override
    public List<LookupOption> getOptions() {
        return fieldOptionList;
    }
}
