/*
 * Callback contract for split-job events, each call naming the job by id: progress changes, task
 * and job completion, failure with a checked exception, and abort with its abort exception.
 */
package com.zoho.creator.dmo.splitjob.listener;

import com.zoho.creator.dmo.splitjob.exception.SplitJobAbortException;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;

public interface SplitJobListener {

    void onProgressChanged(Long jobId, Object jobProgress);

    void onTaskCompletion(Long jobId);

    void onJobCompletion(Long jobId);

    void onJobFailure(Long jobId, SplitJobException splitJobException);

    void onJobAbort(Long jobId, SplitJobAbortException splitJobAbortException);
}
