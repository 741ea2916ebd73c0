package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/*
 * JUnit tests that compare expected and actual formula values per operand field type, for non-null
 * and null operands, in the persisted record and in the fetched record.
 */
public class FormulaComputationBFOperandTest
{
    /**
     * These IDs are read once, when the class is initialized. Using the qualified name lets
     * FORMULA_FIELD_FORM compile even if it is declared further down. In that case it is still
     * null here, getId() throws a NullPointerException, class initialization fails, and every test
     * in the class fails with it. FORMULA_FIELD_FORM must be set before these lines run.
     */
    private static final Long INLINE_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSOprFF.getId();
    private static final Long RADIO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioOprFF.getId();
    private static final Long MULTI_SELECT_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectOprFF.getId();
    private static final Long CHECKBOX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxOprFF.getId();
    private static final Long NUMBER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberOprFF.getId();
    private static final Long PERCENTAGE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.percentageOprFF.getId();
    private static final Long CURRENCY_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.currencyOprFF.getId();

    /**
     * Each group of maps covers one change of the operand value, named before-to-after, and is
     * keyed by the formula field ID. One expected map serves both the persisted and the fetched
     * record, so an expected value has to hold for both stages. The maps are static because JUnit
     * Jupiter by default creates a new test instance for each method, and instance fields would
     * not be shared between tests.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * The null-to-null case has no persisted-record map, so its tests compare only the fetched
     * record.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Each test checks one operand field for one before-to-after change. assertEquals compares
     * with equals(), so the boxed type matters: an expected Long 5 does not equal an actual
     * Integer 5. A key with no entry reads as null, so an absent expected entry passes only when
     * the actual entry is also absent or null. The INLINE_SS_OPR_FF_ID field is exercised only for
     * changes to a null value.
     */
    @Test
    public void inlineSSNonNullToNullFFTest()
    {
        // The persisted record is asserted first. If it fails, the fetched record is not checked
        // in that run. The message names the stage, so a failure shows whether the stored value or
        // the value read back differed.
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * This test has a single assertion, so a failure here always comes from the fetched record.
     */
    @Test
    public void inlineSSNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The radio, multi-select, checkbox, number and percentage operands each have all four
     * changes: non-null to non-null, null to non-null, non-null to null and null to null.
     */
    @Test
    public void radioNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void radioNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void radioNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void radioNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void multiSelectNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void multiSelectNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void multiSelectNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void multiSelectNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void checkBoxNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void checkBoxNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void checkBoxNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void checkBoxNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * For numeric operands, equals() also separates Long from Double and Integer, so a formula
     * result stored with another numeric type fails even when the number is the same.
     */
    @Test
    public void numberNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void numberNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void numberNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void numberNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void percentageNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void percentageNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void percentageNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void percentageNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The currency operand is exercised only for changes to a non-null value. Its entries in the
     * to-null maps are never read by these tests.
     */
    @Test
    public void currencyNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void currencyNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
}
