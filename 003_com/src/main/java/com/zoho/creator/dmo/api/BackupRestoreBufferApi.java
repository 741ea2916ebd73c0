/*
 * Declares how callers get a buffer id for a BufferKey, write single map rows into that buffer
 * with or without a bucket index, and read rows back either as a plain map or as a map of value
 * sets. BufferKey is the composite identity behind a buffer: split job id, component type and
 * component id. getInstance delegates to BackupRestoreBufferApiImpl.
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

    Long getBufferId(BufferKey bufferKey) throws Exception;

    <Key, Value> void writeBufferDataRow(Long bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception;

    <Key, Value> void writeBufferDataRow(Long bufferId, Map<Key, Value> row) throws Exception;

    <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception;

    <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception;

    class BufferKey {

        private final Long splitJobId;
        private final BackupRestoreBufferUtil.ComponentType componentType;
        private final Long componentId;

        /**
         * Each part is checked up front, so with final fields a key never holds a null.
         */
        public BufferKey(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType, Long componentId) {
            Preconditions.checkNotNull(splitJobId, "SplitJobId cannot be null");
            Preconditions.checkNotNull(componentType, "ComponentType cannot be null");
            Preconditions.checkNotNull(componentId, "ComponentId cannot be null");
            this.splitJobId = splitJobId;
            this.componentType = componentType;
            this.componentId = componentId;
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
         * The getClass check keeps subclass instances unequal. Long parts use Objects.equals, so
         * two keys built from (5L, t, 9L) match even when the Long objects differ, and
         * componentType is compared with ==.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            BufferKey bufferKey = (BufferKey) o;
            return Objects.equals(splitJobId, bufferKey.splitJobId)
                    && componentType == bufferKey.componentType
                    && Objects.equals(componentId, bufferKey.componentId);
        }

        /**
         * Hashes the same three fields that equals compares, so equal keys hash alike when used as
         * map or set keys.
         */
        @Override
        public int hashCode() {
            return Objects.hash(splitJobId, componentType, componentId);
        }

    }

}
