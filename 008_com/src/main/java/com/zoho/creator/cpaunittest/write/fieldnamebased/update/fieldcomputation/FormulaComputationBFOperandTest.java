/*
 * Checks, under JUnit 5, that formula fields on a test form follow their operand fields when a
 * stored record is updated. Four transitions are covered: value to new value, null to value, value
 * to null, and null to null. setup runs one scenario per transition: insert a record, query it
 * with every operand selected, set the operands, persist, then copy each formula value from the
 * updated record and from a fresh query into static actual maps, and fill a matching expected map.
 * clearFormData runs between scenarios so each query sees only the record just inserted. Each test
 * compares one formula's expected value with the captured actuals, and cleanup empties the maps
 * and deletes the form's records.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.assertEquals;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import java.sql.Timestamp;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Holds the link names of the form fields used as operands in formula computation
 * tests, and the list of operand field names built from them.
 */
public class FormulaComputationBFOperandTest {
  /**
   * Shared helper whose fillDefaultValues pre-populates each new record in both insert helpers
   * before they override its operand values.
   */
  private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
  /**
   * Loaded once when the class initialises. A static initializer cannot throw checked exceptions,
   * so getInstance is passed through UTUtil.handleCheckedException. Every link name below is read
   * off this object, so a change to the form's fields takes effect here before any test runs.
   */
  private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
  /**
   * This id keys the record store, the form metadata lookup in the insert helpers, and the bulk
   * delete in clearFormData.
   */
  private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
  /**
   * One store shared by every query, insert and record set in this class, so all of them address
   * the same form.
   */
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

  /**
   * Link name of the name composite field. Its four sub-field names follow and are always
   * addressed as a CompoundSubField pair of composite name and sub-field name.
   */
  private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
  private static final String NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
  private static final String NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
  private static final String NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
  private static final String NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();

  /**
   * Link name of the address composite. The six sub-field names after it are set through
   * CompoundSubField and selected through ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.
   */
  private static final String ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
  private static final String ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
  private static final String ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
  private static final String ADDRESS_CITY_FIELD_NAME   = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
  private static final String ADDRESS_STATE_FIELD_NAME  = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
  private static final String ADDRESS_COUNTRY_FIELD_NAME  = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
  private static final String ADDRESS_POSTAL_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

  /**
   * Link names of the plain operand fields. Each one is listed in ALL_OPERAND_FIELDS so the update
   * queries load it before it is overwritten.
   */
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
   * ssUser and msUser are operands. The added and modified user and time names are system fields:
   * the non-null insert helper sets all four, and the first two scenarios set the modified pair on
   * update. None of them is in ALL_OPERAND_FIELDS.
   */
  private static final String SS_USER_FIELD_NAME = FORMULA_FIELD_FORM.ssUserField.getLinkName();
  private static final String MS_USER_FIELD_NAME = FORMULA_FIELD_FORM.msUserField.getLinkName();
  private static final String ADDED_USER_FIELD_NAME = FORMULA_FIELD_FORM.addedUserField.getLinkName();
  private static final String MODIFIED_USER_FIELD_NAME = FORMULA_FIELD_FORM.modifiedUserField.getLinkName();
  private static final String ADDED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.addedTimeField.getLinkName();
  private static final String MODIFIED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.modifiedTimeField.getLinkName();
  /**
   * Names of the formula fields under test. Each one keys the expected and actual maps, and the
   * expected values set in setup tie each formula to the operand or operand part it reflects.
   */
  private static final String NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.nameCompositeOprFF.getLinkName();
  private static final String NAME_PREFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.namePrefixOprFF.getLinkName();
  private static final String NAME_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameFirstNameOprFF.getLinkName();
  private static final String NAME_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameLastNameOprFF.getLinkName();
  private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();

  /**
   * Address formula names. In the expected values, the district-city formula is paired with the
   * city sub-field and the state-province formula with the state sub-field.
   */
  private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
  private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
  private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();
  private static final String ADDRESS_DISTRICT_CITY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getLinkName();
  private static final String ADDRESS_STATE_PROVINCE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getLinkName();
  private static final String ADDRESS_COUNTRY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCountryOprFF.getLinkName();
  private static final String ADDRESS_POSTAL_CODE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getLinkName();

  /**
   * Formulas over single-valued operands. When the operand is set, the expected value is the value
   * written by the update; once it is cleared, the expected value is "" (the decision box expects
   * false instead).
   */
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

  /**
   * Numeric formulas. Once their operand is cleared they are expected to be null, not "" as with
   * the text formulas.
   */
  private static final String NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.numberOprFF.getLinkName();
  private static final String PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.percentageOprFF.getLinkName();
  private static final String CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.currencyOprFF.getLinkName();
  private static final String DECIMAL_OPR_FF_NAME = FORMULA_FIELD_FORM.decimalOprFF.getLinkName();

  /**
   * The date, date-time and time formulas also expect null for a cleared operand. The auto-number
   * formula expects 1L when operands are set and "" when they are not.
   */
  private static final String DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.dateOprFF.getLinkName();
  private static final String DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.dateTimeOprFF.getLinkName();
  private static final String TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.timeOprFF.getLinkName();
  private static final String AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.autoNumberOprFF.getLinkName();

  /**
   * Formulas over the single-user operand: the whole value and its username, email, first-name and
   * last-name parts. Each is expected to equal the matching getter on the user details used in the
   * update.
   */
  private static final String SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserOprFF.getLinkName();
  private static final String SS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getLinkName();
  private static final String SS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserEmailOprFF.getLinkName();
  private static final String SS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getLinkName();
  private static final String SS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getLinkName();

  /**
   * Formulas over the multi-user operand. Their expected values join two users' parts with commas,
   * so the order inside each expected string takes part in equality.
   */
  private static final String MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserOprFF.getLinkName();
  private static final String MS_USER_USERNAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserUserNameOprFF.getLinkName();
  private static final String MS_USER_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserEmailOprFF.getLinkName();
  private static final String MS_USER_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getLinkName();
  private static final String MS_USER_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.msUserLastNameOprFF.getLinkName();

  /**
   * Formulas whose expected values come from analysing an operand: a detected object label for the
   * image, recognised text for the file, and keywords and sentiment for the single-line and
   * multiline text.
   */
  private static final String OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getLinkName();
  private static final String OCR_MULTI_LINE_FILE_OPR_FF_NAME = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getLinkName();
  private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getLinkName();
  private static final String ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getLinkName();
  private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getLinkName();
  private static final String ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getLinkName();

  /**
   * The modified-user and modified-time formulas reflect the system fields that the first two
   * scenarios set explicitly. BASIC_FIELD_COMPLEX combines several operands into one
   * space-separated string.
   */
  private static final String MODIFIED_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedUserOprFF.getLinkName();
  private static final String MODIFIED_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.modifiedTimeOprFF.getLinkName();
  private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();

