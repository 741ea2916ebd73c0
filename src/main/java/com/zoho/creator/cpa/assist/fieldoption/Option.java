/*
 * Base for field options: it holds one display string, set once by a subclass constructor.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public abstract class Option {

    private final String displayValue;

    protected Option(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
