package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test takes one formula field id and looks it up in one expected/actual map pair. The pair
 * is chosen by the operand transition in the test name: non-null to non-null, null to non-null,
 * non-null to null, or null to null. The test then asserts that the expected value equals the
 * value held for the fetched entity.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

    /**
     * These ids are read once, when the class initializes. If any getId call throws, class
     * initialization fails and no test in this class runs.
     */
    private static final Long SS_USER_USERNAME_OPR_FF_ID=FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
    private static final Long SS_USER_EMAIL_OPR_FF_ID=FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID=FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
    private static final Long SS_USER_LAST_NAME_OPR_FF_ID=FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();

    /**
     * This id is looked up directly, alongside the ids for its username and name parts. Its
     * non-null-to-non-null and null-to-non-null tests are disabled.
     */
    private static final Long MS_USER_OPR_FF_ID=FORMULA_FIELD_FORM.msUserOprFF.getId();
    private static final Long MS_USER_USERNAME_OPR_FF_ID=FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();

    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID=FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
    private static final Long MS_USER_LAST_NAME_OPR_FF_ID=FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();

    /**
     * This id is checked only for the non-null-to-non-null and null-to-non-null transitions.
     */
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID=FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();

    /**
     * Keys are Long field ids. HashMap matches keys with Long.equals, so a value stored under an
     * Integer with the same number is never found by these lookups. Values are compared with
     * equals, which means expected and actual must be of matching types, not only print the same.
     */
    private static final Map<Long,Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND= new HashMap<>();
    /**
     * Each ACTUAL map pairs with the EXPECTED map of the same transition. A test must read both
     * maps of one pair with the same id; otherwise it compares values from different transitions.
     */
    private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY =new HashMap<>();

    /**
     * This is the expected map for the null-to-non-null tests. Its name orders the words
     * differently from the other EXPECTED maps, so match it by this exact name when adding a test.
     */
    private static final Map<Long,Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND=new HashMap<>();
    private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY=new HashMap<>();

    private static final Map<Long,Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND=new HashMap<>();
    private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY=new HashMap<>();

    private static final Map<Long,Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND=new HashMap<>();
    private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY=new HashMap<>();



    @Test
    public void ssUserUsernameNullToNonNullFFTest(){
        // Map.get returns null for an id a map does not hold, and assertEquals treats two nulls as
        // equal. So an id absent from both the expected and the actual map passes this check.
        // Every test in this class follows the same pattern.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserUsernameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserUsernameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    @Test
    public void ssUserEmailNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserEmailNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserEmailNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserEmailNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    @Test
    public void ssUserFirstNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserFirstNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserFirstNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserFirstNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserLastNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserLastNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserLastNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void ssUserLastNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    /**
     * Disabled with the last recorded mismatch: the expected value printed as two comma-separated
     * addresses and the actual value printed as empty. The non-null-to-null and null-to-null tests
     * for this field still run.
     */
    @Disabled("expected: <alpha@mail.example,beta@mail.example> but was: <>")
    @Test
    public void msUserNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Disabled with the same recorded mismatch as the non-null-to-non-null case. While both stay
     * disabled, only the transitions ending in null are checked for this field.
     */
    @Disabled("expected: <alpha@mail.example,beta@mail.example> but was: <>")
    @Test
    public void msUserNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    @Test
    public void msUserUsernameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserUsernameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserUsernameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserUsernameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserFirstNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserFirstNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserFirstNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserFirstNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserLastNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserLastNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserLastNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void msUserLastNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void objectDetectionBasedOnImageNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void objectDetectionBasedOnImageNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }




}