  /**
   * The 26 operand fields the update queries select, so their current values are loaded before
   * being overwritten. The two composite fields are absent because they are selected sub-field by
   * sub-field through CompoundSubFieldSet. List.of rejects null elements, so a null link name
   * would make class initialisation throw.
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

    /**
     * Every formula whose value is captured. The capture loops iterate this list and the fetch
     * queries select exactly these fields, so a formula not listed here never gets an actual value
     * and its test sees null from the map's get.
     */
    private static final List<String> FORMULA_FIELDS = List.of(
        // NAME
    	NAME_COMPOSITE_OPR_FF_NAME, 
    	NAME_PREFIX_OPR_FF_NAME,
    	NAME_FIRST_NAME_OPR_FF_NAME,
    	NAME_LAST_NAME_OPR_FF_NAME,
    	NAME_SUFFIX_OPR_FF_NAME,
    	
    	// ADDRESS
    	ADDRESS_COMPOSITE_OPR_FF_NAME,
    	ADDRESS_LINE_1_OPR_FF_NAME,
    	ADDRESS_LINE_2_OPR_FF_NAME,
    	ADDRESS_DISTRICT_CITY_OPR_FF_NAME,
    	ADDRESS_STATE_PROVINCE_OPR_FF_NAME,
    	ADDRESS_COUNTRY_OPR_FF_NAME,
    	ADDRESS_POSTAL_CODE_OPR_FF_NAME,
    	
    	// SIMPLE FIELD TYPES
    	SINGLE_LINE_OPR_FF_NAME,
    	MULTILINE_OPR_FF_NAME,
    	EMAIL_OPR_FF_NAME,
    	PHONE_NUMBER_OPR_FF_NAME,
    	DECISION_BOX_OPR_FF_NAME,
    	RICH_TEXT_OPR_FF_NAME,
    	URL_OPR_FF_NAME,
    	IMAGE_OPR_FF_NAME,
    	SIGNATURE_OPR_FF_NAME,
    	FILE_UPLOAD_OPR_FF_NAME,
    	AUDIO_OPR_FF_NAME,
    	VIDEO_OPR_FF_NAME,
    	OLD_SS_OPR_FF_NAME,
    	INLINE_SS_OPR_FF_NAME,
    	RADIO_OPR_FF_NAME,
    	
    	// SIMILAR TO SIMPLE FIELD TYPE
    	MULTI_SELECT_OPR_FF_NAME,
    	CHECKBOX_OPR_FF_NAME,
    	NUMBER_OPR_FF_NAME,
    	PERCENTAGE_OPR_FF_NAME,
    	CURRENCY_OPR_FF_NAME,
    	DECIMAL_OPR_FF_NAME,
    	DATE_OPR_FF_NAME,
    	DATE_TIME_OPR_FF_NAME,
    	TIME_OPR_FF_NAME,
    	AUTO_NUMBER_OPR_FF_NAME,
    	SS_USER_OPR_FF_NAME,
    	SS_USER_USERNAME_OPR_FF_NAME,
    	SS_USER_EMAIL_OPR_FF_NAME,
    	SS_USER_FIRST_NAME_OPR_FF_NAME, SS_USER_LAST_NAME_OPR_FF_NAME,
    	MS_USER_OPR_FF_NAME,
    	MS_USER_EMAIL_OPR_FF_NAME,
    	MS_USER_USERNAME_OPR_FF_NAME,
    	MS_USER_FIRST_NAME_OPR_FF_NAME,
    	MS_USER_LAST_NAME_OPR_FF_NAME,
    	
    	OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME,
    	OCR_MULTI_LINE_FILE_OPR_FF_NAME,
    	ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
    	ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,
    	ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
    	ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,

        // Metadata fields
        MODIFIED_USER_OPR_FF_NAME, MODIFIED_TIME_OPR_FF_NAME,
        
        // BASIC FIELD COMPLEX - operand 
        BASIC_FIELD_COMPLEX_OPR_FF_NAME
    );
    
    /**
     * Sub-field names passed to CompoundSubFieldSet when selecting the name composite, in the
     * order prefix, first, last, suffix.
     */
    private static final List<String> NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES = new ArrayList<String>(Arrays.asList(
        NAME_PREFIX_FIELD_NAME,     NAME_FIRST_NAME_FIELD_NAME,
        NAME_LAST_NAME_FIELD_NAME,  NAME_SUFFIX_FIELD_NAME
    ));
    
    /**
     * Address sub-field names selected together. Postal code comes before country here, as it also
     * does in the expected composite address string.
     */
    private static final List<String> ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES = new ArrayList<String>(Arrays.asList(
        ADDRESS_LINE_1_FIELD_NAME,      ADDRESS_LINE_2_FIELD_NAME,
        ADDRESS_CITY_FIELD_NAME,        ADDRESS_STATE_FIELD_NAME,
        ADDRESS_POSTAL_FIELD_NAME,      ADDRESS_COUNTRY_FIELD_NAME
    ));
    
