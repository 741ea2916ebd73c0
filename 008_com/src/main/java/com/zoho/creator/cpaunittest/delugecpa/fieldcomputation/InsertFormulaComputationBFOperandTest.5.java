package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Compares the expected formula values with the actual ones in the persisted and the fetched
 * DelugeEntity, for non-null and null operands of each field type.
 */
public class InsertFormulaComputationBFOperandTest {
    /**
     * These ids are read once, during class initialisation, before any test runs. If a getId()
     * call throws, initialisation fails and every test in this class errors, not only the test for
     * that field. The ids are boxed Long keys, so map lookups match them by value through equals,
     * not by reference.
     */
    private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
    private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();
    private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();
    private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();
    private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();
    private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();
    private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();
    private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();
    private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();
    private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();
    private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();

    /**
     * Keyed by the formula field ids above, and static, so every test instance reads one set of
     * maps; entries must be in place before the first test reads them, since test method order is
     * not fixed. HashMap.get returns null both for an id never put and for an id put with null,
     * and assertEquals treats two nulls as equal, so an id absent from both the expected and the
     * actual map passes.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Values read from the persisted DelugeEntity and from the fetched one are kept in separate
     * maps so each test can report which of the two disagrees with the expected value.
     */
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();
    /**
     * Kept apart from the non-null maps because the same field id has a different expected value
     * depending on whether its operand was null, and one map holds only one value per id.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    @Test
    public void oldSSNonNullFFTest() {
        // Each test checks the persisted entity first; assertEquals throws on the first mismatch,
        // so a failure here hides whether the fetched entity also differs. The expected value is
        // passed first so the failure report labels it as expected, and the message says which
        // entity failed.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        // The fetched entity is held to the same expected value as the persisted one, so the value
        // must come back unchanged after being read again, Java type included. equals on boxed
        // numbers compares type as well as value, so a Long 5 does not equal an Integer 5.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void oldSSNullFFTest() {
        // Null-operand counterpart of the test above: the same field id, looked up in the
        // NULL_OPERAND maps. Where the expected value for a null operand is itself null, this test
        // also passes when the id was never recorded in the actual maps.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void inlineSSNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void inlineSSNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void radioNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void radioNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void multiSelectNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void multiSelectNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void checkBoxNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void checkBoxNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void numberNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void percentageNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void currencyNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decimalNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void dateTimeNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }
}
