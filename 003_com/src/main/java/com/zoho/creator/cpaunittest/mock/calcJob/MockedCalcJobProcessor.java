package com.zoho.creator.cpaunittest.mock.calcJob;

import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.task.CalcJobProcessor;
import com.zoho.creator.cpaunittest.calcjob.formulacalcschedule.FormulaCalcListenerTest;

/**
 * CalcJobProcessor with the small fetch and update batch sizes of the formula schedule test form,
 * so a handful of records spans several fetches and update batches. When a schedule time is given
 * it replaces the production slice duration (milliseconds); otherwise the production limit holds.
 */
public class MockedCalcJobProcessor extends CalcJobProcessor {

	private final Long scheduleTime;

	public MockedCalcJobProcessor(FormulaCalcSplitJob formulaCalcSplitJob) {
		this(formulaCalcSplitJob, null);
	}

	public MockedCalcJobProcessor(FormulaCalcSplitJob formulaCalcSplitJob, Long scheduleTime) {
		super(formulaCalcSplitJob);
		this.scheduleTime = scheduleTime;
	}

	@Override
	protected boolean hasMoreTimeToProcess(Long startedTime) {
		if (scheduleTime == null) {
			return super.hasMoreTimeToProcess(startedTime);
		}
		return (System.currentTimeMillis() - startedTime) < scheduleTime;
	}

	@Override
	protected Integer getRecordQueryFetchLimit() {
		return FormulaCalcListenerTest.RECORD_QUERY_BATCH_SIZE;
	}

	@Override
	protected CPAEnums.BatchSize getRecordQueryBatchSize() {
		return CPAEnums.BatchSize.fromIntValue(FormulaCalcListenerTest.RECORD_QUERY_BATCH_SIZE);
	}

	@Override
	protected Integer getUpdateQueryBatchSize() {
		return FormulaCalcListenerTest.UPDATE_QUERY_BATCH_SIZE;
	}
}
