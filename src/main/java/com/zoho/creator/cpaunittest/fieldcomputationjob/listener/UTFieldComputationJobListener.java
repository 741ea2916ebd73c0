/*
 * Records each field computation job callback into a test assistant, so a test can check which
 * callbacks fired and what data they carried, and logs each call. The assistant is fetched once
 * when the listener is built. Each callback sets its own flag first and then stores any extra data
 * it receives.
 */
package com.zoho.creator.cpaunittest.fieldcomputationjob.listener;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpaunittest.fieldcomputationjob.formulacalcschedule.FormulaCalcListenerTest;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UTFieldComputationJobListener implements FieldComputationJobListener {
	private static final Logger LOGGER = Logger.getLogger(UTFieldComputationJobListener.class.getName());
	
	/**
	 * Fetched once at construction, so every callback of this listener instance writes into the
	 * same assistant object.
	 */
	private final FormulaCalcListenerTest.FieldComputationJobTestAssistant testHelper = FormulaCalcListenerTest.FieldComputationJobTestAssistant.getInstance();
	
	@Override
	public void onSuccess(Long jobId) {
		testHelper.setOnSuccessListenerCalled(true);
		LOGGER.log(Level.SEVERE, "On Success Listener Called for the job Id {0}", jobId);
	}
	
	
	@Override
	public void onFailure(Long jobId, CPAException cpaException) {
		testHelper.setOnFailureListenerCalled(true);
		testHelper.setCpaException(cpaException);
		LOGGER.log(Level.SEVERE, "On Failure Listener Called for the job Id {0}", jobId);
	}
	
	
	@Override
	public void onAbort(Long currentJobId, Long reworkingJobId) {
		testHelper.setOnAbortListenerCalled(true);
		testHelper.setCurrentJobId(currentJobId);
		testHelper.setReworkingJobId(reworkingJobId);
		LOGGER.log(Level.SEVERE, "On Abort Listener Called for the current job Id - {0}, Equivalent job id  - {1}", new Object[] {currentJobId, reworkingJobId});
	}
	
	
	@Override
	public void onBatchCompletion(Long jobId, FieldComputationJobBatchInfo lastProcessedBatchInfo) {
		testHelper.setOnBatchCompletionListenerCalled(true);
		// A null batch info would still be handed to the assistant and would then throw in the log
		// call below, which reads its batch number and last processed record link id.
		testHelper.addFieldJobBatchInfo(lastProcessedBatchInfo);
		LOGGER.log(Level.SEVERE, "On Batch Completion Listener Called for the job Id - {0}, Batch number - {1}, Last processed Record Link Id - {2}", new Object[] {
				jobId, lastProcessedBatchInfo.getBatchNumber(), lastProcessedBatchInfo.getLastProcessedRecordLinkId()
			});
	}
}
