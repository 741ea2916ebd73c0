/*
 * Adapts the generic split-job callbacks into field-computation callbacks that subclasses
 * implement. The bridge methods are final, so subclasses see only batch, success, failure and
 * abort events. Each progress update becomes a batch completion, job completion becomes success,
 * and a split-job failure is wrapped as a CPAException. Task completion is deliberately swallowed.
 */
package com.zoho.creator.cpa.fieldcomputationjob.listener;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.listener.SplitJobListener;

public abstract class FieldComputationJobListener implements SplitJobListener {

	public abstract void onBatchCompletion(Long jobId, FieldComputationJobBatchInfo batchInfo);

	public abstract void onSuccess(Long jobId);

	public abstract void onFailure(Long jobId, CPAException ex);

	public abstract void onAbort(Long jobId, Long reworkingJobId);

	@Override
	public final void onProgressChanged(Long jobId, Object progressInfo) {
		// The progress object must be a FieldComputationJobBatchInfo, or this cast throws
		// ClassCastException.
		onBatchCompletion(jobId, (FieldComputationJobBatchInfo) progressInfo);
	}

	@Override
	public final void onTaskCompletion(Long jobId) {
	}

	@Override
	public final void onJobCompletion(Long jobId) {
		onSuccess(jobId);
	}

	@Override
	public final void onJobFailure(Long jobId, SplitJobException ex) {
		// The wrapped exception keeps the split-job message and carries the original as its cause.
		onFailure(jobId, new CPAException(CPAException.InternalErrorCode.CPA_EXCEPTION, ex.getMessage(), ex));
	}

	@Override
	public final void onJobAbort(Long jobId, SplitJobAbortException ex) {
		// The reworking job id is looked up under this exact key string, including the trailing
		// colon and spaces, and cast to Long.
		onAbort(jobId, (Long) ex.getErrorInfo().get("Reworking Job Id : "));
	}

}
