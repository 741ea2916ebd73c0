package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;

/**
 * Holds the link names of the form fields used as operands in formula computation
 * tests, and the list of operand field names built from them.
 */
public class FormulaComputationBFOperandTest {
  private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
  /**
   * Every constant below reads from this form, and Java runs static initializers in textual order,
   * so this line must stay first. getInstance is wrapped because a field initializer cannot throw
   * a checked exception. Any exception that escapes here fails initialization of the whole class,
   * and no test in it can run.
   */
  private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
  /**
   * The id is read once, and the record store below is bound to it. The store always targets the
   * same form the field names come from.
   */
  private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
  /**
   * This depends on FORMULA_FIELD_FORM_ID being initialized first. Declaring it above that line
   * would not compile, because a static initializer cannot forward-reference a field by its simple
   * name.
   */
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

  /**
   * The composite itself has a link name, but each of its parts is read through its own accessor.
   * The part names are not link names of separate fields on the form.
   */
  private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
  private static final String NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
  private static final String NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
  private static final String NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
  private static final String NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();

  /**
   * Same pattern as the name composite: one link name for the whole address plus one accessor per
   * part.
   */
  private static final String ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
  private static final String ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
  private static final String ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
  private static final String ADDRESS_CITY_FIELD_NAME   = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
  private static final String ADDRESS_STATE_FIELD_NAME  = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
  private static final String ADDRESS_COUNTRY_FIELD_NAME  = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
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

  /**
   * The user fields and the added and modified fields below are kept as names but are not in
   * ALL_OPERAND_FIELDS. Adding one here does not make it an operand unless it is also appended to
   * that list.
   */
  private static final String SS_USER_FIELD_NAME = FORMULA_FIELD_FORM.ssUserField.getLinkName();
  private static final String MS_USER_FIELD_NAME = FORMULA_FIELD_FORM.msUserField.getLinkName();
  private static final String ADDED_USER_FIELD_NAME = FORMULA_FIELD_FORM.addedUserField.getLinkName();
  private static final String MODIFIED_USER_FIELD_NAME = FORMULA_FIELD_FORM.modifiedUserField.getLinkName();
  private static final String ADDED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.addedTimeField.getLinkName();
  private static final String MODIFIED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.modifiedTimeField.getLinkName();
  /**
   * These names come from the same form instance as the operand fields above, so the formula
   * fields and their operands always belong to one form.
   */
  private static final String NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.nameCompositeOprFF.getLinkName();
  private static final String NAME_PREFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.namePrefixOprFF.getLinkName();
  private static final String NAME_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameFirstNameOprFF.getLinkName();
  private static final String NAME_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameLastNameOprFF.getLinkName();
  private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();

  private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
  private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
  private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();
  /**
   * The accessors here are named District/City and State/Province, unlike the City and State
   * accessors of the address composite. Both sets of names are used as they stand.
   */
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
  /**
   * There is no auto-number field constant among the operand fields above. Only this formula-side
   * name exists for it.
   */
  private static final String AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.autoNumberOprFF.getLinkName();

  private static final String SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserOprFF.getLinkName();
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
   * Each of these names is read from its own member of the form, one per source field type (image,
   * file, single line, multiline).
   */
  private static final String OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getLinkName();
  private static final String OCR_MULTI_LINE_FILE_OPR_FF_NAME = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getLinkName();
  private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getLinkName();
  private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getLinkName();
  private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getLinkName();
  private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getLinkName();

  /**
   * There are formula-side names for modified user and modified time only. None exist for added
   * user or added time, although both are declared above.
   */
  private static final String MODIFIED_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedUserOprFF.getLinkName();
  private static final String MODIFIED_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedTimeOprFF.getLinkName();
  private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();

  /**
   * List.of throws NullPointerException on a null element, so a field whose getLinkName() returns
   * null fails class initialization here rather than inside a test. The list is immutable and
   * keeps this order, so anything that walks it sees the operands in exactly this sequence.
   * Duplicate names would be kept, not rejected.
   */
  private static final List<String> ALL_OPERAND_FIELDS = List.of(SINGLE_LINE_FIELD_NAME
    , EMAIL_FIELD_NAME
    , PHONE_NUMBER_FIELD_NAME
    , MULTILINE_FIELD_NAME
    , NUMBER_FIELD_NAME
    , DATE_FIELD_NAME
    , TIME_FIELD_NAME
    , INLINE_SS_FIELD_NAME
    , RADIO_FIELD_NAME
    , OLD_SS_FIELD_NAME
    , MULTI_SELECT_FIELD_NAME
    , CHECKBOX_FIELD_NAME
    , DECISION_BOX_FIELD_NAME
    , RICH_TEXT_FIELD_NAME
    , URL_FIELD_NAME
    , IMAGE_FIELD_NAME
    , PERCENTAGE_FIELD_NAME
    , CURRENCY_FIELD_NAME
    , DECIMAL_FIELD_NAME
    , DATE_TIME_FIELD_NAME
    , SIGNATURE_FIELD_NAME
    , FILE_UPLOAD_FIELD_NAME
    , AUDIO_FIELD_NAME
    , VIDEO_FIELD_NAME
    , SS_USER_FIELD_NAME
    , MS_USER_FIELD_NAME
  );
}
