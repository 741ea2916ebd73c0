package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;
import com.zoho.commons.function.LuckyLambdas;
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

/**
 * Checks formula fields whose operands are all null or empty. Each formula is checked twice: on
 * the in-memory record after persisting and on the record read back from the store.
 */
public class FormulaComputationBFOperandTest {
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * Static fields initialise in declaration order. The record store below uses this id, so the
     * two must keep their order.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();
    private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();
    private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();
    private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();
    private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();
    private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();
    private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();
    private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();
    private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();
    private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();
    private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();
    private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();
    private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();
    private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();

    private static final Long ADDED_USER_IP_ADDRESS_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getId();

    /**
     * Keyed by formula field id. HashMap allows null values, and get returns null both for a
     * stored null and for a missing key, so the assertions cannot tell these apart.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

    @Test
    public void addedUserIpAddressOprNullFFTest() {
        // Both assertions read the static maps filled by insertNullValuesAndFillExpActValue, which
        // has to run before this test.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Inserts one record with every operand field null or empty, then fills three maps: the
     * expected formula values, the values on the persisted record, and the values on the fetched
     * record. Any failure from persisting, querying or reading fields propagates as an exception.
     */
    private static void insertNullValuesAndFillExpActValue() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first so the explicit sets below override them. Moving this call
        // after them would overwrite the nulls.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));
        // Added and modified user are set to the logged-in user, not left null like the operand
        // fields.
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, UserContextUtil.getLoginUserZuid());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, UserContextUtil.getLoginUserZuid());
        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, null);
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, null);
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, null);
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, null);
        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, null);
        formulaFieldRecord.set(EMAIL_FIELD_ID, null);
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, null);
        formulaFieldRecord.set(MULTILINE_FIELD_ID, null);
        formulaFieldRecord.set(NUMBER_FIELD_ID, null);
        formulaFieldRecord.set(DATE_FIELD_ID, null);
        formulaFieldRecord.set(TIME_FIELD_ID, null);
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, null);
        formulaFieldRecord.set(RADIO_FIELD_ID, null);
        formulaFieldRecord.set(OLD_SS_FIELD_ID, null);
        // Multi-value fields get an empty list instead of null. The formulas built on them are
        // expected to give "".
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of());
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of());
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, null);
        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, null);
        formulaFieldRecord.set(URL_FIELD_ID, null);
        formulaFieldRecord.set(IMAGE_FIELD_ID, null);
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, null);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, null);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, null);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, null);
        formulaFieldRecord.set(SIGNATURE_FIELD_ID, null);
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, null);
        formulaFieldRecord.set(AUDIO_FIELD_ID, null);
        formulaFieldRecord.set(VIDEO_FIELD_ID, null);
        formulaFieldRecord.set(SS_USER_FIELD_ID, null);
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of());
        formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_ID, null);

        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Formula values as computed on the record that was persisted
        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldId, formulaFieldRecord.get(fieldId))));

        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Only the formula fields are selected, since they are the only values compared.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
        // The query has no criteria here, and only the first record returned is read below.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // If no record comes back, or the first one is empty, the fetched map stays empty. Its get
        // then returns null, which still matches the fields expected to be null and fails only the
        // others.
        if(iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if(optRecord.isPresent()) {
                Record record = optRecord.get();
                // Formula values as read back from the store
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                        fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldId, record.get(fieldId))));
            }
        }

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
        // A null decision box is expected to give false, not "" or null.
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
        // Number, percentage, currency, decimal, date, date-time and time operands are expected to
        // give null, while text-like operands above give "".
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
        // The expected auto number comes from the record's RECORD_LINK_ID, read only after
        // persistRecordSet, so this has to stay below the persist call. The cast throws
        // ClassCastException if that value is not a Long.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID,
                getAutoNumberValueForRecord(((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()))));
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
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID , "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID , "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
        // Java string concatenation turns null into the text "null", so this expects " null  null
        // null   ": a leading space, "null", two spaces, "null", a space, "null", three spaces.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
                ""+" "+null+" "+" "+null+" "+null+" "+" "+" ");
    }
}
