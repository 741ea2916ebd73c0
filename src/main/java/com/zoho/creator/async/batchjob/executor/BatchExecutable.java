/*
 * Contract for a batch job's lifecycle against a BatchContext: start, finish, cancel and fail,
 * plus peeking a job queue, creating the next task and updating job status for a batch. Callers
 * obtain an implementation through getInstance.
 */
package com.zoho.creator.async.batchjob.executor;

import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.common.AsyncExecutable;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.async.provider.AsyncObjectProvider;

/**
 * BatchExecutable
 */
public interface BatchExecutable extends AsyncExecutable {


    /**
     * Asks the AsyncObjectProvider singleton on every call, so whatever implementation the
     * provider supplies is used; nothing is cached here.
     */
    static BatchExecutable getInstance() {
        return AsyncObjectProvider.getInstance().getBatchExecutableInstance();
    }

    void start(BatchContext context) throws AsyncException;

    void finish(BatchContext context) throws AsyncException;

    void cancel(BatchContext context) throws AsyncException;

    void fail(BatchContext context) throws AsyncException;

    Long peekJobQueue(Long iteration,Object queueName) throws AsyncException;

    void createNextTask(BatchContext taskMeta) throws BatchJobException;

    void updateJobStatus(BatchContext context, Batch batch) throws BatchJobException;
}
