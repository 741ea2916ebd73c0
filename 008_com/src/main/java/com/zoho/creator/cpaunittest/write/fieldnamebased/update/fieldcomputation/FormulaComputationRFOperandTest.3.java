package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field, named by its link name, for one transition of its operand:
 * null or non-null before the update, null or non-null after it. Each test asserts that the same
 * expected value shows up in both the persisted record and the fetched record.
 */
public class FormulaComputationRFOperandTest {
	/**
	 * These names are resolved once, during class initialisation. If any getLinkName call throws,
	 * the class fails to load and every test in it errors rather than fails.
	 */
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
	
	/**
	 * All expected and actual maps are keyed by formula field link name. They are static, so
	 * anything put into them is shared by every test method in the run.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	/**
	 * The persisted-record and fetched-record maps are kept apart so one stage can match the
	 * expectation while the other does not, and the two are reported separately.
	 */
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * HashMap accepts null values. A stored null and an absent key both come back from get as
	 * null, so the assertions cannot tell them apart.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * For the non-null-to-null transition, the expected value may itself be null. In that case the
	 * check passes only when the actual lookup also yields null.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * For the null-to-null transition, the operand never holds a value, so the expected formula
	 * result comes only from how the formula treats a null operand.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * All tests share the same two-assertion shape and differ only in the transition maps and the
	 * field name they read.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNonNullFFTest() {
		// assertEquals compares with equals, so the value types must match as well as the values.
		// For example, Integer 5 and Long 5 are not equal and would fail here.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		// This runs only if the persisted check passed, because a failed assertEquals throws. A
		// mismatch in both stages therefore reports only the persisted one.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The name-composite operand yields a formula value that is compared as one object, so
	 * equality depends on that object's equals, not on any text form of it.
	 */
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The multi-select operand is checked only for the non-null-to-non-null transition. Its
	 * expected and actual values must be equal as whole objects, so element order counts if they
	 * are lists.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
}
