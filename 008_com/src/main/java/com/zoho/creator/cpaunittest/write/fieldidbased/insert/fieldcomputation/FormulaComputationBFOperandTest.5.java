package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Operand-level tests for formula computations across field types, checking expected and actual
 * formula values for null and non-null operands in both the persisted and fetched records.
 */
public class FormulaComputationBFOperandTest {


	/**
	 * Static fields initialize in textual order, so FORMULA_FIELD_FORM must already hold its form
	 * when these lines run. A qualified name like this compiles even if the field is declared
	 * further down, but it would then read null and fail class initialization with a
	 * NullPointerException.
	 */
	private static final Long INLINE_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSOprFF.getId();
	private static final Long RADIO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioOprFF.getId();
	private static final Long MULTI_SELECT_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectOprFF.getId();
	private static final Long CHECKBOX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxOprFF.getId();
	private static final Long NUMBER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberOprFF.getId();
	private static final Long PERCENTAGE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.percentageOprFF.getId();
	private static final Long CURRENCY_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.currencyOprFF.getId();
	private static final Long DECIMAL_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decimalOprFF.getId();
	private static final Long DATE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateOprFF.getId();
	private static final Long DATE_TIME_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateTimeOprFF.getId();
	private static final Long TIME_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeOprFF.getId();
	private static final Long AUTO_NUMBER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.autoNumberOprFF.getId();

	//Formula values for operands that are not null, keyed by formula field id.
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<Long, Object>();
	/**
	 * The persisted and fetched maps are both checked against the same expected map, so one
	 * expected value must hold for the record as written and as read back. Keys are Long and
	 * looked up by equals, so a different Long instance with the same id value still finds the
	 * entry.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	//Formula values for operands that are null, keyed by formula field id.
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<Long, Object>();
	/**
	 * The null and non-null cases share one id per formula field. The case is chosen by which
	 * group of maps is read, not by the key, so both groups must be filled under the same ids.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<Long, Object>();

	/**
	 * Each test only reads the shared static maps and never writes them, so JUnit may run the
	 * tests in any order. The maps must be filled before any test runs. Map.get returns null for
	 * an id with no entry, and assertEquals treats two nulls as equal, so an id absent from both
	 * the expected and the actual map passes.
	 */
	@Test
	public void inlineSSNullFFTest() {
		// The persisted record is asserted first. assertEquals throws on the first mismatch, so
		// when it fails the fetched record is not checked in that run. The message text tells
		// which of the two failed.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The radio operand is covered by both a non-null and a null test, and each reads only its own
	 * group of maps.
	 */
	@Test
	public void radioNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void radioNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void multiSelectNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void multiSelectNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void checkBoxNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void checkBoxNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void numberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void numberNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * assertEquals compares with equals, so the expected value must have the same type as the
	 * computed one. An Integer 5 never equals a Long 5.
	 */
	@Test
	public void percentageNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void percentageNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void currencyNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void currencyNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * If these values are BigDecimal, equals also compares scale, so 1.0 and 1.00 count as
	 * different here even though they are numerically equal.
	 */
	@Test
	public void decimalNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void decimalNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The date, date-time and time operands each have their own formula field id, so a value
	 * stored under one of them is never compared with another's.
	 */
	@Test
	public void dateNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void dateNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void dateTimeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void dateTimeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void timeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	@Test
	public void timeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The auto-number operand is asserted only for a non-null operand, against the non-null maps.
	 */
	@Test
	public void autoNumberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
}
