package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/*
 * Null-operand formula field checks: a record with empty operand values is
 * inserted, persisted and fetched back, and the formula results are compared
 * with the expected values.
 */
public class FormulaComputationBFOperandTest {
   private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

   private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
   private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

   private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
   private static final String NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
   private static final String NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
   private static final String NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
   private static final String NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();

   private static final String ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();

   private static final String ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
   private static final String ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
   private static final String ADDRESS_CITY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
   private static final String ADDRESS_STATE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
   private static final String ADDRESS_COUNTRY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
   private static final String ADDRESS_POSTAL_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

   private static final String SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.singleLineField.getLinkName();
   private static final String EMAIL_FIELD_NAME = FORMULA_FIELD_FORM.emailField.getLinkName();
   private static final String PHONE_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.phoneNumberField.getLinkName();
   private static final String MULTILINE_FIELD_NAME = FORMULA_FIELD_FORM.multilineField.getLinkName();

   private static final String NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.numberField.getLinkName();
   private static final String DATE_FIELD_NAME = FORMULA_FIELD_FORM.dateField.getLinkName();
   private static final String TIME_FIELD_NAME = FORMULA_FIELD_FORM.timeField.getLinkName();

   private static final String INLINE_SS_FIELD_NAME = FORMULA_FIELD_FORM.inlineSSField.getLinkName();
   private static final String RADIO_FIELD_NAME = FORMULA_FIELD_FORM.radioField.getLinkName();
   private static final String OLD_SS_FIELD_NAME = FORMULA_FIELD_FORM.oldSSField.getLinkName();

   private static final String ADDED_USER_IP_ADDRESS_OPR_FF_NAME = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getLinkName();

   /**
    * These maps are static and shared by every test and are filled by
    * insertNullValuesAndFillExpActValue. Before that runs, every get returns null, so a test would
    * compare null with null.
    */
   private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
   private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
   private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

   @Test
   public void addedUserIpAddressOprNullFFTest() {
      // HashMap.get returns null both for an absent key and for a stored null, so a formula field
      // missing from the actual maps still matches an expected null.
      Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the persisted Record");
      Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the fetched Record");
   }

   /**
    * Inserts one record whose operand fields are all empty, persists it, and fetches it back. It
    * records the formula values from both the persisted and the fetched record, then fills in the
    * expected values.
    */
   private static void insertNullValuesAndFillExpActValue() throws Exception {
      Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
      // Defaults are filled first so that the explicit sets below override them. Reversing the
      // order would let the defaults overwrite the empty operands.
      HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

      // Added and modified user are set to the login user rather than left empty.
      formulaFieldRecord.set(ADDED_USER_FIELD_NAME, UserContextUtil.getLoginUserZuid());
      formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, UserContextUtil.getLoginUserZuid());

      // Name and address sub-fields are cleared one by one through CompoundSubField on their
      // composite field.
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);

      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);

      formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, null);
      formulaFieldRecord.set(EMAIL_FIELD_NAME, null);
      formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, null);
      formulaFieldRecord.set(MULTILINE_FIELD_NAME, null);

      formulaFieldRecord.set(NUMBER_FIELD_NAME, null);
      formulaFieldRecord.set(DATE_FIELD_NAME, null);
      formulaFieldRecord.set(TIME_FIELD_NAME, null);

      formulaFieldRecord.set(INLINE_SS_FIELD_NAME, null);
      formulaFieldRecord.set(RADIO_FIELD_NAME, null);
      formulaFieldRecord.set(OLD_SS_FIELD_NAME, null);

      // Multi-value operands are given an empty list, not null, as their empty value. Their
      // formulas are still expected to give "".
      formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of());
      formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of());

      formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, null);
      formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, null);
      formulaFieldRecord.set(URL_FIELD_NAME, null);
      formulaFieldRecord.set(IMAGE_FIELD_NAME, null);

      formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, null);
      formulaFieldRecord.set(CURRENCY_FIELD_NAME, null);
      formulaFieldRecord.set(DECIMAL_FIELD_NAME, null);
      formulaFieldRecord.set(DATE_TIME_FIELD_NAME, null);
      formulaFieldRecord.set(SIGNATURE_FIELD_NAME, null);
      formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, null);
      formulaFieldRecord.set(AUDIO_FIELD_NAME, null);
      formulaFieldRecord.set(VIDEO_FIELD_NAME, null);

      formulaFieldRecord.set(SS_USER_FIELD_NAME, null);
      // The multi-user field is cleared with an empty list, just like multi select and checkbox.
      formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of());

      formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_NAME, null);

      RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
      recordSet.addRecord(formulaFieldRecord);

      // The unit-test data context is used for both the persist and the later fetch, so both see
      // the same store.
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

      // Persisted values are taken from the same Record object that was handed to
      // persistRecordSet, so they reflect what persisting left in that object, not a fresh read.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldName, formulaFieldRecord.get(fieldName))));

      RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
      // Only the formula fields are selected, since they are the only values compared from the
      // fetched record.
      recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
      recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
      Iterator<Optional<Record>> iterator = recordSet.getRecords();
      // Only the first returned record is read. If none comes back, or its Optional is empty, the
      // fetched map stays empty and every lookup in it yields null.
      if (iterator.hasNext()) {
         Optional<Record> optRecord = iterator.next();
         if (optRecord.isPresent()) {
            Record record = optRecord.get();
            FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldName, record.get(fieldName))));
         }
      }

      // Text-like formulas over empty operands are expected to give an empty string.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");
      // The decision box formula is expected to give false, not an empty string.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");
      // Number, percentage, currency, decimal, date, date-time and time formulas are expected to
      // stay null instead of becoming "".
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);
      // This must stay after persistRecordSet, because the record link ID is read back from
      // formulaFieldRecord and the expected auto number is derived from it.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, getAutoNumberValueForRecord((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "");
      // The leading empty string does not change the value: the complex formula is expected to
      // yield the literal " null  null null   ", so some null operands appear as the word null and
      // others as nothing. Each space counts, because assertEquals compares the whole string.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, "" + " null  null null   ");
   }
}
