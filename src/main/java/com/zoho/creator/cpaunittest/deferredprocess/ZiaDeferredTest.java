/*
 * Checks that a deferred computation over the nineteen derived fields in ZIA_FIELDS writes the
 * expected values into the stored records of a test form. Before any test runs, setup blanks every
 * such column in the form's table. It then hands all record link ids and all listed field ids to
 * DeferredFieldComputationHandler, and reads back one record whose date field is set and one whose
 * date field is empty. Those reads, plus two tables of hard-coded expectations, fill four static
 * maps keyed by field id. Each test compares one entry of an expected map with the same key in its
 * matching actual map, so every test depends on that shared state from setup.
 */
package com.zoho.creator.cpaunittest.deferredprocess;

import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Holds 38 test methods, two per field in ZIA_FIELDS: one checks the record with a non-null date
 * field, the other the record with a null date field.
 */
public class ZiaDeferredTest {

    /**
     * Resolved once at class load; every id constant below reads a field of this instance, so a
     * failure here fails class initialization before any test or setup runs.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldDeferredTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldDeferredTestForm::getInstance);

    /**
     * The form id is used twice: it scopes the record queries, and it forms the table name in
     * setup as "t_" followed by the id (for example id 42 gives "t_42").
     */
    private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

    /**
     * Shared by all three queries in the setup helpers, so every query reads the same form.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

    /**
     * Only the date field drives record selection: NOT_EQUAL null picks the non-null operand
     * record and EQUAL null picks the null operand record, whatever the other input fields hold.
     */
    private static final Long DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.dateField.getId();

    /**
     * Each id below is the key used in the four maps and in the assertions, so a field must be
     * both declared here and added to ZIA_FIELDS to be cleared, computed and fetched.
     */
    private static final Long ZP_NUMBER_BASED_ON_DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getId();
    private static final Long ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getId();
    private static final Long ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getId();
    private static final Long ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getId();
    private static final Long ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getId();
    private static final Long ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getId();
    private static final Long ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getId();
    private static final Long ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();

    /**
     * Keyword, sentiment, OCR and object-detection field ids follow the same keying as the ids
     * above.
     */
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
     * This list drives the column reset, the proto's field id list, the select clause of both
     * fetch queries, and the loops that fill the actual maps. A field left out of it is never
     * cleared or computed, and its actual entries stay absent, which reads back as null.
     */
    private static final List<Long> ZIA_FIELDS = List.of(ZP_NUMBER_BASED_ON_DATE_FIELD_ID,
    ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID,
    ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID,
    ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID,
    ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID,
    ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID,
    ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
    ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID,
    KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID,
    KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID,
    SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID,
    SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID,
    OCR_MULTILINE_BASED_ON_FILE_FIELD_ID,
    OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID,
    OCR_DATE_BASED_ON_IMAGE_FIELD_ID,
    OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID,
    OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID,
    OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID,
    OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID);

