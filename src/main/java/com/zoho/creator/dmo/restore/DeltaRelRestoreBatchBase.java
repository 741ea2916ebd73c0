/*
 * Supplies the fields shared by delta REL restore batches. The table, base column, column-to-value
 * map and field ID are fixed at build time, and the base-side sets and buffer ID can change.
 * Subclass builders extend BaseBuilder, whose generic self type lets chained setters return the
 * subclass builder, and they call validateBaseFields before constructing.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Abstract base class for delta restore REL table processing batches.
 * Contains common fields and builder pattern used by both MultiLink and Selection/Link
 * field delta restore processors.
 */
public abstract class DeltaRelRestoreBatchBase {

    protected final String tableName;
    protected final String baseColumnName;
    /**
     * Stored as given rather than copied, so later changes to the caller's map are visible through
     * this batch.
     */
    protected final LinkedHashMap<Column, Object> columnVsObject;
    protected final Long fieldId;

    // Base-specific fields (common to both variants)
    protected Set<Long> baseIdsToDelete;
    /**
     * Both base sets start empty and ordered, and setters may replace them with any set, including
     * null.
     */
    protected Set<Long> deletedBaseIds;
    /**
     * Null until setBaseIdsBufferId is called.
     */
    protected BackupRestoreBufferApiImpl.BufferId baseIdsBufferId;

    protected DeltaRelRestoreBatchBase(String tableName, String baseColumnName,
            LinkedHashMap<Column, Object> columnVsObject, Long fieldId) {
        this.tableName = tableName;
        this.baseColumnName = baseColumnName;
        this.columnVsObject = columnVsObject;
        this.fieldId = fieldId;
        this.baseIdsToDelete = new LinkedHashSet<>();
        this.deletedBaseIds = new LinkedHashSet<>();
    }

    // Getters
    public String getTableName() { return tableName; }
    public String getBaseColumnName() { return baseColumnName; }
    public LinkedHashMap<Column, Object> getColumnVsObject() { return columnVsObject; }
    public Long getFieldId() { return fieldId; }

    // Base-specific getters/setters
    public Set<Long> getBaseIdsToDelete() { return baseIdsToDelete; }
    public void setBaseIdsToDelete(Set<Long> baseIdsToDelete) { this.baseIdsToDelete = baseIdsToDelete; }
    public Set<Long> getDeletedBaseIds() { return deletedBaseIds; }
    public void setDeletedBaseIds(Set<Long> deletedBaseIds) { this.deletedBaseIds = deletedBaseIds; }
    public BackupRestoreBufferApiImpl.BufferId getBaseIdsBufferId() { return baseIdsBufferId; }
    public void setBaseIdsBufferId(BackupRestoreBufferApiImpl.BufferId baseIdsBufferId) {
        this.baseIdsBufferId = baseIdsBufferId;
    }

    /**
     * Abstract builder with common fields and validation.
     * Subclasses extend this to add their specific fields.
     */
    public static abstract class BaseBuilder<T extends BaseBuilder<T>> {
        protected String tableName;
        protected String baseColumnName;
        protected LinkedHashMap<Column, Object> columnVsObject;
        protected Long fieldId;

        protected BaseBuilder() {}

        /**
         * The cast holds only when T is the concrete builder type; both subclass builders override
         * self to return this directly.
         */
        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        public T tableName(String tableName) {
            this.tableName = tableName;
            return self();
        }

        public T baseColumnName(String baseColumnName) {
            this.baseColumnName = baseColumnName;
            return self();
        }

        public T columnVsObject(LinkedHashMap<Column, Object> columnVsObject) {
            this.columnVsObject = columnVsObject;
            return self();
        }

        public T fieldId(Long fieldId) {
            this.fieldId = fieldId;
            return self();
        }

        /**
         * Throws if any of the four is null. The message lists all four whichever is missing; for
         * example, with only fieldId null it still names every field.
         */
        protected void validateBaseFields() {
            if (tableName == null || baseColumnName == null || columnVsObject == null || fieldId == null) {
                throw new IllegalStateException("Required base fields not set: tableName, baseColumnName, columnVsObject, fieldId");
            }
        }
    }
}
