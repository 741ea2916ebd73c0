/*
 * Exposes a single shared instance of the execution-pool manager. As written, its create, delete,
 * mapping and downgrade operations have empty bodies, and its lookups return null, so callers
 * receive no pools or iterators from it.
 */
package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Implementation class for queue execution pool manager.
 */
public class TQExecutionPoolManagerImpl implements TQExecutionPoolManager {

    private static final Logger LOGGER = Logger.getLogger(TQExecutionPoolManagerImpl.class.getName());

    /**
     * Created eagerly when the class loads, and the only instance, since the constructor is
     * private.
     */
    private static final TQExecutionPoolManagerImpl INSTANCE = new TQExecutionPoolManagerImpl();

    /**
     * Private so that getInstance is the sole way to obtain the manager.
     */
    private TQExecutionPoolManagerImpl() {
        // Do nothing
    }

    /**
     * Every call returns the same object, so any state later added to this class would be shared
     * by all callers.
     */
    public static TQExecutionPoolManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void create(ExecutionPool executionPool) throws TQException {

    }

    @Override
    public void delete(String executionPoolName) throws TQException {

    }

    @Override
    public void mapPartitions(String executionPoolName, Partition... partitions) throws TQException {

    }

    @Override
    public void unmapPartition(String executionPoolName, Partition partition) throws TQException {

    }

    @Override
    public void downgradeOrg(Long scopeId) throws TQException {

    }

    @Override
    public ExecutionPool get(String executionPoolName) throws TQException {
        return null;
    }

    @Override
    public GlobalSharedExecPool getGlobalSharedExecPool(Long scopeId) throws TQException {
        return null;
    }

    @Override
    public Iterator<GlobalSharedExecPool> getAllGlobalSharedExecPools() throws TQException {
        return null;
    }

    @Override
    public OrgSharedExecPool getOrgSharedExecPool(Long scopeId) throws TQException {
        return null;
    }

    @Override
    public QDedicatedExecPool getUnMappedQDedicatedExecPool(Long scopeId) throws TQException {
        return null;
    }

    @Override
    public Iterator<OrgBoundedExecPool> getAllOrgBoundedExecPools(Long scopeId) throws TQException {
        return null;
    }

    @Override
    public Map<Long, Set<OrgBoundedExecPool>> getAllOrgBoundedExecPools() throws TQException {
        return null;
    }

    @Override
    public Boolean hasOrgBoundedExecPool(Long scopeId) throws TQException {
        return null;
    }
}