    /**
     * Expected map for the value-to-new-value scenario, then its two actual maps. One actual map
     * is read from the in-memory record after persisting and the other from a new query. All three
     * are filled once by setup and only read by the tests, so the order in which tests run does
     * not change their outcome.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

    /**
     * The same trio for operands that go from null to a value.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
    
    /**
     * The same trio for operands that go from a value to null or an empty list.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

    /**
     * The null-to-null scenario has only a fetched map, because its setup step never reads the
     * in-memory record after persisting. Its tests therefore make a single assertion.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
    //@formatter:on

    //@formatter:off
    @BeforeAll
    public static void setup() throws Exception {
    	// Runs the four scenarios in order. After each of the first three, the form is emptied so
    	// the next scenario's single inserted record is the only one its query returns. The last
    	// scenario's record stays until cleanup.
    	updateNonNullAsNonNullValueAndFillExpActValue();
    	clearFormData();
    	
    	// Second scenario: the record starts with null or empty operands, which are then filled
    	// in.
    	updateNullAsNonNullValueAndFillExpActValue();
    	clearFormData();
    	
    	// Third scenario: a populated record has its operands cleared.
    	updateNonNullAsNullValueAndFillExpActValue();
    	clearFormData();
    	
    	// Fourth scenario: the operands are null at insert and null again after the update. No
    	// clearFormData follows, because cleanup deletes the remaining record.
    	updateNullAsNullValueAndFillExpActValue();
    }
    
    /**
     * Runs once after all tests. It empties every static map so nothing from this run stays
     * reachable through the class, then deletes the last scenario's record.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
        
        // Removes the record left by the null-to-null scenario, leaving the form empty for
        // whatever runs next.
        clearFormData();
    }
    
    /**
     * Expects the prefix, first, last and suffix written by the first scenario, joined by single
     * spaces: parts "Mr.", "A", "B", "M" would give "Mr. A B M". Both the updated in-memory record
     * and the refetched one must match.
     */
    @Test
    public void nameCompositeNonNullToNonNullFFTest() {
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * Expects the same space-joined name shape. This record started with all four name parts null,
     * so the check is that the formula fills in once every part is set.
     */
    @Test
    public void nameCompositeNullToNonNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * All four name parts were set to null after a filled record was inserted. The composite
     * formula must be the empty string, not null, in both the persisted and the fetched map.
     */
    @Test
    public void nameCompositeNonNullToNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * The record was inserted and updated with every name part null. The refetched composite
     * formula must be the empty string.
     */
    @Test
    public void nameCompositeNullToNullFFTest() {
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * Expects "Mr.", the prefix written by the update. The insert used a different prefix, so a
     * formula still holding its insert-time value would fail here.
     */
    @Test
    public void namePrefixNonNullToNonNullFFTest() {
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * The prefix goes from null to "Mr.". Both the record returned from persisting and the freshly
     * queried one are checked.
     */
    @Test
    public void namePrefixNullToNonNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    /**
     * The prefix was cleared to null after insert, so the formula must read "" rather than keep
     * the inserted prefix.
     */
    @Test
    public void namePrefixNonNullToNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }

	/**
	 * The prefix was null at insert and after the update. The fetched formula value must be "".
	 */
	@Test
	public void namePrefixNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Expects the first-name string written by the first scenario's update. It differs from the
	 * inserted one, so a stale formula value cannot pass.
	 */
	@Test
	public void nameFirstNameNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The first name was null at insert. The formula must pick up the value set by the second
	 * scenario's update, both in memory and after refetching.
	 */
	@Test
	public void nameFirstNameNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Clearing the first name must turn the formula into "" in both the persisted and the fetched
	 * copy.
	 */
	@Test
	public void nameFirstNameNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * With the first name never set, the fetched formula is expected to be "".
	 */
	@Test
	public void nameFirstNameNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Expects the last-name string from the first scenario's local variable, which is also what
	 * the update wrote into the name composite.
	 */
	@Test
	public void nameLastNameNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Null-to-value case for the last name. The expectation is the second scenario's own local,
	 * which differs from the first scenario's.
	 */
	@Test
	public void nameLastNameNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The last name was set to null after insert, so the expected formula value is the empty
	 * string.
	 */
	@Test
	public void nameLastNameNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The last name stayed null, so the formula read back from storage must be "".
	 */
	@Test
	public void nameLastNameNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Expects suffix "M". The insert wrote "C", so this also confirms that the update replaced the
	 * old suffix.
	 */
	@Test
	public void nameSuffixNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The suffix goes from null to "M". The same expected string is used for the persisted and the
	 * fetched check.
	 */
	@Test
	public void nameSuffixNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The suffix was cleared to null, and the formula must read "".
	 */
	@Test
	public void nameSuffixNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The suffix was null throughout. Only the fetched value is compared, and it must be "".
	 */
	@Test
	public void nameSuffixNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressCompositeNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The same comma-joined address shape, built here from operands that were all null when the
	 * record was inserted.
	 */
	@Test
	public void addressCompositeNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Every address sub-field was cleared, so the composite formula must be "", not a run of bare
	 * commas.
	 */
	@Test
	public void addressCompositeNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The address was never set, so the fetched composite value must be "".
	 */
	@Test
	public void addressCompositeNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Expects the first address line exactly as written by the first scenario's update.
	 */
	@Test
	public void addressLine1NonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The first address line goes from null to a value. Both copies of the formula must equal the
	 * second scenario's local.
	 */
	@Test
	public void addressLine1NullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The first address line was cleared, so the formula is expected to be "" in memory and after
	 * refetching.
	 */
	@Test
	public void addressLine1NonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The first address line stayed null. The fetched formula value must be "".
	 */
	@Test
	public void addressLine1NullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Expects the second address line from the first scenario. Any separators inside it are part
	 * of the value and must come back unchanged.
	 */
	@Test
	public void addressLine2NonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The second address line is filled from null. The expectation uses the second scenario's
	 * local, which differs from the first scenario's.
	 */
	@Test
	public void addressLine2NullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

    /**
     * From here the tests call the statically imported assertEquals, which is the same JUnit
     * method as Assertions.assertEquals used above. The cleared second address line must give "".
     */
    @Test
    public void addressLine2NonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The second address line stayed null, so the fetched formula must equal "".
     */
    @Test
    public void addressLine2NullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The district-city formula is expected to equal the value written to the city sub-field, as
     * paired in setup.
     */
    @Test
    public void addressDistrictCityNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The city goes from null to a value. Both the persisted and the fetched district-city formula
     * must equal it.
     */
    @Test
    public void addressDistrictCityNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The city sub-field was cleared, so the district-city formula must read "".
     */
    @Test
    public void addressDistrictCityNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The city was never set, so the fetched district-city value must be "".
     */
    @Test
    public void addressDistrictCityNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The state-province formula is expected to equal the value written to the state sub-field.
     */
    @Test
    public void addressStateProvinceNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The state is filled from null. The same expected string is used for the in-memory and the
     * refetched record.
     */
    @Test
    public void addressStateProvinceNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The state was cleared after insert, so the formula is expected to be "".
     */
    @Test
    public void addressStateProvinceNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The state stayed null throughout, so the fetched value must be "".
     */
    @Test
    public void addressStateProvinceNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects the country value written by the update. The inserted country differs, so an
     * unrefreshed formula would fail.
     */
    @Test
    public void addressCountryNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The country goes from null to a value. The persisted and fetched copies must both equal it.
     */
    @Test
    public void addressCountryNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The country was cleared, so the country formula must read "".
     */
    @Test
    public void addressCountryNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The country was never set, so the fetched country formula must be "".
     */
    @Test
    public void addressCountryNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects the postal code string exactly as stored, including any inner space, and compared as
     * a String.
     */
    @Test
    public void addressPostalCodeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The postal code goes from null to a value. Both copies must equal the second scenario's
     * local.
     */
    @Test
    public void addressPostalCodeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The postal code was cleared, so the formula is expected to be "".
     */
    @Test
    public void addressPostalCodeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The postal code stayed null, so the fetched value must be "".
     */
    @Test
    public void addressPostalCodeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects the single-line text written by the update. The insert wrote "Not satisfied", so a
     * stale formula would show that instead.
     */
    @Test
    public void singleLineNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The single-line text goes from null to a value. The keyword and sentiment formulas for
     * single-line text read this same operand.
     */
    @Test
    public void singleLineNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The single-line text was cleared, so the formula must give "" in both maps.
     */
    @Test
    public void singleLineNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The single-line text was never set, so the fetched formula value must be "".
     */
    @Test
    public void singleLineNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

	/**
	 * Expects the multiline text written by the first scenario's update, which replaces the
	 * inserted text.
	 */
	@Test
	public void multilineNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The multiline text goes from null to a value. Persisted and fetched copies are compared to
	 * the same local string.
	 */
	@Test
	public void multilineNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The multiline text was cleared, so the expected formula value is "".
	 */
	@Test
	public void multilineNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The multiline text stayed null, so the fetched formula must read "".
	 */
	@Test
	public void multilineNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the email string written by the update, compared character for character.
	 */
	@Test
	public void emailNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The email goes from null to a value. This scenario's email local differs from the first
	 * scenario's, and each expectation uses its own local.
	 */
	@Test
	public void emailNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The email was cleared, so the email formula must become "".
	 */
	@Test
	public void emailNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The email was never set, so the fetched email formula is expected to be "".
	 */
	@Test
	public void emailNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the phone number string written by the update, including its leading plus sign,
	 * since the comparison is on strings.
	 */
	@Test
	public void phoneNumberNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The phone number goes from null to a value. Both maps must hold the same string.
	 */
	@Test
	public void phoneNumberNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The phone number was cleared, so the expected formula value is "".
	 */
	@Test
	public void phoneNumberNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The phone number stayed null, so the fetched formula must be "".
	 */
	@Test
	public void phoneNumberNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects Boolean true. The insert wrote false, so this checks that the update flipped the
	 * formula's value.
	 */
	@Test
	public void decisionBoxNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The decision box goes from null to true. The expectation is a Boolean, so a string "true"
	 * result would not be equal.
	 */
	@Test
	public void decisionBoxNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The decision box was set to null, yet the expected formula value is Boolean false rather
	 * than null or "".
	 */
	@Test
	public void decisionBoxNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The decision box was null at insert and after the update, and the fetched formula must be
	 * Boolean false.
	 */
	@Test
	public void decisionBoxNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(DECISION_BOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the rich-text string written by the update. The inserted rich text differs, so an
	 * unrefreshed value would fail.
	 */
	@Test
	public void richTextNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The rich text goes from null to a value. Persisted and fetched copies are checked against
	 * the same local.
	 */
	@Test
	public void richTextNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The rich text was cleared, so the formula is expected to read "".
	 */
	@Test
	public void richTextNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The rich text stayed null, so the fetched formula value must be "".
	 */
	@Test
	public void richTextNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the URL string written by the update. The insert used a different URL.
	 */
	@Test
	public void urlNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The URL goes from null to a value. Both copies must equal the second scenario's local.
	 */
	@Test
	public void urlNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The URL was cleared, so the URL formula must give "".
	 */
	@Test
	public void urlNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The URL was never set, so the fetched formula is expected to be "".
	 */
	@Test
	public void urlNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(URL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(URL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The expectation is the uploaded image path with the scheme and export host placed before
	 * each /sharedBy/ segment, while the operand itself was set to the bare path.
	 */
	@Test
	public void imageNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Same host-prefixed image path, built separately in the second scenario from the same path
	 * helper and property lookup.
	 */
	@Test
	public void imageNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The image operand was cleared, so the image formula must read "" and must not keep the
	 * inserted "image.png".
	 */
	@Test
	public void imageNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The image was never set, so the fetched formula value is expected to be "".
	 */
	@Test
	public void imageNullToNullFFTest() {

		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "updatedSignature.png". The insert used "signature.png", so the check confirms that
	 * the update replaced it.
	 */
	@Test
	public void signatureNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The signature goes from null to "updatedSignature.png". The same name is expected in memory
	 * and after refetching.
	 */
	@Test
	public void signatureNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The signature was cleared, so the formula must become "".
	 */
	@Test
	public void signatureNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The signature stayed null, so the fetched formula value must be "".
	 */
	@Test
	public void signatureNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(SIGNATURE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(SIGNATURE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the file path returned by the OCR test path helper, unchanged. Unlike the image, no
	 * host is inserted into it.
	 */
	@Test
	public void fileUploadNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The file upload goes from null to the same helper-provided path. Both maps are compared
	 * against that path.
	 */
	@Test
	public void fileUploadNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The file upload was cleared, so the formula is expected to read "".
	 */
	@Test
	public void fileUploadNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The file upload stayed null, so the fetched formula must be "".
	 */
	@Test
	public void fileUploadNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "UpdatedAudio.mp3" with a capital U, which is the first scenario's local. The
	 * comparison is case sensitive.
	 */
	@Test
	public void audioNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "updatedAudio.mp3" in lower case, which is this scenario's own local, so each
	 * scenario checks the exact name it wrote.
	 */
	@Test
	public void audioNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The audio was cleared, so the audio formula must be "".
	 */
	@Test
	public void audioNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The audio was never set, so the fetched audio formula is expected to be "".
	 */
	@Test
	public void audioNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(AUDIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "updatedVideo.mp4". The insert wrote "video.mp4", so the formula must show the
	 * replacement.
	 */
	@Test
	public void videoNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The video goes from null to "updatedVideo.mp4". The same string is expected in both maps.
	 */
	@Test
	public void videoNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The video was cleared, so the formula must read "".
	 */
	@Test
	public void videoNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The video stayed null, so the fetched formula value must be "".
	 */
	@Test
	public void videoNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(VIDEO_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "Choice 2". The insert chose "Choice 1", so the formula must reflect the changed
	 * selection.
	 */
	@Test
	public void oldSSNonNullToNonNullFFTest() {
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-select goes from null to "Choice 2". Both the persisted and the fetched copy are
	 * checked.
	 */
	@Test
	public void oldSSNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-select was cleared to null, so the expected formula value is "".
	 */
	@Test
	public void oldSSNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-select was never chosen, so the fetched formula must be "".
	 */
	@Test
	public void oldSSNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "Choice 1". The insert chose "Choice 3", so a stale formula value would show the
	 * older choice.
	 */
	@Test
	public void inlineSSNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The inline single-select goes from null to "Choice 1". The expectation is the same string in
	 * both maps.
	 */
	@Test
	public void inlineSSNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The inline single-select was cleared, so its formula must read "".
	 */
	@Test
	public void inlineSSNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The inline single-select was never chosen, so the fetched value is expected to be "".
	 */
	@Test
	public void inlineSSNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects "Choice 3". The insert chose "Choice 2", so the update changed the radio value.
	 */
	@Test
	public void radioNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The radio goes from null to "Choice 3". Persisted and fetched copies are both compared.
	 */
	@Test
	public void radioNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The radio was cleared, so its formula is expected to be "".
	 */
	@Test
	public void radioNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The radio stayed unset, so the fetched formula must read "".
	 */
	@Test
	public void radioNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects "Choice 2,Choice 3". The update set Choice 1 and 2, added Choice 3, then removed
	 * Choice 1, leaving 2 and 3 joined by a bare comma.
	 */
	@Test
	public void multiSelectNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The multi-select goes from an empty list to Choice 2 and 3, set in one call, and is expected
	 * as "Choice 2,Choice 3".
	 */
	@Test
	public void multiSelectNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The multi-select was replaced by an empty list, so the formula must read "" rather than
	 * null.
	 */
	@Test
	public void multiSelectNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The multi-select held an empty list at insert and after the update, so the fetched formula
	 * must be "".
	 */
	@Test
	public void multiSelectNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The checkbox was set to Choice 2 and 3 after holding only Choice 1, and is expected as the
	 * comma-joined "Choice 2,Choice 3".
	 */
	@Test
	public void checkBoxNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The checkbox goes from an empty list to Choice 2 and 3. The same joined string is expected
	 * in both maps.
	 */
	@Test
	public void checkBoxNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The insert held only "Choice 1" and the update removed that value, leaving no selection, so
	 * the formula is expected to be "".
	 */
	@Test
	public void checkBoxNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The checkbox was an empty list throughout, so the fetched formula must be "".
	 */
	@Test
	public void checkBoxNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the Long 1234. assertEquals uses equals, so an Integer or a Double holding the same
	 * number would not match.
	 */
	@Test
	public void numberNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The number goes from null to the Long 1234. Both copies must be equal Long objects.
	 */
	@Test
	public void numberNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The number was cleared, and the formula is expected to be null. Unlike the text formulas, ""
	 * would fail here.
	 */
	@Test
	public void numberNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The number stayed null, so the fetched number formula must also be null. That passes if the
	 * map holds null or lacks the key.
	 */
	@Test
	public void numberNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the Double 13.35. The insert used 30.9, and Double equality is exact, so any
	 * rounding in the formula result would fail.
	 */
	@Test
	public void percentageNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The percentage goes from null to 13.35. Both maps must hold a Double equal to it.
	 */
	@Test
	public void percentageNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The percentage was cleared, so the expected formula value is null, as for the other numeric
	 * formulas.
	 */
	@Test
	public void percentageNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The percentage stayed null, so the fetched formula must be null.
	 */
	@Test
	public void percentageNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

    /**
     * Expects the admin user's username after the single-user operand goes from null to the admin
     * user's id.
     */
    @Test
    public void ssUserUsernameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The single-user operand was cleared, so the username formula is expected to be "".
     */
    @Test
    public void ssUserUsernameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The single-user operand was never set, so the fetched username formula must be "".
     */
    @Test
    public void ssUserUsernameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the admin user's email from getEmailId. The insert had set the test user, so the
     * formula must follow the changed user.
     */
    @Test
    public void ssUserEmailNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The single user goes from null to admin, and the email formula must match the admin email in
     * both maps.
     */
    @Test
    public void ssUserEmailNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * With the user cleared, the email formula is expected to read "".
     */
    @Test
    public void ssUserEmailNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The user was never set, so the fetched email formula must be "".
     */
    @Test
    public void ssUserEmailNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the admin user's first name, compared against getFirstname on the same details
     * object used for the update.
     */
    @Test
    public void ssUserFirstNameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The first-name part goes from null to the admin's first name. Persisted and fetched copies
     * are both checked.
     */
    @Test
    public void ssUserFirstNameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The user was cleared, so the first-name formula must give "".
     */
    @Test
    public void ssUserFirstNameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * No user was ever set, so the fetched first-name formula must be "".
     */
    @Test
    public void ssUserFirstNameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the admin user's last name from getLastname.
     */
    @Test
    public void ssUserLastNameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The last-name part goes from null to the admin's last name, compared in both maps.
     */
    @Test
    public void ssUserLastNameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The user was cleared, so the last-name formula is expected to be "".
     */
    @Test
    public void ssUserLastNameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The user stayed null, so the fetched last-name formula must be "".
     */
    @Test
    public void ssUserLastNameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * JUnit skips this test and reports the annotation's string as the reason. The assertions
     * would compare the whole multi-user formula with the first scenario's expectation.
     */
    @Disabled("expected: <member.one@example.com,support.group@example.com> but was: <>")
    @Test
    public void msUserNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Also skipped by JUnit. When run, it compares the multi-user formula against the second
     * scenario's comma-joined email string.
     */
    @Disabled("expected: <member.one@example.com,support.group@example.com> but was: <>")
    @Test
    public void msUserNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The multi-user operand was replaced by an empty list, so the formula is expected to be "".
     */
    @Test
    public void msUserNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }
    /**
     * The multi-user operand was an empty list throughout, so the fetched formula must be "".
     */
    @Test
    public void msUserNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the admin username, a comma, then the test username, matching the order in which the
     * update added the two users.
     */
    @Test
    public void msUserUsernameNonNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The multi-user operand was set to a list of admin then test, and the usernames are expected
     * joined in that order.
     */
    @Test
    public void msUserUsernameNullToNonNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The multi-user list was emptied, so the username formula must be "".
     */
    @Test
    public void msUserUsernameNonNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The multi-user list was empty at insert and after the update, so the fetched username
     * formula must be "".
     */
    @Test
    public void msUserUsernameNullToNullFFTest() {
    	Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

	/**
	 * Expects the admin first name, a comma, and the test user's first name, with no space after
	 * the comma.
	 */
	@Test
	public void msUserFirstNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	/**
	 * After the user list is filled from empty, the first names are expected in admin-then-test
	 * order.
	 */
	@Test
	public void msUserFirstNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	/**
	 * The user list was emptied, so the first-name formula is expected to be "".
	 */
	@Test
	public void msUserFirstNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * No users were ever set, so the fetched first-name formula must be "".
	 */
	@Test
	public void msUserFirstNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the two last names joined by a bare comma, admin first.
	 */
	@Test
	public void msUserLastNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");

	}

	/**
	 * The last names of admin and test are expected in that order after the list is filled from
	 * empty.
	 */
	@Test
	public void msUserLastNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The user list was emptied, so the last-name formula must read "".
	 */
	@Test
	public void msUserLastNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * No users were set, so the fetched last-name formula must be "".
	 */
	@Test
	public void msUserLastNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the label "cell phone" for the object found in the test image that the path helper
	 * supplies as the image operand.
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same label is expected when the image goes from null to the test image.
	 */
	@Test
	public void objectDetectionBasedOnImageNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * With the image cleared, the detection formula must give "".
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * No image was ever set, so the fetched detection formula must be "".
	 */
	@Test
	public void objectDetectionBasedOnImageNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "Hello\n", including the trailing newline, as the text recognised in the OCR test
	 * file.
	 */
	@Test
	public void ocrMultiLineFileNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same recognised text, trailing newline included, is expected when the file goes from
	 * null to the test file.
	 */
	@Test
	public void ocrMultiLineBasedOnFileNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The file was cleared, so the OCR formula must become "".
	 */
	@Test
	public void ocrMultiLineBasedOnFileNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * No file was ever set, so the fetched OCR formula must read "".
	 */
	@Test
	public void ocrMultiLineBasedOnFileNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_FILE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Expects "success" as the keyword taken from the single-line text written by the update.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The same keyword is expected when the single-line text goes from null to that value.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-line text was cleared, so the keyword formula is expected to be "".
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-line text stayed null, so the fetched keyword formula must be "".
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * First scenario. It inserts a fully populated record, queries it with every operand selected,
	 * overwrites each operand with a different non-null value, and persists. It then copies
	 * formula values from the updated record and from a new query, and finally fills the expected
	 * map from the same locals. The expected values are written after the actual ones, but tests
	 * read both only after setup returns.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception{
		// Most inserted values differ from the ones set below (number 1357 against 1234,
		// percentage 30.9 against 13.35), so a formula that kept its insert-time value would fail.
		insertNonNullValuesRecord();
		// These locals are both the update input and the source of the expected values, so
		// changing one keeps the update and the expectation in step.
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Ram";
		String nameLastNameValue = "Kumar";
		String nameSuffixValue = "M";

		String addressLine1Value = "123 L";
		String addressLine2Value = "Srinivasan Nagar, II nd Street, Koyambedu";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";

		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";

		// The number is a Long, and the expected value is the same Long, since equals does not
		// match a Long with an Integer.
		Long numberValue = 1234L;
		// Timestamp.valueOf parses JDBC timestamp text and throws IllegalArgumentException if it
		// is malformed. The expected date formula value is this same Timestamp.
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		// The time operand uses the library Time type. The expectation below converts it with
		// getSQLTime, so the formula is compared as a SQL time.
		Time timeValue = Time.from("10:10:10");

		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		// Starting list for the multi-select. The addValue and removeValue calls below then change
		// it before persisting.
		List<String> multiselectValue = List.of("Choice 1","Choice 2");
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		Boolean decisionBoxValue = true;

		String richTextValue = "rich text field value";
		String urlField = "https://google.com";

		//BFs validation
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		// Looks up the export server's qualified domain from properties. The expected image value
		// needs this host.
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		// replaceAll treats the first argument as a regex, and "/sharedBy/" has no special
		// characters. Every occurrence gets the scheme and host placed in front of it, while the
		// operand keeps the bare path.
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		// The file-upload operand is the OCR test file. Its path is also the expected file-upload
		// formula value and the input to the OCR formula.
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "UpdatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";

		// User details for the unit-test account. The admin user becomes the single user, one of
		// the two multi-users, and the modified user.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// A second user, needed so the multi-user operand holds two entries.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		Long ssUserValue = adminUser.getUserId();
		// A fixed modified time, so the modified-time formula can be compared with a known value
		// instead of the moment of persisting.
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");

		var recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selects every plain operand, so each value is loaded before it is overwritten.
		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		// Composite sub-fields are not in ALL_OPERAND_FIELDS, so they are selected here per
		// composite.
		recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

		// All reads and writes in this class go through the unit-test data context of
		// QueryManager.
		var recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		var iterator  = recordSet.getRecords();
		// Only the first record is taken, which assumes that the record inserted above is the only
		// one in the form. If none comes back, nothing is updated or captured, and the
		// persisted-record tests then see null from the map.
		if(iterator.hasNext()){
			var optRecord = iterator.next();
			// An assertion failure inside the @BeforeAll method aborts setup, so every test in the
			// class is reported as failed.
			Assertions.assertTrue(optRecord.isPresent(),"Record should be present in DB");
			var recordToUpdate = optRecord.get();

			//Non Null values
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixValue);
			// Each name sub-field is addressed by composite link name plus sub-field link name.
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffixValue);

			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), addressLine1Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), addressLine2Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), cityValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), stateValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), postalCodeValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), countryValue);

			// Plain operands are set by link name. The values replace those written by the insert
			// helper.
			recordToUpdate.set(SINGLE_LINE_FIELD_NAME,singleLineValue);
			recordToUpdate.set(EMAIL_FIELD_NAME, emailValue);
			recordToUpdate.set(PHONE_NUMBER_FIELD_NAME, phoneNumberValue);
			recordToUpdate.set(MULTILINE_FIELD_NAME, multilineValue);

			recordToUpdate.set(NUMBER_FIELD_NAME, numberValue);
			recordToUpdate.set(DATE_FIELD_NAME, dateValue);
			recordToUpdate.set(TIME_FIELD_NAME, timeValue);


			recordToUpdate.set(INLINE_SS_FIELD_NAME, inlineSSValue);
			recordToUpdate.set(RADIO_FIELD_NAME, radioValue);
			recordToUpdate.set(OLD_SS_FIELD_NAME, oldSSValue);
			recordToUpdate.set(MULTI_SELECT_FIELD_NAME, multiselectValue);
			// Trace of the multi-select: the set gives Choice 1 and 2, this add gives 1, 2 and 3,
			// and the next removal leaves 2 and 3, which the expected "Choice 2,Choice 3" matches.
			recordToUpdate.addValue(MULTI_SELECT_FIELD_NAME, "Choice 3");
			recordToUpdate.removeValue(MULTI_SELECT_FIELD_NAME, "Choice 1");

			recordToUpdate.set(CHECKBOX_FIELD_NAME, checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);


			recordToUpdate.set(RICH_TEXT_FIELD_NAME, richTextValue);
			recordToUpdate.set(URL_FIELD_NAME, urlField);

			//BFs
			recordToUpdate.set(IMAGE_FIELD_NAME, imageValue);
			recordToUpdate.set(PERCENTAGE_FIELD_NAME, percentageValue);
			recordToUpdate.set(CURRENCY_FIELD_NAME, currencyValue);
			recordToUpdate.set(DECIMAL_FIELD_NAME, decimalValue);
			recordToUpdate.set(DATE_TIME_FIELD_NAME, dateTimeValue);
			recordToUpdate.set(SIGNATURE_FIELD_NAME, signatureValue);
			recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);
			recordToUpdate.set(AUDIO_FIELD_NAME, audioValue);
			recordToUpdate.set(VIDEO_FIELD_NAME, videoValue);
			recordToUpdate.set(SS_USER_FIELD_NAME, ssUserValue);
			// The insert left the test user in this operand. Here admin and then test are added,
			// and the username expectation lists admin first.
			recordToUpdate.addValue(MS_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.addValue(MS_USER_FIELD_NAME, testUser.getUserId());
			// The modified user and time are set explicitly, so the modified-user and
			// modified-time formula expectations can use these known values.
			recordToUpdate.set(MODIFIED_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);

			// The updated record goes back into its set, and the set is persisted through the same
			// data context that loaded it.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			// Actual values are collected from the in-memory record only after
			// persisting. rethrow lets the checked exceptions from the helper pass through
			// forEach.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> putNonNullToNonNullPersistedValue(recordToUpdate,(String) formulaField)));
		}
		//Getting record to assert ff values
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// This query selects only the formula fields, so the fetched values come from storage,
		// independent of the in-memory record captured above.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator  = recordSet.getRecords();
		// If nothing comes back, the fetched map stays empty and every fetched-record assertion
		// compares against null.
		if(iterator.hasNext()) {
			var optRecord = iterator.next();
			// Unlike the update step, an absent record here is skipped silently instead of failing
			// an assertion.
			if(optRecord.isPresent()) {
				var record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> putNonNullToNonNullFetchedValue(record,(String) formulaField)));
			}
		}

