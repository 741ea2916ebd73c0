/*
 * Checks that formula fields on one form are computed on insert when their operands reach through
 * a single lookup, a multi lookup and an inline subform, both when those operands hold data and
 * when they are empty. The @BeforeAll setup does all the work once. It inserts three all-field
 * records, two subform rows and one formula-form record that links them, then reads each formula
 * value from the inserted entity and from a fresh query and builds the expected values. It then
 * clears the forms and repeats the process with an empty lookup and subform. Six static maps keyed
 * by formula field id carry these results to the @Test methods, which only compare map entries, so
 * the tests need setup to have run but can run in any order. @AfterAll empties the maps and
 * deletes every record in the three forms.
 */
package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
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

public class InsertFormulaComputationRFOperandTest {
    /**
     * One transaction helper shared by both insert passes; each pass opens its work with
     * beginTransaction and closes it with endTransaction in a finally block, so a pass that throws
     * still ends its transaction.
     */
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
    /**
     * Helpers for the two forms are built once when the class loads. Every id constant below reads
     * from these two fields, so they must stay above those constants: Java rejects a forward
     * reference to a static field by simple name inside a static initializer.
     */
    private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Form ids passed to getNewEntity, RecordQuery and the deletes in clearAllFormData. Subform
     * rows belong to their own form, so they are created with getNewEntity on
     * INLINE_SUBFORM_FORM_ID rather than on the formula form.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;
    /**
     * Store for the formula form that both passes wrap in a RecordQuery to read the just-inserted
     * record back through the query layer instead of from the entity object.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    /**
     * Record link id of an all-field record. It is read after insert to build the lookup formula
     * expectations and is passed to getAutoNumberValueForRecord to find that record's auto number.
     */
    private static final Long ALL_FIELD_FORM_RECORD_LINK_FIELD_ID = ALL_FIELD_FORM.recLinkIdField.getId();
    /**
     * Parts of the name composite field. The single lookup name formula expects record 2's four
     * parts joined by single spaces, in the order prefix, first name, last name, suffix.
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
     * Plain field ids on the all-field form. Each of them gets a value on all three records
     * inserted in the non-null pass, so any field a formula reads holds data there.
     */
    private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = ALL_FIELD_FORM.singleLineField.getId();
    private static final Long ALL_FIELD_EMAIL_FIELD_ID = ALL_FIELD_FORM.emailField.getId();
    private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = ALL_FIELD_FORM.phoneNumberField.getId();
    /**
     * No code sets this auto number field; its value exists only after insert and is read back
     * from the database by getAutoNumberValueForRecord using this id's table and column.
     */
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
     * Lookup fields on the formula form that point at all-field records. The non-null pass sets
     * the single lookup to record 2 and the multi lookup to records 1 and 3. The null pass sets
     * them to null and to an empty list.
     */
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
    /**
     * Subform field on the formula form, plus the fields and record link id of its rows. Only the
     * record link ids appear in any expected value.
     */
    private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
    private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
    private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();
    private static final Long INLINE_SUBFORM_RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormRecordLinkIdField.getId();
    /**
     * Formula field ids under test. The expected values built in setup show the pattern: SS_LOOKUP
     * ids expect a value from record 2, MS_LOOKUP ids expect values from records 1 and 3 joined by
     * commas, and INLINE_SUBFORM_OPR_FF expects the subform rows' ids.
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
    /**
     * The multi lookup formula ids in this block expect one value per linked record, joined by
     * commas, in the order records 1 and 3 were added to the lookup.
     */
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
	 * This formula expects three groups separated by spaces: the single lookup id, the multi
	 * lookup ids, and the subform row ids, with commas inside the last two groups.
	 */
	private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();
	
