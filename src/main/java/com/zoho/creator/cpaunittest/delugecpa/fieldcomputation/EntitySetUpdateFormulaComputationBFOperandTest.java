/*
 * Tests that formula fields on one form are recomputed when their operand fields are updated
 * through a DelugeEntity. It covers four cases: operands going from values to new values, from
 * empty to values, from values to empty, and from empty to empty. setup runs the four phases in
 * that order, and clearFormData runs between them so each phase works on a single record. Each
 * phase inserts a record, rewrites its operands inside a test transaction, reads the formula
 * fields back through a RecordQuery and fills maps keyed by formula field id. The @Test methods
 * only compare one entry of a matching expected/actual map pair, so they rely on setup having
 * filled those maps; cleanup empties the maps and the form.
 */
package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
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
import static org.junit.jupiter.api.Assertions.assertEquals;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;
import java.math.BigDecimal;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

public class EntitySetUpdateFormulaComputationBFOperandTest {

	/**
	 * Shared helper that puts the form's default values into a new record before the insert
	 * helpers overwrite the operand fields.
	 */
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	/**
	 * One transaction helper reused by every phase; each phase calls beginTransaction and
	 * endTransaction on it around its DataManager block.
	 */
	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();


	/**
	 * Form definition obtained once when the class loads, through UTUtil.handleCheckedException
	 * around getInstance. Every id constant below reads from it, and Java runs static initializers
	 * in textual order, so this line must stay above them.
	 */
	private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
	/**
	 * Id of the form, used to build the record store, the fetch sets in each phase and the delete
	 * criteria in clearFormData.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	/**
	 * Record store for the form, used both to create the records that are inserted and to query
	 * the computed formula values back.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);


	/**
	 * Ids of the four parts of the name composite field. Every phase writes all four, and they
	 * feed the name composite formula, the four per-part formulas and the complex formula.
	 */
	private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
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
	 * Text-like operands. Their formula counterparts are expected to echo the written value, or an
	 * empty string once the operand is cleared.
	 */
	private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();
	private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();
	private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();
	private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();

	/**
	 * Number, date and time operands. When cleared, their formula counterparts are expected to
	 * read back as null rather than an empty string.
	 */
	private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();
	private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();
	private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();

	/**
	 * Single-choice operands, each written as one choice label.
	 */
	private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();
	private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();

	/**
	 * Old single select, multi-select and checkbox operands. Multi-select and checkbox take a List
	 * of labels, and clearing them writes an empty List, not null.
	 */
	private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();
	private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();
	private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();

	/**
	 * Decision box takes a Boolean. Rich text and URL take plain strings, and the image operand
	 * takes a storage path in the updates.
	 */
	private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();
	private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();
	private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();
	private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();


	/**
	 * Numeric operands, written as Double values in every phase that sets them.
	 */
	private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();
	private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();
	private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();


	/**
	 * Date-time operand, written as a Timestamp.
	 */
	private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();

	/**
	 * Signature operand, written as a file name string.
	 */
	private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();

	/**
	 * File-style operands. The file upload value in the updates is the OCR test file path, which
	 * the OCR formula reads.
	 */
	private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();
	private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();
	private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();

	/**
	 * User operands. The single user takes one user id, and the multi-user field takes a List of
	 * user ids, which is empty when cleared.
	 */
	private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();
	private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();

	/**
	 * System user fields. Only the non-null insert helper sets added user, and only the two
	 * set-value updates write modified user, using the admin user id.
	 */
	private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();
	private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();

	/**
	 * System time fields. The non-null insert helper stamps both with the current time, and the
	 * set-value updates overwrite modified time with a fixed Timestamp.
	 */
	private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();
	private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();

	/**
	 * Record link id field. A NOT_EQUAL null criteria on it matches every record of the form,
	 * which is how each phase selects the one record it inserted.
	 */
	private static final Long RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();



	/**
	 * Formula fields built on the name composite field and on each of its four parts.
	 */
	private static final Long NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
	private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
	private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
	private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
	private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();


	/**
	 * Formula fields on the address composite and its six parts. These constants say district city
	 * and state province, while the matching operand constants say city and state.
	 */
	private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
	private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
	private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
	private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
	private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
	private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
	private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();

	/**
	 * Formula fields that read the plain text operands.
	 */
	private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();
	private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();
	private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();
	private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();


	/**
	 * Formula fields on the decision box, rich text, URL, image and signature operands.
	 */
	private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
	private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();
	private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();
	private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
	private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();

	/**
	 * Formula fields on the file upload, audio and video operands.
	 */
	private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
	private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
	private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();

	/**
	 * Formula fields on the five choice operands.
	 */
	private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
	private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();
	private static final Long RADIO_OPR_FF_ID = FORMULA_FIELD_FORM.radioOprFF.getId();
	private static final Long MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.multiSelectOprFF.getId();
	private static final Long CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.checkboxOprFF.getId();

	/**
	 * Formula fields on the numeric operands. In the values-to-empty phase, a read-back value that
	 * is a Number is compared as a BigDecimal.
	 */
	private static final Long NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.numberOprFF.getId();
	private static final Long PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.percentageOprFF.getId();
	private static final Long CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.currencyOprFF.getId();
	private static final Long DECIMAL_OPR_FF_ID = FORMULA_FIELD_FORM.decimalOprFF.getId();

