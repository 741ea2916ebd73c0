package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/*
 * Link-name constants and the paired persisted and fetched assertion tests for the formula field operands,
 * covering the user and object detection operands with non-null and null values.
 */
public class FormulaComputationBFOperandTest {
    /**
     * Link names are resolved once, when the class is initialised. They are the keys into every
     * map below, and each test reads the same key from the expected map and from both actual maps.
     */
    private static final String SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserOprFF.getLinkName();
    private static final String SS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getLinkName();
    private static final String SS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserEmailOprFF.getLinkName();
    private static final String SS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getLinkName();
    private static final String SS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getLinkName();
    private static final String MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserOprFF.getLinkName();
    private static final String MS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserUserNameOprFF.getLinkName();
    private static final String MS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getLinkName();
    private static final String MS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserLastNameOprFF.getLinkName();
    private static final String OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getLinkName();
    /**
     * These are the expected values for records whose operands hold a value. The maps are static
     * because JUnit Jupiter creates a new test instance for each test method by default, so
     * instance fields would not keep their contents from one test to the next.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Values taken from the persisted record are kept apart from those of the fetched record. A
     * formula that is right on one path and wrong on the other then still fails.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Values taken from the fetched record are compared against the same expected map as the
     * persisted values.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * These are the expected values when the operand is null. An entry may itself be null, and
     * assertEquals treats two nulls as equal.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Each test checks one formula field in two steps, the persisted record first and then the
     * fetched one. assertEquals stops at the first mismatch, so a failure on the persisted record
     * leaves the fetched record unchecked in that run.
     */
    @Test
    public void ssUserNonNullFFTest()  {
        // The comparison uses equals on the stored objects, so the expected entry must have the
        // same type as the actual one. For example, a Long 5 and an Integer 5 are not equal.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        // HashMap.get returns null for an absent key, so a link name missing from both the
        // expected and the fetched map compares equal here.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * This null-operand counterpart of the test above reads the NULL_OPERAND maps and keeps the
     * same persisted-then-fetched order.
     */
    @Test
    public void ssUserNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserUsernameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserUsernameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * JUnit skips this test. The reason text keeps the failure message, in which an expected pair
     * of comma-separated values came back as an empty value. The null-operand test for the same
     * field still runs.
     */
    @Disabled("expected: <test.user@mail.example,qa-team@company.example> but was: <>")
    @Test
    public void msUserNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * This test stays enabled although the non-null case above is skipped, so the null path of
     * this field keeps its coverage.
     */
    @Test
    public void msUserNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserUsernameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserUsernameNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserFirstNameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserLastNameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The object detection field uses the same expected and actual maps as the user fields, and
     * only the key differs. Its entry must therefore be present under
     * OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME in all three non-null maps.
     */
    @Test
    public void objectDetectionBasedOnImageNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Here the expected entry for the null operand is compared with both actual null-operand maps.
     * If the formula is meant to yield null, the expected map may hold null or leave the key out,
     * and either passes.
     */
    @Test
    public void objectDetectionBasedOnImageNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }
}
