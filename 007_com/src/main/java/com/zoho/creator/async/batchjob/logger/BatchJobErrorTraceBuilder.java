/*
 * Declares three ways to turn a batch job failure into a readable trace: from a job context, from
 * one batch with an exception, or from an error code.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;

public interface BatchJobErrorTraceBuilder {

    String getTrace(BatchContext batchContext, BatchJobException batchJobException);

    String getTrace(Batch batch, BatchJobException batchJobException);

    String getTrace(Batch batch, BatchJobException.BatchJobErrorCode errorCode);
}
