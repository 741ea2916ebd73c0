/*
 * Administrative operations on individual task queues, keyed by task queue id: changing the queue
 * type, binding a queue to a named execution pool, and setting or removing purge criteria and a
 * timeout in seconds. Those settings can be read back singly or as maps keyed by queue id. It also
 * lists the ids of suspended queues and of queues using an org-shared pool, and failures surface
 * as TQException.
 */
package com.zoho.creator.taskqueue.admin;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;
import java.util.Map;

public interface TQAdminManager {

    void updateTaskQueueType(Long taskQueueId, TaskQueueMeta.Type type) throws TQException;

    void mapTaskQueueToExecutionPool(Long taskQueueId, String executionPoolName) throws TQException;

    void upsertPurgeCriteria(Long taskQueueId, TQPurgeCriteria purgeCriteria) throws TQException;

    void removePurgeCriteria(Long taskQueueId) throws TQException;

    void upsertTimeout(Long taskQueueId, Integer timeoutInSeconds) throws TQException;

    void removeTimeout(Long taskQueueId) throws TQException;

    Iterator<Long> getAllSuspendedTaskQueueIds() throws TQException;

    TQPurgeCriteria getPurgeCriteria(Long taskQueueId) throws TQException;

    Map<Long, TQPurgeCriteria> getAllPurgeCriteria() throws TQException;

    Integer getTimeout(Long taskQueueId) throws TQException;

    Map<Long, Integer> getAllTimeouts() throws TQException;

    Iterator<Long> getTaskQueueIdsWithOrgSharedPool() throws TQException;
}
