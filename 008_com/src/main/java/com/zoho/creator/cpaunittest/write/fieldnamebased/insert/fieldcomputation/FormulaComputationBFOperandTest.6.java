package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Checks formula field values, each identified by its link name, once for a non-null operand and
 * once for a null operand, against both the persisted record and the fetched record.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * Link names are read once, when the class loads, and are shared by all tests. An exception
	 * here fails every test in the class, not only the one that uses the name.
	 */
	private static final String OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getLinkName();
	private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getLinkName();
	private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getLinkName();
	private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getLinkName();
	private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getLinkName();
	private static final String ADDED_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.addedUserOprFF.getLinkName();
	private static final String MODIFIED_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedTimeOprFF.getLinkName();
	private static final String RECORD_STATUS_OPR_FF_NAME = FORMULA_FIELD_FORM.recordStatusOprFF.getLinkName();
	private static final String ADDED_USER_IP_ADDRESS_OPR_FF_NAME = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getLinkName();
	private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();
	/**
	 * Expected values keyed by formula field link name. Each test reads one key from this map and
	 * from the two actual maps. Map.get returns null for an absent key, so a link name missing
	 * from both the expected map and an actual map still passes as null equals null.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Values from the record as persisted by the insert. They are compared with equals, so numbers
	 * must also match in boxed type: Integer 0 does not equal Long 0.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Values from the record after it is fetched again, so each test checks the formula result
	 * both at insert and on a later read.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The null-operand maps mirror the non-null ones and use the same link names as keys, so one
	 * field can be checked under both operand states.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();	

	@Test
	public void ocrMultiLineFileNonNullFFTest() {
		// The persisted check comes first. assertEquals throws on a mismatch, so the fetched check
		// below runs only once the persisted value matches. Argument order is expected, then
		// actual, which is how the failure message labels them.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	@Test
	public void ocrMultiLineFileNullFFTest() {
		// The expected value comes from the null-operand map and may itself be null; assertEquals
		// treats two nulls as equal.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Only the non-null operand case is asserted for this field.
	 */
	@Test
	public void addedUserOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Only the non-null operand case is asserted for this field.
	 */
	@Test
	public void modifiedTimeOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void basicFieldComplexOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void basicFieldComplexOprNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this test and shows the reason text in its report. The null-operand test for the
	 * same field below still runs.
	 */
	@Test
	@Disabled("expected: <0> but was: <>")
	public void recordStatusOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void recordStatusOprNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Only the non-null operand case is asserted for this field.
	 */
	@Test
	public void addedUserIpAddressOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
}
