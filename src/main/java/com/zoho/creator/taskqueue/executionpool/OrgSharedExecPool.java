/*
 * Execution pool shared by the task queues of one organisation scope. Alongside the Builder used
 * to create it, it lazily loads the ids of the queues mapped to it by pool name and keeps that set
 * for the life of the instance. Mapping changes made after the first load are not reflected in it.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OrgSharedExecPool extends OrgBoundedExecPool {
    /**
     * volatile so that a thread passing the unlocked null check sees a fully published set.
     */
    private volatile Set<Long> taskQueueIds;

    private OrgSharedExecPool(Long scopeId, String poolName, Long poolId, Map<Integer, Partition> partitions) {
        super(scopeId, poolName, poolId, partitions);
    }

    @Override
    public OrgBoundedType getOrgBoundedType() {
        return OrgBoundedType.ORG_SHARED;
    }

    @Override
    public Type getType() {
        return Type.ORG_SHARED;
    }

    /**
     * Double-checked locking makes at most one thread query at a time and caches the result,
     * including an empty set. On failure the field stays null and a RuntimeException carrying the
     * pool name is thrown, so the next call queries again.
     */
    public Set<Long> getTaskQueueIds() {
        if (taskQueueIds == null) {
            synchronized (this) {
                if (taskQueueIds == null) {
                    try {
                        // Wrapped as unmodifiable, so callers cannot change the cached set.
                        taskQueueIds = Collections.unmodifiableSet(fetchMappedTaskQueueIds());
                    } catch (Exception e) {
                        throw new RuntimeException("Failed to fetch task queue IDs for execution pool: " + getName(), e);
                    }
                }
            }
        }
        return taskQueueIds;
    }

    public static class Builder implements ExecutionPool.Builder {
        private Long poolId;
        private String poolName;
        private Long scopeId;
        private Map<Integer, Partition> partitions;

        public Builder poolId(Long poolId) {
            this.poolId = poolId;
            return this;
        }

        public Builder poolName(String poolName) {
            this.poolName = poolName;
            return this;
        }

        public Builder scopeId(Long scopeId) {
            this.scopeId = scopeId;
            return this;
        }

        /**
         * Lazily creates the map; without any call the parent receives null, and a repeated
         * sequence number keeps only the last partition.
         */
        public Builder addPartition(int sequenceNumber, Partition partition) {
            if (partitions == null) {
                partitions = new HashMap<>();
            }
            partitions.put(sequenceNumber, partition);
            return this;
        }

        public OrgSharedExecPool build() {
            return new OrgSharedExecPool(scopeId, poolName, poolId, partitions);
        }
    }
}
