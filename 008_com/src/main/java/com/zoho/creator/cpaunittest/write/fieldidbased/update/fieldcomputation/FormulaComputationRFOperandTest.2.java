package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields whose operands are reached through lookups or an inline subform, across
 * four update cases of the operand: non-null to non-null, null to non-null, non-null to null, and
 * null to null. Each case is checked twice, on the persisted record and on the fetched record.
 */
public class FormulaComputationRFOperandTest {

	/**
	 * These ids are read once, when the class loads. FORMULA_FIELD_FORM must already be usable by
	 * then, or class initialisation fails before any test runs.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
	private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();

	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Kept apart from the non-null to non-null maps, so a value from one case can never satisfy an
	 * assertion for another.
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
	 * Runs once before all tests, so every test only reads results that were computed in advance.
	 * This makes test order irrelevant. An exception here fails the whole class.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		// This case is the first one run, and no clearFormData call comes before it.
		updateNonNullAsNonNullAndFillExpActValue();
		// Clearing form data between cases keeps records created by one case from becoming the
		// lookup or subform data of the next. Keep a clear between any two cases, including new
		// ones.
		clearFormData();
		updateNullAsNonNullAndFillExpActValue();
		clearFormData();
		updateNonNullAsNullAndFillExpActValue();
		clearFormData();
		// The last case needs no trailing clear here, because cleanUp clears the form data.
		updateNullAsNullAndFillExpActValue();
	}

	/**
	 * Runs once after all tests. It empties the shared maps and then removes the form data left by
	 * the last case.
	 */
	@AfterAll
	public static void cleanUp() throws Exception {
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();

		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		// This comes after the maps are cleared, so the maps are emptied even though the data
		// clear is the only step that touches the form.
		clearFormData();
	}
	
	/**
	 * Every test follows the same pattern: one case, one formula field id, two assertions. If a
	 * case never stored an entry for the id, get returns null on both sides and assertEquals
	 * passes.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest() {
		// Compares the formula value held on the record produced by the update.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		// Compares the same expectation against the record read back. This catches a value that
		// was computed but not stored.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}

	/**
	 * Same four cases as above, for the multi-select lookup operand field.
	 */
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Same four cases, for the formula field whose operand comes from the inline subform.
	 */
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void inlineSubformOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void inlineSubformOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void inlineSubformOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}

	/**
	 * Same four cases, for the single-select lookup number operand field. It is a separate field
	 * id from the single-select lookup operand above, so its expected values are kept under their
	 * own key.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
}
