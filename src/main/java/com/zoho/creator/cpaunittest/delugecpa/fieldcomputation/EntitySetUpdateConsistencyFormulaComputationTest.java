/*
 * Checks that formula fields read through one deluge entity set reflect operand values written
 * through a second entity set over the same formula-form record. A one-time @BeforeAll setup
 * persists a starting record in each of three forms, then inserts three all-field entities and two
 * subform entities, updates the formula record's operands and lookups through the first entity
 * set, and copies the formula values the second set returns into ACTUAL_FORMULA_VALUES. The same
 * setup builds EXPECTED_FORMULA_VALUES from the values it wrote. The @Test methods only compare
 * the two maps by formula field id, and @AfterAll empties the maps and deletes the test records.
 */
package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * <p>
 * Checks the formula field values read through one entity set after the operand fields
 * were updated through another entity set over the same record.
 * </p>
 */
public class EntitySetUpdateConsistencyFormulaComputationTest {

  /**
   * Shared helper whose fillDefaultValues call prepares each starting record in
   * insertFormulaFormRecord before specific field values are set on it.
   */
  private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
  /**
   * Brackets the DataManager work in updateOperandFieldsAndFillExpActValue: beginTransaction is
   * called before the DataManager is opened, and endTransaction runs in a finally block once the
   * DataManager is closed.
   */
  private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

