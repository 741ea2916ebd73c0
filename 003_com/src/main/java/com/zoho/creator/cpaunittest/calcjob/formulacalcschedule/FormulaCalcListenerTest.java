package com.zoho.creator.cpaunittest.calcjob.formulacalcschedule;

import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.calcjob.listener.CalcJobBatchInfo;
import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.mock.calcJob.MockedCalcJobProcessor;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class FormulaCalcListenerTest {
    //Calc Job Listener Name
    private static final String CALC_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.calcjob.listener.UnitTestCalcJobListener";

    //CPA Unit Test Helper
    private static final FormulaCalcTestAssistant FORMULA_CALC_TEST_HELPER = FormulaCalcTestAssistant.getInstance();

    //Error messages
    private static final String BATCH_NUMBER_MISMATCH_ERROR_MSG = "Batch Number mismatch";
    private static final String RECORD_COUNT_MISMATCH_ERROR_MSG = "Processed record count mismatch";

    //Batch Sizes for the form CPA_FormulaFieldsScheduleTest
    public final static int UPDATE_QUERY_BATCH_SIZE = 5;
    public final static int RECORD_QUERY_BATCH_SIZE = 10;

    //Write Helper
    private static WriteTestFormHelper writeHelper;

    //Account Maturity Amount Field (Not In FormulaFieldScheduleTest)
    private static Long accountMaturityAmountFieldId;

    //Source Form
    private static ZCForm zcFormulaFieldScheduleTest;

    //Single Line Field Name
    private static String singleLineFieldName;

    //Formula Field Ids
    private static Long singleLineFFId;
    private static Long numberFFId;
    private static Long currencyFFId;

    @BeforeAll
    public static void init() throws Exception {
        writeHelper = WriteTestFormHelper.INSTANCE;

        CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
        // This field belongs to the account form, not the schedule test form.
        // fieldNotInGivenFormOnFailureTest uses it to check that a field from another form is
        // rejected.
        accountMaturityAmountFieldId = accountForm.accountMaturityAmount.getId();

        CPAEARTestApp.FormulaFieldsScheduleTest formulaFieldsScheduleTest = CPAEARTestApp.FormulaFieldsScheduleTest.getInstance();
        zcFormulaFieldScheduleTest = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.form.getId());
        singleLineFieldName = formulaFieldsScheduleTest.ffScheduleSingleLineField.getLinkName();

        numberFFId = formulaFieldsScheduleTest.ffScheduleNumberOprFF.getId();
        currencyFFId = formulaFieldsScheduleTest.ffScheduleCurrencyOprFF.getId();
        singleLineFFId = formulaFieldsScheduleTest.ffScheduleSingleLineOprFF.getId();
    }

    /*
     * Delete all the records inserted if any from the source form
     */
    @AfterAll
    public static void clearAllFormData() throws Exception {
        // Selecting records whose link id is not null removes every record of the form. This keeps
        // inserted records from leaking into other test classes.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcFormulaFieldScheduleTest.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    /*
     * Reset Assistant Member Fields and delete all the record if present for the source form
     */
    @AfterEach
    public void resetFlagsAndClearFormData() throws Exception {
        // The assistant is a single shared instance that the listener writes into. Without this
        // reset, flags, batch infos and the record count from one test would carry into the next.
        // nullCalculationListenerForNoCallBackTest relies on all flags starting false.
        FORMULA_CALC_TEST_HELPER.resetAssistantMembers();
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcFormulaFieldScheduleTest.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    /*
     * When listener is null, there should be no callbacks
     */
    @Test
    public void nullCalculationListenerForNoCallBackTest() {
        Set<Long> formulaFieldIds = new HashSet<>();
        formulaFieldIds.add(singleLineFFId);

        //Formula Calc Split Job in which the listener name is null
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), formulaFieldIds, null);
        // No records are inserted here, so the job completes on the first process call. With a
        // null listener, none of the assistant's flags may change.
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);

        mockedCalcJobProcessor.process();

        boolean canScheduleNextTask = mockedCalcJobProcessor.canScheduleNextTask();
        assertFalse(canScheduleNextTask, "There should be no more records to process");

        assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertFalse(FORMULA_CALC_TEST_HELPER.isOnBatchCompletionListenerCalled(), "On Batch Completion called");
        assertFalse(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success called");
        assertFalse(FORMULA_CALC_TEST_HELPER.isOnFailureListenerCalled(), "On Failure called");
    }

    /*
     * Listeners should be called and the success callback should be called
     * if there are no records in the Source Form
     */
    @Test
    public void formWithNoRecordsOnSuccessTest() throws Exception {
        onSuccessTest(0, null);
    }

    /*
     * Listeners should be called and the success callback should be called
     * if there are records in the Source Form (Less than Record batch fetch size)
     */
    @Test
    public void noOfRecLessThanRQBatchSizeOnSuccessTest() throws Exception {
        onSuccessTest(5, null);
    }

    /*
     * Listeners should be called and the success callback should be called
     * if there are records in the Source Form (Number of records is equal to Record batch fetch size)
     */
    @Test
    public void noOfRecEqualToRQBatchSizeOnSuccessTest() throws Exception {
        onSuccessTest(10, null);
    }

    /*
     * Listeners should be called and the success callback should be called
     * if there are records in the Source Form (Number of records is more than Record batch fetch size)
     */
    @Test
    public void noOfRecGreaterThanThanRQBatchSizeOnSuccessTest() throws Exception {
        // Fifteen records need more than one fetch of 10. This case passes a schedule time to the
        // processor, and still expects no further task and a completed job.
        onSuccessTest(15, 1000L);
    }

    /*
     * To test on batch listener. Should not be called when there are no records
     */
    @Test
    public void formWithNoRecordsOnBatchCompletionTest() {
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob();
        new MockedCalcJobProcessor(formulaCalcSplitJob).process();

        List<CalcJobBatchInfo> batchInfos = FORMULA_CALC_TEST_HELPER.getCalcJobBatchInfos();
        assertTrue(batchInfos.isEmpty(), "BatchInfos should be empty");
        assertTrue(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
    }

    /*
     * To test on batch listener. Should be called when there are records
     * (Number of records is less than update batch size)
     */
    @Test
    public void noOfRecordsLessThanUQBatchSizeOnBatchCompletionTest() throws Exception {
        // Three records fit in one update batch of 5, so one batch info is expected with 3 records
        // counted.
        onBatchCompletionTest(3, 1, 3);
    }

    /*
     * To test on batch listener. Should be called when there are records
     * (Number of records is equal to update batch size)
     */
    @Test
    public void noOfRecordsEqualToUQBatchSizeOnBatchCompletionTest() throws Exception {
        onBatchCompletionTest(5, 1, 5);
    }

    /*
     * To test on batch listener. Should be called when there are records
     * Batch number should increase when there are more records than update batch size
     * (Number of records is more than update batch size)
     */
    @Test
    public void noOfRecordsMoreThanUQBatchSizeOnBatchCompletionTest() throws Exception {
        // Eight records split into update batches of 5 and 3, giving two batch infos whose sizes
        // sum to 8.
        onBatchCompletionTest(8, 2, 8);
    }

    /*
     * To test on batch listener. Should be called when there are records
     * Batch number should increase when there are more records than update batch size
     * (Number of records is equal to record batch size)
     */
    @Test
    public void noOfRecordsEqualToRQBatchSizeOnBatchCompletionTest() throws Exception {
        // Ten records fill one fetch and split into two update batches of 5.
        onBatchCompletionTest(RECORD_QUERY_BATCH_SIZE, 2, RECORD_QUERY_BATCH_SIZE);
    }

    /*
     * To test on batch listener. Should be called when there are records
     * Batch number should increase when there are more records than record batch size
     * (Number of records is more than record batch size)
     */
    @Test
    public void noOfRecordsGreaterThanRQBatchSizeOnBatchCompletionTest() throws Exception {
        // Eleven records are expected to give three batches: 5 and 5 from the first fetch, then 1
        // from the next. All 11 must be counted, and success must be reached.
        insertRecords(11);
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob();

        new MockedCalcJobProcessor(formulaCalcSplitJob, 1000L).process();

        List<CalcJobBatchInfo> batchInfos = FORMULA_CALC_TEST_HELPER.getCalcJobBatchInfos();
        Integer processedRecords = FORMULA_CALC_TEST_HELPER.getNumberOfRecordsProcessed();
        assertEquals(3, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
        assertEquals(11, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);
        assertTrue(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
    }

    /*
     * When the form id is null, the job should fail and the on failure should be called
     */
    @Test
    public void nullFormIdOnFailureTest() {
        Set<Long> formulaFieldIds = new HashSet<>();
        formulaFieldIds.add(singleLineFFId);

        // A null form id must fail with CALC_JOB_INPUT_NOT_FOUND. That is a different code from
        // the one used when a field is missing.
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(null, formulaFieldIds, CALC_JOB_LISTENER_NAME);
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);
        mockedCalcJobProcessor.process();
        assertEquals(SplitJobEnums.JobStage.FAILED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertTrue(FORMULA_CALC_TEST_HELPER.isOnFailureListenerCalled(), "On Failure not called");

        assertInstanceOf(CalcJobException.class, FORMULA_CALC_TEST_HELPER.getCalcJobException(), "Exception Mismatch");
        assertEquals(CalcJobException.InternalErrorCode.CALC_JOB_INPUT_NOT_FOUND, FORMULA_CALC_TEST_HELPER.getCalcJobException().getErrorCode(), "Error code mismatch");
    }

    /*
     * When the field does not exists in the form, the job should fail and the on failure should be called
     */
    @Test
    public void nonExistingFieldOnFailureTest() {
        Set<Long> formulaFieldIds = new HashSet<>();
        // This id is expected not to match any field, so the job must fail with
        // CALC_FIELD_NOT_FOUND.
        formulaFieldIds.add(1000L);

        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), formulaFieldIds, CALC_JOB_LISTENER_NAME);
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);
        mockedCalcJobProcessor.process();
        assertEquals(SplitJobEnums.JobStage.FAILED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertTrue(FORMULA_CALC_TEST_HELPER.isOnFailureListenerCalled(), "On Failure not called");

        assertInstanceOf(CalcJobException.class, FORMULA_CALC_TEST_HELPER.getCalcJobException(), "Exception Mismatch");
        assertEquals(CalcJobException.InternalErrorCode.CALC_FIELD_NOT_FOUND, FORMULA_CALC_TEST_HELPER.getCalcJobException().getErrorCode(), "Error code mismatch");
    }

    /*
     * When the field does not exists in the given form, the job should fail and the on failure should be called
     */
    @Test
    public void fieldNotInGivenFormOnFailureTest() throws Exception {
        // Records are present, so the failure comes from the field check and not from an empty
        // form.
        insertRecords(5);

        Set<Long> formulaFieldIds = new HashSet<>();
        formulaFieldIds.add(accountMaturityAmountFieldId);

        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), formulaFieldIds, CALC_JOB_LISTENER_NAME);
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);
        mockedCalcJobProcessor.process();
        assertEquals(SplitJobEnums.JobStage.FAILED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertTrue(FORMULA_CALC_TEST_HELPER.isOnFailureListenerCalled(), "On Failure not called");

        assertInstanceOf(CalcJobException.class, FORMULA_CALC_TEST_HELPER.getCalcJobException(), "Exception Mismatch");
        assertEquals(CalcJobException.InternalErrorCode.CALC_FIELD_NOT_FOUND, FORMULA_CALC_TEST_HELPER.getCalcJobException().getErrorCode(), "Error code mismatch");
    }

    /*
     * When there are two jobs queued and they are independent, the first job should complete
     * and the on abort listener should not be called
     */
    @Test
    public void independentJobOnAbortTest() throws Exception {
        //First Job
        Set<Long> firstJobFormulaFields = new HashSet<>();
        firstJobFormulaFields.add(singleLineFFId);
        firstJobFormulaFields.add(numberFFId);

        FormulaCalcSplitJob firstJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), firstJobFormulaFields, CALC_JOB_LISTENER_NAME);
        // Both jobs are stored through SplitJobManager so the processor can see the second one as
        // a queued job. They stay stored until deleted at the end of the test, because the
        // per-test cleanup removes only form records.
        Long firstJobId = SplitJobManager.createSplitJob(firstJobFormulaCalcSplitJob).getJobId();

        //Second Job
        Set<Long> secondJobFormulaFields = new HashSet<>();
        // The second job's fields are a subset of the first job's fields. It does not cover the
        // first job, so the first must run to completion without an abort.
        secondJobFormulaFields.add(singleLineFFId);
        
        FormulaCalcSplitJob secondJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), secondJobFormulaFields, CALC_JOB_LISTENER_NAME);
        Long secondJobId = SplitJobManager.createSplitJob(secondJobFormulaCalcSplitJob).getJobId();

        //Processing
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(firstJobFormulaCalcSplitJob);
        mockedCalcJobProcessor.process();

        assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertFalse(FORMULA_CALC_TEST_HELPER.isOnAbortListenerCalled(), "On Abort called");
        // Both ids stay null because the abort callback never ran and the reset cleared them.
        assertNull(FORMULA_CALC_TEST_HELPER.getCurrentJobId(), "Current job id should be null");
        assertNull(FORMULA_CALC_TEST_HELPER.getReworkingJobId(), "Equivalent job id should be null");

        //Deletion of jobs
        SplitJobUtil.deleteSplitJob(firstJobId);
        SplitJobUtil.deleteSplitJob(secondJobId);
    }

    /*
     * When there is a superset in the queue of Equivalent jobs, the job should be aborted. The on abort listener should be called
     */
    @Test
    public void superSetOnAbortListenerTest() throws Exception {
        //First Job
        Set<Long> firstJobFormulaFields = new HashSet<>();
        // The first job's field set is contained in the second job's set. The first is expected to
        // be aborted in favour of the second.
        firstJobFormulaFields.add(currencyFFId);

        FormulaCalcSplitJob firstJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), firstJobFormulaFields, CALC_JOB_LISTENER_NAME);
        Long firstJobId = SplitJobManager.createSplitJob(firstJobFormulaCalcSplitJob).getJobId();

        //Second Job
        Set<Long> secondJobFormulaFields = new HashSet<>();
        secondJobFormulaFields.add(currencyFFId);
        secondJobFormulaFields.add(numberFFId);

        FormulaCalcSplitJob secondJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), secondJobFormulaFields, CALC_JOB_LISTENER_NAME);
        Long secondJobId = SplitJobManager.createSplitJob(secondJobFormulaCalcSplitJob).getJobId();

        //Processing
        onAbortionTest(firstJobFormulaCalcSplitJob, firstJobId, secondJobId);
    }

    /*
     * When there are equal jobs in the queue, one of them should be aborted. The on abort listener should be called
     */
    @Test
    public void equalJobsOnAbortListenerTest() throws Exception {
        //First Job
        Set<Long> firstJobFormulaFields = new HashSet<>();
        firstJobFormulaFields.add(singleLineFFId);
        // Both jobs hold the same two fields. The job being processed is expected to be aborted,
        // and the other one is reported as the reworking job.
        firstJobFormulaFields.add(currencyFFId);

        FormulaCalcSplitJob firstJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), firstJobFormulaFields, CALC_JOB_LISTENER_NAME);
        Long firstJobId = SplitJobManager.createSplitJob(firstJobFormulaCalcSplitJob).getJobId();

        //Second Job
        Set<Long> secondJobFormulaFields = new HashSet<>();
        secondJobFormulaFields.add(singleLineFFId);
        secondJobFormulaFields.add(currencyFFId);

        FormulaCalcSplitJob secondJobFormulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), secondJobFormulaFields, CALC_JOB_LISTENER_NAME);
        Long secondJobId = SplitJobManager.createSplitJob(secondJobFormulaCalcSplitJob).getJobId();

        //Processing
        onAbortionTest(firstJobFormulaCalcSplitJob, firstJobId, secondJobId);
    }

    /*
     * Once a batch is completed, there should be a task created to process remaining
     * records in the form if any
     */
    @Test
    public void canScheduleNextTaskTest() throws Exception {
        insertRecords(11);
        // Eleven records exceed one fetch of 10. One process call is expected to handle 10 of them
        // in two update batches of 5. That leaves 1 record, so a next task is needed and success
        // must not be reported yet.
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob();

        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);

        mockedCalcJobProcessor.process();
        boolean canScheduleNextTask = mockedCalcJobProcessor.canScheduleNextTask();

        //Checking for batch completion
        List<CalcJobBatchInfo> batchInfos = FORMULA_CALC_TEST_HELPER.getCalcJobBatchInfos();
        Integer processedRecords = FORMULA_CALC_TEST_HELPER.getNumberOfRecordsProcessed();
        assertEquals(2, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
        assertEquals(10, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);

        assertTrue(canScheduleNextTask, "At least one record must be present");
        assertFalse(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success called");
    }

    /*
     * Common Method which will be called from the onSuccess Test Methods
     */
    private void onSuccessTest(int noOfRecordsToInsert, Long scheduleTime) throws Exception {
        insertRecords(noOfRecordsToInsert);

        Set<Long> formulaFieldIds = new HashSet<>();
        formulaFieldIds.add(singleLineFFId);

        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), formulaFieldIds,
                CALC_JOB_LISTENER_NAME);
        MockedCalcJobProcessor mockedCalcJobProcessor;

        // The schedule time is optional. Only when it is given is the two-argument processor
        // constructor used.
        if (Objects.isNull(scheduleTime)) {
            mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob);
        } else {
            mockedCalcJobProcessor = new MockedCalcJobProcessor(formulaCalcSplitJob, scheduleTime);
        }

        mockedCalcJobProcessor.process();
        boolean hasMoreRecordsToProcess = mockedCalcJobProcessor.canScheduleNextTask();

        assertFalse(hasMoreRecordsToProcess, "There should be no more records to process");
        assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");
        assertTrue(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
    }

    /*
     * Common Method for the on batch Completion tests to process the batch and
     * assert if the on batch completion is called with the given record count
     * and on success is also called
     */
    private void onBatchCompletionTest(int noOfRecordsToInsert, int expectedBatchNumber, int expectedNoOfRecordsProcessed) throws Exception {
        insertRecords(noOfRecordsToInsert);
        // Set.of gives a fixed single-field set. The only field calculated is the single line
        // formula field.
        FormulaCalcSplitJob formulaCalcSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), Set.of(singleLineFFId), CALC_JOB_LISTENER_NAME);

        new MockedCalcJobProcessor(formulaCalcSplitJob).process();

        List<CalcJobBatchInfo> batchInfos = FORMULA_CALC_TEST_HELPER.getCalcJobBatchInfos();
        Integer processedRecords = FORMULA_CALC_TEST_HELPER.getNumberOfRecordsProcessed();
        // The number of batch infos equals the number of batch-completion callbacks. The processed
        // count is the sum of their batch sizes.
        assertEquals(expectedBatchNumber, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
        assertEquals(expectedNoOfRecordsProcessed, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);
        assertTrue(FORMULA_CALC_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
    }

    /*
     * Common Method for the queued job tests:
     * the first job is run and is expected to be aborted
     * in favour of the second job
     */
    private void onAbortionTest(FormulaCalcSplitJob firstJobFormulaCalcSplitJob, Long firstJobId, Long secondJobId) throws Exception {
        // Only the first job is processed. The second stays queued so it can be found as the
        // equivalent job that causes the abort.
        MockedCalcJobProcessor mockedCalcJobProcessor = new MockedCalcJobProcessor(firstJobFormulaCalcSplitJob);
        mockedCalcJobProcessor.process();

        // After an abort no further task may be scheduled for this job.
        boolean canScheduleNextTask = mockedCalcJobProcessor.canScheduleNextTask();
        assertFalse(canScheduleNextTask, "There should be an equivalent job present");
        assertEquals(SplitJobEnums.JobStage.ABORTED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");

        assertTrue(FORMULA_CALC_TEST_HELPER.isOnAbortListenerCalled(), "On Abort not called");
        // The abort callback reports the processed job as the current job and the queued job as
        // the one reworking it.
        assertEquals(firstJobId, FORMULA_CALC_TEST_HELPER.getCurrentJobId(), "Current job id should be null");
        assertEquals(secondJobId, FORMULA_CALC_TEST_HELPER.getReworkingJobId(), "Equivalent job id should be null");

        // Both stored jobs are removed so later tests do not find them as equivalent jobs.
        SplitJobUtil.deleteSplitJob(firstJobId);
        SplitJobUtil.deleteSplitJob(secondJobId);
    }

    /*
     * Method to insert the given number of records in the source form
     */
    private void insertRecords(int numberOfRecordsToInsert) throws Exception {
        RecordStore ffScheduleTestRecordStore = new FormRecordStore(zcFormulaFieldScheduleTest.getFormId());
        RecordSet ffScheduleTestRecordSet = RecordSet.getInstance(ffScheduleTestRecordStore);
        // With zero, the loop adds nothing and an empty record set is persisted. The zero-record
        // tests depend on this.
        for (int i = 0; i < numberOfRecordsToInsert; i++) {
            Record ffScheduleTestRecord = Record.getInstance(ffScheduleTestRecordStore);
            // Default values are filled first, and the single line value set after them wins. Each
            // record gets a distinct value, for example "Single Line value 0", "Single Line value
            // 1".
            writeHelper.fillDefaultValues(ffScheduleTestRecord);
            ffScheduleTestRecord.set(singleLineFieldName, "Single Line value " + i);
            ffScheduleTestRecordSet.addRecord(ffScheduleTestRecord);
        }
        // All records are written in one call, so they are all present before the job starts.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ffScheduleTestRecordSet);
    }

    /*
     * Split Job creation method with the default source form, single line formula field and listener name
     */
    private FormulaCalcSplitJob getFormulaCalcSplitJob() {
        return getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(), Set.of(singleLineFFId),
                CALC_JOB_LISTENER_NAME);
    }

    /*
     * Split Job creation job method with the given source form,formula fields and listener name
     */
    private FormulaCalcSplitJob getFormulaCalcSplitJob(Long formId, Set<Long> formulaFields, String listenerName) {
        // Every job built here has id -1, is not repetitive, is of the formula calculation type,
        // and has the current time as its added time.
        FormulaCalcSplitJob formulaCalcSplitJob = new FormulaCalcSplitJob(formId, listenerName, null);
        formulaCalcSplitJob.addFormulaFieldIds(formulaFields);
        formulaCalcSplitJob.setJobId(-1L);
        formulaCalcSplitJob.setJobType(SplitJobEnums.JobType.FORMULA_CALCULATION);
        formulaCalcSplitJob.setRepetitiveJob(false);
        formulaCalcSplitJob.setAddedTime(System.currentTimeMillis());
        return formulaCalcSplitJob;
    }

    /*
     * Assistant class for Formula Calculation Listener in which
     * the assistant members are set as per the triggered callback
     */
    public static class FormulaCalcTestAssistant {
        /**
         * This is one instance for the whole run. State persists across tests until
         * resetAssistantMembers is called.
         */
        private static final FormulaCalcTestAssistant INSTANCE = new FormulaCalcTestAssistant();

        private boolean isOnBatchCompletionListenerCalled = false;
        private List<CalcJobBatchInfo> calcJobBatchInfos = new LinkedList<>();
        private Integer numberOfRecordsProcessed = 0;

        private boolean isOnSuccessListenerCalled = false;

        private boolean isOnFailureListenerCalled = false;
        private CalcJobException calcJobException = null;

        private boolean isOnAbortListenerCalled = false;
        private Long currentJobId = null;
        private Long reworkingJobId = null;

        public static FormulaCalcTestAssistant getInstance() {
            return INSTANCE;
        }

        public void resetAssistantMembers() {
            isOnBatchCompletionListenerCalled = false;
            // A new list is created instead of clearing the old one. Any list a test read earlier
            // keeps its contents.
            calcJobBatchInfos = new LinkedList<>();
            numberOfRecordsProcessed = 0;

            isOnSuccessListenerCalled = false;
            isOnFailureListenerCalled = false;
            calcJobException = null;

            isOnAbortListenerCalled = false;
            currentJobId = null;
            reworkingJobId = null;
        }

        public void setOnBatchCompletionListenerCalled(boolean isOnBatchCompletionListenerCalled) {
            this.isOnBatchCompletionListenerCalled = isOnBatchCompletionListenerCalled;
        }

        /**
         * Each batch callback adds one entry and its size to the running total. For example,
         * batches of 5, 5 and 1 give a count of 11.
         */
        public void addCalcJobBatchInfo(CalcJobBatchInfo calcJobBatchInfo) {
            calcJobBatchInfos.add(calcJobBatchInfo);
            this.numberOfRecordsProcessed += calcJobBatchInfo.getBatchSize();
        }

        public void setOnSuccessListenerCalled(boolean isOnSuccessListenerCalled) {
            this.isOnSuccessListenerCalled = isOnSuccessListenerCalled;
        }

        public void setOnFailureListenerCalled(boolean isOnFailureListenerCalled) {
            this.isOnFailureListenerCalled = isOnFailureListenerCalled;
        }

        public void setCalcJobException(CalcJobException calcJobException) {
            this.calcJobException = calcJobException;
        }

        public void setOnAbortListenerCalled(boolean isOnAbortListenerCalled) {
            this.isOnAbortListenerCalled = isOnAbortListenerCalled;
        }

        public void setCurrentJobId(Long currentJobId) {
            this.currentJobId = currentJobId;
        }

        public void setReworkingJobId(Long reworkingJobId) {
            // This records the job that makes the current job redundant. It stays null unless the
            // abort callback sets it.
            this.reworkingJobId = reworkingJobId;
        }

        public boolean isOnBatchCompletionListenerCalled() {
            return isOnBatchCompletionListenerCalled;
        }

        public boolean isOnSuccessListenerCalled() {
            return isOnSuccessListenerCalled;
        }

        public boolean isOnFailureListenerCalled() {
            return isOnFailureListenerCalled;
        }

        public CalcJobException getCalcJobException() {
            return calcJobException;
        }

        public boolean isOnAbortListenerCalled() {
            return isOnAbortListenerCalled;
        }

        public Long getCurrentJobId() {
            return currentJobId;
        }

        public Long getReworkingJobId() {
            return reworkingJobId;
        }

        /**
         * This returns the live list, which is replaced on reset and not copied here.
         */
        public List<CalcJobBatchInfo> getCalcJobBatchInfos() {
            return calcJobBatchInfos;
        }

        public Integer getNumberOfRecordsProcessed() {
            return numberOfRecordsProcessed;
        }
    }
}