	/**
	 * Formula fields on the date, date-time and time operands.
	 */
	private static final Long DATE_OPR_FF_ID = FORMULA_FIELD_FORM.dateOprFF.getId();
	private static final Long DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.dateTimeOprFF.getId();
	private static final Long TIME_OPR_FF_ID = FORMULA_FIELD_FORM.timeOprFF.getId();
	
	/**
	 * Formula field whose expected value is 1L in both set-value phases and an empty string in
	 * both empty phases.
	 */
	private static final Long AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.autoNumberOprFF.getId();

	/**
	 * Formula fields on the single user operand: one for the whole value and four for its
	 * attributes.
	 */
	private static final Long SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserOprFF.getId();
	private static final Long SS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserUserNameOprFF.getId();
	private static final Long SS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserEmailOprFF.getId();
	private static final Long SS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserFirstNameOprFF.getId();
	private static final Long SS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.ssUserLastNameOprFF.getId();

	/**
	 * The same five formula fields for the multi-user operand. Its attribute expectations are the
	 * two users' values joined by a comma.
	 */
	private static final Long MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.msUserOprFF.getId();
	private static final Long MS_USER_USERNAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserUserNameOprFF.getId();
	private static final Long MS_USER_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.msUserEmailOprFF.getId();
	private static final Long MS_USER_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserFirstNameOprFF.getId();
	private static final Long MS_USER_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.msUserLastNameOprFF.getId();

	/**
	 * Formula fields that derive text by object detection on the image, OCR on the file, and
	 * keyword extraction and sentiment analysis on the single-line and multi-line texts. Their
	 * expected values are fixed strings.
	 */
	private static final Long OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.objectDetectionBasedOnImageOprFF.getId();
	private static final Long OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID = FORMULA_FIELD_FORM.ocrMultilineBasedOnFileOprFF.getId();
	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnSingleLineOprFF.getId();
	private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
	private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();

	
	/**
	 * Formula fields on the modified user and modified time system fields.
	 */
	private static final Long MODIFIED_USER_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedUserOprFF.getId();
	private static final Long MODIFIED_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();

	/**
	 * Formula field that combines several operands into one string. Each phase builds its expected
	 * value by concatenation.
	 */
	private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

