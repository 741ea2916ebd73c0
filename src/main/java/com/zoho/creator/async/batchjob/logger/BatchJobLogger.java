/*
 * Writes batch job logs, one entry per job and one per batch; batch writes may throw LQException.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;

public interface BatchJobLogger {
    void logJob(BatchJobLog batchJobLog);
    void logBatch(BatchLog batchLog) throws LQException;
}
