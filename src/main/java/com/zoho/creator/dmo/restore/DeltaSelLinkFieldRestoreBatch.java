/*
 * Holds the state for one batch of delta restore of a selection or multi-link field, adding the
 * form field, the field type and per-batch buffers to the base class fields. build checks the base
 * fields, then requires zcFormField and fieldType, and only then runs the private constructor.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lightweight POJO for tracking DELETE+INSERT processing
 * for delta restore SELECTION_FIELD and MULTI_LINK_FIELD processing.
 */
public class DeltaSelLinkFieldRestoreBatch extends DeltaRelRestoreBatchBase {

    private final ZCFormField zcFormField;
    private final FieldType fieldType;

    /**
     * Enum to track field type
     */
    public enum FieldType {
        SELECTION_FIELD,
        MULTI_LINK_FIELD
    }

    // Buffer objects for tracking modifications
    private List<Object[]> batchRecords;
    /**
     * Starts as an empty ordered set, so a repeated ID is kept once; batchRecords, by contrast,
     * stays null until set.
     */
    private Set<Long> insertedRefRecordIds;
    /**
     * Null at construction, which is the value a caller sees before any base value has been
     * stored.
     */
    private Long prevBaseValue;

    private DeltaSelLinkFieldRestoreBatch(Builder builder) {
        super(builder.tableName, builder.baseColumnName, builder.columnVsObject, builder.fieldId);
        this.zcFormField = builder.zcFormField;
        this.fieldType = builder.fieldType;
        this.insertedRefRecordIds = new LinkedHashSet<>();
        this.prevBaseValue = null;
    }

    public static Builder builder() {
        return new Builder();
    }

    // Getters
    public ZCFormField getZcFormField() { return zcFormField; }
    public FieldType getFieldType() { return fieldType; }

    // Buffer object getters/setters
    public List<Object[]> getBatchRecords() { return batchRecords; }
    public void setBatchRecords(List<Object[]> batchRecords) { this.batchRecords = batchRecords; }
    public Set<Long> getInsertedRefRecordIds() { return insertedRefRecordIds; }
    public void setInsertedRefRecordIds(Set<Long> insertedRefRecordIds) { this.insertedRefRecordIds = insertedRefRecordIds; }
    public Long getPrevBaseValue() { return prevBaseValue; }
    public void setPrevBaseValue(Long prevBaseValue) { this.prevBaseValue = prevBaseValue; }

    public static class Builder extends DeltaRelRestoreBatchBase.BaseBuilder<Builder> {
        private ZCFormField zcFormField;
        private FieldType fieldType;

        private Builder() {}

        @Override
        protected Builder self() { return this; }

        public Builder zcFormField(ZCFormField zcFormField) {
            this.zcFormField = zcFormField;
            return self();
        }

        public Builder fieldType(FieldType fieldType) {
            this.fieldType = fieldType;
            return self();
        }

        /**
         * Base-field checks run first, so their error takes precedence when both groups of fields
         * are incomplete.
         */
        public DeltaSelLinkFieldRestoreBatch build() {
            validateBaseFields();
            if (zcFormField == null || fieldType == null) {
                throw new IllegalStateException("Required fields not set: zcFormField, fieldType");
            }
            return new DeltaSelLinkFieldRestoreBatch(this);
        }
    }
}
