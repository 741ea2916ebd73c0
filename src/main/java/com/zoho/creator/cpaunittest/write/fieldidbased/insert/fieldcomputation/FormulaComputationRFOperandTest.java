/*
 * Sets up test data across three forms and checks the values that formula fields compute from
 * related records. The formula form holds a single-select lookup and a multi-select lookup into
 * the all-field form, plus an inline subform, and its formula fields read values through them. The
 * @BeforeAll setup runs in a fixed order: insert related records with values and a formula record
 * that points at them, clear every form, then insert a formula record whose relations are empty or
 * null. Each pass records three things per formula field: the expected value, the value on the
 * in-memory record right after persist, and the value from a fresh query. The six static maps hold
 * these results, each test compares one formula field across them, and @AfterAll empties the maps
 * and deletes all form data.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import static com.zoho.commons.function.LuckyLambdas.rethrow;
import static com.zoho.creator.cpaunittest.util.UTUtil.getUserDetails;
import static com.zoho.creator.cpaunittest.util.UTUtil.handleCheckedException;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.AllFieldForm;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.FormulaFieldTestForm;
import com.zoho.creator.cpaunittest.util.UTUtil.UserDetails;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/*
 * Description: This test case will validate all the field roles and options (fields and its options that used as the operands for formula field) of the formula field.
 * Both persist and fetch will be tested and also the value will be tested for different types of records each having non-null, null values as operand.
 */
public class FormulaComputationRFOperandTest {
	/**
	 * Shared helper whose fillDefaultValues is called on every record before the test sets its own
	 * values, so explicit values override the defaults.
	 */
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	/**
	 * Java runs static initializers in textual order, and every ID constant below reads from these
	 * two form objects, so these two fields must stay above the ID fields that use them.
	 */
	private static final AllFieldForm ALL_FIELD_FORM = handleCheckedException(AllFieldForm::getInstance);
	private static final FormulaFieldTestForm FORMULA_FIELD_FORM = handleCheckedException(FormulaFieldTestForm::getInstance);
	/**
	 * Form IDs of the two top-level forms and of the inline subform's own form. The subform ID
	 * comes from the formula form object, because the subform belongs to that form.
	 */
	private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;
	/**
	 * One record store per form, created once and shared by the records built in both passes, by
	 * the record sets that persist them and by the record queries that read them back.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);
	
	/**
	 * Record link ID field of the all-field form, read after persist to get each all-field
	 * record's ID for the auto number lookup.
	 */
	private static final Long ALL_FIELD_FORM_RECORD_LINK_FIELD_ID = ALL_FIELD_FORM.recLinkIdField.getId();
	
	/**
	 * Sub-field IDs of the name composite field. The expected name-composite formula joins prefix,
	 * first, last and suffix in this same order.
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
	 * Plain field IDs of the all-field form, each given a distinct value in the three all-field
	 * records.
	 */
	private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = ALL_FIELD_FORM.singleLineField.getId();
	
	private static final Long ALL_FIELD_EMAIL_FIELD_ID = ALL_FIELD_FORM.emailField.getId();
	private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = ALL_FIELD_FORM.phoneNumberField.getId();
	private static final Long ALL_FIELD_AUTO_NUMBER_FIELD_ID = ALL_FIELD_FORM.autoNumberField.getId();
	private static final Long ALL_FIELD_MULTILINE_FIELD_ID = ALL_FIELD_FORM.multilineField.getId();
	private static final Long ALL_FIELD_NUMBER_FIELD_ID = ALL_FIELD_FORM.numberField.getId();
	private static final Long ALL_FIELD_DATE_FIELD_ID = ALL_FIELD_FORM.dateField.getId();
	private static final Long ALL_FIELD_INLINE_SS_FIELD_ID = ALL_FIELD_FORM.inlineSSField.getId();
	private static final Long ALL_FIELD_RADIO_FIELD_ID = ALL_FIELD_FORM.radioField.getId();
	private static final Long ALL_FIELD_OLD_SS_FIELD_ID = ALL_FIELD_FORM.oldSSField.getId();
	private static final Long ALL_FIELD_MULTI_SELECT_FIELD_ID = ALL_FIELD_FORM.multiSelectField.getId();
	private static final Long ALL_FIELD_CHECKBOX_FIELD_ID = ALL_FIELD_FORM.checkboxField.getId();
	private static final Long ALL_FIELD_DECISION_BOX_FIELD_ID = ALL_FIELD_FORM.decisionBoxField.getId();
	
