/*
 * Identifies a field by its label name, optionally nested under a parent label, so it can be used
 * as a map or set key; both parts decide equality.
 */
package com.zoho.creator.datacontract;

import java.util.Objects;

public class FieldKey {

    private final String labelName;
    private final String parentLabelName;
    private final int hash;

    public FieldKey(String labelName) {
        // Same as passing a null parent label, so it equals a two-argument key built with null.
        this(null, labelName);
    }

    public FieldKey(String parentLabelName, String labelName) {
        this.parentLabelName = parentLabelName;
        this.labelName = labelName;
        // The hash is computed once, and the final fields keep it valid; it agrees with equals
        // because both use the same two parts.
        this.hash = Objects.hash(parentLabelName, labelName);
    }

    public String getLabelName() {
        return labelName;
    }

    public String getParentLabelName() {
        return parentLabelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldKey)) return false;
        FieldKey fieldKey = (FieldKey) o;
        return Objects.equals(fieldKey.labelName, this.labelName)
                && Objects.equals(fieldKey.parentLabelName, this.parentLabelName);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return "FieldKey{" +
                "parentLabelName='" + parentLabelName + '\'' +
                ", labelName='" + labelName + '\'' +
                '}';
    }
}
