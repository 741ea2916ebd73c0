package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks formula field values after the update scenarios run in setup: non-null to non-null, null
 * to non-null, non-null to null, and null to null. Each test compares one formula field id for one
 * scenario.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * Every id below is read once, while the class initializes. FORMULA_FIELD_FORM must already
	 * hold its fields at that point. A null there fails class loading, and no test in this class
	 * runs.
	 */
	private static final Long NAME_COMPOSITE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
	private static final Long NAME_PREFIX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.namePrefixOprFF.getId();
	private static final Long NAME_FIRST_NAME_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
	private static final Long NAME_LAST_NAME_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
	private static final Long NAME_SUFFIX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
	private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
	private static final Long ADDRESS_LINE_1_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressLine1OprFF.getId();
	private static final Long ADDRESS_LINE_2_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressLine2OprFF.getId();
	private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
	private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
	private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCountryOprFF.getId();
	private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
	private static final Long SINGLE_LINE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineOprFF.getId();
	private static final Long MULTILINE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiLineOprFF.getId();
	private static final Long EMAIL_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailOprFF.getId();
	private static final Long PHONE_NUMBER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
	private static final Long DECISION_BOX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
	private static final Long RICH_TEXT_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.richTextOprFF.getId();
	private static final Long URL_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.urlOprFF.getId();
	private static final Long IMAGE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.imageOprFF.getId();
	private static final Long SIGNATURE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.signatureOprFF.getId();
	private static final Long FILE_UPLOAD_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.fileUploadOprFF.getId();
	private static final Long AUDIO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.audioOprFF.getId();
	private static final Long VIDEO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.videoOprFF.getId();
	private static final Long OLD_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSOprFF.getId();
	private static final Long INLINE_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSOprFF.getId();
	private static final Long RADIO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioOprFF.getId();
	private static final Long MULTI_SELECT_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectOprFF.getId();

	/**
	 * List.of throws NullPointerException on a null element, so every id listed here must be
	 * non-null. The list is also unmodifiable.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID,
			NAME_PREFIX_OPR_FF_ID,
			NAME_FIRST_NAME_OPR_FF_ID,
			NAME_LAST_NAME_OPR_FF_ID,
			NAME_SUFFIX_OPR_FF_ID,
			ADDRESS_COMPOSITE_OPR_FF_ID,
			ADDRESS_LINE_1_OPR_FF_ID,
			ADDRESS_LINE_2_OPR_FF_ID,
			ADDRESS_DISTRICT_CITY_OPR_FF_ID,
			ADDRESS_STATE_PROVINCE_OPR_FF_ID,
			ADDRESS_COUNTRY_OPR_FF_ID,
			ADDRESS_POSTAL_CODE_OPR_FF_ID,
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
			FormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID,
			FormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
			FormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID,
			FormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
			FormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID,
			FormulaComputationBFOperandTest.DATE_OPR_FF_ID,
			FormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
			FormulaComputationBFOperandTest.OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.MODIFIED_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID);

	/**
	 * Each scenario keeps one expected map and up to two actual maps, keyed by formula field id. A
	 * key missing from both maps reads as null on both sides, so the assertion passes. The fill
	 * methods therefore need to put every id that a test checks.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	/**
	 * The null-to-null scenario has no persisted-record map, so its tests compare only against the
	 * fetched record.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * All four scenarios run once, in this order, before any test starts. Their results stay in
	 * the static maps, and the tests only read them. JUnit requires this method to be static,
	 * which is why the maps are static too.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		updateNonNullAsNonNullValueAndFillExpActValue();

		// Empties the form between scenarios, so each update starts without records left over from
		// the one before.
		clearFormData();

		updateNullAsNonNullValueAndFillExpActValue();

		clearFormData();

		updateNonNullAsNullValueAndFillExpActValue();

		clearFormData();

		// Records from this last scenario stay in the form until cleanup removes them.
		updateNullAsNullValueAndFillExpActValue();

	}

	/**
	 * Runs after every test has read the maps. The final clearFormData removes the records left by
	 * the last setup scenario.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();

		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		clearFormData();
	}

	/**
	 * Every test checks that its expected value matches the persisted record and also the record
	 * fetched again. Both must agree for the computed value to count as stored.
	 */
	@Test
	public void nameCompositeNonNullToNonNullFFTest() {

		// The expected value is passed first, as assertEquals reports it. If this assertion fails,
		// the fetched-record comparison below is not reached.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void nameCompositeNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void nameCompositeNonNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Only the fetched record is checked, because this scenario keeps no persisted-record map.
	 */
	@Test
	public void nameCompositeNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void namePrefixNonNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void namePrefixNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void namePrefixNonNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void namePrefixNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void nameFirstNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

}
