/*
 * Checks that each computed field listed in ZIA_FIELDS holds the expected value after the thirteen
 * DEPENDENT_FIELDS of one form are updated, across four changes of those inputs: non-null to
 * non-null, null to non-null, non-null to null, and null to null. setup runs all four scenarios
 * once, before any test. Each scenario inserts a starting record, updates and persists its
 * dependent fields, then captures the computed values twice: once from the in-memory record after
 * persisting and once from a fresh query. It also fills a map of hard-coded expectations. The test
 * methods only compare entries of these static maps, so they do no database work and can run in
 * any order. clearFormData runs between scenarios because every scenario reads only the first
 * record a query returns.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ZiaComputationTest {

    /**
     * Shared helper, used only by the two insert methods to populate a new record from the form
     * before the dependent fields are overwritten.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    /**
     * Form descriptor resolved once, when the class initializes. A static initializer may not
     * throw checked exceptions, so the getInstance lookup goes through
     * UTUtil.handleCheckedException. Every field name below is read from this object.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);

    /**
     * Form id that keys the record store, the form metadata lookup in both insert helpers, and the
     * bulk delete in clearFormData.
     */
    private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

    /**
     * Single store handed to every RecordQuery, Record.getInstance and RecordSet.getInstance call,
     * so inserts, queries and updates all address the same form.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

    /**
     * Link names are the keys passed to Record.set and Record.get and also the keys of every
     * expected and actual map, so a test looks up its field by this string.
     */
    private static final String SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.singleLineField.getLinkName();

    private static final String MULTI_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.multiLineField.getLinkName();

    private static final String DATE_FIELD_NAME = ZIA_FIELD_TEST_FORM.dateField.getLinkName();

    private static final String DATE_TIME_FIELD_NAME = ZIA_FIELD_TEST_FORM.dateTimeField.getLinkName();

    private static final String DROP_DOWN_FIELD_NAME = ZIA_FIELD_TEST_FORM.dropDownField.getLinkName();

    private static final String RADIO_FIELD_NAME = ZIA_FIELD_TEST_FORM.radioField.getLinkName();

    private static final String NUMBER_FIELD_NAME = ZIA_FIELD_TEST_FORM.numberField.getLinkName();

    private static final String PERCENT_FIELD_NAME = ZIA_FIELD_TEST_FORM.percentField.getLinkName();

    private static final String DECIMAL_FIELD_NAME = ZIA_FIELD_TEST_FORM.decimalField.getLinkName();

    private static final String CURRENCY_FIELD_NAME = ZIA_FIELD_TEST_FORM.currencyField.getLinkName();

    /**
     * Image field that receives the object-detection test image path on update and a plain file
     * name on insert; OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME is expected to follow it.
     */
    private static final String IMAGE_OBJ_DETECTION_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getLinkName();

    /**
     * Image field whose update value is the OCR test image path; the OCR single-line, date,
     * number, percentage and currency expectations are all written for this one image.
     */
    private static final String IMAGE_OCR_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageOcrOprField.getLinkName();

    /**
     * File-upload input; the multiline OCR field is expected to produce text from the file set
     * here.
     */
    private static final String FILE_UPLOAD_FIELD_NAME = ZIA_FIELD_TEST_FORM.fileUploadField.getLinkName();

    /**
     * The ZP_ computed fields that follow are expected, in the non-null scenarios, to equal one of
     * the plain values the update writes, as the expectation maps show.
     */
    private static final String ZP_NUMBER_BASED_ON_DATE_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getLinkName();

    private static final String ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getLinkName();

    private static final String ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getLinkName();

    private static final String ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getLinkName();

    private static final String ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getLinkName();

    private static final String ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getLinkName();

    private static final String ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getLinkName();

    /**
     * Radio computed field whose name says it depends on several inputs; it is the last entry of
     * ZIA_FIELDS, although the tests check it before the keyword tests.
     */
    private static final String ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getLinkName();

    /**
     * Keyword fields store their output as one comma-separated String, so the tests compare it as
     * a single exact string.
     */
    private static final String KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnSingleLineField.getLinkName();

    private static final String KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnMultilineField.getLinkName();

    /**
     * Sentiment fields expect a label String for text input and null, not an empty string, when
     * the text inputs are nulled.
     */
    private static final String SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnSingleLineField.getLinkName();

    private static final String SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnMultilineField.getLinkName();

    /**
     * OCR text fields expect an empty string, rather than null, once their source is cleared.
     */
    private static final String OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrMultilineBasedOnFileField.getLinkName();

    private static final String OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrSingleLineBasedOnImageField.getLinkName();

    private static final String OCR_DATE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrDateBasedOnImageField.getLinkName();

    private static final String OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrNumberBasedOnImageField.getLinkName();

    private static final String OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrPercentageBasedOnImageField.getLinkName();

    private static final String OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrCurrencyBasedOnImageField.getLinkName();

    /**
     * Object-detection field expecting a label String for the image, or an empty string once the
     * image field is null.
     */
    private static final String OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.objectDetectionBasedOnImageField.getLinkName();

    /**
     * The thirteen input fields. The update query selects exactly these, and the nulling loops
     * clear each of them in turn. A new input must be added here to be selected and nulled.
     */
    private static final List<String> DEPENDENT_FIELDS = List.of(SINGLE_LINE_FIELD_NAME, MULTI_LINE_FIELD_NAME, DATE_FIELD_NAME, DATE_TIME_FIELD_NAME, DROP_DOWN_FIELD_NAME, RADIO_FIELD_NAME, NUMBER_FIELD_NAME, PERCENT_FIELD_NAME, DECIMAL_FIELD_NAME, CURRENCY_FIELD_NAME, IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, IMAGE_OCR_OPR_FIELD_NAME, FILE_UPLOAD_FIELD_NAME);

    /**
     * The nineteen computed fields. Each capture loop copies every entry from the record into an
     * actual map. A computed field left out of this list would make its test compare the
     * expectation against null from a missing key.
     */
    private static final List<String> ZIA_FIELDS = List.of(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME);


    /**
     * Expectations for a record inserted with non-null inputs and updated to new non-null inputs.
     * These are filled at the end of updateNonNullAsNonNullAndFillExpActValue.
     */
    private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Values read from the same Record object right after persistRecordSet, so they show what the
     * persist call left on the in-memory record.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Values read from a second query that selects only ZIA_FIELDS, so they show what was stored
     * rather than what stayed in memory.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Expectations for a record inserted with every dependent field null and then updated to the
     * same non-null inputs as the first scenario; the values are identical to that scenario's.
     */
    private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Filled only when the first query returns a record; otherwise it stays empty and every lookup
     * returns null.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Fresh-query values for the null-to-non-null scenario.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Expectations after non-null inputs are all set to null: null for number, date, currency,
     * percentage, choice and sentiment outputs, and an empty string for keyword, OCR text and
     * object-detection outputs.
     */
    private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    /**
     * Computed values left on the in-memory record after the nulling update is persisted.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Computed values read back by a separate query after the nulling update.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Expectations for a record that is inserted null and updated to null. They hold the same null
     * and empty-string pattern as the non-null-to-null scenario.
     */
    private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
    /**
     * Only a fetched map exists for this scenario, because updateNullAsNullAndFillExpActValue does
     * not capture values after persisting; its tests therefore make a single assertion.
     */
    private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Runs the four scenarios in a fixed sequence. Each scenario inserts its own record and reads
     * back only the first record returned, so the form must be emptied between scenarios or a
     * later scenario could pick up an earlier record. Any exception or failed assertion here fails
     * every test in the class.
     */
    @BeforeAll
    public static void setup() throws Exception {
        // First scenario: a record with non-null inputs is updated to different non-null inputs.
        updateNonNullAsNonNullAndFillExpActValue();
        // Deletes the first scenario's record before the null-valued insert, so the next query
        // finds only the new record.
        clearFormData();
        // Second scenario: a record inserted with null inputs is given the non-null inputs.
        updateNullAsNonNullAndFillExpActValue();
        clearFormData();
        // Third scenario: a record inserted with non-null inputs has every input nulled.
        updateNonNullAsNullAndFillExpActValue();
        clearFormData();
        // Last scenario. No clearFormData follows it here, so its record stays in the form until
        // cleanup deletes it.
        updateNullAsNullAndFillExpActValue();
    }

    /**
     * Runs once after every test. It empties the shared maps and deletes the form's records, so no
     * data from this class remains in the form.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        // Clearing the expectation and actual maps drops the values captured in setup; the tests
        // have finished reading them by this point.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();

        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();

        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
        // Deletes the record left by the final setup scenario.
        clearFormData();
    }

    /**
     * Expects 123L in both places. The update writes 123L into the number field over the inserted
     * 563L, and the expectation is the same Long. assertEquals compares with equals, so an Integer
     * 123 or a Double 123.0 read back would not match.
     */
    @Test
    public void zpNumberNonNullToNonNullBasedOnDateFieldTest() {
        // Checks the in-memory record after persistRecordSet. A failure here throws before the
        // fetched-record assertion runs, so a test report shows at most one mismatch per run of
        // this method.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the persisted Record");
        // Checks the value from the second query, which selected only ZIA_FIELDS, so it reflects
        // what was stored.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 123L expectation as the non-null case, but the starting record was inserted with every
     * input null, so this covers a computed number field receiving its first value.
     */
    @Test
    public void zpNumberNullToNonNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The starting record held 563L and a date, and every input is then set to null; the computed
     * number must come back null both in memory and from the database.
     */
    @Test
    public void zpNumberNonNullToNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Input stays null from insert through update, and only the fetched value is compared, because
     * that scenario records no persisted snapshot.
     */
    @Test
    public void zpNumberNullToNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the same java.sql.Date that the update wrote into the date field. The insert had
     * stored a Timestamp at midnight there, so the value changes type as well as day.
     */
    @Test
    public void zpDateNonNullToNonNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same Date expectation, starting from a record whose date and date-time inputs were inserted
     * as null.
     */
    @Test
    public void zpDateNullToNonNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * After the date-time and every other input are nulled, the computed date must be null, not a
     * default date.
     */
    @Test
    public void zpDateNonNullToNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * A computed date field on a record whose inputs were never set must stay null after a
     * null-only update.
     */
    @Test
    public void zpDateNullToNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the Double 123.0. In this scenario the drop-down receives "Choice 1" and the
     * currency field receives 123.45, so the expected currency is not the currency input's value.
     */
    @Test
    public void zpCurrencyNonNullToNonNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 123.0 expectation, reached from a record inserted with a null drop-down.
     */
    @Test
    public void zpCurrencyNullToNonNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Nulling the drop-down, which held "Choice 3" after insert, must leave the computed currency
     * null rather than zero.
     */
    @Test
    public void zpCurrencyNonNullToNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Null drop-down before and after the update; the computed currency is expected to be null
     * when fetched.
     */
    @Test
    public void zpCurrencyNullToNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects 456.0, the value written into the decimal field, while the number field this output
     * is named after receives 123L; the comparison is with a Double.
     */
    @Test
    public void zpDecimalNonNullToNonNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 456.0 expectation after starting from a record whose number and decimal inputs were
     * inserted null.
     */
    @Test
    public void zpDecimalNullToNonNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Nulling the number input, which held 563L, together with every other input must make the
     * computed decimal null.
     */
    @Test
    public void zpDecimalNonNullToNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects null for the computed decimal when its inputs are null at both insert and update.
     */
    @Test
    public void zpDecimalNullToNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects a Timestamp equal to the one written into the date-time field; the percentage input
     * is set to 50.0 in the same update.
     */
    @Test
    public void zpDateTimeNonNullToNonNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same Timestamp expectation, starting from a null-input record. No null-to-null test exists
     * for this field, although its expectation is still stored in the map.
     */
    @Test
    public void zpDateTimeNullToNonNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * With the percentage input, which held 75, and every other input nulled, the computed
     * date-time must be null.
     */
    @Test
    public void zpDateTimeNonNullToNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects 50.0, the value written into the percentage field, while the decimal field this
     * output is named after receives 456.0.
     */
    @Test
    public void zpPercentageNonNullToNonNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 50.0 expectation for a record whose percentage and decimal inputs started null.
     */
    @Test
    public void zpPercentageNullToNonNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Nulling the decimal input, which held 53, along with the rest must leave the computed
     * percentage null.
     */
    @Test
    public void zpPercentageNonNullToNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Computed percentage stays null when no input is ever set.
     */
    @Test
    public void zpPercentageNullToNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects "Choice 1", the value written into the drop-down field; the currency input this
     * output is named after receives 123.45.
     */
    @Test
    public void zpDropDownNonNullToNonNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same "Choice 1" expectation from a null-input starting record.
     */
    @Test
    public void zpDropDownNullToNonNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * After the currency input, which held 99, is nulled, the computed drop-down value must be
     * null rather than a default choice.
     */
    @Test
    public void zpDropDownNonNullToNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Computed drop-down stays null when inputs are null at insert and update.
     */
    @Test
    public void zpDropDownNullToNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects "Choice 2", the value written into the radio field, even though every one of the
     * thirteen inputs changes in this update.
     */
    @Test
    public void zpRadioNonNullToNonNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same "Choice 2" expectation starting from a record with all inputs null.
     */
    @Test
    public void zpRadioNullToNonNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Every input is nulled, and the computed radio value must be null.
     */
    @Test
    public void zpRadioNonNullToNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Computed radio stays null through a null-to-null update.
     */
    @Test
    public void zpRadioNullToNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects one String of two comma-separated words taken from the single-line text, in a fixed
     * order with no space after the comma; a different order or separator fails the equality.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same keyword string expected when the single-line input was null before the update.
     */
    @Test
    public void keywordExtraNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects an empty string, not null, once the single-line input is nulled; assertEquals treats
     * "" and null as different.
     */
    @Test
    public void keywordExtraNonNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Keyword output for a never-set single-line field is expected as an empty string when
     * fetched.
     */
    @Test
    public void keywordExtraNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects two comma-separated words from the multiline text, the first being a word that
     * occurs only in that text.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same multiline keyword string when the multiline input started null.
     */
    @Test
    public void keywordExtraNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Nulling the multiline input must yield an empty keyword string, matching the single-line
     * keyword behavior.
     */
    @Test
    public void keywordExtraNonNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Empty keyword string expected for a multiline input that is null throughout.
     */
    @Test
    public void keywordExtraNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the label "Positive" for the single-line text written by the update, compared
     * case-sensitively.
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same "Positive" label when the single-line input was inserted as null.
     */
    @Test
    public void sentimentAnalysisNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Unlike the keyword output, sentiment is expected to be null, not an empty string, once its
     * text input is nulled.
     */
    @Test
    public void sentimentAnalysisNonNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Sentiment for a single-line input that is never set is expected to be null.
     */
    @Test
    public void sentimentAnalysisNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects "Negative" for the multiline text, so the two sentiment fields check opposite labels
     * in the same update.
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same "Negative" label starting from a null multiline input.
     */
    @Test
    public void sentimentAnalysisNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Multiline sentiment must become null when its input is nulled.
     */
    @Test
    public void sentimentAnalysisNonNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Multiline sentiment stays null when its input is null at insert and update.
     */
    @Test
    public void sentimentAnalysisNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects text from the OCR test file that ends in a newline character; the trailing "\n" is
     * part of the exact match.
     */
    @Test
    public void ocrMultilineNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same text-with-newline expectation when the file-upload input started null.
     */
    @Test
    public void ocrMultilineNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Nulling the file-upload input, which held a plain file name after insert, must leave an
     * empty string in the OCR multiline field.
     */
    @Test
    public void ocrMultilineNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * OCR multiline output for a never-set file is expected as an empty string.
     */
    @Test
    public void ocrMultilineNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects all recognized text from the OCR image as one exact single-line String, so any
     * change in spacing or order fails.
     */
    @Test
    public void ocrSingleLineNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same single-line text expected when the image input was inserted null.
     */
    @Test
    public void ocrSingleLineNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects an empty string once the OCR image field is nulled.
     */
    @Test
    public void ocrSingleLineNonNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Empty string expected for the single-line OCR output when the image is never set.
     */
    @Test
    public void ocrSingleLineNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects a java.sql.Date read from the OCR image, unrelated to the date field written in the
     * same update.
     */
    @Test
    public void ocrDateNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same Date expectation from a record whose image input started null.
     */
    @Test
    public void ocrDateNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR date must be null, not an empty value, once the image is nulled.
     */
    @Test
    public void ocrDateNonNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR date stays null for an image that is never set.
     */
    @Test
    public void ocrDateNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the Long 1785438, which is recognized from the OCR image field, not the file-upload
     * field.
     */
    @Test
    public void ocrNumberNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 1785438L expectation when the OCR image was null before the update.
     */
    @Test
    public void ocrNumberNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR number must be null after the image input is cleared.
     */
    @Test
    public void ocrNumberNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR number stays null through a null-to-null update.
     */
    @Test
    public void ocrNumberNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the Double 1.01 recognized from the same OCR image; exact equality of the Double is
     * required.
     */
    @Test
    public void ocrPercentageNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 1.01 expectation from a null-image starting record.
     */
    @Test
    public void ocrPercentageNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR percentage must be null once the image is nulled.
     */
    @Test
    public void ocrPercentageNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR percentage stays null when the image is never set.
     */
    @Test
    public void ocrPercentageNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the Double 50.40, which is the same double as 50.4, from the OCR image.
     */
    @Test
    public void ocrCurrencyNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same 50.4 expectation starting from a record with a null image.
     */
    @Test
    public void ocrCurrencyNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR currency must be null after the image input is nulled.
     */
    @Test
    public void ocrCurrencyNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The OCR currency stays null for a null-only record.
     */
    @Test
    public void ocrCurrencyNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the label "cell phone" detected in the object-detection image, which is a different
     * image field from the one the OCR fields read.
     */
    @Test
    public void ocrObjectDetectionNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same "cell phone" label when the object-detection image started null.
     */
    @Test
    public void ocrObjectDetectionNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects an empty string, not null, once the object-detection image is cleared.
     */
    @Test
    public void ocrObjectDetectionNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The object-detection output is expected as an empty string for an image that is never set.
     */
    @Test
    public void ocrObjectDetectionNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME),
                ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");
    }


    /**
     * Scenario one. The method inserts a record with non-null inputs, loads it, overwrites all
     * thirteen inputs with new values, and persists it. It then captures every computed field from
     * memory and from a fresh query, and finally stores the expected values. Only the first record
     * returned is used.
     */
    private static void updateNonNullAsNonNullAndFillExpActValue() throws Exception {
        // Creates the starting record. This relies on the form holding no other record, or the
        // query below might return a different one.
        insertNonNullValuesRecord();

        // Each update value differs from the value insertNonNullValuesRecord stored, so every
        // dependent field actually changes.
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        String multiLineValue = "ChatGPT never give response accurately.";
        Date dateValue = Date.valueOf("2021-01-01");
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        Long numberValue = 123L;
        Double percentValue = 50.0;
        Double decimalValue = 456.0;
        Double currencyValue = 123.45;
        // The update uses test-resource paths from UTFileStoragePathUtil, while the insert used
        // bare file names; the OCR and object-detection expectations rest on these files.
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        // The first query selects only the input fields, which are the only ones this method
        // writes.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(DEPENDENT_FIELDS.toArray(new String[0])));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // If the query returns no record, the whole update is skipped silently, the persisted map
        // stays empty, and every non-null expectation then fails against null.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            // An empty Optional fails this assertion inside @BeforeAll, which fails every test in
            // the class.
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();

            record.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
            record.set(MULTI_LINE_FIELD_NAME, multiLineValue);
            record.set(DATE_FIELD_NAME, dateValue);
            record.set(DATE_TIME_FIELD_NAME, dateTimeValue);
            record.set(DROP_DOWN_FIELD_NAME, dropdownValue);
            record.set(RADIO_FIELD_NAME, radioValue);
            record.set(NUMBER_FIELD_NAME, numberValue);
            record.set(PERCENT_FIELD_NAME, percentValue);
            record.set(DECIMAL_FIELD_NAME, decimalValue);
            record.set(CURRENCY_FIELD_NAME, currencyValue);
            record.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, objDetectionImageValue);
            record.set(IMAGE_OCR_OPR_FIELD_NAME, ocrImageValue);
            record.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);

            // updateRecord comes before persistRecordSet, so the changes are written as an update
            // of the existing record rather than as a new record.
            recordSet.updateRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            // Reads the computed fields straight off the same Record object after persisting, even
            // though the query did not select them. This shows what persistRecordSet left in
            // memory.
            ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
        }

        // A second, independent query that selects only the computed fields, so the fetched map
        // reflects stored values rather than the in-memory object.
        recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            // Unlike the first block, an empty Optional here is skipped without failing, which
            // leaves the fetched map empty.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
            }
        }

        // The expectations are constants, written after the reads so that no computation can
        // change them. 123L equals the value written into the number field.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, 123L);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, Date.valueOf("2021-01-01"));
        // 123.0 is a Double. The currency input was 123.45, so this expectation is not that
        // input's value.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, 123.0);
        // 456.0 equals decimalValue, not the 123L number input.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, 456.0);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, Timestamp.valueOf("2023-04-01 10:30:00"));
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, 50.0);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, "Choice 1");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME, "Choice 2");
        // Keyword outputs are stored as comma-joined words without spaces.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "questions,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "response,ChatGPT");
        // Sentiment labels for the positive single-line text and the negative multiline text.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, "Positive");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, "Negative");
        // Multiline OCR output keeps a trailing newline.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "Hello\n");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        // The OCR date, number, percentage and currency values are all expected from the one OCR
        // image set in the update.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, Date.valueOf("2017-12-15"));
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, 1785438L);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, 1.01);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, 50.40);
        // Label expected from the object-detection image.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "cell phone");
    }

    /**
     * Scenario two. It mirrors scenario one but starts from a record inserted with every input
     * null, so the two scenarios differ only in the starting record.
     */
    private static void updateNullAsNonNullAndFillExpActValue() throws Exception {
        // The starting record has all thirteen inputs null.
        insertNullValuesRecord();

        // These are the same update values as scenario one, so the expectation map below can
        // repeat that scenario's values exactly.
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        String multiLineValue = "ChatGPT never give response accurately.";
        Date dateValue = Date.valueOf("2021-01-01");
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        Long numberValue = 123L;
        Double percentValue = 50.0;
        Double decimalValue = 456.0;
        Double currencyValue = 123.45;
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(DEPENDENT_FIELDS.toArray(new String[0])));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // Only the first record is used. An empty result skips the update and leaves the persisted
        // map empty.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();

            record.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
            record.set(MULTI_LINE_FIELD_NAME, multiLineValue);
            record.set(DATE_FIELD_NAME, dateValue);
            record.set(DATE_TIME_FIELD_NAME, dateTimeValue);
            record.set(DROP_DOWN_FIELD_NAME, dropdownValue);
            record.set(RADIO_FIELD_NAME, radioValue);
            record.set(NUMBER_FIELD_NAME, numberValue);
            record.set(PERCENT_FIELD_NAME, percentValue);
            record.set(DECIMAL_FIELD_NAME, decimalValue);
            record.set(CURRENCY_FIELD_NAME, currencyValue);
            record.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, objDetectionImageValue);
            record.set(IMAGE_OCR_OPR_FIELD_NAME, ocrImageValue);
            record.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);

            // This marks the loaded record as an update and persists it. The record was loaded
            // from storage, so persisting writes to that stored record.
            recordSet.updateRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            // Captures the computed values from memory after the null-to-value update is
            // persisted.
            ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
        }

        // A fresh query for the computed fields, independent of the Record object above.
        recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
            }
        }

        // These 19 expectations match scenario one entry for entry.
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, 123L);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, Date.valueOf("2021-01-01"));
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, 123.0);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, 456.0);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, Timestamp.valueOf("2023-04-01 10:30:00"));
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, 50.0);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, "Choice 1");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_NAME, "Choice 2");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "questions,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "response,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, "Positive");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, "Negative");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "Hello\n");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, Date.valueOf("2017-12-15"));
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, 1785438L);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, 1.01);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, 50.40);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "cell phone");
    }

    /**
     * Scenario three. It inserts the non-null record, sets every input to null, persists, and
     * captures both snapshots. The expectations are null for number, date, choice and sentiment
     * outputs, and an empty string for keyword, OCR text and object detection.
     */
    private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
        // The starting record holds non-null inputs, so this update is a real change to null.
        insertNonNullValuesRecord();

        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(DEPENDENT_FIELDS.toArray(new String[0])));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            // Sets each of the thirteen inputs to null, in DEPENDENT_FIELDS order.
            DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow((String dependentFieldId) -> record.set(dependentFieldId, null)));
            recordSet.updateRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            // Captures the computed values from the in-memory record after the nulling update is
            // persisted.
            ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
        }

        // Second query for the computed fields after the nulling update.
        recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
            }
        }

        // Computed number, date, date-time, currency, percentage, drop-down and radio fields are
        // expected to be null, not zero or a default choice.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, null);
        // Keyword outputs are expected as an empty string rather than null; assertEquals tells the
        // two apart.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "");
        // Sentiment outputs are expected to be null even though they are text.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, null);
        // OCR text outputs from both file and image are expected as empty strings.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "");
        // Typed OCR outputs (date, number, percentage, currency) are expected to be null.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, null);
        // The object-detection label is expected as an empty string.
        EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "");
    }

    /**
     * Scenario four. It inserts a null record, writes nulls again, persists, and captures only the
     * fetched values. Its expectation map has the same null and empty-string pattern as scenario
     * three.
     */
    private static void updateNullAsNullAndFillExpActValue() throws Exception {
        // The starting record already has every input null.
        insertNullValuesRecord();

        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(DEPENDENT_FIELDS.toArray(new String[0])));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            // Writes null over values that are already null, so the persist covers an update that
            // changes no input.
            DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow((String dependentFieldId) -> record.set(dependentFieldId, null)));
            recordSet.updateRecord(record);
            // No in-memory snapshot is taken after this persist, which is why this scenario has no
            // persisted-record map.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        }

        // Only this query supplies the actual values for the null-to-null tests.
        recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldName -> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(ziaFieldName, record.get(ziaFieldName))));
            }
        }

        // Expectations identical to scenario three: null for typed outputs, an empty string for
        // keyword, OCR text and object-detection outputs.
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "");
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, null);
        EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "");
    }

    /**
     * Inserts one new record whose thirteen inputs are all null. It starts from the values
     * fillDefaultValues writes for the form, then overrides the inputs.
     */
    private static void insertNullValuesRecord() throws Exception {
        // Loads the form metadata through CPAImplUtil.MMB and casts it to ZCForm, which
        // fillDefaultValues expects.
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Populates the record before any input is set, so the explicit nulls below take
        // precedence over whatever this call wrote for those fields.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

        // Nulls every input after the defaults, so the starting record has no input value
        // regardless of what the defaults contained.
        DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow((String dependentFieldId) -> ziaFieldsRecord.set(dependentFieldId, null)));

        // A new RecordSet with addRecord, unlike updateRecord in the scenario methods, makes this
        // persist an insert of a new record.
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Inserts one new record with a fixed non-null value for each of the thirteen inputs. Every
     * value differs from the update values, so the later update changes every input.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first, and each set call below overwrites its own field.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

        ziaFieldsRecord.set(SINGLE_LINE_FIELD_NAME, "single line field value to update");
        ziaFieldsRecord.set(MULTI_LINE_FIELD_NAME, "multiline field value to update");
        // The date field is given a Timestamp at midnight here, while the update writes a
        // java.sql.Date into it.
        ziaFieldsRecord.set(DATE_FIELD_NAME, Timestamp.valueOf("2013-09-10 00:00:00"));
        ziaFieldsRecord.set(DATE_TIME_FIELD_NAME, Timestamp.valueOf("2013-09-10 10:45:00"));
        ziaFieldsRecord.set(DROP_DOWN_FIELD_NAME, "Choice 3");
        ziaFieldsRecord.set(RADIO_FIELD_NAME, "Choice 1");
        // The numeric inputs 563, 75, 53 and 99 are passed as Long and Double, the same types the
        // update uses.
        ziaFieldsRecord.set(NUMBER_FIELD_NAME, 563L);
        ziaFieldsRecord.set(PERCENT_FIELD_NAME, 75D);
        ziaFieldsRecord.set(DECIMAL_FIELD_NAME, 53D);
        ziaFieldsRecord.set(CURRENCY_FIELD_NAME, 99D);
        // Plain file names, not the test-resource paths the update writes. None of the
        // expectations is taken from the values set here.
        ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, "objectDetectionImage.jpg");
        ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_NAME, "ocrImage.jpg");
        ziaFieldsRecord.set(FILE_UPLOAD_FIELD_NAME, "file.pdf");

        // A fresh RecordSet holding only this record, so persisting inserts it as a new record.
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Deletes the form's records with one criteria-based delete. Setup calls this between
     * scenarios, and cleanup calls it once at the end.
     */
    private static void clearFormData() throws Exception {
        // The criteria compares the record-link-id system field with null using NOT_EQUAL, which
        // selects every record that has such an id.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
}
