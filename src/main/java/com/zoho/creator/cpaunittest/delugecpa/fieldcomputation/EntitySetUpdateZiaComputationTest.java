/*
 * Checks the values that the fields listed in ZIA_FIELDS hold after the fields in DEPENDENT_FIELDS
 * of the same form are updated through a DelugeEntity. Four source-value transitions are covered:
 * non-null to non-null, null to non-null, non-null to null, and null to null. The one-time setup
 * runs each transition in turn. It persists a seed record, updates the dependent fields inside a
 * test transaction, reads ZIA_FIELDS back with a RecordQuery, and stores both the read values and
 * hard-coded expectations in that transition's pair of static maps. Each test method then compares
 * one entry of one pair, so every test depends on setup having finished and the tests can run in
 * any order.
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
import com.zoho.creator.cpa.query.RecordQuery;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * All state is static. setup fills the eight maps once, and every test only reads them, without
 * touching the form's data.
 */
public class  EntitySetUpdateZiaComputationTest {
    /**
     * Used only to put the form's default values into a seed record before the seed methods
     * overwrite the dependent fields.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * One instance is shared by all four scenarios, each of which wraps its entity update in a
     * beginTransaction/endTransaction pair on it.
     */
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
    /**
     * Static initializers run in textual order, and every field-id constant below reads this form.
     * Moving this declaration below them would be rejected by the compiler as an illegal forward
     * reference.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);
    /**
     * The same form id is used to open fetch sets, to look up the form's metadata for default
     * values, and to delete records in clearFormData.
     */
    private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();
    /**
     * A single record store is shared by the seed inserts and the read-back queries. The read-back
     * takes the first record returned, so the form must hold exactly one record at each read;
     * clearFormData between scenarios keeps it that way.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

    /**
     * The thirteen ids from SINGLE_LINE_FIELD_ID to FILE_UPLOAD_FIELD_ID are the fields the
     * scenarios write. All of them appear in DEPENDENT_FIELDS.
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
     * These ids are only ever read back and compared. No method here writes to them directly;
     * their stored values come from whatever the form does when the dependent fields change.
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
     * RECORD_LINK_FIELD_ID belongs to neither list. It serves only as the column of the
     * not-equal-to-null criteria that picks the record each scenario updates.
     */
    private static final Long RECORD_LINK_FIELD_ID = ZIA_FIELD_TEST_FORM.recLinkFieldId.getId();

    /**
     * DEPENDENT_FIELDS has thirteen entries and is used three ways: as the single field set loaded
     * into each DelugeEntitySet, as the fields nulled in insertNullValuesRecord, and as the fields
     * set to null by the two null-target updates.
     */
    private static final List<Long> DEPENDENT_FIELDS = List.of(
            SINGLE_LINE_FIELD_ID, MULTI_LINE_FIELD_ID, DATE_FIELD_ID, DATE_TIME_FIELD_ID, DROP_DOWN_FIELD_ID,
            RADIO_FIELD_ID, NUMBER_FIELD_ID, PERCENT_FIELD_ID, DECIMAL_FIELD_ID, CURRENCY_FIELD_ID,
            IMAGE_OBJ_DETECTION_OPR_FIELD_ID, IMAGE_OCR_OPR_FIELD_ID, FILE_UPLOAD_FIELD_ID
    );

    /**
     * ZIA_FIELDS has nineteen entries. Whenever a record is read back, every one of them gets an
     * entry in the actual map, including ids for which a scenario puts no expectation.
     */
    private static final List<Long> ZIA_FIELDS = List.of(
            ZP_NUMBER_BASED_ON_DATE_FIELD_ID, ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID,
            ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID,
            ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID,
            ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID,
            KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID,
            SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID,
            OCR_DATE_BASED_ON_IMAGE_FIELD_ID, OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID,
            OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID
    );

