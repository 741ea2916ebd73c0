package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

/**
 * Resolves every operand field ID and formula field ID of the formula field test form once, when
 * the class loads, so all tests in the class share the same IDs and the same form instance.
 */
public class FormulaComputationBFOperandTest {

    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * A static field initializer cannot throw a checked exception, so getInstance is called
     * through handleCheckedException. Any exception that still escapes here fails the class's
     * static initialization, and every later use of the class then fails too.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Static fields initialize in textual order, so this and every ID below must stay after
     * FORMULA_FIELD_FORM. Moved above it, they would be compile errors or would read the form
     * before it is set.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

    /**
     * One record store is built for the form ID and shared by all tests in this class. It depends
     * on FORMULA_FIELD_FORM_ID already being set above.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    // IDs of the operand fields on the formula field test form
    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
    /**
     * Unlike the other fields, the address getters return the subfield IDs themselves, so no
     * getId() call follows them.
     */
    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    /**
     * The formula fields for city and state are named district/city and state/province below. They
     * still pair with these two operand IDs.
     */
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
    private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();
    private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();
    private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();
    private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();
    private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();
    private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();
    private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();
    private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();
    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();
    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();
    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();
    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();
    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();
    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();
    private static final Long RECORD_STATUS_FIELD_ID = FORMULA_FIELD_FORM.recordStatusField.getId();
    /**
     * The value comes from the form member addedUserIpAddressFieldId. It pairs with
     * ADDED_USER_IP_ADDRESS_OPR_FF_ID, despite the shorter constant name.
     */
    private static final Long ADDED_USER_ADDRESS_FIELD_ID = FORMULA_FIELD_FORM.addedUserIpAddressFieldId.getId();

    // IDs of the formula fields that use the operand fields above
    private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
    /**
     * Besides the whole composite field above, the name composite's prefix, first name, last name
     * and suffix each have their own formula field, in the same order as the operand IDs.
     */
    private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
    private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
    private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
    /**
     * The address composite follows the same pattern: one formula field for the whole composite,
     * then one per subfield.
     */
    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
    private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
    private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
    private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
    private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
    private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();
    private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();
    private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();
    private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
    private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
    private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();
    private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();
    private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
    private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();
    private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
    private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
    private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();
    private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
    private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();
    private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();
    private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();
    private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();
    private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();
    private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();
    private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();
    private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();
    private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();
    private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();
    private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();
    private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();
    private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
    /**
     * Formula fields for the user name, email, first name and last name parts of the user fields.
     * They sit next to the formula field that uses the whole user value.
     */
    private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
    private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
    private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
    private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
    private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
    private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();
    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
    private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();
    /**
     * These formula fields are named after the operand field type each is based on: image, file,
     * single line or multiline.
     */
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
    private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
    private static final Long ADDED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserOprFF.getId();
    private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();
    private static final Long RECORD_STATUS_OPR_FF_ID = FORMULA_FIELD_FORM.recordStatusOprFF.getId();
    private static final Long ADDED_USER_IP_ADDRESS_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getId();
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

}
