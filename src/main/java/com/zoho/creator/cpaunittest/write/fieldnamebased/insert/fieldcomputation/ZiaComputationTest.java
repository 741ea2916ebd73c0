/*
 * Checks form fields whose values are computed from other input fields by inserting two records
 * and comparing each computed field with an expected value, both on the in-memory record after
 * persisting and on the record read back by query. setup runs the non-null insert, clears the
 * form, then runs the null insert. Each insert fills three static maps keyed by computed field
 * link name: expected, persisted and fetched. Every test method only reads those maps, comparing
 * one field's expected value with both actual values. cleanup empties the maps and deletes the
 * form's records.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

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
	 * Used only for fillDefaultValues in the two insert helpers.
	 */
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

	/**
	 * Resolved once, when the class loads. A static field initializer cannot throw a checked
	 * exception, so getInstance is passed through handleCheckedException rather than called
	 * directly.
	 */
	private static final CPAComputationFieldTestApp.ZiaFieldTestForm ZIA_FIELD_TEST_FORM = UTUtil
			.handleCheckedException(CPAComputationFieldTestApp.ZiaFieldTestForm::getInstance);

	/**
	 * This one id drives MMB.getForm, the shared record store and the delete in clearFormData, so
	 * every step acts on the same form.
	 */
	private static final Long ZIA_FIELD_FORM_ID = ZIA_FIELD_TEST_FORM.form.getId();

	/**
	 * Shared by Record, RecordSet and RecordQuery so that inserts and queries all address the same
	 * form.
	 */
	private static final FormRecordStore ZIA_FIELD_FORM_RECORD_STORE = new FormRecordStore(ZIA_FIELD_FORM_ID);

	/**
	 * Link names of the plain input fields that the insert helpers set; values on a Record are
	 * read and written by these strings.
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
	 * These two image fields and the file field below receive file paths from
	 * UTFileStoragePathUtil in the non-null insert.
	 */
	private static final String IMAGE_OBJ_DETECTION_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageObjDetectionOprField.getLinkName();
	private static final String IMAGE_OCR_OPR_FIELD_NAME = ZIA_FIELD_TEST_FORM.imageOcrOprField.getLinkName();

	private static final String FILE_UPLOAD_FIELD_NAME = ZIA_FIELD_TEST_FORM.fileUploadField.getLinkName();

	/**
	 * Link names of the computed fields under test; each name pairs the type it produces with the
	 * input field or fields it reads.
	 */
	private static final String ZP_NUMBER_BASED_ON_DATE_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpNumberBasedOnDateField.getLinkName();
	private static final String ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDateBasedOnDateTimeField.getLinkName();
	private static final String ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpCurrencyBasedOnDropDownField.getLinkName();
	private static final String ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDecimalBasedOnNumberField.getLinkName();
	private static final String ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDateTimeBasedOnPercentageField.getLinkName();
	private static final String ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpPercentageBasedOnDecimalField.getLinkName();
	private static final String ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpDropDownBasedOnCurrencyField.getLinkName();
	private static final String ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME = ZIA_FIELD_TEST_FORM.zpRadioBasedOnMultipleDepField.getLinkName();
	private static final String KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnSingleLineField.getLinkName();
	private static final String KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.keywordExtractionBasedOnMultilineField.getLinkName();
	private static final String SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnSingleLineField.getLinkName();
	private static final String SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME = ZIA_FIELD_TEST_FORM.sentimentAnalysisBasedOnMultilineField.getLinkName();
	private static final String OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrMultilineBasedOnFileField.getLinkName();
	private static final String OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrSingleLineBasedOnImageField.getLinkName();
	private static final String OCR_DATE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrDateBasedOnImageField.getLinkName();
	private static final String OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrNumberBasedOnImageField.getLinkName();
	private static final String OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrPercentageBasedOnImageField.getLinkName();
	private static final String OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.ocrCurrencyBasedOnImageField.getLinkName();
	private static final String OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME = ZIA_FIELD_TEST_FORM.objectDetectionBasedOnImageField.getLinkName();

	/**
	 * Nineteen computed field names, used both as the select list of the read-back query and as
	 * the key set for the persisted and fetched maps. Input fields are left out, so the fetched
	 * record is only asked for computed values. Adding a computed field means adding it here,
	 * giving it expected values in both insert helpers and writing a pair of tests.
	 */
	private static final List<String> ZIA_FIELDS = List.of(
			ZP_NUMBER_BASED_ON_DATE_FIELD_NAME,
			ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME,
			ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME,
			ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME,
			ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME,
			ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME,
			ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME,
			ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME,
			KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME,
			KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME,
			SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME,
			SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME,
			OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME,
			OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME,
			OCR_DATE_BASED_ON_IMAGE_FIELD_NAME,
			OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME,
			OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME,
			OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME,
			OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME
	);

	/**
	 * Filled by insertNonNullValuesAndFillExpActValue after its record is persisted; the persisted
	 * map holds values read from the in-memory Record, the fetched map values read from the
	 * queried Record.
	 */
	private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Null-operand counterparts. HashMap accepts null values, so a stored null and an absent key
	 * both read back as null through get.
	 */
	private static final Map<String, Object> EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Order matters: the non-null insert must run first, and clearFormData must run before the
	 * null insert because each read-back query has no criteria and reads only the first record it
	 * returns.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		// Persists the record with every input set and records expected, persisted and fetched
		// values for all nineteen computed fields.
		insertNonNullValuesAndFillExpActValue();
		// Removes the non-null record so the next query can only find the null-operand record.
		clearFormData();
		// Persists a record with every input set to null and fills the three null-operand maps the
		// same way.
		insertNullValuesAndFillExpActValue();
	}

	/**
	 * Runs once after all tests; clears the six maps and then deletes the record left by the
	 * null-operand insert.
	 */
	@AfterAll
	public static void cleanup() throws Exception {

		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();

		clearFormData();
	}

	/**
	 * Expects 123L, the value given to the number field; a Long is compared with equals, so an
	 * actual Integer 123 would fail.
	 */
	@Test
	public void zpNumberBasedOnNonNullDateFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the date operand null, no number is expected; assertEquals(null, null) passes, and any
	 * value present fails.
	 */
	@Test
	public void zpNumberBasedOnNullDateFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the java.sql.Date 2021-01-01, the same object set on the date field, compared
	 * through Date.equals.
	 */
	@Test
	public void zpDateBasedOnNonNullDateTimeFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the date-time operand null, the computed date must be null in both the persisted and
	 * the fetched record.
	 */
	@Test
	public void zpDateBasedOnNullDateTimeFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects 123D, a Double, not the currency input 123.45; since equals checks type, an actual
	 * Long 123 would not match.
	 */
	@Test
	public void zpCurrencyBasedOnNonNullDropDownFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the drop-down operand null, the computed currency must be null.
	 */
	@Test
	public void zpCurrencyBasedOnNullDropDownFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects 456.0, the value set on the decimal field, as a Double.
	 */
	@Test
	public void zpDecimalBasedOnNonNullNumberFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the number operand null, the computed decimal must be null.
	 */
	@Test
	public void zpDecimalBasedOnNullNumberFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the Timestamp 2023-04-01 10:30:00, the value set on the date-time field.
	 */
	@Test
	public void zpDateTimeBasedOnNonNullPercentageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the percent operand null, the computed date-time must be null.
	 */
	@Test
	public void zpDateTimeBasedOnNullPercentageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects 50.0, the value set on the percent field.
	 */
	@Test
	public void zpPercentageBasedOnNonNullDecimalFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the decimal operand null, the computed percentage must be null.
	 */
	@Test
	public void zpPercentageBasedOnNullDecimalFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the string Choice 1, the value set on the drop-down field.
	 */
	@Test
	public void zpDropDownBasedOnNonNullCurrencyFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the currency operand null, the computed drop-down must be null.
	 */
	@Test
	public void zpDropDownBasedOnNullCurrencyFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the string Choice 2, the value set on the radio field, although this field depends
	 * on several inputs.
	 */
	@Test
	public void zpRadioBasedOnNonNullMultipleDepFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With all its operands null, the computed radio value must be null.
	 */
	@Test
	public void zpRadioBasedOnNullMultipleDepFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME), "Value mismatch in the fetched Record");

	}


	/**
	 * Expects two keywords from the single-line text, joined by a comma with no space; order and
	 * separator are part of the comparison.
	 */
	@Test
	public void keywordExtraBasedOnNonNullSingleLineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the single-line operand null, an empty string is expected rather than null, so a null
	 * result fails.
	 */
	@Test
	public void keywordExtraBasedOnNullSingleLineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects two keywords from the multi-line text as one comma-joined string.
	 */
	@Test
	public void keywordExtraBasedOnNonNullMultilineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the multi-line operand null, an empty string is expected.
	 */
	@Test
	public void keywordExtraBasedOnNullMultilineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the label Positive for the single-line text.
	 */
	@Test
	public void sentimentAnalysisBasedOnNonNullSingleLineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the single-line operand null, the sentiment result must be null, unlike keyword
	 * extraction, which gives an empty string.
	 */
	@Test
	public void sentimentAnalysisBasedOnNullSingleLineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the label Negative for the multi-line text.
	 */
	@Test
	public void sentimentAnalysisBasedOnNonNullMultilineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With the multi-line operand null, the sentiment result must be null.
	 */
	@Test
	public void sentimentAnalysisBasedOnNullMultilineFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the text read from the uploaded file, trailing newline included.
	 */
	@Test
	public void ocrMultilineBasedOnNonNullFileFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no file, an empty string is expected.
	 */
	@Test
	public void ocrMultilineBasedOnNullFileFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects all text read from the OCR image as one exact single-line string.
	 */
	@Test
	public void ocrSingleLineBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, an empty string is expected.
	 */
	@Test
	public void ocrSingleLineBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the java.sql.Date 2017-12-15 read from the OCR image.
	 */
	@Test
	public void ocrDateBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, the OCR date must be null.
	 */
	@Test
	public void ocrDateBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects 1785438L as a Long read from the OCR image.
	 */
	@Test
	public void ocrNumberBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, the OCR number must be null.
	 */
	@Test
	public void ocrNumberBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the Double 1.01 read from the OCR image.
	 */
	@Test
	public void ocrPercentageBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, the OCR percentage must be null.
	 */
	@Test
	public void ocrPercentageBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the Double 50.4 read from the OCR image.
	 */
	@Test
	public void ocrCurrencyBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, the OCR currency must be null.
	 */
	@Test
	public void ocrCurrencyBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Expects the single label cell phone for the object-detection image.
	 */
	@Test
	public void objectDetectionBasedOnNonNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * With no image, an empty string is expected rather than null.
	 */
	@Test
	public void objectDetectionBasedOnNullImageFieldTest() {

		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME), "Value mismatch in the fetched Record");

	}

	/**
	 * Builds one record with every input field set, persists it, then fills the persisted, fetched
	 * and expected non-null maps in that order. Several expected values reuse the input locals, so
	 * changing an input here also changes what the matching test expects.
	 */
	private static void insertNonNullValuesAndFillExpActValue() throws Exception {

		// Form metadata is fetched by id and cast to ZCForm because fillDefaultValues takes the
		// form to decide what defaults to put on the record.
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);

		// The two text inputs feed both keyword extraction and sentiment analysis; their expected
		// keywords and labels below depend on this exact wording.
		String singleLineValue = "ChatGPT helps answer questions quickly and efficiently.";
		String multiLineValue = "ChatGPT never gives response accurately.";
		// java.sql types are used so they equal the values the computed date and date-time fields
		// are expected to return.
		Date dateValue = Date.valueOf("2021-01-01");
		Timestamp dateTimeValue = Timestamp.valueOf("2023-04-01 10:30:00");
		String dropdownValue = "Choice 1";
		String radioValue = "Choice 2";
		Long numberValue = 123L;
		Double percentValue = 50.0;
		Double decimalValue = 456.0;
		Double currencyValue = 123.45;
		// File paths, not contents, are set on the two image fields and the file-upload field; the
		// OCR and detection expectations depend on the files at these paths.
		String objDetectionImageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String ocrImageValue = UTFileStoragePathUtil.getCustomOCRTestImagePath();
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();

		Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);

		// Runs before the explicit sets, so any value it leaves on these input fields is
		// overwritten by the values below.
		HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

		ziaFieldsRecord.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
		ziaFieldsRecord.set(MULTI_LINE_FIELD_NAME, multiLineValue);
		ziaFieldsRecord.set(DATE_FIELD_NAME, dateValue);
		ziaFieldsRecord.set(DATE_TIME_FIELD_NAME, dateTimeValue);
		ziaFieldsRecord.set(DROP_DOWN_FIELD_NAME, dropdownValue);
		ziaFieldsRecord.set(RADIO_FIELD_NAME, radioValue);
		ziaFieldsRecord.set(NUMBER_FIELD_NAME, numberValue);
		ziaFieldsRecord.set(PERCENT_FIELD_NAME, percentValue);
		ziaFieldsRecord.set(DECIMAL_FIELD_NAME, decimalValue);
		ziaFieldsRecord.set(CURRENCY_FIELD_NAME, currencyValue);
		ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, objDetectionImageValue);
		ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_NAME, ocrImageValue);
		ziaFieldsRecord.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);

		RecordSet recordSet;
		recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		// The record is persisted through a one-record RecordSet tied to the same store.
		recordSet.addRecord(ziaFieldsRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Values are read from the in-memory record after persisting, so this map holds what the
		// persist call leaves on the Record; the ThrowingConsumer lets Record.get throw an
		// Exception inside forEach.
		ZIA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) fieldName -> {
			ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldName, ziaFieldsRecord.get(fieldName));
		}));

		// The query has no criteria and selects only the nineteen computed fields; it relies on
		// the form holding just this record.
		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first record is read. If the query returns nothing, or an empty Optional, the
		// fetched map stays empty and every lookup on it in the tests returns null.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				ZIA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) fieldName -> {
					ACTUAL_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldName, record.get(fieldName));
				}));
			}
		}

		// Expected values for the eight prediction fields are the inputs of other fields, e.g.
		// number from date expects numberValue 123L.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, numberValue);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, dateValue);
		// Written as a Double literal 123D instead of currencyValue 123.45, because this field is
		// checked for the value 123.0.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, 123D);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, decimalValue);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, dateTimeValue);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, percentValue);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, dropdownValue);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME, radioValue);
		// Keyword results are comma-joined strings in a fixed order, compared exactly.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "questions,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "response,ChatGPT");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, "Positive");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, "Negative");
		// The newline is part of the expected text; trimming the actual value would make it
		// unequal.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "Hello\n");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "4567 Main St Buffalo NY 90852 http://www.contoso.com/ 555-0123");
		// Date.valueOf builds a java.sql.Date at midnight, so equals compares the whole
		// millisecond value.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, Date.valueOf("2017-12-15"));
		// A Long literal, so the OCR number must come back as a Long to be equal.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, 1785438L);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, 1.01);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, 50.4D);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "cell phone");

	}

	/**
	 * Mirrors the non-null insert but sets every input to null, then fills the null-operand maps.
	 * It must run after clearFormData, since its query reads only the first record returned.
	 */
	private static void insertNullValuesAndFillExpActValue() throws Exception {

		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZIA_FIELD_FORM_ID);

		Record ziaFieldsRecord = Record.getInstance(ZIA_FIELD_FORM_RECORD_STORE);

		// Defaults are applied first and then overwritten with null below, so no default can serve
		// as an operand.
		HELPER_INSTANCE.fillDefaultValues(ziaFieldsRecord, zcForm);

		// Each input is set to null explicitly after the defaults; an input left unset here would
		// keep whatever default the helper gave it.
		ziaFieldsRecord.set(SINGLE_LINE_FIELD_NAME, null);
		ziaFieldsRecord.set(MULTI_LINE_FIELD_NAME, null);
		ziaFieldsRecord.set(DATE_FIELD_NAME, null);
		ziaFieldsRecord.set(RADIO_FIELD_NAME, null);
		ziaFieldsRecord.set(DATE_TIME_FIELD_NAME, null);
		ziaFieldsRecord.set(DROP_DOWN_FIELD_NAME, null);
		ziaFieldsRecord.set(RADIO_FIELD_NAME, null);
		ziaFieldsRecord.set(NUMBER_FIELD_NAME, null);
		ziaFieldsRecord.set(PERCENT_FIELD_NAME, null);
		ziaFieldsRecord.set(DECIMAL_FIELD_NAME, null);
		ziaFieldsRecord.set(CURRENCY_FIELD_NAME, null);
		ziaFieldsRecord.set(IMAGE_OBJ_DETECTION_OPR_FIELD_NAME, null);
		ziaFieldsRecord.set(IMAGE_OCR_OPR_FIELD_NAME, null);
		ziaFieldsRecord.set(FILE_UPLOAD_FIELD_NAME, null);

		RecordSet recordSet;
		recordSet = RecordSet.getInstance(ZIA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(ziaFieldsRecord);
		// Persisted the same way as the non-null record, through a one-record RecordSet on the
		// shared store.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Captures computed values from the in-memory record after persisting.
		ZIA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) fieldName -> {
			ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldName, ziaFieldsRecord.get(fieldName));
		}));

		RecordQuery recordQuery = new RecordQuery(ZIA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(ZIA_FIELDS.toArray(new String[0])));

		// The query selects only the computed fields with no criteria; with the earlier record
		// deleted, the first record is the one just persisted.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				ZIA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) fieldName -> {
					ACTUAL_ZIA_FIELD_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldName, record.get(fieldName));
				}));
			}
		}

		// Most computed fields are expected to be null when their operands are null.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_NUMBER_BASED_ON_DATE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_BASED_ON_DATE_TIME_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_CURRENCY_BASED_ON_DROP_DOWN_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DECIMAL_BASED_ON_NUMBER_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DATE_TIME_BASED_ON_PERCENTAGE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_PERCENTAGE_BASED_ON_DECIMAL_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_DROP_DOWN_BASED_ON_CURRENCY_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(ZP_RADIO_BASED_ON_MULTIPLE_DEP_FIELD_NAME, null);
		// Keyword extraction, both OCR text fields and object detection expect an empty string
		// instead; assertEquals treats "" and null as unequal.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_SINGLE_LINE_FIELD_NAME, "");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(KEYWORD_EXTRA_BASED_ON_MULTILINE_FIELD_NAME, "");
		// Sentiment fields expect null, unlike the keyword fields above.
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_MULTILINE_BASED_ON_FILE_FIELD_NAME, "");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_SINGLE_LINE_BASED_ON_IMAGE_FIELD_NAME, "");
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_DATE_BASED_ON_IMAGE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_NUMBER_BASED_ON_IMAGE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_PERCENTAGE_BASED_ON_IMAGE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OCR_CURRENCY_BASED_ON_IMAGE_FIELD_NAME, null);
		EXPECTED_ZIA_FIELD_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_FIELD_NAME, "");

	}

	/**
	 * Shared by setup, between the two inserts, and by cleanup; it deletes the form's records
	 * through the unit-test data context.
	 */
	private static void clearFormData() throws Exception {

		// Deletes every record of the form: each record has a non-null record link id
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ZIA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

	}

}
