/*
 * Builds and describes an execution pool of the global shared type, a pool with a name, an id and
 * a map of partitions keyed by sequence number. The constructor is private, so an instance is made
 * only through the nested Builder, whose values go unchanged to the ExecutionPool parent.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.topic.Partition;

import java.util.HashMap;
import java.util.Map;

public class GlobalSharedExecPool extends ExecutionPool {
    /**
     * Private, so the Builder is the only way to create one.
     */
    private GlobalSharedExecPool(String poolName, Long poolId, Map<Integer, Partition> partitions) {
        super(poolName, poolId, partitions);
    }

    @Override
    public Type getType() {
        return Type.GLOBAL_SHARED;
    }

    public static class Builder implements ExecutionPool.Builder {
        private String poolName;
        private Long poolId;
        private Map<Integer, Partition> partitions;

        public Builder poolName(String poolName) {
            this.poolName = poolName;
            return this;
        }

        public Builder poolId(Long poolId) {
            this.poolId = poolId;
            return this;
        }

        /**
         * The map is created on the first call, so a builder that never adds a partition passes
         * null to the parent; a repeated sequence number replaces the earlier partition.
         */
        public Builder addPartition(int sequenceNumber, Partition partition) {
            if (partitions == null) {
                partitions = new HashMap<>();
            }
            partitions.put(sequenceNumber, partition);
            return this;
        }

        public GlobalSharedExecPool build() {
            return new GlobalSharedExecPool(poolName, poolId, partitions);
        }
    }
}
