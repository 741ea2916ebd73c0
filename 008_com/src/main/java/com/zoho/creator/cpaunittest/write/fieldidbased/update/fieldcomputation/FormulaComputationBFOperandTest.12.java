package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

/**
 * Seeds the formula form with one record that has a value in every operand field and one where
 * each field is null or empty, and clears the form between runs.
 */
public class FormulaComputationBFOperandTest {

    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * This one store backs every Record and RecordSet built here, so records and the set they are
     * added to always share a form.
     */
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
    private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();
    private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();
    private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();
    private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();

    private static void insertNonNullValuesRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // This runs before the explicit set calls so the values below replace whatever defaults it
        // fills in; moving it after them could overwrite the test values.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, ((ZCForm)CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID)));
        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, "Ms.");
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, "Maya");
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, "Stone");
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, "C");
        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, "100 A");
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, "Sample Lane");
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, "Bellflower");
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, "California");
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, "90706");
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, "United States");
        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, "Not satisfied");
        formulaFieldRecord.set(EMAIL_FIELD_ID, "user@mail.example");
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, "+910000000000");
        formulaFieldRecord.set(MULTILINE_FIELD_ID, "I am happy with this");
        // Numeric operands use distinct Java types: a long for number, doubles for percentage,
        // currency and decimal.
        formulaFieldRecord.set(NUMBER_FIELD_ID, 1357L);
        // This uses the current clock, so the stored date changes on every run and cannot be
        // checked against a fixed value.
        formulaFieldRecord.set(DATE_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        // Time takes an hour, minute and second string here, giving five hours, five minutes and
        // five seconds.
        formulaFieldRecord.set(TIME_FIELD_ID, Time.from("05:05:05"));
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, "Choice 3");
        formulaFieldRecord.set(RADIO_FIELD_ID, "Choice 2");
        formulaFieldRecord.set(OLD_SS_FIELD_ID, "Choice 1");
        // Multi-select and checkbox take a List of choice labels, even when only one choice is
        // chosen.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 3"));
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of("Choice 1"));
        // The decision box holds false in this record and null in the empty one, so both falsy
        // cases are covered.
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, false);
        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, "rich text value to update");
        formulaFieldRecord.set(URL_FIELD_ID, "https://www.youtube.com/");
        formulaFieldRecord.set(IMAGE_FIELD_ID, "image.png");
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, 30.9);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, 949.0d);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, 101.05d);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(SIGNATURE_FIELD_ID, "signature.png");
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
        formulaFieldRecord.set(AUDIO_FIELD_ID, "audio.mp3");
        formulaFieldRecord.set(VIDEO_FIELD_ID, "video.mp4");

        // One user id feeds the single-user, multi-user, added-user and modified-user fields, so
        // every user operand resolves to the same person.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        formulaFieldRecord.set(SS_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of(testUser.getUserId()));
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        // Each insert persists a set holding exactly one record under the unit-test data context.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Unlike the non-null record, this leaves the added and modified user and time fields alone,
     * so they keep whatever fillDefaultValues put there.
     */
    private static void insertNullValueRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, ((ZCForm)CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID)));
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
        // Multi-value fields get an empty List rather than null, both here and for the multi-user
        // field below, so they are empty but never null.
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
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    // Deletes every record of the formula form (record link id != null).
    private static void clearFormData() throws Exception {
        // The (Object) cast picks the FieldCriteria overload that takes a plain value, so null is
        // passed as the value being compared against.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
    }

}
