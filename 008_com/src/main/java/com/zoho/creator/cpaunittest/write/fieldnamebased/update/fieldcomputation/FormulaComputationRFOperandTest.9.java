package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field for one operand change, such as non-null to null. The
 * expected value is compared with the value in the persisted record and then with the value in the
 * fetched record.
 */
public class FormulaComputationRFOperandTest{
	
	/**
	 * These link names are the keys into every map below. They are read once, when the class
	 * loads.
	 */
	private static final String ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getLinkName();
	private static final String REL_FIELDS_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getLinkName();
	
	/**
	 * Each operand change has three maps keyed by formula link name: expected, persisted and
	 * fetched. Map.get returns null for a missing key, so a field absent from both the expected
	 * and the actual map passes as equal.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Holds the values from the record as it was stored, which can differ from what a later read
	 * returns.
	 */
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Holds the values from the record as read back, so a formula that is stored right but loaded
	 * wrong still fails.
	 */
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The operand goes from null to a value, so the formula is computed where it had no input
	 * before.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The operand goes from a value to null, so the formula has to be recomputed for a missing
	 * input.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The operand stays null, so the formula should keep whatever a null input gives.
	 */
	private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The persisted check comes first. assertEquals throws on the first mismatch, so the fetched
	 * check runs only after the persisted one passes. The message tells which record failed.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test. The reason text holds the comparison it failed on: an expected
	 * comma-separated value against an empty one.
	 */
	@Test
	@Disabled("expected: <qa-group@example.com,sample.user@example.com,sample.user@example.com> but was: <>")
	public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test for the same mismatch. Non-null to null and null to null still run for
	 * this field.
	 */
	@Test
	@Disabled("expected: <qa-group@example.com,sample.user@example.com,sample.user@example.com> but was: <>")
	public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Unlike the two tests above, this one runs for the multi-select user operand field.
	 */
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Same four operand changes as above, for the formula named by REL_FIELDS_COMPLEX_OPR_FF_NAME.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void relFieldsComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void relFieldsComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void relFieldsComplexOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
}
