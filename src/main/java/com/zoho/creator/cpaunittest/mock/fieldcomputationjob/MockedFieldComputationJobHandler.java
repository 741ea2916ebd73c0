/*
 * Wraps an existing FieldComputationJobHandler so a field computation job can run under test
 * settings. Input fields, per-record computation, post-processing, persistence choice and column
 * types are all delegated to the wrapped handler, so results match the real handler. Job status
 * updates are skipped, the time budget comes from scheduleMaxDuration, and fetch and batch sizes
 * are fixed small constants so that processing spreads over several rounds.
 */
package com.zoho.creator.cpaunittest.mock.fieldcomputationjob;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobHandler;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class MockedFieldComputationJobHandler extends FieldComputationJobHandler {

	private static final Logger LOGGER = Logger.getLogger(MockedFieldComputationJobHandler.class.getName());
	
	/**
	 * Fixed sizes returned by the three size overrides: fetch limit 20, record query batch TEN,
	 * job processing batch 5.
	 */
	public static final int RECORD_QUERY_FETCH_LIMIT = 20;
	public static final int JOB_PROCESSING_BATCH_SIZE = 5;
	public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.TEN;

	/**
	 * Target of every delegating override; the split job handed to super also comes from it.
	 */
	private final FieldComputationJobHandler fieldComputationJobHandler;
	private final Long scheduleMaxDuration;

	public MockedFieldComputationJobHandler(FieldComputationJobHandler fieldComputationJobHandler, Long scheduleMaxDuration) throws Exception {
		// Passing the wrapped handler's split job keeps the base class working on the same job as
		// the handler it delegates to.
		super(fieldComputationJobHandler.getFieldComputationSplitJob());
		this.fieldComputationJobHandler = fieldComputationJobHandler;
		this.scheduleMaxDuration = scheduleMaxDuration;
	}

	/**
	 * Uses a 100 ms budget when none is given.
	 */
	public MockedFieldComputationJobHandler(FieldComputationJobHandler fieldComputationJobHandler) throws Exception {
		this(fieldComputationJobHandler, 100L);
	}
	
	@Override
	public Logger getLogger() {
		return LOGGER;
	}

	@Override
	public Set<Long> getInputFields() throws Exception {
		return fieldComputationJobHandler.getInputFields();
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception {
		fieldComputationJobHandler.doComputations(record);
	}

	@Override
	public boolean hasPostProcess() {
		return fieldComputationJobHandler.hasPostProcess();
	}

	@Override
	public void doPostProcess(List<RecordImpl> record) throws Exception {
		fieldComputationJobHandler.doPostProcess(record);
	}

	@Override
	public boolean shouldPersistRecords() {
		return fieldComputationJobHandler.shouldPersistRecords();
	}

	@Override
	public ColumnDataType getColumnDataType(Long computationFieldId) throws Exception {
		return fieldComputationJobHandler.getColumnDataType(computationFieldId);
	}
	
	/**
	 * Empty, so running under test never writes job status.
	 */
	@Override
	protected void updateFieldComputationJobStatus() {}

	@Override
	protected boolean hasMoreTimeToProcess(Long startedTime) {
		// Elapsed wall-clock milliseconds must stay below the budget: with 100 ms, 99 ms elapsed
		// returns true and 100 ms returns false. startedTime is unboxed, so it must not be null.
		return System.currentTimeMillis() - startedTime < scheduleMaxDuration;
	}

	@Override
	protected Integer getRecordQueryFetchLimit() {
		return RECORD_QUERY_FETCH_LIMIT;
	}

	@Override
	protected CPAEnums.BatchSize getRecordQueryBatchSize() {
		return RECORD_QUERY_BATCH_SIZE;
	}

	@Override
	protected Integer getJobProcessingBatchSize() {
		return JOB_PROCESSING_BATCH_SIZE;
	}

}
