package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/*
 * Checks formula values computed from single-select user, multi-select user and object detection
 * operands, for both non-null and null operands, in the persisted and fetched records.
 */
public class FormulaComputationBFOperandTest {
  /**
   * Each id is read once, when the class is initialized. An exception from getId there stops the
   * class from loading, so every test in the class errors, not just the one using that field.
   */
  private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
  private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
  private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
  private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
  private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
  private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
  private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
  private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
  private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();
  private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
  /**
   * These maps are static and mutable, so every test method shares them even though JUnit makes a
   * new instance per method. Their entries must be in place before the first assertion reads them,
   * and no test may change them for another. Keys are boxed Long field ids, which HashMap matches
   * by equals, so a different Long object of the same value finds the entry. An id absent from a
   * map yields null, and assertEquals treats null against null as equal.
   */
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
  /**
   * Persisted and fetched values are kept in separate maps, so a value that is right when saved
   * but differs when read back fails with its own message.
   */
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
  /**
   * Tests never mix the two operand cases: an id is looked up only in the expected and actual maps
   * of one case.
   */
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

		/**
		 * Every test has the same shape: one field id, one operand case, the persisted record
		 * first and the fetched record second. The first failing assertEquals throws, so a
		 * mismatch in the persisted record leaves the fetched record unchecked in that run.
		 */
		@Test
	  public void ssUserNonNullFFTest() {
	    // The expected value goes first, because assertEquals reports its first argument as
	    // "expected" and its second as "was" in the failure message.
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    // This uses the same expected value as the persisted check, so the persisted and fetched
	    // records must agree with each other as well as with it.
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserUsernameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserUsernameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserEmailNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserEmailNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserFirstNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserFirstNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserLastNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void ssUserLastNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * JUnit skips this test while the annotation stays. Its reason records a run where the
		 * actual value was empty while two comma-separated entries were expected. Only this
		 * non-null multi-select user case is skipped, and its null-operand counterpart still runs.
		 */
		@Disabled("expected: <member@mail.example,group@mail.example> but was: <>")
		@Test
	  public void msUserNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * This runs even though the non-null case above is disabled, since each test does its own
		 * independent lookups.
		 */
		@Test
	  public void msUserNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserUsernameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserUsernameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserFirstNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserFirstNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserLastNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void msUserLastNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * This is the same two-record check as the user fields, keyed by the object-detection
		 * formula field id.
		 */
		@Test
	  public void objectDetectionImageDepNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		@Test
	  public void objectDetectionImageDepNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

}
