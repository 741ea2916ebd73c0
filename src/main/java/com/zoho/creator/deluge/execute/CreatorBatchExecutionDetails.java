/*
 * Limits used for batch workflow execution: a 2 MB cap on files and downloads, plus smaller info
 * and range limits. Before delegating to the parent's check, `throwLimitError` replaces the count
 * for task types 17, 18 and 19 with running totals kept on this instance. These totals live until
 * `resetLimits`.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.HashMap;

public class CreatorBatchExecutionDetails extends CreatorUserExecutionDetailsImpl{
	private int updateOperationCount = 0;
	private int mailAttachmentCount = 0;
	private int webhookCount = 0;
	/**
	 * One static map shared by all instances. Only its keys are consulted here, to pick which task
	 * types get a running total.
	 */
	public static final HashMap<Integer,Integer> BATCHWORKFLOWLIMITATIONS = new HashMap<Integer,Integer>();
	static{
		BATCHWORKFLOWLIMITATIONS.put(18, 10);
		BATCHWORKFLOWLIMITATIONS.put(17, 2);
		BATCHWORKFLOWLIMITATIONS.put(19, 3);
	}
	

	CreatorBatchExecutionDetails(DelugeConstants.TimeLimit timeLimit) {
		// Passes 2 MB to the parent, which stores it as the file-size entry in the built-in
		// limits.
		super(timeLimit,2 * 1024 * 1024);
	}

	public static CreatorBatchExecutionDetails getInstance(DelugeConstants.TimeLimit timeLimit) {
		return new CreatorBatchExecutionDetails(timeLimit);
	}
	
	@Override
	public void throwLimitError(ExecutionReferencer referencer, Integer taskType, Integer currentCount, String warning, int line, boolean isIncrement, Long formID)  {
		if(getBatchWorkflowLimitations().containsKey(taskType)) {
			switch (taskType) {
			case 18 :
				currentCount = incrementUpdateOperation(currentCount);
				break;
			case 19 :
				currentCount = incrementMailAttachment();
				break;
			case 17 :
				currentCount = incrementWebhookOperation();
				break;
			default:
				break;
			}
		}
		super.throwLimitError(referencer, taskType, currentCount, warning, line, isIncrement, formID);
	}

	private int incrementMailAttachment() {
		return ++mailAttachmentCount;
	}

	private int incrementUpdateOperation(int currentCount) {
		return updateOperationCount = updateOperationCount +  currentCount;
	}
	
	private int incrementWebhookOperation() {
		return ++webhookCount;
	}
	
	/**
	 * Counters otherwise carry over between runs that reuse the same instance.
	 */
	public void resetLimits() {
		updateOperationCount = 0;
		mailAttachmentCount = 0;
		webhookCount = 0;
	}
	
	@Override
	public int getInvokeurlDownloadSize() {
		return 2 * 1024 * 1024;
	}
	@Override
	public int getIntegDownloadSize() {
		return 2 * 1024 * 1024;
	}
	@Override
	public int getFileSize() {
		return 2 * 1024 * 1024;
	}
	@Override
	public int getInfoLimit() {
		return 50 * 1000;
	}
	@Override
	public int getRangeLimit() {
		return 200;
	}
	public static HashMap<Integer,Integer> getBatchWorkflowLimitations(){
		return BATCHWORKFLOWLIMITATIONS;
	}
	

}
