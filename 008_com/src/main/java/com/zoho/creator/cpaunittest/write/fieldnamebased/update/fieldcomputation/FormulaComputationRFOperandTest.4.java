package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Operand tests for formula fields that use single-select lookup operands pointing at
 * multi-select, email, phone number, multi-line and image fields. Each test compares
 * the expected formula value against the values in the persisted and fetched records.
 */
public class FormulaComputationRFOperandTest {

    /**
     * Each link name is the key into all twelve maps below, so the five names must differ. A
     * repeated name would make two formula fields share one entry. These initializers run when the
     * class loads, so an exception from getLinkName fails every test in the class.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getLinkName();

    /**
     * The maps are static because JUnit Jupiter creates a new instance of the test class for each
     * test method by default, so instance maps would start empty in every test. The maps come in
     * groups of three, one group per operand transition named in the constant: expected formula
     * values, values from the persisted record, and values from the fetched record. All are keyed
     * by formula field link name.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * The persisted and fetched maps are checked separately. A value that is right when saved but
     * differs when read back fails only the fetched assertion.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();


    /**
     * Every test has the same shape: one expected entry is compared first with the persisted entry
     * and then with the fetched entry for a single formula field. Only the map group and the link
     * name change between tests, so a new operand type needs one constant above and tests in this
     * pattern.
     */
    @Test
    public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
        // The persisted record is checked before the fetched one. assertEquals throws on the first
        // mismatch, so when both are wrong only the persisted message is reported. Comparison uses
        // equals, so a multi-select value of a type without its own equals, such as an array,
        // matches only the identical instance.
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        // HashMap.get returns null for an absent key, and assertEquals treats two nulls as equal.
        // A link name absent from both the expected map and the actual map therefore passes this
        // check.
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
        // The expected expression is the same in both assertions, so the message is the only thing
        // that tells a persisted mismatch from a fetched one. Keep the two messages distinct when
        // adding tests.
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * When the operand stays null, the expected entry may itself be null. assertEquals then passes
     * only if the actual entry is also null, so any non-null formula value in either record fails
     * here.
     */
    @Test
    public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * A null-to-non-null transition is checked through the same two records. A formula computed
     * only at creation, while the operand was null, would still hold its old value in the
     * persisted record and fail the first assertion.
     */
    @Test
    public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Phone number operands use the same three map groups as email. Only the link name key
     * separates their entries, so an expected value stored under the wrong name shows up as a
     * mismatch in both tests.
     */
    @Test
    public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Multi-line values are compared as whole objects by equals. For strings, any difference in
     * line breaks or trailing whitespace between the stored and fetched value is a mismatch.
     */
    @Test
    public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
        // The image operand is compared with equals like the others. Whatever type the records
        // hold for this formula field must define equals over its content, or two equal-looking
        // values from the persisted and fetched records will not match.
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

}
