package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields whose operands come from other fields after an update, across four operand
 * transitions: non-null to non-null, null to non-null, non-null to null, and null to null. All
 * updates run once in setup. Each test then only compares stored values, so tests don't depend on
 * each other's run order.
 */
public class FormulaComputationRFOperandTest {
	/**
	 * Link names are the keys of every map below. The fill methods must store values under these
	 * same names, or the lookups in the tests find nothing.
	 */
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getLinkName();
	private static final String INLINE_SUBFORM_OPR_FF_NAME =  FORMULA_FIELD_FORM.inlineSubFormOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
	/**
	 * Each transition has three maps: the expected formula values, the values in the record as
	 * persisted, and the values in the record fetched back. They are static so the static setup
	 * and cleanup methods can reach them.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	/**
	 * Runs once before all tests. All four scenarios are written and captured here, so every test
	 * only reads from the maps.
	 */
	@BeforeAll
	public static void setup() throws Exception
	{
		// Each scenario fills its own expected and actual maps. A test never sees values from
		// another scenario's update.
		updateNonNullAsNonNullAndFillExpActValue();
		// Clears the form data before the next scenario. Without this, records from the previous
		// update could still be present when the next update runs and its values are read.
		clearFormData();
		updateNullAsNonNullAndFillExpActValue();
		clearFormData();
		updateNonNullAsNullAndFillExpActValue();
		clearFormData();
		updateNullAsNullAndFillExpActValue();
	}
	
	/**
	 * Runs once after all tests. It empties the shared maps and then removes the form data left by
	 * the last scenario.
	 */
	@AfterAll
	public static void cleanUp() throws Exception
	{
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
		// Removes the records created by the final scenario, since setup only clears between
		// scenarios and not after the last one.
		clearFormData();
	}
	
	/**
	 * Every test follows one pattern: it checks a single formula field for a single transition.
	 * The expected value must match both the persisted record and the fetched record. A mismatch
	 * in only one of them points to either the write path or the read path.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest()
	{
		// Map.get returns null for a key that was never put. If neither the expected map nor the
		// actual map holds this field, both sides are null and the assertion passes.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Covers an operand that starts null and then gets a value, so the formula must be computed
	 * from an empty starting point.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Covers an operand that is cleared. The expected map holds whatever value the formula should
	 * take once its operand is null.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Covers an operand that stays null before and after the update. The formula value must not
	 * change from what an empty operand gives.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The operand here comes from an inline subform rather than a lookup. Each of the four
	 * transitions is checked for it in the same way.
	 */
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSubformOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSubformOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSubformOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Only the non-null to non-null transition is asserted for this field.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
}
