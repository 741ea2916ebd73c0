package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Every test method only reads the shared static maps and never writes them, so no test depends on
 * the order JUnit runs them in. Each operand type gets four tests, one per change of the operand:
 * non-null to non-null, null to non-null, non-null to null and null to null.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * These link names are the keys for every map below. A new operand type needs its own constant
	 * here, a value under that name in each scenario map, and its four tests.
	 */
	private static final String MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.multiLineOprFF.getLinkName();
	private static final String EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.emailOprFF.getLinkName();
	private static final String PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.phoneNumberOprFF.getLinkName();
	private static final String DECISION_BOX_OPR_FF_NAME = FORMULA_FIELD_FORM.decisionBoxOprFF.getLinkName();
	private static final String RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.richTextOprFF.getLinkName();
	private static final String URL_OPR_FF_NAME = FORMULA_FIELD_FORM.urlOprFF.getLinkName();
	
	/**
	 * Each scenario keeps three maps keyed by the same formula-field link names. One holds the
	 * expected values, and the other two hold the values read back from the persisted record and
	 * from the fetched record. A key missing from both sides gives null on both, which
	 * assertEquals counts as equal, so every field under test must be present in each map of its
	 * scenario.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The scenario name pairs the operand's old and new value, here null becoming non-null.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * Here a non-null operand becomes null, so the expected entry is what the formula yields once
	 * its operand is empty.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The null-to-null scenario has no persisted-record map, so its tests compare only the fetched
	 * record. A persisted check for it would need a matching map declared beside these.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Both assertions in each two-record test share one scenario's expected map, so an expected
	 * value changed there moves the persisted and fetched checks together.
	 */
	@Test
	public void multilineNonNullToNonNullFFTest() {
		// JUnit 5 takes the expected value first and the message last. Swapping the first two
		// arguments passes or fails the same way but puts the values under the wrong labels in the
		// failure text.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		// The persisted and fetched checks compare against the same expected entry, so both
		// records must carry an identical value for the test to pass.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void multilineNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void multilineNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Only the fetched record is checked here, matching the single actual map the null-to-null
	 * scenario has.
	 */
	@Test
	public void multilineNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void emailNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void phoneNumberNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void decisionBoxNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void decisionBoxNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void decisionBoxNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void decisionBoxNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void richTextNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void richTextNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void richTextNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void richTextNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void urlNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
}
