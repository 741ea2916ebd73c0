/*
 * Declares buffer storage for backup and restore split jobs, holding rows, value sets and
 * component ids per split job and component. Writes go through a BufferId obtained from a
 * BufferKey via getBufferId, while reads and deleteBufferData take the key directly and
 * getComponentIds takes the split job id and component type. BufferKey is the value type that
 * names one buffer.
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
     * Turns a key into the BufferId that every writeBufferDataRow overload requires.
     */
    BackupRestoreBufferApiImpl.BufferId getBufferId(BackupRestoreBufferApi.BufferKey bufferKey) throws Exception;

    <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> rowData) throws Exception;

    <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Integer rowKey, Map<Key, Value> rowData) throws Exception;

    <Key, Value> Map<Key, Value> readBufferDataRows(BackupRestoreBufferApi.BufferKey bufferKey) throws Exception;

    <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BackupRestoreBufferApi.BufferKey bufferKey) throws Exception;

    Set<Long> getComponentIds(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType) throws Exception;

    <Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Integer rowKey, Set<Value> rowData) throws Exception;

    <Value> Set<Value> readBufferDataRowsAsSet(BackupRestoreBufferApi.BufferKey bufferKey) throws Exception;

    void deleteBufferData(BackupRestoreBufferApi.BufferKey bufferKey) throws Exception;

    /**
     * Identifies one buffer by split job, component type and component id. All three are required
     * and fixed after construction, and equals and hashCode make the key usable in maps and sets.
     */
    class BufferKey {
        private final Long splitJobId;
        private final BackupRestoreBufferUtil.ComponentType componentType;
        private final Long componentId;

        /**
         * Preconditions.checkNotNull throws NullPointerException with the given message, so a key
         * with a missing part can never be created.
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
            if (this == o) {
                return true;
            }
            // Using getClass rather than instanceof means an instance of a subclass is never equal
            // to a plain BufferKey.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BufferKey bufferKey = (BufferKey)o;
            // componentType is compared with ==, that is by reference, while the two Long ids use
            // Objects.equals, because boxed Longs with the same value are not reliably the same
            // object.
            return Objects.equals(splitJobId, bufferKey.splitJobId) && componentType == bufferKey.componentType && Objects.equals(componentId, bufferKey.componentId);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal keys always share a hash
            // code.
            return Objects.hash(splitJobId, componentType, componentId);
        }
    }
}
