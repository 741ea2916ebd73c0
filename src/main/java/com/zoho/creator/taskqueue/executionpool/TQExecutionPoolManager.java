/*
 * Manages execution pools. It creates and deletes pools by name, maps and unmaps partitions, and
 * downgrades an organisation scope. It also looks up pools of each kind: global shared by pool id,
 * org-shared and unmapped queue-dedicated by scope id, and every org-bounded pool either for one
 * scope or grouped by scope. Every method reports failure as TQException.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface TQExecutionPoolManager {

    void create(ExecutionPool execPool) throws TQException;

    void delete(String execPoolName) throws TQException;

    /**
     * Varargs, so one call may map any number of partitions, including none.
     */
    void mapPartitions(String execPoolName, Partition... partitions) throws TQException;

    void unmapPartition(String execPoolName, Partition partition) throws TQException;

    void downgradeOrg(Long scopeId) throws TQException;

    ExecutionPool get(String execPoolName) throws TQException;

    GlobalSharedExecPool getGlobalSharedExecPool(Long execPoolId) throws TQException;

    Iterator<GlobalSharedExecPool> getAllGlobalSharedExecPools() throws TQException;

    OrgSharedExecPool getOrgSharedExecPool(Long scopeId) throws TQException;

    /**
     * Returns a queue-dedicated pool of the scope that is not yet tied to a task queue.
     */
    QDedicatedExecPool getUnMappedQDedicatedExecPool(Long scopeId) throws TQException;
    Iterator<OrgBoundedExecPool> getAllOrgBoundedExecPools(Long scopeId) throws TQException;

    /**
     * Groups every org-bounded pool by its scope id.
     */
    Map<Long, Set<OrgBoundedExecPool>> getAllOrgBoundedExecPools() throws TQException;

    /**
     * Returns a boxed Boolean rather than a primitive.
     */
    Boolean hasOrgBoundedExecPool(Long scopeId) throws TQException;
}