    /**
     * This pair belongs to the non-null to non-null scenario; both maps are keyed by ids from
     * ZIA_FIELDS. HashMap accepts null values, and get returns null both for a stored null and for
     * a missing key, so a test sees no difference between the two.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * This pair belongs to the null to non-null scenario. It receives the same new values and the
     * same expectations as the first pair; only the seed record differs.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * This pair belongs to the non-null to null scenario, where every dependent field of a seeded
     * record is set to null.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * This pair belongs to the null to null scenario, where null is written over dependent fields
     * that were already null.
     */
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * The four scenarios run in this fixed order. clearFormData runs after each one except the
     * last, whose record cleanup deletes. Clearing in between is required: each update fetches
     * through a criteria that matches any record, and each read takes the first record returned,
     * so with two records present either one could be chosen.
     */
    @BeforeAll
    public static void setup() throws Exception {
        try {
            // The app link name is set before the first scenario, so all four run with the test
            // app's link name in place.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
            updateNonNullAsNonNullAndFillExpActValue();
            clearFormData();
            updateNullAsNonNullAndFillExpActValue();
            clearFormData();
            updateNonNullAsNullAndFillExpActValue();
            clearFormData();
            updateNullAsNullAndFillExpActValue();
        } finally {
            // remove runs in finally, so the link name is cleared even when a scenario throws part
            // way through setup.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    /**
     * cleanup empties the eight maps and deletes the record left by the null to null scenario.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
        // setup does not clear after the last scenario, so that scenario's record is deleted only
        // here.
        clearFormData();
    }

    /**
     * Expects the Long 123 that was written to NUMBER_FIELD_ID. assertEquals compares with equals,
     * and Long.equals is true only for another Long, so a read value of 123 boxed as Integer or
     * Double would fail.
     */
    @Test
    public void zpNumberNonNullToNonNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * The expectation is the same Long 123 as in the non-null case, because both scenarios write
     * identical new values and differ only in the seed record.
     */
    @Test
    public void zpNumberNullToNonNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * After every dependent field is set to null, the expected entry is a stored null. The test
     * passes only if the read value is also null.
     */
    @Test
    public void zpNumberNonNullToNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Seed and update are both null here, and the expected value is null, as in the non-null to
     * null case.
     */
    @Test
    public void zpNumberNullToNullBasedOnDateFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the java.sql.Date written to DATE_FIELD_ID, not the Timestamp written to
     * DATE_TIME_FIELD_ID. Date.equals compares getTime(), so a date read back with a different
     * time of day would not match.
     */
    @Test
    public void zpDateNonNullToNonNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same Date expectation as the non-null to non-null test, built from an
     * identical Date.valueOf call.
     */
    @Test
    public void zpDateNullToNonNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null once the dependent fields have been cleared.
     */
    @Test
    public void zpDateNonNullToNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null when null is written over a record whose dependent fields were already null.
     */
    @Test
    public void zpDateNullToNullBasedOnDateTimeFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the Double literal 123.00, which matches none of the values written. Double.equals
     * compares exact bit patterns and needs a Double, so a read value of Long 123 or any
     * non-Double type fails.
     */
    @Test
    public void zpCurrencyNonNullToNonNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * The expectation is the same Double 123.0 as in the non-null case.
     */
    @Test
    public void zpCurrencyNullToNonNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null once the dependent fields are cleared.
     */
    @Test
    public void zpCurrencyNonNullToNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null seed and null update.
     */
    @Test
    public void zpCurrencyNullToNullBasedOnDropDownFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the Double 456.0 written to DECIMAL_FIELD_ID. The literals 456.00 and 456.0 produce
     * the same double value.
     */
    @Test
    public void zpDecimalNonNullToNonNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same 456.0 expectation as the non-null case.
     */
    @Test
    public void zpDecimalNullToNonNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void zpDecimalNonNullToNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void zpDecimalNullToNullBasedOnNumberFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the Timestamp written to DATE_TIME_FIELD_ID. Timestamp.equals(Object) is true only
     * for another Timestamp with the same time and nanoseconds, so a plain java.util.Date read
     * back would not match.
     */
    @Test
    public void zpDateTimeNonNullToNonNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same Timestamp expectation, since the update writes the same value.
     */
    @Test
    public void zpDateTimeNullToNonNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void zpDateTimeNonNullToNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void zpDateTimeNullToNullBasedOnPercentageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the Double 50.0 written to PERCENT_FIELD_ID. The seed held 75.0, so a read value of
     * 75.0 would mean the stored value did not change.
     */
    @Test
    public void zpPercentageNonNullToNonNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same 50.0 expectation as the non-null case.
     */
    @Test
    public void zpPercentageNullToNonNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void zpPercentageNonNullToNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void zpPercentageNullToNullBasedOnDecimalFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the string "Choice 1" written to DROP_DOWN_FIELD_ID. The seed held "Choice 3", so
     * the read value must reflect the update.
     */
    @Test
    public void zpDropDownNonNullToNonNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same "Choice 1" expectation.
     */
    @Test
    public void zpDropDownNullToNonNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void zpDropDownNonNullToNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void zpDropDownNullToNullBasedOnCurrencyFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }


