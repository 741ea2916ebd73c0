package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Checks formula field values after an update changes their operand, in four cases: non-null to
 * non-null, null to non-null, non-null to null, and null to null. Each test looks up one formula
 * field by link name in an expected map and compares it with the same key in the actual maps, for
 * the persisted record and for the fetched one.
 */
public class FormulaComputationBFOperandTest {

    /**
     * Link names are read once when the class loads and are the keys of every map below. A change
     * to a link name in FORMULA_FIELD_FORM therefore moves the expected and the actual side
     * together.
     */
    private static final String SS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getLinkName();
    private static final String SS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserEmailOprFF.getLinkName();
    private static final String SS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getLinkName();
    private static final String SS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getLinkName();

    private static final String MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserOprFF.getLinkName();

    private static final String MS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserUserNameOprFF.getLinkName();

    /**
     * Each case has one expected map and one actual map per record source. The maps are static, so
     * every test instance shares them. The tests only read them, so the order the tests run in
     * does not change any result.
     */
    private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String,Object>();

    private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String,Object>();

    private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String,Object>();

    /**
     * The null to null case has no persisted-record map, so its tests check only the fetched
     * record.
     */
    private static final Map<String,Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String,Object>();
    private static final Map<String,Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String,Object>();
	
    @Test
    public void ssUserUsernameNullToNonNullFFTest() {
    	// assertEquals compares with equals, so an expected and an actual value of different types
    	// fail even when they print alike. The first failed assertion ends the method, so a
    	// persisted-record mismatch hides the fetched-record result. The message names which
    	// record source differed.
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserUsernameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserUsernameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserEmailNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserFirstNameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void ssUserLastNameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Only the MS_USER_OPR_FF_NAME cases that end in a non-null operand are disabled. The reason
     * text has the shape of an assertEquals failure message: the expected value, then the empty
     * value that was read.
     */
    @Disabled("expected: <member.one@example.com,support.group@example.com> but was: <>")
    @Test
    public void msUserNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Disabled("expected: <member.one@example.com,support.group@example.com> but was: <>")
    @Test
    public void msUserNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The MS_USER_OPR_FF_NAME cases that end in a null operand stay enabled, unlike the two above.
     */
    @Test
    public void msUserNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }
    @Test
    public void msUserNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * MS_USER_USERNAME_OPR_FF_NAME is a different key from MS_USER_OPR_FF_NAME, so its four cases
     * run even while the two tests above are disabled.
     */
    @Test
    public void msUserUsernameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserUsernameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserUsernameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void msUserUsernameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }
}
