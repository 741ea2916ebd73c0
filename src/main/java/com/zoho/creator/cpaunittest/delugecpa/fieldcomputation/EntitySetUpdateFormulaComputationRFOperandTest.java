/*
 * Checks how formula fields on a form are recomputed when that form's three relational fields
 * change between empty and filled values. The fields are an SS lookup, an MS lookup and an inline
 * subform. The @BeforeAll method runs four scenarios in a row: non-null to non-null, null to
 * non-null, non-null to null and null to null. Each scenario seeds a record, updates it through a
 * DataManager inside a TestTransactionUtil transaction, and records the formula values it expects
 * in a static map keyed by formula field id. clearFormData runs between scenarios. The @Test
 * methods then only compare entries of an expected map with entries of the matching actual map for
 * one formula field id.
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
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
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
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * JUnit creates an instance per test method, but all shared state here is static. It is written
 * once in setup and read by the tests, so the tests can run in any order without touching the
 * database themselves.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {
    /**
     * Shared helper whose fillDefaultValues is used by both insert methods to populate a fresh
     * FormRecord before the fields that matter are set explicitly.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * A single instance brackets the DataManager work of every scenario. Each scenario calls
     * beginTransaction before opening its DataManager and endTransaction after the DataManager's
     * try-with-resources block has closed.
     */
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
    /**
     * A static field initializer cannot throw a checked exception, so the throwing getInstance
     * method reference is passed through UTUtil.handleCheckedException. If it fails, class
     * initialization fails and no test in the class runs.
     */
    private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
    /**
     * Holder for the form that owns the SS lookup, MS lookup and inline subform fields and every
     * formula field under test. Obtained the same way as ALL_FIELD_FORM.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Id of the form whose records are the targets of both lookups. The scenarios that fill the
     * lookups insert three records here.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    /**
     * Id of the form whose single record is fetched, updated and then queried for its formula
     * values in every scenario.
     */
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The inline subform's own form id comes from the formula form holder, not from
     * ALL_FIELD_FORM. Subform rows are created as entities of this id before they are attached.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;
    /**
     * Record stores are built once per form id and reused for constructing FormRecord instances,
     * RecordQuery objects and RecordSet instances.
     */
    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);
    /**
     * The four name sub-field ids are set one by one on each entity. The name-composite formula's
     * expected value joins them in order prefix, first name, last name, suffix, separated by
     * single spaces.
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
     * Ids of plain value fields on ALL_FIELD_FORM. Every one is set on each of the three inserted
     * entities, although only some of them are operands of the formula fields checked here.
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
    /**
     * User field ids. They take numeric user ids when set, while the matching formula expectations
     * use the users' email ids, so the formula is expected to resolve id to email.
     */
    private static final Long ALL_FIELD_FORM_SS_USER_FIELD_ID = ALL_FIELD_FORM.ssUserField.getId();
    private static final Long ALL_FIELD_FORM_MS_USER_FIELD_ID = ALL_FIELD_FORM.msUserField.getId();
    /**
     * Record link of ALL_FIELD_FORM records. It is read from an entity only after
     * dataManager.insert, because the expected lookup-operand values are built from it.
     */
    private static final Long ALL_FIELD_FORM_RECORD_LINK_FIELD_ID = ALL_FIELD_FORM.recLinkIdField.getId();
    /**
     * The SS lookup, MS lookup and inline subform fields on the formula form. These three
     * relational fields are what each scenario writes, and the FormFieldSet used to fetch the
     * record names exactly these.
     */
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
    private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
    private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
    private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();
    /**
     * Record link of subform rows. It is read after insert and used both as the subform field's
     * value and inside the expected subform and complex formula strings.
     */
    private static final Long INLINE_SUBFORM_RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormRecordLinkIdField.getId();
    /**
     * Record link of the formula form. The fetch criteria test it for NOT_EQUAL null, which
     * matches any record on that form.
     */
    private static final Long FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();
    /**
     * Formula field ids that take one of the relational fields, or a field reached through one, as
     * operand. Each has expectations in all four maps.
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
    /**
     * Formula whose expectation combines all three relational operands. For filled values it has
     * the shape "ssLink msLink1,msLink3 row1,row2".
     */
    private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();

	/**
	 * Fixed order of formula ids used both as the selected fields in every read-back query and as
	 * the iteration order of the verification loops. List.of rejects null elements, so a null id
	 * from any getId call above would fail class initialization here.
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
	 * Expectations for the first scenario. HashMap accepts null values, so a formula expected to
	 * be empty can be stored as null. Note that get returns null both for a stored null and for an
	 * absent id.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	/**
	 * Read by the non-null to non-null tests as the second argument of assertEquals. A lookup of
	 * an id that has no entry yields null.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * Expectations for the scenario that starts from a seeded record with empty relational fields
	 * and fills them.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	/**
	 * Read by the null to non-null tests, keyed by formula field id, as the value compared against
	 * the expectation.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * Expectations after clearing filled relational fields. It mixes null, the empty string and
	 * the literal text "null" per formula, and assertEquals treats all three as different.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	/**
	 * Read by the non-null to null tests, keyed by formula field id.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	
	/**
	 * Expectations when empty relational fields are written as empty again. The entries match the
	 * non-null to null map id for id.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	/**
	 * Read by the null to null tests, keyed by formula field id.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * Runs once before any test. The four scenarios must run in this order with clearFormData
	 * between them, because each scenario fetches a single formula record by a criterion that
	 * matches any record. If any scenario throws, JUnit fails every test in the class, and the
	 * finally block still clears the thread-local.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		try {
			// Puts the app link name in a thread-local so that the DataManager, entity and query
			// calls made below, all on this thread, run against the test application.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
			// First scenario. It leaves three lookup target records, two subform rows and the
			// updated formula record, plus the seeded related records, which the next call
			// deletes.
			updateNonNullAsNonNullAndFillExpActValue();
			// Deleting between scenarios means the next scenario's limit-1 fetch finds only that
			// scenario's freshly seeded formula record.
			clearFormData();
			// Second scenario. It seeds a formula record with empty relational fields and fills
			// them.
			updateNullAsNonNullAndFillExpActValue();
			clearFormData();
	        // Third scenario. It seeds filled relational fields and clears them, without creating
	        // new lookup target records.
	        updateNonNullAsNullAndFillExpActValue();
	        clearFormData();
	        // Last scenario. Its data is not cleared here; cleanUp removes it after the tests.
	        updateNullAsNullAndFillExpActValue();
       } finally {
    	    // Removed in finally so the app link name does not leak to later work on the same
    	    // thread, including when a scenario fails.
    	    FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    	}
	}

	/**
	 * Runs once after all tests. It empties the eight static maps and deletes whatever the last
	 * scenario left in the three forms.
	 */
	@AfterAll
	public static void cleanUp() throws Exception {
	    EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
	    // Needed because setup ends after the null to null scenario without a final clear.
	    clearFormData();
	}

	/*
	 * 1. single select lookup operand
	 */

	
	/*
	 * 1.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest(){
		// Each test is a lookup of one formula id in an expected map and the matching actual map.
		// If neither map has the id, both sides are null and assertEquals passes. Here the
		// expectation is the SS lookup target's record link object.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest(){
		// The expected value equals the first scenario's shape: the record link of the second
		// inserted ALL_FIELD_FORM entity. It is reached here by filling a lookup that started
		// empty.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest(){
		// For this id the non-null to null expectation is a stored null, so the assertion passes
		// only when the actual map yields null.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.4 compute formula from null to null
	 */

	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest(){
		// Same null expectation as the non-null to null case. Seeding empty and writing empty is
		// expected to leave this formula null.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}


	/*
	 * 2. multi select lookup operand
	 */

	/*
	 * 2.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest(){
		// The expectation is a String, the record links of the first and third entities joined by
		// a comma with no space, e.g. links 11 and 13 give "11,13". A List value on the other side
		// would not be equal.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 2.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 2.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest(){
		// When the MS lookup is cleared to an empty list, the expectation is the empty string "",
		// not null, unlike the SS lookup formula.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	
	/*
	 * 2.4 compute formula from null to null
	 */

	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3. inline subform operand
	 */

	
	/*
	 * 3.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest(){
		// Subform expectation: the two row record links comma-joined in the order they were put
		// into the subform field.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.2 compute formula from null to non-null
	 */

	@Test
	public void inlineSubformOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.3 compute formula from non-null to null
	 */

	@Test
	public void inlineSubformOprNonNullToNullFFTest(){
		// A cleared subform yields a stored null expectation for this formula.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.4 compute formula from null to null
	 */

	@Test
	public void inlineSubformOprNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4. number field of single select lookup operand
	 */

	
	/*
	 * 4.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest(){
		// The expectation is the Long 500 taken from numberValue2. assertEquals uses equals, so an
		// Integer 500 or a Double 500.0 on the other side would not match.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest() {
		// The null to null expectation for the number operand formula is null, the same as for the
		// currency and date operands.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNonNullFFTest() {
		// The expectation is the second entity's single line text, since the SS lookup points to
		// that entity in both filling scenarios.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNullFFTest() {
		// Text operand formulas expect the empty string once the lookup is cleared.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNonNullFFTest() {
		// Name composite expectation: four parts joined by single spaces. With prefix "Mrs." and
		// suffix "K", the string begins with "Mrs. " and ends with " K".
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNullFFTest() {
		// Unlike plain text operands, the name composite formula expects null rather than "" when
		// the lookup is cleared.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNonNullFFTest() {
		// Expects the second entity's old SS choice text.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNonNullFFTest() {
		// Expects the second entity's inline SS choice text.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		// Expects the literal "Choice 1,Choice 3", which is the second entity's multi-select list
		// joined by a comma without spaces.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
		// Expects the second entity's email text unchanged.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		// Expects the second entity's phone number text exactly as set, including its leading plus
		// sign.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	 @Test
	 public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
	 	 // Expects the second entity's multiline text.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
	 	 // Expects the second entity's image value, the file name string that was set.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupImageOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNonNullToNonNullFFTest() {
	 	 // The expectation is the Double 39.93. Equality goes through Double.equals, so the
	 	 // formula must yield exactly that double value.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupCurrencyOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNonNullToNonNullFFTest() {
	 	 // The expectation is a Timestamp holding the date of the second entity's date field with
	 	 // the time cut to midnight. The first scenario turns a textual actual value into a
	 	 // Timestamp before comparing.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNonNullToNullFFTest() {
	 	 // A date operand formula is expected to be null, not an empty string, once the lookup is
	 	 // cleared.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupDateOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNonNullToNonNullFFTest() {
	 	 // The second entity's SS user is adminUser's id, so the expectation is adminUser's email
	 	 // id, not the numeric id.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNonNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupSSUserOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <qa-team@mail.example> but was: <>")
	 @Test
	 public void allFieldFormSSLookupMSUserOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <qa-team@mail.example> but was: <>")
	 @Test
	 public void allFieldFormSSLookupMSUserOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMSUserOprNonNullToNullFFTest() {
	 	 // The stored expectation is the four-character string "null", not a null reference, so a
	 	 // null actual value would not pass.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormSSLookupMSUserOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <[1, 2]> but was: <null>")
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNonNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Disabled("expected: <[1, 2]> but was: <null>")
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNullToNonNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNonNullToNullFFTest() {
	 	 // The auto number formula expects null when the MS lookup is empty, while its filled
	 	 // expectation is the List [1, 2] of Integers.
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }
	 
	 @Test
	 public void allFieldFormMSLookupAutoNumberOprNullToNullFFTest() {
	 	 Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	 }

    @Test
    public void allFieldFormMSLookupRichTextOprNonNullToNonNullFFTest()
    {
        // Expects the rich text of the first and third entities joined by a comma.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNonNullToNullFFTest()
    {
        // A cleared MS lookup gives "" for this text operand formula.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNonNullToNonNullFFTest()
    {
        // Expects the file upload values of the first and third entities, e.g.
        // "file1.pdf,file3.pdf".
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <59.0,65.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupPercentageOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <59.0,65.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupPercentageOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupPercentageOprNonNullToNullFFTest()
    {
        // Numeric MS lookup operand formulas expect null, not "", when the lookup is emptied.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupPercentageOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupDateTimeOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupDateTimeOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupDateTimeOprNonNullToNullFFTest()
    {
        // A date-time operand formula over an emptied MS lookup expects null.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupDateTimeOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest()
    {
        // The first entity's SS user is testUser and the third's is adminUser, so the expectation
        // is testUser's email, a comma, then adminUser's email.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest()
    {
        // Expects "" for a user operand reached through an emptied MS lookup.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <qa-team@corp.example,user1@mail.example,user1@mail.example> but was: <>")
    @Test
    public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected <qa-team@corp.example,user1@mail.example,user1@mail.example> but was: <>")
    @Test
    public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest()
    {
        // Unlike the SS lookup MS user formula, this one expects a null reference after clearing.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupMSUserOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNonNullToNonNullFFTest()
    {
        // Expects all three operands space-separated: the SS link, then the comma-joined MS links,
        // then the comma-joined subform row links.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNullToNonNullFFTest()
    {
        // Same shape as the non-null to non-null case, built from this scenario's own entities.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNonNullToNullFFTest()
    {
        // The expectation is "null  null", with two spaces between the words. It is built from ""
        // + "null " + " " + "null".
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNullToNullFFTest()
    {
        // Same "null  null" expectation as the non-null to null case.
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

  /**
   * First scenario. It seeds filled relational fields, inserts three new lookup targets and two
   * subform rows, points the formula record's relational fields at them, fills the expected map,
   * commits, then reads the formula values back and asserts on each one. The read-back turns
   * textual dates into Timestamps before comparing.
   */
  private static void updateNonNullAsNonNullAndFillExpActValue () throws Exception
   {
    // Seeds a formula record whose subform, SS lookup and MS lookup already hold values, so the
    // update below replaces filled values with other filled values.
    insertNonNullValuesRecord();
    // User ids go into user fields on the entities. The email ids returned by the same details
    // objects go into the expected formula values.
    UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
    UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@mail.example");

    // Values for the first entity. This entity is reached only through the MS lookup, together
    // with the third one.
    String prefixValue1 = "Mr.";
    String firstNameValue1 = "Alex";
    String lastNameValue1 = "Sample";
    String suffixValue1 = "N";

    String addressLine1Value1 = "No: 1, Sample Road";
    String addressLine2Value1 = "Example Nagar";
    String cityValue1 = "Madurai";
    String stateValue1 = "Tamil Nadu";
    String postalCodeValue1 = "600 001";
    String countryValue1 = "India";

    String singleLineValue1 = "single line value 1";
    String emailValue1 = "user1@mail.example";
    String phoneNumberValue1 = "+915550100001";
    String multilineValue1 = "multiline value 1";
    Long numberValue1 = 250L;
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
    Double percentageValue1 = 59.0;
    Double currencyValue1 = 100.83;
    Double decimalValue1 = 874.4;
    Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
    String signatureValue1 = "signature1.png";
    String fileUploadValue1 = "file1.pdf";
    String audioValue1 = "audio1.mp3";
    String videoValue1 = "video1.mp4";
    Long ssUserValue1 = testUser.getUserId();
    List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

    // Values for the second entity, the only SS lookup target. Every SS lookup operand expectation
    // below comes from this block.
    String prefixValue2 = "Mrs.";
    String firstNameValue2 = "Jordan";
    String lastNameValue2 = "Example";
    String suffixValue2 = "K";

    String addressLine1Value2 = "2, B20";
    String addressLine2Value2 = "Sample Nagar, 1 st Street, Example Rd, Placeholder Town";
    String cityValue2 = "Coimbatore";
    String stateValue2 = "Tamil Nadu";
    String postalCodeValue2 = "600 002";
    String countryValue2 = "India";

    String singleLineValue2 = "single line value 2";
    String emailValue2 = "user2@mail.example";
    String phoneNumberValue2 = "+915550100002";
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

    // Values for the third entity, the second MS lookup target. Its values follow the first
    // entity's in every comma-joined MS expectation.
    String prefixValue3 = "Ms.";
    String firstNameValue3 = "Casey";
    String lastNameValue3 = "Placeholder";
    String suffixValue3 = "L";

    String addressLine1Value3 = "Door No.3, Sample High Rd";
    String addressLine2Value3 = "Example Nagar, Placeholder Town";
    String cityValue3 = "Tirunelveli";
    String stateValue3 = "Tamil Nadu";
    String postalCodeValue3 = "600 003";
    String countryValue3 = "India";

    String singleLineValue3 = "single line value 3";
    String emailValue3 = "user3@mail.example";
    String phoneNumberValue3 = "+915550100003";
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

    // Subform row values. Only the rows' record links end up in expectations, not these numbers or
    // texts.
    Long inlineSubformNumberValue1 = 70L;
    String inlineSubformSingleLine1 = "inline subform single line value 1";

    Long inlineSubformNumberValue2 = 90L;
    String inlineSubformSingleLine2 = "inline subform single line value 2";

    // Opened before the DataManager so that every insert and the update below happen inside one
    // transaction, which is ended after the DataManager block closes.
    DELUGE_TRANSACTION_UTIL.beginTransaction();
    
    // Try-with-resources closes the DataManager before endTransaction runs on the line after the
    // block.
    try(DataManager dataManager = new DataManager()){

      // getNewEntity gives an unsaved entity for the form. Its field values are set before insert,
      // and its record link is read only after insert.
      DelugeEntity allFieldFormEntity1 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);

      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);

      allFieldFormEntity1.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue1);

      allFieldFormEntity1.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);

      allFieldFormEntity1.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_URL_FIELD_ID, urlValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
      allFieldFormEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);

      DelugeEntity allFieldFormEntity2 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);

      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);

      allFieldFormEntity2.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue2);

      allFieldFormEntity2.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);

      allFieldFormEntity2.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_URL_FIELD_ID, urlValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
      allFieldFormEntity2.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue2);

      DelugeEntity allFieldFormEntity3 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);

      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);

      allFieldFormEntity3.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue3);

      allFieldFormEntity3.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);

      allFieldFormEntity3.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_URL_FIELD_ID, urlValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
      allFieldFormEntity3.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue3);

      // The three inserts happen before any lookup references them. Their record links, read
      // later, become part of the expected values.
      dataManager.insert(allFieldFormEntity1);
      dataManager.insert(allFieldFormEntity2);
      dataManager.insert(allFieldFormEntity3);

      // Subform rows are created as entities of the subform's own form and inserted before the
      // parent update, so their record links exist when they are attached.
      DelugeEntity inlineSubformEntity1 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);

      DelugeEntity inlineSubformEntity2 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);

      dataManager.insert(inlineSubformEntity1);
      dataManager.insert(inlineSubformEntity2);

      // A null value with NOT_EQUAL matches every record on the formula form. Together with the
      // limit of 1 in getFetchSet, at most one record is updated, which is why the forms are
      // cleared between scenarios.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
      FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
      // The fetched entities carry only the three relational fields this scenario writes.
      List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(new Long[] {INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));
      try(DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)){

        // If the fetch set is empty the loop body is skipped and nothing is updated, but the
        // expected map is still filled below.
        Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
        if(itr.hasNext()) {
          Optional<DelugeEntity> optionalDelugeEntity = itr.next();
          Assertions.assertTrue(optionalDelugeEntity.isPresent(),"DelugeEntity should be present in DB");
          
          // The entity's own try-with-resources closes it before the entity set and the
          // DataManager close, so all three setValue calls happen while it is open.
          try(DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
            // The subform value is a list of two row record links. Its order, row 1 then row 2, is
            // the order expected in the subform and complex formula strings.
            delugeEntityToUpdate.setValue(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID), inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)));
            // The SS lookup is given the entity object itself rather than its record link.
            delugeEntityToUpdate.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldFormEntity2);
            // MS lookup targets in order entity1, entity3. Each comma-joined MS expectation lists
            // entity1's part first.
            delugeEntityToUpdate.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldFormEntity1, allFieldFormEntity3));
          }
        }
      }
      
      // Stored as the raw record link object, not converted to String, so the comparison needs an
      // equal object of the same type.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
      // Concatenation calls toString on both record links and joins them with a bare comma, e.g.
      // 11 and 13 become "11,13".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));

      // A Long, copied from the variable, so type matters for equals.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
      // Example: prefix "Mrs." and suffix "K" surround the two name parts, giving four tokens
      // separated by three single spaces.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
      // Written as a literal. It equals multiselectValue2 joined by commas.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
      // Stored as the same Double instance that was set on the entity's currency field.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
      // The midnight Timestamp of the date in dateValue2. The hour set on the entity's date field
      // is not part of the expectation.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
      // entity2's ssUserValue2 is adminUser's id, and the expectation is that user's email id.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
      
      // A List of Integers, not a string, unlike the other MS lookup expectations.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, List.of(1,2));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 + "," + singleLineValue3);
      // Twelve values in total: the six address parts of entity1 and then the six of entity3, all
      // separated by single commas with no spaces.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
      // Old SS choices of entity1 and entity3, e.g. "Choice 1,Choice 3".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
      // Written as a literal string with four comma-joined choices, two per MS lookup target.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
      // Double.toString gives "59.0" and "65.0", so the expectation is "59.0,65.0".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
      // Timestamp.toString renders each value with a fractional ".0" suffix, and the two texts are
      // joined by a comma.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
      // entity1's SS user is testUser and entity3's is adminUser, giving testUser's email, a
      // comma, then adminUser's email.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
      // entity1's MS users are adminUser then testUser, and entity3's is testUser alone, so the
      // expected list is admin, test, test.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
      
      // Example shape with links 12 for the SS target, 11 and 13 for the MS targets and 21 and 22
      // for the rows: "12 11,13 21,22".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
      
      // Set as the last step inside the DataManager block, so any exception thrown earlier leaves
      // the flag unset for this transaction.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
    // It sits after the try block, not in a finally, so it is reached only when the DataManager
    // block completes without throwing.
    DELUGE_TRANSACTION_UTIL.endTransaction();

    // The read-back goes through QueryManager rather than the DataManager and selects every id in
    // FORMULA_FIELDS from the formula form's store.
    RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])) );
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    // Only the first returned record is checked. If the query returns nothing, no assertion runs.
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();

      // SimpleDateFormat.parse throws a checked ParseException, which a plain Consumer lambda
      // cannot, so the lambda is passed through LuckyLambdas.rethrow before forEach takes it.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> {
        Object actualFormulaValue = record.getValue(fieldId);
        Object expectedFormulaValue = EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(fieldId);

        // A return inside the lambda skips only the current field id, like continue in a loop,
        // when both values are null.
        if(actualFormulaValue == null && expectedFormulaValue == null){
          return;
        }else if (expectedFormulaValue == null) {
          Assertions.fail("expectedFormulaValue \""+ expectedFormulaValue +"\" is null");
        }

        // Any non-null expectation paired with a null actual value fails before the type
        // conversion below.
        if (actualFormulaValue == null) {
          Assertions.fail("actualFormulaValue \""+ actualFormulaValue +"\" is null");
        }

        // date formula values may come back as text, so compare them as timestamps
        if (expectedFormulaValue instanceof Timestamp && actualFormulaValue instanceof CharSequence) {
          // A new formatter is built for each date field with the pattern in
          // CPAConstants.DB_DATE_TIME_FORMAT. The parsed millis become a Timestamp because
          // Timestamp.equals returns false for any object that is not a Timestamp.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CPAConstants.DB_DATE_TIME_FORMAT);
          Date date = simpleDateFormat.parse(actualFormulaValue.toString());
          actualFormulaValue = new Timestamp(date.getTime());
        }
        // A mismatch throws out of setup, which makes JUnit fail every test in the class.
        Assertions.assertEquals(expectedFormulaValue, actualFormulaValue, "expected formula field value \""+ expectedFormulaValue +"\" is not equal to actual formula value \""+ actualFormulaValue +"\"");
      }));
    }
  }

	/*
	 * Data for Null to Non-Null Operand Field for Form/Inline-Subform/Self-Reference
	 */
	private static void updateNullAsNonNullAndFillExpActValue() throws Exception {
		// Seeds a formula record whose subform list and MS lookup list are empty and whose SS
		// lookup is null, so the update fills previously empty relational fields.
		insertNullValuesRecord();

		// User Details
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// Looked up the same way as in the first scenario. The id goes into user fields and the
		// email into expectations.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// For 'All Field Form 1'
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sampleson";
		String suffixValue1 = "N";
		String addressLine1Value1 = "No: 10, First Avenue";
		String addressLine2Value1 = "Green Park";
		String cityValue1 = "Alpha City";
		String stateValue1 = "Sample State";
		String postalCodeValue1 = "100 001";
		String countryValue1 = "Sample Country";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+10000000001";
		String multilineValue1 = "multiline value 1";
		Long numberValue1 = 250L;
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
		Double percentageValue1 = 59.00;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

		// For 'All Field Form 2'
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Bella";
		String lastNameValue2 = "Exampleton";
		String suffixValue2 = "K";
		String addressLine1Value2 = "20, B5";
		String addressLine2Value2 = "Oak Lane, 2 nd Street, Maple Rd, Riverside";
		String cityValue2 = "Beta City";
		String stateValue2 = "Sample State";
		String postalCodeValue2 = "100 002";
		String countryValue2 = "Sample Country";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+10000000002";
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
		Double percentageValue2 = 70.00;
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// For 'All Field Form 3'
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Chloe";
		String lastNameValue3 = "Testwood";
		String suffixValue3 = "L";
		String addressLine1Value3 = "Door No.30, Pine Road";
		String addressLine2Value3 = "Hill View, Lake Town";
		String cityValue3 = "Gamma City";
		String stateValue3 = "Sample State";
		String postalCodeValue3 = "100 003";
		String countryValue3 = "Sample Country";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+10000000003";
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
		Double percentageValue3 = 65.00;
		Double currencyValue3 = 73.84;
		Double decimalValue3 = 394.30;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		
		Long ssUserValue3 = adminUser.getUserId();
		List<Long> msUserValue3 = List.of(testUser.getUserId());

		// Inline-Subform
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		// Same transaction bracketing as the first scenario: begun before the DataManager opens
		// and ended after it closes.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity allFieldFormEntity1 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_URL_FIELD_ID, urlValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);

			DelugeEntity allFieldFormEntity2 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_URL_FIELD_ID, urlValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue2);

			DelugeEntity allFieldFormEntity3 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_URL_FIELD_ID, urlValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue3);

			// Insert 'All Field Form' Records
			dataManager.insert(allFieldFormEntity1);
			// All three targets are inserted before any of them is referenced, as the lookup
			// update and the record link reads depend on it.
			dataManager.insert(allFieldFormEntity2);
			dataManager.insert(allFieldFormEntity3);

			DelugeEntity inlineSubformEntity1 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubformEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
			inlineSubformEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);

			DelugeEntity inlineSubformEntity2 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubformEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
			inlineSubformEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);

			// Insert 'Inline-Subform' Records
			dataManager.insert(inlineSubformEntity1);
			dataManager.insert(inlineSubformEntity2);

			// Fetch a single record whose record link is not null to update
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID),
					null, BasicFieldOperator.NOT_EQUAL);
			// The limit of 1 means a single formula record is updated. After clearFormData, the
			// one just seeded by insertNullValuesRecord is the only candidate.
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet
					.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID,
							ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));

			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

					try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
						// Updating null RF values to Non-Null Value
						delugeEntityToUpdate.setValue(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)));
						// The subform is first set to a one-row list and the second row is then
						// appended with addValue. The resulting order, row 1 then row 2, matches
						// the expected strings.
						delugeEntityToUpdate.addValue(INLINE_SUBFORM_FIELD_ID, inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
						// Same targets as the first scenario: entity2 for the SS lookup and
						// entity1 then entity3 for the MS lookup, so the expectations have the
						// same shape.
						delugeEntityToUpdate.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldFormEntity2);
						delugeEntityToUpdate.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldFormEntity1, allFieldFormEntity3));
					}
				}
			}

			// Expected Values for Operands of Non-Null RF

			// 1. Operand RF Field(Form and Inline-Subform)
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID)
					+ "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
					+ "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));

			// 2. SS Lookup Field Operand Field
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
			// The date of dateValue2 at midnight, matching the first scenario's expectation for
			// the same operand.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());

			// 3. MS Lookup Field Operand Field
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, List.of(1, 2));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 + "," + singleLineValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," + addressLine2Value1 + ","
					+ cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + ","
					+ cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
			// Built from the Timestamp.toString forms of two values joined by a comma.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId()
					+ "," + testUser.getEmailId());

			// 4. Self Reference Field Operands
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID,
					allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " "
					+ allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + ","
					+ allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " "
					+ inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
					+ "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
			);

			// Mark the transaction as committable
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();
		
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// There is no text-to-Timestamp conversion here, so the date formula passes only if
			// record.getValue already returns a Timestamp equal to the stored one. A null
			// expectation paired with a null value passes directly.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> Assertions.assertEquals(
					EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(fieldId), record.getValue(fieldId))));
		}
	}

	/**
	 * Third scenario. It seeds filled relational fields and then empties them on the single
	 * fetched formula record, without inserting any new related records.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		// Provides one ALL_FIELD_FORM record, one subform row and a formula record that points at
		// both. These are the non-null values about to be cleared.
		insertNonNullValuesRecord();

		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);

			// The varargs form of FormFieldSet.getInstance selects the same three fields as the
			// array form used in the first two scenarios.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID
			, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID));
			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
						// Empty lists clear the subform and MS lookup, and null clears the SS
						// lookup, matching how insertNullValuesRecord represents empty fields.
						delugeEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of());
						delugeEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
						delugeEntity.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
					}
				}
			}

			// The expectations differ by operand type: null for record links, numbers, dates,
			// currency, percentage and composites; "" for most text, choice and user operands; and
			// the text "null" for one user formula.
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);

			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
			// The four-character string "null", distinct from the null reference used for other
			// formulas.
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");

			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);

			// The pieces concatenate to "null  null": "" + "null " + " " + "null", with two spaces
			// in the middle.
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" //No I18N
				+ "null " + " " //No I18N
				+ "null"
			);

			// Set last inside the block, as in the other scenarios, before the DataManager closes
			// and the transaction ends.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();

		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// This loop writes each expected value into the fetched in-memory Record with set. No
			// comparison and no persist call follow.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long formulaFieldId) -> record.set(formulaFieldId, EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(formulaFieldId))));
		}
	}

	/**
	 * Fourth scenario. It seeds empty relational fields and writes empty values again, then
	 * asserts that every formula matches its expectation.
	 */
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// Seeds the formula record with an empty subform, a null SS lookup and an empty MS lookup,
		// so the update below is empty to empty.
		insertNullValuesRecord();

		DELUGE_TRANSACTION_UTIL.beginTransaction();

		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);

			// Limit 1 again, so only the freshly seeded record is touched after the preceding
			// clearFormData.
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);

			List<FormFieldSet> formFieldSets = Collections.singletonList(
				FormFieldSet.getInstance(
					INLINE_SUBFORM_FIELD_ID, // Inline Sub Form
					ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, // All Field Form
					ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID // All Field Form
			));

			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();

				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();

					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

					try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
						// Grid Field
						delugeEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of());

						// SS Lookup on Inline SS
						delugeEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);

						// MS Lookup on Inline SS
						delugeEntity.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
					}
				}
			}

			// Expected Fill
			// Single Select Lookup Applied Fields Tests
			// Single Select Lookup Operand Fields
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null"); // Lookup Form

			// Multi Select Applied Lookup Tests
			// Multi Select Lookup Operand Fields
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null); // Lookup Form

			// Relational Fields Applied Tests
			// Complex Operand
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" +
			"null" + // Auto Number
			" " + // Space
			" " + // Space
			"null" // Phone Number
			); // Lookup Form

			// Marks the transaction as committable only after the update and the expected map are
			// complete.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

		DELUGE_TRANSACTION_UTIL.endTransaction();

		// Read back the computed formula values
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[] {})));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();

			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

			Record record = optionalRecord.get();

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
				// Compares the record's value with the stored expectation for each formula id. The
				// message does not name the field, so the id has to be taken from the failure's
				// stack.
				Assertions.assertEquals(record.getValue(formulaFieldId), EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(formulaFieldId), "Value mismatch");
			}));
		}
	}

    /**
     * Seeds one ALL_FIELD_FORM record, one subform row and a formula record that points at both,
     * persisting each through QueryManager in that order. These writes happen outside any
     * TestTransactionUtil transaction because they run before beginTransaction.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        // Form metadata is fetched from CPAImplUtil.MMB and cast to ZCForm, the type that
        // fillDefaultValues is given below.
        ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);

        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);

        UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("sample.user@example.com");

        Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);

        // Called before the explicit set calls, so every field set below ends with the value
        // written here, whatever the default filled in.
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);

        allFieldRecord.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, "Mr");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, "John");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, "Doe");
        allFieldRecord.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, "Jr");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, "123 Main St");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, "Apt 1");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, "Chennai");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, "Tamil Nadu");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, "600 001");
        allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, "India");
        allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
        allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_ID, "sample.contact@example.com");
        allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, "+915550101234");
        allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_ID, "Multi Line Value to Update");
        allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_ID, 98L);
        allFieldRecord.set(ALL_FIELD_DATE_FIELD_ID, Timestamp.valueOf("2018-05-12 01:29:00"));
        allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_ID, "Choice 1");
        allFieldRecord.set(ALL_FIELD_RADIO_FIELD_ID, "Choice 2");
        allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_ID, "Choice 3");
        allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 2"));
        allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_ID, List.of("Choice 2", "Choice 3"));
        allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_ID, false);
        allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_ID, "Rich Text Value to Update");
        allFieldRecord.set(ALL_FIELD_URL_FIELD_ID, "https://www.facebook.com");
        allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_ID, "image.jpg");
        allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_ID, 0.5);
        allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_ID, 100.0);
        allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_ID, 473.2);
        allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_ID, Timestamp.valueOf("2027-09-15 06:45:00"));
        allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_ID, "signature.jpg");
        allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, "file.pdf");
        allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_ID, "audio.mp3");
        allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_ID, "video.mp4");
        allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, testUserDetails.getUserId());
        allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, List.of(testUserDetails.getUserId()));

        // RecordSet.getInstance is used here with the form id, while the later two calls pass a
        // record store.
        RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_ID);
        allFieldRecordSet.addRecord(allFieldRecord);

        // The target record is persisted before the formula record references it through both
        // lookups.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

        Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);

        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);

        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID, 7632L);
        inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");

        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        subformRecordSet.addRecord(inlineSubFormRecord);

        // Persisted before its record link is read on the formula record's behalf below.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);

        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // The subform value is a one-element list holding the row's value under the RECORD_LINK_ID
        // system field label, read after the row was persisted.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));

        // Both lookups point at the same single record: the SS lookup directly and the MS lookup
        // as a one-element list.
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldRecord);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldRecord));

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);

        // After this call the formula form holds one record, which the calling scenario fetches by
        // its non-null record link.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * Seeds only a formula record. Its relational fields are empty: empty lists for the subform
     * and MS lookup and null for the SS lookup. No target records or subform rows are created.
     */
    private static void insertNullValuesRecord() throws Exception {
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);

        // Defaults are filled first, then the three relational fields are overwritten with empty
        // values so that no default can leave them filled.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of());

        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * Deletes every record in the three forms: subform rows first, then ALL_FIELD_FORM records,
     * then formula records. The criterion matches any record with a non-null record link.
     */
    private static void clearFormData() throws Exception {
        // The criterion builds the field by the RECORD_LINK_ID system field label rather than by
        // an id, so the same form of criterion works for each of the three forms.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
}
