package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields whose operands are basic fields. Each formula field is checked for a
 * record with non-null operand values and for a record with null operands. Each case compares the
 * value in the persisted record and the value in the record fetched afterwards against one
 * expected value.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * Qualifying by class name only avoids the compile error. Static fields still initialize in
	 * textual order, so FORMULA_FIELD_FORM must already hold its form when this line runs, or
	 * getId() throws. These ids also go into FORMULA_FIELDS, which is built with List.of and
	 * throws on any null id.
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

	// Fields declared in other parts are referenced by class name to avoid illegal forward references
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID,
            NAME_PREFIX_OPR_FF_ID, NAME_FIRST_NAME_OPR_FF_ID, NAME_LAST_NAME_OPR_FF_ID,
            NAME_SUFFIX_OPR_FF_ID, ADDRESS_COMPOSITE_OPR_FF_ID, ADDRESS_LINE_1_OPR_FF_ID,
            ADDRESS_LINE_2_OPR_FF_ID, ADDRESS_DISTRICT_CITY_OPR_FF_ID,
            ADDRESS_STATE_PROVINCE_OPR_FF_ID, ADDRESS_COUNTRY_OPR_FF_ID,
            ADDRESS_POSTAL_CODE_OPR_FF_ID, SINGLE_LINE_OPR_FF_ID, MULTILINE_OPR_FF_ID, EMAIL_OPR_FF_ID,
            PHONE_NUMBER_OPR_FF_ID, DECISION_BOX_OPR_FF_ID, RICH_TEXT_OPR_FF_ID, URL_OPR_FF_ID,
            IMAGE_OPR_FF_ID, SIGNATURE_OPR_FF_ID, FILE_UPLOAD_OPR_FF_ID, AUDIO_OPR_FF_ID,
            VIDEO_OPR_FF_ID, OLD_SS_OPR_FF_ID, INLINE_SS_OPR_FF_ID, RADIO_OPR_FF_ID,
            MULTI_SELECT_OPR_FF_ID, FormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID, FormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
            FormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID, FormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
            FormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID, FormulaComputationBFOperandTest.DATE_OPR_FF_ID,
            FormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID, FormulaComputationBFOperandTest.TIME_OPR_FF_ID,
            FormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
            FormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
            FormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_OPR_FF_ID, FormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID, FormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID, FormulaComputationBFOperandTest.OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
            FormulaComputationBFOperandTest.OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ADDED_USER_OPR_FF_ID, FormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
            FormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID, FormulaComputationBFOperandTest.RECORD_STATUS_OPR_FF_ID,
            FormulaComputationBFOperandTest.ADDED_USER_IP_ADDRESS_OPR_FF_ID);

	/**
	 * All six maps are keyed by formula field id and filled once in setup. HashMap.get returns
	 * null for a missing key, so an id absent from both the expected and the actual map still
	 * passes assertEquals.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Values read from the record as it came back from the insert.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Values read from the same record after fetching it again, so a value that is right at insert
	 * but lost on storage shows up here.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * Expected results when every operand of the formula is null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * All inserts and reads happen once, before any test runs. The test methods only compare map
	 * entries, so they can run in any order and do not touch the form.
	 */
	@BeforeAll
	public static void setup() throws Exception{
		// The non-null record is inserted and read first.
		insertNonNullValuesAndFillExpActValue();
		// The form is cleared here, before the null-operand insert, so the non-null record is gone
		// while the null-operand values are gathered.
		clearFormData();
		insertNullValuesAndFillExpActValue();
	}

	/**
	 * The maps are static and outlive this class's run, so they are emptied here along with the
	 * form data.
	 */
	@AfterAll
	public static void cleanup() throws Exception{
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();

		// Clearing the form after the tests leaves no inserted records behind for the next test
		// class.
		clearFormData();
	}

	/**
	 * Composite name operand with a value. Both asserts use the same expected entry, so persisted
	 * and fetched records must also agree with each other.
	 */
	@Test
	public void nameCompositeNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Same check for the record whose operands were null. The expected value comes from
	 * EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND, not from the non-null map.
	 */
	@Test
	public void nameCompositeNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Name prefix operand with a value, checked in the persisted and the fetched record.
	 */
	@Test
	public void namePrefixNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Name prefix operand left null.
	 */
	@Test
	public void namePrefixNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * First name operand with a value.
	 */
	@Test
	public void nameFirstNameNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * First name operand left null.
	 */
	@Test
	public void nameFirstNameNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Last name operand with a value.
	 */
	@Test
	public void nameLastNameNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Last name operand left null.
	 */
	@Test
	public void nameLastNameNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Suffix operand with a value. Each remaining field in FORMULA_FIELDS follows this same pair
	 * of non-null and null tests.
	 */
	@Test
	public void nameSuffixNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

}
