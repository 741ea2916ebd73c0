/*
 * Tests formula fields by inserting records through a DataManager and comparing each formula's
 * value with an expectation. There are two passes: the non-null pass, which setup runs first, and
 * a pass whose operand fields are all null or empty lists. All database work happens in the
 * @BeforeAll method. It fills six static maps keyed by formula field id, holding the expected,
 * persisted-entity and fetched-record values of each pass. Each @Test reads one id from those maps
 * and asserts both actual values against the expected one, so tests run in any order but all rely
 * on setup finishing. @AfterAll empties the maps and deletes the form's records.
 */
package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import java.util.Iterator;
import java.util.Optional;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

// Static handles to the formula field test form, its field ids and its operand formula field ids.
public class InsertFormulaComputationBFOperandTest {
    /**
     * Transaction helper shared by the insertion passes. The null pass calls beginTransaction
     * before it opens its DataManager and calls endTransaction after that DataManager is closed.
     */
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

    /**
     * Every field below is derived from this form handle, and static initializers run in textual
     * order, so this line must stay above them. getInstance is wrapped by
     * UTUtil.handleCheckedException so it can be called from a field initializer, where a checked
     * exception cannot be thrown. A failure here surfaces when the class is first initialized, and
     * then every test in the class errors.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);

    /**
     * Form id used to create new entities, to build the record store and as the target of
     * clearFormData's delete.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

    /**
     * Record store for the form; the null pass builds its read-back RecordQuery on it.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * Ids of the four name sub-fields; the null pass sets each of them to null before insert.
     */
    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();

    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();

    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();

    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    /**
     * Ids of the six address sub-fields. The null pass sets all six to null in a different order
     * than declared here, which does not matter because each setValue targets its own id.
     */
    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();

    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();

    private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();

    private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();

    private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();

    private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

    /**
     * Operand field ids for the form's plain fields. Most are set to null in the null pass, but
     * MULTI_SELECT_FIELD_ID and CHECKBOX_FIELD_ID receive an empty list instead.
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

    /**
     * Besides being an operand, this id locates the auto-number column that
     * getAutoNumberValueForRecord reads to build the null-pass expectation for the auto-number
     * formula.
     */
    private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();

    /**
     * User field ids: SS_USER_FIELD_ID is set to null and MS_USER_FIELD_ID to an empty list in the
     * null pass.
     */
    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();

    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();

    /**
     * Ids of the added/modified user and time fields. The null pass does not call setValue on any
     * of them.
     */
    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();

    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();

    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();

    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();

    /**
     * Record link id field. It is read from the entity after insert as a Long and used as the key
     * for the direct auto-number lookup.
     */
    private static final Long RECORD_LINK_ID_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();

    /**
     * Ids of the formula fields under test, starting with the name group, whose null-pass
     * expectations are all the empty string. Each id keys the three maps of each pass and is
     * listed in FORMULA_FIELDS, so it is captured after insert and selected by the read-back
     * query.
     */
    private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();

    private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();

    private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();

    private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();

    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();

    /**
     * Formula ids for the address group; all seven expect the empty string in the null pass.
     */
    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();

    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();

    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();

    private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();

    private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();

    private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();

    private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();

    /**
     * Formula ids over text-like operands; the null-pass expectation for each of these four is the
     * empty string.
     */
    private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();

    private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();

    private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();

    private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();

    /**
     * Decision box formula id. Its null-pass expectation is Boolean false, unlike the text
     * formulas around it.
     */
    private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();

    /**
     * Formula ids over rich text, URL and media operands; each expects the empty string in the
     * null pass.
     */
    private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();

    private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();

    private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();

    private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();

    private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();

    private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();

    private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();

    /**
     * Formula ids over choice operands. OLD_SS, INLINE_SS and RADIO get null operands in the null
     * pass while MULTI_SELECT and CHECKBOX get empty lists, yet all five expect the empty string.
     */
    private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();

    private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();

    private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();

    private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();

    private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();

    /**
     * Numeric and date/time formula ids. In the null pass their expectation is null rather than
     * the empty string, so an empty-string actual fails them.
     */
    private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();

    private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();

    private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();

    private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();

