/*
 * Carries the state for one batch of delta REL restore, adding to the base class the ref column,
 * the bidirectional and custom-sorting flags, and the ref-side sets and buffer ID. Instances come
 * only from the Builder, which checks the base fields and refColumnName before calling the private
 * constructor. Ref-side sets are created only for bidirectional batches; otherwise they stay null
 * unless a setter supplies them. DeltaRelRecord captures one row's new base and ref IDs together
 * with a copy of its file values.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Batch state for delta restore REL table processing.
 *
 * This class adds fields needed for tracking which records need to be deleted
 * before re-insertion during delta restore.
 */
public class DeltaRelRestoreBatch extends DeltaRelRestoreBatchBase {

    /**
     * Required by build even when the batch is not bidirectional.
     */
    private final String refColumnName;
    private final boolean isBidirectional;
    private final boolean isSubFormWithCustomSorting;

    // Ref-specific fields (bidirectional only)
    private Set<Long> refIdsToDelete;

    /**
     * Null until setBatchRecords is called, because the constructor does not create it.
     */
    private List<DeltaRelRecord> batchRecords;
    private Set<Long> deletedRefIds;
    private BackupRestoreBufferApiImpl.BufferId refIdsBufferId;

    /**
     * Reads the builder's fields directly, which is why only build, after its checks, calls this
     * constructor.
     */
    private DeltaRelRestoreBatch(Builder builder) {
        super(builder.tableName, builder.baseColumnName, builder.columnVsObject, builder.fieldId);
        this.refColumnName = builder.refColumnName;
        this.isBidirectional = builder.isBidirectional;
        this.isSubFormWithCustomSorting = builder.isSubFormWithCustomSorting;

        // Initialize ref collections only for bidirectional
        this.refIdsToDelete = builder.isBidirectional ? new LinkedHashSet<Long>() : null;
        // For a non-bidirectional batch both ref sets are null, so callers must check
        // isBidirectional before using them.
        this.deletedRefIds = builder.isBidirectional ? new LinkedHashSet<Long>() : null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getRefColumnName() { return refColumnName; }
    public boolean isBidirectional() { return isBidirectional; }
    public boolean isSubFormWithCustomSorting() { return isSubFormWithCustomSorting; }

    public Set<Long> getRefIdsToDelete() { return refIdsToDelete; }
    public void setRefIdsToDelete(Set<Long> refIdsToDelete) { this.refIdsToDelete = refIdsToDelete; }

    public List<DeltaRelRecord> getBatchRecords() { return batchRecords; }
    public void setBatchRecords(List<DeltaRelRecord> batchRecords) { this.batchRecords = batchRecords; }

    public Set<Long> getDeletedRefIds() { return deletedRefIds; }
    public void setDeletedRefIds(Set<Long> deletedRefIds) { this.deletedRefIds = deletedRefIds; }

    public BackupRestoreBufferApiImpl.BufferId getRefIdsBufferId() { return refIdsBufferId; }
    public void setRefIdsBufferId(BackupRestoreBufferApiImpl.BufferId refIdsBufferId) {
        this.refIdsBufferId = refIdsBufferId;
    }

    public static class Builder extends DeltaRelRestoreBatchBase.BaseBuilder<Builder> {
        private String refColumnName;
        private boolean isBidirectional;
        private boolean isSubFormWithCustomSorting;

        private Builder() {}

        @Override
        protected Builder self() { return this; }

        public Builder refColumnName(String refColumnName) {
            this.refColumnName = refColumnName;
            return self();
        }

        public Builder isBidirectional(boolean isBidirectional) {
            this.isBidirectional = isBidirectional;
            return self();
        }

        public Builder isSubFormWithCustomSorting(boolean isSubFormWithCustomSorting) {
            this.isSubFormWithCustomSorting = isSubFormWithCustomSorting;
            return self();
        }

        /**
         * Runs the base-field check first, so a builder missing both tableName and refColumnName
         * reports the base-field error.
         */
        public DeltaRelRestoreBatch build() {
            validateBaseFields();
            if (refColumnName == null) {
                throw new IllegalStateException("Required field not set: refColumnName");
            }
            return new DeltaRelRestoreBatch(this);
        }
    }

    /**
     * Data class to hold a REL record for processing.
     */
    public static class DeltaRelRecord {
        private final Long newBaseId;
        private final Long newRefId;
        private final Object[] fileValuesCopy;

        public DeltaRelRecord(Long newBaseId, Long newRefId, Object[] originalFileValues) {
            this.newBaseId = newBaseId;
            this.newRefId = newRefId;
            // clone makes a shallow copy: later changes to the caller's array don't reach this
            // record, but the element objects are shared. A null array throws NullPointerException
            // here.
            this.fileValuesCopy = originalFileValues.clone();
        }

        public Long getNewBaseId() { return newBaseId; }
        public Long getNewRefId() { return newRefId; }
        /**
         * Returns the record's own copied array, so changes made through it by a caller show up in
         * this record.
         */
        public Object[] getFileValues() { return fileValuesCopy; }
    }
}
