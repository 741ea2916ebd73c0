/*
 * Contract for storing one batch log entry and reading a filtered page of them.
 */
package com.zoho.creator.cframework.zlquery.batchjob;

import com.zoho.commons.logquery.exception.LQException;

public interface BatchLogApi {
    void write(BatchLog batchLog) throws LQException;
    BatchLogResultSet read(BatchLogFilter batchLogFilter) throws LQException;
}