		// Space-joined name: prefix, first, last and suffix with one space between each.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);

		// The six address parts are joined by commas with no spaces, with postal code before
		// country.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value+","+addressLine2Value+","+cityValue+","+stateValue+","+postalCodeValue+","+countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		// The decision box expectation is the Boolean local itself, not its string form.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);

		//BFs
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		// Unlike the image, the signature, file, audio and video expectations are the operand
		// strings unchanged.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		// The multi-select outcome traced at the add and remove calls above.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2,Choice 3");
		// The checkbox was set directly to Choice 2 and 3, so it is expected as the same joined
		// string as the multi-select.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 2,Choice 3");

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// Converted to a SQL time, so the expectation has the type the formula is compared
		// against.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());

		// The auto-number formula is expected to be the Long 1 for this record.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, 1L);
		// The whole single-user formula is expected to show the username, the same as the
		// dedicated username formula.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		// For the whole multi-user formula, the expectation is a List of the two emails, admin
		// first.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername()+","+testUser.getUsername());
		// In this expected string the test user's email comes before the admin's, unlike the
		// username, first-name and last-name strings.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, testUser.getEmailId()+","+adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME,  adminUser.getFirstname()+","+testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME,  adminUser.getLastname()+","+testUser.getLastname());

		// Fixed literals for the analysis formulas: "cell phone" for the image, "Hello\n" for the
		// OCR file, "success" as the keyword of both texts, and "Positive" for the single-line
		// text.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "Hello\n");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		// The multiline text's sentiment is expected to be "Neutral", while the single-line text's
		// is "Positive".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");

