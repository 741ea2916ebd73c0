/*
 * Chooses partitions and execution pools for task queues. Partition choice reads the named pool's
 * partition map from metadata: standard queues rotate through it with a per-pool atomic counter
 * held in a static map, while FIFO queues hash the message group id so that a group stays on one
 * partition. Pool mapping picks a dedicated, org-shared or global pool, depending on the queue
 * type and on whether the current scope has org-bounded pools.
 */
package com.zoho.creator.taskqueue.utils;

import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.executionpool.ExecutionPool;
import com.zoho.creator.taskqueue.executionpool.GlobalSharedExecPool;
import com.zoho.creator.taskqueue.executionpool.QDedicatedExecPool;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManager;
import com.zoho.creator.taskqueue.filter.TQOperator;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TQUtil {

    /* ExecutionPoolName -> PartitionIdx */
    private static final ConcurrentMap<String, AtomicInteger> STANDARD_EP_PARTITION_INDEX_TRACKER =
            new ConcurrentHashMap<>();

    /**
     * Round robin Partition Selector
     **/
    public static Partition getNextPartitionForStandardTQ(String executionPoolName) throws TQException {

        // Partitions are fetched by key, so the map is expected to be keyed 0 to size-1.
        Map<Integer, Partition> partitions = getPartitions(executionPoolName);

        if (partitions != null && !partitions.isEmpty()) {
            // There is one counter per pool name, created on first use and shared by all threads.
            AtomicInteger counter = STANDARD_EP_PARTITION_INDEX_TRACKER.computeIfAbsent(executionPoolName,
                    k -> new AtomicInteger(0));
            // Returns the current value and atomically stores the next one, wrapped by the
            // partition count; with 3 partitions, successive calls give 0, 1, 2, 0.
            int index = counter.getAndUpdate(i -> (i + 1) % partitions.size());
            return partitions.get(index);
        } else {
            throw new TQException("No partitions found in execution pool: " + executionPoolName);
        }
    }

    /**
     * Partition Selector
     */
    public static Partition getNextPartitionForFIFOTQ(String executionPoolName, String messageGroupId)
            throws TQException {
        Map<Integer, Partition> partitions = getPartitions(executionPoolName);

        if (partitions != null && !partitions.isEmpty()) {
            // floorMod keeps the index non-negative: a hashCode of -7 with 3 partitions gives 2,
            // where % would give -1. A given group id maps to the same partition as long as the
            // count is unchanged, and a null group id throws NullPointerException.
            int index = Math.floorMod(messageGroupId.hashCode(), partitions.size());
            return partitions.get(index);
        } else {
            throw new TQException("No partitions found in execution pool: " + executionPoolName);
        }
    }

    private static Map<Integer, Partition> getPartitions(String executionPoolName) throws TQException {

        ExecutionPool executionPool = null;
        try {
            executionPool = PublicUserMetaManagerBeanImpl.getInstance().getExecutionPoolsMeta().getExecutionPool(executionPoolName);
        } catch (MetaException e) {
            throw new TQException(TQException.TQErrorCode.INVALID_EXECUTION_POOL);
        }
        return executionPool.getPartitions();
    }

    /**
     * Execution Pool Assignment Logic
     */
    public static String getExecutionPoolForMapping(TaskQueueMeta.Type type, boolean isQDedicatedExecPool) throws Exception {

        TQExecutionPoolManager executionPoolManager = TQAccessAPI.getExecutionPoolManager();

        Long scopeId = MetaDataProvider.getInstance().getScopeId();

        boolean hasOrgBoundedExecPool = executionPoolManager.hasOrgBoundedExecPool(scopeId);

        switch (type) {
            case STANDARD : {
                if (hasOrgBoundedExecPool) {
                    if (isQDedicatedExecPool) {
                        QDedicatedExecPool qDedicatedExecPool =
                                executionPoolManager.getUnMappedQDedicatedExecPool(scopeId);
                        if (qDedicatedExecPool != null) {
                            return qDedicatedExecPool.getName();
                        }
                    } else {
                        // Non-dedicated standard queues in an org-bounded scope share the org's
                        // own pool.
                        return executionPoolManager.getOrgSharedExecPool(scopeId).getName();
                    }
                } else {
                    return getGlobalExecutionPoolForMapping();
                }
            }
            case FIFO : {
                // FIFO needs a dedicated pool that is not yet mapped; shared orgs, and scopes with
                // no free dedicated pool, are rejected.
                if (hasOrgBoundedExecPool) {
                    QDedicatedExecPool qDedicatedExecPool = executionPoolManager.getUnMappedQDedicatedExecPool(scopeId);
                    if (qDedicatedExecPool != null) {
                        return qDedicatedExecPool.getName();
                    } else {
                        throw new TQException(
                                "No dedicated execution pool found for FIFO task queue type in the current scope.");
                    }
                } else {
                    throw new TQException("FIFO task queues can't be created for shared orgs");
                }
            }
            default : {
                throw new TQException("Unsupported TaskQueueMeta.Type: " + type);
            }
        }
    }

    public static String getGlobalExecutionPoolForMapping() throws TQException {
        // Takes the first global shared pool the iterator yields; if there is none, Iterator.next
        // throws NoSuchElementException.
        return ((GlobalSharedExecPool) TQAccessAPI.getExecutionPoolManager()
                .getAllGlobalSharedExecPools()
                .next())
                .getName();
    }

    /**
     * @param uuidString
     * @return UUID
     * Converts a string back into a UUID object using java.util.UUID.fromString.
     * Throws IllegalArgumentException for invalid inputs.
     */
    public static UUID getUUIDFromString(String uuidString) throws IllegalArgumentException {
        return UUID.fromString(uuidString);
    }

    public static int convertOperator(TQOperator op) {
        // Each operator has a fixed code, and the codes do not follow declaration order; a null
        // operator throws NullPointerException at the switch.
        switch (op) {
            case EQUALS: return 0;
            case NOT_EQUALS: return 1;
            case IN: return 8;
            case GREATER_THAN: return 5;
            case LESSER_THAN: return 7;
            case GREATER_THAN_OR_EQUAL: return 4;
            case LESSER_THAN_OR_EQUAL: return 6;
            case BETWEEN: return 14;

            // unsupported - will throw exception
            case LAST_N_MINS:
            case LAST_N_HOURS:
            case LAST_N_DAYS:
                throw new UnsupportedOperationException("Use case-specific logic required for: " + op);

            // Any constant not listed above, including ones added to TQOperator later, is rejected
            // here.
            default:
                throw new IllegalArgumentException("Unsupported TQOperator: " + op);
        }
    }
}
