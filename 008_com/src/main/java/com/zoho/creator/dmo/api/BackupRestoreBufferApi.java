/*
 * Defines a database-backed key/value buffer for backup and restore jobs. A caller first resolves
 * a BufferKey to a BufferId, then writes maps against that id. Later, all maps stored for the same
 * key are read back, either merged into one map or grouped as a set of values per key. getInstance
 * returns the singleton held by BackupRestoreBufferApiImpl.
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

    public BackupRestoreBufferApiImpl.BufferId getBufferId(BufferKey bufferKey) throws Exception;

    public <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception;

    public <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception;

    /**
     * In BackupRestoreBufferApiImpl this overload forwards to the two-argument form without using
     * bucketIndex.
     */
    public <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Integer bucketIndex,
            Map<Key, Value> mapToWrite) throws Exception;

    public <Key, Value> void writeBufferDataRow(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Key, Value> mapToWrite)
            throws Exception;

    /**
     * Immutable triple of split job id, component type and component id that identifies one
     * buffer.
     */
    class BufferKey {

        private final Long splitJobId;
        private final BackupRestoreBufferUtil.ComponentType componentType;
        private final Long componentId;

        /**
         * All three parts are required; a null part throws NullPointerException with the given
         * message.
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

        /**
         * Two keys are equal when all three fields match; componentType uses == because it is an
         * enum. Together with hashCode, this lets BufferKey serve as a hash map key.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            BufferKey bufferKey = (BufferKey) o;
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
