/*
 * Callbacks for a calc job keyed by record link id: success, failure with its exception, abort
 * with the last processed id, and progress after each batch.
 */
package com.zoho.creator.cpa.calcjob.listener;

import com.zoho.creator.cpa.exception.CalcJobException;

public interface CalcJobListener {

	public void onSuccess(Long recordLinkId);

	public void onFailure(Long recordLinkId, CalcJobException exp);

	public void onAbort(Long recordLinkId, Long lastProcessedzpId);

	public void onBatchCompletion(Long recordLinkId, CalcJobBatchInfo calcBatchJobInfo);

}
