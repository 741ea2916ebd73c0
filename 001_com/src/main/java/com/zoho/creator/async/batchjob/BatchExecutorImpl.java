/*
 * Minimal BatchExecutor kept as a single shared instance: its initialization hook builds an
 * identifier query over one fixed form id with a THOUSAND batch size and returns the initial
 * locator computed for it.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;

import java.util.Iterator;

public class BatchExecutorImpl extends BatchExecutor{
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static final BatchExecutable INSTANCE = new BatchExecutorImpl();

    private BatchExecutorImpl() {
    }

    public static BatchExecutable getInstance() {
        return INSTANCE;
    }

    @Override
    protected String initializeJob(BatchContext batchContext) throws Exception {
        Long formId = 2000000000358L;
        IdentifierQuery identifierQuery = new IdentifierQuery(formId, BatchProcessEnums.BatchSize.THOUSAND);
        // The locator is computed with an access token built from the id of the user who created
        // the job.
        AccessToken accessToken = new AccessToken(batchContext.getCreatedUserZuid());
        return BatchJobUtil.getInitialLocator(identifierQuery, accessToken);
    }

    @Override
    protected void executeBatch(BatchContext batchContext, Iterator<Long> idIterator) throws Exception {

    }

    @Override
    protected void finishJob(BatchContext batchContext) throws Exception {
        batchContext.getJobResult();
    }
}
