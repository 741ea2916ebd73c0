package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test reads one link name from the expected map of a transition group and from that group's
 * persisted-record and fetched-record maps. It passes only when both records match the expected
 * value. All three maps must be keyed by the string getLinkName() returns, or the lookup yields
 * null.
 */
public class FormulaComputationRFOperandTest{
	private static final String ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME;
	private static final String ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME;
	
	private static final String ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME;
	
	private static final String ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME;
	
	private static final String ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME;
	
	static 
	{
		// The link names are read once, during class initialization. If any getLinkName() call
		// throws, the class fails to initialize and every test in it errors before an assertion
		// runs.
		ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getLinkName();
		ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getLinkName();
		
		ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getLinkName();
		
		ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getLinkName();
		
		ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getLinkName();
	}
	
	/**
	 * Values are compared with equals, so the boxed type must match as well as the number. An
	 * expected Integer 5 against a stored Long 5 fails.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * HashMap.get returns null both for a missing key and for a key mapped to null. An expected
	 * null therefore passes when the actual map has no entry for that field, and the reverse holds
	 * too.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * The same link-name keys recur in all four groups. Keeping a separate map per transition
	 * stops one scenario's values from overwriting another's under the shared key.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * These maps are static and shared by every test in the class. HashMap is unsynchronized, so
	 * they must be fully filled before any test reads them if tests run in parallel.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	
	/**
	 * The expected value is the first argument, so JUnit labels it "expected" in the failure
	 * message. Swapping the arguments would report the recorded value as the expectation.
	 */
	@Test
	public void allFieldFormMSLookupOldSSOprNullToNullFFTest() {
		// The persisted check comes first. assertEquals throws on a mismatch, so when it fails,
		// the fetched-record check below never runs and its result goes unreported.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The inline SS, checkbox, email and phone-number operands each have one test per transition.
	 * Each test reads its key only from the three maps of its own group, so a value placed in
	 * another group's map is never seen here.
	 */
	@Test
	public void allFieldFormMSLookupInlineSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupCheckBoxOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupCheckBoxOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupCheckBoxOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupCheckBoxOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupEmailOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupEmailOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupEmailOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupEmailOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
}
