/*
 * Immutable pair of a master key and its display text, used for external select and link field
 * values. equals and hashCode cover both parts, so the same key with different text counts as a
 * different value.
 */
package com.zoho.creator.cpaimpl.integ;

import java.util.Objects;

public class IntegSelectFieldValue {

    /**
     * Typed as Object because link fields store an option object here, while external select
     * fields store the id string.
     */
    private final Object masterKey;
    private final String displayValue;

    public IntegSelectFieldValue(Object masterKey, String displayValue) {
        this.masterKey = masterKey;
        this.displayValue = displayValue;
    }

    public Object getMasterKey() {
        return masterKey;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntegSelectFieldValue that = (IntegSelectFieldValue) o;
        return Objects.equals(masterKey, that.masterKey) && Objects.equals(displayValue, that.displayValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(masterKey, displayValue);
    }

    @Override
    public String toString() {
        return "IntegSelectFieldValue [masterKey : " + masterKey + ", displayValue : '" + displayValue + "']";
    }
}
