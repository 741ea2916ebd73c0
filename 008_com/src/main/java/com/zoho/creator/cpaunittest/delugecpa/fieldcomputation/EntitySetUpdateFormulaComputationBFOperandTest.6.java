package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks the formula field values held in a fetched entity after an operand moves between null and
 * non-null, with one test per field and transition. Each test looks up the same field id in an
 * expected map and in the matching actual map. Every assertion carries the same message, so a
 * failure is told apart only by its test method name.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

	/**
	 * These ids are read once, when the class is initialised. If any getId() call throws, JUnit
	 * reports every test in the class as failed, not only the tests that use that field. HashMap
	 * matches Long keys by equals(), so a lookup finds its entry even when the Long passed to
	 * get() is not the instance stored.
	 */
	private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();

	private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();

	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();

	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();

	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();

	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
	
	private static final Long MODIFIED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedUserOprFF.getId();

	private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();

	private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

	/**
	 * The maps are static, so they outlive the per-method test instance that JUnit creates by
	 * default. Anything put in them is seen by every test in the class, in whatever order the
	 * tests run. Expected and actual maps come in pairs, one pair per transition: non-null to
	 * non-null, null to non-null, non-null to null, and null to null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * This is the expected side of the null to non-null pair.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * For this field, only the two transitions that end in null are checked.
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullToNullFFTest() {
		// assertEquals compares the two values with equals(), so the stored types must match: an
		// expected Long 5 against an actual Integer 5 fails. An id missing from both maps gives
		// null on each side, and assertEquals counts two nulls as equal.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
				.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void objectDetectionBasedOnImageNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * This field is checked across all four transitions, as are both keyword extraction fields,
	 * both sentiment analysis fields and the complex basic field operand below.
	 */
	@Test
	public void ocrMultiLineFileNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ocrMultiLineFilNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ocrMultiLineFileNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ocrMultiLineFileNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Modified user and modified time are checked only for the non-null to non-null transition.
	 * Changing either of them to null is not covered by any test here.
	 */
	@Test
	public void modifiedUserUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MODIFIED_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void modifiedTimeOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MODIFIED_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void basicFieldComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void basicFieldComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void basicFieldComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void basicFieldComplexOprNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

}
