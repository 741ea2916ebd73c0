/*
 * Runs a formula-calculation field computation job on one single-line formula field of a test
 * form, then checks the stored results. The job runs while a static constant is temporarily
 * lowered. init caches the field link names and the formula field id from the shared test app
 * instance. The test method swaps the constant's value through Unsafe, creates the job, waits, and
 * reads back up to 2000 records, expecting "Value " plus each record's read position. The original
 * value is put back in a finally block. The nested listener only logs the job callbacks it
 * receives.
 */
package com.zoho.creator.cpaunittest.utility;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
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
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.misc.Unsafe;

public class FormulaCalcScheduleTest {

          /**
           * Given to the job params as the listener class name, in the '$' binary form of the
           * nested class below, so it must be kept in step with that class's name and package.
           */
          private static final String FIELD_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.utility.FormulaCalcScheduleTest$UTBulkFieldComputationJobListener";

          /**
           * Assertion message prefix; the failing record's link id is appended to it.
           */
          private static final String ERROR_MSG = "Expected and Actual Values mismatched. For the Record : ";

          /**
           * Each record's expected value is this prefix plus its 0-based read position, e.g. the
           * third record read must hold "Value 2".
           */
          private static final String SINGLE_LINE_FF_EXPECTED_VALUE = "Value ";

          private static CPAEARTestApp.FormulaFieldScheduleBulkTest formulaFieldScheduleBulkTest;

          private static String singleLineFieldName;

          private static String singleLineOprFFName;

          private static Long singleLineOprFFId;

          /**
           * Runs once before any test and fills the static fields the test method reads, so the
           * test cannot run without it.
           */
          @BeforeAll
          public static void init() throws Exception {
                    formulaFieldScheduleBulkTest = CPAEARTestApp.FormulaFieldScheduleBulkTest.getInstance();
                    singleLineFieldName = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineField.getLinkName();
                    singleLineOprFFName = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineOprFf.getLinkName();
                    // The id is what the job params take; the link name is what the query selects
                    // and reads by.
                    singleLineOprFFId = formulaFieldScheduleBulkTest.ffScheduleBulkTestSingleLineOprFf.getId();
          }

          @Test
          public void singleLineOprFFScheduleTest() throws Exception {
                    // Saved before any change so the finally block can restore it.
                    Long originalValue = CPAConstants.FieldComputationJob.SCHEDULE_MAX_DURATION;
                    Long newValue = 100L;

                    // Reflection access to the static final field
                    Class<?> computationJobClass = CPAConstants.FieldComputationJob.class;
                    Field field = computationJobClass.getDeclaredField("SCHEDULE_MAX_DURATION");
                    field.setAccessible(true);

                    // Use Unsafe to bypass the 'final' modifier
                    Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
                    theUnsafeField.setAccessible(true);
                    Unsafe unsafe = (Unsafe) theUnsafeField.get(null);

                    // Base and offset together locate the static slot, so putObject can write a
                    // Long there even though the field is final.
                    Object cpaConstantsInstance = unsafe.staticFieldBase(field);
                    long scheduleMaxDurationOffset = unsafe.staticFieldOffset(field);
                    // The try starts only after the slot is found, so the finally block always has
                    // a valid base and offset to restore into.
                    try {
                              // Set the new value for the static final field using Unsafe
                              unsafe.putObject(cpaConstantsInstance, scheduleMaxDurationOffset, newValue);
                              // Scopes the job to the test form with type FORMULA_CALCULATION;
                              // only the one formula field id is added below.
                              FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(formulaFieldScheduleBulkTest.form.getId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
                              fieldComputationJobParams.addFieldIds(Set.of(singleLineOprFFId));
                              fieldComputationJobParams.setListenerClassName(FIELD_JOB_LISTENER_NAME);
                              // The assertion only checks that an id came back, not that the job
                              // has finished.
                              Long jobId = UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
                              Assertions.assertNotNull(jobId, "Job id should not be null");
                              // No job status is polled, so the reads below depend on the job
                              // having finished within this fixed 25-second wait.
                              Thread.sleep(25000); // waiting for the field computation job to be completed
                              RecordQuery recQuery = new RecordQuery(new FormRecordStore(formulaFieldScheduleBulkTest.form.getId()));
                              recQuery.addSelectField(new FormFieldSet(new String[]{singleLineOprFFName}));
                              recQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
                              // A limit of 2000 with batches of a thousand gives at most two
                              // batches.
                              recQuery.setLimit(2000);
                              RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recQuery);
                              // Counts records across all batches and is never reset, so expected
                              // suffixes carry on, e.g. the first record of the second batch
                              // expects "Value 1000".
                              int i =0;
                              // do-while handles the batch already loaded before fillNextBatch is
                              // called; the loop ends once fillNextBatch returns false.
                              do {
                                        Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
                                        while (optRecordsItr.hasNext()) {
                                                  Optional<Record> optRecord = optRecordsItr.next();
                                                  // Empty optionals are skipped without advancing i,
                                                  // so they do not shift the expected values.
                                                  if (optRecord.isPresent()) {
                                                            Record record = optRecord.get();
                                                            Assertions.assertEquals(SINGLE_LINE_FF_EXPECTED_VALUE + i++, record.get(singleLineOprFFName), ERROR_MSG + record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
                                                  }
                                        }
                              } while (recordSet.fillNextBatch());
                    }
                    finally {
                              // Restore the original value for the static final field using Unsafe
                              unsafe.putObject(cpaConstantsInstance, scheduleMaxDurationOffset, originalValue);
                    }
          }

          /**
           * Holds no state and makes no assertions; every callback only logs its arguments at
           * SEVERE level.
           */
          public static class UTBulkFieldComputationJobListener implements FieldComputationJobListener {
                    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(UTBulkFieldComputationJobListener.class.getName());

                    @Override
                    public void onSuccess(Long jobId) {
                              LOGGER.log(Level.SEVERE, "On Success Listener Called for the job Id {0}", new Object[]{jobId});
                    }

                    @Override
                    public void onFailure(Long jobId, CPAException cpaException) {
                              LOGGER.log(Level.SEVERE, "On Failure Listener Called for the job Id {0}", new Object[]{jobId});
                    }

                    /**
                     * Receives the current job id and a reworking job id, and logs them as the
                     * current and equivalent job.
                     */
                    @Override
                    public void onAbort(Long currentJobId, Long reworkingJobId) {
                              LOGGER.log(Level.SEVERE, "On Abort Listener Called for the current job Id - {0}, Equivalent job id  - {1}", new Object[]{currentJobId, reworkingJobId});

                    }

                    /**
                     * Logs the batch number and last processed record link id taken from the batch
                     * info.
                     */
                    @Override
                    public void onBatchCompletion(Long jobId, FieldComputationJobBatchInfo lastProcessedBatchInfo) {
                              LOGGER.log(Level.SEVERE, "On Batch Completion Listener Called for the job Id - {0}, Batch number - {1}, Last processed Record Link Id - {2}", new Object[]{jobId, lastProcessedBatchInfo.getBatchNumber(), lastProcessedBatchInfo.getLastProcessedRecordLinkId()});
                    }
          }
}