    /**
     * Expects the string "Choice 2" written to RADIO_FIELD_ID. The seed held "Choice 1", so an
     * unchanged read value would fail.
     */
    @Test
    public void zpRadioNonNullToNonNullBasedOnMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same "Choice 2" expectation as the non-null case.
     */
    @Test
    public void zpRadioNullToNonNullBasedOnAllMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * The non-null to null scenario puts no expectation for
     * ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, so the expected side is the null that get returns
     * for a missing key. The test therefore passes only when the read value is null.
     */
    @Test
    public void zpRadioNonNullToNullBasedOnAllMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * As in the non-null to null case, no expectation is put for this id, so the expected side is
     * null.
     */
    @Test
    public void zpRadioNullToNullBasedOnAllMultipleDepFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }


    /**
     * Expects a fixed comma-joined string with no spaces, derived from singleLineValue. The
     * comparison is exact, so word order, spacing and case all matter, and changing
     * singleLineValue requires changing this expectation.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * The same string is expected here, because the same single-line text is written.
     */
    @Test
    public void keywordExtraNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string, not null. assertEquals treats an empty string and null as unequal,
     * so this field must read back as an empty string after its source is cleared.
     */
    @Test
    public void keywordExtraNonNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This also expects the empty string, as in the non-null to null case.
     */
    @Test
    public void keywordExtraNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects a comma-joined string derived from multiLineValue, compared exactly.
     */
    @Test
    public void keywordExtraNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * The same string is expected, because the same multi-line text is written.
     */
    @Test
    public void keywordExtraNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string after clearing, like the single-line keyword field.
     */
    @Test
    public void keywordExtraNonNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string with null on both sides.
     */
    @Test
    public void keywordExtraNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects "Positive" for the single-line text. Unlike the keyword fields, this field's cleared
     * expectation is null rather than an empty string.
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same "Positive" expectation, because the same single-line text is written.
     */
    @Test
    public void sentimentAnalysisNullToNonNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing; an empty string would fail here.
     */
    @Test
    public void sentimentAnalysisNonNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void sentimentAnalysisNullToNullBasedOnSingleLineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects "Negative" for the multi-line text, which differs from the single-line field's
     * "Positive".
     */
    @Test
    public void sentimentAnalysisNonNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same "Negative" expectation.
     */
    @Test
    public void sentimentAnalysisNullToNonNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void sentimentAnalysisNonNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void sentimentAnalysisNullToNullBasedOnMultilineFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects "Hello" followed by a newline for the file at the path from getOCRTestFilePath. The
     * match is exact, so a read value with the trailing newline trimmed fails.
     */
    @Test
    public void ocrMultilineNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same expectation, because the same file path is written.
     */
    @Test
    public void ocrMultilineNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string after clearing, not null.
     */
    @Test
    public void ocrMultilineNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string with null on both sides.
     */
    @Test
    public void ocrMultilineNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects one exact single-line string for the image at the path from
     * getCustomOCRTestImagePath. Any change in spacing or punctuation fails the comparison.
     */
    @Test
    public void ocrSingleLineNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same string, since the same image path is written.
     */
    @Test
    public void ocrSingleLineNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string after clearing.
     */
    @Test
    public void ocrSingleLineNonNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string with null on both sides.
     */
    @Test
    public void ocrSingleLineNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects a java.sql.Date built with Date.valueOf. As with the other date checks, equality
     * compares getTime().
     */
    @Test
    public void ocrDateNonNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same Date expectation.
     */
    @Test
    public void ocrDateNullToNonNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing; the text-type OCR fields expect an empty string instead.
     */
    @Test
    public void ocrDateNonNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void ocrDateNullToNullBasedOnImageFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Reads the entry for OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID and expects the Long 1785438; a
     * Double of the same magnitude would not be equal.
     */
    @Test
    public void ocrNumberNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same Long expectation.
     */
    @Test
    public void ocrNumberNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void ocrNumberNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Reads the entry for OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID and expects the Double 1.01,
     * compared by exact double value.
     */
    @Test
    public void ocrPercentageNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same 1.01 expectation.
     */
    @Test
    public void ocrPercentageNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void ocrPercentageNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void ocrPercentageNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the Double 50.40. The literals 50.40 and 50.4 parse to the same double, so the
     * trailing zero does not affect the comparison.
     */
    @Test
    public void ocrCurrencyNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same 50.4 expectation.
     */
    @Test
    public void ocrCurrencyNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null after clearing.
     */
    @Test
    public void ocrCurrencyNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects null with null on both sides.
     */
    @Test
    public void ocrCurrencyNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Reads the entry for OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID and expects the string "cell
     * phone" for the image at the path from getObjectDetectionTestImagePath.
     */
    @Test
    public void ocrObjectDetectionNonNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * This uses the same string expectation.
     */
    @Test
    public void ocrObjectDetectionNullToNonNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string after clearing, not null.
     */
    @Test
    public void ocrObjectDetectionNonNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Expects the empty string with null on both sides.
     */
    @Test
    public void ocrObjectDetectionNullToNullBasedOnFileFieldTest() {
        Assertions.assertEquals(EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
                "Value mismatch in the fetched DelugeEntity"
        );
    }

    /**
     * Seeds a record with non-null dependent values, overwrites all thirteen through a
     * DelugeEntity, reads ZIA_FIELDS back, and fills the first pair of maps. The form must hold no
     * other record, because both the update fetch and the read-back pick the first match.
     */
    private static void updateNonNullAsNonNullAndFillExpActValue() throws Exception {
        // The seed is persisted before the transaction begins, so the update below finds an
        // existing record.
        insertNonNullValuesRecord();

        // The new values differ from the seed values in insertNonNullValuesRecord, so every
        // dependent field changes. For example, NUMBER goes from 563 to 123, PERCENT from 75.0 to
        // 50.0, and DROP_DOWN from "Choice 3" to "Choice 1".
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        String multiLineValue = "ChatGPT never give response accurately.";
        Date dateValue = Date.valueOf("2021-01-01");
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        Long numberValue = 123L;
        Double percentValue = 50.00;
        Double decimalValue = 456.00;
        Double currencyValue = 123.45;
        // These three paths come from UTFileStoragePathUtil and are set as the values of the image
        // and file fields. The seed held plain file names instead.
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        // The transaction begins before the DataManager opens and ends after it closes, so the
        // whole update runs inside it.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // The criteria is record link field not equal to null. With one record in the form, it
            // selects that record.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
            // A single FormFieldSet holds all thirteen dependent ids. toArray(new Long[0]) returns
            // a new Long[] sized to the list, here 13.
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));

            // The fetch set is built from this form and criteria.
            FetchSet fetchSetToUpdate = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);
            // The entity set is loaded with only the dependent fields, and try-with-resources
            // closes it before the DataManager.
            try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
                // When the fetch yields nothing, this block is skipped and no value is set, but
                // the read and the expectations below still run.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    // An empty Optional fails this assertion inside @BeforeAll, and JUnit then
                    // runs none of the tests in the class.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent());

                    // The entity is closed first, then the entity set, then the DataManager: the
                    // reverse of the order in which they were opened.
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        // Only the thirteen dependent fields are set; no field from ZIA_FIELDS is
                        // written here.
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
            }
            // The flag is set only after the entity and the entity set have closed without an
            // exception, so it is not reached if any setValue or close throws.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // The transaction ends after the DataManager has closed.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The query has no criteria and selects only ZIA_FIELDS, so it reads every record of the
        // form; clearing between scenarios keeps that to one record.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));

        // The same CPA_UNITTEST data context is used here as in the seed inserts and in
        // clearFormData.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // Only the first record is read. If there is none, or its Optional is empty, the actual
        // map stays empty and every get in the tests returns null.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Every id in ZIA_FIELDS is put, including ids with no expectation. A null from
                // getValue is stored as a null value.
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId ->
                        ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))
                ));
            }
        }

        // Expectations built from the local variables repeat the values just written: ZP_NUMBER
        // expects numberValue (123L), and ZP_DATE expects dateValue.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, numberValue);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, dateValue);
        // Unlike its neighbours, this expectation is a Double literal rather than one of the
        // written values.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.00);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, decimalValue);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, dateTimeValue);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, percentValue);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, dropdownValue);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, radioValue);

        // These fixed strings are tied to singleLineValue and multiLineValue. Changing either
        // input text means these four expectations must change with it.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, "Negative");

        // These fixed values are tied to the contents of the files whose paths were written.
        // Replacing those files means updating these expectations.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Date.valueOf("2017-12-15"));
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.40);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
    }

    /**
     * Runs the same update as the first scenario, but on a record seeded by
     * insertNullValuesRecord, so every dependent field goes from null to a value. The results fill
     * the second pair of maps.
     */
    private static void updateNullAsNonNullAndFillExpActValue() throws Exception {
        // The seed's dependent fields are all null, so the fields in ZIA_FIELDS start from
        // whatever the form gives a record without those values.
        insertNullValuesRecord();
        // The new values are identical to those in the first scenario, so the expectations below
        // can match that scenario's expectations.
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        String multiLineValue = "ChatGPT never give response accurately.";
        Date dateValue = Date.valueOf("2021-01-01");
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        Long numberValue = 123L;
        Double percentValue = 50.00;
        Double decimalValue = 456.00;
        Double currencyValue = 123.45;
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        // Transaction handling is the same as in the first scenario: begin, update under
        // DataManager, mark committable, end.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // With the form cleared beforehand, this criteria matches only the freshly seeded
            // record.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));

            FetchSet fetchSetToUpdate = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
                // If the fetch finds no entity, no value is set and the read-back sees the seed's
                // values.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    // An empty Optional fails setup and aborts every test in the class.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent());

                    // Setting every dependent field here turns each null seed value into a
                    // non-null one.
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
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
            }
            // The flag is reached only when the update and both closes completed without an
            // exception.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // The transaction ends after the DataManager has closed.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The read-back selects only ZIA_FIELDS from the single record in the form.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // An empty result leaves the second actual map empty, so every test in this group compares
        // against null.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The read values fill the null to non-null actual map, keyed by each id in
                // ZIA_FIELDS.
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId ->
                        ACTUAL_ZIA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))
                ));
            }
        }

        // These expectations repeat the first scenario's exactly, because the results should
        // depend only on the new values and not on the seed.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, numberValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, dateValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.00);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, decimalValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, dateTimeValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, percentValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, dropdownValue);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, radioValue);

        // The fixed strings are tied to the same input texts as in the first scenario.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, "Negative");

        // The fixed values are tied to the same files as in the first scenario.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Date.valueOf("2017-12-15"));
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.40);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
    }

    /**
     * Seeds a record with non-null dependent values, then sets all thirteen dependent fields to
     * null. The results fill the third pair of maps.
     */
    private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
        // The seed has values, so this scenario checks the transition from present to absent
        // source values.
        insertNonNullValuesRecord();

        // This uses the same transaction pattern as the other scenarios.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // With one record in the form, this criteria selects the seed.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));

            FetchSet fetchSetToUpdate = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
                // If nothing is fetched, no field is nulled and the read-back reflects the seed's
                // values.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    // An empty Optional fails setup here.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent());

                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        // Each dependent id gets null. The lambda is wrapped with
                        // LuckyLambdas.rethrow so that it can be passed to forEach.
                        DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow((Long dependentFieldId) -> delugeEntityToUpdate.setValue(dependentFieldId, null)));
                    }
                }
            }
            // The flag is set only when every null assignment and close succeeded.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // The transaction ends after the DataManager has closed.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The read-back query is the same as in the other scenarios, selecting ZIA_FIELDS only.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // An empty result leaves the third actual map empty.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The read values go into the non-null to null actual map.
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId ->
                        ACTUAL_ZIA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))
                ));
            }
        }

        // These seven typed fields expect a stored null. ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID
        // gets no entry, so its expected side is the null that get returns for a missing key.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);

        // The keyword fields expect an empty string, not null, so a null read value fails their
        // tests.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
        // The sentiment fields expect null, in contrast with the keyword fields above.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);

        // The OCR text fields expect an empty string, and so does the object detection field
        // below.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
        // The date, number, percentage and currency OCR fields expect null.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");
    }

    /**
     * Seeds a record whose dependent fields are null, then writes null to them again. The results
     * fill the fourth pair of maps.
     */
    private static void updateNullAsNullAndFillExpActValue() throws Exception {
        // Because the seed is already null, the update changes no dependent value; this checks
        // that the read fields still come out as expected.
        insertNullValuesRecord();

        // This uses the same transaction pattern as the other scenarios.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // The criteria selects the single seeded record.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));

            FetchSet fetchSetToUpdate = dataManager.getFetchSet(ZIA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
                // If the fetch is empty, nothing is written; here that leaves the same nulls in
                // place.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    // An empty Optional fails setup here.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent());

                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        // Null is written over null for each dependent id, using the same
                        // rethrow-wrapped lambda as the non-null to null scenario.
                        DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow((Long dependentFieldId) -> delugeEntityToUpdate.setValue(dependentFieldId, null)));
                    }
                }
            }
            // The flag is set only after an error-free update and close.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // The transaction ends after the DataManager has closed. No clearFormData follows, so this
        // record stays until cleanup.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The read-back selects ZIA_FIELDS from the single record in the form.
        RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // An empty result leaves the fourth actual map empty.
        if (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The read values go into the null to null actual map.
                ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId ->
                        ACTUAL_ZIA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))
                ));
            }
        }

        // These expectations match the non-null to null scenario field for field, so the result
        // after clearing does not depend on whether the seed had values. ZP_RADIO again gets no
        // entry.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);

        // Empty strings are expected for the keyword fields, as after clearing.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);

        // Empty strings are expected for the OCR text fields and the object detection field; the
        // typed OCR fields expect null.
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");
    }

    /**
     * Persists one record with form defaults and every dependent field set to null. It runs
     * outside any TestTransactionUtil transaction, through QueryManager directly.
     */
    private static void insertNullValuesRecord() throws Exception {
        // The metadata returned for the form id is cast to ZCForm; a different runtime type throws
        // ClassCastException here.
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first so that fields outside DEPENDENT_FIELDS carry the form's
        // defaults. The loop below then overrides any default on the dependent fields.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

        // Every dependent id is set to null, whatever default fillDefaultValues put there.
        DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow(dependentFieldId -> {
            ziaFieldsRecord.set(dependentFieldId, null);
        }));

        // A one-record set is persisted. The caller must have cleared the form first, or a second
        // record would exist.
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Persists one record with form defaults and a fixed non-null value in each of the thirteen
     * dependent fields. Each value differs from what the update scenarios write.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
        Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first, and the explicit set calls below take precedence for the
        // dependent fields.
        HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

        // The seed texts differ from singleLineValue and multiLineValue, so a read value tied to
        // the seed text would not match the expectations.
        ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, "single line field value to update");
        ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, "multiline field value to update");
        // DATE_FIELD_ID is seeded with a Timestamp at midnight, whereas the updates write a
        // java.sql.Date to the same field.
        ziaFieldsRecord.set(DATE_FIELD_ID, Timestamp.valueOf("2013-09-10 00:00:00"));
        ziaFieldsRecord.set(DATE_TIME_FIELD_ID, Timestamp.valueOf("2013-09-10 10:45:00"));
        ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, "Choice 3");
        ziaFieldsRecord.set(RADIO_FIELD_ID, "Choice 1");
        // The numeric seeds (563, 75.0, 53.0 and 99.0) all differ from the update values 123,
        // 50.0, 456.0 and 123.45.
        ziaFieldsRecord.set(NUMBER_FIELD_ID, 563L);
        ziaFieldsRecord.set(PERCENT_FIELD_ID, 75.00);
        ziaFieldsRecord.set(DECIMAL_FIELD_ID, 53.00);
        ziaFieldsRecord.set(CURRENCY_FIELD_ID, 99.00);
        // The image and file fields are seeded with plain file names, whereas the updates write
        // paths from UTFileStoragePathUtil.
        ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, "objectDetectionImage.jpg");
        ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, "ocrImage.jpg");
        ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");

        // A one-record set is persisted through the CPA_UNITTEST context, the same context the
        // read-back queries use.
        RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(ziaFieldsRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Deletes the form's records using the record link id system field, looked up by its label.
     * setup calls it between scenarios and cleanup calls it at the end.
     */
    private static void clearFormData() throws Exception {
        // A record link id that is not null matches every record of the form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
}
