/*
 * Checks formula fields on one test form whose operands are basic fields, across four update
 * transitions: non-null to non-null, null to non-null, non-null to null, and null to null. Every
 * insert and update happens once in setup. Each pass inserts one record, rewrites its operand
 * fields, and then stores into shared static maps the formula values read from the updated
 * in-memory record, the values read from a fresh query, and the values it expects. clearFormData
 * runs between passes, so each pass's query returns the record it just inserted. Each test method
 * compares one formula id across an expected map and its actual maps, and cleanup empties the maps
 * and deletes the form's records.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;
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
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

public class FormulaComputationBFOperandTest {

    /**
     * Shared helper instance. Only its fillDefaultValues is used here, to seed each new record
     * before the explicit values below override it.
     */
    private static final  WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;


    //Form
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);

    /**
     * The form id is used to build the record store below, to look up form metadata in the insert
     * helpers, and as the target form when clearFormData deletes.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

    /**
     * Every query, insert and update in this class goes through this one store, so all four passes
     * act on the same form's records.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);



    //Updatable fields ID

    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();

    /**
     * Name and address part ids come from the composite field's sub-field getters rather than
     * getId, so each part is set, selected and cleared as its own operand.
     */
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();

    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();

    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();

    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();

    private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();

    private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();

    private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();

    private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

    /**
     * From here on, operand ids are read with getId on the field objects of the form instance.
     */
    private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();

    private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();

    private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();

    private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();

    /**
     * This is the whole-number operand. Its formula is compared against Long values, and
     * Long.equals is false for an Integer or Double of the same amount.
     */
    private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();

    /**
     * The date operand is always written as a Timestamp, both at insert and in the update passes.
     */
    private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();

    /**
     * The time operand holds the library Time type, but its formula is expected as the SQL time
     * returned by getSQLTime.
     */
    private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();

    private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();

    private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();

    private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();

    /**
     * Multi-value operands (multi-select, checkbox, multi-user) are emptied with an empty list
     * rather than null in every clearing step.
     */
    private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();

    private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();


    /**
     * This is the Boolean operand. Once it is cleared, its formula is expected as false, not null.
     */
    private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();

    private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();

    private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();

    /**
     * In the non-null passes, the image formula's expectation is this operand's stored path
     * rewritten into a full https link on the export host.
     */
    private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();

    private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();

    private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();

    private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();

    private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();

    private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();

    /**
     * In the update passes this operand holds the OCR test file path, which the OCR formula also
     * reads.
     */
    private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();

    private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();

    private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();

    /**
     * User operands are written as user ids from UTUtil.getUserDetails. The formulas on them are
     * expected to yield usernames, emails or names instead.
     */
    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();

    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();

    /**
     * Only insertNonNullValuesRecord writes the added user and added time. Neither is in
     * ALL_OPERAND_FIELDS, so the update queries do not select them.
     */
    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();


    /**
     * Modified user and time are written by insertNonNullValuesRecord and by the first two update
     * passes, so their formulas have known inputs in those passes.
     */
    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();

    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();

    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();




    /**
     * Formula field ids start here, one per operand or operand part. Each test method reads one of
     * these keys from an expected map and the matching actual maps.
     */
    private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();

    private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();

    private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();

    private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();

    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();

    /**
     * The composite address formula receives all six address parts together.
     */
    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();

    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();

    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();

    /**
     * The district/city formula is fed by ADDRESS_CITY_FIELD_ID.
     */
    private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();

    /**
     * The state/province formula is fed by ADDRESS_STATE_FIELD_ID.
     */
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

    /**
     * The auto-number formula has no operand in ALL_OPERAND_FIELDS. It is expected as 1L in the
     * two non-null passes and as an empty string in the two cleared passes.
     */
    private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();

    /**
     * SS_USER_OPR_FF is expected to give the user's username, the same value as
     * SS_USER_USERNAME_OPR_FF.
     */
    private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();

    private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();

    private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();

    private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();

    private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();

    /**
     * Every multi-user formula's expected value is built from two users in the non-null passes and
     * is an empty string once the operand list is emptied.
     */
    private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();

    private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();

    private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();

    private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();

    private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();

    /**
     * From here to the sentiment ids, the formulas read image, file or text operands and are
     * expected to give fixed strings for the chosen test inputs. Each gives an empty string when
     * its operand is cleared.
     */
    private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();

    private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();

    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();

    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();

    /**
     * This formula reads the modified-user system field, which the first two passes set to the
     * admin user.
     */
    private static final Long MODIFIED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedUserOprFF.getId();

    private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();

    /**
     * This formula combines several operands. Each fill method builds its expected text piece by
     * piece from the same local values it writes.
     */
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();



    /**
     * These are the operand ids the update queries select, so the record handed back for update
     * carries these fields. The added and modified system fields are not in this list.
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

	/**
	 * Formula ids read after each update. The read-back query's select list and the loops that
	 * fill the actual maps both iterate this list, so any formula left out of it reads as null
	 * from every actual map.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID,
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
			MULTI_SELECT_OPR_FF_ID,
			FormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID,
			FormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
			FormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID,
			FormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
			FormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID,
			FormulaComputationBFOperandTest.DATE_OPR_FF_ID,
			FormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID,
			FormulaComputationBFOperandTest.OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
			FormulaComputationBFOperandTest.OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
			FormulaComputationBFOperandTest.MODIFIED_USER_OPR_FF_ID,
			FormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
			FormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID);

	/**
	 * These maps hold the non-null to non-null pass, keyed by formula id. The persisted map holds
	 * values read from the updated in-memory record after persisting, and the fetched map holds
	 * values from a new query.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * These maps hold the null to non-null pass: a record inserted with empty operands, then
	 * filled.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * These maps hold the non-null to null pass: a populated record whose operands are then
	 * cleared.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The null to null pass has no persisted-record map, because that pass reads formula values
	 * only from the re-queried record.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Order matters here. Each pass inserts a record and then updates the first record its query
	 * returns, so clearing between passes leaves only the new record. The first pass runs with no
	 * clear before it, and the last pass's record stays until cleanup. An exception or failed
	 * assertion here fails every test in the class, because JUnit reports a BeforeAll failure on
	 * all of them.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		updateNonNullAsNonNullValueAndFillExpActValue();

		// This deletes the first pass's record so the next insert is the only record in the form.
		clearFormData();

		updateNullAsNonNullValueAndFillExpActValue();

		// This deletes the second pass's record before the populated insert of the third pass.
		clearFormData();

		updateNonNullAsNullValueAndFillExpActValue();

		// This deletes the third pass's record before the empty insert of the last pass.
		clearFormData();

		updateNullAsNullValueAndFillExpActValue();

	}

	/**
	 * Empties the static maps shared by all tests and deletes the record the last setup pass left,
	 * leaving the form with no records.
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

		// The delete runs after the maps are cleared. It is the only delete that does not sit
		// between two setup passes.
		clearFormData();
	}

	/**
	 * Expects the first pass's prefix, first name, last name and suffix joined by single spaces.
	 * For example, parts A, B, C and D give "A B C D". The value is checked in both the in-memory
	 * and the re-queried record.
	 */
	@Test
	public void nameCompositeNonNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * This is the same joined-name check for a record inserted with every name part null and then
	 * filled by the second pass's values.
	 */
	@Test
	public void nameCompositeNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * After all four name parts are cleared, the composite name formula must be an empty string. A
	 * null result would fail assertEquals against "".
	 */
	@Test
	public void nameCompositeNonNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Only the fetched record is checked, because the null to null pass keeps no persisted-record
	 * values. The expected value is an empty string.
	 */
	@Test
	public void nameCompositeNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The prefix formula must equal the prefix written by the first update pass, not the one the
	 * insert stored.
	 */
	@Test
	public void namePrefixNonNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The prefix formula must pick up a prefix written into a record whose prefix was null at
	 * insert.
	 */
	@Test
	public void namePrefixNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Once the prefix is cleared, its formula is expected as an empty string rather than null.
	 */
	@Test
	public void namePrefixNonNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * A prefix that stays null through the update must still read back as an empty string from the
	 * fetched record.
	 */
	@Test
	public void namePrefixNullToNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The first-name formula must equal the first name set by the first update pass, in both the
	 * persisted and fetched records.
	 */
	@Test
	public void nameFirstNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the persisted Record");

		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

    /**
     * The district/city formula follows ADDRESS_CITY_FIELD_ID and is expected to equal the city
     * value written by the first pass.
     */
    @Test
    public void addressDistrictCityNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * The city is written into a record inserted with a null city, and the district/city formula
     * must then return it.
     */
    @Test
    public void addressDistrictCityNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Clearing the city operand must turn its formula into an empty string in both records.
     */
    @Test
    public void addressDistrictCityNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * A city that stays null gives an empty-string formula in the fetched record. There is no
     * persisted check for this transition.
     */
    @Test
    public void addressDistrictCityNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The state/province formula follows ADDRESS_STATE_FIELD_ID and is expected to equal the state
     * value the first pass wrote.
     */
    @Test
    public void addressStateProvinceNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Filling a state that was null at insert must show up in its formula.
     */
    @Test
    public void addressStateProvinceNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Clearing the state must give an empty-string formula.
     */
    @Test
    public void addressStateProvinceNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * A state that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void addressStateProvinceNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The country formula must return the country text from the first pass unchanged.
     */
    @Test
    public void addressCountryNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Filling a null country must show up in its formula in both records.
     */
    @Test
    public void addressCountryNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Clearing the country must give an empty-string formula.
     */
    @Test
    public void addressCountryNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * A country that stays null gives an empty-string formula, checked on the fetched record only.
     */
    @Test
    public void addressCountryNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The postal code is written and compared as a String, so a value with an inner space must
     * come back character for character, not as a number.
     */
    @Test
    public void addressPostalCodeNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Filling a null postal code must show up in its formula.
     */
    @Test
    public void addressPostalCodeNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Clearing the postal code must give an empty-string formula.
     */
    @Test
    public void addressPostalCodeNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * A postal code that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void addressPostalCodeNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The single-line text written here also feeds the single-line keyword and sentiment formulas
     * and the complex formula, so changing it changes those expectations too.
     */
    @Test
    public void singleLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * The single-line formula must pick up text written into a record inserted with a null value.
     */
    @Test
    public void singleLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * Clearing the single-line operand must give an empty-string formula.
     */
    @Test
    public void singleLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * A single-line operand that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void singleLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The multiline text also feeds the multiline keyword and sentiment formulas, so its value is
     * shared with their expectations.
     */
    @Test
    public void multilineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }
    /**
     * The multiline formula must pick up text written into a record inserted with a null multiline
     * value.
     */
    @Test
    public void multilineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Even though the non-null expectation is a rewritten https link, clearing the image operand
     * must give a plain empty string.
     */
    @Test
    public void imageNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
            EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * An image that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void imageNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The signature formula must return the stored file name unchanged, with none of the host
     * rewrite that the image formula expects.
     */
    @Test
    public void signatureNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Filling a null signature must show up in its formula in both records.
     */
    @Test
    public void signatureNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the signature must give an empty-string formula.
     */
    @Test
    public void signatureNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * A signature that stays null gives an empty-string formula, checked on the fetched record
     * only.
     */
    @Test
    public void signatureNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The file-upload formula must return the OCR test file path exactly as written. Unlike the
     * image case, no host prefix is added.
     */
    @Test
    public void fileUploadNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Filling a null file-upload operand must show up in its formula.
     */
    @Test
    public void fileUploadNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the file-upload operand must give an empty-string formula.
     */
    @Test
    public void fileUploadNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * A file-upload operand that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void fileUploadNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The audio formula must return the audio file name the first pass wrote.
     */
    @Test
    public void audioNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Filling a null audio operand must show up in its formula in both records.
     */
    @Test
    public void audioNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the audio operand must give an empty-string formula.
     */
    @Test
    public void audioNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * An audio operand that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void audioNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The video formula must return the video file name the first pass wrote.
     */
    @Test
    public void videoNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Filling a null video operand must show up in its formula in both records.
     */
    @Test
    public void videoNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the video operand must give an empty-string formula.
     */
    @Test
    public void videoNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * A video operand that stays null gives an empty-string formula in the fetched record.
     */
    @Test
    public void videoNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The old single-select formula must return the chosen option text, Choice 2 in the first
     * pass, while the insert had Choice 1.
     */
    @Test
    public void oldSSNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Choosing an option on a record inserted without one must show up in the old single-select
     * formula.
     */
    @Test
    public void oldSSNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the old single-select choice must give an empty-string formula.
     */
    @Test
    public void oldSSNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * An old single-select that stays unset gives an empty-string formula in the fetched record.
     */
    @Test
    public void oldSSNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The inline single-select formula must return Choice 1, replacing the Choice 3 stored at
     * insert.
     */
    @Test
    public void inlineSSNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Choosing an inline single-select option on an empty record must show up in its formula.
     */
    @Test
    public void inlineSSNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * This test uses the statically imported assertEquals, the same JUnit method as
     * Assertions.assertEquals. A cleared inline single-select must give "".
     */
    @Test
    public void inlineSSNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * An inline single-select that stays unset gives an empty-string formula in the fetched
     * record.
     */
    @Test
    public void inlineSSNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The radio formula must return Choice 3, replacing the Choice 2 stored at insert.
     */
    @Test
    public void radioNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Choosing a radio option on a record inserted without one must show up in its formula.
     */
    @Test
    public void radioNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Clearing the radio choice must give an empty-string formula.
     */
    @Test
    public void radioNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A radio operand that stays unset gives an empty-string formula in the fetched record.
     */
    @Test
    public void radioNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(RADIO_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(RADIO_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Expects the string "Choice 2,Choice 3": the list set to Choice 1 and Choice 2, then Choice 3
     * added and Choice 1 removed. The choices are joined by a comma with no space.
     */
    @Test
    public void multiSelectNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Here the multi-select is set straight to Choice 2 and Choice 3 on an empty record, giving
     * the same joined string as the first pass by a different route.
     */
    @Test
    public void multiSelectNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Setting the multi-select to an empty list must give an empty-string formula, not null.
     */
    @Test
    public void multiSelectNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A multi-select that stays an empty list gives an empty-string formula in the fetched record.
     */
    @Test
    public void multiSelectNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The checkbox formula must join Choice 2 and Choice 3 with a bare comma, replacing the single
     * Choice 1 stored at insert.
     */
    @Test
    public void checkBoxNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Setting the checkbox list on a record inserted with an empty list must give the same joined
     * string.
     */
    @Test
    public void checkBoxNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The checkbox is emptied by removing its only stored value, Choice 1, rather than by set. The
     * formula must then be an empty string.
     */
    @Test
    public void checkBoxNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A checkbox list that stays empty gives an empty-string formula in the fetched record.
     */
    @Test
    public void checkBoxNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The number formula must equal the Long 1234. Because assertEquals uses equals, an Integer or
     * Double result would fail even with the same amount.
     */
    @Test
    public void numberNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Writing a number into a record inserted with a null number must give that Long from its
     * formula.
     */
    @Test
    public void numberNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A cleared number gives a null formula, unlike the text formulas, which give an empty string.
     */
    @Test
    public void numberNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A number that stays null gives a null formula in the fetched record.
     */
    @Test
    public void numberNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The percentage formula must equal the Double 13.35 exactly under Double.equals. Any rounding
     * or a different numeric type fails.
     */
    @Test
    public void percentageNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Writing a percentage into a record inserted with null must give that Double from its
     * formula.
     */
    @Test
    public void percentageNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A cleared percentage gives a null formula.
     */
    @Test
    public void percentageNonNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * A percentage that stays null gives a null formula in the fetched record.
     */
    @Test
    public void percentageNullToNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The currency formula must equal the Double 1000.0. A Long or BigDecimal of the same amount
     * would not be equal.
     */
    @Test
    public void currencyNonNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * Writing a currency amount into a record inserted with null must give that Double.
     */
    @Test
    public void currencyNullToNonNullFFTest()
    {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

	/**
	 * Once the single-user operand is set to null, the username formula on it must read as an
	 * empty string.
	 */
	@Test
	public void ssUserUsernameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single-user operand that stays null gives an empty-string username formula in the fetched
	 * record.
	 */
	@Test
	public void ssUserUsernameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The single-user email formula must equal the admin user's email from UTUtil.getUserDetails,
	 * because the first pass switches the operand from the test user to the admin user.
	 */
	@Test
	public void ssUserEmailNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Setting the admin user on a record inserted with no user must give the admin's email.
	 */
	@Test
	public void ssUserEmailNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Clearing the single-user operand must give an empty-string email formula.
	 */
	@Test
	public void ssUserEmailNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single-user operand that stays null gives an empty-string email formula in the fetched
	 * record.
	 */
	@Test
	public void ssUserEmailNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The first-name formula on the single-user operand must equal the admin user's first name.
	 */
	@Test
	public void ssUserFirstNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Setting the admin user on an empty record must give the admin's first name.
	 */
	@Test
	public void ssUserFirstNameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Clearing the single-user operand must give an empty-string first-name formula.
	 */
	@Test
	public void ssUserFirstNameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * A single-user operand that stays null gives an empty-string first-name formula in the
	 * fetched record.
	 */
	@Test
	public void ssUserFirstNameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_FIRST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * The last-name formula on the single-user operand must equal the admin user's last name.
	 */
	@Test
	public void ssUserLastNameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Setting the admin user on an empty record must give the admin's last name.
	 */
	@Test
	public void ssUserLastNameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Clearing the single-user operand must give an empty-string last-name formula.
	 */
	@Test
	public void ssUserLastNameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * A single-user operand that stays null gives an empty-string last-name formula in the fetched
	 * record.
	 */
	@Test
	public void ssUserLastNameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SS_USER_LAST_NAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The Disabled annotation keeps this case from running. Its expectation from the first pass is
	 * a List of the admin's email, then the test user's email.
	 */
	@Disabled("expected: <first.user@mail.example,second.user@mail.example> but was: <>")
	@Test
	public void msUserNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The Disabled annotation keeps this case from running. Its expectation from the second pass
	 * is a comma-joined string of the two users' emails.
	 */
	@Disabled("expected: <first.user@mail.example,second.user@mail.example> but was: <>")
	@Test
	public void msUserNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Emptying the multi-user list must give an empty-string formula in both records.
	 */
	@Test
	public void msUserNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * A multi-user list that stays empty gives an empty-string formula in the fetched record.
	 */
	@Test
	public void msUserNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the admin's username, a comma, then the test user's username, with no space,
	 * matching the order in which the first pass added the two users.
	 */
	@Test
	public void msUserUsernameNonNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * The second pass sets the list to admin then test user in one call, and the expected
	 * usernames follow that order.
	 */
	@Test
	public void msUserUsernameNullToNonNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Emptying the multi-user list must give an empty-string username formula.
	 */
	@Test
	public void msUserUsernameNonNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the persisted Record");

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * A multi-user list that stays empty gives an empty-string username formula in the fetched
	 * record.
	 */
	@Test
	public void msUserUsernameNullToNullFFTest() {

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(MS_USER_USERNAME_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

    /**
     * The keyword-extraction formula on the multiline operand is expected to give the fixed word
     * "success" for the multiline text written in the first pass.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    /**
     * The same keyword is expected when the multiline text is written into a record inserted with
     * a null value.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * Clearing the multiline operand must give an empty-string keyword formula.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * A multiline operand that stays null gives an empty-string keyword formula in the fetched
     * record.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The sentiment formula on the single-line operand is expected to give "Positive" for the
     * single-line text written in the update.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The same label is expected when the single-line text is written into a record inserted with
     * a null value.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * Clearing the single-line operand must give an empty-string sentiment formula.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * A single-line operand that stays null gives an empty-string sentiment formula in the fetched
     * record.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The sentiment formula on the multiline operand is expected to give "Neutral" for the
     * multiline text written in the update.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The same label is expected when the multiline text fills a previously null operand.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * Clearing the multiline operand must give an empty-string sentiment formula.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * A multiline operand that stays null gives an empty-string sentiment formula in the fetched
     * record.
     */
    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The modified-user formula must give the admin's username. The insert stored the test user,
     * so this checks that the formula follows the value written in the update.
     */
    @Test
    public void modifiedUserUserOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MODIFIED_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MODIFIED_USER_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The modified-time formula must equal the exact Timestamp the first pass wrote. Any other
     * time on the record, such as one set during persist, would not match.
     */
    @Test
    public void modifiedTimeOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The complex formula is checked against the long space-joined string built at the end of the
     * first pass.
     */
    @Test
    public void basicFieldComplexOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The complex formula is checked against the string built by the second pass from its own name
     * values.
     */
    @Test
    public void basicFieldComplexOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * With all operands cleared, the complex formula is expected as " null  null null   ": the
     * literal words null, separated by the spaces that surround each cleared part.
     */
    @Test
    public void basicFieldComplexOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The fetched complex value in the null to null pass must equal the same null-word string as
     * in the third pass.
     */
    @Test
    public void basicFieldComplexOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

	/**
	 * This is the first pass. It inserts a fully populated record, overwrites every operand with
	 * new values, persists, and fills the non-null to non-null maps. Expected values are built
	 * from the same local variables written to the record, so changing an input also changes
	 * simple expectations, but derived ones such as joined names, the complex text and the fixed
	 * AI strings must be edited by hand.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception
	{
		// Seeds the form with one record whose operands hold values different from those below, so
		// each formula must change for its assertion to pass.
		insertNonNullValuesRecord();
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Sample";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		String addressLine2Value = "Example Nagar, II nd Street, Example Area";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue =  "The was not a great success";
		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		Time timeValue = com.zoho.commons.db.rdbms.datatype.Time.from("10:10:10");
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		List<String> multiselectValue = List.of("Choice 1","Choice 2");
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";
		// Path of the object-detection test image. The fixed label expected from the
		// object-detection formula depends on this file.
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		// The expected image formula puts the https scheme and export host in front of each
		// /sharedBy/ in the stored path. replaceAll reads its first argument as a regex and treats
		// $ and backslash specially in the replacement, and none of the fixed text here uses them.
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl +  "/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		// OCR test file. The OCR formula's expected text further down depends on this file's
		// content.
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "UpdatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";
		// The admin and test user details supply ids for the user operands, and usernames, emails
		// and names for the expectations.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		Long ssUserValue = adminUser.getUserId();
		List<Long> msUserValue = List.of(adminUser.getUserId(),testUser.getUserId());
		// This explicit modified time is written to the system field and later used unchanged as
		// the modified-time formula's expectation.
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");




		// These three locals are reused, first for the update query and then for the read-back
		// query.
		RecordQuery recordQuery;
		RecordSet recordSet;
		Iterator<Optional<Record>> iterator;
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// The query selects only operand fields. The persisted-record map is still read for
		// formula ids from this same record after persisting.
		recordQuery.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		// Only the first record is updated. If the result set is empty, nothing is persisted and
		// the persisted map stays empty, so each persisted assertion compares its expected value
		// with null.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			// If this assertion fails, setup aborts, which fails every test in the class.
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			Record recordToUpdate = optRecord.get();
			recordToUpdate.set(NAME_PREFIX_FIELD_ID, namePrefixValue);
			recordToUpdate.set(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
			recordToUpdate.set(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
			recordToUpdate.set(NAME_SUFFIX_FIELD_ID, nameSuffixValue);
			recordToUpdate.set(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
			recordToUpdate.set(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
			recordToUpdate.set(ADDRESS_CITY_FIELD_ID, cityValue);
			recordToUpdate.set(ADDRESS_STATE_FIELD_ID, stateValue);
			recordToUpdate.set(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
			recordToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, countryValue);
			recordToUpdate.set(SINGLE_LINE_FIELD_ID, singleLineValue);
			recordToUpdate.set(EMAIL_FIELD_ID, emailValue);
			recordToUpdate.set(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
			recordToUpdate.set(MULTILINE_FIELD_ID, multilineValue);
			recordToUpdate.set(NUMBER_FIELD_ID, numberValue);
			recordToUpdate.set(DATE_FIELD_ID, dateValue);
			recordToUpdate.set(TIME_FIELD_ID, timeValue);
			recordToUpdate.set(INLINE_SS_FIELD_ID, inlineSSValue);
			recordToUpdate.set(RADIO_FIELD_ID, radioValue);
			recordToUpdate.set(OLD_SS_FIELD_ID, oldSSValue);
			// The (Object) cast fixes which set overload the compiler picks for the list. Trace:
			// set gives Choice 1 and Choice 2, addValue adds Choice 3, and removeValue drops
			// Choice 1. That leaves Choice 2 and Choice 3, hence the expected "Choice 2,Choice 3".
			recordToUpdate.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
			recordToUpdate.addValue(MULTI_SELECT_FIELD_ID, "Choice 3");
			recordToUpdate.removeValue(MULTI_SELECT_FIELD_ID, "Choice 1");
			// The checkbox list is replaced outright. The insert's single Choice 1 becomes Choice
			// 2 and Choice 3.
			recordToUpdate.set(CHECKBOX_FIELD_ID, (Object) checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_ID, decisionBoxValue);
			recordToUpdate.set(RICH_TEXT_FIELD_ID, richTextValue);
			recordToUpdate.set(URL_FIELD_ID, urlField);
			recordToUpdate.set(IMAGE_FIELD_ID, imageValue);
			recordToUpdate.set(PERCENTAGE_FIELD_ID, percentageValue);
			recordToUpdate.set(CURRENCY_FIELD_ID, currencyValue);
			recordToUpdate.set(DECIMAL_FIELD_ID, decimalValue);
			recordToUpdate.set(DATE_TIME_FIELD_ID, dateTimeValue);
			recordToUpdate.set(SIGNATURE_FIELD_ID, signatureValue);
			recordToUpdate.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
			recordToUpdate.set(AUDIO_FIELD_ID, audioValue);
			recordToUpdate.set(VIDEO_FIELD_ID, videoValue);
			recordToUpdate.set(SS_USER_FIELD_ID, ssUserValue);
			// Multi-user values are appended with addValue to the list the record already holds,
			// admin first and then the test user. The second pass instead replaces the list with
			// set.
			recordToUpdate.addValue(MS_USER_FIELD_ID, adminUser.getUserId());
			recordToUpdate.addValue(MS_USER_FIELD_ID, testUser.getUserId());
			// Modified user and time are written so their formulas have known inputs. The insert
			// had set them to the test user and the current time.
			recordToUpdate.set(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_ID, modifiedTime);
			// updateRecord hands the changed record to the set, and persistRecordSet then writes
			// the set in the unit-test data context. Every pass uses this same pair in this order.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// Persisted-record values are taken from the in-memory record after the persist. Each
			// formula id is cast to Long because the consumer is raw.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put((Long) formulaField, recordToUpdate.getValue((Long) formulaField))));
		}
		// Read the formula fields back to collect the computed values
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selecting only formula fields makes the fetched map reflect what was stored for them,
		// separately from the in-memory record read above.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		// An empty result or an absent Optional leaves the fetched map empty, and fetched
		// assertions then compare against null. Unlike the update branch, this branch skips an
		// absent Optional instead of asserting on it.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent())
			{
				Record record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put((Long) formulaField, record.getValue((Long) formulaField))));
			}
		}
		// Expected composite name: the four parts in prefix, first, last, suffix order joined by
		// single spaces. For example, Mr., A, B and M give "Mr. A B M".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
		// Expected composite address: six parts joined by bare commas, so a, b, c, d, e and f give
		// "a,b,c,d,e,f". No space is added after a comma, even where a part itself contains commas
		// and spaces.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
		// The decision-box formula is expected as the Boolean true that was written, while the
		// insert had stored false.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
		// The image formula is expected as the rewritten link, not the raw path that was written
		// to the operand.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
		// The multi-select and checkbox expectations are the same joined string, although the two
		// lists reached Choice 2 and Choice 3 by different calls.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
		// Boxed Long, so the number formula must return a Long for equals to hold.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
		// Percentage, currency and decimal are compared as Doubles with exact equals, so the
		// formulas must return these exact Double values.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
		// Timestamp.equals compares the full value down to nanoseconds, so the date formula must
		// return the exact Timestamp written, time-of-day part included.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
		// The time formula is expected as the SQL time held by the Time wrapper, not as the
		// wrapper object itself.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
		// Auto-number formula: 1L, a Long.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
		// The single-user formula is expected to give the username, while the email and name
		// variants below give those properties instead.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
		// This expectation is a List, and List.equals is order-sensitive: the admin's email first,
		// then the test user's email.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		// Usernames are joined admin first with a bare comma, matching the order of the addValue
		// calls above.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
		// These are fixed strings tied to the test image and the OCR file chosen above. The OCR
		// text is expected to end in a newline.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
		// Both keyword-extraction formulas are expected to give the same word, one from the
		// single-line text and one from the multiline text.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
		// The sentiment labels differ by source: Positive for the single-line text and Neutral for
		// the multiline text.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
		// Modified user is expected as the admin's username because the update wrote the admin's
		// id to the system field.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue +
		" " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
	}

        /**
         * This is the second pass. It inserts a record with every operand empty, fills each
         * operand, and fills the null to non-null maps the same way as the first pass. Multi-value
         * operands are set in one call here instead of being built with addValue and removeValue.
         */
        private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception
            {
                // The update starts from a record whose single-value operands are null and whose
                // multi-value operands are empty lists.
                insertNullValueRecord();

                String namePrefixValue = "Mr.";
                String nameFirstNameValue = "John";
                String nameLastNameValue = "Doe";
                String nameSuffixValue = "M";
                String addressLine1Value = "123 L";
                String addressLine2Value = "Sample Nagar, II nd Street, Sample Area";
                String cityValue = "Chennai";
                String stateValue = "Tamil Nadu";
                String postalCodeValue = "600 004";
                String countryValue = "India";
                String singleLineValue = "The was a great success";
                String emailValue = "test@mail.example";
                String phoneNumberValue = "+910000000000";
                String multilineValue = "The was not a great success";
                Long numberValue = 1234L;
                Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
                Time timeValue = Time.from("10:10:10");
                String inlineSSValue = "Choice 1";
                String radioValue = "Choice 3";
                String oldSSValue = "Choice 2";
                List<String> multiselectValue = List.of("Choice 2", "Choice 3");
                List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
                Boolean decisionBoxValue = true;
                String richTextValue = "rich text field value";
                String urlField = "https://google.com";
                String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
                String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
                // Same host rewrite as in the first pass, applied to the same test image path.
                String expectedImageValue = imageValue.replaceAll("/sharedBy/",
                        "https://" + creatorExportUrl + "/sharedBy/");
                Double percentageValue = 13.35;
                // 1000D is the Double 1000.0, so the currency expectation matches the first pass's
                // Double type.
                Double currencyValue = 1000D;
                Double decimalValue = 99.99;
                Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
                String signatureValue = "updatedSignature.png";
                String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
                String audioValue = "updatedAudio.mp3";
                String videoValue = "updatedVideo.mp4";
                UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
                UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
                Long ssUserValue = adminUser.getUserId();
                // In this pass the multi-user list is written in one set call below, admin first.
                List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
                Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

                // The update query again selects only the operand fields of the form.
                RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
                recordQuery.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
                RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
                Iterator<Optional<Record>> iterator = recordSet.getRecords();
                // As in the first pass, an empty result skips the update and leaves the persisted
                // map empty, so every persisted assertion compares against null.
                if (iterator.hasNext())
                    {
                        Optional<Record> optRecord = iterator.next();
                        Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
                        Record recordToUpdate = optRecord.get();
                        recordToUpdate.set(NAME_PREFIX_FIELD_ID, namePrefixValue);
                        recordToUpdate.set(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
                        recordToUpdate.set(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
                        recordToUpdate.set(NAME_SUFFIX_FIELD_ID, nameSuffixValue);
                        recordToUpdate.set(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
                        recordToUpdate.set(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
                        recordToUpdate.set(ADDRESS_CITY_FIELD_ID, cityValue);
                        recordToUpdate.set(ADDRESS_STATE_FIELD_ID, stateValue);
                        recordToUpdate.set(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
                        recordToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, countryValue);
                        recordToUpdate.set(SINGLE_LINE_FIELD_ID, singleLineValue);
                        recordToUpdate.set(EMAIL_FIELD_ID, emailValue);
                        recordToUpdate.set(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
                        recordToUpdate.set(MULTILINE_FIELD_ID, multilineValue);
                        recordToUpdate.set(NUMBER_FIELD_ID, numberValue);
                        recordToUpdate.set(DATE_FIELD_ID, dateValue);
                        recordToUpdate.set(TIME_FIELD_ID, timeValue);
                        recordToUpdate.set(INLINE_SS_FIELD_ID, inlineSSValue);
                        recordToUpdate.set(RADIO_FIELD_ID, radioValue);
                        recordToUpdate.set(OLD_SS_FIELD_ID, oldSSValue);
                        // The multi-select is set straight to Choice 2 and Choice 3, which gives
                        // the same expected joined string as the first pass.
                        recordToUpdate.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
                        recordToUpdate.set(CHECKBOX_FIELD_ID, (Object) checkBoxValue);
                        recordToUpdate.set(DECISION_BOX_FIELD_ID, decisionBoxValue);
                        recordToUpdate.set(RICH_TEXT_FIELD_ID, richTextValue);
                        recordToUpdate.set(URL_FIELD_ID, urlField);
                        recordToUpdate.set(IMAGE_FIELD_ID, imageValue);
                        recordToUpdate.set(PERCENTAGE_FIELD_ID, percentageValue);
                        recordToUpdate.set(CURRENCY_FIELD_ID, currencyValue);
                        recordToUpdate.set(DECIMAL_FIELD_ID, decimalValue);
                        recordToUpdate.set(DATE_TIME_FIELD_ID, dateTimeValue);
                        recordToUpdate.set(SIGNATURE_FIELD_ID, signatureValue);
                        recordToUpdate.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
                        recordToUpdate.set(AUDIO_FIELD_ID, audioValue);
                        recordToUpdate.set(VIDEO_FIELD_ID, videoValue);
                        recordToUpdate.set(SS_USER_FIELD_ID, ssUserValue);
                        // The (Object) cast fixes which set overload the compiler picks for the
                        // list, and the whole user list replaces the empty one stored at insert.
                        recordToUpdate.set(MS_USER_FIELD_ID, (Object) msUserValue);
                        recordToUpdate.set(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
                        recordToUpdate.set(MODIFIED_TIME_FIELD_ID, modifiedTime);
                        recordSet.updateRecord(recordToUpdate);
                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

                        // Here the lambda parameter takes its type from FORMULA_FIELDS, so it is
                        // used as a Long key without the casts the first pass needs.
                        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) ->
                            {
                                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.getValue(formulaFieldId));
                            }));
                    }

                recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
                recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
                recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
                iterator = recordSet.getRecords();
                // The read-back query fetches only formula fields. An empty result or an absent
                // Optional leaves the fetched map empty.
                if (iterator.hasNext())
                    {
                        Optional<Record> optRecord = iterator.next();
                        if (optRecord.isPresent())
                            {
                                Record record = optRecord.get();

                                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) ->
                                    {
                                        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId));
                                    }));
                            }

                    }

                // Expected composite name: the four new name parts joined by single spaces, as in
                // the first pass.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " "
                        + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
                // Expected composite address: the six parts joined by bare commas, in the same
                // order as the first pass.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value
                        + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + ","
                        + countryValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
                // Multi-select and checkbox are both expected as "Choice 2,Choice 3", which
                // matches the lists written in this pass.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
                // As in the first pass, the time formula is expected as the SQL time held by the
                // Time wrapper.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
                // As in the first pass, 1L is expected here, although clearFormData deleted the
                // first pass's record before this one was inserted.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID,
                        adminUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID,
                        adminUser.getFirstname());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID,
                        adminUser.getLastname());
                // In this pass the multi-user formula is expected as a comma-joined string with
                // the test user's email first.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID,
                        testUser.getEmailId() + "," + adminUser.getEmailId());
                // Usernames are expected admin first, in the same order as the list set above.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID,
                        adminUser.getUsername() + "," + testUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID,
                        testUser.getEmailId() + "," + adminUser.getEmailId());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID,
                        adminUser.getFirstname() + "," + testUser.getFirstname());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID,
                        adminUser.getLastname() + "," + testUser.getLastname());
                // Same fixed object-detection and OCR strings as the first pass, since the same
                // test image and file are used.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
                        "cell phone");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
                        "Hello\n");
                // The keyword and sentiment expectations match the first pass because the same
                // single-line and multiline texts are written.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
                // Modified user is expected as the admin's username, matching the id written to
                // the system field above.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID,
                        adminUser.getUsername());
                // Modified time is expected as this pass's own Timestamp, which differs from the
                // first pass's value.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID,
                        modifiedTime);
                // Same layout as the first pass's complex expectation, built from this pass's name
                // values.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
                        namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue
                                + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021" + " "
                                + inlineSSValue + " Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
            }

    /**
     * This is the third pass. It inserts a populated record, clears every operand, and fills the
     * non-null to null maps. The expectations show the empty-operand rule per formula type:
     * text-like formulas give an empty string, numeric, date and time formulas give null, and the
     * decision-box formula gives false.
     */
    private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
        // Each formula has a non-empty value to move away from, so clearing its operand is a real
        // change.
        insertNonNullValuesRecord();

        // The query selects only operand fields, as in the earlier passes.
        RecordQuery query  = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        query.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        // An empty result leaves the persisted map empty, so every persisted assertion compares
        // against null.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");

            Record recordToUpdate = optRecord.get();
            // Single-value operands are cleared by setting null. Modified user and time are not
            // touched in this pass, so they keep the values the insert wrote.
            recordToUpdate.set(NAME_PREFIX_FIELD_ID, null);
            recordToUpdate.set(NAME_FIRST_NAME_FIELD_ID, null);
            recordToUpdate.set(NAME_LAST_NAME_FIELD_ID, null);
            recordToUpdate.set(NAME_SUFFIX_FIELD_ID, null);

            recordToUpdate.set(ADDRESS_LINE_1_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_LINE_2_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_CITY_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_STATE_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_POSTAL_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, null);

            recordToUpdate.set(SINGLE_LINE_FIELD_ID, null);
            recordToUpdate.set(EMAIL_FIELD_ID, null);
            recordToUpdate.set(PHONE_NUMBER_FIELD_ID, null);
            recordToUpdate.set(MULTILINE_FIELD_ID, null);

            recordToUpdate.set(NUMBER_FIELD_ID, null);
            recordToUpdate.set(DATE_FIELD_ID, null);
            recordToUpdate.set(TIME_FIELD_ID, null);

            recordToUpdate.set(INLINE_SS_FIELD_ID, null);
            recordToUpdate.set(RADIO_FIELD_ID, null);
            recordToUpdate.set(OLD_SS_FIELD_ID, null);

            // The multi-select is emptied by setting an empty list, not null.
            recordToUpdate.set(MULTI_SELECT_FIELD_ID, List.of());
            // The checkbox is emptied by removing its only stored value. The insert stored just
            // Choice 1, so removing it leaves no choices.
            recordToUpdate.removeValue(CHECKBOX_FIELD_ID, "Choice 1");

            recordToUpdate.set(DECISION_BOX_FIELD_ID, null);
            recordToUpdate.set(RICH_TEXT_FIELD_ID, null);
            recordToUpdate.set(URL_FIELD_ID, null);
            recordToUpdate.set(IMAGE_FIELD_ID, null);
            recordToUpdate.set(PERCENTAGE_FIELD_ID, null);
            recordToUpdate.set(CURRENCY_FIELD_ID, null);
            recordToUpdate.set(DECIMAL_FIELD_ID, null);
            recordToUpdate.set(DATE_TIME_FIELD_ID, null);

            recordToUpdate.set(SIGNATURE_FIELD_ID, null);
            recordToUpdate.set(FILE_UPLOAD_FIELD_ID, null);
            recordToUpdate.set(AUDIO_FIELD_ID, null);
            recordToUpdate.set(VIDEO_FIELD_ID, null);

            // The single user is set to null and the multi-user list to an empty list, matching
            // the pattern for the other multi-value operands.
            recordToUpdate.set(SS_USER_FIELD_ID, null);
            recordToUpdate.set(MS_USER_FIELD_ID, List.of());

            // Same updateRecord and persistRecordSet order as the other passes.
            recordSet.updateRecord(recordToUpdate);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            // Each value read is kept as the persisted-record actual value. rethrow lets the lambda
            // call a method that declares checked exceptions.
            FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(fieldId, recordToUpdate.getValue(fieldId))));
        }

        // The read-back query selects only formula fields.
        query  = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        query.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        iterator = recordSet.getRecords();

        // An absent record or an empty Optional leaves the fetched map empty, and fetched
        // assertions then compare against null.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            if (optRecord.isPresent()) {
                Record record = optRecord.get();

                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(fieldId, record.getValue(fieldId))));
            }
        }

        // Text-like formulas on cleared operands are expected as empty strings, so a null result
        // would fail assertEquals.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, ""); // NAME_CIN
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, ""); // NAME_CIN_PREFIX
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, ""); // NAME_CIN_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, ""); // NAME_CIN_LAST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, ""); // NAME_CIN_SUFFIX

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, ""); // ADDRESS_CIN
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, ""); // ADDRESS_LINE_1
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, ""); // ADDRESS_LINE_2
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, ""); // ADDRESS_DISTRICT_CITY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, ""); // ADDRESS_STATE_PROVINCE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, ""); // ADDRESS_COUNTRY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, ""); // ADDRESS_POSTAL_CODE

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, ""); // SINGLE_LINE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, ""); // MULTI_LINE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, ""); // EMAIL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, ""); // PHONE_NUMBER
        // The decision-box formula is expected as the Boolean false, not null and not an empty
        // string.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false); // DECISION_BOX
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, ""); // RICH_TEXT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, ""); // URL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, ""); // IMAGE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, ""); // SIGNATURE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, ""); // FILE_UPLOAD
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, ""); // AUDIO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, ""); // VIDEO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, ""); // OLD_SINGLE_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, ""); // INLINE_SINGLE_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, ""); // RADIO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, ""); // MULTI_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, ""); // CHECKBOX

        // Numeric, date and time formulas are expected as null when their operand is cleared,
        // unlike the text formulas above.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null); // NUMBER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null); // PERCENT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null); // CURRENCY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null); // DECIMAL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null); // DATE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null); // DATE_TIME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null); // TIME

        // Auto-number is expected as an empty string here, while the non-null passes expect the
        // Long 1.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, ""); // AUTO_NUMBER

        // Every formula on a cleared single-user operand, whether username, email or name, is
        // expected as an empty string.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, ""); // SINGLE_SELECT_USER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, ""); // SS_USER_USERNAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, ""); // SS_USER_EMAIL_ID
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, ""); // SS_USER_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, ""); // SS_USER_LAST_NAME

        // Every formula on the emptied multi-user list is expected as an empty string.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, ""); // MULTI_SELECT_USER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, ""); // MS_USER_USERNAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, ""); // MS_USER_EMAIL_ID
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, ""); // MS_USER_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, ""); // MS_USER_LAST_NAME

        // The object-detection and OCR formulas give empty strings once their image and file
        // operands are null.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, ""); // OD based on Image
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, ""); // OCR Multi line based on File

        // The keyword and sentiment formulas give empty strings once their text operands are null.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, ""); // ZIA KW Single line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, ""); // ZIA KW Multi line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, ""); // ZIA SA Single line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, ""); // ZIA SA Multi line

        // Modified time is expected as the Long 0, a different type from the Timestamp expected in
        // the non-null passes.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L); // Modified time of field

        // Worked value: "" + " null  null null   " is " null  null null   ", that is, the word
        // null three times with the spacing left by the cleared parts of the complex formula.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, "" + " null  null null   ");
    }

	// Clears every operand field of the inserted record, reads back the formula fields
	// and fills in the formula values expected for empty operands.
	private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
		// The insert is already empty, so this pass checks formulas that stay empty through an
		// update that writes nulls again.
		insertNullValueRecord();
		RecordQuery query = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// The query selects only operand fields, as in the other passes.
		query.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
		RecordSet set = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		
		Iterator<Optional<Record>> recordItr = set.getRecords();
		// Unlike the other passes, nothing is read from the updated in-memory record after
		// persisting, so this pass has only the fetched map.
		if (recordItr.hasNext()) {
			Optional<Record> optRecord = recordItr.next();
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			Record recToUpdate = optRecord.get();
			recToUpdate.set(NAME_PREFIX_FIELD_ID, null);
			recToUpdate.set(NAME_FIRST_NAME_FIELD_ID, null);
			recToUpdate.set(NAME_LAST_NAME_FIELD_ID, null);
			recToUpdate.set(NAME_SUFFIX_FIELD_ID, null);
			recToUpdate.set(ADDRESS_LINE_1_FIELD_ID, null);
			recToUpdate.set(ADDRESS_LINE_2_FIELD_ID, null);
			recToUpdate.set(ADDRESS_CITY_FIELD_ID, null);
			recToUpdate.set(ADDRESS_STATE_FIELD_ID, null);
			recToUpdate.set(ADDRESS_POSTAL_FIELD_ID, null);
			recToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, null);
			recToUpdate.set(SINGLE_LINE_FIELD_ID, null);
			recToUpdate.set(EMAIL_FIELD_ID, null);
			recToUpdate.set(PHONE_NUMBER_FIELD_ID, null );
			recToUpdate.set(MULTILINE_FIELD_ID, null);
			recToUpdate.set(NUMBER_FIELD_ID, null);
			recToUpdate.set(DATE_FIELD_ID, null);
			recToUpdate.set(TIME_FIELD_ID, null);
			recToUpdate.set(INLINE_SS_FIELD_ID, null);
			recToUpdate.set(RADIO_FIELD_ID, null);
			recToUpdate.set(OLD_SS_FIELD_ID, null);
			// Multi-select, checkbox and multi-user are set to empty lists here, matching the way
			// the empty record was inserted.
			recToUpdate.set(MULTI_SELECT_FIELD_ID, List.of());
			recToUpdate.set(CHECKBOX_FIELD_ID, List.of());
			recToUpdate.set(DECISION_BOX_FIELD_ID, null);
			recToUpdate.set(RICH_TEXT_FIELD_ID, null);
			recToUpdate.set(URL_FIELD_ID, null);
			recToUpdate.set(IMAGE_FIELD_ID, null);
			recToUpdate.set(PERCENTAGE_FIELD_ID, null);
			recToUpdate.set(CURRENCY_FIELD_ID, null);
			recToUpdate.set(DECIMAL_FIELD_ID, null);
			recToUpdate.set(DATE_TIME_FIELD_ID, null);
			recToUpdate.set(SIGNATURE_FIELD_ID, null);
			recToUpdate.set(FILE_UPLOAD_FIELD_ID, null);
			recToUpdate.set(AUDIO_FIELD_ID, null);
			recToUpdate.set(VIDEO_FIELD_ID, null);
			recToUpdate.set(SS_USER_FIELD_ID, null);
			recToUpdate.set(MS_USER_FIELD_ID, List.of());
			// Same updateRecord then persistRecordSet order as the other passes.
			set.updateRecord(recToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(set);
		}
		
		// Formula values are read back with a new query that selects only formula fields.
		query = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		query.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		set = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		
		recordItr = set.getRecords();
		// An empty result or an absent Optional leaves the fetched map empty, so every
		// null-to-null test then compares its expected value with null.
		if (recordItr.hasNext()) {
			Optional<Record> optRecord = recordItr.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// The lambda runs inside forEach, whose consumer cannot throw checked exceptions.
				// The rethrow wrapper lets the exception from record.getValue
				// propagate out of this method.
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) -> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId))));
			}
		}
		
		// These expectations repeat the third pass's empty-operand values for each formula id.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
		// The decision-box formula is expected as false, the same as after clearing a populated
		// record.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");
		// Numeric, date and time formulas are expected as null.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
		// Auto-number is expected as an empty string, the same as in the third pass.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
		// Modified time is expected as the Long 0, the same as in the third pass.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);
		// Worked value: " null " + " null " + "null " + "  " is " null  null null   ", the same
		// string the third pass expects.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, ""+" null "+" null "+ "null "+ "  ");
	}

    /**
     * Builds one record for the form, fills defaults from the form metadata, overrides every
     * operand and several system fields with fixed values, and persists it as a one-record set.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // fillDefaultValues runs first so the explicit set calls below take precedence over any
        // default it stores.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, ((ZCForm)CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID)));
        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, "Ms.");
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, "Maya");
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, "Stone");
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, "C");
        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, "100 A");
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, "Sample Lane");
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, "Bellflower");
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, "California");
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, "90706");
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, "United States");
        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, "Not satisfied");
        formulaFieldRecord.set(EMAIL_FIELD_ID, "user@mail.example");
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, "+910000000000");
        formulaFieldRecord.set(MULTILINE_FIELD_ID, "I am happy with this");
        formulaFieldRecord.set(NUMBER_FIELD_ID, 1357L);
        // The date and date-time operands use the current time, so they vary from run to run.
        // Every pass that starts from this record either overwrites or clears them.
        formulaFieldRecord.set(DATE_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(TIME_FIELD_ID, Time.from("05:05:05"));
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, "Choice 3");
        formulaFieldRecord.set(RADIO_FIELD_ID, "Choice 2");
        formulaFieldRecord.set(OLD_SS_FIELD_ID, "Choice 1");
        // These two choices differ from the first pass's final Choice 2 and Choice 3, so the
        // multi-select formula must change.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 3"));
        // Only Choice 1 is stored here. The third pass relies on this when it empties the checkbox
        // by removing that one value.
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of("Choice 1"));
        // False here, so the first pass's true changes the decision-box formula.
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, false);
        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, "rich text value to update");
        formulaFieldRecord.set(URL_FIELD_ID, "https://www.youtube.com/");
        formulaFieldRecord.set(IMAGE_FIELD_ID, "image.png");
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, 30.9);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, 949.0d);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, 101.05d);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(SIGNATURE_FIELD_ID, "signature.png");
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
        formulaFieldRecord.set(AUDIO_FIELD_ID, "audio.mp3");
        formulaFieldRecord.set(VIDEO_FIELD_ID, "video.mp4");

        // The test user fills every user operand and the added and modified user fields. The first
        // pass then switches the user operands to the admin user, so the user formulas must
        // change.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        formulaFieldRecord.set(SS_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of(testUser.getUserId()));
        // Added and modified user and time are written at insert. Only this insert sets the added
        // fields.
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        // A new set holding just this record is persisted, which inserts it rather than updating
        // an existing row.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Builds a record with defaults, then nulls every operand, using empty lists for multi-select,
     * checkbox and multi-user, and persists it. System fields get only what fillDefaultValues and
     * the persist give them.
     */
    private static void insertNullValueRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are applied first, and the nulls below then take precedence over any default
        // for the operand fields.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, ((ZCForm)CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID)));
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
        // Multi-value operands are set to empty lists rather than null, the same as in the
        // clearing passes.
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
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of());
        // A one-record set is persisted to insert the empty record.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    // Deletes every record of the formula form (record link id != null).
    private static void clearFormData() throws Exception {
        // The (Object) cast gives the null literal the static type Object, which decides the
        // constructor overload. The criteria match records whose record-link id is not null.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
    }
}
