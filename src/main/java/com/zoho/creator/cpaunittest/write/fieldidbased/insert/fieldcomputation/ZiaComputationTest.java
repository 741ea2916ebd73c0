/*
 * Checks that the computed fields of one test form get the expected values when a record is
 * inserted, once with every operand field filled and once with every operand field null. All
 * inserts and fetches happen in a single @BeforeAll pass. That pass stores results in six static
 * maps keyed by computed-field id: expected values, values read from the in-memory record after
 * persisting, and values read back by a fresh query, one set of three for each case. Each test
 * method only compares entries of those maps, so it depends on setup having run and does no I/O of
 * its own. Form data is deleted between the two inserts and again after all tests.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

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
     * Shared helper whose fillDefaultValues gives each new record the form's default field values
     * before the test sets its operands.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * The form fixture is fetched once during class initialization, and every field id below is
     * read from it. Any exception that escapes here fails class initialization, so no test in this
     * class runs.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);
    private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();
    /**
     * Every Record, RecordSet and RecordQuery in this class is built on this one store, so all
     * reads and writes target the same form id.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);
    /**
     * Ids of the operand fields, the inputs that the two insert methods set before persisting.
     * None of them is asserted directly.
     */
    private static final Long SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.singleLineField.getId();
    private static final Long MULTI_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.multiLineField.getId();
    private static final Long DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.dateField.getId();
    private static final Long DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.dateTimeField.getId();
    private static final Long DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.dropDownField.getId();
    private static final Long RADIO_FIELD_ID = ZIA_FIELD_TEST_FORM.radioField.getId();
    private static final Long NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.numberField.getId();
    private static final Long PERCENT_FIELD_ID = ZIA_FIELD_TEST_FORM.percentField.getId();
    private static final Long DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.decimalField.getId();
    private static final Long CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.currencyField.getId();
    private static final Long IMAGE_OBJ_DETECTION_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getId();
    private static final Long IMAGE_OCR_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageOcrOprField.getId();
    private static final Long FILE_UPLOAD_FIELD_ID = ZIA_FIELD_TEST_FORM.fileUploadField.getId();
    /**
     * Ids of the computed fields whose values the tests assert. Each one also appears in
     * ZIA_FIELDS and has one expected entry per case.
     */
    private static final Long ZP_NUMBER_BASED_ON_DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getId();
    private static final Long ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getId();
    private static final Long ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getId();
    private static final Long ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getId();
    private static final Long ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getId();
    private static final Long ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getId();
    private static final Long ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getId();
    private static final Long ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();
    private static final Long KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnSingleLineField.getId();
    private static final Long KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnMultilineField.getId();
    private static final Long SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnSingleLineField.getId();
    private static final Long SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnMultilineField.getId();
    private static final Long OCR_MULTILINE_BASED_ON_FILE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrMultilineBasedOnFileField.getId();
    private static final Long OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrSingleLineBasedOnImageField.getId();
    private static final Long OCR_DATE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrDateBasedOnImageField.getId();
    private static final Long OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrNumberBasedOnImageField.getId();
    private static final Long OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrPercentageBasedOnImageField.getId();
    private static final Long OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrCurrencyBasedOnImageField.getId();
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.objectDetectionBasedOnImageField.getId();
    /**
     * All 19 computed-field ids. The list drives both the copying of actual values into the maps
     * and the select list of the fetch query. A computed field left out of it has no actual entry,
     * so get returns null for it. List.of rejects null elements, so a null id from the fixture
     * fails class initialization.
     */
    private static final List<Long> ZIA_FIELDS = List.of(
            ZP_NUMBER_BASED_ON_DATE_FIELD_ID, ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID,
            ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
            ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID,
            SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, OCR_MULTILINE_BASED_ON_FILE_FIELD_ID,
            OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, OCR_DATE_BASED_ON_IMAGE_FIELD_ID, OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID,
            OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID);
    /**
     * Expected value per computed field for the filled-operand case. HashMap accepts null values,
     * which the null case below relies on.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Values read from the very Record object that was passed to persistRecordSet, so this map
     * shows what the record holds in memory after the persist call.
     */
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Values from the first record returned by a separate query after persisting, so this map
     * shows what was stored and read back.
     */
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Expected values for the null-operand case. Entries are either null or the empty string, and
     * the tests tell the two apart.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Order is required. The filled insert runs first. The form is then cleared so that the second
     * fetch, which reads the first record the query returns, cannot pick up the filled record.
     * Only then does the null insert run.
     */
    @BeforeAll
    public static void setup() throws Exception {
        // Fills the three filled-operand maps. The expected values are put in last, after the
        // persist and the fetch.
        insertNonNullValuesAndFillExpActValue();
        // Deletes the record inserted just before this call. Without this step the null-case fetch
        // could return the earlier record.
        clearFormData();
        // Fills the three null-operand maps in the same way as the first insert.
        insertNullValuesAndFillExpActValue();
    }

    /**
     * Empties all six maps and deletes the form's records, so a later class that uses the same
     * form or the same static state starts empty.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
        // Removes the null-case record, the last one that setup inserted.
        clearFormData();
    }

    //----------------------------Zp Number based on Date field--------------------
    @Test
    public void zpNumberBasedOnNonNullDateFieldTest() {
        // The expected entry is the Long 123 taken from numberValue. assertEquals compares with
        // equals, so the computed value must be a Long of 123; an Integer or Double of the same
        // amount would fail.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the persisted Record");
        // The same expected value is checked again against the query result. A value that is right
        // in memory but lost or converted on storage fails only this second assertion.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Null case: the expected entry is null. A map get also returns null when the key is absent,
     * so both assertions here pass when no record was fetched at all.
     */
    @Test
    public void zpNumberBasedOnNullDateFieldTest() {
        // The persisted-record map holds whatever the in-memory record reports after the operand
        // was set to null and the record was persisted.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Date based on Date Time field--------------------
    @Test
    public void zpDateBasedOnNonNullDateTimeFieldTest() {
        // The expected value is the java.sql.Date built from "2021-01-01", which is local
        // midnight. Date equality compares the millisecond instant, so the computed date must land
        // on that same instant.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDateBasedOnNullDateTimeFieldTest() {
        // Null case for the date computation: both the in-memory value and the stored value must
        // be null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Currency based on Drop Down field--------------------
    @Test
    public void zpCurrencyBasedOnNonNullDropDownFieldTest() {
        // The expected value is the Double literal 123d, not the Long numberValue. A Long 123 from
        // the computation would not be equal to it.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpCurrencyBasedOnNullDropDownFieldTest() {
        // Null case for the currency computation: its operand was set to null, and the expected
        // entry is null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Decimal based on Number field--------------------
    @Test
    public void zpDecimalBasedOnNonNullNumberFieldTest() {
        // The expected value is decimalValue, the Double 456.0, compared by Double.equals. That
        // means an exact bit-level match with no tolerance.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDecimalBasedOnNullNumberFieldTest() {
        // Null case for the decimal computation: a null expected value means the computed field
        // must stay empty.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Date Time based on Percentage field--------------------
    @Test
    public void zpDateTimeBasedOnNonNullPercentageFieldTest() {
        // The expected value is the Timestamp parsed from "2023-04-01 10:30:00". Timestamp.equals
        // returns true only for another Timestamp with the same time, nanoseconds included.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDateTimeBasedOnNullPercentageFieldTest() {
        // Null case for the date-time computation, checked against both the in-memory value and
        // the stored value.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Percentage based on Decimal field--------------------
    @Test
    public void zpPercentageBasedOnNonNullDecimalFieldTest() {
        // The expected value is percentValue, the Double 50.0. That is the same object that was
        // set into the percent operand.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpPercentageBasedOnNullDecimalFieldTest() {
        // Null case for the percentage computation.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Drop Down based on Currency field--------------------
    @Test
    public void zpDropDownBasedOnNonNullCurrencyFieldTest() {
        // The expected value is the String "Choice 1", the same value set into the drop-down
        // operand. The comparison is case-sensitive and exact.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDropDownBasedOnNullCurrencyFieldTest() {
        // Null case for the drop-down computation: the expected entry is null, not an empty
        // string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Zp Radio based on Multiple Dep field--------------------
    @Test
    public void zpRadioBasedOnNonNullMultipleDepFieldTest() {
        // The expected value is radioValue, "Choice 2", the string set into the radio operand of
        // the filled record.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void zpRadioBasedOnNullMultipleDepFieldTest() {
        // Null case for the radio computation. The radio operand was set to null in the null
        // insert, along with every other operand.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Keyword Extraction based on Single Line field--------------------
    @Test
    public void keywordExtraBasedOnNonNullSingleLineFieldTest() {
        // The expected value is a keyword string drawn from singleLineValue and joined by a comma
        // with no space. The comparison is an exact String match, so keyword order, case and
        // spacing all matter.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        // The same keyword string must survive storage unchanged, with the same order and
        // separator, when read back through the query.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void keywordExtraBasedOnNullSingleLineFieldTest() {
        // Null case: the expected value is the empty string, not null. assertEquals fails when
        // null is compared with "", so an empty result and a null result are told apart here.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Keyword Extraction based on Multi Line field--------------------
    @Test
    public void keywordExtraBasedOnNonNullMultilineFieldTest() {
        // The expected value is a comma-joined keyword string drawn from multiLineValue, compared
        // exactly like the single-line keyword case.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void keywordExtraBasedOnNullMultilineFieldTest() {
        // Null case for keyword extraction on the multi-line operand: the expected value is the
        // empty string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Sentiment Analysis based on Single Line field--------------------
    @Test
    public void sentimentAnalysisBasedOnNonNullSingleLineFieldTest() {
        // The expected value is the exact string "Positive" computed from singleLineValue. A
        // different case or wording fails.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        // The fetched record must hold the same sentiment string as the in-memory record.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void sentimentAnalysisBasedOnNullSingleLineFieldTest() {
        // Null case: sentiment expects null, while keyword extraction expects the empty string for
        // the same null input.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //----------------------------Sentiment Analysis based on Multi Line field--------------------
    @Test
    public void sentimentAnalysisBasedOnNonNullMultilineFieldTest() {
        // The expected value is "Negative" for multiLineValue, the text that differs from the
        // single-line operand.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void sentimentAnalysisBasedOnNullMultilineFieldTest() {
        // Null case for sentiment on the multi-line operand: the expected value is null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Multiline based on File field--------------------
    @Test
    public void ocrMultilineBasedOnNonNullFileFieldTest() {
        // The expected OCR text of the uploaded file is "Hello\n", with a trailing newline. An
        // exact match means the newline must be kept both in memory and in storage.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrMultilineBasedOnNullFileFieldTest() {
        // Null case for file OCR: with no uploaded file, the expected value is the empty string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Single line based on Image field--------------------
    @Test
    public void ocrSingleLineBasedOnNonNullImageFieldTest() {
        // The expected value is the full text read from the OCR test image, joined into one line
        // with single spaces, compared as an exact string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        // The fetched value must equal the same single-line text, so any trimming or truncation on
        // storage fails here.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrSingleLineBasedOnNullImageFieldTest() {
        // Null case for image OCR into a single-line field: the expected value is the empty
        // string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Date based on Image field--------------------
    @Test
    public void ocrDateBasedOnNonNullImageFieldTest() {
        // The expected value is the java.sql.Date for "2017-12-15", which must be read from the
        // OCR image. Like the other dates, it is compared by millisecond instant.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrDateBasedOnNullImageFieldTest() {
        // Null case for the OCR date: the expected value is null, not an empty string.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Number based on Image field--------------------
    @Test
    public void ocrNumberBasedOnNonNullImageFieldTest() {
        // The expected value is the Long literal 1785438. A numeric result of any other boxed type
        // fails equals.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrNumberBasedOnNullImageFieldTest() {
        // Null case for the OCR number: the expected value is null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Percentage based on Image field--------------------
    @Test
    public void ocrPercentageBasedOnNonNullImageFieldTest() {
        // The expected value is the Double 1.01, compared by Double.equals. The OCR percentage
        // must parse to exactly that double.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrPercentageBasedOnNullImageFieldTest() {
        // Null case for the OCR percentage: the expected value is null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------OCR Currency based on Image field--------------------
    @Test
    public void ocrCurrencyBasedOnNonNullImageFieldTest() {
        // The expected value is the Double 50.4. The currency value read from the image must be
        // exactly that double, in memory and after the fetch.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrCurrencyBasedOnNullImageFieldTest() {
        // Null case for the OCR currency: the expected value is null.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    //------------------------Object detection based on Image field--------------------
    @Test
    public void objectDetectionBasedOnNonNullImageFieldTest() {
        // The expected value is the exact label string "cell phone" for the object-detection test
        // image.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void objectDetectionBasedOnNullImageFieldTest() {
        // Null case for object detection: the expected value is the empty string, so a null result
        // fails.
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD
                        .get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Inserts one record with every operand filled. It then records the computed fields twice,
     * once from the in-memory record and once from a fresh query, and finally writes the expected
     * values. The expected map is filled last, but the tests read it only after setup ends, so
     * this order has no effect on them.
     */
    private static void insertNonNullValuesAndFillExpActValue() throws Exception {
        // Form metadata is looked up by id so that fillDefaultValues can apply the form's defaults
        // to the new record.
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        // The two text operands are the input for keyword extraction and sentiment. The expected
        // keyword and sentiment strings below depend on these exact words.
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        String multiLineValue = "ChatGPT never gives response accurately.";
        // Date.valueOf needs the yyyy-[m]m-[d]d form and Timestamp.valueOf needs yyyy-[m]m-[d]d
        // hh:mm:ss. A malformed string throws IllegalArgumentException and aborts setup.
        java.sql.Date dateValue = java.sql.Date.valueOf("2021-01-01");
        java.sql.Timestamp dateTimeValue = java.sql.Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        // The boxed types matter because several of these objects are reused directly as expected
        // values. A Long compared with a Double of the same amount is not equal.
        Long numberValue = 123L;
        Double percentValue = 50.0;
        Double decimalValue = 456.0;
        Double currencyValue = 123.45;
        // The image and file operands take paths from UTFileStoragePathUtil. The expected OCR and
        // object-detection results depend on what those files contain.
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Defaults are applied first, so each explicit set below overrides the default for its
        // operand field.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);
        ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, singleLineValue);
        ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, multiLineValue);
        ziaFieldsRecord.set(DATE_FIELD_ID, dateValue);
        ziaFieldsRecord.set(DATE_TIME_FIELD_ID, dateTimeValue);
        ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, dropdownValue);
        ziaFieldsRecord.set(RADIO_FIELD_ID, radioValue);
        ziaFieldsRecord.set(NUMBER_FIELD_ID, numberValue);
        ziaFieldsRecord.set(PERCENT_FIELD_ID, percentValue);
        ziaFieldsRecord.set(DECIMAL_FIELD_ID, decimalValue);
        ziaFieldsRecord.set(CURRENCY_FIELD_ID, currencyValue);
        ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, objDetectionImageValue);
        ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, ocrImageValue);
        ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
        // persistRecordSet takes a RecordSet, so the single record is wrapped in one bound to the
        // same store.
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        // The persist, the later query and the delete in clearFormData all use the CPA_UNITTEST
        // data context, so they see the same data.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Actual values are read from the same Record object after the persist call. This captures
        // whatever the record holds in memory without a second round trip.
        ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(ziaFieldId, ziaFieldsRecord.getValue(ziaFieldId))));
        // The query has no criteria and selects only the computed fields. Which record comes first
        // therefore depends on what the form holds when it runs.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Only the first record is read. If the query returns none, the fetched map stays empty
        // and every fetched-record assertion compares against null.
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            // An empty Optional is skipped, which also leaves the fetched map without entries.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(ziaFieldId, record.getValue(ziaFieldId))));
            }
        }
        // The expected values follow. Most of them reuse the operand objects above, so changing an
        // operand value also changes what its test expects.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, numberValue);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, dateValue);
        // A Double literal rather than the Long numberValue, so the computed currency must come
        // back as a Double.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123d);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, decimalValue);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, dateTimeValue);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, percentValue);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, dropdownValue);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, radioValue);
        // The keyword strings are comma-separated with no spaces, in the order listed. Each is
        // compared as a single string, not as a set of keywords.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID,
                "Negative");
        // The trailing newline is part of the expected OCR text for the uploaded file.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID,
                "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        // A java.sql.Date at local midnight, like dateValue, so it is compared by that instant.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID,
                java.sql.Date.valueOf("2017-12-15"));
        // A Long, matching the number type used for the number operand.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
        // Double literals for the percentage and currency values read by OCR, compared exactly.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID,
                1.01d);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID,
                50.4d);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID,
                "cell phone");
    }

    /**
     * Inserts one record with every operand null, then fills the null-case maps in the same three
     * stages as the filled insert. Setup clears the form before this runs, so the query finds only
     * this record.
     */
    private static void insertNullValuesAndFillExpActValue() throws Exception {
        // The same form lookup as in the filled insert, needed by fillDefaultValues.
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Defaults are applied first and then overwritten with null, so no default can feed a
        // computed field.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);
        // Every operand is explicitly set to null, overriding any default that fillDefaultValues
        // put there.
        ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, null);
        ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, null);
        ziaFieldsRecord.set(DATE_FIELD_ID, null);
        ziaFieldsRecord.set(RADIO_FIELD_ID, null);
        ziaFieldsRecord.set(DATE_TIME_FIELD_ID, null);
        ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, null);
        ziaFieldsRecord.set(RADIO_FIELD_ID, null);
        ziaFieldsRecord.set(NUMBER_FIELD_ID, null);
        ziaFieldsRecord.set(PERCENT_FIELD_ID, null);
        ziaFieldsRecord.set(DECIMAL_FIELD_ID, null);
        ziaFieldsRecord.set(CURRENCY_FIELD_ID, null);
        ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, null);
        ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, null);
        ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, null);
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        // Persisted in the CPA_UNITTEST context. The null-operand results are then read first from
        // this in-memory record and then through a fresh query.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Values are read from the in-memory record after persisting, mirroring the filled case.
        ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(ziaFieldId, ziaFieldsRecord.getValue(ziaFieldId))));
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // As in the filled insert, only the first returned record is read. With no record, the
        // fetched map stays empty.
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(ziaFieldId, record.getValue(ziaFieldId))));
            }
        }
        // Expected results for null operands. Most computed fields are expected to be null, but
        // keyword extraction, file and image OCR into text fields, and object detection are
        // expected to be the empty string.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, null);
        // The keyword results for null text are the empty string, which assertEquals distinguishes
        // from null.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);
        // The text-type OCR results are the empty string, while the date, number, percentage and
        // currency OCR results below are null.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
        // Object detection on a null image is expected to be the empty string, not null.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");
    }

    /**
     * Deletes from the form the records matched by a criterion on the RECORD_LINK_ID system field
     * with the NOT_EQUAL operator and a null value. Setup relies on this between the two inserts,
     * and cleanup runs it last.
     */
    private static void clearFormData() throws Exception {
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .delete(ZIA_FIELD_FORM_ID, new FieldCriteria(new FormField(
                        CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())
                        , null, BasicFieldOperator.NOT_EQUAL));
    }
}