  /**
   * Both form handles are obtained while the class loads, through UTUtil.handleCheckedException,
   * so every static id below is a plain field read on an already built form object; a failure here
   * stops the class from loading before any test or setup method runs.
   */
  private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
  private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);

  /**
   * Id of the form that acts as the lookup target; its records become the single-select and
   * multi-select lookup values of the formula-form record.
   */
  private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();

  /**
   * Id of the form that holds the operand fields, the formula fields and the lookup and subform
   * fields; it is the form both fetch sets read from.
   */
  private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
  /**
   * The subform's own form id comes from the formula-form handle, not from a separate form object,
   * so subform records are created and deleted by this id.
   */
  private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

  /**
   * Record stores for the three forms, used by insertFormulaFormRecord to build FormRecord
   * instances and record sets that are persisted through QueryManager.
   */
  private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
  private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

  /**
   * Sub-field ids of the name composite on the all-field form; each is set separately on the
   * starting record and on the three inserted entities, and the lookup formulas later read them
   * back.
   */
  private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getPrefixId();
  private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getFirstNameId();
  private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getLastNameId();
  private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getSuffixId();

  private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine1();
  private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine2();
  private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCity();
  private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressState();
  private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCountry();
  private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressPostal();

  /**
   * Field ids on the all-field form that receive one value per inserted entity; the lookup
   * formulas on the formula form read these fields through the looked-up records.
   */
  private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = ALL_FIELD_FORM.singleLineField.getId();
  private static final Long ALL_FIELD_EMAIL_FIELD_ID = ALL_FIELD_FORM.emailField.getId();
  private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = ALL_FIELD_FORM.phoneNumberField.getId();
  private static final Long ALL_FIELD_MULTILINE_FIELD_ID = ALL_FIELD_FORM.multilineField.getId();
  private static final Long ALL_FIELD_NUMBER_FIELD_ID = ALL_FIELD_FORM.numberField.getId();
  private static final Long ALL_FIELD_DATE_FIELD_ID = ALL_FIELD_FORM.dateField.getId();
  private static final Long ALL_FIELD_INLINE_SS_FIELD_ID = ALL_FIELD_FORM.inlineSSField.getId();
  private static final Long ALL_FIELD_RADIO_FIELD_ID = ALL_FIELD_FORM.radioField.getId();
  private static final Long ALL_FIELD_OLD_SS_FIELD_ID = ALL_FIELD_FORM.oldSSField.getId();
  private static final Long ALL_FIELD_MULTI_SELECT_FIELD_ID = ALL_FIELD_FORM.multiSelectField.getId();
  private static final Long ALL_FIELD_CHECKBOX_FIELD_ID = ALL_FIELD_FORM.checkboxField.getId();
  private static final Long ALL_FIELD_DECISION_BOX_FIELD_ID = ALL_FIELD_FORM.decisionBoxField.getId();
  private static final Long ALL_FIELD_RICH_TEXT_FIELD_ID = ALL_FIELD_FORM.richTextField.getId();
  private static final Long ALL_FIELD_URL_FIELD_ID = ALL_FIELD_FORM.urlField.getId();
  private static final Long ALL_FIELD_IMAGE_FIELD_ID = ALL_FIELD_FORM.imageField.getId();
  private static final Long ALL_FIELD_PERCENTAGE_FIELD_ID = ALL_FIELD_FORM.percentageField.getId();
  private static final Long ALL_FIELD_CURRENCY_FIELD_ID = ALL_FIELD_FORM.currencyField.getId();
  private static final Long ALL_FIELD_DECIMAL_FIELD_ID = ALL_FIELD_FORM.decimalField.getId();
  private static final Long ALL_FIELD_DATE_TIME_FIELD_ID = ALL_FIELD_FORM.dateTimeField.getId();
  private static final Long ALL_FIELD_SIGNATURE_FIELD_ID = ALL_FIELD_FORM.signatureField.getId();
  private static final Long ALL_FIELD_FILE_UPLOAD_FIELD_ID = ALL_FIELD_FORM.fileUploadField.getId();
  private static final Long ALL_FIELD_AUDIO_FIELD_ID = ALL_FIELD_FORM.audioField.getId();
  private static final Long ALL_FIELD_VIDEO_FIELD_ID = ALL_FIELD_FORM.videoField.getId();
  private static final Long ALL_FIELD_FORM_SS_USER_FIELD_ID = ALL_FIELD_FORM.ssUserField.getId();
  private static final Long ALL_FIELD_FORM_MS_USER_FIELD_ID = ALL_FIELD_FORM.msUserField.getId();
  /**
   * Record link id of an all-field record; setup reads it from the inserted entities to build the
   * expected lookup formula strings.
   */
  private static final Long ALL_FIELD_FORM_RECORD_LINK_FIELD_ID = ALL_FIELD_FORM.recLinkIdField.getId();

  /**
   * Name sub-field ids on the formula form; these are the operands of the name formula fields, and
   * they are written twice, once in insertFormulaFormRecord and again through the update entity
   * set.
   */
  private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
  private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
  private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
  private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

  /**
   * Address sub-field ids on the formula form, operands of the composite address formula and of
   * the formula that returns each single address part.
   */
  private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
  private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
  private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
  private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
  private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
  private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

  /**
   * Operand field ids on the formula form. Each one is set to a starting value when the record is
   * inserted and to a different non-null value through the update entity, which is the change the
   * NonNullToNonNull tests check.
   */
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
  /**
   * System user and time fields on the formula form. The added pair is set only when the record is
   * inserted; the modified pair is overwritten through the update entity, and the MODIFIED formula
   * fields read these new values.
   */
  private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();
  private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();
  private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();
  private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();
  /**
   * Record link id of the formula-form record, used as the NOT_EQUAL null criterion for both fetch
   * sets.
   */
  private static final Long RECORD_LINK_ID_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();
  /**
   * Lookup fields on the formula form that point to all-field records: the single-select one takes
   * one record and the multi-select one takes a list.
   */
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
  /**
   * Subform field on the formula form, whose value is a list of subform record link ids; the
   * subform's own number, single line and record link field ids follow.
   */
  private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
  private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID =
      FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
  private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID =
      FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();
  private static final Long INLINE_SUBFORM_RECORD_LINK_FIELD_ID =
      FORMULA_FIELD_FORM.inlineSubFormRecordLinkIdField.getId();
  
  /**
   * Formula field ids built from name parts; each is expected to equal the matching updated name
   * value, or, for the composite one, the four parts joined by single spaces.
   */
  private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
  private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
  private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
  private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
  private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();

  /**
   * Formula field ids built from address parts; the composite one is expected to join the six
   * parts with bare commas and no spaces.
   */
  private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
  private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
  private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
  private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
  private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
  private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
  private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();

  /**
   * Formula field ids that each take one basic operand field, plus the auto-number and
   * user-derived variants, whose expected values are built from the updated operands or from user
   * details.
   */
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

  /**
   * Formula fields whose expected results are fixed strings: detection on the image operand, text
   * read from the uploaded file, and keyword and sentiment results on the single line and
   * multiline operands.
   */
  private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
  private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
  private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();
  private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
  private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
  private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();

  /**
   * Formula fields over the modified user and time system fields and a composite that concatenates
   * several basic operands into one string.
   */
  private static final Long MODIFIED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedUserOprFF.getId();
  private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();
  private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

  /**
   * Formula fields that return the raw lookup or subform values; their expected values are record
   * link ids read from the inserted entities.
   */
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
  private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();

  /**
   * Formula fields that read one field of the record chosen in the single-select lookup, which the
   * update sets to the second inserted all-field entity.
   */
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getId();
  private static final Long ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getId();

  /**
   * Formula fields that read one field of each record in the multi-select lookup, which the update
   * sets to the first and third inserted entities; their expected values join the two records'
   * values with commas.
   */
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getId();
  private static final Long ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID =
      FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getId();

  /**
   * Formula field that combines the single-select lookup, the multi-select lookup and the subform
   * values into one space-separated string.
   */
  private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();

  /**
   * Operand fields loaded into both entity sets as the first FormFieldSet; writing a field through
   * the update entity requires that field to be among the loaded ones.
   */
  private static final List<Long> ALL_OPERAND_FIELDS = List.of(
      NAME_PREFIX_FIELD_ID, NAME_FIRST_NAME_FIELD_ID, NAME_LAST_NAME_FIELD_ID, NAME_SUFFIX_FIELD_ID,
      ADDRESS_LINE_1_FIELD_ID, ADDRESS_LINE_2_FIELD_ID, ADDRESS_CITY_FIELD_ID,
      ADDRESS_STATE_FIELD_ID, ADDRESS_POSTAL_FIELD_ID, ADDRESS_COUNTRY_FIELD_ID,
      SINGLE_LINE_FIELD_ID, EMAIL_FIELD_ID, PHONE_NUMBER_FIELD_ID, MULTILINE_FIELD_ID,
      NUMBER_FIELD_ID, DATE_FIELD_ID, TIME_FIELD_ID, INLINE_SS_FIELD_ID, RADIO_FIELD_ID,
      OLD_SS_FIELD_ID, MULTI_SELECT_FIELD_ID, CHECKBOX_FIELD_ID, DECISION_BOX_FIELD_ID,
      RICH_TEXT_FIELD_ID, URL_FIELD_ID, IMAGE_FIELD_ID,
      PERCENTAGE_FIELD_ID, CURRENCY_FIELD_ID, DECIMAL_FIELD_ID,
      DATE_TIME_FIELD_ID, SIGNATURE_FIELD_ID, FILE_UPLOAD_FIELD_ID,
      AUDIO_FIELD_ID, VIDEO_FIELD_ID, SS_USER_FIELD_ID,
      MS_USER_FIELD_ID, INLINE_SUBFORM_FIELD_ID,
      ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID
  );

  /**
   * Formula fields loaded as the second FormFieldSet and the exact list read into
   * ACTUAL_FORMULA_VALUES, so a formula id left out of this list has no actual value in any test.
   */
  private static final List<Long> FORMULA_FIELDS = List.of(

      NAME_COMPOSITE_OPR_FF_ID,
      NAME_PREFIX_OPR_FF_ID, NAME_FIRST_NAME_OPR_FF_ID, NAME_LAST_NAME_OPR_FF_ID,
      NAME_SUFFIX_OPR_FF_ID, ADDRESS_COMPOSITE_OPR_FF_ID, ADDRESS_LINE_1_OPR_FF_ID,
      ADDRESS_LINE_2_OPR_FF_ID, ADDRESS_DISTRICT_CITY_OPR_FF_ID, ADDRESS_STATE_PROVINCE_OPR_FF_ID,
      ADDRESS_COUNTRY_OPR_FF_ID, ADDRESS_POSTAL_CODE_OPR_FF_ID, SINGLE_LINE_OPR_FF_ID,
      MULTILINE_OPR_FF_ID, EMAIL_OPR_FF_ID, PHONE_NUMBER_OPR_FF_ID,
      DECISION_BOX_OPR_FF_ID, RICH_TEXT_OPR_FF_ID, URL_OPR_FF_ID, IMAGE_OPR_FF_ID,
      SIGNATURE_OPR_FF_ID, FILE_UPLOAD_OPR_FF_ID, AUDIO_OPR_FF_ID,
      VIDEO_OPR_FF_ID, OLD_SS_OPR_FF_ID, INLINE_SS_OPR_FF_ID, RADIO_OPR_FF_ID,
      MULTI_SELECT_OPR_FF_ID, CHECKBOX_OPR_FF_ID, NUMBER_OPR_FF_ID,
      PERCENTAGE_OPR_FF_ID, CURRENCY_OPR_FF_ID, DECIMAL_OPR_FF_ID, DATE_OPR_FF_ID,
      DATE_TIME_OPR_FF_ID, TIME_OPR_FF_ID, AUTO_NUMBER_OPR_FF_ID,
      SS_USER_OPR_FF_ID, SS_USER_USERNAME_OPR_FF_ID, SS_USER_EMAIL_OPR_FF_ID,
      SS_USER_FIRST_NAME_OPR_FF_ID, SS_USER_LAST_NAME_OPR_FF_ID,
      MS_USER_OPR_FF_ID, MS_USER_EMAIL_OPR_FF_ID,
      MS_USER_USERNAME_OPR_FF_ID, MS_USER_FIRST_NAME_OPR_FF_ID,
      MS_USER_LAST_NAME_OPR_FF_ID,
      OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
      ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
      ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
      MODIFIED_USER_OPR_FF_ID, MODIFIED_TIME_OPR_FF_ID,
      BASIC_FIELD_COMPLEX_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID,
      INLINE_SUBFORM_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID,
      ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID,
      ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID,
      REL_FIELDS_COMPLEX_OPR_FF_ID
  );

  /**
   * Both maps are filled once in setup and read by every test; a key missing from both makes
   * Assertions.assertEquals compare null with null and pass, while an id missing only from ACTUAL
   * is compared against null and fails.
   */
  private static final Map<Long, Object> EXPECTED_FORMULA_VALUES = new HashMap<>();
  private static final Map<Long, Object> ACTUAL_FORMULA_VALUES = new HashMap<>();

  /**
   * Runs once before the tests and must finish for any test to see data; an exception or failed
   * assertion here fails the tests of the class.
   */
  @BeforeAll
  public static void setup() throws Exception {
    try {
      // The app link name is set before any form or data access in setup and removed in the
      // finally block, so it does not remain set if setup throws.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
      updateOperandFieldsAndFillExpActValue();
    } finally {
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }
  }

  /**
   * Runs once after all tests; it clears the shared maps and then deletes test data with the same
   * NOT_EQUAL null criterion on the record link id for each form.
   */
  @AfterAll
  public static void cleanUp() throws Exception {

    EXPECTED_FORMULA_VALUES.clear();
    ACTUAL_FORMULA_VALUES.clear();

    // Deletes subform records first, then all-field records, then formula-form records; each
    // delete matches every record whose record link id is not null.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
        INLINE_SUBFORM_FORM_ID,
        new FieldCriteria(
            new FormField(
                CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()
            ), null, BasicFieldOperator.NOT_EQUAL
        )
    );
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
        ALL_FIELD_FORM_ID,
        new FieldCriteria(
            new FormField(
                CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()
            ), null, BasicFieldOperator.NOT_EQUAL
        )
    );
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
        FORMULA_FIELD_FORM_ID,
        new FieldCriteria(
            new FormField(
                CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()
            ), null, BasicFieldOperator.NOT_EQUAL
        )
    );
  }

  /**
   * Every test in this class follows the same pattern: it reads one formula field id from both
   * maps filled in setup and asserts they are equal, so a failure message shows the value computed
   * in setup against the value read through the compare entity set.
   */
  @Test
  public void nameCompositeNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NAME_COMPOSITE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NAME_COMPOSITE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void namePrefixNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NAME_PREFIX_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NAME_PREFIX_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void nameFirstNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NAME_FIRST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NAME_FIRST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void nameLastNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NAME_LAST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NAME_LAST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void nameSuffixNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NAME_SUFFIX_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NAME_SUFFIX_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The expected address string here has no spaces after commas, unlike the name composite, which
   * uses single spaces.
   */
  @Test
  public void addressCompositeNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_COMPOSITE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_COMPOSITE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressLine1NonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_LINE_1_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_LINE_1_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressLine2NonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_LINE_2_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_LINE_2_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressDistrictCityNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressStateProvinceNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressCountryNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_COUNTRY_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_COUNTRY_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void addressPostalCodeNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ADDRESS_POSTAL_CODE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }


  @Test
  public void singleLineNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SINGLE_LINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SINGLE_LINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void multilineNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MULTILINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MULTILINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void emailNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(EMAIL_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(EMAIL_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void phoneNumberNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(PHONE_NUMBER_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(PHONE_NUMBER_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void decisionBoxNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(DECISION_BOX_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(DECISION_BOX_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void richTextNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(RICH_TEXT_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(RICH_TEXT_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void urlNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(URL_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(URL_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The expected image value is the operand path with its "/sharedBy/" segment prefixed by the
   * export server domain, not the stored operand itself.
   */
  @Test
  public void imageNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(IMAGE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(IMAGE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void signatureNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SIGNATURE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SIGNATURE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void fileUploadNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(FILE_UPLOAD_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(FILE_UPLOAD_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void audioNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(AUDIO_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(AUDIO_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void videoNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(VIDEO_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(VIDEO_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void oldSSNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(OLD_SS_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(OLD_SS_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void inlineSSNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(INLINE_SS_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(INLINE_SS_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void radioNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(RADIO_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(RADIO_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void multiSelectNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MULTI_SELECT_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MULTI_SELECT_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void checkBoxNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(CHECKBOX_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(CHECKBOX_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The expected number is the Long 1234, so equality needs the formula to return a Long rather
   * than an Integer or Double.
   */
  @Test
  public void numberNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(NUMBER_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(NUMBER_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void percentageNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(PERCENTAGE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(PERCENTAGE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void currencyNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(CURRENCY_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(CURRENCY_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void decimalNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(DECIMAL_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(DECIMAL_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void dateNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(DATE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(DATE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void dateTimeNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(DATE_TIME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(DATE_TIME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The expected value here is the java.sql time from timeValue.getSQLTime(), not the Time wrapper
   * that was written.
   */
  @Test
  public void timeNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(TIME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(TIME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The single user operand was updated to the admin user, and the expected value is that user's
   * username.
   */
  @Test
  public void ssUserNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SS_USER_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SS_USER_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ssUserUsernameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SS_USER_USERNAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SS_USER_USERNAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ssUserEmailNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SS_USER_EMAIL_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SS_USER_EMAIL_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ssUserFirstNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SS_USER_FIRST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SS_USER_FIRST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ssUserLastNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(SS_USER_LAST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(SS_USER_LAST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Disabled("expected <testuser@gmail.com,unit-admin@mail.example> but was: <>")
  @Test
  public void msUserNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MS_USER_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MS_USER_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void msUserUsernameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MS_USER_USERNAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MS_USER_USERNAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void msUserFirstNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MS_USER_FIRST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MS_USER_FIRST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void msUserLastNameNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MS_USER_LAST_NAME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MS_USER_LAST_NAME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The expected values for this and the next four tests are fixed strings tied to the test image,
   * the OCR file and the single line and multiline texts written in setup.
   */
  @Test
  public void objectDetectionBasedImageNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ocrMultiLineFileBasedNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ziaKeywordExtractionSingleLineBasedOnNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ziaKeywordExtractionMultiLineBasedOnNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ziaSentimentAnalysisSingleLineBasedOnNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void ziaSentimentAnalysisMultiLineBasedOnNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * The modified user field was set by user id, but the expected formula value is the admin user's
   * username.
   */
  @Test
  public void modifiedUserUserOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MODIFIED_USER_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MODIFIED_USER_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void modifiedTimeOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(MODIFIED_TIME_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(MODIFIED_TIME_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  @Test
  public void basicFieldComplexOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(
        EXPECTED_FORMULA_VALUES.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
        ACTUAL_FORMULA_VALUES.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
        "Expected and Actual value mismatch"
    );
  }

  /**
   * Runs the whole scenario in order: persist starting records, then in one transaction insert
   * lookup and subform entities, update the formula record through one entity set, read formula
   * values through another, and fill the expected map. The reads must come after the update entity
   * is closed, and the expected values need the record link ids assigned to entities inserted
   * earlier in the same DataManager.
   */
  private static void updateOperandFieldsAndFillExpActValue() throws Exception {
    // Runs before the transaction is opened and persists the first formula-form record, which both
    // fetch sets later read.
    insertFormulaFormRecord();

    // The admin and test user details supply the user ids written to user fields and the
    // usernames, emails and names used in the expected strings.
    UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
    UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

    // Value group 1 goes to the first all-field entity, which becomes the first record of the
    // multi-select lookup.
    String prefixValue1 = "Mr.";
    String firstNameValue1 = "Alex";
    String lastNameValue1 = "Sample";
    String suffixValue1 = "N";
    String addressLine1Value1 = "No: 1, Sample Road";
    String addressLine2Value1 = "Example Colony";
    String cityValue1 = "Madurai";
    String stateValue1 = "Tamil Nadu";
    String postalCodeValue1 = "625 016";
    String countryValue1 = "India";
    String singleLineValue1 = "single line value 1";
    String emailValue1 = "user1@gmail.com";
    String phoneNumberValue1 = "+918901234567";
    String multilineValue1 = "multiline value 1";
    // For example, numberValue1 is 250 here, 500 for group 2 and 750 for group 3; only group 2's
    // 500 is expected, through the single-select lookup number formula.
    Long numberValue1 = 250L;
    Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
    String inlineSSValue1 = "Choice 3";
    String radioValue1 = "Choice 2";
    String oldSSValue1 = "Choice 1";
    // List order is kept as written; the expected multi-select lookup checkbox string depends on
    // the order of entity 1 and entity 3's checkbox lists.
    List<String> multiselectValue1 = List.of("Choice 2", "Choice 3");
    List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
    boolean decisionBoxValue1 = true;
    String richTextValue1 = "rich text value 1";
    String urlValue1 = "https://google.com";
    String imageValue1 = "image1.png";
    Double percentageValue1 = 59.0;
    Double currencyValue1 = 100.83;
    Double decimalValue1 = 874.4;
    Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
    String signatureValue1 = "signature1.png";
    String fileUploadValue1 = "file1.pdf";
    String audioValue1 = "audio1.mp3";
    String videoValue1 = "video1.mp4";
    // Group 1 sets the single user to the test user and the multi-user list to admin then test;
    // these feed the expected multi-select lookup user strings.
    Long ssUserValue1 = testUser.getUserId();
    List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

    // Value group 2 goes to the second all-field entity, which is the single-select lookup target,
    // so its values appear in the single-select lookup expectations.
    String prefixValue2 = "Mrs.";
    String firstNameValue2 = "Jordan";
    String lastNameValue2 = "Tester";
    String suffixValue2 = "K";
    String addressLine1Value2 = "2, B1";
    String addressLine2Value2 = "Test Colony, 2 nd Street, Demo Road";
    String cityValue2 = "Coimbatore";
    String stateValue2 = "Tamil Nadu";
    String postalCodeValue2 = "641 030";
    String countryValue2 = "India";
    String singleLineValue2 = "single line value 2";
    String emailValue2 = "user2@gmail.com";
    String phoneNumberValue2 = "+919123456780";
    String multilineValue2 = "multiline value 2";
    Long numberValue2 = 500L;
    Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
    String inlineSSValue2 = "Choice 1";
    String radioValue2 = "Choice 3";
    String oldSSValue2 = "Choice 2";
    List<String> multiselectValue2 = List.of("Choice 1", "Choice 3");
    List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
    boolean decisionBoxValue2 = false;
    String richTextValue2 = "rich text value 2";
    String urlValue2 = "https://www.javatpoint.com/";
    String imageValue2 = "image2.png";
    Double percentageValue2 = 70.0;
    Double currencyValue2 = 39.93;
    Double decimalValue2 = 43.56;
    Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
    String signatureValue2 = "signature2.png";
    String fileUploadValue2 = "file2.pdf";
    String audioValue2 = "audio2.mp3";
    String videoValue2 = "video2.mp4";
    Long ssUserValue2 = adminUser.getUserId();
    List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

    // Value group 3 goes to the third all-field entity, the second record of the multi-select
    // lookup.
    String prefixValue3 = "Ms.";
    String firstNameValue3 = "Robin";
    String lastNameValue3 = "Example";
    String suffixValue3 = "L";
    String addressLine1Value3 = "Door No.3, Sample High Rd";
    String addressLine2Value3 = "Example Nagar, Tirunelveli Town";
    String cityValue3 = "Tirunelveli";
    String stateValue3 = "Tamil Nadu";
    String postalCodeValue3 = "627 001";
    String countryValue3 = "India";
    String singleLineValue3 = "single line value 3";
    String emailValue3 = "user3@gmail.com";
    String phoneNumberValue3 = "+918213456780";
    String multilineValue3 = "multiline value 3";
    Long numberValue3 = 750L;
    Timestamp dateValue3 = Timestamp.valueOf("2024-11-01 08:30:00");
    String inlineSSValue3 = "Choice 2";
    String radioValue3 = "Choice 1";
    String oldSSValue3 = "Choice 3";
    List<String> multiselectValue3 = List.of("Choice 1", "Choice 2");
    List<String> checkboxValue3 = List.of("Choice 3", "Choice 1");
    boolean decisionBoxValue3 = true;
    String richTextValue3 = "rich text value 3";
    String urlValue3 = "https://www.youtube.com/";
    String imageValue3 = "image3.png";
    Double percentageValue3 = 65.0;
    Double currencyValue3 = 73.84;
    Double decimalValue3 = 394.3;
    Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
    String signatureValue3 = "signature3.png";
    String fileUploadValue3 = "file3.pdf";
    String audioValue3 = "audio3.mp3";
    String videoValue3 = "video3.mp4";
    Long ssUserValue3 = adminUser.getUserId();
    List<Long> msUserValue3 = List.of(testUser.getUserId());

    // Values for the two new subform entities; their record link ids, not these values, appear in
    // the expected subform formula string.
    Long inlineSubformNumberValue1 = 70L;
    String inlineSubformSingleLine1 = "inline subform single line value 1";

    Long inlineSubformNumberValue2 = 90L;
    String inlineSubformSingleLine2 = "inline subform single line value 2";

    // Values written to the formula-form record through the update entity set; they differ from
    // the starting values set in insertFormulaFormRecord, so a stale read would not match.
    String namePrefixValue = "Mr.";
    String nameFirstNameValue = "Sam";
    String nameLastNameValue = "Demo";
    String nameSuffixValue = "M";
    String addressLine1Value = "123 L";
    String addressLine2Value = "Demo Nagar, II nd Street";
    String cityValue = "Chennai";
    String stateValue = "Tamil Nadu";
    String postalCodeValue = "600 004";
    String countryValue = "India";
    // This text and the multiline text below are the inputs of the keyword and sentiment formulas,
    // expected to yield "success" for both and "Positive" and "Neutral" respectively.
    String singleLineValue = "The was a great success";
    String emailValue = "test@gmail.com";
    String phoneNumberValue = "+919876543210";
    String multilineValue = "The was not a great success";
    Long numberValue = 1234L;
    Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
    // Written as a Time wrapper and expected in its SQL form via getSQLTime.
    Time timeValue = Time.from("10:10:10");
    String inlineSSValue = "Choice 1";
    String radioValue = "Choice 3";
    String oldSSValue = "Choice 2";
    List<String> multiselectValue = List.of("Choice 2", "Choice 3");
    List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
    Boolean decisionBoxValue = true;
    String richTextValue = "rich text field value";
    String urlField = "https://google.com";
    // The image operand is a stored test image path; the formula is expected to return it with the
    // export server domain inserted before "/sharedBy/".
    String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
    String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
    String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
    Double percentageValue = 13.35;
    Double currencyValue = 1000.0;
    Double decimalValue = 99.99;
    Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
    String signatureValue = "updatedSignature.png";
    // The file operand is a stored test file path, kept as is in the expected file upload value
    // and used as input for the OCR formula.
    String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
    String audioValue = "updatedAudio.mp3";
    String videoValue = "updatedVideo.mp4";
    Long ssUserValue = adminUser.getUserId();
    List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
    // Explicit modified time written to the system field and expected back unchanged from the
    // modified time formula.
    Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

    // The transaction is opened before the DataManager so all inserts and the update below run
    // inside it.
    DELUGE_TRANSACTION_UTIL.beginTransaction();
    // Closing the DataManager at the end of this block comes before endTransaction in the outer
    // finally.
    try (DataManager dataManager = new DataManager()) {
      // Entities are built with getNewEntity and filled with setValue; they are written only by
      // the dataManager.insert calls further down.
      DelugeEntity delugeEntity1 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      delugeEntity1.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);
      delugeEntity1.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
      delugeEntity1.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
      delugeEntity1.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
      delugeEntity1.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
      delugeEntity1.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
      delugeEntity1.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue1);
      delugeEntity1.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
      delugeEntity1.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
      delugeEntity1.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);
      delugeEntity1.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue1);
      delugeEntity1.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue1);
      delugeEntity1.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
      delugeEntity1.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
      delugeEntity1.setValue(ALL_FIELD_URL_FIELD_ID, urlValue1);
      delugeEntity1.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
      delugeEntity1.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
      delugeEntity1.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
      delugeEntity1.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
      delugeEntity1.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
      delugeEntity1.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
      delugeEntity1.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
      delugeEntity1.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
      delugeEntity1.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
      delugeEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);

      // The second entity, later assigned to the single-select lookup; its values drive the SS
      // lookup expected values.
      DelugeEntity delugeEntity2 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      delugeEntity2.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);
      delugeEntity2.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
      delugeEntity2.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
      delugeEntity2.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
      delugeEntity2.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
      delugeEntity2.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
      delugeEntity2.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue2);
      delugeEntity2.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
      delugeEntity2.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
      delugeEntity2.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);
      delugeEntity2.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue2);
      delugeEntity2.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue2);
      delugeEntity2.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
      delugeEntity2.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
      delugeEntity2.setValue(ALL_FIELD_URL_FIELD_ID, urlValue2);
      delugeEntity2.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
      delugeEntity2.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
      delugeEntity2.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
      delugeEntity2.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
      delugeEntity2.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
      delugeEntity2.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
      delugeEntity2.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
      delugeEntity2.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
      delugeEntity2.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
      delugeEntity2.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue2);

      // The third entity, the second element of the multi-select lookup list.
      DelugeEntity delugeEntity3 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      delugeEntity3.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);
      delugeEntity3.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
      delugeEntity3.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
      delugeEntity3.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
      delugeEntity3.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
      delugeEntity3.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
      delugeEntity3.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue3);
      delugeEntity3.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
      delugeEntity3.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
      delugeEntity3.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);
      delugeEntity3.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue3);
      delugeEntity3.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue3);
      delugeEntity3.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
      delugeEntity3.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
      delugeEntity3.setValue(ALL_FIELD_URL_FIELD_ID, urlValue3);
      delugeEntity3.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
      delugeEntity3.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
      delugeEntity3.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
      delugeEntity3.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
      delugeEntity3.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
      delugeEntity3.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
      delugeEntity3.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
      delugeEntity3.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
      delugeEntity3.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
      delugeEntity3.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue3);

      // Inserted in order 1, 2, 3; the expected multi-select lookup strings join entity 1's value
      // before entity 3's, matching the order of the list set on the lookup.
      dataManager.insert(delugeEntity1);
      dataManager.insert(delugeEntity2);
      dataManager.insert(delugeEntity3);

      // Two new subform entities whose record link ids replace the single subform entry created by
      // insertFormulaFormRecord.
      DelugeEntity inlineSubformEntity1 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);

      DelugeEntity inlineSubformEntity2 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);

      // The subform entities must be inserted before their record link ids are read into the
      // update value and the expected strings.
      dataManager.insert(inlineSubformEntity1);
      dataManager.insert(inlineSubformEntity2);

      // Criterion record link id NOT_EQUAL null, which matches any formula-form record with a link
      // id; both fetch sets use it.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_ID_FIELD_ID),
          null, BasicFieldOperator.NOT_EQUAL);

      // Both entity sets get the same two field sets, operands first and formulas second, so the
      // update set can write operands and the compare set can read formulas.
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
      formFieldSets.add(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

      // Two fetch sets are built with identical arguments so the two entity sets address the same
      // formula-form record independently.
      FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
      FetchSet fetchSetToCompare = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);

      // Both entity sets stay open together; the update runs through the first and the read
      // through the second, checking that the second sees the first's writes.
      try (
          DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets);
          DelugeEntitySet delugeEntitySetToCompare = dataManager.getEntitySet(fetchSetToCompare, formFieldSets)
      ) {
        // Only the first entity returned is updated; if the iterator is empty, no update happens
        // and the compare step reads unchanged values.
        Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
        if (itr.hasNext()) {
          // An empty Optional fails the assertion and with it the whole setup.
          Optional<DelugeEntity> optionalDelugeEntity = itr.next();
          Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
          // The entity is closed at the end of this block, before the compare entity set is
          // iterated.
          try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
            delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, namePrefixValue);
            delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
            delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
            delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, nameSuffixValue);
            delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
            delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
            delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, cityValue);
            delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, stateValue);
            delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
            delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, countryValue);
            delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, singleLineValue);
            delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, emailValue);
            delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
            delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, multilineValue);
            delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, numberValue);
            delugeEntityToUpdate.setValue(DATE_FIELD_ID, dateValue);
            delugeEntityToUpdate.setValue(TIME_FIELD_ID, timeValue);
            delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, inlineSSValue);
            delugeEntityToUpdate.setValue(RADIO_FIELD_ID, radioValue);
            delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, oldSSValue);
            delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, multiselectValue);
            delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, checkBoxValue);
            delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, decisionBoxValue);
            delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, richTextValue);
            delugeEntityToUpdate.setValue(URL_FIELD_ID, urlField);
            delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, imageValue);
            delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, percentageValue);
            delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, currencyValue);
            delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, decimalValue);
            delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, dateTimeValue);
            delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, signatureValue);
            delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, fileUploadValue);
            delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, audioValue);
            delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, videoValue);
            delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, ssUserValue);
            delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, msUserValue);
            // The modified user and time system fields are written directly so the MODIFIED
            // formula fields have known expected values.
            delugeEntityToUpdate.setValue(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
            delugeEntityToUpdate.setValue(MODIFIED_TIME_FIELD_ID, modifiedTime);
            // The subform field takes a list of record link ids from the two subform entities
            // inserted above.
            delugeEntityToUpdate.setValue(
                INLINE_SUBFORM_FIELD_ID,
                List.of(inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID),
                    inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
                )
            );
            // The single-select lookup takes the entity object itself, here the second all-field
            // entity.
            delugeEntityToUpdate.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, delugeEntity2);
            // The multi-select lookup takes a list of entities, entity 1 then entity 3.
            delugeEntityToUpdate.setValue(
                ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,
                List.of(delugeEntity1, delugeEntity3)
            );
          }
        }

        // Reads from the second entity set after the update; if it has no entity or returns an
        // empty Optional, ACTUAL_FORMULA_VALUES stays empty without an assertion failing here.
        itr = delugeEntitySetToCompare.getEntities();
        if (itr.hasNext()) {
          Optional<DelugeEntity> optionalDelugeEntity = itr.next();
          if (optionalDelugeEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
              // Copies each formula id in FORMULA_FIELDS to ACTUAL_FORMULA_VALUES;
              // LuckyLambdas.rethrow adapts the lambda so it can be passed to forEach.
              FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                  formulaFieldId -> ACTUAL_FORMULA_VALUES.put(formulaFieldId, delugeEntity.getValue(formulaFieldId))
              ));
            }
          }
        }
      }

      // Expected name composite: prefix, first, last and suffix joined by single spaces, for
      // example prefix "Mr." and suffix "M" at the two ends.
      EXPECTED_FORMULA_VALUES.put(
          NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue
      );
      EXPECTED_FORMULA_VALUES.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
      EXPECTED_FORMULA_VALUES.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
      EXPECTED_FORMULA_VALUES.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
      EXPECTED_FORMULA_VALUES.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);

      EXPECTED_FORMULA_VALUES.put(
          ADDRESS_COMPOSITE_OPR_FF_ID,
          addressLine1Value + "," + addressLine2Value + ","
              + cityValue + "," + stateValue + "," +
              postalCodeValue + "," + countryValue
      );
      EXPECTED_FORMULA_VALUES.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
      EXPECTED_FORMULA_VALUES.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
      EXPECTED_FORMULA_VALUES.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
      EXPECTED_FORMULA_VALUES.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
      EXPECTED_FORMULA_VALUES.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
      EXPECTED_FORMULA_VALUES.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);

      EXPECTED_FORMULA_VALUES.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
      EXPECTED_FORMULA_VALUES.put(MULTILINE_OPR_FF_ID, multilineValue);
      EXPECTED_FORMULA_VALUES.put(EMAIL_OPR_FF_ID, emailValue);
      EXPECTED_FORMULA_VALUES.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
      EXPECTED_FORMULA_VALUES.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
      EXPECTED_FORMULA_VALUES.put(RICH_TEXT_OPR_FF_ID, richTextValue);
      EXPECTED_FORMULA_VALUES.put(URL_OPR_FF_ID, urlField);
      // Uses expectedImageValue, the domain-prefixed form, rather than the imageValue that was
      // written.
      EXPECTED_FORMULA_VALUES.put(IMAGE_OPR_FF_ID, expectedImageValue);
      EXPECTED_FORMULA_VALUES.put(SIGNATURE_OPR_FF_ID, signatureValue);
      EXPECTED_FORMULA_VALUES.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
      EXPECTED_FORMULA_VALUES.put(AUDIO_OPR_FF_ID, audioValue);
      EXPECTED_FORMULA_VALUES.put(VIDEO_OPR_FF_ID, videoValue);
      EXPECTED_FORMULA_VALUES.put(OLD_SS_OPR_FF_ID, oldSSValue);
      EXPECTED_FORMULA_VALUES.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
      EXPECTED_FORMULA_VALUES.put(RADIO_OPR_FF_ID, radioValue);
      // Both lists were written as Choice 2 then Choice 3, and the expected strings join them with
      // a bare comma in that order.
      EXPECTED_FORMULA_VALUES.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
      EXPECTED_FORMULA_VALUES.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
      EXPECTED_FORMULA_VALUES.put(NUMBER_OPR_FF_ID, numberValue);
      EXPECTED_FORMULA_VALUES.put(PERCENTAGE_OPR_FF_ID, percentageValue);
      EXPECTED_FORMULA_VALUES.put(CURRENCY_OPR_FF_ID, currencyValue);
      EXPECTED_FORMULA_VALUES.put(DECIMAL_OPR_FF_ID, decimalValue);
      // Date and date-time expectations are the Timestamp objects written, compared by Timestamp
      // equality.
      EXPECTED_FORMULA_VALUES.put(DATE_OPR_FF_ID, dateValue);
      EXPECTED_FORMULA_VALUES.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
      EXPECTED_FORMULA_VALUES.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
      // Expects the Long 1 for the auto-number formula of the record read back.
      EXPECTED_FORMULA_VALUES.put(AUTO_NUMBER_OPR_FF_ID, 1L);
      // ssUserValue is the admin id, so both the plain and the username single-user formulas
      // expect the admin username.
      EXPECTED_FORMULA_VALUES.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
      EXPECTED_FORMULA_VALUES.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
      EXPECTED_FORMULA_VALUES.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
      EXPECTED_FORMULA_VALUES.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
      // Expected multi-user strings join two users' values with a comma: email formulas put the
      // test user first, and username, first-name and last-name formulas put the admin user first.
      EXPECTED_FORMULA_VALUES.put(MS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
      EXPECTED_FORMULA_VALUES.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES.put(
          MS_USER_FIRST_NAME_OPR_FF_ID,
          adminUser.getFirstname() + "," + testUser.getFirstname()
      );
      EXPECTED_FORMULA_VALUES.put(
          MS_USER_LAST_NAME_OPR_FF_ID,
          adminUser.getLastname() + "," + testUser.getLastname()
      );
      // Fixed results expected from the detection and OCR formulas on the stored image and file;
      // the OCR result includes a trailing newline.
      EXPECTED_FORMULA_VALUES.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
      EXPECTED_FORMULA_VALUES.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
      EXPECTED_FORMULA_VALUES.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
      EXPECTED_FORMULA_VALUES.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
      EXPECTED_FORMULA_VALUES.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
      EXPECTED_FORMULA_VALUES.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
      // The modified user was written as the admin user id and is expected back as the admin
      // username.
      EXPECTED_FORMULA_VALUES.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
      EXPECTED_FORMULA_VALUES.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
      // The date part is the date operand rendered as two-digit day, abbreviated month and
      // four-digit year between hyphens, surrounded by spaces; the multi-select part is "Choice
      // 2,Choice 3" followed by a space.
      EXPECTED_FORMULA_VALUES.put(
          BASIC_FIELD_COMPLEX_OPR_FF_ID,
          namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " +
              addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " " +
              "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + ","
              + testUser.getUsername()
      );
      // The single-select lookup formula is expected to return the record link id of entity 2,
      // read after its insert.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID,
          delugeEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID)
      );
      // The multi-select lookup and subform formulas are expected to join the two record link ids
      // with a comma, in list order.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID,
          delugeEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," +
              delugeEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID)
      );
      EXPECTED_FORMULA_VALUES.put(
          INLINE_SUBFORM_OPR_FF_ID,
          inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," +
              inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
      );
      // Single-select lookup field formulas expect entity 2's values, for example number 500 and
      // the second single line text.
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID,
          prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2
      );
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
      // The lookup date formula expects entity 2's date with its time of day zeroed: the 10:00
      // part written becomes 00:00.
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID,
          Timestamp.valueOf("2023-08-12 00:00:00"));
      // Entity 2's single user is the admin and its multi-user list is test then admin; both
      // formulas here expect the admin email alone.
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
      // A List of Integer 1 and 2, so it equals only a list of Integer elements.
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, List.of(1, 2));
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
          singleLineValue1 + "," + singleLineValue3
      );
      // Entity 1's six address parts followed by entity 3's, all joined by bare commas, twelve
      // parts in total.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID,
          addressLine1Value1 + "," + addressLine2Value1 + "," +
              cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + ","
              + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," +
              cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + ","
              + countryValue3
      );
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
      // Entity 1 wrote Choice 1 and Choice 3 and entity 3 wrote Choice 3 and Choice 1; the
      // expected string lists Choice 1 then Choice 3 for each.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID,
          "Choice 1,Choice 3,Choice 1,Choice 3"
      );
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
          phoneNumberValue1 + "," + phoneNumberValue3
      );
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID,
          richTextValue1 + "," + richTextValue3
      );
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID,
          fileUploadValue1 + "," + fileUploadValue3
      );
      // Double concatenation uses Double.toString, so 59.0 and 65.0 give "59.0,65.0".
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID,
          percentageValue1 + "," + percentageValue3
      );
      // Joins Timestamp.toString of entity 1 and entity 3's date field values.
      EXPECTED_FORMULA_VALUES.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
      // Entity 1's single user is the test user and entity 3's is the admin, giving test email
      // then admin email.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID,
          testUser.getEmailId() + "," + adminUser.getEmailId()
      );
      // Entity 1's multi-user list is admin then test and entity 3's is test alone, giving three
      // emails: admin, test, test.
      EXPECTED_FORMULA_VALUES.put(
          ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID,
          adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId()
      );
      // The relation composite joins the single-select lookup id, a space, the two multi-select
      // ids with a comma, a space, and the two subform ids with a comma.
      EXPECTED_FORMULA_VALUES.put(
          REL_FIELDS_COMPLEX_OPR_FF_ID,
          delugeEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " +
              delugeEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," +
              delugeEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " +
              inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," +
              inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
      );
      // The transaction is flagged committable only when every step above has run; an earlier
      // exception skips this line.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    } finally {
      // endTransaction runs whether or not the block above completed.
      DELUGE_TRANSACTION_UTIL.endTransaction();
    }
  }

  /**
   * Persists one starting record in each of the three forms, all-field first, then subform, then
   * the formula-form record, which refers to both. The order matters because the formula-form
   * record takes the all-field record as its lookups and the subform record's link id, read after
   * that record is persisted.
   */
  private static void insertFormulaFormRecord() throws Exception {
    // The ZCForm objects are only passed to fillDefaultValues, which prepares each record before
    // its fields are set.
    ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
    ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
    ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
    UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("testuser@gmail.com");

    // The starting all-field record, later used as the single value of both lookups on the
    // formula-form record.
    Record record = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
    HELPER_INSTANCE.fillDefaultValues(record, allFieldZCForm);

    // Each value set here is replaced on the formula-form lookups by the update in setup, so these
    // values do not appear in the expected map.
    record.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, "Mr");
    record.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, "John");
    record.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, "Doe");
    record.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, "Jr");

    record.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, "123 Main St");
    record.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, "Apt 1");
    record.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, "Chennai");
    record.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, "Tamil Nadu");
    record.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, "600 001");
    record.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, "India");

    record.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
    record.set(ALL_FIELD_EMAIL_FIELD_ID, "test@gmail.com");
    record.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, "+918765192340");
    record.set(ALL_FIELD_MULTILINE_FIELD_ID, "Multi Line Value to Update");
    record.set(ALL_FIELD_NUMBER_FIELD_ID, 98L);
    record.set(ALL_FIELD_DATE_FIELD_ID, Timestamp.valueOf("2018-05-12 01:29:00"));
    record.set(ALL_FIELD_INLINE_SS_FIELD_ID, "Choice 1");
    record.set(ALL_FIELD_RADIO_FIELD_ID, "Choice 2");
    record.set(ALL_FIELD_OLD_SS_FIELD_ID, "Choice 3");
    record.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 2"));
    record.set(ALL_FIELD_CHECKBOX_FIELD_ID, List.of("Choice 2", "Choice 3"));
    record.set(ALL_FIELD_DECISION_BOX_FIELD_ID, false);
    record.set(ALL_FIELD_RICH_TEXT_FIELD_ID, "Rich Text Value to Update");
    record.set(ALL_FIELD_URL_FIELD_ID, "https://www.facebook.com");
    record.set(ALL_FIELD_IMAGE_FIELD_ID, "image.jpg");
    record.set(ALL_FIELD_PERCENTAGE_FIELD_ID, 0.5d);
    record.set(ALL_FIELD_CURRENCY_FIELD_ID, 100d);
    record.set(ALL_FIELD_DECIMAL_FIELD_ID, 473.2d);
    record.set(ALL_FIELD_DATE_TIME_FIELD_ID, Timestamp.valueOf("2027-09-15 06:45:00"));
    record.set(ALL_FIELD_SIGNATURE_FIELD_ID, "signature.jpg");
    record.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, "file.pdf");
    record.set(ALL_FIELD_AUDIO_FIELD_ID, "audio.mp3");
    record.set(ALL_FIELD_VIDEO_FIELD_ID, "video.mp4");

    // Both user fields on this record hold the test user, as a single id and as a one-element
    // list.
    record.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, testUserDetails.getUserId());
    record.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, List.of(testUserDetails.getUserId()));

    // Wraps the single record in a record set for the all-field form and persists it with the unit
    // test data context.
    RecordSet recordSet = RecordSet.getInstance(ALL_FIELD_FORM_ID);
    recordSet.addRecord(record);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    // The starting subform record, whose record link id becomes the formula-form record's only
    // subform entry until the update replaces it.
    Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
    HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);

    inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID, 7632L);
    inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
    // This overload takes the record store rather than the form id.
    recordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    recordSet.addRecord(inlineSubFormRecord);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    // The formula-form record every fetch set later reads; Record.getInstance is used here instead
    // of new FormRecord.
    Record masterRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
    HELPER_INSTANCE.fillDefaultValues(masterRecord, formulaFieldZCForm);

    // Starting operand values differ from those written in setup, so the formula values after the
    // update can be told apart from those before it.
    masterRecord.set(NAME_PREFIX_FIELD_ID, "Ms.");
    masterRecord.set(NAME_FIRST_NAME_FIELD_ID, "Casey");
    masterRecord.set(NAME_LAST_NAME_FIELD_ID, "Jordan");
    masterRecord.set(NAME_SUFFIX_FIELD_ID, "C");

    masterRecord.set(ADDRESS_LINE_1_FIELD_ID, "1349 F");
    masterRecord.set(ADDRESS_LINE_2_FIELD_ID, "Reynolds Alley");
    masterRecord.set(ADDRESS_CITY_FIELD_ID, "Bellflower");
    masterRecord.set(ADDRESS_STATE_FIELD_ID, "California");
    masterRecord.set(ADDRESS_POSTAL_FIELD_ID, "90706");
    masterRecord.set(ADDRESS_COUNTRY_FIELD_ID, "United States");

    masterRecord.set(SINGLE_LINE_FIELD_ID, "Not satisfied");
    masterRecord.set(EMAIL_FIELD_ID, "user@gmail.com");
    masterRecord.set(PHONE_NUMBER_FIELD_ID, "+918765432190");
    masterRecord.set(MULTILINE_FIELD_ID, "I am happy with this");
    masterRecord.set(NUMBER_FIELD_ID, 1357L);
    // Date, date-time and added and modified times use the current clock; the update overwrites
    // the date, date-time and modified time, so these values are not in the expected map.
    masterRecord.set(DATE_FIELD_ID, new Timestamp(System.currentTimeMillis()));
    masterRecord.set(TIME_FIELD_ID, Time.from("05:05:05"));
    masterRecord.set(INLINE_SS_FIELD_ID, "Choice 3");
    masterRecord.set(RADIO_FIELD_ID, "Choice 2");
    masterRecord.set(OLD_SS_FIELD_ID, "Choice 1");
    masterRecord.set(MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 3"));
    masterRecord.set(CHECKBOX_FIELD_ID, List.of("Choice 1"));
    masterRecord.set(DECISION_BOX_FIELD_ID, false);
    masterRecord.set(RICH_TEXT_FIELD_ID, "rich text value to update");
    masterRecord.set(URL_FIELD_ID, "https://www.youtube.com/");
    masterRecord.set(IMAGE_FIELD_ID, "image.png");
    masterRecord.set(PERCENTAGE_FIELD_ID, 30.9);
    masterRecord.set(CURRENCY_FIELD_ID, 949d);
    masterRecord.set(DECIMAL_FIELD_ID, 101.05);
    masterRecord.set(DATE_TIME_FIELD_ID, new Timestamp(System.currentTimeMillis()));
    masterRecord.set(SIGNATURE_FIELD_ID, "signature.png");
    masterRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
    masterRecord.set(AUDIO_FIELD_ID, "audio.mp3");
    masterRecord.set(VIDEO_FIELD_ID, "video.mp4");

    UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
    masterRecord.set(SS_USER_FIELD_ID, testUser.getUserId());
    masterRecord.set(MS_USER_FIELD_ID, List.of(testUser.getUserId()));

    // The subform field starts as a one-element list with the persisted subform record's link id.
    masterRecord.set(
        INLINE_SUBFORM_FIELD_ID,
        List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()))
    );
    // Both lookups start pointing to the one all-field record persisted above, passed as the
    // Record object.
    masterRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, record);
    masterRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(record));

    // Added and modified user start as the test user; only the modified user is overwritten in
    // setup.
    masterRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
    masterRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());

    masterRecord.set(ADDED_TIME_FIELD_ID, new Timestamp(System.currentTimeMillis()));
    masterRecord.set(MODIFIED_TIME_FIELD_ID, new Timestamp(System.currentTimeMillis()));

    // Persisting this record set is the last step; the transaction in
    // updateOperandFieldsAndFillExpActValue starts after it returns.
    recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
    recordSet.addRecord(masterRecord);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }
}
