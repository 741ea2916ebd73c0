package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test reads one formula field's value, keyed by link name, from an expected map and from two
 * actual maps. The two actual maps hold the persisted record and the fetched record. Each test
 * covers either a non-null or a null operand case.
 */
public class FormulaComputationBFOperandTest {
	/**
	 * These static initializers run once, in textual order, when the class loads. If any
	 * getLinkName call throws, class initialization fails and every test in the class errors out
	 * before any assertion runs.
	 */
	private static final String INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSSOprFF.getLinkName();
	private static final String RADIO_OPR_FF_NAME = FORMULA_FIELD_FORM.radioOprFF.getLinkName();
	private static final String MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.multiSelectOprFF.getLinkName();
	private static final String CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.checkboxOprFF.getLinkName();
	private static final String NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.numberOprFF.getLinkName();
	private static final String PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.percentageOprFF.getLinkName();
	private static final String CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.currencyOprFF.getLinkName();
	private static final String DECIMAL_OPR_FF_NAME = FORMULA_FIELD_FORM.decimalOprFF.getLinkName();
	private static final String DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.dateOprFF.getLinkName();
	private static final String DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.dateTimeOprFF.getLinkName();
	private static final String TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.timeOprFF.getLinkName();
	private static final String AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.autoNumberOprFF.getLinkName();

	/**
	 * The maps are static, so every test instance JUnit creates shares them. Whatever fills them
	 * must finish before a test reads them. Keys are the link names above.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Persisted and fetched values are kept in separate maps and checked against the same expected
	 * entry. A test passes only if both copies of the record agree with the expectation.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * Null-operand results live in their own maps because the same link name is a key in both the
	 * non-null and the null groups. One shared map could hold only one value per field.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * Map.get returns null for an absent key, and assertEquals treats two nulls as equal. A link
	 * name missing from both the expected map and an actual map therefore passes rather than
	 * fails.
	 */
	@Test
	public void inlineSSNullFFTest()
	{
		// Values are compared with equals, so the stored types must match as well as the values.
		// For example, Integer 5 and Long 5 are not equal and would fail here.
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
			// assertEquals throws on the first mismatch, so this fetched-record check runs only
			// after the persisted check has passed. A failure report names the persisted mismatch
			// first.
			Assertions.assertEquals(
					EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME),
					"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Radio, multi-select, checkbox and the numeric, date and time fields each get a non-null and
	 * a null test. Each pair reads the same link name from the two map groups.
	 */
	@Test
	public void radioNonNullFFTest()
	{
		// The message string is the only thing that tells a persisted failure from a fetched one,
		// because both assertions compare against the same expected value.
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void radioNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void multiSelectNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void multiSelectNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * A multi-valued or boolean result must be stored with the same type on both sides for equals
	 * to hold. A list does not equal an array with the same elements.
	 */
	@Test
	public void checkBoxNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void checkBoxNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void numberNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void numberNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void percentageNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void percentageNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void currencyNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void currencyNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void decimalNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void decimalNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Date, date-time and time results are compared with equals on whatever objects the maps hold.
	 * Expected and actual entries must use the same representation, not just the same moment.
	 */
	@Test
	public void dateNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void dateNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void dateTimeNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void dateTimeNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void timeNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	@Test
	public void timeNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * This test follows the same pattern as the others: the persisted check runs first and gates
	 * the fetched check.
	 */
	@Test
	public void autoNumberNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	
}
