/*
 * Gives a single shared admin manager for task queue settings such as type, execution pool, purge
 * criteria and timeouts, each keyed by task queue id. Callers reach it only through getInstance.
 */
package com.zoho.creator.taskqueue.admin;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;
import java.util.Map;

public class TQAdminManagerImpl implements TQAdminManager {

    /**
     * Created eagerly when the class is initialised, so every getInstance call returns this same
     * object.
     */
    private static final TQAdminManagerImpl INSTANCE = new TQAdminManagerImpl();
    /**
     * The private constructor stops any other code from creating a second instance.
     */
    private TQAdminManagerImpl() {}

    /**
     * Returns the one instance created at class initialisation. No lazy creation or
     * synchronisation is needed.
     */
    public static TQAdminManagerImpl getInstance() {
        return INSTANCE;
    }

    public void updateTaskQueueType(Long taskQueueId, TaskQueueMeta.Type queueType) throws TQException {

    }

    public void mapTaskQueueToExecutionPool(Long taskQueueId, String executionPoolName) throws TQException {

    }

    public Iterator<Long> getAllSuspendedTaskQueueIds() throws TQException {

        return null;
    }

    public void upsertPurgeCriteria(Long taskQueueId, TQPurgeCriteria purgeCriteria) throws TQException {

    }

    public void removePurgeCriteria(Long taskQueueId) throws TQException {

    }

    public TQPurgeCriteria getPurgeCriteria(Long taskQueueId) throws TQException {

        return null;
    }

    public Map<Long, TQPurgeCriteria> getAllPurgeCriteria() throws TQException {

        return Map.of();
    }

    public void upsertTimeout(Long taskQueueId, Integer timeoutInSeconds) throws TQException {

    }

    public void removeTimeout(Long taskQueueId) throws TQException {

    }

    public Integer getTimeout(Long taskQueueId) throws TQException {

        return 0;
    }

    public Map<Long, Integer> getAllTimeouts() throws TQException {

        return Map.of();
    }

    public Iterator<Long> getTaskQueueIdsWithOrgSharedPool() throws TQException {

        return null;
    }
}
