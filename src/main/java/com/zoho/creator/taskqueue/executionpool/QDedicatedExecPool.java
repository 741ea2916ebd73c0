/*
 * A task-queue-bound, org-bounded execution pool that lazily resolves and caches the ID of its
 * mapped task queue on first use. It is built through its Builder, which collects the scope, name,
 * ID and partitions. Equality extends the superclass check with a task queue ID comparison.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.topic.Partition;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class QDedicatedExecPool extends OrgBoundedExecPool {
    /**
     * Volatile so that threads skipping the lock in getTaskQueueId see the value published inside
     * it.
     */
    private volatile Long taskQueueId;

    private QDedicatedExecPool(Long scopeId, String poolName, Long poolId, Map<Integer, Partition> partitions) {
        super(scopeId, poolName, poolId, partitions);
    }

    @Override
    public OrgBoundedType getOrgBoundedType() {
        return OrgBoundedType.Q_DEDICATED;
    }

    @Override
    public Type getType() {
        return Type.Q_DEDICATED;
    }

    public Long getTaskQueueId() {
        // If no queue is mapped the field stays null, so every later call locks and fetches again.
        if (taskQueueId == null) {
            synchronized (this) {
                if (taskQueueId == null) {
                    try {
                        // Only the first mapped task queue is taken; none mapped leaves it null
                        for (Long id : fetchMappedTaskQueueIds()) {
                            return taskQueueId = id;
                        }
                    } catch (Exception e) {
                        // Because the field is not set on failure, the next call retries the
                        // fetch.
                        throw new RuntimeException("Failed to fetch task queue ID for execution pool: " + getName(), e);
                    }
                }
            }
        }
        return taskQueueId;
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
         * The map is created on first add, so a builder with no partitions passes null; a repeated
         * sequence number replaces the earlier partition.
         */
        public Builder addPartition(int sequenceNumber, Partition partition) {
            if (partitions == null) {
                partitions = new HashMap<>();
            }
            partitions.put(sequenceNumber, partition);
            return this;
        }

        public QDedicatedExecPool build() {
            return new QDedicatedExecPool(scopeId, poolName, poolId, partitions);
        }
    }

    @Override
    public boolean equals(Object thatObj) {
        // The exact class match means a subclass instance never equals this one.
        if (thatObj == null || getClass() != thatObj.getClass()) {
            return false;
        }
        if (!super.equals(thatObj)) {
            return false;
        }
        QDedicatedExecPool that = (QDedicatedExecPool) thatObj;
        // This may run the fetch on both objects and throw RuntimeException.
        return Objects.equals(getTaskQueueId(), that.getTaskQueueId());
    }

    @Override
    public int hashCode() {
        // The superclass hash alone stays consistent, since equal pools must first pass
        // super.equals.
        return super.hashCode();
    }
}
