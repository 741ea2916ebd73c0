/*
 * Wraps an existing field computation job handler so it can run under test limits. The constructor
 * copies the wrapped handler's task, job id, job info and execution status into the superclass.
 * Input fields, per-record computation and the persist decision are forwarded to the wrapped
 * handler, while post-processing runs this class's inherited superclass code. Fetch limit, batch
 * sizes and a time budget counted from construction are fixed here, and job status updates do
 * nothing.
 */
package com.zoho.creator.cpamock.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FieldComputationJobHandler;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class MockedFieldComputationJobHandler extends FieldComputationJobHandler {

    private static final Logger LOGGER  = Logger.getLogger(MockedFieldComputationJobHandler.class.getName());

    public static final int RECORD_QUERY_FETCH_LIMIT = 20;

    public static final int JOB_PROCESSING_BATCH_SIZE = 5;

    public static final CPAEnums.BatchSize RECORD_QUERY_BATCH_SIZE = CPAEnums.BatchSize.TEN;

    private final FieldComputationJobHandler fieldComputationJobHandler;

    private final Long scheduleMaxDuration;

    private final Long processStartTime;

    public MockedFieldComputationJobHandler(FieldComputationJobHandler fieldComputationJobHandler, Long scheduleMaxDuration) throws Exception {
        // The superclass state is built from the wrapped handler's getters, so the two handlers
        // share the same task, job id, info and status objects that those getters return.
        super(fieldComputationJobHandler.getFieldComputationJobTask(), fieldComputationJobHandler.getJobId(), fieldComputationJobHandler.getFieldComputationJobInfo(), fieldComputationJobHandler.getExecutionStatus());
        this.fieldComputationJobHandler = fieldComputationJobHandler;
        this.scheduleMaxDuration = scheduleMaxDuration;
        // The clock starts at construction, not when processing begins, so any delay between
        // creating the handler and running it uses up the time budget.
        this.processStartTime = System.currentTimeMillis();
    }

    public MockedFieldComputationJobHandler(FieldComputationJobHandler fieldComputationJobHandler) throws Exception {
        // Defaults the time budget to 100 ms.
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
    public void doPostProcess(List<RecordImpl> records) throws Exception {
        // Runs the superclass's post-processing on this instance rather than delegating to the
        // wrapped handler, unlike the other forwarded hooks.
        super.doPostProcess(records);
    }

    @Override
    public boolean shouldPersistRecords() {
        return fieldComputationJobHandler.shouldPersistRecords();
    }

    @Override
    protected void updateFieldComputationJobStatus() {
        // No-op
    }

    /**
     * With the default 100 ms budget, a check made 60 ms after construction returns true and one
     * made 150 ms after returns false.
     */
    @Override
    protected boolean hasMoreTimeToProcess() {
        // Limits processing to scheduleMaxDuration milliseconds from construction
        return (System.currentTimeMillis() - processStartTime) < scheduleMaxDuration;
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
