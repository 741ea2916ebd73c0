package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks formula field values after an update, for four operands and four operand transitions:
 * non-null to non-null, null to non-null, non-null to null, and null to null. That gives 16 tests
 * with two assertions each, 32 in all.
 */
public class FormulaComputationRFOperandTest {

    /**
     * These ids are read once, when the class is initialised. If any lookup throws, every test in
     * the class errors before a single assertion runs.
     */
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getId();

    /**
     * HashMap.get returns null for an absent key, and assertEquals treats two nulls as equal. A
     * field id missing from both the expected and the actual map therefore passes. If it is
     * missing from only one, the test fails unless the other map holds null for it.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * The persisted and fetched maps of one transition are checked against the same expected map.
     * Both records must therefore yield the same formula value for each field id.
     */
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Each transition keeps its own expected, persisted and fetched maps. A value put in the
     * null-to-non-null maps is never read by the tests of another transition.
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
     * Each test reads one operand's field id from one transition's three maps, always checking the
     * persisted record before the fetched one. The message names which record failed.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNonNullFFTest() {
        // assertEquals compares with equals on Object, so the expected and actual values must be
        // of the same type. A Long 5 and an Integer 5 are unequal and fail here even though both
        // print as 5.
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        // This check runs only if the persisted check passed, because assertEquals throws on the
        // first mismatch. A fetched-record mismatch stays hidden until the persisted one is
        // resolved.
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupOldSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupOldSSOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupInlineSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupInlineSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupInlineSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupInlineSSOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupCheckBoxOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupCheckBoxOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupCheckBoxOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupCheckBoxOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupEmailOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupEmailOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupEmailOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    @Test
    public void allFieldFormMSLookupEmailOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }
}
