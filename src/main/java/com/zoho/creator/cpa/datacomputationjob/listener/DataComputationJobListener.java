/*
 * Adapts the generic split-job listener callbacks to data-computation terms. Progress is unpacked
 * into batch info, job completion becomes success, failures are wrapped in a
 * DataComputationJobException, and aborts pass on the reworking job id. The adapter methods are
 * final, so subclasses implement only the four abstract hooks.
 */
package com.zoho.creator.cpa.datacomputationjob.listener;

import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobBatchInfo;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataComputationJobException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.listener.SplitJobListener;

public abstract class DataComputationJobListener implements SplitJobListener
{

	public DataComputationJobListener()
	{
	}

	public abstract void onBatchCompletion(Long jobId, DataComputationJobBatchInfo batchInfo);

	public abstract void onSuccess(Long jobId);

	public abstract void onFailure(Long jobId, CPAException cpaException);

	public abstract void onAbort(Long jobId, Long reworkingJobId);

	@Override
	public final void onProgressChanged(Long jobId, Object progress)
	{
		// Any progress object that is not a DataComputationJobBatchInfo makes this cast throw
		// ClassCastException before the hook runs.
		DataComputationJobBatchInfo dataComputationJobBatchInfo = (DataComputationJobBatchInfo) progress;
		onBatchCompletion(jobId, dataComputationJobBatchInfo);
	}

	/**
	 * Per-task completion is swallowed deliberately; only whole-job completion reaches onSuccess.
	 */
	@Override
	public final void onTaskCompletion(Long jobId)
	{
	}

	@Override
	public final void onJobCompletion(Long jobId)
	{
		onSuccess(jobId);
	}

	@Override
	public final void onJobFailure(Long jobId, SplitJobException ex)
	{
		// The split-job exception is kept as the cause, under the fixed
		// DATA_COMPUTATION_JOB_FAILURE code.
		onFailure(jobId, new DataComputationJobException(DataComputationJobException.InternalErrorCode.DATA_COMPUTATION_JOB_FAILURE, ex));
	}

	@Override
	public final void onJobAbort(Long jobId, SplitJobAbortException splitJobAbortException)
	{
		// Looks up the exact key text, including the trailing colon and space, so the abort's
		// error info must use that same key; the value must be a Long or the cast throws.
		onAbort(jobId, (Long) splitJobAbortException.getErrorInfo().get("Reworking Job Id : "));
	}
}
