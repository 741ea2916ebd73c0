package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Each test compares one formula field's expected value with the value recorded for it from the
 * fetched entity, for one of four operand transitions: non-null to non-null, null to non-null,
 * non-null to null, and null to null. The tests here only read the shared static maps, so their
 * order does not matter.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

    /**
     * These ids are read once, while this class is being statically initialised, so
     * FORMULA_FIELD_FORM and its fields must be usable by then. An exception from any getId() call
     * here fails class initialisation, and with it every test below.
     */
    private static final Long CHECKBOX_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxOprFF.getId();
    private static final Long NUMBER_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberOprFF.getId();
    private static final Long PERCENTAGE_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.percentageOprFF.getId();
    private static final Long CURRENCY_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.currencyOprFF.getId();
    private static final Long DECIMAL_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decimalOprFF.getId();
    private static final Long DATE_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateOprFF.getId();
    private static final Long DATE_TIME_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateTimeOprFF.getId();
    private static final Long TIME_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeOprFF.getId();
    private static final Long SS_USER_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.ssUserOprFF.getId();
    private static final Long SS_USER_USERNAME_OPR_FF_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
    /**
     * The maps come in expected/actual pairs, one pair per operand transition, and all are keyed
     * by formula field id. A test must take both sides from the pair of the same transition, or it
     * ends up comparing values from different scenarios. HashMap.get matches Long keys with
     * equals, so a lookup id does not have to be the same boxed instance that was put.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
    /**
     * The word order in this name differs from its siblings. It is the expected side of the null
     * to non-null transition, paired with
     * ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
    /**
     * In the null to null transition the expected entry may itself be null. assertEquals treats
     * two nulls as equal, so that case passes only when the fetched side is also null or absent.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

    @Test
    public void checkBoxNonNullToNonNullFFTest() {
        // Map.get returns null for an absent key. So an id missing from both maps passes, and an
        // id present on only one side fails. Values are compared with equals, so the stored type
        // must match as well as the value: Long 5 and Integer 5 differ, as do BigDecimal 1.0 and
        // 1.00. The expected value goes first so the failure report labels each side correctly.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void checkBoxNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void checkBoxNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void checkBoxNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateTimeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateTimeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateTimeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateTimeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void timeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void timeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void timeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void timeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserUsernameNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }
}