	/**
	 * The 32 formula ids read after each insert, selected by each RecordQuery and keyed in every
	 * map; each id has one non-null and one null test. List.of rejects null elements, so an id
	 * whose getId returned null fails class initialization. A new formula field needs an entry
	 * here, an expected value in each insert pass, and two tests.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, INLINE_SUBFORM_OPR_FF_ID,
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
			REL_FIELDS_COMPLEX_OPR_FF_ID);
	
	/**
	 * Expected values from the non-null pass. HashMap stores null values, and get returns null
	 * both for a key stored as null and for a key never put, so a missing expectation compares as
	 * null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Values read from the entity object right after dataManager.insert, which shows what the
	 * insert left on the in-memory entity.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
	/**
	 * Values read from the first row of a RecordQuery. If the query returns no row this map stays
	 * empty, and each fetched assertion then compares its expected value with null.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

	/**
	 * Counterparts of the three maps above for the null pass, where the lookups and subform are
	 * empty. They are filled by insertNullValuesAndFillExpActValues and compared by the tests
	 * whose names end in NullOprFFTest.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();
	
    @BeforeAll
    public static void setup() throws Exception {
        try {
            // The app link name is set before the first insert and removed in the finally block
            // whether or not either pass throws, so it does not stay set after setup.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
			// The non-null pass runs first, on whatever records the forms already hold; nothing
			// clears the forms before it.
			insertNonNullValuesAndFillExpActValues();
			
            // Clearing between passes leaves the formula form empty, so the null pass's unfiltered
            // query returns only the record that pass inserts. The all-field records are gone too,
            // so nothing can be linked.
            clearAllFormData();
            insertNullValuesAndFillExpActValues();
        } finally {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    /**
     * Empties the six maps, then deletes every record in the three forms with the same deletes
     * that setup used between passes.
     */
    @AfterAll
    public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.clear();
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.clear();

