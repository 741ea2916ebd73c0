package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;

/**
 * Holds the IDs of the formula test form's fields as static constants, so all of them are resolved
 * once, when the class is initialized. An exception escaping any of these initializers fails class
 * initialization, and later uses of the class then fail as well instead of retrying.
 */
public class FormulaComputationBFOperandTest {

    private static final  WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;


    //Form
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);

    /**
     * Static fields initialize in textual order, so FORMULA_FIELD_FORM must stay declared above
     * every constant that reads it. Moved below them, it would still be null here and these
     * initializers would throw NullPointerException.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

    /**
     * Built from FORMULA_FIELD_FORM_ID, so it has to stay below that constant for the same
     * ordering reason.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);



    //Updatable fields ID

    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();

    /**
     * Each name part's ID is read through a getter on the composite field rather than from a field
     * object of its own.
     */
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();

    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();

    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    /**
     * The address getters have no "Id" in their names, but what they return is stored here as the
     * Long ID of each address part.
     */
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

    private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();

    private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();

    private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();

    private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();

    private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();

    private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();

    private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();

    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();

    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();

    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();


    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();

    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();

    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();




    /**
     * The constants from here on come from the form's OprFF members rather than from the updatable
     * fields, and none of them is part of ALL_OPERAND_FIELDS.
     */
    private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();

    private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();

    private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();

    private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();

    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();

    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();

    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();

    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();

    /**
     * This pairs by name with ADDRESS_CITY_FIELD_ID even though the two names differ, so searching
     * for "CITY" finds both.
     */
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

    private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();

    private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();

    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();

    private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();

    private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();

    private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();

    private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();

    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();

    private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();

    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();

    private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();

    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();

    private static final Long MODIFIED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedUserOprFF.getId();

    private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();

    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();



    /**
     * List.of gives a fixed-size, unmodifiable list and rejects null elements, so any getter above
     * that returns null fails class initialization with NullPointerException. Duplicates are
     * accepted, so two getters returning the same ID would both be kept. Iteration follows this
     * listing, where postal comes before country, unlike the declaration order above.
     */
    private static final List<Long> ALL_OPERAND_FIELDS = List.of(
            NAME_PREFIX_FIELD_ID,
            NAME_FIRST_NAME_FIELD_ID,
            NAME_LAST_NAME_FIELD_ID,
            NAME_SUFFIX_FIELD_ID,
            ADDRESS_LINE_1_FIELD_ID,
            ADDRESS_LINE_2_FIELD_ID,
            ADDRESS_CITY_FIELD_ID,
            ADDRESS_STATE_FIELD_ID,
            ADDRESS_POSTAL_FIELD_ID,
            ADDRESS_COUNTRY_FIELD_ID,
            SINGLE_LINE_FIELD_ID,
            EMAIL_FIELD_ID,
            PHONE_NUMBER_FIELD_ID,
            MULTILINE_FIELD_ID,
            NUMBER_FIELD_ID,
            DATE_FIELD_ID,
            TIME_FIELD_ID,
            INLINE_SS_FIELD_ID,
            RADIO_FIELD_ID,
            OLD_SS_FIELD_ID,
            MULTI_SELECT_FIELD_ID,
            CHECKBOX_FIELD_ID,
            DECISION_BOX_FIELD_ID,
            RICH_TEXT_FIELD_ID,
            URL_FIELD_ID,
            IMAGE_FIELD_ID,
            PERCENTAGE_FIELD_ID,
            CURRENCY_FIELD_ID,
            DECIMAL_FIELD_ID,
            DATE_TIME_FIELD_ID,
            SIGNATURE_FIELD_ID,
            FILE_UPLOAD_FIELD_ID,
            AUDIO_FIELD_ID,
            VIDEO_FIELD_ID,
            SS_USER_FIELD_ID,
            MS_USER_FIELD_ID
    );

}
