package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/*
 * Compares the expected and actual formula values for null and non-null operands,
 * both in the persisted record and in the fetched record.
 */
public class FormulaComputationBFOperandTest {

  //Formula field ids
  private static final Long EMAIL_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailOprFF.getId();
  /**
   * Static fields are initialized in textual order, so FORMULA_FIELD_FORM must already hold its
   * fields when these ids are read. Each id is then the key into all six maps below.
   */
  private static final Long PHONE_NUMBER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
  private static final Long DECISION_BOX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
  private static final Long RICH_TEXT_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.richTextOprFF.getId();
  private static final Long URL_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.urlOprFF.getId();
  private static final Long IMAGE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.imageOprFF.getId();
  private static final Long SIGNATURE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.signatureOprFF.getId();
  private static final Long FILE_UPLOAD_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.fileUploadOprFF.getId();
  private static final Long AUDIO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.audioOprFF.getId();
  private static final Long VIDEO_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.videoOprFF.getId();
  private static final Long OLD_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSOprFF.getId();
  private static final Long INLINE_SS_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSOprFF.getId();

  //Non-Null field values
  //Formula field Keys
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
  /**
   * Persisted and fetched values are kept in separate maps so a mismatch shows whether the formula
   * value was wrong when the record was written or when it was read back.
   */
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
  /**
   * These maps are static, so every test instance JUnit creates reads the same entries. They must
   * be filled before the first test method runs, and no test should change them.
   */
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

  //Null Values
  //Formula field keys
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
  /**
   * The null-operand maps mirror the non-null ones and must use the same ids as keys, because each
   * test looks up one id in three maps of the same group.
   */
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

  /**
   * A key missing from both the expected and the actual map gives null on both sides, and
   * assertEquals treats two nulls as equal. Each id must therefore be put into every map it is
   * looked up in, or the check passes without testing anything.
   */
  @Test
  public void emailNullFFTest() {
    // assertEquals compares with equals, so the expected value must have the same type as the
    // stored one. An expected Integer 5 does not equal an actual Long 5.
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
    // This runs only if the persisted check passed, because the first failing assertion ends the
    // test. The message tells which of the two records differed.
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Each operand type and each case has its own test method, so one failing type does not hide the
   * results for the others.
   */
  @Test
  public void phoneNumberNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Null-operand tests read only from the null maps. Mixing in a non-null map would compare values
   * computed from different inputs.
   */
  @Test
  public void phoneNumberNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void decisionBoxNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  @Test
  public void decisionBoxNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  @Test
  public void richTextNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void richTextNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void urlNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void urlNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void imageNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void imageNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void signatureNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void signatureNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void fileUploadNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void fileUploadNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void audioNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void audioNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void videoNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void videoNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void oldSSNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void oldSSNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  @Test
  public void inlineSSNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
}
