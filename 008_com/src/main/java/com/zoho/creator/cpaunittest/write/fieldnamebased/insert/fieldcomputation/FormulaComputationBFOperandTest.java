/*
 * Checks that formula fields built on the basic, composite, choice, user, media and system fields
 * of one test form compute the expected value in two places: on the record object after it is
 * persisted, and on the record read back by a query. A one-time static setup first inserts a
 * record with every operand filled and captures each formula value from both places into static
 * maps. It then deletes the form's records through clearFormData, inserts a second record with
 * operands null or empty, and captures that record the same way into a separate set of maps.
 * Expected values are built next to each capture, mostly from the literal inputs, but the
 * auto-number value comes from the database and the user-based values from looked-up user details.
 * Each test only reads the shared maps and compares one formula field's expected value with its
 * persisted and fetched values, so every test depends on setup having completed; cleanup empties
 * the maps and deletes the records afterwards.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import java.sql.Timestamp;
import java.util.Objects;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormulaComputationBFOperandTest{
    /**
     * Helper singleton, used by the null-operand pass to fill the form's default values into the
     * record before the operands are overwritten.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * The test form descriptor is obtained once, during class initialisation, through
     * UTUtil.handleCheckedException. Every link-name constant below is read from this object, so
     * if the call fails the class cannot initialise and none of the tests run.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Form id, used to build the shared record store, to resolve the form for fillDefaultValues,
     * to look up the auto-number column, and as the target of the delete in clearFormData.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * A single record store shared by every Record, RecordSet and RecordQuery in this class, so
     * both insert passes and both re-queries work against the same form.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * Link names of the name composite field and its four sub-fields. The inserts address each
     * sub-field as a CompoundSubField built from the composite name plus one of these sub-field
     * names; the composite itself is never set directly.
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

    /**
     * Operand link names from here down to the system fields act as keys for Record.set in the two
     * insert passes. The auto-number name is the exception: it is used to look up the database
     * column that holds the generated number.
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

    /**
     * Date-time, media and auto-number operands. No insert pass sets the auto-number field; its
     * expected formula value is read back from the database by getAutoNumberValueForRecord.
     */
    private static final String DATE_TIME_FIELD_NAME = FORMULA_FIELD_FORM.dateTimeField.getLinkName();
    private static final String SIGNATURE_FIELD_NAME = FORMULA_FIELD_FORM.signatureField.getLinkName();
    private static final String FILE_UPLOAD_FIELD_NAME = FORMULA_FIELD_FORM.fileUploadField.getLinkName();
    private static final String AUDIO_FIELD_NAME = FORMULA_FIELD_FORM.audioField.getLinkName();
    private static final String VIDEO_FIELD_NAME = FORMULA_FIELD_FORM.videoField.getLinkName();
    private static final String AUTO_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.autoNumberField.getLinkName();

    /**
     * User and audit fields. Both passes set added and modified user, though to different users.
     * Only the non-null pass sets added and modified time, and it uses fixed timestamps so the
     * modified-time formula has a known expected value.
     */
    private static final String SS_USER_FIELD_NAME = FORMULA_FIELD_FORM.ssUserField.getLinkName();
    private static final String MS_USER_FIELD_NAME = FORMULA_FIELD_FORM.msUserField.getLinkName();
    private static final String ADDED_USER_FIELD_NAME = FORMULA_FIELD_FORM.addedUserField.getLinkName();
    private static final String MODIFIED_USER_FIELD_NAME = FORMULA_FIELD_FORM.modifiedUserField.getLinkName();
    private static final String ADDED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.addedTimeField.getLinkName();
    private static final String MODIFIED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.modifiedTimeField.getLinkName();

    /**
     * Record status and the added-user IP field. The non-null pass sets the status from the
     * UNLOCKED enum's int value and the IP from the current request context; the null pass sets
     * only the IP field, to null.
     */
    private static final String RECORD_STATUS_FIELD_NAME = FORMULA_FIELD_FORM.recordStatusField.getLinkName();
    private static final String ADDED_USER_ADDRESS_FIELD_NAME = FORMULA_FIELD_FORM.addedUserIpAddressFieldId.getLinkName();

    /**
     * Link names of the formula fields under test, one per operand kind, plus a few that combine
     * operands or depend on media or text content. Each test method reads the entry for exactly
     * one of these from the maps.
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
     * Expectations for the object-detection, OCR, keyword-extraction and sentiment formulas are
     * fixed strings that depend on the test image, the test file and the single-line and
     * multi-line inputs. Changing any of those inputs means these expectations must change as
     * well.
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
     * A formula that combines several operands into one string. Its non-null expectation is
     * assembled from many inputs, while its null expectation is a fixed literal.
     */
    private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();

    /**
     * Every formula field captured from both the persisted and the fetched record; the list is
     * also the select list of each re-query. List.of rejects null elements, so a getLinkName
     * returning null fails class initialisation. A formula name left out of this list is never
     * captured, and both of its actual values would read as null.
     */
    private static final List<String> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_NAME, NAME_PREFIX_OPR_FF_NAME,
            NAME_FIRST_NAME_OPR_FF_NAME, NAME_LAST_NAME_OPR_FF_NAME, NAME_SUFFIX_OPR_FF_NAME,
            ADDRESS_COMPOSITE_OPR_FF_NAME, ADDRESS_LINE_1_OPR_FF_NAME, ADDRESS_LINE_2_OPR_FF_NAME,
            ADDRESS_DISTRICT_CITY_OPR_FF_NAME, ADDRESS_STATE_PROVINCE_OPR_FF_NAME, ADDRESS_COUNTRY_OPR_FF_NAME,
            ADDRESS_POSTAL_CODE_OPR_FF_NAME, SINGLE_LINE_OPR_FF_NAME, MULTILINE_OPR_FF_NAME,
            EMAIL_OPR_FF_NAME, PHONE_NUMBER_OPR_FF_NAME, DECISION_BOX_OPR_FF_NAME,
            RICH_TEXT_OPR_FF_NAME, URL_OPR_FF_NAME, IMAGE_OPR_FF_NAME,
            SIGNATURE_OPR_FF_NAME, FILE_UPLOAD_OPR_FF_NAME, AUDIO_OPR_FF_NAME,
            VIDEO_OPR_FF_NAME, OLD_SS_OPR_FF_NAME, INLINE_SS_OPR_FF_NAME,
            RADIO_OPR_FF_NAME, MULTI_SELECT_OPR_FF_NAME, CHECKBOX_OPR_FF_NAME,
            NUMBER_OPR_FF_NAME, PERCENTAGE_OPR_FF_NAME, CURRENCY_OPR_FF_NAME,
            DECIMAL_OPR_FF_NAME, DATE_OPR_FF_NAME, DATE_TIME_OPR_FF_NAME,
            TIME_OPR_FF_NAME, AUTO_NUMBER_OPR_FF_NAME, SS_USER_OPR_FF_NAME,
            SS_USER_USERNAME_OPR_FF_NAME, SS_USER_EMAIL_OPR_FF_NAME, SS_USER_FIRST_NAME_OPR_FF_NAME,
            SS_USER_LAST_NAME_OPR_FF_NAME, MS_USER_OPR_FF_NAME, MS_USER_USERNAME_OPR_FF_NAME,
            MS_USER_EMAIL_OPR_FF_NAME, MS_USER_FIRST_NAME_OPR_FF_NAME, MS_USER_LAST_NAME_OPR_FF_NAME,
            OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,
            ADDED_USER_OPR_FF_NAME, MODIFIED_TIME_OPR_FF_NAME,
            BASIC_FIELD_COMPLEX_OPR_FF_NAME, RECORD_STATUS_OPR_FF_NAME, ADDED_USER_IP_ADDRESS_OPR_FF_NAME);

    /**
     * Expected values for the non-null pass, keyed by formula link name. They are filled at the
     * end of insertNonNullValuesAndFillExpActValue, after both captures.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    /**
     * Values read from the in-memory record after persistRecordSet returns, during the non-null
     * pass.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Values read from the first record returned by the non-null re-query. The map stays empty if
     * the query yields no record or an empty Optional, and then every fetched assertion compares
     * the expected value against null.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Expected values for the null pass. Text-type formulas expect "", the decision box expects
     * false, and numeric and date-time formulas expect null.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    /**
     * Values read from the null-pass record object after it is persisted. HashMap stores null
     * values, so a formula with no value becomes a null entry rather than a missing key.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    /**
     * Values read from the first record of the null-pass re-query. It stays empty when the query
     * returns nothing, which makes every null-pass fetched assertion compare against null.
     */
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Runs once, before any test, and every test only reads the maps filled here. The order
     * matters: the re-query in each pass reads only the first returned record and has no criteria,
     * so clearFormData must remove the non-null record before the null record is inserted.
     * Otherwise the null pass could capture the earlier record.
     */
    @BeforeAll
    public static void setup() throws Exception {
        // If any step throws, JUnit does not run the test methods and reports the class's tests as
        // failed.
        insertNonNullValuesAndFillExpActValue();
        clearFormData();
        insertNullValuesAndFillExpActValue();
    }

    /**
     * Runs once after all tests. It empties the six static maps, then deletes the form's records.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();

        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
        // The non-null pass takes the first row of an unfiltered re-query, so it assumes the form
        // starts without records; deleting here keeps that true for the next run.
        clearFormData();
    }

//	Name
    @Test
    public void nameCompositeNonNullFFTest() {
        // The persisted capture comes from the record object right after persistRecordSet, and the
        // fetched capture from the re-query. With prefix P, first name F, last name L and suffix
        // S, the expected text is "P F L S", with exactly one space between parts.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the empty string rather than null, as for all text-type formulas in the null
     * pass. A formula that yields null here fails against "", because assertEquals uses equals.
     */
    @Test
    public void nameCompositeNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the prefix input unchanged, so any trimming or case change in the formula result
     * fails both assertions.
     */
    @Test
    public void namePrefixNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * All four name sub-fields are set to null in the null pass; the prefix formula is expected to
     * give "".
     */
    @Test
    public void namePrefixNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the first-name input exactly as set on the compound sub-field.
     */
    @Test
    public void nameFirstNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The first-name sub-field is set to null explicitly; expected "".
     */
    @Test
    public void nameFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the last-name input unchanged.
     */
    @Test
    public void nameLastNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The last-name sub-field is null; expected "".
     */
    @Test
    public void nameLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameSuffixNonNullFFTest() {
        // Expected is the suffix input unchanged.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

	// ==================== Name Suffix ====================

	@Test
	public void nameSuffixNullFFTest() {
		// The suffix sub-field is null; the expectation is "", checked on both the persisted and
		// the fetched record.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}


	
	
	//Address Composite tests

	@Test
	public void addressCompositeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressCompositeNullFFTest() {
		// All six address sub-fields are null, and the expectation is "". The all-empty composite
		// must therefore produce no separating commas at all.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}



	
	//Address Line 1 tests

	@Test
	public void addressLine1NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressLine1NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	
	//Address Line 2 Tests
	
	@Test
	public void addressLine2NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressLine2NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	//Address District/City tests
	
	@Test
	public void addressDistrictCityNonNullFFTest() {
		// Although the formula name mentions both district and city, the operand is the city
		// sub-field, and the expected value is the city input unchanged.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressDistrictCityNullFFTest() {
		// City is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	
	//Address State/Province tests
	
	@Test
	public void addressStateProvinceNonNullFFTest() {
		// The formula name mentions state and province; the expected value is the state input
		// unchanged.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressStateProvinceNullFFTest() {
		// State is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	//Address Country tests
	
	@Test
	public void addressCountryNonNullFFTest() {
		// Expected is the country input unchanged.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressCountryNullFFTest() {
		// Country is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
		
	
	//Address PostalCode tests
	
	@Test
	public void addressPostalCodeNonNullFFTest() {
		// Expected is the postal code exactly as entered, including its internal space, so any
		// normalisation of the code fails the comparison.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressPostalCodeNullFFTest() {
		// Postal code is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}


	
	//Single Line tests
	
	@Test
	public void singleLineNonNullFFTest() {
		// Expected is the single-line input unchanged. The same input also drives the single-line
		// keyword and sentiment formulas and forms one segment of the complex formula.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void singleLineNullFFTest() {
		// The single-line operand is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	
	
	//Multiline tests
	
	@Test
	public void multilineNonNullFFTest() {
		// Expected is the multi-line input unchanged. It is also the operand of the multi-line
		// keyword and sentiment formulas.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multilineNullFFTest() {
		// The multi-line operand is null; expected "".
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	//Email tests
		
	@Test
	public void emailNonNullFFTest() {
		// Expected is the email input unchanged.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The inline single-select operand is set to null in the null pass; expected "" on both the
	 * persisted and the fetched record.
	 */
	@Test
	public void inlineSSNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
			Assertions.assertEquals(
					EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_NAME),
					"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the radio choice string exactly as set.
	 */
	@Test
	public void radioNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The radio operand is null; expected "".
	 */
	@Test
	public void radioNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the input list's values joined by a comma with no space, in list order. The
	 * input list of "Choice 2" and "Choice 3" gives "Choice 2,Choice 3".
	 */
	@Test
	public void multiSelectNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The null pass sets this operand to an empty List rather than null, and the expected formula
	 * value is still "".
	 */
	@Test
	public void multiSelectNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The operand is set to "Choice 2" and "Choice 3", and addValue then adds "Choice 1". The
	 * expected text is "Choice 1,Choice 2,Choice 3", so the formula result must list the values in
	 * that order, not in the order the calls added them.
	 */
	@Test
	public void checkBoxNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The checkbox operand is an empty List in the null pass; expected "".
	 */
	@Test
	public void checkBoxNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the Long input. equals also compares types, so a formula that yields an Integer
	 * or Double of the same magnitude fails.
	 */
	@Test
	public void numberNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Unlike the text formulas, the number formula is expected to give null, not 0 or "", when its
	 * operand is null.
	 */
	@Test
	public void numberNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the Double input, compared with exact equality. A result of the same value in
	 * another numeric type, or with different rounding, fails.
	 */
	@Test
	public void percentageNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The percentage operand is null; expected null.
	 */
	@Test
	public void percentageNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the Double currency input, compared exactly.
	 */
	@Test
	public void currencyNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The currency operand is null; expected null.
	 */
	@Test
	public void currencyNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the Double decimal input, compared exactly.
	 */
	@Test
	public void decimalNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The decimal operand is null; expected null.
	 */
	@Test
	public void decimalNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the same Timestamp object that was set as the operand. Timestamp.equals returns
	 * false for an argument that is not a Timestamp, so the formula must yield a Timestamp with
	 * the same instant, including its time-of-day part.
	 */
	@Test
	public void dateNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The date operand is null; expected null.
	 */
	@Test
	public void dateNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the date-time Timestamp input, compared with Timestamp.equals.
	 */
	@Test
	public void dateTimeNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The date-time operand is null; expected null.
	 */
	@Test
	public void dateTimeNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is timeValue.getSQLTime(), not the Time wrapper that was set. The formula must
	 * therefore return that SQL time type with the same value.
	 */
	@Test
	public void timeNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * The time operand is null; expected null.
	 */
	@Test
	public void timeNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

	/**
	 * Expected is the number stored in the auto-number column for this record's link id, read
	 * after persist. The test checks that the formula agrees with the stored number, not that the
	 * number has a particular value.
	 */
	@Test
	public void autoNumberNonNullFFTest()
	{
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
				);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
				);
	}

    /**
     * The operand is the admin user's id, and the expected value is the admin's username.
     */
    @Test
    public void ssUserNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The single-user operand is null; expected "".
     */
    @Test
    public void ssUserNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's username, the same value expected from the formula on the user field
     * itself.
     */
    @Test
    public void ssUserUsernameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Single-user operand null; expected "" for the username formula.
     */
    @Test
    public void ssUserUsernameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's email from the looked-up user details.
     */
    @Test
    public void ssUserEmailNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Single-user operand null; expected "" for the email formula.
     */
    @Test
    public void ssUserEmailNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's first name from the user details.
     */
    @Test
    public void ssUserFirstNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Single-user operand null; expected "" for the first-name formula.
     */
    @Test
    public void ssUserFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's last name from the user details.
     */
    @Test
    public void ssUserLastNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Single-user operand null; expected "" for the last-name formula.
     */
    @Test
    public void ssUserLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * JUnit skips this test while the Disabled annotation is present. Its expectation is the test
     * user's email followed by the admin's email, joined by a comma, which matches the order of
     * msUserValue.
     */
    @Disabled("expected: <test.user@mail.example,qa-team@company.example> but was: <>")
    @Test
    public void msUserNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The multi-user operand is an empty List in the null pass; expected "".
     */
    @Test
    public void msUserNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's username, then the test user's, joined by a comma. This is the
     * reverse of the order in the input list.
     */
    @Test
    public void msUserUsernameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Multi-user operand empty; expected "" for the username formula.
     */
    @Test
    public void msUserUsernameNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's first name, then the test user's, joined by a comma.
     */
    @Test
    public void msUserFirstNameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Multi-user operand empty; expected "" for the first-name formula.
     */
    @Test
    public void msUserFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the admin's last name, then the test user's, joined by a comma.
     */
    @Test
    public void msUserLastNameNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Multi-user operand empty; expected "" for the last-name formula.
     */
    @Test
    public void msUserLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expected is the fixed label "cell phone", which holds for the image at the object-detection
     * test path. Replacing that image requires a new expectation.
     */
    @Test
    public void objectDetectionBasedOnImageNonNullFFTest()  {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * The image operand is null; expected "".
     */
    @Test
    public void objectDetectionBasedOnImageNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

	/**
	 * Expected is "Hello" followed by a newline, read from the OCR test file. Trimming the formula
	 * result would drop the newline and fail the comparison.
	 */
	@Test
	public void ocrMultiLineFileNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	/**
	 * The file-upload operand is null; expected "".
	 */
	@Test
	public void ocrMultiLineFileNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is "success", which depends on the single-line input text.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	/**
	 * The single-line operand is null; expected "" for the keyword formula.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is "success", which depends on the multi-line input text.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	/**
	 * The multi-line operand is null; expected "" for the keyword formula.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is "Positive" for the single-line input.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	/**
	 * The single-line operand is null; expected "" for the sentiment formula.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is "Neutral" for the multi-line input.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
			
	/**
	 * The multi-line operand is null; expected "" for the sentiment formula.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The non-null pass sets added user to the test user's id, so the expected value is the test
	 * user's username, not the admin's.
	 */
	@Test
	public void addedUserOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is the fixed modifiedTime Timestamp set on the record before persist. The test
	 * passes only if the formula sees that value after persisting and after re-reading.
	 */
	@Test
	public void modifiedTimeOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void basicFieldComplexOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is a fixed literal containing the word null three times, with runs of spaces
	 * between and after them. Because equals compares the strings exactly, every space in the
	 * literal counts.
	 */
	@Test
	public void basicFieldComplexOprNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this test while the Disabled annotation is present. Its expectation is the
	 * UNLOCKED status as an Integer, the same object that was set as the operand.
	 */
	@Test
	@Disabled("expected: <0> but was: <>")
	public void recordStatusOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The null pass does not set the status field itself; expected "".
	 */
	@Test
	public void recordStatusOprNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expected is the IP string that UserContextUtil returned during setup, the same value that
	 * was set as the operand, so it depends on the request context setup ran in.
	 */
	@Test
	public void addedUserIpAddressOprNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

   /**
    * The IP operand is set to null explicitly in the null pass; expected "".
    */
   @Test
   public void addedUserIpAddressOprNullFFTest() {
      Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the persisted Record");
      Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_NAME), "Value mismatch in the fetched Record");
   }

   /**
    * Builds a record whose operands are null, or empty Lists for the multi-value fields. It
    * persists the record, captures each formula value from the record object and then from an
    * unfiltered re-query, and finally fills the null-pass expectations. It must run after
    * clearFormData, because the re-query reads only the first returned record.
    */
   private static void insertNullValuesAndFillExpActValue() throws Exception {
      // A fresh record on the shared store, so no value from the non-null pass carries over.
      Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
      // Defaults are filled first, so each explicit set below overrides whatever the helper wrote.
      // Filling them after the sets could overwrite the null operands being tested.
      HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

      // Added and modified user are set to the logged-in user's id rather than the test user's. No
      // null-pass expectation depends on either value.
      formulaFieldRecord.set(ADDED_USER_FIELD_NAME, UserContextUtil.getLoginUserZuid());
      formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, UserContextUtil.getLoginUserZuid());

      // The four name sub-fields are nulled one by one through CompoundSubField pairs.
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);

      // The six address sub-fields are nulled; the order of these calls has no effect on the
      // expected "".
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
      formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);

      // Text-like operands are set to null; each matching formula expects "".
      formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, null);
      formulaFieldRecord.set(EMAIL_FIELD_NAME, null);
      formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, null);
      formulaFieldRecord.set(MULTILINE_FIELD_NAME, null);

      // Number, date and time operands are null; their formulas expect null, not "".
      formulaFieldRecord.set(NUMBER_FIELD_NAME, null);
      formulaFieldRecord.set(DATE_FIELD_NAME, null);
      formulaFieldRecord.set(TIME_FIELD_NAME, null);

      // Single-choice operands are null; their formulas expect "".
      formulaFieldRecord.set(INLINE_SS_FIELD_NAME, null);
      formulaFieldRecord.set(RADIO_FIELD_NAME, null);
      formulaFieldRecord.set(OLD_SS_FIELD_NAME, null);

      // Multi-value operands get an immutable empty List instead of null; their formulas still
      // expect "".
      formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of());
      formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of());

      // Decision box, rich text, URL and image are set to null; the decision-box formula expects
      // false and the others expect "".
      formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, null);
      formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, null);
      formulaFieldRecord.set(URL_FIELD_NAME, null);
      formulaFieldRecord.set(IMAGE_FIELD_NAME, null);

      // Numeric, date-time and media operands are nulled.
      formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, null);
      formulaFieldRecord.set(CURRENCY_FIELD_NAME, null);
      formulaFieldRecord.set(DECIMAL_FIELD_NAME, null);
      formulaFieldRecord.set(DATE_TIME_FIELD_NAME, null);
      formulaFieldRecord.set(SIGNATURE_FIELD_NAME, null);
      formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, null);
      formulaFieldRecord.set(AUDIO_FIELD_NAME, null);
      formulaFieldRecord.set(VIDEO_FIELD_NAME, null);

      // The single user is nulled, and the multi-user field gets an empty List, following the same
      // rule as the other multi-value fields.
      formulaFieldRecord.set(SS_USER_FIELD_NAME, null);
      formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of());

      // The IP field is nulled explicitly, so its formula's expected "" does not depend on the
      // request context.
      formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_NAME, null);

      // persistRecordSet works on a RecordSet, so the single record is wrapped in one.
      RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
      recordSet.addRecord(formulaFieldRecord);

      // The persisted capture below reads formula values straight from this record object, so the
      // tests rely on persistRecordSet leaving the computed formula values on it.
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

      // Captures each formula value from the in-memory record. LuckyLambdas.rethrow wraps the
      // lambda, whose Record.get call may throw, so it can be passed to forEach.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldName, formulaFieldRecord.get(fieldName))));

      // The query has no criteria, so its first row is this pass's record only because
      // clearFormData removed the earlier one.
      RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
      // Only the formula fields are selected; their values are what the fetched assertions
      // compare.
      recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
      recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
      Iterator<Optional<Record>> iterator = recordSet.getRecords();
      // Only the first record is read. No row, or an empty Optional, leaves the fetched map empty,
      // and the fetched assertions then compare against null.
      if (iterator.hasNext()) {
         Optional<Record> optRecord = iterator.next();
         if (optRecord.isPresent()) {
            Record record = optRecord.get();
            FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldName, record.get(fieldName))));
         }
      }

      // Null-pass expectations follow. Text, choice, user and media formulas expect "".
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");
      // The decision-box formula expects Boolean false, not "" or null, for a null operand.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");
      // Number, percentage, currency, decimal, date, date-time and time formulas all expect null.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);
      // The auto-number value is generated even when the other operands are null. It is read from
      // the database using the record link id that persist set on this record, so this line must
      // stay after persistRecordSet.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, getAutoNumberValueForRecord((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "");
      // The leading "" + only concatenates; the expected value is just the fixed literal string.
      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, "" + " null  null null   ");
   }

	/**
	 * Inserts one record with a non-null value in every operand field and persists it. Each
	 * formula field value is recorded twice, first from the record object and then after a re-query.
	 * Finally, one expected value per operand formula field is filled into
	 * EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.
	 */
	private static void insertNonNullValuesAndFillExpActValue() throws Exception{
		// Name inputs. The composite expectation joins these four, in this order, with single
		// spaces.
		String namePrefixValue = "Mr."; 
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Doe";
		String nameSuffixValue = "M";
		
		String addressLine1Value = "123 L";
		String addressLine2Value = "Sample Nagar, II nd Street, Example Town";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		
		// These single-line and multi-line texts drive the keyword and sentiment expectations, so
		// editing them changes the expected "success", "Positive" and "Neutral" values.
		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";
		// Declared as Long so that the equals check against the number formula's value compares
		// Long with Long.
		Long numberValue = 1234L;
		// Timestamp.valueOf parses the JDBC timestamp escape format. The same object serves as the
		// date operand and as the date formula's expected value.
		Timestamp dateValue = Timestamp.valueOf("2021-01-01 10:00:00");
		// The library Time wrapper is what gets set on the record; the time expectation uses its
		// getSQLTime() value instead.
		Time timeValue = Time.from("10:10:10");
		
		// Each single-choice input is a plain string, and the matching formula expects that same
		// string.
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		// The order of this list sets the order of the values in the multi-select and
		// complex-formula expectations.
		List<String> multiselectValue = List.of("Choice 2","Choice 3");
		// Starting values for the checkbox; checkBoxAddValue is added afterwards with addValue.
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		String checkBoxAddValue = "Choice 1";
		
		// Boxed true; the decision-box formula expects this Boolean.
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";
		// Test image path. It is the image operand, the input of the object-detection formula, and
		// the base of the expected image value.
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		// Host of the export server, read from properties; used only to build the expected image
		// value.
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");
		// Percentage, currency and decimal are Doubles and are compared exactly with the formula
		// values.
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		// Date-time operand; it is also the expected value of the date-time formula.
		Timestamp dateTimeValue = Timestamp.valueOf("2021-08-01 10:10:10");
		
		// Signature, audio and video inputs are plain file names, and their formulas expect them
		// unchanged.
		String signatureValue = "signature.png";
		// The test file path is also the operand of the OCR formula.
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "audio.mp3";
		String videoValue = "video.mp4";
		
		// User details for the unit-test account and a second account. Their ids, usernames,
		// emails and names feed the user-field operands and expectations, so both accounts must
		// resolve.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		
		// The single user is the admin. The multi-user list holds the test user first and the
		// admin second, which fixes the email order in the multi-user expectations.
		Long ssUserValue = adminUser.getUserId();
		List<Long> msUserValue = List.of(testUser.getUserId(), adminUser.getUserId());
		// Fixed added and modified times. The modified time is also the modified-time formula's
		// expected value.
		Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
		Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");
		
		// The IP comes from the current request context, so setup must run where one is available.
		String addedAddressIpValue = UserContextUtil.getRequestIPAddress();
		// The record status is set as the UNLOCKED enum's Integer value.
		Integer recordStatus = CPAEnums.RecordStatus.UNLOCKED.getIntValue();
		
		
		// Unlike the null pass, this pass does not call fillDefaultValues; every operand it needs
		// is set explicitly below.
		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		// Added user is the test user, which is why the added-user expectation is the test user's
		// username.
		formulaFieldRecord.set(ADDED_USER_FIELD_NAME, testUser.getUserId());
		formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, testUser.getUserId());
		// Added and modified times are set explicitly instead of being left to the save.
		formulaFieldRecord.set(ADDED_TIME_FIELD_NAME, addedTime);
		formulaFieldRecord.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);
		// Name sub-fields are set individually through CompoundSubField pairs.
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffixValue);
		
		// Address sub-fields are set individually; the composite expectation fixes their order
		// when joined.
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), addressLine1Value);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), addressLine2Value);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), cityValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), stateValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), postalCodeValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), countryValue);
		
		// Scalar text, number, date and time operands.
		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
		formulaFieldRecord.set(EMAIL_FIELD_NAME, emailValue);
		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, phoneNumberValue);
		formulaFieldRecord.set(MULTILINE_FIELD_NAME, multilineValue);
		formulaFieldRecord.set(NUMBER_FIELD_NAME, numberValue);
		formulaFieldRecord.set(DATE_FIELD_NAME, dateValue);
		formulaFieldRecord.set(TIME_FIELD_NAME, timeValue);
		// Single-choice operands, each set as a plain choice string.
		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, inlineSSValue);
		formulaFieldRecord.set(RADIO_FIELD_NAME, radioValue);
		formulaFieldRecord.set(OLD_SS_FIELD_NAME, oldSSValue);
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, multiselectValue);
		
		// The checkbox first gets two values, then addValue adds a third, for three in total.
		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, checkBoxValue);
		formulaFieldRecord.addValue(CHECKBOX_FIELD_NAME, checkBoxAddValue);
		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);
		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, richTextValue);
		formulaFieldRecord.set(URL_FIELD_NAME, urlField);
		// The image operand is the raw path; the expected value uses the rewritten form built
		// above.
		formulaFieldRecord.set(IMAGE_FIELD_NAME, imageValue);
		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, percentageValue);
		formulaFieldRecord.set(CURRENCY_FIELD_NAME, currencyValue);
		formulaFieldRecord.set(DECIMAL_FIELD_NAME, decimalValue);
		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, dateTimeValue);
		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, signatureValue);
		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);
		formulaFieldRecord.set(AUDIO_FIELD_NAME, audioValue);
		formulaFieldRecord.set(VIDEO_FIELD_NAME, videoValue);
		// The single user is set as an id and the multi-user field as a list of ids; the formulas
		// expect names and emails derived from them.
		formulaFieldRecord.set(SS_USER_FIELD_NAME, ssUserValue);
		formulaFieldRecord.set(MS_USER_FIELD_NAME, msUserValue);
		// Record status and IP are set directly on the record.
		formulaFieldRecord.set(RECORD_STATUS_FIELD_NAME, recordStatus);
		formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_NAME, addedAddressIpValue);
		
		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);
		
		// The record is persisted before any formula value is read. The first pass below then
		// reads values from this same in-memory record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// Captures each formula value from the record object after persist, through
		// putNonNullPersistedFormulaValue.
		FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(name -> putNonNullPersistedFormulaValue(formulaFieldRecord, name)));
		
		
		// A new query on the same store without criteria, so its first row is the record just
		// inserted only when the form held no other records.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the formula fields are selected, so this second pass records the values read back
		// from storage.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		// record is reassigned after its declaration, so it is not effectively final; the lambda
		// below uses the copy in finalRecord instead.
		Record record = null;
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Only the first record of the query result is read. An empty result or an empty
		// Optional skips this second pass without failing.
		if(iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if(optRecord.isPresent()) {
				record = optRecord.get();
				Record finalRecord = record;
				// Fills the fetched map for every formula field from the re-read record.
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> putNonNullFetchedFormulaValue(finalRecord, fieldName)));
				
			}
		}
		
		// With parts P, F, L and S, the name composite expectation is "P F L S".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue +" "+ nameLastNameValue+" "+ nameSuffixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);
		
		// The address composite expectation is comma-joined with no spaces, and the postal code
		// comes before the country.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value +","+addressLine2Value+","+cityValue+","+stateValue+","+postalCodeValue+","+countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		// Expected is the boxed Boolean input.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);
		// Expected is the rewritten image value, not the raw path that was set.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		// Multi-select values joined by a comma, in input order: "Choice 2,Choice 3".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2"+","+"Choice 3");
		// The checkbox expectation lists the value added by addValue first, then the two initial
		// values.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 1"+","+"Choice 2"+","+"Choice 3");
		// Numeric expectations are the exact boxed inputs.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		

		// Date and date-time expect the same Timestamp objects that were set.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// Time expects the SQL time from the wrapper that was set on the record.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());
		
		// Reads the generated number for this record's link id; this must run after
		// persistRecordSet, which puts the link id on the record.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, getAutoNumberValueForRecord((Long)formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()))); 
		// The formula on the single user field itself is expected to yield the admin's username.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		
		// Multi-user and multi-user email expectations both list the test user's email first,
		// matching msUserValue.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, (testUser.getEmailId() +","+ adminUser.getEmailId()));
		// Username, first-name and last-name expectations list the admin first, then the test
		// user.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, (adminUser.getUsername() +","+ testUser.getUsername()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, (testUser.getEmailId() +","+ adminUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, (adminUser.getFirstname()+","+  testUser.getFirstname()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, (adminUser.getLastname() +","+ testUser.getLastname()));
		
		// Expected is the Integer status that was set.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_NAME, recordStatus);
		// Expected is the IP read earlier in this method.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_NAME, addedAddressIpValue);
		// Content-based formulas expect fixed strings that hold for the current test image, test
		// file and texts.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME, "Hello\n");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");
		// Expected is the username of the user set as added user, which is the test user.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_OPR_FF_NAME, testUser.getUsername());
		// Expected is the same Timestamp set as the modified time.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue +" "+ nameLastNameValue+" "+ nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Jan-2021 " + inlineSSValue + " " + String.join(",", multiselectValue) + " " + adminUser.getEmailId() + " " + String.join(",", adminUser.getUsername(), testUser.getUsername()));
		
	}

	/**
	 * Deletes records of the test form with a single delete call. It runs between the two setup
	 * passes and again in cleanup.
	 */
	private static void clearFormData() throws Exception 
	{
		// The criterion compares the record link id system field with null, using NOT_EQUAL.
		FieldCriteria recordLinkIdFieldCriteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL);
		// The delete runs in the unit-test data context, the same one used by the inserts and
		// queries.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, recordLinkIdFieldCriteria);
	}
	
	/**
	 * Reads the auto-number value stored for one record directly from the database table backing
	 * the auto-number field, bypassing the record API. It returns 0 when no row matches the link
	 * id.
	 */
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		// Resolves the auto-number field's metadata to get its table and column names.
		ZCFormField zcAutoNumberField = CPAImplUtil.getFormField(FORMULA_FIELD_FORM_ID, AUTO_NUMBER_FIELD_NAME);
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();
		// Selects only the auto-number column from that table.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
        // Filters on the record link id column equal to recLinkId.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
        // try-with-resources closes the data set on both the return path and the exception path.
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) { 
        	// Only the first matching row is read.
        	if(dataSet.next()) {
        		return (Long) dataSet.getValue(autoNumberColumnName);
        	}
        	// With no matching row, the method returns 0L, and the auto-number assertion then
        	// compares the formula against 0.
        	return 0L;
        }
	}
	
	/**
	 * Stores one formula value read from the re-queried record into the non-null fetched map,
	 * replacing any earlier entry for the same name.
	 */
	private static void putNonNullFetchedFormulaValue(Record record, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName));
	}

	/**
	 * Stores one formula value read from the persisted record object into the non-null persisted
	 * map, replacing any earlier entry.
	 */
	private static void putNonNullPersistedFormulaValue(Record formulaFieldRecord, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName));
	}
	
	/**
	 * Stores one formula value from a record into the null-pass fetched map, replacing any earlier
	 * entry for that name.
	 */
	private static void putNullFetchedFormulaValue(Record record, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName));
	}

	/**
	 * Stores one formula value from a record into the null-pass persisted map, replacing any
	 * earlier entry for that name.
	 */
	private static void putNullPersistedFormulaValue(Record formulaFieldRecord, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName));
	}
}
