/*
 * Supplies one shared TaskQueueLogApi instance through getInstance(). Every interface method in
 * this class throws TaskQueueLogException with the METHOD_NOT_IMPLEMENTED code, so callers receive
 * that checked exception instead of a result.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.time.LocalDateTime;
import java.util.UUID;

public class TaskQueueLogApiImpl implements TaskQueueLogApi {

    private static TaskQueueLogApi taskQueueLogApi;

    private TaskQueueLogApiImpl() {
        // private constructor for singleton design pattern
    }

    /**
     * Creates the instance on the first call and returns the cached object on every later call;
     * the body shown never throws the declared exception.
     */
    public static TaskQueueLogApi getInstance() throws TaskQueueLogException {
        if(taskQueueLogApi == null) {
            taskQueueLogApi = new TaskQueueLogApiImpl();
        }

        return taskQueueLogApi;
    }

    @Override
    public void writeProducerLog(TaskQueueLog taskQueueLog)throws TaskQueueLogException {
        throw new TaskQueueLogException(TaskQueueLogException.ErrorCode.METHOD_NOT_IMPLEMENTED);
    }

    @Override
    public void writeConsumerLog(TaskQueueLog taskQueueLog)throws TaskQueueLogException {
        throw new TaskQueueLogException(TaskQueueLogException.ErrorCode.METHOD_NOT_IMPLEMENTED);
    }

    @Override
    public TaskQueueLog getRetrySource(long taskQueueId, UUID messageId, LocalDateTime enqueuedTime)throws TaskQueueLogException {
        throw new TaskQueueLogException(TaskQueueLogException.ErrorCode.METHOD_NOT_IMPLEMENTED);
    }

    @Override
    public TaskQueueLogResultSet read(TaskQueueLogQuery query)throws TaskQueueLogException {
        throw new TaskQueueLogException(TaskQueueLogException.ErrorCode.METHOD_NOT_IMPLEMENTED);
    }
}
