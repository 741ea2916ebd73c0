package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.creator.cpa.field.CompoundSubField;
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
 * Builds fixture data for formula computation tests. The formula form reads operands through an
 * inline subform and through single and multi lookups into the all-field form. The data covers one
 * fully populated record and one with no related values.
 */
public class FormulaComputationRFOperandTest {
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The inline subform id comes from the formula form, not the all-field form. Its records live
     * in their own store.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLinkName();
    private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getPrefixFieldName();
    private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
    private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLastNameFieldName();
    private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getSuffixFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getLinkName();
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCityFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getStateFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCountryFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();
    private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = ALL_FIELD_FORM.singleLineField.getLinkName();
    private static final String ALL_FIELD_EMAIL_FIELD_NAME = ALL_FIELD_FORM.emailField.getLinkName();
    private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = ALL_FIELD_FORM.phoneNumberField.getLinkName();
    private static final String ALL_FIELD_MULTILINE_FIELD_NAME = ALL_FIELD_FORM.multilineField.getLinkName();
    private static final String ALL_FIELD_NUMBER_FIELD_NAME = ALL_FIELD_FORM.numberField.getLinkName();
    private static final String ALL_FIELD_DATE_FIELD_NAME = ALL_FIELD_FORM.dateField.getLinkName();
    private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = ALL_FIELD_FORM.inlineSSField.getLinkName();

    /**
     * Inserts one record in each of the three forms with every operand filled. The all-field and
     * subform records must be persisted before the formula record, because the formula record
     * refers to both.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
        ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
        // The same user id is used for both the single-user and multi-user fields further down.
        UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("testuser@gmail.com");

        Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first so that the explicit values set below overwrite them.
        // Reversing the order would let defaults replace the test values.
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), "Mr");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), "John");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), "Doe");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), "Jr");

        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), "123 Main St");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), "Apt 1");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), "Chennai");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), "Tamil Nadu");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), "600 001");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), "India");

        allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "Single Line Value to Update");
        allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_NAME, "test@gmail.com");
        allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, "+918765192340");
        allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_NAME, "Multi Line Value to Update");

        allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_NAME, 98L);
        // Timestamp.valueOf reads the text in the JVM's default time zone. Date-based results can
        // therefore shift when tests run under another zone.
        allFieldRecord.set(ALL_FIELD_DATE_FIELD_NAME, Timestamp.valueOf("2018-05-12 01:29:00"));
        allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_NAME, "Choice 1");

        allFieldRecord.set(ALL_FIELD_RADIO_FIELD_NAME, "Choice 2");
        allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_NAME, "Choice 3");
        allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, List.of("Choice 1", "Choice 2"));
        allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_NAME, List.of("Choice 2", "Choice 3"));
        allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, false);

        allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, "Rich Text Value to Update");
        allFieldRecord.set(ALL_FIELD_URL_FIELD_NAME, "https://www.facebook.com");
        allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_NAME, "image.jpg");
        allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, 0.5D);
        allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_NAME, 100D);
        allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_NAME, 473.2D);
        allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_NAME, Timestamp.valueOf("2027-09-15 06:45:00"));
        allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_NAME, "signature.jpg");
        allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, "file.pdf");
        allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_NAME, "audio.mp3");
        allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_NAME, "video.mp4");

        allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, testUserDetails.getUserId());
        allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, List.of(testUserDetails.getUserId()));

        RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
        allFieldRecordSet.addRecord(allFieldRecord);
        // Every persist in this method uses the unit-test data context.
        CPAEnums.DataContext context = CPAEnums.DataContext.CPA_UNITTEST;
        QueryManager.getInstance(context).persistRecordSet(allFieldRecordSet);

        Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);
        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, 7632L);
        inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, "Single Line Value to Update");
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        subformRecordSet.addRecord(inlineSubFormRecord);
        QueryManager.getInstance(context).persistRecordSet(subformRecordSet);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // The subform record is persisted before its record link id is read here, so the formula
        // record points at a stored subform row. The subform field takes a list of link ids, while
        // the lookups below take the records themselves.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
        // The single lookup takes one record, and the multi lookup takes a one-element list of the
        // same record.
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord));

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(context).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * Inserts a formula record whose related operands are all absent: an empty subform, no single
     * lookup and an empty multi lookup. No all-field or subform record is created.
     */
    private static void insertNullValuesRecord() throws Exception {
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // Multi-valued relations are cleared with an empty list, while the single lookup below is
        // cleared with null.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of());
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of());

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    // Deletes every record (record link id not null) of the subform, the all-field form and the formula form.
    private static void clearFormData() throws Exception {
        // The cast selects the constructor overload that takes an Object value. Subform rows are
        // removed first, then the all-field form, then the formula form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
    }

}
