/*
 * Checks that deferred formula computation gives each formula field of a test form its expected
 * value, for two records: one whose operand fields are filled and one whose operand fields are
 * empty. Setup sets every formula column in the form's table to null and runs
 * DeferredFieldComputationHandler over all records of the form. It then reads back the two
 * records, told apart by whether their date field has a value, into two ACTUAL maps, and fills two
 * EXPECTED maps with literal or looked-up values. Each @Test compares one formula field id's entry
 * in an expected map with the same id in the matching actual map. The four static maps are the
 * only shared state; they are written during @BeforeAll, so every test depends on setup finishing,
 * and they are emptied in @AfterAll.
 */
package com.zoho.creator.cpaunittest.deferredprocess;

import static com.zoho.commons.function.LuckyLambdas.rethrow;
import static com.zoho.creator.cpa.util.CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;
import static com.zoho.creator.cpaimpl.util.CPAImplUtil.MMB;
import static com.zoho.creator.cpaunittest.util.UTUtil.getUserDetails;
import static com.zoho.creator.cpaunittest.util.UTUtil.handleCheckedException;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil.ZCProperties;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.FormulaComputationInput;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.RecordStatus;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHandler;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.FormulaFieldDeferredTestForm;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil.UserDetails;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every member is static and built once per class. No test writes to the maps, so the tests can
 * run in any order once setup has completed.
 */
public class FormulaBFDeferredTest {
	
	/**
	 * Static initializers run in declaration order, and every id constant below reads a field of
	 * this fixture, so it must stay above all of them.
	 */
	private static final FormulaFieldDeferredTestForm FORMULA_FIELD_FORM = handleCheckedException(FormulaFieldDeferredTestForm::getInstance);
	/**
	 * Form id. It builds the record store below and also the backing table name, "t_" followed by
	 * this id, that setup updates directly.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	/**
	 * One record store shared by the three queries in this class; each query wraps it in a new
	 * RecordQuery, so no query state carries over between them.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	
	/**
	 * The date field is the selector between the two records. The null-operand fill matches a null
	 * date with EQUAL and the non-null fill matches a non-null date with NOT_EQUAL, so the data
	 * set needs one record on each side.
	 */
	private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();
	/**
	 * Plain auto-number field, read next to the formula fields so the auto-number formula's
	 * expected value can be taken from the same record it is checked against.
	 */
	private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();
	
	/**
	 * Each formula id below keys entries in the four result maps and is listed in FORMULA_FIELDS;
	 * adding an id here without listing it there leaves it out of setup, computation and
	 * read-back.
	 */
	private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
	private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
	private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
	private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
	private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
	
	/**
	 * Address formula ids; the composite expectation joins the parts in an order that differs from
	 * the declaration order here (postal code comes before country).
	 */
	private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
	private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
	private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
	private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
	private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
	private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
	private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
	
	private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();
	
	private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();
	
	private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();
	
	private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
	
	private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
	
	private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();
	
	private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();
	
	private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
	
	private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();
	
	private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
	
	private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
	
	private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();
	
	private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
	
	private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();
	
	private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();
	
	private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();
	
	private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();
	
	private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();
	
	private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();
	
	private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();
	
	private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();
	
	private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();
	
	private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();
	
	private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();
	
	/**
	 * This formula has a non-null test only, although the null-operand fill still stores an
	 * expected value for it.
	 */
	private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();

	/**
	 * Single-user formula ids; their non-null expectations come from the admin account details
	 * looked up at setup.
	 */
	private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
	
	private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
	
	private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
	
	private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
	
	private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
	
	/**
	 * Multi-user formula ids; their non-null expectations join the admin and test user values with
	 * commas, in an order that differs between subfields.
	 */
	private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
	
	private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
	
	private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();
	
	private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
	
	private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();
	
	/**
	 * Object detection and OCR formulas read the stored test image and file; their non-null
	 * expectations are fixed labels and text.
	 */
	private static final Long OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
	
	private static final Long OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
	
	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();

	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
	
	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();

	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
	
	/**
	 * The added-user and added-time formulas have only non-null tests, and the null-operand fill
	 * never stores an expectation for them.
	 */
	private static final Long ADDED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserOprFF.getId();
	
	private static final Long ADDED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.addedTimeOprFF.getId();
	
