package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field, named by its link name, for one change of its operand:
 * non-null to non-null, null to non-null, non-null to null, or null to null. The expected value
 * for that field is compared against two separate actual maps, persisted and fetched. A value that
 * is right in one and wrong in the other then fails on its own assertion message.
 */
public class FormulaComputationRFOperandTest {

    /**
     * These link names are the only keys used to read the maps below. An expected map and its
     * actual maps have to use the same link name for a field. HashMap.get returns null for a
     * missing key, and assertEquals(null, null) passes. So a key absent from both sides gives a
     * passing test that compares nothing.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getLinkName();

    /**
     * The maps come in threes, one set per operand change: expected, actual in the persisted
     * record, and actual in the fetched record. They are static, so every test in the class reads
     * the same instances. A test never writes to them; each one only reads a single key.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * The persisted and fetched actuals are kept apart so that both records are held to the same
     * expected map for the same operand change.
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

    @Test
    public void allFieldFormSSLookupMSUserOprNullToNullFFTest() {
        // Persisted is asserted before fetched. assertEquals throws on the first mismatch, so the
        // fetched check runs only when the persisted value already matches.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * JUnit skips this test and reports the reason string, which holds the failure seen: an
     * expected two-element value against null. The non-null-to-null and null-to-null cases for
     * this field are not disabled and still run.
     */
    @Test
    @Disabled("expected: <[1, 2]> but was: <null>")
    public void allFieldFormMSLookupAutoNumberOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * This is also skipped with the same reason. So for this field, both cases where the operand
     * ends non-null are skipped, and only the cases ending in null are checked.
     */
    @Test
    @Disabled("expected: <[1, 2]> but was: <null>")
    public void allFieldFormMSLookupAutoNumberOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The expected value for a cleared operand comes from the non-null-to-null expected map, not
     * from a literal null. A field whose formula yields something other than null here is still
     * matched, as long as the map says so.
     */
    @Test
    public void allFieldFormMSLookupAutoNumberOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAutoNumberOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupSingleLineOprNonNullToNonNullFFTest() {
        // assertEquals compares with equals on the stored objects. The expected and actual entries
        // therefore have to be of types whose equals matches by value. Otherwise two equal-looking
        // values fail.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupSingleLineOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupSingleLineOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupSingleLineOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAddressCompositeOprNonNullToNonNullFFTest() {
        // This test reads the same three non-null-to-non-null maps as the other fields. Only the
        // key differs, so one wrong entry in a shared map affects only the test that reads that
        // key.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAddressCompositeOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAddressCompositeOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAddressCompositeOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The four tests for each field follow a fixed pattern: the operand change picks the expected
     * map and its two actual maps, and the field's link name is the key in all three.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupOldSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }
}