	/**
	 * Operand ids loaded into each DelugeEntitySet, so the updates can call setValue on them. The
	 * set-value updates also set modified user and time, which are not in this list. List.of gives
	 * an immutable list that rejects null elements, so a null id here would fail at class load.
	 */
	private static final List<Long> ALL_OPERAND_FIELDS = List.of(NAME_PREFIX_FIELD_ID, NAME_FIRST_NAME_FIELD_ID,
			NAME_LAST_NAME_FIELD_ID, NAME_SUFFIX_FIELD_ID, ADDRESS_LINE_1_FIELD_ID, ADDRESS_LINE_2_FIELD_ID,
			ADDRESS_CITY_FIELD_ID, ADDRESS_STATE_FIELD_ID, ADDRESS_POSTAL_FIELD_ID, ADDRESS_COUNTRY_FIELD_ID,
			SINGLE_LINE_FIELD_ID, EMAIL_FIELD_ID, PHONE_NUMBER_FIELD_ID, MULTILINE_FIELD_ID, NUMBER_FIELD_ID,
			DATE_FIELD_ID, TIME_FIELD_ID, INLINE_SS_FIELD_ID, RADIO_FIELD_ID, OLD_SS_FIELD_ID, MULTI_SELECT_FIELD_ID,
			CHECKBOX_FIELD_ID, DECISION_BOX_FIELD_ID, RICH_TEXT_FIELD_ID, URL_FIELD_ID, IMAGE_FIELD_ID,
			PERCENTAGE_FIELD_ID, CURRENCY_FIELD_ID, DECIMAL_FIELD_ID, DATE_TIME_FIELD_ID,

			SIGNATURE_FIELD_ID, FILE_UPLOAD_FIELD_ID, AUDIO_FIELD_ID, VIDEO_FIELD_ID,

			SS_USER_FIELD_ID, MS_USER_FIELD_ID

	);
	/**
	 * The 56 formula field ids read back after each update. The RecordQuery selects them and the
	 * collecting loops visit them in this order.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID, NAME_PREFIX_OPR_FF_ID,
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
			CHECKBOX_OPR_FF_ID,
			NUMBER_OPR_FF_ID,
			PERCENTAGE_OPR_FF_ID,
			CURRENCY_OPR_FF_ID,
			DECIMAL_OPR_FF_ID,
			DATE_OPR_FF_ID,
			DATE_TIME_OPR_FF_ID,
			TIME_OPR_FF_ID,
			AUTO_NUMBER_OPR_FF_ID,
			SS_USER_OPR_FF_ID,
			SS_USER_USERNAME_OPR_FF_ID,
			SS_USER_EMAIL_OPR_FF_ID,
			SS_USER_FIRST_NAME_OPR_FF_ID,
			SS_USER_LAST_NAME_OPR_FF_ID,
			MS_USER_OPR_FF_ID,
			MS_USER_EMAIL_OPR_FF_ID,
			MS_USER_USERNAME_OPR_FF_ID,
			MS_USER_FIRST_NAME_OPR_FF_ID,
			MS_USER_LAST_NAME_OPR_FF_ID,
			OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
			OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
			ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
			ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
			MODIFIED_USER_OPR_FF_ID,
			MODIFIED_TIME_OPR_FF_ID,
			BASIC_FIELD_COMPLEX_OPR_FF_ID

	);
	/**
	 * Expected and actual maps for the four phases, keyed by formula field id. Each test looks up
	 * one id in a matching pair. A HashMap returns null for a missing key, so an id absent from
	 * both maps compares as equal.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY;
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY;
	/**
	 * Expected map for the values-to-empty phase. Its literal entries are put at the end of that
	 * phase.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY;
	/**
	 * Expected map for the empty-to-empty phase. It is filled first with the values read back,
	 * then overwritten with literals for every id except the modified-user formula.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY;

	static {
		// Mutable HashMaps, so setup can fill them and cleanup can clear them. HashMap also
		// accepts the null values the expected maps hold for numeric, date and time formulas.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
	}

	/**
	 * Runs the four phases in a fixed order, clearing the form between them so each phase's fetch
	 * finds only the record it just inserted. Dropping a clearFormData call would leave two
	 * records matching the fetch criteria. The app link name is set for the thread first and
	 * removed in finally, even when a phase fails.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		try {
			// Set before any phase so all four inserts, updates and reads run under the test app's
			// link name.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
			updateNonNullAsNonNullValueAndFillExpActValue();
			clearFormData();
			updateNullAsNonNullValueAndFillExpActValue();
			clearFormData();
			updateNonNullAsNullValueAndFillExpActValue();
			clearFormData();
			// No clear follows this last phase; cleanup deletes its record after every test has
			// run.
			updateNullAsNullValueAndFillExpActValue();
		} finally {
			// Removed rather than left set, so the thread keeps no app link name once setup
			// returns, whether it succeeded or threw.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
		}
	}

	/**
	 * Runs once after all tests. It empties the eight maps and deletes the record left by the last
	 * setup phase.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
		// Deletes the empty-operand record inserted by the last phase, leaving the form without
		// records from this class.
		clearFormData();
	}

	/**
	 * Expects the four written name parts joined by single spaces, prefix first and suffix last,
	 * after they replaced the different name parts the insert helper stored.
	 */
	@Test
	public void nameCompositeNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Same space-joined composite expectation, this time after the name parts went from null on
	 * insert to set values.
	 */
	@Test
	public void nameCompositeNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * After all four name parts are set to null, the composite formula is expected to be an empty
	 * string rather than null.
	 */
	@Test
	public void nameCompositeNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * A record inserted with null name parts and updated to null again should also give an empty
	 * composite string.
	 */
	@Test
	public void nameCompositeNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The prefix formula should echo the written prefix after it replaced the different prefix the
	 * insert helper set.
	 */
	@Test
	public void namePrefixNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Prefix formula after the prefix goes from null to a value; it is expected to equal the
	 * written prefix.
	 */
	@Test
	public void namePrefixNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the prefix is cleared with null.
	 */
	@Test
	public void namePrefixNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the prefix stays null through both insert and update.
	 */
	@Test
	public void namePrefixNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The first-name formula should equal the new first name written over the inserted one.
	 */
	@Test
	public void nameFirstNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * First-name formula after the first name goes from null to a value; it is expected to echo
	 * that value.
	 */
	@Test
	public void nameFirstNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected after the first name is cleared.
	 */
	@Test
	public void nameFirstNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the first name stays null.
	 */
	@Test
	public void nameFirstNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The last-name formula should equal the new last name written over the inserted one.
	 */
	@Test
	public void nameLastNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Last-name formula after the last name goes from null to a value.
	 */
	@Test
	public void nameLastNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the last name is cleared.
	 */
	@Test
	public void nameLastNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected when the last name is null before and after the update.
	 */
	@Test
	public void nameLastNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The suffix formula should equal the written suffix, which differs from the one set on
	 * insert.
	 */
	@Test
	public void nameSuffixNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Suffix formula after the suffix goes from null to a value; it is expected to echo it.
	 */
	@Test
	public void nameSuffixNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected after the suffix is cleared with null.
	 */
	@Test
	public void nameSuffixNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the suffix stays null.
	 */
	@Test
	public void nameSuffixNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressCompositeNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Same comma-joined composite expectation, after every address part went from null to a value.
	 */
	@Test
	public void addressCompositeNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once every address part is set to null, not a string of five
	 * commas.
	 */
	@Test
	public void addressCompositeNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected when every address part stays null.
	 */
	@Test
	public void addressCompositeNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The district/city formula reads the city operand, so it is expected to equal the written
	 * city.
	 */
	@Test
	public void addressDistrictCityNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * District/city formula after the city goes from null to a value.
	 */
	@Test
	public void addressDistrictCityNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the city is cleared.
	 */
	@Test
	public void addressDistrictCityNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the city stays null.
	 */
	@Test
	public void addressDistrictCityNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The state/province formula reads the state operand and should equal the written state.
	 */
	@Test
	public void addressStateProvinceNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * State/province formula after the state goes from null to a value.
	 */
	@Test
	public void addressStateProvinceNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected after the state is cleared with null.
	 */
	@Test
	public void addressStateProvinceNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