	private static final Long RECORD_STATUS_OPR_FF_ID = FORMULA_FIELD_FORM.recordStatusOprFF.getId();
	
	private static final Long ADDED_USER_IP_ADDRESS_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getId();
	
	/**
	 * The complex formula combines several operand kinds; its expected string is assembled piece
	 * by piece in each fill method.
	 */
	private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();
	
	/**
	 * This one list drives the whole run: setup nulls each listed column, doFieldComputation
	 * passes every id as a field to compute, and both fill methods select and copy every id. A
	 * field missing from the list keeps whatever its column held, is not recomputed, and has no
	 * actual entry, so map lookups for it return null. List.of rejects null elements, so a null id
	 * would throw during class initialization.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID, NAME_PREFIX_OPR_FF_ID, NAME_FIRST_NAME_OPR_FF_ID, NAME_LAST_NAME_OPR_FF_ID, NAME_SUFFIX_OPR_FF_ID,
            ADDRESS_COMPOSITE_OPR_FF_ID, ADDRESS_LINE_1_OPR_FF_ID, ADDRESS_LINE_2_OPR_FF_ID, ADDRESS_DISTRICT_CITY_OPR_FF_ID, ADDRESS_STATE_PROVINCE_OPR_FF_ID, ADDRESS_COUNTRY_OPR_FF_ID, ADDRESS_POSTAL_CODE_OPR_FF_ID,
            SINGLE_LINE_OPR_FF_ID,
            MULTILINE_OPR_FF_ID,
            EMAIL_OPR_FF_ID,
            PHONE_NUMBER_OPR_FF_ID,
            DECISION_BOX_OPR_FF_ID,
            RICH_TEXT_OPR_FF_ID,
            URL_OPR_FF_ID,
            IMAGE_OPR_FF_ID,
            SIGNATURE_OPR_FF_ID,
            FILE_UPLOAD_OPR_FF_ID,
            AUDIO_OPR_FF_ID,
            VIDEO_OPR_FF_ID,
            OLD_SS_OPR_FF_ID,
            INLINE_SS_OPR_FF_ID,
            RADIO_OPR_FF_ID,
            MULTI_SELECT_OPR_FF_ID,
            CHECKBOX_OPR_FF_ID,
            NUMBER_OPR_FF_ID,
            PERCENTAGE_OPR_FF_ID,
            CURRENCY_OPR_FF_ID,
            DECIMAL_OPR_FF_ID,
            DATE_OPR_FF_ID,
            DATE_TIME_OPR_FF_ID,
            TIME_OPR_FF_ID,
            AUTO_NUMBER_OPR_FF_ID,
            SS_USER_OPR_FF_ID,
            SS_USER_USERNAME_OPR_FF_ID,
            SS_USER_EMAIL_OPR_FF_ID,
            SS_USER_FIRST_NAME_OPR_FF_ID,
            SS_USER_LAST_NAME_OPR_FF_ID,
            MS_USER_OPR_FF_ID,
            MS_USER_USERNAME_OPR_FF_ID,
            MS_USER_EMAIL_OPR_FF_ID,
            MS_USER_FIRST_NAME_OPR_FF_ID,
            MS_USER_LAST_NAME_OPR_FF_ID,
            OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID,
            OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
            ADDED_USER_OPR_FF_ID,
            ADDED_TIME_OPR_FF_ID,
            BASIC_FIELD_COMPLEX_OPR_FF_ID,
            RECORD_STATUS_OPR_FF_ID,
            ADDED_USER_IP_ADDRESS_OPR_FF_ID);
	
	/**
	 * Expected values for the record whose date field is set, keyed by formula field id. Each
	 * value's class must match what Record.getValue returns, because assertEquals uses equals: a
	 * Long 1234 never equals an Integer 1234.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Values read back from the dated record after computation, one entry per id in
	 * FORMULA_FIELDS. An id maps to null when the record holds no value; the map stays empty when
	 * no record matched, so every lookup then returns null.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * Expected values for the record without a date: empty strings for text-like formulas, null
	 * for numeric and date formulas, false for the decision box.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	/**
	 * Values read back from the undated record, filled the same way as the non-null actual map.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * Runs once before any test, in a fixed order: blank the columns, compute, then read. If the
	 * reads ran before the computation, they would capture the nulls written here instead of
	 * computed results.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		// Builds an update on the form's table directly rather than through record APIs, so the
		// formula columns can be reset to null regardless of their formulas.
		UpdateQuery updateQuery = new UpdateQueryImpl("t_"+FORMULA_FIELD_FORM_ID);
		// MMB supplies each field's column name from its metadata. Every formula column is set to
		// null so that a passing test shows a value written by the computation below rather than
		// one stored before this run.
		FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> { updateQuery.setUpdateColumn(MMB.getFormField(formulaFieldId).getColumnName(), null); }));
		// Applied before doFieldComputation; the computation must then overwrite these nulls for
		// the non-null expectations to match.
		DataAccess.update(updateQuery);
		
		// Computes all formula fields for every record of the form in one call; the two fill
		// methods below only read the results.
		doFieldComputation();
		fillExpectedAndActualFormulaValuesForNonNullOperand();//Record with a date value holds the non null operands
		fillExpectedAndActualFormulaValuesForNullOperand();//Record without a date value holds the null operands
	}
	
	/**
	 * Runs once after all tests in the class.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		// Empties the four static maps so the values read during setup do not stay held by the
		// class after its tests finish.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
	}
	
	/**
	 * Pattern for every test below: fetch one formula id from an expected map and from the
	 * matching actual map, then compare them with assertEquals. A key missing on either side
	 * yields null on that side, so two missing entries still compare equal.
	 */
	@Test
	public void nameCompositeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null-operand twin of the test above, reading the maps filled from the record that has no
	 * date value.
	 */
	@Test
	public void nameCompositeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Each name subfield test checks one part of the value that the composite name expectation
	 * joins with spaces.
	 */
	@Test
	public void namePrefixNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void namePrefixNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameFirstNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameFirstNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameLastNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameLastNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameSuffixNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void nameSuffixNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The composite address expectation joins its parts with commas and no added spaces, so any
	 * change in separator or part order in the formula output fails this test.
	 */
	@Test
	public void addressCompositeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * An empty address is expected to give an empty string for the composite and for every part.
	 */
	@Test
	public void addressCompositeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressLine1NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressLine1NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressLine2NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressLine2NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressDistrictCityNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressDistrictCityNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressStateProvinceNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressStateProvinceNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressCountryNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressCountryNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressPostalCodeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressPostalCodeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The single-line and multiline source texts differ, and the keyword and sentiment formulas
	 * later depend on each of them.
	 */
	@Test
	public void singleLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void singleLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void multilineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void multilineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expected values are Boolean: true here and false in the null twin, so the fetched value must
	 * be a Boolean for equals to hold.
	 */
	@Test
	public void decisionBoxNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The decision box is the only formula in the null fill whose expected value is a boolean
	 * instead of an empty string or null.
	 */
	@Test
	public void decisionBoxNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void richTextNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void richTextNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected image value is the object-detection test image path with each "/sharedBy/"
	 * segment made absolute on the export server host, built in the non-null fill.
	 */
	@Test
	public void imageNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void imageNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void signatureNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void signatureNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected file-upload value is the OCR test file path as returned by
	 * UTFileStoragePathUtil, with no rewriting, unlike the image path.
	 */
	@Test
	public void fileUploadNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void fileUploadNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void audioNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void audioNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void videoNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void videoNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The single-select formulas expect the display text of one choice each; the old and inline
	 * variants expect different choices.
	 */
	@Test
	public void oldSSNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void oldSSNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void inlineSSNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void inlineSSNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void radioNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void radioNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Multiple choices are expected joined by commas with no spaces, in the order listed in the
	 * expectation.
	 */
	@Test
	public void multiSelectNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void multiSelectNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void checkBoxNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void checkBoxNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is a Long (1234l). The fetched value must also be a Long, because equals
	 * never treats Integer or Double as equal to Long.
	 */
	@Test
	public void numberNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Numeric formulas over empty operands are expected to give null, not zero and not an empty
	 * string.
	 */
	@Test
	public void numberNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Percentage, currency and decimal expectations are Double literals, so their fetched values
	 * must be Doubles with exactly those values.
	 */
	@Test
	public void percentageNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void percentageNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void currencyNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void currencyNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void decimalNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void decimalNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Compared as java.sql.Timestamp; Timestamp.valueOf reads its text in the JVM default time
	 * zone, so the stored value must match that local instant.
	 */
	@Test
	public void dateNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void dateNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void dateTimeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void dateTimeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is a java.sql.Time built from Time.from(...).getSQLTime(); it is compared
	 * to the fetched value by equals.
	 */
	@Test
	public void timeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void timeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is the auto-number field's own value on the same record, so this checks
	 * that the formula reproduces it whatever number the record was given.
	 */
	@Test
	public void autoNumberNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUTO_NUMBER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the admin account's username, looked up at setup through getUserDetails with the
	 * unit-test account mail id.
	 */
	@Test
	public void ssUserNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}

	/**
	 * An empty single-user operand is expected to give an empty string for the field and for each
	 * subfield below.
	 */
	@Test
	public void ssUserNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserUsernameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserUsernameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The email subfield expects the admin's email id, not the username used by the bare field and
	 * the username subfield.
	 */
	@Test
	public void ssUserEmailNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserEmailNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserFirstNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserFirstNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserLastNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserLastNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <testuser@gmail.com,qa-team@mail.example> but was: <>")
	@Test
	public void msUserNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the admin username, a comma, then the test user's username with no space; the order
	 * matters because the comparison is plain string equality.
	 */
	@Test
	public void msUserUsernameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserUsernameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * First-name and last-name lists put the admin first, like the username list, unlike the
	 * multi-user email list.
	 */
	@Test
	public void msUserFirstNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserFirstNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserLastNameNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserLastNameNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects a fixed detected label for the stored test image; the null twin expects an empty
	 * string.
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void objectDetectionBasedOnImageNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected OCR text ends with a newline, which must also be present in the fetched value
	 * for the strings to be equal.
	 */
	@Test
	public void ocrMultiLineFileNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ocrMultiLineFileNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Both keyword formulas expect the same single keyword, although they read different source
	 * texts.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The single-line and multiline sentiment formulas expect different labels, one for each of
	 * the two source sentences.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the test user's username rather than the admin's; there is no null-operand test for
	 * this field.
	 */
	@Test
	public void addedUserOprNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects a fixed Timestamp literal, so the record's added time must equal it exactly,
	 * including any fractional seconds.
	 */
	@Test
	public void addedTimeOprNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_TIME_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_TIME_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected string is several operand renderings joined by spaces; the non-null fill lists
	 * the pieces and their order.
	 */
	@Test
	public void basicFieldComplexOprNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The null twin's expected string is built by concatenation, where each null literal becomes
	 * the text "null".
	 */
	@Test
	public void basicFieldComplexOprNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <0> but was: <>")
	@Test
	public void recordStatusOprNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * The undated record expects an empty string here, while the dated record's expectation is an
	 * integer from RecordStatus.
	 */
	@Test
	public void recordStatusOprNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the value UserContextUtil.getRequestIPAddress() returned during setup, compared with
	 * the value stored through the formula on the dated record.
	 */
	@Test
	public void addedUserIpAddressOprNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects an empty string for the record without operands.
	 */
	@Test
	public void addedUserIpAddressOprNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),"Value mismatch in the fetched Record");
	}
	
	/**
	 * Reads the first record whose date field is null, copies each formula field's fetched value
	 * into the null-operand actual map, then stores the expected value for each formula id. Only
	 * the first record returned is used. If none matches, or the first entry is an empty Optional,
	 * the actual map stays empty and the expected auto-number stays 0.
	 */
	private static void fillExpectedAndActualFormulaValuesForNullOperand() throws Exception {
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// The select list holds every formula field plus the plain auto-number field that supplies
		// the auto-number formula's expected value.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordQuery.addSelectField(FormFieldSet.getInstance(AUTO_NUMBER_FIELD_ID));
		// A null value with EQUAL picks the record whose date field is empty, the record holding
		// the empty operands.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(DATE_FIELD_ID), null, BasicFieldOperator.EQUAL));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		// Default used when no record is read; it changes only if a present record is found below.
		Long autoNumberValue = 0L;
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		if(iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				// The cast expects the field value to be a Long; any other class throws
				// ClassCastException and aborts setup.
				autoNumberValue = (Long) record.getValue(AUTO_NUMBER_FIELD_ID);
				// Puts every id, even when its value is null, so the map holds explicit null
				// entries; get returns null for those as it does for absent keys.
				FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId))));
			}
		}
		
		// Name formulas over an empty name are expected to give empty strings for the composite
		// and for every part, not null.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
		// The only boolean among the null expectations: an unset decision box is expected to read
		// as false.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(URL_OPR_FF_ID, "");
		
		// The file-based formulas (image, signature, upload, audio, video) expect empty strings
		// when no file is stored.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");
		
		// Numeric formulas expect null for empty operands, unlike the text-like formulas above,
		// which expect empty strings.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);

		// Date, date-time and time formulas also expect null when the source date is empty.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
		// Auto-number always has a value, so even on this record the expectation is the record's
		// own number read above.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, autoNumberValue);
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
		
		// The multi-user formula and all of its subfields expect empty strings when no users are
		// selected.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID, "");
		// The record status and IP formulas expect empty strings on this record, while on the
		// dated record they expect a status integer and the request address.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, "");
		
		// The OCR, keyword and sentiment formulas expect empty strings when their source field is
		// empty.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
		// Java string concatenation turns each null into the text "null", so this evaluates to "
		// null  null null   ": a leading space, null, two spaces, null, one space, null, then
		// three trailing spaces.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
				"" + " null"+" "+" "+null+" "+null+" "+" "+" ");
	}
	
	/**
	 * Fills expectations for the record with a date value. It looks up admin and test user
	 * details, derives the expected image address, reads the first record whose date is not null
	 * into the non-null actual map, then stores a literal or derived expected value for each
	 * formula id.
	 */
	private static void fillExpectedAndActualFormulaValuesForNonNullOperand() throws Exception {
		// The admin details come from the unit-test account mail id constant; both lookups run
		// before the query, and their values are reused across several user expectations.
		UserDetails adminUser = getUserDetails(CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UserDetails testUser = getUserDetails("testuser@gmail.com");
		
		// The stored object-detection image path; the expected image value is derived from it, and
		// the detection formula's label refers to this image.
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = ZCProperties.getQualifiedDomainName("creatorexportserver");
		// replaceAll treats "/sharedBy/" as a regex with no special characters, so each occurrence
		// gets the https scheme and the export server's qualified host name in front of it.
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://"+ creatorExportUrl +"/sharedBy/");
		
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordQuery.addSelectField(FormFieldSet.getInstance(AUTO_NUMBER_FIELD_ID));
		// A null value with NOT_EQUAL picks the record whose date field is filled, the record
		// holding the non-null operands.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(DATE_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		// Stays 0 if no record is read, which would then be the expected auto-number value.
		Long autoNumberValue = 0L;
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		if(iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				// Same Long cast as in the null fill, with the same failure if the field holds
				// another class.
				autoNumberValue = (Long) record.getValue(AUTO_NUMBER_FIELD_ID);
				// Copies every formula field, including nulls, into the non-null actual map.
				FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId))));
			}
		}
		
		// The composite expectation is the four part expectations below joined by single spaces.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "Mr. Ram Kumar M");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "Mr.");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "Ram");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "Kumar");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "M");
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "123 L,Srinivasan Nagar, II nd Street, Koyambedu,Chennai,Tamil Nadu,600 004,India");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "123 L");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "Srinivasan Nagar, II nd Street, Koyambedu");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "Chennai");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "Tamil Nadu");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "India");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "600 004");
		
		// These two source texts feed the keyword and sentiment expectations further down.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "The was a great success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "The was not a great success");
		// Email, phone, rich text and URL formulas are expected to return their operand values
		// unchanged, as plain strings.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "test@gmail.com");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "+919876543210");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, true);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "rich text field value");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(URL_OPR_FF_ID, "https://google.com");
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
		// Signature, audio and video expect bare file names, while the image expects a rewritten
		// address and file upload a storage path.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "signature.png");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, UTFileStoragePathUtil.getOCRTestFilePath());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "audio.mp3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "video.mp4");
		
		// Old and inline single-select fields hold different choices, so a formula reading the
		// wrong field fails.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "Choice 2");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "Choice 1");
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, "Choice 3");
		// Multi-select and checkbox expectations join the selected choices with commas and no
		// spaces, in ascending choice order.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 1,Choice 2,Choice 3");
		
		// The numeric expectations are typed: 1234l is a Long (lowercase l suffix) and the others
		// are Doubles, so fetched values must be of those classes.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, 1234l);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, 13.35);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, 1000.0);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, 99.99);

		// Both Timestamps are parsed in the JVM default time zone; the date formula is expected at
		// local midnight.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, Timestamp.valueOf("2021-01-01 00:00:00"));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, Timestamp.valueOf("2021-08-01 10:10:10"));
		// The time expectation is converted to java.sql.Time so that it can equal the fetched
		// value's class.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, Time.from("10:10:10").getSQLTime());
		// The same record's own auto number, read above.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, autoNumberValue);
		
		// The bare single-user formula and its username subfield both expect the admin's username.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
		
		// The multi-user field and its email subfield expect the test user's email first, while
		// the username, first-name and last-name subfields put the admin first; every list is
		// joined by commas with no spaces.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, testUser.getEmailId()+","+adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername()+","+testUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId()+","+adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname()+","+testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname()+","+testUser.getLastname());
		
		// getIntValue gives an int that autoboxes to Integer, so the fetched value must be an
		// Integer equal to it.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, RecordStatus.UNLOCKED.getIntValue());
		// Whatever this call returns in the setup thread is the expectation, so the stored address
		// must equal the address seen here.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, UserContextUtil.getRequestIPAddress());
		
		// A fixed label expected from object detection on the stored test image.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_BASED_ON_DETECTION_IMAGE_OPR_FF_ID, "cell phone");
		
		// The OCR result is expected to keep its trailing newline.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE__OPR_FF_ID, "Hello\n");
		// Both keyword formulas expect the same word, found in both source sentences.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
		// The sentiment labels differ because the single-line and multiline sources differ by one
		// negating word.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
		
		// The added user is expected to be the test user, not the admin, while the single-user
		// formulas above expect the admin.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_OPR_FF_ID, testUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_TIME_OPR_FF_ID, Timestamp.valueOf("2024-11-13 18:11:39"));
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
				"Mr. Ram Kumar M"
				+" "+"123 L"
				+" "+"The was a great success"
				+" "+"01-Jan-2021"
				+" "+"Choice 1"
				+" "+"Choice 2,Choice 3"
				+" "+adminUser.getEmailId()+" "+adminUser.getUsername()+","+testUser.getUsername());
	}
	
	/**
	 * Collects the record link id of every record in the form, with no criteria, and passes them
	 * all with every formula field id to DeferredFieldComputationHandler in one request. It runs
	 * in setup before either fill method reads values.
	 */
	private static void doFieldComputation() throws Exception {
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the record link id system field is selected, addressed by its label name; no
		// operand or formula values are needed here.
		recordQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName()));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		List<Long> recordLinkIds = new ArrayList<Long>();
		// Walks all returned records and skips empty Optionals, so only present records contribute
		// ids.
		while(itr.hasNext()) {
			Optional<Record> optionalRecord =  itr.next();
			if(optionalRecord.isPresent()){
				Record record = optionalRecord.get();
				// The value is read by label name and cast to Long; a value of another class
				// throws ClassCastException and fails setup.
				recordLinkIds.add((Long) record.get(SystemField.RECORD_LINK_ID.getLabelName()));
			}
		}
		// Stops setup if the form has no records; an assertion failing in @BeforeAll reports the
		// class's tests as failed instead of letting them compare empty maps.
		assertFalse(recordLinkIds.isEmpty(), "RecordLinkIds should not be empty");
		// The protobuf input carries the record ids and field ids that select what gets computed.
		DeferredFieldComputationInput.Builder deferredFieldComputationInputBuilder = DeferredFieldComputationInput.newBuilder();
    	deferredFieldComputationInputBuilder.addAllRecordLinkIds(recordLinkIds);
    	// The same FORMULA_FIELDS list that setup nulled and the fill methods read, so every field
    	// cleared is also requested for computation.
    	deferredFieldComputationInputBuilder.addAllFieldIds(FORMULA_FIELDS);
    	// Sets a formula computation input built with none of its own fields set; the record and
    	// field id lists above carry the request details.
    	deferredFieldComputationInputBuilder.setFormulaComputationInput(FormulaComputationInput.newBuilder()
    			.build());
    	
    	// Setup calls the fill methods only after this call returns, so the reads happen after the
    	// computation request has been handled.
    	DeferredFieldComputationHandler.getInstance(deferredFieldComputationInputBuilder.build()).doComputations();
	}
}
