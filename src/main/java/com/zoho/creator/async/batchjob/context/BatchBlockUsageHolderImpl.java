/*
 * Counts batch block usage against the execution limit of one usage bucket. checkAndIncrement
 * checks and counts one block for the current user's execution details under the batch-blocks
 * resetting limit, and persist writes the limit state through the same ExecutionLimit instance.
 * The constructor can fail with DataAccessException while building that limit.
 */
package com.zoho.creator.async.batchjob.context;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.functionbean.util.FnBeanEnums;

public class BatchBlockUsageHolderImpl implements BatchBlockUsageHolder {
    private final ExecutionLimit executionLimit;

    public BatchBlockUsageHolderImpl(FnBeanEnums.UsageBucket usageBucket) throws DataAccessException {
        executionLimit= new ExecutionLimit(Integer.valueOf(usageBucket.getBucketId()));
    }

    @Override
    public Boolean checkAndIncrement() {
        return executionLimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.BATCH_BLOCKS);
    }

    @Override
    public void persist() {
        executionLimit.persistTaskExecLimit();
    }
}