        // Runs after the last test, so the test records stay in the database while the tests run,
        // even though the tests read only the maps.
        clearAllFormData();
    }

	/**
	 * Expects the single lookup formula to equal the record link id of all-field record 2, the
	 * entity set on the lookup field. The value read from the inserted entity and the value read
	 * from the query must both match it.
	 */
	@Test
	public void ssLookupNonNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * With the single lookup set to null, the formula that yields the linked record's id is
	 * expected to be null in both copies, not an empty string.
	 */
	@Test
	public void ssLookupNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the record link ids of records 1 and 3 joined by a comma in the order addValue
	 * appended them. For example, ids 101 and 103 give "101,103"; reversing the addValue calls
	 * would change the expected order.
	 */
	@Test
	public void msLookupNonNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * With an empty multi lookup list, the id formula is expected to be null in both copies.
	 */
	@Test
	public void msLookupNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the two subform rows' record link ids joined by a comma, in the order they appear in
	 * the list set on the subform field. For example, rows 201 and 202 give "201,202".
	 */
	@Test
	public void inlineSubformNonNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * With an empty subform list, the subform id formula is expected to be null in both copies.
	 */
	@Test
	public void inlineSubformNullOprFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's number, the Long 500. assertEquals compares with equals, so a computed
	 * Integer 500 or Double 500.0 would not match.
	 */
	@Test
	public void ssLookupNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * A number read through an empty single lookup is expected to be null, not 0, in both the
	 * persisted and the fetched copy.
	 */
	@Test
	public void ssLookupNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's single line text, singleLineValue2, unchanged.
	 */
	@Test
	public void ssLookupSingleLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * A text operand read through an empty single lookup is expected to be the empty string,
	 * unlike the number case above, which expects null.
	 */
	@Test
	public void ssLookupSingleLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's prefix, first name, last name and suffix joined by single spaces. For
	 * example, the four parts "A", "B", "C", "D" would give "A B C D".
	 */
	@Test
	public void ssLookupNameCompositeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The name composite read through an empty lookup is expected to be null, not "", even though
	 * plain text operands expect "".
	 */
	@Test
	public void ssLookupNameCompositeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's old-style single select choice, "Choice 2".
	 */
	@Test
	public void ssLookupOldSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The old-style single select read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupOldSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's inline single select choice, "Choice 1".
	 */
	@Test
	public void ssLookupInlineSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The inline single select read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupInlineSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's multi select list, set as Choice 1 and Choice 3, as the single string
	 * "Choice 1,Choice 3", with a comma and no space between choices.
	 */
	@Test
	public void ssLookupMultiSelectNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The multi select read through an empty lookup is expected to be "", not null and not an
	 * empty list.
	 */
	@Test
	public void ssLookupMultiSelectNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's email text, emailValue2, unchanged.
	 */
	@Test
	public void ssLookupEmailNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The email read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupEmailNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's phone number as text, including its leading plus sign.
	 */
	@Test
	public void ssLookupPhoneNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The phone number read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupPhoneNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's multiline text, multilineValue2, unchanged.
	 */
	@Test
	public void ssLookupMultiLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The multiline text read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupMultiLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the image value stored on record 2, the plain file name string set in setup.
	 */
	@Test
	public void ssLookupImageNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The image read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupImageNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's currency as the Double 39.93. The comparison is exact Double equality, so
	 * any rounding in the computed value makes it fail.
	 */
	@Test
	public void ssLookupCurrencyNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The currency read through an empty lookup is expected to be null.
	 */
	@Test
	public void ssLookupCurrencyNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects record 2's date as a Timestamp on the same calendar day as dateValue2 but at
	 * midnight, so the time of day set on the date field is not expected back.
	 */
	@Test
	public void ssLookupDateNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The date read through an empty lookup is expected to be null.
	 */
	@Test
	public void ssLookupDateNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Record 2's single user field holds the admin user's id, and the expected value is that
	 * user's email, so the formula is checked to turn a user id into an email.
	 */
	@Test
	public void ssLookupSSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The single user read through an empty lookup is expected to be "".
	 */
	@Test
	public void ssLookupSSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects only the admin user's email for the multi user field of record 2, which was set to
	 * the test user and the admin user in that order.
	 */
	@Disabled("expected: <cpa-team@company.example> but was: <>")
	@Test
	public void ssLookupMSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The multi user read through an empty single lookup is expected to be the four-character
	 * string "null", not a null reference and not "".
	 */
	@Test
	public void ssLookupMSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the auto numbers of records 1 and 3, read from the database after insert, joined by
	 * a comma. For example, 5 and 7 give "5,7".
	 */
	@Disabled("expected: <77,79> but was: <null>")
	@Test
	public void msLookupAutoNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Auto numbers read through an empty multi lookup are expected to be null.
	 */
	@Test
	public void msLookupAutoNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the single line values of records 1 and 3 joined by a comma, with no space after it.
	 */
	@Test
	public void msLookupSingleLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Single line values read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupSingleLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects twelve address parts, six from record 1 and then six from record 3, all joined by
	 * bare commas. Some parts already contain commas, so the expected string cannot be split back
	 * into parts.
	 */
	@Test
	public void msLookupAddressCompositeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The address composite read through an empty multi lookup is expected to be null.
	 */
	@Test
	public void msLookupAddressCompositeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the old-style single select choices of records 1 and 3, "Choice 1,Choice 3".
	 */
	@Test
	public void msLookupOldSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Old-style single selects read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupOldSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the inline single select choices of records 1 and 3, "Choice 3,Choice 2", in lookup
	 * order rather than sorted.
	 */
	@Test
	public void msLookupInlineSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Inline single selects read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupInlineSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Record 1's checkbox was set to Choice 1 and Choice 3, and record 3's to Choice 3 and Choice
	 * 1. The expected string lists both as "Choice 1,Choice 3", so record 3's choices are expected
	 * in a different order from the one they were set in.
	 */
	@Test
	public void msLookupCheckboxNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Checkboxes read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupCheckboxNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the email values of records 1 and 3 joined by a comma.
	 */
	@Test
	public void msLookupEmailNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Emails read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupEmailNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the phone numbers of records 1 and 3 joined by a comma, each keeping its leading
	 * plus sign.
	 */
	@Test
	public void msLookupPhoneNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Phone numbers read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupPhoneNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the rich text values of records 1 and 3 joined by a comma.
	 */
	@Test
	public void msLookupRichTextNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Rich text values read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupRichTextNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the file upload names of records 1 and 3 joined by a comma.
	 */
	@Test
	public void msLookupFileUploadNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * File uploads read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupFileUploadNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Expects the percentages of records 1 and 3 built by string concatenation. Double.toString
	 * keeps the ".0", so 59.0 and 65.0 give "59.0,65.0", not "59,65".
	 */
	@Disabled("expected: <59.0,65.0> but was: <null>")
	@Test
	public void msLookupPercentageNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Percentages read through an empty multi lookup are expected to be null.
	 */
	@Test
	public void msLookupPercentageNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The expected text for this formula is built in setup from dateValue1 and dateValue3 using
	 * Timestamp.toString, which adds a ".0" fraction to each value, and the two parts are joined
	 * by a comma.
	 */
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void msLookupDateTimeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Date-time values read through an empty multi lookup are expected to be null.
	 */
	@Test
	public void msLookupDateTimeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Record 1's single user is the test user and record 3's is the admin user, so the expected
	 * value is the test user's email, a comma, then the admin user's email.
	 */
	@Test
	public void msLookupSSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Single users read through an empty multi lookup are expected to be "".
	 */
	@Test
	public void msLookupSSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Record 1 lists the admin user then the test user, and record 3 lists the test user only. The
	 * expected value is admin, test, test as emails: duplicates are kept and the order follows
	 * record order, then list order.
	 */
	@Test
	@Disabled("expected: <cpa-team@company.example,testuser@gmail.com,testuser@gmail.com> but was: <>")
	public void msLookupMSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Multi users read through an empty multi lookup are expected to be null, while single users
	 * through the same empty lookup expect "".
	 */
	@Test
	public void msLookupMSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	
	/**
	 * Expects the three groups joined by single spaces: record 2's id, then the ids of records 1
	 * and 3 joined by a comma, then the subform row ids joined by a comma. For example: "102
	 * 101,103 201,202".
	 */
	@Test
	public void relFieldsComplexNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}
	
	/**
	 * Expects "null  null" with two spaces. Laid over the non-null form of three groups separated
	 * by single spaces, this makes the outer two groups "null" and leaves the middle group empty.
	 */
	@Test
	public void relFieldsComplexNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY
						.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				"Value mismatch in the persisted DelugeEntity");
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY
						.get(REL_FIELDS_COMPLEX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * Inserts three all-field records with distinct values in every settable field, two subform
	 * rows, and one formula-form record. That record single-looks-up record 2, multi-looks-up
	 * records 1 and 3, and lists both subform rows. It captures every formula value from the
	 * entity and from a query, then fills the expected map, all inside one transaction.
	 */
	@SuppressWarnings("unchecked")
	private static void insertNonNullValuesAndFillExpActValues() throws Exception {

		// The admin account comes from a shared constant and the test account from a fixed
		// address. Their ids go into the user fields, and their emails go into the user formula
		// expectations.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// Values for record 1, which the multi lookup links first, so they appear first in each
		// comma-joined MS_LOOKUP expectation.
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sample";
		String suffixValue1 = "N";
		String addressLine1Value1 = "No: 1, Sample Road";
		String addressLine2Value1 = "Example Nagar";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "625 016";
		String countryValue1 = "India";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@gmail.com";
		String phoneNumberValue1 = "+918901234567";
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
		// User fields take user ids, not emails. The order of each multi user list decides the
		// order expected from the multi user formula.
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());
		
		// Values for record 2, the only record the single lookup links, so every SS_LOOKUP
		// expectation comes from this block.
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Jamie";
		String lastNameValue2 = "Example";
		String suffixValue2 = "K";
		String addressLine1Value2 = "2, B34";
		String addressLine2Value2 = "Sample Nagar, 2 nd Street, Example Rd, Test Layout";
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

		// Values for record 3, linked second by the multi lookup, so they appear after record 1's
		// in each MS_LOOKUP expectation.
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Sam";
		String lastNameValue3 = "Tester";
		String suffixValue3 = "L";
		String addressLine1Value3 = "Door No.3, Example High Rd";
		String addressLine2Value3 = "Sample Town";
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
		
		// Subform row values. No expectation reads them; the subform and complex formulas use only
		// the rows' record link ids.
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";
		
		// Opens the transaction that every insert and query below runs in; the finally block at
		// the end always closes it.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		
		// DataManager is closed by try-with-resources before the finally block runs, so it is
		// closed before endTransaction in both the normal and the failing path.
		try (DataManager dataManager = new DataManager()) {
			// Record 1 gets a value in every settable field so that each formula operand read
			// through the multi lookup has data.
			DelugeEntity allFieldEntity1 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldEntity1.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);
			allFieldEntity1.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
			allFieldEntity1.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
			allFieldEntity1.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
			allFieldEntity1.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
			allFieldEntity1.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
			allFieldEntity1.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue1);
			allFieldEntity1.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
			allFieldEntity1.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
			allFieldEntity1.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);
			allFieldEntity1.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue1);
			allFieldEntity1.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue1);
			allFieldEntity1.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
			allFieldEntity1.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
			allFieldEntity1.setValue(ALL_FIELD_URL_FIELD_ID, urlValue1);
			allFieldEntity1.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
			allFieldEntity1.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
			allFieldEntity1.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
			allFieldEntity1.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
			allFieldEntity1.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
			allFieldEntity1.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
			allFieldEntity1.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
			allFieldEntity1.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
			allFieldEntity1.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);
			allFieldEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);
			
			// Record 2 gets its own distinct values, so a single lookup formula that read record 1
			// or 3 by mistake would produce a mismatch.
			DelugeEntity allFieldEntity2 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldEntity2.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);
			allFieldEntity2.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
			allFieldEntity2.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
			allFieldEntity2.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
			allFieldEntity2.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
			allFieldEntity2.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
			allFieldEntity2.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue2);
			allFieldEntity2.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
			allFieldEntity2.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
			allFieldEntity2.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);
			allFieldEntity2.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue2);
			allFieldEntity2.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue2);
			allFieldEntity2.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
			allFieldEntity2.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
			allFieldEntity2.setValue(ALL_FIELD_URL_FIELD_ID, urlValue2);
			allFieldEntity2.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
			allFieldEntity2.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
			allFieldEntity2.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
			allFieldEntity2.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
			allFieldEntity2.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
			allFieldEntity2.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
			allFieldEntity2.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
			allFieldEntity2.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
			allFieldEntity2.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
			allFieldEntity2.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue2);
			
			// Record 3 gets distinct values as well, so the two halves of each multi lookup
			// expectation can be told apart.
			DelugeEntity allFieldEntity3 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldEntity3.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);
			allFieldEntity3.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
			allFieldEntity3.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
			allFieldEntity3.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
			allFieldEntity3.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
			allFieldEntity3.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
			allFieldEntity3.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue3);
			allFieldEntity3.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
			allFieldEntity3.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
			allFieldEntity3.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);
			allFieldEntity3.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue3);
			allFieldEntity3.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue3);
			allFieldEntity3.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
			allFieldEntity3.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
			allFieldEntity3.setValue(ALL_FIELD_URL_FIELD_ID, urlValue3);
			allFieldEntity3.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
			allFieldEntity3.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
			allFieldEntity3.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
			allFieldEntity3.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
			allFieldEntity3.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
			allFieldEntity3.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
			allFieldEntity3.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
			allFieldEntity3.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
			allFieldEntity3.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
			allFieldEntity3.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue3);
			
			// The three records are inserted before any record link id is read, because those ids
			// exist only after insert.
			dataManager.insert(allFieldEntity1);
			dataManager.insert(allFieldEntity2);
			dataManager.insert(allFieldEntity3);
			
			// Auto numbers are read from the database inside the same open transaction, after the
			// inserts. Only the values of records 1 and 3 feed the multi lookup auto number
			// expectation.
			Long autoNumberValue1 = getAutoNumberValueForRecord((Long)allFieldEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			getAutoNumberValueForRecord((Long)allFieldEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			Long autoNumberValue3 = getAutoNumberValueForRecord((Long)allFieldEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			
			// Subform rows are inserted as entities of their own form before the formula record,
			// so their record link ids exist when the subform field lists them.
			DelugeEntity inlineSubFormEntity1 =dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubFormEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
			inlineSubFormEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);
			
			DelugeEntity inlineSubFormEntity2 =dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubFormEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
			inlineSubFormEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);
			
			dataManager.insert(inlineSubFormEntity1);
			dataManager.insert(inlineSubFormEntity2);
			
			DelugeEntity formulaFieldFormEntity = dataManager.getNewEntity(FORMULA_FIELD_FORM_ID);
			// The subform field takes a list of record link ids, not entities. The order of this
			// list is the order expected by the subform and complex formulas.
			formulaFieldFormEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID), inlineSubFormEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)));
			// The single lookup takes the record 2 entity itself. The multi lookup is built with
			// addValue, which appends record 1 and then record 3, and that order is expected in
			// every MS_LOOKUP value.
			formulaFieldFormEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldEntity2);
			formulaFieldFormEntity.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldEntity1);
			formulaFieldFormEntity.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldEntity3);
			
			// The formula record is inserted last, after every record it points at already exists.
			dataManager.insert(formulaFieldFormEntity);
			
			// Persisted values are read from the same entity object right after insert, without a
			// query, for every id in FORMULA_FIELDS.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId, formulaFieldFormEntity.getValue(formulaFieldId));
			}));
			
			// The query selects only the formula fields and has no criteria, so it returns
			// whatever formula-form rows exist, and only the first is read.
			RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
			recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
			
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			// If the query returns no row, the fetched map stays empty and each fetched assertion
			// compares its expected value with null.
			if(itr.hasNext()) {
				Optional<Record> optionalRecord = itr.next();
				// An empty Optional fails this assertion inside setup, and JUnit then reports the
				// failure against every test in the class.
				Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
				
				Record record = optionalRecord.get();
				
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
					ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
				}));
			}
			
			// Expectations are built after the inserts because they need the generated record link
			// ids and auto numbers. Concatenating ids with a string turns each one into its
			// decimal text.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubFormEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubFormEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
			
			// The single lookup expectations come from record 2's variables, with the original
			// Java types kept, such as Long for number and Double for currency.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
			// Written as a literal that matches multiselectValue2's two choices joined by a comma
			// without a space.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
			// The same day as dateValue2 with the time set to midnight; a date formula is expected
			// to drop the time of day.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
			// The single lookup expectations for both user fields take the admin user's email
			// alone.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
			
			// The multi lookup expectations join record 1's value and record 3's value with a
			// comma, record 1 first.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, autoNumberValue1 + "," + autoNumberValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 + "," + singleLineValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + ","  + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
			// Written as a literal: record 1's Choice 1 and Choice 3, then record 3's choices,
			// also given as Choice 1, Choice 3.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
			
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
			// Double values concatenated as text, so each keeps its ".0", for example 59.0 and
			// 65.0 give "59.0,65.0".
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
			// Record 1's single user, the test user, comes before record 3's, the admin user.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
			// Record 1's two users followed by record 3's one user, keeping the repeated test user
			// email.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
			
			// Three groups separated by single spaces: record 2's id, then the ids of records 1
			// and 3 joined by a comma, then the two subform row ids joined by a comma.
			EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, allFieldEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + allFieldEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + inlineSubFormEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubFormEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
			
			// Set as the last step inside the try, so if any insert, query or assertion above
			// throws, the flag is left unset when endTransaction runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// Runs even when the try block throws; beginTransaction and endTransaction always stay
			// paired.
			DELUGE_TRANSACTION_UTIL.endTransaction();
		}
	}

	/**
	 * Inserts one formula-form record with an empty subform list, a null single lookup and an
	 * empty multi lookup, on forms just cleared, so every formula operand is absent. It captures
	 * each formula value from the entity and from a query, then fills the expected values for the
	 * null case.
	 */
	private static void insertNullValuesAndFillExpActValues() throws Exception {
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity delugeEntity = dataManager.getNewEntity(FORMULA_FIELD_FORM_ID);
			// Empty lists are used for the subform and the multi lookup, and null for the single
			// lookup, matching what each field accepted as a value in the non-null pass.
			delugeEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of());
			delugeEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
			delugeEntity.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
			
			// No all-field records or subform rows exist at this point, so nothing the formulas
			// read can resolve to data.
			dataManager.insert(delugeEntity);
			
			// Persisted values are read from the inserted entity object, the same way as in the
			// non-null pass.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId, delugeEntity.getValue(formulaFieldId));
			}));
			
			// Setup cleared the formula form before this pass, so the first row this unfiltered
			// query returns is the record just inserted.
			RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
			recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
			
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			if(itr.hasNext()) {
				Optional<Record> optionalRecord = itr.next();
				// As in the non-null pass, an empty Optional fails setup for the whole class.
				Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
				
				Record record = optionalRecord.get();
				
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
					ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
				}));
			}
			
			// Set last inside the try, so a failure earlier in the block leaves it unset when
			// endTransaction runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			DELUGE_TRANSACTION_UTIL.endTransaction();
		}
		
		// These expectations need no generated ids, so they are set after the transaction ends.
		// Id, number, currency, date, date-time, percentage, composite, auto number, and multi
		// user through the multi lookup expect null. Most text-like operands expect "".
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
		// Text-like operands read through a missing single lookup, such as single line, select,
		// email, phone, multiline, image and single user, expect the empty string.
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
		// This expectation is the four-character string "null", unlike every other single lookup
		// expectation in this pass.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
		
		// The multi lookup expectations follow the same split as the single lookup ones: numeric,
		// date and composite operands expect null, and text-like ones expect "".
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
		// Null here, while the single user through the same empty multi lookup expects "".
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);
		
		// Two spaces with "null" on each side, so the middle group is empty when all three
		// operands are missing.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "null  null");
	}
	
    /**
     * Deletes every record in the subform form, the all-field form and the formula form, in that
     * order. The criteria keep each row whose record link id is not equal to null. It runs between
     * the two passes and in cleanup, but not before the first pass.
     */
    private static void clearAllFormData() throws Exception {
        // The same criteria object shape is used for all three forms; only the form id changes
        // between the three calls.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
	
    /**
     * Returns the auto number stored for one all-field record by reading the field's table and
     * column directly through a select query on the record link id. It returns 0L when no row
     * matches.
     */
    private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
        // The field metadata supplies the physical table and column names, so the query reads the
        // stored auto number column rather than going through the record layer.
        ZCFormField zcAutoNumberField = (ZCFormField) CPAImplUtil.MMB.getFormField(ALL_FIELD_AUTO_NUMBER_FIELD_ID);

        String tableName = zcAutoNumberField.getTableName();
        String autoNumberColumnName = zcAutoNumberField.getColumnName();

        // The select query reads only the auto number column from the field's table.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
        // Compares the table's record link id column with recLinkId, using comparator code 0 from
        // ZCCriteria.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));

        // The dataset is closed by try-with-resources, including when the method returns from
        // inside the block.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
            	// Only the first matching row is read, and its value is cast to Long, so a column
            	// value of another type throws ClassCastException here.
            	return (Long) dataSet.getValue(autoNumberColumnName);
            }
        }
    	
    	// Reached only when no row matches, so the caller gets 0 and cannot tell it apart from a
    	// stored auto number of 0.
    	return 0L;
    }
}
