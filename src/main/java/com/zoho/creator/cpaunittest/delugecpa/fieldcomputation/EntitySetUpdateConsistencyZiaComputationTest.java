/*
 * Checks that computed prediction, keyword, sentiment, OCR and object-detection fields on one test
 * form come out right when their operand fields are changed through a Deluge entity set, and that
 * a second entity set over the same record sees the new computed values. Class loading resolves
 * every field id from the form's test definition. The one-time setup then stores a record with
 * non-null operands, opens two entity sets over it inside a test transaction, writes new operand
 * values through the first, and reads every computed field through the second into
 * ACTUAL_ZIA_VALUES. After the transaction ends, setup fills EXPECTED_ZIA_VALUES, and each test
 * compares the two maps for one computed field. The shared static maps are filled once before any
 * test runs, and they are emptied, along with the form's records, after all tests finish.
 */
package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class EntitySetUpdateConsistencyZiaComputationTest {

    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
    /**
     * Form definition read by the static initializer; every field id constant below is taken from
     * it.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM;
    private static final Long ZIA_FIELD_FORM_ID;
    /**
     * Record store for the test form, used to build both the inserted Record and the RecordSet
     * that persists it.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE;


    /**
     * The thirteen operand fields from here through FILE_UPLOAD_FIELD_ID are the inputs that setup
     * changes; DEPENDENT_FIELDS gathers them.
     */
    private static final Long SINGLE_LINE_FIELD_ID;
    private static final Long MULTI_LINE_FIELD_ID;
    private static final Long DATE_FIELD_ID;
    private static final Long DATE_TIME_FIELD_ID;
    private static final Long DROP_DOWN_FIELD_ID;
    private static final Long RADIO_FIELD_ID;

    private static final Long NUMBER_FIELD_ID;
    private static final Long PERCENT_FIELD_ID;
    private static final Long DECIMAL_FIELD_ID;
    private static final Long CURRENCY_FIELD_ID;

    private static final Long IMAGE_OBJ_DETECTION_OPR_FIELD_ID;

    private static final Long IMAGE_OCR_OPR_FIELD_ID;

    private static final Long FILE_UPLOAD_FIELD_ID;

    /**
     * The nineteen fields from here through OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID are the
     * computed outputs gathered in ZIA_FIELDS, and exactly one test method checks each of them.
     */
    private static final Long ZP_NUMBER_BASED_ON_DATE_FIELD_ID;
    private static final Long ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID;
    private static final Long ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID;
    private static final Long ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID;
    private static final Long ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID;
    private static final Long ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID;
    private static final Long ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID;
    private static final Long ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID;

    private static final Long KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID;
    private static final Long KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID;
    private static final Long SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID;
    private static final Long SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID;

    private static final Long OCR_MULTILINE_BASED_ON_FILE_FIELD_ID;
    private static final Long OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID;
    private static final Long OCR_DATE_BASED_ON_IMAGE_FIELD_ID;
    private static final Long OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID;
    private static final Long OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID;
    private static final Long OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID;
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID;
    /**
     * Used only to select records whose value for this field is not null; it belongs to neither
     * field set loaded into the entities.
     */
    private static final Long RECORD_LINK_FIELD_ID;
    /**
     * Both lists are built with List.of, which rejects nulls, so a missing field id makes class
     * initialization fail.
     */
    private static final List<Long> DEPENDENT_FIELDS;
    private static final List<Long> ZIA_FIELDS;
    /**
     * Keyed by computed field id; setup fills it only after the transaction has ended, and cleanup
     * clears it.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES = new HashMap<>();
    /**
     * Filled from the comparison entity set; a field that was never read is absent, so get returns
     * null and its test fails against the non-null expected value.
     */
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES = new HashMap<>();

    @BeforeAll
    public static void setup() throws Exception {

        // The app link name is set before any data access and removed in finally, so the setting
        // is cleared even when the update or an assertion inside it throws.
        try {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
            updateOperandFieldsAndFillExpActValue();
        } finally {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    @AfterAll
    public static void cleanup() throws Exception {
        // The maps are emptied first, then every record whose record-link system field is not null
        // is deleted.
        EXPECTED_ZIA_VALUES.clear();
        ACTUAL_ZIA_VALUES.clear();
        clearFormData();
    }

    /**
     * Every test looks up both maps with the same key and uses assertEquals, which calls equals,
     * so the boxed type must match as well as the value: the expected 123L (a Long) would not
     * equal a Double 123.0. If setup throws, JUnit fails every test without running it.
     */
    @Test
    public void zpNumberNonNullToNonNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the same java.sql.Date 2021-01-01 that setup wrote to the date operand.
     */
    @Test
    public void zpDateNonNullToNonNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the literal Double 123D; it is not taken from the drop-down operand, which
     * is set to "Choice 1".
     */
    @Test
    public void zpCurrencyNonNullToNonNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the Double 456d that setup wrote to the decimal operand.
     */
    @Test
    public void zpDecimalNonNullToNonNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the Timestamp 2023-04-01 10:30:00 that setup wrote to the date-time
     * operand.
     */
    @Test
    public void zpDateTimeNonNullToNonNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the Double 50d that setup wrote to the percent operand.
     */
    @Test
    public void zpPercentageNonNullToNonNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the string "Choice 1" that setup wrote to the drop-down operand.
     */
    @Test
    public void zpDropDownNonNullToNonNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is the string "Choice 2" that setup wrote to the radio operand.
     */
    @Test
    public void zpRadioNonNullToNonNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID)
                , ACTUAL_ZIA_VALUES.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID)
                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is "questions,ChatGPT": two words from the updated single-line text, joined
     * by a comma with no space, so both order and spacing must match exactly.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is "response,ChatGPT", taken from the updated multi-line text in the same
     * comma-joined form.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is "Positive" for the single-line text that setup writes.
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Expected value is "Negative" for the multi-line text that setup writes.
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }
    
    /**
     * Expected value is "Hello\n" including the trailing newline, so a result without that newline
     * fails.
     */
    @Test
    public void ocrMultilineNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * The whole one-line string read from the OCR test image is compared exactly, including its
     * spaces.
     */
    @Test
    public void ocrSingleLineNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * java.sql.Date equality compares the instant, so the computed date must be exactly midnight
     * of 2017-12-15 in the JVM's zone.
     */
    @Test
    public void ocrDateNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Checks the number field computed from the OCR image operand, which is expected to be the
     * Long 1785438.
     */
    @Test
    public void ocrNumberNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Checks the percentage field computed from the OCR image operand, which is expected to be the
     * Double 1.01.
     */
    @Test
    public void ocrPercentageNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Checks the currency field computed from the OCR image operand, which is expected to be the
     * Double 50.4.
     */
    @Test
    public void ocrCurrencyNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Checks the field computed from the object-detection image operand, which is expected to be
     * the string "cell phone".
     */
    @Test
    public void ocrObjectDetectionNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID)
                                                , ACTUAL_ZIA_VALUES.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID)
                                                , "Expected and Actual value mismatch");
    }

    /**
     * Builds all state the tests read, in this order: insert the record, update its operands and
     * read its outputs within one transaction, and then record the expectations.
     */
    private static void updateOperandFieldsAndFillExpActValue() throws Exception {

        // The record is persisted before beginTransaction. Every operand starts non-null and
        // differs from its new value below, so each change is non-null to non-null: number 563
        // becomes 123, and radio "Choice 1" becomes "Choice 2".
        insertFirstRecord();

        // operand values to update
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        // The single-line and multi-line texts are the inputs for the expected "Positive" and
        // "Negative" sentiments and for the keyword expectations.
        String multiLineValue = "ChatGPT never gives response accurately.";
        Date dateValue = Date.valueOf("2021-01-01");
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";

        Long numberValue = 123L;
        Double percentValue = 50d;
        Double decimalValue = 456d;
        Double currencyValue = 123.45d;

        // Full test file paths replace the bare file names stored at insert.
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();

        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        // The transaction begins before the DataManager opens; endTransaction in finally runs
        // after try-with-resources has already closed the DataManager.
        DELUGE_TRANSACTION_UTIL.beginTransaction();

        try (DataManager dataManager = new DataManager()) {

            // The not-null criterion on the record-link field is shared by both fetch sets.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);

            List<FormFieldSet> formFieldSets = new ArrayList<>();

            // Both entity sets load the operand fields and the computed fields, so one entity can
            // set operands and the other can read outputs.
            formFieldSets.add(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));
            formFieldSets.add(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));

            // The two fetch sets take identical arguments, so the check relies on the form holding
            // only the record inserted above.
            FetchSet fetchSetToUpdate = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);
            FetchSet fetchSetToCompare = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);

            // Both sets are opened before any value is set, so the tests check what a set that
            // already existed before the update sees after it.
            try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets);
                 DelugeEntitySet delugeEntitySetToCompare = dataManager.getEntitySet(fetchSetToCompare, formFieldSets)
            ) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();

                // With no entity, nothing is updated and ACTUAL_ZIA_VALUES stays empty, so every
                // test then fails on a null actual value.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();

                    // An empty Optional fails here, which aborts setup before the committable flag
                    // is set and fails every test.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent());

                    // The entity is closed at the end of this block, before the comparison set is
                    // iterated; reading inside this block would read before that close.
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        // One setValue per DEPENDENT_FIELDS entry: java.sql.Date for the date
                        // field, Timestamp for date-time, and file paths for the image and file
                        // operands.
                        delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, singleLineValue);
                        delugeEntityToUpdate.setValue(MULTI_LINE_FIELD_ID, multiLineValue);
                        delugeEntityToUpdate.setValue(DATE_FIELD_ID, dateValue);
                        delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, dateTimeValue);
                        delugeEntityToUpdate.setValue(DROP_DOWN_FIELD_ID, dropdownValue);
                        delugeEntityToUpdate.setValue(RADIO_FIELD_ID, radioValue);
                        delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, numberValue);
                        delugeEntityToUpdate.setValue(PERCENT_FIELD_ID, percentValue);
                        delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, decimalValue);
                        delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, currencyValue);
                        delugeEntityToUpdate.setValue(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, objDetectionImageValue);
                        delugeEntityToUpdate.setValue(IMAGE_OCR_OPR_FIELD_ID, ocrImageValue);
                        delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, fileUploadValue);
                    }
                }

                // The comparison set is iterated only after the update entity has been closed.
                itr = delugeEntitySetToCompare.getEntities();

                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();

                    // Unlike the update side, an empty Optional here is skipped without failing,
                    // which leaves the actual-value map empty.
                    if (optionalDelugeEntity.isPresent()) {
                        try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
                            // Reads every id in ZIA_FIELDS in list order and stores each result,
                            // even a null, so each test finds its key; the lambda goes through
                            // LuckyLambdas.rethrow so it can be passed to forEach.
                            ZIA_FIELDS.forEach(LuckyLambdas.rethrow((Long ziaFieldId) -> ACTUAL_ZIA_VALUES.put(ziaFieldId, delugeEntity.getValue(ziaFieldId))));
                        }
                    }
                }
            }

            // The committable flag is set only when everything above ran without throwing; if an
            // exception skips it, endTransaction runs with the flag not set.
            IS_COMMITTABLE_PLACEHOLDER_REMOVED:
            TestTransactionUtil.IS_COMMITTABLE.set(true);
            // for commiting transaction
        } finally {
            // commiting transaction
            DELUGE_TRANSACTION_UTIL.endTransaction();
        }

        // updating expected value
        EXPECTED_ZIA_VALUES.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, numberValue);
        // Reached only when the transaction block did not throw. Several expectations reuse the
        // operand variables: the date prediction expects the same 2021-01-01 Date written to the
        // date operand.
        EXPECTED_ZIA_VALUES.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, dateValue);
        // A literal Double that is not taken from any operand variable.
        EXPECTED_ZIA_VALUES.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123D);
        EXPECTED_ZIA_VALUES.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, decimalValue);
        EXPECTED_ZIA_VALUES.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, dateTimeValue);
        EXPECTED_ZIA_VALUES.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, percentValue);
        EXPECTED_ZIA_VALUES.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, dropdownValue);
        EXPECTED_ZIA_VALUES.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, radioValue);
        // Keyword expectations are comma-joined words with no spaces, in a fixed order.
        EXPECTED_ZIA_VALUES.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT");
        EXPECTED_ZIA_VALUES.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT");
        EXPECTED_ZIA_VALUES.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive");
        EXPECTED_ZIA_VALUES.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, "Negative");
        // The OCR expectations are exact values read from the test file and image; the multi-line
        // result keeps its trailing newline.
        EXPECTED_ZIA_VALUES.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
        EXPECTED_ZIA_VALUES.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        // Fully qualified, but the same java.sql.Date class as the imported Date.
        EXPECTED_ZIA_VALUES.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, java.sql.Date.valueOf("2017-12-15"));
        EXPECTED_ZIA_VALUES.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
        EXPECTED_ZIA_VALUES.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01D);
        EXPECTED_ZIA_VALUES.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.4D);
        EXPECTED_ZIA_VALUES.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
    }

    /**
     * Stores one record with every operand filled through QueryManager, outside the entity-set
     * path that the tests check.
     */
    private static void insertFirstRecord() throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        // Built against the same record store that the RecordSet below uses.
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);

        // filling system fields
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

        // filling dependent fields
        ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, "single line field value to update");
        ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, "multiline field value to update");
        // The date operand starts as a midnight Timestamp, while the update writes a
        // java.sql.Date.
        ziaFieldsRecord.set(DATE_FIELD_ID, Timestamp.valueOf("2013-09-10 00:00:00"));
        ziaFieldsRecord.set(DATE_TIME_FIELD_ID, Timestamp.valueOf("2013-09-10 10:45:00"));
        ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, "Choice 3");
        ziaFieldsRecord.set(RADIO_FIELD_ID, "Choice 1");
        ziaFieldsRecord.set(NUMBER_FIELD_ID, 563L);
        ziaFieldsRecord.set(PERCENT_FIELD_ID, 75d);
        ziaFieldsRecord.set(DECIMAL_FIELD_ID, 53d);
        ziaFieldsRecord.set(CURRENCY_FIELD_ID, 99d);
        // Image and file operands start as bare file names; the update replaces them with full
        // paths.
        ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, "objectDetectionImage.jpg");
        ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, "ocrImage.jpg");
        ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
        // filling single record to recordset and then, to db
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        // Written in the CPA_UNITTEST data context, the same context that clearFormData deletes
        // from.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    private static void clearFormData() throws Exception {
        // Deletes every record of the form whose record-link system field is not null. It finds
        // that field by its label name, whereas setup uses the id from the form definition.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID,
                    new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
                            null, BasicFieldOperator.NOT_EQUAL));
    }

    static {
        // Runs at class load, before @BeforeAll; a static initializer cannot declare checked
        // exceptions, so getInstance is called through UTUtil.handleCheckedException.
        ZIA_FIELD_TEST_FORM  = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);
        ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();
        // Built from the resolved form id, so inserts and the record set target this form.
        ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);
        SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.singleLineField.getId();
        MULTI_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.multiLineField.getId();
        DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.dateField.getId();
        DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.dateTimeField.getId();
        DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.dropDownField.getId();
        RADIO_FIELD_ID = ZIA_FIELD_TEST_FORM.radioField.getId();
        NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.numberField.getId();
        PERCENT_FIELD_ID = ZIA_FIELD_TEST_FORM.percentField.getId();
        DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.decimalField.getId();
        CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.currencyField.getId();
        IMAGE_OBJ_DETECTION_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getId();
        IMAGE_OCR_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageOcrOprField.getId();
        FILE_UPLOAD_FIELD_ID = ZIA_FIELD_TEST_FORM.fileUploadField.getId();
        ZP_NUMBER_BASED_ON_DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getId();
        ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getId();
        ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getId();
        ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getId();
        ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getId();
        ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getId();
        ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getId();
        ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();
        KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnSingleLineField.getId();
        KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnMultilineField.getId();
        SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnSingleLineField.getId();
        SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnMultilineField.getId();
        OCR_MULTILINE_BASED_ON_FILE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrMultilineBasedOnFileField.getId();
        OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrSingleLineBasedOnImageField.getId();
        OCR_DATE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrDateBasedOnImageField.getId();
        OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrNumberBasedOnImageField.getId();
        OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrPercentageBasedOnImageField.getId();
        OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrCurrencyBasedOnImageField.getId();
        OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.objectDetectionBasedOnImageField.getId();
        // Taken from the form's recLinkFieldId member; used only in the selection criterion.
        RECORD_LINK_FIELD_ID = ZIA_FIELD_TEST_FORM.recLinkFieldId.getId();
        // The thirteen operands form the first FormFieldSet and are exactly the fields that setup
        // assigns.
        DEPENDENT_FIELDS = List.of(SINGLE_LINE_FIELD_ID, MULTI_LINE_FIELD_ID, DATE_FIELD_ID,
                DATE_TIME_FIELD_ID, DROP_DOWN_FIELD_ID, RADIO_FIELD_ID, NUMBER_FIELD_ID, PERCENT_FIELD_ID, DECIMAL_FIELD_ID, CURRENCY_FIELD_ID, IMAGE_OBJ_DETECTION_OPR_FIELD_ID, IMAGE_OCR_OPR_FIELD_ID, FILE_UPLOAD_FIELD_ID
        );
        // Nineteen computed fields whose order sets the read order in setup; the radio prediction
        // comes after the four text fields.
        ZIA_FIELDS = List.of(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
                KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID,

                OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, OCR_DATE_BASED_ON_IMAGE_FIELD_ID, OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID);
    }
}