    /**
     * A checkbox written as a two-label list should read back as the labels joined by a comma
     * without a space. The insert helper had set a single different label.
     */
    @Test
    public void checkBoxNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Checkbox going from an empty list to two labels; the same comma-joined string is expected.
     */
    @Test
    public void checkBoxNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Writing an empty list to the checkbox should make its formula an empty string.
     */
    @Test
    public void checkBoxNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty list written over an empty list should give an empty string.
     */
    @Test
    public void checkBoxNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The number formula is expected to equal the written Long (1234, replacing the inserted
     * 1357). assertEquals uses equals, so a read-back Integer or Double with the same value would
     * not match.
     */
    @Test
    public void numberNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Number formula after the number goes from null to the written Long.
     */
    @Test
    public void numberNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null, not zero, is expected once the number is cleared.
     */
    @Test
    public void numberNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected when the number stays null.
     */
    @Test
    public void numberNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The percentage formula is expected to equal the written Double. Double.equals compares exact
     * values, so 13.35 must come back as that same double.
     */
    @Test
    public void percentageNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Percentage formula after the operand goes from null to the written Double.
     */
    @Test
    public void percentageNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected after the percentage is cleared.
     */
    @Test
    public void percentageNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the percentage stays null.
     */
    @Test
    public void percentageNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The currency formula is expected to equal the written Double, which replaced a different
     * inserted amount.
     */
    @Test
    public void currencyNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Currency formula after the operand goes from null to a value.
     */
    @Test
    public void currencyNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected once the currency is cleared.
     */
    @Test
    public void currencyNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the currency stays null.
     */
    @Test
    public void currencyNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The decimal formula is expected to equal the written Double exactly.
     */
    @Test
    public void decimalNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Decimal formula after the operand goes from null to a value.
     */
    @Test
    public void decimalNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected once the decimal is cleared.
     */
    @Test
    public void decimalNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the decimal stays null.
     */
    @Test
    public void decimalNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DECIMAL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DECIMAL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The date formula is expected to equal the whole Timestamp that was written, time of day
     * included, because the expectation is that same Timestamp value.
     */
    @Test
    public void dateNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Date formula after the date goes from null to the written Timestamp.
     */
    @Test
    public void dateNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected after the date is cleared.
     */
    @Test
    public void dateNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the date stays null.
     */
    @Test
    public void dateNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The date-time formula is expected to equal the fixed Timestamp written, which replaced the
     * insert-time current timestamp.
     */
    @Test
    public void dateTimeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Date-time formula after the operand goes from null to the written Timestamp.
     */
    @Test
    public void dateTimeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected after the date-time is cleared.
     */
    @Test
    public void dateTimeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the date-time stays null.
     */
    @Test
    public void dateTimeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The time formula is compared with timeValue.getSQLTime(), the java.sql form of the written
     * value, not with the Time object passed to setValue.
     */
    @Test
    public void timeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Time formula after the time goes from null to a value, compared in the same java.sql form.
     */
    @Test
    public void timeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected after the time is cleared.
     */
    @Test
    public void timeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Null is expected while the time stays null.
     */
    @Test
    public void timeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The whole single-user formula is expected to give the admin user's username. The record was
     * inserted with the test user, so the update changes it.
     */
    @Test
    public void ssUserNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Single-user formula after the user goes from null to the admin id.
     */
    @Test
    public void ssUserNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the single user is set to null.
     */
    @Test
    public void ssUserNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the single user stays null.
     */
    @Test
    public void ssUserNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The username attribute formula is expected to equal the admin username.
     */
    @Test
    public void ssUserUsernameNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Username attribute after the single user goes from null to the admin id.
     */
    @Test
    public void ssUserUsernameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected after the single user is cleared.
     */
    @Test
    public void ssUserUsernameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the single user stays null.
     */
    @Test
    public void ssUserUsernameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    /**
     * The email attribute formula is expected to equal the admin user's email id.
     */
    @Test
    public void ssUserEmailNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Email attribute after the single user goes from null to the admin id.
     */
    @Test
    public void ssUserEmailNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected after the single user is cleared.
     */
    @Test
    public void ssUserEmailNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the single user stays null.
     */
    @Test
    public void ssUserEmailNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_EMAIL_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    /**
     * The first-name attribute formula is expected to equal the admin user's first name.
     */
    @Test
    public void ssUserFirstNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * First-name attribute after the single user goes from null to the admin id.
     */
    @Test
    public void ssUserFirstNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the single user is cleared.
     */
    @Test
    public void ssUserFirstNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the single user stays null.
     */
    @Test
    public void ssUserFirstNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The last-name attribute formula is expected to equal the admin user's last name.
     */
    @Test
    public void ssUserLastNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Last-name attribute after the single user goes from null to the admin id.
     */
    @Test
    public void ssUserLastNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the single user is cleared.
     */
    @Test
    public void ssUserLastNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the single user stays null.
     */
    @Test
    public void ssUserLastNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(SS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(SS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    @Disabled("expected: <alpha@mail.example,beta@mail.example> but was: <>")
    @Test
    public void msUserNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <alpha@mail.example,beta@mail.example> but was: <>")
    @Test
    public void msUserNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the multi-user field is set to an empty List.
     */
    @Test
    public void msUserNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected when the multi-user field stays an empty List.
     */
    @Test
    public void msUserNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }


    /**
     * Expects the two usernames joined by a comma, in the order of the written id list: admin
     * first, then the test user.
     */
    @Test
    public void msUserUsernameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Same comma-joined usernames after the multi-user field goes from an empty List to two ids.
     */
    @Test
    public void msUserUsernameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected after the multi-user field is cleared.
     */
    @Test
    public void msUserUsernameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the multi-user field stays empty.
     */
    @Test
    public void msUserUsernameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_USERNAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_USERNAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Expects the two users' first names joined by a comma, admin first.
     */
    @Test
    public void msUserFirstNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Comma-joined first names after the field goes from empty to two users.
     */
    @Test
    public void msUserFirstNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the multi-user field is cleared.
     */
    @Test
    public void msUserFirstNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the multi-user field stays empty.
     */
    @Test
    public void msUserFirstNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_FIRST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_FIRST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Expects the two users' last names joined by a comma, admin first.
     */
    @Test
    public void msUserLastNameNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Comma-joined last names after the field goes from empty to two users.
     */
    @Test
    public void msUserLastNameNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected once the multi-user field is cleared.
     */
    @Test
    public void msUserLastNameNonNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * An empty string is expected while the multi-user field stays empty.
     */
    @Test
    public void msUserLastNameNullToNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(MS_USER_LAST_NAME_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(MS_USER_LAST_NAME_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Expects a fixed detected label for the image at the object-detection test path. The insert
     * had stored a different image name.
     */
    @Test
    public void objectDetectionBasedOnImageNonNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The same fixed label is expected after the image goes from null to the test image path.
     */
    @Test
    public void objectDetectionBasedOnImageNullToNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),"Value mismatch in the fetched DelugeEntity");
    }

