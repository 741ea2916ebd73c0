package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields computed on insert from basic-field operands. Each formula is compared
 * twice: as held by the entity after insert, and as read back through a RecordQuery. Both null and
 * non-null operand inputs are covered.
 */
public class InsertFormulaComputationBFOperandTest {
  private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
  private static final Long FORMULA_FIELD_FORM_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.form.getId();
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

  private static final Long NAME_PREFIX_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
  private static final Long NAME_FIRST_NAME_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
  private static final Long NAME_LAST_NAME_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
  private static final Long NAME_SUFFIX_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
  private static final Long ADDRESS_LINE_1_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
  private static final Long ADDRESS_LINE_2_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
  private static final Long ADDRESS_CITY_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
  private static final Long ADDRESS_STATE_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
  private static final Long ADDRESS_COUNTRY_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
  private static final Long ADDRESS_POSTAL_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();
  private static final Long SINGLE_LINE_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineField.getId();
  private static final Long EMAIL_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailField.getId();
  private static final Long PHONE_NUMBER_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberField.getId();
  private static final Long MULTILINE_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multilineField.getId();

  private static final Long NUMBER_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberField.getId();
  private static final Long DATE_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateField.getId();
  private static final Long TIME_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeField.getId();


  private static final Long INLINE_SS_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSField.getId();
  private static final Long URL_FIELD_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.urlField.getId();

  private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();


  /**
   * Each scenario keeps three maps keyed by formula field id: expected, value on the inserted
   * entity, and value fetched from the store. The maps are static so the filling step and the
   * tests share them.
   */
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

  /**
   * Inserts one record with every basic operand empty in a single transaction, records both actual
   * value sets, then fills the expected values for the null-operand case.
   */
  private static void insertNullValuesAndFillExpActValue() throws Exception {
    Long recordLinkId;
    DELUGE_TRANSACTION_UTIL.beginTransaction();
    // The try-with-resources closes the DataManager before endTransaction runs.
    try (DataManager dataManager = new DataManager()) {
      DelugeEntity delugeEntity = dataManager.getNewEntity(FORMULA_FIELD_FORM_ID);
      delugeEntity.setValue(NAME_PREFIX_FIELD_ID, null);
      delugeEntity.setValue(NAME_FIRST_NAME_FIELD_ID, null);
      delugeEntity.setValue(NAME_LAST_NAME_FIELD_ID, null);
      delugeEntity.setValue(NAME_SUFFIX_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_LINE_1_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_LINE_2_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_CITY_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_STATE_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_POSTAL_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_COUNTRY_FIELD_ID, null);
      delugeEntity.setValue(SINGLE_LINE_FIELD_ID, null);
      delugeEntity.setValue(EMAIL_FIELD_ID, null);
      delugeEntity.setValue(PHONE_NUMBER_FIELD_ID, null);
      delugeEntity.setValue(MULTILINE_FIELD_ID, null);

      delugeEntity.setValue(NUMBER_FIELD_ID, null);
      delugeEntity.setValue(DATE_FIELD_ID, null);
      delugeEntity.setValue(TIME_FIELD_ID, null);
      delugeEntity.setValue(INLINE_SS_FIELD_ID, null);
      delugeEntity.setValue(RADIO_FIELD_ID, null);
      delugeEntity.setValue(OLD_SS_FIELD_ID, null);
      // Multi-value fields (multi-select, checkbox and below the multi-user field) are cleared
      // with an empty list rather than null, and their formulas are expected to yield "".
      delugeEntity.setValue(MULTI_SELECT_FIELD_ID, List.of());
      delugeEntity.setValue(CHECKBOX_FIELD_ID, List.of());
      delugeEntity.setValue(DECISION_BOX_FIELD_ID, null);
      delugeEntity.setValue(RICH_TEXT_FIELD_ID, null);
      delugeEntity.setValue(URL_FIELD_ID, null);
      delugeEntity.setValue(IMAGE_FIELD_ID, null);
      delugeEntity.setValue(PERCENTAGE_FIELD_ID, null);
      delugeEntity.setValue(CURRENCY_FIELD_ID, null);
      delugeEntity.setValue(DECIMAL_FIELD_ID, null);
      delugeEntity.setValue(DATE_TIME_FIELD_ID, null);
      delugeEntity.setValue(SIGNATURE_FIELD_ID, null);
      delugeEntity.setValue(FILE_UPLOAD_FIELD_ID, null);
      delugeEntity.setValue(AUDIO_FIELD_ID, null);
      delugeEntity.setValue(VIDEO_FIELD_ID, null);

      delugeEntity.setValue(SS_USER_FIELD_ID, null);
      delugeEntity.setValue(MS_USER_FIELD_ID, List.of());
      dataManager.insert(delugeEntity);

      // The record link id is only known after insert, and the auto-number expectation further
      // down is looked up from it.
      recordLinkId = (Long) delugeEntity.getValue(RECORD_LINK_ID_FIELD_ID);
      // Captures formula values from the in-memory entity right after insert, before any re-read,
      // so a value computed on insert but lost in storage shows up as a persisted/fetched
      // mismatch.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(fieldId, delugeEntity.getValue(fieldId))));
      // Only the formula fields are selected, so the fetched record is read for those ids alone.
      RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
      recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
      RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
      // Only the first record of the result is read. If the set is empty or the record is absent,
      // the fetched map stays unfilled for every formula field.
      Iterator<Optional<Record>> iterator = recordSet.getRecords();
      if(iterator.hasNext()) {
        Optional<Record> optRecord = iterator.next();
        if(optRecord.isPresent()) {
          Record record = optRecord.get();
          FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(fieldId, record.getValue(fieldId))));
        }
      }
      // The commit flag is set only after the insert and both reads have run without throwing. It
      // is set inside the try, before the DataManager is closed.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
    DELUGE_TRANSACTION_UTIL.endTransaction();

    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");

    // Null-operand expectations split by result type: text-like formulas give "", the decision-box
    // formula gives false, and numeric, date and time formulas stay null.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(URL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");

    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
    // An auto-number field is filled by the platform even when every user-entered operand is
    // empty, so its formula is expected to carry the record's real auto number rather than null.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, getAutoNumberValueForRecord(recordLinkId));

    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");

    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");

    // Text operands contribute "" but some parts still render the literal "null", while the
    // separators stay in place: "" + " null " + " null " + "null " + "  " gives " null  null null
    // ", which is 19 characters with no trimming.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, 
                                                 "" + " null " + " null " + "null " + "  " );

  }

  /**
   * The complex formula must match the expectation in both the persisted entity and the fetched
   * record. Comparing both separates a computation error from a storage or read-back error.
   */
  @Test
  public void basicFieldComplexOprNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the persisted DelugeEntity");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the fetched DelugeEntity");

  }

  /**
   * Same two-way check for the all-empty input, whose expected value is the spaced "null" string
   * built above.
   */
  @Test
  public void basicFieldComplexOprNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the persisted DelugeEntity");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the fetched DelugeEntity");

  }

}