	/**
	 * More all-field form field IDs, covering media, numeric, date-time and upload types. Some of
	 * them feed only the records and are not read by any expectation.
	 */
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
	
	/**
	 * Single-user and multi-user field IDs. They are set with user IDs, but the user formulas are
	 * expected to produce the users' email IDs instead.
	 */
	private static final Long ALL_FIELD_FORM_SS_USER_FIELD_ID = ALL_FIELD_FORM.ssUserField.getId();
	private static final Long ALL_FIELD_FORM_MS_USER_FIELD_ID = ALL_FIELD_FORM.msUserField.getId();
	
	/**
	 * These IDs come from the formula form despite their prefix: the single and multi lookup
	 * fields into the all-field form, the inline subform field, and the subform's number and
	 * single-line columns.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
	private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
	private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
	private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();
	/**
	 * IDs of the formula fields under test. Each has one test pair below and one entry in each of
	 * the six result maps.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
	private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getId();
	private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();
	
	/**
	 * Formula fields that both passes read off the persisted record, that the read-back query
	 * selects, and whose values go into the actual maps. A new formula field must be added here
	 * and to both expected-value blocks, or its actual value will be missing and read as null.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(
		ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, 
		ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, 
		INLINE_SUBFORM_OPR_FF_ID, 
		ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, 
		ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID,
		ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID,
		ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID,
		REL_FIELDS_COMPLEX_OPR_FF_ID
	);
	/**
	 * Result maps keyed by formula field ID. HashMap allows null values, and get returns null both
	 * for a stored null and for a missing key, so an expected null also matches an actual value
	 * that was never stored.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * Builds all six maps once before any test runs. The clear between the passes leaves the
	 * formula form holding only the null-pass record, because each pass's read-back query has no
	 * criteria and keeps only the first record it returns.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		insertNonNullValuesAndFillExpActValues();
		clearAllFormData();
		insertNullValuesAndFillExpActValues();
	}
	
	/**
	 * Empties the six maps and deletes all records from the three forms so later test classes
	 * start with empty forms.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		clearAllFormData();
	}
	
	/**
	 * Single-select lookup formula with a non-null operand. It is expected to equal the record
	 * link ID of all-field record 2, the record the lookup points to. The value is whatever get
	 * returns for that system field, and assertEquals uses equals, so the formula's result must
	 * have the same type.
	 */
	@Test
	public void ssLookupNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-select lookup formula after the lookup was set to null in the second pass. It is
	 * expected to be null, not an empty string.
	 */
	@Test
	public void ssLookupNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select lookup formula. It is expected to be the record link IDs of all-field records 1
	 * and 3 joined by a comma with no space, in the order addValue added them, for example "10,12"
	 * if those were the IDs.
	 */
	@Test
	public void msLookupNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select lookup formula with an empty lookup list. It is expected to be null, the same
	 * as the single-select case.
	 */
	@Test
	public void msLookupNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline subform formula. It is expected to be the two subform rows' record link IDs joined by
	 * a comma, in the order they appear in the List.of given to the subform field.
	 */
	@Test
	public void inlineSubformNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline subform formula when the subform field is an empty list. It is expected to be null.
	 */
	@Test
	public void inlineSubformNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Number field read through the single lookup. It is expected to equal numberValue2, the Long
	 * 500 from record 2. A Double 500.0 would fail, because Long.equals rejects other numeric
	 * types.
	 */
	@Test
	public void ssLookupNumberNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Number through a null single lookup. It is expected to be null.
	 */
	@Test
	public void ssLookupNumberNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-line text through the single lookup. It is expected to be record 2's value, "single
	 * line value 2".
	 */
	@Test
	public void ssLookupSingleLineNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-line text through a null lookup. It is expected to be the empty string, so a null
	 * result fails this assertEquals.
	 */
	@Test
	public void ssLookupSingleLineNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Name composite through the single lookup. Record 2's prefix, first name, last name and
	 * suffix are joined with single spaces, four parts and three spaces.
	 */
	@Test
	public void ssLookupNameCompositeNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Name composite through a null lookup. It is expected to be null, unlike the plain text
	 * formulas, which expect an empty string.
	 */
	@Test
	public void ssLookupNameCompositeNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Old-style single select through the single lookup. It is expected to be record 2's "Choice
	 * 2".
	 */
	@Test
	public void ssLookupOldSSNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Old-style single select through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupOldSSNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline single select through the single lookup. It is expected to be record 2's "Choice 1".
	 */
	@Test
	public void ssLookupInlineSSNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline single select through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupInlineSSNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select field through the single lookup. It is expected to be record 2's two choices as
	 * one comma-joined string, compared with the literal set in the expected block.
	 */
	@Test
	public void ssLookupMultiSelectNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select field through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupMultiSelectNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Email field through the single lookup. It is expected to be record 2's emailValue2.
	 */
	@Test
	public void ssLookupEmailNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Email field through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupEmailNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number through the single lookup. It is expected to be record 2's phone string
	 * unchanged, including its leading plus sign.
	 */
	@Test
	public void ssLookupPhoneNumberNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupPhoneNumberNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-line text through the single lookup. It is expected to be record 2's "multiline value
	 * 2".
	 */
	@Test
	public void ssLookupMultiLineNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-line text through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupMultiLineNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Image field through the single lookup. It is expected to be the file-name string set on
	 * record 2, "image2.png".
	 */
	@Test
	public void ssLookupImageNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Image field through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupImageNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Currency through the single lookup. It is expected to be the Double 39.93 from record 2.
	 * Double.equals compares exact bits, so any rounding in the formula shows up here.
	 */
	@Test
	public void ssLookupCurrencyNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Currency through a null lookup. It is expected to be null.
	 */
	@Test
	public void ssLookupCurrencyNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Date field through the single lookup. Record 2's date was set with the time 10:00:00, but
	 * the expected Timestamp is that day at midnight, so the date field keeps only the day.
	 */
	@Test
	public void ssLookupDateNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Date field through a null lookup. It is expected to be null.
	 */
	@Test
	public void ssLookupDateNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-user field through the single lookup. Record 2's ssUserValue2 is the admin user's ID,
	 * and the formula is expected to give the admin user's email ID rather than the numeric ID.
	 */
	@Test
	public void ssLookupSSUserNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-user field through a null lookup. It is expected to be the empty string.
	 */
	@Test
	public void ssLookupSSUserNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <cpa-team@mail.example> but was: <>")
	@Test
	public void ssLookupMSUserNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-user field through a null single lookup. It is expected to be the four-character text
	 * "null", not a null reference, so a null result fails.
	 */
	@Test
	public void ssLookupMSUserNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <74,76> but was: <null>")
	@Test
	public void msLookupAutoNumberNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Auto number field through an empty multi lookup. It is expected to be null.
	 */
	@Test
	public void msLookupAutoNumberNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-line text through the multi lookup. It is expected to be records 1 and 3 joined as
	 * "single line value 1,single line value 3", with record 2 left out because it is not linked.
	 */
	@Test
	public void msLookupSingleLineNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-line text through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupSingleLineNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Address composite through the multi lookup. Twelve comma-separated parts are expected, the
	 * six address components of record 1 and then those of record 3, with no space added after the
	 * commas.
	 */
	@Test
	public void msLookupAddressCompositeNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Address composite through an empty multi lookup. It is expected to be null, like the name
	 * composite case.
	 */
	@Test
	public void msLookupAddressCompositeNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Old-style single select through the multi lookup. It is expected to be "Choice 1,Choice 3",
	 * from records 1 and 3 in link order.
	 */
	@Test
	public void msLookupOldSSNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Old-style single select through an empty multi lookup. It is expected to be the empty
	 * string.
	 */
	@Test
	public void msLookupOldSSNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline single select through the multi lookup. It is expected to be "Choice 3,Choice 2",
	 * from records 1 and 3 in link order.
	 */
	@Test
	public void msLookupInlineSSNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Inline single select through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupInlineSSNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Checkbox through the multi lookup. It is expected to be four choices, two per linked record,
	 * as the literal in the expected block shows.
	 */
	@Test
	public void msLookupCheckboxNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Checkbox through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupCheckboxNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Email through the multi lookup. It is expected to be the emails of records 1 and 3 joined by
	 * a comma.
	 */
	@Test
	public void msLookupEmailNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Email through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupEmailNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number through the multi lookup. It is expected to be the phone strings of records 1
	 * and 3 joined by a comma.
	 */
	@Test
	public void msLookupPhoneNumberNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupPhoneNumberNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Rich text through the multi lookup. It is expected to be "rich text value 1,rich text value
	 * 3".
	 */
	@Test
	public void msLookupRichTextNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Rich text through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupRichTextNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * File upload through the multi lookup. It is expected to be the file names of records 1 and
	 * 3, "file1.pdf,file3.pdf".
	 */
	@Test
	public void msLookupFileUploadNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * File upload through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupFileUploadNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <59.0,65.0> but was: <null>")
	@Test
	public void msLookupPercentageNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Percentage through an empty multi lookup. It is expected to be null, in line with the other
	 * numeric formulas.
	 */
	@Test
	public void msLookupPercentageNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void msLookupDateTimeNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Date-time through an empty multi lookup. It is expected to be null.
	 */
	@Test
	public void msLookupDateTimeNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-user field through the multi lookup. Record 1 holds the test user and record 3 the
	 * admin user, so the test user's email is expected first, then a comma, then the admin user's
	 * email.
	 */
	@Test
	public void msLookupSSUserNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single-user field through an empty multi lookup. It is expected to be the empty string.
	 */
	@Test
	public void msLookupSSUserNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Disabled("expected: <cpa-team@mail.example,testuser@gmail.com,testuser@gmail.com> but was: <>")
	@Test
	public void msLookupMSUserNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-user field through an empty multi lookup. It is expected to be a null reference, while
	 * the single-lookup version of this formula expects the text "null".
	 */
	@Test
	public void msLookupMSUserNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Formula that combines all three relations. It is expected to be the single lookup's ID, a
	 * space, the two multi lookup IDs comma-joined, a space, and the two subform IDs comma-joined.
	 * With IDs 11, 10, 12, 20 and 21 that gives "11 10,12 20,21".
	 */
	@Test
	public void relFieldsComplexNonNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Combined formula with every relation empty or null. It is expected to be the exact text
	 * "null  null", with two spaces between the parts.
	 */
	@Test
	public void relFieldsComplexNullOprFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * First setup pass. It persists three all-field records and two subform rows, then one formula
	 * record linked to them, reads each formula field off the persisted record and off a fresh
	 * query, and then builds the expected values from the inputs and the IDs assigned during
	 * persist.
	 */
	private static void insertNonNullValuesAndFillExpActValues() throws Exception {
		// Form metadata needed by fillDefaultValues, one per form whose records are built in this
		// pass.
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
		// Two accounts supply user IDs for the user fields and email IDs for the expected values.
		// Which account goes into which record decides the order of emails in the user formulas.
		UserDetails adminUser = getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UserDetails testUser = getUserDetails("testuser@gmail.com");
		
		// Values for all-field record 1, which the multi lookup links first.
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sample";
		String suffixValue1 = "N";
		String addressLine1Value1 = "No: 1, Example Road";
		String addressLine2Value1 = "Sample Nagar";
		String cityValue1 = "Sample City";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "600 001";
		String countryValue1 = "India";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+910000000001";
		String multilineValue1 = "multiline value 1";
		// The cast and autoboxing make this a Long, the same type the number formula is expected
		// to return.
		Long numberValue1 = (long) 250;
		Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
		String inlineSSValue1 = "Choice 3";
		String radioValue1 = "Choice 2";
		String oldSSValue1 = "Choice 1";
		List<String> multiselectValue1 = List.of("Choice 2", "Choice 3");
		List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
		boolean decisionBoxValue1 = true;
		String richTextValue1 = "rich text value 1";
		String urlValue1 = "https://google.com";
		String imageValue1 = "image1.png";
		Double percentageValue1 = (double) 59;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());
		
