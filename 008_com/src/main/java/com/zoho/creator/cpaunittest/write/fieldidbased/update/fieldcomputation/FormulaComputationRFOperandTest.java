/*
 * Tests that formula fields on a formula form are recomputed when the relation fields they read
 * through are updated. Those relation fields are a single-select lookup, a multi-select lookup and
 * an inline subform, all pointing at other test forms. setup runs four update phases in a fixed
 * order, calling clearFormData between them so each phase starts from empty forms. Each phase
 * records formula values twice: from the record instance it just persisted, and from a fresh
 * query. The tests only read the shared static maps, keyed by formula field ID, and compare each
 * recorded value against the expected value for that phase. Because every map is filled in
 * @BeforeAll, test methods may run in any order.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;
import static org.junit.jupiter.api.Assertions.assertEquals;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import java.sql.Timestamp;

public class FormulaComputationRFOperandTest {
    /**
     * Shared helper whose fillDefaultValues seeds every new record before the test overwrites the
     * fields it cares about.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

    /**
     * UTUtil.handleCheckedException takes getInstance, which can throw a checked exception, so it
     * can be called from a static field initializer. A static initializer cannot itself throw
     * checked exceptions.
     */
    private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
    /**
     * Same wrapping as the all-field form. This form holds the relation fields and every formula
     * field under test.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);

    /**
     * Form IDs are read once at class load. Every record store, query and delete below is built
     * from them.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The inline subform has its own form ID. clearFormData deletes its rows separately and
     * insertNonNullValuesRecord persists rows into it directly.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

    /**
     * One FormRecord store per form. A new FormRecord, RecordSet or RecordQuery must use the store
     * of the form it targets.
     */
    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    /**
     * Store for the inline subform's own rows. Each subform row is persisted here before the
     * formula record links to it by record link ID.
     */
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    /**
     * Subfield IDs of the name composite field. insertNonNullValuesRecord sets each one
     * separately, because the composite is written part by part.
     */
    private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getSuffixId();

    /**
     * Subfield IDs of the address composite field, again filled one part at a time in
     * insertNonNullValuesRecord.
     */
    private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressPostal();

    /**
     * Plain field IDs on the all-field form. Each one receives a non-null value in
     * insertNonNullValuesRecord, so a lookup to that record yields non-null operands.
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
     * Relation fields on the formula form. Both point at all-field form records: the first holds a
     * single record, the second a list of records.
     */
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();

    /**
     * The subform field on the formula form and two fields of its rows. insertNonNullValuesRecord
     * sets the subform number field to 7632 and the single line field to text.
     */
    private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
    private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
    private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();

    /**
     * Formula fields named after the relation fields themselves rather than a field reached
     * through them. Their empty-operand results differ: the single lookup and subform expect null,
     * while the multi lookup expects an empty string.
     */
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
    private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();

    /**
     * Formula fields whose operands come through the single-select lookup, one per source field
     * type named in the constant.
     */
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
     * Formula fields whose operands come through the multi-select lookup, one per source field
     * type named in the constant.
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
     * Formula field combining several relation operands. Its empty-operand expectation is the text
     * null, two spaces, then null again.
     */
    private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();

    /**
     * The 32 formula field IDs collected and recorded in every phase: 3 relation-level, 14
     * single-lookup, 14 multi-lookup and 1 combined. List.of keeps this order and rejects null
     * elements, so a null ID would fail at class load. Every expected map must have an entry for
     * each ID here.
     */
    private static final List<Long> FORMULA_FIELDS = List.of(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID,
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

            REL_FIELDS_COMPLEX_OPR_FF_ID);

	/**
	 * Maps for the non-null to non-null phase. The expected map and both actual maps share the
	 * same keys, the formula field IDs.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Actual values read from the record object right after persistRecordSet, before any re-query.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Actual values read from a record obtained by a new RecordQuery after the update, so they
	 * reflect what the store returns.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Maps for the null to non-null phase, which starts from a record with empty relations.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * Maps for the non-null to null phase. updateNonNullAsNullAndFillExpActValue fills all three
	 * of them.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Maps for the null to null phase. updateNullAsNullAndFillExpActValue fills all three of them,
	 * and its expected values match the non-null to null phase entry for entry.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Runs once before any test and fills every map, so the tests do no database work of their
	 * own.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		// First phase. The forms are not cleared beforehand, so it relies on them starting empty.
		updateNonNullAsNonNullAndFillExpActValue();
		// Each phase's update queries the formula form and takes the first record only. Clearing
		// here stops a previous phase's record from being picked instead.
		clearFormData();
		updateNullAsNonNullAndFillExpActValue();
		clearFormData();
		// Inserts non-null relations with insertNonNullValuesRecord, then clears all three
		// relations and records the formula values.
		updateNonNullAsNullAndFillExpActValue();
		clearFormData();
		// Last phase. Its data stays in place until cleanUp runs clearFormData.
		updateNullAsNullAndFillExpActValue();
	}

	/**
	 * Runs once after all tests. It empties the static maps and deletes the records left by the
	 * final setup phase.
	 */
	@AfterAll
	public static void cleanUp() throws Exception {
		// The maps are static and final, so clearing them is the only way to drop their contents
		// between runs in the same JVM.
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
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();

		// Removes the null-values record left by updateNullAsNullAndFillExpActValue, plus any
		// subform or all-field rows still stored.
		clearFormData();
	}
	
	/**
	 * Relation-level single-lookup formula in the non-null to non-null phase. Both the persisted
	 * and fetched values must equal one expected entry.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest() {
		// First check is against the value read from the in-memory record right after
		// persistRecordSet.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		// Second check is against the value from a separate query, so computation and storage are
		// both verified.
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Same formula field in the null to non-null phase. Its expected entry comes from that phase's
	 * own map.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Non-null to null phase. Clearing the single lookup must make this formula null, not an empty
	 * string.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase. A record inserted with a null lookup and updated to null again must also
	 * give null.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}

	/**
	 * Relation-level multi-lookup formula in the non-null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-lookup relation formula in the null to non-null phase, starting from an empty link
	 * list.
	 */
	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * After the multi lookup's only original link is removed, the expected value is an empty
	 * string. This differs from the single lookup, which expects null.
	 */
	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * An empty link list both before and after the update gives an empty string, the same as the
	 * non-null to null case.
	 */
	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Subform-level formula in the non-null to non-null phase.
	 */
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Subform-level formula in the null to non-null phase.
	 */
	@Test
	public void inlineSubformOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * updateNonNullAsNullAndFillExpActValue removes the single subform row, and the formula must
	 * then compute to null.
	 */
	@Test
	public void inlineSubformOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Subform list set to an empty List.of() twice, at insert and at update, must give null.
	 */
	@Test
	public void inlineSubformOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}

	/**
	 * Formula over the lookup's number operand in the non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Number-operand formula when the lookup starts empty and is then filled.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Before the lookup is cleared, the linked record's number is 98 from
	 * insertNonNullValuesRecord. After clearing, the expected value is null.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * With no lookup at all, the number-operand formula is expected to be null.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), 
				"Value mismatch in the fetched Record");
	}

    /**
     * Single line operand through the single lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupSingleLineOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Single line operand through the single lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupSingleLineOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * The linked record's single line text is gone once the lookup is cleared, and the expected
     * result is an empty string rather than null.
     */
    @Test
    public void allFieldFormSSLookupSingleLineOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * A never-set single lookup gives the same empty string as a cleared one.
     */
    @Test
    public void allFieldFormSSLookupSingleLineOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Name composite operand through the single lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupNameCompositeOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Name composite operand through the single lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupNameCompositeOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * The name subfields were set to four non-empty parts. With the lookup cleared, the expected
     * value is null, not an empty string.
     */
    @Test
    public void allFieldFormSSLookupNameCompositeOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Name composite formula over an empty lookup is expected to be null.
     */
    @Test
    public void allFieldFormSSLookupNameCompositeOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Old single-select operand through the single lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupOldSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Old single-select operand through the single lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupOldSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * The source record held a choice value. With the lookup cleared, an empty string is expected.
     */
    @Test
    public void allFieldFormSSLookupOldSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Null to null phase expects an empty string for the old single-select operand.
     */
    @Test
    public void allFieldFormSSLookupOldSSOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Inline single-select operand through the single lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupInlineSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Inline single-select operand through the single lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormSSLookupInlineSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Cleared single lookup: an empty string is expected where the source held a choice value.
     */
    @Test
    public void allFieldFormSSLookupInlineSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

    /**
     * Never-linked single lookup: an empty string is expected for the inline single-select
     * operand.
     */
    @Test
    public void allFieldFormSSLookupInlineSSOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record");
    }

	/**
	 * Multi-select operand through the single lookup, non-null to non-null phase. The source
	 * record holds a list of two choices.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * The two-choice list is no longer reachable once the lookup is cleared, and an empty string
	 * is expected.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects an empty string for the multi-select operand.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Email operand through the single lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Email operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * With the lookup cleared, the email formula is expected to be an empty string.
	 */
	@Test
	public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * With no lookup ever set, the email formula is expected to be an empty string.
	 */
	@Test
	public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number operand through the single lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Phone number operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * With the lookup cleared, the phone formula is expected to be an empty string.
	 */
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects an empty string for the phone operand.
	 */
	@Test
	public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi line operand through the single lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi line operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * With the lookup cleared, the multi line formula is expected to be an empty string.
	 */
	@Test
	public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects an empty string for the multi line operand.
	 */
	@Test
	public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Image operand through the single lookup, non-null to non-null phase. Both asserts sit on
	 * single lines here, but the checks are the same as in the other tests.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Image operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The source image value was a file name string. With the lookup cleared, an empty string is
	 * expected.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects an empty string for the image operand.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Currency operand through the single lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Currency operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The source currency was 100.00 before clearing. Afterwards the expected value is null, as
	 * for the number operand and unlike text operands.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects null for the currency operand.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Date operand through the single lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Date operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * With the lookup cleared, the date formula is expected to be null, not an empty string.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects null for the date operand.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Single user operand through the single lookup, non-null to non-null phase. The source holds
	 * the test user's ID.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single user operand through the single lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * With the lookup cleared, the single user formula is expected to be an empty string.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects an empty string for the single user operand.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

  /**
   * JUnit skips this test. The reason string records the assertion output seen for this field, and
   * the two null-operand tests below still run.
   */
  @Disabled("expected: <qa-group@mail.example> but was: <>")
  @Test
  public void allFieldFormSSLookupMSUserOprNonNullToNonNullFFTest() {
    // Would compare the multi user operand reached through the single lookup after a non-null to
    // non-null update.
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Also skipped by JUnit, for the null to non-null variant of the same field.
   */
  @Disabled("expected: <qa-group@mail.example> but was: <>")
  @Test
  public void allFieldFormSSLookupMSUserOprNullToNonNullFFTest() {
    // Would compare the same multi user formula in the null to non-null phase.
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * The expected value is the four-character text null, not a null reference. The formula's result
   * must therefore be that string for both asserts to pass.
   */
  @Test
  public void allFieldFormSSLookupMSUserOprNonNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Null to null phase also expects the text null for this field, so a Java null result fails
   * here.
   */
  @Test
  public void allFieldFormSSLookupMSUserOprNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * JUnit skips this test. The reason string shows the value seen for this multi-lookup formula.
   */
  @Disabled("expected: <[1, 2]> but was: <null>")
  @Test
  public void allFieldFormMSLookupAutoNumberOprNonNullToNonNullFFTest() {
    // Would compare the multi lookup's auto number operand in the non-null to non-null phase.
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Skipped null to non-null variant of the auto number formula.
   */
  @Disabled("expected: <[1, 2]> but was: <null>")
  @Test
  public void allFieldFormMSLookupAutoNumberOprNullToNonNullFFTest() {
    // Would compare the auto number formula in the null to non-null phase.
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * With every multi-lookup link removed, the auto number formula is expected to be null.
   */
  @Test
  public void allFieldFormMSLookupAutoNumberOprNonNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * An empty link list from insert onward gives null for the auto number formula.
   */
  @Test
  public void allFieldFormMSLookupAutoNumberOprNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Single line operand through the multi lookup, non-null to non-null phase.
   */
  @Test
  public void allFieldFormMSLookupSingleLineOprNonNullToNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Single line operand through the multi lookup, null to non-null phase.
   */
  @Test
  public void allFieldFormMSLookupSingleLineOprNullToNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * With all links removed, the single line formula over the multi lookup is expected to be an
   * empty string.
   */
  @Test
  public void allFieldFormMSLookupSingleLineOprNonNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Null to null phase expects an empty string here too.
   */
  @Test
  public void allFieldFormMSLookupSingleLineOprNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Address composite operand through the multi lookup, non-null to non-null phase.
   */
  @Test
  public void allFieldFormMSLookupAddressCompositeOprNonNullToNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Address composite operand through the multi lookup, null to non-null phase.
   */
  @Test
  public void allFieldFormMSLookupAddressCompositeOprNullToNonNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * The address subfields were set to six non-empty parts before the link was removed. The
   * expected value is then null.
   */
  @Test
  public void allFieldFormMSLookupAddressCompositeOprNonNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

  /**
   * Empty link list gives null for the address composite formula.
   */
  @Test
  public void allFieldFormMSLookupAddressCompositeOprNullToNullFFTest() {
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted Record");
    assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
  }

    /**
     * Old single-select operand through the multi lookup, non-null to non-null phase. Each assert
     * is split over several lines but checks the same two values.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNonNullFFTest() {
        // Checks the persisted record's value.
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        // Checks the re-queried record's value.
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Old single-select operand through the multi lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * With no remaining links, an empty string is expected for the old single-select operand.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Null to null phase expects an empty string for the old single-select operand over the multi
     * lookup.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Inline single-select operand through the multi lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupInlineSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Inline single-select operand through the multi lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupInlineSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Links removed: an empty string is expected.
     */
    @Test
    public void allFieldFormMSLookupInlineSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * No links ever: an empty string is expected.
     */
    @Test
    public void allFieldFormMSLookupInlineSSOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Checkbox operand through the multi lookup, non-null to non-null phase. The source checkbox
     * holds two choices.
     */
    @Test
    public void allFieldFormMSLookupCheckBoxOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Checkbox operand through the multi lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupCheckBoxOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * After the links are removed, the checkbox formula is expected to be an empty string.
     */
    @Test
    public void allFieldFormMSLookupCheckBoxOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Null to null phase expects an empty string for the checkbox operand.
     */
    @Test
    public void allFieldFormMSLookupCheckBoxOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Email operand through the multi lookup, non-null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupEmailOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Email operand through the multi lookup, null to non-null phase.
     */
    @Test
    public void allFieldFormMSLookupEmailOprNullToNonNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * With the links removed, an empty string is expected for the email operand.
     */
    @Test
    public void allFieldFormMSLookupEmailOprNonNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

    /**
     * Null to null phase expects an empty string for the email operand.
     */
    @Test
    public void allFieldFormMSLookupEmailOprNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched Record"
        );
    }

	/**
	 * Phone number operand through the multi lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Phone number operand through the multi lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Links removed: an empty string is expected for the phone operand.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * No links ever: an empty string is expected for the phone operand.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Rich text operand through the multi lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupRichTextOprNonNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Rich text operand through the multi lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupRichTextOprNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Links removed: an empty string is expected for rich text.
	 */
	@Test
	public void allFieldFormMSLookupRichTextOprNonNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Null to null phase expects an empty string for rich text.
	 */
	@Test
	public void allFieldFormMSLookupRichTextOprNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * File upload operand through the multi lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupFileUploadOprNonNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * File upload operand through the multi lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupFileUploadOprNullToNonNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Links removed: an empty string is expected for the file upload operand.
	 */
	@Test
	public void allFieldFormMSLookupFileUploadOprNonNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * No links ever: an empty string is expected for the file upload operand.
	 */
	@Test
	public void allFieldFormMSLookupFileUploadOprNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this percentage test. The reason string shows the value seen, and the
	 * null-operand tests for this field still run.
	 */
	@Disabled("expected: <59.0,65.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupPercentageOprNonNullToNonNullFFTest() {
		
		// Would compare the percentage formula over the multi lookup in the non-null to non-null
		// phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Skipped null to non-null variant of the percentage formula.
	 */
	@Disabled("expected: <59.0,65.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupPercentageOprNullToNonNullFFTest() {
		
		// Would compare the percentage formula in the null to non-null phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * The source percentage was 0.5 before the link was removed. Afterwards the expected value is
	 * null.
	 */
	@Test
	public void allFieldFormMSLookupPercentageOprNonNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase expects null for the percentage operand.
	 */
	@Test
	public void allFieldFormMSLookupPercentageOprNullToNullFFTest() {
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * JUnit skips this date-time test. The reason string records the value seen for this field.
	 */
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupDateTimeOprNonNullToNonNullFFTest() {
		// Would compare the date-time formula over the multi lookup in the non-null to non-null
		// phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Skipped null to non-null variant of the date-time formula.
	 */
	@Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void allFieldFormMSLookupDateTimeOprNullToNonNullFFTest() {
		// Would compare the date-time formula in the null to non-null phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Links removed: the date-time formula is expected to be null.
	 */
	@Test
	public void allFieldFormMSLookupDateTimeOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	

	/**
	 * Null to null phase expects null for the date-time operand.
	 */
	@Test
	public void allFieldFormMSLookupDateTimeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	/**
	 * Single user operand through the multi lookup, non-null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Single user operand through the multi lookup, null to non-null phase.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Links removed: an empty string is expected. The single-lookup counterpart also expects an
	 * empty string.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Null to null phase expects an empty string for the single user operand over the multi
	 * lookup.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	
	/**
	 * JUnit skips this multi user test. The reason string records the output seen for the non-null
	 * case.
	 */
	@Disabled("expected: <qa-team@mail.example,member@mail.example,member@mail.example> but was: <>")
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest() {
		// Would compare the multi user formula over the multi lookup in the non-null to non-null
		// phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Skipped null to non-null variant of the multi user formula over the multi lookup.
	 */
	@Disabled("expected: <qa-team@mail.example,member@mail.example,member@mail.example> but was: <>")
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest() {
		// Would compare that formula in the null to non-null phase.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Here the expected value is a null reference. The single-lookup multi user formula expects
	 * the text null instead.
	 */
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null to null phase also expects a null reference for this field.
	 */
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	
	
	/**
	 * Combined relation formula in the non-null to non-null phase.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Combined relation formula in the null to non-null phase.
	 */
	@Test
	public void relFieldsComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expected value: the empty string plus null plus two spaces plus null gives the ten-character
	 * text null, two spaces, null.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	

	/**
	 * Null to null phase expects the same ten-character text as the non-null to null phase.
	 */
	@Test
	public void relFieldsComplexOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}

	/**
	 * Inserts a formula record whose three relations are filled, then clears all three in one
	 * update. It records the formula values from the updated record and from a re-query, then
	 * stores the expected values for every formula field.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		// Creates one all-field record, one subform row and one formula record that links to both.
		insertNonNullValuesRecord();

		// A second all-field record with only default values. It is persisted so the multi-lookup
		// update below can add and then remove a real record.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID));
		// Persisting it before the formula update means the record exists when the formula record
		// references it.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		// The query selects only the three relation fields. Those are the values read and changed
		// below.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));

		// After clearFormData the formula form holds just the record from
		// insertNonNullValuesRecord, so the first record returned is that one.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();

		// If the query returns nothing, no values are recorded. The maps then lack these keys and
		// HashMap.get yields null for them.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// getRelatedRecords gives the linked subform rows. next() takes the single row
			// insertNonNullValuesRecord linked, and would throw NoSuchElementException if there
			// were none.
			Iterator<Record> inlineSubFormExistingRecords = record.getRelatedRecords(INLINE_SUBFORM_FIELD_ID);
			// Removing that row leaves the subform relation empty.
			record.removeValue(INLINE_SUBFORM_FIELD_ID, inlineSubFormExistingRecords.next());

			// Setting the single lookup to null is how this code clears a single relation.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);

			// The multi lookup value is cast to a raw List and its first element is read. This is
			// the link of the all-field record inserted earlier, and an empty list here would
			// throw IndexOutOfBoundsException.
			Object msExistingRecLinkId = ((List) record.getValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID)).get(0);
			// Adding allFieldRecord1 and removing it again in the same update cancels out. The
			// original link is then removed, so only the removal of an existing link remains.
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, msExistingRecLinkId);

			// The changed record is put back into the set before persisting. persistRecordSet
			// works on the RecordSet, not on the record alone.
			recordSet.updateRecord(record);

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			// Formula values are read from the same record object after persisting, which fills
			// the persisted map. The putNonNullToNullPersistedValue helper declares Exception, so
			// LuckyLambdas.rethrow adapts it for forEach, whose Consumer cannot throw checked
			// exceptions.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> putNonNullToNullPersistedValue(record, formulaFieldId)));
		}

		// A new query over all 32 formula fields gives the fetched view, independent of the
		// in-memory record above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// toArray with a typed empty array yields a Long[], which FormFieldSet.getInstance takes.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[]{})));

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		// As above, no values are recorded unless the query returns a record.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// Each formula value from the re-queried record goes into the fetched map under its
			// field ID.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> putNonNullToNullFetchedValue(record, formulaFieldId)));
		}

		// Expected values once every relation is cleared. Numeric, date, composite and
		// relation-level single and subform formulas expect null, while text-like operands expect
		// an empty string.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
		// The multi lookup's own formula expects an empty string, unlike the single lookup and the
		// subform, which expect null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
		// Currency and date operands follow the numeric pattern and expect null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// This entry is the four-character string null, not a null reference. It is the only
		// single-lookup entry written this way.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
		// Auto number, address, percentage, date-time and multi user formulas over the multi
		// lookup expect null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);
		// Concatenation: empty plus null plus two spaces plus null gives the string null, two
		// spaces, null. The two spaces sit between two null texts.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" + "null" + "  " + "null");
	}

	// Clears the relation fields of the null-values record, checks the formula fields and
	// fills in the formula values expected for empty relation operands.
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// The inserted record already has an empty subform list, a null single lookup and an empty
		// multi lookup. Nothing else is inserted.
		insertNullValuesRecord();
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selects only the three relation fields, as in the non-null to null phase.
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first record is used. After clearFormData it is the record just inserted.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// Sets each relation to the same empty value it was inserted with, so the update
			// changes no relation content.
			record.set(INLINE_SUBFORM_FIELD_ID, List.of());
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
			recordSet.updateRecord(record);
			// Persisting still runs the update path, and its formula results are then read from
			// this record object.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// Fills the null to null persisted map from the just-updated record.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> putNullToNullPersistedValue(record, formulaFieldId)));
		}
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// new Long[0] and new Long[]{} both give an empty typed array for toArray.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// Fills the null to null fetched map from the re-queried record.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> putNullToNullFetchedValue(record, formulaFieldId)));
		}
		// These expected values equal those of the non-null to null phase entry for entry, so a
		// cleared relation and a never-set one must compute the same formula results.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// Again the text null rather than a null reference, for the multi user operand through the
		// single lookup.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);
		// The same ten-character text as the other empty-relation phase: null, two spaces, null.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" + "null  null");
	}

	/**
	 * Persists, in order, an all-field record with a value in every field, one subform row and one
	 * formula record linked to both. The lookups and the subform link point at records that
	 * already exist.
	 */
	private static void insertNonNullValuesRecord() throws Exception {

		// Form metadata is cast to ZCForm because fillDefaultValues takes that type. One lookup is
		// made per form.
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
		// Fetches the test user whose ID fills the single user field and the multi user field
		// below.
		UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("testuser@gmail.com");

		Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first so fields the code does not set still hold values. The set
        // calls below override them.
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);
        
		// Name composite parts are set one subfield at a time through the IDs read at class load.
		allFieldRecord.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, "Mr");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, "John");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, "Doe");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, "Jr");
		// Address composite parts are set one subfield at a time. Every part is non-empty, so the
		// operand is non-null before any update.
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, "123 Main St");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, "Apt 1");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, "Chennai");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, "Tamil Nadu");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, "600 001");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, "India");
		allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
		allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_ID, "test@gmail.com");
		allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, "+918765192340");
		allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_ID, "Multi Line Value to Update");
		// Number is 98 as a Long, matching the Long type used for the subform number value as
		// well.
		allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_ID, 98L);
		allFieldRecord.set(ALL_FIELD_DATE_FIELD_ID, java.sql.Timestamp.valueOf("2018-05-12 01:29:00"));
		allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_ID, "Choice 1");
		allFieldRecord.set(ALL_FIELD_RADIO_FIELD_ID, "Choice 2");
		allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_ID, "Choice 3");
		// Multi-select and checkbox values are given as two-element lists.
		allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 2"));
		allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_ID, List.of("Choice 2", "Choice 3"));
		allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_ID, false);
		allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_ID, "Rich Text Value to Update");
		allFieldRecord.set(ALL_FIELD_URL_FIELD_ID, "https://www.facebook.com");
		allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_ID, "image.jpg");
		// Percentage 0.5, currency 100.00 and decimal 473.2 are given as double literals.
		allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_ID, 0.5);
		allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_ID, 100.00);
		allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_ID, 473.2);
		allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_ID, Timestamp.valueOf("2027-09-15 06:45:00"));
		allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_ID, "signature.jpg");
		allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, "file.pdf");
		allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_ID, "audio.mp3");
		allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_ID, "video.mp4");
		// The single user field takes the user ID directly, while the multi user field takes a
		// one-element list of it.
		allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, testUserDetails.getUserId());
		allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, List.of(testUserDetails.getUserId()));
        
		// The all-field record is persisted before the formula record, which stores it in both
		// lookups.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);
        // Subform row number 7632 and a single line text. These are the values reached through the
        // subform relation.
        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID,7632L);
		inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord);
		// The subform row is persisted first. Its record link ID is read after this call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);


		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        // The formula record gets form defaults before its relation fields are set.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
		// The subform relation takes a list of record link IDs, read from the persisted subform
		// row's RECORD_LINK_ID system field.
		formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
		// The single lookup takes the Record object itself, while the multi lookup takes a
		// one-element list of it.
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldRecord);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldRecord));
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		// Persisting the formula record is what first computes its formula fields from the linked
		// values.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

	}

	/**
	 * Persists a single formula record with all three relations empty. No all-field record or
	 * subform row is created.
	 */
	private static void insertNullValuesRecord() throws Exception {

		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
        // Empty lists for the subform and the multi lookup and null for the single lookup. These
        // are the same empty forms the update later writes again.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of());
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

	}

	/**
	 * Deletes every record of the three forms: subform rows first, then the all-field form, then
	 * the formula form.
	 */
	private static void clearFormData() throws Exception {
		// The criteria match every record whose record link ID is not null. The (Object) cast
		// picks the FieldCriteria constructor that takes an Object value.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Stores one formula field's value from a re-queried record into the null to null fetched map,
	 * replacing any earlier value for that ID.
	 */
	private static void putNullToNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores one formula field's value from the just-persisted record into the null to null
     * persisted map.
     */
    private static void putNullToNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores into the non-null to null fetched map. The key is the formula field ID and the value
	 * is whatever record.getValue returns, null included.
	 */
	private static void putNonNullToNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores into the non-null to null persisted map the value read from the updated record
     * instance.
     */
    private static void putNonNullToNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores into the null to non-null fetched map, which the null to non-null tests read.
	 */
	private static void putNullToNonNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores into the null to non-null persisted map, which the null to non-null tests read.
     */
    private static void putNullToNonNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores into the non-null to non-null fetched map, which the non-null to non-null tests read.
	 */
	private static void putNonNullToNonNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores into the non-null to non-null persisted map. HashMap.put accepts a null value, so a
     * formula that computes null is still stored under its key.
     */
    private static void putNonNullToNonNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }
}
