/*
 * Pairs a not-null constraint's name with the form component ID it applies to; both values are
 * fixed at construction.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

public class KCNotNullConstraintMeta {

    private final String name;
    private final Long fieldId;

    public KCNotNullConstraintMeta(String name, Long fieldId) {
        this.name = name;
        this.fieldId = fieldId;
    }

    public String getName() {
        return name;
    }

    public Long getFieldId() {
        return fieldId;
    }
}
