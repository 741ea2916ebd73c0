/*
 * Checks that the computed fields of one test form take the expected values after the form's input
 * fields are updated, across four transitions of those inputs: non-null to non-null, null to
 * non-null, non-null to null, and null to null. The @BeforeAll method runs one private scenario
 * method per transition. Each scenario inserts a seed record, rewrites its 13 DEPENDENT_FIELDS and
 * persists it. It then reads every ZIA_FIELDS id twice, once from the same in-memory record and
 * once from a fresh query, into static maps that sit beside a map of hard-coded expected values.
 * The @Test methods only compare entries of those maps, so they rely on setup having finished and
 * never touch the store themselves.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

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
	 * Used only by the two insert helpers, which call fillDefaultValues on a fresh record before
	 * overwriting its input fields.
	 */
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	/**
	 * Static initializers run in textual order, so this form must be resolved before the id
	 * constants below read its members; any exception escaping this initializer aborts class
	 * initialization, and every test in the class then errors.
	 */
	private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);
	/**
	 * Boxed id of the form under test, shared by the record store, the form lookup in the insert
	 * helpers and the delete in clearFormData.
	 */
	private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

	/**
	 * One store object is shared by every query, new record and RecordSet in the class, so all
	 * reads and writes target the single form identified by ZIA_FIELD_FORM_ID.
	 */
	private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

	/**
	 * Ids of the 13 input fields that the scenario methods write directly; they are gathered into
	 * DEPENDENT_FIELDS below, and no other field is ever set by the update steps.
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
	 * Ids of the computed fields whose names start with ZP; with the text, OCR and
	 * object-detection ids below they form ZIA_FIELDS, and this class only reads them back.
	 */
	private static final Long ZP_NUMBER_BASED_ON_DATE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getId();
	private static final Long ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getId();
	private static final Long ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getId();
	private static final Long ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getId();
	private static final Long ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getId();
	private static final Long ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getId();
	private static final Long ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getId();
	private static final Long ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getId();

	/**
	 * Ids of the keyword, sentiment, OCR and object-detection computed fields; each has four
	 * tests, one per input transition, comparing against literals filled in the scenario methods.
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
	 * Holds 13 ids in a fixed order; List.of gives an immutable list and throws
	 * NullPointerException on a null element, so a field whose getId() returned null stops class
	 * initialization here. toArray(new Long[0]) later turns it into a 13-element Long[] for
	 * FormFieldSet.getInstance.
	 */
	private static final List<Long> DEPENDENT_FIELDS = List.of(SINGLE_LINE_FIELD_ID, MULTI_LINE_FIELD_ID,
			DATE_FIELD_ID, DATE_TIME_FIELD_ID,
			DROP_DOWN_FIELD_ID, RADIO_FIELD_ID, NUMBER_FIELD_ID, PERCENT_FIELD_ID,
			DECIMAL_FIELD_ID, CURRENCY_FIELD_ID, IMAGE_OBJ_DETECTION_OPR_FIELD_ID,
			IMAGE_OCR_OPR_FIELD_ID, FILE_UPLOAD_FIELD_ID);

	/**
	 * Holds the 19 computed-field ids that every scenario reads back; order only affects the
	 * sequence of map puts, which has no effect on HashMap lookups.
	 * ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID sits last here but gets its own expectation only in
	 * the two non-null-target scenarios.
	 */
	private static final List<Long> ZIA_FIELDS = List.of(ZP_NUMBER_BASED_ON_DATE_FIELD_ID,
			ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID,
			ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID,
			ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID,
			ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID,
			ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID,
			ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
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
			OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID,
			ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID
	);
	
	/**
	 * Holds the expected values for the non-null to non-null run, keyed by ZIA_FIELDS id; it is
	 * filled with literals only after the actual values are captured, which is harmless because no
	 * test reads it before setup ends.
	 */
	private static final Map<Long,Object> EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Values read from the very Record object that was updated and persisted; its query selected
	 * only DEPENDENT_FIELDS, so what is found here is whatever that object reports for the
	 * computed ids after persistRecordSet returns.
	 */
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Values read through a second query that selects only ZIA_FIELDS; if that query yields no
	 * record, the map stays empty and every fetched-record assertion compares its expectation
	 * against null.
	 */
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * This map and the next two have the same layout, for the run whose seed record has all 13
	 * inputs null before the same non-null update is applied.
	 */
	private static final Map<Long,Object> EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * This map and the next two cover the run that clears all inputs; here the expected map never
	 * receives an entry for ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID, so get returns null for that
	 * id.
	 */
	private static final Map<Long,Object> EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * The null to null run has only an expected map and a fetched map, since its scenario method
	 * captures nothing from the updated record object.
	 */
	private static final Map<Long,Object> EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Runs the four scenarios in turn. Each scenario adds a new row and then updates the first
	 * record of an unfiltered query, so rows left by the previous scenario must be gone first;
	 * clearFormData is called before every scenario for that reason. A throw anywhere here fails
	 * the whole class before any test runs.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		clearFormData();
		updateNonNullAsNonNullAndFillExpActValue();
		clearFormData();
		updateNullAsNonNullAndFillExpActValue();

		clearFormData();
		updateNonNullAsNullAndFillExpActValue();
		clearFormData();
		updateNullAsNullAndFillExpActValue();
	}

	/**
	 * Empties all 11 static maps and then deletes the rows left by the last scenario, so no record
	 * from this class stays in the form. If the delete throws, the maps are already cleared.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
	    EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
	    EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
	    EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		clearFormData();
	}

	/**
	 * Covers the non-null to non-null case of ZP_NUMBER_BASED_ON_DATE_FIELD_ID; the expectation is
	 * the Long 123L, and assertEquals on Objects uses equals, so an actual Integer 123 or Double
	 * 123.0 fails even though it prints the same digits.
	 */
	@Test
	public void zpNumberNonNullToNonNullBasedOnDateFieldTest() {
		// This first check reads the value held by the updated Record object itself, not a
		// re-query.
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the persisted Record");
		// This second check uses the row read back through a query that selects only ZIA_FIELDS,
		// so a value present only on the in-memory object passes the first assert and fails this
		// one.
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Here the seed record starts with all inputs null, yet the expectation is the same Long 123L
	 * as when it starts non-null, so this pair passes only if the result is the same whichever
	 * seed the record began with.
	 */
	@Test
	public void zpNumberNullToNonNullBasedOnDateFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * After every input is set to null the expectation is null; JUnit treats two nulls as equal,
	 * so this also passes when the map simply has no entry, for example when the fetch found no
	 * record.
	 */
	@Test
	public void zpNumberNonNullToNullBasedOnDateFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Null to null tests carry a single assertion because updateNullAsNullAndFillExpActValue
	 * stores no persisted-record values; only the fetched row is compared with null.
	 */
	@Test
	public void zpNumberNullToNullBasedOnDateFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The expectation for ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID is a java.sql.Date from
	 * Date.valueOf, which is midnight in the JVM default time zone; Date.equals compares
	 * millisecond values, so an actual carrying a time-of-day part fails.
	 */
	@Test
	public void zpDateNonNullToNonNullBasedOnDateTimeFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The expected Date is built by a separate Date.valueOf call from the same text as in the
	 * non-null scenario; equality is by value, so distinct instances still match.
	 */
	@Test
	public void zpDateNullToNonNullBasedOnDateTimeFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Once every input has been cleared, the computed date is expected to be null on both the
	 * in-memory record and the re-read row.
	 */
	@Test
	public void zpDateNonNullToNullBasedOnDateTimeFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Only the re-read row is compared; a default date stored in place of null would fail, since
	 * null equals only null.
	 */
	@Test
	public void zpDateNullToNullBasedOnDateTimeFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP currency field expects Double 123.0, and Double.equals compares exact bit patterns,
	 * so an actual Long 123, a BigDecimal or 123.0000001 fails; the value must come back as a
	 * Double.
	 */
	@Test
	public void zpCurrencyNonNullToNonNullBasedOnDropDownFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The literal 123.0 sits in the expectation map and is not computed from the "Choice 1"
	 * written to DROP_DOWN_FIELD_ID in the update step.
	 */
	@Test
	public void zpCurrencyNullToNonNullBasedOnDropDownFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Clearing the drop-down and the other inputs is expected to leave this currency result null
	 * in both places checked.
	 */
	@Test
	public void zpCurrencyNonNullToNullBasedOnDropDownFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A stored 0.0 in place of null would make this single fetched-row check fail.
	 */
	@Test
	public void zpCurrencyNullToNullBasedOnDropDownFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP decimal field expects Double 456.0; the update writes Long 123L to NUMBER_FIELD_ID
	 * and Double 456.0 to DECIMAL_FIELD_ID, and the expectation is a separate literal, so editing
	 * those inputs never changes it by itself.
	 */
	@Test
	public void zpDecimalNonNullToNonNullBasedOnNumberFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This is the same Double 456.0 expectation, starting from a record whose NUMBER_FIELD_ID
	 * began as null instead of 563L.
	 */
	@Test
	public void zpDecimalNullToNonNullBasedOnNumberFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * NUMBER_FIELD_ID and all other inputs are nulled, and a null decimal result is expected.
	 */
	@Test
	public void zpDecimalNonNullToNullBasedOnNumberFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The only check is that the re-read row holds null for the ZP decimal field.
	 */
	@Test
	public void zpDecimalNullToNullBasedOnNumberFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP date-time field expects a Timestamp from Timestamp.valueOf with zero nanoseconds;
	 * Timestamp.equals(Object) is true only for another Timestamp with equal time and nanos, so an
	 * actual java.sql.Date or java.util.Date fails even at the same instant.
	 */
	@Test
	public void zpDateTimeNonNullToNonNullBasedOnPercentageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The expected Timestamp text matches the text used for the DATE_TIME_FIELD_ID input in the
	 * same scenario method, but they are two separate objects created independently.
	 */
	@Test
	public void zpDateTimeNullToNonNullBasedOnPercentageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * With PERCENT_FIELD_ID and the rest nulled, the date-time result is expected to be null.
	 */
	@Test
	public void zpDateTimeNonNullToNullBasedOnPercentageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single assertion checks the re-read row for null.
	 */
	@Test
	public void zpDateTimeNullToNullBasedOnPercentageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP percentage field expects Double 50.0. Before the update the seed holds 75.00 in
	 * PERCENT_FIELD_ID and 53.00 in DECIMAL_FIELD_ID; only the post-update input values appear
	 * among the literals.
	 */
	@Test
	public void zpPercentageNonNullToNonNullBasedOnDecimalFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This repeats the 50.0 expectation for a record whose inputs started null.
	 */
	@Test
	public void zpPercentageNullToNonNullBasedOnDecimalFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Both the object and the re-read row must hold null for the percentage result once inputs are
	 * cleared.
	 */
	@Test
	public void zpPercentageNonNullToNullBasedOnDecimalFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This re-read-only comparison expects null.
	 */
	@Test
	public void zpPercentageNullToNullBasedOnDecimalFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP drop-down field expects the String "Choice 1"; String.equals is case- and
	 * whitespace-sensitive, so "choice 1" or a trailing space fails.
	 */
	@Test
	public void zpDropDownNonNullToNonNullBasedOnCurrencyFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same "Choice 1" expectation applies, starting from a record with no drop-down or
	 * currency value.
	 */
	@Test
	public void zpDropDownNullToNonNullBasedOnCurrencyFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * With CURRENCY_FIELD_ID and the others nulled, a null drop-down result is expected rather
	 * than an empty string.
	 */
	@Test
	public void zpDropDownNonNullToNullBasedOnCurrencyFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Only the re-read row is checked for null.
	 */
	@Test
	public void zpDropDownNullToNullBasedOnCurrencyFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The ZP radio field expects "Choice 2"; the seed record's RADIO_FIELD_ID is "Choice 1", so a
	 * result still equal to the seed choice would fail.
	 */
	@Test
	public void zpRadioNonNullToNonNullBasedOnMultipleDepFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This is the same "Choice 2" expectation from a null starting record.
	 */
	@Test
	public void zpRadioNullToNonNullBasedOnAllMultipleFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * updateNonNullAsNullAndFillExpActValue puts no entry for this id, so get returns null and
	 * both assertions pass only when the captured value is null or was never stored.
	 */
	@Test
	public void zpRadioNonNullToNullBasedOnAllMultipleFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * No expected entry exists for this id in the null to null run either, so the re-read value is
	 * compared with null.
	 */
	@Test
	public void zpRadioNullToNullBasedOnAllMultipleFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The expected keyword result is two words joined by one comma with no space; String equality
	 * makes order and spacing significant, so the same two words reversed, or with ", ", fail.
	 */
	@Test
	public void keywordExtraNonNullToNonNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same comma-joined expectation applies when SINGLE_LINE_FIELD_ID started null.
	 */
	@Test
	public void keywordExtraNullToNonNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The expectation here is the empty String, not null; assertEquals distinguishes them, so an
	 * actual null fails this test.
	 */
	@Test
	public void keywordExtraNonNullToNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read value must also be the empty String when inputs go from null to null.
	 */
	@Test
	public void keywordExtraNullToNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The multi-line keyword expectation is another two-word comma-joined string whose first word
	 * differs from the single-line one; exact String equality applies.
	 */
	@Test
	public void keywordExtraNonNullToNonNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This repeats that string for a record whose MULTI_LINE_FIELD_ID began null.
	 */
	@Test
	public void keywordExtraNullToNonNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * An empty String is expected once MULTI_LINE_FIELD_ID is cleared, matching the other keyword
	 * field.
	 */
	@Test
	public void keywordExtraNonNullToNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The empty-String expectation is checked on the re-read row only.
	 */
	@Test
	public void keywordExtraNullToNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The sentiment label expected from the single-line text is "Positive", compared
	 * case-sensitively, so "positive" or "POSITIVE" fails.
	 */
	@Test
	public void sentimentAnalysisNonNullToNonNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * "Positive" is expected again when the text was null before the update.
	 */
	@Test
	public void sentimentAnalysisNullToNonNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Unlike the keyword fields, which expect "", a cleared input here is expected to give null.
	 */
	@Test
	public void sentimentAnalysisNonNullToNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read sentiment value must be null; an empty String fails.
	 */
	@Test
	public void sentimentAnalysisNullToNullBasedOnSingleLineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The multi-line text is expected to yield "Negative", again compared exactly.
	 */
	@Test
	public void sentimentAnalysisNonNullToNonNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This is the same "Negative" expectation from a null starting text.
	 */
	@Test
	public void sentimentAnalysisNullToNonNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The multi-line sentiment result is expected to be null when its input is cleared.
	 */
	@Test
	public void sentimentAnalysisNonNullToNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single null check is made against the re-read row.
	 */
	@Test
	public void sentimentAnalysisNullToNullBasedOnMultilineFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The OCR multi-line result expects "Hello\n" including the trailing line feed; a trimmed
	 * "Hello" fails both checks.
	 */
	@Test
	public void ocrMultilineNonNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This repeats "Hello\n" when FILE_UPLOAD_FIELD_ID started null.
	 */
	@Test
	public void ocrMultilineNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * An empty String is expected after the file input is nulled.
	 */
	@Test
	public void ocrMultilineNonNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read OCR multi-line value must equal "".
	 */
	@Test
	public void ocrMultilineNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-line OCR result must match a long literal exactly, with single spaces between
	 * tokens and no line breaks; any extra whitespace fails.
	 */
	@Test
	public void ocrSingleLineNonNullToNonNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same exact text is expected from a record whose IMAGE_OCR_OPR_FIELD_ID began null.
	 */
	@Test
	public void ocrSingleLineNullToNonNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * "" is expected once the image input is cleared.
	 */
	@Test
	public void ocrSingleLineNonNullToNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The empty-String check is made on the re-read row only.
	 */
	@Test
	public void ocrSingleLineNullToNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The OCR date expects a java.sql.Date literal from Date.valueOf, compared by millisecond
	 * value in the default time zone.
	 */
	@Test
	public void ocrDateNonNullToNonNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * This repeats the date expectation from a null start.
	 */
	@Test
	public void ocrDateNullToNonNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A null date is expected after clearing, unlike the OCR text results, which expect "".
	 */
	@Test
	public void ocrDateNonNullToNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read OCR date must be null.
	 */
	@Test
	public void ocrDateNullToNullBasedOnImageFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The OCR number expects a Long literal; an Integer or Double with the same digits fails
	 * Long.equals.
	 */
	@Test
	public void ocrNumberNonNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same Long expectation applies from a null starting record.
	 */
	@Test
	public void ocrNumberNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Null is expected for the number result once IMAGE_OCR_OPR_FIELD_ID is cleared.
	 */
	@Test
	public void ocrNumberNonNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single null check is made on the re-read row.
	 */
	@Test
	public void ocrNumberNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The OCR percentage expects Double 1.01 under exact Double.equals, so 1.0100001 or a Float
	 * fails.
	 */
	@Test
	public void ocrPercentageNonNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(
						OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * This repeats 1.01 from a null starting record.
	 */
	@Test
	public void ocrPercentageNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The percentage result is expected to be null after the inputs are cleared.
	 */
	@Test
	public void ocrPercentageNonNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(
						OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Only the re-read row is compared with null.
	 */
	@Test
	public void ocrPercentageNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The literal 50.40 is the same double as 50.4, so the trailing zero in the source plays no
	 * part in equality.
	 */
	@Test
	public void ocrCurrencyNonNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same currency expectation applies from a null start.
	 */
	@Test
	public void ocrCurrencyNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Null is expected once the image input is cleared.
	 */
	@Test
	public void ocrCurrencyNonNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(
						OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read currency value must be null.
	 */
	@Test
	public void ocrCurrencyNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Object detection must yield exactly "cell phone", one space and lower case.
	 */
	@Test
	public void ocrObjectDetectionNonNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(
						OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The same label is expected when IMAGE_OBJ_DETECTION_OPR_FIELD_ID started null.
	 */
	@Test
	public void ocrObjectDetectionNullToNonNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(
						OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * An empty String, not null, is expected after the detection image is cleared.
	 */
	@Test
	public void ocrObjectDetectionNonNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(
						OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The re-read detection value must equal "".
	 */
	@Test
	public void ocrObjectDetectionNullToNullBasedOnFileFieldTest() {
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Seeds a record with non-null inputs and overwrites all 13 inputs with new values. It
	 * persists the record, captures the 19 computed values from the updated object and from a
	 * fresh query, and finally stores the literal expectations.
	 */
	private static void updateNonNullAsNonNullAndFillExpActValue() throws Exception {
		// Adds a new row; setup cleared the form just before, so the unfiltered query below should
		// see only this row.
		insertNonNullValuesRecord();

		// The scalar inputs here all differ from the seed values in insertNonNullValuesRecord, for
		// example NUMBER_FIELD_ID changes from 563L to 123L and DROP_DOWN_FIELD_ID from "Choice 3"
		// to "Choice 1".
		String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
		String multiLineValue = "ChatGPT never give response accurately.";
		// Date.valueOf and Timestamp.valueOf read their text in the JVM default time zone, and the
		// expectation literals below are built the same way.
		Date dateValue = Date.valueOf("2021-01-01");
		Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
		String dropdownValue = "Choice 1";
		String radioValue = "Choice 2";
		Long numberValue = 123L;
		Double percentValue = 50.0;
		Double decimalValue = 456.0;
		Double currencyValue = 123.45;
		// The image and file inputs are paths returned by UTFileStoragePathUtil, whereas the seed
		// record holds bare file names.
		String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

		// The query has select fields but no criteria and only the first returned record is used,
		// which is why setup clears the form before each scenario.
		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		// Only the 13 input ids are selected; the computed ids are not requested in this read.
		recordQuery.addSelectField(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// If no record comes back, nothing is updated and the persisted map stays empty, so the
		// persisted-record assertions compare their expectations against null.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			// An empty Optional fails setup here, whereas the second read below just skips it.
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// All 13 DEPENDENT_FIELDS are set, so none keeps its seed value.
			record.set(SINGLE_LINE_FIELD_ID, singleLineValue);
			record.set(MULTI_LINE_FIELD_ID, multiLineValue);
			record.set(DATE_FIELD_ID, dateValue);
			record.set(DATE_TIME_FIELD_ID, dateTimeValue);
			record.set(DROP_DOWN_FIELD_ID, dropdownValue);
			record.set(RADIO_FIELD_ID, radioValue);
			record.set(NUMBER_FIELD_ID, numberValue);
			record.set(PERCENT_FIELD_ID, percentValue);
			record.set(DECIMAL_FIELD_ID, decimalValue);
			record.set(CURRENCY_FIELD_ID, currencyValue);
			record.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, objDetectionImageValue);
			record.set(IMAGE_OCR_OPR_FIELD_ID, ocrImageValue);
			record.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);

			// The modified record is handed back to its RecordSet before the set is persisted;
			// persistRecordSet is the only write in this scenario.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			// Reads all 19 computed ids from the same object right after persisting; since the
			// query did not select them, this shows whether the object itself reports them after
			// the write.
			ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(ziaFieldId,
						record.getValue(ziaFieldId));
			}));

		}
		// A second, independent query selects only ZIA_FIELDS, giving values as read back from the
		// store.
		recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			// A missing record or empty Optional leaves the fetched map empty without failing
			// here; the fetched-record assertions then report the mismatch.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();

				ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
					ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(ziaFieldId,
							record.getValue(ziaFieldId));

				}));
			}
		}

		// Expectations are fixed literals. Several equal inputs written above (123L, 456.0, 50.0,
		// "Choice 1", "Choice 2", the date and date-time texts) but are not computed from those
		// local variables.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, 123L);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, Date.valueOf("2021-01-01"));
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.0);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, 456.0);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, Timestamp.valueOf("2023-04-01 10:30:00"));
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, 50.0);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
				"Choice 1");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID, "Choice 2");

		// The text-analysis expectations are two comma-joined keyword strings and the sentiment
		// labels "Positive" and "Negative".
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID,
				"questions,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID,
				"response,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID,
				"Positive");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID,
				"Negative");

		// The OCR expectations include a trailing "\n" on the multi-line result and one exact
		// single-line string, both compared with String.equals.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Date.valueOf("2017-12-15"));
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01);
		// This entry plus the ones above gives 19 expectations, one per ZIA_FIELDS id.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.40);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
	}

	/**
	 * Follows the same steps as the non-null to non-null scenario, but starts from a seed whose 13
	 * inputs are null. The new inputs and expected literals are the same, so the two scenarios
	 * differ only in the seed record.
	 */
	private static void updateNullAsNonNullAndFillExpActValue() throws Exception {
		// The seed has defaults filled and then all 13 inputs set to null.
		insertNullValuesRecord();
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

		// This is the same unfiltered first-record query, relying on the clear that setup ran just
		// before this method.
		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			// Setup stops here if the first returned entry is an empty Optional.
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			record.set(SINGLE_LINE_FIELD_ID, singleLineValue);
			record.set(MULTI_LINE_FIELD_ID, multiLineValue);
			record.set(DATE_FIELD_ID, dateValue);
			record.set(DATE_TIME_FIELD_ID, dateTimeValue);
			record.set(DROP_DOWN_FIELD_ID, dropdownValue);
			record.set(RADIO_FIELD_ID, radioValue);
			record.set(NUMBER_FIELD_ID, numberValue);
			record.set(PERCENT_FIELD_ID, percentValue);
			record.set(DECIMAL_FIELD_ID, decimalValue);
			record.set(CURRENCY_FIELD_ID, currencyValue);
			record.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, objDetectionImageValue);
			record.set(IMAGE_OCR_OPR_FIELD_ID, ocrImageValue);
			record.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);


			// Persisting the updated record is the only write here; the values captured next come
			// from that object.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			// The captured values go into the null-to-non-null persisted map, which the tests
			// compare with the literals below.
			ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
				ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(ziaFieldId,
						record.getValue(ziaFieldId));
			}));
		}
		// The re-read selects only ZIA_FIELDS, like the previous scenario.
		recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();

				ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
					ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(ziaFieldId,
							record.getValue(ziaFieldId));
				}));
			}
		}

		// These 19 literals are identical to the non-null to non-null ones, so each field's two
		// non-null-target tests expect the same result.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, 123L);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, Date.valueOf("2021-01-01"));
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, 123.0);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, 456.0);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, Timestamp.valueOf("2023-04-01 10:30:00"));
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, 50.0);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID,
				"Choice 1");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID, "Choice 2");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID,
				"questions,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID,
				"response,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID,
				"Positive");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID,
				"Negative");

		// The OCR and object-detection literals repeat those of the previous scenario exactly,
		// including the trailing line feed.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "Hello\n");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, Date.valueOf("2017-12-15"));
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, 1785438L);

		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, 1.01);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, 50.40);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "cell phone");
	}

	/**
	 * Seeds non-null inputs, sets all 13 to null and persists, then captures the computed values
	 * and records the expected cleared results; no new input values are built here.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		// The seed values set in insertNonNullValuesRecord are the starting state that this
		// scenario clears.
		insertNonNullValuesRecord();
		// Only the first record of this unfiltered query is changed, so setup must have left a
		// single row.
		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// The loop walks DEPENDENT_FIELDS, so any id added to that list is nulled here as
			// well.
			DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow(dependentFieldId -> {
				record.set(dependentFieldId, null);
			}));

			// The record with all inputs nulled is handed back and written by the next line.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			// The object's computed values after the clearing update feed the non-null-to-null
			// persisted map.
			ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
				ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(ziaFieldId,
						record.getValue(ziaFieldId));
			}));

		}
		// The fresh query reads the stored computed values for comparison with the same
		// expectations.
		recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		// If no record is returned, the fetched map stays empty and each fetched check compares
		// its expectation with null.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();

				ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
					ACTUAL_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(ziaFieldId,
							record.getValue(ziaFieldId));
				}));
			}
		}

		// With every input null, the numeric, date, drop-down and sentiment results are expected
		// as null. The keyword, OCR text and object-detection results are expected as the empty
		// String. That gives 18 entries, because no expectation is put for
		// ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);
		// The keyword fields expect "" while the sentiment fields on the next lines expect null,
		// and assertEquals keeps those apart.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);

		// OCR text results expect "" while the OCR date, number, percentage and currency results
		// expect null.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);

		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
		// Object detection also expects "" when its image input is null.
		EXPECTED_ZIA_FIELD_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");
	}

	/**
	 * Seeds a record with null inputs and sets them to null again before persisting. Only the
	 * fetched row is captured, so this run has no persisted-record map.
	 */
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// The seed already has all 13 inputs null, so the update below writes no new input values.
		insertNullValuesRecord();
		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(DEPENDENT_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// Setting null again on a null seed still sends the record through updateRecord and
			// persistRecordSet, so the fetched values reflect a persisted update.
			DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow(dependentFieldId -> {
				record.set(dependentFieldId, null);
			}));

			// The record is handed back and persisted even though its input values equal the
			// seed's.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		}
		// This fetch is the only source of actual values for the null to null tests.
		recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(ZIA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		// An empty result leaves the fetched map empty, so fields that expect null still pass
		// while those expecting "" fail.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();

				ZIA_FIELDS.forEach(LuckyLambdas.rethrow(ziaFieldId -> {
					ACTUAL_ZIA_FIELD_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(ziaFieldId,
							record.getValue(ziaFieldId));
				}));
			}
		}

		// These are the same 18 expectations as the non-null to null run, again with no entry for
		// ZP_RADIO_BASED_ON_ALL_MULTIPLE_FIELD_ID.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_ID, null);
		// Empty-String expectations for the keyword fields; an actual null fails here.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_ID, null);

		// The OCR text results expect "" and the OCR date and numeric results expect null, as in
		// the clearing run.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_ID, "");
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_ID, null);

		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_ID, null);
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_ID, null);
		// The last expectation gives object detection "", ending at 18 entries.
		EXPECTED_ZIA_FIELD_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_ID, "");
	}

	/**
	 * Adds one new row whose 13 inputs are null and whose other fields keep the values from
	 * fillDefaultValues.
	 */
	private static void insertNullValuesRecord() throws Exception {
		// The form lookup is cast to ZCForm; a different runtime type raises ClassCastException
		// and fails setup.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
		Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		// Defaults are applied first so that the loop below overrides them for the 13 inputs only.
		HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);
		// Each dependent id is set to null after the defaults, so a default on any input is
		// replaced by null.
		DEPENDENT_FIELDS.forEach(LuckyLambdas.rethrow(dependentFieldId -> {
			ziaFieldsRecord.set(dependentFieldId, null);
		}));
		// A new RecordSet with addRecord adds a row, unlike the scenario methods, which call
		// updateRecord on a queried set.
		RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(ziaFieldsRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Adds one new row with a fixed non-null value in each of the 13 inputs; the scenario methods
	 * later update this row.
	 */
	private static void insertNonNullValuesRecord() throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);
		Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		// Defaults are filled before the explicit values below, so those values win for the 13
		// inputs.
		HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

		// The seed text values differ from the update text used in the non-null to non-null run.
		ziaFieldsRecord.set(SINGLE_LINE_FIELD_ID, "single line field value to update");
		ziaFieldsRecord.set(MULTI_LINE_FIELD_ID, "multiline field value to update");
		// DATE_FIELD_ID receives a Timestamp at midnight here, while the scenario updates write a
		// java.sql.Date to the same field.
		ziaFieldsRecord.set(DATE_FIELD_ID, Timestamp.valueOf("2013-09-10 00:00:00"));
		ziaFieldsRecord.set(DATE_TIME_FIELD_ID, Timestamp.valueOf("2013-09-10 10:45:00"));
		ziaFieldsRecord.set(DROP_DOWN_FIELD_ID, "Choice 3");
		ziaFieldsRecord.set(RADIO_FIELD_ID, "Choice 1");
		ziaFieldsRecord.set(NUMBER_FIELD_ID, 563L);
		ziaFieldsRecord.set(PERCENT_FIELD_ID, 75.00);
		ziaFieldsRecord.set(DECIMAL_FIELD_ID, 53.00);
		ziaFieldsRecord.set(CURRENCY_FIELD_ID, 99.00);
		// The image and file inputs hold bare file names here, while the scenarios write full
		// paths from UTFileStoragePathUtil.
		ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_ID, "objectDetectionImage.jpg");
		ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_ID, "ocrImage.jpg");
		ziaFieldsRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");

		// Persisting this set adds the seed row that the next unfiltered query picks up.
		RecordSet recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(ziaFieldsRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Deletes rows from the form under test; setup calls it before each scenario and cleanup calls
	 * it once at the end.
	 */
	private static void clearFormData() throws Exception {
		// The criterion compares the RECORD_LINK_ID system field with NOT_EQUAL against null, so
		// rows whose link id is non-null match the delete.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.delete(ZIA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
}
