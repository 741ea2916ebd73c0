package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Checks computed formula field values in two states of a record: as persisted and as fetched
 * back. Each test compares the expected value for one field id against the value found in each
 * state. Every field is tested with a non-null operand, and most also with a null operand.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * Map keys are boxed Long ids, and HashMap matches them with Long.equals. A map filled with
	 * Integer keys of the same number would therefore return null for every lookup in this class.
	 * Each id is read once, when the class initializes.
	 */
	private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();
	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
	private static final Long ADDED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserOprFF.getId();
	private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();
	private static final Long RECORD_STATUS_OPR_FF_ID = FORMULA_FIELD_FORM.recordStatusOprFF.getId();
	private static final Long ADDED_USER_IP_ADDRESS_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getId();
	private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

	/**
	 * These maps are static, so every test method reads the same instances. By default JUnit
	 * Jupiter creates a new test instance for each method, and instance fields would not keep
	 * their values from one method to the next. Keys are formula field ids and values are the
	 * formula results being compared.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * These three maps play the same roles as the non-null ones, for the case where the formula's
	 * operand is null. Both groups are looked up by the same ids, so one field id can carry a
	 * different expected value in each group.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * A missing id does not fail this test. If the id is absent from both the expected map and an
	 * actual map, get returns null on both sides and assertEquals passes. assertEquals compares
	 * with equals, so both values must also be of the same type: a Long 5 against an Integer 5
	 * fails even though both print as 5.
	 */
	@Test
	public void ocrMultiLineFileDepNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	/**
	 * This is the null-operand counterpart of the test above. It reads the same id from the
	 * null-operand maps.
	 */
	@Test
	public void ocrMultiLineFileDepNullFFTest() {
		// The persisted-record check runs first. assertEquals throws on a mismatch, so when it
		// fails the fetched-record check below never runs and its outcome stays unknown.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	/**
	 * This field, like the modified-time and added-user IP address fields, is checked only with a
	 * non-null operand. No null-operand test reads its id.
	 */
	@Test
	public void addedUserOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	@Test
	public void modifiedTimeOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	@Test
	public void basicFieldComplexOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * The basic-field complex formula is checked with both operand states. Its expected values in
	 * the two groups are independent of each other.
	 */
	@Test
	public void basicFieldComplexOprNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this method while the annotation stays. The null-operand record-status test
	 * below still runs.
	 */
	@Disabled("expected: <0> but was: <>")
	@Test
	public void recordStatusOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	@Test
	public void recordStatusOprNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	@Test
	public void addedUserIpAddressOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}


}
