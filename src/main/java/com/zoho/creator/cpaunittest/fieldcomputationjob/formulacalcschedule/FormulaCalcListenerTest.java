/*
 * Exercises the listener callbacks of a formula-calculation field computation job, running each
 * job synchronously through MockedFieldComputationJobHandler over a test form. Each test inserts
 * records, builds a FieldComputationSplitJob for chosen formula fields and a listener class name,
 * runs doComputations, and then checks the job stage, canScheduleNextTask and the state gathered
 * in the singleton FieldComputationJobTestAssistant. The tests expect the named listener to report
 * batches, success, failure and abort into that assistant. After each test the assistant is reset
 * and the form's records are deleted, so no test depends on another's data or flags.
 */
package com.zoho.creator.cpaunittest.fieldcomputationjob.formulacalcschedule;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob.FormulaJobHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.mock.fieldcomputationjob.MockedFieldComputationJobHandler;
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
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FormulaCalcListenerTest {
	
	/**
	 * Listener class given by name and passed to every job except the one in
	 * nullJobListenerForNoCallBackTest, where null is passed and no callback flag may turn true.
	 */
	private static final String FIELD_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.fieldcomputationjob.listener.UTFieldComputationJobListener";
	/**
	 * One assistant instance is shared by all tests; its flags and batch list survive between
	 * tests until resetFlagsAndClearFormData resets them.
	 */
	private static final FieldComputationJobTestAssistant FIELD_JOB_TEST_HELPER = FieldComputationJobTestAssistant.getInstance();
	private static final String BATCH_NUMBER_MISMATCH_ERROR_MSG = "Batch Number mismatch";
	private static final String RECORD_COUNT_MISMATCH_ERROR_MSG = "Processed record count mismatch";
	/**
	 * The expected counts below are worked from these sizes: one run without a schedule time
	 * handles at most 10 records, in update batches of 5, so 11 records give 2 batches and 10
	 * processed.
	 */
	public static final int UPDATE_QUERY_BATCH_SIZE = 5;
	public static final int RECORD_QUERY_BATCH_SIZE = 10;
	/**
	 * Assigned in init and used by insertRecords to fill default values before the single-line
	 * field is overridden.
	 */
	private static WriteTestFormHelper writeHelper = null;
	
	private static Long accountMaturityAmountFieldId;
	private static String accountMaturityAmountFieldName;
	
	/**
	 * Form that every test inserts into and runs jobs against; both cleanup methods delete its
	 * records.
	 */
	private static ZCForm zcFormulaFieldScheduleTest;
	private static String singleLineFieldName;
	
	/**
	 * Formula field ids combined in different sets by the abort tests to form independent,
	 * superset and equal jobs.
	 */
	private static Long singleLineFFId;
	private static Long numberFFId;
	private static Long currencyFFId;
	
	@BeforeAll
	public static void init() throws Exception {
		// Runs once before any test, so the field ids and form used by every test and helper are
		// set before the first job is built.
		writeHelper = WriteTestFormHelper.INSTANCE;
		
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		accountMaturityAmountFieldId = accountForm.accountMaturityAmount.getId();
		accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();
		
		CPAEARTestApp.FormulaFieldsScheduleTest formulaFieldsScheduleTest = CPAEARTestApp.FormulaFieldsScheduleTest.getInstance();
		
		// The form is read back through CPAImplUtil.MMB by the test app form's id and cast to
		// ZCForm, which supplies getFormId for record stores, jobs and deletes.
		zcFormulaFieldScheduleTest = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.form.getId());
		singleLineFieldName = formulaFieldsScheduleTest.ffScheduleSingleLineField.getLinkName();

        numberFFId = formulaFieldsScheduleTest.ffScheduleNumberOprFF.getId();
        currencyFFId = formulaFieldsScheduleTest.ffScheduleCurrencyOprFF.getId();
        singleLineFFId = formulaFieldsScheduleTest.ffScheduleSingleLineOprFF.getId();
	}
	
	@AfterAll
	public static void clearAllFormData() throws Exception {
		// The criterion "record link id not equal to null" matches each record that has a link id,
		// so the call empties the test form once all tests have run.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcFormulaFieldScheduleTest.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) , null, BasicFieldOperator.NOT_EQUAL));
	}
	
	@AfterEach
	public void resetFlagsAndClearFormData() throws Exception {
		// Resets the shared assistant before deleting data, so flags and batch infos from this
		// test cannot satisfy the next test's assertions.
		FIELD_JOB_TEST_HELPER.resetAssistantMembers();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(zcFormulaFieldScheduleTest.getFormId(), new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) , null, BasicFieldOperator.NOT_EQUAL));
	}
	
	// No call back Test
	@Test
	public void nullJobListenerForNoCallBackTest() throws Exception {
		// No records are inserted, and the null listener name means the job runs with nothing to
		// notify.
		Set<Long> formulaFieldIds = new HashSet<>();
		formulaFieldIds.add(singleLineFFId);
		
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),formulaFieldIds, null);
		MockedFieldComputationJobHandler mockedComputationJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob));
		mockedComputationJobProcessor.doComputations();
		
		boolean canScheduleNextTask = mockedComputationJobProcessor.canScheduleNextTask();
		// Each of the three callback flags must stay false, which also shows the reset in
		// resetFlagsAndClearFormData left them false.
		Assertions.assertFalse(canScheduleNextTask, "There should be no more records to process");
		Assertions.assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedComputationJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertFalse(FIELD_JOB_TEST_HELPER.isOnBatchCompletionListenerCalled(), "On Batch Completion called");
		Assertions.assertFalse(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success called");
		Assertions.assertFalse(FIELD_JOB_TEST_HELPER.isOnFailureListenerCalled(), "On Failure called");
	}
	
	// OnSuccess Tests
	@Test
	public void formWithNoRecordsOnSuccessTest() throws Exception {
		// Zero records: the job still completes and reports success.
		onSuccessTest(0, null);
	}
	
	@Test
	public void noOfRecLessThanRQBatchSizeOnSuccessTest() throws Exception {
		// 5 records fit in a single record-query batch of 10.
		onSuccessTest(5, null);
	}
	
	@Test
	public void noOfRecEqualToRQBatchSizeOnSuccessTest() throws Exception {
		// Exactly 10 records, a full record-query batch, still finish in one run.
		onSuccessTest(10, null);
	}
	
	@Test
	public void noOfRecGreaterThanThanRQBatchSizeOnSuccessTest() throws Exception {
		// 15 records exceed one record-query batch of 10; without the schedule time the run would
		// stop after 10, as canScheduleNextTaskTest shows with 11.
		onSuccessTest(15, 1000L);
	}

	// OnBatchCompletion Tests
	@Test
	public void formWithNoRecordsOnBatchCompletionTest() throws Exception {
		// No records inserted: no batch is reported, yet success is still signalled.
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob();
		new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob)).doComputations();
		
		List<FieldComputationJobBatchInfo> batchInfos = FIELD_JOB_TEST_HELPER.getFieldJobBatchInfos();
		Assertions.assertTrue(batchInfos.isEmpty(), "BatchInfos should be empty");
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
	}
	
	@Test
	public void noOfRecordsLessThanUQBatchSizeOnBatchCompletionTest() throws Exception {
		// 3 records fit in one update batch of 5, so 1 batch and 3 records processed.
		onBatchCompletionTest(UPDATE_QUERY_BATCH_SIZE-2, 1, UPDATE_QUERY_BATCH_SIZE-2);
	}
	
	@Test
	public void noOfRecordsEqualToUQBatchSizeOnBatchCompletionTest() throws Exception {
		// 5 records fill exactly one update batch, so 1 batch, 5 processed.
		onBatchCompletionTest(UPDATE_QUERY_BATCH_SIZE, 1, UPDATE_QUERY_BATCH_SIZE);
	}
	
	@Test
	public void noOfRecordsMoreThanUQBatchSizeOnBatchCompletionTest() throws Exception {
		// 8 records split into update batches of 5 and 3, so 2 batches, 8 processed.
		onBatchCompletionTest(UPDATE_QUERY_BATCH_SIZE+3, 2, UPDATE_QUERY_BATCH_SIZE+3);
	}
	
	@Test
	public void noOfRecordsEqualToRQBatchSizeOnBatchCompletionTest() throws Exception {
		// 10 records split into two full update batches of 5, so 2 batches, 10 processed.
		onBatchCompletionTest(RECORD_QUERY_BATCH_SIZE, 2, RECORD_QUERY_BATCH_SIZE);
	}
	
	@Test
	public void noOfRecordsGreaterThanRQBatchSizeOnBatchCompletionTest() throws Exception {
		// 11 records give batches of 5, 5 and 1: 3 batches, all 11 processed. As in the 15-record
		// success case, a schedule time is passed so the whole job finishes in one run.
		insertRecords(RECORD_QUERY_BATCH_SIZE+1);
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob();
		new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob), 1000L).doComputations();
		
		List<FieldComputationJobBatchInfo> batchInfos = FIELD_JOB_TEST_HELPER.getFieldJobBatchInfos();
		// Sum of getBatchSize over all reported batches, kept by addFieldJobBatchInfo.
		Integer processedRecords = FIELD_JOB_TEST_HELPER.getNumberOfRecordsProcessed();
		
		Assertions.assertEquals(3, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
		Assertions.assertEquals(RECORD_QUERY_BATCH_SIZE+1, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
	}
	
	@Test
	public void nonExistingFieldOnFailureTest() throws Exception {
		Set<Long> formulaFieldIds = new HashSet<>();
		// An id the test expects to match no field, so the job is expected to fail with
		// FORM_FIELD_META_NOT_FOUND.
		formulaFieldIds.add(1000L);
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),formulaFieldIds, FIELD_JOB_LISTENER_NAME);
		
		MockedFieldComputationJobHandler mockedJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob));
		mockedJobProcessor.doComputations();

		Assertions.assertEquals(SplitJobEnums.JobStage.FAILED, mockedJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnFailureListenerCalled(), "On Failure not called");
		Assertions.assertInstanceOf(DataValidationException.class, FIELD_JOB_TEST_HELPER.getCpaException(), "Exception Mismatch");
		// getCpaException is only non-null when a failure was recorded; the preceding assertions
		// make sure of that before getErrorCode is read.
		Assertions.assertEquals(DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND, FIELD_JOB_TEST_HELPER.getCpaException().getErrorCode(), "Error code mismatch");
	}
	
	@Test
	public void fieldNotInGivenFormOnFailureTest() throws Exception {
		// Records are present, so the expected failure comes from the field, which belongs to the
		// account form and not to the test form.
		insertRecords(5);
		Set<Long> formulaFieldIds = new HashSet<>();
		formulaFieldIds.add(accountMaturityAmountFieldId);
		
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),formulaFieldIds, FIELD_JOB_LISTENER_NAME);
		MockedFieldComputationJobHandler mockedJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob));
		mockedJobProcessor.doComputations();

		Assertions.assertEquals(SplitJobEnums.JobStage.FAILED, mockedJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnFailureListenerCalled(), "On Failure not called");
		Assertions.assertInstanceOf(DataValidationException.class, FIELD_JOB_TEST_HELPER.getCpaException(), "Exception Mismatch");
		// Only a substring is matched, so extra text around the message in the exception does not
		// break the check.
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.getCpaException().getMessage().contains("Given Field Name does not belong to the form : Field Name : " + accountMaturityAmountFieldName), "Exception Message Mismatch");
	}
	
	// OnAbortListener Test
	@Test
	public void independentJobOnAbortTest() throws Exception {
		// First job covers single-line and number fields; the second covers only single-line, a
		// subset, so the first job is expected to complete without being aborted.
		Set<Long> firstJobFormulaFields = new HashSet<>();
		firstJobFormulaFields.add(singleLineFFId);
		firstJobFormulaFields.add(numberFFId);
		
		FieldComputationSplitJob firstJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),firstJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		// Both jobs are created through SplitJobManager before the first is run, so the second one
		// exists while the first is processed.
		Long firstJobId = SplitJobManager.createSplitJob(firstJobFieldComputationSplitJob).getJobId();
		
		Set<Long> secondJobFormulaFields = new HashSet<>();
		secondJobFormulaFields.add(singleLineFFId);
		
		FieldComputationSplitJob secondJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),secondJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		Long secondJobId = SplitJobManager.createSplitJob(secondJobFieldComputationSplitJob).getJobId();
		
		MockedFieldComputationJobHandler mockedJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(firstJobFieldComputationSplitJob));
		mockedJobProcessor.doComputations();
		
		Assertions.assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertFalse(FIELD_JOB_TEST_HELPER.isOnAbortListenerCalled(), "On Abort called");
		// With no abort, the current and reworking job ids stay at the null set by the reset.
		Assertions.assertNull(FIELD_JOB_TEST_HELPER.getCurrentJobId(), "Current job id should be null");
		Assertions.assertNull(FIELD_JOB_TEST_HELPER.getReworkingJobId(), "Equivalent job id should be null");
		
		// Both created jobs are deleted here because the per-test cleanup only clears form records
		// and the assistant.
		SplitJobUtil.deleteSplitJob(firstJobId);
		SplitJobUtil.deleteSplitJob(secondJobId);
	}
	
	@Test
	public void superSetOnAbortListenerTest() throws Exception {
		// First job covers currency only; the second covers currency and number, a superset, so
		// running the first is expected to abort it in favour of the second.
		Set<Long> firstJobFormulaFields = new HashSet<>();
		firstJobFormulaFields.add(currencyFFId);
		
		FieldComputationSplitJob firstJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),firstJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		Long firstJobId = SplitJobManager.createSplitJob(firstJobFieldComputationSplitJob).getJobId();
		
		Set<Long> secondJobFormulaFields = new HashSet<>();
		secondJobFormulaFields.add(currencyFFId);
		secondJobFormulaFields.add(numberFFId);
		
		FieldComputationSplitJob secondJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),secondJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		Long secondJobId = SplitJobManager.createSplitJob(secondJobFieldComputationSplitJob).getJobId();
		onAbortionTest(firstJobFieldComputationSplitJob, firstJobId, secondJobId);
	}
	
	@Test
	public void equalJobsOnAbortListenerTest() throws Exception {
		// Both jobs cover the same two fields, so the first is expected to abort in favour of the
		// second, as in the superset case.
		Set<Long> firstJobFormulaFields = new HashSet<>();
		firstJobFormulaFields.add(singleLineFFId);
		firstJobFormulaFields.add(currencyFFId);
		
		FieldComputationSplitJob firstJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),firstJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		Long firstJobId = SplitJobManager.createSplitJob(firstJobFieldComputationSplitJob).getJobId();
		
		Set<Long> secondJobFormulaFields = new HashSet<>();
		secondJobFormulaFields.add(singleLineFFId);
		secondJobFormulaFields.add(currencyFFId);
		
		FieldComputationSplitJob secondJobFieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),secondJobFormulaFields, FIELD_JOB_LISTENER_NAME);
		Long secondJobId = SplitJobManager.createSplitJob(secondJobFieldComputationSplitJob).getJobId();
		onAbortionTest(firstJobFieldComputationSplitJob, firstJobId, secondJobId);
	}
	
	@Test
	public void canScheduleNextTaskTest() throws Exception {
		// 11 records with no schedule time: the run handles one record-query batch of 10 in two
		// update batches of 5, leaving 1 record for a later task, so success must not be signalled
		// yet.
		insertRecords(RECORD_QUERY_BATCH_SIZE+1);
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob();
		
		MockedFieldComputationJobHandler mockedCalcJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob));
		mockedCalcJobProcessor.doComputations();
		boolean canScheduleNextTask = mockedCalcJobProcessor.canScheduleNextTask();
		List<FieldComputationJobBatchInfo> batchInfos = FIELD_JOB_TEST_HELPER.getFieldJobBatchInfos();
		Integer processedRecords = FIELD_JOB_TEST_HELPER.getNumberOfRecordsProcessed();
		
		Assertions.assertEquals(2, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
		Assertions.assertEquals(RECORD_QUERY_BATCH_SIZE, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);
		Assertions.assertTrue(canScheduleNextTask, "At least one record must be present");
		Assertions.assertFalse(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success called");
	}
	
	/**
	 * Shared body of the success tests; scheduleTime null picks the handler constructor without a
	 * schedule time, any other value is passed through.
	 */
	private void onSuccessTest(int noOfRecordsToInsert, Long scheduleTime) throws Exception {
		insertRecords(noOfRecordsToInsert);
		
		Set<Long> formulaFieldIds = new HashSet<>();
		formulaFieldIds.add(singleLineFFId);

		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),formulaFieldIds, FIELD_JOB_LISTENER_NAME);		
		
		MockedFieldComputationJobHandler mockedCalcJobProcessor;
		if (Objects.isNull(scheduleTime)) {			
			mockedCalcJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob));
		}
		else {
			mockedCalcJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob), scheduleTime);
		}
		
		mockedCalcJobProcessor.doComputations();
		// For every record count tried, the run must leave nothing for a next task and end in
		// COMPLETED.
		boolean hasMoreRecordsToProcess = mockedCalcJobProcessor.canScheduleNextTask();
		Assertions.assertFalse(hasMoreRecordsToProcess, "There should be no more records to process");
		Assertions.assertEquals(SplitJobEnums.JobStage.COMPLETED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
	}
	
	/**
	 * Shared body of the batch-completion tests: inserts the given count, runs one job on the
	 * single-line formula field with no schedule time, and checks batch count, processed total and
	 * success.
	 */
	private void onBatchCompletionTest(int noOfRecordsToInsert, int expectedBatchNumber, int expectedNoOfRecordsProcessed) throws Exception {
		insertRecords(noOfRecordsToInsert);
		
		FieldComputationSplitJob fieldComputationSplitJob = getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),Set.of(singleLineFFId) , FIELD_JOB_LISTENER_NAME);
		new MockedFieldComputationJobHandler(new FormulaJobHandler(fieldComputationSplitJob)).doComputations();
		
		List<FieldComputationJobBatchInfo> batchInfos = FIELD_JOB_TEST_HELPER.getFieldJobBatchInfos();
		Integer processedRecords = FIELD_JOB_TEST_HELPER.getNumberOfRecordsProcessed();
		
		Assertions.assertEquals(expectedBatchNumber, batchInfos.size(), BATCH_NUMBER_MISMATCH_ERROR_MSG);
		Assertions.assertEquals(expectedNoOfRecordsProcessed, processedRecords, RECORD_COUNT_MISMATCH_ERROR_MSG);
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnSuccessListenerCalled(), "On Success not called");
	}
	
	/**
	 * Runs only the first job; the caller must have created both jobs so the second is present
	 * when the first is processed.
	 */
	private void onAbortionTest(FieldComputationSplitJob firstJobFieldComputationSplitJob, Long firstJobId, Long secondJobId) throws Exception {
		MockedFieldComputationJobHandler mockedCalcJobProcessor = new MockedFieldComputationJobHandler(new FormulaJobHandler(firstJobFieldComputationSplitJob));
		mockedCalcJobProcessor.doComputations();
		
		boolean canScheduleNextTask = mockedCalcJobProcessor.canScheduleNextTask();
		Assertions.assertFalse(canScheduleNextTask, "There should be an equivalent job present");
		Assertions.assertEquals(SplitJobEnums.JobStage.ABORTED, mockedCalcJobProcessor.getJobStage(), "Job Stage not matched");
		Assertions.assertTrue(FIELD_JOB_TEST_HELPER.isOnAbortListenerCalled(), "On Abort not called");
		// The assistant must hold the first job's id as current and the second's as the one that
		// does the work again.
		Assertions.assertEquals(firstJobId, FIELD_JOB_TEST_HELPER.getCurrentJobId(), "Current job id should be null");
		Assertions.assertEquals(secondJobId, FIELD_JOB_TEST_HELPER.getReworkingJobId(), "Equivalent job id should be null");
		// Both jobs are deleted after the assertions, so the next test starts with no leftover
		// jobs.
		SplitJobUtil.deleteSplitJob(firstJobId);
		SplitJobUtil.deleteSplitJob(secondJobId);
	}
	
	/**
	 * Builds every record in memory and persists them with a single persistRecordSet call; with 0
	 * an empty record set is persisted.
	 */
	private void insertRecords(int numberOfRecordsToInsert) throws Exception {
		RecordStore ffScheduleTestRecordStore = new FormRecordStore(zcFormulaFieldScheduleTest.getFormId());
		RecordSet ffScheduleTestRecordSet = RecordSet.getInstance(ffScheduleTestRecordStore);
		for (int i = 0; i < numberOfRecordsToInsert; i++) {
			Record ffScheduleTestRecord = Record.getInstance(ffScheduleTestRecordStore);
			// Default values are filled first so the record is complete, then the single-line
			// field is overwritten with a distinct value per record, e.g. "Single Line value 0"
			// for i = 0.
			writeHelper.fillDefaultValues(ffScheduleTestRecord);
			ffScheduleTestRecord.set(singleLineFieldName, "Single Line value "+i);
			ffScheduleTestRecordSet.addRecord(ffScheduleTestRecord);
		}
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(ffScheduleTestRecordSet);
	}

	/**
	 * Default job: the test form, only the single-line formula field, and the test listener.
	 */
	private FieldComputationSplitJob getFormulaCalcSplitJob() {
		return getFormulaCalcSplitJob(zcFormulaFieldScheduleTest.getFormId(),Set.of(singleLineFFId), FIELD_JOB_LISTENER_NAME);
	}
	
	/**
	 * Builds a job object in memory only; the abort tests pass it to
	 * SplitJobManager.createSplitJob, the others run it directly.
	 */
	private FieldComputationSplitJob getFormulaCalcSplitJob(Long formId, Set<Long> formulaFields, String listenerName) {
		FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(formId, CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationSplitJob.addFieldIds(formulaFields);
		fieldComputationSplitJob.setListenerClassName(listenerName);
		fieldComputationSplitJob.setJobId(-1L);
		fieldComputationSplitJob.setJobType(SplitJobEnums.JobType.FIELD_COMPUTATION);
		// Added time is the current clock time, so jobs built within one test get the same or
		// increasing values.
		fieldComputationSplitJob.setAddedTime(System.currentTimeMillis());
		return fieldComputationSplitJob;
	}
	
	/**
	 * Singleton that collects what the listener reports, read by the tests through its getters;
	 * state changes only through the setters, addFieldJobBatchInfo and resetAssistantMembers.
	 */
	public static class FieldComputationJobTestAssistant {
		private static final FieldComputationJobTestAssistant INSTANCE = new FieldComputationJobTestAssistant();
		
		private boolean isOnBatchCompletionListenerCalled = false;
		/**
		 * One entry per reported batch, in report order; its size is the batch count asserted by
		 * the tests.
		 */
		private List<FieldComputationJobBatchInfo> fieldComputationJobBatchInfos = new LinkedList<>();
		/**
		 * Running total of reported batch sizes; 0 after reset.
		 */
		private Integer numberOfRecordsProcessed = 0;
		private boolean isOnSuccessListenerCalled = false;
		private boolean isOnFailureListenerCalled = false;
		/**
		 * Exception from the last failure report; null until one is recorded.
		 */
		private CPAException cpaException = null;
		private boolean isOnAbortListenerCalled = false;
		/**
		 * Set by an abort report: the aborted job's id and the id of the job that covers its
		 * fields.
		 */
		private Long currentJobId = null;
		private Long reworkingJobId = null;

		public static FieldComputationJobTestAssistant getInstance() {
			return INSTANCE;
		}
		
		public void resetAssistantMembers() {
			isOnBatchCompletionListenerCalled = false;
			// A new list is assigned instead of clearing the old one, so a list taken earlier from
			// getFieldJobBatchInfos keeps its old entries.
			fieldComputationJobBatchInfos = new LinkedList<>();
			numberOfRecordsProcessed = 0;
			isOnSuccessListenerCalled = false;
			isOnFailureListenerCalled = false;
			cpaException = null;
			isOnAbortListenerCalled = false;
			currentJobId = null;
			reworkingJobId = null;
		}

		public void setOnBatchCompletionListenerCalled(boolean isOnBatchCompletionListenerCalled) {
			this.isOnBatchCompletionListenerCalled = isOnBatchCompletionListenerCalled;
		}

		/**
		 * Appends the batch and adds its size to the total; for reported batches of 5 and 3 the
		 * total becomes 8.
		 */
		public void addFieldJobBatchInfo(FieldComputationJobBatchInfo fieldComputationJobBatchInfo) {
			fieldComputationJobBatchInfos.add(fieldComputationJobBatchInfo);
			numberOfRecordsProcessed +=fieldComputationJobBatchInfo.getBatchSize();
		}

		public void setOnSuccessListenerCalled(boolean isOnSuccessListenerCalled) {
			this.isOnSuccessListenerCalled = isOnSuccessListenerCalled;
		}

		public void setOnFailureListenerCalled(boolean isOnFailureListenerCalled) {
			this.isOnFailureListenerCalled = isOnFailureListenerCalled;
		}

		public void setCpaException(CPAException cpaException) {
			this.cpaException = cpaException;
		}
		
		public void setOnAbortListenerCalled(boolean isOnAbortListenerCalled) {
			this.isOnAbortListenerCalled = isOnAbortListenerCalled;
		}

		public void setCurrentJobId(Long currentJobId) {
			this.currentJobId = currentJobId;
		}

		public void setReworkingJobId(Long reworkingJobId) {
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

		public CPAException getCpaException() {
			return cpaException;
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
		 * Returns the live list, not a copy, so later reports show up in a list already obtained,
		 * until the next reset replaces it.
		 */
		public List<FieldComputationJobBatchInfo> getFieldJobBatchInfos() {
			return fieldComputationJobBatchInfos;
		}

		public Integer getNumberOfRecordsProcessed() {
			return numberOfRecordsProcessed;
		}
	}
}
