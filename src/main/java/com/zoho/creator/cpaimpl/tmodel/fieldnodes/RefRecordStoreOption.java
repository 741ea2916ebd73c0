/*
 * Options for adding a referenced record store: whether to drop the last join, whether to add
 * default fields, and an optional list of those fields. Both flags are false by default and may
 * never both be true; the list stays null until set.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.zoho.creator.cpa.field.ComponentField;

import java.util.List;

public class RefRecordStoreOption {

    private boolean removeLastJoin;
    private boolean addDefaultFields;
    private List<ComponentField> defaultFields;

    public RefRecordStoreOption() {
        this.removeLastJoin = false;
        this.addDefaultFields = false;
    }

    /**
     * Rejects the one combination in which both flags are true, so at most one behavior is
     * requested.
     */
    public RefRecordStoreOption(boolean removeLastJoin, boolean addDefaultFields) {
        if(removeLastJoin && addDefaultFields) {
            throw new IllegalArgumentException("Both removing last Join and Adding defaults cannot be performed.");
        }
        this.removeLastJoin = removeLastJoin;
        this.addDefaultFields = addDefaultFields;
    }

    public boolean toRemoveLastJoin() {
        return removeLastJoin;
    }

    public boolean toAddDefaultFields() {
        return addDefaultFields;
    }

    public List<ComponentField> getDefaultFields() {
        return defaultFields;
    }

    public void setDefaultFields(List<ComponentField> defaultFields) {
        this.defaultFields = defaultFields;
    }

}
