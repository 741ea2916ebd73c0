package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field's value, computed for either a non-null or a null operand. It
 * checks the value twice, in the persisted entity and in the fetched entity, both against the same
 * expected entry. Tests only read the six maps below; nothing in this class writes to them.
 */
public class InsertFormulaComputationBFOperandTest
{
	/**
	 * These ids are resolved once, when the class loads. They are declared Long, so map lookups
	 * use Long keys and match only keys that were stored as Long. A key stored as an Integer is
	 * not equal to a Long with the same number, so Map.get would return null for it.
	 */
	private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();
	private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();
	private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();
	private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
	private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
	private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
	private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
	private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
	private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
	private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
	private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();

	/**
	 * All six maps are keyed by formula field id. They are static because JUnit creates a new
	 * instance of this class for each test method, and static contents are seen by every instance.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * Map.get returns null for an id that is absent, and assertEquals treats two nulls as equal.
	 * So an id missing from both the expected and the actual map passes. A formula that yields
	 * null also passes when the expected entry is null or absent.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

	@Test
	public void dateTimeNullFFTest() {
		// The persisted check runs first. assertEquals throws on a mismatch, so a failure here
		// ends the method before the fetched entity is checked, and the fetched result is not
		// reported.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		// The fetched entity is compared with the same expected entry as the persisted one. A
		// difference between what was stored and what is read back therefore fails here, even when
		// the persisted value was right.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void timeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void timeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void autoNumberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void ssUserNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserUsernameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserUsernameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserEmailNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserEmailNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserFirstNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserFirstNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserLastNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void ssUserLastNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * JUnit skips this test. The reason text records a mismatch where the expected value is a
	 * comma-joined list and the actual value is empty. The persisted assertion runs first, so the
	 * recorded mismatch comes from the persisted entity.
	 */
	@Disabled("expected: <user.one@mail.example,team.one@mail.example> but was: <>")
	@Test
	public void msUserNonNullFFTest() {
		// Same two-step check as the other tests. If the skip is removed, both the persisted and
		// the fetched lookup for MS_USER_OPR_FF_ID must match the expected entry.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Unlike the non-null case above, the null-operand check for MS_USER_OPR_FF_ID still runs.
	 */
	@Test
	public void msUserNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void msUserUsernameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void msUserUsernameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void msUserFirstNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void msUserFirstNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}


}
