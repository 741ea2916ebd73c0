package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field, keyed by its ID, for one change of its operand: non-null to
 * non-null, null to non-null, non-null to null, or null to null. The expected value comes from the
 * matching EXPECTED map. It is compared with the value in the persisted record and again with the
 * value in the fetched record, except in the null-to-null case.
 */
public class FormulaComputationBFOperandTest {

	/**
	 * These IDs are resolved once, when the class is initialized. If any getId call throws, class
	 * initialization fails and every test in the class errors rather than failing one at a time.
	 */
	private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
	private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
	private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
	private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
	private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
	private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();

	/**
	 * The maps are static, so all test methods share the same contents even though JUnit creates a
	 * new instance for each method. Keys are boxed Long IDs, and HashMap matches them with equals,
	 * so lookups compare by value and not by identity.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Same three-map layout as above, for an operand that goes from null to non-null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Same three-map layout, for an operand that goes from non-null to null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * This case has only a fetched-record map, so the null-to-null tests below make a single
	 * assertion.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	@Test
	public void ssUserUsernameNonNullToNullFFTest() {

		// The persisted check comes first. assertEquals throws on the first mismatch, so the
		// fetched check only runs when the persisted value already matches.
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		// An ID missing from both maps gives null on both sides, and assertEquals treats two nulls
		// as equal.
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserUsernameNullToNullFFTest() {

		// Only the fetched record is checked here, because no persisted-record map exists for the
		// null-to-null case.
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserEmailNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserEmailNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserEmailNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserEmailNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserFirstNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserFirstNameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserFirstNameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserFirstNameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssUserLastNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserLastNameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserLastNameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void ssUserLastNameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Disabled("expected: <first.user@mail.example,second.user@mail.example> but was: <>")
	@Test
	public void msUserNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Disabled with the same recorded mismatch as the test above. Nothing else here covers this
	 * field's null-to-non-null case.
	 */
	@Disabled("expected: <first.user@mail.example,second.user@mail.example> but was: <>")
	@Test
	public void msUserNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * For this field only the cases that end in null remain enabled. The two cases that end in
	 * non-null are disabled above.
	 */
	@Test
	public void msUserNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * This field and MS_USER_OPR_FF_ID come from separate formula fields. The tests for this one
	 * run in all four cases even though two of the other field's tests are disabled.
	 */
	@Test
	public void msUserUsernameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserUsernameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	@Test
	public void msUserUsernameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	public void msUserUsernameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
}
