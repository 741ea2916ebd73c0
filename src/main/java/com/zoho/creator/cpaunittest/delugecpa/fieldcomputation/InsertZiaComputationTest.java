/*
 * Inserts two records into the computed-field test form and checks that each field listed in
 * ZIA_FIELDS holds the value it is expected to compute. Setup runs two passes. Each pass inserts a
 * record, reads every computed value from the inserted DelugeEntity, reads it again through a
 * RecordQuery, and stores the expected values. The first pass fills every input field and the
 * second sets every input to null, with the form's records deleted in between. Six static maps
 * carry the results from setup to the test methods, which only compare map entries and never touch
 * the database.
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
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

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

/**
 * Every test method reads maps that the static setup has already filled, so the tests do not
 * depend on one another and can run in any order. Each computed field gets a pair of tests, one
 * for the non-null inputs and one for the null inputs. Each test makes two assertions: the
 * persisted entity against the expected value, then the fetched record against it.
 */
public class InsertZiaComputationTest {

    /**
     * One instance is shared by both insert methods. Each method calls beginTransaction before it
     * opens a DataManager and calls endTransaction after its reads, so the two passes run in
     * separate transactions.
     */
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

    /**
     * The fixture is loaded while the class is initialized, and every id field below reads from
     * it. handleCheckedException lets the throwing getInstance call be used in a static
     * initializer. If the call throws, class initialization fails and none of the tests in this
     * class run.
     */
    private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);

    /**
     * Static fields are initialized in textual order, so this field and every id below must stay
     * after ZIA_FIELD_TEST_FORM. If one moved above it, the form reference would still be null
     * when the id is read, and initialization would throw a NullPointerException.
     */
    private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

    /**
     * This is the source for both read-back queries. It is built once from the form id and reused,
     * so both passes query the same form that clearFormData later empties.
     */
    private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

    // Non-zia fields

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

    /**
     * This image field and the two after it receive path strings from UTFileStoragePathUtil, not
     * file contents. The OCR and object-detection fields below are expected to produce their
     * values from whatever those paths point to.
     */
    private static final Long IMAGE_OBJ_DETECTION_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getId();

    private static final Long IMAGE_OCR_OPR_FIELD_ID = ZIA_FIELD_TEST_FORM.imageOcrOprField.getId();

    /**
     * Only OCR_MULTILINE_BASED_ON_FILE_FIELD_ID depends on this field. With the null input it is
     * expected to yield an empty string rather than null.
     */
    private static final Long FILE_UPLOAD_FIELD_ID = ZIA_FIELD_TEST_FORM.fileUploadField.getId();

    // Zia computation fields that are computed based on non-zia fields.

    private static final Long ZP_NUMBER_BASED_ON_DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getId();

    private static final Long ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getId();

    private static final Long ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getId();

    private static final Long ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getId();

    private static final Long ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getId();

    private static final Long ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getId();

    private static final Long ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getId();

    /**
     * This is the only computed field with more than one operand. In the non-null pass its
     * expected value is radioValue, and in the null pass it is null.
     */
    private static final Long ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();

    // Zia computation fields that are computed based on text fields.

    private static final Long KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnSingleLineField.getId();

    private static final Long KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnMultilineField.getId();

    private static final Long SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnSingleLineField.getId();

    private static final Long SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnMultilineField.getId();

    // Zia computation fields that are computed based on image and file fields.

    private static final Long OCR_MULTILINE_BASED_ON_FILE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrMultilineBasedOnFileField.getId();

    private static final Long OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrSingleLineBasedOnImageField.getId();

    private static final Long OCR_DATE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrDateBasedOnImageField.getId();

    private static final Long OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrNumberBasedOnImageField.getId();

    private static final Long OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrPercentageBasedOnImageField.getId();

    private static final Long OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.ocrCurrencyBasedOnImageField.getId();

    /**
     * ZIA_FIELDS, declared next, lists all 19 computed ids above. List.of rejects null elements,
     * so any getId call above that returned null would make class initialization throw.
     */
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.objectDetectionBasedOnImageField.getId();

    // Group of zia fields

    private static final List<Long> ZIA_FIELDS = List.of(
        ZP_NUMBER_BASED_ON_DATE_FIELD_ID, ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID,
        ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID,
        ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID,
        ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID,
        KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID,
        SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID,
        OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, OCR_DATE_BASED_ON_IMAGE_FIELD_ID,
        OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID,
        OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID);

    // Map that is filled after data insertion with non-null values.
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();

    // Map that is filled after data is persisted in the db with non-null values.
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();

    // Map that is filled after data is fetched from the db with non-null values.
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    // Map that is filled after data insertion with null values.
    private static final Map<Long, Object> EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND = new HashMap<>();

    // Map that is filled after data is persisted in the db with null values.
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();

    // Map that is filled after data is fetched from the db with null values.
    private static final Map<Long, Object> ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * Setup runs once before any test. The order matters: the non-null pass inserts and reads, the
     * form is cleared, and then the null pass inserts and reads. Both read-back queries have no
     * filter and take only the first row. Without the clear in between, the second query could
     * return the non-null record and put its values into the null-operand maps.
     */
    @BeforeAll
    public static void setup() throws Exception {
        // The try/finally ensures that the app link name set below is removed even when an
        // insertion, a query or the clear throws.
        try {
            // The app link name is set before any DataManager or QueryManager call, because both
            // insert methods and clearFormData run while it is in place.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
            insertNonNullValuesAndFillExpActValue();
            // This deletes the record from the first pass. The null pass's unfiltered query then
            // sees only the record it just inserted.
            clearFormData();
            insertNullValuesAndFillExpActValue();
        }
        finally {
            // The app link name is removed so that it does not remain set after setup, whether
            // setup completes or fails.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    /**
     * Cleanup runs once after all tests. It empties the six static maps, which would otherwise
     * keep their entries for as long as the class stays loaded.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.clear();
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.clear();
        // The null-operand record is deleted too, so the form is left without the records this
        // class inserted.
        clearFormData();
    }

    // Start of ZIA Tests with non-null and null operands for each field.

    @Test
    public void zpNumberBasedOnNonNullDateFieldTest() {
        // The persisted check compares the expected value with the value read from the
        // DelugeEntity right after insert. assertEquals uses equals(), so the boxed types must
        // also match: a Long 123 is not equal to an Integer 123 or a Double 123.0.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        // The fetched check compares the same expected value with the value read from the database
        // by the RecordQuery. A mismatch only here means the value on the entity differs from what
        // was stored.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpNumberBasedOnNullDateFieldTest() {
        // Map.get returns null for a key that was never put. For a field expected to be null, a
        // missing actual entry passes just as an explicit null would.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDateBasedOnNonNullDateTimeFieldTest() {
        // The expected value is the java.sql.Date built from "2021-01-01". The actual value must
        // be a Date representing the same instant for equals() to succeed.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDateBasedOnNullDateTimeFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpCurrencyBasedOnNonNullDropDownFieldTest() {
        // The expected value is the Double literal 123.0. A Long or BigDecimal with the same
        // numeric value would fail this equals()-based comparison.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpCurrencyBasedOnNullDropDownFieldTest() {
        // The null-input case for the currency field expects null. An empty string or 0.0 would
        // not match.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDecimalBasedOnNonNullNumberFieldTest() {
        // Here the expectation reuses decimalValue (456.0, a Double), so the computed decimal must
        // come back as a Double with that exact value.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDecimalBasedOnNullNumberFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDateTimeBasedOnNonNullPercentageFieldTest() {
        // The expected value is the dateTimeValue Timestamp. Timestamp.equals compares both the
        // time and the nanosecond part, so the actual value must match to the second with zero
        // nanoseconds.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDateTimeBasedOnNullPercentageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpPercentageBasedOnNonNullDecimalFieldTest() {
        // The expected value is percentValue, a Double 50.0, so the computed percentage must be
        // the Double 50.0.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpPercentageBasedOnNullDecimalFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDropDownBasedOnNonNullCurrencyFieldTest() {
        // The expected value is the String "Choice 1" (dropdownValue). Comparing against the
        // chosen option as a String means any other representation of that choice fails.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpDropDownBasedOnNullCurrencyFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpRadioBasedOnNonNullMultipleDepFieldTest() {
        // The expected value is radioValue ("Choice 2"). The field depends on several operands,
        // and all of them are filled in the non-null pass.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void zpRadioBasedOnNullMultipleDepFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void keywordExtraBasedOnNonNullSingleLineFieldTest() {
        // The expected value "questions,ChatGPT" is a single comma-joined String. The keyword
        // order and the separator must match exactly, because the comparison is plain String
        // equality.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void keywordExtraBasedOnNullSingleLineFieldTest() {
        // With a null operand, keyword extraction is expected to give an empty string, not null.
        // assertEquals("", null) fails, so the two outcomes are distinguished.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void keywordExtraBasedOnNonNullMultilineFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void keywordExtraBasedOnNullMultilineFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void sentimentAnalysisBasedOnNonNullSingleLineFieldTest() {
        // The expected label "Positive" is compared case-sensitively as a String, like the
        // "Negative" label expected for the multi-line field.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void sentimentAnalysisBasedOnNullSingleLineFieldTest() {
        // Unlike keyword extraction, sentiment analysis on a null operand is expected to give null
        // rather than an empty string.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void sentimentAnalysisBasedOnNonNullMultilineFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void sentimentAnalysisBasedOnNullMultilineFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrMultilineBasedOnNonNullFileFieldTest() {
        // The expected text "Hello\n" includes a trailing newline, so trimmed OCR output would
        // fail this comparison.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrMultilineBasedOnNullFileFieldTest() {
        // The null-operand case expects an empty string. Missing entries in the actual maps read
        // as null and would fail here, unlike the null-expecting tests.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrSingleLineBasedOnNonNullImageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrSingleLineBasedOnNullImageFieldTest() {
        // The single-line OCR field is likewise expected to be an empty string when the image
        // field is null.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrDateBasedOnNonNullImageFieldTest() {
        // The expected value is Date.valueOf("2017-12-15"). The OCR-derived date must equal that
        // Date at midnight in the JVM's default time zone.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrDateBasedOnNullImageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrNumberBasedOnNonNullImageFieldTest() {
        // The expected value is the Long literal 1785438L. Without the L suffix, it would box to
        // an Integer and never equal a Long actual value.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrNumberBasedOnNullImageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrPercentageBasedOnNonNullImageFieldTest() {
        // The Double 1.01 is compared with equals(), with no tolerance, so the computed percentage
        // must be that exact double value.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrPercentageBasedOnNullImageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrCurrencyBasedOnNonNullImageFieldTest() {
        // The expected currency is the Double 50.4, again compared exactly, so a parsed value that
        // rounds differently would fail.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ocrCurrencyBasedOnNullImageFieldTest() {
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void objectDetectionBasedOnNonNullImageFieldTest() {
        // The expected label "cell phone" is compared as an exact String, including the space and
        // the lowercase letters.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void objectDetectionBasedOnNullImageFieldTest() {
        // With the image field null, object detection is expected to yield an empty string, the
        // same form as keyword extraction and text OCR.
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(
            EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
            "Value mismatch in the fetched DelugeEntity");
    }

    // End of ZIA Tests with non-null and null operands for each field.

    private static void insertNonNullValuesAndFillExpActValue() throws Exception {
        // Getting non-null values for the input, expected and actual zia values.
        // Non zia fields.
        String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
        // The inputs below are reused as expected values later in this method, so changing one
        // changes both what is inserted and what several tests expect.
        String multiLineValue = "ChatGPT never give response accurately.";
        // Date.valueOf needs the yyyy-[m]m-[d]d format and throws IllegalArgumentException
        // otherwise. The same object is later the expected value for the date computed from the
        // date-time field.
        Date dateValue = Date.valueOf("2021-01-01");
        // Timestamp.valueOf parses "yyyy-[m]m-[d]d hh:mm:ss[.f...]". The result is both the
        // date-time input and the expected value for the field computed from the percentage.
        Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
        String dropdownValue = "Choice 1";
        String radioValue = "Choice 2";
        // The Long value 123L goes into the number field. The same Long object is the expected
        // value for the number computed from the date field.
        Long numberValue = 123L;
        // percentValue, decimalValue and currencyValue are Doubles. Each is reused as an expected
        // value for a computed field of a different type.
        Double percentValue = 50.0;
        Double decimalValue = 456.0;
        Double currencyValue = 123.45;
        // The three path strings come from UTFileStoragePathUtil. The OCR and object-detection
        // expectations depend on the content those paths point to.
        String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

        // The transaction begins before the DataManager is created, so the insert and both
        // read-backs happen inside it.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        // Try-with-resources closes the DataManager when the block exits. In this method, that
        // happens before endTransaction is called below.
        try(DataManager dataManager = new DataManager()) {
            // This creates an unsaved entity for the test form. Values are set on it first, and
            // the computed fields are read from the same object after insert.
            DelugeEntity delugeEntity = dataManager.getNewEntity(ZIA_FIELD_FORM_ID);

            // Setting non-zia values.
            delugeEntity.setValue(SINGLE_LINE_FIELD_ID, singleLineValue);
            // Every input field gets a value, so each computed field in ZIA_FIELDS has all its
            // operands available when the record is inserted.
            delugeEntity.setValue(MULTI_LINE_FIELD_ID, multiLineValue);
            delugeEntity.setValue(DATE_FIELD_ID, dateValue);
            delugeEntity.setValue(DATE_TIME_FIELD_ID, dateTimeValue);
            delugeEntity.setValue(DROP_DOWN_FIELD_ID, dropdownValue);
            delugeEntity.setValue(RADIO_FIELD_ID, radioValue);
            delugeEntity.setValue(NUMBER_FIELD_ID, numberValue);
            delugeEntity.setValue(PERCENT_FIELD_ID, percentValue);
            delugeEntity.setValue(DECIMAL_FIELD_ID, decimalValue);
            delugeEntity.setValue(CURRENCY_FIELD_ID, currencyValue);
            // The image and file fields take path strings here, not binary content.
            delugeEntity.setValue(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, objDetectionImageValue);
            delugeEntity.setValue(IMAGE_OCR_OPR_FIELD_ID, ocrImageValue);
            delugeEntity.setValue(FILE_UPLOAD_FIELD_ID, fileUploadValue);

            //insertion.
            dataManager.insert(delugeEntity);

            // Actual zia values 
            ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> 
                ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.put(ziaFieldId, delugeEntity.getValue(ziaFieldId))));

            // The query has no criteria, so it can match any record in the form. The code reads
            // only the first row returned, which relies on this being the only stored record.
            RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
            // The query selects only the computed fields, by passing the ZIA_FIELDS ids as an
            // array. toArray(new Long[0]) allocates an array of the right size.
            recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
            // The query runs in the CPA_UNITTEST data context, the same one clearFormData deletes
            // from.
            RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
            // Each record arrives wrapped in an Optional. An empty Optional is skipped below.
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            // Only the first row is read. If the query returns no rows, or the first Optional is
            // empty, the fetched map stays empty and every fetched comparison sees null.
            if(itr.hasNext()) {
                Optional<Record> optionalRecord = itr.next();
                if(optionalRecord.isPresent()) {
                    Record record = optionalRecord.get();
                    ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> 
                        ACTUAL_ZIA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))));
                }
            }

            // The flag is set only after the insert and both read-backs have finished. An
            // exception thrown earlier skips this line.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // This call comes after the DataManager has been closed by the try-with-resources block.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // Expected zia values 
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, numberValue); // computed based on Date field.
        // Expected values are filled after the transaction ends and are fixed data, so they do not
        // depend on what the database stored.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, dateValue); // computed based on DateTime field.
        // 123.0 is a Double literal. Writing 123 would box to an Integer and no longer equal a
        // Double actual value.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.0); // computed based on DropDown field.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, decimalValue); // computed based on Number field.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, dateTimeValue); // computed based on Percent field.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, percentValue); // computed based on Decimal field.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, dropdownValue); // computed based on Currency field.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID, radioValue); // computed based on multiple fields.
        // These two keyword expectations are comma-separated Strings whose word order is part of
        // the expected value.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "questions,ChatGPT"); // computed based on single line field. singleLineValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "response,ChatGPT"); // computed based on multi line field. multiLineValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, "Positive"); // computed based on single line field. singleLineValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, "Negative"); // computed based on multi line field. multiLineValue
        // The file-based OCR result is expected to end with a newline character.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n"); // computed based on file field. fileUploadValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123"); // computed based on image ocr field. ocrImageValue
        // The OCR date expectation is built with Date.valueOf, so it is a java.sql.Date at
        // midnight local time, matching the type used for the date input.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Date.valueOf("2017-12-15")); // computed based on image ocr field. ocrImageValue
        // The L suffix keeps this a Long. Without it, the value would be an Integer and fail the
        // comparison against a Long actual value.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L); // computed based on image ocr field. ocrImageValue
        // Both image-based numeric expectations are Double literals and are compared exactly.
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01); // computed based on image ocr field. ocrImageValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.4); // computed based on image ocr field. ocrImageValue
        EXPECTED_ZIA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone"); // computed based on image obj detection field. objDetectionImageValue
    }

    /**
     * This method mirrors the non-null pass with every input set to null. It relies on
     * clearFormData having run first, so that its unfiltered query's first row is the record it
     * inserts.
     */
    private static void insertNullValuesAndFillExpActValue() throws Exception {
        // The second pass gets its own transaction on the same shared DELUGE_TRANSACTION_UTIL.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        // Here endTransaction is called inside this try-with-resources block. The transaction
        // therefore ends before the DataManager closes, the reverse of the order in the non-null
        // method.
        try(DataManager dataManager = new DataManager()) {
            DelugeEntity delugeEntity = dataManager.getNewEntity(ZIA_FIELD_FORM_ID);

            // Setting non-zia values.
            delugeEntity.setValue(SINGLE_LINE_FIELD_ID, null);
            // Each input is set to null explicitly rather than left unset, so every computed field
            // is evaluated with null operands.
            delugeEntity.setValue(MULTI_LINE_FIELD_ID, null);
            delugeEntity.setValue(DATE_FIELD_ID, null);
            delugeEntity.setValue(RADIO_FIELD_ID, null);
            delugeEntity.setValue(DATE_TIME_FIELD_ID, null);
            delugeEntity.setValue(DROP_DOWN_FIELD_ID, null);
            delugeEntity.setValue(RADIO_FIELD_ID, null);
            delugeEntity.setValue(NUMBER_FIELD_ID, null);
            delugeEntity.setValue(PERCENT_FIELD_ID, null);
            delugeEntity.setValue(DECIMAL_FIELD_ID, null);
            delugeEntity.setValue(CURRENCY_FIELD_ID, null);
            delugeEntity.setValue(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, null);
            delugeEntity.setValue(IMAGE_OCR_OPR_FIELD_ID, null);
            delugeEntity.setValue(FILE_UPLOAD_FIELD_ID, null);

            //insertion.
            dataManager.insert(delugeEntity);

            // Actual zia values 
            ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> 
                ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(ziaFieldId, delugeEntity.getValue(ziaFieldId))));

            // This is the same read-back as in the non-null pass. It selects only the computed
            // fields from the whole form, without criteria.
            RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
            recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
            RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
            Iterator<Optional<Record>> itr = recordSet.getRecords();
            // As before, only the first row is read. An empty result leaves the fetched
            // null-operand map empty.
            if(itr.hasNext()) {
                Optional<Record> optionalRecord = itr.next();
                if(optionalRecord.isPresent()) {
                    Record record = optionalRecord.get();
                    ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> 
                        ACTUAL_ZIA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(ziaFieldId, record.getValue(ziaFieldId))));
                }
            
                // This flag is set inside the hasNext branch, so it is set only when the query
                // returned at least one row.
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }

            // This runs while the DataManager is still open, before the try-with-resources block
            // closes it.
            DELUGE_TRANSACTION_UTIL.endTransaction();
        }

        // Expected zia values if field is null or file string is empty. 
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
        // For the computed number, date, date-time, currency, decimal, percentage, dropdown and
        // radio fields, a null operand is expected to give null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_ID,null);
        // Keyword extraction with a null operand is expected to give an empty string. Because
        // assertEquals distinguishes "" from null, this choice is fixed per field.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, ""); // returns empty string.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, ""); // returns empty string.
        // Sentiment fields expect null. Map.get also returns null for a missing actual entry, so
        // these pass whether the value was stored as null or not stored at all.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null); // returns null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null); // returns null.
        // Both text OCR fields expect an empty string when their file or image operand is null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, ""); // returns empty string.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, ""); // returns empty string.
        // The typed OCR fields (date, number, percentage, currency) expect null rather than an
        // empty string.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null); // returns null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null); // returns null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null); // returns null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null); // returns null.
        EXPECTED_ZIA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, ""); // returns empty string.
    }

    /**
     * Deletes all records of the zia field test form.
     */
    private static void clearFormData() throws Exception {
        // The delete uses a FieldCriteria on the RECORD_LINK_ID system field with a null operand
        // and NOT_EQUAL, intended to match every record of the form. It runs in the CPA_UNITTEST
        // context, the same one the read-back queries use.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID, 
        new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
}