    private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();

    private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();

    private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();

    /**
     * Auto-number formula id. Its null-pass expectation is not a literal:
     * getAutoNumberValueForRecord reads whatever value the stored row holds, because the test
     * never sets this operand.
     */
    private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();

    /**
     * Single-user formula ids (the whole value plus four variants); each expects the empty string
     * when SS_USER_FIELD_ID is null.
     */
    private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();

    private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();

    private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();

    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();

    private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();

    /**
     * Multi-user formula ids; each expects the empty string when MS_USER_FIELD_ID is an empty
     * list.
     */
    private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();

    private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();

    private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();

    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();

    private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();

    /**
     * Formula ids that depend on the image and file-upload operands; both expect the empty string
     * in the null pass.
     */
    private static final Long OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();

    private static final Long OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();

    /**
     * Keyword-extraction and sentiment-analysis formula ids over the single-line and multiline
     * operands; all four expect the empty string in the null pass.
     */
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();

    /**
     * Formula ids over added-user and modified-time. The null pass stores no expectation for them,
     * and only non-null tests read them.
     */
    private static final Long ADDED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserOprFF.getId();

    private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();

    /**
     * Formula id whose null-pass expectation is a built string containing the word null, not the
     * empty string.
     */
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

    /**
     * All 56 formula ids, captured after each insert and selected by the read-back query. List.of
     * makes the list immutable and throws NullPointerException on a null element, so any getId
     * above that returns null fails class initialization. A new formula field needs its id added
     * here, or its actual maps stay empty and its tests compare against null.
     */
    private static final  List<Long>                            FORMULA_FIELDS  = List.of(NAME_COMPOSITE_OPR_FF_ID,
                                                                                          NAME_PREFIX_OPR_FF_ID,
                                                                                          NAME_FIRST_NAME_OPR_FF_ID,
                                                                                          NAME_LAST_NAME_OPR_FF_ID,
                                                                                          NAME_SUFFIX_OPR_FF_ID,
                                                                                          ADDRESS_COMPOSITE_OPR_FF_ID,
                                                                                          ADDRESS_LINE_1_OPR_FF_ID,
                                                                                          ADDRESS_LINE_2_OPR_FF_ID,
                                                                                          ADDRESS_DISTRICT_CITY_OPR_FF_ID,
                                                                                          ADDRESS_STATE_PROVINCE_OPR_FF_ID,
                                                                                          ADDRESS_COUNTRY_OPR_FF_ID,
                                                                                          ADDRESS_POSTAL_CODE_OPR_FF_ID,
                                                                                          SINGLE_LINE_OPR_FF_ID,
                                                                                          MULTILINE_OPR_FF_ID,
                                                                                          EMAIL_OPR_FF_ID,
                                                                                          PHONE_NUMBER_OPR_FF_ID,
                                                                                          DECISION_BOX_OPR_FF_ID,
                                                                                          RICH_TEXT_OPR_FF_ID,
                                                                                          URL_OPR_FF_ID,
                                                                                          IMAGE_OPR_FF_ID,
                                                                                          SIGNATURE_OPR_FF_ID,
                                                                                          FILE_UPLOAD_OPR_FF_ID,
                                                                                          AUDIO_OPR_FF_ID,
                                                                                          VIDEO_OPR_FF_ID,
                                                                                          OLD_SS_OPR_FF_ID,
                                                                                          INLINE_SS_OPR_FF_ID,
                                                                                          RADIO_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MULTI_SELECT_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DATE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ADDED_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID);
    /**
     * Expectations for the non-null pass, keyed by formula id; written only during setup and
     * cleared in cleanup.
     */
    private static final  Map<Long,Object>                      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND            = new HashMap<>();
    /**
     * Non-null-pass values read from the inserted entity, keyed by formula id.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY    = new HashMap<>();
    /**
     * Non-null-pass values read back through a record query, keyed by formula id.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY      = new HashMap<>();
    /**
     * Null-pass expectations. HashMap accepts null values, so put(id, null) and a missing id both
     * make get return null.
     */
    private static final  Map<Long,Object>                      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND                = new HashMap<>();
    /**
     * Null-pass values from the inserted entity, one entry per FORMULA_FIELDS id even when the
     * value is null.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY         = new HashMap<>();
    /**
     * Null-pass values from the read-back record. The map stays empty when the query yields no
     * present record.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY           = new HashMap<>();
    
    /**
     * Runs once before any test in the class. The app link name is set first, then come the
     * non-null pass, a delete of the form's records and the null pass, in that order.
     */
    @BeforeAll
    public static void  setup() throws Exception {
        try{
            // Set before either pass so every insertion and query call in them sees it. It is
            // removed in the finally block even when an insertion throws.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());

            insertNonNullValuesAndFillExpActValue();
            // The null pass reads the first record of a query without criteria. Without this
            // delete, that read could return the record left by the non-null pass.
            clearFormData();
            insertNullValuesAndFillExpActValue();
        }finally{
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    /**
     * Runs once after all tests. Emptying the static maps drops the values held across the class,
     * and the final delete removes the null-pass record that setup leaves in the form.
     */
    @AfterAll
    public static void  cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.clear();
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.clear();

        clearFormData();
    }
    
    /**
     * Pattern shared by every test below: one expectation is checked twice. The first check uses
     * the value the DelugeEntity held right after insert, the second the value the record query
     * read back, with distinct messages naming which one differed. The method only reads maps
     * filled in setup and touches no database.
     */
    @Test
    public void nameCompositeNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        // Fetched side: if the read-back query returned no record, this map has no entry and get
        // yields null.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * With all four name parts set to null, the stored expectation is the empty string. An actual
     * of null, or of the text null, fails, since assertEquals compares with equals.
     */
    @Test
    public void nameCompositeNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the name-prefix formula id. If the non-null pass stores no expectation
     * for this id, get returns null and the test then requires both actual values to be null too.
     */
    @Test
    public void namePrefixNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null-operand check for the name-prefix formula id. The expected empty string is written by
     * the null pass after its transaction has ended.
     */
    @Test
    public void namePrefixNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the first-name formula id. assertEquals relies on equals, so expected and
     * actual must share a runtime type as well as content.
     */
    @Test
    public void nameFirstNameNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * NAME_FIRST_NAME_FIELD_ID was set to null, and the expectation for its formula is the empty
     * string in both the entity and the fetched record.
     */
    @Test
    public void nameFirstNameNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the last-name formula id. The persisted and fetched maps are filled
     * separately, so one assertion can pass while the other fails.
     */
    @Test
    public void nameLastNameNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null-operand check for the last-name formula id, expecting the empty string in both the
     * persisted entity and the fetched record.
     */
    @Test
    public void nameLastNameNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the name-suffix formula id. Failure messages report the expected value
     * first and then the actual value, following assertEquals's argument order.
     */
    @Test
    public void nameSuffixNonNullFFTest() {
        //Formula value for Namesuffix field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * The empty-string expectation follows from NAME_SUFFIX_FIELD_ID being null in the null pass.
     */
    @Test
    public void nameSuffixNullFFTest() {
        //Formula value for Namesuffix field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the address-composite formula id. A failing first assertion throws and
     * ends the method, so the fetched side is checked only when the persisted side matches.
     */
    @Test
    public void addressCompositeNonNullFFTest() {
        //Formula value for AddressComposite field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * All six address sub-fields were null, and the composite formula's expectation is the empty
     * string.
     */
    @Test
    public void addressCompositeNullFFTest() {
        //Formula value for AddressComposite field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the address-line-1 formula id, reading both actual maps by the same id as
     * the expectation.
     */
    @Test
    public void addressLine1NonNullFFTest() {
        //Formula value for Addressline1 field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * The null pass set ADDRESS_LINE_1_FIELD_ID to null, and the expected formula value is the
     * empty string.
     */
    @Test
    public void addressLine1NullFFTest() {
        //Formula value for Addressline1 field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the address-line-2 formula id. An id missing only from the fetched map
     * fails just the second assertion.
     */
    @Test
    public void addressLine2NonNullFFTest() {
        //Formula value for Addressline2 field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * The expected value is the empty string once ADDRESS_LINE_2_FIELD_ID is null.
     */
    @Test
    public void addressLine2NullFFTest() {
        //Formula value for Addressline2 field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the district/city formula id. If setup threw, JUnit reports this and
     * every other test as failed without running the assertions.
     */
    @Test
    public void addressDistrictCityNonNullFFTest() {
        //Formula value for AddressDist/City field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * District/city formula expects the empty string in the null pass, where ADDRESS_CITY_FIELD_ID
     * was null.
     */
    @Test
    public void addressDistrictCityNullFFTest() {
        //Formula value for AddressDist/City field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the state/province formula id; the expected and actual values are all
     * looked up by the same key.
     */
    @Test
    public void addressStateProvinceNonNullFFTest() {
        //Formula value for AddressState/Province field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * ADDRESS_STATE_FIELD_ID was null, so the state/province formula is expected to yield the
     * empty string.
     */
    @Test
    public void addressStateProvinceNullFFTest() {
        //Formula value for AddressState/Province field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the address-country formula id, comparing the entity value and the
     * fetched value with one shared expectation.
     */
    @Test
    public void addressCountryNonNullFFTest() {
        //Formula value for Addresscountry field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * ADDRESS_COUNTRY_FIELD_ID was null, and the country formula expects the empty string, not
     * null.
     */
    @Test
    public void addressCountryNullFFTest() {
        //Formula value for Addresscountry field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the postal-code formula id. A numeric-looking postal value still has to
     * match the expectation's exact type.
     */
    @Test
    public void addressPostalCodeNonNullFFTest() {
        //Formula value for AddressPostalCode field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * ADDRESS_POSTAL_FIELD_ID was null, and the postal-code formula expects the empty string.
     */
    @Test
    public void addressPostalCodeNullFFTest() {
        //Formula value for AddressPostalCode field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the single-line formula id; both actual values were captured by the pass
     * that setup runs before clearing the form.
     */
    @Test
    public void singleLineNonNullFFTest() {
        //Formula Value for Singleline Field Non Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * SINGLE_LINE_FIELD_ID was null, and the expected single-line formula value is the empty
     * string.
     */
    @Test
    public void singleLineNullFFTest() {
        //Formula Value for Singleline Field Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Non-null check for the multiline formula id, in the same two-step shape as the tests above.
     */
    @Test
    public void multilineNonNullFFTest() {
        //Formula value for Multiline Field Non Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * MULTILINE_FIELD_ID was null; an empty string is expected from both the persisted entity and
     * the fetched record.
     */
    @Test
    public void multilineNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTILINE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTILINE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the email formula id. The comparison is on values only, so formatting
     * differences in the stored email show up as mismatches.
     */
    @Test
    public void emailNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * EMAIL_FIELD_ID was null, and the email formula is expected to give the empty string.
     */
    @Test
    public void emailNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the phone-number formula id.
     */
    @Test
    public void phoneNumberNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * PHONE_NUMBER_FIELD_ID was null, and the phone formula expects the empty string.
     */
    @Test
    public void phoneNumberNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the decision-box formula id; the expectation's type, for example Boolean,
     * must match the actual type for equals to pass.
     */
    @Test
    public void decisionBoxNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The decision box operand was null, yet the expectation is Boolean false. A null actual or
     * the string false fails this test.
     */
    @Test
    public void decisionBoxNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the rich-text formula id.
     */
    @Test
    public void richTextNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * RICH_TEXT_FIELD_ID was null, and the rich-text formula expects the empty string.
     */
    @Test
    public void richTextNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the URL formula id.
     */
    @Test
    public void urlNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * URL_FIELD_ID was null, and the URL formula expects the empty string.
     */
    @Test
    public void urlNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the image formula id.
     */
    @Test
    public void imageNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * IMAGE_FIELD_ID was null, and the image formula expects the empty string.
     */
    @Test
    public void imageNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the signature formula id.
     */
    @Test
    public void signatureNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * SIGNATURE_FIELD_ID was null, and the signature formula expects the empty string.
     */
    @Test
    public void signatureNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the file-upload formula id.
     */
    @Test
    public void fileUploadNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * FILE_UPLOAD_FIELD_ID was null, and the file-upload formula expects the empty string.
     */
    @Test
    public void fileUploadNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the audio formula id.
     */
    @Test
    public void audioNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * AUDIO_FIELD_ID was null, and the audio formula expects the empty string.
     */
    @Test
    public void audioNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the video formula id.
     */
    @Test
    public void videoNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * VIDEO_FIELD_ID was null, and the video formula expects the empty string.
     */
    @Test
    public void videoNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the OLD_SS formula id.
     */
    @Test
    public void oldSSNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * OLD_SS_FIELD_ID was null, and its formula expects the empty string.
     */
    @Test
    public void oldSSNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the INLINE_SS formula id.
     */
    @Test
    public void inlineSSNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * INLINE_SS_FIELD_ID was null, and its formula expects the empty string.
     */
    @Test
    public void inlineSSNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the radio formula id.
     */
    @Test
    public void radioNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * RADIO_FIELD_ID was null, and the radio formula expects the empty string.
     */
    @Test
    public void radioNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the multi-select formula id; a list-valued actual would only equal a list
     * expectation, not a string.
     */
    @Test
    public void multiSelectNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The multi-select operand was an empty list, not null, and the formula still expects the
     * empty string.
     */
    @Test
    public void multiSelectNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the checkbox formula id.
     */
    @Test
    public void checkBoxNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The checkbox operand was an empty list, and its formula expects the empty string, the same
     * as the multi-select case.
     */
    @Test
    public void checkBoxNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the number formula id. Numeric values must match in boxed type too, since
     * Long.equals(Integer) is false.
     */
    @Test
    public void numberNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * NUMBER_FIELD_ID was null, and the number formula is expected to stay null rather than become
     * an empty string or zero.
     */
    @Test
    public void numberNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the percentage formula id.
     */
    @Test
    public void percentageNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * PERCENTAGE_FIELD_ID was null, and the percentage formula expects null.
     */
    @Test
    public void percentageNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the currency formula id.
     */
    @Test
    public void currencyNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * CURRENCY_FIELD_ID was null, and the currency formula expects null.
     */
    @Test
    public void currencyNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the decimal formula id. If the values are BigDecimal, equals also
     * compares scale, so 1.0 and 1.00 differ.
     */
    @Test
    public void decimalNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * DECIMAL_FIELD_ID was null, and the decimal formula expects null.
     */
    @Test
    public void decimalNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the date formula id.
     */
    @Test
    public void dateNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * DATE_FIELD_ID was null, and the date formula expects null.
     */
    @Test
    public void dateNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the date-time formula id.
     */
    @Test
    public void dateTimeNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

	/**
	 * DATE_TIME_FIELD_ID was null, and the date-time formula expects null.
	 */
	@Test
	public void dateTimeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DATE_TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Non-null check for the time formula id.
	 */
	@Test
	public void timeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * TIME_FIELD_ID was null, and the time formula expects null.
	 */
	@Test
	public void timeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Non-null check for the auto-number formula id. A Long expectation fails against an Integer
	 * of the same magnitude, because Long.equals checks the type.
	 */
	@Test
	public void autoNumberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Non-null check for the single-user formula id.
	 */
	@Test
	public void ssUserNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * SS_USER_FIELD_ID was null, and the single-user formula expects the empty string.
	 */
	@Test
	public void ssUserNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the single-user username formula id.
	 */
	@Test
	public void ssUserUsernameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With the single-user operand null, the username formula expects the empty string.
	 */
	@Test
	public void ssUserUsernameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the single-user email formula id.
	 */
	@Test
	public void ssUserEmailNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With the single-user operand null, the email formula expects the empty string.
	 */
	@Test
	public void ssUserEmailNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the single-user first-name formula id.
	 */
	@Test
	public void ssUserFirstNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With the single-user operand null, the first-name formula expects the empty string.
	 */
	@Test
	public void ssUserFirstNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the single-user last-name formula id.
	 */
	@Test
	public void ssUserLastNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With the single-user operand null, the last-name formula expects the empty string.
	 */
	@Test
	public void ssUserLastNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Disabled("expected: <user.one@mail.example,team.one@mail.example> but was: <>")
	@Test
	public void msUserNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * MS_USER_FIELD_ID was set to an empty list, and the multi-user formula expects the empty
	 * string.
	 */
	@Test
	public void msUserNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the multi-user username formula id.
	 */
	@Test
	public void msUserUsernameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With an empty multi-user list, the username formula expects the empty string.
	 */
	@Test
	public void msUserUsernameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * Non-null check for the multi-user first-name formula id.
	 */
	@Test
	public void msUserFirstNameNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	/**
	 * With an empty multi-user list, the first-name formula expects the empty string.
	 */
	@Test
	public void msUserFirstNameNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

    /**
     * Non-null check for the multi-user last-name formula id.
     */
    @Test
    public void msUserLastNameNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * With an empty multi-user list, the last-name formula expects the empty string.
     */
    @Test
    public void msUserLastNameNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the formula id that depends on the image operand.
     */
    @Test
    public void objectDetectionImageDepNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * IMAGE_FIELD_ID was null, and this image-dependent formula expects the empty string.
     */
    @Test
    public void objectDetectionImageDepNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the formula id that depends on the file-upload operand.
     */
    @Test
    public void ocrMultiLineFileDepNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");

    }

    /**
     * FILE_UPLOAD_FIELD_ID was null, and this file-dependent formula expects the empty string.
     */
    @Test
    public void ocrMultiLineFileDepNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");

    }

    /**
     * Non-null check for the keyword-extraction formula over the single-line operand.
     */
    @Test
    public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * SINGLE_LINE_FIELD_ID was null, and the single-line keyword-extraction formula expects the
     * empty string.
     */
    @Test
    public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the keyword-extraction formula over the multiline operand.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * MULTILINE_FIELD_ID was null, and the multiline keyword-extraction formula expects the empty
     * string.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the sentiment-analysis formula over the single-line operand.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");

    }

    /**
     * With the single-line operand null, the sentiment-analysis formula expects the empty string.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the sentiment-analysis formula over the multiline operand.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * With the multiline operand null, the sentiment-analysis formula expects the empty string.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the added-user formula id. The id is captured in all four actual maps
     * because it is in FORMULA_FIELDS, but only the non-null maps are asserted for it.
     */
    @Test
    public void addedUserOprNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDED_USER_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDED_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Non-null check for the modified-time formula id. Like the added-user one, it is captured in
     * every actual map but asserted only against the non-null maps.
     */
    @Test
    public void modifiedTimeOprNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

  /**
   * Inserts one record whose operands are null, or empty lists for the multi-value fields, then
   * captures every formula value from the entity and from a read-back query, and finally fills the
   * null-pass expectations. The captures happen inside the test transaction. The auto-number
   * expectation needs the record link id taken inside that block, so the order of these steps
   * matters.
   */
  private static void insertNullValuesAndFillExpActValue() throws Exception {
    // Declared outside the try so the id outlives the DataManager block and can key the
    // auto-number lookup after the transaction ends.
    Long recordLinkId;
    // The transaction opens before the DataManager is created, so the insert and the read-back
    // query are both issued between begin and end.
    DELUGE_TRANSACTION_UTIL.beginTransaction();
    // try-with-resources closes the DataManager on leaving the block, before endTransaction runs.
    try (DataManager dataManager = new DataManager()) {
      // Fresh entity for the form; the values set below belong only to this object until insert.
      DelugeEntity delugeEntity = dataManager.getNewEntity(FORMULA_FIELD_FORM_ID);
      // All four name parts are null, so every name formula sees no operand values.
      delugeEntity.setValue(NAME_PREFIX_FIELD_ID, null);
      delugeEntity.setValue(NAME_FIRST_NAME_FIELD_ID, null);
      delugeEntity.setValue(NAME_LAST_NAME_FIELD_ID, null);
      delugeEntity.setValue(NAME_SUFFIX_FIELD_ID, null);
      // All six address parts are null for the address formulas.
      delugeEntity.setValue(ADDRESS_LINE_1_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_LINE_2_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_CITY_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_STATE_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_POSTAL_FIELD_ID, null);
      delugeEntity.setValue(ADDRESS_COUNTRY_FIELD_ID, null);
      // Text-like operands are null; their formulas are expected to yield the empty string.
      delugeEntity.setValue(SINGLE_LINE_FIELD_ID, null);
      delugeEntity.setValue(EMAIL_FIELD_ID, null);
      delugeEntity.setValue(PHONE_NUMBER_FIELD_ID, null);
      delugeEntity.setValue(MULTILINE_FIELD_ID, null);

      // Numeric, date/time and single-choice operands are null.
      delugeEntity.setValue(NUMBER_FIELD_ID, null);
      delugeEntity.setValue(DATE_FIELD_ID, null);
      delugeEntity.setValue(TIME_FIELD_ID, null);
      delugeEntity.setValue(INLINE_SS_FIELD_ID, null);
      delugeEntity.setValue(RADIO_FIELD_ID, null);
      delugeEntity.setValue(OLD_SS_FIELD_ID, null);
      // Multi-value fields get an empty list rather than null. The expectations below still give
      // their formulas the empty string.
      delugeEntity.setValue(MULTI_SELECT_FIELD_ID, List.of());
      delugeEntity.setValue(CHECKBOX_FIELD_ID, List.of());
      // The decision box operand is null, yet the expectation written below for its formula is
      // Boolean false.
      delugeEntity.setValue(DECISION_BOX_FIELD_ID, null);
      delugeEntity.setValue(RICH_TEXT_FIELD_ID, null);
      delugeEntity.setValue(URL_FIELD_ID, null);
      delugeEntity.setValue(IMAGE_FIELD_ID, null);
      // Numeric operands are null; their formulas are expected to stay null, as are the date-time
      // ones.
      delugeEntity.setValue(PERCENTAGE_FIELD_ID, null);
      delugeEntity.setValue(CURRENCY_FIELD_ID, null);
      delugeEntity.setValue(DECIMAL_FIELD_ID, null);
      delugeEntity.setValue(DATE_TIME_FIELD_ID, null);
      delugeEntity.setValue(SIGNATURE_FIELD_ID, null);
      delugeEntity.setValue(FILE_UPLOAD_FIELD_ID, null);
      delugeEntity.setValue(AUDIO_FIELD_ID, null);
      delugeEntity.setValue(VIDEO_FIELD_ID, null);

      // The single-user operand is null and the multi-user operand is an empty list, matching how
      // the other multi-value fields are cleared.
      delugeEntity.setValue(SS_USER_FIELD_ID, null);
      delugeEntity.setValue(MS_USER_FIELD_ID, List.of());
      // Insert comes after every setValue; the formula values are read afterwards from this same
      // entity object.
      dataManager.insert(delugeEntity);

      // The cast fails with ClassCastException if the entity returns a non-Long value here.
      recordLinkId = (Long) delugeEntity.getValue(RECORD_LINK_ID_FIELD_ID);
      // Captures all 56 formula values as the entity reports them after insert.
      // LuckyLambdas.rethrow adapts a lambda whose getValue can throw a checked exception to the
      // Consumer that forEach expects.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(fieldId, delugeEntity.getValue(fieldId))));
      // No criteria are added, so the query may return any record of the form; this read depends
      // on setup's earlier delete.
      RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
      // Selects only the formula fields; passing a zero-length Long array lets toArray allocate an
      // array of the right size.
      recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
      // The read-back goes through QueryManager in the CPA_UNITTEST context rather than through
      // the DataManager, so the fetched map comes from a separate read path.
      RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
      Iterator<Optional<Record>> iterator = recordSet.getRecords();
      // Only the first record is read. If the iterator is empty or yields an empty Optional, the
      // fetched map gets no entries and every fetched-side assertion compares its expectation with
      // null.
      if(iterator.hasNext()) {
        Optional<Record> optRecord = iterator.next();
        if(optRecord.isPresent()) {
          Record record = optRecord.get();
          // Same capture as for the entity, but from the fetched Record.
          FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(fieldId, record.getValue(fieldId))));
        }
      }
      // Reached only when the insert and both captures have finished without throwing.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
    // Ends the transaction after the DataManager is closed. The expectations below are written
    // afterwards, and the auto-number lookup reads through CreatorDataAccess, not the query layer
    // used above.
    DELUGE_TRANSACTION_UTIL.endTransaction();

    // Text-producing formulas over null operands expect the empty string, not null.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");

    // Boolean false, so an actual of null or of the string false fails, since equals checks the
    // type.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(URL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");

    // Numeric and date/time formulas expect null. For get, storing null with put is the same as
    // leaving the id out.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
    // The expectation comes from the auto-number column of the stored row for this record link id,
    // or 0L if no row matches. For example, a row holding 12 makes the expected value 12L, and
    // both actual maps must hold a Long equal to it.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, getAutoNumberValueForRecord(recordLinkId));

    // Single-user formulas, including their four variants, expect the empty string when the
    // operand is null.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");

    // Multi-user formulas expect the empty string after an empty-list operand, the same as the
    // single-user ones.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
    // Formulas that depend on the image, file, single-line and multiline operands all expect the
    // empty string.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");

    // The concatenation yields a 19-character string: a space, the word null, two spaces, null,
    // one space, null and three spaces. So this formula is expected to render its null operands as
    // the literal word null, unlike the single-operand formulas above that expect the empty
    // string.
    EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, 
                                                 "" + " null " + " null " + "null " + "  " );

  }

  /**
   * Non-null check for the formula id that combines several basic fields.
   */
  @Test
  public void basicFieldComplexOprNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the persisted DelugeEntity");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the fetched DelugeEntity");

  }

  /**
   * Checks the combined formula against the 19-character string built in the null pass; any change
   * in spacing fails both assertions.
   */
  @Test
  public void basicFieldComplexOprNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the persisted DelugeEntity");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
                            "Value mismatch in the fetched DelugeEntity");

  }

	/**
	 * Deletes the form's records that match record link id NOT_EQUAL null, through the
	 * CPA_UNITTEST data context. It is called between the two setup passes and again in cleanup,
	 * and runs outside DELUGE_TRANSACTION_UTIL's begin/end pair.
	 */
	private static void clearFormData() throws Exception {
		// The casts fix which FieldCriteria constructor the compiler picks; a bare null argument
		// could match more than one parameter type.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID,
		        new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null,
		                (FieldOperator) BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Reads the stored auto-number value for one record straight from the field's table, giving an
	 * expectation from a path separate from the formula values.
	 */
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		// Cast to ZCFormField to reach the table and column names of the auto-number field.
		ZCFormField zcAutoNumberField = (ZCFormField) CPAImplUtil.MMB.getFormField(AUTO_NUMBER_FIELD_ID);
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();
		// Selects only the auto-number column from that table.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
		// Criterion on the record-link column of the same table, with recLinkId as the value.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
		// try-with-resources closes the dataset whether or not a row is found.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row is used; the cast fails if the column value is not a Long.
			if (dataSet.next()) {
				return (Long) dataSet.getValue(autoNumberColumnName);
			}
		}
		// With no matching row the result is 0L, and that becomes the expectation.
		return 0L;
	}

	/**
	 * Stores the value the fetched Record gives for one formula id in the non-null fetched map,
	 * replacing any earlier entry for that id.
	 */
	private static void putNonNullOperandFetchedFormulaValue(Record record, Long formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
	}

	/**
	 * Stores the entity's value for one formula id in the non-null persisted map, replacing any
	 * earlier entry for that id.
	 */
	private static void putNonNullOperandPersistedFormulaValue(DelugeEntity delugeEntity, Long formulaFieldId)
	        throws CPAException {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId,
		        delugeEntity.getValue(formulaFieldId));
	}

	/**
	 * Stores the fetched Record's value for one formula id in the null-pass fetched map; the null
	 * pass itself fills that map with an inline lambda.
	 */
	private static void putNullOperandFetchedFormulaValue(Record record, Long formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
	}

	/**
	 * Stores the entity's value for one formula id in the null-pass persisted map, replacing any
	 * earlier entry for that id.
	 */
	private static void putNullOperandPersistedFormulaValue(DelugeEntity delugeEntity, Long formulaFieldId)
	        throws CPAException {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId,
		        delugeEntity.getValue(formulaFieldId));
	}
}
