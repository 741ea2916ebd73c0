/*
 * Declares a buffer store for backup and restore work that is addressed by a BufferKey. Callers
 * get a BufferId for a key, write map or set rows against that id, and later read every row of the
 * key back as one merged map or set. getInstance hands out the single shared
 * BackupRestoreBufferApiImpl, so all callers go through one object.
 */
package com.zoho.creator.dmo.api;

import com.google.common.base.Preconditions;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public interface BackupRestoreBufferApi {
    static BackupRestoreBufferApi getInstance() {
        return BackupRestoreBufferApiImpl.getInstance();
    }

    /**
     * In the shown implementation, this looks up the buffer for the key and creates it when none
     * exists, so the returned id is always usable for writes.
     */
    BackupRestoreBufferApiImpl.BufferId getBufferId(BufferKey bufferKey) throws Exception;

    <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception;

    <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> row) throws Exception;

    <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception;

    <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception;

    Set<Long> getComponentIds(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType) throws Exception;

    <Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Integer bucketIndex, Set<Value> row) throws Exception;

    <Value> Set<Value> readBufferDataRowsAsSet(BufferKey bufferKey) throws Exception;

    /**
     * Identifies one buffer by split job, component type and component id. All three parts are
     * required and fixed after construction, so it is safe to use as a hash key.
     */
    class BufferKey {
        private final Long splitJobId;
        private final BackupRestoreBufferUtil.ComponentType componentType;
        private final Long componentId;

        /**
         * Each argument goes through Preconditions.checkNotNull, so a null part throws
         * NullPointerException carrying the matching message and no key is built.
         */
        public BufferKey(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType, Long componentId) {
            this.splitJobId = Preconditions.checkNotNull(splitJobId, "SplitJobId cannot be null");
            this.componentType = Preconditions.checkNotNull(componentType, "ComponentType cannot be null");
            this.componentId = Preconditions.checkNotNull(componentId, "ComponentId cannot be null");
        }

        public Long getSplitJobId() {
            return splitJobId;
        }

        public BackupRestoreBufferUtil.ComponentType getComponentType() {
            return componentType;
        }

        public Long getComponentId() {
            return componentId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BufferKey bufferKey = (BufferKey) o;
            // Two keys are equal only when all three parts match. Component type is compared by
            // identity because it is an enum constant, and hashCode uses the same three fields.
            return Objects.equals(splitJobId, bufferKey.splitJobId) &&
                    componentType == bufferKey.componentType &&
                    Objects.equals(componentId, bufferKey.componentId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(splitJobId, componentType, componentId);
        }
    }
}
