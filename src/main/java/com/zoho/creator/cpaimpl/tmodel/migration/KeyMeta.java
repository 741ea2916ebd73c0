/*
 * Describes one key: its name, its table key name, its KeyType and the ids of the fields it
 * covers. The constructor records the first field and addField appends more, so a key always
 * starts with one field and is composite once a second is added.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.List;

public class KeyMeta {
    private final String name;
    private final String tableKeyName;
    private final KeyType keyType;
    /**
     * The live list is returned by getFieldIds, so changes made through it also change the count
     * and composite check.
     */
    private List<Long> fieldIds = new ArrayList<>();

    public KeyMeta(String name, String tableKeyName, KeyType keyType, Long fieldId) {
        this.name = name;
        this.tableKeyName = tableKeyName;
        this.keyType = keyType;
        this.fieldIds.add(fieldId);
    }

    public void addField(Long fieldId) {
        fieldIds.add(fieldId);
    }

    public String getName() {
        return name;
    }

    public String getTableKeyName() {
        return tableKeyName;
    }

    public boolean isCompositeKey() {
        // True once addField has been called at least once, since the constructor already adds one
        // id, even a null one.
        return fieldIds.size() > 1;
    }

    public KeyType getType() {
        return keyType;
    }

    public int getFieldsCount() {
        return fieldIds.size();
    }

    public List<Long> getFieldIds() {
        return fieldIds;
    }
}