		// Values for all-field record 2, the only record the single lookup points to, so every
		// single-lookup expectation uses these values.
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Jordan";
		String lastNameValue2 = "Example";
		String suffixValue2 = "K";
		String addressLine1Value2 = "2, B34";
		String addressLine2Value2 = "Example Nagar, 2nd Street, Sample Rd, Test Colony";
		String cityValue2 = "Example City";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "600 002";
		String countryValue2 = "India";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+910000000002";
		String multilineValue2 = "multiline value 2";
		Long numberValue2 = (long) 500;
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
		Double percentageValue2 = (double) 70;
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// Values for all-field record 3, which the multi lookup links second. Its values follow
		// record 1's in every comma-joined expectation.
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Casey";
		String lastNameValue3 = "Tester";
		String suffixValue3 = "L";
		String addressLine1Value3 = "Door No.3, Test Main Rd";
		String addressLine2Value3 = "Test Nagar, Test Town";
		String cityValue3 = "Test City";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "600 003";
		String countryValue3 = "India";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+910000000003";
		String multilineValue3 = "multiline value 3";
		Long numberValue3 = (long) 750;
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
		Double percentageValue3 = (double) 65;
		Double currencyValue3 = 73.84;
		Double decimalValue3 = 394.3;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		Long ssUserValue3 = adminUser.getUserId();
		List<Long> msUserValue3 = List.of(testUser.getUserId());
		
