/*
 * Callbacks a field computation job makes for a form on success, failure, abort and after each
 * batch.
 */
package com.zoho.creator.cpa.fieldcomputationjob.listener;

import com.zoho.creator.cpa.exception.CPAException;

public interface FieldComputationJobListener {
    void onSuccess(Long formId);
    void onFailure(Long formId, CPAException cpaException);
    void onAbort(Long formId, Long lastProcessedRecordLinkId);
    void onBatchCompletion(Long formId, FieldComputationJobBatchInfo fieldComputationJobBatchInfo);
}
