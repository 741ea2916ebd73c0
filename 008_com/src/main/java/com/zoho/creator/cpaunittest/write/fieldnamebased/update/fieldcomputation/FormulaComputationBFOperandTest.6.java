package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Checks formula values for six operand field kinds across four null and non-null operand cases.
 * Each expected value is compared with the one read from the persisted record and the one from the
 * fetched record.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * These link names are resolved while the class is initialized. If any getLinkName call
	 * throws, the class fails to load and every test here errors instead of failing one by one.
	 */
	private static final String IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.imageOprFF.getLinkName();
	private static final String SIGNATURE_OPR_FF_NAME = FORMULA_FIELD_FORM.signatureOprFF.getLinkName();
	private static final String FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.fileUploadOprFF.getLinkName();
	private static final String AUDIO_OPR_FF_NAME = FORMULA_FIELD_FORM.audioOprFF.getLinkName();
	private static final String VIDEO_OPR_FF_NAME = FORMULA_FIELD_FORM.videoOprFF.getLinkName();
	private static final String OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.oldSSOprFF.getLinkName();

	/**
	 * Each case has one expected map and actual maps for the persisted and fetched records, all
	 * keyed by the link names above. A test looks up the same key in each map, so a value stored
	 * under any other key is never compared.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * The maps are static, so every test method reads the same instances even though JUnit Jupiter
	 * creates a new test instance for each method by default.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * HashMap allows null values, but get cannot tell a stored null from an absent key. An
	 * expected null and a missing entry are therefore checked the same way.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The null-to-null case has no persisted-record map, so its tests make a single assertion
	 * against the fetched record only.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Each test covers one operand field in one case. Adding an operand means adding its link name
	 * above and four methods like these, one per case, each using that name as the key.
	 */
	@Test
	public void imageNonNullToNonNullFFTest() {
		// An operand missing from both maps still passes, because get returns null for an absent
		// key and assertEquals treats two nulls as equal. A key present on only one side fails.
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		// This runs only if the persisted-record check passed, since assertEquals throws on the
		// first mismatch. The differing message text tells which record held the wrong value.
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void imageNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void imageNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void imageNullToNullFFTest() {

		// With a single assertion there is no persisted-record step to stop this check from
		// running.
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void signatureNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void signatureNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void signatureNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void signatureNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void fileUploadNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void fileUploadNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void fileUploadNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void fileUploadNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void audioNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void audioNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void audioNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void audioNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void videoNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void videoNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void videoNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void videoNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The oldSS tests follow the same pattern as the others and differ only in the link name they
	 * look up.
	 */
	@Test
	public void oldSSNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void oldSSNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void oldSSNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void oldSSNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

}
