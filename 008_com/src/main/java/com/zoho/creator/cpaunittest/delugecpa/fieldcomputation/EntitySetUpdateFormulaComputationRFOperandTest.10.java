package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.List;

/**
 * Fixture data for formula computation across three forms: the all-field form, the formula field
 * form and that form's inline subform. One record has every linked value filled and one has them
 * all empty, so formulas can be checked for both cases.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    /**
     * Static initializers run in textual order, so these IDs must stay above the record stores
     * that are built from them. Moving the stores higher would pass null IDs.
     */
    private static final Long ALL_FIELD_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.form.getId();
    /**
     * The subform ID comes from the formula field form, not the all-field form.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormId;

    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getSuffixId();
    private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressPostal();
    private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.singleLineField.getId();
    private static final Long ALL_FIELD_EMAIL_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.emailField.getId();
    private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.phoneNumberField.getId();
    private static final Long ALL_FIELD_MULTILINE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.multilineField.getId();
    private static final Long ALL_FIELD_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.numberField.getId();
    private static final Long ALL_FIELD_DATE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.dateField.getId();
    private static final Long ALL_FIELD_INLINE_SS_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.inlineSSField.getId();

    /**
     * Persists in dependency order: the all-field record, then the subform row, then the formula
     * record that links to both.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);

        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);

        // This user's ID fills the single and multi user fields below.
        UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("sample.user@example.com");

        Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);

        // Defaults are filled first, so the explicit values set below replace them rather than
        // being replaced.
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);

        allFieldRecord.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, "Mr");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, "John");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, "Doe");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, "Jr");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, "123 Main St");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, "Apt 1");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, "Chennai");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, "Tamil Nadu");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, "600 001");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, "India");
        allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
        allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_ID, "sample.contact@example.com");
        allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, "+915550101234");
        allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_ID, "Multi Line Value to Update");
        allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_ID, 98L);
        // Timestamp.valueOf reads "yyyy-mm-dd hh:mm:ss" in the JVM's default time zone, so stored
        // instants depend on that zone.
        allFieldRecord.set(ALL_FIELD_DATE_FIELD_ID, Timestamp.valueOf("2018-05-12 01:29:00"));
        allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_ID, "Choice 1");
        allFieldRecord.set(ALL_FIELD_RADIO_FIELD_ID, "Choice 2");
        allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_ID, "Choice 3");
        // Multi-valued fields take a List, while single-valued ones take a scalar.
        allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 2"));
        allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_ID, List.of("Choice 2", "Choice 3"));
        allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_ID, false);
        allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_ID, "Rich Text Value to Update");
        allFieldRecord.set(ALL_FIELD_URL_FIELD_ID, "https://www.facebook.com");
        allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_ID, "image.jpg");
        allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_ID, 0.5);
        allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_ID, 100.0);
        allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_ID, 473.2);
        allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_ID, Timestamp.valueOf("2027-09-15 06:45:00"));
        allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_ID, "signature.jpg");
        allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, "file.pdf");
        allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_ID, "audio.mp3");
        allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_ID, "video.mp4");
        allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, testUserDetails.getUserId());
        allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, List.of(testUserDetails.getUserId()));

        RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_ID);
        allFieldRecordSet.addRecord(allFieldRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

        Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);

        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);

        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID, 7632L);
        inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");

        // This set is keyed by the subform's record store, while the all-field set above is keyed
        // by the form ID.
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        subformRecordSet.addRecord(inlineSubFormRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);

        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // The subform link ID is read after the subform record has been persisted, so this line
        // must stay after that call. The field takes a list even though only one row is linked.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));

        // The single lookup takes the Record itself, and the multi lookup below takes a List of
        // Records.
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldRecord);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldRecord));

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * Only a formula record is written here. Its subform and multi lookup are empty lists and its
     * single lookup is null, so formulas see no operand values from related records.
     */
    private static void insertNullValuesRecord() throws Exception {
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);

        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of());

        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * The criteria are RECORD_LINK_ID not equal to null, which match every row that has a link ID.
     * Each form is emptied in full rather than just the rows this class inserted.
     */
    private static void clearFormData() throws Exception {
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
}
