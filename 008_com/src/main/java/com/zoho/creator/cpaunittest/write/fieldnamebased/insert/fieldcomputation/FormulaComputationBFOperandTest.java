package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

/**
 * Holds the link names of the formula test form's fields, resolved once when the class loads.
 * Every constant is final and shared by all code in the class, so nothing here is rebuilt per
 * test.
 */
public class FormulaComputationBFOperandTest{
    /**
     * All tests share the one WriteTestFormHelper.INSTANCE object rather than creating their own.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * A static field initializer cannot throw checked exceptions, so the form lookup goes through
     * UTUtil.handleCheckedException. Any exception that escapes here makes class loading fail with
     * ExceptionInInitializerError, and every later use of this class then fails with
     * NoClassDefFoundError.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The record store is tied to this form's id. It is created once and shared, so records it
     * reaches are those of FORMULA_FIELD_FORM only.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * The composite's link name and its subfield names all come from the same composite field
     * object. Renaming a subfield on the form changes these values without any edit here.
     */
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
    private static final String MULTI_SELECT_FIELD_NAME = FORMULA_FIELD_FORM.multiSelectField.getLinkName();
    private static final String CHECKBOX_FIELD_NAME = FORMULA_FIELD_FORM.checkboxField.getLinkName();
    private static final String DECISION_BOX_FIELD_NAME = FORMULA_FIELD_FORM.decisionBoxField.getLinkName();
    private static final String RICH_TEXT_FIELD_NAME = FORMULA_FIELD_FORM.richTextField.getLinkName();
    private static final String URL_FIELD_NAME = FORMULA_FIELD_FORM.urlField.getLinkName();
    private static final String IMAGE_FIELD_NAME = FORMULA_FIELD_FORM.imageField.getLinkName();
    private static final String PERCENTAGE_FIELD_NAME = FORMULA_FIELD_FORM.percentageField.getLinkName();
    private static final String CURRENCY_FIELD_NAME = FORMULA_FIELD_FORM.currencyField.getLinkName();
    private static final String DECIMAL_FIELD_NAME = FORMULA_FIELD_FORM.decimalField.getLinkName();

    private static final String DATE_TIME_FIELD_NAME = FORMULA_FIELD_FORM.dateTimeField.getLinkName();
    private static final String SIGNATURE_FIELD_NAME = FORMULA_FIELD_FORM.signatureField.getLinkName();
    private static final String FILE_UPLOAD_FIELD_NAME = FORMULA_FIELD_FORM.fileUploadField.getLinkName();
    private static final String AUDIO_FIELD_NAME = FORMULA_FIELD_FORM.audioField.getLinkName();
    private static final String VIDEO_FIELD_NAME = FORMULA_FIELD_FORM.videoField.getLinkName();
    private static final String AUTO_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.autoNumberField.getLinkName();

    private static final String SS_USER_FIELD_NAME = FORMULA_FIELD_FORM.ssUserField.getLinkName();
    private static final String MS_USER_FIELD_NAME = FORMULA_FIELD_FORM.msUserField.getLinkName();
    private static final String ADDED_USER_FIELD_NAME = FORMULA_FIELD_FORM.addedUserField.getLinkName();
    private static final String MODIFIED_USER_FIELD_NAME = FORMULA_FIELD_FORM.modifiedUserField.getLinkName();
    private static final String ADDED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.addedTimeField.getLinkName();
    private static final String MODIFIED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.modifiedTimeField.getLinkName();

    private static final String RECORD_STATUS_FIELD_NAME = FORMULA_FIELD_FORM.recordStatusField.getLinkName();
    private static final String ADDED_USER_ADDRESS_FIELD_NAME = FORMULA_FIELD_FORM.addedUserIpAddressFieldId.getLinkName();

