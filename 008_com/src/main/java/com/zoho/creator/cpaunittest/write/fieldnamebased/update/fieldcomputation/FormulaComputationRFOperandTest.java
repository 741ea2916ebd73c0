package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;

// Static form handles, record stores and field-name constants used by the formula computation operand tests.
public class FormulaComputationRFOperandTest {
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * Static field initializers cannot throw checked exceptions, so getInstance is passed to
     * UTUtil.handleCheckedException rather than called directly. This field must stay above every
     * field that reads it, since Java rejects a forward reference to a static field by simple
     * name.
     */
    private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM =
            UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
    /**
     * Must stay above the inline subform id, the lookup, subform and formula field names, which
     * all read from this form handle. If getting this instance fails, the whole class fails to
     * initialize, not only the fields that use it.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM =
            UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Read through the form handle, so it depends on ALL_FIELD_FORM being assigned first.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The inline subform id comes from the formula field form, not the all field form, because the
     * subform belongs to that form.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

    /**
     * One record store per form id, built once when the class loads and shared by every test that
     * uses this class.
     */
    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE =
            new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE =
            new FormRecordStore(FORMULA_FIELD_FORM_ID);
    /**
     * Keyed by the subform's own id and not by the parent formula field form's id, so subform rows
     * live in a store separate from the parent records.
     */
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE =
            new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    //1. Name Composite
    private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLinkName();
    /**
     * The prefix, first, last and suffix parts each have their own field names, taken from the
     * composite field. They are not the composite's link name.
     */
    private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME  = ALL_FIELD_FORM.nameCompositeField.getPrefixFieldName();
    private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
    private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLastNameFieldName();
    private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getSuffixFieldName();

    //2. Address Composite
    private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getLinkName();
    /**
     * Each address part has its own field name, separate from the composite's link name, so the
     * parts can be addressed one at a time.
     */
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCityFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getStateFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCountryFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

    //3. Single Line
    private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = ALL_FIELD_FORM.singleLineField.getLinkName();

    //4. Email
    private static final String ALL_FIELD_EMAIL_FIELD_NAME = ALL_FIELD_FORM.emailField.getLinkName();

    //5. Phone Number
    private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = ALL_FIELD_FORM.phoneNumberField.getLinkName();

    //6. Multiline
    private static final String ALL_FIELD_MULTILINE_FIELD_NAME = ALL_FIELD_FORM.multilineField.getLinkName();

    //7. Number
    private static final String ALL_FIELD_NUMBER_FIELD_NAME = ALL_FIELD_FORM.numberField.getLinkName();

    //8. Date
    private static final String ALL_FIELD_DATE_FIELD_NAME = ALL_FIELD_FORM.dateField.getLinkName();

    //9. Inline SS
    private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = ALL_FIELD_FORM.inlineSSField.getLinkName();

    //10. Radio Field
    private static final String ALL_FIELD_RADIO_FIELD_NAME = ALL_FIELD_FORM.radioField.getLinkName();

    //11. Old SS
    private static final String ALL_FIELD_OLD_SS_FIELD_NAME = ALL_FIELD_FORM.oldSSField.getLinkName();

    //12. MS
    private static final String ALL_FIELD_MULTI_SELECT_FIELD_NAME = ALL_FIELD_FORM.multiSelectField.getLinkName();

    //13. Checkbox
    private static final String ALL_FIELD_CHECKBOX_FIELD_NAME = ALL_FIELD_FORM.checkboxField.getLinkName();

    //14. Decision Box Field
    private static final String ALL_FIELD_DECISION_BOX_FIELD_NAME = ALL_FIELD_FORM.decisionBoxField.getLinkName();

    //15. Rich Text
    private static final String ALL_FIELD_RICH_TEXT_FIELD_NAME = ALL_FIELD_FORM.richTextField.getLinkName();

    //16. URL
    private static final String ALL_FIELD_URL_FIELD_NAME = ALL_FIELD_FORM.urlField.getLinkName();

    //17. Image
    private static final String ALL_FIELD_IMAGE_FIELD_NAME = ALL_FIELD_FORM.imageField.getLinkName();

    //18. Percentage
    private static final String ALL_FIELD_PERCENTAGE_FIELD_NAME = ALL_FIELD_FORM.percentageField.getLinkName();

    //19. Currency
    private static final String ALL_FIELD_CURRENCY_FIELD_NAME = ALL_FIELD_FORM.currencyField.getLinkName();

    //20. Decimal
    private static final String ALL_FIELD_DECIMAL_FIELD_NAME = ALL_FIELD_FORM.decimalField.getLinkName();

    //21. Date Time
    private static final String ALL_FIELD_DATE_TIME_FIELD_NAME = ALL_FIELD_FORM.dateTimeField.getLinkName();

    //22. Signature
    private static final String ALL_FIELD_SIGNATURE_FIELD_NAME = ALL_FIELD_FORM.signatureField.getLinkName();

    //23. File Upload
    private static final String ALL_FIELD_FILE_UPLOAD_FIELD_NAME = ALL_FIELD_FORM.fileUploadField.getLinkName();

    //24. Audio
    private static final String ALL_FIELD_AUDIO_FIELD_NAME = ALL_FIELD_FORM.audioField.getLinkName();

    //25. Video
    private static final String ALL_FIELD_VIDEO_FIELD_NAME = ALL_FIELD_FORM.videoField.getLinkName();

    //26. SS User
    private static final String ALL_FIELD_FORM_SS_USER_FIELD_NAME = ALL_FIELD_FORM.ssUserField.getLinkName();

    //27. MS User
    private static final String ALL_FIELD_FORM_MS_USER_FIELD_NAME = ALL_FIELD_FORM.msUserField.getLinkName();

    //28. SS Lookup Field
    private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();

    //29. MS Lookup Field
    private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();

    //30. Inline Subform Field
    private static final String INLINE_SUBFORM_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();

    //31. Inline SubForm Single Line Field
    private static final String INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getLinkName();

    //32. Inline SubForm Number Field
    private static final String INLINE_SUBFORM_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormNumberField.getLinkName();

    /**
     * Link names of formula fields on the formula field form that use the SS lookup, MS lookup and
     * inline subform. All three are the first entries of FORMULA_FIELDS.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getLinkName();
    private static final String INLINE_SUBFORM_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSubFormOprFF.getLinkName();

    //Field or Form Field Operand
    private static final String ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getLinkName();
    /**
     * One formula field per field type reached through the SS lookup, 14 in all counting the
     * number field above. A new entry here is not checked unless it is also added to
     * FORMULA_FIELDS.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getLinkName();

    /**
     * The MS lookup group differs from the SS group above. It has auto number, address composite,
     * checkbox, rich text, file upload, percentage and date time where the SS group has number,
     * name composite, multi select, multiline, image, currency and date. Both groups share single
     * line, old SS, inline SS, email, phone number, SS user and MS user.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getLinkName();
    private static final String ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getLinkName();

    /**
     * Listed last in FORMULA_FIELDS, after both lookup groups.
     */
    private static final String REL_FIELDS_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getLinkName();

    /**
     * List.of makes an unmodifiable list and throws NullPointerException on a null element, so a
     * null link name from any field here stops class initialization. The order follows the
     * declarations: 3 + 14 SS lookup + 14 MS lookup + 1 = 32 names. Duplicates are kept, because
     * this is a list and not a set.
     */
    private static final List<String> FORMULA_FIELDS =
            List.of(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, INLINE_SUBFORM_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME,
                    REL_FIELDS_COMPLEX_OPR_FF_NAME
            );

}
