package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Checks one formula field per operand field type across four updates of its operand: non-null to
 * non-null, null to non-null, non-null to null and null to null. Each case compares one expected
 * map entry against the value read from the persisted record and, separately, from the fetched
 * record.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * Each link name is the only key used to look up both the expected and the actual values.
	 * Every map must use exactly this string for the field, or the lookup reads back as null. The
	 * names are read once, when the class loads.
	 */
	private static final String INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSSOprFF.getLinkName();
	private static final String RADIO_OPR_FF_NAME = FORMULA_FIELD_FORM.radioOprFF.getLinkName();
	private static final String MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.multiSelectOprFF.getLinkName();
	private static final String CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.checkboxOprFF.getLinkName();
	private static final String NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.numberOprFF.getLinkName();
	private static final String PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.percentageOprFF.getLinkName();

	/**
	 * These maps are static, so every test instance JUnit creates shares them. The per-method
	 * instance lifecycle does not reset them, and their content is the same for all tests in any
	 * order. This map holds the expected values for the non-null to non-null case. The two maps
	 * after it hold the values read from the persisted record and from the fetched record for the
	 * same update.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	/**
	 * The same three maps, for an operand that goes from null to a value.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	/**
	 * The same three maps, for an operand that goes from a value to null.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	/**
	 * The null to null case has only a fetched-record map, so its tests check the fetched record
	 * alone.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

	@Test
	public void inlineSSNonNullToNonNullFFTest() {
		// assertEquals takes the expected value first, so a failure report labels the two sides
		// correctly. It compares with equals, so an expected Integer 5 does not match an actual
		// Long 5.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		// Map.get returns null both for a name that is absent and for one stored as null. A null
		// expected value therefore matches in either situation.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSSNullToNonNullFFTest() {
		// The persisted check runs before the fetched one, and the first mismatch ends the method.
		// A persisted failure therefore hides the fetched result.
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSSNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void inlineSSNullToNullFFTest() {
		// There is no persisted-record assertion here because the null to null case has no
		// persisted map.
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The radio, multi-select, checkbox, number and percentage tests repeat the inline SS pattern
	 * with their own field name. A new operand type needs all four transition tests, with the null
	 * to null test checking only the fetched record.
	 */
	@Test
	public void radioNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void radioNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void radioNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void radioNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multiSelectNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multiSelectNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multiSelectNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multiSelectNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void checkBoxNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void checkBoxNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void checkBoxNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void checkBoxNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * As with the other types, an expected number must have the same boxed type as the record
	 * value, because equals between an Integer and a Double never returns true.
	 */
	@Test
	public void numberNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void numberNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void numberNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void numberNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void percentageNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void percentageNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void percentageNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void percentageNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
}
