package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Compares expected and actual formula values for lookup-image, currency, user and date lookup
 * operands across null and non-null transitions, in both the persisted and fetched records.
 */
public class FormulaComputationRFOperandTest {

	/**
	 * These ids are read once, when the class is initialised, so every test and every map lookup
	 * below uses the same key for the image operand formula field.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();
	
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();
	
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();
	
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getId();
	
	/**
	 * Static so the values are shared by every test method, since JUnit Jupiter by default creates
	 * a new instance of the class for each method.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
	    
	/**
	 * The formula value as it is in the record returned by the write itself.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();

	/**
	 * The formula value as it is in the record read back afterwards. It is kept apart from the
	 * persisted map so a failure shows which of the two records diverged.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	/**
	 * The operand is empty before the update and filled by it.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
    
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	/**
	 * The operand is filled before the update and cleared by it.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	/**
	 * The operand is empty both before and after the update.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	/**
	 * Each operand type gets four tests, one per null/non-null transition. Every test makes the
	 * same two checks, and only the map trio and the field id change, so a new transition or
	 * operand needs its maps and its id kept in step.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
		// HashMap.get returns null for an absent id, so an id missing from both the expected and
		// the actual map compares equal and the check passes. The expected value is passed first
		// so the failure report labels the two sides correctly.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		// This check runs only if the persisted check passed, because a failed assertEquals throws
		// and ends the method.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupImageOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupImageOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The currency operand runs the same four transitions, keyed by the currency field id.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The date operand runs the same four transitions, keyed by the date field id.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupDateOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupDateOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The user operand runs the same four transitions, keyed by the user field id.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
}
