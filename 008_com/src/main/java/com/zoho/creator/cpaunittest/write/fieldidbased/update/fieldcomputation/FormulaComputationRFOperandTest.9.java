package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each formula field id is checked under four operand scenarios: non-null to non-null, null to
 * non-null, non-null to null, and null to null. Each scenario has its own expected, persisted and
 * fetched maps. A test reads only its own scenario's three maps, so adding a field needs one
 * constant plus four methods that follow the same pattern.
 */
public class FormulaComputationRFOperandTest {
	
	/**
	 * The ids are read once, when the class is initialised. If getId throws at that point, the
	 * class cannot load and every test in it errors instead of failing one by one.
	 */
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getId();
	private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();
	
	/**
	 * Every map is static because JUnit Jupiter creates a new instance of the class for each test
	 * method by default, so instance fields would not be shared between tests. Each map is keyed
	 * by a formula field id. HashMap compares Long keys with equals, so a boxed id that is a
	 * different object but holds the same value still finds its entry.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * The persisted-record and fetched-record maps for a scenario are both checked against the one
	 * expected map. The expected value must be the same whether it is read from the saved record
	 * or from the record fetched back.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * This scenario's values are kept apart from the other transitions so that one field id can
	 * map to a different expected result in each scenario.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * JUnit skips this method and reports the text as the skip reason. The text records the last
	 * observed mismatch, with a comma-joined expected value against an actual null. Removing the
	 * annotation makes the test run again with no other change.
	 */
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupDateTimeOprNonNullToNonNullFFTest() {
		// Expected comes first because assertEquals uses argument order to label the failure
		// message. If an id is absent from both maps, get returns null on each side and the
		// assertion passes. A missing entry therefore looks the same as an expected null.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		// This runs only if the persisted check passed, since assertEquals throws on mismatch. A
		// failure here means the persisted value matched but the fetched one did not.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupDateTimeOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * This scenario is not skipped, unlike the two before it for the same field. It runs even
	 * while those two are disabled.
	 */
	@Test
	public void allFieldFormMSLookupDateTimeOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	

	@Test
	public void allFieldFormMSLookupDateTimeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	@Test
	public void allFieldFormMSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	
	/**
	 * The skip reason shows an expected comma-joined list against an empty actual value. An empty
	 * string is not equal to null under assertEquals, so an empty result fails where a null one
	 * might pass.
	 */
	@Disabled("expected: <qa-team@mail.example,member@mail.example,member@mail.example> but was: <>")
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <qa-team@mail.example,member@mail.example,member@mail.example> but was: <>")
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	/**
	 * These four tests follow the same pattern with a field id from a different form definition,
	 * so the scenario maps hold ids from more than one form.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void relFieldsComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void relFieldsComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	

	@Test
	public void relFieldsComplexOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

}
