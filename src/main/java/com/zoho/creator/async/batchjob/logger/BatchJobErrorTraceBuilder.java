/*
 * Contract for turning a batch job failure into a readable trace string, for the whole job
 * (BatchContext) or one Batch, given either the exception or only its error code.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.creator.async.batchjob.context.Batch;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.exception.BatchJobException;

public interface BatchJobErrorTraceBuilder {
    public String getTrace(BatchContext batchContext, BatchJobException batchJobException);

    String getTrace(BatchContext batchContext, BatchJobException.BatchJobErrorCode batchJobErrorCode);

    public String getTrace(Batch batch, BatchJobException batchJobException);
    String getTrace(Batch batch, BatchJobException.BatchJobErrorCode batchJobErrorCode);

}