		// The admin username is expected, because the update set the admin user's id as the
		// modified user.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue+" "+addressLine1Value+" "+singleLineValue+" "+"01-Aug-2021 "+inlineSSValue+" "+"Choice 2,Choice 3 "+adminUser.getEmailId()+" "+adminUser.getUsername()+","+testUser.getUsername());
	}

	/**
	 * Second scenario. It inserts a record whose operands are all null or empty lists, fills every
	 * operand, persists, and captures persisted and fetched formula values in the same way as the
	 * first scenario.
	 */
	private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception
	{
		// Starting from null operands is what makes each change in this scenario a null-to-value
		// transition.
		insertNullValueRecord();

		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Sample";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		// Some string values differ from the first scenario's, but each expectation below uses
		// this method's locals, so the two scenarios stay independent.
		String addressLine2Value = "Example Nagar, II nd Street, Sample Area";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		String singleLineValue = "The was a great success";
		String emailValue = "test@mail.example";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";
		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		Time timeValue = Time.from("10:10:10");
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		// Set in one call, with no add or remove, and still expected as "Choice 2,Choice 3".
		List<String> multiselectValue = List.of("Choice 2", "Choice 3");
		List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";

		// Same image path and host lookup as the first scenario. The expected value is again the
		// path with the host placed before /sharedBy/.
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		// Lower-case file name here. The audio test for this scenario compares against this exact
		// string.
		String audioValue = "updatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";

		// Admin and second user are looked up again, because the users are needed both for the
		// update and for the expected strings.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@mail.example");

		Long ssUserValue = adminUser.getUserId();
		// The multi-user operand gets the whole list at once. The other scenario used two addValue
		// calls.
		List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());//multi select zuser field

		// Known modified time, used as the modified-time formula's expectation below.
		Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

		// Query over the same store with all operands and both composites selected, as in the
		// first scenario.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);

		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// Only the first record is updated. clearFormData in setup leaves just the record inserted
		// above.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			// Failing here aborts setup, and with it every test in the class.
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");

			Record recordToUpdate = optRecord.get();
			// Every name and address sub-field goes from null to a value through its
			// composite-plus-sub-field pair.
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffixValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), addressLine1Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), addressLine2Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), cityValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), stateValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), postalCodeValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), countryValue);
			recordToUpdate.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
			recordToUpdate.set(EMAIL_FIELD_NAME, emailValue);
			recordToUpdate.set(PHONE_NUMBER_FIELD_NAME, phoneNumberValue);
			recordToUpdate.set(MULTILINE_FIELD_NAME, multilineValue);
			recordToUpdate.set(NUMBER_FIELD_NAME, numberValue);
			recordToUpdate.set(DATE_FIELD_NAME, dateValue);
			recordToUpdate.set(TIME_FIELD_NAME, timeValue);
			recordToUpdate.set(INLINE_SS_FIELD_NAME, inlineSSValue);
			recordToUpdate.set(RADIO_FIELD_NAME, radioValue);
			recordToUpdate.set(OLD_SS_FIELD_NAME, oldSSValue);
			recordToUpdate.set(MULTI_SELECT_FIELD_NAME, multiselectValue);
			recordToUpdate.set(CHECKBOX_FIELD_NAME, checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);
			recordToUpdate.set(RICH_TEXT_FIELD_NAME, richTextValue);
			recordToUpdate.set(URL_FIELD_NAME, urlField);
			recordToUpdate.set(IMAGE_FIELD_NAME, imageValue);
			recordToUpdate.set(PERCENTAGE_FIELD_NAME, percentageValue);
			recordToUpdate.set(CURRENCY_FIELD_NAME, currencyValue);
			recordToUpdate.set(DECIMAL_FIELD_NAME, decimalValue);
			recordToUpdate.set(DATE_TIME_FIELD_NAME, dateTimeValue);
			recordToUpdate.set(SIGNATURE_FIELD_NAME, signatureValue);
			recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);
			recordToUpdate.set(AUDIO_FIELD_NAME, audioValue);
			recordToUpdate.set(VIDEO_FIELD_NAME, videoValue);
			recordToUpdate.set(SS_USER_FIELD_NAME, ssUserValue);
			// Whole-list set on a multi-valued operand that was an empty list at insert.
			recordToUpdate.set(MS_USER_FIELD_NAME, msUserValue);
			// The modified user and time are set explicitly, so their formula expectations are
			// known in advance.
			recordToUpdate.set(MODIFIED_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);

			// Hands the record back to its set and persists it, and only then are formula values
			// read from it.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			// Captures each formula from the in-memory record after the persist.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(givenFormulaFieldName ->
			{
				putNullToNonNullPersistedValue(recordToUpdate, givenFormulaFieldName);
			}));
		}

		// Read the formula fields back from the stored record
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// A second query selecting only formula fields, so the fetched values reflect what storage
		// holds.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		// An empty result leaves the fetched map empty, and its tests then compare against null.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent())
			{
				Record record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(givenFormulaFieldName ->
				{
					// Each value read from the stored record is kept as the fetched actual value.
					putNullToNonNullFetchedValue(record, givenFormulaFieldName);
				}));
			}
		}

		// With parts "Mr.", "A", "B", "M" this gives "Mr. A B M".
		String expectedNameCompositeValue = namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue;
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, expectedNameCompositeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);
		// Comma-joined address with no spaces, in the same order as in the first scenario.
		String expectedAddressCompositeValue = addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue;
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, expectedAddressCompositeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// The time is compared as its SQL time form, as in the first scenario.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());
		// The auto-number formula is again expected to be 1L.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, 1L);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		// Here the whole multi-user formula is expected as a comma-joined email string, test user
		// first, not as a List.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername() + "," + testUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname() + "," + testUser.getLastname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "Hello\n");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);
		// Same layout as the first scenario's complex expectation, built from this scenario's
		// locals with the date text written out literally.
		String expectedFormulaComplexValue = namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " " + "01-Aug-2021"
				+ " " + inlineSSValue + " " + "Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, expectedFormulaComplexValue);
	}

	// Clears every operand of the stored record, persists it and fills the expected formula values.
	private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
		// Starts from a fully populated record, so every operand change below goes from a value to
		// nothing.
		insertNonNullValuesRecord();
				
		// Selects all operands and both composites, so the record loaded for update carries their
		// current values.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		recordQuery.addSelectField(
				new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, 
						NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(
				new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, 
						ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		
		// Reads through the unit-test data context, as every query in this class does.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		// Only the first record is handled, which relies on the form holding just the record
		// inserted above.
		if (iterator.hasNext()) {
			
			Optional<Record> optRecord = iterator.next();
			// Failing here aborts setup, and every test is then reported as failed.
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			
			Record recordToUpdate = optRecord.get();
			
			// Each name sub-field is cleared on its own through a composite-plus-sub-field pair.
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);
			
			// The six address sub-fields are cleared one by one, and the address composite formula
			// is then expected to be "".
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);
	
			// Single-valued operands are cleared by setting null.
			recordToUpdate.set(SINGLE_LINE_FIELD_NAME, null);
			recordToUpdate.set(EMAIL_FIELD_NAME, null);
			recordToUpdate.set(PHONE_NUMBER_FIELD_NAME, null);
			recordToUpdate.set(MULTILINE_FIELD_NAME, null);
			recordToUpdate.set(NUMBER_FIELD_NAME, null);
			recordToUpdate.set(DATE_FIELD_NAME, null);
			recordToUpdate.set(TIME_FIELD_NAME, null);
			recordToUpdate.set(INLINE_SS_FIELD_NAME, null);
			recordToUpdate.set(RADIO_FIELD_NAME, null);
			recordToUpdate.set(OLD_SS_FIELD_NAME, null);
			// Multi-valued operands are cleared with an empty list rather than null, and the
			// expected formula value is "".
			recordToUpdate.set(MULTI_SELECT_FIELD_NAME, List.of());
			// The insert wrote only "Choice 1" to the checkbox, so removing it leaves no
			// selection, which matches the expected "".
			recordToUpdate.removeValue(CHECKBOX_FIELD_NAME, "Choice 1");
			// The decision box is set to null, yet its formula is expected to be Boolean false.
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, null);
			recordToUpdate.set(RICH_TEXT_FIELD_NAME, null);
			recordToUpdate.set(URL_FIELD_NAME, null);
			
			// The file-like operands are set to null, and their formulas are all expected to read
			// "".
			recordToUpdate.set(IMAGE_FIELD_NAME, null);
			// The numeric and date-time operands are set to null, and their formulas are expected
			// to be null rather than "".
			recordToUpdate.set(PERCENTAGE_FIELD_NAME, null);
			recordToUpdate.set(CURRENCY_FIELD_NAME, null);
			recordToUpdate.set(DECIMAL_FIELD_NAME, null);
			recordToUpdate.set(DATE_TIME_FIELD_NAME, null);
			recordToUpdate.set(SIGNATURE_FIELD_NAME, null);
			recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, null);
			recordToUpdate.set(AUDIO_FIELD_NAME, null);
			recordToUpdate.set(VIDEO_FIELD_NAME, null);
			
			// Clears the single-user operand. The four single-user part formulas are then expected
			// to read "".
			recordToUpdate.set(SS_USER_FIELD_NAME, null);
			// An empty list clears the multi-user operand, as with the other multi-valued fields.
			recordToUpdate.set(MS_USER_FIELD_NAME, List.of());
			
			recordSet.updateRecord(recordToUpdate);
			// Persists the cleared record. The capture loop below reads the record after this
			// call.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			// rethrow lets checked exceptions from get escape this forEach. Each formula
			// value seen on the updated record is kept as the persisted actual value.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName ->
			{
				putNonNullToNullPersistedValue(recordToUpdate, fieldName);
			}));
			
		}
		
		// A fresh query selecting only the formula fields, so the fetched values come from
		// storage.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		
		// Same unit-test data context as the update above.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		iterator = recordSet.getRecords();
		
		// With no record returned, the fetched map stays empty, and expectations of "" would then
		// fail against null.
		if (iterator.hasNext()) {
			
			Optional<Record> optRecord = iterator.next();
			
			// An absent record is skipped without an assertion.
			if (optRecord.isPresent()) {
				
				Record record = optRecord.get();
				
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName ->
				{
					
					putNonNullToNullFetchedValue(record, fieldName);
					
				}));
				
			}
			
		}
		
		// Text-valued formulas over cleared operands are expected to be the empty string, never
		// null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");
		
		// The address composite, like the name composite, is expected as "" and not as a run of
		// separators.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");
		
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");
		// The decision box formula falls back to Boolean false.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
		// No host prefix is expected once the image operand is null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
		// The emptied multi-select and checkbox are both expected to yield "".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");
		
		// Numeric, date and time formulas are expected to be null. assertEquals with two nulls
		// passes, as does an absent key, since HashMap.get returns null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);
		// The auto-number formula is expected to be the String "" here, so a Long result would not
		// be equal.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, "");
		
		// The single-user formula and its four parts are all expected to be "".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");
		
		// The multi-user formula and its four parts are all expected to be "".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");

		
		// The analysis formulas have no input left and are expected to be "".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,"");
		
		// The modified-time formula is expected to be the Long 0 in this scenario.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, 0L);
		// A fixed literal that is not assembled from local values, because no operand holds a
		// value here.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, "" + " null  null null   "); 
	}

    /**
     * Fourth scenario. It inserts a record with null or empty operands, sets them to null or empty
     * again, persists, and captures only the fetched formula values.
     */
    private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
        // Starts from the null-valued record, so the update keeps every operand empty.
        insertNullValueRecord();

        // Query shape identical to the other scenarios: all operands plus both composites.
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
        recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
        recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

        // Same unit-test data context as everywhere else in the class.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        // Only the first record is updated. The form holds just the record inserted above.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            // A missing record aborts setup and fails every test in the class.
            Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
            Record recordToUpdate = optRecord.get();
            // Name sub-fields that are already null are set to null again.
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME),  null);

            // Address sub-fields that are already null are set to null again.
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME),  null);

            // Single-valued operands are set to null once more.
            recordToUpdate.set(SINGLE_LINE_FIELD_NAME,  null);
            recordToUpdate.set(EMAIL_FIELD_NAME,  null);
            recordToUpdate.set(PHONE_NUMBER_FIELD_NAME,  null);
            recordToUpdate.set(MULTILINE_FIELD_NAME,  null);
            recordToUpdate.set(NUMBER_FIELD_NAME,  null);
            recordToUpdate.set(DATE_FIELD_NAME,  null);
            recordToUpdate.set(TIME_FIELD_NAME,  null);
            recordToUpdate.set(INLINE_SS_FIELD_NAME,  null);
            recordToUpdate.set(RADIO_FIELD_NAME,  null);
            recordToUpdate.set(OLD_SS_FIELD_NAME,  null);
            // The multi-valued operands get empty lists again, matching what the insert wrote.
            recordToUpdate.set(MULTI_SELECT_FIELD_NAME,  List.of());
            recordToUpdate.set(CHECKBOX_FIELD_NAME,  List.of());

            recordToUpdate.set(DECISION_BOX_FIELD_NAME,  null);
            recordToUpdate.set(RICH_TEXT_FIELD_NAME,  null);
            recordToUpdate.set(URL_FIELD_NAME,  null);
            recordToUpdate.set(IMAGE_FIELD_NAME,  null);

            recordToUpdate.set(PERCENTAGE_FIELD_NAME,  null);
            recordToUpdate.set(CURRENCY_FIELD_NAME,  null);
            recordToUpdate.set(DECIMAL_FIELD_NAME,  null);
            recordToUpdate.set(DATE_TIME_FIELD_NAME,  null);
            recordToUpdate.set(SIGNATURE_FIELD_NAME, null);
            recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, null);
            recordToUpdate.set(AUDIO_FIELD_NAME, null);
            recordToUpdate.set(VIDEO_FIELD_NAME, null);

            // Both user operands are kept empty, so every user-part formula is expected to be "".
            recordToUpdate.set(SS_USER_FIELD_NAME,  null);
            recordToUpdate.set(MS_USER_FIELD_NAME,  List.of());

            recordSet.updateRecord(recordToUpdate);
            // Persists the record. No in-memory capture follows, so this scenario has no
            // persisted-record map.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        }

        // Selects only formula fields for the fetched comparison.
        recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iterator = recordSet.getRecords();
        // An empty result leaves the fetched map empty, and tests expecting "" would then see
        // null.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            // A missing record is skipped silently.
            if (optRecord.isPresent()) {
                Record record = optRecord.get();

                // Copies every formula value read from storage into the fetched map.
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> {
                    putNullToNullFetchedValue(record, fieldName);
                }));
            }
        }

        // Every put from here on sets the expected value for that key. A formula missing from
        // this list has no expected value.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");

        // The decision box is expected to be false even though it was never set.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
        // The image formula is expected to be "" with no host prefix.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");

        // The file-like formulas all expect "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");

        // The single-select and radio formulas expect "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
        // Empty multi-select and checkbox lists give "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");

        // Numeric, date and time formulas expect null.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);

        // The auto-number formula expects the String "" here, not a number.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, "");

        // The single-user formula and its parts all expect "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");

        // The multi-user formula and its parts all expect "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");

        // The analysis formulas have nothing to analyse and expect "".
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "");

        // The modified-time formula expects the Long 0.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, 0L);

        // The same fixed literal as in the value-to-null scenario.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, 
            "" + " null  null null   ");
    }

	/**
	 * Builds one record on the shared store, fills the form's defaults, sets every operand and the
	 * four added and modified system fields to non-null values, and persists it as a one-record
	 * set. Used by the first and third scenarios.
	 */
	private static void insertNonNullValuesRecord() throws Exception {

		// A new record bound to the same store that the queries read from.
		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

		// Defaults go in first, so fields not set below still get the form's defaults, and the
		// sets below override the rest.
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

		// The name and address parts written here differ from the ones the first scenario sets
		// later.
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), "Ms.");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), "Asha");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), "Sample");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), "C");

		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), "100 A");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), "Example Lane");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), "Bellflower");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), "California");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), "90706");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), "United States");

		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, "Not satisfied");

		formulaFieldRecord.set(EMAIL_FIELD_NAME, "user@gmail.com");

		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, "+918765432190");

		formulaFieldRecord.set(MULTILINE_FIELD_NAME, "I am happy with this");

		// 1357 differs from the 1234 set later, so the number formula must change on update.
		formulaFieldRecord.set(NUMBER_FIELD_NAME, 1357L);

		// The current time is used here, but no expectation depends on it, because the first
		// scenario overwrites this value and the third clears it.
		formulaFieldRecord.set(DATE_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		formulaFieldRecord.set(TIME_FIELD_NAME, Time.from("05:05:05"));

		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, "Choice 3");

		formulaFieldRecord.set(RADIO_FIELD_NAME, "Choice 2");

		formulaFieldRecord.set(OLD_SS_FIELD_NAME, "Choice 1");

		// Choice 1 and 3 at insert. The first scenario's update replaces this list.
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of("Choice 1", "Choice 3"));

		// Only Choice 1, which the third scenario removes to leave the checkbox empty.
		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of("Choice 1"));

		// False at insert, so the first scenario's update to true is a visible change.
		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, false);

		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, "rich text value to update");

		formulaFieldRecord.set(URL_FIELD_NAME, "https://www.youtube.com/");

		// A plain file name here. The first scenario replaces it with the object-detection test
		// image path.
		formulaFieldRecord.set(IMAGE_FIELD_NAME, "image.png");

		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, 30.9D);

		formulaFieldRecord.set(CURRENCY_FIELD_NAME, 949D);

		formulaFieldRecord.set(DECIMAL_FIELD_NAME, 101.05D);

		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, "signature.png");

		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, "file.pdf");

		formulaFieldRecord.set(AUDIO_FIELD_NAME, "audio.mp3");

		formulaFieldRecord.set(VIDEO_FIELD_NAME, "video.mp4");

		// The second user becomes the inserted single user, multi-user and system users, so the
		// first scenario's switch to admin is visible in the user formulas.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		formulaFieldRecord.set(SS_USER_FIELD_NAME, testUser.getUserId());

		formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of(testUser.getUserId()));

		// The added and modified user and time system fields are set explicitly on insert.
		formulaFieldRecord.set(ADDED_USER_FIELD_NAME, testUser.getUserId());

		formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, testUser.getUserId());

		formulaFieldRecord.set(ADDED_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		formulaFieldRecord.set(MODIFIED_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		// A fresh set holding just this record, persisted through the unit-test data context.
		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Same structure as the non-null insert, but every operand is null or an empty list and no
	 * system fields are set. Used by the second and fourth scenarios.
	 */
	private static void insertNullValueRecord() throws Exception {

		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

		// Defaults are filled first, and the sets below then null out every operand.
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

		// The name and address sub-fields start null.
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);

		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);

		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, null);

		formulaFieldRecord.set(EMAIL_FIELD_NAME, null);

		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, null);

		formulaFieldRecord.set(MULTILINE_FIELD_NAME, null);

		formulaFieldRecord.set(NUMBER_FIELD_NAME, null);

		formulaFieldRecord.set(DATE_FIELD_NAME, null);

		formulaFieldRecord.set(TIME_FIELD_NAME, null);

		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, null);

		formulaFieldRecord.set(RADIO_FIELD_NAME, null);

		formulaFieldRecord.set(OLD_SS_FIELD_NAME, null);

		// Multi-valued operands get empty lists rather than null, as in the update steps.
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of());

		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of());

		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, null);

		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, null);

		formulaFieldRecord.set(URL_FIELD_NAME, null);

		formulaFieldRecord.set(IMAGE_FIELD_NAME, null);

		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, null);

		formulaFieldRecord.set(CURRENCY_FIELD_NAME, null);

		formulaFieldRecord.set(DECIMAL_FIELD_NAME, null);

		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, null);

		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, null);

		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, null);

		formulaFieldRecord.set(AUDIO_FIELD_NAME, null);

		formulaFieldRecord.set(VIDEO_FIELD_NAME, null);

		// Both user operands start empty, so the user formulas have nothing to show until an
		// update sets them.
		formulaFieldRecord.set(SS_USER_FIELD_NAME, null);

		formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of());

		// A one-record set persisted through the unit-test data context.
		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Deletes the form's records between scenarios and at cleanup, so each scenario's query finds
	 * only its own inserted record.
	 */
	private static void clearFormData() throws Exception {

		// Deletes the records matched by the criterion "record link id not equal to null". The
		// casts fix the argument types for the FieldCriteria constructor call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
			FORMULA_FIELD_FORM_ID,
			new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL)
		);
	}

	/**
	 * Stores the formula value read from the fetched record under its link name. The
	 * formulaFieldId argument is a link name from FORMULA_FIELDS, which is also the key the tests
	 * look up.
	 */
	private static void putNullToNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		// HashMap accepts null values, so a null formula result is stored and then equals a null
		// expectation. A later put for the same name replaces the earlier value.
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * The fetched-record counterpart for the value-to-null scenario, filled from the formula-only
	 * query.
	 */
	private static void putNonNullToNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		// Stores the value read from storage, which the tests compare with "", null or false
		// depending on the formula.
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Reads from the record that was just updated and persisted, not from a new query.
	 */
	private static void putNonNullToNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {
		// Stores the in-memory formula value for the value-to-null tests' first assertion.
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}

	/**
	 * Fills the fetched map of the null-to-value scenario from the formula-only query.
	 */
	private static void putNullToNonNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		// One entry per formula name. Names never visited stay absent and read back as null.
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Takes the in-memory value after the second scenario's persist.
	 */
	private static void putNullToNonNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {

		// Stores it in the persisted map that the null-to-value tests check first.
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}

	/**
	 * Fills the fetched map of the value-to-new-value scenario.
	 */
	private static void putNonNullToNonNullFetchedValue(Record record, String formulaFieldId) throws Exception {

		// The stored value is what the second assertion of each value-to-new-value test compares.
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Called for each formula after the first scenario's persist, to read the updated in-memory
	 * record.
	 */
	private static void putNonNullToNonNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {

		// Stores the formula value that the first assertion of each value-to-new-value test
		// compares.
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}
}
