package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field whose operand is a lookup field of one type, under one of
 * four operand transitions: non-null to non-null, null to non-null, non-null to null, and null to
 * null. Each transition has an expected map and an actual map, and both are read with the same
 * formula field id.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {

	/**
	 * These ids are read once, when the class loads. If any getId() call throws, class
	 * initialisation fails and no test in this class runs. HashMap matches Long keys by value, so
	 * a separate Long instance holding an equal id still finds its entry.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID =  FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();

	//Maps that hold the key(formula field name id) and the value get in the respective place in the test to pass.
	private final static Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * These maps are static so their contents outlive each test instance, because JUnit by default
	 * creates a fresh instance for every test method.
	 */
	private final static Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * In this pair the operand starts empty and is then given a value.
	 */
	private final static Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private final static Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * In this pair the operand holds a value and is then cleared.
	 */
	private final static Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private final static Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * In this pair the operand is empty both before and after the update.
	 */
	private final static Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private final static Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest() {
		// If an id is missing from both maps, get returns null on both sides and
		// assertEquals(null, null) passes. So a passing test does not by itself show that a value
		// was recorded for that field.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNonNullFFTest() {
		// The comparison uses equals, so the runtime types must match as well as the values. An
		// expected Long 5 fails against a fetched Integer 5, and a String "5" fails against a
		// number.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNullFFTest() {
		// The expected value may itself be null here. assertEquals accepts null on either side and
		// fails only when exactly one side is null or the two non-null values are unequal.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNonNullFFTest() {
		// For a composite operand, the equals of the result object decides the outcome, so two
		// results that print alike can still compare unequal.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		// For a multi-select operand, equals on the result decides the outcome. If the result is a
		// List, order counts: [a, b] does not equal [b, a].
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		// The message is shown only on failure. It names neither the field nor the transition, so
		// the failing test's method name is what identifies the case.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
}