    /**
     * Link names of the form's *OprFF fields, read the same way as the fields above. Both groups
     * resolve through FORMULA_FIELD_FORM, so they always belong to one form instance.
     */
    private static final String NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.nameCompositeOprFF.getLinkName();
    private static final String NAME_PREFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.namePrefixOprFF.getLinkName();
    private static final String NAME_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameFirstNameOprFF.getLinkName();
    private static final String NAME_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameLastNameOprFF.getLinkName();
    private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();
    private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
    private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
    private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();
    private static final String ADDRESS_DISTRICT_CITY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getLinkName();
    private static final String ADDRESS_STATE_PROVINCE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getLinkName();
    private static final String ADDRESS_COUNTRY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCountryOprFF.getLinkName();
    private static final String ADDRESS_POSTAL_CODE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getLinkName();
    private static final String SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.singleLineOprFF.getLinkName();
    private static final String MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.multiLineOprFF.getLinkName();
    private static final String EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.emailOprFF.getLinkName();
    private static final String PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.phoneNumberOprFF.getLinkName();
    private static final String DECISION_BOX_OPR_FF_NAME = FORMULA_FIELD_FORM.decisionBoxOprFF.getLinkName();
    private static final String RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.richTextOprFF.getLinkName();
    private static final String URL_OPR_FF_NAME = FORMULA_FIELD_FORM.urlOprFF.getLinkName();
    private static final String IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.imageOprFF.getLinkName();
    private static final String SIGNATURE_OPR_FF_NAME = FORMULA_FIELD_FORM.signatureOprFF.getLinkName();
    private static final String FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.fileUploadOprFF.getLinkName();
    private static final String AUDIO_OPR_FF_NAME = FORMULA_FIELD_FORM.audioOprFF.getLinkName();
    private static final String VIDEO_OPR_FF_NAME = FORMULA_FIELD_FORM.videoOprFF.getLinkName();
    private static final String OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.oldSSOprFF.getLinkName();
    private static final String INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSSOprFF.getLinkName();
    private static final String RADIO_OPR_FF_NAME = FORMULA_FIELD_FORM.radioOprFF.getLinkName();
    private static final String MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.multiSelectOprFF.getLinkName();
    private static final String CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.checkboxOprFF.getLinkName();
    private static final String NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.numberOprFF.getLinkName();
    private static final String PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.percentageOprFF.getLinkName();
    private static final String CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.currencyOprFF.getLinkName();
    private static final String DECIMAL_OPR_FF_NAME = FORMULA_FIELD_FORM.decimalOprFF.getLinkName();
    private static final String DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.dateOprFF.getLinkName();
    private static final String DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.dateTimeOprFF.getLinkName();
    private static final String TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.timeOprFF.getLinkName();
    private static final String AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.autoNumberOprFF.getLinkName();
    private static final String SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserOprFF.getLinkName();
    /**
     * Each user subfield has its own *OprFF field on the form and is read separately here. This
     * keeps the username, email, first name and last name values apart.
     */
    private static final String SS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getLinkName();
    private static final String SS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserEmailOprFF.getLinkName();
    private static final String SS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getLinkName();
    private static final String SS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getLinkName();
    private static final String MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserOprFF.getLinkName();
    private static final String MS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserUserNameOprFF.getLinkName();
    private static final String MS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserEmailOprFF.getLinkName();
    private static final String MS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getLinkName();
    private static final String MS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserLastNameOprFF.getLinkName();
    /**
     * These names are read like any other field. A null field object on FORMULA_FIELD_FORM throws
     * NullPointerException during class loading and fails the whole class, not a single test.
     */
    private static final String OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getLinkName();
    private static final String OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getLinkName();
    private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getLinkName();
    private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getLinkName();
    private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getLinkName();
    private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getLinkName();
    private static final String ADDED_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.addedUserOprFF.getLinkName();
    private static final String MODIFIED_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedTimeOprFF.getLinkName();
    private static final String RECORD_STATUS_OPR_FF_NAME = FORMULA_FIELD_FORM.recordStatusOprFF.getLinkName();
    private static final String ADDED_USER_IP_ADDRESS_OPR_FF_NAME = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getLinkName();
    /**
     * This name is read last. Its place in the order does not matter, because it depends only on
     * FORMULA_FIELD_FORM.
     */
    private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();
}
