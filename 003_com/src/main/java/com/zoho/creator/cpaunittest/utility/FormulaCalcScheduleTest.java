/*
 * Runs a formula-field calculation job against a test form and checks the values it stored. The
 * test lowers the static final SCHEDULE_MAX_DURATION of CPAConstants.FormulaCalculationTask
 * through reflection, clearing its FINAL flag. It then starts a job for one formula field, naming
 * the nested UnitTestBulkCalcJobListener as the listener. After a fixed wait it reads the records
 * batch by batch and expects each value to be "Value " followed by a running counter. A finally
 * block writes the constant back, and the listener only logs each callback it receives.
 */
package com.zoho.creator.cpaunittest.utility;

import com.zoho.creator.cpa.calcjob.listener.CalcJobBatchInfo;
import com.zoho.creator.cpa.calcjob.listener.CalcJobListener;
import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FormulaCalcScheduleTest {

	private static CPAEARTestApp.FormulaFieldScheduleBulkTest formulaFieldScheduleBulkTest;
	private static final String SINGLE_LINE_FF_EXPECTED_VALUE = "Value ";
	private static final String ERROR_MSG = "Expected and Actual Values mismatched. For the Record : ";
	/**
	 * Binary name of the nested listener below, with $ marking the nested class; it must change
	 * along with that class's package or name.
	 */
	private static final String CALC_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.utility."
			+ "FormulaCalcScheduleTest$UnitTestBulkCalcJobListener";

	private static String singleLineFieldName;
	private static String singleLineOprFFName;
	private static Long singleLineOprFFId;

	/**
	 * Runs once before the tests and reads the field link names and the formula field id from the
	 * test app singleton, which the test method needs.
	 */
	@BeforeAll
	public static void init() throws Exception {
		formulaFieldScheduleBulkTest = CPAEARTestApp.FormulaFieldScheduleBulkTest.getInstance();
		
		singleLineFieldName = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineField.getLinkName();
		singleLineOprFFName = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineOprFf.getLinkName();
		singleLineOprFFId = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineOprFf.getId();
	}

	@Test
	public void singleLineOprFFScheduleTest() throws Exception {
		Class<?> formulaTaskClass = CPAConstants.FormulaCalculationTask.class;
		Field field = formulaTaskClass.getDeclaredField("SCHEDULE_MAX_DURATION");
		Field modifiersField = null;
		int originalModifiers = 0;
		// The value restored is fixed here rather than read from the field, so the finally block
		// always writes back 300000.
		Long originalValue = 300000l;
		Long newValue = 100l;
		  try {
	            originalModifiers = field.getModifiers();
	            // Clearing FINAL in the Field object's own modifiers is what lets field.set write
	            // a static final field.
	            modifiersField = Field.class.getDeclaredField("modifiers");
	            modifiersField.setAccessible(true);
	            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
	            field.setAccessible(true);
	            field.set(null, newValue);
		  // The job covers only the single formula field; the null last argument is passed through
		  // as given.
		  Long jobId = UtilityManager.getInstance().createFormulaCalculationJob(formulaFieldScheduleBulkTest.form.getId(), Set.of(singleLineOprFFId),
				  CALC_JOB_LISTENER_NAME, null);
		Assertions.assertNotNull(jobId, "Job id should not be null");
		// A fixed wait with no polling: the assertions below assume the job has finished within 25
		// seconds.
		Thread.sleep(25000);
		RecordQuery recQuery = new RecordQuery(new FormRecordStore(formulaFieldScheduleBulkTest.form.getId()));
		recQuery.addSelectField(new FormFieldSet(singleLineOprFFName));
		recQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		// With batches of a thousand and a limit of 2000, at most two batches are read.
		recQuery.setLimit(2000);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
		Iterator<Optional<Record>> optRecordsItr = null;
		int i = 0;
		// do-while so the batch already loaded is read before fillNextBatch is called; the loop
		// ends when it returns false.
		do {
			optRecordsItr = recordSet.getRecords();
			while (optRecordsItr.hasNext()) {
				Optional<Record> optRecord = optRecordsItr.next();
				if (optRecord.isPresent()) {
					Record record = optRecord.get();
					// The counter advances only for present records, so expected values run "Value
					// 0", "Value 1", … in retrieval order. The failure message carries the
					// record's link id.
					Assertions.assertEquals(SINGLE_LINE_FF_EXPECTED_VALUE + i++,
							record.get(singleLineOprFFName),
							ERROR_MSG
									+ record.get(CPAEnums.SystemField.RECORD_LINK_ID
											.getLabelName()));
				}
			}
		}while (recordSet.fillNextBatch());
	}finally {
        // Restores only if the code got past obtaining modifiersField; if that lookup threw,
        // modifiersField is still null and nothing is undone.
        if (originalModifiers != 0 && modifiersField != null) {
            field.setAccessible(true);
            // The value is written back before FINAL is restored, because setting a static final
            // field is rejected once the flag is back.
            field.set(null, originalValue);
            modifiersField.setInt(field, originalModifiers);
        }
    }

	}

	/**
	 * The listener makes no assertions; each callback only writes a SEVERE log entry with the job
	 * ids.
	 */
	public static class UnitTestBulkCalcJobListener implements CalcJobListener{
		
		private static final Logger LOGGER = Logger.getLogger(UnitTestBulkCalcJobListener.class.getName());


		@Override
		public void onSuccess(Long calcJobId) {
			LOGGER.log(Level.SEVERE, "On Success Listener Called for the job Id {0}", calcJobId);
		}

		@Override
		public void onFailure(Long calcJobId, CalcJobException calcJobException) {
			LOGGER.log(Level.SEVERE, "On Failure Listener Called for the job Id {0}", calcJobId);
			
		}

		@Override
		public void onAbort(Long currentCalcJobId, Long reworkingCalcJobId) {
			LOGGER.log(Level.SEVERE, "On Abort Listener Called for the current job Id - {0}, "
			+ "Equivalent job id  - {1}", new Object[] {currentCalcJobId, reworkingCalcJobId});
		}

		@Override
		public void onBatchCompletion(Long calcJobId, CalcJobBatchInfo lastProcessedBatchInfo) {
			LOGGER.log(Level.SEVERE, "On Batch Completion Listener Called for the job Id - {0}, "
					+ "Batch number - {1}, Last processed Record Link Id - {2}",
					new Object[] {calcJobId, lastProcessedBatchInfo.getBatchNumber(), 
							lastProcessedBatchInfo.getLastProcessedRecordLinkId()});
		}
		
	}
}
