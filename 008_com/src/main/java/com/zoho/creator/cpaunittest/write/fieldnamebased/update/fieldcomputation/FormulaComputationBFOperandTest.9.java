package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields whose operand changes across an update, with one test per field and per
 * transition. Each test compares the expected value with the value in the persisted record and
 * then with the value in the fetched record, looked up by the field's link name.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * These link names are the keys for every map below, so a field's expected and actual values
	 * must be stored under the same link name. They are read once when the class is initialised.
	 * If getLinkName throws at that point, the class fails to load and every test in it errors
	 * rather than fails.
	 */
	private static final String MS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getLinkName();
	private static final String MS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserLastNameOprFF.getLinkName();
	private static final String OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF
			.getLinkName();
	private static final String OCR_MULTI_LINE_FILE_OPR_FF_NAME = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF
			.getLinkName();
	private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF
			.getLinkName();

	/**
	 * The maps are grouped by transition: NON_NULL_TO_NON_NULL, NULL_TO_NON_NULL, NON_NULL_TO_NULL
	 * and NULL_TO_NULL. Each group has one expected map and one actual map per record source.
	 * Values are typed Object and compared with equals, so an expected Integer 5 does not match an
	 * actual Long 5.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	/**
	 * Persisted and fetched values are kept in separate maps. A value that is right when saved but
	 * wrong when read back, or the reverse, is then caught on its own.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	/**
	 * Expected values in this group may be null. HashMap.get also returns null for a missing key,
	 * so these tests cannot tell a field mapped to null from a field that was never put in the
	 * map.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	/**
	 * This group has no persisted-record map, so only the fetched record is checked.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	@Test
	public void msUserFirstNameNonNullToNonNullFFTest() {
		// assertEquals passes when both sides are null, so a link name absent from both maps
		// counts as a match. The persisted check runs first, and if it fails the fetched check is
		// never reached, so the report shows only the first mismatch.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		// The message text is the only thing that tells a persisted mismatch from a fetched one in
		// the report, so keep the two messages distinct.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	@Test
	public void msUserFirstNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	@Test
	public void msUserFirstNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserFirstNameNullToNullFFTest() {
		// This test has one assertion because its transition has only the fetched-record map.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserLastNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	@Test
	public void msUserLastNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserLastNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserLastNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The remaining tests repeat the same pattern for other fields. A new field needs its own link
	 * name constant and an entry under that name in each map of every transition it is tested for.
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void objectDetectionBasedOnImageNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void objectDetectionBasedOnImageNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void objectDetectionBasedOnImageNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ocrMultiLineFileNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ocrMultiLineBasedOnFileNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ocrMultiLineBasedOnFileNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ocrMultiLineBasedOnFileNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
}
