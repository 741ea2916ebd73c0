/*
 * An Option that pairs its display value with a separate refValue string, both fixed at
 * construction.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public class LookupOption extends Option{

    private final String refValue;

    public LookupOption(String dispValue, String refValue) {
        super(dispValue);
        this.refValue = refValue;
    }

    public String getRefValue() {
        return refValue;
    }
}