    /**
     * Filled in setup and only read by the tests. HashMap accepts null values, which the
     * null-operand map relies on. Note that get returns null both for a key mapped to null and for
     * a missing key.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Stays empty when no record matches the NOT_EQUAL query, in which case every lookup in the
     * non-null tests yields null.
     */
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Holds null or an empty string per field, because assertEquals treats "" and null as
     * different values.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    /**
     * Filled straight from the fetched record with no type conversion, unlike its non-null
     * counterpart.
     */
    private static final Map<Long, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Runs once before all tests, in a fixed order: reset, compute, then read back. Reading before
     * the computation would capture the blanked columns; skipping the reset would let values left
     * by an earlier run pass the checks.
     */
    @BeforeAll
    public static void setup() throws Exception {
        //clear all zia field values in every record before computing them
        UpdateQuery updateQuery = new UpdateQueryImpl("t_" + ZIA_FIELD_FORM_ID);
        // The update has no criteria, so every row in the form's table gets each of the nineteen
        // columns set to null. Column names come from the field metadata, not from the ids
        // themselves.
        ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> { updateQuery.setUpdateColumn(CPAImplUtil.MMB.getFormField(ziaFieldId).getColumnName(), null); }));
        // Must finish before doFieldComputation so the computation starts from empty outputs.
        DataAccess.update(updateQuery);

        // Both fill methods query stored values, so they rely on this call having written its
        // results by the time it returns.
        doFieldComputation();
        // Order between these two fill calls does not matter; each uses its own query and its own
        // pair of maps.
        fillExpectedAndActualZiaValuesForNonNullOperands();
        fillExpectedAndActualZiaValuesForNullOperands();
    }

    /**
     * Clears the static maps once all tests have finished, so a later run of the class in the same
     * JVM starts setup with empty maps.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
    }

    /**
     * Every test has this shape: expected first and fetched value second, both looked up by the
     * same field id. Because assertEquals uses equals, the value types must match: a Long 123 is
     * not equal to a Double 123.0.
     */
    @Test
    public void zpNumberBasedOnNonNullDateFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * For the null-operand record, the expected entry for this field is null. If no null-date
     * record was found, the actual map is empty and this assertion still compares null with null.
     */
    @Test
    public void zpNumberBasedOnNullDateFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The fetched value was converted from java.sql.Date to Timestamp in the fill step so it can
     * equal the Timestamp expected here.
     */
    @Test
    public void zpDateBasedOnNonNullDateTimeFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * No conversion applies on the null path, and both sides are expected to be null.
     */
    @Test
    public void zpDateBasedOnNullDateTimeFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpCurrencyBasedOnNonNullDropDownFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpCurrencyBasedOnNullDropDownFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDecimalBasedOnNonNullNumberFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDecimalBasedOnNullNumberFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDateTimeBasedOnNonNullPercentageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDateTimeBasedOnNullPercentageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpPercentageBasedOnNonNullDecimalFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpPercentageBasedOnNullDecimalFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDropDownBasedOnNonNullCurrencyFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpDropDownBasedOnNullCurrencyFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * This field's output is computed from more than one input field, yet the record used is still
     * chosen only by the date field.
     */
    @Test
    public void zpRadioBasedOnNonNullMultipleDepFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void zpRadioBasedOnNullMultipleDepFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Keyword output is compared as one comma-joined string, so both the order and the separator
     * of the extracted words must match.
     */
    @Test
    public void keywordExtraBasedOnNonNullSingleLineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * An absent input is expected to leave an empty string here, not null.
     */
    @Test
    public void keywordExtraBasedOnNullSingleLineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void keywordExtraBasedOnNonNullMultilineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void keywordExtraBasedOnNullMultilineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void sentimentAnalysisBasedOnNonNullSingleLineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Sentiment outputs are expected to be null for this record, unlike the keyword and OCR text
     * outputs.
     */
    @Test
    public void sentimentAnalysisBasedOnNullSingleLineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void sentimentAnalysisBasedOnNonNullMultilineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void sentimentAnalysisBasedOnNullMultilineFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Expected text ends in a newline, so trailing whitespace in the stored value changes the
     * result.
     */
    @Test
    public void ocrMultilineBasedOnNonNullFileFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrMultilineBasedOnNullFileFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrSingleLineBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrSingleLineBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Same Date-to-Timestamp conversion as the other date output before comparing.
     */
    @Test
    public void ocrDateBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrDateBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrNumberBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrNumberBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrPercentageBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrPercentageBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrCurrencyBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ocrCurrencyBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Object detection is expected to yield a single label string for the non-null record and an
     * empty string for the null one.
     */
    @Test
    public void objectDetectionBasedOnNonNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void objectDetectionBasedOnNullImageFieldTest(){
        Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
    }


    /**
     * Takes only the first record matching "date field is not null". Further matches are ignored,
     * and with no match the actual map stays empty while the expected map is filled regardless.
     */
    private static void fillExpectedAndActualZiaValuesForNonNullOperands() throws Exception {

        //Fill actual values for non-null operands
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        // Selects just the nineteen output columns; the date field appears only in the criteria.
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
        // A null value with NOT_EQUAL expresses "has a date", so any record with a date set can be
        // the one read.
        recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(DATE_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL));
        // Reads through the unit-test data context, the same one used to collect link ids for the
        // computation.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // Uses if rather than while, so only one record's values are recorded.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            // An empty Optional is skipped without an error, which also leaves the actual map
            // empty.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();

                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
                    Object value = record.getValue(ziaFieldId);

                    // Only these two outputs are date-typed. Their fetched value is cast to
                    // java.sql.Date, so any other type returned for them would throw
                    // ClassCastException here.
                    if (Objects.equals(ziaFieldId, ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID) || Objects.equals(ziaFieldId, OCR_DATE_BASED_ON_IMAGE_FIELD_ID)) {
                        // Timestamp.equals only accepts another Timestamp, so a java.sql.Date with
                        // the same millisecond value would fail assertEquals against the expected
                        // Timestamp. Null stays null.
                        value = value != null ? new Timestamp(((Date) value).getTime()) : null;
                    }

                    // Stores the value even when it is null, so each of the nineteen keys exists
                    // once a record is found.
                    ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(ziaFieldId, value);
                }));
            }
        }

        // Fill expected values for non-null operands
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, 123L);
        // Built with Timestamp.valueOf, which reads the literal in the JVM's default time zone.
        // The converted fetched value must therefore hold the same instant.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, Timestamp.valueOf("2021-01-01 00:00:00"));
        // Numeric literals are typed to match the fetched values: Long for number outputs and
        // Double for currency, decimal and percentage.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.0);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, 456.0);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, Timestamp.valueOf("2023-04-01 10:30:00"));
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, 50.0);
        // Choice outputs are compared as plain strings equal to the option text.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, "Choice 1");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, "Choice 2");
        // The expected keywords are one string joined by a comma with no space.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, "Negative");
        // The trailing newline is part of the expected OCR text.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
        // Single-line OCR output is expected as one space-joined string with no line breaks.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Timestamp.valueOf("2017-12-15 00:00:00"));
        // The number OCR result is a Long, so the stored value must come back as a Long and not a
        // Double.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.4);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
    }

    /**
     * Mirrors the non-null helper but selects the first record whose date field is null. It copies
     * values without the Date-to-Timestamp step, which is harmless only because both date outputs
     * are expected null here.
     */
    private static void fillExpectedAndActualZiaValuesForNullOperands() throws Exception {

        //Fill actual values for null operands
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
        // EQUAL against null selects records with no date. As with the other helper, only the
        // first match is read.
        recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(DATE_FIELD_ID), null, BasicFieldOperator.EQUAL));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // With no match, this map stays empty and every null-operand test compares its expected
        // entry with null.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Each fetched value is stored as is, including null, keyed by its field id.
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(ziaFieldId, record.getValue(ziaFieldId))));
            }
        }

        //fill expected values for null operands
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
        // Each numeric, date and choice output is expected to stay null when its input is empty.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, null);
        // Both keyword outputs expect an empty string, so a null stored value would fail these two
        // tests.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
        // Sentiment outputs expect null rather than an empty string.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);
        // OCR text outputs expect empty strings, while the typed OCR outputs below expect null.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
        // Object detection also expects an empty string for an empty image input.
        EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");

    }

    /**
     * Runs the deferred computation for every record of the form and every field in ZIA_FIELDS in
     * one request, after setup has blanked the output columns.
     */
    private static void doFieldComputation() throws Exception {

        //Fetch all the recordLinkIds
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        // Only the record link id system field is selected, addressed by its label name, and no
        // criteria are set, so every record is included.
        recordQuery.addSelectField(new FormFieldSet(new String[]{CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()}));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> itr = recordSet.getRecords();
        List<Long> recordLinkIds = new ArrayList<>();
        // A while loop here, unlike the fill helpers, because every record's id is needed. Empty
        // Optionals are skipped.
        while (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The value is read by label and cast to Long; a non-Long value would throw
                // ClassCastException during setup.
                recordLinkIds.add((Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            }
        }

        // Failing inside setup fails every test in the class, because an empty form leaves nothing
        // to compute or compare.
        Assertions.assertFalse(recordLinkIds.isEmpty(), "RecordLinkIds should not be empty");

        // The request pairs a list of record link ids with a list of field ids, in list order.
        DeferredFieldComputationInputProto.DeferredFieldComputationInput.Builder deferredFieldComputationInputBuilder = DeferredFieldComputationInputProto.DeferredFieldComputationInput.newBuilder();
        deferredFieldComputationInputBuilder.addAllRecordLinkIds(recordLinkIds);
        // Passes all nineteen output fields at once, so a single call computes every output for
        // every collected record.
        deferredFieldComputationInputBuilder.addAllFieldIds(ZIA_FIELDS);
        // An empty ZiaComputationInput is attached with no fields set.
        deferredFieldComputationInputBuilder.setZiaComputationInput(DeferredFieldComputationInputProto.ZiaComputationInput.newBuilder().build());

        // The handler is built from the finished proto and its computations run before setup moves
        // on to the fill helpers.
        DeferredFieldComputationHandler.getInstance(deferredFieldComputationInputBuilder.build()).doComputations();
    }
}
