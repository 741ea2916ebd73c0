/*
 * Base for typed option lists: each subclass supplies getOptions, while this class keeps a digest
 * string that is null when the subclass passes none.
 */
package com.zoho.creator.cpa.assist.fieldoption.collection;

import com.zoho.creator.cpa.assist.fieldoption.Option;

import java.util.List;

public abstract class FieldOptions {

    private final String optDigest;

    public FieldOptions(String optDigest) {
        this.optDigest = optDigest;
    }

    public String getOptionsDigest() {
        return optDigest;
    }

    public abstract List<? extends Option> getOptions();

}
