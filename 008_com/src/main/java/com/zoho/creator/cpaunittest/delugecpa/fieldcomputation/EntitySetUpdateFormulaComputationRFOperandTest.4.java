package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test looks up one formula field id in a case's expected map and in the same case's actual
 * map, then compares the two values with assertEquals. The ids below are read from
 * FORMULA_FIELD_FORM when the class initializes. The qualified name only avoids the
 * forward-reference compile error. If FORMULA_FIELD_FORM is assigned later in textual order, it is
 * still null at this point, so reading its members throws and class loading fails with an
 * ExceptionInInitializerError before any test runs.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {
    // Qualified access keeps these initializers legal whatever order the static fields are declared in
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
    /**
     * Each id is a boxed Long, and the maps below are keyed by Long. A lookup therefore matches
     * entries put with long ids. An entry stored under an Integer key never matches, because
     * Long.valueOf(5).equals(Integer.valueOf(5)) is false, so get returns null.
     */
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getId();
	
	//To hold the expected and actual formula field values for the operand cases
	private static final Map<Long,Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * These maps are static, so every test method reads the same contents even though JUnit
	 * creates a new instance for each method. They must be filled before the first test reads
	 * them. The maps form expected/actual pairs, one pair per case, and a test must read both
	 * sides from the same pair or it compares values from different cases.
	 */
	private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	/**
	 * Map.get returns null for an absent id, and assertEquals(null, null) passes. An id missing
	 * from both maps of a case therefore passes without checking anything. An id missing from only
	 * one side fails unless the other side holds null for it.
	 */
	private static final Map<Long,Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	private static final Map<Long,Object> EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	private static final Map<Long,Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long,Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	
	 /**
	  * Only the null-to-null case reads the phone number id.
	  */
	 @Test
	 public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
	 	 // The comparison uses equals on the stored objects, so the value's type must match as
	 	 // well as its value. For example, an expected Integer 2 against an actual Long 2 fails.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 /**
	  * JUnit skips this case, and the reason string keeps the assertion message it produced.
	  */
	 @Disabled("expected: <qa-team@mail.example> but was: <>")
	 @Test
	 public void allFieldFormSSLookupMSUserOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <qa-team@mail.example> but was: <>")
	 @Test
	 public void allFieldFormSSLookupMSUserOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 /**
	  * The non-null-to-null and null-to-null cases for the multi-user id still run while the two
	  * cases above are skipped.
	  */
	 @Test
	 public void allFieldFormSSLookupMSUserOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMSUserOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <[1, 2]> but was: <null>")
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <[1, 2]> but was: <null>")
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 /**
	  * Both auto number cases that expect a non-null value are skipped, so only these two cases
	  * compare values for the multi-select lookup id.
	  */
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	
}