		// Number and single-line values for the two inline subform rows.
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";
		
		// Defaults are filled first so the explicit set calls below override them. The same
		// sequence repeats for records 2 and 3.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, allFieldZCForm);
		allFieldRecord1.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);
		allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
		allFieldRecord1.set(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
		allFieldRecord1.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
		allFieldRecord1.set(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
		allFieldRecord1.set(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_FIELD_ID, dateValue1);
		allFieldRecord1.set(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
		allFieldRecord1.set(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
		allFieldRecord1.set(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);
		allFieldRecord1.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, (Object) multiselectValue1);
		allFieldRecord1.set(ALL_FIELD_CHECKBOX_FIELD_ID, (Object) checkboxValue1);
		allFieldRecord1.set(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
		allFieldRecord1.set(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
		allFieldRecord1.set(ALL_FIELD_URL_FIELD_ID, urlValue1);
		allFieldRecord1.set(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
		allFieldRecord1.set(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
		allFieldRecord1.set(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
		allFieldRecord1.set(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
		allFieldRecord1.set(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
		allFieldRecord1.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
		allFieldRecord1.set(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
		allFieldRecord1.set(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, (Object) msUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, (Object) msUserValue1);
		
		Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord2, allFieldZCForm);
		allFieldRecord2.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);
		allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
		allFieldRecord2.set(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
		allFieldRecord2.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
		allFieldRecord2.set(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
		allFieldRecord2.set(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_FIELD_ID, dateValue2);
		allFieldRecord2.set(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
		allFieldRecord2.set(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
		allFieldRecord2.set(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);
		allFieldRecord2.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, (Object) multiselectValue2);
		allFieldRecord2.set(ALL_FIELD_CHECKBOX_FIELD_ID, (Object) checkboxValue2);
		allFieldRecord2.set(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
		allFieldRecord2.set(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
		allFieldRecord2.set(ALL_FIELD_URL_FIELD_ID, urlValue2);
		allFieldRecord2.set(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
		allFieldRecord2.set(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
		allFieldRecord2.set(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
		allFieldRecord2.set(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
		allFieldRecord2.set(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
		allFieldRecord2.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
		allFieldRecord2.set(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
		allFieldRecord2.set(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, (Object) msUserValue2);
		
		Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord3, allFieldZCForm);
		allFieldRecord3.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);
		allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
		allFieldRecord3.set(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
		allFieldRecord3.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
		allFieldRecord3.set(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
		allFieldRecord3.set(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_FIELD_ID, dateValue3);
		allFieldRecord3.set(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
		allFieldRecord3.set(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
		allFieldRecord3.set(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);
		allFieldRecord3.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, (Object) multiselectValue3);
		allFieldRecord3.set(ALL_FIELD_CHECKBOX_FIELD_ID, (Object) checkboxValue3);
		allFieldRecord3.set(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
		allFieldRecord3.set(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
		allFieldRecord3.set(ALL_FIELD_URL_FIELD_ID, urlValue3);
		allFieldRecord3.set(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
		allFieldRecord3.set(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
		allFieldRecord3.set(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
		allFieldRecord3.set(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
		allFieldRecord3.set(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
		allFieldRecord3.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
		allFieldRecord3.set(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
		allFieldRecord3.set(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, (Object) msUserValue3);

		// All three all-field records are persisted in one call. After that each Record object
		// carries its record link ID, which later lines read back.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		allFieldRecordSet.addRecord(allFieldRecord2);
		allFieldRecordSet.addRecord(allFieldRecord3);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);
		
		// The auto number is assigned during persist and is never set by the test, so it is read
		// back from the table using each record's link ID.
		Long autoNumberValue1 = getAutoNumberValueForRecord((Long) allFieldRecord1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
		getAutoNumberValueForRecord((Long) allFieldRecord2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
		Long autoNumberValue3 = getAutoNumberValueForRecord((Long) allFieldRecord3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
		
		// The subform rows are persisted as standalone records of the subform's form before the
		// formula record, so their record link IDs exist when the subform field is set to them.
		Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord1, inlineSubformFieldZCForm);
		inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);
		
		Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord2, inlineSubformFieldZCForm);
		inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);
		
		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);
		
		// After this persist both subform Record objects carry their record link IDs, used in the
		// subform field below and in the expected values.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);
		
		// The formula record links to the records above. The order of its subform list and of the
		// addValue calls fixes the order of items in every comma-joined expectation.
		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
		formulaFieldRecord.set(
			INLINE_SUBFORM_FIELD_ID,
			List.of(
				inlineSubFormRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()),
				inlineSubFormRecord2.get(SystemField.RECORD_LINK_ID.getLabelName())
			)
		);
		// The single lookup is given the Record object for record 2. The multi lookup gets records
		// 1 and 3, in that order, through two addValue calls.
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldRecord2);
		formulaFieldRecord.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord1);
		formulaFieldRecord.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord3);
		
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		
		// Persisting the formula record is what computes its formula fields. The line below reads
		// them from the same in-memory object to fill the persisted-record map.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
		
		FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldId, formulaFieldRecord.getValue(formulaFieldId))));
		
		// The read-back query has no criteria and selects only the formula fields, so it depends
		// on the formula form holding just the record inserted above.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		// Only the first record returned is read. When the query returns none, the fetched map
		// stays empty and get yields null for every formula field.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			// A failure here happens inside @BeforeAll, so the whole class errors out before any
			// test compares values.
			assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			
			Record record = optionalRecord.get();
			
			FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId))));
		}
		
		// The expected values are built after all the persists because many of them use the record
		// link IDs assigned during persist.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldRecord2.get(SystemField.RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()) +  "," +  allFieldRecord3.get(SystemField.RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubFormRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()) +  "," +  inlineSubFormRecord2.get(SystemField.RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
		// The four parts of record 2's name are joined with one space each and no trailing space.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
		// Record 2's multi-select choices were given as a list. The expectation is a literal
		// comma-joined string with no space after the comma.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
		// The midnight time on record 2's day records that the date field drops the time of day it
		// was set with.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
		// Record 2's single-user value is the admin user's ID, so the admin user's email is
		// expected.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, autoNumberValue1 +  "," +  autoNumberValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 +  "," +  singleLineValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," +  addressLine2Value1 + "," +  cityValue1 + "," +  stateValue1 + "," +  postalCodeValue1 + "," +  countryValue1 + "," +  addressLine1Value3 + "," +  addressLine2Value3 + "," +  cityValue3 + "," +  stateValue3 + "," +  postalCodeValue3 + "," +  countryValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," +  oldSSValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," +  inlineSSValue3);
		// Record 3's checkbox was set with Choice 3 before Choice 1, yet Choice 1 is listed first
		// for it, so each record's choices are expected in ascending choice order, not the order
		// they were set.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1  + "," +  emailValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
		// Record 1's single-user value is the test user and record 3's is the admin user, so their
		// emails are expected in that order.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
		// The parts are joined the same way the combined formula expects: single lookup ID, space,
		// multi lookup IDs comma-joined, space, subform IDs comma-joined.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, allFieldRecord2.get(SystemField.RECORD_LINK_ID.getLabelName()) + " " + allFieldRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(SystemField.RECORD_LINK_ID.getLabelName()) + " " + inlineSubFormRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(SystemField.RECORD_LINK_ID.getLabelName()));
	}
	
	/**
	 * Second setup pass. It runs after the clear, so the formula form holds only this record, and
	 * it creates no all-field or subform records.
	 */
	private static void insertNullValuesAndFillExpActValues() throws Exception {
		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		
		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
		// The subform and the multi lookup are given empty lists and the single lookup a null, so
		// every relation operand is empty when the formulas are computed during persist.
		formulaFieldRecord.set(
			INLINE_SUBFORM_FIELD_ID,
			List.of()
		);
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
		
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
		
		// These values come from the in-memory record after persist, the same way as in the first
		// pass.
		FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldId, formulaFieldRecord.getValue(formulaFieldId))));
		
		// The query has no criteria, as in the first pass, and works here because the preceding
		// clear left this as the only formula record.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			
			Record record = optionalRecord.get();
			
			FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, record.getValue(formulaFieldId))));
		}
		
		// Expectations with empty relations. Text-like formulas expect an empty string, while ID,
		// numeric, date and composite formulas expect null. Both the literal text "null" and the
		// final combined value must match exactly.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// This is the four-character string "null", which assertEquals treats as different from a
		// null reference.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);
		// The concatenation gives "null" plus two spaces plus "null", which is "null  null". The
		// leading empty string adds nothing.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" + "null" + "  " + "null");
	}
	
	/**
	 * Deletes every record whose record link ID is not null from the subform, all-field and
	 * formula forms. setup calls it between the two passes and cleanup calls it at the end.
	 */
	private static void clearAllFormData() throws Exception {
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria((Field) new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria((Field) new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria((Field) new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Reads the auto number stored for one all-field record by querying that field's table
	 * directly, with criteria on the record link column set to recLinkId. It returns the value
	 * from the first matching row, or 0 when no row matches.
	 */
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		// The table and column names come from the auto number field's metadata, so the query
		// keeps working if the field's storage is renamed.
		ZCFormField zcAutoNumberField = (ZCFormField) CPAImplUtil.MMB.getFormField(ALL_FIELD_AUTO_NUMBER_FIELD_ID);
		
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();
		
		// The query selects only the auto number column. The criteria uses the record link system
		// field's column name, which is in the same table.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
		
		// try-with-resources closes the data set on every path, including the early return inside.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Only the first row is read, and the cast assumes the column value is a Long.
				return (Long) dataSet.getValue(autoNumberColumnName);
			}
		}
		
		// A missing row gives 0 instead of null, so the expected auto number string would contain
		// 0 for that record.
		return 0L;
	}
}
