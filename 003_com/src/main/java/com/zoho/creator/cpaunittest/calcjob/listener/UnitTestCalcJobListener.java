/*
 * Records each calc-job listener callback on the helper returned by
 * FormulaCalcTestAssistant.getInstance(). Every callback sets its own called flag. The failure,
 * abort and batch callbacks also store their arguments on that helper. Each callback then logs at
 * SEVERE level.
 */
package com.zoho.creator.cpaunittest.calcjob.listener;

import com.zoho.creator.cpa.calcjob.listener.CalcJobBatchInfo;
import com.zoho.creator.cpa.calcjob.listener.CalcJobListener;
import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpaunittest.calcjob.formulacalcschedule.FormulaCalcListenerTest;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UnitTestCalcJobListener implements CalcJobListener {
	private static final Logger LOGGER = Logger.getLogger(UnitTestCalcJobListener.class.getName());
	
	/**
	 * Fetched once, when the listener is constructed, and every callback writes to this same
	 * helper.
	 */
	private final FormulaCalcListenerTest.FormulaCalcTestAssistant testHelper = FormulaCalcListenerTest.FormulaCalcTestAssistant.getInstance();

	@Override
	public void onSuccess(Long calcJobId) {
		testHelper.setOnSuccessListenerCalled(true);
		LOGGER.log(Level.SEVERE, "On Success Listener Called for the job Id {0}",calcJobId);
	}

	@Override
	public void onFailure(Long calcJobId, CalcJobException calcJobException) {
		testHelper.setOnFailureListenerCalled(true);
		testHelper.setCalcJobException(calcJobException);
		LOGGER.log(Level.SEVERE, "On Failure Listener Called for the job Id {0}", calcJobId);
	}

	@Override
	public void onAbort(Long currentCalcJobId, Long reworkingCalcJobId) {
		testHelper.setOnAbortListenerCalled(true);
		testHelper.setCurrentJobId(currentCalcJobId);
		testHelper.setReworkingJobId(reworkingCalcJobId);
		LOGGER.log(Level.SEVERE, "On Abort Listener Called for the current job Id - {0}, Equivalent job id  - {1}",new Object[] {currentCalcJobId,reworkingCalcJobId});
	}

	@Override
	public void onBatchCompletion(Long calcJobId, CalcJobBatchInfo lastProcessedBatchInfo) {
		testHelper.setOnBatchCompletionListenerCalled(true);
		testHelper.addCalcJobBatchInfo(lastProcessedBatchInfo);
		// lastProcessedBatchInfo is dereferenced here, so a null batch info throws only after the
		// flag and add calls above have run.
		LOGGER.log(Level.SEVERE, "On Batch Completion Listener Called for the job Id - {0}, Batch number - {1}, Last processed Record Link Id - {2}",new Object[] {calcJobId,lastProcessedBatchInfo.getBatchNumber(),lastProcessedBatchInfo.getLastProcessedRecordLinkId()});
	}
	
}
