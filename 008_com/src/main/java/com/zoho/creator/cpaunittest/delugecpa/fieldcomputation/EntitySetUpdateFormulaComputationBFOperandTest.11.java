package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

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
 * Drives formula field computation with basic-field operands. The put helpers keep the formula
 * values read back for four transitions: null to null, non-null to null, null to non-null, and
 * non-null to non-null.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    /**
     * FORMULA_FIELD_FORM is qualified by the class name so the reference compiles even if it is
     * declared further down. It must already hold a value when this initializer runs, or getId()
     * throws a NullPointerException; every id constant below depends on it the same way.
     */
    private static final Long FORMULA_FIELD_FORM_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.form.getId();

    /**
     * Both insert helpers build their records and record sets against this one store, so all rows
     * land in the same form.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * Name and address are composite fields, so each subfield is addressed by its own id rather
     * than the composite's id.
     */
    private static final Long NAME_PREFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
    private static final Long ADDRESS_LINE_1_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ADDRESS_CITY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ADDRESS_STATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ADDRESS_COUNTRY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ADDRESS_POSTAL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();
    private static final Long SINGLE_LINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineField.getId();
    private static final Long EMAIL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailField.getId();
    private static final Long PHONE_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberField.getId();
    private static final Long MULTILINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multilineField.getId();
    private static final Long NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberField.getId();
    private static final Long DATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateField.getId();
    private static final Long TIME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeField.getId();
    private static final Long INLINE_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSField.getId();
    private static final Long RADIO_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioField.getId();
    private static final Long OLD_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSField.getId();
    private static final Long MULTI_SELECT_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectField.getId();
    private static final Long CHECKBOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxField.getId();
    private static final Long DECISION_BOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxField.getId();

    /**
     * Inserts one record in which every operand field holds a value.
     */
    private static void insertNonNullValuesRecord() throws Exception {

        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first so the explicit set calls below are applied after them.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, "Ms.");
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, "Jane");
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, "Sample");
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, "C");

        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, "100 A");
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, "Example Lane");
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, "Bellflower");
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, "California");
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, "90706");
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, "United States");

        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, "Not satisfied");
        formulaFieldRecord.set(EMAIL_FIELD_ID, "user@gmail.com");
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, "+910000000001");
        formulaFieldRecord.set(MULTILINE_FIELD_ID, "I am happy with this");
        formulaFieldRecord.set(NUMBER_FIELD_ID, 1357L);
        // This value comes from the clock, so it differs on every run. Each currentTimeMillis call
        // in this method is taken separately, so the timestamps may differ from one another by a
        // few milliseconds.
        formulaFieldRecord.set(DATE_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(TIME_FIELD_ID, Time.from("05:05:05"));
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, "Choice 3");
        formulaFieldRecord.set(RADIO_FIELD_ID, "Choice 2");
        formulaFieldRecord.set(OLD_SS_FIELD_ID, "Choice 1");
        // Multi-value fields take a List even when only one choice is selected, as in the checkbox
        // below.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 3"));
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of("Choice 1"));
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, false);

        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, "rich text value to update");
        formulaFieldRecord.set(URL_FIELD_ID, "https://www.youtube.com/");
        formulaFieldRecord.set(IMAGE_FIELD_ID, "image.png");
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, 30.9);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, 949.0);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, 101.05);

        formulaFieldRecord.set(DATE_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        formulaFieldRecord.set(SIGNATURE_FIELD_ID, "signature.png");
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
        formulaFieldRecord.set(AUDIO_FIELD_ID, "audio.mp3");
        formulaFieldRecord.set(VIDEO_FIELD_ID, "video.mp4");

        // One test user's id fills the single-user, multi-user, added-user and modified-user
        // fields.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        formulaFieldRecord.set(SS_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of(testUser.getUserId()));
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        // Persisting runs in the CPA_UNITTEST data context, the same context that clearFormData
        // deletes from.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Inserts one record in which every operand is empty. Added user, modified user, added time
     * and modified time are not set here, so they keep whatever fillDefaultValues assigned.
     */
    private static void insertNullValueRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));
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
        // Multi-value fields are emptied with an empty List instead of null, as are the checkbox
        // and multi-user fields.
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

    // Deletes every record of the form (record link id not equal to null)
    private static void clearFormData() throws Exception {
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                FORMULA_FIELD_FORM_ID,
                new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
        );
    }

    // Stores the formula value read back from the fetched record
    private static void putNullToNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    /**
     * Each map is keyed by formula field id, so putting the same id again replaces the earlier
     * value.
     */
    private static void putNonNullToNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    private static void putNullToNonNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    private static void putNonNullToNonNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }
}