	/**
	 * An empty string is expected once the image is cleared.
	 */
	@Test
	public void objectDetectionBasedOnImageNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
				.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the image stays null.
	 */
	@Test
	public void objectDetectionBasedOnImageNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the fixed text read from the OCR test file, including the trailing newline in the
	 * expected literal.
	 */
	@Test
	public void ocrMultiLineFileNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The same OCR text is expected after the file upload goes from null to the OCR test file
	 * path.
	 */
	@Test
	public void ocrMultiLineFilNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the file upload is cleared.
	 */
	@Test
	public void ocrMultiLineFileNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the file upload stays null.
	 */
	@Test
	public void ocrMultiLineFileNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects one fixed keyword extracted from the single-line text written in the set-value
	 * updates.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The same keyword is expected after the single-line text goes from null to a value.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the single-line text is cleared.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the single-line text stays null.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects one fixed keyword extracted from the multi-line text. It is the same keyword as for
	 * the single-line text.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The same keyword is expected after the multi-line text goes from null to a value.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the multi-line text is cleared.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the multi-line text stays null.
	 */
	@Test
	public void ziaKeywordExtractionBasedOnMultiLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects a positive sentiment label for the single-line text; the multi-line text is expected
	 * to give a neutral one instead.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The positive label is expected after the single-line text goes from null to a value.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the single-line text is cleared.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the single-line text stays null.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnSingleLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects a neutral sentiment label for the multi-line text written in the set-value updates.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The neutral label is expected after the multi-line text goes from null to a value.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected once the multi-line text is cleared.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * An empty string is expected while the multi-line text stays null.
	 */
	@Test
	public void ziaSentimentAnalysisBasedOnMultiLineNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND
				.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY
						.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the admin username, matching the admin id that the update writes into modified user.
	 */
	@Test
	public void modifiedUserUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MODIFIED_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Passes only if the stored modified time is the fixed Timestamp written in the update, not a
	 * newer time stamped on save.
	 */
	@Test
	public void modifiedTimeOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(MODIFIED_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void basicFieldComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The same concatenation is expected after every operand went from empty to a value. The
	 * single-line and inline choice values match the other set-value phase, while the names
	 * differ.
	 */
	@Test
	public void basicFieldComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the string built in the values-to-empty phase: a leading space, then null three
	 * times separated by two spaces and one space, then three trailing spaces.
	 */
	@Test
	public void basicFieldComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the same null-filled string as the values-to-empty case. The empty-to-empty phase
	 * builds it from separate pieces, but it comes out identical.
	 */
	@Test
	public void basicFieldComplexOprNullToNullFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(BASIC_FIELD_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Values-to-new-values phase. It inserts a fully populated record and overwrites every operand
	 * with different values through a DelugeEntity. It then commits, reads the 56 formula fields
	 * back into the actual map and records the value each formula should produce. The expected map
	 * is filled after the read, so the read does not depend on it.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception {
		// Gives the fetch below a record whose operands all hold values different from the ones
		// this method writes, so every write is a real change.
		insertNonNullValuesRecord();
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Ram";
		String nameLastNameValue = "Kumar";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		String addressLine2Value = "Sample Nagar, II nd Street, Test Area";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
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
		// Path of the test image used for object detection; the expected image formula value is
		// derived from it below.
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "UpdatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";
		// User details looked up by login id. The admin id goes into single user and modified
		// user, and both ids go into the multi-user field.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		Long ssUserValue = adminUser.getUserId();
		// Admin first, then the test user. The username, first-name and last-name expectations
		// follow this order, while the email expectation puts the test user first.
		List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");

		// Opens the test transaction before any DataManager work, so the operand updates below are
		// made inside it.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			// Matches every record whose record link id is not null; after the previous clear,
			// that is only the record inserted above.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			// Loads every operand field into the entity so each can be set. The formula fields are
			// not loaded here; they are read later through a RecordQuery.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
			// Fetch set over the form with that criteria; only the first entity is taken from it
			// below.
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
				// Uses if, not while, so at most the first entity is updated. If none comes back,
				// no operand is changed and the read below returns the formula values from the
				// insert.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					// Fails setup, and with it every test in the class, if the first entry is an
					// empty Optional.
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					// try-with-resources closes the entity first, then the entity set, then the
					// DataManager, in reverse order of opening.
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
						// Modified user and modified time are set explicitly so the modified-user
						// and modified-time formulas have known expected values.
						delugeEntityToUpdate.setValue(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
						delugeEntityToUpdate.setValue(MODIFIED_TIME_FIELD_ID, modifiedTime);
					}
				}
			}
			// Reached only if the entity and entity set closed without an exception, so a failed
			// write leaves the committable flag unset.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		// Ends the transaction outside the DataManager block, after the manager has closed.
		DELUGE_TRANSACTION_UTIL.endTransaction();

		// A separate read through the unit-test query context that runs after endTransaction and
		// selects the stored formula values.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selects only the formula fields, in FORMULA_FIELDS order.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Reads only the first record. If none comes back, or the Optional is empty, the actual
		// map stays empty and each test compares its expected value with null.
		if (iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// Collect the computed formula value of every formula field from the stored record
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long formulaFieldId) -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId))));
			}
		}

		// Name composite expectation: prefix, first name, last name and suffix, separated by
		// single spaces.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
		// Address composite expectation: the six parts joined by commas with no spaces, postal
		// code before country.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
		// The decision box formula is expected to give back the Boolean that was written, not its
		// text.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
		// The image formula expects the host-prefixed path derived above, not the raw path written
		// to the operand.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
		// Multi-select and checkbox lists of two labels are each expected as one comma-joined
		// string, "Choice 2,Choice 3".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
		// The time formula is compared with the java.sql time form of the written value.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
		// The auto-number formula is expected as the Long 1.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
		// The whole single-user formula is expected to give the username, the same value as the
		// username attribute formula.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
		// The whole multi-user formula is expected as a List of two emails, admin first, unlike
		// the comma-joined strings used for its attributes.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
		// Emails are expected in the reverse order of the written ids, test user first, while the
		// other attributes keep admin first.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
		// Fixed outputs expected from the object detection, OCR, keyword and sentiment formulas
		// for the image, file and texts written above.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
		// The modified-user formula is expected as the admin username, matching the id written
		// into modified user.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
		// The modified-time formula is expected to equal the fixed Timestamp written in the
		// update.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());

	}

    private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception {
        // The starting record holds no operand values, so every write below changes an operand
        // from empty to set.
        insertNullValueRecord();

        String namePrefixValue = "Mr.";
        String nameFirstNameValue = "Alex";
        String nameLastNameValue = "Taylor";
        String nameSuffixValue = "M";

        String addressLine1Value = "123 L";
        String addressLine2Value = "Maple Garden, Second Avenue, Lakeside";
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

        List<String> multiselectValue = List.of("Choice 2", "Choice 3");
        List<String> checkBoxValue = List.of("Choice 2", "Choice 3");

        Boolean decisionBoxValue = true;

        String richTextValue = "rich text field value";
        String urlField = "https://google.com";
        String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
        String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");

        Double percentageValue = 13.35;
        Double currencyValue = 1000.0;
        Double decimalValue = 99.99;
        Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
        String signatureValue = "updatedSignature.png";
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
        // The audio file name differs in case from the one the other set-value phase writes; the
        // audio expectation uses whichever value is written here.
        String audioValue = "updatedAudio.mp3";
        String videoValue = "updatedVideo.mp4";
        UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        Long ssUserValue = adminUser.getUserId();
        List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
        Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

        // Opens the transaction before the DataManager so the writes below are made inside it.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // Same criteria as every phase: records with a non-null record link id, which after
            // the clear is only the record just inserted.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);

            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

            // Fetch set over the form; only its first entity is updated.
            FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();

                // Only the first entity is handled. With none, no operand is written and the
                // formulas keep their values from the empty insert.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();

                    // A missing entity fails setup, and with it every test in the class.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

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

                        // Modified user and time are written explicitly, so their formula
                        // expectations below are fixed values rather than whatever saving would
                        // stamp.
                        delugeEntityToUpdate.setValue(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
                        delugeEntityToUpdate.setValue(MODIFIED_TIME_FIELD_ID, modifiedTime);
                    }
                }
            }

            // Set only after the entity and entity set closed without throwing.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // Ends the transaction after the DataManager has closed.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Selects the formula fields only, in FORMULA_FIELDS order.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first record is read; if there is none, the actual map for this phase stays
        // empty.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // Collect the computed value of every formula field from the updated record
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(fieldId, record.getValue(fieldId))));
            }
        }
        // Space-joined name composite, built from the names written in this phase.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
        // Comma-joined address composite, postal code before country, with no spaces added.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);

        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
        // The image expectation is the host-prefixed form of the written path, derived the same
        // way as in the other set-value phase.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
        // The time expectation uses the java.sql form of the written value.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
        // The whole multi-user formula is expected here as a comma-joined String with the test
        // user's email first, not as a List as in the values-to-new-values phase.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
        // Fixed outputs from the object detection, OCR, keyword and sentiment formulas. They equal
        // those of the other set-value phase because the same image, file and texts are written.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
        // Modified-user formula expected as the admin username.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
        // Modified-time formula expected to equal the fixed Timestamp written in this phase.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);

        // Same complex concatenation as the other set-value phase, built from this phase's name
        // values.
        EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
    }

	// Clears every operand of an inserted record, then reads the formula results and sets the values they should have.
	private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
		// Inserts a fully populated record, so every operand cleared below goes from a value to
		// empty.
		insertNonNullValuesRecord();

		// Opens the transaction before the DataManager work.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			// Matches every record with a non-null record link id, which after the clear is only
			// the record just inserted.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

			// Only the first entity of this fetch set is updated.
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					// A missing entity fails setup and every test.
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
						// Scalar operands are cleared with null.
						delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, null);
						delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DATE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(TIME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, null);
						delugeEntityToUpdate.setValue(RADIO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, null);
						// Multi-select and checkbox are cleared with an empty List rather than
						// null; the multi-user field further down is cleared the same way.
						delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, List.of());
						delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, List.of());
						delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, null);
						delugeEntityToUpdate.setValue(URL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, null);
						delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, null);
						// Last write. Modified user and modified time are not written in this
						// phase, so they keep the values the insert helper set.
						delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, List.of());
					}
				}
			}

			// Reached only if all writes and closes succeeded.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();

		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selects the formula fields only, in FORMULA_FIELDS order.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Only the first record is checked.
		if (iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// Checks each formula field's read-back value inside the loop.
				// LuckyLambdas.rethrow lets the checked exceptions of getValue pass through
				// forEach.
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> {
					FormField frmField = FormField.getInstance(fieldId);
					Object val = record.getValue(fieldId);
					Object expectedVal = EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(fieldId);
					// Numbers are compared as BigDecimal values built from their toString text, so
					// a Long and a Double with the same text match. BigDecimal.equals also
					// compares scale, so 1234 and 1234.0 do not match.
					if (val instanceof Number) {
						BigDecimal valBD = new BigDecimal(val.toString());
						BigDecimal expectedValBD = new BigDecimal(expectedVal.toString());
						Assertions.assertEquals(expectedValBD, valBD, frmField + " result value should be computed value after delete");
					} else {
						// Values that are not numbers use plain equals, so an empty string and
						// null differ.
						Assertions.assertEquals(expectedVal, val, frmField + " result value should be computed value after delete");
					}
				}));
			}
		}

		// Expected values once operands are cleared: text-like formulas give empty strings.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID,  "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID,"");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID,"");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
		// The decision box formula is expected as false, not null, after the box is cleared.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");
		// Numeric, date and time formulas are expected as null, unlike the text-like ones.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
		// The auto-number formula is expected as an empty string here, although it is 1L in the
		// set-value phases.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
		// The modified-time formula is expected as 0L. The modified-user formula has no entry in
		// this map.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);
		// "" + " null  null null   " is a leading space, null, two spaces, null, one space, null
		// and three trailing spaces, one null for each of three cleared operands in the complex
		// formula.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
			"" + " null  null null   "
		);
	}

    /**
     * Empty-to-empty phase. It inserts a record with every operand empty, writes the same empties
     * again through a DelugeEntity, and reads each formula value into this phase's expected map.
     * Most entries are then overwritten with literals. The modified-user formula has no literal,
     * so its entry keeps the value read back.
     */
    private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
        // Starts from a record whose operands are null, or empty Lists for the list-valued fields.
        insertNullValueRecord();
        // Opens the transaction before the DataManager work.
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            // Same criteria as the other phases: every record with a non-null record link id,
            // which after the clear is only the one just inserted.
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null,
                    BasicFieldOperator.NOT_EQUAL);
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
            // Only the first entity of this fetch set is rewritten.
            FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    // A missing entity fails setup and every test.
                    Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DATE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(TIME_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(RADIO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, null);

                        // List-valued operands are rewritten with empty Lists, matching how they
                        // were inserted.
                        delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, List.of());
                        delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, List.of());
                        delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(URL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, List.of());
                    }
                }
            }
            // Set only after every write and close succeeded.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        // Ends the transaction once the DataManager has closed.
        DELUGE_TRANSACTION_UTIL.endTransaction();

        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Selects the formula fields only.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first record is read.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // getValue can throw a checked exception, which rethrow lets pass through
                // forEach.
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
                    // Prints each formula field id to standard output as it is read.
                    System.out.println("fid: "+ formulaFieldId);
                    // Puts the stored value into the expected map. The literal puts below replace
                    // every id except the modified-user formula.
                    EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(formulaFieldId, record.getValue(formulaFieldId));
                }));
            }
        }

        // These literals match the values-to-empty phase entry for entry: empty strings for
        // text-like formulas, false for the decision box and null for numbers, dates and times.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
        // The decision box formula is expected as false, as in the values-to-empty phase.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");

        // Numeric formulas are expected as null, not zero or an empty string.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);

        // Date, date-time and time formulas are also expected as null.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);

        // The auto-number formula is expected as an empty string in the empty phases.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");

        // All five multi-user formulas are expected as empty strings once the field holds an empty
        // List.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");

        // ZIA Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        // The modified-time literal that follows is 0L, and the complex literal, " null " + "
        // null" + " null " + "  ", gives the same " null  null null   " string as the
        // values-to-empty phase.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");

        // System Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);

        // Complex Formula Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, "" + " null "+ " null"+ " null "+ "  ");
    }

    /**
     * Persists one record whose operands hold values different from the ones the set-value updates
     * write, so each update changes every operand. Defaults from the form definition are filled
     * first. Every operand, plus added and modified user and time, is then overwritten.
     */
    private static void insertNonNullValuesRecord() throws Exception {

        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults come first so fields not set below still hold a value; the sets that follow
        // override them.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, "Ms.");
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, "Jane");
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, "Sample");
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, "C");

        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, "100 A");
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, "Example Lane");
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, "Bellflower");
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, "California");
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, "90706");
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, "United States");

        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, "Not satisfied");
        formulaFieldRecord.set(EMAIL_FIELD_ID, "user@gmail.com");
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, "+910000000001");
        formulaFieldRecord.set(MULTILINE_FIELD_ID, "I am happy with this");
        // 1357 here against 1234 in the updates, so the number formula must change for its test to
        // pass.
        formulaFieldRecord.set(NUMBER_FIELD_ID, 1357L);
        // Date, date-time, added time and modified time take the current time, so these inserted
        // values differ between runs. The updates overwrite date and date-time.
        formulaFieldRecord.set(DATE_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(TIME_FIELD_ID, Time.from("05:05:05"));
        formulaFieldRecord.set(INLINE_SS_FIELD_ID, "Choice 3");
        formulaFieldRecord.set(RADIO_FIELD_ID, "Choice 2");
        formulaFieldRecord.set(OLD_SS_FIELD_ID, "Choice 1");
        // Multi-select gets two labels and checkbox one, both as Lists, different from the
        // two-label lists written in the updates.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 3"));
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, List.of("Choice 1"));
        // False here, so the set-value updates that write true change the decision box.
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, false);

        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, "rich text value to update");
        formulaFieldRecord.set(URL_FIELD_ID, "https://www.youtube.com/");
        formulaFieldRecord.set(IMAGE_FIELD_ID, "image.png");
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, 30.9);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, 949.0);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, 101.05);

        formulaFieldRecord.set(DATE_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        formulaFieldRecord.set(SIGNATURE_FIELD_ID, "signature.png");
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, "file.pdf");
        formulaFieldRecord.set(AUDIO_FIELD_ID, "audio.mp3");
        formulaFieldRecord.set(VIDEO_FIELD_ID, "video.mp4");

        // The test user fills single and multi user here, so the admin id written in the updates
        // is a change.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        formulaFieldRecord.set(SS_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MS_USER_FIELD_ID, List.of(testUser.getUserId()));
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, new java.sql.Timestamp(System.currentTimeMillis()));

        // Persists the record through the unit-test query context, outside the DataManager
        // transaction the phases use.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Persists one record whose operands are all null, with multi-select, checkbox and multi-user
     * as empty Lists. System user and time fields keep whatever fillDefaultValues gave them.
     */
    private static void insertNullValueRecord() throws Exception {
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first; every operand is then set to null or an empty List below.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));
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
        // List-valued operands are stored as empty Lists, not null, here and for the multi-user
        // field below.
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

        // Wraps the single record in a RecordSet and persists it through the unit-test query
        // context.
        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    // Deletes every record of the form (record link id not equal to null)
    private static void clearFormData() throws Exception {
        // Builds the criteria field from the record link system field's label name. The NOT_EQUAL
        // null criteria matches every record that has a record link id.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                FORMULA_FIELD_FORM_ID,
                new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL)
        );
    }

    // Stores the formula value read back from the fetched record
    private static void putNullToNullActualValue(Record record, Long formulaFieldId) throws Exception {
        // Overwrites any earlier entry for the same id in the empty-to-empty actual map.
        ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    /**
     * Stores the value read back for one formula field in the values-to-empty actual map; a later
     * call for the same id replaces it.
     */
    private static void putNonNullToNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    /**
     * Stores the value read back for one formula field in the empty-to-values actual map,
     * replacing any earlier entry.
     */
    private static void putNullToNonNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }

    /**
     * Stores the value read back for one formula field in the values-to-new-values actual map,
     * replacing any earlier entry.
     */
    private static void putNonNullToNonNullActualValue(Record record, Long formulaFieldId) throws Exception {
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.put(formulaFieldId,
                record.getValue(formulaFieldId));
    }
}
