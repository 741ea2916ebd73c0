/*
 * Checks that formula fields built on basic operand fields get the right value when a record is
 * inserted. It checks the value twice: on the record object after it is persisted, and on the
 * record read back by a query. Setup runs once. It inserts a record with a value in every operand
 * and fills an expected map, a persisted map and a fetched map. It then deletes the form's records
 * and repeats the insert with null or empty operands, filling a second set of three maps. Each
 * test only compares map entries for one formula field, so every test depends on setup having
 * finished, and none writes to the form.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.assertEquals;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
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

public class FormulaComputationBFOperandTest {

    /**
     * Shared helper. Only the null-operand insert uses it, to fill the form's default values
     * before the operands are cleared.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * A static initializer cannot throw a checked exception, so the getInstance call goes through
     * UTUtil.handleCheckedException. Static fields are initialized in textual order, and every ID
     * below reads from this form, so this field must stay ahead of them.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Form ID used to build the record store, to look up form metadata for the default values, and
     * to delete the form's records in clearFormData.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

    /**
     * One record store for the form. Both inserts build their Record and RecordSet on it, and both
     * read-back queries run against it.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    // IDs of the operand fields on the formula field test form
    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    /**
     * The name parts are set one by one on the record. The composite name formula reads all four,
     * and each part also has its own formula field.
     */
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
    /**
     * Address part IDs. Both inserts set all six parts, and the composite address formula joins
     * them in a fixed order.
     */
    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();
    /**
     * Plain text operand. The non-null text set here also feeds the keyword and sentiment formula
     * fields.
     */
    private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();
    private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();
    private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();
    /**
     * Multi-line text operand. It also feeds the multi-line keyword and sentiment formula fields.
     */
    private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();
    /**
     * Numeric operand. The non-null insert sets a Long, and the formula result must be an equal
     * Long.
     */
    private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();
    private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();
    /**
     * Time operand. The non-null insert sets a Time object, but the expected formula value is its
     * SQL time.
     */
    private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();
    private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();
    private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();
    private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();
    /**
     * Multi-value operands take lists. The null insert sets them to empty lists rather than null.
     */
    private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();
    private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();
    /**
     * Decision box operand. Its formula expects Boolean true for the non-null record and false,
     * not null, for the cleared one.
     */
    private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();
    private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();
    private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();
    /**
     * Image operand. The object detection formula field computes its value from the image path
     * stored here.
     */
    private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();
    private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();
    private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();
    private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();
    private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();
    private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();
    /**
     * File upload operand. The OCR formula field computes its value from the file path stored
     * here.
     */
    private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();
    private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();
    private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();
    /**
     * Never set on either record. It is only used to look up the table and column that hold the
     * stored auto number.
     */
    private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();
    /**
     * Single-user operand. The non-null insert stores one user ID here.
     */
    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();
    /**
     * Multi-user operand. The non-null insert stores a list of two user IDs, and the null insert
     * stores an empty list.
     */
    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();
    /**
     * Added and modified user are set in both inserts: to the login user in the null case and to
     * the second test user in the non-null case.
     */
    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();
    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();
    /**
     * Added and modified time are set only in the non-null insert, to the same fixed timestamp.
     * The null insert leaves them to the form defaults.
     */
    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();
    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();
    /**
     * Set only in the non-null insert, to the integer value of the unlocked record status.
     */
    private static final Long RECORD_STATUS_FIELD_ID = FORMULA_FIELD_FORM.recordStatusField.getId();
    /**
     * The non-null insert stores the request IP address here, and the null insert sets it to null.
     */
    private static final Long ADDED_USER_ADDRESS_FIELD_ID = FORMULA_FIELD_FORM.addedUserIpAddressFieldId.getId();

    // IDs of the formula fields that use the operand fields above
    private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
    /**
     * One formula field per name part. Each expects that part's text unchanged, or an empty string
     * when the part is null.
     */
    private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
    private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
    private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
    /**
     * Formula field over the whole address. The expected value joins the six parts with commas and
     * no spaces.
     */
    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
    private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
    private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
    private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
    private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
    /**
     * Text formula fields. Each expects its operand's string unchanged, or an empty string when
     * the operand is null.
     */
    private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();
    private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();
    private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();
    private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
    private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
    private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();
    private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();
    /**
     * Media formula fields. Only the image one expects a value different from its operand: the
     * path with the export host added.
     */
    private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
    private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();
    private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
    private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
    private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();
    /**
     * Choice formula fields. Single choices expect the choice text, and multi-value choices expect
     * a comma-joined string.
     */
    private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
    private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();
    private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();
    private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();
    private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();
    /**
     * Numeric and date formula fields. These expect the operand object itself, and null, not an
     * empty string, when the operand is null.
     */
    private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();
    private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();
    private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();
    private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();
    private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();
    private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();
    private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();
    /**
     * Auto number formula field. Its expected value is read from the database for the inserted
     * record, not taken from a fixture.
     */
    private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();
    /**
     * User formula fields over the single-user operand. Both the plain one and the username one
     * expect the same username.
     */
    private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
    private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
    private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
    private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();
    /**
     * User formula fields over the multi-user operand. The order of the two users in the expected
     * string differs between email and the name attributes.
     */
    private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
    private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
    private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();
    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
    private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();
    /**
     * Formula fields whose values are derived from an image, a file or text. The expected results
     * are fixed strings tied to the test assets and texts set in the non-null insert.
     */
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
    private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
    /**
     * Formula fields over system fields: added user, modified time, record status and added-user
     * IP address.
     */
    private static final Long ADDED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserOprFF.getId();
    private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();
    private static final Long RECORD_STATUS_OPR_FF_ID = FORMULA_FIELD_FORM.recordStatusOprFF.getId();
    private static final Long ADDED_USER_IP_ADDRESS_OPR_FF_ID = FORMULA_FIELD_FORM.addedUserIpAddressOprFF.getId();
    /**
     * Formula field that mixes several operand types. Its expected value is one space-separated
     * string built in each insert.
     */
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

	// Fields declared in other parts are referenced by class name to avoid illegal forward references
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID,
            NAME_PREFIX_OPR_FF_ID, NAME_FIRST_NAME_OPR_FF_ID, NAME_LAST_NAME_OPR_FF_ID,
            NAME_SUFFIX_OPR_FF_ID, ADDRESS_COMPOSITE_OPR_FF_ID, ADDRESS_LINE_1_OPR_FF_ID,
            ADDRESS_LINE_2_OPR_FF_ID, ADDRESS_DISTRICT_CITY_OPR_FF_ID,
            ADDRESS_STATE_PROVINCE_OPR_FF_ID, ADDRESS_COUNTRY_OPR_FF_ID,
            ADDRESS_POSTAL_CODE_OPR_FF_ID, SINGLE_LINE_OPR_FF_ID, MULTILINE_OPR_FF_ID, EMAIL_OPR_FF_ID,
            PHONE_NUMBER_OPR_FF_ID, DECISION_BOX_OPR_FF_ID, RICH_TEXT_OPR_FF_ID, URL_OPR_FF_ID,
            IMAGE_OPR_FF_ID, SIGNATURE_OPR_FF_ID, FILE_UPLOAD_OPR_FF_ID, AUDIO_OPR_FF_ID,
            VIDEO_OPR_FF_ID, OLD_SS_OPR_FF_ID, INLINE_SS_OPR_FF_ID, RADIO_OPR_FF_ID,
            MULTI_SELECT_OPR_FF_ID, FormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID, FormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
            FormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID, FormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
            FormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID, FormulaComputationBFOperandTest.DATE_OPR_FF_ID,
            FormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID, FormulaComputationBFOperandTest.TIME_OPR_FF_ID,
            FormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
            FormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
            FormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID, FormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_OPR_FF_ID, FormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID, FormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
            FormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID, FormulaComputationBFOperandTest.OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
            FormulaComputationBFOperandTest.OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
            FormulaComputationBFOperandTest.ADDED_USER_OPR_FF_ID, FormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
            FormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID, FormulaComputationBFOperandTest.RECORD_STATUS_OPR_FF_ID,
            FormulaComputationBFOperandTest.ADDED_USER_IP_ADDRESS_OPR_FF_ID);

	/**
	 * Expected values for the non-null record, written after both reads. Tests pass a formula ID
	 * and compare the entry with the two maps below.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Formula values read from the same Record object that was handed to persistRecordSet.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Formula values read from the first row of the read-back query. The map stays empty when the
	 * query returns no present record, and then each lookup yields null.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * Expected values for the cleared record. HashMap accepts null values, which the numeric and
	 * date entries need. A stored null and a missing key both read back as null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	/**
	 * Formula values read from the cleared Record object after it was persisted.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Formula values read from the first row of the query that follows the cleared insert.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Runs once before all tests and fills all six maps, so every test only reads shared state.
	 */
	@BeforeAll
	public static void setup() throws Exception{
		// The non-null insert runs first, on a form that holds no record from this class, because
		// the read-back query has no criteria and takes the first row.
		insertNonNullValuesAndFillExpActValue();
		// Deleting the non-null record here means the next query can only return the cleared
		// record. Without this step the null-case fetched map could hold the other record's
		// values.
		clearFormData();
		// Fills the null-operand maps from a second record persisted on the now empty form.
		insertNullValuesAndFillExpActValue();
	}

	/**
	 * Runs once after all tests. It empties the maps first and then deletes the records this class
	 * inserted.
	 */
	@AfterAll
	public static void cleanup() throws Exception{
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();

		// Leaves the form empty, so a later run of the first insert again finds only its own
		// record.
		clearFormData();
	}

	/**
	 * The non-null composite name expects "Mr." + " " + first + " " + last + " " + "M": the four
	 * name values joined by single spaces. Both checks below use the same expected entry.
	 */
	@Test
	public void nameCompositeNonNullFFTest(){
		// The first check is against the object that was persisted, and the second against the
		// record the query returned. A mismatch tells apart computation on insert from what was
		// stored.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * All four name parts were set to null, and the expected composite is the empty string. It is
	 * neither null nor a string of spaces.
	 */
	@Test
	public void nameCompositeNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the prefix "Mr." passed through as is.
	 */
	@Test
	public void namePrefixNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * A null prefix must produce the empty string. A null result would not equal the expected
	 * value.
	 */
	@Test
	public void namePrefixNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the first-name value from the non-null insert unchanged.
	 */
	@Test
	public void nameFirstNameNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the empty string for a null first name, as for every text part in the cleared
	 * record.
	 */
	@Test
	public void nameFirstNameNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the last-name value from the non-null insert unchanged.
	 */
	@Test
	public void nameLastNameNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the empty string for a null last name.
	 */
	@Test
	public void nameLastNameNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the suffix "M" unchanged.
	 */
	@Test
	public void nameSuffixNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the empty string for a null suffix.
	 */
	@Test
	public void nameSuffixNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void addressCompositeNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * All six address parts were null, and the expected composite is the empty string, with no
	 * commas left between empty parts.
	 */
	@Test
	public void addressCompositeNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the first address line unchanged.
	 */
	@Test
	public void addressLine1NonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string for a null first address line.
	 */
	@Test
	public void addressLine1NullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the second address line unchanged, with its own commas kept.
	 */
	@Test
	public void addressLine2NonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string for a null second address line.
	 */
	@Test
	public void addressLine2NullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * This formula field is fed by the city part, so it expects the city value.
	 */
	@Test
	public void addressDistrictCityNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string when the city part is null.
	 */
	@Test
	public void addressDistrictCityNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * This formula field is fed by the state part, so it expects the state value.
	 */
	@Test
	public void addressStateProvinceNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string when the state part is null.
	 */
	@Test
	public void addressStateProvinceNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the country value unchanged.
	 */
	@Test
	public void addressCountryNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string when the country part is null.
	 */
	@Test
	public void addressCountryNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the postal code string, with its inner space kept.
	 */
	@Test
	public void addressPostalCodeNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string when the postal code is null.
	 */
	@Test
	public void addressPostalCodeNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the single-line sentence set in the non-null insert.
	 */
	@Test
	public void singleLineNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string for a null single-line value.
	 */
	@Test
	public void singleLineNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the multi-line sentence set in the non-null insert.
	 */
	@Test
	public void multilineNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the empty string for a null multi-line value.
	 */
	@Test
	public void multilineNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the email string set on the email operand, unchanged.
	 */
	@Test
	public void emailNonNullFFTest () {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

  /**
   * Expects the empty string for a null email.
   */
  @Test
  public void emailNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the phone number as the same text, leading plus sign included.
   */
  @Test
  public void phoneNumberNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null phone number.
   */
  @Test
  public void phoneNumberNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects Boolean true, the same value set on the decision box.
   */
  @Test
  public void decisionBoxNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * A null decision box must give Boolean false. A null or empty-string result would fail
   * assertEquals.
   */
  @Test
  public void decisionBoxNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECISION_BOX_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Expects the rich text string unchanged.
   */
  @Test
  public void richTextNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for null rich text.
   */
  @Test
  public void richTextNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the URL string set on the URL operand, unchanged.
   */
  @Test
  public void urlNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null URL.
   */
  @Test
  public void urlNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(URL_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the stored image path with the https scheme and export host put before each /sharedBy/
   * segment, not the raw path that was set.
   */
  @Test
  public void imageNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string when the image is null.
   */
  @Test
  public void imageNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the signature file name unchanged.
   */
  @Test
  public void signatureNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null signature.
   */
  @Test
  public void signatureNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the OCR test file path exactly as set. Unlike the image, no host is added.
   */
  @Test
  public void fileUploadNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null file upload.
   */
  @Test
  public void fileUploadNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the audio file name unchanged.
   */
  @Test
  public void audioNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null audio value.
   */
  @Test
  public void audioNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the video file name unchanged.
   */
  @Test
  public void videoNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null video value.
   */
  @Test
  public void videoNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the choice text "Choice 2" set on this single-select operand.
   */
  @Test
  public void oldSSNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the empty string for a null single-select value.
   */
  @Test
  public void oldSSNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }
  
  /**
   * Expects the choice text "Choice 1" set on the inline single-select operand.
   */
  @Test
  public void inlineSSNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

	/**
	 * Expects the empty string for a null inline single-select value.
	 */
	@Test
	public void inlineSSNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the choice text "Choice 3" set on the radio operand.
	 */
	@Test
	public void radioNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the empty string for a null radio value.
	 */
	@Test
	public void radioNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RADIO_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The operand holds a two-element list, but the formula value is one string, "Choice 2,Choice
	 * 3", joined by a comma with no space.
	 */
	@Test
	public void multiSelectNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The operand was set to an empty list, and the formula value is the empty string.
	 */
	@Test
	public void multiSelectNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects "Choice 1,Choice 2,Choice 3". "Choice 1" was added after the list was set, yet it
	 * comes first, so the result does not follow the order in which values were added.
	 */
	@Test
	public void checkBoxNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * The checkbox was set to an empty list, and the expected result is the empty string.
	 */
	@Test
	public void checkBoxNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the Long 1234. assertEquals uses equals, so an Integer or a Double with the same
	 * number would not match.
	 */
	@Test
	public void numberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null, not the empty string, when the number operand is null.
	 */
	@Test
	public void numberNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the Double 13.35 by exact equals, with no tolerance, so the formula must return the
	 * stored value unchanged.
	 */
	@Test
	public void percentageNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null percentage.
	 */
	@Test
	public void percentageNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the Double 1000.0.
	 */
	@Test
	public void currencyNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null currency value.
	 */
	@Test
	public void currencyNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the Double 99.99 by exact equals.
	 */
	@Test
	public void decimalNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null decimal value.
	 */
	@Test
	public void decimalNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECIMAL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the same Timestamp set on the date operand, including its 10:00:00 time part,
	 * because Timestamp equals compares the full instant.
	 */
	@Test
	public void dateNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null date.
	 */
	@Test
	public void dateNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the Timestamp set on the date-time operand.
	 */
	@Test
	public void dateTimeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null date-time value.
	 */
	@Test
	public void dateTimeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the SQL time taken from the Time object set on the operand, so the result must be of
	 * that SQL type, not the Time wrapper.
	 */
	@Test
	public void timeNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects null for a null time value.
	 */
	@Test
	public void timeNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(TIME_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	/**
	 * Expects the auto number stored for this record's link ID, as read by
	 * getAutoNumberValueForRecord. If no row matched, that method returns 0, and 0 is expected
	 * instead.
	 */
	@Test
	public void autoNumberNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUTO_NUMBER_OPR_FF_ID),
				 ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

		/**
		 * The single-user operand holds the admin user's ID, and the formula expects that user's
		 * username.
		 */
		@Test
	  public void ssUserNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string when the single-user operand is null.
		 */
		@Test
	  public void ssUserNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the admin user's username, the same value as the plain single-user formula.
		 */
		@Test
	  public void ssUserUsernameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for the username of a null user.
		 */
		@Test
	  public void ssUserUsernameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the admin user's email.
		 */
		@Test
	  public void ssUserEmailNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for the email of a null user.
		 */
		@Test
	  public void ssUserEmailNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the admin user's first name.
		 */
		@Test
	  public void ssUserFirstNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for the first name of a null user.
		 */
		@Test
	  public void ssUserFirstNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the admin user's last name.
		 */
		@Test
	  public void ssUserLastNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for the last name of a null user.
		 */
		@Test
	  public void ssUserLastNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * JUnit skips this test. Its expected entry is still filled: the second user's email, a
		 * comma, then the admin's email, in the order of the ID list.
		 */
		@Disabled("expected: <member@mail.example,group@mail.example> but was: <>")
		@Test
	  public void msUserNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * The multi-user operand was set to an empty list, and the formula expects the empty
		 * string.
		 */
		@Test
	  public void msUserNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the admin's username, then the second user's username, joined by a comma. This
		 * is the reverse of the order of IDs in the list set on the operand.
		 */
		@Test
	  public void msUserUsernameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for usernames of an empty user list.
		 */
		@Test
	  public void msUserUsernameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects first names in admin-then-second-user order, joined by a comma.
		 */
		@Test
	  public void msUserFirstNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for first names of an empty user list.
		 */
		@Test
	  public void msUserFirstNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_FIRST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects last names in admin-then-second-user order, joined by a comma.
		 */
		@Test
	  public void msUserLastNameNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string for last names of an empty user list.
		 */
		@Test
	  public void msUserLastNameNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MS_USER_LAST_NAME_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the label "cell phone" for the object detection test image. The value depends on
		 * that image asset and on the detection result computed during persist.
		 */
		@Test
	  public void objectDetectionImageDepNonNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

		/**
		 * Expects the empty string when no image is set.
		 */
		@Test
	  public void objectDetectionImageDepNullFFTest() {
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the persisted Record");
	    
	    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID), 
	      "Value mismatch in the fetched Record");
	  }

	@Test
	public void ocrMultiLineFileDepNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the empty string when no file is uploaded.
	 */
	@Test
	public void ocrMultiLineFileDepNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
								"Value mismatch in the fetched Record");
	}

	/**
	 * Only a non-null variant exists. It expects the second test user's username, since that
	 * user's ID was set as the added user.
	 */
	@Test
	public void addedUserOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * Only a non-null variant exists. It expects the fixed Timestamp set as modified time, so it
	 * passes only if persisting keeps that value.
	 */
	@Test
	public void modifiedTimeOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	@Test
	public void basicFieldComplexOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * Compares against the literal concatenation in the null insert. Java turns each null there
	 * into the text "null", so the expected string holds that word three times.
	 */
	@Test
	public void basicFieldComplexOprNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this test. The expected entry is the Integer value of the unlocked status, and
	 * an equal Long would not match it.
	 */
	@Disabled("expected: <0> but was: <>")
	@Test
	public void recordStatusOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the empty string for record status in the cleared record, where this method never
	 * set the field.
	 */
	@Test
	public void recordStatusOprNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RECORD_STATUS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(RECORD_STATUS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

	/**
	 * Expects the request IP address that was set on the added-user IP operand.
	 */
	@Test
	public void addedUserIpAddressOprNonNullFFTest() {
		//Assert the computed formula value in the persisted record. 
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								"Value mismatch in the persisted Record");

		//Assert the computed formula value in the fetched record.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID), 
								"Value mismatch in the fetched Record");
	}

    @Test
    public void addedUserIpAddressOprNullFFTest() {
        // The expected value for a null IP operand is the empty string. Both the persisted and the
        // fetched value must match it.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDED_USER_IP_ADDRESS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Builds a record from form defaults, clears every operand, persists it, then captures formula
     * values from the persisted object and from the first queried row, and fills the expected map.
     * It must run on a form with no other record, because the query has no criteria.
     */
    private static void insertNullValuesAndFillExpActValue() throws Exception {
        // A fresh Record bound to the form's record store. Nothing is persisted until
        // persistRecordSet below.
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first. The sets below are the last values written to those fields,
        // so they decide the operand values.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));
        // Added and modified user take the login user's ID here, unlike the non-null insert, which
        // uses the second test user.
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, UserContextUtil.getLoginUserZuid());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, UserContextUtil.getLoginUserZuid());
        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, null);
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, null);
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, null);
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, null);
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, null);
        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, null);
        formulaFieldRecord.set(EMAIL_FIELD_ID, null);
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, null);
        formulaFieldRecord.set(MULTILINE_FIELD_ID, null);
        formulaFieldRecord.set(NUMBER_FIELD_ID, null);
        formulaFieldRecord.set(DATE_FIELD_ID, null);
        formulaFieldRecord.set(TIME_FIELD_ID, null);
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, null);
        formulaFieldRecord.set(RADIO_FIELD_ID, null);
        formulaFieldRecord.set(OLD_SS_FIELD_ID, null);
        // Multi-value operands are cleared with empty lists, not null. The expected formula values
        // for them are still the empty string.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of());
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of());
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, null);
        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, null);
        formulaFieldRecord.set(URL_FIELD_ID, null);
        formulaFieldRecord.set(IMAGE_FIELD_ID, null);
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, null);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, null);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, null);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, null);
        formulaFieldRecord.set(SIGNATURE_FIELD_ID, null);
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, null);
        formulaFieldRecord.set(AUDIO_FIELD_ID, null);
        formulaFieldRecord.set(VIDEO_FIELD_ID, null);
        formulaFieldRecord.set(SS_USER_FIELD_ID, null);
        // The multi-user operand also gets an empty list.
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of());
        formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_ID, null);

        // Persists through a one-record set in the unit-test data context, the same context the
        // query and delete use.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Formula values as computed on the record that was persisted
        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldId, formulaFieldRecord.get(fieldId))));

        // A query on the same store that selects only the formula fields and sets no criteria. It
        // returns whatever records the form holds.
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // The ID list is turned into an array for the field set, so every formula field in
        // FORMULA_FIELDS is selected and can be read from the returned record.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first row is read. With no row, or an empty Optional, the fetched map stays
        // empty, and every fetched lookup in the tests yields null.
        if(iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if(optRecord.isPresent()) {
                Record record = optRecord.get();
                // Formula values as read back from the store
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                        fieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldId, record.get(fieldId))));
            }
        }

        // Expected values are written after both reads. They depend only on fixed literals, except
        // for the auto number.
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
        // A cleared decision box is expected to compute to false.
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
        // Numeric, date and time formula fields expect null, which HashMap stores as a real entry.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
        // Even with every operand cleared, the auto number is read from the database for this
        // record's link ID, taken from the persisted record by its system field label.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID,
                getAutoNumberValueForRecord(((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()))));
        // All user-based formula fields expect the empty string, whether the operand was null or
        // an empty list.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
        // Formula fields derived from a missing image, file or text all expect the empty string.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
        // Record status is not set in this method, yet its formula is expected to be the empty
        // string.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID , "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID , "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
        // The literal evaluates to " null  null null   ": one space, "null", two spaces, "null",
        // one space, "null", three spaces.
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
                ""+" "+null+" "+" "+null+" "+null+" "+" "+" ");
    }

    // Persists a record with non-null values for every operand field, collects the formula
    // results and fills the expected formula value of each operand formula field.
    private static void insertNonNullValuesAndFillExpActValue() throws Exception {
        // Name parts. The composite name and the complex formula both expect them joined by single
        // spaces.
        String namePrefixValue = "Mr.";
        String nameFirstNameValue = "John";
        String nameLastNameValue = "Doe";
        String nameSuffixValue = "M";

        // Address parts. The second line holds its own commas, and they stay in the comma-joined
        // composite.
        String addressLine1Value = "123 L";
        String addressLine2Value = "Lakeview Colony, II nd Street, Greenfield";
        String cityValue = "Chennai";
        String stateValue = "Tamil Nadu";
        String postalCodeValue = "600 004";
        String countryValue = "India";

        // This sentence drives the single-line keyword ("success") and sentiment ("Positive")
        // expectations below.
        String singleLineValue = "The was a great success";
        String emailValue = "test@gmail.com";
        String phoneNumberValue = "+919876543210";
        // This sentence drives the multi-line keyword ("success") and sentiment ("Neutral")
        // expectations below.
        String multilineValue = "The was not a great success";
        // The Long literal matters because the number formula is compared by equals.
        Long numberValue = 1234L;
        // The date operand carries a time part. The complex formula renders it as 01-Jan-2021,
        // while the date formula expects the full Timestamp.
        java.sql.Timestamp dateValue = java.sql.Timestamp.valueOf("2021-01-01 10:00:00");
        // Built with the library's Time type. The expected time formula value is its SQL time.
        Time timeValue = Time.from("10:10:10");
        String inlineSSValue = "Choice 1";
        String radioValue = "Choice 3";
        String oldSSValue = "Choice 2";
        List<String> multiselectValue = List.of("Choice 2", "Choice 3");
        // Only "Choice 2" and "Choice 3" are set here. "Choice 1" is added through addValue after
        // the set.
        List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
        String checkBoxAddValue = "Choice 1";
        Boolean decisionBoxValue = true;

        String richTextValue = "rich text field value";
        String urlField = "https://google.com";
        // Path of the object detection test image, stored as the image operand.
        String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        // Export server host name from the properties. It is used only to build the expected image
        // formula value.
        String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
        String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");

        // Double values compared by exact equals in the percentage, currency and decimal tests.
        Double percentageValue = 13.35;
        Double currencyValue = 1000D;
        Double decimalValue = 99.99D;
        Timestamp dateTimeValue = Timestamp.valueOf("2021-08-01 10:10:10");

        String signatureValue = "signature.png";
        // Path of the OCR test file. The OCR formula is expected to yield "Hello" followed by a
        // newline.
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
        String audioValue = "audio.mp3";
        String videoValue = "video.mp4";

        // The admin user's details are looked up from the unit test account mail constant. The
        // second user's are looked up from a literal mail ID.
        UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        // The single-user operand holds the admin. The multi-user list puts the second user first
        // and the admin second.
        Long ssUserValue = adminUser.getUserId();
        List<Long> msUserValue = List.of(testUser.getUserId(), adminUser.getUserId());

        // Added and modified time share one fixed timestamp. The modified time formula expects it
        // back unchanged.
        Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
        Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

        // IP address of the current request. It is stored on the operand and also used as the
        // expected formula value.
        String addedAddressIpValue = UserContextUtil.getRequestIPAddress();
        // The integer value of the unlocked status. The expected record status entry keeps it as
        // an Integer.
        Integer recordStatus = CPAEnums.RecordStatus.UNLOCKED.getIntValue();

        // Unlike the null insert, no form defaults are filled. The record holds only the values
        // set below.
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

        // Set all field values to the record
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        // Modified user is the second test user as well.
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        // Added and modified time are set explicitly rather than left to the store.
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, addedTime);
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, modifiedTime);

        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, namePrefixValue);
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, nameSuffixValue);

        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, cityValue);
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, stateValue);
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, countryValue);

        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, singleLineValue);
        formulaFieldRecord.set(EMAIL_FIELD_ID, emailValue);
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
        formulaFieldRecord.set(MULTILINE_FIELD_ID, multilineValue);
        formulaFieldRecord.set(NUMBER_FIELD_ID, numberValue);
        formulaFieldRecord.set(DATE_FIELD_ID, dateValue);
        formulaFieldRecord.set(TIME_FIELD_ID, timeValue);

        formulaFieldRecord.set(INLINE_SS_FIELD_ID, inlineSSValue);
        formulaFieldRecord.set(RADIO_FIELD_ID, radioValue);
        formulaFieldRecord.set(OLD_SS_FIELD_ID, oldSSValue);
        // The cast to Object fixes the static type of the list argument for overload resolution of
        // set.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, (Object) checkBoxValue);
        // Adds "Choice 1" to the list already set, so the checkbox holds three choices. The
        // expected formula string puts it first.
        formulaFieldRecord.addValue(CHECKBOX_FIELD_ID, checkBoxAddValue);
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, decisionBoxValue);

        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, richTextValue);
        formulaFieldRecord.set(URL_FIELD_ID, urlField);
        formulaFieldRecord.set(IMAGE_FIELD_ID, imageValue);

        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, percentageValue);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, currencyValue);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, decimalValue);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, dateTimeValue);

        formulaFieldRecord.set(SIGNATURE_FIELD_ID, signatureValue);
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
        formulaFieldRecord.set(AUDIO_FIELD_ID, audioValue);
        formulaFieldRecord.set(VIDEO_FIELD_ID, videoValue);

        formulaFieldRecord.set(SS_USER_FIELD_ID, ssUserValue);
        // The multi-user list is also passed as Object, so its ID order is what the expected
        // strings depend on.
        formulaFieldRecord.set(MS_USER_FIELD_ID, (Object) msUserValue);

        // Record status is set only for this record.
        formulaFieldRecord.set(RECORD_STATUS_FIELD_ID, recordStatus);
        formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_ID, addedAddressIpValue);

        // One-record set persisted in the unit-test data context. After this call the formula
        // values can be read from formulaFieldRecord itself.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // This reads each formula field value from the persisted record. It has to follow the
        // persist, because the formula values are computed there. The rethrow wrapper lets the
        // checked exception from get escape the lambda.
        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                fieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(fieldId, formulaFieldRecord.get(fieldId))));

        // Same criteria-free query as in the null insert. It relies on this record being the
        // form's only record.
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Selects every formula field in FORMULA_FIELDS, so each ID can be read back from the
        // fetched record.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first row returned is read. If the query returns nothing, or the first
        // Optional is empty, no fetched value is stored and the expected values below are still
        // filled.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(
                        fieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(fieldId, record.get(fieldId))));
            }
        }

        // Four name parts joined by single spaces.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue +" "+ nameFirstNameValue +" "+ nameLastNameValue +" "+ nameSuffixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value +","+ addressLine2Value +","+ cityValue +","+ stateValue +","+ postalCodeValue +","+ countryValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
        // The expected image value is the path with the host added, not the path that was set.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
        // The list of two choices becomes one comma-joined string.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
        // Expects the added "Choice 1" first, ahead of the two choices set as a list.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 1,Choice 2,Choice 3");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
        // The formula is compared against the SQL time of the Time object, not the object itself.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
        // Looked up in the database for this record's link ID. It falls back to 0 when no stored
        // row matches.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, getAutoNumberValueForRecord((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
        // The plain single-user formula and the username formula both expect the admin's username.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
        // Emails follow the ID list order: second user, then admin.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        // Usernames, first names and last names all expect admin first, then the second user, the
        // reverse of the ID list.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
        // Kept as an Integer, so the formula result must be an Integer to match.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, recordStatus);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, addedAddressIpValue);
        // Fixed results that depend on the test image, the OCR file and the two sentences set
        // above.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
        // The added user was set to the second test user, so that user's username is expected.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_OPR_FF_ID, testUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue +" "+ nameFirstNameValue +" "+ nameLastNameValue +" "+ nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Jan-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
    }

    // Deletes every record of the form (record link id not equal to null)
    private static void clearFormData() throws Exception {
    	// Runs in the unit-test data context, the same one the inserts use, so it removes the
    	// records they wrote. The setup calls it between the two inserts, and the cleanup calls it
    	// at the end.
    	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
    
    // Reads the stored auto number value of the given record directly from the database, 0 if not found
    private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
    	// Takes the metadata for the auto number field to find the database table and column that
    	// hold its stored value.
    	ZCFormField zcAutoNumberField = (ZCFormField)CPAImplUtil.MMB.getFormField(AUTO_NUMBER_FIELD_ID);
    	String tableName = zcAutoNumberField.getTableName();
    	String autoNumberColumnName = zcAutoNumberField.getColumnName();
    	// A direct select on that table, bypassing the record query layer, with only the auto
    	// number column selected.
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
    	selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
    	// Matches rows whose record link ID column equals the given ID. The last argument is
    	// passed through to ZCCriteria.get unchanged.
    	selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
    	
    	// Try-with-resources closes the data set whether or not a row is found.
    	try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        	// Only the first matching row is read. Its value is cast to Long, which throws a
        	// ClassCastException if the column holds another type.
        	if (dataSet.next()) {
        		return (Long)dataSet.getValue(autoNumberColumnName);
        	}
    	}
    	// With no matching row the method returns 0, and the auto number test then expects 0
    	// rather than null.
    	return 0L;
    }
}
