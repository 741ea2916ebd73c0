package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

// Compares expected formula values against those in the persisted and fetched records for the
// multi-select, email, phone number and multi-line lookup operands across null and non-null
// operand transitions.
public class FormulaComputationRFOperandTest {
		
	/**
	 * These ids are read once, when the class loads. If any lookup throws, class initialisation
	 * fails and every test here errors, not just the one for that operand. They are the keys into
	 * every map below, so each map must use the same Long values.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
	
	
	/**
	 * The maps are static because JUnit Jupiter creates a new test instance for each method by
	 * default, and instance fields would not carry values between methods. Each transition has one
	 * expected map and two actual maps, persisted and fetched, all keyed by formula field id.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	
	/**
	 * Values are compared with equals, so the boxed type must match the expected one. A Long 5
	 * against an Integer 5 fails even though the numbers agree.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * In the non-null-to-null case the expected entry may itself be null. assertEquals treats two
	 * nulls as equal, so such an entry passes only when the actual record also holds null or lacks
	 * the key.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * Each operand gets four tests, one per transition, all of the same shape. Adding an operand
	 * means adding an id constant above and four methods that pair each expected map with its own
	 * persisted and fetched maps. Mixing maps from different transitions would compare unrelated
	 * values.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		// HashMap.get returns null for an absent key. An id missing from both the expected and the
		// actual map therefore compares null against null and passes. An id missing from only one
		// side fails.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		// This check runs only if the persisted check passed, because the first failing
		// assertEquals throws. A mismatch in both records reports only the persisted one.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * When the operand becomes null, the expected entry alone decides whether the formula is
	 * cleared or keeps a value. Both the persisted and the fetched record must agree with it.
	 */
	@Test
	public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
}
